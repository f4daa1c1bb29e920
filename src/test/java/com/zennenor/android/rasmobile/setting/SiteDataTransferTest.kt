/*
 * Exercises site export and import through the settings screen. Export encrypts the stored sites
 * into a file under the app's external documents directory and offers it to apps that take shared
 * text. Import reads a file that arrives as a share intent, as a file-picker result or as an
 * intent extra, asks for a password when the content is encrypted, and lists its sites in a
 * selection dialog whose ticked rows are saved to the Room database. Database calls run on
 * Dispatchers.IO through runBlocking, and the main looper is idled repeatedly with real sleeps in
 * between so delayed dialogs and work answered from other threads reach the UI.
 */
package com.zennenor.android.rasmobile.setting

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppConfig
import com.google.android.material.checkbox.MaterialCheckBox
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.util.RjUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.AndroidHost
import standin.FakeRecorders
import java.io.File
import java.time.Duration

/** Drawn with real text measures, so that the import dialog lays its rows out as a phone does. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SiteDataTransferTest {
    /**
     * The Robolectric application, used for the database, content resolver and package manager
     * shadows.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
        App.setResumed(false)
    }

    @After
    fun tearDown() = closeRoomInstance(SiteInfoDataBase::class.java)

    // the password dialogs are posted 100 ms late; the library answers the import on the main looper
    private fun settle() {
        // Each of the 8 rounds moves the looper clock 150 ms and then sleeps 100 ms of real time,
        // 1200 ms of looper time in all, so work finished on another thread can post back before
        // the next idle.
        repeat(8) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)); Thread.sleep(100) }
    }

    /**
     * Runs block on the IO dispatcher and blocks the test thread until it returns, keeping
     * database calls off the main thread.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * Each site gets the next primary key and a password made from its name, for example
     * "pw-Lobby".
     */
    private fun addSite(name: String, address: String) = io {
        SiteInfoDataBase.saveWithIndex(context, SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(),
            name = name, address = address, userId = "admin", password = "pw-$name", watchPort = 8016, deviceType = 6))
    }

    /**
     * Stored sites as (name, address) pairs, in the order getAllSites returns them.
     */
    private fun sites() = io { SiteInfoDataBase.getAllSites(context).map { it.name to it.address } }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun answerPassword(password: String) {
        // Settles first because the password dialog appears only after a delay, then settles again
        // so the import answer or the next dialog is showing.
        settle()
        dialog().findViewById<EditText>(R.id.dialogInputText)!!.setText(password)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** The device rows as the selection dialog lays them out. */
    private fun shownRows(): List<View> = dialog().findViewById<RecyclerView>(R.id.deviceSelectRecyclerView)!!.children.toList()

    /**
     * Reads only the rows the RecyclerView has laid out, because its children are the views it has
     * bound.
     */
    private fun shownNames() = shownRows().map { it.findViewById<android.widget.TextView>(R.id.deviceSelectName).text.toString() }

    /**
     * A null intent builds the activity with its default launch intent.
     */
    private fun openSettings(intent: Intent? = null): SettingActivity =
        Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get().also { settle() }

    private fun SettingActivity.pref(key: Int): Preference =
        (supportFragmentManager.findFragmentById(R.id.settingFrameLayout) as PreferenceFragmentCompat).findPreference(getString(key))!!

    /**
     * Registers the file's contents under a content URI on the shadow resolver, so reading that
     * URI yields the file's bytes.
     */
    private fun shareTo(file: File): Intent {
        val uri = Uri.parse("content://com.example.mail.files/${file.name}")
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        return shareTo(uri)
    }

    /**
     * An ACTION_SEND text/plain intent carrying the URI as EXTRA_STREAM, addressed explicitly to
     * SettingActivity.
     */
    private fun shareTo(uri: Uri): Intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri)
        .setComponent(ComponentName(context, SettingActivity::class.java))

    @Test
    fun exportWritesTheSitesEncryptedAndTheShareTargetImportsThemWithThePassword() {
        addSite("Lobby", "nvr1.example.test")
        addSite("Dock", "dvr2.example.test")
        // an app that takes shared text
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        // Registers an activity that accepts ACTION_SEND text/plain, so the share chooser has
        // exactly one target to offer.
        shadowOf(context.packageManager).addActivityIfNotPresent(mail)
        shadowOf(context.packageManager).addIntentFilterForActivity(mail,
            IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain"); addCategory(Intent.CATEGORY_DEFAULT) })

        val settings = openSettings()
        settings.pref(R.string.RK_SETTING_DATA_EXPORT).performClick()
        answerPassword("s3cret")
        val file = File(context.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)[0], "SiteData/" + AppConfig.exportDateFilename)
        val text = file.readText()
        // The file begins with the export header and contains neither site names nor addresses in
        // clear text.
        assertTrue(text.startsWith("__RAS_MOBILE_DATA__"))
        assertFalse(text.contains("Lobby") || text.contains("nvr1"))

        val chooser = shadowOf(settings).nextStartedActivityForResult
        // The chooser is started with request code 150 and offers only the registered mail
        // activity.
        assertEquals(150, chooser.requestCode)
        val offered = chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
        assertEquals(listOf(mail), offered.map { it.component })
        val stream = offered[0].getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream points at the app's file provider under site_data with the same file
        // name as the export.
        assertEquals("content://${context.packageName}.provider/site_data/${AppConfig.exportDateFilename}", stream.toString())

        // the file comes back through the share target, as the app's file provider hands it on:
        // the wrong password is refused, the right one lists the sites
        io { SiteInfoDataBase.getAllSites(context).filter { it.name == "Dock" }.forEach { SiteInfoDataBase.deleteSite(context, it.primaryKey) } }
        val import = openSettings(shareTo(stream))
        answerPassword("wrong")
        // A wrong password keeps a dialog showing with the password field and no device list, and
        // nothing is saved, leaving one site.
        assertTrue(dialog().isShowing)
        assertNull(dialog().findViewById<RecyclerView>(R.id.deviceSelectRecyclerView))
        assertNotNull(dialog().findViewById<EditText>(R.id.dialogInputText))
        assertEquals(1, sites().size)
        answerPassword("s3cret")
        // Both exported sites are listed, Lobby included even though it is still stored.
        assertEquals(listOf("Lobby", "Dock"), shownNames())

        // none chosen, then a search and select all of what it shows: only the dock is chosen
        val all = dialog().findViewById<MaterialCheckBox>(R.id.deviceSelectAllCheckbox)!!
        // Rows start ticked, so the first select-all press unticks them all; with the search
        // showing only Dock, the second press ticks just Dock.
        all.performClick()
        dialog().findViewById<EditText>(R.id.deviceSelectSearchEditText)!!.setText("dvr2")
        settle()
        assertEquals(listOf("Dock"), shownNames())
        all.performClick()
        // Clearing the search before confirming shows that the saved sites follow the ticks, not
        // the visible rows: only Dock is added.
        dialog().findViewById<EditText>(R.id.deviceSelectSearchEditText)!!.setText("")
        settle()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(listOf("Lobby" to "nvr1.example.test", "Dock" to "dvr2.example.test"), sites())
        // After saving, the activity that received the share finishes.
        assertTrue(import.isFinishing)
    }

    @Test
    fun pcExportsOldAppFilesAndMigrationDataListTheirSites() {
        addSite("Gate", "10.20.0.5")
        // A file in the format PC software produces: a header line, then MobileExportData
        // encrypted with "pc-pass".
        val pcFile = File(context.cacheDir, "devices.txt")
        val pcData = RpStruct.MobileExportData.newBuilder()
            .addDevices(RpConverter.toDeviceInfo(SiteInfoData(name = "Gate", address = "pc1.example.test", userId = "admin", deviceType = 6)))
            .addDevices(RpConverter.toDeviceInfo(SiteInfoData(name = "Yard", address = "pc2.example.test", userId = "admin", deviceType = 6)))
            .build()
        pcFile.writeText("IDIS.G2C.DeviceInformationFile\n" +
            RjUtil.getInstance().encryptByAES256(RjUtil.getInstance().mobileExportDataToString(pcData), "pc-pass"))

        // a file picked in settings
        val settings = openSettings()
        settings.pref(R.string.RK_SETTING_DATA_IMPORT).performClick()
        val picker = shadowOf(settings).nextStartedActivityForResult
        // The import entry starts a file picker with request code 200; the test answers it with
        // the content URI of that file.
        assertEquals(200, picker.requestCode)
        val uri = Uri.parse("content://com.example.files/devices.txt")
        shadowOf(context.contentResolver).registerInputStreamSupplier(uri) { pcFile.inputStream() }
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        answerPassword("pc-pass")
        assertEquals(listOf("Gate", "Yard"), shownNames())
        // the yard unticked is left out
        shownRows()[1].findViewById<MaterialCheckBox>(R.id.deviceSelectCheckBox).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // The imported Gate clashes with the stored Gate, so it is saved as "Gate (1)" and the
        // existing site keeps its address.
        assertEquals(listOf("Gate" to "10.20.0.5", "Gate (1)" to "pc1.example.test"), sites())

        // the old app's file (.rm3data) and its migration data: the same JSON, passwords encrypted by the old app
        val oldPassword = RjUtil.getInstance().encryptByAES256("old-pw", "Shop" + AppConfig.schemeName)
        val rm3 = "{\nKEY_Version:\"3100\",\"KEY_DvrnsAddress\":\"fen.example.test\",\"KEY_DvrnsPort\":10088,\"KEY_SiteList\":[" +
            "{\"KEY_SiteName\":\"Shop\",\"KEY_SiteAddress\":\"shop-nvr\",\"KEY_SiteUserId\":\"admin\",\"KEY_SitePassword\":\"$oldPassword\"," +
            "\"KEY_SiteUseDvrns\":true,\"KEY_SiteWatchPort\":8016,\"KEY_SiteProductInfo\":\"SiteInfo_ProductInfo_DVR\"}]}"
        val rm3File = File(context.cacheDir, "old.txt").apply { writeText(rm3) }
        // This file is plain JSON, so the list appears with no password dialog.
        openSettings(shareTo(rm3File))
        assertEquals(listOf("Shop"), shownNames())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val shop = io { SiteInfoDataBase.getAllSites(context).first { it.name == "Shop" } }
        assertEquals("old-pw", shop.password)
        // KEY_SiteUseDvrns set to true becomes isFenDevice on the stored site.
        assertTrue(shop.isFenDevice)

        // Migration data comes as the MIGRATION_DATA extra of an intent typed oldMimeType; the
        // renamed site proves the list comes from the extra.
        openSettings(Intent().setType(AppConfig.oldMimeType).putExtra("MIGRATION_DATA", rm3.replace("\"Shop\"", "\"Shop2\"")))
        assertEquals(listOf("Shop2"), shownNames())
    }
}
