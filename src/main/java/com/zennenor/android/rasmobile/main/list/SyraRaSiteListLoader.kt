package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.CoroutineScope

class SyraRaSiteListLoader(
    private val activity: MainActivity
): suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {

        // Reset the progress position and reload the whole site list from the database
        activity.progressIndex = 0
        activity.sites.clear()
        return activity.sites.addAll(SiteInfoDataBase.getSiteList(activity))
    }
}
