/*
 * A coroutine block that looks up one stored site by the key held in a shared AtomicReference. The
 * key is read when the block runs, not when it is built.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class SiteDataLoader(
    private val activity: MainActivity,
    private val id: AtomicReference<Int?>
) : suspend (CoroutineScope) -> SiteInfoData? {
    override suspend fun invoke(scope: CoroutineScope): SiteInfoData? {
        // The reference must hold a key by this point, because a null value makes !! throw
        // NullPointerException.
        return SiteInfoDataBase.getSiteByKey(activity, id.get()!!)
    }
}
