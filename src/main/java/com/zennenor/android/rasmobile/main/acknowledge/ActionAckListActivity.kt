/*
 * Shows the action acknowledgements held by RjServiceAdmin in a list and opens
 * ActionAckInfoActivity for one of them, either on a tap or for an event key passed in the
 * starting intent. With a key, the activity asks the service for that acknowledgement and shows
 * loading. The service listener then runs refreshAcks on the UI thread, which finds the row with
 * that key, opens its detail screen and clears the key. The list lives in the companion and is
 * shared by the adapter and every callback.
 */
package com.zennenor.android.rasmobile.main.acknowledge

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.ActionAckListBinding
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData.ActionAckStatus
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.redx.rp.RpStruct.ActionAck
import com.zennenor.android.redx.rp.RpType.ActionAckType
import com.zennenor.android.redx.service.RjServiceAdmin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionAckListActivity : BaseActivity() {
    /**
     * Non-empty only while a requested acknowledgement is awaited; reset to empty once its detail
     * screen opens.
     */
    private var eventKey = ""
    private var binding: ActionAckListBinding? = null
    private var adapter: AcknowledgeAdapter? = null

    /**
     * When the base class reports that loading was hidden, this screen closes.
     */
    override fun onLoadingHidden() {
        onBackNavigate()
    }

    override fun onBackNavigate() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Redraws after any child screen returns, whatever the request or result code, so edits to
        // acks become visible.
        adapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActionAckListBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding!!.root, true)

        binding!!.ackMessageTitleLayout.titleText.text = getString(R.string.RS_EVENT_ACKNOWLEDGEMENT)
        binding!!.ackMessageTitleLayout.backButton.setOnClickListener(View.OnClickListener { onCloseClick(this, it) })
        // The adapter is built over the service's list, which refreshAcks later edits by index.
        acks = RjServiceAdmin.getInstance().actionAckList
        adapter = AcknowledgeAdapter(this, acks!!)
        adapter!!.setListener(object : AcknowledgeAdapter.OnAckClickListener {
            override fun onAckSelected(index: Int) {
                val intent = Intent(this@ActionAckListActivity, ActionAckInfoActivity::class.java)
                intent.putExtra("ACTION_ACK_INDEX", index)
                // Request code 62 is shared with refreshAcks; every return lands in
                // onActivityResult.
                startActivityForResult(intent, 62)
            }
        })
        binding!!.actionAckRecyclerView.adapter = adapter
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true
        binding!!.actionAckRecyclerView.layoutManager = linearLayoutManager
        binding!!.actionAckRecyclerView.itemAnimator = DefaultItemAnimator()
        // The listener is set before handleIntentEventKey sends its request, so the reply finds it
        // in place.
        RjServiceAdmin.getInstance().setActionAckListener { ack: ActionAck -> onActionAckReceived(this, ack) }
        runOnUiThread { handleIntentEventKey(this) }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object InexAdminPushController {
        /**
         * Kept in the companion, so the list outlives each activity instance and is reassigned in
         * every onCreate.
         */
        var acks: ArrayList<ActionAck> = ArrayList()

        private fun onActionAckReceived(parent: ActionAckListActivity, ack: ActionAck) {
            parent.runOnUiThread { refreshAcks(parent, ack) }
        }

        private fun refreshAcks(parent: ActionAckListActivity, ack: ActionAck) {
            if (parent.eventKey.isNotEmpty()) {
                // The incoming ack is only checked for a known type and is not stored; it just
                // triggers the search.
                if (ack.reqType != ActionAckType.ACTION_ACK_TYPE_UNKNOWN) {
                    val count = acks!!.size
                    var i = 0
                    while (i < count) {
                        if (acks!![i].eventKey.toString() == parent.eventKey) {
                            // Fixed copy for the coroutine, since i keeps changing before the
                            // background lookup finishes.
                            val index = i
                            // The key is cleared below, so the lookup uses a copy taken now
                            val key = parent.eventKey
                            var targetEntry = PushNotificationData()
                            // Runs on the IO dispatcher without delaying the steps below, so a
                            // rewritten row shows only on a later refresh such as
                            // onActivityResult.
                            CoroutineScope(Dispatchers.IO).launch {
                                val selectedEntry = PushNotificationDataBase.findByKey(App.instance.appContext, key)
                                if (selectedEntry != null) targetEntry = selectedEntry
                                when {
                                    // The stored status is an int compared with ordinals. For
                                    // example, a COMPLETE_RESPONSE_FORWARD entry turns the row
                                    // into ACTION_ACK_TYPE_RSP_FORWARD with isUserChecked true.
                                    targetEntry.actionAckStatus == ActionAckStatus.UNKNOWN.ordinal -> {
                                        // Do nothing
                                    }

                                    targetEntry.actionAckStatus == ActionAckStatus.COMPLETE_RESPONSE_CONFIRM.ordinal -> {
                                        acks!![index] = acks!![index].toBuilder()
                                            .setReqType(ActionAckType.ACTION_ACK_TYPE_RSP_CONFIRM)
                                            .setIsUserChecked(true).build()
                                    }

                                    targetEntry.actionAckStatus == ActionAckStatus.COMPLETE_RESPONSE_FORWARD.ordinal -> {
                                        acks!![index] = acks!![index].toBuilder()
                                            .setReqType(ActionAckType.ACTION_ACK_TYPE_RSP_FORWARD)
                                            .setIsUserChecked(true).build()
                                    }
                                    else -> {

                                    }
                                }
                            }
                            parent.hideLoading()
                            val intent = Intent(parent, ActionAckInfoActivity::class.java)
                            intent.putExtra("ACTION_ACK_INDEX", i)
                            parent.startActivityForResult(intent, 62)
                            // Clearing the key stops later rows from matching it and makes further
                            // replies skip the search.
                            parent.eventKey = ""
                        }
                        i++
                    }
                }
            }
            // Runs for every reply, even when no key was pending.
            parent.adapter!!.notifyDataSetChanged()
        }

        private fun handleIntentEventKey(parent: ActionAckListActivity) {
            val value = parent.intent.getStringExtra("INEX_ACTION_ACK_EVENT_KEY")
            if (value != null && value.isNotEmpty()) {
                parent.eventKey = parent.intent.getStringExtra("INEX_ACTION_ACK_EVENT_KEY") ?: ""
                // A key that isn't a decimal integer makes toInt throw NumberFormatException.
                RjServiceAdmin.getInstance().requestActionAck(parent.eventKey.toInt())
                // Loading stays shown until refreshAcks finds the matching row.
                parent.showLoading()
            }
        }

        private fun onCloseClick(parent: ActionAckListActivity, view: View) {
            parent.onBackNavigate()
        }
    }
}
