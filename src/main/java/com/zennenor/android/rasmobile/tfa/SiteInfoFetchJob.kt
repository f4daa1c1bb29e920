/*
 * Looks up one stored site record by the id given at construction. It is packaged as a suspend
 * function of a coroutine scope, and its nullable result comes straight from
 * SiteInfoDataBase.getSiteByKey.
 */
package com.zennenor.android.rasmobile.tfa

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.App
import kotlinx.coroutines.CoroutineScope

internal class SiteInfoFetchJob(private val siteId: Int) : suspend (CoroutineScope) -> SiteInfoData? {
    override suspend fun invoke(scope: CoroutineScope): SiteInfoData? {
        // getInstance() reads App's lateinit instance, so this throws if App.onCreate has not yet
        // run.
        val context = App.getInstance()!!.appContext
        return SiteInfoDataBase.getSiteByKey(context, siteId)
    }
}
