/*
 * Saves the site held in ConnectionState as the last step of adding one. A duplicate name is
 * refused with a toast. Otherwise the push and TFA admin preferences the site calls for are turned
 * on, a new primary key is assigned and the site is stored, with each database step run on the IO
 * dispatcher in turn. Push is then set up along one of two paths, and the activity closes with
 * RESULT_OK.
 */
package com.zennenor.android.rasmobile.add

import android.app.Activity
import android.content.Context
import android.widget.Toast
import analytics.AppSettings
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.main.detail.PushAdminController
import com.zennenor.android.rasmobile.util.RpConverter
import app.settings.AppConfig
import app.connection.ConnectionState
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.push.PushController

internal class SaveSiteCoroutine(
    private val activity: SiteAddActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val site: SiteInfoData = ConnectionState.getSiteInfo()

        val isSameSiteName = withContext(Dispatchers.IO, HasSiteNameCoroutine(activity, site))

        if (isSameSiteName) {
            val context: Context = activity
            Toast.makeText(
                context,
                context.getString(R.string.RS_SITE_NAME_ALREADY_TAKEN),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // enable the admin pref for push items if the site supports push or is device type 900
        if (site.isSupportPush || site.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
            AppSettings.enableUnlockPush()
        }

        // if add site is TFA, enable admin pref for TFA admin items
        if (site.isSupportTFA) {
            AppSettings.enableUnlockTfa()
        }

        val newPrimaryKey = withContext(Dispatchers.IO, PrimaryKeyCoroutine())

        // The key is set on the shared site object before SaveSiteJob runs, so the stored record
        // and the push admin connect below both use it.
        site.primaryKey = newPrimaryKey

        withContext(Dispatchers.IO, SaveSiteJob(activity, site))

        // if the site supports push, register it with the push controller
        if (AppConfig.isPushSupported() && (site.isSupportPush &&
                    site.deviceType != RpType.DeviceType.DEVICE_TYPE_INEX_VALUE && site.isPushOn)) {

            PushController.Request.registerDevice(site, null)

        } else if (AppConfig.isPushSupported() && (site.isPushOn &&
                    site.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE)) {
            // INEX sites with push on connect through the push admin controller with the new key
            // instead of plain device registration, and sites with push off get no push setup on
            // either path.
            val connectInfo = RpConverter.toConnectInfoFromSiteData(site, RpConverter.ConnectionType.CONNECTION_TYPE_SERVICE_ADMIN)
            PushAdminController.connectDeviceForSite(connectInfo, newPrimaryKey, null)
        }

        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
