/*
 * Keeps the app's settings in the default SharedPreferences. Every key is a string resource id
 * that the private save and get helpers turn into its text before each read or write. Public
 * getters supply defaults from literals or AppConfig, parse numbers stored as strings, hide
 * development flags unless AppPreferenceFragment.isDeveloperModeAllowed() is true, and pass
 * selected values through AssetReader.encrypt and decrypt. Some methods read and then write,
 * setting a flag or counter on first use. Version name and code are kept in memory fields after
 * the first package lookup, and the properties at the end call the same methods.
 */
package analytics

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.preference.PreferenceManager
import app.settings.AppConfig
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.setting.pages.AppPreferenceFragment
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.AssetReader
import java.util.Locale

object AppSettings {

    /**
     * Each save helper resolves the resource id to its key text and writes with apply(), which
     * updates the in-memory preferences at once and writes to disk in the background, so a get
     * right after a save already sees the new value.
     */
    private fun saveBoolean(key: Int, value: Boolean) {
        val keyString = App.instance.appContext.getString(key)
        PreferenceManager.getDefaultSharedPreferences(App.instance.appContext).edit()
            .putBoolean(keyString, value).apply()
    }

    private fun saveFloat(key: Int, value: Float) {
        val keyString = App.instance.appContext.getString(key)
        PreferenceManager.getDefaultSharedPreferences(App.instance.appContext).edit()
            .putFloat(keyString, value).apply()
    }

    private fun saveInt(key: Int, value: Int) {
        val keyString = App.instance.appContext.getString(key)
        PreferenceManager.getDefaultSharedPreferences(App.instance.appContext).edit()
            .putInt(keyString, value).apply()
    }

    private fun saveLong(key: Int, value: Long) {
        val keyString = App.instance.appContext.getString(key)
        PreferenceManager.getDefaultSharedPreferences(App.instance.appContext).edit()
            .putLong(keyString, value).apply()
    }

    private fun saveString(key: Int, value: String) {
        val keyString = App.instance.appContext.getString(key)
        PreferenceManager.getDefaultSharedPreferences(App.instance.appContext).edit()
            .putString(keyString, value).apply()
    }

    /**
     * The default is returned only when the key is absent.
     */
    private fun getBoolean(key: Int, defaultValue: Boolean): Boolean {
        val keyString = App.instance.appContext.getString(key)
        return PreferenceManager.getDefaultSharedPreferences(App.instance.appContext)
            .getBoolean(keyString, defaultValue)
    }

    private fun getFloat(key: Int, defaultValue: Float): Float {
        val keyString = App.instance.appContext.getString(key)
        return PreferenceManager.getDefaultSharedPreferences(App.instance.appContext)
            .getFloat(keyString, defaultValue)
    }

    private fun getInt(key: Int, defaultValue: Int): Int {
        val keyString = App.instance.appContext.getString(key)
        return PreferenceManager.getDefaultSharedPreferences(App.instance.appContext)
            .getInt(keyString, defaultValue)
    }

    private fun getLong(key: Int, defaultValue: Long): Long {
        val keyString = App.instance.appContext.getString(key)
        return PreferenceManager.getDefaultSharedPreferences(App.instance.appContext)
            .getLong(keyString, defaultValue)
    }

    // A missing or blank stored value reads as an empty string.
    private fun getString(key: Int, defaultValue: String): String {
        val keyString = App.instance.appContext.getString(key)
        val result = PreferenceManager.getDefaultSharedPreferences(App.instance.appContext)
            .getString(keyString, defaultValue)
        // A stored blank string gives "" rather than the default, and so does a blank default. For
        // example, if the fen address key holds "", getFenAddress returns "" and not
        // AppConfig.fenAddress.
        return if (result.isNullOrBlank()) "" else result
    }

    /**
     * Resets both developer-gated flags that have setters elsewhere, so they stay off if developer
     * mode is allowed again later.
     */
    fun clearDevelopmentOptions() {
        saveBoolean(R.string.RK_SETTING_BOOL_DEVELOPMENT_SITE_ADD_WITHOUT_SCAN, false)
        saveBoolean(R.string.RK_SETTING_BOOL_DEVELOPMENT_FORCE_CONNECT_OLD_APP_URI, false)
    }

