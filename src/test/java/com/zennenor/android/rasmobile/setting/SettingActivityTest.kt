/*
 * Drives the settings screen under Robolectric: each test builds SettingActivity, looks up
 * preferences on whichever PreferenceFragmentCompat fills settingFrameLayout at that moment, acts
 * on them as their dialogs or taps would, and checks the values in AppSettings and the entries or
 * pages that follow. Any step that shows a dialog or swaps a page is followed by idling the main
 * looper, because that work is posted rather than run at once. setUp clears developer mode and the
 * resumed flag so every test begins with hidden development entries and no lock-screen launch. The
 * helpers are extensions on SettingActivity, so after navigation they always search the current
 * page, never a fragment captured earlier.
 */
package com.zennenor.android.rasmobile.setting

import android.content.DialogInterface
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import analytics.AppSettings
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.password.PasswordActivity
import com.zennenor.android.rasmobile.setting.pages.AppPreferenceFragment
import com.zennenor.android.rasmobile.setting.pages.SettingDevelopmentFragment
import com.zennenor.android.rasmobile.setting.pages.SettingGoogleSheetFragment
import com.zennenor.android.rasmobile.setting.pages.SettingLicenseActivity
import com.zennenor.android.rasmobile.setting.pages.SettingPasswordFragment
import com.zennenor.android.rasmobile.util.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import standin.AndroidHost
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        // developerMode lives on AppPreferenceFragment itself, not on an activity, so a value set
        // by an earlier test would still be in force; the first test shows it also gates
        // isDevelopmentSiteAddWithoutScan.
        AppPreferenceFragment.developerMode = false
        App.setResumed(false)
    }

    /**
     * Pulls the Robolectric shadow of the application's BiometricManager so a test can decide
     * whether biometric authentication is possible before the password page reads it.
     */
    private fun biometrics(): ShadowBiometricManager =
        Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))

    /**
     * Moves the main looper clock forward by ms (300 by default) and runs everything due by then,
     * which lets delayed posts such as dialog shows and fragment transactions finish.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setup() runs create, start and resume; the idle afterwards lets work posted during startup
     * finish before any preference is read.
     */
    private fun openSettings(): SettingActivity = Robolectric.buildActivity(SettingActivity::class.java).setup().get().also { idle() }

    /**
     * Casts whatever fragment currently sits in settingFrameLayout, so after a page change it
     * returns the new page; a fragment of another kind fails the cast.
     */
    private fun SettingActivity.page(): PreferenceFragmentCompat =
        supportFragmentManager.findFragmentById(R.id.settingFrameLayout) as PreferenceFragmentCompat

    /**
     * key is a string resource id turned into the preference key; the !! fails the test with a
     * NullPointerException when the current page has no such preference, so call it only after
     * navigation has settled.
     */
    private fun <T : Preference> SettingActivity.pref(key: Int): T = page().findPreference(getString(key))!!

    // what a list or text preference's dialog does with the choice
    private fun ListPreference.choose(value: String) { if (callChangeListener(value)) this.value = value }
    /**
     * A listener that returns false leaves the stored text unchanged, just as a rejected dialog
     * entry would.
     */
    private fun EditTextPreference.enter(value: String) { if (callChangeListener(value)) text = value }

    /**
     * Idles first so the dialog posted by the previous step exists, types into its dialogInputText
     * field, presses the given button (positive unless told otherwise), then idles again so the
     * next dialog or the stored setting is in place; it expects the latest dialog to be an
     * AlertDialog with that field.
     */
    private fun answerDialog(text: String, button: Int = DialogInterface.BUTTON_POSITIVE) {
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.dialogInputText)!!.setText(text)
        dialog.getButton(button).performClick()
        idle()
    }

    /**
     * Gives the message text of the latest dialog, or null when that dialog has no message view.
     */
    private fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun preferencesWriteTheirSettingsAndTheTapsOpenTheDevelopmentAndSheetPages() {
        val activity = openSettings()
        assertEquals("1.0.0", activity.pref<Preference>(R.string.RK_SETTING_NONE_VERSION).summary)

        // FEN server: the default port, then an address entered by hand and another port
        assertEquals(10088, AppSettings.getFenPort())
        val fen = activity.pref<ListPreference>(R.string.RK_SETTING_STRING_FEN_ADDRESS_LIST_INDEX)
        fen.choose("2")
        answerDialog("fen.test.example")
        assertEquals("fen.test.example", AppSettings.fenAddress)
        // Option "2" of the FEN list opens an input dialog; the hand-entered address becomes both
        // the stored address and the entry's summary.
        assertEquals("fen.test.example", fen.summary)
        val port = activity.pref<EditTextPreference>(R.string.RK_SETTING_STRING_FEN_PORT)
        // A blank port entry leaves getFenPort at 10088, the value it had before.
        port.enter(" ")
        assertEquals(10088, AppSettings.getFenPort())
        port.enter("10100")
        assertEquals(10100, AppSettings.getFenPort())

        // push server, streaming and display
        activity.pref<ListPreference>(R.string.RK_SETTING_STRING_PUSH_ADDRESS_LIST_INDEX).choose("2")
        answerDialog("localhost")
        assertEquals("localhost", AppSettings.pushAddress)
        activity.pref<ListPreference>(R.string.RK_SETTING_BOOL_DUAL_STREAM).choose("2")
        // The chosen list value is the string "2", and AppSettings hands it back as the int 2.
        assertEquals(2, AppSettings.getDualStream())
        // Clicking a TwoStatePreference flips it, so low-data mode goes from off to on.
        activity.pref<TwoStatePreference>(R.string.RK_SETTING_BOOL_LOW_DATA).performClick()
        assertTrue(AppSettings.getIsLowDataMode())
        activity.pref<ListPreference>(R.string.RK_SETTING_STRING_TIME_FORMAT).choose("2")
        assertEquals(2, AppSettings.getTimeFormat())

        // version once, build 3 times, copyright 5 times, version again: the development page
        val version = activity.pref<Preference>(R.string.RK_SETTING_NONE_VERSION)
        val build = activity.pref<Preference>(R.string.RK_SETTING_NONE_BUILD)
        val copyright = activity.pref<Preference>(R.string.RK_SETTING_COPYRIGHT)
        val development = activity.pref<Preference>(R.string.RK_SETTING_FRAGMENT_DEVELOPMENT)
        val sheet = activity.pref<Preference>(R.string.RK_SETTING_FRAGMENT_GOOGLE_SHEET_SYNC)
        version.performClick()
        repeat(3) { build.performClick() }
        repeat(5) { copyright.performClick() }
        assertFalse(development.isVisible)
        version.performClick()
        assertTrue(development.isVisible)
        // then build 5 times in all and the version up to its sixth tap: the sheet page
        repeat(2) { build.performClick() }
        repeat(3) { version.performClick() }
        // Version has now been tapped five times (1 + 1 + 3) and build five times (3 + 2); the
        // sheet entry stays hidden until the sixth version tap.
        assertFalse(sheet.isVisible)
        version.performClick()
        assertTrue(sheet.isVisible)

        development.performClick()
        // The tap replaces the page through a fragment transaction, which has only finished after
        // the idle.
        idle()
        assertTrue(activity.page() is SettingDevelopmentFragment)
        assertFalse(AppSettings.isDevelopmentSiteAddWithoutScan())
        activity.pref<TwoStatePreference>(R.string.RK_SETTING_BOOL_DEVELOPMENT_SITE_ADD_WITHOUT_SCAN).performClick()
        activity.pref<EditTextPreference>(R.string.RK_SETTING_STRING_DEVELOPMENT_ICM_SERVER_ADDRESS).enter("https://icm.test.example/")
        assertTrue(AppSettings.isDevelopmentSiteAddWithoutScan())
        assertEquals("https://icm.test.example/", AppSettings.getIcmServerAddress())
        // With developer mode cleared, isDevelopmentSiteAddWithoutScan reads false although the
        // toggle was switched on, so that setting counts only while developer mode is on.
        AppPreferenceFragment.developerMode = false
        assertFalse(AppSettings.isDevelopmentSiteAddWithoutScan())

        // Back returns to the main page; the sheet entry is looked up again because pref() now
        // searches that page.
        activity.onBackNavigate()
        idle()
        activity.pref<Preference>(R.string.RK_SETTING_FRAGMENT_GOOGLE_SHEET_SYNC).performClick()
        idle()
        assertTrue(activity.page() is SettingGoogleSheetFragment)
        activity.pref<EditTextPreference>(R.string.RK_SETTING_STRING_DEVELOPMENT_GOOGLE_SHEET_ID_TO_SYNC).enter("1AbCdEf")
        assertEquals("1AbCdEf", AppSettings.googleSheetIdToSync)
        activity.pref<Preference>(R.string.RK_SETTING_ACTION_GOOGLE_SHEET_SIGN_IN).performClick()
        // Sign-in is started for a result with request code 300, which is how the test recognises
        // it.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(300, signIn.requestCode)
    }

    @Test
    fun licencePagesShowTheirDocuments() {
        val activity = openSettings()
        // The licence entry starts SettingLicenseActivity; building that activity with the same
        // intent shows which asset its WebView loads.
        activity.pref<Preference>(R.string.RK_SETTING_ACTIVITY_LICENSE).performClick()
        val license = shadowOf(activity).nextStartedActivity
        assertEquals(SettingLicenseActivity::class.java.name, license.component!!.className)
        val page = Robolectric.buildActivity(SettingLicenseActivity::class.java, license).setup().get()
        assertEquals("file:///android_asset/open_source_licenses.html",
            shadowOf(page.findViewById<WebView>(R.id.settingLicenseWebView)).lastLoadedUrl)

        activity.pref<Preference>(R.string.RK_SETTING_ACTIVITY_EULA).performClick()
        val eula = shadowOf(activity).nextStartedActivity
        // The EULA intent's class is loaded by name, so the test does not assume which activity
        // shows it, only that its settingLicenseWebView loads the EULA asset.
        val eulaPage = Robolectric.buildActivity(Class.forName(eula.component!!.className) as Class<android.app.Activity>, eula).setup().get()
        assertEquals("file:///android_asset/eula.html",
            shadowOf(eulaPage.findViewById<WebView>(R.id.settingLicenseWebView)).lastLoadedUrl)
    }

    @Test
    fun passwordLockTakesAValidPasswordTwiceAndTheCurrentOneToChangeOrTurnOff() {
        // Biometrics are switched off before the activity starts, so the fingerprint entry must
        // stay hidden.
        biometrics().setCanAuthenticate(false)
        val activity = openSettings()
        activity.pref<Preference>(R.string.RK_SETTING_FRAGMENT_PASSWORD).performClick()
        idle()
        assertTrue(activity.page() is SettingPasswordFragment)
        val lock = activity.pref<TwoStatePreference>(R.string.RK_SETTING_BOOL_PASSWORD_LOCK)
        val fingerprint = activity.pref<Preference>(R.string.RK_SETTING_BOOL_PASSWORD_FINGERPRINT)
        val change = activity.pref<Preference>(R.string.RK_SETTING_BOOL_PASSWORD_RESET)
        // While the lock is off, the change entry is hidden.
        assertFalse(change.isVisible)

        // at least 4 characters, no spaces, twice alike
        lock.performClick()
        // A password containing a space is refused with the space message, and the dialog stays
        // open for another try.
        answerDialog("ab c")
        assertEquals("비밀번호에 공백은 들어갈 수 없습니다.", dialogMessage())
        // Three characters are refused; the length message is filled in with 4, the minimum
        // length.
        answerDialog("abc")
        assertEquals(activity.getString(R.string.RS_PASSWORD_LENGTH_LIMIT_DESCRIPTION).format(4), dialogMessage())
        answerDialog("abcd")
        answerDialog("abce")
        // Two entries that differ are refused with the mismatch message and the lock stays off.
        assertEquals(activity.getString(R.string.RS_PASSWORD_DO_NOT_MATCH_DESCRIPTION), dialogMessage())
        assertFalse(AppSettings.isPasswordLockEnabled())
        // After the mismatch, the next answer is checked against the first entry "abcd", not
        // treated as a new first entry, so matching it turns the lock on.
        answerDialog("abcd")
        assertTrue(AppSettings.isPasswordLockEnabled())
        assertTrue(lock.isChecked)
        assertEquals("abcd", AppSettings.getPasswordPhrase())
        assertTrue(change.isVisible)
        // no biometrics on this phone: no fingerprint unlock
        assertFalse(fingerprint.isVisible)

        // changing it needs the current one
        change.performClick()
        // Changing first asks for the current password; "wxyz" is refused, then "abcd" passes and
        // the new one is entered twice.
        answerDialog("wxyz")
        assertEquals(activity.getString(R.string.RS_PASSWORD_DO_NOT_MATCH_DESCRIPTION), dialogMessage())
        answerDialog("abcd")
        answerDialog("wxyz")
        answerDialog("wxyz")
        assertEquals("wxyz", AppSettings.getPasswordPhrase())

        // the lock screen then asks for it when the app comes back
        App.setResumed(true)
        Robolectric.buildActivity(SettingActivity::class.java).setup()
        idle()
        val lockIntent = shadowOf(activity.application).nextStartedActivity
        assertEquals(PasswordActivity::class.java.name, lockIntent.component!!.className)
        val lockScreen = Robolectric.buildActivity(PasswordActivity::class.java, lockIntent).setup().get()
        // The lock screen checks its field as text changes, with no button press: the old password
        // leaves it open, while the current one finishes it and clears the resumed flag.
        lockScreen.findViewById<EditText>(R.id.passcodeEditText).setText("abcd")
        assertFalse(lockScreen.isFinishing)
        lockScreen.findViewById<EditText>(R.id.passcodeEditText).setText("wxyz")
        assertTrue(lockScreen.isFinishing)
        assertFalse(App.isResumed())

        // turning it off needs the current one too
        lock.performClick()
        // Turning the lock off asks for the current password: the old "abcd" keeps it on, while
        // "wxyz" turns it off, unchecks it and hides the change entry.
        answerDialog("abcd")
        assertTrue(AppSettings.isPasswordLockEnabled())
        answerDialog("wxyz")
        assertFalse(AppSettings.isPasswordLockEnabled())
        assertFalse(lock.isChecked)
        assertFalse(change.isVisible)
    }

    @Test
    fun fingerprintUnlockIsOfferedWhereBiometricsAre() {
        biometrics().setCanAuthenticate(true)
        // Password and lock are stored before the activity opens, so the password page starts with
        // the lock already on.
        AppSettings.setPasswordPhrase("abcd")
        AppSettings.setPasswordLock(true)
        val activity = openSettings()
        activity.pref<Preference>(R.string.RK_SETTING_FRAGMENT_PASSWORD).performClick()
        idle()
        assertTrue(activity.pref<Preference>(R.string.RK_SETTING_BOOL_PASSWORD_FINGERPRINT).isVisible)
    }
}
