/*
 * Persists the activity's current site info through the site database using the application
 * context, on whichever dispatcher the caller launches it with.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.App
import kotlinx.coroutines.CoroutineScope

internal class SaveSiteInfoCoroutine(
    private val activity: SiteDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        SiteInfoDataBase.saveData(App.getInstance().getAppContext(), activity.siteInfo)
    }
}
