/*
 * Exercises the SyraRa guard controls from the site list and from the site detail screen, against
 * FakeRecorders loaded with one gate recorder whose door is open. Each test saves sites, opens an
 * activity and taps through status, start, forced start, stop and siren-off. It calls settle()
 * after every tap so replies from background work reach the main looper before the assertions.
 * SyraRaCache holds the status per site key, and the loading overlay, found by walking up from its
 * cancel button, is checked to be hidden once the work is done.
 */
package syrara

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.connection.ConnectionState
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.detail.SiteDetailActivity
import com.zennenor.android.rasmobile.main.list.MainActivity
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AndroidHost
import standin.FakeRecorders

@RunWith(RobolectricTestRunner::class)
class SyraRaTest {
    private val context = RuntimeEnvironment.getApplication()

    // a guard whose door is open: a plain start is refused, a forced one goes through
    private val gate = """{"recorders": [{"name": "Gate NVR", "address": "gate.example.test", "unityPort": true,
        "accounts": [{"id": "admin", "password": "gate1234"}], "supports": ["syraRa"], "cameras": [{"name": "Gate"}],
        "doorOpen": true}]}"""

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        // Every test starts with the gate recorder loaded; tearDown clears it and closes the site
        // database so saved sites do not carry over.
        FakeRecorders.load(gate)
    }

    @After
    fun tearDown() {
        closeRoomInstance(SiteInfoDataBase::class.java)
        FakeRecorders.reset()
    }

    private fun settle() {
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun addSite(name: String, address: String): SiteInfoData = runBlocking(Dispatchers.IO) {
        val site = SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = name, address = address, userId = "admin",
            password = "gate1234", watchPort = 8016, adminPort = 8016, isUnityDevice = true, isSupportSyraRa = true)
        SiteInfoDataBase.saveWithIndex(context, site)
        site
    }

    private fun tap(view: View) {
        view.performClick()
        settle()
    }

    /**
     * Presses the positive button of the most recent dialog, which in these tests is the door-open
     * warning, and then settles.
     */
    private fun confirm() = tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))

    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun overlay(activity: android.app.Activity): View {
        var view: View = activity.findViewById(R.id.loadingCancelButton)
        // Climbs parents from the cancel button until it reaches the LoadingOverlay that holds it.
        while (view !is loading.LoadingOverlay) view = view.parent as View
        return view
    }

    private fun openList(): MainActivity = listController().setup().get()

    /**
     * listController lets a test run the lifecycle steps one by one, while openList runs them all
     * with setup().
     */
    private fun listController() =
        Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java).putExtra("MAIN_TYPE", "normal"))

    // null until the overlay is first shown
    private fun loadingMessage(activity: android.app.Activity) =
        activity.findViewById<TextView?>(R.id.loadingMessageTextView)?.text?.toString()

    @Test
    fun listPollsEverySiteAndTheSheetStartsForcesStopsAndSilences() {
        val site = addSite("Gate NVR", "gate.example.test")
        addSite("Gone NVR", "gone.example.test")
        val activity = openList()
        settle()
        // Opening the list polled the gate site, and the unreachable second site did not leave the
        // overlay up.
        assertEquals(RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_OFF, SyraRaCache.getStatus(site.primaryKey))
        assertEquals(View.GONE, overlay(activity).visibility)

        val list = activity.findViewById<RecyclerView>(R.id.siteRecyclerView)
        // Measured and laid out so the first row's child views exist for the tap.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        tap(list.getChildAt(0).findViewById(R.id.siteSyraraButton))
        assertEquals(context.getString(R.string.RS_IOT_SELF_GUARD_STATUS_OFF), text(activity, R.id.syraRaStatusText))

        // start: the door is open, the warning asks, the forced start goes through
        tap(activity.findViewById(R.id.syraRaModeToggleButton))
        assertEquals(context.getString(R.string.RS_IOT_SELF_GUARD_START_FAIL_DOOR_OPEN),
            ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        // Confirming the warning sends the forced start.
        confirm()
        assertEquals(context.getString(R.string.RS_IOT_SELF_GUARD_STATUS_ON), text(activity, R.id.syraRaStatusText))
        assertEquals(context.getString(R.string.RS_IOT_SELF_GUARD_STOP), text(activity, R.id.syraRaModeToggleButton))

        // Stopping brings no warning; the status goes straight back to off.
        tap(activity.findViewById(R.id.syraRaModeToggleButton))
        assertEquals(context.getString(R.string.RS_IOT_SELF_GUARD_STATUS_OFF), text(activity, R.id.syraRaStatusText))

        tap(activity.findViewById(R.id.syraRaControlSirenOffButton))
        settle()
        assertEquals(View.GONE, overlay(activity).visibility)
    }

    @Test
    fun listPollShowsItsProgressAndCanBeCancelled() {
        val first = addSite("Gate NVR", "gate.example.test")
        val second = addSite("Gate NVR 2", "gate.example.test")
        // Both sites begin with an unknown status, so the second keeps it only if the poll never
        // reaches it.
        listOf(first, second).forEach { SyraRaCache.putStatus(it.primaryKey, RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN) }
        // resumed but not made visible, which would run the main looper: the poll may not pass its first site unseen
        val activity = listController().create().start().postCreate(null).resume().get()
        // one task at a time: the first site's answer must not move the poll on before the cancel
        val looper = shadowOf(Looper.getMainLooper())
        // Up to 2000 steps: when the looper is idle the test sleeps 5 ms for a background reply,
        // otherwise it runs a single task, so it stops the moment the message reads 1 / 2, the
        // first of two sites.
        repeat(2000) { if (loadingMessage(activity) != "1 / 2") { if (looper.isIdle) Thread.sleep(5) else looper.runOneTask() } }
        assertEquals("1 / 2", loadingMessage(activity))
        tap(activity.findViewById(R.id.loadingCancelButton))
        assertEquals(View.GONE, overlay(activity).visibility)
        // The cancel stopped the poll before the second site, whose status is still unknown.
        assertEquals(RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN, SyraRaCache.getStatus(second.primaryKey))
    }

    @Test
    fun siteDetailLoadsStartsForcesStopsAndSilences() {
        val site = addSite("Gate NVR", "gate.example.test")
        SyraRaCache.putStatus(site.primaryKey, RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN)
        // The site is marked registered under its key and name before the detail screen opens.
        ConnectionState.setRegistered(site.primaryKey, site.name)
        val activity = Robolectric.buildActivity(SiteDetailActivity::class.java, Intent(context, SiteDetailActivity::class.java)).setup().get()
        settle()
        val button = activity.findViewById<TextView>(R.id.detailSyraraButton)
        // While the status is unknown the button offers a refresh; the first tap loads the status,
        // and the later taps start and stop the guard.
        assertEquals(context.getString(R.string.RS_REFRESH), button.text.toString())

        tap(button)
        assertEquals(context.getString(R.string.RS_IOT_SELF_GUARD_STATUS_OFF), text(activity, R.id.detailSyraraTitle))

        tap(button)
        confirm()
        assertEquals(context.getString(R.string.RS_IOT_SELF_GUARD_STATUS_ON), text(activity, R.id.detailSyraraTitle))

        tap(button)
        assertEquals(context.getString(R.string.RS_IOT_SELF_GUARD_STATUS_OFF), text(activity, R.id.detailSyraraTitle))

        tap(activity.findViewById(R.id.detailSirenOffButton))
        // Runs main-looper work scheduled up to one second ahead before the final settle, so
        // delayed steps after the siren-off are done before the overlay is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        settle()
        assertEquals(View.GONE, overlay(activity).visibility)
    }
}
