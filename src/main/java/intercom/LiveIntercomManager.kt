/*
 * Tracks a single intercom call and publishes its state to observers. startIntercomMode replaces
 * the IntercomState object, and other methods mutate that same instance inside MainScope
 * coroutines and re-emit it, so collectors keep getting one shared object. Each outgoing request
 * goes to RjServiceAdmin keyed by callId when isService is set, and otherwise to RjControlWatch
 * keyed by device and channel. startIntercomMode has to run first because the id checks read the
 * fields it sets. Device replies come back through updateCallStartRespond and
 * updateCallStatusRespond, and a Timer polls door availability until stopIntercomMode or stopCall
 * cancels it.
 */
package intercom

import com.zennenor.android.rasmobile.push.fcm.IDISFirebaseMessagingService
import com.zennenor.android.redx.control.RjControlWatch
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.service.RjServiceAdmin
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Keeps the live intercom state and publishes every change through a shared flow.
 *
 *  - Holds a [CallController] listener and forwards its call events.
 *  - Polls `RjControlWatch.isIntercomDoorAvailable` once a second while the door
 *    feature is enabled.
 */
class LiveIntercomManager {
    /**
     * Maps each call state to two view visibilities: NONE and RINGING show the idle view and hide
     * the calling view, and only CALLING does the reverse.
     */
    enum class CallState {
        NONE {
            override val idleVisibility: Int get() = android.view.View.VISIBLE
            override val callingVisibility: Int get() = android.view.View.GONE
        },
        RINGING {
            override val idleVisibility: Int get() = android.view.View.VISIBLE
            override val callingVisibility: Int get() = android.view.View.GONE
        },
        CALLING {
            override val idleVisibility: Int get() = android.view.View.GONE
            override val callingVisibility: Int get() = android.view.View.VISIBLE
        };

        abstract val idleVisibility: Int

        abstract val callingVisibility: Int
    }

    private var timer: Timer? = null
    /**
     * Replay 1 with one extra buffer slot and DROP_OLDEST, so emit never suspends and a new
     * collector at once gets the latest state.
     */
    private val flow = MutableSharedFlow<IntercomState>(1, 1, BufferOverflow.DROP_OLDEST)
    /**
     * Replaced as a whole only in startIntercomMode; every other method changes fields on the
     * current instance.
     */
    private var state = IntercomState()

    /**
     * Relays CallController events by setting statusText and re-emitting; onCallInfoUpdated
     * ignores callId.
     */
    private val listener = object : CallController.CallEventListener {
        override fun onCallReset() {
            state.statusText = ""
            MainScope().launch {
                flow.emit(state)
            }
        }

        override fun onCallInfoUpdated(deviceName: String, callId: String) {
            state.statusText = deviceName
            MainScope().launch {
                flow.emit(state)
            }
        }
    }

    /**
     * Started in updateCallStartRespond after a successful start and stopped in stopCall.
     */
    private val controller = CallController(listener)

    fun getStateFlow(): MutableSharedFlow<IntercomState> = flow

    fun startIntercomMode(
        deviceId: Int,
        channelId: Int,
        callId: String,
        deviceName: String,
        isAudioMuted: Boolean,
        remoteVersion: String,
        isService: Boolean,
    ) {
        // A muted start enters NONE and sends no response. An unmuted start enters RINGING and
        // sends a positive call response right away.
        MainScope().launch {
            state = IntercomState(
                deviceId,
                channelId,
                callId,
                deviceName,
                isAudioMuted,
                if (isAudioMuted) CallState.NONE else CallState.RINGING,
                isService,
                remoteVersion,
            )
            if (!isAudioMuted) {
                if (isService) RjServiceAdmin.getInstance().sendIntercomCallResponse(state.callId, state.channelId, true)
                else RjControlWatch.getInstance().sendIntercomCallResponse(state.deviceId, state.channelId, true)
            }
            // When the door feature is enabled, availability is read once now and then on a
            // non-daemon Timer with zero delay and a 1000 ms period.
            if (RjControlWatch.getInstance().isIntercomDoorEnabled(state.deviceId, state.channelId)) {
                refreshDoorLock()
                val tick = Timer(false)
                tick.schedule(DoorLockPollTask(), 0L, 1_000L)
                timer = tick
            } else {
                state.isDoorAvailable = false
            }
            // Emitted before the status request, so observers see the initial state before any
            // reply reaches updateCallStatusRespond.
            flow.emit(state)
            if (isService) RjServiceAdmin.getInstance().sendIntercomCallStatusRequest(state.callId, state.channelId)
            else RjControlWatch.getInstance().sendIntercomCallStatusRequest(state.deviceId, state.channelId)
        }
    }

    fun stopIntercomMode() {
        MainScope().launch {
            timer?.cancel()
            state.reset()
            flow.emit(state)
        }
    }

    /**
     * Ignores events for another call. It flips NONE to RINGING with a positive response, or
     * RINGING to NONE with a cancel. In CALLING only audioMuted changes.
     */
    fun changeMode(deviceId: Int, channelId: Int, callId: String, muted: Boolean) {
        if (!matchesCall(deviceId, channelId, callId)) return
        MainScope().launch {
            state.audioMuted = muted
            when (state.callState) {
                CallState.NONE -> {
                    state.callState = CallState.RINGING
                    if (state.isService) RjServiceAdmin.getInstance().sendIntercomCallResponse(state.callId, state.channelId, true)
                    else RjControlWatch.getInstance().sendIntercomCallResponse(state.deviceId, state.channelId, true)
                }
                CallState.RINGING -> {
                    state.callState = CallState.NONE
                    if (state.isService) RjServiceAdmin.getInstance().sendIntercomCallCancel(state.callId, state.channelId, false)
                    else RjControlWatch.getInstance().sendIntercomCallCancel(state.deviceId, state.channelId, false)
                }
                else -> Unit
            }
            flow.emit(state)
        }
    }

