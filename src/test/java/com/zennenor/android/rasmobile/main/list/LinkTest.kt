/*
 * Robolectric tests that feed MainActivity link URIs and check which screen each link starts and
 * what it leaves in ConnectionState. A link arrives in one of three ways: as an ACTION_VIEW intent
 * handed on by SplashActivity, as a QR result returned to the list's scan button, or as a
 * DEEP_LINK extra that waits behind the password lock. setUp clears FakeRecorders, toasts, the
 * lock and the resumed flag, so each test starts unlocked. After every step the main looper is
 * settled, because link handling answers asynchronously. `started` consumes one started-for-result
 * intent per call.
 */
package com.zennenor.android.rasmobile.main.list

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import analytics.AppSettings
import app.connection.ConnectionState
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.add.SiteAddActivity
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.rasmobile.password.PasswordActivity
import com.zennenor.android.rasmobile.play.PlayActivity
import com.zennenor.android.rasmobile.splash.activity.SplashActivity
import com.zennenor.android.rasmobile.util.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AndroidHost
import standin.FakeRecorders
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LinkTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every accepted link carries this query parameter, and addSite saves the same account for the
     * site, so links using it get through login.
     */
    private val admin = "basic_auth=YWRtaW46YWRtaW4xMjM0"  // admin:admin1234

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
        ShadowToast.reset()
        // Both the lock and the resumed flag start off, so a link is carried out at once;
        // linkWaitsForTheUnlock turns both on.
        AppSettings.setPasswordLock(false)
        App.setResumed(false)
    }

    @After
    fun tearDown() {
        closeRoomInstance(SiteInfoDataBase::class.java)
        // AppSettings persists beyond one test, so the lock turned on by linkWaitsForTheUnlock is
        // switched off again here.
        AppSettings.setPasswordLock(false)
    }

    private fun settle() {
        // Ten rounds of idling the main looper with a 100 ms real sleep in between, about one
        // second in all. This gives background work time to post its results back. The last idle
        // runs whatever the final sleep let through.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Blocks on Dispatchers.IO until the row is written, so the list built afterwards finds it.
     * The returned site carries the key that the g2client links are matched against.
     */
    private fun addSite(): SiteInfoData = runBlocking(Dispatchers.IO) {
        val site = SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = "Lobby NVR", address = "nvr1.example.test",
            userId = "admin", password = "admin1234", watchPort = 8016, adminPort = 8016, isUnityDevice = true)
        SiteInfoDataBase.saveWithIndex(context, site)
        site
    }

    private fun openList(type: String, link: String? = null): MainActivity {
        // MAIN_TYPE tells MainActivity how to treat its start ("normal" or "link"). DEEP_LINK is
        // put even when null.
        val intent = Intent(context, MainActivity::class.java).putExtra("MAIN_TYPE", type).putExtra("DEEP_LINK", link)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        return activity
    }

    /**
     * nextStartedActivityForResult removes the intent from the shadow's queue. A second call
     * therefore returns the next intent, or null; the assertNull checks after refused scans depend
     * on this.
     */
    private fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivityForResult?.intent

    /** Scans a link QR code from the list's toolbar, as the capture screen answers. */
    private fun scan(activity: MainActivity, link: String): Intent? {
        // The first `started` call takes the capture screen's intent; `!!` fails if the button
        // started nothing. The result is fed back as RESULT_OK with SCAN_RESULT. After settling,
        // the second `started` call returns whatever the link opened, or null when it was refused.
        activity.findViewById<android.view.View>(R.id.scanButton).performClick()
        val capture = started(activity)!!
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", link))
        settle()
        return started(activity)
    }

    @Test
    fun viewLinkOpensLiveThroughTheStart() {
        // All four permissions are granted up front, so the splash screen runs with each of them
        // held.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        // The host and port name the recorder, the path letter picks the action (w here), and
        // chs=1 picks the channel.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("idismobileplus://nvr1.example.test:8016/w?$admin&chs=1"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, view).setup().get()
        settle()
        // The splash screen only forwards to MainActivity with MAIN_TYPE "link". Robolectric does
        // not start that activity, so the test builds it from the forwarded intent.
        val main = shadowOf(splash).nextStartedActivity
        assertEquals("link", main.getStringExtra("MAIN_TYPE"))

        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        settle()
        assertEquals(LiveActivity::class.java.name, started(activity)!!.component!!.className)
        assertEquals("nvr1.example.test", ConnectionState.connectionData.deviceInfo.address)
        // chs=1 becomes layout index 1.
        assertEquals(1, ConnectionState.getLayoutState().index)
    }

    @Test
    fun scannedLinksAreCarriedOutByTheirType() {
        val site = addSite()
        val activity = openList("normal")

        // The time parameter reads as yyyyMMddHHmmss: 20240501091500 puts playback at 09:15:00, so
        // the hour is 9.
        val search = scan(activity, "idismobileplus://nvr1.example.test:8016/s?$admin&time=20240501091500")!!
        assertEquals(PlayActivity::class.java.name, search.component!!.className)
        assertEquals(9, ConnectionState.getTimeState().dateTime.hour)

        // Path i opens live with the call state set to RINGING.
        val intercom = scan(activity, "idismobileplus://nvr1.example.test:8016/i?$admin&chs=1")!!
        assertEquals(LiveActivity::class.java.name, intercom.component!!.className)
        assertEquals(ConnectionState.CallStatus.RINGING, ConnectionState.getCallState().callStatus)

        // Path r needs no credential. The name goes to ADD_ADDRESS, id to ADD_ACCOUNT_ID, and the
        // link's own host and port become the FEN address and port.
        val register = scan(activity, "idismobileplus://fen.example.test:10088/r?name=lobby-nvr&id=admin")!!
        assertEquals(SiteAddActivity::class.java.name, register.component!!.className)
        assertEquals("lobby-nvr", register.getStringExtra("ADD_ADDRESS"))
        assertEquals("admin", register.getStringExtra("ADD_ACCOUNT_ID"))
        assertEquals("fen.example.test", register.getStringExtra("ADD_FEN_ADDRESS"))
        assertEquals(10088, register.getIntExtra("ADD_FEN_PORT", 0))

        // the G2 client's forms name a registered site: by its name, else by its address
        val play = scan(activity, "g2client://fen.example.test:10088/p?name=Lobby%20NVR&time=20240502010000")!!
        // This link's host is fen.example.test, not the site's address, so the site is found by
        // the decoded name "Lobby NVR". Time 20240502010000 gives hour 1.
        assertEquals(PlayActivity::class.java.name, play.component!!.className)
        assertEquals(site.primaryKey, ConnectionState.connectionData.index)
        assertEquals(1, ConnectionState.getTimeState().dateTime.hour)
        // No name here, so the host nvr1.example.test matches the saved site's address.
        val live = scan(activity, "g2client://nvr1.example.test:8016/l?chs=2")!!
        assertEquals(LiveActivity::class.java.name, live.component!!.className)
        assertEquals(site.primaryKey, ConnectionState.connectionData.index)

        // refusals: a site that isn't registered, a wrong password, a link of no known type
        assertNull(scan(activity, "g2client://dvr2.example.test:9002/l?chs=0"))
        // An unregistered host is refused with RS_INVALID_LINK and nothing is started.
        assertEquals(context.getString(R.string.RS_INVALID_LINK), ShadowToast.getTextOfLatestToast())
        assertNull(scan(activity, "idismobileplus://nvr1.example.test:8016/w?basic_auth=YWRtaW46bm9wZQ=="))
        assertEquals(context.getString(R.string.DISCONNECT_REASON_LOGIN_FAIL), ShadowToast.getTextOfLatestToast())
        // Cleared so that the next assertion cannot pass on an earlier RS_INVALID_LINK toast.
        ShadowToast.reset()
        // Path x is no known action.
        assertNull(scan(activity, "idismobileplus://nvr1.example.test:8016/x?$admin"))
        assertEquals(context.getString(R.string.RS_INVALID_LINK), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun linkWaitsForTheUnlock() {
        // Passphrase 2468 with the lock on and the app marked resumed, so the list must ask for
        // the passcode before carrying out the link.
        AppSettings.setPasswordPhrase("2468")
        AppSettings.setPasswordLock(true)
        App.setResumed(true)
        val activity = openList("link", "idismobileplus://nvr1.example.test:8016/w?$admin")
        // 200 ms of looper time lets delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val lock = started(activity)!!
        assertEquals(PasswordActivity::class.java.name, lock.component!!.className)
        // The queue holds no second intent: the link has not been carried out yet.
        assertNull(started(activity))

        val password = Robolectric.buildActivity(PasswordActivity::class.java, lock).setup().get()
        password.findViewById<android.widget.EditText>(R.id.passcodeEditText).setText("2468")
        // The password screen's own result code is handed back to the list with no data. Settling
        // then lets the waiting link run.
        shadowOf(activity).receiveResult(lock, shadowOf(password).resultCode, null)
        settle()
        assertEquals(LiveActivity::class.java.name, started(activity)!!.component!!.className)
    }
}
