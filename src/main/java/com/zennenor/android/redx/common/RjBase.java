/*
 * Serializes a protobuf message into Any bytes whose type URL is derived from the message's Java
 * class name.
 */
package com.zennenor.android.redx.common;

import androidx.annotation.NonNull;

import com.google.protobuf.Any;
import com.google.protobuf.MessageLite;

public class RjBase {
    @NonNull
    public static byte[] messageToAnyBytes(@NonNull final MessageLite v) {
        // Example: com.zennenor.android.redx.rp.RpCore$SetConfigMessage becomes
        // Rp/RpCore.SetConfigMessage; '$' is replaced first so the dotted package prefix can
        // match.
        String type_url = v.getClass().getName().replace("$", ".").replace("com.zennenor.android.redx.rp.", "Rp/");
        return Any.newBuilder().setTypeUrl(type_url).setValue(v.toByteString()).build().toByteArray();
    }
}
