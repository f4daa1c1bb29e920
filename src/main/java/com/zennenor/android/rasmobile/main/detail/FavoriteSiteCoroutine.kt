/*
 * Persists the activity's current siteInfo through SiteInfoDataBase.saveWithIndex, called directly
 * in the coroutine's own context without switching to the IO dispatcher.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.CoroutineScope

internal class FavoriteSiteCoroutine(private val activity: SiteDetailActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.siteInfo.let { site ->
            SiteInfoDataBase.saveWithIndex(
                activity,
                site
            )
        }
    }
}
