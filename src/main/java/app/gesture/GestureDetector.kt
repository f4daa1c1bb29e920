/*
 * Turns raw MotionEvents into press, tap, double-tap, long-press, drag and two-finger scale
 * callbacks on whichever listeners are set. onTouchEvent keeps per-gesture state in first,
 * previous and the dragging, scaling, scaled and longPressed flags, and ACTION_DOWN resets all of
 * it. ACTION_MOVE reports either scale or drag, never both, and ACTION_UP calls tap only when none
 * of these happened. Long press and single tap are delayed Runnables on a main-looper Handler, so
 * a single tap is reported only after the double-tap timeout passes with no second tap.
 */
package app.gesture

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.zennenor.android.redx.type.RMotionF

/**
 * Recognises the gestures of the video screen from its touch events: press, single and double tap,
 * long press, one-finger drag and two-finger scale. Drag and scale report the gesture's first event,
 * the previous one and the current one.
 */
class GestureDetector(context: Context) {
    interface PressListener {
        fun onPressStart()
        fun onPressEnd(event: GestureEvent)
    }

    interface TapListener {
        fun onSingleTap(event: GestureEvent)
        fun onDoubleTap(event: GestureEvent)
    }

    interface LongTapListener {
        fun onLongPress(event: GestureEvent)
    }

    interface ScaleListener {
        fun onScaleStart()
        fun onScale(event: GestureEvent, start: GestureEvent, end: GestureEvent)
        fun onScaleEnd(event: GestureEvent)
    }

    interface DragListener {
        fun onDrag(event: GestureEvent, start: GestureEvent, end: GestureEvent)
    }

    private var pressListener: PressListener? = null
    private var tapListener: TapListener? = null
    private var longTapListener: LongTapListener? = null
    private var scaleListener: ScaleListener? = null
    private var dragListener: DragListener? = null

    /**
     * Because this handler uses the main looper, the long-press and single-tap runnables, and the
     * listener calls inside them, run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Once the first finger moves more than this many pixels from the down position, the gesture
     * becomes a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout().toLong()
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()

    private var first: GestureEvent? = null
    private var previous: GestureEvent? = null
    private var dragging = false
    private var scaling = false
    /**
     * Once a second finger has come down, this stays true for the rest of the gesture, so lifting
     * one finger neither starts a drag nor ends in a tap. Only ACTION_DOWN clears it.
     */
    private var scaled = false
    private var longPressed = false
    private var lastTapTime = 0L
    private var pendingSingleTap: Runnable? = null
    /**
     * Posted at ACTION_DOWN and cancelled by drag, scale, up or cancel. If it runs, longPressed
     * stops the tap at ACTION_UP. It reports the latest recorded event, not the down event.
     */
    private val longPress = Runnable {
        longPressed = true
        previous?.let { longTapListener?.onLongPress(it) }
    }

    fun setPressListener(listener: PressListener) {
        pressListener = listener
    }

    fun setTapListener(listener: TapListener) {
        tapListener = listener
    }

    fun setLongTapListener(listener: LongTapListener) {
        longTapListener = listener
    }

    fun setScaleListener(listener: ScaleListener) {
        scaleListener = listener
    }

    fun setDragListener(listener: DragListener) {
        dragListener = listener
    }

    /**
     * Returns true every time so the view keeps receiving the rest of the event stream after
     * ACTION_DOWN.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        val current = GestureEvent(motionOf(event))
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                first = current
                previous = current
                dragging = false
                scaling = false
                scaled = false
                longPressed = false
                pressListener?.onPressStart()
                handler.postDelayed(longPress, longPressTimeout)
            }
            // Scale starts only when the second finger comes down and no drag is under way; a
            // third finger is ignored. first and previous are reset to this two-finger event so
            // scaling is measured from here.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2 && !dragging) {
                handler.removeCallbacks(longPress)
                scaling = true
                scaled = true
                first = current
                previous = current
                scaleListener?.onScaleStart()
            }
            MotionEvent.ACTION_MOVE -> {
                // A move with no preceding down, where first is still null, is ignored.
                val start = first ?: return true
                if (scaling) {
                    // While scaling, moves with fewer than two pointers are not reported, but they
                    // still update previous.
                    if (event.pointerCount >= 2) scaleListener?.onScale(start, previous ?: start, current)
                } else if (!scaled) {
                    // Distance is measured from the down position, not from previous, so slow
                    // movement adds up. With a slop of 16 px, moving 10 px and then 10 px more in
                    // the same direction reaches 20 px and starts the drag.
                    if (!dragging && start.motion().point(0).distance(current.motion().point(0)) > touchSlop) {
                        dragging = true
                        handler.removeCallbacks(longPress)
                    }
                    if (dragging) dragListener?.onDrag(start, previous ?: start, current)
                }
                previous = current
            }
            // pointerCount still includes the lifting finger here, so 2 means going from two
            // fingers to one. scaled stays set, so the remaining finger does not drag.
            MotionEvent.ACTION_POINTER_UP -> if (scaling && event.pointerCount == 2) {
                scaling = false
                scaleListener?.onScaleEnd(current)
            }
            MotionEvent.ACTION_UP -> {
                handler.removeCallbacks(longPress)
                // A tap is reported only for a gesture that did not drag, scale or fire a long
                // press.
                if (!dragging && !scaled && !longPressed) tap(current)
                pressListener?.onPressEnd(current)
            }
            // Cancel ends an active scale and the press but never reports a tap.
            MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(longPress)
                if (scaling) scaleListener?.onScaleEnd(current)
                scaling = false
                pressListener?.onPressEnd(current)
            }
        }
        return true
    }

    private fun tap(event: GestureEvent) {
        val now = System.currentTimeMillis()
        val single = pendingSingleTap
        // A tap counts as double only while the earlier single tap is still pending and inside the
        // timeout. With a 300 ms timeout, taps at 0 and 250 ms give one onDoubleTap and no
        // onSingleTap.
        if (single != null && now - lastTapTime < doubleTapTimeout) {
            handler.removeCallbacks(single)
            pendingSingleTap = null
            tapListener?.onDoubleTap(event)
            return
        }
        lastTapTime = now
        // The runnable captures this tap's event and clears pendingSingleTap before reporting, so
        // a later tap starts a fresh pair.
        val tap = Runnable {
            pendingSingleTap = null
            tapListener?.onSingleTap(event)
        }
        pendingSingleTap = tap
        handler.postDelayed(tap, doubleTapTimeout)
    }

    /**
     * Only the first two pointers are kept; any further fingers are dropped.
     */
    private fun motionOf(event: MotionEvent): RMotionF =
        if (event.pointerCount >= 2) {
            RMotionF(event.getX(0).toDouble(), event.getY(0).toDouble(), event.getX(1).toDouble(), event.getY(1).toDouble())
        } else {
            RMotionF(event.x.toDouble(), event.y.toDouble())
        }
}
