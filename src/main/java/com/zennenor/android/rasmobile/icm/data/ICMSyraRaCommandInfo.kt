/*
 * Pairs a required device info record with a required reqType string; neither has a default.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class ICMSyraRaCommandInfo(
    var deviceInfo: ICMHttpData.ICMAppDeviceInfo,
    var reqType: String
)
