package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.CoroutineScope

class SiteDataLoader(
    private val activity: MainActivity,
    private val index: Int
): suspend (CoroutineScope) -> SiteInfoData? {

    override suspend fun invoke(scope: CoroutineScope): SiteInfoData? {

        return SiteInfoDataBase.getSiteByKey(activity, index)
    }
}
