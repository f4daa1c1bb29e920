/*
 * Sets the shared flag to true when any stored site matches the current site's address and user
 * id, and leaves the caller's initial value when none does.
 */
package com.zennenor.android.rasmobile.add

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.App
import app.connection.ConnectionState
import java.util.concurrent.atomic.AtomicReference

internal suspend fun waitForSiteCheckCoroutine(checkResult: AtomicReference<Boolean?>) {
    val sites = SiteInfoDataBase.getAllSites(App.instance.appContext)

    for (site in sites) {
        if (site.address == ConnectionState.getSiteInfo().address && site.userId == ConnectionState.getSiteInfo().userId) {
            checkResult.set(true)
        }
    }
}
