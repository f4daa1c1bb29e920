/*
 * Builds and shows a dialog titled VA that lists every stored configuration supporting a heat map
 * or people count, across all connected sites. Configurations are gathered and sorted on the
 * calling dispatcher. The list adapter is attached on the main dispatcher, and the dialog is shown
 * through the activity's UI thread.
 */
package com.zennenor.android.rasmobile.live

import adapter.VaListAdapter
import android.content.DialogInterface
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.VaSettingDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.VAConfigDataBase
import com.zennenor.android.rasmobile.data.room.entry.VAConfigData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VaMenuDialog(
    private val liveActivity: LiveActivity,
    private val builder: MaterialAlertDialogBuilder,
    private val binding: VaSettingDialogBinding
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dataList = ArrayList<VAConfigData>()

        // takeIf is used only for the side effect of addAll, and its result is discarded.
        liveActivity.connectionSites.forEach { (_, value) ->
            VAConfigDataBase.getConfigList(liveActivity, value)
                .filter { data -> data.heatmap_has or data.peoplecount_has }
                .takeIf(dataList::addAll)
        }

        // Orders by site first, then by screen index within a site.
        dataList.sortWith(
            compareBy<VAConfigData>(
                VAConfigData::site_primary_id,
                VAConfigData::screen_index
            )
        )

        withContext(Dispatchers.Main) {
            val vaListAdapter = VaListAdapter(liveActivity, liveActivity.channelSets, dataList)
            binding.displayList.adapter = vaListAdapter
            binding.displayList.layoutManager = LinearLayoutManager(liveActivity.applicationContext)
        }

        builder.setTitle("VA")
        builder.setView(binding.root)
        // Adds no action beyond the dialog's default dismissal.
        builder.setPositiveButton(R.string.RS_OK) { _: DialogInterface?, _: Int -> }

        liveActivity.runOnUiThread(builder::show)
    }
}
