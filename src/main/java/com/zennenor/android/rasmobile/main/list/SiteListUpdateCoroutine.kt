/*
 * Copies the given sites into the adapter, reapplies any non-empty search text and reorders, then
 * tells the list its data changed.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData

internal fun siteListUpdateCoroutine(sites: List<SiteInfoData>, activity: MainActivity) {
    // A new ArrayList is handed to the adapter rather than the caller's list.
    val siteInfoData = ArrayList<SiteInfoData>()
    siteInfoData.addAll(sites)
    activity.siteAdapter?.setSites(siteInfoData)
    // Re-apply the current search text to the refreshed list
    if (activity.binding.listSearchEditText.text?.length?.let {
            it > 0
        } == true) {
        activity.siteAdapter?.filter(activity.binding.listSearchEditText.text.toString())
        activity.siteAdapter?.refreshOrder()
    }
    activity.siteAdapter?.notifyDataSetChanged()
}
