package com.zennenor.android.rasmobile.icm.data

import androidx.annotation.Keep

class ICMHttpData {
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
}