    /**
     * Returns the value from before the call: false the first time, which also stores true, and
     * true on every later call. The push variant below works the same way with its own key.
     */
    fun checkAndMarkFenAddressInitialized(): Boolean {
        val initialized = getBoolean(R.string.RK_SETTING_BOOL_FEN_ADDRESS_INITIALIZED, false)
        if (!initialized) {
            saveBoolean(R.string.RK_SETTING_BOOL_FEN_ADDRESS_INITIALIZED, true)
        }

        return initialized
    }

    fun checkAndMarkPushAddressInitialized(): Boolean {
        val initialized = getBoolean(R.string.RK_SETTING_BOOL_PUSH_ADDRESS_INITIALIZED, false)
        if (!initialized) {
            saveBoolean(R.string.RK_SETTING_BOOL_PUSH_ADDRESS_INITIALIZED, true)
        }

        return initialized
    }

    fun getAppVersionCode(): String {
        // An empty cache means the package has not been queried yet, so each later call returns
        // the cached text.
        if (cachedVersionCode.isEmpty()) {
            val packageInfo: PackageInfo = App.instance.packageManager.getPackageInfo(App.instance.appContext.packageName, PackageManager.GET_META_DATA)
            // longVersionCode exists only from Android P. Older releases use the int versionCode.
            cachedVersionCode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageInfo.longVersionCode.toString()
                } else {
                    packageInfo.versionCode.toString()
                }

            // Only the last four digits are kept.
            if (cachedVersionCode.length > 4) {
                // For example, version code 1020304 becomes "0304". Leading zeros stay because the
                // value is kept as a string.
                cachedVersionCode = cachedVersionCode.substring(cachedVersionCode.length - 4)
            }
        }

