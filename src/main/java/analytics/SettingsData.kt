package analytics

import androidx.annotation.Keep

/**
 * The contents of RAS5_SETTINGS.json (see SettingsFile).
 */
@Keep
data class SettingsData(
    var deviceName: String = "",
    var deviceId: String = ""
)
