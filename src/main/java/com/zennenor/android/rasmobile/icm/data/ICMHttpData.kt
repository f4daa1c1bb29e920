/*
 * Groups the data shapes for device lists, device updates, audio and microphone actions, and push
 * registration and events as nested classes under one holder. Each is an Android @Keep data class,
 * so code shrinking keeps the class and its fields under their declared names at runtime. Some
 * nest others: ICMPushAudioDeviceInfo wraps ICMPushDeviceInfo, which pairs an ICMAppDeviceInfo
 * with an ICMPushInfo. As data classes they get value equality, copy and toString from their
 * constructor properties.
 */
package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

/**
 * The holder has no members of its own; the nested classes are referenced through it, as in
 * ICMHttpData.ICMPushInfo.
 */
class ICMHttpData{

    @Keep data class ICMPushList(
        var pushResultList: List<ICMPushResultData>
    )

    /**
     * Both this and ICMAppDeviceList hold ICMLegacyAppDeviceInfo rather than ICMAppDeviceInfo, and
     * differ only in the property name.
     */
    @Keep data class ICMDeviceList(
            var deviceList : ArrayList<ICMLegacyAppDeviceInfo> )

    @Keep data class ICMAppDeviceList(
            var appDeviceList: ArrayList<ICMLegacyAppDeviceInfo> )

    /**
     * Every field has a default, so this can be built with no arguments: numeric fields start at
     * -1, strings empty and both flags false.
     */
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

    /**
     * Carries deviceIndex, isValid and lastUpdateTime with the same names and types as in
     * ICMLegacyAppDeviceInfo.
     */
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

    /**
     * Its fields are val, as in ICMPushEnableInfo, so a changed value needs copy rather than
     * assignment.
     */
    @Keep
    data class ICMMicInfo (
        val cameraIndex : Int,
        val isOn : Boolean
        )

    /**
     * Unlike ICMAppDeviceInfo, no field has a default; it adds registerDate and lastUpdateTime and
     * lacks supportIot and supportPush.
     */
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

    /**
     * deviceId here is an Int, while ICMAppDeviceInfo.deviceId is a String.
     */
    @Keep
    data class ICMPushInfo(
        var pushIndex: Int,
        var deviceId: Int,
        var fenName: String,
        var eventType: Int,
        var eventChannel: Int,
        var eventSubChannel: Int,
        var eventDateTime: String,
        var eventData: String,
        var eventAssociatedChannels: String,
        var eventLevel: Int,
        var alarmEventUserType: Int,
        var alarmEventData: String,
        var alarmEventLocalTime:Int,
        var alarmEventLocalMs: Int,
    )

    @Keep
    data class ICMPushKeyAndId (
        var id: String,
        var pushKey: String,
    )

    @Keep
    data class UserInfo(var keyInfo: String, var userId: String, var userPwd: String)
}
