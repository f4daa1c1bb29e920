/*
 * Refreshes heat map and people count overlays for a list of channel and camera pairs. For each
 * pair it loads the stored analytics configuration using the activity's site and channel key
 * lookups. It sets the renderer's heat map and people count visibility from that configuration,
 * then pushes the counts held by the activity into the on-screen display. Pairs without a stored
 * configuration are left untouched.
 */
package com.zennenor.android.rasmobile.live

import com.zennenor.android.rasmobile.data.room.VAConfigDataBase
import com.zennenor.android.rasmobile.data.room.entry.VAConfigData
import com.zennenor.android.redx.common.RjRender
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.util.CameraMapUtil
import kotlinx.coroutines.CoroutineScope

internal class PeopleCountRender(
    private val channelSetList: ArrayList<RpStruct.ChannelSet>,
    private val liveActivity: LiveActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var vaConfigData: VAConfigData?
        for (channelSet in channelSetList) {
            vaConfigData = VAConfigDataBase.getConfig(
                liveActivity,
                liveActivity.siteIdOfChannel(channelSet.channel),
                liveActivity.findChannelKey(channelSet.channel, channelSet.camera)
            )
            when(vaConfigData) {
                // With no stored configuration, the renderer flags and the on-screen display for
                // this camera are not changed.
                null -> Unit
                else -> {
                    // An overlay is shown only when the camera both supports it and has it
                    // switched on.
                    RjRender.getInstance().setDisplayHeatMap(channelSet.channel, channelSet.camera, vaConfigData.heatmap_has and vaConfigData.heatmap_on)
                    RjRender.getInstance().setDisplayPeopleCount(channelSet.channel, channelSet.camera, vaConfigData.peoplecount_has and vaConfigData.peoplecount_on)

                    // Counts are keyed by this combined id rather than by channel and camera
                    // separately.
                    val uniqueChIdx = CameraMapUtil.getUniqueCameraId(channelSet.channel, channelSet.camera)

                    when {
                        liveActivity.peopleCountInfos.containsKey(uniqueChIdx) -> {
                            // Read after the containsKey check, so the non-null assertion relies
                            // on the map not changing in between.
                            val peopleCount = liveActivity.peopleCountInfos[uniqueChIdx]!!
                            liveActivity.updatePeopleCountOsd(
                                channelSet.channel,
                                channelSet.camera,
                                peopleCount.inPeopleCount,
                                peopleCount.outPeopleCount,
                                peopleCount.occupiedPeopleCount,
                                peopleCount.enableOccupancy
                            )
                        }

                        else -> {
                            // No live count for this camera yet
                            liveActivity.updatePeopleCountOsd(
                                channelSet.channel,
                                channelSet.camera,
                                -1,
                                -1,
                                -1,
                                false
                            )
                        }
                    }
                }
            }
        }

    }
}
