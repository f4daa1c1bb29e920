/*
 * Discovers "_device-info._tcp" DNS-SD services on the local network, resolves each one, and lists
 * the valid, supported devices so the user can pick one, which is handed back to the caller
 * through setResult. onServiceFound queues services not yet listed in foundServices, and a 100 ms
 * timer takes one at a time into resolveService. resolveService uses a ServiceInfoCallback on API
 * 34+ and resolveService on older releases, then handleResolvedService dedups by deviceId and
 * submits deviceList. On selection, a device with a MAC is first looked up with fenQueryWithMac;
 * if that fails, a warning dialog offers the raw IP instead. onDestroy cancels the timer,
 * discovery, callbacks, executor and multicast lock that onCreate set up.
 */
package com.zennenor.android.rasmobile.add.scan

import android.annotation.SuppressLint
import android.content.Intent
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.KeyboardHelper
import app.base.BaseActivity
import app.binding.NetworkServiceScanBinding
import analytics.AppSettings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.util.RjUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import model.ScannedDevice
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors

/**
 * The `NetworkServiceScanActivity` class is responsible for discovering and managing network services
 * within the application. It initializes the necessary components, handles UI interactions, and manages
 * the discovery of mDNS services.
 */
class NetworkServiceScanActivity : BaseActivity() , NsdManager.DiscoveryListener {

