/*
 * Each field has a default (false, -1, empty), so construction needs no arguments.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class ResponseKey(
    val result: Boolean = false,
    val reason: Int = -1,
    val encryptAESKey: String = ""
)
