/*
 * Room entity holding one received push notification, filled from either a device push or an iNEX
 * push. Both paths parse the raw map with PushIntermediateData.parse and copy selected fields into
 * this row. The device path also backfills associated channels for intercom events. The iNEX path
 * looks up the site by service key in SiteInfoDataBase, blocking the caller until the lookup ends.
 * The classification checks parse the string type fields and treat unparsable text as 0.
 */
package com.zennenor.android.rasmobile.data.room.entry

import androidx.room.Entity
import androidx.room.PrimaryKey
import app.settings.AppConfig
import com.zennenor.android.rasmobile.data.push.PushIntermediateData
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@Entity
data class PushNotificationData(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    var siteKey: String = "",

    var siteName: String = "",

    var type: String = "-1",

    var channel: String = "",

    var dateTime: String = "",      //eventTime

    var subChannel: String = "",

    var data: String = "",

    var time: String = "",

    var associatedChannels: String = "",

    var level: String = "",

    var userType: String = "-1",

    var additionalData: String = "",

    var localTime: String = "",

    var localMsec: String = "",

    var convertString: String = "",

    var recognitionDateTime: String = "",

    var plateNumber: String = "",

    var serviceKey: String = "",

    var eventKey: String = "",

    var eventString: String = "",

    var isiNEX: Boolean = false,

    var actionAckStatus : Int = ActionAckStatus.UNKNOWN.ordinal,

    var deviceKey: String = "",

    var messageType: Int = 0,

    var arrivedTime: String = "",

    var eventSourceName: String = "",

    var pushKey: String = ""
) {
    /**
     * fromCode uses first, so a code with no constant, such as 4, throws NoSuchElementException
     * rather than returning null.
     */
    enum class NotificationKind(val code: Int) {
        ACTION_ACK(0),
        NORMAL(1),
        VOIP_ON(2),
        VOIP_OFF(3);

        val value: Int get() = code

        companion object {
            fun fromCode(code: Int) = values().first { it.code == code }
        }
    }

    /**
     * actionAckStatus stores the ordinal, not code, so reordering these constants changes the
     * meaning of rows already saved.
     */
    enum class ActionAckStatus(private val code: Int) {
        UNKNOWN(0),
        COMPLETE_RESPONSE_CONFIRM(1),
        COMPLETE_RESPONSE_FORWARD(2);
    }

    /**
     * Only device and event fields are written here, so iNEX fields keep whatever values the
     * object already had. Both dateTime and time receive the same event dateTime.
     */
    fun updateFromDevicePush(pushData: Map<String, String>) {
        isiNEX = false
        val pushIntermediateData = PushIntermediateData.parse(pushData)
        pushKey = pushIntermediateData.pushKey

        siteKey = pushIntermediateData.device.siteKey
        siteName = pushIntermediateData.device.siteName

        // A null or blank type becomes "-1", matching the field default, so isIntercomEvent and
        // isIoTEvent never see an empty string.
        type = getSafeIntStringValue(pushIntermediateData.eventInfo.type)
        channel = pushIntermediateData.eventInfo.channel
        dateTime = pushIntermediateData.eventInfo.dateTime
        subChannel = pushIntermediateData.eventInfo.subChannel
        time = pushIntermediateData.eventInfo.dateTime
        data = pushIntermediateData.eventInfo.data
        associatedChannels = pushIntermediateData.eventInfo.associatedChannels
        level = pushIntermediateData.eventInfo.level

        userType = getSafeIntStringValue(pushIntermediateData.networkAlarmEvent.userType)
        additionalData = pushIntermediateData.networkAlarmEvent.additionalData
        localTime = pushIntermediateData.networkAlarmEvent.localTime
        localMsec = pushIntermediateData.networkAlarmEvent.localMsec
        convertString = pushIntermediateData.networkAlarmEvent.convertString

        recognitionDateTime = pushIntermediateData.anprEvent.recognitionDateTime
        plateNumber = pushIntermediateData.anprEvent.plateNumber

        // When the raw map has a pushKey entry, its value replaces the one taken from the parsed
        // data.
        if (pushData.containsKey("pushKey")) {
            pushKey = pushData["pushKey"] ?: error("")
        }

        // This must run last, because it reads type, channel and associatedChannels as set above.
        fixAssociatedChannelForIntercomOnNVR()
    }

    /**
     * The data and eventString fields both get the iNEX eventString. A messageType that is not
     * numeric falls back to 0. arrivedTime is the local time of parsing, not a value from the
     * payload.
     */
    fun updateFromMapiNEXPush(pushData: Map<String, String>) {
        isiNEX = true
        val pushIntermediateData = PushIntermediateData.parse(pushData)
        pushKey = pushIntermediateData.pushKey
        serviceKey = pushIntermediateData.inex_data.serviceKey
        data = pushIntermediateData.inex_data.eventString
        eventKey = pushIntermediateData.inex_data.eventKey
        eventString = pushIntermediateData.inex_data.eventString
        deviceKey = pushIntermediateData.inex_data.deviceKey
        messageType = pushIntermediateData.inex_data.messageType.toIntOrNull() ?: 0
        arrivedTime = DisplayFormatter.instance.formatCurrentDateTime()
        eventSourceName = pushIntermediateData.inex_data.eventSourceName

        // resolve the site registered for this service key off the main thread
        runBlocking(Dispatchers.IO) {
            val app = App.getInstance()
            // If no site matches serviceKey, siteKey and siteName keep their previous values,
            // which are empty strings on a new object.
            SiteInfoDataBase.getSiteByUid(app.getAppContext(), serviceKey)?.let {
                siteKey = it.primaryKey.toString()
                siteName = it.name
            }
        }
    }

    // The checks below as properties, the form their callers use.
    val isIntercomEvent: Boolean @JvmName("intercomEventValue") get() = isIntercomEvent()
    /**
     * The JvmName gives these getters distinct JVM names, since the default getter names would
     * clash with the functions of the same names.
     */
    val isIoTEvent: Boolean @JvmName("ioTEventValue") get() = isIoTEvent()

    /**
     * For example, type "1100003", channel "2" and blank associatedChannels yields
     * associatedChannels "2"; non-blank values are left alone.
     */
    private fun fixAssociatedChannelForIntercomOnNVR() {
        if (isIntercomEvent() && associatedChannels.isBlank()) {
            // case : no associated channel for NVR
            associatedChannels = channel
        }
    }

    fun isIntercomEvent(): Boolean {
        val typeInt = try {
            type.toInt()
        } catch (e: NumberFormatException) {
            0
        }

        // The range is inclusive, so "1100000" and "1100006" count as intercom, while a
        // non-numeric type becomes 0 and fails.
        return typeInt >= 1100000 && typeInt <= 1100006
    }

    fun isIoTEvent(): Boolean {
        val eventType = RpType.REvent.forNumber(try {
            type.toInt()
        } catch (e: NumberFormatException) {
            0
        })

        val userTypeNum = try {
            userType.toInt()
        } catch (e: NumberFormatException) {
            0
        }

        // All three conditions must hold. The default userType "-1" parses to -1, so it never
        // qualifies.
        return if (AppConfig.isIotSupported() &&
            (eventType == RpType.REvent.REVENT_NETWORK_ALARM_ON || eventType == RpType.REvent.REVENT_NETWORK_ALARM_OFF)
            && userTypeNum > 0
        ) true else false
    }

    /**
     * For example, "  " becomes "-1" and "5" is returned unchanged.
     */
    private fun getSafeIntStringValue(value: String?): String {
        return if (value.isNullOrBlank()) "-1" else value
    }
}
