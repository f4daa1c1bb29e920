/*
 * Builds the Google-sheet settings page from its XML resource and makes its sign-in entry start
 * Google sign-in, asking for the user's email and read-only Sheets access.
 */
package com.zennenor.android.rasmobile.setting.pages

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.zennenor.android.idismobileplus.R

/**
 * The Google-sheet page (RK_SETTING_FRAGMENT_GOOGLE_SHEET_SYNC): the sheet to read, and the Google sign-in
 * whose result (request 300) SettingActivity turns into the sheet's import.
 */
class SettingGoogleSheetFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.app_google_sheet_preference, rootKey)

        // With the safe call, no listener is attached if the XML has no preference under this key.
        findPreference<Preference>(getString(R.string.RK_SETTING_ACTION_GOOGLE_SHEET_SIGN_IN))?.setOnPreferenceClickListener {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope("https://www.googleapis.com/auth/spreadsheets.readonly"))
                .build()
            // The intent is started from the hosting activity, so the result reaches the activity,
            // not this fragment; while detached, nothing is started.
            activity?.startActivityForResult(GoogleSignIn.getClient(requireActivity(), options).signInIntent, 300)
            // Returning true marks the click as handled.
            true
        }
    }
}
