/*
 * A full-size transparent overlay turns raw touches into viewer commands and sends them through
 * OnScreenGestureListener. Each MotionEvent goes to a GestureDetector, which calls back the press,
 * tap, long-tap, scale and drag methods here. Five public mode fields decide what each gesture
 * does. Drag state, meaning the anchor and current points, the last PTZ direction and progress,
 * and the flags, is shared by the drag callbacks, onPressEnd and onDraw. onDraw paints a PTZ
 * guide, a dim hint or an ROI rectangle from that state. The width, height and diagonal cached in
 * onSizeChanged scale every threshold and normalized value.
 */
package app.osd

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.FrameLayout
import app.gesture.GestureDetector
import app.gesture.GestureDetector.DragListener
import app.gesture.GestureDetector.LongTapListener
import app.gesture.GestureDetector.PressListener
import app.gesture.GestureDetector.ScaleListener
import app.gesture.GestureDetector.TapListener
import app.gesture.GestureEvent
import app.touch.TouchState
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.type.RMotionF
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.properties.Delegates

class TouchScreenView(context: Context, view: FrameLayout, listener: OnScreenGestureListener) : FrameLayout(context),
    PressListener, TapListener, LongTapListener, ScaleListener, DragListener {
    //region Variables
    private var gestureDetector: GestureDetector by Delegates.notNull()

    private var listener: OnScreenGestureListener by Delegates.notNull()

    private var mWidth = 0

    private var mHeight = 0

    /**
     * Pixel length of the view's diagonal, used as the yardstick for the swipe and PTZ thresholds;
     * it stays 0.0 until the first layout.
     */
    private var diagonal = 0.0

    /**
     * Used as both the column count and the row count when a double tap is mapped to a layout
     * cell.
     */
    private var layoutColumn = 1

    /**
     * Latches a PAGE_SWIPE so that one drag changes the page only once; onPressEnd clears it.
     */
    private var dragActive = false

    /**
     * Set on the first COMMAND_ZOOM scale step so that each pinch sends only one zoomIn or
     * zoomOut; onScaleEnd clears it.
     */
    private var zoomActive = false

    /**
     * Last direction sent to movePtz. It starts at 16 and goes back to 16 after each stop, so a
     * new drag sends its first direction unless getDirection also returns 16.
     */
    private var ptzDirection = 16

    /**
     * Last PTZ progress sent, as a fraction of the diagonal.
     */
    private var distance = 0.0

    private var ptzDragged = false

    private var roiDragged = false

    /**
     * When true, onDraw dims the whole view and shows the drag-to-create-ROI hint; releasing an
     * ROI drag clears it.
     */
    private var _dimBackground = false

    fun setDimBackground(dim: Boolean) {
        _dimBackground = dim
        invalidate()
    }

    private var pivot = PointF(0F, 0F)

    /**
     * All draw blocks share one Paint, so each block sets every property it relies on.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var startPoint = PointF()

    private var endPoint = PointF()

    var sigleTapMode = SingleTapMode.DISABLED

    var doubleTapMode = DoubleTapMode.DISABLED

    var longTapMode = LongTapMode.DISABLED

    var dragMode = DragMode.DISABLED

    var scaleMode = ScaleMode.DISABLED

    /**
     * Each of these sizes is converted from dp to pixels once, using the display density at
     * construction.
     */
    private val lineStrokeWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        2F,
        resources.displayMetrics
    )

    private val startDotRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        3F,
        resources.displayMetrics
    )

    private val ringStrokeWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        10F,
        resources.displayMetrics
    )

    private val ringRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        20F,
        resources.displayMetrics
    )

    private val endDotRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        10F,
        resources.displayMetrics
    )

    private val textSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        15F,
        resources.displayMetrics
    )

    private val borderStrokeWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        1F,
        resources.displayMetrics
    )
    //endregion

    //region Constructors
    init {
        this.listener = listener
        this.gestureDetector = GestureDetector(context)
        this.gestureDetector.setPressListener(this)
        this.gestureDetector.setTapListener(this)
        this.gestureDetector.setLongTapListener(this)
        this.gestureDetector.setScaleListener(this)
        this.gestureDetector.setDragListener(this)
        // The view adds itself to the given container, so constructing it is enough to put it on
        // screen.
        view.addView(this)
        // ViewGroups skip onDraw by default; without this line none of the overlays would be
        // painted.
        setWillNotDraw(false)
    }
    //endregion

    //region Methods
    fun raiseToFront() {
        bringToFront()
    }

    fun setLayout(column: Int) {
        layoutColumn = column
    }

    override fun onPressStart() {
        // While a finger is down, touch is marked active both on the listener and in TouchState;
        // onPressEnd or onScaleEnd undoes it.
        listener.setTouchBlocked(true)
        TouchState.setTouchActive(true)
    }

    override fun onPressEnd(event: GestureEvent) {
        listener.setTouchBlocked(false)
        TouchState.setTouchActive(false)
        when (dragMode) {
            DragMode.PTZ_MOVE -> {
                ptzDragged = false
                listener.stopPtzMove()
                ptzDirection = 16
            }
            DragMode.ROI_DRAW -> {
                // The anchor comes from the last onDrag and the release point is passed as is, so
                // the two are unsorted view pixels. The view size goes with them. No invalidate is
                // needed here, because onTouchEvent redraws after every event.
                listener.selectRoi(startPoint, PointF(event.motion().point(0).x().toFloat(), event.motion().point(0).y().toFloat()), mWidth, mHeight)
                roiDragged = false
                _dimBackground = false
            }
            else -> {

            }
        }
        dragActive = false
    }

    override fun onSingleTap(event: GestureEvent) {
        // Any mode other than OSD_TOGGLE, DISABLED included, still reports a plain tap.
        when (sigleTapMode) {
            SingleTapMode.OSD_TOGGLE -> {
                listener.toggleOsd()
            }
            else -> {
                listener.onTap()
            }
        }
    }

    override fun onDoubleTap(event: GestureEvent) {
        when (doubleTapMode) {
            DoubleTapMode.LAYOUT_SWITCH -> {
                val point = event.motion().point(0)
                // Integer cell size. For example, on 1080x1920 with 2 columns, cells are 540x960,
                // so a tap at (700, 1000) gives gridX 1, gridY 1 and index 1 + 1*2 = 3.
                val gridWidth = mWidth / layoutColumn
                val gridHeight = mHeight / layoutColumn
                val gridX = (point.x() / gridWidth).toInt()
                val gridY = (point.y() / gridHeight).toInt()
                val gridIndex = gridX + gridY * layoutColumn
                listener.changeLayoutCell(gridIndex)
            }
            DoubleTapMode.ZOOM_OFF -> {
                listener.zoomOff()
            }
            else -> {

            }
        }
    }

    override fun onLongPress(event: GestureEvent) {
        when (longTapMode) {
            LongTapMode.SLING_SHOT -> {
                // The tap is normalized by view size, so (540, 960) on a 1080x1920 view becomes
                // (0.5, 0.5).
                val targetPoint = PointF(event.motion().point(0).x().toFloat() / mWidth, event.motion().point(0).y().toFloat() / mHeight)
                listener.onSlingShot(targetPoint)
            }
            else -> {

            }
        }
    }

    override fun onScaleStart() {
        listener.setTouchBlocked(true)
        TouchState.setTouchActive(true)
    }

    override fun onScale(event: GestureEvent, start: GestureEvent, end: GestureEvent) {
        // A second finger turns the gesture into a scale, so any PTZ guide or ROI rectangle is
        // dropped from the screen.
        if (ptzDragged || roiDragged) {
            ptzDragged = false
            roiDragged = false
            invalidate()
        }
        when (scaleMode) {
            ScaleMode.COMMAND_ZOOM -> {
                if (!zoomActive) {
                    zoomActive = true
                    val startDistance = event.motion().distance()
                    val endDistance = end.motion().distance()
                    // The decision is made once per pinch. If end's distance is greater than
                    // event's, zoomIn is sent; an equal or smaller distance sends zoomOut.
                    if (startDistance < endDistance) {
                        listener.zoomIn()
                    } else {
                        listener.zoomOut()
                    }
                }
            }
            ScaleMode.FISHEYE_ZOOM, ScaleMode.DIGITAL_ZOOM -> {
                listener.onImageMove(start.motion(), end.motion())
            }
            else -> {

            }
        }
    }

    override fun onScaleEnd(event: GestureEvent) {
        listener.setTouchBlocked(false)
        TouchState.setTouchActive(false)
        when (scaleMode) {
            ScaleMode.COMMAND_ZOOM -> {
                // onCommandZoomEnd follows only when a zoom command actually went out during this
                // pinch.
                if (zoomActive) {
                    listener.onCommandZoomEnd()
                }
            }
            else -> {

            }
        }
        listener.onScaleEnd()
        zoomActive = false
    }

    override fun onDrag(event: GestureEvent, start: GestureEvent, end: GestureEvent) {
        when (dragMode) {
            DragMode.PAGE_SWIPE -> {
                // The second argument is 20% of the diagonal, about 441 px on a 1080x1920 view.
                val direction = event.motion().getDirection(end.motion(), diagonal * 0.2)
                // Only directions 2 and 6 act: 2 sends nextPage and 6 sends previousPage. Any
                // other result leaves the latch open.
                if (!dragActive && (direction == 6 || direction == 2)) {
                    dragActive = true
                    if (direction == 2) {
                        listener.nextPage()
                    } else if (direction == 6) {
                        listener.previousPage()
                    }
                }
            }
            DragMode.ROI_DRAW -> {
                dragActive = true
                // The point of event is the anchor and the point of end is the current point. Both
                // are rebuilt on every step, so onDraw and the later selectRoi see the latest
                // values.
                startPoint = PointF(event.motion().point(0).x().toFloat(), event.motion().point(0).y().toFloat())
                endPoint = PointF(end.motion().point(0).x().toFloat(), end.motion().point(0).y().toFloat())
                pivot.set(startPoint)
                listener.onRoiDrag(startPoint, endPoint)
                roiDragged = true
            }
            DragMode.PTZ_MOVE -> {
                dragActive = true
                // Here the second argument is 5% of the diagonal, about 110 px on a 1080x1920
                // view.
                val direction = event.motion().getDirection(end.motion(), diagonal * 0.05)
                // The offset is doubled and divided by the size, so an offset of half the width
                // gives 1.0. For example, 270 px on a width of 1080 gives 0.5.
                val x = end.motion().point(0).distanceX(event.motion().point(0)) * 2 / mWidth
                val y = end.motion().point(0).distanceY(event.motion().point(0)) * 2 / mHeight
                val progress = event.motion().point(0).distance(end.motion().point(0)) / diagonal
                // movePtz is re-sent only when the direction changes or the progress moves more
                // than 0.05 from the last value sent. For example, going from 0.30 to 0.34 sends
                // nothing, while 0.36 sends a move.
                if (ptzDirection != direction || abs(distance - progress) > 0.05) {
                    ptzDirection = direction
                    distance = progress
                    // Both components are clamped to [-1, 1], and y is negated after clamping.
                    listener.movePtz(direction, PointF(x.coerceIn(-1.0, 1.0).toFloat(), -y.coerceIn(-1.0, 1.0).toFloat()))
                }
                ptzDragged = true
                startPoint = PointF(event.motion().point(0).x().toFloat(), event.motion().point(0).y().toFloat())
                endPoint = PointF(end.motion().point(0).x().toFloat(), end.motion().point(0).y().toFloat())
            }
            DragMode.IMAGE_MOVE -> {
                listener.onImageMove(start.motion(), end.motion())
            }
            else -> {

            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The PTZ guide is drawn as a line from anchor to finger, a small dot and a thick ring at
        // the anchor, and a larger dot at the finger.
        if (ptzDragged) {
            paint.color = ThumbnailHelper.resolveThemeColor(context, R.attr.RC_main70)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = lineStrokeWidth
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint)
            paint.style = Paint.Style.FILL
            canvas.drawCircle(startPoint.x, startPoint.y, startDotRadius, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = ringStrokeWidth
            canvas.drawCircle(startPoint.x, startPoint.y, ringRadius, paint)
            paint.style = Paint.Style.FILL
            canvas.drawCircle(endPoint.x, endPoint.y, endDotRadius, paint)
        }
        // The dim layer is drawn after the PTZ guide and before the ROI rectangle, so the
        // rectangle stays undimmed on top.
        if (_dimBackground) {
            paint.color = ThumbnailHelper.resolveThemeColor(context, R.attr.RC_white)
            paint.style = Paint.Style.FILL
            paint.textSize = textSize
            paint.textAlign = Paint.Align.CENTER
            canvas.drawColor(ThumbnailHelper.resolveThemeColor(context, R.attr.RC_blackDim40))
            val rect = Rect()
            getDrawingRect(rect)
            canvas.drawText(App.getAppContext().getString(R.string.RS_DRAG_TO_CREATE_ROI), rect.exactCenterX(), rect.exactCenterY(), paint)
        }
        if (roiDragged) {
            paint.color = ThumbnailHelper.resolveThemeColor(context, R.attr.RC_high)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = borderStrokeWidth
            // Sorting with min and max keeps the rectangle valid whichever way the finger is
            // dragged from the anchor.
            val left = min(startPoint.x, endPoint.x)
            val right = max(startPoint.x, endPoint.x)
            val top = min(startPoint.y, endPoint.y)
            val bottom = max(startPoint.y, endPoint.y)
            canvas.drawRect(RectF(left, top, right, bottom), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec sizes are used whatever the mode is, so the overlay takes all the space its
        // parent offers.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
        // For example, 1080x1920 gives sqrt(1166400 + 3686400), about 2202.9.
        diagonal = sqrt(mWidth.toDouble().pow(2) + mHeight.toDouble().pow(2))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        // Whether the event is consumed is decided by the detector. The redraw after it shows any
        // state the callbacks just changed.
        val result = gestureDetector.onTouchEvent(event)
        invalidate()
        return result
    }
    //endregion

    //region Enums
    enum class SingleTapMode {
        DISABLED,
        OSD_TOGGLE
    }

    enum class DoubleTapMode {
        DISABLED,
        LAYOUT_SWITCH,
        ZOOM_OFF
    }

    enum class LongTapMode {
        DISABLED,
        SLING_SHOT
    }

    enum class DragMode {
        DISABLED,
        PAGE_SWIPE,
        PTZ_MOVE,
        ROI_DRAW,
        IMAGE_MOVE
    }

    enum class ScaleMode {
        DISABLED,
        COMMAND_ZOOM,
        FISHEYE_ZOOM,
        DIGITAL_ZOOM
    }
    //endregion

    //region Interfaces
    interface OnScreenGestureListener {
        /**
         * Every command this view produces goes through this interface. Coordinates arrive either
         * in view pixels or normalized, depending on the method.
         */
        fun onTap()

        fun onRoiDrag(start: PointF, end: PointF)

        fun onImageMove(start: RMotionF, end: RMotionF)

        fun onCommandZoomEnd()

        fun onSlingShot(normalized: PointF)

        /**
         * Each component of xy is in [-1, 1], with y sign-flipped relative to the view's downward
         * axis.
         */
        fun movePtz(direction: Int, xy: PointF)

        fun stopPtzMove()

        fun zoomIn()

        fun zoomOut()

        fun zoomOff()

        fun onScaleEnd()

        /**
         * The points are not ordered: topLeft is the drag anchor and bottomRight is the release
         * point, both in view pixels.
         */
        fun selectRoi(topLeft: PointF, bottomRight: PointF, width: Int, height: Int)

        fun toggleOsd()

        fun changeLayoutCell(index: Int)

        fun setTouchBlocked(blocked: Boolean)

        fun nextPage()

        fun previousPage()
    }
    //endregion
}