    private lateinit var binding: NetworkServiceScanBinding
    private lateinit var nsdManager: NsdManager
    /**
     * Acquired in onCreate and released in onDestroy, so it is held for the activity's whole life
     * while mDNS replies arrive over Wi-Fi.
     */
    private lateinit var multicastLock: WifiManager.MulticastLock
    private lateinit var adapter: ScannedDeviceAdapter
    /**
     * Set only by onDiscoveryStarted and onDiscoveryStopped on the UI thread; it gates the restart
     * button and whether onDestroy stops discovery.
     */
    private var isScanning: Boolean = false
    private var refreshTimer: Timer? = null
    /**
     * Queue of services waiting to be resolved, written by onServiceFound, by the timer and by
     * resolve failures; every access is inside synchronized(foundServices).
     */
    private val foundServices = ArrayList<NsdServiceInfo>()
    /**
     * One thread delivers all ServiceInfoCallback events, so onServiceUpdated calls never overlap
     * each other.
     */
    private val infoExecutor = Executors.newSingleThreadExecutor()
    /**
     * Holds ServiceInfoCallback objects typed as Any; they are cast back only inside the API 34+
     * check in onDestroy.
     */
    private val infoCallbacks = ArrayList<Any>()
    /**
     * The list shown by the adapter, changed only in main-thread coroutines; the same instance is
     * passed to submitList on every addition.
     */
    private val deviceList = ArrayList<ScannedDevice>()
    /**
     * Builds a counter-clockwise full turn around the view's centre, lasting 1000 ms, repeated
     * forever at constant speed.
     */
    private fun createSpinAnimation(): RotateAnimation {
        val rotate = RotateAnimation(
            0f, -359f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        return rotate
    }

    override fun onLoadingHidden() {

    }


    override fun onBackNavigate() {
        this.finish()
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding= NetworkServiceScanBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding.root, true)

        binding.topLayout.backButton.setOnClickListener {
            onBackNavigate()
        }
        binding.topLayout.titleText.text=resources.getString(R.string.RS_SEARCH_TARGET_LOCAL)
        val wm = getApplicationContext().getSystemService(WIFI_SERVICE) as WifiManager
        // Reference counted, so each acquire needs one matching release; there is one of each, in
        // onCreate and onDestroy.
        multicastLock = wm.createMulticastLock("multicastLock")
        multicastLock.setReferenceCounted(true)
        multicastLock.acquire()
        nsdManager =
            getSystemService(NSD_SERVICE) as NsdManager
        // The activity is its own listener, so results come back through onDiscoveryStarted,
        // onServiceFound and the other overrides below.
        nsdManager.discoverServices("_device-info._tcp", NsdManager.PROTOCOL_DNS_SD, this)
        deviceList.clear()
        adapter = ScannedDeviceAdapter(this,object : ScannedDeviceAdapter.OnDeviceSelectedListener {
            override fun onSelected(ip: String,port:Int,mac:String) {
                MainScope().launch {
                    if(!mac.isBlank()){
                        // Turns the callback into a suspend point; the callback launches its own
                        // coroutine because send suspends until receive takes the value.
                        val channel=Channel<RpStruct.FenQueryResult>()
                        RjUtil.getInstance().fenQueryWithMac(mac,AppSettings.fenAddress,AppSettings.fenPort) {
                                message ->
                            MainScope().launch {
                                channel.send(message!!.result) }
                        }
                        val result=channel.receive()
                        // The Fen name is returned only when the query reports OK and the name is
                        // non-blank; an OK result with a blank name still falls through to the IP
                        // dialog.
                        if(result.result== RpType.FenQueryResultType.FEN_QUERY_RESULT_OK&&!result.fenName.isBlank()){
                            val returnIntent = Intent()
                            returnIntent.putExtra("LOCAL_SCAN_ADDRESS",result.fenName)
                            returnIntent.putExtra("LOCAL_SCAN_PORT",port)
                            returnIntent.putExtra("LOCAL_SCAN_USE_FEN",true)
                            setResult(RESULT_OK, returnIntent)
                            finish()
                            return@launch
                        }
                    }
                    // Reached for a blank MAC or a failed lookup; only the positive button returns
                    // the IP with LOCAL_SCAN_USE_FEN false, and dismissing the dialog leaves the
                    // scan open.
                    val dialog = MaterialAlertDialogBuilder(this@NetworkServiceScanActivity)
                    dialog.setMessage(R.string.RS_LOCAL_SCAN_IP_ADD_WARNING_DESCRIPTION)
                    dialog.setPositiveButton(R.string.RS_OK) { _, _ ->
                        val returnIntent = Intent()
                        returnIntent.putExtra("LOCAL_SCAN_ADDRESS",ip)
                        returnIntent.putExtra("LOCAL_SCAN_PORT",port)
                        returnIntent.putExtra("LOCAL_SCAN_USE_FEN",false)
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    }
                    dialog.show()
                }
            }
        })
        binding.scanRecyclerView.setAdapter(adapter)
        binding.scanRecyclerView.setLayoutManager(LinearLayoutManager(getApplicationContext()))
        val animator: DefaultItemAnimator = DefaultItemAnimator()
        // Disables the change animation for updated rows, so only inserts and removals are
        // animated.
        animator.setSupportsChangeAnimations(false)
        binding.scanRecyclerView.setItemAnimator(animator)
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
      }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // Text made only of spaces turns search off, yet it is still passed to the filter
                // unchanged.
                adapter.setSearchEnabled(!charSequence.toString().isBlank())
                adapter.filter.filter(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })

        // Done clears focus and hides the keyboard, consuming the event; any other action returns
        // false and gets default handling.
        binding.searchEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.searchEditText.clearFocus()
                KeyboardHelper.hideKeyboard(this, v, window)
                true
            } else {
                false
            }
        }

        // Only attached here, not started; onDiscoveryStarted replaces it with a fresh one and
        // starts it.
        binding.scanRestartImage.animation=createSpinAnimation()

        binding.scanRestartImage.setOnClickListener {
            // A restart is allowed only once discovery has stopped; the list and search are reset,
            // but services already in foundServices stay queued.
            if(!isScanning) {
                deviceList.clear()
                adapter.setSearchEnabled(false)
                adapter.notifyDataSetChanged()
                KeyboardHelper.hideKeyboard(this, binding.searchEditText, window)
                nsdManager.discoverServices("_device-info._tcp", NsdManager.PROTOCOL_DNS_SD, this)
            }
        }
        // Fires at once and then every 100 ms; each tick resolves at most one queued service, so
        // five services found together take about half a second to resolve.
        refreshTimer= Timer()
        refreshTimer?.schedule(object : TimerTask() {
            override fun run() {
                MainScope().launch {
                    synchronized(foundServices) {
                        val service: NsdServiceInfo? = foundServices.removeFirstOrNull()
                        if (service != null) {
                            resolveService(service)
                        }
                    }
                }
            }
        }, 0, 100)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further timer ticks; coroutines that a tick has already launched can still run.
        refreshTimer?.cancel()
        // Discovery is stopped only when onDiscoveryStarted has reported it running.
        if(isScanning)nsdManager.stopServiceDiscovery(this)
        // Callbacks are registered only on API 34+, so they are unregistered under the same check;
        // a failure on one does not stop the rest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            for (callback in infoCallbacks) {
                try {
                    nsdManager.unregisterServiceInfoCallback(callback as NsdManager.ServiceInfoCallback)
                } catch (e: Exception) {
                    e.toString()
                }
            }
        }
        infoCallbacks.clear()
        infoExecutor.shutdown()
        binding.scanRecyclerView.setAdapter(null)
        // Balances the single acquire in onCreate.
        multicastLock.release()
    }
    @SuppressLint("NewApi")
    private fun resolveService(info: NsdServiceInfo){
        // On API 34+ a callback is registered for continuing updates, which run on infoExecutor;
        // init records each one so onDestroy can unregister it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {

            nsdManager.registerServiceInfoCallback(info, infoExecutor,
                object : NsdManager.ServiceInfoCallback {
                    init {
                        infoCallbacks.add(this)
                    }

                    override fun onServiceUpdated(serviceInfo: NsdServiceInfo) {
                        // Runs on the executor thread; handleResolvedService moves the work to the
                        // main thread.
                        handleResolvedService(serviceInfo)
                    }

                    override fun onServiceLost() {
                    }

                    override fun onServiceInfoCallbackRegistrationFailed(errorCode: Int) {
                    }

                    override fun onServiceInfoCallbackUnregistered() {}
                })
        } else {
            // On older releases resolving is one-shot; FAILURE_ALREADY_ACTIVE puts the service
            // back in the queue for a later tick, while any other error code drops it.
            nsdManager.resolveService(info,object : NsdManager.ResolveListener {
                override fun onResolveFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
                    if (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE) {
                        synchronized(foundServices) {
                            foundServices.add(info)
                        }
                    }
                }

                override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                    handleResolvedService(serviceInfo)
                }
            })
        }
    }
    @SuppressLint("NewApi")
    private fun handleResolvedService(serviceInfo: NsdServiceInfo) {

        // Moves to the main thread, so deviceList is changed only there, whichever thread the
        // resolve result came from.
        MainScope().launch {
            val scanned=ScannedDevice(serviceInfo)
            if(scanned.isValid()&&scanned.isSupported()) {
                // Dedups by deviceId: the first resolved entry is kept, and later updates for the
                // same device are ignored.
                val device= deviceList.find { it.deviceId()==scanned.deviceId() }
                if(device==null) {
                    deviceList.add(scanned)
                        adapter.submitList(deviceList)
                }
            }
        }
    }


    override fun onDiscoveryStarted(serviceType: String?) {
        // Posted to the UI thread because it changes isScanning and the view's animation.
        runOnUiThread {
            isScanning=true
            binding.scanRestartImage.animation=createSpinAnimation()
            binding.scanRestartImage.animation.startNow()
        }
    }

    override fun onStartDiscoveryFailed(serviceType: String?, errorCode: Int) {}
    override fun onDiscoveryStopped(serviceType: String?) {
        // Clears the scanning flag so restart works again; an exception while cancelling the
        // animation, such as when none is set, is ignored.
        runOnUiThread {
            isScanning=false
            try {
                binding.scanRestartImage.animation.cancel()
            }catch (e:Exception){
                e.toString()
            }
        }
    }
    override fun onStopDiscoveryFailed(serviceType: String?, errorCode: Int) {}
    override fun onServiceFound(serviceInfo: NsdServiceInfo) {
        // Compares the service name against listed devices only; a service that is still queued or
        // resolving can be added to the queue again.
        MainScope().launch{
            try{
                var isExist = false
                for (r in deviceList) {
                    if (r.serviceInfo().serviceName == serviceInfo.serviceName) {
                        isExist = true
                    }
                }
                if (!isExist) {
                    synchronized(foundServices) {
                        foundServices.add(serviceInfo)
                    }
                }
            }catch (e:Exception){
                e.toString()
            }
        }
    }
    override fun onServiceLost(p0: NsdServiceInfo?) {
    }

    companion object
}
