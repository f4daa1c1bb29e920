/*
 * Suspends for one second. DeviceAuthCallback runs it through runBlocking before relaunching the
 * live screen.
 */
package com.zennenor.android.rasmobile.main.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class LinkDelayTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
    }
}
