/*
 * Tests two-factor registration: TFAListActivity lists sites flagged as unity devices that support
 * 2FA, lets the user rename this phone, and registers, verifies or unregisters each site, storing
 * the outcome in the Room database and showing refusals as toasts. A separate test drives
 * TFAAuthenticator's result and disconnection callbacks directly to check which message each
 * refusal reason yields, and the last test runs the same flow from SiteDetailActivity. Because
 * answers arrive from other threads, settle alternates main-looper idles with real sleeps, and
 * rows are laid out by hand before they are read.
 */
package com.zennenor.android.rasmobile.tfa

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import analytics.AppSettings
import app.connection.ConnectionState
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.detail.SiteDetailActivity
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AndroidHost
import standin.FakeRecorders

@RunWith(RobolectricTestRunner::class)
class TFAListActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
        ShadowToast.reset()
    }

    @After
    fun tearDown() = closeRoomInstance(SiteInfoDataBase::class.java)

    private fun settle() {
        // Ten rounds of running due main-looper work plus a 100 ms real sleep, then a final idle
        // so anything posted during the last sleep also runs.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * isUnityDevice and isSupportTFA are set so the site qualifies for the list; watch and admin
     * ports share one value, 8016 unless given.
     */
    private fun addSite(name: String, address: String, password: String, port: Int = 8016): SiteInfoData = runBlocking(Dispatchers.IO) {
        val site = SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = name, address = address,
            userId = "admin", password = password, watchPort = port, adminPort = port, isUnityDevice = true, isSupportTFA = true)
        SiteInfoDataBase.saveWithIndex(context, site)
        site
    }

    /**
     * Re-reads the site by key so assertions see what the screen saved, not the local copy; the !!
     * fails if the site has been removed.
     */
    private fun stored(site: SiteInfoData) = runBlocking(Dispatchers.IO) { SiteInfoDataBase.getSiteByKey(context, site.primaryKey)!! }

    private fun openList(): TFAListActivity {
        val activity = Robolectric.buildActivity(TFAListActivity::class.java, Intent(context, TFAListActivity::class.java)).setup().get()
        settle()
        return activity
    }

    private fun row(activity: TFAListActivity, position: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.tfaDeviceRecyclerView)
        // Measures and lays the list out at 1080 by 1920 so child views exist; getChildAt counts
        // laid-out children, which match positions only while every row fits.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.getChildAt(position)
    }

    /**
     * Counts the adapter's items, whether or not their rows are laid out.
     */
    private fun rowCount(activity: TFAListActivity) = activity.findViewById<RecyclerView>(R.id.tfaDeviceRecyclerView).adapter!!.itemCount

    private fun tap(view: View) {
        view.performClick()
        settle()
    }

    private fun confirm() = tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))

    /** Taps the item of the popup menu that shows [title]. */
    private fun tapMenuItem(title: Int) {
        // The popup menu is the last window added; its ListView is found by search and the item
        // whose text matches the title string is clicked through the list, as a touch would.
        val menu = WindowManagerGlobal.getInstance().windowViews.last()
        val list = findList(menu)!!
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == context.getString(title) }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        settle()
    }

    /**
     * Depth-first search that returns the first ListView found, or null.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun listShowsTheDeviceNameAndRegistersVerifiesAndDeletesEachSite() {
        val lobby = addSite("Lobby NVR", "nvr1.example.test", "admin1234")
        runBlocking(Dispatchers.IO) {
            SiteInfoDataBase.saveWithIndex(context, SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = "No 2FA"))
        }
        val activity = openList()
        // The site saved with only a name lacks the 2FA flags, so only Lobby is listed.
        assertEquals(1, rowCount(activity))
        assertEquals("Lobby NVR", row(activity, 0).findViewById<TextView>(R.id.tfaSiteNameTextView).text)

        // rename this phone: kept in the settings and shown
        tap(activity.findViewById(R.id.tfaDeviceNameLayout))
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.dialogInputText)!!.setText("Front desk phone")
        confirm()
        assertEquals("Front desk phone", AppSettings.instance.deviceName)
        assertEquals(context.getString(R.string.RS_DEVICE_NAME) + " : Front desk phone",
            activity.findViewById<TextView>(R.id.tfaDeviceNameText).text.toString())

        // register after the warning: the recorder keeps this phone, the site is marked and the row offers verification
        tap(row(activity, 0).findViewById(R.id.tfaRegistrationButton))
        confirm()
        assertTrue(stored(lobby).isTFARegistered)
        assertEquals(View.VISIBLE, row(activity, 0).findViewById<View>(R.id.tfaVerificationButton).visibility)

        // verify: the recorder knows this phone, nothing to report
        tap(row(activity, 0).findViewById(R.id.tfaVerificationButton))
        assertTrue(stored(lobby).isTFARegistered)
        // No toast at all, since setUp reset ShadowToast.
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        // delete from the row's menu: only the site's mark is cleared
        tap(row(activity, 0).findViewById(R.id.tfaEtcButton))
        tapMenuItem(R.string.RS_TFA_UNREGISTRATION)
        confirm()
        assertFalse(stored(lobby).isTFARegistered)
        assertEquals(View.VISIBLE, row(activity, 0).findViewById<View>(R.id.tfaRegistrationButton).visibility)
    }

    @Test
    fun failuresShowTheRecordersReasonAndMendTheMarks() {
        val lobby = addSite("Lobby NVR", "nvr1.example.test", "admin1234")
        val shop = addSite("Warehouse DVR", "dvr2.example.test", "dvr-pass", 9001)  // its recorder has no 2FA
        val wrong = addSite("Wrong password", "nvr1.example.test", "nope")
        // Lobby is marked registered before the list opens, so its row offers verification.
        runBlocking(Dispatchers.IO) { SiteInfoDataBase.saveData(context, stored(lobby).apply { isTFARegistered = true }) }
        val activity = openList()
        // Rows follow the order the sites were added: Lobby, Warehouse DVR, Wrong password.
        assertEquals(3, rowCount(activity))

        // verification by a phone the recorder doesn't know: the reason shows and the row offers registration again
        tap(row(activity, 0).findViewById(R.id.tfaVerificationButton))
        assertEquals(context.getString(R.string.RS_TFA_VERIFY_FAIL_NOT_REGISTERED_DEVICE), ShadowToast.getTextOfLatestToast())
        assertFalse(stored(lobby).isTFARegistered)
        assertEquals(View.VISIBLE, row(activity, 0).findViewById<View>(R.id.tfaRegistrationButton).visibility)

        // a login that fails ends with the disconnection
        tap(row(activity, 2).findViewById(R.id.tfaRegistrationButton))
        confirm()
        assertEquals(context.getString(R.string.RS_DISCONNECTED), ShadowToast.getTextOfLatestToast())
        assertFalse(stored(wrong).isTFARegistered)

        // a recorder without 2FA: the site loses its 2FA mark and leaves the list
        tap(row(activity, 1).findViewById(R.id.tfaRegistrationButton))
        confirm()
        assertEquals(context.getString(R.string.RS_TFA_FAIL_NOT_SUPPORT), ShadowToast.getTextOfLatestToast())
        assertFalse(stored(shop).isSupportTFA)
        // Clearing isSupportTFA removes the site from the list, leaving 2 rows.
        assertEquals(2, rowCount(activity))
    }

    @Test
    fun eachRefusalReasonHasItsMessage() {
        val messages = ArrayList<String>()
        // Collects only the message of each result, in order.
        val callback = object : TFAAuthenticator.ResultCallback {
            override fun onRegistrationResult(siteId: Int, result: Boolean, changed: Boolean, msg: String) { messages.add(msg) }
            override fun onVerificationResult(siteId: Int, result: Boolean, changed: Boolean, msg: String) { messages.add(msg) }
        }
        val authenticator = TFAAuthenticator()
        val fail = RpType.TwoFAResult.TWOFA_RESULT_FAIL
        // as the library answers a request: the result, then the disconnection
        authenticator.startRegistration(callback, -1)
        settle()
        messages.clear()
        for (reason in listOf(RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_DISABLED,
                RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_NOT_WAIT_FOR_REGISTER,
                RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_EXCEED_DEVICE_COUNT,
                RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_UNKNOWN)) {
            authenticator.onReceiveTFARegisterResult(0, false, fail, reason)
            settle()
            authenticator.onDisconnectedAdmin(0, RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT_VALUE)
        }
        authenticator.startVerification(callback, -1)
        settle()
        // Starting verification adds one message, which is dropped so the list holds just the
        // refusals.
        messages.removeAt(messages.size - 1)
        for (reason in listOf(RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_DISABLED,
                RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_NOT_WAIT_FOR_VERIFICATION)) {
            authenticator.onReceiveTFAVerificationResult(0, false, fail, reason)
            settle()
            authenticator.onDisconnectedAdmin(0, RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT_VALUE)
        }
        settle()
        // Six messages in order: four for registration, where the unknown reason gives RS_FAIL,
        // then two for verification.
        assertEquals(listOf(R.string.RS_TFA_DISABLED, R.string.RS_TFA_REGISTER_FAIL_NOT_WAIT_FOR_REGISTER,
            R.string.RS_TFA_REGISTER_FAIL_EXCEED_DEVICE_COUNT, R.string.RS_FAIL, R.string.RS_TFA_DISABLED,
            R.string.RS_TFA_VERIFY_FAIL_NOT_WAIT_FOR_VERIFICATION).map { if (it is Int) context.getString(it) else it }, messages)
    }

    @Test
    fun siteDetailRegistersVerifiesAndDeletes() {
        val lobby = addSite("Lobby NVR", "nvr1.example.test", "admin1234")
        // The site is registered with ConnectionState before the detail screen is built from an
        // intent with no extras.
        ConnectionState.setRegistered(lobby.primaryKey, lobby.name)
        val activity = Robolectric.buildActivity(SiteDetailActivity::class.java, Intent(context, SiteDetailActivity::class.java)).setup().get()
        settle()
        val register = activity.findViewById<View>(R.id.detailTFARegisterButton)
        val verify = activity.findViewById<View>(R.id.detailTFAVerifyButton)

        tap(register)
        confirm()
        assertTrue(stored(lobby).isTFARegistered)
        // After registration the detail screen shows its verify button.
        assertEquals(View.VISIBLE, verify.visibility)

        tap(verify)
        assertEquals(null, ShadowToast.getTextOfLatestToast())

        tap(activity.findViewById(R.id.detailETCButton))
        tapMenuItem(R.string.RS_TFA_UNREGISTRATION)
        confirm()
        assertFalse(stored(lobby).isTFARegistered)
        assertEquals(View.VISIBLE, register.visibility)
    }
}
