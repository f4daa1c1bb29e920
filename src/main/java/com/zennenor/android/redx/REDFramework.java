/*
 * Loads the native REDX_jni library at most once per process, guarded by a synchronized static
 * flag, and declares generic callbacks for received data and for success-or-failure results.
 */
package com.zennenor.android.redx;

import androidx.annotation.Nullable;

/**
 * REDFramework shared library load class
 */
public class REDFramework {

    private static boolean s_loaded;
    public synchronized static void load() {
        if (s_loaded == false) {
            System.loadLibrary("REDX_jni");
            s_loaded = true;
        }
    }

    public interface Receive<T> {
        void onReceive(@Nullable final T data);
    }

    public interface Result<T, U> {
        void onSuccess(@Nullable final T data);
        void onFail(@Nullable final U error);
    }
}
