/*
 * Same read-only fields as ResponseDeviceList: reqResult flag, Int reason, String data.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class ResponseUpdateDeviceList(
    val reqResult: Boolean,
    val reason: Int,
    val data: String
)
