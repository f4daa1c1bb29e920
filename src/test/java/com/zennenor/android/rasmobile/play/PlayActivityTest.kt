/*
 * Tests PlayActivity against recorders served through FakeRecorders: the default Lobby NVR, or
 * JSON that a test loads. `open` saves a site, registers it in ConnectionState and only then
 * builds the activity, whose intent carries no extras. `shown` gathers text from visible TextViews
 * depth-first, so assertions compare times and camera names in screen order. Child screens are
 * built from the intents their parent started, and results are passed back by hand with
 * receiveResult. `settle` advances the looper in 200 ms steps with short real sleeps, so the
 * recorder's answers and background searches arrive.
 */
package com.zennenor.android.rasmobile.play

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.AppSettings
import app.connection.ConnectionState
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.spans.DotSpan
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SearchVersionDataBase
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.rasmobile.tfa.TFAAuthenticator
import com.zennenor.android.rasmobile.transition.TransitionActivity
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import com.zennenor.android.redx.rp.RpSearch
import android.text.Spanned
import java.time.Duration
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

/** Playback of a registered recorder of the stand-in's input file, opened as the site detail's "Search" does. */
@RunWith(RobolectricTestRunner::class)
class PlayActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
        // The event list lives on the class, not an instance, so events from a previous test would
        // remain without this clear.
        EventSearchActivity.eventList.clear()
    }

    @After
    fun tearDown() {
        closeRoomInstance(SiteInfoDataBase::class.java)
        // The search version database is closed as well as the site database.
        closeRoomInstance(SearchVersionDataBase::class.java)
    }

    /** Lets the recorder's answers, the screen's delays and the background work run. */
    private fun settle(steps: Int = 10) {
        // The default ten steps give 2 s of looper time and 200 ms of real time.
        repeat(steps) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        // Subtrees that are not shown are skipped entirely, so hidden overlays add no text.
        if (!view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    private fun shown(activity: Activity) = texts(activity.window.decorView)

    private fun shown(view: View) = texts(view)

    /** The Lobby NVR of recorders.json as the user registered it; playback opened as OpenPlayAction does. */
    private fun open(settleAfter: Boolean = true, name: String = "Lobby NVR", address: String = "nvr1.example.test",
                     password: String = "admin1234", before: () -> Unit = {}): PlayActivity {
        // Blocks on IO until the site is stored, with ports 8016 and the admin account to match
        // the recorder.
        val site = runBlocking(Dispatchers.IO) {
            val site = SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = name, address = address,
                userId = "admin", password = password, watchPort = 8016, adminPort = 8016, isUnityDevice = true)
            SiteInfoDataBase.saveWithIndex(context, site)
            site
        }
        ConnectionState.setRegistered(site.primaryKey, site.name)
        // Runs after registration but before the activity exists, so it can change
        // ConnectionState, as the live-layout case does.
        before()
        val play = Robolectric.buildActivity(PlayActivity::class.java, Intent(context, PlayActivity::class.java)).setup().get()
        if (settleAfter) settle()
        return play
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> next(from: Activity, type: Class<T>): Pair<Intent, T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        return intent to activity
    }

    private fun PlayActivity.tap(button: View) {
        // performClick fires even on a disabled view, so the assertion makes each tap one a user
        // could make.
        assertTrue(button.isEnabled)
        button.performClick()
        settle()
    }

    /**
     * Takes the last audio request the recorder received and decodes its protobuf bytes to read
     * the enable flag.
     */
    private fun lastAudioRequest(): Boolean = FakeRecorders.received().last { it.typeUrl == "Rp/RpSearch.RequestAudioEnableMessage" }
        .let { RpSearch.RequestAudioEnableMessage.parseFrom(it.value).enable }

    private fun indicator(view: android.widget.ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun playbackShowsTheCamerasAndEachControlMovesIt() {
        val play = open()
        // connected: the overlay is gone, the cameras show the recorder's last recorded second
        assertFalse(shown(play).contains(play.getString(R.string.RS_DISCONNECT)))
        // Cells show a time followed by a camera name. At open all cells sit at the last recorded
        // second, 05/02/2024 3:59:59 AM.
        assertEquals(listOf("05/02/2024, 3:59:59 AM", "Entrance", "05/02/2024, 3:59:59 AM", "Front door", "Storage", "Office"),
            shown(play.binding.upperFrame).take(6))

        val bar = play.binding.controlBar
        // first jumps to the earliest recording (05/01 8:00:00 AM); next adds one second, prev
        // removes it, and last returns to the end.
        play.tap(bar.firstButton)
        assertTrue(shown(play.binding.upperFrame).contains("05/01/2024, 8:00:00 AM"))
        play.tap(bar.nextButton)
        assertTrue(shown(play.binding.upperFrame).contains("05/01/2024, 8:00:01 AM"))
        play.tap(bar.prevButton)
        assertTrue(shown(play.binding.upperFrame).contains("05/01/2024, 8:00:00 AM"))
        play.tap(bar.lastButton)
        assertTrue(shown(play.binding.upperFrame).contains("05/02/2024, 3:59:59 AM"))

        // a single camera offers audio: on and off while playing
        play.presenter.changeLayoutCell(1)
        settle()
        assertEquals(listOf("05/02/2024, 3:59:59 AM", "Front door"), shown(play.binding.upperFrame).take(2))
        assertFalse(shown(play.binding.upperFrame).contains("Entrance"))
        // its information: how the recorder streams it
        play.binding.topBar.etcButton.performClick()
        settle()
        clickMenuItem("Information")
        val info = shown(ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals("SEARCH", info.first())
        // The first line is the mode; entries 3 to 8 are the codec, resolution and stream pairs.
        assertEquals(listOf("Codec", "HEVC", "Resolution", "2560x1440", "Stream", "Sub stream"), info.subList(3, 9))
        ShadowDialog.getLatestDialog().dismiss()
        play.tap(bar.playButton)
        // The assertions compare with the value read after play, so they hold whichever way the
        // setting started. Two taps return it to that value.
        val audio = AppSettings.isSearchAudioEnabled
        play.tap(play.binding.pauseButton)
        assertEquals(!audio, AppSettings.isSearchAudioEnabled)
        assertEquals(!audio, lastAudioRequest())
        play.tap(play.binding.pauseButton)
        assertEquals(audio, AppSettings.isSearchAudioEnabled)
        assertEquals(audio, lastAudioRequest())
    }

    @Test
    fun playStateFollowsPlayStopFastForwardAndRewind() {
        val play = open()
        val bar = play.binding.controlBar
        play.tap(bar.playButton)
        assertTrue(bar.playButton.isSelected)
        // While playing, first and fast forward are disabled; stopping enables first and rewind
        // again.
        assertFalse(bar.firstButton.isEnabled || bar.fastForwardButton.isEnabled)
        play.tap(bar.playButton)
        assertFalse(bar.playButton.isSelected)
        assertTrue(bar.firstButton.isEnabled && bar.rewindButton.isEnabled)

        // each press of fast forward is the next speed, x2 to x4, and only fast forward stays pressable
        for (icon in listOf(R.drawable.ic_02_playback_play_x2, R.drawable.ic_02_playback_play_x3, R.drawable.ic_02_playback_play_x4)) {
            play.tap(bar.fastForwardButton)
            assertEquals(View.VISIBLE, bar.fastForwardIndicate.visibility)
            assertEquals(icon, indicator(bar.fastForwardIndicate))
        }
        assertTrue(bar.playButton.isSelected)
        assertFalse(bar.rewindButton.isEnabled)
        play.tap(bar.playButton)
        assertEquals(View.INVISIBLE, bar.fastForwardIndicate.visibility)

        // Rewind has its own indicator, x2 then x3, while the fast-forward indicator stays hidden.
        play.tap(bar.rewindButton)
        assertEquals(R.drawable.ic_02_playback_play_x2, indicator(bar.rewindIndicate))
        play.tap(bar.rewindButton)
        assertEquals(R.drawable.ic_02_playback_play_x3, indicator(bar.rewindIndicate))
        assertEquals(View.INVISIBLE, bar.fastForwardIndicate.visibility)
    }

    @Test
    fun recorderWithoutRecordingsSaysSo() {
        // No "recorded" entry: the toast says no recorded data and the cells show
        // RS_NO_RECORDED_DATA.
        FakeRecorders.load("""{"recorders": [{"name": "Empty NVR", "address": "empty.example.test", "unityPort": true,
            "accounts": [{"id": "admin", "password": "empty1234"}], "supports": ["search"], "cameras": [{"name": "Hall"}]}]}""")
        val play = open(name = "Empty NVR", address = "empty.example.test", password = "empty1234")
        assertEquals(play.getString(R.string.DISCONNECT_REASON_SEARCH_NO_RECORDED_DATA), ShadowToast.getTextOfLatestToast())
        assertTrue(shown(play.binding.upperFrame).contains(play.getString(R.string.RS_NO_RECORDED_DATA)))
    }

    @Test
    fun recorderWithMoreCamerasThanThePageNamesEachCellByItsCamera() {
        // Six cameras with recordings only in hour 8 of 05/01, so the last second is 8:59:59 AM.
        // The first page shows four cameras and nextPage shows the remaining two.
        FakeRecorders.load("""{"recorders": [{"name": "Six NVR", "address": "six.example.test", "unityPort": true,
            "accounts": [{"id": "admin", "password": "six1234"}], "supports": ["search"],
            "cameras": [{"name": "Gate"}, {"name": "Hall"}, {"name": "Lab"}, {"name": "Dock"}, {"name": "Ramp"}, {"name": "Roof"}],
            "recorded": {"2024-05-01": [8]}}]}""")
        val cameras = listOf("Gate", "Hall", "Lab", "Dock", "Ramp", "Roof")
        // Anything starting with CAM also counts, so a default-named cell would break the
        // equality.
        fun titles(play: PlayActivity) = shown(play.binding.upperFrame).filter { it in cameras || it.startsWith("CAM") }
        val play = open(name = "Six NVR", address = "six.example.test", password = "six1234")
        // the first page: each camera at the last recorded second, named by its own status
        assertEquals(listOf("05/01/2024, 8:59:59 AM", "Gate"), shown(play.binding.upperFrame).take(2))
        assertEquals(listOf("Gate", "Hall", "Lab", "Dock"), titles(play))
        play.presenter.nextPage()
        settle()
        assertEquals(listOf("Ramp", "Roof"), titles(play))
        play.finish()

        // from live's fifth camera, as its menu leaves it
        val fromLive = open(name = "Six NVR", address = "six.example.test", password = "six1234",
            before = { ConnectionState.setLayout(4, PageLayoutHelper.LayoutSize.LAYOUT_1X1) })
        assertEquals(listOf("Ramp"), titles(fromLive))
    }

    @Test
    fun gotoShowsTheRecordedDaysAndHoursAndMovesPlaybackThere() {
        val play = open()
        // The separator starts GotoActivity.
        play.binding.separator.performClick()
        settle()
        val (_, goto) = next(play, GotoActivity::class.java)
        assertTrue(shown(goto).contains("05/02/2024"))
        // no day after the last recorded one to step to
        assertFalse(goto.findViewById<View>(R.id.gotoNextDayButton).isClickable)
        val hours = goto.findViewById<ViewGroup>(R.id.gotoTimeLapseGrid0012)
        // Grid child 0 is not an hour: hour h sits at child 1 + h. On 05/02, hours 0 to 3 are
        // clickable and hour 4 is not.
        assertEquals(listOf(true, true, true, true, false), (0..4).map { hours.getChildAt(1 + it).isClickable })

        // the calendar marks the recorded days; choosing one shows its hours
        goto.findViewById<View>(R.id.gotoDateText).performClick()
        settle()
        val calendar = findAll(ShadowDialog.getLatestDialog().window!!.decorView, MaterialCalendarView::class.java).single()
        // Month 4 is May here (zero-based), as the 05/01/2024 shown after the click confirms.
        val may1 = dayView(calendar, CalendarDay.from(2024, 4, 1))
        val may3 = dayView(calendar, CalendarDay.from(2024, 4, 3))
        assertTrue((may1 as TextView).text.let { it is Spanned && it.getSpans(0, it.length, DotSpan::class.java).isNotEmpty() })
        assertFalse((may3 as TextView).text.let { it is Spanned && it.getSpans(0, it.length, DotSpan::class.java).isNotEmpty() })
        may1.performClick()
        settle()
        assertTrue(shown(goto).contains("05/01/2024"))
        // Hours 8, 9, 10 and 17 of 05/01 are recorded. Each hour is looked up in its half-day grid
        // at 1 + hour % 12.
        assertEquals((0..23).map { it in listOf(8, 9, 10, 17) }, (0..23).map {
            (if (it < 12) hours else goto.findViewById<ViewGroup>(R.id.gotoTimeLapseGrid1224)).getChildAt(1 + it % 12).isClickable
        })

        // the 9 o'clock hour, then go
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            hours.getChildAt(10).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1f, 1f, 0))
        }
        assertEquals(listOf("09", "00", "00"), listOf(R.id.gotoHourText, R.id.gotoMinText, R.id.gotoSecText).map {
            goto.findViewById<TextView>(it).text.toString() })
        goto.findViewById<View>(R.id.gotoExecuteButton).performClick()
        settle()
        assertTrue(goto.isFinishing)
        // Executing finishes the goto screen, and playback moves to 9:00:00 AM.
        assertTrue(shown(play.binding.upperFrame).contains("05/01/2024, 9:00:00 AM"))
    }

    private fun <T : View> findAll(view: View, type: Class<T>, out: MutableList<T> = ArrayList()): List<T> {
        if (type.isInstance(view)) out.add(type.cast(view)!!)
        if (view is ViewGroup) for (i in 0 until view.childCount) findAll(view.getChildAt(i), type, out)
        return out
    }

    /**
     * Finds the visible DayView and reads its private getDate by reflection; visibility matters
     * because neighbouring months' views also exist.
     */
    private fun dayView(calendar: MaterialCalendarView, day: CalendarDay): View = findAll(calendar, View::class.java).first {
        it.javaClass.simpleName == "DayView" && it.isShown &&
            it.javaClass.getDeclaredMethod("getDate").apply { isAccessible = true }.invoke(it) == day
    }

    private fun openEventSearch(play: PlayActivity): Pair<Intent, EventSearchActivity> {
        // The record button opens event search.
        play.binding.recordButton.performClick()
        settle()
        return next(play, EventSearchActivity::class.java)
    }

    @Test
    fun eventSearchListsTheEventsAndMovesPlaybackToTheChosenOne() {
        val play = open()
        val (searchIntent, search) = openEventSearch(play)
        // the recorder's cameras and supported event types
        assertTrue(shown(search).containsAll(listOf("1", "2", "3", "4", "Network alarm on", "Self-guard on", "System")))
        search.findViewById<View>(R.id.eventSearchExecuteButton).performClick()
        settle()
        val (listIntent, list) = next(search, EventSearchListActivity::class.java)
        // Three events, each given as time, camera, type, then a fourth line, in time order.
        assertEquals(listOf("05/01/2024, 9:15:00 AM", "Entrance", "Network alarm on", "05/01/2024, 5:40:12 PM", "Front door",
            "Self-guard on", "05/02/2024, 1:05:30 AM", "Entrance", "Disk almost full", "System"),
            shown(list.findViewById<View>(R.id.eventSearchListRecyclerView)))

        // the second event: playback shows its camera at its time
        list.findViewById<RecyclerView>(R.id.eventSearchListRecyclerView).getChildAt(1).performClick()
        assertTrue(list.isFinishing)
        shadowOf(search).receiveResult(listIntent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertTrue(search.isFinishing)
        shadowOf(play).receiveResult(searchIntent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        settle()
        assertEquals(listOf("05/01/2024, 5:40:12 PM", "Front door"), shown(play.binding.upperFrame).take(2))
        assertFalse(shown(play.binding.upperFrame).contains("Entrance"))
    }

    @Test
    fun eventListLoadsMoreOnRequest() {
        // 150 events at 08:mm:ss with mm = i / 60 and ss = i % 60; for example, i = 75 gives
        // 08:01:15.
        val events = (0 until 150).joinToString(",") { """{"time": "2024-05-01 08:%02d:%02d", "type": "NETWORK_ALARM_ON"}""".format(it / 60, it % 60) }
        FakeRecorders.load("""{"recorders": [{"name": "Busy NVR", "address": "busy.example.test", "unityPort": true,
            "accounts": [{"id": "admin", "password": "busy1234"}], "supports": ["search"], "cameras": [{"name": "Gate"}],
            "recorded": {"2024-05-01": [8]}, "events": [$events]}]}""")
        val play = open(name = "Busy NVR", address = "busy.example.test", password = "busy1234")
        val (_, search) = openEventSearch(play)
        search.findViewById<View>(R.id.eventSearchExecuteButton).performClick()
        settle()
        val (_, list) = next(search, EventSearchListActivity::class.java)
        val recycler = list.findViewById<RecyclerView>(R.id.eventSearchListRecyclerView)
        // The first page holds 100 events and the next press loads the other 50. A third press
        // finds none, shows the toast and hides the bottom bar.
        assertEquals(100, recycler.adapter!!.itemCount)
        list.findViewById<View>(R.id.eventSearchListNextButton).performClick()
        settle()
        assertEquals(150, recycler.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.eventSearchListBottomLayout).visibility)
        // nothing more: said so, and the button goes
        list.findViewById<View>(R.id.eventSearchListNextButton).performClick()
        settle()
        assertEquals(list.getString(R.string.RS_NO_EVENT_DATA), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, list.findViewById<View>(R.id.eventSearchListBottomLayout).visibility)
    }

    /** Opens a date picker of the search screen and sets its wheels (year, month, day) before confirming. */
    private fun pickDate(search: EventSearchActivity, field: Int, year: Int, month: Int, day: Int) {
        search.findViewById<View>(field).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val wheels = findAll(dialog.window!!.decorView, NumberPicker::class.java)
        // The wheels are taken in the order found in the dialog: year, month, then day.
        wheels[0].value = year; wheels[1].value = month; wheels[2].value = day
        dialog.findViewById<View>(R.id.tv_finish).performClick()
    }

    @Test
    fun eventSearchRefusesAnEndBeforeTheStart() {
        val play = open()
        val (_, search) = openEventSearch(play)
        // A start of 05/02 with an end of 05/01 is refused with a toast and nothing started.
        pickDate(search, R.id.eventSearchTimeFromDate, 2024, 5, 2)
        pickDate(search, R.id.eventSearchTimeToDate, 2024, 5, 1)
        search.findViewById<View>(R.id.eventSearchExecuteButton).performClick()
        settle()
        assertEquals(search.getString(R.string.RS_TIME_RANGE_NOT_VALID), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(search).nextStartedActivity)

        // a start before the end is searched
        pickDate(search, R.id.eventSearchTimeFromDate, 2024, 5, 1)
        pickDate(search, R.id.eventSearchTimeToDate, 2024, 5, 2)
        search.findViewById<View>(R.id.eventSearchExecuteButton).performClick()
        settle()
        assertEquals(EventSearchListActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
    }

    @Test
    fun recorderAskingFor2faDuringSearchGetsTheVerification() {
        // this phone registered for the recorder's 2FA (the 2FA list's "register")
        val play = open()
        // Registers this phone for the site's 2FA with empty callbacks. The screen is then closed
        // so a new one sees the recorder ask.
        TFAAuthenticator().startRegistration(object : TFAAuthenticator.ResultCallback {
            override fun onRegistrationResult(siteId: Int, result: Boolean, changed: Boolean, msg: String) {}
            override fun onVerificationResult(siteId: Int, result: Boolean, changed: Boolean, msg: String) {}
        }, play.siteInfo.primaryKey)
        settle()
        play.finish()

        ConnectionState.setRegistered(play.siteInfo.primaryKey, play.siteInfo.name)
        val waiting = Robolectric.buildActivity(PlayActivity::class.java, Intent(context, PlayActivity::class.java)).setup().get()
        // After three steps (600 ms) the wait message shows. After the full settle it is gone and
        // the cameras play.
        settle(3)
        assertTrue(shown(waiting).contains(waiting.getString(R.string.RS_TFA_WAIT_FOR_MESSAGE)))
        settle()
        assertFalse(shown(waiting).contains(waiting.getString(R.string.RS_TFA_WAIT_FOR_MESSAGE)))
        assertTrue(shown(waiting.binding.upperFrame).containsAll(listOf("05/02/2024, 3:59:59 AM", "Entrance")))
    }

    @Test
    fun moveToLiveKeepsTheCameraThroughTheTransitionScreen() {
        val play = open()
        // Front door is chosen as the single cell before moving to live.
        play.presenter.changeLayoutCell(1)
        settle()
        play.binding.topBar.etcButton.performClick()
        settle()
        clickMenuItem(play.getString(R.string.RS_WATCH))
        assertTrue(play.isFinishing)
        val (_, transition) = next(play, TransitionActivity::class.java)
        // The transition screen finishes right after starting live. The layout index 1 and
        // LAYOUT_1X1 it leaves in ConnectionState make live show Front door only.
        assertTrue(transition.isFinishing)
        assertEquals(1, ConnectionState.getLayoutState().index)
        assertEquals(PageLayoutHelper.LayoutSize.LAYOUT_1X1, ConnectionState.getLayoutState().layoutType)
        val (_, live) = next(transition, LiveActivity::class.java)
        assertTrue(shown(live.binding.upperFrame).contains("Front door"))
        assertFalse(shown(live.binding.upperFrame).contains("Entrance"))
    }

    /** Chooses an item of the popup menu that shows (a list in the newest window). */
    @Suppress("UNCHECKED_CAST")
    private fun clickMenuItem(title: String) {
        // WindowManagerGlobal's private mViews holds the root of every window. The popup is the
        // newest root, and its single ListView holds the menu items.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val roots = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        val list = findAll(roots.last(), ListView::class.java).single()
        // Finds the item by title and clicks it through performItemClick, as a tap on that row
        // would; a missing title throws.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as android.view.MenuItem).title == title }
        list.performItemClick(list.getChildAt(position), position, list.adapter.getItemId(position))
        settle()
    }
}
