/*
 * Handles a push-toggle request on the site detail screen. It scans every stored site for one with
 * the same address as activity.siteInfo that already has push on. If none is found, it builds
 * admin connection info off the main thread and asks PushAdminController to connect. The callback
 * then either shows a failure toast or flips the push flag, stores the returned GUID, saves the
 * site and refreshes the UI. If a match is found, it hides loading and shows a dialog refusing the
 * request.
 */
package com.zennenor.android.rasmobile.main.detail

import android.content.DialogInterface
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the suspend (CoroutineScope) -> Unit block type, so it can be passed as a launch
 * block; the scope argument is not used.
 */
class PushClickedCoroutine(private val activity: SiteDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val allSites = SiteInfoDataBase.getAllSites(activity)
        // Look for another stored site with the same address that already has push enabled
        var pushOnSiteInfo: SiteInfoData? = null
        for (siteInfo in allSites) {
            // The current site's own record matches too if it is in the list with isPushOn true,
            // which sends control to the refusal dialog.
            if (siteInfo.address == activity.siteInfo.address && siteInfo.isPushOn) {
                pushOnSiteInfo = siteInfo
                break
            }
        }
        if (pushOnSiteInfo == null) {
            MainScope().launch {
                // The conversion runs on the IO dispatcher; its result returns to the main-scope
                // coroutine before the connect call.
                val connectionInfo = withContext(Dispatchers.IO) {
                    RpConverter.toConnectInfoFromSiteData(
                        activity.siteInfo,
                        RpConverter.ConnectionType.CONNECTION_TYPE_SERVICE_ADMIN
                    )
                }
                PushAdminController.connectDeviceForSite(
                    connectionInfo,
                    activity.siteInfo.primaryKey,
                    object : PushAdminController.ConnectCallback {
                        override fun onError(reason: RpType.DisconnectReason?) {
                            MainScope().launch(block = FailToastCoroutine(activity, reason))
                        }

                        override fun onAdminGuid(guid: String) {
                            MainScope().launch {
                                // This toggles rather than sets the flag; the new value is what
                                // gets saved and passed to applyPushVisibility.
                                activity.siteInfo.isPushOn =
                                    !activity.siteInfo.isPushOn
                                activity.siteInfo.adminServiceGUID = guid
                                // The save completes on IO before hideLoading, so the screen
                                // updates only after the record is written.
                                withContext(Dispatchers.IO) {
                                    SiteInfoDataBase.saveData(
                                        activity,
                                        activity.siteInfo
                                    )
                                }
                                activity.hideLoading()
                                activity.applyPushVisibility(
                                    activity.siteInfo.isPushOn
                                )
                            }
                        }
                    }
                )
            }
        } else {
            MainScope().launch {
                activity.hideLoading()
                val builder = MaterialAlertDialogBuilder(activity)
                builder.setTitle(R.string.RS_PUSH_ON_FAIL)
                builder.setMessage(R.string.RS_PUSH_CANT_ON_SAME_SERVICE)
                // The handler does nothing, so the button only closes the dialog.
                builder.setNegativeButton(R.string.RS_CANCEL) { i: DialogInterface, j: Int -> onCancel(i, j) }
                builder.show()
            }
        }
    }

    private fun onCancel(dialogInterface: DialogInterface, i: Int) {
    }
}
