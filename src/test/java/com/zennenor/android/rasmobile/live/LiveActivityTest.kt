/*
 * Drives the live-view screen end to end under Robolectric against FakeRecorders, which collects
 * every protobuf message the app sends and lets a test post replies as if a recorder sent them.
 * Each test saves a site, registers it in ConnectionState and builds LiveActivity. It then acts
 * through the views, the presenter and the popup menu, and checks both the screen and the messages
 * sent, picked out by their type URL. Replies and timers are posted to the main looper, so every
 * action is followed by settle. setUp resets the fake recorders and the heatmap alpha; tearDown
 * destroys the activity, drains the looper and closes the two Room instances the screen opens.
 */
package com.zennenor.android.rasmobile.live

import analytics.AppSettings
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.text.format.Formatter
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.binding.AlarmOutItemBinding
import app.binding.ScreenOsdBinding
import app.binding.VaDisplayItemBinding
import app.connection.ConnectionState
import app.osd.CameraGridLayout
import com.google.protobuf.MessageLite
import com.xw.repo.BubbleSeekBar
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.VAConfigDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.detail.SiteDetailActivity
import com.zennenor.android.rasmobile.transition.TransitionActivity
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.control.RjControlWatch
import com.zennenor.android.redx.rp.RpImageTransformer
import com.zennenor.android.redx.rp.RpRender
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.rp.RpWatch
import com.zennenor.android.redx.type.RMotionF
import intercom.LiveIntercomManager
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.AndroidHost
import standin.FakeRecorders

