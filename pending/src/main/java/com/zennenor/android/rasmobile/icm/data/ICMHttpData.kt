package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

class ICMHttpData{

    @Keep data class ICMPushList(
        var pushResultList: List<ICMPushResultData>
    )

    @Keep data class ICMDeviceList(
            var deviceList : ArrayList<ICMDeviceInfo> )

    @Keep data class ICMAppDeviceList(
            var appDeviceList: ArrayList<ICMDeviceInfo> )

    @Keep data class ICMAppDeviceInfo(
            var deviceIndex:Int=-1,
            var fenAddress:String="",
            var fenPort:Int=-1,
            var siteName:String="",
            var fenName:String="",
            var usePortUnity:Int=-1,
            var modelName:String="",
            var deviceId:String="",
            var devicePwd:String="",
            var deviceType:Int=-1,
            var cameraCount:Int=-1,
            var searchVersion:Int=-1,
            var supportSearch:Int=-1,
            var favorite:Int=-1,
            var supportIot:Boolean=false,
            var supportPush:Boolean=false,
            var isValid:Int=-1
    )

    @Keep data class ICMAppDeviceUpdateInfoList(
            var reqFenResults: List<ICMAppDeviceUpdateInfo> )

    @Keep data class ICMAppDeviceUpdateInfo(
            var deviceIndex:Int,
            var isValid:Int,
            var lastUpdateTime:Int
    )

    @Keep data class ICMAudioDeviceInfo(
        var deviceInfo:ICMAppDeviceInfo,
        var audioActionType:Int,
        var audioCameraIndex:Int
    )

    @Keep data class ICMAppStartFromPushInfo(
        var isAppStartFromPush:Boolean,
        var pushData:ICMPushResultData
    )
    @Keep data class ICMDefaultProtocol(
        var key:String,
        var data:String
    )
}
