/*
 * Models a push server reply as a code, message and field, defaulting to -1 and empty strings.
 */
package com.zennenor.android.rasmobile.data.push

import androidx.annotation.Keep

/**
 * The outer class has no members of its own and only groups the nested reply type.
 */
class PushResponse {
    /**
     * message : string
     * field : string
     * code : 0
     */
    @Keep
    data class PushResponseData(
            val code: Int = -1,
            val message: String = "",
            val field: String = ""
    )
}
