/*
 * A suspend block that shows a short toast with the intercom unlock button's long-press message
 * string, using the activity for both the context and the resource lookup.
 */
package com.zennenor.android.rasmobile.live

import android.widget.Toast
import com.zennenor.android.idismobileplus.R
import kotlinx.coroutines.CoroutineScope

internal class LongPressToastCoroutine(
    private val activity: LiveActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(
            activity,
            activity.getString(R.string.RS_INTERCOM_UNLOCK_BUTTON_LONG_PRESS_MESSAGE),
            Toast.LENGTH_SHORT
        ).show()
    }
}
