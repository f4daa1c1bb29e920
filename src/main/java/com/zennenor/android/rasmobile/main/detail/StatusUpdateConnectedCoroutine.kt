/*
 * Packaged as a suspend function object so PushAdminController can run it through coroutineScope,
 * with the database read and write moved onto Dispatchers.IO.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.redx.service.RjServiceAdmin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Stores the admin service GUID of the connected device on the site with the given key
internal class StatusUpdateConnectedCoroutine(
    private val siteKey: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            val context = App.instance.appContext
            // An unknown key yields null.
            val connSite = SiteInfoDataBase.getSiteByKey(context, siteKey)
            // If no site was found, nothing is written and no error is raised.
            connSite?.also { site ->
                site.adminServiceGUID = RjServiceAdmin.getInstance().adminServiceGuid
                SiteInfoDataBase.saveData(context, site)
            }
        }
    }
}
