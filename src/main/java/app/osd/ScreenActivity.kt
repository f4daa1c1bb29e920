/*
 * Keeps the state that a live or playback screen shares with its video view: the map from camera
 * index to recorder channel and camera, the current page of camera indexes, and the site being
 * watched. A subclass fills channelSets and calls setLayoutState with a page. The page's indexes
 * are turned into channel sets in the same order and handed to the CommonScreen presenter, which
 * draws them. Frames arrive through drawFrame, which looks up the camera index for the frame's
 * channel and camera before updating the renderer and the OSD. Taps, drags and pinches come back
 * through the OnScreenEventListener methods and become page changes or PTZ and motion commands,
 * which the subclass carries out.
 */
package app.osd

import analytics.AppSettings
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy
import app.base.BaseActivity
import app.binding.ScreenDataBinding
import app.binding.ScreenInformationBinding
import app.connection.ConnectionState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.AssetReader
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.common.RjRender
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.util.CameraMapUtil
import intercom.ScreenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import screen.CommonScreen

/**
 * The player shell of the live screen (LiveActivity) and the playback screen (PlayActivity): the layout
 * `layout_activity_screen`, the video view with its OSD and touch layers ([CommonScreen]), the camera pages,
 * the site being watched, and the panels and buttons both screens share. The screens connect to the recorder
 * and fill the camera pages; the shell shows them.
 */
abstract class ScreenActivity : BaseActivity(), CommonScreen.OnScreenEventListener {

    /**
     * Chosen with setScreenType; only the play type shows the control bar, the separator and the
     * record button.
     */
    enum class ScreenType {
        SCREEN_TYPE_LIVE,
        SCREEN_TYPE_PLAY
    }

    /** A camera of an iNEX service connection and the services that stream and record it. */
    class ServicePair(val cameraGuid: String, val recordingServiceGuid: String, val streamingServiceGuid: String)

    /**
     * Both are set in onCreate, and reading either one earlier throws because they are lateinit.
     */
    lateinit var binding: ScreenDataBinding
    lateinit var presenter: CommonScreen

    /**
     * Created lazily on first access, which happens in onCreate when the model is bound to the
     * layout.
     */
    val intercomViewModel: ScreenViewModel by ViewModelLazy(
        ScreenViewModel::class, ViewModelStoreGetter(this), DefaultFactoryGetter(this), CreationExtrasGetter(null, this)
    )

    /** camera index (position in the camera list) -> channel and camera of the recorder connection */
    val channelSets = HashMap<Int, RpStruct.ChannelSet>()

    /** camera guids of an iNEX connection, in the order of the camera indexes */
    val guids = ArrayList<String>()
    /**
     * Filled in onCreate in the same order as guids, with one pair for each child device of the
     * service device or layout.
     */
    val servicePairs = ArrayList<ServicePair>()

    /** connection (channel) -> primary key of its site */
    val connectionSites = HashMap<Int, Int>()

    /** every connect and disconnect of a recorder connection is sent here */
    val connectionEvents = Channel<Int>(Channel.CONFLATED)

    var pendingConnectionCount = 0
    var totalCameraCount = 0
    var isDisconnected = true

    /**
     * Replaced as a whole by setLayoutState; other classes read it through layoutState, so only
     * this class can swap it.
     */
    private var pageState = PageLayoutHelper.PageState()
    val layoutState: PageLayoutHelper.PageState
        get() = pageState
    var siteInfo = SiteInfoData()
    val uiHandler = Handler(Looper.getMainLooper())

    /** delay before the cameras of a new page are asked for; 0 once the first page plays */
    private var requestDelay = 500L
    val refreshInterval: Long
        get() = requestDelay
    /**
     * Wall-clock milliseconds of the last frame that drawFrame accepted; paused frames and frames
     * of unlisted cameras leave it unchanged.
     */
    var lastFrameTime = 0L
    /**
     * Non-null only while the information dialog is open. showInformation sets it and the dialog's
     * dismiss listener clears it, so updateNetworkUsage has nothing to write to otherwise.
     */
    private var information: ScreenInformationBinding? = null
    /** the cameras shown that the information dialog describes: the first ones of the page */
    private var informationCameraCount = 0

