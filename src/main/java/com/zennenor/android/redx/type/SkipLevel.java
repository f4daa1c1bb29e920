/*
 * Three integer skip levels, numbered 0 to 2.
 */
package com.zennenor.android.redx.type;

public class SkipLevel {
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
}
