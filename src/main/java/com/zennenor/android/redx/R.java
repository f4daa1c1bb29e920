package com.zennenor.android.redx;

@SuppressWarnings("unused")
public final class R {

    private R() {

    }
}
