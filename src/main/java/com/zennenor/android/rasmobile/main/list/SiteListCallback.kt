/*
 * Takes a delivered site list and applies it through a new MainScope coroutine, so the adapter
 * update runs on the main thread.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class SiteListCallback(private val activity: MainActivity) : (List<SiteInfoData>) -> Unit {
    override fun invoke(sites: List<SiteInfoData>) {
        MainScope().launch { siteListUpdateCoroutine(sites, activity) }
    }
}
