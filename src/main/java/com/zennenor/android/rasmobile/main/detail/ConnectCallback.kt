/*
 * Receives the result of the admin connection started by DeviceConnectTask; the guid and the
 * disconnect reason are never read, and both paths end SiteDetailActivity the same way.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.redx.rp.RpType

// ──────────────── 접속 결과와 무관하게 로딩을 숨기고 화면 종료 ────────────────

class ConnectCallback(
    private val detailActivity: SiteDetailActivity
) : PushAdminController.ConnectCallback {
    override fun onAdminGuid(guid: String) {
        // runOnUiThread makes hideLoading and finish run on the main thread, whichever thread
        // delivers the callback.
        detailActivity.runOnUiThread { finishOnError(detailActivity) }
    }

    override fun onError(reason: RpType.DisconnectReason?) {
        detailActivity.runOnUiThread { finishOnDisconnect(detailActivity) }
    }

    private fun finishOnDisconnect(detailActivity: SiteDetailActivity) {
        detailActivity.hideLoading()
        detailActivity.finish()
    }

    private fun finishOnError(detailActivity: SiteDetailActivity) {
        detailActivity.hideLoading()
        detailActivity.finish()
    }
}
