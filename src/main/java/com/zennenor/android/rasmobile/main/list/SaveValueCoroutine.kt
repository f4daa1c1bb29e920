/*
 * Saves the push notification database's current count value, read on the IO dispatcher, as the
 * last push id that the badge check compares against.
 */
package com.zennenor.android.rasmobile.main.list

import analytics.AppSettings
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveValueCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val value = withContext(Dispatchers.IO) {
            PushNotificationDataBase.getCountValue(activity)
        }
        // When nothing is stored, the saved id stays unchanged.
        if (value != null) {
            AppSettings.setLastPushId(value.toLong())
        }
    }
}
