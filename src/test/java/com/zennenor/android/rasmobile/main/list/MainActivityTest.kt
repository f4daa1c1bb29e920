/*
 * Robolectric tests of the site list, MainActivity started as "normal". They cover rows drawn from
 * saved SiteInfoData, the import offer when no site exists, search filtering, favourites, row
 * taps, the add menu, the toolbar buttons and the unread-push dot. Sites are written through `io`,
 * which blocks on Dispatchers.IO. `start` builds the activity and settles, so database answers and
 * RecyclerView layout reach the views before `rows` and `titles` read them. After each test both
 * Room instances are closed, so the next test opens new ones.
 */
package com.zennenor.android.rasmobile.main.list

import analytics.AppSettings
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.connection.ConnectionState
import app.settings.AppConfig
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.add.SiteAddActivity
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.detail.SiteDetailActivity
import com.zennenor.android.rasmobile.main.listedit.ListEditActivity
import com.zennenor.android.rasmobile.push.PushListActivity
import com.zennenor.android.rasmobile.setting.SettingActivity
import com.zennenor.android.rasmobile.tfa.TFAListActivity
import com.zennenor.android.rasmobile.util.AssetReader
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
import standin.AndroidHost
import standin.FakeRecorders
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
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

    // Room refuses queries on the main thread, as the app does
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Blocks until the site is saved with a fresh key. syraRa sets isSupportSyraRa, which gives
     * the row its own button (checked at the Yard row).
     */
    private fun addSite(name: String, address: String, syraRa: Boolean = false): SiteInfoData = io {
        val site = SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = name, address = address,
            isSupportSyraRa = syraRa)
        SiteInfoDataBase.saveWithIndex(app, site)
        site
    }

    /** Lets the database's answers and the list's layout reach the screen. */
    private fun settle() {
        // Five rounds of 20 ms looper time plus a 60 ms real sleep, so background query results
        // can post back between rounds.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(60)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    private fun start(): MainActivity {
        val intent = Intent(app, MainActivity::class.java).putExtra("MAIN_TYPE", "normal")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { settle() }
    }

    private fun MainActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.siteRecyclerView)
        // Reads only children attached to the RecyclerView, that is the rows laid out on screen,
        // in screen order.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun MainActivity.titles() = rows().map { it.findViewById<TextView>(R.id.siteTitle).text.toString() }

    /**
     * The return type is non-null, so a click that started nothing fails here rather than at a
     * later assertion.
     */
    private fun MainActivity.next(): Intent = shadowOf(this).nextStartedActivity

    @Test
    fun listShowsEverySavedSiteWithItsThumbnailAndSyraRaSitesInTheirOwnRow() {
        val lobby = addSite("Lobby", "lobby.example.test")
        addSite("Yard", "10.0.0.7", syraRa = true)
        // Only Lobby gets a stored image: its row shows siteImage, while Yard's row shows the
        // placeholder.
        AssetReader.saveSiteImage(lobby.primaryKey, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))

        val rows = start().rows()
        assertEquals(2, rows.size)
        val (lobbyRow, yardRow) = rows
        assertEquals("lobby.example.test", lobbyRow.findViewById<TextView>(R.id.siteAddress).text.toString())
        assertEquals(View.VISIBLE, lobbyRow.findViewById<View>(R.id.siteImage).visibility)
        // Lobby's row has no siteSyraraButton view at all, not just a hidden one, so Syra RA sites
        // use a different row layout.
        assertEquals(null, lobbyRow.findViewById<View>(R.id.siteSyraraButton))
        assertEquals("Yard", yardRow.findViewById<TextView>(R.id.siteTitle).text.toString())
        assertEquals("10.0.0.7", yardRow.findViewById<TextView>(R.id.siteAddress).text.toString())
        assertEquals(View.VISIBLE, yardRow.findViewById<View>(R.id.siteImagePlaceHolder).visibility)
        assertEquals(View.VISIBLE, yardRow.findViewById<View>(R.id.siteSyraraButton).visibility)
    }

    @Test
    fun withNoSiteTheOldAppsDataImportIsOffered() {
        // An exporter registered for ACTION_PICK with the migration MIME type makes the old app
        // resolvable. With no saved site, the list then offers the import dialog on start.
        val oldApp = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.zennenor.android.irasmobile"; name = "Export" }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_PICK).setType(AppConfig.getMigrationMimeType()), oldApp)

        val list = start()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The positive button starts ACTION_PICK aimed at the old app's package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val pick = list.next()
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals("com.zennenor.android.irasmobile", pick.`package`)
    }

    @Test
    fun searchShowsOnlySitesWhoseNameOrAddressMatchesAndClosingShowsAllAgain() {
        addSite("Lobby", "lobby.example.test")
        addSite("Dock", "10.0.0.7")
        addSite("Yard", "yard.example.test")
        val list = start()
        list.findViewById<View>(R.id.titleSiteSearchButton).performClick()
        val search = list.findViewById<EditText>(R.id.listSearchEditText)

        search.setText("dOCK")
        settle()
        assertEquals(listOf("Dock"), list.titles())
        search.setText("example")
        settle()
        assertEquals(listOf("Lobby", "Yard"), list.titles())
        search.setText("nowhere")
        settle()
        assertEquals(emptyList<String>(), list.titles())

        list.findViewById<View>(R.id.listSearchCloseButton).performClick()
        settle()
        assertEquals(listOf("Lobby", "Dock", "Yard"), list.titles())
        // The input area ends INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, list.findViewById<View>(R.id.listSearchInputArea).visibility)
    }

    @Test
    fun starTogglesTheFavouriteKeptInTheDatabaseAndShownOnTheRow() {
        addSite("Lobby", "lobby.example.test")
        val dock = addSite("Dock", "10.0.0.7")
        val list = start()

        // Row 1 is Dock, the second site saved. After the star is turned on, Dock moves to row 0.
        list.rows()[1].findViewById<View>(R.id.siteFavoriteButton).performClick()
        settle()
        assertTrue(io { SiteInfoDataBase.getSiteByKey(app, dock.primaryKey)!!.isFavoriteOn })
        // a favourite comes first, with its star on
        assertEquals(listOf("Dock", "Lobby"), list.titles())
        val star = list.rows()[0].findViewById<android.widget.ImageView>(R.id.siteFavoriteButton)
        // createdFromResId tells which drawable resource the star's image was made from.
        assertEquals(R.drawable.ic_01_list_favorite_on, shadowOf(star.drawable).createdFromResId)

        // Dock is now row 0, so this press turns its favourite off again.
        list.rows()[0].findViewById<View>(R.id.siteFavoriteButton).performClick()
        settle()
        assertFalse(io { SiteInfoDataBase.getSiteByKey(app, dock.primaryKey)!!.isFavoriteOn })
    }

    @Test
    fun tappingARowOpensTheDetailOfThatSite() {
        addSite("Lobby", "lobby.example.test")
        val dock = addSite("Dock", "10.0.0.7")
        val list = start()

        // Tapping Dock's row stores its key in ConnectionState before the detail screen starts.
        // That screen is then built from the intent to check it shows Dock.
        list.rows()[1].performClick()
        val detail = list.next()
        assertEquals(SiteDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(dock.primaryKey, ConnectionState.connectionData.index)
        val screen = Robolectric.buildActivity(SiteDetailActivity::class.java, detail).setup().get()
        assertEquals("Dock", screen.findViewById<TextView>(R.id.detailTitleText).text.toString())
        assertEquals("10.0.0.7", screen.findViewById<TextView>(R.id.detailAddressText).text.toString())
    }

    @Test
    fun addButtonOffersTheFourWaysToAddASite() {
        val list = start()
        val menu = list.findViewById<View>(R.id.siteAddSelectLayout)
        // Maps each menu entry to the ADD_TYPE its SiteAddActivity intent must carry. The loop
        // reopens the menu each time because choosing an entry hides it (GONE).
        val ways = mapOf(
            R.id.siteAddScanButtonLayout to "scan",
            R.id.siteAddAddressButtonLayout to "address",
            R.id.siteAddFENButtonLayout to "fen",
            R.id.siteAddQRButtonLayout to "qr",
        )
        for ((button, mode) in ways) {
            list.findViewById<View>(R.id.addFloatingButton).performClick()
            assertEquals(View.VISIBLE, menu.visibility)
            list.findViewById<View>(button).performClick()
            val add = list.next()
            assertEquals(SiteAddActivity::class.java.name, add.component!!.className)
            assertEquals(mode, add.getStringExtra("ADD_TYPE"))
            assertEquals(View.GONE, menu.visibility)
        }
    }

    @Test
    fun toolbarOpensListEditSettingsAndThePushAndTfaListsOnlyOnceUnlocked() {
        var list = start()
        // Push and 2FA buttons stay hidden until their unlock flags are set in AppSettings.
        assertEquals(View.GONE, list.findViewById<View>(R.id.pushButton).visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.tfaButton).visibility)
        list.findViewById<View>(R.id.titleSiteArrangementButton).performClick()
        assertEquals(ListEditActivity::class.java.name, list.next().component!!.className)
        list.findViewById<View>(R.id.settingButton).performClick()
        assertEquals(SettingActivity::class.java.name, list.next().component!!.className)

        // adding a site with push or 2FA unlocks their lists
        AppSettings.enableUnlockPush()
        AppSettings.enableUnlockTfa()
        list = start()
        list.findViewById<View>(R.id.tfaButton).performClick()
        assertEquals(TFAListActivity::class.java.name, list.next().component!!.className)
        list.findViewById<View>(R.id.pushButton).performClick()
        assertEquals(PushListActivity::class.java.name, list.next().component!!.className)
    }

    @Test
    fun pushButtonShowsADotWhileAnUnreadPushExistsAndOpeningTheListMarksAllRead() {
        AppSettings.enableUnlockPush()
        val list = start()
        val dot = list.findViewById<View>(R.id.pushNewMark)
        assertEquals(View.INVISIBLE, dot.visibility)

        // The push row is inserted after the list is up. The dot turns visible without restarting
        // the list, so the list follows the database.
        io { PushNotificationDataBase.insert(app, PushNotificationData(siteKey = "1", siteName = "Dock", pushKey = "p1")) }
        settle()
        assertEquals(View.VISIBLE, dot.visibility)

        list.findViewById<View>(R.id.pushButton).performClick()
        // The dot is hidden as soon as the button is clicked, before the started intent is read.
        assertEquals(View.INVISIBLE, dot.visibility)
        assertEquals(PushListActivity::class.java.name, list.next().component!!.className)
        // still read when the list is shown again
        assertEquals(View.INVISIBLE, start().findViewById<View>(R.id.pushNewMark).visibility)
    }
}
