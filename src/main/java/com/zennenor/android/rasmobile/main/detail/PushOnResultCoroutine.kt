/*
 * Handles a push-on reply: on success it flips the site's push flag, saves it on the IO dispatcher
 * and refreshes the views; otherwise it shows a failure toast. The loading indicator is hidden on
 * every path.
 */
package com.zennenor.android.rasmobile.main.detail

import android.widget.Toast
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PushOnResultCoroutine(
    private val response: Boolean,
    private val responseCode: Int,
    private val activity: SiteDetailActivity,
    private val message: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (response) {
            when {
                // A true response with a negative code fails and adds the server message to the
                // toast; for example, code -1 shows the failure text plus the message, while code
                // 0 toggles push.
                responseCode >= 0 -> {
                    activity.siteInfo.setPushOn(!activity.siteInfo.isPushOn())
                    // Persist the toggled push state off the main thread
                    withContext(Dispatchers.IO) { SiteInfoDataBase.saveData(activity, activity.siteInfo) }
                    activity.applyPushVisibility(activity.siteInfo.isPushOn())
                }
                else -> Toast.makeText(
                    activity,
                    activity.getString(R.string.RS_PUSH_ON_FAIL) + " " + message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                activity,
                activity.getString(R.string.RS_PUSH_ON_FAIL),
                Toast.LENGTH_LONG
            ).show()
        }
        activity.hideLoading()
    }
}
