/*
 * Handles a pick from the live item list. It stores the chosen text on the activity and opens
 * receiving audio for the channel and camera in the shared channel-set reference. It then shows
 * the bottom layout and starts sending audio.
 */
package com.zennenor.android.rasmobile.live

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zennenor.android.redx.rp.RpStruct
import java.util.concurrent.atomic.AtomicReference

class ConnectResultCallback(
    private val activity: LiveActivity,
    private val channelSet: AtomicReference<RpStruct.ChannelSet?>,
    private val dialog: AtomicReference<AlertDialog?>
) : LiveItemAdapter.OnItemClickListener {
    override fun onItemSelected(item: String) {
        activity.speechText = item
        // The shared channel set must already be set when an item is picked, because the !!
        // dereference throws on null.
        activity.openReceivingAudio(
            channelSet.get()!!.channel,
            channelSet.get()!!.camera,
            true,
            false
        )
        activity.binding.bottomLayout.visibility = View.VISIBLE
        activity.startSendingAudio()
        // The dialog reference may be empty, so dismissal happens only when one is held.
        val dialog2 = dialog.get()
        if (dialog2 != null) {
            dialog2.dismiss()
        }
    }
}
