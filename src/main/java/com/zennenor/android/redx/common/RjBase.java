package com.zennenor.android.redx.common;

import androidx.annotation.NonNull;

import com.google.protobuf.Any;
import com.google.protobuf.s0_2;

public class RjBase {
    @NonNull
    public static byte[] messageToAnyBytes(@NonNull final s0_2 v) {
        String type_url = v.getClass().getName().replace("$", ".").replace("com.zennenor.android.redx.rp.", "Rp/");
        return Any.newBuilder().a(type_url).b(v.toByteString()).build().toByteString().L();
    }
}
