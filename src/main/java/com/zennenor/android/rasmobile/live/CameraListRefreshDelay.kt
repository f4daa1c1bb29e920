/*
 * Waits 500 milliseconds, then starts the intercom controller's call.
 */
package com.zennenor.android.rasmobile.live

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CameraListRefreshDelay(
    private val liveActivity: LiveActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        // Skipped if the coroutine is cancelled during the wait.
        liveActivity.intercomController.startCall()
    }
}
