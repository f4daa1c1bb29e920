/*
 * Hides the activity's loading indicator on the UI thread for every PushController result,
 * whatever its success flag, code, message or detail.
 */
package com.zennenor.android.rasmobile.main.detail

import app.push.PushController

class SiteUpdateCallback(private val activity: SiteDetailActivity) :
    PushController.ResultListener {
    override fun onResult(
        success: Boolean,
        code: Int,
        message: String,
        detail: String
    ) {
        // runOnUiThread keeps the view change on the main thread whichever thread delivers the
        // result.
        activity.runOnUiThread {
            refreshScreen(activity = activity)
        }
    }

    private companion object {
        private fun refreshScreen(activity: SiteDetailActivity) {
            activity.hideLoading()
        }
    }
}
