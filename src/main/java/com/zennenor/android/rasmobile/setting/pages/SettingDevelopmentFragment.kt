package com.zennenor.android.rasmobile.setting.pages

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.zennenor.android.idismobileplus.R

/**
 * The development page (RK_SETTING_FRAGMENT_DEVELOPMENT): the development settings that AppSettings keeps,
 * which count while AppPreferenceFragment's developer mode is on.
 */
class SettingDevelopmentFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.app_development_preference, rootKey)
    }
}
