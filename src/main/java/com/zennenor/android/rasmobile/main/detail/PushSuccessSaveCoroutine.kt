/*
 * Saves the activity's current siteInfo with SiteInfoDataBase.saveData, run in the calling
 * coroutine's context with no switch to the IO dispatcher.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.CoroutineScope

internal class PushSuccessSaveCoroutine(private val activity: SiteDetailActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        SiteInfoDataBase.saveData(
            activity,
            activity.siteInfo
        )
    }
}
