/*
 * Reads the build's configuration from Android string resources through the application context,
 * turning them into booleans, integers and enum values. Where Korean and global values differ, it
 * picks one by the device time zone. Every property and function reads its resource again on each
 * call, so nothing is cached, and a change to the default time zone takes effect at the next
 * access. Target checks compare the targetName resource with a fixed code, ignoring case. The
 * block at the end gives the same settings under other names and JVM signatures.
 */
package app.settings

import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.redx.rp.RpType
import java.util.TimeZone

/**
 * 앱의 설정.
 *
 * 타임존이 다른 지역별 데이터를 처리하게 하기위함.
 * 한국과 글로벌 을 비교해서 처리된다.
 */
object AppConfig {

    /**
     * Only a resource equal to "true", ignoring case, gives true, so "TRUE" does, while "yes", "1"
     * or an empty string give false.
     */
    private fun getBooleanSetting(resId: Int): Boolean =
        getStringSetting(resId).compareTo("true", true) == 0

    fun isIcmEnabled() = getBooleanSetting(R.string.app_is_icm)

    /**
     * isKttOrMgv, isKttOrMgvTarget and isKttOrMgvBuild return the same result; `or` on Boolean
     * does not short-circuit, so targetName is read twice per call.
     */
    fun isKttOrMgv(): Boolean =
        isTargetName("KTT") or
                isTargetName("MGV")

    fun isKttOrMgvTarget(): Boolean =
        isTargetName("KTT") or
                isTargetName("MGV")

    fun isKttOrMgvBuild(): Boolean =
        isTargetName("KTT") or
                isTargetName("MGV")

    fun isKttMgvOrJss(): Boolean =
        isTargetName("KTT") or
                isTargetName("MGV") or
                isTargetName("JSS")

    fun isFenSupported() = getBooleanSetting(R.string.app_is_support_fen)

    fun isInexSupported() = getBooleanSetting(R.string.app_is_support_inex)

    fun isIotSupported() = getBooleanSetting(R.string.app_is_support_iot)

    fun isPushSupported() = getBooleanSetting(R.string.app_is_support_push)

    fun isCustomPushEnabled() = isTargetName("EMART24")

    /** The retail (convenience store) edition: voice messages are played to the store's speaker. */
    fun isRetailEdition() = isTargetName("EMART24")

    fun isEmergencyCallEnabled() = getBooleanSetting(R.string.app_is_emergency_call)

    fun useInactiveStatusIcons() = getBooleanSetting(R.string.app_use_inactive_status_icons)

    fun useTitleImage() = getBooleanSetting(R.string.app_use_title_image)

    /** Hides the notice that a FEN connection goes through the relay service. */
    fun isRelayNoticeHidden() = getBooleanSetting(R.string.app_is_hide_relay_notice)

    /**
     * toInt throws NumberFormatException when the resource is not a plain decimal integer; of the
     * callers shown, only rpOem catches it.
     */
    private fun getIntSetting(resId: Int): Int =
        getStringSetting(resId).toInt()

    fun isTargetName(target: String) =
        getStringSetting(R.string.targetName).compareTo(target, true) == 0

    private enum class TimeZoneRegion { RAS_TIME_ZONE_GLOBAL, RAS_TIME_ZONE_KOREA }

    /**
     * Only a default zone id exactly equal to "Asia/Seoul" selects the Korean values; any other
     * id, including other zones at the same offset, selects the global ones.
     */
    private val timeZoneRegion
        get() = when (TimeZone.getDefault().id) {
            "Asia/Seoul" -> TimeZoneRegion.RAS_TIME_ZONE_KOREA
            else -> TimeZoneRegion.RAS_TIME_ZONE_GLOBAL
        }

    private fun getStringSetting(resId: Int): String = App.getInstance().appContext.getString(resId)

    val defaultFanAddressKor: String get() = getStringSetting(R.string.app_default_fen_address_kor)
    val defaultPushAddressKor: String get() = getStringSetting(R.string.app_default_push_address_kor)

    private val oemId: Int get() = getIntSetting(R.string.app_oem_id)

    /**
     * Any exception while reading or converting the OEM id, or any exception thrown by forNumber,
     * falls back to RED_OEM_TYPE1.
     */
    val rpOem: RpType.REDOem get() = try { RpType.REDOem.forNumber(oemId) } catch (e: Exception) {
        RpType.REDOem.RED_OEM_TYPE1
    }

    val oldScheme: String get() = getStringSetting(R.string.app_old_scheme)

    val oldStoreLink: String
        get() {
            val resId = when (timeZoneRegion) {
                TimeZoneRegion.RAS_TIME_ZONE_KOREA -> R.string.android_old_store_link_kor
                TimeZoneRegion.RAS_TIME_ZONE_GLOBAL -> R.string.android_old_store_link_global
            }
            return getStringSetting(resId)
        }
    val oldMimeType: String get() = getStringSetting(R.string.app_old_mime_type)

