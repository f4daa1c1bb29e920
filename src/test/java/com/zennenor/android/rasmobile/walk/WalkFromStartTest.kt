/*
 * Drives the app in Robolectric from its launcher intent through the splash screen to the site
 * list, and from there to each screen a few touches away, checking the layout of each one. Two
 * sites are first saved to the database so the list has rows to open. `current` is shared by every
 * step: `launch` sets it, `follow` reads the activities it started, `topWindow` falls back to its
 * window, and `open` resets it to the list before each path. `look` only adds messages to
 * `faults`, so every layout fault is collected and reported together at the end, while `tap` fails
 * at once when a touch misses its view.
 */
package com.zennenor.android.rasmobile.walk

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.ListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.AndroidHost
import standin.FakeRecorders
import java.time.Duration

/**
 * A user's walk from the start on a phone of 360 by 740 dp: each screen and dialog within three touches of the site list
 * is reached by touching its control where it is drawn, and on each one every control and text that the code uses has a
 * size and lies on the screen, apart from the others.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class WalkFromStartTest {
    /**
     * The application is used for the database, the package manager, and its shadow, which grants
     * permissions and keeps the last pop-up window.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Layout faults collected by `look`; the walk goes on after a fault, and the test passes only
     * if this list is empty at the end.
     */
    private val faults = ArrayList<String>()

    /**
     * JUnit runs this even when the test fails, so the database is always handed to
     * closeRoomInstance.
     */
    @After
    fun closeDatabases() = closeRoomInstance(SiteInfoDataBase::class.java)

    /**
     * Advances the main looper by five 200 ms steps, running posted and delayed tasks that fall
     * due, and sleeps 20 ms of real time between steps so other threads can post their results.
     */
    private fun settle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /**
     * Views with an id are named by their resource entry. Other views are named by their class and
     * text, followed by their parents up to one with an id or the root. An unnamed TextView "OK"
     * in a layout with id row gives `TextView "OK" in row`.
     */
    private fun name(view: View): String =
        if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id)
        else view.javaClass.simpleName + ((view as? TextView)?.let { " \"${it.text}\"" } ?: "") +
            ((view.parent as? View)?.let { " in " + name(it) } ?: "")

    /**
     * Every control and text shown on the screen has a size and lies on it (or in a list or page that scrolls), a control
     * shows a picture or a word, and no two of them lie on top of each other (a caption inside its button aside).
     */
    private fun look(screen: String, root: View = topWindow()) {
        // A view outside any scroller must fit wholly inside this visible area of the root.
        val shown = Rect().also { root.getGlobalVisibleRect(it) }
        val seen = ArrayList<Pair<View, Rect>>()
        // Text areas are kept whether or not the text has an id; they are used only to tell
        // whether an empty ImageView has a caption drawn over it.
        val words = ArrayList<Rect>()
        fun visit(view: View, scrolls: Boolean) {
            // isShown is false when the view or any ancestor is hidden, so a hidden subtree is
            // skipped whole.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank() && view.width > 0) words += Rect().also { view.getGlobalVisibleRect(it) }
            // what the code uses has an id; a caption of a button that the code hides has no size with it
            if (view.id != View.NO_ID && (view.isClickable || view is TextView && view.text.isNotBlank())) {
                // The box takes the full size, not the clipped visible part, so a view that is
                // partly cut off still fails the containment test.
                val at = IntArray(2).also { view.getLocationOnScreen(it) }
                val box = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
                if (view.width == 0 || view.height == 0) faults += "$screen: ${name(view)} is 0 px"
                else if (!scrolls && !shown.contains(box)) faults += "$screen: ${name(view)} is off the screen $box"
                else seen += view to box
            }
            // The flag is handed down from the parent, so the scroller itself is still checked but
            // everything below it is exempt from the on-screen test.
            if (view is ViewGroup) for (i in 0 until view.childCount) {
                visit(view.getChildAt(i), scrolls || view is RecyclerView || view is ScrollView || view is NestedScrollView || view is AbsListView)
            }
        }
        visit(root, false)
        // Walks up a's parents to b, so a row is not reported for overlapping its own title.
        fun inside(a: View, b: View): Boolean = a === b || (a.parent as? View)?.let { inside(it, b) } ?: false
        fun text(view: View) = view is TextView && view.text.isNotBlank()
        // An ImageView with no drawable and no background shows nothing unless some visible text
        // overlaps its box.
        for ((view, box) in seen) {
            if (view is ImageView && view.drawable == null && view.background == null &&
                words.none { Rect.intersects(it, box) }) faults += "$screen: ${name(view)} shows nothing"
        }
        // Each unordered pair is compared once.
        for (i in seen.indices) for (j in i + 1 until seen.size) {
            val (a, boxA) = seen[i]
            val (b, boxB) = seen[j]
            // Rect.intersects needs an overlap of positive area, so boxes that only share an edge
            // pass.
            if (!Rect.intersects(boxA, boxB) || inside(a, b) || inside(b, a)) continue
            if (a is ViewGroup && boxA.contains(boxB) || b is ViewGroup && boxB.contains(boxA)) continue
            // A non-clickable text lying wholly inside the other box counts as its caption. Text
            // at (10,10,50,30) on a button at (0,0,100,40) passes, but two buttons overlapping by
            // one pixel are reported.
            val caption = text(a) && !a.isClickable && boxB.contains(boxA) || text(b) && !b.isClickable && boxA.contains(boxB)
            if (!caption) faults += "$screen: ${name(a)} $boxA and ${name(b)} $boxB lie on each other"
        }
    }

    /**
     * This is the activity whose started intents `follow` reads; it must be reset by hand before
     * touching an earlier screen again.
     */
    private var current: Activity? = null

    /** The window on top: a dialog that shows, or the screen. */
    private fun topWindow(): View = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        ?: current!!.window.decorView

    /** A finger's touch at the middle of the view (or of a part of it), where it is drawn; the view itself is clicked by it. */
    private fun tap(view: View, part: View = view) {
        // The touch goes to the root in window coordinates, so the position below comes from
        // getLocationInWindow, not from the screen position that `look` uses.
        assertTrue("${name(view)} is not shown", view.isShown)
        val root = view.rootView
        val at = IntArray(2).also { part.getLocationInWindow(it) }
        var clicked = false
        // A click performed by the view sends TYPE_VIEW_CLICKED through its delegate. Wrapping the
        // delegate shows whether this view, and not one drawn over it, took the touch. The event
        // is still passed on to the previous delegate or to the default handling.
        val before = view.accessibilityDelegate
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) clicked = true
                before?.sendAccessibilityEvent(host, eventType) ?: super.sendAccessibilityEvent(host, eventType)
            }
        }
        val x = at[0] + part.width / 2f
        val y = at[1] + part.height / 2f
        val time = SystemClock.uptimeMillis()
        // Both events share one down time, so they form one gesture. Being 30 ms apart, they make
        // a tap rather than a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, y, 0))
        // The view runs its click from a task posted on the up event, so the looper must idle
        // before `clicked` can be true.
        settle()
        view.accessibilityDelegate = before
        assertTrue("a touch at the middle of ${name(view)} does not reach it", clicked)
    }

    /**
     * An id missing from the top window fails the test with a NullPointerException.
     */
    private fun tap(id: Int) = tap(topWindow().findViewById<View>(id))

    /** Opens the screen that the intent names, as the system does. */
    private fun launch(intent: Intent): ActivityController<Activity> {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs the activity through create, start, resume and visible; the intent must
        // name a component.
        return Robolectric.buildActivity(type, intent).setup().also { current = it.get(); settle() }
    }

    /** Opens the screen that the last one started. */
    private fun follow() = launch(generateSequence { shadowOf(current!!).nextStartedActivity }.first { it.component != null })

    @Test
    fun everyScreenWithinThreeTouchesOfTheStartIsLaidOutOnThePhoneAndReachedByTouch() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
        // runBlocking waits for both saves, so the sites are stored before the launcher starts.
        // The list's second row is later expected to hold siteiNEXConnectButton.
        runBlocking(Dispatchers.IO) {
            SiteInfoDataBase.saveWithIndex(app, SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = "Lobby NVR",
                address = "nvr1.example.test", userId = "admin", password = "admin1234", watchPort = 8016, audioPort = 8016,
                isUnityDevice = true))
            SiteInfoDataBase.saveWithIndex(app, SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(),
                deviceType = RpType.DeviceType.DEVICE_TYPE_INEX_VALUE, name = "HQ iNEX", address = "inex1.example.test",
                userId = "operator", password = "inex1234", watchPort = 11001, isUnityDevice = true))
        }
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        look("splash")
        // The splash must have asked for permissions, or this is null. All of them are granted and
        // reported back as allowed.
        val request = shadowOf(current!!).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        current!!.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The controller is kept so the list can be paused and resumed later.
        val listScreen = follow()
        val list = listScreen.get()
        look("list")
        /** From the site list, touches that open a screen, which is then looked over. */
        fun open(screen: String, vararg controls: Int) {
            // Each path starts from the list, because the previous path left `current` at the
            // screen it opened.
            current = list
            for (control in controls) tap(control)
            follow()
            look(screen)
        }
        // The search opens in place on the list, with no new activity, and is closed before the
        // add button is touched.
        tap(R.id.titleSiteSearchButton)
        look("list-search")
        tap(R.id.listSearchCloseButton)
        tap(R.id.addFloatingButton)
        look("list-add")
        tap(R.id.siteAddAddressButtonLayout)
        follow()
        look("add-address")
        open("add-fen", R.id.addFloatingButton, R.id.siteAddFENButtonLayout)
        open("add-scan", R.id.addFloatingButton, R.id.siteAddScanButtonLayout)
        // the scan way opens the search of the local network over the add screen
        follow()
        look("scan")
        open("settings", R.id.settingButton)
        open("list-edit", R.id.titleSiteArrangementButton)
        current = list
        val row = list.findViewById<RecyclerView>(R.id.siteRecyclerView).getChildAt(0)
        // The touch lands on the title's middle but must click the row itself, so a title that
        // takes the click fails here.
        tap(row, row.findViewById(R.id.siteTitle))
        follow()
        look("detail")
        // its menu (a pop-up, picked from here as the host draws none) changes the account in a dialog
        tap(R.id.detailETCButton)
        // The pop-up's content is walked down through first children to its ListView; the item is
        // found by id, and first() throws if no item matches.
        val menu = generateSequence(shadowOf(app).latestPopupWindow.contentView) { (it as? ViewGroup)?.getChildAt(0) }
            .filterIsInstance<ListView>().first()
        val account = (0 until menu.count).first { (menu.adapter.getItem(it) as MenuItem).itemId == R.id.siteAccount }
        menu.performItemClick(null, account, menu.adapter.getItemId(account))
        settle()
        look("detail-account")
        // The negative button closes the dialog without changing the account.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE))
        open("live", R.id.siteLiveButton)
        // the first camera, which moves, is picked as a tap on its picture picks it; its PTZ panel opens
        (current as LiveActivity).presenter.changeLayoutCell(0)
        settle()
        tap(R.id.screenPTZButton)
        look("live-ptz")
        open("play", R.id.sitePlayButton)
        // Kept because `follow` moves `current` to the time search screen, and the event search is
        // opened from play.
        val play = current
        tap(R.id.screenTimeSearchButton)
        follow()
        look("goto")
        current = play
        tap(R.id.screenEventSearchButton)
        follow()
        look("event-search")
        current = list
        tap(list.findViewById<RecyclerView>(R.id.siteRecyclerView).getChildAt(1).findViewById(R.id.siteiNEXConnectButton))
        follow()
        look("inex")
        // the recorder watched above has push and 2FA: back on the list, their buttons show
        listScreen.pause().resume()
        settle()
        open("2fa", R.id.tfaButton)
        open("push", R.id.pushButton)
        // Comparing with an empty string puts every fault, one per line, in the failure message.
        assertEquals("", faults.joinToString("\n"))
    }
}
