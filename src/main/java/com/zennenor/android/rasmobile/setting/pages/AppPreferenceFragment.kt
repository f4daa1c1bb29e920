package com.zennenor.android.rasmobile.setting.pages

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.binding.SingleTextInputDialogBinding
import app.push.PushController
import app.settings.AppConfig
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.setting.SettingActivity
import com.zennenor.android.redx.common.RjCore
import analytics.AppSettings

class AppPreferenceFragment : PreferenceFragmentCompat() {

    /**
     * Held in the companion so an unlock outlives a single fragment instance and is applied again
     * when onStart rebuilds the About rows; nothing here writes it to storage.
     */
    companion object {
        var developerMode = false
        private var googleSheetSyncEnabled = false

        /**
         * Plain read of developerMode, which also stays writable from outside because the field is
         * public.
         */
        fun isDeveloperModeAllowed() = developerMode
    }

    /**
     * Counts taps on the version row; onVersionTapped compares it before incrementing, so the
     * first tap sees 0.
     */
    private var tapStage = 0
    private var buildTapCount = 0
    private var copyrightTapCount = 0

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.app_main_preference, rootKey)

        // Either lookup may return null if the key is absent from the resource, hence the safe
        // calls below.
        val fenPreference = preferenceManager.findPreference<ListPreference>(getString(R.string.RK_SETTING_STRING_FEN_ADDRESS_LIST_INDEX))
        val pushPreference = findPreference<ListPreference>(getString(R.string.RK_SETTING_STRING_PUSH_ADDRESS_LIST_INDEX))

        // Fen Server
        if (!AppConfig.hasCustomFenAddress) {
            // Without a custom address the list offers only the global address and free input;
            // values 0 and 2 select those branches in the change listener set in onStart.
            fenPreference?.entries = arrayOf(AppConfig.fenAddressGlobal, getString(R.string.RS_INPUT_FROM_USER))
            fenPreference?.entryValues = arrayOf("0", "2")
        }

        // Push
        if (!AppConfig.hasCustomPushAddress) {
            pushPreference?.entries = arrayOf(AppConfig.pushAddressGlobal, getString(R.string.RS_INPUT_FROM_USER))
            pushPreference?.entryValues = arrayOf("0", "2")
        }

        // The Fen address list and its port are hidden together when Fen is unsupported or ICM is
        // enabled.
        if (!AppConfig.isFenSupported() || AppConfig.isIcmEnabled) {
            fenPreference?.isVisible = false
            preferenceManager.findPreference<EditTextPreference>(getString(R.string.RK_SETTING_STRING_FEN_PORT))?.isVisible = false
        }

        if (!AppConfig.isPushSupported || AppConfig.isIcmEnabled) {
            // Removes the whole parent group of the push list, so every row in that group
            // disappears, not just the list.
            preferenceScreen.removePreference(pushPreference?.parent)
        }

        val categoryVideoEnhancement = findPreference<PreferenceCategory>(getString(R.string.RK_SETTING_CATEGORY_VIDEO_ENHANCEMENT))
        val preferenceVideoRenderingMode = findPreference<SwitchPreferenceCompat>(getString(R.string.RK_SETTING_BOOL_VIDEO_RENDERING_PERFORMANCE_MODE))
        // Performance rendering mode is offered only on API 34 and newer; below that both the
        // category and the switch are hidden.
        val isApiForPerformanceMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
        categoryVideoEnhancement?.isVisible = isApiForPerformanceMode
        preferenceVideoRenderingMode?.isVisible = isApiForPerformanceMode

        // With ICM enabled, the password row is hidden and the entire group that holds data import
        // is removed.
        if (AppConfig.isIcmEnabled) {
            findPreference<Preference>(getString(R.string.RK_SETTING_FRAGMENT_PASSWORD))?.isVisible = false

            val parent = findPreference<Preference>(getString(R.string.RK_SETTING_DATA_IMPORT))?.parent
            preferenceScreen.removePreference(parent)
        }
    }

    /**
     * Because this runs on every start, summaries and listeners are re-attached each time the
     * screen becomes visible.
     */
    override fun onStart() {
        super.onStart()

        // ----------------------------------------
        // Fen Config setup

        val fenServerAddress = getString(R.string.RS_FEN_SERVER_ADDRESS).format(AppConfig.fenName)
        val fenPreference = preferenceManager.findPreference<ListPreference>(getString(R.string.RK_SETTING_STRING_FEN_ADDRESS_LIST_INDEX))

        // Address
        fenPreference?.summaryProvider = Preference.SummaryProvider<ListPreference> { preference ->
            AppSettings.fenAddress
        }

        fenPreference?.title = fenServerAddress
        fenPreference?.dialogTitle = fenServerAddress
        // Returning true lets the list store the chosen value; 0 writes the global address and 1
        // writes defaultFenAddressKor.
        fenPreference?.setOnPreferenceChangeListener { preference, newValue ->
            val result = when (newValue as String) {
                "0" -> {
                    AppSettings.setFenAddress(AppConfig.fenAddressGlobal)
                    true
                }

                "1" -> {
                    AppSettings.setFenAddress(AppConfig.defaultFenAddressKor)
                    true
                }

                else -> {
                    // Any other value, such as 2, is stored at once and opens a non-cancelable
                    // dialog prefilled with the current address; the address changes only on OK
                    // with non-blank text, otherwise the old address stays while the list shows
                    // the free-input entry.
                    MaterialAlertDialogBuilder(requireContext()).let { builder ->
                        val dialogBinding: SingleTextInputDialogBinding = SingleTextInputDialogBinding.inflate(layoutInflater).apply {
                            inputText.setText(AppSettings.fenAddress)
                        }
                        builder.setTitle(fenServerAddress)
                        builder.setView(dialogBinding.root)
                        builder.setCancelable(false)
                        builder.setPositiveButton(R.string.RS_OK) { _, _ ->
                            val input = dialogBinding.inputText.text.toString()
                            if (!input.isBlank()) {
                                AppSettings.setFenAddress(input)
                                // Reassigning the provider makes the row redraw its summary,
                                // because the address changed after the list value was already
                                // saved.
                                fenPreference.summaryProvider = Preference.SummaryProvider<ListPreference> { preference ->
                                    AppSettings.fenAddress
                                }
                            }
                        }
                        builder.show()
                    }
                    true
                }
            }
            result
        }

        // Port
        val fenServerPort = getString(R.string.RS_FEN_SERVER_PORT).format(AppConfig.fenName)
        val fenPortPreference = preferenceManager.findPreference<EditTextPreference>(getString(R.string.RK_SETTING_STRING_FEN_PORT))

        fenPortPreference?.title = fenServerPort
        fenPortPreference?.dialogTitle = fenServerPort
        // Returning false rejects the edit, so a blank or whitespace-only port is never saved; any
        // other text is accepted here without further checks.
        fenPortPreference?.setOnPreferenceChangeListener { _, newValue ->
            val port = newValue as String
            if (port.isBlank()) {
                Toast.makeText(activity, getString(R.string.RS_SCAN_ERROR_PORT_INPUT), Toast.LENGTH_SHORT).show()
            }
            !port.isBlank()
        }

        // ----------------------------------------
        // Video

        val lowDataMode = findPreference<SwitchPreferenceCompat>(getString(R.string.RK_SETTING_BOOL_LOW_DATA))
        // Each switch is applied to RjCore immediately, and returning true still lets the
        // preference persist the new state.
        lowDataMode?.setOnPreferenceChangeListener { _, newValue ->
            RjCore.getInstance().setLowDataMode(newValue as Boolean)
            true
        }

        val videoRenderingMode = findPreference<SwitchPreferenceCompat>(getString(R.string.RK_SETTING_BOOL_VIDEO_RENDERING_PERFORMANCE_MODE))
        videoRenderingMode?.setOnPreferenceChangeListener { _, newValue ->
            RjCore.getInstance().setSingleTexture(newValue as Boolean)
            true
        }

        // ----------------------------------------
        // Streaming

        val dualStreamPriority = findPreference<ListPreference>(getString(R.string.RK_SETTING_BOOL_DUAL_STREAM))
        // The list value arrives as a string; parseInt throws on a non-numeric value, so every
        // entry value of this list must be an integer.
        dualStreamPriority?.setOnPreferenceChangeListener { _, newValue ->
            RjCore.getInstance().setDualStreamPriority(Integer.parseInt(newValue as String))
            true
        }

        // ----------------------------------------
        // Audio

        val playAudioByPriorityMode = findPreference<SwitchPreferenceCompat>(getString(R.string.RK_SETTING_BOOL_AUDIO_PRIORITY_PLAY_MODE))
        playAudioByPriorityMode?.setOnPreferenceChangeListener { _, newValue ->
            RjCore.getInstance().setAudioPriorityPlayMode(newValue as Boolean)
            true
        }

        // ----------------------------------------
        // EXTRA SETTINGS

        val autoDisconnectPreference = findPreference<ListPreference>(getString(R.string.RK_SETTING_STRING_AUTO_DISCONNECT))
        // An entry labelled X renders as [X], with the auto-disconnect description on the next
        // line.
        autoDisconnectPreference?.summaryProvider = Preference.SummaryProvider<ListPreference> { preference ->
            "[${preference.entry}]\n${getString(R.string.RS_AUTO_DISCONNECT_DESCRIPTION)}"
        }

        // ----------------------------------------
        // Password

        val passwordPreference = findPreference<Preference>(getString(R.string.RK_SETTING_FRAGMENT_PASSWORD))
        // The provider reads isPasswordLockEnabled each time the summary is requested, so it
        // reflects changes made on the password page.
        passwordPreference?.summaryProvider = Preference.SummaryProvider<Preference> { preference ->
            getString(
                if (AppSettings.isPasswordLockEnabled) {
                    R.string.RS_ENABLED
                } else {
                    R.string.RS_DISABLED
                }
            )
        }

        // ----------------------------------------
        // Push Notification

        val addressPushPreference = findPreference<Preference>(getString(R.string.RK_SETTING_STRING_PUSH_ADDRESS_LIST_INDEX))
        val pushEnablePreference = findPreference<SwitchPreferenceCompat>(getString(R.string.RK_SETTING_BOOL_PUSH))
        val pushSupported = AppConfig.isPushSupported

        pushEnablePreference?.isVisible = pushSupported

        addressPushPreference?.summaryProvider = Preference.SummaryProvider<Preference> { _ ->
            AppSettings.pushAddress
        }

        // Same 0, 1 and free-input scheme as the Fen list, but fixed choices go through
        // applyServerAddress, which does nothing when the address is unchanged.
        addressPushPreference?.setOnPreferenceChangeListener { _, newValue ->
            val result = when (newValue as String) {
                "0" -> {
                    applyServerAddress(AppSettings.pushAddress, AppConfig.pushAddressGlobal)
                    true
                }

                "1" -> {
                    applyServerAddress(AppSettings.pushAddress, AppConfig.defaultPushAddressKor)
                    true
                }

                else -> {
                    MaterialAlertDialogBuilder(requireContext()).let { builder ->
                        val originAddress = AppSettings.pushAddress
                        val dialogBinding: SingleTextInputDialogBinding = SingleTextInputDialogBinding.inflate(layoutInflater).apply {
                            inputText.setText(AppSettings.pushAddress)
                        }
                        builder.setTitle(R.string.RS_PUSH_SERVER_ADDRESS)
                        builder.setView(dialogBinding.root)
                        builder.setCancelable(false)
                        builder.setPositiveButton(R.string.RS_OK) { _, _ ->
                            val input = dialogBinding.inputText.text.toString()
                            if (!input.isBlank()) {
                                applyServerAddress(originAddress, input)
                                addressPushPreference.summaryProvider = Preference.SummaryProvider<Preference> { _ ->
                                    AppSettings.pushAddress
                                }
                            }
                        }
                        builder.show()
                    }
                    true
                }
            }
            result
        }

        // ----------------------------------------
        // ABOUT TAB

        val appVersionName = AppSettings.getAppVersionName()
        // For example, version code 123 with build date D gives the summary 123 (D).
        val appBuildInfo = "${AppSettings.getAppVersionCode()} (${AppSettings.getBuildDate()})"

        // Development Mode
        val developmentPreference = findPreference<Preference>(getString(R.string.RK_SETTING_FRAGMENT_DEVELOPMENT))
        // This code only shows these rows; the XML decides their initial visibility, and once
        // unlocked they are shown again on every start.
        if (developerMode) {
            developmentPreference?.isVisible = true
        }

        val googleSheetSyncPreference = findPreference<Preference>(getString(R.string.RK_SETTING_FRAGMENT_GOOGLE_SHEET_SYNC))
        if (googleSheetSyncEnabled) {
            googleSheetSyncPreference?.isVisible = true
        }

        // Version
        val versionPreference = findPreference<Preference>(getString(R.string.RK_SETTING_NONE_VERSION))
        versionPreference?.summary = appVersionName
        versionPreference?.setOnPreferenceClickListener {
            onVersionTapped(developmentPreference, googleSheetSyncPreference, it)
        }

        // Build
        val buildPreference = findPreference<Preference>(getString(R.string.RK_SETTING_NONE_BUILD))
        buildPreference?.summary = appBuildInfo
        buildPreference?.setOnPreferenceClickListener {
            buildTapCount++
            true
        }

        // Copyright
        val copyrightPreference = findPreference<Preference>(getString(R.string.RK_SETTING_COPYRIGHT))
        copyrightPreference?.setOnPreferenceClickListener {
            copyrightTapCount++
            true
        }

        // Support Web Page
        val webPageLinkPreference = findPreference<Preference>(getString(R.string.RK_SETTING_LINK_WEB_PAGE))
        // The web page row is hidden whenever supportMail is blank.
        if (AppConfig.supportMail.isBlank()) {
            webPageLinkPreference?.isVisible = false
        }

        // License
        val licensePreference = findPreference<Preference>(getString(R.string.RK_SETTING_ACTIVITY_LICENSE))
        // Assigning an intent makes the preference launch that activity by itself when clicked, so
        // no click listener is needed.
        val licenseIntent = Intent(context, SettingLicenseActivity::class.java)
        licensePreference?.intent = licenseIntent

        // EULA
        val eulaPreference = findPreference<Preference>(getString(R.string.RK_SETTING_ACTIVITY_EULA))
        val eulaIntent = Intent(context, SettingEULAActivity::class.java)
        eulaPreference?.intent = eulaIntent

        // Data Import / Export
        val exportMimeType = AppConfig.exportMimeType

        val importPreference = findPreference<Preference>(getString(R.string.RK_SETTING_DATA_IMPORT))
        // The activity starts the chooser, so the result with request code 200 is delivered to the
        // hosting activity, not to this fragment.
        importPreference?.setOnPreferenceClickListener {
            val intent = Intent().setType(exportMimeType).setAction(Intent.ACTION_GET_CONTENT)
            activity?.startActivityForResult(Intent.createChooser(intent, "Select an exported file."), 200)

            true
        }

        val exportPreference = findPreference<Preference>(getString(R.string.RK_SETTING_DATA_EXPORT))
        // The host must be SettingActivity; the cast throws otherwise.
        exportPreference?.setOnPreferenceClickListener {
            (activity as SettingActivity).exportMobileData()

            true
        }
    }

    /**
     * Runs only when the address actually differs. The first update request is issued while
     * AppSettings still holds the old address; after the new address is stored and the client is
     * reconfigured, the second request is issued.
     */
    private fun applyServerAddress(originAddress: String, updateAddress: String) {
        if (originAddress != updateAddress) {
            PushController.Request.updateAll(EmptyStatusCallbackFirst())
            AppSettings.pushAddress = updateAddress
            PushController.Client.reconfigure()
            PushController.Request.requestUpdateAll(EmptyStatusCallbackSecond())
        }
    }

    private fun onVersionTapped(
        developmentPreference: Preference?,
        googleSheetSyncPreference: Preference?,
        versionPreference: Preference?
    ): Boolean {
        if (tapStage == 1 && buildTapCount == 3 && copyrightTapCount == 5) {
            developmentPreference?.isVisible = true
            developerMode = true
            // Runs at most once per fragment instance, since tapStage equals 1 only once.
            AppSettings.clearDevelopmentOptions()
        }

        if (tapStage == 5 && buildTapCount == 5) {
            googleSheetSyncPreference?.isVisible = true
            googleSheetSyncEnabled = true
        }

        tapStage++

        return true
    }
}
