/*
 * Reads the site with the given key from SiteInfoDataBase on the IO dispatcher and stores the
 * result, which may be null, in the shared AtomicReference for the caller to read once the
 * coroutine finishes.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadSiteCoroutine(
    private val site: AtomicReference<SiteInfoData?>,
    private val activity: SiteDetailActivity,
    private val siteKey: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        site.set(withContext(Dispatchers.IO) {
            SiteInfoDataBase.getSiteByKey(activity, siteKey)
        })
    }
}
