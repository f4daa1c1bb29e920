/*
 * Shows one row per video-analytics camera config and keeps each chip toggle in step with both the
 * renderer and the database. onBindViewHolder wires the row's two chips to its VAConfigData
 * object, and the listeners change that object in place before calling apply. apply sends the
 * combined has/on flags to RjRender, but only for a channel found through the item's screen_index
 * that belongs to the item's site. It then saves the item on the IO dispatcher.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.VaDisplayItemBinding
import com.zennenor.android.rasmobile.data.room.VAConfigDataBase
import com.zennenor.android.rasmobile.data.room.entry.VAConfigData
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.redx.common.RjRender
import com.zennenor.android.redx.rp.RpStruct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The cameras with video analytics in the live screen's VA dialog: each row turns the camera's heat map and
 * people count on or off; the choice is drawn at once and kept in the VA settings.
 */
class VaListAdapter(
    private val activity: LiveActivity,
    private val channelSets: Map<Int, RpStruct.ChannelSet>,
    private val items: ArrayList<VAConfigData>
) : RecyclerView.Adapter<VaListAdapter.ViewHolder>() {

    class ViewHolder(val binding: VaDisplayItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(VaDisplayItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.vaDisplayTitle.text = item.camera_name
        // Listeners are cleared before isChecked is set because a recycled holder still carries
        // the previous row's listeners. Without this, setting isChecked below would fire them,
        // write this row's state into the old row's item and save that item.
        binding.vaDisplayHeatmapChip.setOnCheckedChangeListener(null)
        binding.vaDisplayPeopleCountChip.setOnCheckedChangeListener(null)
        // A chip for a feature the camera lacks is disabled and shown unchecked whatever its
        // stored flag says. For example, heatmap_has=false with heatmap_on=true binds as a
        // disabled, unchecked chip.
        binding.vaDisplayHeatmapChip.isEnabled = item.heatmap_has
        binding.vaDisplayHeatmapChip.isChecked = item.heatmap_has && item.heatmap_on
        binding.vaDisplayPeopleCountChip.isEnabled = item.peoplecount_has
        binding.vaDisplayPeopleCountChip.isChecked = item.peoplecount_has && item.peoplecount_on
        // The listener changes the bound item itself, the same object held in items, so the list
        // matches what is saved.
        binding.vaDisplayHeatmapChip.setOnCheckedChangeListener { _, checked ->
            item.heatmap_on = checked
            apply(item)
        }
        binding.vaDisplayPeopleCountChip.setOnCheckedChangeListener { _, checked ->
            item.peoplecount_on = checked
            apply(item)
        }
    }

    private fun apply(item: VAConfigData) {
        // Rendering is updated only when screen_index maps to a channel set whose channel belongs
        // to the item's site. Otherwise the change is only saved, not drawn.
        val channelSet = channelSets[item.screen_index]
        if (channelSet != null && activity.siteIdOfChannel(channelSet.channel) == item.site_primary_id) {
            RjRender.getInstance().setDisplayHeatMap(channelSet.channel, channelSet.camera, item.heatmap_has && item.heatmap_on)
            RjRender.getInstance().setDisplayPeopleCount(channelSet.channel, channelSet.camera, item.peoplecount_has && item.peoplecount_on)
        }
        // Each toggle starts its own write in a new IO coroutine scope that is not tied to the
        // activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch { VAConfigDataBase.saveConfig(activity, item) }
    }
}
