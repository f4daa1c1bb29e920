/*
 * Marks the given button active for one second, then inactive. If the coroutine is cancelled
 * during the delay, the deactivating call never runs.
 */
package app.osd

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PtzEventBlinker(
    private val activity: ScreenActivity,
    private val btnPtzEvent: View
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.setButtonActive(btnPtzEvent, true)
        delay(1000L)
        activity.setButtonActive(btnPtzEvent, false)
    }
}
