/*
 * Returns the number of stored sites, as reported by the site database, as a suspending function
 * of a scope.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.CoroutineScope

internal class SiteCountCoroutine(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Int {
    override suspend fun invoke(scope: CoroutineScope): Int = SiteInfoDataBase.getSiteCount(activity)
}
