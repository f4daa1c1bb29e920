package com.zennenor.android.redx.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a type, field, method or constructor that the native REDX_jni library binds to by name. */
@Retention(RetentionPolicy.CLASS)
public @interface JNIimplement {
}
