/*
 * Runs one self-guard operation against a device: a status query, a command, or a siren off. Each
 * public entry call stores the device id, the callback and the mode in this singleton, then
 * connects through launchConnect and connectSuspend. Watch listener callbacks finish the work:
 * onConnected sends the request, the response handlers store the reply and disconnect, and
 * onDisconnected reports to the stored callback and updates SyraRaCache. Every step reads the
 * shared fields, so each one sees whatever the most recent entry call set.
 */
package syrara

import com.google.protobuf.ByteString
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.control.RjControlWatch
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 자가진단 관련 명령을 수행하기 위한 컨트롤러 클래스.
 * 디바이스 ID, 원하는 작업을 받아 접속한 후 명령어를 실행하고 접속을 끊는다.
 * 1) 자가진단 상태 요청 - checkStatus
 * 2) 자가진단 명령 설정 - setCommand
 * 3) 자가진단 알람 off (프라이버시모드 - 사이렌 off) - sirenOff
 *
 */
object SyraRaController : RjControlWatch.RjControlWatchListener {

    /**
     * Stays -1 until the first entry call. Failure reports and onDisconnected use this value, not
     * the deviceId passed to the listener methods.
     */
    private var deviceId = -1
    private var controlType = ControlType.CONTROL_TYPE_CHECK_STATUS
    private var statusCallback: StatusListener? = null
    private var commandCallback: CommandListener? = null
    private var sirenCallback: SirenOffListener? = null

    /**
     * Only checkStatus resets this. onSyraRaStatus fills it, and onDisconnected reads it.
     */
    private var status = RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN
    private var command = RpType.SyraRaCommand.SELF_GUARD_COMMAND_START
    /**
     * Only onSyraRaCommandResponse sets this, and setCommand does not reset it, so a command
     * disconnect reads the last response received.
     */
    private var result = RpType.SyraRaResult.SELF_GUARD_RESULT_FAIL_UNKNOWN

    /**
     * Runs on the main scope and waits for it to finish. Returns what connectDevice returns, or -1
     * when the FEN server could not be set; in that case the failure has already been reported.
     */
    private suspend fun connectSuspend(data: SiteInfoData): Int {
        var result = -1
        MainScope().async {
            val connectInformationWatch = RpConverter.toConnectInfoFromSiteData(
                data,
                RpConverter.ConnectionType.CONNECTION_TYPE_WATCH
            )
            // A FEN address needs the relay server registered with RjCore first. If setFenServer
            // returns false, the caller gets the failure callback and no connection is attempted.
            if (connectInformationWatch.addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
                val rjCore = RjCore.getInstance()
                val res = rjCore.setFenServer(
                    connectInformationWatch.fenServerAddress,
                    connectInformationWatch.fenServerPort
                )
                if (!res) {
                    notifyCallback()
                } else {
                    result = RjControlWatch.getInstance().connectDevice(connectInformationWatch)
                }
            } else {
                result = RjControlWatch.getInstance().connectDevice(connectInformationWatch)
            }
        }.await()
        return result
    }

    private fun launchConnect() {
        MainScope().launch {
            // The listener is registered before connecting so the connection events come back to
            // this object.
            RjControlWatch.getInstance().setListener(this@SyraRaController)

            withContext(Dispatchers.IO) {
                val data = SiteInfoDataBase.getSiteByKey(App.getInstance().appContext, deviceId)
                // If there is no site record, or the site does not support the feature, the
                // operation ends at once with a failure report and no connection.
                if (data == null || !data.isSupportSyraRa) {
                    notifyCallback()
                } else {
                    connectSuspend(data)
                }
            }
        }
    }

    /**
     * Calls only the callback for the current mode, with its failure values: status (false,
     * UNKNOWN), command (the requested command, FAIL_UNKNOWN) or siren off (false).
     */
    private fun notifyCallback() {
        when (controlType) {
            ControlType.CONTROL_TYPE_CHECK_STATUS ->
                statusCallback?.onStatus(
                    deviceId,
                    false,
                    RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN
                )
            ControlType.CONTROL_TYPE_SET_COMMAND ->
                commandCallback?.onCommandResult(deviceId, command, RpType.SyraRaResult.SELF_GUARD_RESULT_FAIL_UNKNOWN)
            ControlType.CONTROL_TYPE_SIREN_OFF ->
                sirenCallback?.onSirenOff(deviceId, false)
        }
    }

