/*
 * Receives Firebase Cloud Messaging pushes, runs a blocking coroutine for each one, and offers
 * showPushNotification and showInexNotification to turn stored push data into system
 * notifications. Each display path posts one of two kinds of notification: an incoming-call
 * notification on the VOIP channel under a fixed id and tag, or a regular notification on the
 * EVENT channel together with a group summary. The companion object holds process-wide call state
 * (isVoipActive, voipConnectKey, voipDeviceKey, voipChannelId). The display paths set that state
 * when a call starts and compare it when a later message should end the call.
 * dismissVoipNotification is reached directly or through PushNotificationRemoveReceiver; it
 * cancels the call notification and resets that state.
 */
package com.zennenor.android.rasmobile.push.fcm

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationBuilderWithBuilderAccessor
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.toBitmap
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.StateHolder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.intercom.IntercomIncomingCallActivity
import com.zennenor.android.rasmobile.push.CustomEventDefinition
import com.zennenor.android.rasmobile.push.VoipCancelWorker
import com.zennenor.android.rasmobile.splash.activity.SplashActivity
import com.zennenor.android.rasmobile.util.App
import intercom.IntercomCallActivity
import json.JsonConverter
import kotlinx.coroutines.runBlocking
import notification.NotificationChannelHelper
import notification.NotificationChannelType
import notification.PendingIntentFactory
import app.settings.AppConfig
import java.util.concurrent.TimeUnit

class IDISFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val NOTIFICATION_TAG = "TAG_NORMAL"
        private const val NOTIFICATION_TAG_VOIP = "TAG_VOIP"
        /**
         * Fixed id used for every call notification, so only one can be shown under the VOIP tag
         * at a time; it is also the request code of the decline broadcast.
         */
        private const val NOTIFICATTION_ID_FOR_INTERCOM = 99990000

        @Volatile
        var isVoipActive = false
        /**
         * Fetched once, when the companion is first used, so App.getInstance() must already return
         * the application by then.
         */
        private val notificationManager =
            App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * True while a call notification is considered shown. On API 23+ it scans the active
         * notifications for NOTIFICATTION_ID_FOR_INTERCOM, whatever their tag. Earlier versions
         * cannot list active notifications, so it falls back to the in-memory isVoipActive flag,
         * which does not survive a process restart.
         */
        internal val checkVoipNotification: Boolean
            get() {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    var flag = false
                    for (sbn in notificationManager.activeNotifications) {
                        if (sbn.id == NOTIFICATTION_ID_FOR_INTERCOM) {
                            flag = true
                            break
                        }
                    }
                    flag
                } else {
                    isVoipActive
                }
            }

        private val notificationTimeComparator = Comparator<StatusBarNotification> { o1, o2 -> o1.postTime.compareTo(o2.postTime) }

        fun getNotificationManager() = notificationManager
        /**
         * Starts as true; FlagUpdateCallback also writes true into it.
         */
        private val voipFlag = StateHolder<Boolean>(true)

        fun getVoipFlag() = voipFlag

        // The incoming call was taken in the app
        fun activateVoip() {
            isVoipActive = true
        }

        /**
         * Does nothing unless checkVoipNotification reports a call notification. Otherwise it
         * cancels that notification, swallowing any exception from the manager. It then sends the
         * incoming-close action through LocalBroadcastManager to in-process receivers. Last, it
         * resets the call keys to -1 and "" so that a later end-of-call message cannot match the
         * old call.
         */
        fun dismissVoipNotification() {
            if (checkVoipNotification) {
                try {
                    getNotificationManager().cancel(NOTIFICATION_TAG_VOIP, NOTIFICATTION_ID_FOR_INTERCOM)
                } catch (e: Exception) {
                }
                LocalBroadcastManager.getInstance(App.getInstance().appContext)
                    .sendBroadcast(Intent("com.zennenor.android.rasmobile.intercom.action.incoming.close"))
                voipConnectKey = -1
                voipDeviceKey = ""
                isVoipActive = false
                voipChannelId = -1
            }
        }

        /**
         * Call identifiers recorded when a call notification is posted and compared with later
         * messages to decide whether they end that call; -1 and the empty string mean no call.
         */
        var voipConnectKey = -1
        var voipDeviceKey = ""

        /**
         * Channel resolved from the call push in showPushNotification; only type 1100006 messages
         * are matched against it.
         */
        var voipChannelId = -1
    }


    override fun onNewToken(s: String) {}
    /**
     * Returns without touching the message when AppConfig.isPushSupported is false. runBlocking
     * holds the messaging callback's thread until OnMessageReceivedCoroutine, which receives this
     * service, has finished.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if(!AppConfig.isPushSupported) return
        remoteMessage.data.isEmpty()
        runBlocking(block = OnMessageReceivedCoroutine(remoteMessage, this))
        remoteMessage.notification
    }

    // Drops the oldest shown notification once more than 20 are active
    private fun trimActiveNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationManager.activeNotifications.run {
                // Removes at most one notification per call and skips one tagged for a call, so
                // the count can stay above 20. The cancel uses NOTIFICATION_TAG, the tag under
                // which regular notifications and the group summary are posted.
                if (size > 20) {
                    minByOrNull { it.postTime }?.run {
                        if (tag != NOTIFICATION_TAG_VOIP) {
                            notificationManager.cancel(NOTIFICATION_TAG, id)
                        }
                    }
                }
            }
        }
    }

    // Incoming-call style of the platform (API 31+), applied through the compat builder
    private class IncomingCallStyle(private val person: Person, private val decline: PendingIntent, private val answer: PendingIntent) : NotificationCompat.Style() {
        /**
         * Below API 31 this adds nothing, so the notification shows only its title and text,
         * without answer and decline buttons.
         */
        override fun apply(builder: NotificationBuilderWithBuilderAccessor) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                builder.builder.setStyle(Notification.CallStyle.forIncomingCall(person.toAndroidPerson(), decline, answer))
            }
        }
    }

    internal class PushNotificationRemoveReceiver : BroadcastReceiver() {
        /**
         * Ignores the intent and its NOTIFICATION_ID extra; every broadcast reaching it ends the
         * current call notification through dismissVoipNotification.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            dismissVoipNotification()
        }

    }

    /**
     * When isOngoing is true, adds FLAG_INSISTENT, which repeats the notification sound until it
     * is cancelled or the notification shade is opened; the same Notification object is modified
     * and returned.
     */
    private fun applyOngoingFlag(notification: Notification, isOngoing: Boolean): Notification {
        if (isOngoing) notification.flags = notification.flags or Notification.FLAG_INSISTENT
        return notification
    }

    /**
     * Takes the first comma-separated token of associatedChannels that is non-blank and all
     * digits, else parses channel, else returns -1. For "a, 12,5" the token " 12" fails
     * isDigitsOnly because of its space, so the result is 5. If the first digit token is too large
     * for Int, toIntOrNull gives null and the method goes straight to channel without trying later
     * tokens.
     */
    private fun resolveChannelId(associatedChannels: String, channel: String): Int {
        val fromAssoc = associatedChannels.split(",")
            .firstOrNull { it.isNotBlank() && it.isNotEmpty() && TextUtils.isDigitsOnly(it) }
            ?.toIntOrNull()
        return fromAssoc ?: channel.toIntOrNull() ?: -1
    }
    /**
     * cancelAllWork cancels every WorkManager request of the app, not only an earlier
     * VoipCancelWorker, so each new call starts a fresh 30-second delay.
     */
    private fun scheduleVoipCancel() {
        WorkManager.getInstance(applicationContext).run {
            cancelAllWork()
            enqueue(
                OneTimeWorkRequest.Builder(VoipCancelWorker::class.java)
                    .setInitialDelay(30, TimeUnit.SECONDS)
                    .build()
            )
        }
    }
    /**
     * Builds and posts one notification for a stored push. The branch depends on storedData.type
     * and on whether a call notification is already shown, and the chosen branch also updates the
     * companion's call state.
     */
    internal fun showPushNotification(connectKey: Int, pushKey: String, title: String?, body: String?, largeIconType: CustomEventDefinition.PushLargeIconType, storedData: PushNotificationData) {
        // Used as the request code and the notification id. For a 13-digit millisecond clock,
        // drop(1) and substring(3) remove the first four digits: "1234567890123" gives
        // "567890123". The nine digits that remain always fit in Int, and ids repeat only when
        // those digits do.
        val cvt = System.currentTimeMillis().toString().drop(1).substring(3)
        val channelHelper = NotificationChannelHelper
        val manager = notificationManager
        channelHelper.createChannel(manager, NotificationChannelType.EVENT)
        val intent: Intent
        // With AppConfig.isIcmEnabled a tap opens IntercomCallActivity with the whole record as
        // JSON; otherwise SplashActivity gets only the push key and the push_ras type.
        if(AppConfig.isIcmEnabled) {
            intent = Intent(this, IntercomCallActivity::class.java)
            val json = JsonConverter().toJson(storedData)
            intent.putExtra("RAS_CONNECT_PUSH_KEY", pushKey)
            intent.putExtra("ICM_PUSH_DATA", json)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        } else {
            intent = Intent(this, SplashActivity::class.java)
            intent.putExtra("RAS_CONNECT_PUSH_KEY", pushKey)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            intent.putExtra("PUSH_TYPE", "push_ras")
        }
        // A distinct request code per message stops each notification's PendingIntent from
        // replacing an earlier one that has different extras.
        val pendingIntent = PendingIntent.getActivity(
            this, cvt.toInt(), intent,
            PendingIntentFactory.pendingFlags
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder: NotificationCompat.Builder
        val isVoip: Boolean
        //클라우드에서 오는 인터콤 푸시 수신
        if (storedData.type.toInt() == 1100000 && !checkVoipNotification) {
            //인터콤 푸시 수신 저장
            isVoipActive = true
            // Type 1100000 with no call notification shown starts a call. The connect key, and
            // below it the resolved channel, are stored so that a later type 1100006 message with
            // the same pair can dismiss the call.
            voipConnectKey = connectKey
            isVoip = true
            //클라우드 인터콤 수신
            val person = Person.Builder().setName("[$title] $body").setImportant(true).build()
            val removeIntent = Intent(this, PushNotificationRemoveReceiver::class.java)
            removeIntent.putExtra("NOTIFICATION_ID", NOTIFICATTION_ID_FOR_INTERCOM)
            // Decline sends the broadcast to PushNotificationRemoveReceiver; FLAG_CANCEL_CURRENT
            // replaces any earlier decline intent that has the same request code.
            val refuseIntent = PendingIntent.getBroadcast(
                this,
                NOTIFICATTION_ID_FOR_INTERCOM,
                removeIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val fullScreenIntent = PendingIntentFactory.createPendingIntent(this, Intent(this, IntercomIncomingCallActivity::class.java), body, NOTIFICATTION_ID_FOR_INTERCOM, pushKey)
            val acceptIntent = PendingIntentFactory.createPendingIntent(this, Intent(this, SplashActivity::class.java), body, NOTIFICATTION_ID_FOR_INTERCOM, pushKey)

            channelHelper.createChannel(manager, NotificationChannelType.VOIP)
            // Ongoing and not auto-cancelled, so tapping does not remove it; it ends through a
            // cancel or through the 30-second timeout set below.
            notificationBuilder = NotificationCompat.Builder(this, NotificationChannelType.VOIP.channelId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_01_list_push)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSound(defaultSoundUri)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setStyle(IncomingCallStyle(person, refuseIntent, acceptIntent))
                .setFullScreenIntent(fullScreenIntent, true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            val rid = resolveChannelId(storedData.associatedChannels, storedData.channel)
            voipChannelId = rid
            // 정리 작업 스케쥴링
            scheduleVoipCancel()
            // setTimeoutAfter is requested only on API 26+, so older versions get no platform
            // timeout for the call notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder.setTimeoutAfter(TimeUnit.SECONDS.toMillis(30))
            }
        } else if (storedData.type.toInt() == 1100000 && checkVoipNotification) {
            // A second type 1100000 message while a call notification is shown becomes a regular
            // tap-to-answer message on the EVENT channel; the call state is left unchanged.
            isVoip = false
            val accept = PendingIntentFactory.createPendingIntent(this, Intent(this, SplashActivity::class.java), body, NOTIFICATTION_ID_FOR_INTERCOM, pushKey)

            notificationBuilder = NotificationCompat.Builder(this, NotificationChannelType.EVENT.channelId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_01_list_push)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(accept)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setGroup(NotificationChannelType.EVENT.groupId)

        } else {
            isVoip = false
            // For type 1100006, a resolved channel and connect key that match the active call end
            // it by broadcasting to PushNotificationRemoveReceiver. A result of -1 never triggers
            // this, so a call reset to voipChannelId -1 cannot be matched.
            val rid = resolveChannelId(storedData.associatedChannels, storedData.channel)
            if (rid != -1 && storedData.type.toInt() == 1100006) {
                if (voipConnectKey == connectKey && rid == voipChannelId) {
                    sendBroadcast(Intent(this, PushNotificationRemoveReceiver::class.java))
                }
            }

            notificationBuilder = NotificationCompat.Builder(this, NotificationChannelType.EVENT.channelId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_01_list_push)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setGroup(NotificationChannelType.EVENT.groupId)
        }

        // Only EMART24_EMERGENCY gets the large warning icon; if the drawable cannot be loaded,
        // the builder is left as it is.
        when (largeIconType) {
            CustomEventDefinition.PushLargeIconType.EMART24_EMERGENCY -> {
                AppCompatResources.getDrawable(App.getInstance().appContext, R.drawable.ic_03_push_warning).run {
                    this?.apply {
                        notificationBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
                        notificationBuilder.setLargeIcon(toBitmap())
                    }
                }
            }

            else -> {}
        }

        val notificationForDisplay: Notification = applyOngoingFlag(notificationBuilder.build(), isVoip)
        val tag = if(isVoip) NOTIFICATION_TAG_VOIP else NOTIFICATION_TAG
        // On API 24+ each regular notification gets a fresh cvt id and is posted after the group
        // summary, so it joins the EVENT group. Below API 24 the id is connectKey, so a later push
        // with the same key replaces the earlier one. Call notifications use the fixed id and the
        // VOIP tag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val id = if(isVoip) NOTIFICATTION_ID_FOR_INTERCOM else {
                manager.notify(tag, NotificationChannelType.EVENT.summaryId, NotificationChannelHelper.createGroupSummary(this, ""))
                cvt.toInt()
            }
            manager.notify(tag, id, notificationForDisplay)
        } else {
            val id = if(isVoip) NOTIFICATTION_ID_FOR_INTERCOM else connectKey
            manager.notify(tag, id, notificationForDisplay)
        }
        // Runs after every post, including a call notification, and that call notification is
        // never the one removed.
        trimActiveNotifications()
    }

    /**
     * Follows the same flow as showPushNotification but branches on messageType VOIP_ON/VOIP_OFF
     * and on the device key; a message without a device key is never posted.
     */
    internal fun showInexNotification(connectKey: Int, pushKey: String, title: String?, body: String?, type: String?, storedData: PushNotificationData) {
        val cvt = System.currentTimeMillis().toString().drop(1).substring(3)
        val channelHelper = NotificationChannelHelper
        val manager = notificationManager
        channelHelper.createChannel(manager, NotificationChannelType.EVENT)
        val intent = Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("PUSH_TYPE", "push_inex")
        intent.putExtra("INEX_CONNECT_PRIMARY_KEY", connectKey)
        intent.putExtra("INEX_CONNECT_PUSH_KEY", storedData.pushKey)
        intent.putExtra("INEX_MESSAGE_TYPE_KEY", storedData.messageType)
        intent.putExtra("INEX_ACTION_ACK_EVENT_KEY", storedData.eventKey)
        intent.putExtra("INEX_CONNECT_DEVICE_KEY", storedData.deviceKey)
        val pendingIntent = PendingIntent.getActivity(
            this, cvt.toInt(), intent,
            PendingIntentFactory.pendingFlags
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder: NotificationCompat.Builder
        val deviceKey: String
        val cid: Int
        val isVoip: Boolean
        if (storedData.messageType == PushNotificationData.NotificationKind.VOIP_ON.code && !checkVoipNotification) {
            //인터콤 푸시 수신 저장
            isVoipActive = true
            voipConnectKey = connectKey
            isVoip = true
            // Here cid is the fixed call id; in the other branch it is connectKey, which is the id
            // used below API 24.
            cid = NOTIFICATTION_ID_FOR_INTERCOM

            val person = Person.Builder().setName("[$title] $body").setImportant(true).build()
            val removeIntent = Intent(this, PushNotificationRemoveReceiver::class.java)
            removeIntent.putExtra("NOTIFICATION_ID", cid)
            // Unlike showPushNotification, FLAG_UPDATE_CURRENT keeps any existing decline
            // PendingIntent and only updates its extras.
            val refuseIntent = PendingIntent.getBroadcast(this, cid, removeIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val fullScreenIntent = PendingIntentFactory.createCallPendingIntent(this, Intent(this, IntercomIncomingCallActivity::class.java), body, storedData.messageType, cid, connectKey, storedData.deviceKey, storedData.eventKey)
            val acceptIntent = PendingIntentFactory.createCallPendingIntent(this, Intent(this, SplashActivity::class.java), body, storedData.messageType, cid, connectKey, storedData.deviceKey, storedData.eventKey)

            channelHelper.createChannel(manager, NotificationChannelType.VOIP)
            notificationBuilder = NotificationCompat.Builder(this, NotificationChannelType.VOIP.channelId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_01_list_push)
                .setContentTitle(title)
                .setContentText("$body $type")
                .setAutoCancel(false)
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSound(defaultSoundUri)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setStyle(IncomingCallStyle(person, refuseIntent, acceptIntent))
                .setFullScreenIntent(fullScreenIntent, true)
            // Without a device key the method returns before posting or scheduling anything. By
            // then isVoipActive and voipConnectKey have already been set above. On API 23+,
            // checkVoipNotification still reports no call, since nothing was posted.
            if(storedData.deviceKey.isNotEmpty()){
                deviceKey = storedData.deviceKey
                voipConnectKey = connectKey
                voipDeviceKey = deviceKey

                scheduleVoipCancel()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    notificationBuilder.setTimeoutAfter(TimeUnit.SECONDS.toMillis(30))
                }
            } else return
        } else {
            // Any other message type, or VOIP_ON while a call is already shown, becomes a regular
            // notification whose pre-API-24 id is connectKey.
            cid = connectKey
            deviceKey = storedData.deviceKey
            if(deviceKey.isEmpty()) return
            else {
                isVoip = false
                // VOIP_OFF ends the call only when both the connect key and the device key match
                // those stored by the VOIP_ON message.
                if (storedData.messageType == PushNotificationData.NotificationKind.VOIP_OFF.code && voipConnectKey == connectKey && voipDeviceKey == deviceKey) {
                    sendBroadcast(Intent(this, PushNotificationRemoveReceiver::class.java))
                }
                val groupTitle = "($pushKey) $title"

                notificationBuilder = NotificationCompat.Builder(this, NotificationChannelType.EVENT.channelId)
                    .setSmallIcon(R.drawable.ic_01_list_push)
                    .setContentTitle(groupTitle)
                    .setContentText("$body $type")
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setGroup(NotificationChannelType.EVENT.groupId)
                    .setContentIntent(pendingIntent)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            }
        }
        val notificationForDisplay: Notification = applyOngoingFlag(notificationBuilder.build(), isVoip)
        val tag = if(isVoip) NOTIFICATION_TAG_VOIP else NOTIFICATION_TAG
        // Uses the same id scheme as showPushNotification: the fixed id for calls, cvt plus a
        // group summary for regular notifications on API 24+, and connectKey below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(isVoip) {
                manager.notify(tag, cid, notificationForDisplay)
            } else {
                manager.notify(tag, NotificationChannelType.EVENT.summaryId, NotificationChannelHelper.createGroupSummary(this, ""))
                manager.notify(tag, cvt.toInt(), notificationForDisplay)
            }
        } else {
            manager.notify(tag, cid, notificationForDisplay)
        }
        trimActiveNotifications()
    }
}
