/*
 * Serves as the launch screen: it migrates the database and fills push-server defaults, starts an
 * FCM token fetch, reads a deep link from the launching intent, asks for runtime permissions, then
 * opens the intercom screen or the main list and closes itself. Control runs from onCreate to
 * migrationJob, then checkPermissions, then routeToNextScreen, either directly or through
 * onRequestPermissionsResult once the permission dialog closes. The deepLink field is the state
 * shared between these steps: checkPermissions sets it and routeToNextScreen reads it, so that
 * order must hold. onFcmTokenReceived runs whenever the token task completes and has no effect on
 * routing.
 */
package com.zennenor.android.rasmobile.splash.activity

import analytics.AppSettings
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.push.PushController
import app.settings.AppConfig
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.entry.PushNotificationData
import com.zennenor.android.rasmobile.main.list.MainActivity
import com.zennenor.android.rasmobile.push.fcm.IDISFirebaseMessagingService
import com.zennenor.android.redx.rp.RpType
import intercom.IntercomCallActivity
import kotlinx.coroutines.runBlocking
import migration.DatabaseMigrator
import java.net.URLDecoder

class SplashActivity : AppCompatActivity() {
    /**
     * Blank means no deep link; only checkPermissions assigns it, before routing reads it.
     */
    private var deepLink = ""

    private fun isRooted(): Boolean {
        var rooted: Boolean

        try {
            // Counts as rooted when starting "su" throws nothing; any exception, such as the
            // binary not being found, gives false.
            Runtime.getRuntime().exec("su")
            rooted = true
        } catch (e: Exception) {
            rooted = false
        }

        return rooted
    }

    /**
     * Suspends only for the migration call; it migrates only when not yet migrated.
     */
    private suspend fun migrationJob() {
        if (!DatabaseMigrator.isMigrated()) {
            DatabaseMigrator.migrate()
        }

        when (AppConfig.rpOem) {
            RpType.REDOem.RED_OEM_JSS, RpType.REDOem.RED_OEM_TYPE1 -> {
                // For these two OEM types, the AppConfig push address and port are stored only
                // when the saved values are blank, so values that are already saved are kept.
                if (AppSettings.getPushAddress().isBlank()) {
                    AppSettings.setPushAddress(AppConfig.pushAddress)
                }

                if (AppSettings.getPushPort().isBlank()) {
                    AppSettings.setPushPort(AppConfig.pushPort)
                }
            }

            else -> {
            }
        }
    }

    private fun routeToNextScreen() {
        // On a rooted device a dialog is shown instead of navigating; pressing OK finishes the
        // activity, and the return stops routing.
        if (isRooted()) {
            val builder = AlertDialog.Builder(this)

            builder
                .setTitle(
                    getString(R.string.RS_ROOTED_DEVICE_DESCRIPTION).format(
                        AppConfig.getTitle()
                    )
                )
                .setPositiveButton(R.string.RS_OK) { _, _ -> finish() }
                .show()

            return
        }

        // When the check returns false, the FEN address is seeded from AppConfig.
        if (AppSettings.checkAndMarkFenAddressInitialized().not()) {
            AppSettings.setFenAddress(AppConfig.fenAddress)
        }

        if (AppSettings.checkAndMarkPushAddressInitialized().not()) {
            // Writes the currently stored push address back unchanged when the check returns
            // false.
            AppSettings.setPushAddress(AppSettings.getPushAddress())
        }

        // The target screen depends only on whether ICM is enabled; the branches below only add
        // flags and extras to it.
        val intent = when {
            AppConfig.isICMEnabled() -> Intent(this, IntercomCallActivity::class.java)
            else -> Intent(this, MainActivity::class.java)
        }

        // Deep link 가 있으면 다음 화면으로 전달한다.
        when {
            // Only the first matching branch runs, so a deep link takes priority over any
            // PUSH_TYPE in the launching intent.
            deepLink.isBlank().not() -> {
                intent.apply {
                    putExtra("MAIN_TYPE", "link")
                    putExtra("DEEP_LINK", deepLink)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }

            /**
             * INEXCONNECT 연동에 대한 정의
             */
            this.intent.getStringExtra("PUSH_TYPE") == "push_inex" -> {
                // Falls back to 0 when the launching intent has no message type.
                val inexMessageType = this.intent.getIntExtra("INEX_MESSAGE_TYPE_KEY", 0)

                intent.apply {
                    putExtra("MAIN_TYPE", "push_inex")
                    putExtra("INEX_CONNECT_PUSH_KEY", this@SplashActivity.intent.getStringExtra("INEX_CONNECT_PUSH_KEY"))
                    // A missing primary key is forwarded as -1.
                    putExtra("INEX_CONNECT_PRIMARY_KEY", this@SplashActivity.intent.getIntExtra("INEX_CONNECT_PRIMARY_KEY", -1))
                    putExtra("INEX_CONNECT_DEVICE_KEY", this@SplashActivity.intent.getStringExtra("INEX_CONNECT_DEVICE_KEY"))
                    putExtra("INEX_ACTION_ACK_EVENT_KEY", this@SplashActivity.intent.getStringExtra("INEX_ACTION_ACK_EVENT_KEY"))
                    putExtra("INEX_MESSAGE_TYPE_KEY", inexMessageType)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }

                // The static flag on the messaging service is set only for the VOIP_ON kind.
                if (inexMessageType == PushNotificationData.NotificationKind.VOIP_ON.value) {
                    IDISFirebaseMessagingService.isVoipActive = true
                }
            }

            this.intent.getStringExtra("PUSH_TYPE") == "push_ras" -> {
                if (AppConfig.isICMEnabled()) {
                    // SINGLE_TOP is added only when the target is the intercom screen; CLEAR_TOP
                    // is added in every case.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }

                intent.apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("MAIN_TYPE", "push_ras")
                    putExtra("RAS_CONNECT_PUSH_KEY", this@SplashActivity.intent.getStringExtra("RAS_CONNECT_PUSH_KEY"))
                }
            }

            this.intent.getStringExtra("PUSH_TYPE") == "push_ras_intercom" -> {
                if (AppConfig.isICMEnabled()) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }

                intent.apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("MAIN_TYPE", "push_ras_intercom")
                    putExtra("RAS_CONNECT_PUSH_KEY", this@SplashActivity.intent.getStringExtra("RAS_CONNECT_PUSH_KEY"))
                }

                // Unlike the INEX branch, the VoIP flag is set here whatever the payload.
                IDISFirebaseMessagingService.isVoipActive = true
            }

            else -> {
                // A normal launch gets no CLEAR_TOP flag.
                intent.putExtra("MAIN_TYPE", "normal")
            }
        }