    val schemeName: String get() {
        // Unlike isTargetName, this match is case-sensitive: "KTT" gives "KTSCS", but "ktt" falls
        // through to else and gives "RAS"; COSTAR, JSS, MGV and REVO pass through unchanged.
        return when (val target = getStringSetting(R.string.targetName)) {
            "COSTAR", "JSS", "MGV", "REVO" ->target
            "KTT" -> "KTSCS"
            "LTG" -> "APOLLO"
            "IDIS" -> "IDISGLOBAL"
            "DEV", "TYPE1" -> "RAS"
            else -> "RAS"
        }
    }
    val exportDateFilename: String get() = getStringSetting( R.string.app_export_date_filename)
    val exportDataVersion: String get() = getStringSetting(R.string.app_export_data_version)
    val exportMimeType get() = "*/*"


    val androidId: String get() = getStringSetting(R.string.app_android_id)
    val supportMail: String get() = getStringSetting(R.string.app_support_mail)
    val title: String get() = getStringSetting(R.string.app_title)
    val uriScheme: String get() = getStringSetting(R.string.app_uri_scheme)

    /**
     * In the Korean zone this returns the _kor resource, and in any other zone fenAddressGlobal;
     * pushAddress below chooses the same way.
     */
    val fenAddress: String get() {
        return when (timeZoneRegion) {
            TimeZoneRegion.RAS_TIME_ZONE_KOREA -> defaultFanAddressKor
            else -> fenAddressGlobal
        }

    }
    val fenPort: Int get() = getIntSetting(R.string.app_default_fen_port)
    val pushAddress: String get() {
        return when (timeZoneRegion) {
            TimeZoneRegion.RAS_TIME_ZONE_KOREA -> defaultPushAddressKor
            else -> pushAddressGlobal
        }
    }
    val pushPort: String get() = getStringSetting(R.string.app_default_push_port)

    val serviceAdminPort: Int get() = getIntSetting(R.string.app_default_service_admin_port)

    val watchPort: Int get() = getIntSetting(R.string.app_default_watch_port)

    val icmDefaultPage: String get() = getStringSetting(R.string.app_icm_default_page)

    val fanName: String get() = getStringSetting(R.string.app_fen_name_string)


    val fenAddressGlobal: String get() = getStringSetting(R.string.app_default_fen_address_global)

    /**
     * True when the global FEN address resource differs from the Korean one, compared as strings.
     */
    val hasCustomFenAddress: Boolean get() = fenAddressGlobal != defaultFanAddressKor


    val pushAddressGlobal: String get() = getStringSetting(R.string.app_default_push_address_global)

    val hasCustomPushAddress : Boolean get() = pushAddressGlobal != defaultPushAddressKor


    /**
     * True if either store-link resource contains a non-whitespace character, whatever the current
     * time zone.
     */
    val hasOldStoreLink: Boolean get() = getStringSetting(R.string.android_old_store_link_global).isNotBlank() or
            getStringSetting(R.string.android_old_store_link_kor).isNotBlank()

    /**
     * An exact, case-sensitive match against the app_android_id resource.
     */
    val isPartnerPlatform: Boolean get() = androidId == "example.partner.android.platform"

    fun getClientIconRes(isDarkMode: Boolean): Int {
        return if (isDarkMode) R.drawable.ic_01_list_img_client_dark else R.drawable.ic_01_list_img_client_light
    }

    // Other names and call forms of the settings above, as their callers write them.
    val defaultFenAddressKor: String get() = defaultFanAddressKor
    val fenName: String get() = fanName
    val isPushSupported: Boolean @JvmName("pushSupportedValue") get() = isPushSupported()
    val isIcmEnabled: Boolean @JvmName("icmEnabledValue") get() = isIcmEnabled()
    fun isICMEnabled(): Boolean = isIcmEnabled()
    @JvmName("titleValue") fun getTitle(): String = title
    @JvmName("uriSchemeValue") fun getUriScheme(): String = uriScheme
    @JvmName("schemeValue") fun getScheme(): String = uriScheme
    @JvmName("watchPortValue") fun getWatchPort(): Int = watchPort
    fun getMigrationMimeType(): String = oldMimeType

    /**
     * Chooses the resource id by time zone before reading it, the same way oldStoreLink does.
     */
    val inexName: String get() {
        return getStringSetting(
            when (timeZoneRegion) {
                TimeZoneRegion.RAS_TIME_ZONE_KOREA -> R.string.app_inex_name_string_kor
                else -> R.string.app_inex_name_string_global
            }
        )
    }
}
