package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

class ICMHttpData {
    @Keep
    data class UserInfo(var keyInfo: String, var userId: String, var userPwd: String)
}
