/*
 * A suspending function object that, when invoked in a coroutine, saves the given site record
 * through SiteInfoDataBase.saveData, passing the activity along.
 */
package com.zennenor.android.rasmobile.add

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.CoroutineScope

internal class SaveSiteJob(
    private val activity: SiteAddActivity,
    private val siteData: SiteInfoData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        SiteInfoDataBase.saveData(activity, siteData)
    }
}
