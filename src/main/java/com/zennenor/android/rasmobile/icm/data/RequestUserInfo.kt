/*
 * Wraps one mutable ICMHttpData.UserInfo value in the reqUserInfo field.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

@Keep
data class RequestUserInfo(
    var reqUserInfo: ICMHttpData.UserInfo
)
