/*
 * Maps push events to a notification title, message and large icon, using a fixed table keyed by
 * event type, user type and web custom type. The object's initializer fills the table once, and
 * only when custom push is enabled in AppConfig. Otherwise the table stays empty and each table
 * lookup falls back to an empty string, NONE or false. Every lookup goes through findEvent. User
 * type 124 is treated as a web custom event: parseAdditionalData reads its web custom type and
 * message from a JSON body, and getMessage prefers that message over the table.
 */
package com.zennenor.android.rasmobile.push

import androidx.annotation.Keep
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.App
import app.settings.AppConfig
import com.google.gson.Gson

// 푸시의 EventType, UserType, Message 등을 커스터마이징 하기 위해 사용
object CustomEventDefinition {
    /**
     * Each value is one table row, and a row matches only when eventType, userType and
     * webCustomType are all equal. A resource ID of -1 means no string is set, so getTitle and
     * getMessage return an empty string for that row.
     */
    private data class CustomEvent(val eventType: Int, val userType: Int, val webCustomType: Int, val isUsed: Boolean,
                                   val pushLargeIcon: PushLargeIconType, val titleResId: Int, val messageResId: Int)
    /**
     * Only the init block writes to this list, so after initialization every lookup reads the same
     * fixed contents.
     */
    private val events = ArrayList<CustomEvent>()

