/*
 * A suspend block that shows a short toast using the activity as context, with the text
 * DisplayFormatter builds from the stored intercom call-start result.
 */
package com.zennenor.android.rasmobile.live

import android.widget.Toast
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope

internal class CallStartToastCoroutine(
    private val activity: LiveActivity,
    private val result: RpType.IntercomCallStartResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Toast.makeText(
            activity,
            DisplayFormatter.intercomStartText(result),
            Toast.LENGTH_SHORT
        ).show()
    }
}
