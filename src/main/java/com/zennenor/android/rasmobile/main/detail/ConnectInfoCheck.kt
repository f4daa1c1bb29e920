/*
 * Coroutine block that checks push state for INEX sites. It builds service-admin connection info,
 * shows the loading view and connects with PushStateCallback. That callback later hides the
 * loading view and applies the push state. The scope argument is not used.
 */
package com.zennenor.android.rasmobile.main.detail

import android.view.View
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE 일 때만 기기의 Push 상태를 조회하고, 그 외 디바이스 타입이면 뷰를 숨긴다.
internal class ConnectInfoCheck(
    private val detailActivity: SiteDetailActivity,
    private val currentView: View,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (detailActivity.siteInfo.deviceType != RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
            currentView.visibility = View.GONE
        } else {
            // The conversion runs on Dispatchers.IO. withContext returns to the caller's context
            // before showLoading, so loading appears only once connectInfo is ready.
            val connectInfo = withContext(Dispatchers.IO) {
                RpConverter.toConnectInfoFromSiteData(
                    detailActivity.siteInfo,
                    RpConverter.ConnectionType.CONNECTION_TYPE_SERVICE_ADMIN,
                )
            }
            detailActivity.showLoading()
            PushAdminController.connectDeviceWithCallback(
                connectInfo,
                detailActivity.siteInfo.primaryKey,
                PushStateCallback(detailActivity),
            )
        }
    }
}
