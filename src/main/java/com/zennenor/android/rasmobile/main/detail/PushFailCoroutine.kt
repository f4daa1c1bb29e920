/*
 * Turns push off for the shown site: it hides loading, clears isPushOn, saves siteInfo on the IO
 * dispatcher, then sets push visibility from the stored flag, which is now false.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PushFailCoroutine(private val activity: SiteDetailActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.hideLoading()
        activity.siteInfo.isPushOn = false
        withContext(
            Dispatchers.IO
        ) {
            SiteInfoDataBase.saveData(activity, activity.siteInfo)
        }
        activity.hideLoading()
        activity.applyPushVisibility(activity.siteInfo.isPushOn)
    }
}
