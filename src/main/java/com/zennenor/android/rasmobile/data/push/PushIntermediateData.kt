/*
 * Turns a push message's string map into one typed record. parse reads pushKey as plain text and
 * decodes each other key's JSON text with Gson into its nested class, falling back to that class's
 * empty instance. Every nested class gives all of its fields defaults, so Kotlin supplies a
 * no-argument constructor that Gson uses. A part missing from the map, or a field missing from its
 * JSON, therefore stays at its default instead of becoming null.
 */
package com.zennenor.android.rasmobile.data.push

import androidx.annotation.Keep
import com.google.gson.Gson

/**
 * The data map of a push message: each part ("device", "eventInfo", "networkAlarmEvent", "anprEvent",
 * "inex_data") is a JSON object; "pushKey" is plain text. A missing part reads as empty.
 */
@Keep
data class PushIntermediateData(
    val pushKey: String = "",
    val device: Device = Device(),
    val eventInfo: EventInfo = EventInfo(),
    val networkAlarmEvent: PushMessageNetworkAlarmEvent = PushMessageNetworkAlarmEvent(),
    val anprEvent: AnprEvent = AnprEvent(),
    val inex_data: InexData = InexData()
) {
    @Keep
    data class Device(val siteKey: String = "", val siteName: String = "")

    @Keep
    data class EventInfo(
        val type: String? = null,
        val channel: String = "",
        val dateTime: String = "",
        val subChannel: String = "",
        val data: String = "",
        val associatedChannels: String = "",
        val level: String = ""
    )

    @Keep
    data class AnprEvent(val recognitionDateTime: String = "", val plateNumber: String = "")

    @Keep
    data class InexData(
        val serviceKey: String = "",
        val eventString: String = "",
        val eventKey: String = "",
        val deviceKey: String = "",
        val messageType: String = "",
        val eventSourceName: String = ""
    )

    companion object {
        private val gson = Gson()

        /**
         * Returns empty when the key is absent or Gson yields null, as it does for the JSON text
         * null; malformed JSON throws from Gson instead. Example: "device" mapped to
         * {"siteKey":"s1"} gives Device(siteKey = "s1", siteName = "").
         */
        private fun <T> part(data: Map<String, String>, key: String, type: Class<T>, empty: T): T =
            data[key]?.let { gson.fromJson(it, type) } ?: empty

        fun parse(data: Map<String, String>): PushIntermediateData = PushIntermediateData(
            pushKey = data["pushKey"] ?: "",
            device = part(data, "device", Device::class.java, Device()),
            eventInfo = part(data, "eventInfo", EventInfo::class.java, EventInfo()),
            networkAlarmEvent = part(data, "networkAlarmEvent", PushMessageNetworkAlarmEvent::class.java, PushMessageNetworkAlarmEvent()),
            anprEvent = part(data, "anprEvent", AnprEvent::class.java, AnprEvent()),
            inex_data = part(data, "inex_data", InexData::class.java, InexData())
        )
    }
}
