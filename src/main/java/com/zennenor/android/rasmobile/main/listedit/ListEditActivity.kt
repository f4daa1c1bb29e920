/*
 * Lets the user select, reindex and delete saved sites, shown in two tabs that split the database
 * rows by their favorite flag. updateDragSiteList fills deviceSiteList and favoriteSiteList with
 * DragSiteData wrappers, and their isSelected flags are the selection state that the buttons read
 * and change. After any change to those lists, notifyAdapters must run so both RecyclerViews
 * redraw. The adapters are assigned only inside the first coroutine, after the initial load, so
 * nothing may read them before that block has run.
 */
package com.zennenor.android.rasmobile.main.listedit

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.binding.SiteListEditBinding
import com.zennenor.android.redx.rp.RpType
import tab.TabFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.properties.Delegates

class ListEditActivity : BaseActivity() {
    /**
     * Wraps one site with its selection state on this screen: isSelectable is fixed when the
     * wrapper is built, while isSelected changes with selection actions.
     */
    data class DragSiteData (
        val siteData: SiteInfoData,
        var isSelected: Boolean,
        val isSelectable: Boolean
    )

    private lateinit var binding: SiteListEditBinding

    /**
     * Delegates.notNull throws IllegalStateException if this is read before it is assigned, and
     * assignment happens only after the initial database load finishes.
     */
    private var deviceAdapter: ListEditRecyclerAdapter by Delegates.notNull()
    private var favoriteAdapter: ListEditRecyclerAdapter by Delegates.notNull()

    private val deviceSiteList = ArrayList<DragSiteData>()
    private val favoriteSiteList = ArrayList<DragSiteData>()

    override fun onLoadingHidden() {

    }

