/*
 * Suspend function object that does the same lookup as PushNotificationFetchCoroutine: it finds
 * one stored push notification by key, with the list activity as context.
 */
package com.zennenor.android.rasmobile.push

import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import kotlinx.coroutines.CoroutineScope

internal class PushNotificationLoadCoroutine(
	private val activity: PushListActivity,
	private val key: String
) : suspend (CoroutineScope) -> PushNotificationData? {

	override suspend fun invoke(scope: CoroutineScope): PushNotificationData? {
		return PushNotificationDataBase.findByIdentifier(activity, key)
	}
}
