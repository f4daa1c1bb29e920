/*
 * Hosts a GL video surface, a per-cell OSD overlay and a touch layer inside one frame, which adds
 * itself to the given root. Callers pass camera indices, which are mapped through the channels
 * array to cell positions before OSD updates. Most updates ignore an index that is not in the
 * array. Gestures from the touch layer return through the gesture callbacks and are forwarded to
 * the event listener, often as motion commands built from normalized touch points. Touch behavior
 * is set by assigning the touch layer's tap, drag and scale modes, with applyTouchModes as the
 * default set. Delayed work runs on a main-looper handler.
 */
package screen

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import app.osd.CameraGridLayout
import app.osd.DewarpCache
import app.osd.FrameStatsTracker
import app.osd.TouchScreenView
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.type.RMotionF
import com.zennenor.android.redx.util.RpCalcHelper
import com.zennenor.android.redx.util.RpStructGenerator

import gl.GLVideoScreen
import kotlin.properties.Delegates

/**
 * The index argument goes only to the GL screen. The constructor adds this view to root, full size
 * and centered, before it builds its children.
 */
class CommonScreen(context: Context, root: FrameLayout, listener: OnScreenEventListener, index: Int) : FrameLayout(context), TouchScreenView.OnScreenGestureListener, DewarpCache.Listener {
    enum class OsdMode {
        NONE, PTZ, FISHEYE
    }

    /**
     * Receives both selection and gesture events. The gesture overrides below show which gesture
     * calls each method.
     */
    interface OnScreenEventListener {
        fun onChannelSelected(index: Int)
        fun onPipChanged(status: Boolean)
        fun onLayoutChanged(up: Boolean)

        fun onLongTap()
        fun onDoubleTap()
        fun onTapEnd()

        fun onTouchAt(id: Int, p: PointF)
        fun onDragEnded()

        fun onZoomChanged(start: Boolean)
        fun onPointSelected(p: PointF)
        fun onMotionCommand(command: RpStruct.MotionCommand)
        fun onRectSelected(rect: RpStruct.Rect)
    }

    /**
     * Each of these is set once in init; Delegates.notNull throws IllegalStateException if one is
     * read before that.
     */
    private var uiHandler: Handler by Delegates.notNull()
    private var glScreen: GLVideoScreen by Delegates.notNull()
    private var osdScreen: CameraGridLayout by Delegates.notNull()
    private var touchScreen: TouchScreenView by Delegates.notNull()

    private var listener: OnScreenEventListener by Delegates.notNull()
    /**
     * Last orientation seen. onConfigurationChanged compares against it so the refit runs only
     * when the orientation differs.
     */
    private var orientation: Int
    /**
     * Layout size that PageLayoutHelper resolves from the channel count. The touch-mode setters
     * act only when it equals 1.
     */
    private var layout: Int
    /**
     * Camera indices in cell order, so a camera's cell position is its first indexOf here. It is
     * empty until setChannelLayout runs.
     */
    private var channels: IntArray

    /**
     * Audio indicator state: enabled is true only in the 1x1 layout, and playing is reset to false
     * by setOsdAudioOption.
     */
    private var osdAudioEnabled: Boolean
    private var osdAudioPlaying: Boolean

    init {
        channels = IntArray(0)
        orientation = Configuration.ORIENTATION_PORTRAIT
        layout = 1

        osdAudioEnabled = false
        osdAudioPlaying = false

        keepScreenOn = true
        val p = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER }
        root.addView(this, p)

        this.listener = listener
        glScreen = GLVideoScreen(context, this, index)
        osdScreen = CameraGridLayout(context, this)
        touchScreen = TouchScreenView(context, this, this)

        // Replaces the portrait default with the actual orientation, so the first configuration
        // change compares against the real value.
        orientation = context.resources.configuration.orientation
        uiHandler = Handler(Looper.getMainLooper())