    /**
     * Always reports RESULT_OK to the caller, whether or not anything was edited.
     */
    override fun onBackNavigate() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SiteListEditBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding.root, true)

        binding.siteListEditTopLayout.backButton.setOnClickListener {
            onBackNavigate()
        }

        binding.siteListEditTopLayout.titleText.text = getString(R.string.RS_LIST_EDIT)

        // This runs on the main dispatcher, so the views can be touched after the suspended load
        // returns.
        MainScope().launch {
            updateDragSiteList()

            // --- 어댑터 설정 ---
            deviceAdapter = ListEditRecyclerAdapter(this@ListEditActivity, deviceSiteList, false)
            favoriteAdapter = ListEditRecyclerAdapter(this@ListEditActivity, favoriteSiteList, true)

            binding.siteListEditViewPager.adapter = object : FragmentStateAdapter(this@ListEditActivity) {
                override fun createFragment(position: Int): Fragment {
                    return if (position == 0) {
                        TabFragment(deviceAdapter)
                    } else {
                        TabFragment(favoriteAdapter)
                    }
                }
                override fun getItemCount(): Int = 2
            }

            // --- TabLayout ---
            TabLayoutMediator(binding.siteListEditTabLayout, binding.siteListEditViewPager) { tab, position ->
                when (position) {
                    0 -> tab.text = getString(R.string.RS_DEVICE)
                    1 -> tab.text = getString(R.string.RS_FAVORITE)
                }
            }.attach()

            // Called after attach, because getTabAt returns null until the mediator has created
            // the tabs; it replaces the plain titles with titles that include counts.
            updateTabTitles()

            // --- Tab 색상 ---
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_selected),
                intArrayOf(android.R.attr.state_selected)
            )

            // ColorStateList uses the first state that matches, so unselected tabs take RC_label06
            // and the selected tab takes RC_main.
            val colors = intArrayOf(
                ThumbnailHelper.resolveThemeColor(this@ListEditActivity, R.attr.RC_label06),
                ThumbnailHelper.resolveThemeColor(this@ListEditActivity, R.attr.RC_main)
            )

            val tabTextColors = ColorStateList(states, colors)
            binding.siteListEditTabLayout.setTabTextColors(tabTextColors)

            // --- ViewPager 탭 변경 시 선택 초기화 ---
            binding.siteListEditViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Runs deselectAll on both adapters each time a page becomes current.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    deviceAdapter.deselectAll()
                    favoriteAdapter.deselectAll()
                }
            })

            // Made visible only at the end of setup, after the adapters, tabs and colors are set.
            binding.siteListEditViewPager.visibility = View.VISIBLE
        }

        // --- 전체 선택 버튼 ---
        binding.siteListEditAllButton.setOnClickListener {
            val currentList = if (binding.siteListEditViewPager.currentItem == 0) deviceSiteList else favoriteSiteList
            // allSelected stays true only if every selectable item is already selected; items that
            // cannot be selected are ignored.
            var allSelected = true
            for (item in currentList) {
                if (item.isSelectable and !item.isSelected)
                    allSelected = false
            }

            // Toggles the whole tab at once. With 3 selectable items of which 2 are selected,
            // allSelected is false and all 3 become selected; pressing again clears them. Items
            // that cannot be selected always end up unselected, and an empty list changes nothing.
            currentList.forEach { it.isSelected = !allSelected and it.isSelectable }
            notifyAdapters()
        }

        // --- 자동 정렬 버튼 ---
        binding.siteListEditAutoArrangementButton.setOnClickListener {
            MainScope().launch {
                // Passes true to reindexList when the favorite tab is current and false on the
                // device tab.
                val targetFavoriteOn = binding.siteListEditViewPager.currentItem != 0

                withContext(Dispatchers.IO){
                    SiteInfoDataBase.reindexList(this@ListEditActivity, targetFavoriteOn)
                }

                // Reloading rebuilds every DragSiteData with isSelected false, so any selection is
                // dropped.
                updateDragSiteList()
                notifyAdapters()
            }
        }

        // --- 삭제 버튼 ---
        binding.siteListEditDeleteButton.setOnClickListener {
            val deleteSiteList = ArrayList<SiteInfoData>()
            // Only the selected sites of the current tab are collected.
            if (binding.siteListEditViewPager.currentItem == 0)
            {
                for(item in deviceSiteList){
                    if(item.isSelected)
                        deleteSiteList.add(item.siteData)
                }
            }
            else
            {
                for(item in favoriteSiteList){
                    if(item.isSelected)
                        deleteSiteList.add(item.siteData)
                }
            }

            val dialogBuilder = MaterialAlertDialogBuilder(this)

            // With nothing selected, only an informational dialog is shown and nothing is
            // launched.
            if(deleteSiteList.isEmpty()) {
                dialogBuilder.setMessage(getString(R.string.RS_NO_SELECTED_DEVICE_DESCRIPTION))
                dialogBuilder.setPositiveButton(R.string.RS_OK) { _, _ ->
                }
            }
            else {
                dialogBuilder.setTitle(getString(R.string.RS_DELETE_SITE))
                // The count is passed as a string; for example, 3 selected sites fill the format
                // with "3".
                dialogBuilder.setMessage(
                    String.format(
                        getString(R.string.RS_DELETE_DEVICES),
                        deleteSiteList.size.toString()
                    )
                )
                // On confirmation, PushSettingsSaver is launched on the main scope with the
                // collected list and this activity.
                dialogBuilder.setPositiveButton(R.string.RS_OK) { _, _ ->
                    MainScope().launch(block = PushSettingsSaver(deleteSiteList, this@ListEditActivity))
                }
                dialogBuilder.setNegativeButton(R.string.RS_CANCEL) { _, _ ->
                }
            }
            dialogBuilder.show()
        }
    }

    // --- DB 업데이트 ---
    internal suspend fun updateDragSiteList(){
        // The database read runs on the IO dispatcher, and the caller suspends until it returns.
        val sites = CoroutineScope(Dispatchers.IO).async {
            SiteInfoDataBase.getAllSites(this@ListEditActivity)
        }.await()

        // The lists are cleared and refilled in place; these same list objects were passed to the
        // adapter constructors.
        favoriteSiteList.clear()
        deviceSiteList.clear()

        sites.forEach {
                // Sites of device type 900 and TFA-registered sites are not selectable
                val isSelectable = it.deviceType != RpType.DeviceType.DEVICE_TYPE_INEX_VALUE && !it.isTFARegistered
                // Each row goes to exactly one tab, chosen by its isFavoriteOn flag, and starts
                // unselected.
                if (it.isFavoriteOn)
                    favoriteSiteList.add(DragSiteData(it, false, isSelectable))
                else
                    deviceSiteList.add(DragSiteData(it, false, isSelectable))
        }
    }

    // --- 탭 제목 ---
    internal fun updateTabTitles() {
        // For example, 4 device sites give the RS_DEVICE text followed by " (4)"; the safe call
        // skips a tab that does not exist yet.
        binding.siteListEditTabLayout.getTabAt(0)?.text =
            getString(R.string.RS_DEVICE) + " (" + deviceSiteList.size + ")"
        binding.siteListEditTabLayout.getTabAt(1)?.text =
            getString(R.string.RS_FAVORITE) + " (" + favoriteSiteList.size + ")"
    }

    // --- 리사이클러뷰 갱신 ---
    internal fun notifyAdapters(){
        // Both lists are fully refreshed, because select-all, reload and reindex can change any
        // row.
        deviceAdapter.notifyDataSetChanged()
        favoriteAdapter.notifyDataSetChanged()
    }
}
