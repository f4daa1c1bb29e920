/*
 * Shows stored push notification records as list rows and turns a tap on a row into a two-choice
 * dialog that can open a connection screen. A record with a non-empty serviceKey is a service
 * message: its row shows a category label, arrival time and source, and its dialog offers connect
 * or cancel. Any other record is decoded from its numeric REvent type: its row shows a parsed
 * date, the site and a device line, and its dialog offers watch or search. On a choice, the shared
 * ConnectionState is set first and then an Intent is handed to the PushActionListener, which is
 * left to start it.
 */
package com.zennenor.android.rasmobile.push

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.connection.ConnectionState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.rasmobile.main.inex.INEXServiceActivity
import com.zennenor.android.rasmobile.play.PlayActivity
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.NetworkUtil
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the list that rows are drawn from; hideSiteName hides the site line in every row when
 * true.
 */
class PushListAdapter(private val listener: PushActionListener, private val context: Context, private var items:ArrayList<PushNotificationData>, private val hideSiteName: Boolean):
    RecyclerView.Adapter<PushListAdapter.PushViewHolder>() {

    /**
     * Tells the listener which screen the handed-over Intent targets.
     */
    enum class ConnectType { LIVE_CONNECT, PLAY_CONNECT, INEX_CONNECT }

    /**
     * The adapter never starts an activity itself; it builds the Intent and passes it here.
     */
    interface PushActionListener {

        fun onConnect(intent: Intent, connectType: ConnectType)

    }

    class PushViewHolder(val layout: ConstraintLayout) : RecyclerView.ViewHolder(layout)

    override fun onBindViewHolder(holder: PushViewHolder, position: Int) {
        val nameTextView = holder.layout.findViewById<TextView>(R.id.pushItemName)
        val dateTextView = holder.layout.findViewById<TextView>(R.id.pushItemDateTime)
        val siteNameTextView = holder.layout.findViewById<TextView>(R.id.pushItemSiteName)
        val deviceTextView = holder.layout.findViewById<TextView>(R.id.pushItemDevice)

        /**
         * The order of these labels matters, because the dialog reports a tap as its index and
         * onItemClick maps index 0 and 1 to actions.
         */
        val bTemp = ArrayList<String>()

        val event:RpType.REvent

        /**
         * A non-empty serviceKey marks a service message, which uses arrivedTime as stored rather
         * than parsing dateTime.
         */
        if(items[position].serviceKey.isNotEmpty()){
            val actionItemName = DisplayFormatter.instance.eventCategoryLabel(items[position].messageType,items[position].isIntercomEvent)
            deviceTextView.visibility = View.GONE
            dateTextView.text = items[position].arrivedTime
            nameTextView.text = "($actionItemName) "+items[position].eventString

            if(hideSiteName){
                siteNameTextView.visibility = View.GONE
            }else{
                siteNameTextView.visibility = View.VISIBLE
                siteNameTextView.text =  items[position].siteName+" "+items[position].eventSourceName
            }

            bTemp.add(0,context.getString(R.string.RS_CONNECT))
            bTemp.add(1,context.getString(R.string.RS_CANCEL))
        }else{
            dateTextView.visibility = View.VISIBLE
            deviceTextView.visibility = View.VISIBLE

            // forNumber returns null for a number with no matching REvent, so such types fall back
            // to REVENT_NONE.
            event = if (RpType.REvent.forNumber(items[position].type.toInt()) == null) {
                RpType.REvent.REVENT_NONE
            } else {
                RpType.REvent.forNumber(items[position].type.toInt())
            }

            // An unmatched type, such as 9999, shows the generic event label followed by " (9999)"
            // so the raw code is still visible.
            nameTextView.text = if(event == RpType.REvent.REVENT_NONE){context.getString(R.string.RS_EVENT) + " (" + items[position].type.toInt() + ")"}else{ DisplayFormatter.instance.eventText(RpType.REvent.forNumber(items[position].type.toInt()))}

            dateTextView.text = DisplayFormatter.instance.formatDateTimeDisplay(DisplayFormatter.instance.parseDateTime(items[position].dateTime))

            if(hideSiteName){
                siteNameTextView.visibility = View.GONE
            }else{
                siteNameTextView.visibility = View.VISIBLE
                siteNameTextView.text =  items[position].siteName
            }

            // For these two type codes the device line is left empty.
            val deviceIntCodes : List<Int> = listOf(1260000000, 1260000001)
            val groupLabel = when {
                // The range uses enum ordering, so any event declared between ANPR_ON and
                // ANPR_WHITE_LIST_OFF shows its data followed by the plate number.
                event in RpType.REvent.REVENT_ANPR_ON..RpType.REvent.REVENT_ANPR_WHITE_LIST_OFF -> {
                    items[position].data+" "+items[position].plateNumber

                }
                items[position].type.toInt() in deviceIntCodes -> {
                    ""
                }
                else -> {
                    // For all other events, the formatter builds the device line from the type,
                    // data, user type and additional data.
                    DisplayFormatter.instance.withAdditionalData(items[position].type.toInt(),items[position].data,items[position].userType.toInt(),items[position].additionalData)
                }
            }
            deviceTextView.text = groupLabel
            // IoT events show the device text as the title and vice versa
            if(items[position].isIoTEvent){
                val temp = deviceTextView.text
                deviceTextView.text = nameTextView.text
                nameTextView.text = temp
            }
            // Index 0 (watch) leads to live view and index 1 (search) to playback in onItemClick.
            bTemp.add(0,context.getString(R.string.RS_WATCH))
            bTemp.add(1,context.getString(R.string.RS_SEARCH))
        }
        val labelList = bTemp
        /**
         * The listener keeps this bind's position and labels, and onItemClick reads items at that
         * index when the row is tapped.
         */
        holder.layout.setOnClickListener { view -> onItemClick(position,labelList,view) }
    }

    /**
     * The row layout's root must be a ConstraintLayout, otherwise the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PushViewHolder {
        return PushViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_pushlist, parent, false) as ConstraintLayout)
    }

    /**
     * Only swaps the list and calls no notify method, so the rows refresh only after a notify
     * call.
     */
    fun setItems(items: ArrayList<PushNotificationData>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    /**
     * Runs in a new main-thread coroutine. toInt on siteKey throws NumberFormatException if the
     * stored key is not numeric.
     */
    private fun onItemClick(position: Int, labelList: ArrayList<String>, view: View){
        MainScope().launch {
            val siteKey = items[position].siteKey.toInt()
            val eventKey = items[position].eventKey
            val deviceKey = items[position].deviceKey
            val messageType = items[position].messageType

            // The site is read off the main thread, and if no site matches, the coroutine returns
            // and no dialog is shown.
            val siteInfoData:SiteInfoData = withContext(Dispatchers.IO) { SiteInfoDataBase.getSiteByKey(context,siteKey) } ?: return@launch
            val builder = if(items[position].serviceKey.isNotEmpty()){
                MaterialAlertDialogBuilder(context).setItems(labelList.toTypedArray()) { di: DialogInterface, which: Int ->
                    when (which){
                        0 ->{
                            // A negative site key makes connect do nothing.
                            if(siteKey >= 0){
                                NetworkUtil.instance.checkNetworkAndRun(context, siteInfoData.isFenDevice) {
                                    val intent = Intent(context, INEXServiceActivity::class.java).apply{
                                        putExtra("INEX_ACTION_ACK_EVENT_KEY", eventKey)
                                        putExtra("INEX_CONNECT_DEVICE_KEY", deviceKey)
                                        // Only ACTION_ACK is passed through; any other message
                                        // type is sent as NORMAL.
                                        putExtra("INEX_MESSAGE_TYPE_KEY", if(messageType == PushNotificationData.NotificationKind.ACTION_ACK.code) PushNotificationData.NotificationKind.ACTION_ACK.code else PushNotificationData.NotificationKind.NORMAL.code)
                                    }
                                    // ConnectionState is set before the listener gets the Intent,
                                    // so the opened screen can read the chosen site.
                                    ConnectionState.setRegistered(siteKey,siteInfoData.name)
                                    listener.onConnect(intent,ConnectType.INEX_CONNECT)
                                }
                            }
                        }
                        1 -> {
                            di.cancel()
                        }
                    }
                }
            } else {
                MaterialAlertDialogBuilder(context).setItems(labelList.toTypedArray()) { _: DialogInterface, which: Int ->
                    MainScope().launch {
                        // The site is looked up again when a choice is made, and nothing happens
                        // if it is gone by then.
                        val mSiteInfoData:SiteInfoData = withContext(Dispatchers.IO) { SiteInfoDataBase.getSiteByKey(context,items[position].siteKey.toInt()) } ?: return@launch
                        // The site's isFenDevice flag is passed to the network check.
                        val confFileName = mSiteInfoData.isFenDevice
                        NetworkUtil.instance.checkNetworkAndRun(context, confFileName) {
                            when (which) {

                                1 -> {
                                    // associatedChannels is a comma list whose first entry becomes
                                    // the channel. For example, "3" gives channel 3 with
                                    // LAYOUT_1X1, and "3,5,7" gives channel 3 with LAYOUT_4X4. An
                                    // empty string splits to a single empty entry, which the check
                                    // below skips, so no layout is set.
                                    val associatedStringArray = items[position].associatedChannels.split(",")
                                    ConnectionState.setRegistered(items[position].siteKey.toInt(),mSiteInfoData.name)
                                    if(associatedStringArray.isNotEmpty() && associatedStringArray[0] !=""){
                                        ConnectionState.setLayout(associatedStringArray[0].toInt(), if(associatedStringArray.size == 1){ PageLayoutHelper.LayoutSize.LAYOUT_1X1 }else{ PageLayoutHelper.LayoutSize.LAYOUT_4X4 })
                                    }
                                    // Playback starts from the event's own date and time.
                                    ConnectionState.setTime(DisplayFormatter.instance.parseDateTime(items[position].dateTime), 0, false, false)
                                    val intent = Intent(context, PlayActivity::class.java)
                                    listener.onConnect(intent, ConnectType.PLAY_CONNECT)
                                }
                                // Live view sets the same registration and layout as search but
                                // sets no time.
                                0 -> {
                                    val associatedStringArray = items[position].associatedChannels.split(",")
                                    ConnectionState.setRegistered(items[position].siteKey.toInt(),mSiteInfoData.name)
                                    if(associatedStringArray.isNotEmpty() && associatedStringArray[0] !=""){
                                        ConnectionState.setLayout(associatedStringArray[0].toInt(), if(associatedStringArray.size == 1){ PageLayoutHelper.LayoutSize.LAYOUT_1X1 }else{ PageLayoutHelper.LayoutSize.LAYOUT_4X4 })
                                    }
                                    val intent = Intent(context, LiveActivity::class.java)
                                    listener.onConnect(intent, ConnectType.LIVE_CONNECT)
                                }
                            }
                        }
                    }


                }
            }
            // Shown from the main-thread coroutine after the site lookup returns.
            builder.show()
        }
    }

}
