/*
 * Robolectric tests that drive the action-acknowledgement screens end to end. Each test saves an
 * iNEX site, registers it in ConnectionState and opens INEXServiceActivity, then follows the
 * intents each screen starts into ActionAckListActivity and ActionAckInfoActivity. FakeRecorders
 * supplies the service's answers. The tests then check what reaches RjServiceAdmin, the static
 * ActionAckListActivity.acks list and the push database. setUp resets FakeRecorders and installs
 * content providers before any activity is built, and the After method closes both Room instances
 * after each test.
 */
package com.zennenor.android.rasmobile.main.acknowledge

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.connection.ConnectionState
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.inex.INEXServiceActivity
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.service.RjServiceAdmin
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
import standin.AndroidHost
import standin.FakeRecorders
import java.time.Duration

/** Action acknowledgement, reached by tapping an action-ack push or the console's ack button, against the service of
 *  recorders.json. */
@RunWith(RobolectricTestRunner::class)
class ActionAckTest {
    /**
     * Robolectric application, used as the context for database calls and intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
    }

    @After
    fun closeDatabases() {
        closeRoomInstance(SiteInfoDataBase::class.java)
        closeRoomInstance(PushNotificationDataBase::class.java)
    }

    /**
     * Advances the main looper 100 ms eight times, with a 50 ms real sleep between rounds, so both
     * main-thread callbacks and background work get time to finish (about 800 ms simulated, 400 ms
     * real); assertions made after a click rely on this.
     */
    private fun settle() {
        repeat(8) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
    }

    /**
     * setup() runs create, start and resume; the settle afterwards lets the screen's first load
     * finish before the caller inspects it.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get().also { settle() }

    /**
     * Collects the texts of visible, non-blank TextViews depth first; a hidden ViewGroup is
     * skipped with all its children, because isShown is false for them too.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v.isShown && v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v.isShown && v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** Saves the service's site and opens its console with the intent's extras. */
    private fun openConsole(intent: Intent = Intent(app, INEXServiceActivity::class.java)): INEXServiceActivity {
        // Key 7 matches the siteKey "7" of the push row stored in openAck, so that push belongs to
        // this site.
        val site = SiteInfoData(primaryKey = 7, deviceType = 900, name = "HQ iNEX", address = "inex1.example.test",
            userId = "operator", password = "inex1234", watchPort = 11001, isUnityDevice = true)
        runBlocking(Dispatchers.IO) { SiteInfoDataBase.saveWithIndex(app, site) }
        // Registers the site's key and name before the console is created.
        ConnectionState.setRegistered(site.primaryKey, site.name)
        return open(INEXServiceActivity::class.java, intent)
    }

    /** Opens the console as a tapped action-ack push does (InexAckAction); its ack list opens the pushed ack. */
    private fun openAck(eventKey: Int, eventName: String): ActionAckInfoActivity {
        // the push, as the push service stores it
        runBlocking(Dispatchers.IO) {
            // The push row holds the event key as a string and is flagged as an iNEX push.
            PushNotificationDataBase.insert(app, PushNotificationData(siteKey = "7", eventKey = "$eventKey", isiNEX = true))
        }
        // These two extras launch the console as an action-ack push for this event key; the
        // console then starts the ack list itself.
        val console = openConsole(Intent(app, INEXServiceActivity::class.java)
            .putExtra("INEX_MESSAGE_TYPE_KEY", PushNotificationData.NotificationKind.ACTION_ACK.value)
            .putExtra("INEX_ACTION_ACK_EVENT_KEY", "$eventKey"))
        // nextStartedActivity pops the most recent started intent, here the ack list started by
        // the console.
        val list = open(ActionAckListActivity::class.java, shadowOf(console).nextStartedActivity)
        val rows = list.findViewById<RecyclerView>(R.id.actionAckRecyclerView)
        // the pushed ack shows once, beside the one the service sent unasked
        assertEquals(1, texts(rows).count { it == eventName })
        // Returns the detail screen that the list starts for the pushed ack.
        return open(ActionAckInfoActivity::class.java, shadowOf(list).nextStartedActivity)
    }

