package app.touch

/** Whether a finger is on the video screen. */
object TouchState {
    @Volatile
    private var touchActive = false

    fun setTouchActive(active: Boolean) {
        touchActive = active
    }

    fun isTouchActive(): Boolean = touchActive
}
