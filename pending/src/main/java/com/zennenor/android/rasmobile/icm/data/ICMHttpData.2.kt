package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

class ICMHttpData {
    @Keep
    data class ICMMicInfo (
        val cameraIndex : Int,
        val isOn : Boolean
        )

    @Keep
    data class ICMLegacyAppDeviceInfo(
        var deviceIndex : Int,
        var fenAddress : String,
        var fenPort : Int,
        var siteName : String,
        var fenName : String,
        var usePortUnity : Int,
        var modelName : String,
        var deviceId : String,
        var devicePwd : String,
        var deviceType : Int,
        var cameraCount : Int,
        var searchVersion : Int,
        var supportSearch : Int,
        var favorite : Int,
        var registerDate : Int,
        var lastUpdateTime : Int,
        var isValid : Int,
    )

    @Keep
    data class ICMPushAudioDeviceInfo(
        var deviceInfo : ICMPushDeviceInfo,
        var audioCameraIndex : Int
    )

    @Keep
    data class ICMPushDeviceInfo(
        var deviceInfo : ICMAppDeviceInfo,
        var pushData : ICMPushInfo
    )

    @Keep
    data class ICMPushDataInfo(
        var appId : String,
        var deviceOS : String,
        var deviceKey : String,
        var pushToken : String,
    )

    @Keep
    data class ICMPushEnableInfo(
        val eventId : Int,
        val userType : Int,
        val webCustomType : Int,
        val isEnabled : Boolean
    )
}
