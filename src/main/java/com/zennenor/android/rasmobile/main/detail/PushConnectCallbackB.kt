/*
 * Receives the result of a push-admin connect attempt for the detail screen. Each callback
 * launches on MainScope so its UI work runs on the main dispatcher. On error it hides loading and
 * shows a short toast: the failure text plus the formatted disconnect reason, which may be null.
 * On success it toggles isPushOn, stores the GUID, saves the site on IO, then hides loading and
 * applies the new visibility.
 */
package com.zennenor.android.rasmobile.main.detail

import android.widget.Toast
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushConnectCallbackB(private val activity: SiteDetailActivity) : PushAdminController.ConnectCallback {
    override fun onError(reason: RpType.DisconnectReason?) {
        MainScope().launch {
            activity.hideLoading()
            Toast.makeText(
                activity,
                activity.getString(R.string.RS_FAIL)
                        + ": "
                        + DisplayFormatter.disconnectReasonText(activity, reason),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onAdminGuid(guid: String) {
        MainScope().launch {
            // The flag is flipped, not forced on, so the same callback serves both directions of
            // the toggle.
            activity.siteInfo.isPushOn =
                !activity.siteInfo.isPushOn
            activity.siteInfo.adminServiceGUID = guid
            withContext(Dispatchers.IO) {
                SiteInfoDataBase.saveData(activity, activity.siteInfo)
            }
            activity.hideLoading()
            activity.applyPushVisibility(
                activity.siteInfo.isPushOn
            )
        }
    }
}