    fun checkStatus(deviceId: Int, callback: StatusListener) {
        this.deviceId = deviceId
        statusCallback = callback
        // If the link drops before a status reply arrives, this reset makes the report UNKNOWN
        // instead of an older value.
        status = RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN
        controlType = ControlType.CONTROL_TYPE_CHECK_STATUS
        launchConnect()
    }

    fun setCommand(deviceId: Int, command: RpType.SyraRaCommand, callback: CommandListener) {
        this.deviceId = deviceId
        commandCallback = callback
        this.command = command
        controlType = ControlType.CONTROL_TYPE_SET_COMMAND
        launchConnect()
    }

    fun sirenOff(deviceId: Int, callback: SirenOffListener) {
        this.deviceId = deviceId
        sirenCallback = callback
        controlType = ControlType.CONTROL_TYPE_SIREN_OFF
        launchConnect()
    }

    override fun onConnected(
        deviceId: Int,
        information: RpStruct.DeviceInformation
    ) {
        // Status mode always sends QUERY_STATUS, whatever is stored in command. Siren off does not
        // wait for a response event: it waits 1000 ms and then disconnects itself.
        CoroutineScope(Dispatchers.IO).launch {
            when (controlType) {
                ControlType.CONTROL_TYPE_CHECK_STATUS ->
                    RjControlWatch.getInstance()
                        .sendSyraRaCommand(
                            deviceId,
                            RpType.SyraRaCommand.SELF_GUARD_COMMAND_QUERY_STATUS
                        )
                ControlType.CONTROL_TYPE_SET_COMMAND ->
                    RjControlWatch.getInstance().sendSyraRaCommand(deviceId, command)
                ControlType.CONTROL_TYPE_SIREN_OFF -> {
                    RjControlWatch.getInstance().sendSirenOff(deviceId)
                    delay(1000)
                    RjControlWatch.getInstance().disconnect(deviceId)
                }
            }
        }
    }

    override fun onDisconnected(deviceId: Int, reason: RpType.DisconnectReason) {
        // Only a LOGOUT reason counts as success. It becomes the logout flag for status and siren
        // callbacks, and for commands it picks the stored result over FAIL_UNKNOWN.
        val logout = reason == RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT
        when (controlType) {
            ControlType.CONTROL_TYPE_CHECK_STATUS -> {
                // The status is cached even when logout is false, so UNKNOWN can be written.
                SyraRaCache.putStatus(this.deviceId, status)
                statusCallback?.onStatus(this.deviceId, logout, status)
            }
            ControlType.CONTROL_TYPE_SET_COMMAND -> {
                val commandResult =
                    if (logout) this.result else RpType.SyraRaResult.SELF_GUARD_RESULT_FAIL_UNKNOWN

                // Example: command STOP, result SUCCESS, reason LOGOUT caches GUARD_OFF and
                // reports (id, STOP, SUCCESS). With any other reason the cache is unchanged and
                // the report is FAIL_UNKNOWN. START and FORCED_START map to GUARD_ON, and other
                // commands leave the cache alone.
                if (logout && result == RpType.SyraRaResult.SELF_GUARD_RESULT_SUCCESS) {
                    when (command) {
                        RpType.SyraRaCommand.SELF_GUARD_COMMAND_START,
                        RpType.SyraRaCommand.SELF_GUARD_COMMAND_FORCED_START ->
                            SyraRaCache.putStatus(this.deviceId, RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_ON)

                        RpType.SyraRaCommand.SELF_GUARD_COMMAND_STOP ->
                            SyraRaCache.putStatus(this.deviceId, RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_OFF)

                        else -> {}
                    }
                }
                commandCallback?.onCommandResult(this.deviceId, command, commandResult)
            }
            ControlType.CONTROL_TYPE_SIREN_OFF -> sirenCallback?.onSirenOff(this.deviceId, logout)
        }
    }

