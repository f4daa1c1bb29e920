/*
 * Suspends the calling coroutine for 100 milliseconds and does nothing else.
 */
package com.zennenor.android.rasmobile.live

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class AlarmControlDelay : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100)
    }
}
