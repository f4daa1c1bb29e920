/*
 * A coroutine block that moves the activity's whole task to the background. Passing true allows
 * this even when the activity is not the task's root.
 */
package com.zennenor.android.rasmobile.main.list

import kotlinx.coroutines.CoroutineScope

class MoveTaskToBackTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.moveTaskToBack(true)
    }
}
