/*
 * Drives the add-device wizard end to end under Robolectric. Each test builds SiteAddActivity from
 * an IntentFactory intent of one add type, types into the pages' fields and presses the shared
 * Next button. It then checks the Room database, the latest toast or dialog, or the result
 * intents. FakeRecorders answers for the recorders, services and accounts; setUp resets it, and
 * one test loads its own JSON into it. Pages react through the main looper and through background
 * work, so every step that changes the page is followed by settle().
 */
package com.zennenor.android.rasmobile.add

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.IntentFactory
import app.IntentFactory.SiteAddIntentType
import com.google.zxing.client.android.Intents
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.add.scan.NetworkServiceScanActivity
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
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
import org.robolectric.shadows.ShadowToast
import standin.AndroidHost
import standin.FakeRecorders
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SiteAddActivityTest {
    /**
     * The application context, used both to build intents and for database calls.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        // Puts the fake recorder data back to its default, so a test that loads its own data does
        // not affect the next one.
        FakeRecorders.reset()
    }

    @After
    fun closeDatabase() = closeRoomInstance(SiteInfoDataBase::class.java)

    /**
     * Five rounds that each advance the paused main looper by 200 ms, one second of scheduled
     * main-thread time in all, with 50 ms of real sleep between them. The sleep lets background
     * work post its results, and the following round runs those posts; it also covers the account
     * page's 100 ms focus delay.
     */
    private fun settle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    private fun start(type: SiteAddIntentType): SiteAddActivity {
        val intent = IntentFactory.createSiteAddIntent(context, type)
        // setup() takes the activity through create, start and resume, so the first page is in
        // place before settle runs.
        return Robolectric.buildActivity(SiteAddActivity::class.java, intent).setup().get().also { settle() }
    }

    private fun type(activity: Activity, id: Int, text: String) {
        val edit = activity.findViewById<EditText>(id)
        // Focuses the field first, as a user would; setText then fires the page's watchers, which
        // on the account page write the value into siteInfo.
        edit.requestFocus()
        edit.setText(text)
    }

    private fun next(activity: Activity) {
        // Next belongs to the activity, not to a page, so it is found on the activity whichever
        // page is showing.
        activity.findViewById<View>(R.id.siteAddViewNextButton).performClick()
        settle()
    }

    private fun login(activity: Activity, id: String, password: String) {
        type(activity, R.id.siteAddIdEditText, id)
        type(activity, R.id.siteAddPasswordEditText, password)
        // The login happens on this Next: a wrong password leaves the wizard on the account page,
        // so login() can simply be called again.
        next(activity)
    }

    /**
     * Blocks the test thread while the database is read on the IO dispatcher.
     */
    private fun sites(): List<SiteInfoData> = runBlocking(Dispatchers.IO) { SiteInfoDataBase.getAllSites(context) }

    /**
     * Returns the most recent toast shown during the test, so a check only proves something if the
     * step under test shows a toast.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun addByAddressSavesWhatTheRecorderReported() {
        val activity = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_ADDRESS)
        type(activity, R.id.siteAddAddressEditText, "nvr1.example.test")
        type(activity, R.id.siteAddPortEditText, "8016")
        next(activity)
        login(activity, "admin", "admin1234")
        type(activity, R.id.siteAddSiteNameEditText, "Lobby")
        activity.findViewById<CheckBox>(R.id.siteAddPushCheckBox).performClick()
        next(activity)

        // Finishing with RESULT_OK is how the wizard reports a successful add to its caller.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // single() fails if no site, or more than one, was saved.
        val site = sites().single()
        assertEquals(listOf("Lobby", "nvr1.example.test", "admin", "00:1B:2C:3D:4E:01"),
            listOf(site.name, site.address, site.userId, site.macAddress))
        assertEquals(4, site.cameraCount)
        assertTrue(site.isSupportSearch && site.isSupportPush && site.isSupportTFA && site.isSupportSyraRa && site.isPushOn)
    }

    @Test
    fun aTurnedScreenStartsTheAddOver() {
        val intent = IntentFactory.createSiteAddIntent(context, SiteAddIntentType.SITE_ADD_INTENT_TYPE_ADDRESS)
        val screen = Robolectric.buildActivity(SiteAddActivity::class.java, intent).setup()
        settle()
        type(screen.get(), R.id.siteAddAddressEditText, "nvr1.example.test")
        type(screen.get(), R.id.siteAddPortEditText, "8016")
        next(screen.get())
        // the system re-creates the screen and its pages, as on a rotation
        val activity = screen.recreate().get()
        settle()
        // The re-created wizard is back on its first page, so the address and port are entered
        // again; after that only one site is saved.
        type(activity, R.id.siteAddAddressEditText, "nvr1.example.test")
        type(activity, R.id.siteAddPortEditText, "8016")
        next(activity)
        login(activity, "admin", "admin1234")
        type(activity, R.id.siteAddSiteNameEditText, "Lobby")
        next(activity)
        assertTrue(activity.isFinishing)
        assertEquals(listOf("Lobby"), sites().map { it.name })
    }

    @Test
    fun addByAddressIsRefused() {
        // an address no recorder answers
        var activity = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_ADDRESS)
        type(activity, R.id.siteAddAddressEditText, "nowhere.example.test")
        type(activity, R.id.siteAddPortEditText, "8016")
        // No recorder answers this address, so Next leaves the wizard on the address page with the
        // scan-failure toast.
        next(activity)
        assertEquals(context.getString(R.string.RS_SCAN_FAIL), toast())

        // a wrong password, then a name that another site has
        runBlocking(Dispatchers.IO) {
            // A saved site whose name the later add reuses, so that the name check has something
            // to clash with.
            SiteInfoDataBase.saveWithIndex(context, SiteInfoData(primaryKey = 99, name = "Taken", address = "other.example.test"))
        }
        activity = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_ADDRESS)
        type(activity, R.id.siteAddAddressEditText, "dvr2.example.test")
        type(activity, R.id.siteAddPortEditText, "9002")
        next(activity)
        login(activity, "admin", "wrong")
        // The wrong password leaves the wizard on the account page with the login-failure toast;
        // the next login() with the right password succeeds from the same page.
        assertEquals(context.getString(R.string.DISCONNECT_REASON_LOGIN_FAIL), toast())
        login(activity, "admin", "dvr-pass")
        type(activity, R.id.siteAddSiteNameEditText, "Taken")
        next(activity)
        assertEquals(context.getString(R.string.RS_SITE_NAME_ALREADY_TAKEN), toast())
        // The duplicate name is refused: the wizard stays open and the database still holds only
        // the site saved beforehand.
        assertFalse(activity.isFinishing)
        assertEquals(listOf("Taken"), sites().map { it.name })
    }

    @Test
    fun addByFenName() {
        val activity = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_FEN)
        // Only the name is typed; the saved site name and the camera count come from the fake, and
        // the address is the typed name.
        type(activity, R.id.siteAddFENEditText, "shop-nvr")
        next(activity)
        login(activity, "admin", "shop1234")
        next(activity)

        val site = sites().single()
        assertEquals(listOf("Shop NVR", "shop-nvr"), listOf(site.name, site.address))
        assertTrue(site.isFenDevice)
        assertEquals(2, site.cameraCount)
    }

    @Test
    fun addFromQrCode() {
        var activity = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_QR)
        // The QR type starts the scanner for a result as soon as the wizard opens; the test
        // answers that request with the scanner's RESULT extra.
        val scanner = shadowOf(activity).nextStartedActivityForResult
        // A link with path "r" and an "id" parameter fills the address and the account ID, as the
        // assertion on the ID field shows.
        val result = Intent().putExtra(Intents.Scan.RESULT, "idismobileplus://nvr1.example.test:8016/r?id=guest")
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, result)
        settle()
        // the register link filled the address and account and the recorder was scanned
        assertEquals("guest", activity.findViewById<EditText>(R.id.siteAddIdEditText).text.toString())
        login(activity, "guest", "guest1234")
        next(activity)
        assertEquals(listOf("nvr1.example.test" to "guest"), sites().map { it.address to it.userId })

        activity = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_QR)
        // A link with path "w" is refused with the invalid-link toast, and the wizard closes.
        val watch = Intent().putExtra(Intents.Scan.RESULT, "idismobileplus://nvr1.example.test:8016/w?chs=0")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, watch)
        settle()
        assertEquals(context.getString(R.string.RS_INVALID_LINK), toast())
        assertTrue(activity.isFinishing)

        // the scanner closed without a code: the wizard closes with it
        activity = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_QR)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, Intent())
        assertTrue(activity.isFinishing)
    }

    /**
     * Without an IP this is a service as discovery first reports it; with one it is the resolved
     * form, carrying a host, port 8016 and a "mac" attribute.
     */
    private fun service(name: String, ip: ByteArray? = null, mac: String = "") = NsdServiceInfo().apply {
        serviceName = name
        serviceType = "_device-info._tcp"
        if (ip != null) {
            host = InetAddress.getByAddress(ip)
            port = 8016
            setAttribute("mac", mac)
        }
    }

    // the local network as network service discovery reports it
    private fun scanLan(): NetworkServiceScanActivity {
        // Discovery is started by the scan activity's own setup, so its listeners exist before any
        // services are reported.
        val scan = Robolectric.buildActivity(NetworkServiceScanActivity::class.java, Intent(context, NetworkServiceScanActivity::class.java))
            .setup().get()
        val nsd = shadowOf(scan.getSystemService(NsdManager::class.java))
        val lan = listOf(service("DR-8516 Lobby") to service("DR-8516 Lobby", byteArrayOf(192.toByte(), 0, 2, 11), "00:1B:2C:3D:4E:01"),
            service("DR-2304 Warehouse") to service("DR-2304 Warehouse", byteArrayOf(192.toByte(), 0, 2, 12), "00:1B:2C:3D:4E:02"))
        for ((found, resolved) in lan) {
            // Each service is reported found on the last discovery listener registered for the
            // type. Its resolved form then goes to every service-info callback the activity
            // registered for it, with a settle after each step so those callbacks exist in time.
            nsd.getDiscoveryListeners("_device-info._tcp")!!.last().onServiceFound(found)
            settle()
            nsd.getServiceInfoCallbacks(found)!!.forEach { it.onServiceUpdated(resolved) }
            settle()
        }
        return scan
    }

    @Test
    fun addFromLanScan() {
        var scan = scanLan()
        val rows = scan.findViewById<RecyclerView>(R.id.networkServiceScanRecyclerView)
        assertEquals(2, rows.adapter!!.itemCount)
        // The search field filters the rows: "ware" leaves only the Warehouse service.
        scan.findViewById<EditText>(R.id.networkServiceScanSearchEditText).setText("ware")
        settle()
        assertEquals(1, rows.childCount)
        rows.getChildAt(0).performClick()
        settle()
        // the FEN server does not know this MAC: the address is taken after a warning
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // getBooleanExtra defaults to true here, so the expected false shows the scan activity
        // actually set LOCAL_SCAN_USE_FEN to false after the warning was accepted.
        assertEquals(listOf("192.0.2.12", 8016, false), shadowOf(scan).resultIntent.let {
            listOf(it.getStringExtra("LOCAL_SCAN_ADDRESS"), it.getIntExtra("LOCAL_SCAN_PORT", 0), it.getBooleanExtra("LOCAL_SCAN_USE_FEN", true))
        })

        val activity = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_LOCAL_SCAN)
        // The local-scan type opens NetworkServiceScanActivity for a result as soon as the wizard
        // starts.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NetworkServiceScanActivity::class.java.name, request.intent.component!!.className)
        scan = scanLan()
        scan.findViewById<RecyclerView>(R.id.networkServiceScanRecyclerView).getChildAt(0).performClick()
        settle()
        val chosen = shadowOf(scan).resultIntent
        // For the Lobby row the returned address is a name, not the resolved IP, and the site
        // saved from it is flagged isFenDevice.
        assertEquals("lobby-nvr", chosen.getStringExtra("LOCAL_SCAN_ADDRESS"))
        // Hands the scan activity's result to the wizard as if the system had returned it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, chosen)
        settle()
        login(activity, "admin", "admin1234")
        next(activity)
        assertEquals(listOf("lobby-nvr" to true), sites().map { it.address to it.isFenDevice })
    }

    @Test
    fun addInexServiceWithPushOnChecksTheId() {
        val activity = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_ADDRESS)
        // The check box is clicked before typing, and no port is entered for the service.
        activity.findViewById<CheckBox>(R.id.siteAddiNEXCheckBox).performClick()
        type(activity, R.id.siteAddAddressEditText, "inex1.example.test")
        next(activity)
        login(activity, "operator", "inex1234")
        val push = activity.findViewById<CheckBox>(R.id.siteAddPushCheckBox)
        // The push check box is offered for this service after login.
        assertEquals(View.VISIBLE, push.visibility)
        push.performClick()
        next(activity)
        val site = sites().single()
        // The device type and admin port come from the fake service, not from the form.
        assertEquals(listOf(900, 11001), listOf(site.deviceType, site.adminPort))
        // push was switched on the service, which keeps the site's admin GUID
        assertTrue(site.isPushOn)
        assertEquals("A1000000-00000001-0000-0000-00000000-00000001", site.adminServiceGUID)

        // the same service and ID again
        val again = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_ADDRESS)
        again.findViewById<CheckBox>(R.id.siteAddiNEXCheckBox).performClick()
        type(again, R.id.siteAddAddressEditText, "inex1.example.test")
        next(again)
        login(again, "operator", "inex1234")
        // The same service and ID are refused with a dialog straight after login, before any name
        // page, and nothing more is saved.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(context.getString(R.string.RS_SAVE_ERROR_DUPLICATE_USERID),
            dialog.findViewById<android.widget.TextView>(android.R.id.message).text.toString())
        assertEquals(1, sites().size)
    }

    @Test
    fun addInexServiceThatListsNoPush() {
        // Replaces the default data with a single service that lists only a watch port; the add
        // still completes and saves device type 900.
        FakeRecorders.load("""{"services": [{"type": "INEX", "address": "inex2.example.test", "ports": {"watch": 11001},
            "accounts": [{"id": "operator", "password": "inex1234"}]}]}""")
        val activity = start(SiteAddIntentType.SITE_ADD_INTENT_TYPE_ADDRESS)
        activity.findViewById<CheckBox>(R.id.siteAddiNEXCheckBox).performClick()
        type(activity, R.id.siteAddAddressEditText, "inex2.example.test")
        next(activity)
        login(activity, "operator", "inex1234")
        next(activity)
        assertEquals(listOf("inex2.example.test" to 900), sites().map { it.address to it.deviceType })
    }
}
