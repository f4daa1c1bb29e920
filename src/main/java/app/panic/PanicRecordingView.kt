/*
 * Shows a panic-recording panel inside the given parent, opens an admin connection for a site when
 * shown, and lets the user start or stop recording over that connection. show() marks the view
 * active, notifies the callback and connects on a background dispatcher. The RjAdmin listener
 * callbacks then set the ready flag, start a status poll and push recording state and times into
 * the view model. Record and disconnect requests go out only while the ready flag is set and a
 * non-negative connection id is stored. A disconnect clears both, stops the poll and hides the
 * panel.
 */
package app.panic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.PeriodicTaskScheduler
import app.binding.PanicRecordingBinding
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.device.RjAdmin
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PanicRecordingView(private val activity: AppCompatActivity, parent: ViewGroup, private val callback: PanicViewCallback):
    RjAdmin.RjAdminListener {

    /**
     * onShow runs when the panel opens; onHide runs when it closes and also once the admin
     * connection becomes ready.
     */
    interface PanicViewCallback {
        fun onShow()
        fun onHide()
    }

    /**
     * Inflated with attachToParent set to true, so the layout joins the parent at once; init then
     * hides it until show() is called.
     */
    private val binding = DataBindingUtil.inflate(
        LayoutInflater.from(activity), R.layout.layout_view_panic_recording, parent, true
    ) as PanicRecordingBinding

    private val model = PanicRecordingViewModel()

    /**
     * Becomes true only in onConnectedAdmin for an active view, and is cleared again in
     * onDisconnectedAdmin.
     */
    private var adminReady = false
    /**
     * True from show() until hide(); connection callbacks that arrive late check it so they can
     * drop a connection the user has already closed.
     */
    private var active = false

    /**
     * -1 means no usable connection; it is reset to -1 before each connect attempt and on every
     * disconnect.
     */
    private var connectionId = -1

    init {
        binding.viewModel = model
        binding.lifecycleOwner = activity

        // The next button starts recording, the previous button stops it, and tapping the top
        // layout closes the panel.
        binding.nextButton.setOnClickListener(::startRecording)
        binding.previousButton.setOnClickListener(::stopRecording)
        binding.topLayout.setOnClickListener(::onHideClicked)

        binding.root.visibility = View.GONE
    }

    fun isActive() = active

    fun setAdminReady(ready: Boolean) {
        adminReady = ready
    }

    /**
     * Taps before the connection is ready fall through canRecord() and are ignored.
     */
    private fun startRecording(v: View) {
        if (canRecord()) {
            RjAdmin.getInstance().requestPanicRecord(connectionId, true)
        }
    }

    private fun stopRecording(v: View) {
        if (canRecord()) {
            RjAdmin.getInstance().requestPanicRecord(connectionId, false)
        }
    }

    private fun onHideClicked(v: View) {
        hide()
    }

    fun show(siteInfoData: SiteInfoData) {
        active = true

        callback.onShow()

        adminConnect(siteInfoData)

        binding.root.visibility = View.VISIBLE
    }

    /**
     * The listener is set and the id cleared on the main thread before connecting on IO, so no id
     * from an earlier session is used while the new connect is pending. A FEN address needs its
     * FEN server set first; if that fails, no connect is made and the panel hides on the main
     * thread.
     */
    private fun adminConnect(data: SiteInfoData) {
        MainScope().launch {
            RjAdmin.getInstance().setListener(this@PanicRecordingView)
            setConnectionId(-1)

            withContext(Dispatchers.IO) {
                val connectInfo = RpConverter.toConnectInfoFromSiteData(data, RpConverter.ConnectionType.CONNECTION_TYPE_ADMIN)
                if (connectInfo.addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
                    if (RjCore.getInstance().setFenServer(connectInfo.fenServerAddress, connectInfo.fenServerPort)) {
                        setConnectionId(RjAdmin.getInstance().connect(connectInfo))
                    } else {
                        withContext(Dispatchers.Main) { hide() }
                    }
                } else {
                    setConnectionId(RjAdmin.getInstance().connect(connectInfo))
                }
            }
        }
    }

    /**
     * While the connection is still pending, no disconnect is sent here; onConnectedAdmin later
     * finds the view inactive and disconnects it.
     */
    fun hide() {
        callback.onHide()

        active = false

        if (canRecord()) {
            RjAdmin.getInstance().disconnect(connectionId)
        }

        binding.root.visibility = View.GONE
    }

    /**
     * For example, adminReady true with connectionId -1 after a disconnect gives false.
     */
    private fun canRecord() = adminReady && connectionId >= 0

    fun setConnectionId(id: Int) {
        connectionId = id
    }

    /**
     * The status is requested once right away, then polled under a fixed key with interval 1. The
     * contains check stops duplicate registration, so the poll keeps the adminId captured at its
     * first registration until it is unregistered.
     */
    override fun onConnectedAdmin(adminId: Int) {
        MainScope().launch {
            if (!isActive()) {
                RjAdmin.getInstance().disconnect(adminId)
                return@launch
            }
            setAdminReady(true)

            callback.onHide()

            RjAdmin.getInstance().requestStatus(adminId)

            // Keep polling the recording status while the admin connection is up
            if (!PeriodicTaskScheduler.contains("PANIC_RECORD_STATUS_CHECK")) {
                PeriodicTaskScheduler.register("PANIC_RECORD_STATUS_CHECK", 1) {
                    RjAdmin.getInstance().requestStatus(adminId)
                }
            }
        }
    }

    override fun onDisconnectedAdmin(adminId: Int, reason: Int) {
        MainScope().launch {
            // The id and the ready flag are cleared first so canRecord() is false and the hide()
            // below sends no second disconnect.
            setConnectionId(-1)
            setAdminReady(false)

            PeriodicTaskScheduler.unregister("PANIC_RECORD_STATUS_CHECK")

            if (isActive()) {
                // The toast skips logout disconnects, and any exception from mapping or formatting
                // the reason is swallowed so hide() still runs.
                try {
                    val disconnectReason = RpType.DisconnectReason.forNumber(reason)
                    if (disconnectReason !== RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT) {
                        Toast.makeText(activity,
                            activity.getString(R.string.RS_PANIC_RECORDING) + " : " + DisplayFormatter
                                .disconnectReasonText(activity, disconnectReason), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                }
            }

            hide()
        }
    }

    /**
     * The remaining listener callbacks are not used by this view and do nothing.
     */
    override fun OnReceiveCrmRemoteControl(i: Int, crmResponseInfo: RpStruct.CrmResponseInfo) {
    }

    override fun onReceiveIsSupportPartialSetup(i: Int, partialSetupType: RpType.PartialSetupType, b: Boolean) {
    }

    override fun onReceivePartialSetupModifyResult(id: Int, partialSetupType: RpType.PartialSetupType, setupResult: RpType.SetupResult?) {
    }

    override fun onReceivePartialSetupValue(id: Int, partialSetupType: RpType.PartialSetupType, value: String, setupResult: RpType.SetupResult?) {
    }

    override fun onReceiveTFARegisterResult(id: Int, success: Boolean, result: RpType.TwoFAResult?, failReason: RpType.TwoFARegisterFailReason?) {
    }

    override fun onReceiveTFAVerificationResult(id: Int, success: Boolean, result: RpType.TwoFAResult?, failReason: RpType.TwoFAVerifyFailReason?) {
    }

    /**
     * b carries the recording state, and dateTime and dateTime1 the start and end times, which
     * must be non-null here. Reassigning viewModel rebinds the layout so the new values show.
     */
    override fun onStatusLoaded(i: Int, b: Boolean, dateTime: RpStruct.DateTime?, dateTime1: RpStruct.DateTime?) {
        MainScope().launch {
            model.updateRecordingState(b)
            model.updateStartTime(dateTime!!)
            model.updateEndTime(dateTime1!!)
            binding.viewModel = model
        }
    }
}
