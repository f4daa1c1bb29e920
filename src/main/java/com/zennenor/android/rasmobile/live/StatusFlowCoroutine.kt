/*
 * Collects the intercom controller's state flow while the coroutine runs. It pushes each state
 * into the view model and plays the loading animation only while the call is RINGING, cancelling
 * it otherwise.
 */
package com.zennenor.android.rasmobile.live

import intercom.LiveIntercomManager
import kotlinx.coroutines.CoroutineScope

internal class StatusFlowCoroutine(
    private val activity: LiveActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.intercomController.getStateFlow().collect { result ->
            activity.intercomViewModel.updateIntercomState(result)
            if (result.callState == LiveIntercomManager.CallState.RINGING) {
                activity.binding.loadingAnimation.playAnimation()
            } else {
                activity.binding.loadingAnimation.cancelAnimation()
            }
        }
    }
}