    // 용어 설명
    // eventType: 푸시 이벤트 타입 (1000000: 발생, 1000001: 해제)
    // userType: 푸시 유저 타입
    // webCustomType: 웹 시스템에서 커스텀이 필요할 때 Event Notification 메시지의 Body 별도 필드로 분기하기 위한 값 (-1: 없음)
    // isUsed: true인 항목만 사용됨
    // pushLargeIcon: 사용할 PUSH LARGE ICON
    // titleResId: Push Title로 사용할 string 리소스 ID
    // messageResId: Push Message로 사용할 string 리소스 ID
    init {
        /**
         * With custom push disabled, no rows are added, so findEvent returns null for every key.
         */
        if (AppConfig.isCustomPushEnabled()) {
            events.clear()
            // Rows mostly come in occurrence/release pairs per user type. The self-guard rows use
            // their own event types with user type -1, and the user type 124 rows are told apart
            // only by webCustomType (1 to 6). Rows with isUsed false still match in findEvent.
            events.addAll(listOf(
                    CustomEvent(1000000, 107, -1, true, PushLargeIconType.EMART24_EMERGENCY, R.string.REVENT_WEB_TITLE_DOOR, R.string.REVENT_WEB_DOOR_ON),
                    CustomEvent(1000001, 107, -1,false, PushLargeIconType.EMART24_EMERGENCY, -1, -1),

                    CustomEvent(1000000, 108, -1, true, PushLargeIconType.EMART24_EMERGENCY, R.string.REVENT_WEB_TITLE_DOOR, R.string.REVENT_WEB_DOOR_DETACH_ON),
                    CustomEvent(1000001, 108, -1, true, PushLargeIconType.EMART24_EMERGENCY, R.string.REVENT_WEB_TITLE_DOOR, R.string.REVENT_WEB_DOOR_DETACH_OFF),

                    CustomEvent(1000000, 109, -1, true, PushLargeIconType.EMART24_EMERGENCY, R.string.REVENT_WEB_TITLE_DOOR, R.string.REVENT_WEB_DOOR_LOW_BATTERY_ON),
                    CustomEvent(1000001, 109, -1, false, PushLargeIconType.EMART24_EMERGENCY, -1, -1),

                    CustomEvent(1000000, 105, -1, true, PushLargeIconType.EMART24_EMERGENCY, R.string.REVENT_WEB_TITLE_PIR, R.string.REVENT_WEB_PIR_ON),
                    CustomEvent(1000001, 105, -1, false, PushLargeIconType.EMART24_EMERGENCY, -1, -1),

                    CustomEvent(1000000, 106, -1, true, PushLargeIconType.EMART24_EMERGENCY, R.string.REVENT_WEB_TITLE_HEAT, R.string.REVENT_WEB_HEAT_ON),
                    CustomEvent(1000001, 106, -1, false, PushLargeIconType.EMART24_EMERGENCY, -1, -1),

                    CustomEvent(1000000, 110, -1, true, PushLargeIconType.EMART24_EMERGENCY, R.string.REVENT_WEB_TITLE_HEAT, R.string.REVENT_WEB_HEAT_LOW_BATTERY_ON),
                    CustomEvent(1000001, 110, -1, false, PushLargeIconType.EMART24_EMERGENCY, -1, -1),

                    CustomEvent(1000000, 111, -1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_THERMAL, R.string.REVENT_WEB_THERMAL_HIGH_ON),
                    CustomEvent(1000001, 111, -1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_THERMAL, R.string.REVENT_WEB_THERMAL_HIGH_OFF),

                    CustomEvent(1000000, 112, -1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_THERMAL, R.string.REVENT_WEB_THERMAL_LOW_ON),
                    CustomEvent(1000001, 112, -1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_THERMAL, R.string.REVENT_WEB_THERMAL_LOW_OFF),

                    CustomEvent(1000000, 113, -1, false, PushLargeIconType.NONE, -1, -1),
                    CustomEvent(1000001, 113, -1, false, PushLargeIconType.NONE, -1, -1),

                    CustomEvent(1000000, 114, -1, false, PushLargeIconType.NONE, -1, -1),
                    CustomEvent(1000001, 114, -1, false, PushLargeIconType.NONE, -1, -1),

                    CustomEvent(1000000, 115, -1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_THERMAL, R.string.REVENT_WEB_THERMAL_LOW_BATTERY_ON),
                    CustomEvent(1000001, 115, -1, false, PushLargeIconType.NONE, -1, -1),

                    CustomEvent(1000000, 117, -1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_GAUGE, R.string.REVENT_WEB_GAUGE_LOW_ON),
                    CustomEvent(1000001, 117, -1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_GAUGE, R.string.REVENT_WEB_GAUGE_LOW_OFF),

                    CustomEvent(1000000, 116, -1, false, PushLargeIconType.NONE, -1, -1),
                    CustomEvent(1000001, 116, -1, false, PushLargeIconType.NONE, -1, -1),

                    CustomEvent(1000000, 118, -1, false, PushLargeIconType.NONE, -1, -1),
                    CustomEvent(1000001, 118, -1, false, PushLargeIconType.NONE, -1, -1),

                    CustomEvent(1000000, 119, -1, false, PushLargeIconType.NONE, -1, -1),
                    CustomEvent(1000001, 119, -1, false, PushLargeIconType.NONE, -1, -1),

                    CustomEvent(1000000, 120, -1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_GAUGE, R.string.REVENT_WEB_GAUGE_LOW_BATTERY_ON),
                    CustomEvent(1000001, 120, -1, false, PushLargeIconType.NONE, -1, -1),

                    CustomEvent(1260000000, -1, -1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_SELF_GUARD, R.string.REVENT_WEB_SELF_GUARD_ON),
                    CustomEvent(1260000001, -1, -1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_SELF_GUARD, R.string.REVENT_WEB_SELF_GUARD_OFF),

                    CustomEvent(1000000, 124, 3, true, PushLargeIconType.EMART24_EMERGENCY, R.string.REVENT_WEB_TITLE_ACCESS_AUTHENTICATION, R.string.REVENT_WEB_CUSTOM_ACCESS_AUTHENTICATION_ERROR_ON),
                    CustomEvent(1000001, 124, 3, true, PushLargeIconType.EMART24_EMERGENCY, R.string.REVENT_WEB_TITLE_ACCESS_AUTHENTICATION, R.string.REVENT_WEB_CUSTOM_ACCESS_AUTHENTICATION_ERROR_OFF),

                    CustomEvent(1000000, 124, 2, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_NVR_ERROR, R.string.REVENT_WEB_CUSTOM_NVR_ERROR),
                    CustomEvent(1000000, 124, 1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_NVR_NETWORK_ERROR, R.string.REVENT_WEB_CUSTOM_NVR_NETWORK_ERROR_ON),
                    CustomEvent(1000001, 124, 1, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_NVR_NETWORK_ERROR, R.string.REVENT_WEB_CUSTOM_NVR_NETWORK_ERROR_OFF),

                    CustomEvent(1000000, 124, 4, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_N_PLUS, R.string.REVENT_WEB_CUSTOM_N_PLUS_POPUP),

                    CustomEvent(1000000, 124, 5, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_CIGARETTE_DELIVERY_FAIL, R.string.REVENT_WEB_CUSTOM_CIGARETTE_DELIVERY_FAIL),

                    CustomEvent(1000000, 124, 6, true, PushLargeIconType.NONE, R.string.REVENT_WEB_TITLE_CIGARETTE_SHORTAGE, R.string.REVENT_WEB_CUSTOM_CIGARETTE_SHORTAGE)
            ))
        }
    }

