/*
 * Suspend block for runBlocking or launch that inserts one push record through
 * PushNotificationDataBase and then calls deleteAll once getCount reports more than 200 entries.
 * The check runs after the insert, so the 201st record is the one that triggers it.
 */
package com.zennenor.android.rasmobile.push.fcm

import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.util.App
import kotlinx.coroutines.CoroutineScope

class StorePushDataCoroutine(private val pushData: PushNotificationData) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PushNotificationDataBase.insert(App.getInstance().appContext, pushData)

        if(PushNotificationDataBase.getCount(App.getInstance().appContext) > 200){
            PushNotificationDataBase.deleteAll(App.getInstance().appContext)
        }
    }
}
