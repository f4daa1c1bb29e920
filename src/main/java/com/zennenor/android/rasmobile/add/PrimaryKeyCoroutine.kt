/*
 * Fetches the next site primary key as a coroutine body, which the caller runs on the IO
 * dispatcher.
 */
package com.zennenor.android.rasmobile.add

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.CoroutineScope

internal class PrimaryKeyCoroutine : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        return SiteInfoDataBase.nextPrimaryKey()
    }
}
