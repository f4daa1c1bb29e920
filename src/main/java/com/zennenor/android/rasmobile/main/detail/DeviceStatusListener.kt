/*
 * Turns each SyraRa status report into a main-thread refresh that hides the loading view and
 * redraws the SyraRa button.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.redx.rp.RpType
import syrara.SyraRaController

class DeviceStatusListener(
    private val detailActivity: SiteDetailActivity,
): SyraRaController.StatusListener {
    /**
     * id, isForwared and status are ignored, so every report triggers the same refresh.
     */
    override fun onStatus(id: Int, isForwared: Boolean, status: RpType.SyraRaStatus) {
        detailActivity.runOnUiThread {
            refreshDeviceState(detailActivity)
        }
    }
    private fun refreshDeviceState(detailActivity: SiteDetailActivity) {
        detailActivity.hideLoading()
        detailActivity.updateSyraRaButton()
    }
}
