package receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

/**
 * Notes when the network connection last changed (App reads it when the app goes to the background).
 */
class ConnectionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        lastChangedTime = System.currentTimeMillis()
    }

    @Suppress("DEPRECATION")
    fun getIntentFilter(): IntentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    companion object {
        private var lastChangedTime: Long = 0

        fun getLastChangedTime(): Long = lastChangedTime
    }
}
