/*
 * Backs a RecyclerView list of RootLayout entries for one site, showing each entry's name, a
 * favorite star and a grid icon chosen from its child device count. At construction the list is
 * reordered in place on the main thread, favorites first and each group sorted by name, with every
 * favorite lookup run on the IO dispatcher. A generation counter lets setLayouts discard a reorder
 * that is still running. filter switches the item count and binding over to a separate list of
 * name matches. Tapping a row's star toggles its favorite state and starts a new reorder, while
 * the live and play buttons emit connect events to INEXServiceActivity.eventFlow.
 */
package com.zennenor.android.rasmobile.main.inex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.InexLayoutItemBinding
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import com.zennenor.android.rasmobile.util.PageLayoutHelper.LayoutSize.LAYOUT_1X1
import com.zennenor.android.rasmobile.util.PageLayoutHelper.LayoutSize.LAYOUT_2X2
import com.zennenor.android.rasmobile.util.PageLayoutHelper.LayoutSize.LAYOUT_3X3
import com.zennenor.android.rasmobile.util.PageLayoutHelper.LayoutSize.LAYOUT_4X4
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.rp.RpStruct.RootLayout
import app.devices.ConnectType
import app.devices.ServiceConnectEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * layouts is the caller's own list, and reorderList and setLayouts rewrite it in place, so the
 * caller sees the new contents and order.
 */
