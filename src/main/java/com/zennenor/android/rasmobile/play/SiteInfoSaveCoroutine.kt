/*
 * When invoked as a suspending block, it writes the given device information into the site
 * database under the primary key of the activity's current site info.
 */
package com.zennenor.android.rasmobile.play

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.redx.rp.RpStruct
import kotlinx.coroutines.CoroutineScope

internal class SiteInfoSaveCoroutine(private val activity: PlayActivity, private val information: RpStruct.DeviceInformation) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SiteInfoDataBase.updateDeviceInfo(activity, activity.siteInfo.primaryKey, information)
    }
}
