package app.gesture

import com.zennenor.android.redx.type.RMotionF

/** The finger positions (one or two) of a moment of a gesture. */
class GestureEvent(private val motion: RMotionF) {
    fun motion(): RMotionF = motion
}
