/*
 * Waits 100 ms, counts the stored sites on the IO dispatcher, then scrolls the site list to its
 * last position in the caller's context.
 */
package com.zennenor.android.rasmobile.main.list

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class ScrollToSiteTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(100)
        val count = withContext(Dispatchers.IO, SiteCountLoader(activity))
        // With no sites there is no last position; a count of 0 would give index -1.
        if (count == 0) return
        // Long lists jump straight to the last site instead of animating
        if (count > 100)
            activity.binding.siteRecyclerView.scrollToPosition(count - 1)
        else activity.binding.siteRecyclerView.smoothScrollToPosition(count - 1)
    }
}
