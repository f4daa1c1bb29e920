/*
 * Declares static native routines, named after the C memory calls, that work on memory handles
 * passed as long values. RjUtil hands a handle and a size to allocateByteArray and parses the
 * returned bytes.
 */
package com.zennenor.android.redx.util;

import com.zennenor.android.redx.annotation.JNIimplement;

@JNIimplement
public class PeerMemory {
    @JNIimplement
    public static native void   free        (long peer);
    @JNIimplement
    public static native void   memset      (long peer, int value, long size);
    @JNIimplement
    public static native long   malloc      (long size);
    @JNIimplement
    public static native long   memcpy      (long peer, long value, long size);
    @JNIimplement
    public static native long   realloc     (long peer, long size);
    @JNIimplement
    public static native byte[] allocateByteArray(long peer, long size);
}
