/*
 * Suspending lookup that fetches the site entry for the index held in
 * ConnectionState.connectionData, passing the activity along; the result may be null.
 */
package app.osd

import app.connection.ConnectionState
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.CoroutineScope

class SiteInfoQuery(private val activity: ScreenActivity) : suspend (CoroutineScope) -> SiteInfoData? {
    override suspend fun invoke(scope: CoroutineScope): SiteInfoData? = SiteInfoDataBase.getSiteByKey(
        activity,
        ConnectionState.connectionData.index
    )
}
