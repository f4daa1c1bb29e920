/*
 * Shows a loading screen, then opens the live or play screen and closes itself. The destination
 * comes from a static pending value, which callers must set with setPendingTransition before
 * starting this activity. onCreate reads that value to choose a 500 ms or 0 ms delay. When the
 * delay ends, finishWithTransition reads it again, starts the matching activity, resets the value
 * to none and finishes.
 */
package com.zennenor.android.rasmobile.transition

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.base.BaseActivity
import app.binding.TransitionBinding
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.rasmobile.play.PlayActivity

class TransitionActivity : BaseActivity() {

    enum class TransitionType {
        TRANSITION_TYPE_NONE,
        TRANSITION_TYPE_TO_LIVE,
        TRANSITION_TYPE_TO_PLAY
    }

    private var binding: TransitionBinding? = null

    /**
     * Empty override, so back navigation does nothing while the delayed hand-off is pending.
     */
    override fun onBackNavigate() = Unit

    override fun onLoadingHidden() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TransitionBinding.inflate(layoutInflater).also {
            setContentViewWithStyle(it.getRoot(), false)
        }

        val transitionType = pendingTransition
        val delay = when (transitionType) {
            TransitionType.TRANSITION_TYPE_TO_LIVE,
            TransitionType.TRANSITION_TYPE_TO_PLAY -> 500L
            else -> 0L
        }

        showLoading()

        val handler = Handler(Looper.getMainLooper())
        // The runnable re-reads pendingTransition when it fires, so any change made during the
        // delay decides the destination.
        handler.postDelayed({ finishWithTransition(this@TransitionActivity) }, delay)
    }

    companion object {
        /**
         * Static and shared by every instance, so it outlives a single TransitionActivity.
         */
        private var pendingTransition = TransitionType.TRANSITION_TYPE_NONE

        fun setPendingTransition(type: TransitionType) {
            pendingTransition = type
        }

        private fun finishWithTransition(activity: TransitionActivity) {
            val type = pendingTransition
            val intent: Intent
            when (type) {
                TransitionType.TRANSITION_TYPE_TO_LIVE ->  {
                    intent = Intent(activity.applicationContext, LiveActivity::class.java)
                    // FORWARD_RESULT hands the started activity's result back to whoever launched
                    // this activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    activity.startActivity(intent)
                }
                TransitionType.TRANSITION_TYPE_TO_PLAY -> {
                    intent = Intent(activity.applicationContext, PlayActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                    activity.startActivity(intent)
                }
                else -> Unit
            }

            // The reset means a later launch without a new setPendingTransition call just finishes
            // at once, after no delay.
            pendingTransition = TransitionType.TRANSITION_TYPE_NONE
            activity.finish()
        }
    }
}
