package gl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.FrameLayout
import com.zennenor.android.redx.common.RjRender
import com.zennenor.android.redx.rp.RpStruct
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.sqrt

/**
 * The video surface of a screen. The pixels are drawn by the native renderer ([RjRender]); this view
 * tells it the cameras of the page and where each one goes, and asks it to draw.
 */
class GLVideoScreen(context: Context, parent: FrameLayout, private val index: Int) : View(context),
    View.OnLayoutChangeListener {

    private var channels = IntArray(0)
    private var row = 0
    private var column = 0

    /** true while a page of cameras is shown */
    val isActive: Boolean
        get() = channels.isNotEmpty()

    var isZoomed = false
    var isFullView = false

    init {
        parent.addView(this, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addOnLayoutChangeListener(this)
    }

    fun setViewport(width: Int, height: Int) {
        sendRects(width, height)
        invalidate()
    }

    fun resetScreen() {
        isZoomed = false
        isFullView = false
        RjRender.getInstance().clearScreen()
        invalidate()
    }

    fun setPosition(row: Int, column: Int) {
        this.row = row
        this.column = column
    }

    fun setChannels(channels: IntArray, channelSets: ArrayList<RpStruct.ChannelSet>) {
        this.channels = channels
        RjRender.getInstance().setCameraList(channelSets)
        sendRects(width, height)
        invalidate()
    }

    fun setPiPEnable(enable: Boolean) {
        RjRender.getInstance().setPiPEnable(enable)
    }

    fun setSize(width: Int, height: Int) {
        layoutParams = layoutParams.apply {
            this.width = width
            this.height = height
        }
    }

    /** The shown picture, as the view draws it. */
    fun getBitmap(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(max(width, 1), max(height, 1), Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        sendRects(right - left, bottom - top)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isActive) {
            RjRender.getInstance().drawScreen()
        }
    }

    // The screen and, cell by cell, each camera's place on it (the page is a square grid).
    private fun sendRects(width: Int, height: Int) {
        if (width <= 0 || height <= 0 || channels.isEmpty()) return
        val render = RjRender.getInstance()
        render.setScreenRect(rect(0f, 0f, width.toFloat(), height.toFloat()))
        val span = ceil(sqrt(channels.size.toDouble())).toInt()
        val cellWidth = width.toFloat() / span
        val cellHeight = height.toFloat() / span
        for (cell in channels.indices) {
            val left = (cell % span) * cellWidth
            val top = (cell / span) * cellHeight
            val cellRect = rect(left, top, left + cellWidth, top + cellHeight)
            render.setCameraRect(cell, cellRect, cellRect)
        }
    }

    private fun rect(left: Float, top: Float, right: Float, bottom: Float): RpStruct.Rect =
        RpStruct.Rect.newBuilder().setLeft(left).setTop(top).setRight(right).setBottom(bottom).build()
}
