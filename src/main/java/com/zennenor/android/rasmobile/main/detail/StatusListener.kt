/*
 * Listens for siren-off events and only hides the loading view, on the main thread; id and
 * isForwared are ignored.
 */
package com.zennenor.android.rasmobile.main.detail

import syrara.SyraRaController

class StatusListener(
    private val detailActivity: SiteDetailActivity,
): SyraRaController.SirenOffListener{
    override fun onSirenOff(id: Int, isForwared: Boolean) {
        detailActivity.runOnUiThread {
            refreshUi(detailActivity)
        }
    }

    private fun refreshUi(detailActivity: SiteDetailActivity) {
        detailActivity.hideLoading()
    }

}
