/*
 * Keeps the source size, mirror flag, dewarp on/off flag and dewarp output size for each screen
 * index, and uses them to shrink a view box to the matching aspect ratio. updateDewarp writes the
 * source size and mirror flag, asks RjImageTransformer for the output size of a lens and mount
 * type, then notifies the listener. scaleToFit uses the dewarp size when dewarp is enabled and
 * that size is non-zero, and the source size otherwise. All map writes lock on sourceWidths, while
 * the getters read without locking.
 */
package app.osd

import com.zennenor.android.redx.common.RjImageTransformer

object DewarpCache {

    // 스크린 인덱스 별 원본 크기
    private var sourceWidths = HashMap<Int, Int>()
    private var sourceHeights = HashMap<Int, Int>()

    // 반전 여부
    private var mirrored = HashMap<Int, Boolean>()

    // 디와프 / 비디와프 여부 (기본값은 false)
    private var enabled = HashMap<Int, Boolean>()

    // 스크린 별 디와프 결과 크기
    private var dewarpRx = HashMap<Int, Int>()
    private var dewarpRy = HashMap<Int, Int>()

    // 디와프 / 비디와프 값이 변경될 때 날려줌.
    /** 디와프 변경 알림 */
    interface Listener {
        fun onDewarpUpdated(screenIndex: Int, lensType: Int, mountType: Int)
    }

    /**
     * Only one listener is held: setListener replaces it and reset clears it.
     */
    private var listener: Listener? = null

    /**
     * A missing screen reads as 0, which scaleToFit treats as having no dewarp size.
     */
    private fun getDewarpRx(screenIndex: Int): Int {
        return if (dewarpRx.containsKey(screenIndex)) {
            dewarpRx[screenIndex]!!
        } else {
            0
        }
    }

    private fun getDewarpRy(screenIndex: Int): Int {
        return if (dewarpRy.containsKey(screenIndex)) {
            dewarpRy[screenIndex]!!
        } else {
            0
        }
    }

    private fun isEnabled(screenIndex: Int): Boolean {
        return if (enabled.containsKey(screenIndex)) {
            enabled[screenIndex]!!
        } else {
            false
        }
    }

    /**
     * Unlike clearAll, this also drops the listener.
     */
    fun reset() {
        clearAll()
        listener = null
    }

    fun clearAll() {
        // sourceWidths serves as the lock for all six maps.
        synchronized(sourceWidths) {
            sourceWidths.clear()
            sourceHeights.clear()
            mirrored.clear()
            enabled.clear()
            dewarpRx.clear()
            dewarpRy.clear()
        }
    }

    /**
     * Mutable box that scaleToFit returns after shrinking one of its sides in place.
     */
    class FitSize(private var width: Float, private var height: Float) {

        fun getHeight(): Float {
            return height
        }

        fun getWidth(): Float {
            return width
        }

        fun setHeight(height: Float) {
            this.height = height
        }

        fun setWidth(width: Float) {
            this.width = width
        }

    }

    fun scaleToFit(screenIndex: Int, width: Float, height: Float): FitSize {

        val box = FitSize(width, height)

        // 원본 크기 조회 (우선순위: 디와프 결과 → 원본 크기)
        var srcW: Int = 0
        var srcH: Int = 0

        if (isEnabled(screenIndex) == true) {
            srcW = getDewarpRx(screenIndex)
            srcH = getDewarpRy(screenIndex)
        } else {
            srcW = 0
            srcH = 0
        }

        // Falls back to the source size when dewarp is off or its size is missing or zero.
        if (srcW == 0 || srcH == 0) {
            srcW = getSourceWidth(screenIndex)
            srcH = getSourceHeight(screenIndex)
        }

        // When no size is known, the box is returned unchanged.
        if (srcW == 0 || srcH == 0) return box

        val srcHeight = srcH.toFloat()
        val scaledHeight = box.getWidth() * srcHeight
        val srcWidth = srcW.toFloat()

        // Compares the box and source aspect ratios by cross-multiplying. For a 1000x1000 box and
        // a 1920x1080 source, 1,080,000 <= 1,920,000, so the height becomes 1000*1080/1920 =
        // 562.5.
        if (scaledHeight <= box.getHeight() * srcWidth) {
            box.setHeight(box.getWidth() * (srcHeight / srcWidth))
        } else {
            // For a 1000x400 box with the same source, 1,080,000 > 768,000, so the width becomes
            // 400*1920/1080 ≈ 711.1.
            box.setWidth(box.getHeight() * (srcWidth / srcHeight))
        }
        return box
    }

    fun getSourceHeight(screenIndex: Int): Int {
        return if (sourceHeights.containsKey(screenIndex)) sourceHeights[screenIndex]!! else 0
    }

    fun getSourceWidth(screenIndex: Int): Int {
        return if (sourceWidths.containsKey(screenIndex)) sourceWidths[screenIndex]!! else 0
    }

    /** 원본 소스 크기가 등록되었는지 */
    fun hasData(): Boolean {
        // True once any screen has a source size; this is not checked per screen.
        return sourceWidths.size > 0 && sourceHeights.size > 0
    }

    fun isMirrored(screenIndex: Int): Boolean {
        return if (mirrored.containsKey(screenIndex)) mirrored[screenIndex]!! else false
    }

    /** 디와프 활성화 설정 */
    fun setEnabled(screenIndex: Int, enable: Boolean) {
        synchronized(sourceWidths) {
            enabled[screenIndex] = enable
        }
    }

    fun setListener(listener: Listener?) {
        DewarpCache.listener = listener
    }

    /**
     * 디와프 결과 업데이트.
     * 원본 크기나 반전 여부가 없거나 변경된 경우에만 갱신.
     * @return 실제 갱신이 발생했으면 true
     */
    fun updateDewarp(
        screenIndex: Int,
        lensType: Int,
        mountType: Int,
        srcW: Int,
        srcH: Int,
        isMirrored: Boolean
    ): Boolean {
        // This check runs outside the lock. Lens type, mount type and the enabled flag are not
        // compared, so a call that differs only in those returns false and keeps the old output
        // size.
        val changed =
            !sourceWidths.containsKey(screenIndex) || !sourceHeights.containsKey(screenIndex) || sourceWidths[screenIndex] != srcW || sourceHeights[screenIndex] != srcH || DewarpCache.mirrored[screenIndex] != isMirrored
        if (!changed) return false

        synchronized(sourceWidths) {
            sourceWidths[screenIndex] = srcW
            sourceHeights[screenIndex] = srcH
            DewarpCache.mirrored[screenIndex] = isMirrored
            dewarpRx[screenIndex] =
                RjImageTransformer.getInstance().getDewarpInfoRx(lensType, mountType)
            dewarpRy[screenIndex] =
                RjImageTransformer.getInstance().getDewarpInfoRy(lensType, mountType)
        }
        // Called after the lock is released, and only when something changed.
        listener?.onDewarpUpdated(screenIndex, lensType, mountType)
        return true
    }
}
