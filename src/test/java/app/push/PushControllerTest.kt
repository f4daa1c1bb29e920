/*
 * Robolectric tests of push registration as driven through the app's screens. Before each test the
 * content providers are installed, FakeRecorders is reset and PushServer is started.
 * registered(host) reads the server's registrations for a host as a map keyed by each site's
 * primary key as a string, with fields read by name. Tests put sites in the database, open real
 * activities (site detail, site add, settings, splash) and click as a user would. They then wait
 * with until for the server or database to reflect it, and settle so the screen catches up.
 */
package app.push

import analytics.AppSettings
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ProcessLifecycleOwner
import app.connection.ConnectionState
import app.IntentFactory
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.add.SiteAddActivity
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.detail.SiteDetailActivity
import com.zennenor.android.rasmobile.setting.SettingActivity
import com.zennenor.android.rasmobile.setting.pages.AppPreferenceFragment
import com.zennenor.android.rasmobile.util.App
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.zennenor.android.rasmobile.splash.activity.SplashActivity
import standin.AndroidHost
import standin.FakeRecorders
import standin.PushServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PushControllerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
        PushServer.start()
    }

    /**
     * Closes the Room database instance after each test, so the next test does not reuse it.
     */
    @After
    fun closeDatabase() = closeRoomInstance(SiteInfoDataBase::class.java)

    /**
     * Runs a database call on Dispatchers.IO and blocks until it returns, keeping it off the main
     * thread.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Lets the push server's answers and the database reach the screen. */
    private fun settle() {
        // Eight rounds, each running the main looper 50 ms ahead and sleeping 60 ms of real time
        // so background work can post its results.
        repeat(8) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(60)
        }
    }

    /** Waits (at most 15 s, the suite runs under load) until the push server's answer shows. */
    private fun until(condition: () -> Boolean) {
        // The condition is tried before each round, so a true one returns at once; after 150
        // rounds of 50 ms looper time plus a 50 ms sleep, it is asserted once more.
        repeat(150) { if (condition()) return; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        assertTrue(condition())
    }

    /**
     * Lets the update of all registrations that the app's start sends reach the server first, as it does before a
     * user's first tap (the test's process may already count as started, so it can be on its way).
     */
    private fun started() {
        (app as App).onStart(ProcessLifecycleOwner.get())
        until { PushServer.hasUpdatedAll() }
        settle()
    }

    private fun addSite(name: String, pushOn: Boolean = false): SiteInfoData = io {
        // pushOn sets isPushOn; periodicUpdateSendsAllPushOnSitesAndAServerChangeMovesThem shows
        // that only such sites are sent when the app starts.
        val site = SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), deviceType = 1, name = name,
            address = "$name.example.test", macAddress = "00:1B:2C:3D:4E:01", isSupportPush = true, isPushOn = pushOn)
        SiteInfoDataBase.saveWithIndex(app, site)
        site
    }

    private fun registered(host: String = PushServer.host()) = PushServer.registrations(host)

    private fun detail(site: SiteInfoData): SiteDetailActivity {
        // The detail screen's site is taken from shared connection state, so the index is set
        // before the activity is built.
        ConnectionState.connectionData.index = site.primaryKey
        return Robolectric.buildActivity(SiteDetailActivity::class.java).setup().get()
    }

    private fun SiteDetailActivity.menu(item: Int) {
        findViewById<View>(R.id.detailETCButton).performClick()
        settle()
        // The menu opens as a popup window whose ListView is found depth-first; the entry is
        // picked by MenuItem id, not position, and first throws if the id is absent.
        val list = findList(shadowOf(app).latestPopupWindow.contentView)!!
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }
        list.performItemClick(null, position, list.adapter.getItemId(position))
        settle()
    }

    private fun findList(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findList(group.getChildAt(it)) } }

    /**
     * Assumes the latest dialog is an AlertDialog; clicking its positive button confirms it.
     */
    private fun positive() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    @Test
    fun siteDetailTurnsPushOnAndOffAndRenameAndDeleteFollowOnTheServer() {
        val lobby = addSite("Lobby")
        started()
        val screen = detail(lobby)
        screen.findViewById<View>(R.id.detailPushOnButton).performClick()
        // Registrations are keyed by the primary key as a string; this waits until the server
        // holds this one.
        until { registered().containsKey(lobby.primaryKey.toString()) }
        settle()
        val registration = registered()[lobby.primaryKey.toString()]!!
        assertEquals("Lobby", registration["siteName"].asString)
        assertEquals("Lobby.example.test", registration["siteAddress"].asString)
        assertTrue(io { SiteInfoDataBase.getSiteByKey(app, lobby.primaryKey)!!.isPushOn })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.detailPushOffButton).visibility)

        // Renaming goes through the detail menu's input dialog, and the server's siteName follows
        // it.
        screen.menu(R.id.siteNameChange)
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.dialogInputText)!!.setText("Front")
        positive()
        until { registered()[lobby.primaryKey.toString()]!!["siteName"].asString == "Front" }
        assertEquals("Front", registered()[lobby.primaryKey.toString()]!!["siteName"].asString)

        screen.findViewById<View>(R.id.detailPushOffButton).performClick()
        // Turning push off removes the only registration, and the database and buttons follow.
        until { registered().isEmpty() }
        settle()
        assertFalse(io { SiteInfoDataBase.getSiteByKey(app, lobby.primaryKey)!!.isPushOn })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.detailPushOnButton).visibility)

        // Push is switched back on first, so the delete that follows has a registration to remove;
        // deleting also finishes the screen.
        screen.findViewById<View>(R.id.detailPushOnButton).performClick()
        until { registered().isNotEmpty() }
        settle()
        screen.menu(R.id.siteDelete)
        positive()
        until { registered().isEmpty() }
        settle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anINexSitesPushIsQueriedAndSwitchedOnTheService() {
        // The site is built directly with deviceType 900, admin port, account and admin GUID, as
        // the iNEX add test in SiteAddActivityTest saves it.
        val hq = io {
            SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), deviceType = 900, name = "HQ",
                address = "inex1.example.test", watchPort = 11001, adminPort = 11001, userId = "operator", password = "inex1234",
                isUnityDevice = true, adminServiceGUID = "A1000000-00000001-0000-0000-00000000-00000001")
                .also { SiteInfoDataBase.saveWithIndex(app, it) }
        }
        val screen = detail(hq)
        // The status request ends with isPushOn true in the database and the off button shown.
        screen.findViewById<View>(R.id.detailPushStatusRequestButton).performClick()
        until { io { SiteInfoDataBase.getSiteByKey(app, hq.primaryKey)!!.isPushOn } }
        settle()
        assertTrue(io { SiteInfoDataBase.getSiteByKey(app, hq.primaryKey)!!.isPushOn })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.detailPushOffButton).visibility)

        screen.findViewById<View>(R.id.detailPushOffButton).performClick()
        until { !io { SiteInfoDataBase.getSiteByKey(app, hq.primaryKey)!!.isPushOn } }
        settle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.detailPushOnButton).visibility)
        // Switching this site's push goes to the service: the push server holds no registration
        // for it.
        assertTrue(registered().isEmpty())
    }

    @Test
    fun addingASiteWithPushOnRegistersIt() {
        // started() comes first, so the wizard's registration is not mixed up with the start-up
        // update of all registrations.
        started()
        val intent = IntentFactory.createSiteAddIntent(app, IntentFactory.SiteAddIntentType.SITE_ADD_INTENT_TYPE_ADDRESS)
        val add = Robolectric.buildActivity(SiteAddActivity::class.java, intent).setup().get()
        fun type(id: Int, text: String) = add.findViewById<EditText>(id).run { requestFocus(); setText(text) }
        fun next() = add.findViewById<View>(R.id.siteAddViewNextButton).performClick().also { settle() }
        settle()
        type(R.id.siteAddAddressEditText, "nvr1.example.test")
        type(R.id.siteAddPortEditText, "8016")
        next()
        type(R.id.siteAddIdEditText, "admin")
        type(R.id.siteAddPasswordEditText, "admin1234")
        next()
        type(R.id.siteAddSiteNameEditText, "Lobby")
        add.findViewById<CheckBox>(R.id.siteAddPushCheckBox).isChecked = true
        next()
        until { registered().isNotEmpty() }
        val site = io { SiteInfoDataBase.getSiteByName(app, "Lobby")!! }
        // The MAC was not typed: it came from the recorder during the wizard and reached the
        // registration.
        assertEquals("00:1B:2C:3D:4E:01", registered()[site.primaryKey.toString()]!!["siteMacAddress"].asString)
    }

    @Test
    fun periodicUpdateSendsAllPushOnSitesAndAServerChangeMovesThem() {
        val lobby = addSite("Lobby", pushOn = true)
        val dock = addSite("Dock", pushOn = true)
        addSite("Yard")
        (app as App).onStart(ProcessLifecycleOwner.get())
        // The app's start sends each push-on site, so exactly Lobby and Dock appear and Yard does
        // not.
        until { registered().size == 2 }
        assertEquals(setOf(lobby.primaryKey, dock.primaryKey).map { it.toString() }.toSet(), registered().keys)

        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val fragment = settings.supportFragmentManager.fragments.filterIsInstance<AppPreferenceFragment>().first()
        // Calling the change listener with "2" acts as picking that list value; the input dialog
        // it opens takes the new address.
        fragment.findPreference<androidx.preference.Preference>(app.getString(R.string.RK_SETTING_STRING_PUSH_ADDRESS_LIST_INDEX))!!
            .callChangeListener("2")
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.dialogInputText)!!.setText("localhost")
        positive()
        // After the change both registrations are on localhost, none are left on the old host, and
        // the new address is saved.
        until { registered("localhost").size == 2 }
        assertEquals("localhost", AppSettings.getPushAddress())
        assertTrue(registered().isEmpty())
        assertEquals(setOf(lobby.primaryKey, dock.primaryKey).map { it.toString() }.toSet(), registered("localhost").keys)
    }

    /** Google's token service, which cannot be reached here, handing the app a new token. */
    @Implements(FirebaseMessaging::class)
    class ShadowNewToken {
        /**
         * Robolectric routes FirebaseMessaging.getToken to this shadow in the test that configures
         * it, returning an already completed task.
         */
        @Implementation
        fun getToken(): Task<String> = Tasks.forResult("token-2")
    }

    @Test
    @Config(shadows = [ShadowNewToken::class])
    fun aNewDeviceTokenIsSentToTheServer() {
        // The saved token differs from the one the shadow hands out, so the splash screen sees a
        // new token.
        AppSettings.setPushToken("token-1")
        val lobby = addSite("Lobby", pushOn = true)
        (app as App).onStart(ProcessLifecycleOwner.get())
        until { registered().isNotEmpty() }
        // Building the splash screen fetches the token, and both the server's devicePushToken and
        // the saved token become token-2.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        until { registered()[lobby.primaryKey.toString()]!!["devicePushToken"].asString == "token-2" }
        assertEquals("token-2", registered()[lobby.primaryKey.toString()]!!["devicePushToken"].asString)
        assertEquals("token-2", AppSettings.getPushToken())
    }
}
