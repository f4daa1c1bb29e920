/*
 * WorkManager worker that dismisses the VoIP notification through IDISFirebaseMessagingService on
 * a new main scope.
 */
package com.zennenor.android.rasmobile.push

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zennenor.android.rasmobile.push.fcm.IDISFirebaseMessagingService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class VoipCancelWorker(
    context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    override fun doWork(): Result {
        // The launch is not awaited, so success is returned before the dismissal has run.
        MainScope().launch { IDISFirebaseMessagingService.dismissVoipNotification() }
        return Result.success()
    }
}
