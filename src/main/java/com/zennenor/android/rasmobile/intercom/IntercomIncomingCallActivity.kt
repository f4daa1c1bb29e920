package com.zennenor.android.rasmobile.intercom

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.base.BaseActivity

import app.binding.IntercomIncomingBinding

import com.zennenor.android.rasmobile.push.fcm.IDISFirebaseMessagingService
import com.zennenor.android.rasmobile.splash.activity.SplashActivity
import com.zennenor.android.rasmobile.util.App

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IntercomIncomingCallActivity : BaseActivity() {
    private lateinit var binding: IntercomIncomingBinding

    private var timeoutJob: Job? = null
    private var acceptJob: Job? = null

    private var keyguardLocked: Boolean = false
    private var accepted: Boolean = false
    private var backgroundOnDecline: Boolean = true

    private lateinit var localBroadcastManager: LocalBroadcastManager
    private val broadcastReceiver: CloseReceiver = CloseReceiver()

    private inner class CloseReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action.equals("com.zennenor.android.rasmobile.intercom.action.incoming.close")) {
                MainScope().launch {
                    if (! accepted) {
                        decline()
                    }
                }
            }
        }
    }

    override fun onLoadingHidden() {
    }

    override fun onBackNavigate() {
        MainScope().launch {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        keyguardLocked = keyguardManager.isKeyguardLocked

        setPasswordCheckSuppressed(true)
        isShowing = true

        binding = IntercomIncomingBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding.root, false)

        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(broadcastReceiver, IntentFilter().apply {
            addAction("com.zennenor.android.rasmobile.intercom.action.incoming.close")
        })

        val pushType: String? = intent.getStringExtra("PUSH_TYPE")
        val notificationId: Int = intent.getIntExtra("NOTIFICATION_ID", -1)
        val newIntent: Intent = Intent(this, SplashActivity::class.java).apply {
            putExtra("PUSH_TYPE", pushType)
            putExtra("NOTIFICATION_ID", notificationId)
            if (pushType == "push_ras_intercom") {
                putExtra("RAS_CONNECT_PUSH_KEY", intent.getStringExtra("RAS_CONNECT_PUSH_KEY"))
            } else {
                putExtra("INEX_MESSAGE_TYPE_KEY", intent.getIntExtra("INEX_MESSAGE_TYPE_KEY", -1))
                putExtra("INEX_CONNECT_PRIMARY_KEY", intent.getIntExtra("INEX_CONNECT_PRIMARY_KEY", -1))
                putExtra("INEX_CONNECT_DEVICE_KEY", intent.getStringExtra("INEX_CONNECT_DEVICE_KEY"))
                putExtra("INEX_ACTION_ACK_EVENT_KEY", intent.getStringExtra("INEX_ACTION_ACK_EVENT_KEY"))
            }

            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        val name: String? = intent.getStringExtra("INTERCOM_INCOMING_TITLE")
        binding.callerText.text = name

        binding.callStartButton.setOnClickListener {
            backgroundOnDecline = true
            accepted = true
            resetState()
            dismissKeyguard()
            acceptJob = MainScope().launch {
                delay(100)

                var keyguardLocked: Boolean = keyguardManager.isKeyguardLocked
                if (keyguardLocked) {
                    showLoading()
                }

                // Wait until the lock screen is gone before opening the app
                while (keyguardLocked) {
                    keyguardLocked = keyguardManager.isKeyguardLocked
                    if (keyguardLocked) {
                        delay(100)
                    }
                }

                finish()
                startActivity(newIntent)
            }
        }
        binding.callStopButton.setOnClickListener {
            decline()
        }

        // Declines the call automatically when it is not answered in time
        timeoutJob = MainScope().launch {
            acceptJob?.cancel()
            acceptJob = null

            delay(29000)

            decline()
        }

        if (keyguardManager.isKeyguardSecure) {
            showOverLockScreen()
        } else {
            enableLockScreenFlags()
        }

        backgroundOnDecline = App.isInForeground()
    }

    override fun onDestroy() {
        super.onDestroy()

        isShowing = false
        localBroadcastManager.unregisterReceiver(broadcastReceiver)

        resetState()
    }

    private fun resetState() {
        intent.extras?.clear()
        intent.data = null

        isShowing = false

        IDISFirebaseMessagingService.dismissVoipNotification()

        timeoutJob?.cancel()
        timeoutJob = null
    }

    private fun decline() {
        resetState()
        if (! backgroundOnDecline) {
            MainScope().launch {
                delay(100)

                LocalBroadcastManager
                    .getInstance(App.getInstance().appContext)
                    .sendBroadcast(Intent().apply {
                        action = "com.zennenor.android.rasmobile.main.action.tobackground"
                    })
            }
        }

        if (keyguardLocked) {
            clearLockScreenFlags()
        }

        finish()
    }

    companion object {
        private var isShowing: Boolean = false

        fun isIncomingShowing(): Boolean = isShowing
    }
}
