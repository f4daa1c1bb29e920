package com.zennenor.android.rasmobile.data.push

import androidx.annotation.Keep

import java.util.ArrayList

class PushRequestData {
    /**
     * oldToken : string
     * newToken : string
     */
    @Keep
    data class PushChangeDeviceToken(
        var appId: String,
        var deviceOS: String,                       //서버​ 접속을​ 위한​ OS
        var deviceKey: String,                    //서버​ 접속을​ 위한​ unique​ device​ key
        var oldToken: String,   //기존​ device​ push​ token
        var newToken: String,   //새로운​ device​ push​ token
    )

    /**
     * Every property is a non-null String with no default, so all values must be given when
     * building a request.
     */
    @Keep
    data class PushEditRegisteredDevice(
        //서버​ 접속을​ 위한​ information
        var appId: String,                          //서버​ 접속을​ 위한​ mobile​ application​ ID
        var deviceOS: String,                       //서버​ 접속을​ 위한​ OS
        var deviceKey: String,                    //서버​ 접속을​ 위한​ unique​ device​ key

        //기존 Push Site 정보
        var siteKey: String,                        //변경하고자 하는 site key
        var newSiteName: String,//변경하고자​ 하는​ site​ name
    )

    /**
     * Every property is non-null and has no default. A caller must pass isDevelopment and version
     * explicitly.
     */
    @Keep
    data class PushRegistrationDevice(
        var appId: String,                          //서버​ 접속을​ 위한​ mobile​ application​ ID
        var isDevelopment: Boolean,//서버​ 접속을​ 위한​ mobile​ application​ 이​
                       // development​ 환경인​ 경우​ true
        var deviceOS: String,                       //서버​ 접속을​ 위한​ OS
        var devicePushToken: String,            //서버​ 접속을​ 위한​ deviceToken
        var deviceKey: String,                    //서버​ 접속을​ 위한​ unique​ device​ key
        var siteKey: String,                        //동작중인​ Site​ Key
        var siteName: String,//동작중인​ Site​ 명
        var siteAddress: String,                    //site​ 주소
        var siteMacAddress: String,//site​ 망​ 접속​ MAC​ 주소
        var version: String                         //Stream​ Manager​ version
    )


    @Keep
    data class PushUnRegistrationDevice(
            //서버​ 접속을​ 위한​ information
            var appId:          String,                          //서버​ 접속을​ 위한​ mobile​ application​ ID
            var deviceOS:       String,                       //서버​ 접속을​ 위한​ OS
            var deviceKey:      String,                    //서버​ 접속을​ 위한​ unique​ device​ key
            var devicePushToken:String,             //서버​ 접속을​ 위한​ deviceToken
            var siteKey:        String,                        //삭제하고자 하는​ site key
    )


    /**
     * Each pushDevices entry is a full PushRegistrationDevice, so each entry must carry all of its
     * own site fields.
     */
    @Keep
    data class PushUpdateAllRegisteredDevice(
            //서버​ 접속을​ 위한​ information
            var appId: String,                          //서버​ 접속을​ 위한​ mobile​ application​ ID
            var deviceOS: String,                       //서버​ 접속을​ 위한​ OS
            var deviceKey: String,                    //서버​ 접속을​ 위한​ unique​ device​ key
            var devicePushToken: String,            //서버​ 접속을​ 위한​ deviceToken
            var pushDevices: ArrayList<PushRegistrationDevice>,               //등록하고자 하는 site list
    )
}
