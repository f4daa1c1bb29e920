/*
 * Tests IDISFirebaseMessagingService end to end under Robolectric. A RemoteMessage carrying a data
 * map is handed to a newly created service, then the Room push store and the shadow
 * NotificationManager are inspected. Recorder pushes are matched to a site by key and name, and
 * iNEX pushes by the site's service GUID; sites that fail the match are dropped, and with the
 * display switch off a push is only stored. Tapping a recorder notification is followed through
 * SplashActivity and MainActivity to PushListActivity. Intercom call pushes post a full-screen
 * call notification, which goes away on accept, decline, end push, timeout or VoipCancelWorker.
 */
package com.zennenor.android.rasmobile.push.fcm

import android.Manifest
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceManager
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import java.util.UUID
import java.util.concurrent.Executors
import com.google.firebase.messaging.RemoteMessage
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.intercom.IntercomIncomingCallActivity
import com.zennenor.android.rasmobile.main.list.MainActivity
import com.zennenor.android.rasmobile.push.PushListActivity
import com.zennenor.android.rasmobile.push.VoipCancelWorker
import com.zennenor.android.rasmobile.splash.activity.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
class IDISFirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Robolectric shadows this manager, so shown() can read back every notification the service
     * posted.
     */
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun host() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
        // Each test starts with the display switch on. Clearing the VoIP call notification here
        // keeps a call from one test out of the next.
        showPushes(true)
        IDISFirebaseMessagingService.dismissVoipNotification()
    }

    @After
    fun closeDatabases() {
        closeRoomInstance(SiteInfoDataBase::class.java)
        closeRoomInstance(PushNotificationDataBase::class.java)
    }

    // the switch of the settings screen
    private fun showPushes(on: Boolean) = PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean(app.getString(R.string.RK_SETTING_BOOL_PUSH), on).commit()

    /**
     * Same IO helper as in PushListActivityTest: Room work runs on Dispatchers.IO and the caller
     * waits for the result.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Gives the service's background work about 100 ms of main-looper time and 300 ms of real time
     * to store the push and post its notification.
     */
    private fun settle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(60)
        }
    }

    /**
     * An empty guid makes a recorder site: device type 1, push off. A non-empty guid makes a site
     * with device type 900, that adminServiceGUID and push on, as used for the iNEX site.
     */
    private fun addSite(name: String, guid: String = ""): SiteInfoData = io {
        val site = SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), deviceType = if (guid.isEmpty()) 1 else 900,
            name = name, address = "$name.example.test", adminServiceGUID = guid, isPushOn = guid.isNotEmpty())
        SiteInfoDataBase.saveWithIndex(app, site)
        site
    }

    /** The recorder's push as the push server sends it: a data map whose parts are JSON objects. */
    private fun devicePush(site: SiteInfoData, key: String, type: Int, siteName: String = site.name, channel: Int = 1) = mapOf(
        "pushKey" to key,
        "device" to """{"siteKey":"${site.primaryKey}","siteName":"$siteName"}""",
        "eventInfo" to """{"type":"$type","channel":"$channel","dateTime":"2024-05-01 09:15:00","data":"Door"}""",
        "anprEvent" to """{"plateNumber":"12A3456"}"""
    )

    /**
     * A new service instance is created for each message, and onMessageReceived is called directly
     * with a RemoteMessage built from the map.
     */
    private fun receive(data: Map<String, String>) {
        val service = Robolectric.buildService(IDISFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("push@example.test").setData(data).build())
        settle()
    }

    /**
     * Group summaries are left out, so one push that also posts a summary still counts once.
     * Notifications with no group always count.
     */
    private fun shown(): List<Notification> = shadowOf(manager).allNotifications.filter { it.group == null || !it.isGroupSummary() }

    /**
     * The infix `and` binds tighter than `!=`, so this reads as (flags and FLAG_GROUP_SUMMARY) !=
     * 0.
     */
    private fun Notification.isGroupSummary() = flags and Notification.FLAG_GROUP_SUMMARY != 0

    /**
     * A missing extra turns into the string "null" here rather than a null.
     */
    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /**
     * The tests expect null for a push that was dropped.
     */
    private fun stored(key: String) = io { PushNotificationDataBase.findByIdentifier(app, key) }

    @Test
    fun aRecorderPushIsStoredAndShownAndTappingItOpensThePushListThroughTheSplash() {
        val lobby = addSite("Lobby")
        receive(devicePush(lobby, "p1", 2))
        assertEquals("Lobby", stored("p1")!!.siteName)
        val event = shown().single()
        // The title is the site name, a space, then the event string for type 2.
        assertEquals("Lobby " + app.getString(R.string.REVENT_NETWORK_ALARM_ON), event.title())
        // The text begins with the event's "data" value followed by a space.
        assertTrue(event.text().startsWith("Door "))

        // ANPR: the plate is in the text
        receive(devicePush(lobby, "p2", 810001))
        // For 810001 the plate comes on a new line after the data value, as "Door\n 12A3456".
        assertTrue(shown().any { it.text().startsWith("Door\n 12A3456") })

        // the tap goes through the splash screen to the list, which offers watch or search for that push
        val tap = shadowOf(event.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get()
        val main = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("push_ras", main.getStringExtra("MAIN_TYPE"))
        val mainScreen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        // Lets MainActivity run the "push_ras" route that starts the list.
        settle()
        val list = shadowOf(mainScreen).nextStartedActivity
        assertEquals(PushListActivity::class.java.name, list.component!!.className)
        // PushListActivity gets this key as RAS_CONNECT_PUSH_KEY, the extra PushListActivityTest
        // uses to open its choice dialog.
        assertEquals("p1", list.getStringExtra("RAS_CONNECT_PUSH_KEY"))
    }

    @Test
    fun pushesOfUnknownOrRenamedSitesAreDroppedAndWithDisplayOffOnlyStored() {
        val lobby = addSite("Lobby")
        // The site key matches Lobby, but the push carries a different site name, so it must be
        // dropped.
        receive(devicePush(lobby, "renamed", 2, siteName = "Old lobby"))
        // Adding 50 gives a primary key that no saved site has.
        receive(devicePush(lobby.copy(primaryKey = lobby.primaryKey + 50), "unknown", 2))
        assertNull(stored("renamed"))
        assertNull(stored("unknown"))
        assertTrue(shown().isEmpty())

        showPushes(false)
        // With the switch off the push is still stored, but no notification is posted.
        receive(devicePush(lobby, "quiet", 2))
        assertEquals("Lobby", stored("quiet")!!.siteName)
        assertTrue(shown().isEmpty())
    }

    @Test
    fun anINexPushIsStoredAgainstItsServiceSiteAndShown() {
        val hq = addSite("HQ iNEX", guid = "A1000000-00000001-0000-0000-00000000-00000001")
        // The serviceKey equals the site's adminServiceGUID, which is how the push is tied to the
        // HQ site.
        receive(mapOf("pushKey" to "i1", "inex_data" to """{"serviceKey":"${hq.adminServiceGUID}","eventString":"Motion",
            "eventKey":"e1","deviceKey":"B1","messageType":"1","eventSourceName":"Entrance"}"""))
        val push = stored("i1")!!
        // The stored siteKey is the site's primary key as a string.
        assertEquals(hq.primaryKey.toString(), push.siteKey)
        val event = shown().single()
        assertEquals("(" + app.getString(R.string.RS_EVENT) + ") Motion", event.title())
        // The text is the site name, then the eventSourceName, then a space.
        assertTrue(event.text().startsWith("HQ iNEX Entrance "))
        val tap = shadowOf(event.contentIntent).savedIntent
        assertEquals("push_inex", tap.getStringExtra("PUSH_TYPE"))
        // The tap intent carries the push type and the push key that PushListActivity reads.
        assertEquals("i1", tap.getStringExtra("INEX_CONNECT_PUSH_KEY"))
    }

    @Test
    fun anIntercomCallRingsFullScreenAndIsAnsweredDeclinedOrEnded() {
        val lobby = addSite("Lobby")
        receive(devicePush(lobby, "call", 1100000, channel = 2))
        // Exactly one shown notification must have the call category.
        val call = shown().single { it.category == Notification.CATEGORY_CALL }
        val incoming = shadowOf(call.fullScreenIntent).savedIntent
        assertEquals(IntercomIncomingCallActivity::class.java.name, incoming.component!!.className)
        // A VoipCancelWorker, tagged with its class name, is queued alongside the call.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(VoipCancelWorker::class.java.name).get()
            .any { it.state == WorkInfo.State.ENQUEUED })

        // accept on the lock screen opens the app on the call once the phone is unlocked
        val keyguard = shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager)
        // The keyguard is locked before accept and unlocked after. The finish and the app launch
        // are checked only once the phone is unlocked.
        keyguard.setKeyguardLocked(true)
        var screen = Robolectric.buildActivity(IntercomIncomingCallActivity::class.java, incoming).setup().get()
        screen.findViewById<View>(R.id.intercomCallStartButton).performClick()
        settle()
        keyguard.setKeyguardLocked(false)
        settle()
        assertTrue(screen.isFinishing)
        // Accepting also removes the call notification.
        assertEquals("push_ras_intercom", shadowOf(screen).nextStartedActivity.getStringExtra("PUSH_TYPE"))
        assertTrue(shown().none { it.category == Notification.CATEGORY_CALL })

        // the call-end push takes the call away, and the incoming screen with it
        receive(devicePush(lobby, "call2", 1100000, channel = 2))
        // A new incoming screen is built from the first call's intent, for the call posted just
        // above.
        screen = Robolectric.buildActivity(IntercomIncomingCallActivity::class.java, incoming).setup().get()
        // The end push comes on the same channel as the call.
        receive(devicePush(lobby, "end", 1100006, channel = 2))
        assertTrue(shown().none { it.category == Notification.CATEGORY_CALL })
        assertTrue(screen.isFinishing)

        // decline, the 29-second timeout and the 30-second worker
        receive(devicePush(lobby, "call3", 1100000, channel = 2))
        screen = Robolectric.buildActivity(IntercomIncomingCallActivity::class.java, incoming).setup().get()
        screen.findViewById<View>(R.id.intercomCallStopButton).performClick()
        assertTrue(screen.isFinishing)
        assertTrue(shown().none { it.category == Notification.CATEGORY_CALL })
        receive(devicePush(lobby, "call4", 1100000, channel = 2))
        screen = Robolectric.buildActivity(IntercomIncomingCallActivity::class.java, incoming).setup().get()
        // Advancing 29 simulated seconds is enough for the incoming screen to finish by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertTrue(screen.isFinishing)
        receive(devicePush(lobby, "call5", 1100000, channel = 2))
        // Builds a VoipCancelWorker by hand, with a fresh id, no input data or tags and attempt
        // count 0. It reuses this WorkManager's executors, database and processor, and doWork() is
        // called directly instead of waiting 30 s for the scheduler.
        val work = WorkManagerImpl.getInstance(app)
        VoipCancelWorker(app, WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            0, Executors.newSingleThreadExecutor(), work.workTaskExecutor, work.configuration.workerFactory,
            WorkProgressUpdater(work.workDatabase, work.workTaskExecutor),
            WorkForegroundUpdater(work.workDatabase, work.processor, work.workTaskExecutor))).doWork()
        settle()
        // Running the worker removes the call notification that call5 posted.
        assertTrue(shown().none { it.category == Notification.CATEGORY_CALL })
    }
}
