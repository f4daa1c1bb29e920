/*
 * Has the same three required strings as ICMSyraRaCommandInfoResponse: reqType, deviceFenName and
 * result.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class ICMSyraRaSirenOffInfoResponse(
    var reqType: String,
    var deviceFenName: String,
    var result: String
)
