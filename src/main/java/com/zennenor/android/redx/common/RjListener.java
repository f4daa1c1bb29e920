/*
 * Single callback receiving a protobuf buffer as an address and byte size.
 */
package com.zennenor.android.redx.common;

import com.zennenor.android.redx.annotation.JNIimplement;

@JNIimplement
public interface RjListener {
    @JNIimplement
    void onReceiveProtoBuffer(long ptr, int size);
}
