/*
 * Maps three broadcasts to plugged or unplugged for its listener. A headset plug counts as plugged
 * only when its state extra is 1, and Bluetooth ACL connect and disconnect map directly. Any other
 * action is dropped.
 */
package audio

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Follows headsets and Bluetooth audio devices being plugged in and out (headset plug, ACL connect/disconnect). */
class AudioDeviceReceiver(private val listener: Listener) : BroadcastReceiver() {
    enum class State {
        AUDIO_DEVICE_STATE_PLUGGED,
        AUDIO_DEVICE_STATE_UNPLUGGED
    }

    interface Listener {
        fun onStateChanged(state: State)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val plugged = when (intent.action) {
            // A missing state extra defaults to 0, so it reads as unplugged.
            Intent.ACTION_HEADSET_PLUG -> intent.getIntExtra("state", 0) == 1
            BluetoothDevice.ACTION_ACL_CONNECTED -> true
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> false
            else -> return
        }
        listener.onStateChanged(if (plugged) State.AUDIO_DEVICE_STATE_PLUGGED else State.AUDIO_DEVICE_STATE_UNPLUGGED)
    }
}
