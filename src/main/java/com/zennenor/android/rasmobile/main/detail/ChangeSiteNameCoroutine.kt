/*
 * Renames the detail screen's site unless another stored site already uses the name. A lookup by
 * name runs on the IO dispatcher. A match shows a duplicate-name toast and reopens the naming
 * dialog. Otherwise the name is set on the activity's siteInfo, saved on IO and shown in the
 * title. If push is supported and on, and the deviceType is not DEVICE_TYPE_INEX_VALUE, a loading
 * indicator is shown and the push registration is edited, with SiteUpdateCallback hiding the
 * indicator.
 */
package com.zennenor.android.rasmobile.main.detail

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.push.PushController
import app.settings.AppConfig
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.redx.rp.RpType
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ChangeSiteNameCoroutine(
    private val activity: SiteDetailActivity,
    private val name: String,
    private val dialog: AtomicReference<AlertDialog?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val nameCheckSite: SiteInfoData? = withContext(Dispatchers.IO) {
            SiteInfoDataBase.getSiteByName(activity, name)
        }

        // Any non-null result counts as taken, because the lookup is given only the name and not
        // the site being renamed.
        if (nameCheckSite != null) {

            Toast.makeText(
                activity,
                R.string.RS_SAVE_ERROR_DUPLICATESITENAME,
                Toast.LENGTH_SHORT
            ).show()

            // Reopens the dialog on the main looper after 100 ms, so the dialog reference must be
            // set by then for the !! to succeed.
            Handler(
                Looper.getMainLooper()
            ).postDelayed(
                { dialog.get()!!.show() },
                100
            )

        } else {

            // The in-memory name is changed before the save so that saveData persists it.
            activity.siteInfo.name = name

            withContext(Dispatchers.IO) {
                SiteInfoDataBase.saveData(activity, activity.siteInfo)
            }

            activity.binding.detailTitleText.text = activity.siteInfo.name

            if (AppConfig.isPushSupported()) {

                if (activity.siteInfo.isPushOn) {

                    if (activity.siteInfo.deviceType != RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
                        activity.showLoading()
                        PushController.Request.editRegisteredDevice(
                            activity.siteInfo,
                            name,
                            SiteUpdateCallback(
                                activity
                            )
                        )
                    }
                }
            }
        }
    }
}
