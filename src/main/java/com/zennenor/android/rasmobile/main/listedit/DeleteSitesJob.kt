/*
 * Deletes each listed site from the database by its primary key, one after another.
 */
package com.zennenor.android.rasmobile.main.listedit

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.CoroutineScope

/**
 * Because it is a suspend function of CoroutineScope, an instance can be passed straight to launch
 * as its block.
 */
internal class DeleteSitesJob(
    private val siteList: ArrayList<SiteInfoData>,
    private val activity: ListEditActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (item in siteList) {
            SiteInfoDataBase.deleteSite(activity, item.primaryKey)
        }
    }
}
