/*
 * Runs one end-to-end Robolectric scenario of the home-screen widget. Sites are saved to the Room
 * database, a password lock is set and a widget is bound, then its configuration activity is
 * driven through the site and camera lists until it returns the widget id. The widget's refresh
 * button starts snapshot work on background threads, which the test waits out by repeatedly
 * draining the main looper. It then checks the widget texts and the intents its buttons start, and
 * setUp and tearDown reset the shared database and lock state around each test.
 */
package com.zennenor.android.rasmobile.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.AppSettings
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.password.PasswordActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import standin.AndroidHost
import standin.FakeRecorders

// the snapshot is an RGB565 bitmap, which only the native graphics can fill
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The shadow lets the test create widgets and read their current inflated views through
     * getViewFor.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(context))

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
    }

    @After
    fun tearDown() {
        // Undoes the database instance and password-lock state that the test sets, so later tests
        // start without them.
        closeRoomInstance(SiteInfoDataBase::class.java)
        AppSettings.setPasswordLock(false)
    }

    private fun settle() {
        // Alternating idle with real sleeps gives background threads time to post back to the main
        // looper; ten rounds wait about one second, and the last idle runs anything posted during
        // the final sleep.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Saves on the IO dispatcher and returns the saved entity; the address and port 8016 given
     * here reappear in the web link asserted at the end.
     */
    private fun addSite(name: String, address: String, type: Int): SiteInfoData = runBlocking(Dispatchers.IO) {
        val site = SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = name, address = address, deviceType = type,
            userId = "admin", password = "admin1234", watchPort = 8016, adminPort = 8016, isUnityDevice = true)
        SiteInfoDataBase.saveWithIndex(context, site)
        site
    }

    private fun rows(activity: Activity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.widgetConfigureRecyclerView)
        // Measuring and then laying out in a fixed 1080x1920 box makes the RecyclerView create
        // child views, without which getChildAt would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        settle()
        return list
    }

    private fun widgetText(widget: View, id: Int) = widget.findViewById<TextView>(id).text.toString()

    @Test
    fun addedWidgetIsConfiguredThenShowsTheChosenCamerasSnapshot() {
        addSite("Lobby NVR", "nvr1.example.test", 0)
        addSite("HQ iNEX", "inex1.example.test", 900)
        // With the lock on, opening the configuration first starts PasswordActivity, which the
        // assertion below expects.
        AppSettings.setPasswordPhrase("2468")
        AppSettings.setPasswordLock(true)
        // the home screen binds the widget (its first update) and opens its configuration
        val widgetId = widgets.createWidget(MainWidgetProvider::class.java, R.layout.layout_widget_main)
        val configure = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(context, WidgetSiteListActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        val sites = Robolectric.buildActivity(WidgetSiteListActivity::class.java, configure).setup().get()
        settle()
        // Reading nextStartedActivityForResult consumes that queued start, so the later read after
        // the row click sees the camera list instead.
        assertEquals(PasswordActivity::class.java.name, shadowOf(sites).nextStartedActivityForResult.intent.component!!.className)

        // sites without iNEX; choosing one lists its live cameras
        val siteRows = rows(sites)
        // Only one of the two saved sites is listed, the one added with type 0, so child 0 is that
        // site.
        assertEquals(1, siteRows.adapter!!.itemCount)
        siteRows.getChildAt(0).performClick()
        val cameraIntent = shadowOf(sites).nextStartedActivityForResult.intent
        val cameras = Robolectric.buildActivity(WidgetCameraListActivity::class.java, cameraIntent).setup().get()
        settle()
        val cameraRows = rows(cameras)
        // Each row's first info view holds the camera name, and the rows are compared in their
        // on-screen order.
        assertEquals(listOf("Entrance", "Front door"), (0 until cameraRows.childCount).map {
            cameraRows.getChildAt(it).findViewById<TextView>(R.id.firstInfoView).text.toString() })
        cameraRows.getChildAt(1).performClick()
        // Robolectric does not pass results between activities by itself, so the camera activity's
        // result is handed to the site list by hand; the site list then sets RESULT_OK with the
        // widget id.
        shadowOf(sites).receiveResult(cameraIntent, shadowOf(cameras).resultCode, shadowOf(cameras).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(sites).resultCode)
        assertEquals(widgetId, shadowOf(sites).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))

        // refresh: a new snapshot with the site and camera names and the time
        val widget = widgets.getViewFor(widgetId)
        widget.findViewById<View>(R.id.widgetTopReset).performClick()
        // the picture is made on the provider's background threads
        repeat(20) { if (widgetText(widgets.getViewFor(widgetId), R.id.widgetTopTextView).isEmpty()) settle() }
        val shown = widgets.getViewFor(widgetId)
        assertEquals("[Lobby NVR] Front door", widgetText(shown, R.id.widgetTopTextView))
        assertTrue(widgetText(shown, R.id.widgetTimeTextView).isNotEmpty())
        assertEquals("", widgetText(shown, R.id.widgetStatusTextView))

        // the camera button opens the camera list again; the web-link button opens the recorder's address
        shown.findViewById<View>(R.id.widgetTopSelectCamera).performClick()
        settle()
        // Clicks on widget buttons start activities through the application, so the started
        // intents are read from its shadow.
        assertEquals(WidgetCameraListActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
        shown.findViewById<View>(R.id.widgetTopIcon).performClick()
        settle()
        val web = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals(context.packageName, web.`package`)
        // The link carries the chosen site's address and port under the app's own scheme, and the
        // package is pinned so that only this app handles it.
        assertEquals("idismobileplus://nvr1.example.test:8016/w?basic_auth=YWRtaW46YWRtaW4xMjM0", web.dataString)
    }
}
