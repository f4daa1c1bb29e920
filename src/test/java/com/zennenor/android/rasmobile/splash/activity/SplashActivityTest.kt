/*
 * Checks the first launch of SplashActivity: it asks for camera, storage, audio and notification
 * permissions, and once they are granted it starts MainActivity with MAIN_TYPE "normal", finishes
 * itself, and fills the blanked FEN and push server settings with the AppConfig defaults.
 */
package com.zennenor.android.rasmobile.splash.activity

import analytics.AppSettings
import android.Manifest
import android.content.pm.PackageManager
import app.settings.AppConfig
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.main.list.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.AndroidHost

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun closeDatabase() = closeRoomInstance(SiteInfoDataBase::class.java)

    @Test
    fun startAsksItsPermissionsSetsTheServerDefaultsAndOpensTheSiteList() {
        AndroidHost.installContentProviders()
        val app = RuntimeEnvironment.getApplication()
        // blank server settings, as a first run of the build that needs them leaves them
        AppSettings.setFenAddress("")
        AppSettings.setPushAddress("")
        AppSettings.setPushPort("")

        // The launcher intent comes from the package manager, so the test starts the activity the
        // manifest names for launch.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(
            listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS),
            request.requestedPermissions.toList()
        )
        // Answers the recorded request as the system would: grants the permissions on the shadow
        // application, then reports PERMISSION_GRANTED for each.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })

        // Drains started activities until one has an explicit component, skipping implicit
        // intents; it throws if the queue empties first.
        val next = generateSequence { shadowOf(splash).nextStartedActivity }.first { it.component != null }
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals("normal", next.getStringExtra("MAIN_TYPE"))
        assertTrue(splash.isFinishing)
        // each setting gets its own value
        assertEquals(AppConfig.fenAddress, AppSettings.getFenAddress())
        assertEquals(AppConfig.pushAddress, AppSettings.getPushAddress())
        assertEquals(AppConfig.pushPort, AppSettings.getPushPort())
    }
}
