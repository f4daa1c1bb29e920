/*
 * Reports, as a coroutine body, whether a site with the same name as the given site data is
 * already stored, so the caller can reject the name.
 */
package com.zennenor.android.rasmobile.add

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.CoroutineScope

internal class HasSiteNameCoroutine(
    private val activity: SiteAddActivity,
    private val siteData: SiteInfoData
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        return SiteInfoDataBase.hasSite(activity, siteData.name)
    }
}