    override fun onSyraRaCommandResponse(
        deviceId: Int,
        command: RpType.SyraRaCommand,
        result: RpType.SyraRaResult
    ) {
        // This overwrites the requested command, so the callback reports the command the device
        // echoed back.
        this.command = command
        this.result = result

        CoroutineScope(Dispatchers.IO).launch {
            // Only command mode disconnects here, which leads to onDisconnected and the report.
            if (controlType == ControlType.CONTROL_TYPE_SET_COMMAND) {
                RjControlWatch.getInstance().disconnect(deviceId)
            }
        }
    }

    override fun onSyraRaStatus(deviceId: Int, status: RpType.SyraRaStatus) {
        // The status is stored in every mode, but only status mode disconnects on it.
        this.status = status
        CoroutineScope(Dispatchers.IO).launch {
            if (controlType == ControlType.CONTROL_TYPE_CHECK_STATUS) {
                RjControlWatch.getInstance().disconnect(deviceId)
            }
        }
    }

    /**
     * This and the remaining overrides are empty because this object only needs the connection and
     * self-guard events.
     */
    override fun onSendingAudioOpened(
        deviceId: Int,
        channel: Int,
        enabled: Boolean,
        format: RpStruct.AudioFormat
    ) { }

    override fun onSendingAudioClosed(deviceId: Int, channel: Int) { }

    override fun onAudioConnected(deviceId: Int) { }

    override fun onAudioDisconnected(deviceId: Int, reason: RpType.DisconnectReason) { }

    override fun onCameraStateChanged(
        deviceId: Int,
        channel: Int,
        state: RpType.CameraState
    ) { }

    override fun onFrameLoaded(deviceId: Int, frame: RpStruct.Frame) { }

    override fun onPeopleCountLiveInfoLoaded(
        deviceId: Int,
        info: RpStruct.PeopleCountLiveInfo
    ) { }

    override fun onReceivePTZPresetList(deviceId: Int, list: MutableList<RpStruct.PtzPreset>) { }

    override fun onReceiveProfileData(info: RpStruct.ProfileInfo) { }

    override fun onReceiveTemperatureSensorInfo(
        deviceId: Int,
        list: List<RpStruct.TemperatureSensorInfo>
    ) { }

    override fun onReceivingAudioClosed(deviceId: Int, channel: Int) { }

    override fun onReceivingAudioFormatChanged(
        deviceId: Int,
        channel: Int,
        format: RpStruct.AudioFormat
    ) { }

    override fun onReceivingAudioOpened(
        deviceId: Int,
        channel: Int,
        format: RpStruct.AudioFormat
    ) { }

    override fun onStatusLoaded(deviceId: Int) { }
    override fun onAudioDataLoaded(channel: Int, audioNumber: Int, data: ByteString) { }
    override fun onNetworkUsage(networkUsage: RpStruct.NetworkUsage?) { }

    /**
     * deviceId is the id given to checkStatus. logout is true only for a LOGOUT disconnect, and is
     * false on early failure.
     */
    interface StatusListener {
        fun onStatus(deviceId: Int, logout: Boolean, status: RpType.SyraRaStatus)
    }

    /**
     * The result is FAIL_UNKNOWN unless the disconnect reason was LOGOUT.
     */
    interface CommandListener {
        fun onCommandResult(deviceId: Int, command: RpType.SyraRaCommand, result: RpType.SyraRaResult)
    }

    /**
     * logout is false when the site lookup, support check or FEN setup fails, and otherwise
     * reflects the disconnect reason.
     */
    interface SirenOffListener {
        fun onSirenOff(deviceId: Int, logout: Boolean)
    }

    /**
     * Selects the branch taken in notifyCallback, onConnected, onDisconnected and the response
     * handlers.
     */
    private enum class ControlType {
        CONTROL_TYPE_CHECK_STATUS,
        CONTROL_TYPE_SET_COMMAND,
        CONTROL_TYPE_SIREN_OFF,
    }
}