    private var screenType = ScreenType.SCREEN_TYPE_LIVE
    /**
     * While this is true, drawFrame drops every frame and the renderer skips texture updates; see
     * setFrameUpdatesPaused.
     */
    private var frameUpdatesPaused = false
    private var overlayEnabled = true
    private var fisheyeMode = false
    /**
     * Flipped by toggleScreenRatio and reported by isPresenterActive.
     */
    private var screenRatio = false
    private var smartFilterAvailable = true

    /**
     * Channel set of the page's first camera. With an empty page, or a first index that has no
     * entry in channelSets, it falls back to CameraMapUtil.getChannelSet(-1, -1).
     */
    val currentChannelSet: RpStruct.ChannelSet
        get() = channelSets[layoutState.items.firstOrNull() ?: -1] ?: CameraMapUtil.getChannelSet(-1, -1)

    /**
     * Hooks that the live and playback subclasses fill in. The shell calls onCameraListUpdated
     * after a page or the information dialog is shown and applyCameraLayout for every page or
     * layout change. The PTZ, motion and touch hooks are called from the presenter's gesture
     * callbacks.
     */
    abstract fun getScreenTitle(): String
    abstract fun onCameraListUpdated()
    abstract fun onActionRequested()
    abstract fun updateOsdOverlay()
    abstract fun onOrientationChanged(orientation: Int)
    abstract fun openEtcMenu(view: View)
    abstract fun handleMove(index: Int, cellPosition: PointF)
    abstract fun sendMotionCommand(command: RpStruct.MotionCommand)
    abstract fun sendPtzCommand(command: RpType.PtzCommand, param: Int)
    abstract fun handleTouchPoint(touchPoint: PointF)
    abstract fun applyCameraLayout(indexes: IntArray, layout: PageLayoutHelper.LayoutSize)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated through data binding without a parent; setContentViewWithStyle then installs
        // its root.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.layout_activity_screen, null, false)
        setContentViewWithStyle(binding.root, false)
        // The lifecycle owner is needed so that LiveData in the bound ScreenViewModel updates the
        // views.
        binding.lifecycleOwner = this
        binding.setViewModel(intercomViewModel)
        // The presenter draws into upperFrame and reports gestures back to this activity as its
        // listener.
        presenter = CommonScreen(this, binding.upperFrame, this, 0)

        val data = ConnectionState.getConnectionData()
        if (data.type == ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_REGISTERED) {
            // Only registered sites are looked up. runBlocking holds the main thread until the IO
            // query returns, and a null result leaves a default SiteInfoData so later reads of
            // name and primaryKey still have an object.
            siteInfo = runBlocking(Dispatchers.IO, SiteInfoQuery(this)) ?: SiteInfoData()
        }
        // For an iNEX service device or layout, the child devices become the camera list. Other
        // connections start with no guids and rely on channelSets alone.
        val children = when (data.type) {
            ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_DEVICE -> data.rootDevice.childDevicesList
            ConnectionState.ConnectionDataType.CONNECTION_DATA_TYPE_SERVICE_LAYOUT -> data.rootLayout.childDevicesList
            else -> emptyList()
        }
        for (child in children) {
            guids.add(child.guidString)
            servicePairs.add(ServicePair(child.guidString, child.recordingServiceGuidString, child.streamingServiceGuidString))
        }

