/*
 * Application class that ties process-wide setup to the process lifecycle. onCreate stores the
 * singleton and registers this object with ProcessLifecycleOwner, whose callbacks do the rest. The
 * process onCreate registers the connection receiver and pushes saved settings into RjCore. Each
 * onStart starts FEN on an IO coroutine and may request a push update, at most once per five
 * minutes, and starts PeriodicTaskScheduler. Each onStop cleans up FEN and stops the scheduler.
 * Companion flags keep resume, background and timing state, which other code reads through the
 * getters.
 */
package com.zennenor.android.rasmobile.util

import android.content.Context
import android.os.Process
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import analytics.AppSettings
import app.BaseApplication
import app.PeriodicTaskScheduler
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.log.RjLog
import com.zennenor.android.redx.rp.RpType
import crash.CrashReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.push.PushController
import receiver.ConnectionReceiver
import app.settings.AppConfig
import kotlin.system.exitProcess

class App : BaseApplication(), DefaultLifecycleObserver {

    enum class ThemeMode {
        THEME_MODE_LIGHT, THEME_MODE_DARK
    }

    private val receiver = ConnectionReceiver()
    private var lastCheckTime: Long = 0

    val appContext: Context
        @JvmName("appContextValue") get() = applicationContext

    fun getAppContext(): Context = applicationContext

