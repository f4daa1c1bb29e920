/*
 * Performs the same lookup as PushDataCoroutine, fetching a stored push notification for the given
 * identifier. A null identifier is turned into the text "null" before the query.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import kotlinx.coroutines.CoroutineScope

internal class PushDataLoadCoroutine(
    private val activity: MainActivity,
    private val value: String?
) : suspend (CoroutineScope) -> PushNotificationData? {
    override suspend fun invoke(scope: CoroutineScope): PushNotificationData? =
        PushNotificationDataBase.findByIdentifier(activity, value.toString())
}
