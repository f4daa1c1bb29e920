/*
 * Shows or hides the main screen's new-push mark by reading the push notification database's count
 * value on the IO dispatcher and comparing it with the saved last push id.
 */
package com.zennenor.android.rasmobile.main.list

import analytics.AppSettings
import android.view.View
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BadgeVisibilityCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val value = withContext(Dispatchers.IO) {
            PushNotificationDataBase.getCountValue(activity)
        }
        // The mark is hidden when nothing is stored or the value equals the saved id.
        activity.binding.pushNewMark.visibility = if (value == null || value.toLong() == AppSettings.getLastPushId()) View.INVISIBLE else View.VISIBLE
    }
}
