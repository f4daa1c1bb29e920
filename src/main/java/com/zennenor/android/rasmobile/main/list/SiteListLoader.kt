/*
 * A coroutine block that returns every stored site, using the activity as context. It does not
 * switch dispatcher itself, so the caller decides which thread the query runs on.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.CoroutineScope

class SiteListLoader(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> List<SiteInfoData> {
    override suspend fun invoke(scope: CoroutineScope): List<SiteInfoData> {
        return SiteInfoDataBase.getAllSites(activity)
    }
}
