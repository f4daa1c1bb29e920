/*
 * Coroutine block that connects to the site as service admin. The result goes to ConnectCallback,
 * which closes SiteDetailActivity on either outcome.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.rasmobile.util.RpConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ──────────────── 사이트 정보로 접속 정보를 만들어 기기에 접속 요청 ────────────────

internal class DeviceConnectTask(
    private val detailActivity: SiteDetailActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The conversion runs on Dispatchers.IO, and connectDevice is called only after
        // connectInfo is built, back in the caller's context.
        val connectInfo = withContext(Dispatchers.IO) {
            RpConverter.toConnectInfoFromSiteData(
                detailActivity.siteInfo,
                RpConverter.ConnectionType.CONNECTION_TYPE_SERVICE_ADMIN
            )
        }
        PushAdminController.connectDevice(
            connectInfo,
            ConnectCallback(detailActivity)
        )
    }
}
