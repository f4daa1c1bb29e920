/*
 * Keeps one SettingsData in memory, read from RAS5_SETTINGS.json with Gson when the object is
 * first used, and written back as JSON by save(). When the read returns an empty string, a new
 * SettingsData is created and the device id and name are filled in, each one saving the file.
 * getSettings returns that shared instance, so changes to it reach the file only after save() is
 * called.
 */
package analytics

import android.os.Build
import android.provider.Settings
import com.zennenor.android.rasmobile.util.App
import com.google.gson.Gson
import com.zennenor.android.rasmobile.util.AssetReader
import java.util.Locale

object SettingsFile  {

    private var settings: SettingsData = SettingsData()

    init {
        load()
    }

    private fun load() {
        val data = AssetReader.readFile("RAS5_SETTINGS.json")
        if (data.isEmpty()) {
            settings = SettingsData()

            getOrCreateDeviceId()
            getOrCreateDeviceName()
        } else {
            settings = Gson().fromJson(data, SettingsData::class.java)
        }
    }

    fun save() {
        val json = Gson().toJson(settings)
        AssetReader.writeFile("RAS5_SETTINGS.json", json, true)
    }

    fun getSettings(): SettingsData {
        return settings
    }

    fun getOrCreateDeviceName(): String {
        // The name follows the same manufacturer and model rule as AppSettings.getDeviceName, but
        // it is kept in the JSON file and not in preferences.
        if (settings.deviceName.isEmpty()) {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val name = if (model.contains(manufacturer)) {
                model.uppercase(Locale.US)
            } else {
                String.format(manufacturer + " " + model)
            }

            settings.deviceName = name.uppercase(Locale.US)
            save()
        }

        return settings.deviceName
    }

    fun getOrCreateDeviceId(): String {
        if (settings.deviceId.isEmpty()) {
            settings.deviceId = Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID)
            save()
        }

        return settings.deviceId
    }
}
