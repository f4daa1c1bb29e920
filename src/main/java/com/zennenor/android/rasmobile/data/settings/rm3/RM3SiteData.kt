/*
 * Describes one site in an export: name, credentials, address, memo, ports and flags, all required
 * and non-null.
 */
package com.zennenor.android.rasmobile.data.settings.rm3

import androidx.annotation.Keep

@Keep
data class RM3SiteData (
    val KEY_SiteName: String,
    val KEY_SitePassword: String,
    val KEY_SiteUseDvrns: Boolean,
    val KEY_SiteUserId: String,
    val KEY_SiteMemo: String,
    val KEY_SiteAdminPort: Int,
    val KEY_SiteAudioPort: Int,
    val KEY_SiteProductInfo: String,
    val KEY_SiteIsFavorite: Boolean,
    val KEY_SiteWatchPort: Int,
    val KEY_SiteUseUnityPort: Boolean,
    val KEY_SiteSearchPort: Int,
    val KEY_SiteAddress: String
)
