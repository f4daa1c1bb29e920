/*
 * Launches the INEX service screen for an action-acknowledge push; an instance is a plain
 * no-argument function, so nothing happens until a caller such as a network check invokes it.
 */
package com.zennenor.android.rasmobile.main.list

import android.content.Intent
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.inex.INEXServiceActivity
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData.NotificationKind
import app.connection.ConnectionState

internal class InexAckAction(
    private val activity: MainActivity,
    private val actionAckEvent: String,
    private val connectDeviceKey: String,
    private val position: Int,
    private val data: SiteInfoData
) : () -> Unit {
    override fun invoke() {
        val inexIntent = Intent(activity, INEXServiceActivity::class.java)
        inexIntent.putExtra("INEX_MESSAGE_TYPE_KEY", NotificationKind.ACTION_ACK.value)
        inexIntent.putExtra("INEX_ACTION_ACK_EVENT_KEY", actionAckEvent)
        inexIntent.putExtra("INEX_CONNECT_DEVICE_KEY", connectDeviceKey)
        // Records the site's position and name as registered before the launch, so the shared
        // state is already set when the screen starts.
        ConnectionState.setRegistered(position, data.name)
        activity.inexLauncher.launch(inexIntent)
    }
}