    @Test
    fun consoleAckButtonListsTheAcksSentUnasked() {
        val console = openConsole()
        // the service sent an ack by itself: the new-ack mark shows
        assertEquals(View.VISIBLE, console.findViewById<View>(R.id.inexActionAckNewIcon).visibility)

        // The ack button starts the list for a result; the same intent is passed back to
        // receiveResult at the end of the test.
        console.findViewById<View>(R.id.inexActionAckButton).performClick()
        val started = shadowOf(console).nextStartedActivityForResult.intent
        val list = open(ActionAckListActivity::class.java, started)
        val rows = list.findViewById<RecyclerView>(R.id.actionAckRecyclerView)
        // Exactly one row, and its visible texts include both "Loitering" and "Entrance".
        assertEquals(1, rows.adapter!!.itemCount)
        assertTrue(texts(rows).containsAll(listOf("Loitering", "Entrance")))

        rows.getChildAt(0).performClick()
        val info = open(ActionAckInfoActivity::class.java, shadowOf(list).nextStartedActivity)
        assertEquals("Someone waits at the entrance.", info.findViewById<TextView>(R.id.actionAckInfoMessageText).text.toString())
        info.findViewById<TextView>(R.id.actionAckInfoExecuteButton).performClick()
        settle()
        // 103 is the event key of the unasked ack, read from the service admin's last
        // acknowledgement result.
        assertEquals(103, RjServiceAdmin.getInstance().resultActionAck.eventKey)
        // single() also asserts that the shared acks list holds exactly one entry.
        assertTrue(ActionAckListActivity.acks.single().isUserChecked)

        // back on the console the mark is cleared
        shadowOf(console).receiveResult(started, Activity.RESULT_OK, null)
        // After RESULT_OK comes back for the started intent, the mark is INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, console.findViewById<View>(R.id.inexActionAckNewIcon).visibility)
    }

    @Test
    fun acknowledgementWithCommentIsSentAndKept() {
        // openAck has already asserted that "Door forced" shows exactly once in the list.
        val info = openAck(101, "Door forced")
        val execute = info.findViewById<TextView>(R.id.actionAckInfoExecuteButton)
        // Event 101's button reads "Acknowledge" while event 102's reads "Forward" in the next
        // test, so the label depends on the ack.
        assertEquals("Acknowledge", execute.text.toString())
        info.findViewById<TextView>(R.id.actionAckInfoComment).text = "On my way"
        execute.performClick()
        settle()

        // the service received it and answers with the acknowledged entry
        val answer = RjServiceAdmin.getInstance().resultActionAck
        // Pairing the key with the comment checks both values in a single assertion.
        assertEquals(101 to "On my way", answer.eventKey to answer.comment)
        val entry = ActionAckListActivity.acks.first { it.eventKey == 101 }
        assertEquals(RpType.ActionAckType.ACTION_ACK_TYPE_RSP_CONFIRM, entry.reqType)
        assertTrue(entry.isUserChecked)
        // Looks the push row up by its event key "101"; the !! fails the test if the row is
        // missing.
        val stored = runBlocking(Dispatchers.IO) { PushNotificationDataBase.findByKey(app, "101")!! }
        // The stored status is compared with the enum's ordinal, so the column holds an int.
        assertEquals(PushNotificationData.ActionAckStatus.COMPLETE_RESPONSE_CONFIRM.ordinal, stored.actionAckStatus)
        // After sending, the detail screen finishes itself.
        assertTrue(info.isFinishing)
    }

    @Test
    fun moveToOpensTheClipInTheBrowser() {
        val info = openAck(102, "Motion")
        assertEquals("Forward", info.findViewById<TextView>(R.id.actionAckInfoExecuteButton).text.toString())
        // Tapping move-to starts an ACTION_VIEW intent for the clip URL instead of an in-app
        // screen.
        info.findViewById<View>(R.id.actionAckInfoMoveToButton).performClick()
        val browser = shadowOf(info).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // The URL uses https on port 443 of the site's address and the camera's GUID; the time
        // value between the checked prefix and suffix is left unchecked.
        assertTrue(browser.dataString!!.startsWith(
            "https://inex1.example.test:443/clipvideo/shortvideo?action=make&camera=C1000000-00000003-0000-0000-00000000-00000003&time="))
        assertTrue(browser.dataString!!.endsWith("&segmentid=0&duration=30&preevent=10"))
    }
}
