/*
 * Coroutine block that removes the shown site's stored record. The scope argument is unused, and
 * the activity itself is passed to the database call.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.CoroutineScope

/**
 * 현재 사이트의 primaryKey로 SiteInfoDataBase.deleteSite()를 호출합니다.
 */
internal class SiteInfoSaver(private val detailActivity: SiteDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SiteInfoDataBase.deleteSite(detailActivity, detailActivity.siteInfo.primaryKey)
    }
}
