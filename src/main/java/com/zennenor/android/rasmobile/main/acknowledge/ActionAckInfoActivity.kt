/*
 * Shows one action-acknowledge entry, picked by an index from the intent, out of the shared list
 * ActionAckListActivity.acks. On create it checks the index and reads the stored notification
 * state on the IO dispatcher. It writes any recorded response back into the list entry, then fills
 * the views. The execute button turns the request into its response type, updates the list entry
 * and the database, sends the acknowledgement through RjServiceAdmin and finishes with RESULT_OK.
 * The move-to button opens a clip URL built from the entry, and every valid opening marks the
 * entry as checked by the user.
 */
package com.zennenor.android.rasmobile.main.acknowledge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.squareup.picasso.Callback
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.service.RjServiceAdmin
import app.binding.ActionAckInfoBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActionAckInfoActivity : BaseActivity() {

    private lateinit var binding: ActionAckInfoBinding

    /**
     * Hands off to onBackNavigate, so this callback closes the screen.
     */
    override fun onLoadingHidden() {
        onBackNavigate()
    }

    override fun onBackNavigate() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup runs in a main-thread coroutine so the database lookup below can suspend on the IO
        // dispatcher without blocking the UI.
        MainScope().launch {
            binding = ActionAckInfoBinding.inflate(layoutInflater)
            setContentViewWithStyle(binding.root, true)

            // A missing extra yields -1. Negative or out-of-range indexes end the activity before
            // any list access; for example, index 5 with a list of 5 entries finishes.
            val index = intent.getIntExtra("ACTION_ACK_INDEX", -1)
            if (index < 0) {
                finish()
                return@launch
            } else if (index >= ActionAckListActivity.acks.size) {
                finish()
                return@launch
            }
            // The local actionAck is a snapshot taken here. Later writes replace acks[index], but
            // the views and listeners below keep using this snapshot.
            val actionAck = ActionAckListActivity.acks[index]
            // If no stored record matches the event key, this default object is kept, and its id
            // and status are what the execute button later writes.
            var pushData = PushNotificationData()
            // Load the stored notification state and apply an already sent response to the list entry
            withContext(Dispatchers.IO) {
                PushNotificationDataBase.findByKey(
                    App.getInstance().appContext,
                    actionAck.eventKey.toString()
                )?.let { dbData ->
                    pushData = dbData
                }

                // Only a known stored status changes the list entry. A confirm or forward
                // completion sets the matching response type and the user-checked flag, and any
                // other status leaves the entry unchanged.
                if (pushData.actionAckStatus != PushNotificationData.ActionAckStatus.UNKNOWN.ordinal) {
                    var tempAck = when (pushData.actionAckStatus) {
                        PushNotificationData.ActionAckStatus.COMPLETE_RESPONSE_CONFIRM.ordinal ->
                            ActionAckListActivity.acks[index].toBuilder().setReqType(RpType.ActionAckType.ACTION_ACK_TYPE_RSP_CONFIRM).setIsUserChecked(true)
                                .build()
                        PushNotificationData.ActionAckStatus.COMPLETE_RESPONSE_FORWARD.ordinal ->
                            ActionAckListActivity.acks[index].toBuilder().setReqType(RpType.ActionAckType.ACTION_ACK_TYPE_RSP_FORWARD).setIsUserChecked(true)
                                .build()
                        else ->
                            ActionAckListActivity.acks[index]
                    }
                    ActionAckListActivity.acks[index] = tempAck
                }
            }

            binding.titleBar.titleText.text = actionAck.eventName
            binding.titleBar.backButton.setOnClickListener { onBackNavigate() }
            binding.deviceText.text = actionAck.device
            ThumbnailHelper.setAckIcon(this@ActionAckInfoActivity, actionAck.reqType, actionAck.priority, binding.priorityImage)
            binding.ackPriorityText.text = DisplayFormatter.priorityText(this@ActionAckInfoActivity, actionAck.priority)
            binding.timeText.text = DisplayFormatter.formatDateTime(actionAck.eventTime)
            val message = actionAck.actionMessage.replace("\r\n", "\n")
            binding.messageText.text = message
            if (actionAck.comment.length > 0) {
                binding.commentEdit.setText(actionAck.comment.toString())
                binding.commentEdit.isEnabled = false
            }
            // True only for a confirm or forward request with no completed response on record. For
            // example, REQ_CONFIRM with a stored COMPLETE_RESPONSE_FORWARD gives false, and so
            // does any response type.
            val buttonEnabled = if((actionAck.reqType != RpType.ActionAckType.ACTION_ACK_TYPE_REQ_CONFIRM &&
                        actionAck.reqType != RpType.ActionAckType.ACTION_ACK_TYPE_REQ_FORWARD) ||
                    (pushData.actionAckStatus == PushNotificationData.ActionAckStatus.COMPLETE_RESPONSE_CONFIRM.ordinal ||
                            pushData.actionAckStatus == PushNotificationData.ActionAckStatus.COMPLETE_RESPONSE_FORWARD.ordinal)) {
                false
            } else {
                true
            }
            binding.messageText.isEnabled = buttonEnabled
            if (!buttonEnabled) {
                // When the buttons are hidden, the event message is replaced by the
                // already-checked text.
                binding.messageText.text = getString(R.string.RS_ALREADY_CHECK_ACTION_ACK_EVENT)
            }
            binding.infoButtonLayout.visibility = if (buttonEnabled) View.VISIBLE else View.GONE

            // The image view is shown before loading starts and hidden again on error, so a failed
            // URL leaves no empty image area.
            if (actionAck.imageUrl.isNotBlank()) {
                val imageUrl = actionAck.imageUrl
                MainScope().launch {
                    binding.infoImageView.visibility = View.VISIBLE
                    ThumbnailHelper.loadUrlImage(imageUrl, binding.infoImageView, object : Callback {
                        override fun onSuccess() {
                        }

                        override fun onError(e: Exception) {
                            binding.infoImageView.visibility = View.GONE
                        }
                    })
                }
            }

            // Maps each request type to its response type, and any other type passes through
            // unchanged.
            val type = when (actionAck.reqType) {
                RpType.ActionAckType.ACTION_ACK_TYPE_REQ_CONFIRM -> RpType.ActionAckType.ACTION_ACK_TYPE_RSP_CONFIRM
                RpType.ActionAckType.ACTION_ACK_TYPE_REQ_FORWARD -> RpType.ActionAckType.ACTION_ACK_TYPE_RSP_FORWARD
                else -> actionAck.reqType
            }

            binding.executeButton.text = when (actionAck.reqType) {
                RpType.ActionAckType.ACTION_ACK_TYPE_REQ_CONFIRM -> getString(R.string.RS_ACKNOWLEDGE)
                RpType.ActionAckType.ACTION_ACK_TYPE_REQ_FORWARD -> getString(R.string.RS_FORWARD)
                else -> getString(R.string.RS_CANCEL)
            }
            binding.executeButton.setOnClickListener {
                var tempAck = actionAck.toBuilder().setIsUserChecked(true).build()
                tempAck = tempAck.toBuilder().setComment(binding.commentEdit.text.toString()).setReqType(type).build()
                ActionAckListActivity.acks[index] = tempAck
                // Any type other than RSP_CONFIRM stores the forward status. Because the button is
                // visible only for the two request types, type here is RSP_CONFIRM or RSP_FORWARD.
                pushData.actionAckStatus = if (tempAck.reqType == RpType.ActionAckType.ACTION_ACK_TYPE_RSP_CONFIRM) PushNotificationData.ActionAckStatus.COMPLETE_RESPONSE_CONFIRM.ordinal else PushNotificationData.ActionAckStatus.COMPLETE_RESPONSE_FORWARD.ordinal
                // The database write runs in its own IO scope; the service call and finish() go
                // ahead without waiting for it.
                CoroutineScope(Dispatchers.IO).launch {
                    PushNotificationDataBase.updateState(this@ActionAckInfoActivity, pushData.id, pushData.actionAckStatus)
                }
                RjServiceAdmin.getInstance().sendActionAck(tempAck.eventKey, tempAck.comment)
                setResult(Activity.RESULT_OK)
                finish()
            }

            binding.moveToButton.setOnClickListener {
                val camera = actionAck.deviceGuid
                val dateStr = DisplayFormatter.formatDateOnly(actionAck.eventTime)
                val port = actionAck.webport
                // The clip request uses the entry's resolved address, web port and device GUID,
                // only the date part of eventTime, and fixed segment, duration and pre-event
                // parameters.
                val url = "https://" + actionAck.resolvedAddress + ":" + port + "/clipvideo/shortvideo?action=make&camera=" + camera + "&time=" + dateStr + "&segmentid=0&duration=30&preevent=10"
                val goToURL = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(goToURL)
            }

            // 유저가 확인하였다 처리
            var tempAck = actionAck.toBuilder().setIsUserChecked(true).build()
            // Built from the snapshot taken before the IO block, so this write replaces any
            // response type set there with the original type plus the user-checked flag. A later
            // execute click overwrites it again.
            ActionAckListActivity.acks[index] = tempAck

        }
    }
}
