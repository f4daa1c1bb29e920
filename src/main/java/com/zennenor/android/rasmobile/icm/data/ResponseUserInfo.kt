/*
 * Every field has a default (false, -1, empty strings), so construction needs no arguments.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class ResponseUserInfo(
    val result: Boolean = false,
    val userResetFlag: Int = -1,
    val ak: String = "",
    val xt: String = ""
)
