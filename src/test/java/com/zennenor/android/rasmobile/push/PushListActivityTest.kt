/*
 * Drives PushListActivity under Robolectric against the Room databases: sites and push records are
 * written on the IO dispatcher, the activity is built from an intent, and the main looper is
 * pumped so the list can fill the RecyclerView. The single test checks three things: the order of
 * the rows, filtering by the PUSH_LIST_SITE_KEY extra, and what happens when an item is picked in
 * the dialog opened for a push key. Picking an item should start PlayActivity or
 * INEXServiceActivity and set ConnectionState.connectionData.index to that push's site. Both Room
 * instances are closed after each test.
 */
package com.zennenor.android.rasmobile.push

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.connection.ConnectionState
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.inex.INEXServiceActivity
import com.zennenor.android.rasmobile.play.PlayActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushListActivityTest {
    /**
     * Robolectric application, used as the Context for every database call and intent in the
     * tests.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
    }

    @After
    fun closeDatabases() {
        closeRoomInstance(SiteInfoDataBase::class.java)
        closeRoomInstance(PushNotificationDataBase::class.java)
    }

    /**
     * Runs the block on Dispatchers.IO and blocks until it returns, so Room calls stay off the
     * main thread while the test still gets the result in line.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Five rounds, each advancing the paused main looper by 20 ms and sleeping 60 ms of real time.
     * Background threads get time to post results, and the looper runs them: about 100 ms
     * simulated and 300 ms real in all.
     */
    private fun settle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(60)
        }
    }

    /**
     * Takes the next free primary key and uses device type 1 unless told otherwise. The address is
     * built from the name, so "Lobby" gets "Lobby.example.test".
     */
    private fun addSite(name: String, deviceType: Int = 1): SiteInfoData = io {
        SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), deviceType = deviceType, name = name,
            address = "$name.example.test").also { SiteInfoDataBase.saveWithIndex(app, it) }
    }

    private fun store(push: PushNotificationData) = io { PushNotificationDataBase.insert(app, push) }

    /**
     * setup() takes the activity through create, start and resume, and settle() lets its list load
     * land before the test reads the views.
     */
    private fun open(intent: Intent = Intent(app, PushListActivity::class.java)): PushListActivity =
        Robolectric.buildActivity(PushListActivity::class.java, intent).setup().get().also { settle() }

    private fun PushListActivity.names(): List<String> {
        val list = findViewById<RecyclerView>(R.id.pushRecyclerView)
        // Robolectric does not lay the list out by itself, so it is measured and laid out by hand.
        // The 4000 px height leaves room to bind all three rows.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // the list is laid out from the bottom: the newest is the last child
        return (list.childCount - 1 downTo 0).map { list.getChildAt(it).findViewById<TextView>(R.id.pushItemName).text.toString() }
    }

    /**
     * Clicks the item at position `which` in the most recently shown AlertDialog's list, then
     * settles so the connection and activity start that follow can run.
     */
    private fun choose(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, which, which.toLong())
        settle()
    }

    @Test
    fun theListShowsAllPushesNewestFirstOrOneSitesAndOpensSearchAtTheEventOrTheINexService() {
        val lobby = addSite("Lobby")
        val hq = addSite("HQ", deviceType = 900)
        store(PushNotificationData(siteKey = "${lobby.primaryKey}", siteName = "Lobby", type = "2", pushKey = "p1",
            dateTime = "2024-05-01 09:15:00", associatedChannels = "3"))
        store(PushNotificationData(siteKey = "${hq.primaryKey}", siteName = "HQ", serviceKey = "S1", eventString = "Motion",
            messageType = 1, pushKey = "i1", isiNEX = true))
        store(PushNotificationData(siteKey = "${lobby.primaryKey}", siteName = "Lobby", type = "3", pushKey = "p2",
            dateTime = "2024-05-01 10:00:00"))

        // The rows come out in the reverse of insertion (p2, then i1, then p1), titled by push
        // type: "3" gives ALARM_OFF, the iNEX push gives "(RS_EVENT) Motion" and "2" gives
        // ALARM_ON.
        assertEquals(listOf(app.getString(R.string.REVENT_NETWORK_ALARM_OFF), "(" + app.getString(R.string.RS_EVENT) + ") Motion",
            app.getString(R.string.REVENT_NETWORK_ALARM_ON)), open().names())
        val lobbyOnly = open(Intent(app, PushListActivity::class.java).putExtra("PUSH_LIST_SITE_KEY", lobby.primaryKey))
        // Filtering by the Lobby key leaves p1 and p2. HQ's i1 is excluded, giving 2.
        assertEquals(2, lobbyOnly.findViewById<RecyclerView>(R.id.pushRecyclerView).adapter!!.itemCount)

        // a recorder push from its notification: search at the event's time on its camera
        var list = open(Intent(app, PushListActivity::class.java).putExtra("RAS_CONNECT_PUSH_KEY", "p1"))
        choose(1)
        assertEquals(PlayActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        // The connection is made for the site the push belongs to, identified by its primary key.
        assertEquals(lobby.primaryKey, ConnectionState.connectionData.index)

        // an iNEX push: connect
        list = open(Intent(app, PushListActivity::class.java).putExtra("INEX_CONNECT_PUSH_KEY", "i1"))
        // Item 0 of the dialog for an iNEX push is the connect option.
        choose(0)
        assertEquals(INEXServiceActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
        assertEquals(hq.primaryKey, ConnectionState.connectionData.index)
    }
}
