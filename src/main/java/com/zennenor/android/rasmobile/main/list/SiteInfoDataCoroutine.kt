/*
 * Reads a site using the list position as its database key; PushAckActionCoroutine calls it inside
 * Dispatchers.IO.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData

internal fun siteInfoDataCoroutine(activity: MainActivity, position: Int): SiteInfoData? =
    SiteInfoDataBase.getSiteByKey(activity, position)
