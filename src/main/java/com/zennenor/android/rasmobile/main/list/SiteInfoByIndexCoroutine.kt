/*
 * Fetches one stored site by the integer key held in connectDeviceKey and returns it, or null,
 * exactly as the database lookup gives.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.CoroutineScope

internal class SiteInfoByIndexCoroutine(
    private val activity: MainActivity,
    private val connectDeviceKey: Int
) : suspend (CoroutineScope) -> SiteInfoData? {
    override suspend fun invoke(scope: CoroutineScope): SiteInfoData? =
        SiteInfoDataBase.getSiteByKey(activity, connectDeviceKey)
}
