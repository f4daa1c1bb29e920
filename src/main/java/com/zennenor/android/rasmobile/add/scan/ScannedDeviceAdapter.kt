/*
 * Holds the full device list and a filtered copy, and shows one or the other depending on the
 * search flag. submitList replaces only the full list. The filter searches a snapshot of that list
 * and publishes the matches into the filtered copy, which keeps its last result until filtering
 * runs again. Each setter redraws the whole list.
 */
package com.zennenor.android.rasmobile.add.scan

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.binding.NetworkServiceItemBinding
import model.ScannedDevice

// The devices found by NetworkServiceScanActivity; a tap hands the device's address, port and MAC on.
// While a search text is entered, only the devices whose name or address contain it are shown.
class ScannedDeviceAdapter(private val context: Context, private val listener: OnDeviceSelectedListener) :
    RecyclerView.Adapter<ScannedDeviceAdapter.ViewHolder>(), Filterable {

    interface OnDeviceSelectedListener {
        fun onSelected(ip: String, port: Int, mac: String)
    }

    class ViewHolder(val binding: NetworkServiceItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var devices: List<ScannedDevice> = emptyList()
    private var filtered: List<ScannedDevice> = emptyList()
    private var searchEnabled = false

    /**
     * Both the item count and binding read through here, so positions refer to the same list.
     */
    private fun shownDevices(): List<ScannedDevice> = if (searchEnabled) filtered else devices

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<ScannedDevice>) {
        devices = list
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSearchEnabled(enabled: Boolean) {
        searchEnabled = enabled
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null or blank text becomes empty, and an empty text matches every device because
            // every string contains it.
            val text = constraint?.toString()?.trim() ?: ""
            // The copy gives the filtering thread its own list, since performFiltering runs off
            // the main thread while submitList may replace devices.
            val list = devices.toList().filter {
                // Names match ignoring case, and addresses match as typed, e.g. "192.168.0" finds
                // 192.168.0.15.
                it.name().contains(text, ignoreCase = true) || it.ip().contains(text)
            }
            return FilterResults().apply {
                values = list
                count = list.size
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            filtered = results?.values as? List<ScannedDevice> ?: emptyList()
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(NetworkServiceItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = shownDevices()[position]
        holder.binding.networkServiceItemTitle.text = device.name()
        holder.binding.networkServiceItemDescription.text =
            if (device.mac().isEmpty()) device.ip() else "${device.ip()} (${device.mac()})"
        holder.binding.root.setOnClickListener {
            listener.onSelected(device.ip(), device.port(), device.mac())
        }
    }

    override fun getItemCount(): Int = shownDevices().size
}
