/*
 * When invoked as a suspending block, it shows a short toast on the play activity. The toast text
 * is a string resource read through the application context, and the scope argument is ignored.
 */
package com.zennenor.android.rasmobile.play

import android.widget.Toast
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.App
import kotlinx.coroutines.CoroutineScope

internal class RecordingUnsupportedToast(private val activity: PlayActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(activity, App.appContext.getString(R.string.RS_DEVICE_NOT_SUPPORT_RECORDING_SERVICE_INCLUDED), Toast.LENGTH_SHORT).show()
    }
}
