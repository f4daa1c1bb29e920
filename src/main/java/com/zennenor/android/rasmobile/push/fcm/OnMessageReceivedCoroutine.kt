/*
 * Handles one incoming FCM data message and picks one of two paths by its keys. A message with
 * neither "service_key" nor "inex_data" is a device push: it is parsed, checked against the stored
 * site when ICM is off, stored, and then shown with a title and body built from its event type.
 * Any other message needs "inex_data" or all three service keys. Its site is looked up by service
 * key and copied onto the data, the data is stored and awaited, and then an inex notification is
 * shown. The class implements the block type that launch accepts, as StorePushDataCoroutine does
 * below.
 */
package com.zennenor.android.rasmobile.push.fcm

import com.google.firebase.messaging.RemoteMessage
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.push.CustomEventDefinition
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.DisplayFormatter
import push.CustomEventFilter
import app.settings.AppConfig
import analytics.AppSettings
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class OnMessageReceivedCoroutine(
    private val remoteMessage: RemoteMessage,
    private val service: IDISFirebaseMessagingService
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = remoteMessage.data
        val pushNotificationData = PushNotificationData()

        // Device push
        if (!data.containsKey("service_key") && !data.containsKey("inex_data")) {
            pushNotificationData.updateFromDevicePush(data)

            if (!AppConfig.isIcmEnabled()) //ICM push is disabled
            {
                val siteInfo: SiteInfoData? = withContext(Dispatchers.IO) {
                    // toInt throws NumberFormatException on a non-numeric siteKey, so such a push
                    // ends this coroutine with an exception before anything is stored or shown.
                    SiteInfoDataBase.getSiteByKey(
                        App.getInstance().appContext,
                        pushNotificationData.siteKey.toInt()
                    )
                }
                // A push for an unknown site, or one whose stored name differs from the pushed
                // name, is dropped without being stored or shown.
                if (siteInfo == null || siteInfo.name != pushNotificationData.siteName) {
                    return
                }

                // Storing runs in a new scope that is not awaited, so the notification below can
                // appear before the data is saved.
                CoroutineScope(Dispatchers.IO).launch(block = StorePushDataCoroutine(pushNotificationData))
            } else {
                // With ICM on there is no site check and no storage on this path. Only
                // FlagUpdateCallback runs, on the main thread.
                Single.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(FlagUpdateCallback).subscribe()
            }

            val type = pushNotificationData.type.toInt()
            val userType = pushNotificationData.userType.toInt()

            // Show push notification
            if (AppSettings.isPushEnabled()) {
                // For example, type 810003 gives the data text, a newline and then the plate
                // number. Types 1260000000 and 1260000001 get an empty message.
                val eventMessage = if (type >= 810001 && type <= 810006) {
                    pushNotificationData.data + "\n " + pushNotificationData.plateNumber
                } else if (type != 1260000000 && type != 1260000001) {
                    DisplayFormatter.withAdditionalData(
                        type,
                        pushNotificationData.data,
                        userType,
                        pushNotificationData.additionalData
                    )
                } else {
                    ""
                }
                val siteName = pushNotificationData.siteName
                val eventName = DisplayFormatter.eventTextByNumber(type)
                val dateTime = DisplayFormatter.formatDateTime(DisplayFormatter.parseDateTime(pushNotificationData.dateTime))
                var alertType = CustomEventDefinition.PushLargeIconType.NONE
                val showNotification: Boolean
                val title: String
                val body: String
                // Custom events take their title, body and large icon from CustomEventDefinition.
                // CustomEventFilter is asked only when isUsed is true, and both must agree before
                // the notification is shown.
                if (CustomEventDefinition.hasEvent(type, userType)) {
                    val additionalData =
                        CustomEventDefinition.parseAdditionalData(userType, pushNotificationData.additionalData)
                    var enabled = CustomEventDefinition.isUsed(type, userType, additionalData.webCustomType)
                    title = CustomEventDefinition.getTitle(type, userType, additionalData.webCustomType)
                    body = CustomEventDefinition.getMessage(
                        type,
                        userType,
                        additionalData.webCustomType,
                        additionalData.webCustomMessage
                    )
                    alertType = CustomEventDefinition.getPushLargeIcon(type, userType, additionalData.webCustomType)
                    if (enabled) {
                        enabled = CustomEventFilter.isAllowed(type, userType, additionalData.webCustomType)
                    }
                    showNotification = enabled
                } else {
                    // IoT events put the message in the title. Type 1100000 uses the bare event
                    // name as the title, with a body such as "SiteA - message". All other types
                    // put the site name and event name in the title.
                    title = if (pushNotificationData.isIoTEvent) {
                        siteName + " " + eventMessage
                    } else if (type == 1100000) {
                        eventName
                    } else {
                        siteName + " " + eventName
                    }
                    body = if (pushNotificationData.isIoTEvent) {
                        eventName + " " + dateTime
                    } else if (type == 1100000) {
                        siteName + " - " + eventMessage
                    } else {
                        eventMessage + " " + dateTime
                    }
                    // Non-custom events are always shown, and their alertType stays NONE.
                    showNotification = true
                }
                if (showNotification) {
                    service.showPushNotification(
                        pushNotificationData.siteKey.toInt(),
                        pushNotificationData.pushKey,
                        title,
                        body,
                        alertType,
                        pushNotificationData
                    )
                }
            }
            // The device path ends here whether or not push is enabled, so it never reaches the
            // inex handling below.
            return
        }

        // A message missing "inex_data" is dropped unless it has all of service_key, event_key and
        // eventLabel.
        if (!data.containsKey("inex_data") && (!data.containsKey("service_key")
                    || !data.containsKey("event_key") || !data.containsKey("eventLabel"))
        ) {
            return
        }

        if (data.containsKey("inex_data")) {
            pushNotificationData.updateFromMapiNEXPush(data)
        } else {
            // orEmpty only guards the types, since the check above makes sure all three keys are
            // present.
            pushNotificationData.serviceKey = data["service_key"].orEmpty()
            pushNotificationData.eventKey = data["event_key"].orEmpty()
            pushNotificationData.eventString = data["eventLabel"].orEmpty()
        }

        // -- Get site information
        val siteInfo: SiteInfoData? = withContext(Dispatchers.IO) {
            SiteInfoDataBase.getSiteByMac(
                App.getInstance().appContext,
                pushNotificationData.serviceKey
            )
        }
        if (siteInfo == null) {
            return
        }

        // Site name and key are overwritten from the database row, so the notification uses the
        // stored values rather than anything in the payload.
        pushNotificationData.siteName = siteInfo.name
        pushNotificationData.siteKey = siteInfo.primaryKey.toString()

        // Unlike the device path, this store is awaited before the notification is built.
        withContext(Dispatchers.IO, StorePushDataTrimCoroutine(pushNotificationData))

        val subject =
            DisplayFormatter.eventCategoryLabel(pushNotificationData.messageType, pushNotificationData.isIntercomEvent)
        val message =
            pushNotificationData.siteName + " " + pushNotificationData.eventSourceName

        // Show push notification
        if (AppSettings.isPushEnabled()) {
            // The data is stored even when push is disabled; only the display depends on the
            // setting.
            service.showInexNotification(
                pushNotificationData.siteKey.toInt(),
                subject,
                pushNotificationData.eventString,
                message,
                pushNotificationData.arrivedTime,
                pushNotificationData
            )
        }
    }
}