        // Resets the shared DewarpCache and registers this screen, so dewarp updates reach
        // onDewarpUpdated here.
        DewarpCache.reset()
        DewarpCache.setListener(this)
    }

    val isGlScreenActive: Boolean
        get() = glScreen.isActive

    val isOsdShown: Boolean
        get() = osdScreen.isOsdVisible

    val isPageSwipeEnabled: Boolean
        get() = touchScreen.dragMode === TouchScreenView.DragMode.PAGE_SWIPE

    fun setViewport(width: Int, height: Int) {
        glScreen.setViewport(width, height)
    }

    fun resetGlScreen() {
        glScreen.resetScreen()
    }

    fun showOsd() {
        refreshOsdWithDelay(true)
    }

    /**
     * Hides a visible OSD first. After 200 ms, or on the next queue pass when keepOnScreen is
     * false, it recomputes each cell's padding from the zoom state and shows the OSD again only if
     * it was visible before.
     */
    fun refreshOsdWithDelay(keepOnScreen: Boolean) {
        val osd = osdScreen.isOsdVisible
        if (osd) {
            osdScreen.setOSD(false)
        }
        uiHandler.postDelayed({
            val zoomed = glScreen.isZoomed
            for (index in channels) {
                val channel = channels.indexOf(index)
                osdScreen.setCellPadding(index, channel, zoomed)
            }
            if (osd) {
                osdScreen.setOSD(true)
            }
        }, if (keepOnScreen) 200L else 0L)
    }

    fun setGlPosition(row: Int, column: Int) {
        glScreen.setPosition(row, column)
    }

    fun setChannelLayout(channels: IntArray, activePages: ArrayList<RpStruct.ChannelSet>, row: Int) {
        // The copy stops later changes to the caller's array from altering the cell mapping.
        this.channels = channels.copyOf(channels.size)
        glScreen.setChannels(this.channels, activePages)
        layout = PageLayoutHelper.resolveLayoutSize(channels.size).size
        // Must follow the layout update, because applyTouchModes picks the scale mode from layout.
        applyTouchModes()
        // Reads element 0, so an empty channels array throws ArrayIndexOutOfBoundsException here.
        osdScreen.layoutCells(layout, this.channels[0], row)
        touchScreen.setLayout(layout)
    }

    /**
     * Like the other per-channel setters, this maps a camera index to its cell position and does
     * nothing for a camera not in channels.
     */
    fun setOsdTime(index: Int, time: RpStruct.DateTime) {
        if (channels.contains(index)) {
            val i = channels.indexOf(index)
            osdScreen.setCellTime(i, time)
        }
    }

    fun setOsdTitle(index: Int, title: String) {
        if (channels.contains(index)) {
            val i = channels.indexOf(index)
            // An empty title falls back to the formatted camera label for that camera index.
            osdScreen.setCellTitle(i, if (title.isEmpty()) DisplayFormatter.cameraLabel(context, index) else title)
        }
    }

    fun setOsdCaption(index: Int, caption: String) {
        if (channels.contains(index)) {
            val i = channels.indexOf(index)
            osdScreen.setCellLabel(i, caption)
        }
    }

    fun showOsdInfo(index: Int, type: RpType.OsdInfoType) {
        if (channels.contains(index)) {
            // Stays empty for any type not listed below, so such a type clears the cell label.
            var message = ""
            when (type) {
                RpType.OsdInfoType.OSD_INFO_TYPE_AUTO_FOCUS -> message = App.getAppContext().getString(R.string.RS_OSD_INFO_AUTO_FOCUS)
                RpType.OsdInfoType.OSD_INFO_TYPE_FOCUS_RESET -> message = App.getAppContext().getString(R.string.RS_OSD_INFO_FOCUS_RESET)
                RpType.OsdInfoType.OSD_INFO_TYPE_LENS_RESET -> message = App.getAppContext().getString(R.string.RS_OSD_INFO_LENS_RESET)
                RpType.OsdInfoType.OSD_INFO_TYPE_PTZ_RESET -> message = App.getAppContext().getString(R.string.RS_OSD_INFO_PTZ_RESET)
                else -> {
                }
            }
            val i = channels.indexOf(index)
            osdScreen.setCellLabel(i, message)
        }
    }

    fun setOsdOption(index: Int, option: OsdMode) {
        if (channels.contains(index)) {
            val i = channels.indexOf(index)
            osdScreen.setCellFeatureIcon(i, option)
        }
    }

    /**
     * Audio is enabled only in the 1x1 layout with status true. Playing is reset and every
     * indicator is hidden. With no channels, neither flag changes.
     */
    fun setOsdAudioOption(status: Boolean) {
        for (index in channels) {
            osdAudioEnabled = (layout == PageLayoutHelper.LayoutSize.LAYOUT_1X1.size && status)
            osdAudioPlaying = false

            val i = channels.indexOf(index)
            osdScreen.setAudioIndicator(i, false)
        }

    }

    /**
     * Acts only when the playing state changes. Indicators update only in the 1x1 layout and show
     * only if audio is also enabled. Example: enabled true and status true turn indicators on; a
     * later status false turns them off.
     */
    fun setOsdAudioOptionPlaying(status: Boolean) {
        if (status != osdAudioPlaying) {
            osdAudioPlaying = status
            if (layout == PageLayoutHelper.LayoutSize.LAYOUT_1X1.size) {
                for (index in channels) {
                    val i = channels.indexOf(index)
                    osdScreen.setAudioIndicator(i, osdAudioEnabled && status)
                }
            }
        }
    }

    /**
     * Applies only in the single-cell layout. In emergency, tap toggles the OSD and double tap is
     * off, while drag, scale and long tap are each on only if their flag is set. Otherwise the
     * defaults are restored.
     */
    fun applyTouchFunctions(emergency: Boolean, ptz: Boolean, digitalZoom: Boolean, playback: Boolean) {
        if (layout == 1) {
            if (emergency) {
                touchScreen.sigleTapMode = TouchScreenView.SingleTapMode.OSD_TOGGLE
                touchScreen.doubleTapMode = TouchScreenView.DoubleTapMode.DISABLED
                touchScreen.dragMode = if (ptz) TouchScreenView.DragMode.PTZ_MOVE else TouchScreenView.DragMode.DISABLED
                touchScreen.scaleMode = if (digitalZoom) TouchScreenView.ScaleMode.COMMAND_ZOOM else TouchScreenView.ScaleMode.DISABLED
                touchScreen.longTapMode = if (playback) TouchScreenView.LongTapMode.SLING_SHOT else TouchScreenView.LongTapMode.DISABLED
            } else {
                applyTouchModes()
            }
        }
    }

    fun setRecordInfo(motion: Boolean, index: Int, type: Int, event: Int, milliSecond: Int, isRec: Boolean) {
        if (channels.contains(index)) {
            val i = channels.indexOf(index)
            osdScreen.setCellRecordInfo(motion, i, type, event, milliSecond, isRec)
        }
    }

    fun setOsdState(index: Int, state: RpType.CameraState) {
        if (channels.contains(index)) {
            val i = channels.indexOf(index)
            osdScreen.setCellState(i, state)
        }
    }

    fun showOsdMessage(message: String) {
        osdScreen.setMessage(true, message)
    }

    /**
     * Shows how many cells hold items: the full per-page count, or the remainder on the last page.
     * Example: 4 cells, 3 pages, 10 items gives last = 12 - 10 = 2, so 4 - 2 = 2 is shown.
     */
    fun updateZoomLevel(state: PageLayoutHelper.PageState) {
        var cellCount = PageLayoutHelper.getCellCount(state.currentLayout)
        if (state.isLastPage) {
            val last = state.pageCount * cellCount - state.itemCount
            cellCount -= last
        }
        osdScreen.showActiveCount(cellCount)
    }

    fun resetOsdItem(index: Int) {
        if (channels.contains(index)) {
            val i = channels.indexOf(index)
            osdScreen.hideActiveCell(i)
        }
    }

    fun clearOsd() {
        osdScreen.hideAllActive()
    }

    /**
     * Unlike refreshOsdWithDelay, this uses isFullView as the zoom flag, acts at once and resets
     * the GL screen afterwards.
     */
    fun refreshAll() {
        val zoomed = glScreen.isFullView
        for (index in channels) {
            val i = channels.indexOf(index)
            osdScreen.setCellPadding(index, i, zoomed)
        }
        glScreen.resetScreen()
    }

    /**
     * Toggles the OSD, applies its new visibility as the PiP state and returns it.
     */
    fun syncPiP(): Boolean {
        val osdMode = osdScreen.toggleOsd()
        glScreen.setPiPEnable(osdMode)
        return osdMode
    }


    /**
     * Entries for screens not in channels are skipped. A screen listed twice updates its cell
     * twice, and the last entry wins.
     */
    fun updateOsdList(list: List<FrameStatsTracker.RawFrameInfo>) {
        for (item in list) {
            if (channels.contains(item.screenIndex)) {
                val i = channels.indexOf(item.screenIndex)
                osdScreen.setCellStats(i, item)
            }
        }
    }

    /**
     * Touch Agent
     * */
    override fun changeLayoutCell(index: Int) = listener.onChannelSelected(index)
    /**
     * Each override forwards to one listener method. A tap reports onDragEnded, and toggleOsd
     * reports onTapEnd.
     */
    override fun onTap() = listener.onDragEnded()

    override fun onCommandZoomEnd() = listener.onZoomChanged(false)
    override fun onSlingShot(p: PointF) = listener.onPointSelected(p)
    /**
     * Stop is sent as onTouchAt with id 16 and point (0, 0), the same call that movePtz uses for
     * moves.
     */
    override fun stopPtzMove() = listener.onTouchAt(16, PointF(0F, 0F))
    override fun movePtz(id: Int, p: PointF) = listener.onTouchAt(id, p)
    /**
     * Page changes are reported as onLongTap for previous and onDoubleTap for next.
     */
    override fun previousPage() = listener.onLongTap()
    override fun nextPage() = listener.onDoubleTap()
    override fun zoomIn() = listener.onZoomChanged(true)
    /**
     * zoomOut reports onLayoutChanged(true), while zoomIn reports onZoomChanged(true).
     */
    override fun zoomOut() = listener.onLayoutChanged(true)
    override fun toggleOsd() = listener.onTapEnd()

    /**
     * Resets the GL view and restores the default touch modes, which also return scale to digital
     * zoom when layout is 1.
     */
    override fun zoomOff() {
        glScreen.resetScreen()
        applyTouchModes()
    }

    override fun setTouchBlocked(isTouched: Boolean) {
        // The touch-block state is forwarded as the listener's PiP change.
        listener.onPipChanged(isTouched)
    }

    // Sends a scale stop command when a digital zoom gesture ends
    override fun onScaleEnd() {
        if (touchScreen.scaleMode === TouchScreenView.ScaleMode.DIGITAL_ZOOM) {
            val command = RpStruct.MotionCommand.newBuilder()
                .setType(RpType.MotionCommandType.MOTION_COMMAND_TYPE_SCALE)
                .setMethod(RpType.MotionCommandMethod.MOTION_COMMAND_METHOD_STOP)
                .build()
            listener.onMotionCommand(command)
        }
    }

    /**
     * Builds a move command from two touch sets, each point normalized against the visible display
     * frame. In digital zoom the width is passed for both axes. Fisheye zoom sends a dewarp
     * command, and every other scale mode sends a scale command.
     */
    override fun onImageMove(first: RMotionF, second: RMotionF) {
        val rect = Rect()
        getWindowVisibleDisplayFrame(rect)
        val w = rect.width()
        val h = if (touchScreen.scaleMode === TouchScreenView.ScaleMode.DIGITAL_ZOOM) w else rect.height()

        val f = RpStruct.Touches.newBuilder()
        for (pf in first.points()) {
            val p = RpStructGenerator.normalizedPointfromRPointF(pf, w.toDouble(), h.toDouble())
            f.addPoints(p)
        }

        val s = RpStruct.Touches.newBuilder()
        for (pf in second.points()) {
            val p = RpStructGenerator.normalizedPointfromRPointF(pf, w.toDouble(), h.toDouble())
            s.addPoints(p)
        }

        val type = if (touchScreen.scaleMode === TouchScreenView.ScaleMode.FISHEYE_ZOOM) RpType.MotionCommandType.MOTION_COMMAND_TYPE_DEWARP else RpType.MotionCommandType.MOTION_COMMAND_TYPE_SCALE
        val motion = RpStruct.MotionCommand.newBuilder()
            .setType(type)
            .setMethod(RpType.MotionCommandMethod.MOTION_COMMAND_METHOD_MOVE)
            .addTouches(f.build())
            .addTouches(s.build())
            .build()

        listener.onMotionCommand(motion)
    }

    /**
     * Maps the dragged rectangle into 0..1 coordinates inside the first cell's padded area.
     * Example: width 1000, horizontal padding 100 and left 300 give (300 - 100) / 800 = 0.25. Left
     * and top are clamped only at 0, and right and bottom only at 1.
     */
    override fun selectRoi(start: PointF, end: PointF, width: Int, height: Int) {
        val paddingX = osdScreen.getFirstViewHorizotalPadding()
        val paddingY = osdScreen.getFirstViewVerticalPadding()
        val rect = RpStructGenerator.rect(start, end)
        val left = ((rect.getLeft() - paddingX) / (width - paddingX * 2f)).coerceAtLeast(0f)
        val top = ((rect.getTop() - paddingY) / (height - paddingY * 2f)).coerceAtLeast(0f)
        val right = ((rect.getRight() - paddingX) / (width - paddingX * 2f)).coerceAtMost(1f)
        val bottom = ((rect.getBottom() - paddingY) / (height - paddingY * 2f)).coerceAtMost(1f)
        val r = RpStruct.Rect.newBuilder().setLeft(left).setTop(top).setRight(right).setBottom(bottom).build()
        listener.onRectSelected(r)
    }

    override fun onRoiDrag(start: PointF, end: PointF) {
    }

    /**
     * Touch Agent
     * */
    override fun onDewarpUpdated(channel: Int, width: Int, height: Int) {
        // Posted to the main looper so padding and viewport change on the UI thread, after any
        // work already queued.
        uiHandler.postDelayed({
            updateViewport(this, channel, width, height)
        }, 0)
    }

    /**
     * Pads the channel's cell for the current zoom, then sets the GL viewport. A channel not in
     * channels yields position -1.
     */
    private fun updateViewport(v: CommonScreen, channel: Int, width: Int, height: Int) {
        val digitalZoom = v.glScreen.isZoomed
        v.osdScreen.setCellPadding(channel, v.channels.indexOf(channel), digitalZoom)
        v.glScreen.setViewport(width, height)
    }

    /**
     * On an orientation change, waits for the next global layout. After 100 ms it refits the GL
     * view to this frame's size, shows the OSD again and keeps the touch layer on top.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val current = orientation
        val candidate = newConfig.orientation
        if (current != candidate) {
            orientation = candidate
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    uiHandler.postDelayed({
                        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER }
                        glScreen.setLayoutParams(layoutParams)
                        // Passes this frame's width and height as the new bounds, so the GL view
                        // recomputes its layout.
                        glScreen.onLayoutChange(glScreen, 0, 0, width, height, 0, 0, 0, 0)
                        showOsd()
                        touchScreen.raiseToFront()

                        // Unregisters so later layout passes do not repeat the refit.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }, 100)
                }
            })
        }
    }

    /**
     * Default modes: tap toggles the OSD, double tap switches layout, drag swipes pages and long
     * tap is off. Scale is digital zoom only when layout is 1.
     */
    private fun applyTouchModes() {
        touchScreen.sigleTapMode = TouchScreenView.SingleTapMode.OSD_TOGGLE
        touchScreen.doubleTapMode = TouchScreenView.DoubleTapMode.LAYOUT_SWITCH
        touchScreen.longTapMode = TouchScreenView.LongTapMode.DISABLED
        touchScreen.dragMode = TouchScreenView.DragMode.PAGE_SWIPE
        touchScreen.scaleMode = if (layout == 1) TouchScreenView.ScaleMode.DIGITAL_ZOOM else TouchScreenView.ScaleMode.DISABLED
    }

    /**
     * OSD visibility and PiP take the same flag.
     */
    fun setOSD(status: Boolean) {
        osdScreen.setOSD(status)
        glScreen.setPiPEnable(status)
    }

    /**
     * Single-cell only. True switches drag to image move, double tap to zoom off and scale to
     * digital zoom; false restores the defaults.
     */
    fun setDigitalZoomFunction(status: Boolean) {
        if (layout == 1) {
            if (status) {
                touchScreen.sigleTapMode = TouchScreenView.SingleTapMode.OSD_TOGGLE
                touchScreen.doubleTapMode = TouchScreenView.DoubleTapMode.ZOOM_OFF
                touchScreen.longTapMode = TouchScreenView.LongTapMode.DISABLED
                touchScreen.dragMode = TouchScreenView.DragMode.IMAGE_MOVE
                touchScreen.scaleMode = TouchScreenView.ScaleMode.DIGITAL_ZOOM
            } else {
                applyTouchModes()
            }
        }
    }

    /**
     * Captures the GL view at this frame's current size.
     */
    val gLTextureViewBitmap: Bitmap
        get() = glScreen.getBitmap(width, height)

    fun getOsdTextAt(index: Int): String {
        return if (channels.contains(index)) {
            val i = channels.indexOf(index)
            osdScreen.getCellText(i)
        } else {
            ""
        }
    }

    /**
     * Single-cell only. True turns drag into PTZ moves and scale into fisheye zoom, with double
     * tap off; false restores the defaults.
     */
    fun setFisheyeFunction(status: Boolean) {
        if (layout == 1) {
            if (status) {
                touchScreen.sigleTapMode = TouchScreenView.SingleTapMode.OSD_TOGGLE
                touchScreen.doubleTapMode = TouchScreenView.DoubleTapMode.DISABLED
                touchScreen.longTapMode = TouchScreenView.LongTapMode.DISABLED
                touchScreen.dragMode = TouchScreenView.DragMode.PTZ_MOVE
                touchScreen.scaleMode = TouchScreenView.ScaleMode.FISHEYE_ZOOM
            } else {
                applyTouchModes()
            }
        }
    }

    fun setSmartFilterFunction(status: Boolean) {
        if (layout == 1) {
            // While the filter is on, drag is disabled so pages cannot be swiped; the other modes
            // are unchanged.
            touchScreen.dragMode = if (status) TouchScreenView.DragMode.DISABLED else TouchScreenView.DragMode.PAGE_SWIPE
        }
    }

    /**
     * Not limited by layout. Turning off sets drag to DISABLED and scale to digital zoom rather
     * than calling applyTouchModes, so page swipe stays off until another setter runs.
     */
    fun setSmartFilterROIDrawFunction(status: Boolean) {
        touchScreen.setDimBackground(status)
        if (status) {
            touchScreen.dragMode = TouchScreenView.DragMode.ROI_DRAW
            touchScreen.scaleMode = TouchScreenView.ScaleMode.DISABLED
        } else {
            touchScreen.dragMode = TouchScreenView.DragMode.DISABLED
            touchScreen.scaleMode = TouchScreenView.ScaleMode.DIGITAL_ZOOM
        }
    }

    fun setGlSize(width: Int, height: Int) {
        glScreen.setSize(width, height)
    }

    /**
     * index is a cell position, not a camera index. It is looked up in channels and throws outside
     * 0 until channels.size. The state is always set active, and the option marks fisheye or none.
     */
    fun applyCameraStatus(index: Int, status: RpStruct.CameraStatus) {
        val i = channels[index]
        setOsdTitle(i, status.getDescription())
        setOsdState(i, RpType.CameraState.CAMERA_STATE_ACTIVE)
        setOsdOption(i, if (status.getIsFisheye()) OsdMode.FISHEYE else OsdMode.NONE)
    }

    fun applyCameraStatuses(statuses: ArrayList<RpStruct.CameraStatus>) {
        // Checks each channel's camera against every status. Title, state and PTZ option come from
        // the matching status, so with duplicates the last match wins. Cameras without a status
        // stay unchanged.
        for (camera in channels) {
            statuses.forEachIndexed { _, status ->
                if (status.getCamera() == camera) {
                    setOsdTitle(camera, status.getDescription())
                    setOsdState(camera, status.getState())
                    setOsdOption(camera, if (RpCalcHelper.isPTZEnabled(status.getPtzFunctionBitmask())) OsdMode.PTZ else OsdMode.NONE)
                }
            }
        }
    }

    fun clearOsdMessage() {
        // Hides the message and clears its text.
        osdScreen.setMessage(false, "")
    }
}
