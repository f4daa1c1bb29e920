/*
 * Registers one high-importance notification channel for a NotificationChannelType, and builds the
 * summary notification that bundles event notifications under EVENT's channel and group ids.
 */
package notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.App

object NotificationChannelHelper {

    fun createChannel(manager: NotificationManager, type: NotificationChannelType) {
        // Notification channels exist only from API 26 (Android 8.0); on older systems nothing is
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // As an expression, this when must cover every enum value, so a new channel type needs
            // a name here.
            val name = when (type) {
                NotificationChannelType.EVENT -> R.string.RS_EVENT
                NotificationChannelType.VOIP -> R.string.RS_INTERCOM
            }
            val context = App.instance.appContext
            // Creating a channel whose id already exists does not add a second one, so calling
            // this again leaves a single channel.
            manager.createNotificationChannel(
                NotificationChannel(type.channelId, context.getString(name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }

    // The summary that bundles the event notifications of the group.
    fun createGroupSummary(context: Context, text: String): Notification {
        // setGroupSummary with EVENT's group id lets this notification stand for the group's event
        // notifications; auto-cancel removes it when tapped.
        return NotificationCompat.Builder(context, NotificationChannelType.EVENT.channelId)
            .setSmallIcon(R.drawable.ic_01_list_push)
            .setContentText(text)
            .setGroup(NotificationChannelType.EVENT.groupId)
            .setGroupSummary(true)
            .setAutoCancel(true)
            .build()
    }
}
