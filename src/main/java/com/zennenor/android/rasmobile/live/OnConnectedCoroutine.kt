/*
 * Applies device information received on connection. It enables two-factor and push unlock in the
 * app settings when the device reports support for each, then saves the information under the
 * current site's key in the site database.
 */
package com.zennenor.android.rasmobile.live

import analytics.AppSettings
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.redx.rp.RpStruct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OnConnectedCoroutine(
    private val information: RpStruct.DeviceInformation,
    private val activity: LiveActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (information.isSupport2FA) {
            AppSettings.enableUnlockTfa()
        }
        if (information.isSupportPush) {
            AppSettings.enableUnlockPush()
        }
        // The database write runs on the IO dispatcher, off the caller's thread.
        withContext(Dispatchers.IO) {
            SiteInfoDataBase.updateDeviceInfo(
                activity,
                activity.siteInfo.primaryKey,
                information
            )
        }
    }
}