/** The live screen, opened on a site added from the recorders' input, as the site detail's "Watch" opens it. */
@RunWith(RobolectricTestRunner::class)
class LiveActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by openLive, or directly by the first test, so that tearDown can take whichever activity
     * was opened through its lifecycle.
     */
    private var controller: org.robolectric.android.controller.ActivityController<LiveActivity>? = null

    @Before
    fun setUp() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
        // Each test starts at alpha 0.5, which the analytics test reads back as progress 50 on the
        // seek bar.
        AppSettings.setHeatmapAlpha(0.5f)
    }

    @After
    fun tearDown() {
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // Draining the looper after destroy lets the shutdown work the screen posted run before
        // the databases are closed below.
        settle()
        closeRoomInstance(SiteInfoDataBase::class.java)
        closeRoomInstance(VAConfigDataBase::class.java)
    }

    /** Runs what the recorders and the app's timers posted, a second of the app's clock. */
    private fun settle() {
        // Five rounds of 200 ms on the main looper make the second of app time. The short real
        // sleep between rounds lets work on background threads post its results, so the next round
        // runs them.
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(15)
        }
    }

    /** The Lobby NVR of the input file, as the site-add screens save it. */
    private fun addLobby(syraRa: Boolean = false): SiteInfoData = runBlocking(Dispatchers.IO) {
        // Address, account and port 8016 match the Lobby recorder of the input, so the login
        // succeeds; the refused-login test changes only the password to make it fail. syraRa sets
        // the flag the temperature test needs.
        val site = SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = "Lobby NVR", address = "nvr1.example.test",
            userId = "admin", password = "admin1234", watchPort = 8016, audioPort = 8016, isUnityDevice = true, isSupportSyraRa = syraRa)
        SiteInfoDataBase.saveWithIndex(app, site)
        SiteInfoDataBase.getSiteByKey(app, site.primaryKey)!!
    }

    private fun openLive(site: SiteInfoData = addLobby()): LiveActivity {
        // The intent built below carries no extras, so the site is registered in ConnectionState
        // before the activity starts, as the first test also does before opening the site detail.
        ConnectionState.setRegistered(site.primaryKey, site.name)
        controller = Robolectric.buildActivity(LiveActivity::class.java, Intent(app, LiveActivity::class.java)).setup()
        settle()
        return controller!!.get()
    }

    /**
     * The presenter can hold other children, so the grid of camera cells is found as the first
     * CameraGridLayout among them.
     */
    private fun grid(activity: LiveActivity): CameraGridLayout =
        (0 until activity.presenter.childCount).map { activity.presenter.getChildAt(it) }.filterIsInstance<CameraGridLayout>().first()

    /**
     * Binds each grid child as a cell in child order, so a 2x2 page gives four bindings and a 4x4
     * page gives sixteen.
     */
    private fun cells(activity: LiveActivity): List<ScreenOsdBinding> =
        grid(activity).let { g -> (0 until g.childCount).map { ScreenOsdBinding.bind(g.getChildAt(it)) } }

    private fun titles(activity: LiveActivity) = cells(activity).map { it.osdCameraTitle.text.toString() }

    /** Double-tap on a cell, as the touch screen reports it. */
    private fun selectCell(activity: LiveActivity, cell: Int) {
        activity.presenter.changeLayoutCell(cell)
        settle()
    }

    /**
     * Sent messages are matched by type URL, built from the class's simple name with the
     * nested-class separator turned into a dot. RpWatch$SetPTZAndroidMessage becomes
     * Rp/RpWatch.SetPTZAndroidMessage. The result holds every matching message since the reset, in
     * order, so single() checks that exactly one was sent.
     */
    private inline fun <reified T : MessageLite> sent(parse: (com.google.protobuf.ByteString) -> T): List<T> {
        val url = "Rp/" + T::class.java.name.substringAfterLast('.').replace('$', '.')
        return FakeRecorders.received().filter { it.typeUrl == url }.map { parse(it.value) }
    }

    private fun post(message: MessageLite) {
        // The message reaches the app's control watch the way a recorder's reply would, and settle
        // lets the screen act on it before the test asserts.
        FakeRecorders.post({ RjControlWatch.getInstance().onReceive(it) }, message)
        settle()
    }

    /**
     * Every frame in these tests has the same date, so only the time of day differs between them.
     */
    private fun time(h: Int, m: Int, s: Int): RpStruct.DateTime =
        RpStruct.DateTime.newBuilder().setYear(2024).setMonth(5).setDay(1).setHour(h).setMinute(m).setSecond(s).build()

    /**
     * Collects the text of visible, non-blank TextViews depth first. isShown also checks the
     * ancestors, so hidden subtrees add nothing and the list follows on-screen order.
     */
    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.isShown && view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view.isShown && view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    private fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps the "etc" menu's item if the menu shows it (the menu is a popup window of its own). */
    private fun menuItem(activity: LiveActivity, id: Int): Boolean {
        activity.binding.topBar.etcButton.performClick()
        settle()
        // The etc popup has a window of its own outside the activity's view tree. The window
        // manager's private list of root views is read by reflection, and the newest one, the
        // popup, is searched for its ListView.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val windows = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        val list = findView<ListView>(windows.last())!!
        // An id the menu lacks leaves position at -1: nothing is clicked and false is returned,
        // which is how the emergency-call check proves the item is absent.
        val position = (0 until list.adapter.count).indexOfFirst { (list.adapter.getItem(it) as MenuItem).itemId == id }
        if (position >= 0) list.performItemClick(null, position, list.adapter.getItemId(position))
        settle()
        return position >= 0
    }

    /**
     * Returns the first view of type T found depth first from the given root, or null if there is
     * none.
     */
    private inline fun <reified T : View> findView(view: View): T? = T::class.java.cast(findView(view, T::class.java))

    private fun findView(view: View, type: Class<out View>): View? = when {
        type.isInstance(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findView(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * The channel comes from the screen's first camera-list request, so posted replies can address
     * the channel this screen opened.
     */
    private fun liveChannel() = FakeRecorders.received().first { it.typeUrl == "Rp/RpWatch.SetChannelCameraListMessage" }
        .let { RpWatch.SetChannelCameraListMessage.parseFrom(it.value).getChannelCameraList(0).channel }

    @Test
    fun watchShowsTheCamerasWithTheirStatesAndTimesAndClosesWithTheDisconnectReason() {
        val site = addLobby()
        ConnectionState.setRegistered(site.primaryKey, site.name)
        // Opens the live screen as a user does: the site detail's Watch button starts it for a
        // result, and the test builds LiveActivity from that very intent, so the result can be
        // handed back later.
        val detail = Robolectric.buildActivity(SiteDetailActivity::class.java).setup().get()
        detail.findViewById<View>(R.id.detailWatchButton).performClick()
        val request = shadowOf(detail).nextStartedActivityForResult
        assertEquals(LiveActivity::class.java.name, request.intent.component!!.className)
        controller = Robolectric.buildActivity(LiveActivity::class.java, request.intent).setup()
        settle()
        val activity = controller!!.get()

        // four cameras on a 2x2 page, named by the recorder, with their states
        assertEquals(listOf("Entrance", "Front door", "Storage", "Office"), titles(activity))
        // The third cell shows its status image and the fourth shows the covert message; both
        // states come from the recorder's camera data.
        assertEquals(View.VISIBLE, cells(activity)[2].osdCameraStatusImage.visibility)
        assertEquals(app.getString(R.string.RS_COVERT), cells(activity)[3].osdMessage.text.toString())
        assertEquals("Lobby NVR", activity.binding.topBar.titleText.text.toString())

        // each camera's time follows the frames that arrive
        val channel = liveChannel()
        post(RpWatch.OnFrameLoadedMessage.newBuilder().setChannel(channel)
            .setFrame(RpStruct.Frame.newBuilder().setCamera(1).setDateTime(time(10, 0, 5)).setImageWidth(640).setImageHeight(360)).build())
        assertEquals(DisplayFormatter.formatDateTime(time(10, 0, 5)), cells(activity)[1].osdCameraTime.text.toString())
        // A second frame from camera 1, at 10:00:06, must replace 10:00:05 in the second cell, so
        // the time follows each frame rather than keeping the first.
        post(RpWatch.OnFrameLoadedMessage.newBuilder().setChannel(channel)
            .setFrame(RpStruct.Frame.newBuilder().setCamera(1).setDateTime(time(10, 0, 6)).setImageWidth(640).setImageHeight(360)).build())
        assertEquals(DisplayFormatter.formatDateTime(time(10, 0, 6)), cells(activity)[1].osdCameraTime.text.toString())

        // the recorder drops the connection: the screen closes and the site detail tells why
        post(RpWatch.OnDisconnectedMessage.newBuilder().setChannel(channel).setReason(RpType.DisconnectReason.DISCONNECT_REASON_CONN_ABORTED).build())
        // On disconnect the screen finishes with the reason's protobuf number as its result code.
        // Handing that result back to the site detail makes it toast the matching reason text.
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity)
        assertEquals(RpType.DisconnectReason.DISCONNECT_REASON_CONN_ABORTED.number, result.resultCode)
        shadowOf(detail).receiveResult(request.intent, result.resultCode, result.resultIntent)
        assertEquals(DisplayFormatter.disconnectReasonText(app, RpType.DisconnectReason.DISCONNECT_REASON_CONN_ABORTED),
            ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRefusedLoginClosesTheScreenWithItsReason() {
        // The wrong password is saved before the screen opens, so the screen's login is refused
        // and it finishes at once with the login-failure code.
        val site = addLobby().apply { password = "wrong" }
        runBlocking(Dispatchers.IO) { SiteInfoDataBase.saveData(app, site) }
        val activity = openLive(site)
        assertTrue(activity.isFinishing)
        assertEquals(RpType.DisconnectReason.DISCONNECT_REASON_LOGIN_FAIL.number, shadowOf(activity).resultCode)
    }

    @Test
    fun camerasArePagedThroughTheLayouts() {
        // A recorder with ten cameras is loaded in place of the default input, so paging covers
        // more cameras than one 2x2 page holds.
        FakeRecorders.load("""{"recorders": [{"name": "Ten", "address": "ten.example.test", "unityPort": true,
            "accounts": [{"id": "admin", "password": "pw"}],
            "cameras": [{"name": "C1"}, {"name": "C2"}, {"name": "C3"}, {"name": "C4"}, {"name": "C5"},
                        {"name": "C6"}, {"name": "C7"}, {"name": "C8"}, {"name": "C9"}, {"name": "C10"}]}]}""")
        val site = runBlocking(Dispatchers.IO) {
            SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = "Ten", address = "ten.example.test",
                userId = "admin", password = "pw", watchPort = 8016, isUnityDevice = true).also { SiteInfoDataBase.saveWithIndex(app, it) }
        }
        val activity = openLive(site)
        val all = (1..10).map { "C$it" }

        // ten cameras open on one 4x4 page, the empty cells blank
        assertEquals(all + List(6) { "" }, titles(activity))
        // the layout button steps 1x1, 2x2, 3x3 and back to 4x4, keeping the first camera's page
        activity.binding.zoomButton.performClick(); settle()
        assertEquals(listOf("C1"), titles(activity))
        activity.binding.zoomButton.performClick(); settle()
        assertEquals(all.take(4), titles(activity))
        // swiping pages on, up to the last page, whose empty cells stay blank
        activity.presenter.nextPage(); settle()
        // On 2x2, page two holds C5 to C8, and page three holds C9 and C10 with two blank cells.
        assertEquals(all.subList(4, 8), titles(activity))
        activity.presenter.nextPage(); settle()
        assertEquals(listOf("C9", "C10", "", ""), titles(activity))
        activity.presenter.nextPage(); settle()
        // A further nextPage on the last page leaves it where it is, with no wrap to the first
        // page.
        assertEquals(listOf("C9", "C10", "", ""), titles(activity))
        activity.presenter.previousPage(); settle()
        assertEquals(all.subList(4, 8), titles(activity))
        // a camera chosen on the page fills the screen; choosing it again shows all cameras
        selectCell(activity, 2)
        assertEquals(listOf("C7"), titles(activity))
        selectCell(activity, 0)
        assertEquals(all + List(6) { "" }, titles(activity))
        // the recorder is asked for the cameras shown, the empty cells marked -1
        val last = sent { RpWatch.SetChannelCameraListMessage.parseFrom(it) }.last()
        // Camera numbers are sent from zero, so C1 to C10 go as 0 to 9 and the six empty cells of
        // the 4x4 page as -1.
        assertEquals((0 until 10).toList() + List(6) { -1 }, last.channelCameraListList.map { it.camera })
    }

    @Test
    fun ptzControlsMoveZoomFocusIrisAndPresets() {
        val activity = openLive()
        // On the 2x2 grid the PTZ button is hidden; it appears once a single camera is selected.
        assertEquals(View.GONE, activity.binding.ptzButton.visibility)
        selectCell(activity, 0)
        assertEquals(View.VISIBLE, activity.binding.ptzButton.visibility)
        activity.binding.ptzButton.performClick()
        assertEquals(View.VISIBLE, activity.binding.ptzPanel.root.visibility)

        activity.binding.ptzPanel.screenPTZZoomIn.performClick()
        activity.binding.ptzPanel.screenPTZFocusOut.performClick()
        activity.binding.ptzPanel.screenPTZIrisIn.performClick()
        settle()
        // Each button sends one command in click order. Focus out goes as focus far and iris in as
        // iris open.
        assertEquals(listOf(RpType.PtzCommand.PTZ_ZOOM_IN, RpType.PtzCommand.PTZ_FOCUS_FAR, RpType.PtzCommand.PTZ_IRIS_OPEN),
            sent { RpWatch.SetPTZAndroidMessage.parseFrom(it) }.map { it.command })

        // a drag on the picture moves the camera at the drag's speed (the recorder supports velocity moves)
        activity.presenter.movePtz(3, android.graphics.PointF(0.4f, -0.2f))
        val move = sent { RpWatch.SetAdvancedPTZMessage.parseFrom(it) }.single()
        assertEquals(RpType.AdvancedPtzCommand.ADVANCED_PTZ_COMMAND_MOVE, move.command)
        assertEquals(0.4f, move.point.x)

        activity.binding.ptzPanel.screenPTZPreset.performClick()
        settle()
        val presets = latestDialog()
        // Preset rows show the number and name separated by two tabs. Clicking position 1, the row
        // #2 Parking, requests preset index 1.
        assertEquals(listOf("#1\t\tDoor", "#2\t\tParking"), (0 until presets.listView.adapter.count).map { presets.listView.adapter.getItem(it).toString() })
        presets.listView.performItemClick(null, 1, 1)
        settle()
        assertEquals(1, sent { RpWatch.RequestPTZPresetMoveMessage.parseFrom(it) }.single().index)
    }

    @Test
    fun audioListensAndTalksAndIsUnavailableWithoutAudio() {
        val played = ArrayList<Byte>()
        // Everything written to an AudioTrack is collected under a lock, since playback writes
        // from another thread than the test.
        val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> synchronized(played) { played.addAll(data.toList()) } }
        ShadowAudioTrack.addAudioDataListener(listener)
        // The fake microphone returns 320 bytes of value 7 every 20 ms, so each chunk sent while
        // talking can be recognised by its contents.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(20)
                audioData.fill(7, offsetInBytes, offsetInBytes + 320)
                return 320
            }
        })
        try {
            val activity = openLive()
            selectCell(activity, 0)
            assertEquals(View.VISIBLE, activity.binding.pauseButton.visibility)

            // listen: the camera's audio opens and what arrives is played
            activity.binding.pauseButton.performClick()
            settle()
            val open = sent { RpWatch.RequestReceivingAudioOpenMessage.parseFrom(it) }.single()
            assertEquals(0, open.camera)
            post(RpWatch.OnAudioDataLoadedMessage.newBuilder().setChannel(open.channel).setCamera(0)
                .setData(com.google.protobuf.ByteString.copyFrom(ByteArray(160) { 3 })).build())
            // The 160 bytes of value 3 posted for camera 0 must be exactly what was played, with
            // nothing added or dropped.
            assertEquals(List<Byte>(160) { 3 }, synchronized(played) { played.toList() })

            // push-to-talk: the microphone's audio goes to the camera while the button is held
            val down = SystemClock.uptimeMillis()
            // Holding the action button for about 200 ms of real time lets the recording thread
            // send some chunks before the release closes sending.
            activity.binding.actionButton.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            settle()
            Thread.sleep(200)
            activity.binding.actionButton.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, 10f, 10f, 0))
            settle()
            assertEquals(1, sent { RpWatch.RequestSendingAudioOpenMessage.parseFrom(it) }.size)
            val talk = sent { RpWatch.SendAudioDataMessage.parseFrom(it) }
            assertTrue(talk.isNotEmpty())
            // Every talk chunk goes on the listening channel and holds only the microphone's value
            // 7.
            assertTrue(talk.all { it.channel == open.channel && it.data.toByteArray().all { b -> b == 7.toByte() } })
            assertEquals(1, sent { RpWatch.RequestSendingAudioCloseMessage.parseFrom(it) }.size)

            // a camera without audio, on a recorder without extra audio channels: no audio
            activity.presenter.nextPage(); settle()
            assertEquals(listOf("Front door"), titles(activity))
            activity.presenter.nextPage(); settle()
            assertEquals(View.GONE, activity.binding.pauseButton.visibility)
        } finally {
            // The shadow's listener and source are static, so they are removed even when an
            // assertion fails, keeping later tests from seeing this test's audio.
            ShadowAudioTrack.removeAudioDataListener(listener)
            ShadowAudioRecord.clearSource()
        }
    }

    @Test
    fun alarmOutDialogListsTheOutputsAndSwitchesThem() {
        val activity = openLive()
        selectCell(activity, 0)
        assertEquals(View.VISIBLE, activity.binding.playButton.visibility)
        activity.binding.playButton.performClick()
        settle()
        val list = latestDialog().findViewById<RecyclerView>(R.id.alarmRecyclerView)!!
        // The dialog's RecyclerView creates no rows until it is measured and laid out by hand
        // here.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val rows = (0 until list.childCount).map { AlarmOutItemBinding.bind(list.getChildAt(it)) }
        // The first row is the beep, named from the app's strings, followed by the recorder's two
        // alarm outputs.
        assertEquals(listOf(app.getString(R.string.RS_BEEP), "Siren", "Door lock"), rows.map { it.titleText.text.toString() })

        rows[2].onButton.performClick()
        rows[0].offButton.performClick()
        // Switching on Door lock, the third row, sends alarm id 2. Switching the beep off goes as
        // a separate beep message, not as an alarm output.
        val out = sent { RpWatch.SetAlarmOutMessage.parseFrom(it) }.single()
        assertEquals(2, out.alarmId)
        assertTrue(out.isOn)
        assertFalse(sent { RpWatch.SetBeepControlMessage.parseFrom(it) }.single().isOn)
    }

    @Test
    fun intercomCallRingsConnectsUnlocksTheDoorAndEnds() {
        val activity = openLive()
        // Selecting camera 1 brings up the microphone button that opens the intercom view.
        selectCell(activity, 1)
        assertEquals(View.VISIBLE, activity.binding.microphoneButton.visibility)
        activity.binding.microphoneButton.performClick()
        settle()
        assertTrue(activity.isIntercomVisible())
        val channel = liveChannel()

        // a visitor rings at the door
        post(RpWatch.OnRecvIntercomRingOnMessage.newBuilder().setChannel(channel).setCamera(1).build())
        assertEquals(LiveIntercomManager.CallState.RINGING, activity.intercomViewModel.intercomState.value!!.callState)

        // the call is taken, the door unlocked and the call ended
        activity.binding.loadingAnimation.performClick()
        settle()
        assertEquals(1, sent { RpWatch.SendIntercomCallStartMessage.parseFrom(it) }.single().camera)
        assertEquals(LiveIntercomManager.CallState.CALLING, activity.intercomViewModel.intercomState.value!!.callState)
        activity.binding.muteButton.performLongClick()
        settle()
        assertEquals(1, sent { RpWatch.UnlockIntercomDoorMessage.parseFrom(it) }.single().camera)
        activity.binding.fullscreenButton.performClick()
        settle()
        assertEquals(1, sent { RpWatch.SendIntercomCallDoneMessage.parseFrom(it) }.single().camera)
        assertFalse(activity.isIntercomVisible())
    }

    @Test
    fun panicRecordingStartsAndStopsAndShowsItsState() {
        val activity = openLive()
        // The panic-record item opens a panel in the lower frame whose first two button children
        // are start and stop.
        assertTrue(menuItem(activity, R.id.livePrilaZo))
        settle()
        val panel = activity.binding.lowerFrame
        val buttons = panel.findViewById<ViewGroup>(R.id.prilaZoButtonLayout)
        val start = buttons.getChildAt(0)
        val stop = buttons.getChildAt(1)
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        settle()
        assertTrue(sent { com.zennenor.android.redx.rp.RpAdmin.RequestPanicRecordMessage.parseFrom(it) }.single().on)
        assertEquals(View.VISIBLE, stop.visibility)
        // While recording, the panel shows a text containing a tilde; after stop, start is visible
        // again and the last request has on set to false.
        assertTrue(texts(panel).any { it.contains("~") })
        stop.performClick()
        settle()
        assertFalse(sent { com.zennenor.android.redx.rp.RpAdmin.RequestPanicRecordMessage.parseFrom(it) }.last().on)
        assertEquals(View.VISIBLE, start.visibility)
    }

    @Test
    fun temperatureSensorsOfASyraRaSiteAreShown() {
        // The temperature item is found in the menu for a site saved with the syraRa flag.
        val activity = openLive(addLobby(syraRa = true))
        assertTrue(menuItem(activity, R.id.liveTemperatureSensor))
        // the screen's periodic status request brings the recorder's readings
        settle()
        // Two sensors give the labels #1 and #2 and the readings 21.5 and 4.0, each formatted with
        // one decimal and °C in the default locale.
        assertEquals(listOf("#1", "#2"), texts(activity.findViewById(R.id.temperatureSensorIndexLayout)))
        assertEquals(listOf(String.format("%.1f °C", 21.5f), String.format("%.1f °C", 4.0f)),
            texts(activity.findViewById(R.id.temperatureSensorValueLayout)))
    }

    @Test
    fun videoAnalyticsChoicesGoToTheRendererAndAreKeptPerSite() {
        FakeRecorders.load("""{"recorders": [{"name": "VA", "address": "va.example.test", "unityPort": true,
            "accounts": [{"id": "admin", "password": "pw"}],
            "cameras": [{"name": "Hall", "heatmap": true, "peopleCount": true}, {"name": "Gate"}]}]}""")
        val site = runBlocking(Dispatchers.IO) {
            SiteInfoData(primaryKey = SiteInfoDataBase.nextPrimaryKey(), name = "VA", address = "va.example.test",
                userId = "admin", password = "pw", watchPort = 8016, isUnityDevice = true).also { SiteInfoDataBase.saveWithIndex(app, it) }
        }
        val activity = openLive(site)
        assertTrue(menuItem(activity, R.id.liveEtcVA))
        // The dialog opens only after work off the main thread, so real time passes before the
        // looper is drained.
        Thread.sleep(200); settle()
        val dialog = latestDialog()
        val seekBar = findView<BubbleSeekBar>(dialog.window!!.decorView)!!
        // Progress 50 is the 0.5 alpha set in setUp, scaled to a hundred. Moving the bar to 80
        // sends 0.8 to the renderer and stores 0.8 in the settings.
        assertEquals(50, seekBar.progress)
        shadowOf(seekBar as android.widget.SeekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 80, true)
        assertEquals(0.8f, sent { RpRender.SetHeatMapAlphaMessage.parseFrom(it) }.last().alpha, 0.001f)
        assertEquals(0.8f, AppSettings.getHeatmapAlpha(), 0.001f)

        val list = findView<RecyclerView>(dialog.window!!.decorView)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        val row = VaDisplayItemBinding.bind(list.getChildAt(0))
        assertEquals("Hall", row.vaDisplayTitle.text.toString())
        // Unchecking the heatmap chip sends the display change at once. After a short wait it is
        // saved for this site and camera 0, while people counting stays on.
        row.vaDisplayHeatmapChip.isChecked = false
        val display = sent { RpRender.SetDisplayHeatMapMessage.parseFrom(it) }.last()
        assertFalse(display.isDisplay)
        Thread.sleep(200); settle()
        val kept = runBlocking(Dispatchers.IO) { VAConfigDataBase.getConfig(app, site.primaryKey, 0) }!!
        assertFalse(kept.heatmap_on)
        assertTrue(kept.peoplecount_on)
    }

    @Test
    fun screenToolsOfTheMenu() {
        val activity = openLive()

        // information: the connection, and the network usage the recorder reports for the four cameras shown
        assertTrue(menuItem(activity, R.id.liveEtcInformation))
        val info = texts(latestDialog().window!!.decorView)
        // The information texts come in order: the connection kind and low-data mode, the received
        // data, sixteen per-camera texts grouped as names, codecs, resolutions and streams, then
        // the connection details.
        assertEquals(listOf("WATCH", "Low data mode: Off"), info.take(2))
        // Received data must not read as zero bytes, which shows that traffic from the four
        // cameras was counted.
        assertTrue(info[2].startsWith("Received data: ") && info[2] != "Received data: " + Formatter.formatFileSize(app, 0))
        assertEquals(listOf("CAM1", "CAM2", "CAM3", "CAM4", "H.264", "HEVC", "H.264", "H.264", "1920x1080", "2560x1440",
            "1920x1080", "1920x1080", "Main stream", "Sub stream", "Main stream", "Main stream"), info.subList(3, 19))
        assertEquals(listOf("Connection", "FEN connection type", "UNKNOWN", "NAT type", "Port Restricted Cone (Fen compatible)"),
            info.drop(19).take(5))
        latestDialog().dismiss()

        selectCell(activity, 0)
        // A frame is posted for camera 0 before capturing, so there is an image to save.
        post(RpWatch.OnFrameLoadedMessage.newBuilder().setChannel(liveChannel())
            .setFrame(RpStruct.Frame.newBuilder().setCamera(0).setDateTime(time(10, 0, 5)).setImageWidth(640).setImageHeight(360)).build())

        // capture and site image
        assertTrue(menuItem(activity, R.id.liveEtcCapture))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Lobby NVR_"))
        assertTrue(menuItem(activity, R.id.liveEtcSiteImage))
        assertEquals(app.getString(R.string.RS_SITE_IMAGE_SETTING), ShadowToast.getTextOfLatestToast())
        // The site image is written to the path kept for this site's primary key, and the file
        // must not be empty.
        assertNotNull(com.zennenor.android.rasmobile.util.AssetReader.getImagePath(activity.siteInfo.primaryKey).let { java.io.File(it).takeIf { f -> f.length() > 0 } })

        // smart filter opens its panel
        assertTrue(menuItem(activity, R.id.liveEtcSmartFilter))
        assertEquals(View.VISIBLE, activity.binding.overlayPanel.root.visibility)
        // Back closes the smart-filter panel before the pinch is sent.
        activity.onBackPressedDispatcher.onBackPressed()
        settle()

        // digital zoom: a pinch reaches the image transformer
        activity.presenter.onImageMove(RMotionF(0.1, 0.1), RMotionF(0.3, 0.3))
        // A pinch between the two motion points goes to the image transformer as a single scale
        // command.
        val motion = sent { RpImageTransformer.SetMotionCommandMessage.parseFrom(it) }.single()
        assertEquals(RpType.MotionCommandType.MOTION_COMMAND_TYPE_SCALE, motion.motionCommand.type)

        // no emergency call in this edition
        assertFalse(menuItem(activity, R.id.liveEtcEmergencyCall))
    }

    @Test
    fun moveToPlaybackOfTheSameCamerasThroughTheTransitionScreen() {
        val activity = openLive()
        selectCell(activity, 1)
        // Going to search finishes this screen and opens the transition screen. It also keeps the
        // selected cell's index, 1, in ConnectionState and sends a disconnect to the recorder.
        assertTrue(menuItem(activity, R.id.liveEtcMoveToSearch))
        assertTrue(activity.isFinishing)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TransitionActivity::class.java.name, next.component!!.className)
        assertTrue(ConnectionState.isLayoutSet())
        assertEquals(1, ConnectionState.getLayoutState().index)
        assertTrue(sent { RpWatch.DisconnectMessage.parseFrom(it) }.isNotEmpty())
    }
}
