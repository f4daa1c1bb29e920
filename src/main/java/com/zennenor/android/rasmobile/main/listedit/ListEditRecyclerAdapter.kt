/*
 * Shows each DragSiteData entry as a row with its thumbnail, its name and a background colour that
 * reflects the entry's isSelected flag. A tap on a row flips that flag directly on the item
 * object, so selection state lives in the caller's items list rather than in the adapter.
 * deselectAll clears the flag on every entry. onItemMoved first stores the reorder through
 * SiteInfoDataBase on the IO dispatcher, then applies the same move to the in-memory list, and
 * blocks the calling thread until both steps finish.
 */
package com.zennenor.android.rasmobile.main.listedit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.zennenor.android.idismobileplus.R
import app.settings.AppConfig
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import app.binding.SiteEditItemBinding
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ListEditRecyclerAdapter(
    private val context: Context,
    private val items: ArrayList<ListEditActivity.DragSiteData>,
    private val editable: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ItemViewHolder(private val binding: SiteEditItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The index is the adapter position at bind time and is the row that the click handler
         * later redraws. The listener is set again on every bind, so a recycled holder never acts
         * on an item it showed earlier.
         */
        fun bind(item: ListEditActivity.DragSiteData, index: Int) {
            ThumbnailHelper.loadThumbnail(
                item.siteData.primaryKey,
                item.siteData.deviceType,
                binding.siteEditItemImage,
                binding.siteEditItemImagePlaceHolder,
                ThumbnailHelper.RoundType.ROUND_TYPE_SMALL
            )
            binding.siteEditItemTitle.text = item.siteData.name

            // The colour is resolved from the current theme on each bind: RC_label03 marks a
            // selected row and RC_backSystem an unselected one.
            val color = if (item.isSelected) {
                ThumbnailHelper.resolveThemeColor(context, R.attr.RC_label03)
            } else ThumbnailHelper.resolveThemeColor(context, R.attr.RC_backSystem)
            binding.root.setBackgroundColor(color)

            binding.root.setOnClickListener { onItemClick(item, this@ListEditRecyclerAdapter, index, it) }
        }

        /**
         * The INEX check runs first, so a site that is both INEX and TFA-registered shows only the
         * INEX message. Only sites that pass both checks toggle their selection.
         */
        private fun onItemClick(item: ListEditActivity.DragSiteData, adapter: ListEditRecyclerAdapter, index: Int, view: View) {
            // device type 900 is an INEX device, which cannot be selected
            if (item.siteData.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
                Toast.makeText(
                    adapter.context,
                    String.format(
                        adapter.context.getString(R.string.RS_NOT_SELECTABLE_INEX_DEVICE_DESCRIPTION),
                        AppConfig.inexName
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (item.siteData.isTFARegistered) {
                Toast.makeText(
                    adapter.context,
                    adapter.context.getString(R.string.RS_NOT_SELECTABLE_TFA_REGISTERED_DEVICED_DESCRIPTION),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (item.isSelected)
                    item.isSelected = false
                else
                    item.isSelected = true

                // Only this row is rebound, which repaints its background from the new flag.
                adapter.notifyItemChanged(index)
            }

        }
    }

    /**
     * There is a single view type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = SiteEditItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(itemBinding)
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any row may change, so the whole list is redrawn after every flag is cleared.
     */
    fun deselectAll() {
        for (i in items)
            i.isSelected = false
        notifyDataSetChanged()
    }

    /**
     * The list is changed by removing and then inserting. For example, moving 0 to 2 in [A,B,C]
     * first gives [B,C], then [B,C,A]. The editable flag is passed unchanged to the database move.
     */
    fun onItemMoved(fromPosition: Int, toPosition: Int) {
        runBlocking {
            withContext(Dispatchers.IO) {
                SiteInfoDataBase.moveSite(context, fromPosition, toPosition, editable)
            }
            val toMove = items[fromPosition]
            items.removeAt(fromPosition)
            items.add(toPosition, toMove)
            notifyDataSetChanged()
        }
    }

}