    /**
     * Without call info this only asks for the status, so the caller must retry after the reply.
     * With call info it dismisses the VoIP notification and sends the start request, whose result
     * arrives in updateCallStartRespond.
     */
    fun startCall() {
        if (!hasValidIds()) return
        if (!state.isCallInfoAvailable) {
            fetchCallState()
            return
        }
        IDISFirebaseMessagingService.dismissVoipNotification()
        if (state.isService) {
            RjServiceAdmin.getInstance().sendIntercomCallStart(state.callId, state.channelId, state.audioMuted)
        } else {
            RjControlWatch.getInstance().sendIntercomCallStart(state.deviceId, state.channelId, state.audioMuted)
        }
    }

    /**
     * CALLING disconnects audio through RjControlWatch even in service mode and then sends done.
     * RINGING sends cancel, and NONE only cleans up. callState itself is left as it is.
     */
    fun stopCall() {
        if (!hasValidIds()) return
        when (state.callState) {
            CallState.CALLING -> {
                RjControlWatch.getInstance().disconnectAudio(state.deviceId, state.channelId, false)
                if (state.isService) RjServiceAdmin.getInstance().sendIntercomCallDone(state.callId, state.channelId, state.audioMuted)
                else RjControlWatch.getInstance().sendIntercomCallDone(state.deviceId, state.channelId, state.audioMuted)
            }
            CallState.RINGING -> {
                if (state.isService) RjServiceAdmin.getInstance().sendIntercomCallCancel(state.callId, state.channelId, state.audioMuted)
                else RjControlWatch.getInstance().sendIntercomCallCancel(state.deviceId, state.channelId, state.audioMuted)
            }
            else -> Unit
        }
        timer?.cancel()
        controller.stop()
        MainScope().launch {
            state.statusText = ""
            flow.emit(state)
        }
    }

    /**
     * The door is marked unavailable only when unlockIntercomDoor returns true; the polling task
     * can later flip it back.
     */
    fun unlock() {
        if (!hasValidIds()) return
        if (!state.isCallInfoAvailable) {
            fetchCallState()
            return
        }
        if (RjControlWatch.getInstance().unlockIntercomDoor(state.deviceId, state.channelId)) {
            MainScope().launch {
                state.isDoorAvailable = false
                flow.emit(state)
            }
        }
    }

    /**
     * CALL_START_OK moves to CALLING, connects audio and starts the controller. Any other result,
     * null included, falls back to NONE.
     */
    fun updateCallStartRespond(deviceId: Int, channelId: Int, callId: String?, loginStatus: RpType.IntercomCallStartResult?) {
        MainScope().launch {
            if (matchesCall(deviceId, channelId, callId)) {
                if (loginStatus == RpType.IntercomCallStartResult.CALL_START_OK) {
                    state.callState = CallState.CALLING
                    RjControlWatch.getInstance().connectAudio(state.deviceId, 0)
                    controller.start()
                } else {
                    state.callState = CallState.NONE
                }
                flow.emit(state)
            }
        }
    }

    /**
     * authGranted is stored as isCallConnected. If call info is still missing, another status
     * request is sent.
     */
    fun updateCallStatusRespond(deviceId: Int, channelId: Int, callId: String?, authGranted: Boolean, statusCode: Int) {
        MainScope().launch {
            if (matchesCall(deviceId, channelId, callId)) {
                state.isCallConnected = authGranted
                if (!state.isCallInfoAvailable) {
                    fetchCallState()
                }
                flow.emit(state)
            }
        }
    }

    /**
     * Emits only when availability changes, so the once-a-second poll does not flood collectors
     * with identical states.
     */
    private fun refreshDoorLock() {
        MainScope().launch {
            val wasAvailable = state.isDoorAvailable
            state.isDoorAvailable =
                RjControlWatch.getInstance().isIntercomDoorAvailable(state.deviceId, state.channelId)
            if (wasAvailable != state.isDoorAvailable) {
                flow.emit(state)
            }
        }
    }

    /**
     * Runs on the Timer thread and hands the work to MainScope, so state is read and written from
     * the main dispatcher.
     */
    inner class DoorLockPollTask : TimerTask() {
        override fun run() {
            MainScope().launch { refreshDoorLock() }
        }
    }

    /**
     * Service calls match on callId alone. Otherwise device and channel must both match; for
     * example, (3, 1) matches a call on device 3, channel 1, whatever callId is passed.
     */
    private fun matchesCall(deviceId: Int, channelId: Int, callId: String?): Boolean {
        return if (state.isService) state.callId == callId
        else state.deviceId == deviceId && state.channelId == channelId
    }

    /**
     * Treats -1 as an unset id; startCall, stopCall and unlock return early when either id is -1.
     */
    private fun hasValidIds(): Boolean = state.deviceId != -1 && state.channelId != -1

    // Asks the device for the current call status; the answer arrives in updateCallStatusRespond.
    private fun fetchCallState() {
        MainScope().launch {
            if (state.isService) RjServiceAdmin.getInstance().sendIntercomCallStatusRequest(state.callId, state.channelId)
            else RjControlWatch.getInstance().sendIntercomCallStatusRequest(state.deviceId, state.channelId)
        }
    }
}
