/*
 * Tracks whether the app is connected and checks the device's active network before running an
 * action. setConnected stores the latest connection state and publishes it on a subject.
 * checkNetworkAndRun reads the platform's ConnectivityManager through three private probes, shows
 * a toast for the case it finds, and then either runs the callback at once or waits for the next
 * published state. Every probe takes the NetworkCapabilities path on API 23 and above and the
 * deprecated NetworkInfo path below it.
 */
package com.zennenor.android.rasmobile.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.widget.Toast
import analytics.AppSettings
import com.zennenor.android.idismobileplus.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject

object NetworkUtil {
    /**
     * Returns the object itself, so callers that go through instance reach the same single state.
     */
    val instance: NetworkUtil get() = this

    /**
     * A PublishSubject replays nothing, so a subscriber only sees states published after it
     * subscribes.
     */
    private val connectionSubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * Last value given to setConnected; it starts false, so the first call with checkConnection
     * set waits for a published state.
     */
    private var connectedFlag = false

    fun setConnected(flag: Boolean) {
        connectedFlag = flag
        connectionSubject.onNext(flag)
    }

    /**
     * True only when the active network carries cellular transport; a missing network or missing
     * capabilities gives false.
     */
    val isCellularConnected: Boolean
        get() {
            val cm = App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = cm.activeNetwork ?: return false
                val caps = cm.getNetworkCapabilities(network)
                caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            } else {
                @Suppress("DEPRECATION")
                cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.isConnected == true
            }
        }

    /**
     * On API 23 and above, null network or capabilities give false; otherwise it is true if any of
     * the seven listed transports is present.
     */
    private fun hasAnyNetwork(): Boolean {
        val cm = App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)
        } else {
            @Suppress("DEPRECATION")
            cm.activeNetworkInfo?.isConnected == true
        }
    }

    /**
     * Below API 23 it accepts a connected Wi-Fi or WiMAX network; above it only Wi-Fi and Wi-Fi
     * Aware transports count.
     */
    private fun isWifiOrEthernetConnected(): Boolean {
        val cm = App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
        } else {
            @Suppress("DEPRECATION")
            val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            @Suppress("DEPRECATION")
            val wimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX)
            wifi?.isConnected == true || wimax?.isConnected == true
        }
    }

    /**
     * Checks run in a fixed order. No network shows a toast and stops. Wi-Fi-only mode without
     * Wi-Fi shows a toast and returns. The cellular warning only shows a toast and goes on. Then
     * the callback runs at once, or later through the subject.
     */
    fun checkNetworkAndRun(context: Context, checkConnection: Boolean, callbackDispose: () -> Unit) {
        if (hasAnyNetwork()) {
            val settings = AppSettings
            if (settings.getIsWifiOnly() && !isWifiOrEthernetConnected()) {
                Toast.makeText(
                    context,
                    context.getString(R.string.RS_WIFI_NETWORK_REQUIRED_DESCRIPTION),
                    Toast.LENGTH_SHORT,
                ).show()
                return
            }
            // This check does not return, so on cellular with the warning on, the toast shows and
            // the callback still runs.
            if (settings.getIsCellularDataWarning() && isCellularConnected) {
                Toast.makeText(
                    context,
                    context.getString(R.string.RS_COONECT_VIA_CELLULAR_DATA_DESCRIPTION),
                    Toast.LENGTH_SHORT,
                ).show()
            }
            // With take(1L), a published false ends the wait without running the callback, and a
            // later true does not run it either.
            if (checkConnection && !connectedFlag) {
                // Only the next connection state is taken; the callback runs if it reports connected
                connectionSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(NetworkCheckCallback(callbackDispose)::invoke)
                    .take(1L)
                    .subscribe()
            } else {
                callbackDispose.invoke()
            }
        } else {
            Toast.makeText(context, context.getString(R.string.RS_NO_NETWORK_CONNECTION), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same as checkNetworkAndRun with the same arguments.
     */
    fun checkConnection(context: Context, checkConnection: Boolean, callbackDispose: () -> Unit) =
        checkNetworkAndRun(context, checkConnection, callbackDispose)

    /**
     * Adapts the no-argument callback to the (Boolean) -> Unit shape that doOnNext needs, so the
     * callback runs only for a true state.
     */
    private class NetworkCheckCallback(
        private val callback: () -> Unit,
    ) : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) {
            if (p1) callback()
        }
    }
}
