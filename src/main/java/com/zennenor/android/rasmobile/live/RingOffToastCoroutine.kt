/*
 * Handles an intercom call cancellation. Unless the call is in the CALLING state, it changes the
 * intercom controller's mode for the connection with the given call id. It passes 0 where the Alt
 * variant passes a session id, then shows a toast with the cancellation reason's text.
 */
package com.zennenor.android.rasmobile.live

import android.widget.Toast
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.rp.RpType
import intercom.LiveIntercomManager
import kotlinx.coroutines.CoroutineScope

internal class RingOffToastCoroutine(
    private val activity: LiveActivity,
    private val connectionId: Int,
    private val callId: String,
    private val reason: RpType.IntercomCallCancelReason
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null intercom state also counts as not CALLING, so the mode change and toast still
        // happen.
        if (activity.intercomViewModel.intercomState.value?.callState != LiveIntercomManager.CallState.CALLING) {
            activity.intercomController.changeMode(
                connectionId,
                0,
                callId,
                true
            )
            Toast.makeText(
                activity,
                DisplayFormatter.intercomCancelText(reason),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
