/*
 * Handles a push-off reply: it either shows a failure toast, or flips the stored push flag, saves
 * it and updates the views; the loading indicator is hidden on both paths.
 */
package com.zennenor.android.rasmobile.main.detail

import android.widget.Toast
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PushOffResultCoroutine(
    private val response: Boolean,
    private val responseCode: Int,
    private val activity: SiteDetailActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only a false response with code -1 counts as failure; for example, false with code 0
        // still toggles push.
        if (!response && responseCode == -1) {
            Toast.makeText(
                activity,
                activity.getString(R.string.RS_PUSH_OFF_FAIL),
                Toast.LENGTH_LONG
            ).show()
        } else {
            activity.siteInfo.setPushOn(!activity.siteInfo.isPushOn())
            // Persist the toggled push state off the main thread
            withContext(Dispatchers.IO) { SiteInfoDataBase.saveData(activity, activity.siteInfo) }
            activity.applyPushVisibility(activity.siteInfo.isPushOn())
        }
        activity.hideLoading()
    }
}
