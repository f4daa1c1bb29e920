/*
 * Runs a repeating Timer while a call is active and passes the elapsed time to the listener as
 * mm:ss text. start goes through stop, so the listener sees a reset before each count begins.
 */
package intercom

import java.util.Timer
import java.util.TimerTask

/** Counts the time of a running intercom call and reports it once a second. */
class CallController(private val listener: CallEventListener) {
    interface CallEventListener {
        fun onCallReset()
        fun onCallInfoUpdated(deviceName: String, callId: String)
    }

    private var timer: Timer? = null

    fun start() {
        // Cancels any earlier timer so only one counts, and fires onCallReset first.
        stop()
        val startTime = System.currentTimeMillis()
        // A non-daemon timer whose task, and so the listener, runs on the timer's own thread.
        timer = Timer(false).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    val seconds = (System.currentTimeMillis() - startTime) / 1000
                    // Example: 125 seconds gives 02:05; from 6000 seconds the minutes grow past
                    // two digits, as 100:00.
                    listener.onCallInfoUpdated(String.format("%02d:%02d", seconds / 60, seconds % 60), "")
                }
            }, 0L, 1_000L)
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
        listener.onCallReset()
    }
}
