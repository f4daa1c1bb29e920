/*
 * Routes a tapped push notification by its message kind. Acknowledge and VOIP-on kinds look up the
 * site on the IO dispatcher and then, through a network check, launch the INEX screen. Normal and
 * VOIP-off kinds open the push list directly. A negative position means no site was matched, and
 * every branch then does nothing. Kinds outside these cases pass through the when with no effect.
 */
package com.zennenor.android.rasmobile.main.list

import android.content.Intent
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData.NotificationKind
import com.zennenor.android.rasmobile.push.PushListActivity
import com.zennenor.android.rasmobile.util.NetworkUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PushAckActionCoroutine(
    private val messageType: Int,
    private val position: Int,
    private val activity: MainActivity,
    private val connectPush: String,
    private val actionAckEvent: String,
    private val connectDeviceKey: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (messageType) {
            NotificationKind.ACTION_ACK.value -> {
                if (position < 0)
                    return
                // The database read runs on Dispatchers.IO and then resumes in the caller's
                // context, so the network check and launch that follow run back there.
                val data = withContext(Dispatchers.IO) { siteInfoDataCoroutine(activity, position) }
                // A missing site (null) skips both the network check and the launch.
                data?.let {
                    NetworkUtil.checkNetworkAndRun(
                        activity,
                        it.isFenDevice,
                        InexAckAction(activity, actionAckEvent, connectDeviceKey, position, data)
                    )
                }
            }

            NotificationKind.NORMAL.value, NotificationKind.VOIP_OFF.value -> {
                if (position >= 0) {
                    val intent = Intent(activity, PushListActivity::class.java)
                    // VOIP_OFF is sent on as NORMAL, so the push list receives both kinds the same
                    // way.
                    intent.putExtra("INEX_MESSAGE_TYPE_KEY", NotificationKind.NORMAL.value)
                    intent.putExtra("INEX_CONNECT_PUSH_KEY", connectPush)
                    intent.putExtra("INEX_ACTION_ACK_EVENT_KEY", actionAckEvent)
                    intent.putExtra("INEX_CONNECT_DEVICE_KEY", connectDeviceKey)
                    activity.inexLauncher.launch(intent)
                }
            }

            NotificationKind.VOIP_ON.value -> {
                if (position >= 0) {
                    val data = withContext(Dispatchers.IO) { siteInfoDataRetryCoroutine(activity, position) }
                    data?.let {
                        NetworkUtil.checkNetworkAndRun(
                            activity,
                            it.isFenDevice,
                            InexVoipAction(activity, actionAckEvent, connectDeviceKey, position, it)
                        )
                    }
                }
            }
        }
    }
}
