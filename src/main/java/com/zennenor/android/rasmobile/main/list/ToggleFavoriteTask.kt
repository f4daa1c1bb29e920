/*
 * Loads a site by its key, flips its favorite flag and saves it back under the same index; an
 * unknown key changes nothing.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.CoroutineScope

class ToggleFavoriteTask(
    private val activity: MainActivity,
    private val index: Int
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val list = SiteInfoDataBase.getSiteByKey(activity, index)
        if ( list != null ) {
            list.isFavoriteOn = !list.isFavoriteOn
            SiteInfoDataBase.saveWithIndex(activity, list)
        }
    }
}