    /**
     * findLast scans the whole list and returns the last row that matches all three keys, so a
     * later duplicate key would win. No match, or an empty table, gives null. Example: (1000001,
     * 108, -1) finds the row with REVENT_WEB_DOOR_DETACH_OFF.
     */
    private fun findEvent(eventType: Int, userType: Int, webCustomType: Int) = events.findLast { it.eventType == eventType && it.userType == userType && it.webCustomType == webCustomType }
    /**
     * This check depends only on its arguments, not on the table or on AppConfig. Example:
     * (1000001, 124) gives true, (1000000, 107) gives false.
     */
    private fun isWebCustomEvent(eventType: Int, userType: Int) = (eventType == 1000000 || eventType == 1000001)
            && (userType == 124)

    /**
     * Example: (1000000, 107, -1) gives EMART24_EMERGENCY, (1000000, 111, -1) gives NONE, and any
     * unmatched key also gives NONE.
     */
    fun getPushLargeIcon(eventType: Int, userType: Int, webCustomType: Int): PushLargeIconType = findEvent(eventType, userType, webCustomType)?.pushLargeIcon ?: PushLargeIconType.NONE
    fun getMessage(eventType: Int, userType: Int, webCustomType: Int, message: String): String {
        // A non-blank message on a web custom event is returned unchanged, skipping the table. A
        // blank or whitespace-only message falls through to the table lookup.
        if (!message.isBlank() && isWebCustomEvent(eventType, userType)) {
            return message
        }
        // isUsed is not checked here. Example: (1000001, 107, -1) matches a disabled row whose
        // messageResId is -1, so the result is an empty string.
        val resId = findEvent(eventType, userType, webCustomType)?.messageResId ?: -1
        return if (resId != -1) App.appContext.getString(resId) else ""
    }
    fun getTitle(eventType: Int, userType: Int, webCustomType: Int): String {
        // The lookup works like getMessage but has no message override. Example: (1000000, 124, 2)
        // gives the NVR error title, while (1000000, 124, 9) finds no row and gives an empty
        // string.
        val resId = findEvent(eventType, userType, webCustomType)?.titleResId ?: -1
        return if (resId != -1) App.appContext.getString(resId) else ""
    }
    /**
     * The table lookup uses only rows with webCustomType -1, so user type 124 passes through
     * isWebCustomEvent instead, even when the table is empty. Disabled rows still count; for
     * example, (1000001, 107) gives true.
     */
    fun hasEvent(eventType: Int, userType: Int) = (findEvent(eventType, userType, -1) != null) || isWebCustomEvent(eventType, userType)
    /**
     * A missing row also gives false, so an unknown event and a disabled one look the same here;
     * hasEvent tells them apart.
     */
    fun isUsed(eventType: Int, userType: Int, webCustomType: Int) = findEvent(eventType, userType, webCustomType)?.isUsed ?: false

    @Keep
    data class WebCustomAdditionalData(var webCustomType: Int, var webCustomMessage: String)
    /**
     * Only user type 124 is parsed. Example: {"webCustomType":2,"webCustomMessage":"x"} gives (2,
     * "x"), and webCustomType 2 then selects the NVR error row in the lookups.
     */
    fun parseAdditionalData(userType: Int, message: String): WebCustomAdditionalData {
        try {
            if (userType == 124) return Gson().fromJson(message, WebCustomAdditionalData::class.java)
        } catch (e: Exception) { } // Do nothing
        /**
         * This fallback is reached for any other user type and for malformed JSON, because the
         * catch above swallows every Exception. The -1 matches the table's "no web custom type"
         * value.
         */
        return WebCustomAdditionalData(-1, "")
    }

    enum class PushLargeIconType { NONE, EMART24_EMERGENCY }
}
