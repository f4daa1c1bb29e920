/*
 * Robolectric tests for SiteDetailActivity covering renaming, the favourite flag, account changes,
 * picking a site image, deleting a site and turning push on for iNEX sites. Each test starts with
 * the lobby and dock sites saved and FakeRecorders reset. open registers a site in ConnectionState
 * and builds the detail screen from an intent with no extras, so the screen shows whichever site
 * was registered last. Menu actions go through the ETC button's popup and the AlertDialog that
 * follows. Results are read back from the database through site, from toasts and from views, and
 * the Room instance is closed after each test.
 */
package com.zennenor.android.rasmobile.main.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.connection.ConnectionState
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.AssetReader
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
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SiteDetailActivityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Lobby sets every support flag, which is why showsTheSiteAndRenamesIt expects the push, TFA,
     * SyraRa and image sections to be visible.
     */
    private val lobby = SiteInfoData(primaryKey = 1, deviceType = 6, name = "Lobby", address = "nvr1.example.test",
        userId = "admin", password = "admin1234", isUnityDevice = true, cameraCount = 4,
        isSupportSearch = true, isSupportPush = true, isSupportTFA = true, isSupportSyraRa = true)
    /**
     * Dock sets explicit watch and admin ports and no support flags; its name is the duplicate
     * used in the rename test.
     */
    private val dock = SiteInfoData(primaryKey = 2, deviceType = 7, name = "Dock", address = "dvr2.example.test",
        userId = "admin", password = "dvr-pass", watchPort = 9002, adminPort = 9001)

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
        io { listOf(lobby, dock).forEach { SiteInfoDataBase.saveWithIndex(context, it) } }
    }

    @After
    fun closeDatabase() = closeRoomInstance(SiteInfoDataBase::class.java)

    /**
     * Runs a database call on the IO dispatcher and blocks the test thread until it returns its
     * value.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Returns null once the site has been deleted, as picksAnImageAndDeletesTheSite asserts.
     */
    private fun site(key: Int) = io { SiteInfoDataBase.getSiteByKey(context, key) }

    /**
     * Five rounds of 200 ms looper time, each followed by a 50 ms real sleep: about 1 s simulated,
     * so background saves and logins can finish.
     */
    private fun settle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    // as MainActivity.onDetail opens it
    private fun open(site: SiteInfoData): SiteDetailActivity {
        // The intent carries no site, so this registration is what selects the site the screen
        // shows.
        ConnectionState.setRegistered(site.primaryKey, site.name)
        return Robolectric.buildActivity(SiteDetailActivity::class.java, Intent(context, SiteDetailActivity::class.java))
            .setup().get().also { settle() }
    }

    /**
     * Opens the ETC popup and searches the latest popup window for its ListView. It picks the
     * position whose MenuItem id equals item, where first() throws if no entry matches, and clicks
     * it. It returns the latest dialog, so the chosen item must open an AlertDialog.
     */
    private fun menu(activity: Activity, item: Int): AlertDialog {
        activity.findViewById<View>(R.id.detailETCButton).performClick()
        settle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = findList(popup.contentView)!!
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == item }
        list.performItemClick(null, position, list.adapter.getItemId(position))
        settle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Depth-first search that returns the first ListView found in the popup's content.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Taps the dialog's positive button and waits for the resulting save or login.
     */
    private fun ok(dialog: AlertDialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheSiteAndRenamesIt() {
        val activity = open(lobby)
        assertEquals(listOf("Lobby", "nvr1.example.test"), listOf(text(activity, R.id.detailTitleText), text(activity, R.id.detailAddressText)))
        for (section in listOf(R.id.detailPushLayout, R.id.detailTFARegisterButton, R.id.detailSyraraLayout, R.id.detailSiteImagePlaceHolderView)) {
            assertEquals(View.VISIBLE, activity.findViewById<View>(section).visibility)
        }

        // "Dock" is site 2's name, so the rename is refused with a toast and the stored name stays
        // "Lobby".
        var dialog = menu(activity, R.id.siteNameChange)
        dialog.findViewById<EditText>(R.id.dialogInputText)!!.setText("Dock")
        ok(dialog)
        assertEquals(context.getString(R.string.RS_SAVE_ERROR_DUPLICATESITENAME), ShadowToast.getTextOfLatestToast())
        assertEquals("Lobby", site(1)!!.name)

        dialog = menu(activity, R.id.siteNameChange)
        dialog.findViewById<EditText>(R.id.dialogInputText)!!.setText("Entrance ".repeat(8))
        ok(dialog)
        // Eight repetitions of "Entrance " make 72 characters; the saved name is cut to the first
        // 64, and the title shows the same text.
        assertEquals("Entrance ".repeat(8).take(64), site(1)!!.name)
        assertEquals(site(1)!!.name, text(activity, R.id.detailTitleText))

        activity.findViewById<View>(R.id.detailFavoriteButton).performClick()
        settle()
        // The favourite button writes isFavoriteOn to the stored site.
        assertTrue(site(1)!!.isFavoriteOn)
    }

    @Test
    fun changesTheAccount() {
        val activity = open(lobby)
        var dialog = menu(activity, R.id.siteAccount)
        dialog.findViewById<EditText>(R.id.dialogIdInputText)!!.setText("guest")
        dialog.findViewById<EditText>(R.id.dialogPasswordInputText)!!.setText("wrong")
        ok(dialog)
        // A failed login shows a toast and keeps the dialog open, so the same dialog is corrected
        // and confirmed again.
        assertEquals(context.getString(R.string.DISCONNECT_REASON_LOGIN_FAIL), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.dialogPasswordInputText)!!.setText("guest1234")
        ok(dialog)
        // Both the ID and the password are stored only after the second, successful confirmation.
        assertEquals(listOf("guest", "guest1234"), site(1)!!.let { listOf(it.userId, it.password) })

        // the address and ID of another site
        io { SiteInfoDataBase.saveWithIndex(context, dock.copy(primaryKey = 3, name = "Dock 2", userId = "viewer")) }
        // Site 3 shares dock's address and has userId "viewer", so giving dock the ID "viewer"
        // would duplicate that address-and-ID pair.
        val other = open(dock)
        dialog = menu(other, R.id.siteAccount)
        dialog.findViewById<EditText>(R.id.dialogIdInputText)!!.setText("viewer")
        ok(dialog)
        // The refusal is a separate AlertDialog; its text is read from the platform's
        // android.R.id.message view.
        val refusal = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(R.string.RS_SAVE_ERROR_DUPLICATE_USERID),
            refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The refused change leaves dock's stored userId unchanged.
        assertEquals("admin", site(2)!!.userId)
    }

    @Test
    fun picksAnImageAndDeletesTheSite() {
        val activity = open(dock)
        // Tapping the placeholder shows a dialog; confirming it starts an ACTION_PICK intent for a
        // result.
        activity.findViewById<View>(R.id.detailSiteImagePlaceHolderView).performClick()
        ok(ShadowDialog.getLatestDialog() as AlertDialog)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val image = Uri.parse("content://media/external/images/media/7")
        // An 8x8 PNG is registered as the content behind the image URI, so the activity can read
        // it through the content resolver.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(context.contentResolver).registerInputStream(image, png.toByteArray().inputStream())
        // Returns the URI as the result's data, the way an image picker does.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(image))
        settle()
        // The image is stored at the path AssetReader gives for site key 2.
        val file = File(AssetReader.getImagePath(2))
        assertTrue(file.exists())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.detailSiteImageView).visibility)

        // Deleting finishes the screen and removes both the database row and the image file.
        ok(menu(activity, R.id.siteDelete))
        assertTrue(activity.isFinishing)
        assertNull(site(2))
        assertFalse(file.exists())
    }

    @Test
    fun turnsAnInexSitesPushOnOrIsRefused() {
        // two iNEX services: one lists push (now off), the other does not
        FakeRecorders.load("""{"services": [{"type": "INEX", "address": "inex1.example.test", "guid": "A1", "supports": ["push"],
            "accounts": [{"id": "operator", "password": "inex1234"}]}, {"type": "INEX", "address": "inex2.example.test",
            "accounts": [{"id": "operator", "password": "inex1234"}]}]}""")
        // Both sites use the same account; only the address decides which fake service answers.
        val hq = SiteInfoData(primaryKey = 3, deviceType = 900, name = "HQ", address = "inex1.example.test",
            userId = "operator", password = "inex1234")
        val branch = hq.copy(primaryKey = 4, name = "Branch", address = "inex2.example.test")
        io { listOf(hq, branch).forEach { SiteInfoDataBase.saveWithIndex(context, it) } }

        // an exception that no code catches ends the app on a phone
        val crashes = ArrayList<Throwable>()
        // Collects exceptions that reach the test thread's uncaught handler so the crashes
        // assertion can report them; the finally block clears the handler so it does not leak into
        // later tests.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        var activity = open(hq)
        try {
            activity.findViewById<View>(R.id.detailPushOnButton).performClick()
            settle()
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        // No crash, plus a visible push-off button, means push was turned on, and the service's
        // guid "A1" was stored on the site.
        assertEquals(listOf<Throwable>(), crashes)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.detailPushOffButton).visibility)
        assertEquals("A1", site(3)!!.adminServiceGUID)

        activity = open(branch)
        activity.findViewById<View>(R.id.detailPushOnButton).performClick()
        settle()
        // The second service does not list push support, so the toast joins RS_FAIL and the
        // no-authority reason with ": ", and isPushOn stays false.
        assertEquals(context.getString(R.string.RS_FAIL) + ": " + context.getString(R.string.DISCONNECT_REASON_NO_AUTHORITY),
            ShadowToast.getTextOfLatestToast())
        assertFalse(site(4)!!.isPushOn)
    }
}
