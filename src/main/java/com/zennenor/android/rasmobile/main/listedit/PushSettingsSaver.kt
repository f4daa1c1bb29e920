/*
 * Runs DeleteSitesJob for the given sites on the IO dispatcher and waits for it to finish, then
 * continues on the caller's context. If any of those sites had push turned on, it asks for a push
 * update of all sites. Last, it refreshes the activity's site list, adapters and tab titles.
 */
package com.zennenor.android.rasmobile.main.listedit

import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.push.PushController

internal class PushSettingsSaver(
    private val sites: ArrayList<SiteInfoData>,
    private val activity: ListEditActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, DeleteSitesJob(sites, activity))
        val pushListEmpty = sites.none {
            it.isPushOn
        }
        if (!pushListEmpty) {
            PushController.Request.requestUpdateAll(NoOpResultListener())
        }
        activity.updateDragSiteList()
        activity.notifyAdapters()
        activity.updateTabTitles()
    }
}
