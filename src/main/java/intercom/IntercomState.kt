package intercom

/** The state of the intercom call of the live screen, as the intercom panel shows it. */
class IntercomState(
    var deviceId: Int = -1,
    var channelId: Int = -1,
    var callId: String = "",
    var deviceName: String = "",
    var audioMuted: Boolean = false,
    var callState: LiveIntercomManager.CallState = LiveIntercomManager.CallState.NONE,
    var isService: Boolean = false,
    var remoteVersion: String = "",
) {
    /** the call time (or other call information) while a call runs */
    var statusText = ""
    var isDoorAvailable = false

    /** true once the device has answered a call status request */
    var isCallInfoAvailable = false

    var isCallConnected = false
        set(value) {
            field = value
            isCallInfoAvailable = true
        }

    val isClickable: Boolean
        get() = isDoorAvailable

    val title: String
        get() = deviceName

    val subtitle: String
        get() = statusText

    val footer: String
        get() = ""

    val iconResource: Int
        get() = 0

    fun reset() {
        deviceId = -1
        channelId = -1
        callId = ""
        deviceName = ""
        audioMuted = false
        callState = LiveIntercomManager.CallState.NONE
        isService = false
        remoteVersion = ""
        statusText = ""
        isDoorAvailable = false
        isCallConnected = false
        isCallInfoAvailable = false
    }
}