        // The connection's own name is used first; when it is empty, the site name is used
        // instead.
        binding.topBar.titleText.text = data.name.ifEmpty { siteInfo.name }
        binding.topBar.backButton.setOnClickListener { onBackNavigate() }
        binding.topBar.etcButton.setOnClickListener { openEtcMenu(it) }
        binding.topBar.osdButton.setOnClickListener { presenter.setOSD(!presenter.isOsdShown) }
        binding.zoomButton.setOnClickListener {
            // Ignored when no page is shown; otherwise the page steps to the next layout and
            // indexes that PageState has prepared.
            if (layoutState.items.isNotEmpty()) applyCameraLayout(layoutState.nextLayoutIds, layoutState.nextLayout)
        }
        val ptzButtons = mapOf(
            binding.ptzPanel.screenPTZZoomIn to RpType.PtzCommand.PTZ_ZOOM_IN,
            binding.ptzPanel.screenPTZZoomOut to RpType.PtzCommand.PTZ_ZOOM_OUT,
            binding.ptzPanel.screenPTZFocusIn to RpType.PtzCommand.PTZ_FOCUS_NEAR,
            binding.ptzPanel.screenPTZFocusOut to RpType.PtzCommand.PTZ_FOCUS_FAR,
            binding.ptzPanel.screenPTZIrisIn to RpType.PtzCommand.PTZ_IRIS_OPEN,
            binding.ptzPanel.screenPTZIrisOut to RpType.PtzCommand.PTZ_IRIS_CLOSE,
            binding.ptzPanel.screenPTZOnePush to RpType.PtzCommand.PTZ_FOCUS_ONEPUSH,
        )
        // Each PTZ button sends its command with parameter 1 and starts PtzEventBlinker with the
        // pressed view on the main scope.
        for ((button, command) in ptzButtons) {
            button.setOnClickListener {
                sendPtzCommand(command, 1)
                MainScope().launch(block = PtzEventBlinker(this, it))
            }
        }
        binding.ptzPanel.screenPTZPreset.setOnClickListener { onActionRequested() }
        // The arrow closes the PTZ panel; showPtzControl opens it again.
        binding.ptzPanel.screenPTZArrow.setOnClickListener { binding.ptzPanel.root.visibility = View.GONE }

