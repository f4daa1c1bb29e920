/*
 * Waits briefly for a network camera's info to load, then reports connection completion to the
 * activity.
 */
package com.zennenor.android.rasmobile.live

import com.zennenor.android.redx.control.RjControlWatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class StatusLoadedWait(
    private val cameraId: Int,
    private val liveActivity: LiveActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val rjControlWatch = RjControlWatch.getInstance()

        // Give the camera info one short chance to load before continuing
        if (!rjControlWatch.isNetworkCameraInfoLoaded(cameraId)) {
            delay(200)
        }
        // Runs whether or not the info loaded during the wait, because the check is not repeated.
        liveActivity.connectionCompleteJob()
    }
}
