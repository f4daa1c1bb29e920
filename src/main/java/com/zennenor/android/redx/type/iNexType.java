/*
 * Two service codes, each a distinct single bit: 1 and 2.
 */
package com.zennenor.android.redx.type;

public class iNexType {
    public static final int INEX_STREAMING_SERVICE = 0x00000001;
    public static final int INEX_RECORDING_SERVICE = 0x00000002;
}
