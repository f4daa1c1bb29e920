/*
 * Shows one row per stored site primary key and reports taps back to the listener.
 * onBindViewHolder passes the key at the row's index to bind. bind fetches that site from the
 * database off the main thread, then fills in the name and address and sets the click handler on
 * the main thread.
 */
package com.zennenor.android.rasmobile.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.WidgetListItemBinding
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * siteKeys holds site primary keys in display order, and its length sets the row count.
 */
class WidgetSiteListAdapter(  private val listener: OnSiteClickListener,                             private val siteKeys: ArrayList<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnSiteClickListener {
        fun onSiteClick(position: Int)
    }

    inner class WidgetSiteViewHolder(private val binding: WidgetListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * position here is a site primary key taken from siteKeys, not the adapter position.
         */
        fun bind(position: Int) {
            MainScope().launch {
                val siteData: SiteInfoData? = withContext(Dispatchers.IO) {
                    SiteInfoDataBase.getSiteByKey(App.getInstance().appContext, position)
                }
                // If no site matches the key, the row keeps its existing text and gets no click
                // listener.
                if (siteData == null) {
                    return@launch
                }
                binding.firstInfoText.text = siteData.name
                binding.secondInfoText.text = siteData.address
                itemView.setOnClickListener {
                    // Passes the primary key, which the activity stores as the widget's site.
                    listener.onSiteClick(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return siteKeys.size
    }

    /**
     * Maps the row index to its stored key; for example, row 0 of keys [12, 5] binds site 12. The
     * cast holds because onCreateViewHolder builds only WidgetSiteViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WidgetSiteViewHolder).bind(siteKeys[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = WidgetListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WidgetSiteViewHolder(binding)
    }

}
