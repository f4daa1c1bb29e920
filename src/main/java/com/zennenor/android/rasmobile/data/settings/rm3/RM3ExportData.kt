/*
 * Bundles one export: a port, a version, an address, its RM3SiteData list, and two device lists
 * that may be null.
 */
package com.zennenor.android.rasmobile.data.settings.rm3

import androidx.annotation.Keep

@Keep
data class RM3ExportData(
    val KEY_DvrnsPort: Int,
    val KEY_Version: String,
    val KEY_DvrnsAddress: String,
    val KEY_SiteList: List<RM3SiteData>,
    val KEY_TFADeviceList: List<String>?,
    val KEY_PushDeviceList: List<String>?,
)
