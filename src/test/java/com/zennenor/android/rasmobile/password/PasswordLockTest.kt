/*
 * Tests when the list asks for the password lock screen and how that screen answers. The lock is
 * asked for only after the app has gone to the background and come back with the lock on. A wrong
 * code keeps the lock, back moves the task to the back, and the right code finishes with
 * RESULT_OK. The biometric prompt appears when fingerprint unlock is on and the system can
 * authenticate. App.instance observes a LifecycleRegistry that each test moves between STARTED and
 * CREATED alongside the activity controller, so App sees the app leave and return.
 */
package com.zennenor.android.rasmobile.password

import analytics.AppSettings
import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.PushNotificationDataBase
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.closeRoomInstance
import com.zennenor.android.rasmobile.main.list.MainActivity
import com.zennenor.android.rasmobile.util.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import standin.AndroidHost
import standin.FakeRecorders
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PasswordLockTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun host() {
        AndroidHost.installContentProviders()
        FakeRecorders.reset()
        // The app starts marked not resumed and with no lock screen marked active.
        App.setResumed(false)
        PasswordActivity.setActive(false)
        // Observing from STARTED means App first sees the process in the foreground.
        process.registry.addObserver(App.instance)
        process.registry.currentState = Lifecycle.State.STARTED
    }

    @After
    fun closeDatabases() {
        closeRoomInstance(SiteInfoDataBase::class.java)
        closeRoomInstance(PushNotificationDataBase::class.java)
    }

    private fun idleFor(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    private fun lock(on: Boolean) {
        // Every test uses passcode 2468.
        AppSettings.setPasswordPhrase("2468")
        AppSettings.setPasswordLock(on)
    }

    private fun siteList(): ActivityController<MainActivity> {
        val intent = Intent(app, MainActivity::class.java).putExtra("MAIN_TYPE", "normal")
        // setup runs create, start and resume; 200 ms of looper time lets delayed work run.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idleFor(200) }
    }

    // the process lifecycle as ProcessLifecycleOwner reports it to App (its counters outlive a test in this JVM)
    private val process = object : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    /** The user leaves the app. */
    private fun toBackground(list: ActivityController<MainActivity>) {
        // The activity stops before the process drops to CREATED. A full second of looper time
        // lets any delayed background handling run.
        list.pause().stop()
        process.registry.currentState = Lifecycle.State.CREATED
        idleFor(1000)
    }

    private fun backToForeground(list: ActivityController<MainActivity>) {
        // The process returns to STARTED before the activity restarts, so App sees the foreground
        // first.
        process.registry.currentState = Lifecycle.State.STARTED
        list.restart().resume()
        idleFor(200)
    }

    private fun lockScreenAsked(list: ActivityController<MainActivity>): Intent? =
        shadowOf(list.get()).nextStartedActivity?.takeIf {
            it.component?.className == PasswordActivity::class.java.name
        }

    @Test
    fun lockShowsWhenSetAndTheAppComesBackFromTheBackground() {
        lock(true)
        val list = siteList()
        // moving inside the app is no return from the background
        list.pause().resume()
        idleFor(200)
        assertNull(lockScreenAsked(list))

        toBackground(list)
        backToForeground(list)
        assertNotNull(lockScreenAsked(list))

        // without a password nothing is asked
        lock(false)
        toBackground(list)
        backToForeground(list)
        assertNull(lockScreenAsked(list))
    }

    @Test
    fun wrongPasscodeKeepsTheLockBackLeavesTheAppAndTheRightOneUnlocks() {
        lock(true)
        val list = siteList()
        toBackground(list)
        backToForeground(list)
        val lockIntent = lockScreenAsked(list)!!

        val lockScreen = Robolectric.buildActivity(PasswordActivity::class.java, lockIntent).setup().get()
        val passcode = lockScreen.findViewById<EditText>(R.id.passcodeEditText)
        // The code is checked as it is typed, with no submit button: 1357 leaves the screen open,
        // while setting 2468 finishes it.
        passcode.setText("1357")
        assertFalse(lockScreen.isFinishing)
        // back sends the app to the background, the lock stays
        lockScreen.onBackPressed()
        assertTrue(shadowOf(lockScreen).isTaskMovedToBack)
        assertFalse(lockScreen.isFinishing)

        passcode.setText("2468")
        assertTrue(lockScreen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(lockScreen).resultCode)
        // back on the list, which asks no more (a link that waited is replayed: LinkTest.linkWaitsForTheUnlock)
        shadowOf(list.get()).receiveResult(lockIntent, Activity.RESULT_OK, null)
        list.pause().resume()
        idleFor(200)
        assertNull(lockScreenAsked(list))
    }

    @Test
    fun biometricUnlockOffersThePrompt() {
        lock(true)
        AppSettings.setFingerprintUnlock(true)
        // The shadowed BiometricManager reports that authentication is possible.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)

        // The screen is built without an intent, as no site or link is needed for the prompt.
        val lockScreen = Robolectric.buildActivity(PasswordActivity::class.java).setup().get()
        idleFor(200)
        // Finding the androidx biometric fragment by its tag shows the prompt was started.
        assertNotNull(lockScreen.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))
    }
}
