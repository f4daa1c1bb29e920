/*
 * Wraps a single required device info record, with no request type field.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class ICMSyraRaSirenOffInfo(
    var deviceInfo: ICMHttpData.ICMAppDeviceInfo
)
