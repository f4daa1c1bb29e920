/*
 * Drives App's process-lifecycle handling through a hand-made LifecycleRegistry under Robolectric.
 * It checks that App.instance is the running application and that the ON_CREATE step stores an
 * identifier in the default preferences in a form other than the raw ANDROID_ID.
 * AppSettings.getOrCreateUuid() still hands back the ANDROID_ID. App.isResumed() turns true only
 * once the process drops from STARTED back to CREATED.
 */
package com.zennenor.android.rasmobile.util

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.preference.PreferenceManager
import analytics.AppSettings
import com.zennenor.android.idismobileplus.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun appStartsWithItsProcessAndLocksAfterTheBackground() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, App.instance)
        // the phone's device id (standin.AndroidHost); the push server is looked for on this machine
        val deviceId = Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID)
        AppSettings.pushAddress = "localhost"
        // isResumed is static state; clearing it first means the true asserted at the end can only
        // come from the stop event below.
        App.setResumed(false)

        // the process lifecycle as ProcessLifecycleOwner reports it to App
        val process = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // The observer is added before any state change, so raising the registry to CREATED
        // delivers ON_CREATE to App.
        process.registry.addObserver(App.instance)
        process.registry.currentState = Lifecycle.State.CREATED
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val storedId = prefs.getString(app.getString(R.string.RK_SETTING_ENCRYPT_DATA_STRING_UUID), "")!!
        assertTrue(storedId.isNotEmpty())
        assertNotEquals(deviceId, storedId)
        assertEquals(deviceId, AppSettings.getOrCreateUuid())

        process.registry.currentState = Lifecycle.State.STARTED
        // Runs whatever App posted to the main looper on ON_START before isResumed is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(App.isResumed())
        process.registry.currentState = Lifecycle.State.CREATED
        assertTrue(App.isResumed())
    }
}
