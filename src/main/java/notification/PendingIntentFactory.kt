package notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Opens the screens of an incoming intercom call (the call screen, or the app to take it) with the
 * extras that SplashActivity and IntercomIncomingCallActivity read.
 */
object PendingIntentFactory {

    val pendingFlags: Int = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    // A recorder's intercom call.
    fun createPendingIntent(context: Context, intent: Intent, body: String?, notificationId: Int, pushKey: String): PendingIntent {
        intent.putExtra("PUSH_TYPE", "push_ras_intercom")
            .putExtra("RAS_CONNECT_PUSH_KEY", pushKey)
            .putExtra("NOTIFICATION_ID", notificationId)
            .putExtra("INTERCOM_INCOMING_TITLE", body)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(context, notificationId, intent, pendingFlags)
    }

    // An iNEX service's intercom call.
    fun createCallPendingIntent(
        context: Context, intent: Intent, body: String?, messageType: Int, notificationId: Int,
        connectKey: Int, deviceKey: String, eventKey: String
    ): PendingIntent {
        intent.putExtra("PUSH_TYPE", "push_inex")
            .putExtra("INEX_MESSAGE_TYPE_KEY", messageType)
            .putExtra("INEX_CONNECT_PRIMARY_KEY", connectKey)
            .putExtra("INEX_CONNECT_DEVICE_KEY", deviceKey)
            .putExtra("INEX_ACTION_ACK_EVENT_KEY", eventKey)
            .putExtra("NOTIFICATION_ID", notificationId)
            .putExtra("INTERCOM_INCOMING_TITLE", body)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(context, notificationId, intent, pendingFlags)
    }
}
