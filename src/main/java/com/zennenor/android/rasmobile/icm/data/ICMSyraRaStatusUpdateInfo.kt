/*
 * Groups a mutable list of ICMHttpData.ICMAppDeviceInfo entries with an Int timeout.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class ICMSyraRaStatusUpdateInfo(
    var deviceInfoList: ArrayList<ICMHttpData.ICMAppDeviceInfo>,
    var timeout: Int
)