class LayoutRecyclerAdapter(
        private val context: Context,
        private val siteId: Int,
        private val layouts: ArrayList<RootLayout>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While true, getItemCount and onBindViewHolder read filteredLayouts instead of layouts, and
     * bind hides the favorite star.
     */
    private var filtering = false
    private var filterText = ""
    /**
     * Raised by each reorder start and by setLayouts; a reorder whose captured value no longer
     * matches drops its result instead of writing over newer contents.
     */
    private var reorderGeneration = 0
    private val filteredLayouts: ArrayList<RootLayout> = ArrayList()

    init {
        reorderList()
    }

    // Favorite layouts first, then the others, each group sorted by name
    private fun reorderList() = MainScope().launch {

        // Example: a reorder captures generation 1, then setLayouts runs during one of its
        // database waits and raises the counter to 2, so the check below returns without touching
        // layouts.
        val generation = ++reorderGeneration
        val favorites = ArrayList<RootLayout>()
        val others = ArrayList<RootLayout>()

        // Iterates a copy because the loop suspends on every lookup, and setLayouts may clear and
        // refill layouts during that wait.
        for (layout in ArrayList(layouts)) {
            if (withContext(Dispatchers.IO) {
                        SiteInfoDataBase.isFavoriteLayout(context, siteId, layout.guidString)
                    }) {
                favorites.add(layout)
            } else {
                others.add(layout)
            }
        }
        if (generation != reorderGeneration) return@launch

        if (favorites.size > 1) {
            favorites.sortWith(RootLayoutNameComparator())
        }
        if (others.size > 1) {
            others.sortWith(RootLayoutNameComparator())
        }

        // Only layouts is rewritten; filteredLayouts is not rebuilt here, so while a search is
        // active the visible rows keep their earlier order.
        layouts.clear()
        layouts.addAll(favorites)
        layouts.addAll(others)

        this@LayoutRecyclerAdapter.notifyDataSetChanged()
    }

    /**
     * Empty text copies every layout and turns filtering off. Otherwise the method keeps
     * case-insensitive name matches, so "lob" matches "Lobby 2F", and sorts them by name only,
     * without putting favorites first.
     */
    fun filter(text: String) {
        if (!filtering) {
            filtering = true
        }
        filterText = text

        filteredLayouts.clear()

        if (text.isEmpty()) {
            filteredLayouts.addAll(layouts)
            filtering = false
        } else {
            for (layout in layouts) {
                if (layout.name.contains(text, ignoreCase = true)) {
                    filteredLayouts.add(layout)
                }
            }
            filteredLayouts.sortWith(RootLayoutNameComparator())
        }
        notifyDataSetChanged()
    }

    fun setLayouts(rootLayouts: ArrayList<RootLayout>) {
        // Makes any reorder still in flight stale, so it cannot replace these layouts with its
        // older snapshot.
        reorderGeneration++
        layouts.clear()
        layouts.addAll(rootLayouts)
        // Re-applies the current search text so that filteredLayouts is built from the new
        // contents.
        if (filtering) filter(filterText)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (filtering) {
            filteredLayouts.size
        } else {
            layouts.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val layout = if (filtering) {
            filteredLayouts[position]
        } else {
            layouts[position]
        }
        (holder as LayoutViewHolder).bind(layout)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = InexLayoutItemBinding.inflate(inflater, parent, false)
        return LayoutViewHolder(binding)
    }

    inner class LayoutViewHolder(
            private val binding: InexLayoutItemBinding
    ) :
            RecyclerView.ViewHolder(binding.root) {
        /**
         * Binding runs in a new coroutine, so the star is set only after the IO lookup returns,
         * and the name is shown before that.
         */
        fun bind(layout: RootLayout) = MainScope().launch {

            binding.titleText.text = layout.name

            if (withContext(Dispatchers.IO) {
                SiteInfoDataBase.isFavoriteLayout(context, siteId, layout.guidString)
            }) {
                binding.layoutFavoriteImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_01_list_cell_favorite_on))
                binding.layoutFavoriteImage.setColorFilter(ThumbnailHelper.resolveThemeColor(context, R.attr.RC_main))
            } else {
                binding.layoutFavoriteImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_01_list_cell_favorite_off))
                binding.layoutFavoriteImage.setColorFilter(ThumbnailHelper.resolveThemeColor(context, R.attr.RC_listCellIcon))
            }

            PageLayoutHelper.setLayoutType(PageLayoutHelper.LayoutType.LAYOUT_TYPE_LIVE)
            val layoutSize = PageLayoutHelper.resolveLayoutSize(layout.childDevicesCount)
            // Compares by identity against the four LayoutSize values; any other result leaves
            // this block without setting an icon before showLayoutImage runs.
            when {
                layoutSize === LAYOUT_1X1 -> {
                    binding.layoutIconImage.setImageResource(R.drawable.ic_01_list_layout_1x1)
                }
                layoutSize === LAYOUT_2X2 -> {
                    binding.layoutIconImage.setImageResource(R.drawable.ic_01_list_layout_2x2)
                }
                layoutSize === LAYOUT_3X3 -> {
                    binding.layoutIconImage.setImageResource(R.drawable.ic_01_list_layout_3x3)
                }
                layoutSize === LAYOUT_4X4 -> {
                    binding.layoutIconImage.setImageResource(R.drawable.ic_01_list_layout_4x4)
                }
            }
            ThumbnailHelper.showLayoutImage(layoutSize, binding.layoutIconImage, ThumbnailHelper.RoundType.ROUND_TYPE_SMALL)

            // The star is hidden during a search, so favorites cannot be toggled from filtered
            // results.
            binding.layoutFavoriteImage.visibility = if (filtering) View.INVISIBLE else View.VISIBLE

            binding.layoutFavoriteImage.setOnClickListener { view -> onFavoriteClick(layout, view) }
            binding.liveButton.setOnClickListener { view -> onLiveClick(layout, view) }
            binding.playButton.setOnClickListener { view -> onPlayClick(layout, view) }
        }

        /**
         * Flips the stored favorite state on the IO dispatcher and then reorders; the star changes
         * only when notifyDataSetChanged rebinds the row.
         */
        private fun onFavoriteClick(layout: RootLayout, view: View) = MainScope().launch {
            withContext(Dispatchers.IO) {
                if (SiteInfoDataBase.isFavoriteLayout(context, siteId, layout.guidString)) {
                    SiteInfoDataBase.removeFavoriteLayout(context, siteId, layout.guidString)
                } else {
                    SiteInfoDataBase.addFavoriteLayout(context, siteId, layout.guidString)
                }
            }
            reorderList()
        }

        /**
         * Live and play send the same layout and differ only in the ConnectType of the emitted
         * event.
         */
        private fun onLiveClick(layout: RootLayout, view: View) = MainScope().launch {
            INEXServiceActivity.eventFlow.emit(
                    ServiceConnectEvent(ConnectType.LAYOUT_LIVE, layout)
            )
        }

        private fun onPlayClick(layout: RootLayout, view: View) = MainScope().launch {
            INEXServiceActivity.eventFlow.emit(
                    ServiceConnectEvent(ConnectType.LAYOUT_PLAY, layout)
            )
        }
    }


}
