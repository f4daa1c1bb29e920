/*
 * When invoked as a suspending block, it sets result code 9950002 on the play activity and
 * finishes it.
 */
package com.zennenor.android.rasmobile.play

import kotlinx.coroutines.CoroutineScope

internal class FinishWithResultCoroutine(private val activity: PlayActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.setResult(9950002)
        activity.finish()
    }
}
