/*
 * RecyclerView adapter for a list of sites, with a plain row and an IoT row that also shows a
 * self-guard status. The full list is kept in sites and a search result in filteredSites, and the
 * isFiltering flag decides which of the two getItemCount, getItemViewType and onBindViewHolder
 * read. filter builds the result from a query, refreshOrder rebuilds it with the last query, and
 * resetFilter and setSites switch back to the full list. Taps on each row's buttons are passed to
 * SiteActionListener with the site's primaryKey, and sometimes its name or isFenDevice flag.
 */
package com.zennenor.android.rasmobile.main.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.rp.RpType
import app.binding.SiteIotItemBinding
import app.binding.SiteItemBinding
import syrara.SyraRaCache
import app.settings.AppConfig

/*
 *  Recycler Adapter for Site List
 */

class SiteListAdapter(
    private val context: Context,
    private val listener: SiteActionListener,
    private var sites: ArrayList<SiteInfoData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callbacks for row taps. onDetail fires from both the detail button and a tap on the row
     * itself. onEdit is only wired on IoT rows, and onAction only for sites whose deviceType
     * equals DEVICE_TYPE_INEX_VALUE.
     */
    interface SiteActionListener {
        fun onSelect(primaryKey: Int)
        fun onFenToggle(primaryKey: Int, isFenDevice: Boolean)
        fun onDetail(primaryKey: Int, name: String)
        fun onEdit(primaryKey: Int)
        fun onAction(primaryKey:Int, isFenDevice: Boolean, name: String)
        fun onCall(primaryKey: Int, isFenDevice: Boolean, name: String)
    }

    /**
     * Holder for ITEM_TYPE_IDIS rows, built from SiteItemBinding.
     */
    inner class SiteViewHolder(private val binding: SiteItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(site: SiteInfoData) {
            binding.siteTitle.text =  site.name
            binding.siteAddress.text = site.address

            // Passes the site's key and device type, plus the image and placeholder views, to
            // ThumbnailHelper with the big round style.
            ThumbnailHelper.loadThumbnail(
                site.primaryKey,
                site.deviceType,
                binding.siteImage,
                binding.siteImagePlaceHolder,
                ThumbnailHelper.RoundType.ROUND_TYPE_BIG
            )

            // Holders are reused, so these line states are set again on every bind instead of
            // being left as a previous row set them.
            binding.siteSectionLine.visibility = View.INVISIBLE
            binding.siteDefaultBottomLine.visibility = View.VISIBLE

            // The if/else is an expression whose value is the theme colour from its last line, and
            // run receives that colour as this. A favourite site therefore gets the "on" icon
            // tinted with RC_main, and any other site gets the "off" icon tinted with
            // RC_listCellSubIcon.
            if (site.isFavoriteOn) {
                binding.siteFavoriteButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_01_list_favorite_on
                    )
                )
                ThumbnailHelper.resolveThemeColor(context, R.attr.RC_main)
            } else {
                binding.siteFavoriteButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_01_list_favorite_off
                    )
                )
                ThumbnailHelper.resolveThemeColor(context, R.attr.RC_listCellSubIcon)
            }.run {
                binding.siteFavoriteButton.setColorFilter(
                    this
                )
            }

            // INVISIBLE hides a view but keeps its space in the layout. INEX sites show only the
            // connect button, which calls onAction, while other sites show the live and play
            // buttons, which call onCall and onFenToggle.
            if (site.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
                binding.rasButtonLayout.visibility = View.INVISIBLE
                binding.siteiNEXConnectButton.visibility = View.VISIBLE

                binding.siteiNEXConnectButton.setOnClickListener {
                    listener.onAction(site.primaryKey, site.isFenDevice, site.name)
                }
            } else {
                binding.rasButtonLayout.visibility = View.VISIBLE
                binding.siteiNEXConnectButton.visibility = View.INVISIBLE

                binding.siteLiveButton.setOnClickListener {
                    listener.onCall(site.primaryKey, site.isFenDevice, site.name)
                }
                binding.sitePlayButton.setOnClickListener {
                    listener.onFenToggle(site.primaryKey, site.isFenDevice)
                }
            }
            binding.siteFavoriteButton.setOnClickListener {
                listener.onSelect(site.primaryKey)
            }

            binding.siteDetailButton.setOnClickListener {
                listener.onDetail(site.primaryKey, site.name)
            }

            // A tap anywhere on the row has the same effect as the detail button.
            binding.root.setOnClickListener {
                listener.onDetail(site.primaryKey, site.name)
            }
        }
    }

    /**
     * Holder for ITEM_TYPE_IDIS_IOT rows. It repeats the plain row's title, thumbnail and
     * favourite handling, and adds a self-guard status icon and text read from SyraRaCache.
     */
    inner class SyraRaViewHolder(private val binding: SiteIotItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(site: SiteInfoData) {
            binding.siteTitle.text =  site.name
            binding.siteAddress.text = site.address

            ThumbnailHelper.loadThumbnail(
                site.primaryKey,
                site.deviceType,
                binding.siteImage,
                binding.siteImagePlaceHolder,
                ThumbnailHelper.RoundType.ROUND_TYPE_BIG
            )

            binding.siteSectionLine.visibility = View.INVISIBLE
            binding.siteDefaultBottomLine.visibility = View.VISIBLE

            if (site.isFavoriteOn) {
                binding.siteFavoriteButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_01_list_favorite_on
                    )
                )
                ThumbnailHelper.resolveThemeColor(context, R.attr.RC_main)
            } else {
                binding.siteFavoriteButton.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_01_list_favorite_off
                    )
                )
                ThumbnailHelper.resolveThemeColor(context, R.attr.RC_listCellSubIcon)
            }.run {
                binding.siteFavoriteButton.setColorFilter(
                    this
                )
            }

            // The status is read from SyraRaCache each time the row is bound, so a changed status
            // only shows after a rebind. The else branch changes nothing, so any other value
            // leaves the icon, text and colour as they were.
            when (SyraRaCache.getStatus(site.primaryKey)) {
                RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_ON -> {
                    binding.siteSyraraButton.setImageResource(R.drawable.ic_01_selfsecu_on)
                    binding.siteSyraraStatusTextView.text = context.getString(R.string.RS_IOT_SELF_GUARD_STATUS_ON)
                    binding.siteSyraraStatusTextView.setTextColor(
                        ThumbnailHelper.resolveThemeColor(context, R.attr.RC_dark))
                }

                RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_OFF -> {
                    binding.siteSyraraButton.setImageResource(R.drawable.ic_01_selfsecu_off)
                    binding.siteSyraraStatusTextView.text = context.getString(R.string.RS_IOT_SELF_GUARD_STATUS_OFF)
                    binding.siteSyraraStatusTextView.setTextColor(
                        ThumbnailHelper.resolveThemeColor(context, R.attr.RC_label05))
                }

                RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN -> {
                    binding.siteSyraraButton.setImageResource(R.drawable.ic_01_selfsecu_unknown)
                    binding.siteSyraraStatusTextView.text = context.getString(R.string.RS_IOT_SELF_GUARD_STATUS_UNKNOWN)
                    binding.siteSyraraStatusTextView.setTextColor(
                        ThumbnailHelper.resolveThemeColor(context, R.attr.RC_label05))
                }

                else -> {}
            }

            // On this row the status button opens editing for the site through onEdit.
            binding.siteSyraraButton.setOnClickListener{
                listener.onEdit(site.primaryKey)
            }

            binding.siteLiveButton.setOnClickListener {
                listener.onCall(site.primaryKey, site.isFenDevice, site.name)
            }

            binding.sitePlayButton.setOnClickListener {
                listener.onFenToggle(site.primaryKey, site.isFenDevice)
            }

            binding.siteFavoriteButton.setOnClickListener {
                listener.onSelect(site.primaryKey)
            }

            binding.siteDetailButton.setOnClickListener {
                listener.onDetail(site.primaryKey, site.name)
            }

            binding.root.setOnClickListener {
                listener.onDetail(site.primaryKey, site.name)
            }
        }
    }

    companion object {
        /**
         * View type ids produced by getItemViewType and matched again in onCreateViewHolder and
         * onBindViewHolder.
         */
        private const val ITEM_TYPE_IDIS = 1
        private const val ITEM_TYPE_IDIS_IOT = 2
    }

    /**
     * Switches the reads back to the full list without clearing query or filteredSites.
     */
    fun resetFilter() {
        isFiltering = false
        notifyDataSetChanged()
    }

    /**
     * The last query given to filter, which refreshOrder reuses. setSites empties it.
     */
    private var query : String = ""

    private val filteredSites = ArrayList<SiteInfoData>()

    /**
     * Keeps sites whose name or address contains the query, ignoring case, and sorts them by name.
     * Example: sites "Cafe", "a store" and "B Shop" with query "s" keep "a store" and "B Shop",
     * and compareBy orders them "B Shop", "a store" because the string comparison is
     * case-sensitive and 'B' sorts before 'a'. An empty query copies every site in its existing
     * order without sorting.
     */
    fun filter(query: String) {
        this.query = query

        if(isFiltering.not()) {
            isFiltering = true
        }
        filteredSites.clear()

        if(query.isEmpty()) {
            filteredSites.addAll(sites)
        } else {
            for(item in sites) {
                if (item.name.contains(query, ignoreCase = true) || item.address.contains(query, ignoreCase = true)) {
                    filteredSites.add(item)
                }
            }

            filteredSites.sortWith(compareBy { it.name })
        }

        notifyDataSetChanged()
    }

    /**
     * Runs the same matching as filter with the stored query, but leaves isFiltering unchanged.
     * When filtering is off, the rebuilt list is not shown until filtering is turned on again.
     */
    fun refreshOrder() {
        filteredSites.clear()

        if(query.isEmpty()) {
            filteredSites.addAll(sites)
        } else {
            for(item in sites) {
                if (item.name.contains(query, ignoreCase = true) || item.address.contains(query, ignoreCase = true)) {
                    filteredSites.add(item)
                }
            }

            filteredSites.sortWith(compareBy { it.name })
        }

        notifyDataSetChanged()
    }

    /**
     * True after filter and false after resetFilter or setSites. It selects the list that every
     * position refers to.
     */
    private var isFiltering = false

    /**
     * Stores the caller's list reference and clears the filter state. It does not notify the
     * adapter itself.
     */
    fun setSites(sites: ArrayList<SiteInfoData>) {
        isFiltering = false
        filteredSites.clear()
        query = ""

        this.sites = sites
    }

    /**
     * The count comes from the same list that getItemViewType and onBindViewHolder index, so every
     * position is in range for both.
     */
    override fun getItemCount(): Int {
        return if(isFiltering) {
            filteredSites.size
        } else {
            sites.size
        }
    }

    /**
     * An IoT row is used only when AppConfig reports IoT support and the site has isSupportSyraRa.
     * If either is false, the plain row is used.
     */
    override fun getItemViewType(position: Int): Int {
        return if(isFiltering){
            val item = filteredSites[position]
            if(AppConfig.isIotSupported() && item.isSupportSyraRa) {
                ITEM_TYPE_IDIS_IOT
            } else {
                ITEM_TYPE_IDIS
            }
        } else {
            val item = sites[position]
            if(AppConfig.isIotSupported() && item.isSupportSyraRa) {
                ITEM_TYPE_IDIS_IOT
            } else {
                ITEM_TYPE_IDIS
            }
        }
    }

    /**
     * Any unknown type falls back to the plain row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_IDIS -> {
                val binding = SiteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SiteViewHolder(binding)
            }
            ITEM_TYPE_IDIS_IOT -> {
                val binding = SiteIotItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SyraRaViewHolder(binding)
            }
            else -> {
                val binding = SiteItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SiteViewHolder(binding)
            }
        }
    }

    /**
     * The casts below rely on RecyclerView passing a holder that was created for the type returned
     * by getItemViewType for this position. Any other type value binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = if(isFiltering) {
            filteredSites[position]
        } else {
            sites[position]
        }

        when (getItemViewType(position)) {
            ITEM_TYPE_IDIS -> {
                (holder as SiteViewHolder).bind(item)
            }
            ITEM_TYPE_IDIS_IOT -> {
                (holder as SyraRaViewHolder).bind(item)
            }
        }
    }
}