        // buttons a screen turns on when its cameras allow them
        for (button in listOf(binding.pauseButton, binding.playButton, binding.ptzButton, binding.microphoneButton,
            binding.separator, binding.recordButton, binding.snapshotButton)) {
            // All of these start hidden; setPtzAvailable, setIntercomAvailable and the other
            // setters below reveal them for each screen.
            button.visibility = View.GONE
        }
        for (panel in listOf(binding.ptzPanel.root, binding.arrowPanel.root, binding.overlayPanel.root,
            binding.actionLayout, binding.bottomLayout, binding.infoLayout)) {
            panel.visibility = View.GONE
        }
        // screenType still holds its default here, so the control bar starts hidden until
        // setScreenType selects play.
        binding.controlBar.root.visibility = if (screenType == ScreenType.SCREEN_TYPE_PLAY) View.VISIBLE else View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onOrientationChanged(newConfig.orientation)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending posts on uiHandler are dropped so that none runs against the destroyed activity;
        // the dewarp cache is reset as well.
        uiHandler.removeCallbacksAndMessages(null)
        DewarpCache.reset()
    }

    fun setScreenType(type: ScreenType) {
        screenType = type
        binding.controlBar.root.visibility = if (type == ScreenType.SCREEN_TYPE_PLAY) View.VISIBLE else View.GONE
        binding.separator.visibility = if (type == ScreenType.SCREEN_TYPE_PLAY) View.VISIBLE else View.GONE
        // The record button copies the separator's visibility, so both show only on the playback
        // screen.
        binding.recordButton.visibility = binding.separator.visibility
    }

    fun updateSiteInfo(info: SiteInfoData) {
        siteInfo = info
        // Unlike onCreate, this uses the site name even when the connection has its own name.
        binding.topBar.titleText.text = info.name
    }

    /** camera index of a channel and camera of a connection, -1 if it is not in the camera list */
    fun findChannelKey(channel: Int, camera: Int): Int {
        // Linear scan of the map. If two indexes hold the same channel and camera, whichever
        // HashMap iteration reaches first is returned. Example: channelSets {0 → (channel 2,
        // camera 1)} gives findChannelKey(2, 1) = 0 and findChannelKey(2, 3) = -1.
        for ((index, channelSet) in channelSets) {
            if (channelSet.channel == channel && channelSet.camera == camera) return index
        }
        return -1
    }

    /**
     * A per-connection site overrides the screen's site; a channel with no entry uses
     * siteInfo.primaryKey.
     */
    fun siteIdOfChannel(channel: Int): Int = connectionSites[channel] ?: siteInfo.primaryKey

    /**
     * Keeps the order and length of indexes: an index with no channel set still gets the
     * getChannelSet(-1, -1) entry, so list position n always matches indexes[n].
     */
    fun getChannelSetsFor(indexes: IntArray): ArrayList<RpStruct.ChannelSet> {
        val list = ArrayList<RpStruct.ChannelSet>()
        for (index in indexes) {
            list.add(channelSets[index] ?: CameraMapUtil.getChannelSet(-1, -1))
        }
        return list
    }

    /**
     * A negative channel marks a slot with no camera; this returns true if at least one slot has a
     * camera.
     */
    fun hasValidChannel(list: ArrayList<RpStruct.ChannelSet>): Boolean = list.any { it.channel >= 0 }

    /**
     * Removes those slots, so positions in the result no longer line up with the page indexes.
     */
    fun filterValidChannels(list: ArrayList<RpStruct.ChannelSet>): ArrayList<RpStruct.ChannelSet> =
        ArrayList(list.filter { it.channel >= 0 })

    /** Shows the page: the video view draws its cameras and the OSD names them. */
    fun setLayoutState(state: PageLayoutHelper.PageState) {
        // The page is stored before the empty check, so layoutState reports an empty page while
        // the presenter keeps the previous one.
        pageState = state
        val indexes = state.items.toIntArray()
        if (indexes.isEmpty()) return
        // The presenter receives the indexes, their channel sets in the same order, and the page's
        // itemCount.
        presenter.setChannelLayout(indexes, getChannelSetsFor(indexes), state.itemCount)
        presenter.updateZoomLevel(state)
        // The zoom button hides when 1x1 is the largest layout the page allows.
        binding.zoomButton.visibility = if (state.maxLayout == PageLayoutHelper.LayoutSize.LAYOUT_1X1) View.GONE else View.VISIBLE
        // onCameraListUpdated runs only for non-empty pages.
        onCameraListUpdated()
    }

    fun applyLayoutToPresenter(state: PageLayoutHelper.PageState) {
        // All four touch functions are switched off; showPtzControl switches them on again.
        presenter.applyTouchFunctions(false, false, false, false)
        presenter.updateZoomLevel(state)
    }

    fun showLayoutControls(cameraCount: Int) {
        binding.zoomButton.visibility = if (cameraCount > 1) View.VISIBLE else View.GONE
    }

    fun onCameraStatusesUpdated(statuses: List<RpStruct.CameraStatus>) {
        // The statuses are sorted with CameraStatusComparator into a new list before the presenter
        // sees them, so the caller's list is left unchanged.
        presenter.applyCameraStatuses(ArrayList(statuses.sortedWith(CameraStatusComparator())))
    }

    fun refreshLayout() {
        presenter.refreshOsdWithDelay(true)
    }

    fun restoreScreen() {
        presenter.resetGlScreen()
        presenter.showOsd()
    }

    fun setFrameUpdatesPaused(paused: Boolean) {
        frameUpdatesPaused = paused
        // The renderer is told as well, so paused frames are neither drawn here nor uploaded as
        // textures.
        RjRender.getInstance().skipTextureUpdate(paused)
    }

    fun setOverlayEnabled(enabled: Boolean) {
        overlayEnabled = enabled
    }

    /** The recorder is connected and its cameras are asked for: the connecting overlay goes. */
    fun setPlaybackReady(ready: Boolean) {
        // The control bar stays disabled until the recorder is ready; passing false does not bring
        // the loading overlay back.
        binding.controlBar.root.isEnabled = ready
        if (ready) hideLoading()
    }

    fun enableOverlays() {
        presenter.clearOsd()
    }

    fun stopPlaybackUi() {
        presenter.clearOsd()
    }

    /** Draws a frame of a camera: the renderer paints it, the OSD shows its time. */
    fun drawFrame(channel: Int, frame: RpStruct.Frame, isPlayback: Boolean) {
        // The pause and camera-list checks run on the calling thread; only the dewarp and OSD
        // updates are posted with runOnUiThread.
        if (frameUpdatesPaused) return
        val index = findChannelKey(channel, frame.camera)
        if (index == -1) return
        // Taken before drawing, so lastFrameTime records when a frame for a listed camera arrived.
        lastFrameTime = System.currentTimeMillis()
        RjRender.getInstance().draw(channel, frame.camera, false)
        runOnUiThread {
            // The dewarp entry is keyed by camera index and receives the frame's size, so a camera
            // that changes resolution is picked up on its next frame.
            DewarpCache.updateDewarp(index, 0, 0, frame.imageWidth, frame.imageHeight, false)
            presenter.resetOsdItem(index)
            presenter.setOsdTime(index, frame.dateTime)
        }
    }

    /** Shows the network usage the recorder reports in the open information dialog: received data, and per shown camera its stream. */
    fun updateNetworkUsage(usage: RpStruct.NetworkUsage) = runOnUiThread {
        // Usage that arrives while no dialog is open is dropped.
        val info = information ?: return@runOnUiThread
        info.receivedData.text = getString(R.string.RS_INFO_RECEIVED_DATA, Formatter.formatFileSize(this, usage.receivedBytes))
        val streams = resources.getStringArray(R.array.dual_stream_entries)
        // Rows cover the first informationCameraCount page slots that hold a camera. Each row is
        // label, codec, width x height and stream name, with '-' wherever the recorder reports
        // nothing for that camera. Example: page [3, -1, 5] with a count of 2 gives a single row,
        // for index 3.
        val rows = layoutState.items.take(informationCameraCount).filter { it >= 0 }.map { index ->
            val set = channelSets[index]
            // Checking set != null inside the predicate means a camera index with no channel set
            // matches nothing.
            val camera = usage.camerasList.firstOrNull { set != null && it.channel == set.channel && it.camera == set.camera }
            // The stream value indexes dual_stream_entries; an index outside that array gives '-'.
            listOf(DisplayFormatter.cameraLabel(this, index), camera?.let { RpConverter.codecName(it.codec) } ?: "-",
                camera?.let { "${it.width}x${it.height}" } ?: "-", camera?.let { streams.getOrNull(it.stream) } ?: "-")
        }
        // The single-camera fields take the first row.
        rows.firstOrNull()?.let {
            info.camCodecValue.text = it[1]
            info.camResolutionValue.text = it[2]
            info.camStreamValue.text = it[3]
        }
        // The multi-camera table is filled column by column. Each of the four column layouts is
        // cleared and refilled with that column's value from every row, so row n lines up across
        // all columns.
        listOf(info.indexLayout, info.codecLayout, info.resolutionLayout, info.streamLayout).forEachIndexed { column, layout ->
            layout.removeAllViews()
            for (row in rows) {
                layout.addView(TextView(this).apply { text = row[column]; maxLines = 1; ellipsize = TextUtils.TruncateAt.END })
            }
        }
    }

    fun updatePeopleCountOsd(channel: Int, camera: Int, inCount: Int, outCount: Int, occupied: Int, enableOccupancy: Boolean) {
        val index = findChannelKey(channel, camera)
        // Counts for cameras not in the list are ignored. The presenter's first argument is
        // inCount >= 0, so a negative inCount arrives as false along with the same counts.
        if (index == -1) return
        runOnUiThread { presenter.setRecordInfo(inCount >= 0, index, inCount, outCount, occupied, enableOccupancy) }
    }

    fun updateStreamStats(totalReceived: Int, totalDropped: Int, secReceived: Int, secDropped: Int, frames: List<FrameStatsTracker.RawFrameInfo>) {
        runOnUiThread {
            binding.titleText.visibility = View.VISIBLE
            // Totals and per-second counts are written to the title on two lines, e.g. a received
            // total of 1200 at 30 per second shows as recv: 1200 (30/s).
            binding.titleText.text = "recv: $totalReceived ($secReceived/s)\ndrop: $totalDropped ($secDropped/s)"
            presenter.updateOsdList(frames)
        }
    }

    fun setRefreshInterval(interval: Long) {
        requestDelay = interval
    }

    fun setButtonActive(view: View, active: Boolean) {
        // Selection state and tint change together. Only AppCompatImageView buttons are tinted,
        // with RC_main when active and RC_white otherwise; other views just change isSelected.
        view.isSelected = active
        (view as? androidx.appcompat.widget.AppCompatImageView)?.setColorFilter(
            ThumbnailHelper.resolveThemeColor(this, if (active) R.attr.RC_main else R.attr.RC_white))
    }

    fun setPresetButtonVisible(visible: Boolean) {
        binding.separator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPresetPanelVisible(visible: Boolean) {
        binding.recordButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCaptureVisible(visible: Boolean) {
        binding.pauseButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPtzAvailable(available: Boolean) {
        binding.ptzButton.visibility = if (available) View.VISIBLE else View.GONE
    }

    fun setAlarmOutAvailable(available: Boolean) {
        binding.playButton.visibility = if (available) View.VISIBLE else View.GONE
    }

    fun setIntercomAvailable(available: Boolean) {
        binding.microphoneButton.visibility = if (available) View.VISIBLE else View.GONE
    }

    fun setAudioAvailable(available: Boolean) {
        binding.pauseButton.visibility = if (available) View.VISIBLE else View.GONE
    }

    fun setNoValidCamera(noValidCamera: Boolean) {
        // Shows the no-frame message over the video, or clears any OSD message.
        if (noValidCamera) presenter.showOsdMessage(getString(R.string.RS_NO_FRAME)) else presenter.clearOsdMessage()
    }

    /** PTZ control of the shown camera: the touch screen drives the camera, the PTZ panel opens (one-push focus with ABF). */
    fun showPtzControl(abf: Boolean, panTilt: Boolean, zoom: Boolean, velocity: Boolean) {
        // The first argument turns touch control on; pan-tilt, zoom and velocity each follow what
        // the camera supports.
        presenter.applyTouchFunctions(true, panTilt, zoom, velocity)
        binding.ptzPanel.screenPTZOnePush.visibility = if (abf) View.VISIBLE else View.GONE
        binding.ptzPanel.root.visibility = View.VISIBLE
    }

    /**
     * False for a status with channel -1, whatever abfSupported says.
     */
    fun isPtzAbfAvailable(status: RpStruct.CameraStatus, abfSupported: Boolean): Boolean = status.channel != -1 && abfSupported

    fun isFastMoveEnabled(): Boolean = fisheyeMode

    fun disableFastMove() {
        fisheyeMode = false
        presenter.setFisheyeFunction(false)
    }

    fun isPanelsHidden(): Boolean = smartFilterAvailable && binding.overlayPanel.root.visibility != View.VISIBLE

    fun isPresenterActive(): Boolean = screenRatio

    fun isIntercomVisible(): Boolean = binding.infoLayout.visibility == View.VISIBLE

    fun closeIntercomView() {
        binding.infoLayout.visibility = View.GONE
    }

    fun hideControlPanel() {
        binding.playbackLayout.visibility = View.GONE
        binding.ptzPanel.root.visibility = View.GONE
    }

    /** Closes an open panel; true if one was open. */
    fun handleBackPressed(): Boolean {
        // The PTZ panel is checked before the overlay panel, so one back press closes at most one
        // panel, and the PTZ panel goes first.
        for (panel in listOf(binding.ptzPanel.root, binding.overlayPanel.root)) {
            if (panel.visibility == View.VISIBLE) {
                panel.visibility = View.GONE
                return true
            }
        }
        return false
    }

    fun finishScreen(disconnected: Boolean) {
        // Passing false leaves isDisconnected unchanged, and finish is not called again while the
        // activity is already finishing.
        if (disconnected) isDisconnected = true
        if (!isFinishing) finish()
    }

    fun toggleSmartFilter() {
        val panel = binding.overlayPanel.root
        // Visibility flips first. The presenter's smart-filter mode then follows it, and the OSD
        // overlay is refreshed only when the panel opens.
        panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        presenter.setSmartFilterFunction(panel.visibility == View.VISIBLE)
        if (panel.visibility == View.VISIBLE) updateOsdOverlay()
    }

    fun toggleScreenRatio() {
        screenRatio = !screenRatio
        // The flag flips and the presenter redraws everything.
        presenter.refreshAll()
    }

    fun showInformation(cameraCount: Int) {
        val info = ScreenInformationBinding.inflate(layoutInflater, null, false)
        info.title.text = getScreenTitle()
        info.fenConnectionTypeValue.text = DisplayFormatter.fenConnectionTypeText(RjCore.getInstance().lastFenConnectionType)
        info.natTypeValue.text = DisplayFormatter.natTypeText(RjCore.getInstance().natType)
        info.lowDataMode.text = getString(R.string.RS_INFO_LOW_DATA_MODE,
            getString(if (AppSettings.getIsLowDataMode()) R.string.RS_ON else R.string.RS_OFF))
        // The one-camera and multi-camera sections are exclusive; a count of 0 hides both.
        info.oneLayout.visibility = if (cameraCount == 1) View.VISIBLE else View.GONE
        info.multiLayout.visibility = if (cameraCount > 1) View.VISIBLE else View.GONE
        // Saved so that updateNetworkUsage knows how many page slots to list.
        informationCameraCount = cameraCount
        // Dismissing the dialog in any way clears information, which stops later network usage
        // updates from reaching it.
        val dialog = MaterialAlertDialogBuilder(this).setView(info.root).setOnDismissListener { information = null }.show()
        info.closeButton.setOnClickListener { dialog.dismiss() }
        information = info
        // Runs after the new dialog has been stored in information.
        onCameraListUpdated()
    }

    /** Saves the shown frame to the pictures. */
    fun showCaptureResult() {
        // The title is the site name, an underscore, and the current date and time.
        val title = siteInfo.name + "_" + DisplayFormatter.formatCurrentDateTime()
        // insertImage writes the presenter's current texture bitmap to the device's image store
        // under that title; the toast shows the same title.
        MediaStore.Images.Media.insertImage(contentResolver, presenter.gLTextureViewBitmap, title, null)
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show()
    }

    /** Makes the shown frame the site's image in the site list. */
    fun showFrameCaptureResult() {
        // Stored under the site's primary key, so it replaces any earlier image for that site.
        AssetReader.saveSiteImage(siteInfo.primaryKey, presenter.gLTextureViewBitmap)
        Toast.makeText(this, R.string.RS_SITE_IMAGE_SETTING, Toast.LENGTH_SHORT).show()
    }

    fun showEmergencyDialog() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:112")))
    }

    //////////////////////////// CommonScreen.OnScreenEventListener ////////////////////////////

    override fun onChannelSelected(index: Int) {
        // index is a slot of the page; a slot past the end of the page or holding a negative
        // camera does nothing.
        val camera = layoutState.items.getOrNull(index) ?: return
        if (camera < 0) return
        // From 1x1, a tap returns to a grid: resolveLayoutSize picks the layout for itemCount and
        // buildPageState builds a page from the tapped camera, the item count and that layout.
        // From a grid, the tapped camera goes to 1x1.
        if (layoutState.currentLayout == PageLayoutHelper.LayoutSize.LAYOUT_1X1) {
            val layout = PageLayoutHelper.resolveLayoutSize(layoutState.itemCount)
            applyCameraLayout(PageLayoutHelper.buildPageState(camera, layoutState.itemCount, layout).items.toIntArray(), layout)
        } else {
            applyCameraLayout(intArrayOf(camera), PageLayoutHelper.LayoutSize.LAYOUT_1X1)
        }
    }

    override fun onPipChanged(status: Boolean) {}

    /**
     * Both directions send zoom out with parameter 1; the up flag is not read.
     */
    override fun onLayoutChanged(up: Boolean) = sendPtzCommand(RpType.PtzCommand.PTZ_ZOOM_OUT, 1)

    override fun onLongTap() {
        // A long tap goes back one page and a double tap goes forward one page, both keeping the
        // current layout; nothing happens on the first or last page respectively.
        if (layoutState.isFirstPage) return
        applyCameraLayout(PageLayoutHelper.previousPage(layoutState).items.toIntArray(), layoutState.currentLayout)
    }

    override fun onDoubleTap() {
        if (layoutState.isLastPage) return
        applyCameraLayout(PageLayoutHelper.nextPage(layoutState).items.toIntArray(), layoutState.currentLayout)
    }

    override fun onTapEnd() {
        // The playback layout's visibility follows presenter.syncPiP().
        binding.playbackLayout.visibility = if (presenter.syncPiP()) View.VISIBLE else View.GONE
    }

    override fun onTouchAt(id: Int, p: PointF) = handleMove(id, p)

    override fun onDragEnded() {}

    /**
     * The start of a zoom gesture sends zoom in, and its end sends stop zoom.
     */
    override fun onZoomChanged(start: Boolean) =
        sendPtzCommand(if (start) RpType.PtzCommand.PTZ_ZOOM_IN else RpType.PtzCommand.PTZ_STOP_ZOOM, 1)

    override fun onPointSelected(p: PointF) = handleTouchPoint(p)

    override fun onMotionCommand(command: RpStruct.MotionCommand) = sendMotionCommand(command)

    override fun onRectSelected(rect: RpStruct.Rect) {
        // A rectangle selected on the screen becomes the renderer's defog region.
        RjRender.getInstance().setDefogROI(rect)
    }
}
