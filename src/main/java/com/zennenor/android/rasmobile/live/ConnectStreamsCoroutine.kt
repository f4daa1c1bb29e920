/*
 * Connects streaming for each service guid in turn, mapping the activity's guid index to each
 * camera guid that service serves. Each connection id is recorded against the current site's key,
 * and one channel set per mapped camera is appended to the activity's map. Cancellation is checked
 * before every service, and isDisconnected is cleared after the loop.
 */
package com.zennenor.android.rasmobile.live

import com.zennenor.android.redx.control.RjControlWatch
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.util.CameraMapUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.HashMap

internal class ConnectStreamsCoroutine(
    private val cameras: Set<String>,
    private val activity: LiveActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var index = 0
        for (camera in cameras) {
            scope.ensureActive()
            val map = HashMap<Int, String>()
            for (cameras3 in activity.servicePairs.filter { it.streamingServiceGuid == camera }.map { it.cameraGuid }) {
                map.put(activity.guids.indexOf(cameras3), cameras3)
            }
            // Only the first service connected gets true.
            val z = index == 0
            val connectStreaming = RjControlWatch.getInstance().connectStreaming(camera, map, z)
            activity.connectionSites.put(
                connectStreaming,
                activity.siteInfo.primaryKey
            )
            index++
            var size = activity.channelSets.size
            // New keys continue from the current size. With 3 sets present and 2 cameras mapped,
            // keys 3 and 4 are added.
            val i = size + map.size
            while (size < i) {
                activity.channelSets.put(size, CameraMapUtil.getChannelSet(connectStreaming, size))
                size++
            }
            if (connectStreaming < 0) {
                // onDisconnected()
                activity.onDisconnected(
                    connectStreaming,
                    RpType.DisconnectReason.DISCONNECT_REASON_UNKNOWN
                )
            }
        }
        activity.isDisconnected = false
    }
}
