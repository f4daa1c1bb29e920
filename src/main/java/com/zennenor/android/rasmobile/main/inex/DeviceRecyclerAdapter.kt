/*
 * Shows one site's root devices in a RecyclerView, with favorite devices listed before the rest.
 * The adapter reorders and replaces the caller's `devices` list in place and builds a separate
 * `filteredDevices` list while a search is active; the `filtering` flag picks which list the count
 * and bind calls read. Favorite state comes from `SiteInfoDataBase`, queried on
 * `Dispatchers.Default` inside `MainScope` coroutines, so ordering and row icons update after
 * those lookups return. Each row's live and play buttons emit a `ServiceConnectEvent` on
 * `INEXServiceActivity.eventFlow`, and its star button toggles the stored favorite and reorders
 * the list.
 */
package com.zennenor.android.rasmobile.main.inex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.InexDeviceItemBinding
import app.devices.ConnectType
import app.devices.ServiceConnectEvent
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.rp.RpStruct
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceRecyclerAdapter(
    private val context: Context,
    private val siteId: Int,
    private val devices: ArrayList<RpStruct.RootDevice>,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * True only while a non-empty filter is applied; `filterText` keeps that filter so
     * `replaceDevices` can run it again on new data.
     */
    private var filtering: Boolean = false
    private var filterText = ""
    private var filteredDevices: ArrayList<RpStruct.RootDevice> = ArrayList()

    init {
        // The reorder runs in a coroutine, so the first layout shows the list in its incoming
        // order until the favorite lookups finish.
        reorderList()
    }

    // Favorite devices first, then the rest; each group sorted on its own
    private fun reorderList() {
        MainScope().launch {
            val favoriteList = ArrayList<RpStruct.RootDevice>()
            val normalList = ArrayList<RpStruct.RootDevice>()
            devices.forEach {
                // Lookups run one device at a time, each on a background dispatcher, and the loop
                // resumes on the main thread after each one.
                val isFavorite = withContext(Dispatchers.Default) {
                    SiteInfoDataBase.isFavoriteDeviceGroup(context, siteId, it.guidString)
                }
                if (isFavorite) {
                    favoriteList.add(it)
                } else {
                    normalList.add(it)
                }
            }
            if (favoriteList.size > 1) {
                favoriteList.sortWith(RootDeviceNameComparator())
            }
            if (normalList.size > 1) {
                normalList.sortWith(RootDeviceNameComparator())
            }
            // The shared list is only rewritten after every lookup is done. Favorites come first,
            // then the rest, each group sorted with `RootDeviceNameComparator`.
            devices.clear()
            devices.addAll(favoriteList)
            devices.addAll(normalList)
            notifyDataSetChanged()
        }
    }

    /**
     * A filter such as "cam" keeps devices whose name contains it, ignoring case. Devices named
     * "<no name>" are matched on their address instead.
     */
    fun filterDevices(filter: String) {
        if (!filtering) filtering = true
        filterText = filter
        filteredDevices.clear()
        // An empty filter copies every device and turns filtering off, so the count and bind calls
        // go back to reading `devices`.
        if (filter.isEmpty()) {
            filteredDevices.addAll(devices)
            filtering = false
        } else {
            val length = devices.size
            for (i in 0 until length) {
                val servName = devices[i].name
                if (servName.contains(filter, true) ||
                    (servName == "<no name>" && devices[i].deviceInfo.address.contains(filter, true))) {
                    filteredDevices.add(devices[i])
                }
            }
            // Filtered results are sorted with the comparator alone, with no favorites-first
            // grouping, and `reorderList` does not rebuild this list.
            filteredDevices.sortWith(RootDeviceNameComparator())
        }
        notifyDataSetChanged()
    }

    fun replaceDevices(devs: ArrayList<RpStruct.RootDevice>) {
        devices.clear()
        devices.addAll(devs)
        // Reruns the active filter so `filteredDevices` reflects the new devices instead of the
        // old ones.
        if (filtering) filterDevices(filterText)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return (if (filtering) filteredDevices else devices).size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // `onCreateViewHolder` returns only `DeviceViewHolder`, so this cast holds for every row
        // of this adapter.
        val viewHolder = holder as DeviceViewHolder
        val device = if (filtering) filteredDevices[position] else devices[position]
        viewHolder.bind(device)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = InexDeviceItemBinding.inflate(
            layoutInflater,
            parent,
            false
        )
        return DeviceViewHolder(binding)
    }

    inner class DeviceViewHolder(private val binding: InexDeviceItemBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(device: RpStruct.RootDevice) {
            // The title is set at once, while the favorite icon waits for the database lookup to
            // return.
            MainScope().launch {
                var deviceName = device.name
                // Unnamed devices get " - " and their address appended to the title so that rows
                // can be told apart.
                if (deviceName == "<no name>") {
                    deviceName += String.format(" - %s", device.deviceInfo.address)
                }
                binding.titleText.text = deviceName

                val isFavorite = withContext(Dispatchers.Default) {
                    SiteInfoDataBase.isFavoriteDeviceGroup(context, siteId, device.guidString)
                }
                // Favorites show the "on" icon tinted with `RC_main`. Other devices show the "off"
                // icon tinted with `RC_listCellIcon`.
                if (isFavorite) {
                    binding.favoriteImage.setImageDrawable(ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_01_list_cell_favorite_on
                    ))
                }
                if (isFavorite) {
                    binding.favoriteImage.setColorFilter(
                        ThumbnailHelper.resolveThemeColor(context, R.attr.RC_main)
                    )
                } else {
                    binding.favoriteImage.setImageDrawable(ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_01_list_cell_favorite_off
                    ))
                    binding.favoriteImage.setColorFilter(
                        ThumbnailHelper.resolveThemeColor(context, R.attr.RC_listCellIcon)
                    )
                }
                ThumbnailHelper.showDeviceImage(
                    device.deviceType.number,
                    binding.deviceIcon,
                    ThumbnailHelper.RoundType.ROUND_TYPE_SMALL
                )
                // The star is hidden while filtering, because the filtered list ignores favorite
                // order.
                if (filtering) {
                    binding.favoriteImage.visibility = View.INVISIBLE
                } else {
                    binding.favoriteImage.visibility = View.VISIBLE
                }
                // The click reads the stored state again instead of trusting the value from bind
                // time, then flips it.
                binding.favoriteImage.setOnClickListener {
                    MainScope().launch {
                        withContext(Dispatchers.Default) {
                            val isFavorite = SiteInfoDataBase.isFavoriteDeviceGroup(
                                context = context,
                                key = siteId,
                                group = device.guidString
                            )
                            if (isFavorite) {
                                SiteInfoDataBase.removeFavoriteDeviceGroup(
                                    context = context,
                                    key = siteId,
                                    group = device.guidString
                                )
                            } else {
                                SiteInfoDataBase.addFavoriteDeviceGroup(
                                    context = context,
                                    key = siteId,
                                    group = device.guidString
                                )
                            }
                        }
                        // Reordering ends with `notifyDataSetChanged`, which rebinds the rows and
                        // so refreshes this star icon.
                        reorderList()
                    }
                }

                // `emit` suspends, so each button click launches a coroutine to send its event
                // with this row's device.
                binding.liveButton.setOnClickListener {
                    MainScope().launch {
                        INEXServiceActivity.eventFlow.emit(
                            ServiceConnectEvent(
                                connectType = ConnectType.DEVICE_LIVE,
                                device = device
                            )
                        )
                    }
                }

                binding.playButton.setOnClickListener {
                    MainScope().launch {
                        INEXServiceActivity.eventFlow.emit(
                            ServiceConnectEvent(
                                connectType = ConnectType.DEVICE_PLAY,
                                device = device
                            )
                        )
                    }
                }
            }
        }
    }

}