    override fun onCreate() {
        super<BaseApplication>.onCreate()
        // Must be set before anything calls getInstance or appContext, because reading the
        // lateinit earlier throws.
        instance = this
        processLifecycle = ProcessLifecycleOwner.get().lifecycle
        // From here on, the DefaultLifecycleObserver callbacks below fire for the whole process,
        // not for one activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        val settings = AppSettings
        if (settings.getIsReportCrashToDeveloper()) {
            // Only the thread running onCreate, the main thread, gets this handler, and only when
            // the crash-report setting is on at startup.
            Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { thread, e ->
                handleCrash(thread, e)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        val context: Context = applicationContext
        // Registered once per process and unregistered in onDestroy(owner).
        context.registerReceiver(receiver, receiver.getIntentFilter())
        RjCore.getInstance().appStartup(AppConfig.rpOem)
        RjCore.getInstance().setImageFormat(RpType.ImageFormat.IMAGE_FORMAT_YUV420)
        val settings = AppSettings
        RjCore.getInstance().setDeviceId(settings.orCreateUuid)
        RjCore.getInstance().setSearchInitialMoveTo(true)
        RjCore.getInstance().setSingleTexture(settings.getIsVideoPerformanceMode())
        RjCore.getInstance().setAudioPriorityPlayMode(settings.getIsAudioPriorityPlayMode())
        // sResumed starts true only when password lock is on, and every onStop sets it true as
        // well.
        if (settings.isPasswordLockEnabled) {
            sResumed = true
        }
        RjCore.getInstance().setLowDataMode(settings.getIsLowDataMode())
        RjCore.getInstance().setDualStreamPriority(settings.getDualStream())
    }

    override fun onStart(owner: LifecycleOwner) {
        MainScope().launch {
            // A new MainScope is used per start; once 1.5 s have passed, the session start is
            // stamped and sShortBackground is set true.
            delay(1500L)
            sShortBackground = true
            sSessionStartTime = System.currentTimeMillis()
        }
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val status = RjCore.getInstance().startupFEN()
            NetworkUtil.setConnected(status)
            val time = System.currentTimeMillis()
            // The interval is 1000 * 60 * 5 = 300,000 ms. Because lastCheckTime starts at 0, the
            // first start always passes. A restart 120,000 ms after the last request is skipped.
            if (time - lastCheckTime > 1000 * 60 * 5) {
                lastCheckTime = time
                // Launched in the same IO scope, so the push request does not hold up the FEN
                // result handling.
                scope.launch {
                    if (!AppConfig.isIcmEnabled()) {
                        PushController.Request.requestUpdateAll(object : PushController.ResultListener {
                            override fun onResult(pushType: Boolean, code: Int, message: String, detail: String) {
                                // The result is ignored.
                            }
                        })
                    }
                }
            }
        }
        PeriodicTaskScheduler.start()

        val logger = RjLog.getInstance()
        // setR2LogConfig is called with the values 9, false and false, and the version name is
        // then logged as info.
        logger.setR2LogConfig(9, false, false)
        RjLog.getInstance().setR2LogInfo(AppSettings.getAppVersionName())
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        // Cleared first, then set again when the stop comes less than 1 s after the last
        // connection change. For example, a change at 10,000 ms and a stop at 10,600 ms gives 600
        // < 1000, which counts as a short background.
        sShortBackground = false
        sStopTime = System.currentTimeMillis()
        if (System.currentTimeMillis() - ConnectionReceiver.getLastChangedTime() < 1000) {
            sShortBackground = true
        }
        // Runs on IO, matching startupFEN in onStart. The connected flag is cleared only after
        // cleanup returns.
        CoroutineScope(Dispatchers.IO).launch {
            RjCore.getInstance().cleanupFEN()
            NetworkUtil.setConnected(false)
        }
        PeriodicTaskScheduler.stop()
        sResumed = true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        unregisterReceiver(receiver)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext, which runs before onCreate, so classes from secondary
        // dex files can load from onCreate onward on platforms that need MultiDex.
        MultiDex.install(this)
    }

    companion object {
        @get:JvmName("instanceValue")
        lateinit var instance: App
        /**
         * Set in onCreate; until then isInForeground returns false.
         */
        private var processLifecycle: Lifecycle? = null

        private var themeMode = ThemeMode.THEME_MODE_LIGHT
        private var sResumed = false
        private var sFromBackground = false
        /**
         * Written by the onStart coroutine, by onStop and by setShortBackground; the last write
         * wins.
         */
        private var sShortBackground = false
        private var sSessionStartTime: Long = 0
        private var sStopTime: Long = 0

        fun getInstance(): App {
            return instance
        }

        fun getAppContext(): Context = instance.applicationContext

        val appContext: Context @JvmName("appContextValue") get() = instance.applicationContext

        fun getStopTime(): Long {
            return sStopTime
        }

        fun getThemeMode(): ThemeMode {
            return themeMode
        }

        fun isResumed(): Boolean {
            return sResumed
        }

        fun isFromBackground(): Boolean {
            return sFromBackground
        }

        fun isShortBackground(): Boolean {
            return sShortBackground
        }

        fun setFromBackground(fromBackground: Boolean) {
            sFromBackground = fromBackground
        }

        fun setShortBackground(shortBackground: Boolean) {
            sShortBackground = shortBackground
        }

        fun setSessionStartTime(sessionStartTime: Long) {
            sSessionStartTime = sessionStartTime
        }

        fun setThemeMode(themeMode: ThemeMode) {
            this.themeMode = themeMode
        }

        fun setResumed(sResumed: Boolean) {
            this.sResumed = sResumed
        }

        /**
         * Joins the message and each frame's class:method with the encoded newline %0A, for
         * example "boom%0Aa.B:run%0Ac.D:call". It then sends the report, sleeps 1 s, kills its own
         * process and exits with code 10.
         */
        private fun handleCrash(thread: Thread, e: Throwable) {
            val report = StringBuffer()
            report.append(e.message)

            for (ste in e.stackTrace) {
                report.append("%0A").append(ste.className).append(":").append(ste.methodName)
            }
            CrashReporter.report(report.toString())

            Thread.sleep(1000)
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }

        fun isShortBackgroundSession(): Boolean {
            return isShortBackground()
        }

        /**
         * True only while the process lifecycle is STARTED or RESUMED.
         */
        fun isInForeground(): Boolean = processLifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
    }

}
