/*
 * Looks up a saved site by its key, turns it into connection info for watch or search mode, and
 * opens it with a view intent built on the old URI scheme.
 */
package com.zennenor.android.rasmobile.main.list

import android.content.Intent
import android.net.Uri
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.redx.util.RjUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.AppConfig

class OldAppUriLauncher(
    private val watch: Boolean,
    private val activity: MainActivity,
    private val index: Int
): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        // The database read runs on the IO dispatcher, and a missing site ends the call without
        // opening anything.
        val siteData = withContext(Dispatchers.IO) {

            SiteInfoDataBase.getSiteByKey(activity, index)
        } ?: return

        val watchPort = siteData.watchPort

        val connectionType = if (watch) {

            RpConverter.ConnectionType.CONNECTION_TYPE_WATCH
        }
        else {

            RpConverter.ConnectionType.CONNECTION_TYPE_SEARCH
        }

        val connectInfo = RpConverter.toConnectInfoFromSiteData(siteData, connectionType)
        val scheme = AppConfig.oldScheme
        // The watch flag and the site's watch port go into the URI together with the connection
        // info.
        val uri = Uri.parse(RjUtil.getInstance().createUri(connectInfo, watch, watchPort, scheme))

        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