        startActivity(intent)

        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish()
    }

    private fun checkPermissions() {
        // The token listener gets the application context rather than the activity, so its toast
        // does not depend on this activity still being alive.
        val context = applicationContext
        FirebaseMessaging.getInstance()
            .token
            .addOnCompleteListener { onFcmTokenReceived(context, it) }

        // Reset before parsing, so a launch without a matching URI routes as a push or normal
        // launch.
        deepLink = ""

        (intent?.data)?.run {
            // The scheme is compared without regard to case with the configured scheme or
            // "g2client"; the whole trimmed URI is then URL-decoded as UTF-8, so "%20" becomes a
            // space.
            if (scheme.equals(AppConfig.uriScheme, true) || scheme.equals("g2client", true)) {
                deepLink = URLDecoder.decode(toString().trimEnd().trimStart(), "UTF-8")
                deepLink.isEmpty()
            }
        }

        val cameraPermission: Int
        val writeExternalStoragePermission: Int
        val audioPermission: Int
        val postNotificationPermission: Int

        cameraPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        writeExternalStoragePermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        audioPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)

        // Below API 33 there is no notification permission to ask for, so it is treated as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            postNotificationPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        } else {
            postNotificationPermission = PackageManager.PERMISSION_GRANTED
        }

        // If any single permission is denied, all of them are requested again, not only the denied
        // ones; request code 0 is what onRequestPermissionsResult matches.
        if (cameraPermission == PackageManager.PERMISSION_DENIED ||
            writeExternalStoragePermission == PackageManager.PERMISSION_DENIED ||
            audioPermission == PackageManager.PERMISSION_DENIED ||
            postNotificationPermission == PackageManager.PERMISSION_DENIED
        ) {
            val requestPermissions = mutableListOf<String>()

            requestPermissions.add(Manifest.permission.CAMERA)
            requestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requestPermissions.add(Manifest.permission.RECORD_AUDIO)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
            }

            ActivityCompat.requestPermissions(
                this@SplashActivity,
                requestPermissions.toTypedArray(),
                0
            )
        } else {
            // With everything already granted, routing happens at once with no dialog.
            routeToNextScreen()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // KTT/MGV builds show a layout and wait 1000 ms on the main looper; other builds run
        // straight away with no content view. In both cases runBlocking holds the main thread
        // until migration finishes.
        if (AppConfig.isKttOrMgv()) {
            setContentView(R.layout.layout_activity_splash)
            Handler(Looper.getMainLooper()).postDelayed({
                runBlocking {
                    migrationJob()

                    checkPermissions()
                }
            }, 1000)
        } else {
            runBlocking {
                migrationJob()

                checkPermissions()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the extras, action, data and flags of this activity's Intent object, so any later
        // read of that same object finds no push type or deep link.
        intent.replaceExtras(Bundle())
        intent.action = ""
        intent.data = null
        intent.flags = 0
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Routing continues whatever the grant results are, so denied permissions do not block the
        // app; other request codes are ignored.
        when (requestCode) {
            0 -> {
                routeToNextScreen()
            }
        }
    }

    /**
     * Passed to the device-token change call, whose result is dropped.
     */
    private class NoOpResultListener : PushController.ResultListener {
        override fun onResult(success: Boolean, code: Int, message: String, detail: String) {}
    }

    companion object {
        private fun onFcmTokenReceived(context: Context, task: Task<String>) {
            // When the task fails, a toast is shown and the stored token is left as it is.
            if (!task.isSuccessful) {
                Toast.makeText(context, "Firebase : getInstanceId failed.", Toast.LENGTH_SHORT)
                    .show()
                return
            }

            // A null or empty token is dropped without being stored.
            if (task.result == null || (task.result as String).length <= 0) {
                return
            }

            // Get new Instance ID token
            val token = task.result as String
            val oldToken = AppSettings.getPushToken()
            // The server is told only when the token changed and ICM is off, for example
            // changeDeviceToken(old, new).
            if (oldToken != token) {
                if (!AppConfig.isICMEnabled()) {
                    PushController.Request.changeDeviceToken(
                        oldToken,
                        token,
                        NoOpResultListener()
                    )
                }
            }

            // Runs after every successful non-empty fetch, so the token is stored even when ICM is
            // on and no server call was made.
            AppSettings.setPushToken(token)
        }
    }
}
