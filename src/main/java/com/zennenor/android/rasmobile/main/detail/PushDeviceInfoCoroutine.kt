/*
 * Builds the connection info for a push request from the activity's site data, with the
 * service-admin connection type, as a suspend function of a coroutine scope.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.rasmobile.util.RpConverter.ConnectionType
import kotlinx.coroutines.CoroutineScope

internal class PushDeviceInfoCoroutine(
    private val activity: SiteDetailActivity
) : suspend (CoroutineScope) -> RpStruct.DeviceConnectInfo {

    override suspend fun invoke(scope: CoroutineScope): RpStruct.DeviceConnectInfo {
        // siteInfo is read when invoked, not when constructed, so it reflects the activity's
        // current site data.
        return RpConverter.toConnectInfoFromSiteData(activity.siteInfo, ConnectionType.CONNECTION_TYPE_SERVICE_ADMIN)
    }
}
