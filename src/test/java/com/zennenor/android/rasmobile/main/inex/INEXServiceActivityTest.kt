/*
 * Exercises the service console screen reached from a site's detail page. openConsole saves a
 * service site in Room, marks it registered in ConnectionState, taps the detail's connect button
 * and builds the console from the intent the detail started. The tests then read the visible list
 * texts by walking the view tree and tap row buttons. They check the started intents and request
 * codes, toasts, dialogs and what ConnectionState holds afterwards. Server messages are pushed
 * into RjServiceAdmin through FakeRecorders.post, and settle() drains the main looper between
 * steps.
 */
package com.zennenor.android.rasmobile.main.inex

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.connection.ConnectionState
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.rasmobile.main.detail.SiteDetailActivity
import com.zennenor.android.rasmobile.play.PlayActivity
import com.zennenor.android.redx.rp.RpServiceAdmin
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.service.RjServiceAdmin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.time.Duration

/** The iNEX service console, opened as the site detail's "iNEX connect" does, against the service of recorders.json. */
@RunWith(RobolectricTestRunner::class)
class INEXServiceActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by openConsole; the favourite check reads its primaryKey.
     */
    private lateinit var site: SiteInfoData

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
    }

    @After
    fun closeDatabase() = closeRoomInstance(SiteInfoDataBase::class.java)

    private fun settle() {
        // Eight rounds of 100 ms of main-looper time, each followed by 50 ms of real sleep, so
        // that background results can post back and then run.
        repeat(8) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
    }

    /** Saves the service's site with the given account, opens its detail as the site list does and taps "iNEX connect". */
    private fun openConsole(userId: String, password: String): INEXServiceActivity {
        site = runBlocking(Dispatchers.IO) {
            // The primary key is taken and the site saved inside one blocking IO call, so the site
            // is stored before the detail screen opens.
            SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), deviceType = 900, name = "HQ iNEX",
                address = "inex1.example.test", userId = userId, password = password, watchPort = 11001, isUnityDevice = true)
                .also { SiteInfoDataBase.saveWithIndex(app, it) }
        }
        // The detail activity is started with a bare intent, so the site it shows is the one
        // registered here.
        ConnectionState.setRegistered(site.primaryKey, site.name)
        val detail = Robolectric.buildActivity(SiteDetailActivity::class.java, Intent(app, SiteDetailActivity::class.java)).setup().get()
        detail.findViewById<View>(R.id.detailiNEXConnectButton).performClick()
        // The console is built from the exact intent the detail page started, as the system would
        // launch it.
        val activity = Robolectric.buildActivity(INEXServiceActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        settle()
        return activity
    }

    // the rows' and items' own texts, not the words under their buttons (which have no id)
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        // Depth-first over shown views only, so the texts come out in view order, which is the row
        // order in the list.
        if (v.isShown && v is TextView && v.id != View.NO_ID && v.text.isNotBlank()) out.add(v.text.toString())
        if (v.isShown && v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun list(v: View): RecyclerView? {
        // Skips the RecyclerView that backs a ViewPager2 (its adapter is a FragmentStateAdapter)
        // and returns the first shown list inside it.
        if (v is RecyclerView && v.isShown && v.adapter !is androidx.viewpager2.adapter.FragmentStateAdapter) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) list(v.getChildAt(i))?.let { return it }
        return null
    }

    private fun tap(activity: Activity, row: Int, button: Int) {
        // The row index counts laid-out child views, not adapter positions.
        list(activity.window.decorView)!!.getChildAt(row).findViewById<View>(button).performClick()
        settle()
    }

    @Test
    fun consoleListsFiltersKeepsFavouritesAndOpensLiveAndSearch() {
        val activity = openConsole("operator", "inex1234")
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.inexServiceTabLayout)
        assertEquals(listOf("Device (2)", "Layout (1)"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("Lobby NVR", "Parking camera"), texts(list(activity.window.decorView)!!))

        // the search text filters the list
        val search = activity.findViewById<TextView>(R.id.inexServiceSearchEditText)
        // "park" matches "Parking camera", so the filter ignores case.
        search.text = "park"
        settle()
        assertEquals(listOf("Parking camera"), texts(list(activity.window.decorView)!!))
        search.text = ""
        settle()

        // a favourite is kept under the service's site and comes first
        tap(activity, 1, R.id.inexDeviceFavoriteImage)
        assertTrue(runBlocking(Dispatchers.IO) {
            SiteInfoDataBase.isFavoriteDeviceGroup(app, site.primaryKey, "B1000000-00000002-0000-0000-00000000-00000002")
        })
        assertEquals(listOf("Parking camera", "Lobby NVR"), texts(list(activity.window.decorView)!!))

        // a device opens live on the service's streaming service
        tap(activity, 0, R.id.inexDeviceLiveButton)
        val live = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LiveActivity::class.java.name to 100, live.intent.component!!.className to live.requestCode)
        assertEquals("Parking camera", ConnectionState.getConnectionData().rootDevice.name)

        // a layout opens playback after choosing its recording service or device
        tabs.getTabAt(1)!!.select()
        settle()
        assertEquals(listOf("Front"), texts(list(activity.window.decorView)!!))
        tap(activity, 0, R.id.inexLayoutPlayButton)
        val chooser = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals(listOf("Recording service 1 : HQ recording", "Device 1 : Lobby NVR"), texts(chooser.listView))
        // The chooser lists recording services before devices; picking the first opens playback
        // with request code 110 and that service's GUID in ConnectionState.
        chooser.listView.performItemClick(chooser.listView.getChildAt(0), 0, 0)
        settle()
        val play = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PlayActivity::class.java.name to 110, play.intent.component!!.className to play.requestCode)
        assertEquals("A1000000-00000003-0000-0000-00000000-00000003", ConnectionState.getConnectionData().guid)

        // the service's new layout list shows, after the search was used and cleared
        FakeRecorders.post({ RjServiceAdmin.getInstance().onReceive(it) }, RpServiceAdmin.OnDeviceLayoutListMessage.newBuilder()
            .addRootLayouts(RpStruct.RootLayout.newBuilder().setGuidString("L-1").setName("Front"))
            .addRootLayouts(RpStruct.RootLayout.newBuilder().setGuidString("L-2").setName("Garage")).build())
        settle()
        assertEquals(listOf("Front", "Garage"), texts(list(activity.window.decorView)!!))

        // and a new device list shows filtered by the search text that stands
        tabs.getTabAt(0)!!.select()
        // The search text is set before the new device list arrives, and the list that arrives is
        // shown already filtered by it.
        search.text = "gar"
        settle()
        FakeRecorders.post({ RjServiceAdmin.getInstance().onReceive(it) }, RpServiceAdmin.OnDeviceLayoutListMessage.newBuilder()
            .addRootDevices(RpStruct.RootDevice.newBuilder().setGuidString("D-1").setName("Lobby NVR"))
            .addRootDevices(RpStruct.RootDevice.newBuilder().setGuidString("D-2").setName("Garage camera")).build())
        settle()
        assertEquals(listOf("Garage camera"), texts(list(activity.window.decorView)!!))
    }

    @Test
    fun userWithoutTheAuthorityGetsTheCodesMessage() {
        val activity = openConsole("viewer", "view1234")
        // This account lacks the authority, so the play button only shows a toast and starts
        // nothing.
        tap(activity, 0, R.id.inexDevicePlayButton)
        assertEquals(app.getString(R.string.RS_NO_AUTHORITY), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun otpButtonOpensTheServicesAddressWithTheSitesAccount() {
        val activity = openConsole("operator", "inex1234")
        activity.findViewById<View>(R.id.inexOtpRequestButton).performClick()
        settle()
        val intent = shadowOf(activity).nextStartedActivity
        val web = Robolectric.buildActivity(INEXOtpWebViewActivity::class.java, intent).setup().get()
        val view = web.findViewById<WebView>(R.id.inexOtpWebView)
        // The OTP page's URL is built from the site's address.
        assertEquals("https://inex1.example.test/otp", shadowOf(view).lastLoadedUrl)
        // the console, stopped behind the OTP screen, stays open
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity)
        assertFalse(activity.isFinishing)

        var account: Pair<String, String>? = null
        // Simulates the page's HTTP auth request; the console's client answers it with the account
        // stored on the site.
        shadowOf(view).webViewClient.onReceivedHttpAuthRequest(view, object : HttpAuthHandler() {
            override fun proceed(username: String, password: String) { account = username to password }
            override fun cancel() {}
        }, "inex1.example.test", "otp")
        assertEquals("operator" to "inex1234", account)
    }
}