        return cachedVersionCode
    }

    fun getAppVersionName(): String {
        if (cachedVersionName.isEmpty()) {
            // Read once and kept in cachedVersionName for later calls.
            cachedVersionName = App.instance.packageManager.getPackageInfo(App.instance.appContext.packageName, PackageManager.GET_META_DATA).versionName
        }

        return cachedVersionName
    }

    fun getAutoDisconnectSeconds(): Int {
        // The preference holds the number as a string and it is parsed with toInt. The default is
        // "10".
        return getString(R.string.RK_SETTING_STRING_AUTO_DISCONNECT, "10").toInt()
    }

    fun getBuildDate(): String {
        return App.instance.appContext.getString(R.string.APP_BUILD_DATE)
    }

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The check is case-sensitive. With manufacturer "Acme" and model "Acme X1", the model
        // alone is used, giving "ACME X1". With model "X1", the parts are joined into "ACME X1".
        val name = if (model.contains(manufacturer)) {
            model.uppercase(Locale.US)
        } else {
            String.format(manufacturer + " " + model)
        }.uppercase(Locale.US)

        // The Build-derived name is only a default. A name saved through setTfaDeviceName takes
        // its place.
        return getString(R.string.RK_SETTING_DATA_STRING_TFA_DEVICE_NAME, name)
    }

    fun getDualStream(): Int {
        return getString(R.string.RK_SETTING_BOOL_DUAL_STREAM, "0").toInt()
    }

    fun getFenAddress(): String {
        return getString(R.string.RK_SETTING_STRING_FEN_ADDRESS_VALUE, AppConfig.fenAddress)
    }

    fun getFenPort(): Int {
        // If the stored string is blank, getString returns "" and toInt throws. A non-numeric
        // string also throws. In both cases the catch falls back to AppConfig.fenPort.
        return try {
            getString(R.string.RK_SETTING_STRING_FEN_PORT, AppConfig.fenPort.toString()).toInt()
        } catch (e: NumberFormatException) {
            AppConfig.fenPort
        }
    }

    fun getGoogleSheetIdToSync(): String {
        return getString(R.string.RK_SETTING_STRING_DEVELOPMENT_GOOGLE_SHEET_ID_TO_SYNC, "")
    }

    fun getHeatmapAlpha(): Float {
        return getFloat(R.string.RK_SETTING_FLOAT_HEATMAP_ALPHA, 0.5f)
    }

    fun getIcmServerAddress(): String {
        return getString(R.string.RK_SETTING_STRING_DEVELOPMENT_ICM_SERVER_ADDRESS, AppConfig.icmDefaultPage)
    }

    fun getLastPushId(): Long {
        // -1 is returned when no push id has been stored yet.
        return getLong(R.string.RK_SETTING_DATA_LONG_LAST_PUSH_ID, -1)
    }

    fun getLibraryVersion(): String {
        return "1.0.0"
    }

    fun getOrCreateUuid(): String {
        // The value is stored encrypted. The first call with nothing stored reads ANDROID_ID,
        // encrypts it and saves it, and every call returns the decrypted text.
        var encryptedUuid = getString(R.string.RK_SETTING_ENCRYPT_DATA_STRING_UUID, "")
        if (encryptedUuid.isEmpty()) {
            val uuid = Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID)
            encryptedUuid = AssetReader.encrypt(uuid)
            saveString(R.string.RK_SETTING_ENCRYPT_DATA_STRING_UUID, encryptedUuid)
        }

        return AssetReader.decrypt(encryptedUuid)
    }

    fun getPackageName(): String {
        return App.instance.packageManager.getPackageInfo(App.instance.appContext.packageName, PackageManager.GET_META_DATA).packageName
    }

    // SoC models for which performance rendering mode is on by default.
    private fun getIsSupportedSoc(): Boolean {
        // Build.SOC_MODEL exists only from API 31, so older devices always return false here.
        if (Build.VERSION.SDK_INT >= 31) {
            if (Build.SOC_MODEL.equals("s5e9945", ignoreCase = true)
                || Build.SOC_MODEL.equals("S5E9925", ignoreCase = true)) {
                return true
            }
        }

        return false
    }

    private fun getIsVideoRenderingInitialized(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_VIDEO_RENDERING_MODE_INITIALIZED, false)
    }

    fun getIsVideoPerformanceMode(): Boolean {
        // On the first call the initialized flag is set and the performance flag is seeded from
        // the SoC check. After that, only the stored value (for example one the user changed)
        // decides the result.
        if (!getIsVideoRenderingInitialized()) {
            saveBoolean(R.string.RK_SETTING_BOOL_VIDEO_RENDERING_MODE_INITIALIZED, true)
            saveBoolean(R.string.RK_SETTING_BOOL_VIDEO_RENDERING_PERFORMANCE_MODE, getIsSupportedSoc())
        }
        return getBoolean(R.string.RK_SETTING_BOOL_VIDEO_RENDERING_PERFORMANCE_MODE, getIsSupportedSoc())
    }

    fun getIsAudioPriorityPlayMode(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_AUDIO_PRIORITY_PLAY_MODE, true)
    }

    fun getIsCellularDataWarning(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_CELLULAR_DATA_WARNING, false)
    }

    fun getIsDatabaseMigrated(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_CHECK_DATABASE_MIGRATED, false)
    }

    fun getIsDevelopmentSiteAddWithoutScan(): Boolean {
        // The && stops evaluation early, so the stored flag is not read at all when developer mode
        // is not allowed. The other development getters use the same pattern.
        return AppPreferenceFragment.isDeveloperModeAllowed() &&
                getBoolean(R.string.RK_SETTING_BOOL_DEVELOPMENT_SITE_ADD_WITHOUT_SCAN, false)
    }

    fun getIsDevelopmentForceConnectOldAppUri(): Boolean {
        return AppPreferenceFragment.isDeveloperModeAllowed() &&
                getBoolean(R.string.RK_SETTING_BOOL_DEVELOPMENT_FORCE_CONNECT_OLD_APP_URI, false)
    }

    fun getIsFingerprintUnlock(): Boolean {
        // The setter stores the encrypted text of "true" or "false". Only a decrypted value equal
        // to "true", in any letter case, gives true, and anything else reads as false.
        val result = AssetReader.decrypt(getString(R.string.RK_SETTING_ENCRYPT_DATA_BOOL_FINGERPRINT_UNLOCK, ""))
        return result.isNotEmpty() && result.contentEquals("true", ignoreCase = true)
    }

    fun getIsFrameReceiveInformation(): Boolean {
        return AppPreferenceFragment.isDeveloperModeAllowed() &&
                getBoolean(R.string.RK_SETTING_BOOL_DEVELOPMENT_FRAME_RECEIVE_INFORMATION, false)
    }

    fun getIsImageRatioFitToScreen(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_IMAGE_RATIO_FIT_TO_SCREEN, false)
    }

    fun getIsLowDataMode(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_LOW_DATA, false)
    }

    fun getIsPasswordLockEnabled(): Boolean {
        val result = AssetReader.decrypt(getString(R.string.RK_SETTING_ENCRYPT_DATA_BOOL_PASSWORD_LOCK, ""))
        return result.isNotEmpty() && result.contentEquals("true", ignoreCase = true)
    }

    fun getIsPushEnabled(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_PUSH, true)
    }

    fun getIsReportCrashToDeveloper(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_DEVELOPMENT_REPORT_CRASH_TO_DEVELOPER, false)
    }

    fun getIsSearchAudioEnabled(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_SEARCH_AUDIO_ENABLE, false)
    }

    fun getIsShowFenInformation(): Boolean {
        return AppPreferenceFragment.isDeveloperModeAllowed() &&
                getBoolean(R.string.RK_SETTING_BOOL_DEVELOPMENT_SHOW_FEN_INFORMATION, false)
    }

    fun getIsUnlockPushFunction(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_UNLOCK_PUSH_FUNCTION, false)
    }

    fun getIsUnlockTfaFunction(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_UNLOCK_TFA_FUNCTION, false)
    }

    fun getIsWifiOnly(): Boolean {
        return getBoolean(R.string.RK_SETTING_BOOL_WIFI_ONLY, false)
    }

    fun getPasswordPhrase(): String {
        // Returned decrypted. The setter encrypts before saving.
        return AssetReader.decrypt(getString(R.string.RK_SETTING_ENCRYPT_DATA_STRING_PASSWORD_PHRASE, ""))
    }

    fun getPushAddress(): String {
        return getString(R.string.RK_SETTING_STRING_PUSH_ADDRESS_VALUE, AppConfig.pushAddress)
    }

    fun getPushPort(): String {
        return getString(R.string.RK_SETTING_STRING_PUSH_PORT, AppConfig.pushPort)
    }

    fun getPushToken(): String {
        return AssetReader.decrypt(getString(R.string.RK_SETTING_ENCRYPT_DATA_STRING_PUSH_TOKEN, ""))
    }

    fun getTimeFormat(): Int {
        return getString(R.string.RK_SETTING_STRING_TIME_FORMAT, "0").toInt()
    }

    fun nextPrimaryKey(): Int {
        // The stored counter starts at 0, so the first call returns 1. If it holds 41, the call
        // stores and returns 42.
        val next = getInt(R.string.RK_SETTING_INT_LAST_PRIMARY_KEY, 0) + 1
        saveInt(R.string.RK_SETTING_INT_LAST_PRIMARY_KEY, next)

        return next
    }

    fun setDatabaseMigrated(value: Boolean) {
        saveBoolean(R.string.RK_SETTING_BOOL_CHECK_DATABASE_MIGRATED, value)
    }

    fun setFenAddress(address: String) {
        saveString(R.string.RK_SETTING_STRING_FEN_ADDRESS_VALUE, address)
        // Along with the address, a list index is saved as a string: "0" for
        // AppConfig.fenAddressGlobal, "1" for AppConfig.defaultFenAddressKor, and "2" for any
        // other address. setPushAddress follows the same rule with the push constants.
        val indexString = if (address == AppConfig.fenAddressGlobal) {
            "0"
        } else {
            if (address == AppConfig.defaultFenAddressKor) {
                "1"
            } else {
                "2"
            }
        }
        saveString(R.string.RK_SETTING_STRING_FEN_ADDRESS_LIST_INDEX, indexString)
    }

    fun setFingerprintUnlock(value: Boolean) {
        saveString(R.string.RK_SETTING_ENCRYPT_DATA_BOOL_FINGERPRINT_UNLOCK, AssetReader.encrypt(value.toString()))
    }

    fun setGoogleSheetIdToSync(googleSheetId: String) {
        saveString(R.string.RK_SETTING_STRING_DEVELOPMENT_GOOGLE_SHEET_ID_TO_SYNC, googleSheetId)
    }

    fun setHeatmapAlpha(value: Float) {
        saveFloat(R.string.RK_SETTING_FLOAT_HEATMAP_ALPHA, value)
    }

    fun setIcmServerAddress(address: String) {
        saveString(R.string.RK_SETTING_STRING_DEVELOPMENT_ICM_SERVER_ADDRESS, address)
    }

    fun setImageRatioFitToScreen(value: Boolean) {
        saveBoolean(R.string.RK_SETTING_BOOL_IMAGE_RATIO_FIT_TO_SCREEN, value)
    }

    fun setLastPushId(id: Long) {
        saveLong(R.string.RK_SETTING_DATA_LONG_LAST_PUSH_ID, id)
    }

    fun setPasswordLock(value: Boolean) {
        saveString(R.string.RK_SETTING_ENCRYPT_DATA_BOOL_PASSWORD_LOCK, AssetReader.encrypt(value.toString()))
    }

    fun setPasswordPhrase(value: String) {
        saveString(R.string.RK_SETTING_ENCRYPT_DATA_STRING_PASSWORD_PHRASE, AssetReader.encrypt(value))
    }

    fun setPushPort(port: String) {
        saveString(R.string.RK_SETTING_STRING_PUSH_PORT, port)
    }

    fun setPushAddress(address: String) {
        saveString(R.string.RK_SETTING_STRING_PUSH_ADDRESS_VALUE, address)
        val indexString = if (address == AppConfig.pushAddressGlobal) {
            "0"
        } else {
            if (address == AppConfig.defaultPushAddressKor) {
                "1"
            } else {
                "2"
            }
        }
        saveString(R.string.RK_SETTING_STRING_PUSH_ADDRESS_LIST_INDEX, indexString)
    }

    fun setPushToken(token: String) {
        saveString(R.string.RK_SETTING_ENCRYPT_DATA_STRING_PUSH_TOKEN, AssetReader.encrypt(token))
    }

    fun setSearchAudioEnabled(value: Boolean) {
        saveBoolean(R.string.RK_SETTING_BOOL_SEARCH_AUDIO_ENABLE, value)
    }

    fun setTfaDeviceName(name: String) {
        saveString(R.string.RK_SETTING_DATA_STRING_TFA_DEVICE_NAME, name)
    }

    fun setUuid(uuid: String) {
        // An empty argument does not clear the stored value. It calls getOrCreateUuid, which
        // creates one from ANDROID_ID only when none is stored yet.
        if (uuid.isEmpty()) {
            getOrCreateUuid()
        } else {
            saveString(R.string.RK_SETTING_ENCRYPT_DATA_STRING_UUID, AssetReader.encrypt(uuid))
        }
    }

    fun enableUnlockPush() {
        saveBoolean(R.string.RK_SETTING_BOOL_UNLOCK_PUSH_FUNCTION, true)
    }

    fun enableUnlockTfa() {
        saveBoolean(R.string.RK_SETTING_BOOL_UNLOCK_TFA_FUNCTION, true)
    }

    // Property and is-forms of the accessors above, as their callers write them.
    val instance: AppSettings get() = this
    val deviceName: String @JvmName("deviceNameValue") get() = getDeviceName()
    val orCreateUuid: String @JvmName("orCreateUuidValue") get() = getOrCreateUuid()
    val fenAddress: String @JvmName("fenAddressValue") get() = getFenAddress()
    val fenPort: Int @JvmName("fenPortValue") get() = getFenPort()
    val pushPort: String @JvmName("pushPortValue") get() = getPushPort()
    var pushAddress: String
        @JvmName("pushAddressValue") get() = getPushAddress()
        @JvmName("pushAddressValue") set(value) = setPushAddress(value)
    var googleSheetIdToSync: String
        @JvmName("googleSheetIdToSyncValue") get() = getGoogleSheetIdToSync()
        @JvmName("googleSheetIdToSyncValue") set(value) = setGoogleSheetIdToSync(value)
    var isSearchAudioEnabled: Boolean
        get() = getIsSearchAudioEnabled()
        @JvmName("searchAudioEnabledValue") set(value) = setSearchAudioEnabled(value)
    val isFrameReceiveInformation: Boolean get() = getIsFrameReceiveInformation()
    val isPasswordLockEnabled: Boolean @JvmName("passwordLockEnabledValue") get() = getIsPasswordLockEnabled()
    /**
     * Kotlin lets a property and a function share a name. The property's getter is renamed on the
     * JVM, so this function can keep the name isPasswordLockEnabled().
     */
    fun isPasswordLockEnabled(): Boolean = getIsPasswordLockEnabled()
    val isDevelopmentSiteAddWithoutScan: Boolean @JvmName("developmentSiteAddWithoutScanValue") get() = getIsDevelopmentSiteAddWithoutScan()
    fun isDevelopmentSiteAddWithoutScan(): Boolean = getIsDevelopmentSiteAddWithoutScan()
    fun isPushEnabled(): Boolean = getIsPushEnabled()

    /**
     * An empty string means the package has not been read yet. Both caches live only in memory and
     * are filled again after the process restarts.
     */
    private var cachedVersionName: String = ""
    private var cachedVersionCode: String = ""
}
