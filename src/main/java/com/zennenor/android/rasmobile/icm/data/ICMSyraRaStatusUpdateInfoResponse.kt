/*
 * Mutable holder of reqType, deviceFenName and status strings plus an isLast flag.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class ICMSyraRaStatusUpdateInfoResponse(
    var reqType: String,
    var deviceFenName: String,
    var status: String,
    var isLast: Boolean
)
