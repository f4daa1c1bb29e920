/*
 * Base activity that picks a light or dark theme at creation, styles the status and navigation
 * bars, controls lock-screen window flags and fade animations, hosts a full-screen loading
 * overlay, and shows a password screen after each resume. The theme mode resolved in onCreate
 * feeds applySystemBarStyle, which forces dark bars in dark mode. The loading flag links
 * showLoadingOverlay, the dismiss methods and onBackPressed: while loading, back presses go to the
 * overlay, and otherwise they go to onBackNavigate. Each resume schedules a password check 100 ms
 * later, and its result callback calls onUnlocked unless isLockExempt returns true.
 */
package app.base

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.settings.AppConfig
import analytics.AppSettings
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.intercom.IntercomIncomingCallActivity
import com.zennenor.android.rasmobile.password.PasswordActivity
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import loading.LoadingOverlay
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

abstract class BaseActivity : AppCompatActivity() {
    private var loadingOverlay: LoadingOverlay? = null
    private var loading: Boolean = false
    /**
     * The two animators are created once and reused, and fadeOut and fadeIn replace their
     * listeners on every call, so only the view passed most recently is animated.
     */
    private var hideAnimator: ValueAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(200)
    private var showAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(500)
    /**
     * Holds the status bar colour captured by setStatusBarColorTemporarily, and is 0 until the
     * first capture.
     */
    private var savedStatusBarColor: Int = 0
    private var passwordCheckSuppressed: Boolean = false
    /**
     * When false, the status bar colour is neither saved nor restored around the loading overlay;
     * it is set by applySystemBarStyle and setContentViewWithStyle.
     */
    private var lightSystemBars = true
    private var themeMode = App.ThemeMode.THEME_MODE_LIGHT

    /**
     * When AppConfig.isIcmEnabled() is true the result is always light. Otherwise the mode is
     * first reset to light, so an undefined night setting also ends as light. setTheme only
     * affects views inflated after this call.
     */
    private fun resolveThemeMode(): App.ThemeMode {
        if (AppConfig.isIcmEnabled()) {
            setTheme(R.style.AppTheme_Light)
            App.setThemeMode(App.ThemeMode.THEME_MODE_LIGHT)
            return App.getThemeMode()
        }

        App.setThemeMode(App.ThemeMode.THEME_MODE_LIGHT)
        // Only the night bits of uiMode are compared, so other uiMode bits such as the device type
        // do not change the choice.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> {
                setTheme(R.style.AppTheme_Light)
                App.setThemeMode(App.ThemeMode.THEME_MODE_LIGHT)
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                setTheme(R.style.AppTheme_Dark)
                App.setThemeMode(App.ThemeMode.THEME_MODE_DARK)
            }
        }
        return App.getThemeMode()
    }

    /**
     * The light style needs API 26 or higher; on older devices the navigation bar is always black,
     * even when light is requested.
     */
    private fun setNavigationBarStyle(light: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && light) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            window.navigationBarColor = Color.WHITE
        } else {
            window.navigationBarColor = Color.BLACK
        }
    }

    /**
     * Below API 23 neither the icon flag nor the colour is touched, so the bar keeps its theme
     * default.
     */
    private fun setStatusBarStyle(light: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (light) {
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.statusBarColor = Color.WHITE
            } else {
                window.statusBarColor = Color.BLACK
            }
        }
    }

    /**
     * All five conditions must hold, and any one of them being false skips the password screen;
     * the suppression flag comes from setPasswordCheckSuppressed.
     */
    protected fun shouldRequirePassword(): Boolean =
        AppSettings.isPasswordLockEnabled() &&
            App.isResumed() &&
            !passwordCheckSuppressed &&
            !PasswordActivity.isActive() &&
            !IntercomIncomingCallActivity.isIncomingShowing()

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * which the Activity Result API requires. The result code is ignored, so a cancelled password
     * screen still reaches onUnlocked unless the activity is exempt.
     */
    private val passwordLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ ->
        if (isLockExempt()) return@registerForActivityResult
        onUnlocked()
    }

    open fun isLockExempt(): Boolean = false

    open fun onUnlocked() {}

    /**
     * CLEAR_TOP brings an existing password activity in the task to the front instead of stacking
     * a second copy.
     */
    protected fun launchPasswordIfNeeded() {
        if (shouldRequirePassword()) {
            val intent = Intent(this, PasswordActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            passwordLauncher.launch(intent)
        }
    }

    /**
     * 비밀번호 확인을 억제한다.
     *
     * @param suppressed true면 비밀번호 확인을 건너뜀
     */
    protected fun setPasswordCheckSuppressed(suppressed: Boolean) {
        this.passwordCheckSuppressed = suppressed
    }

    /**
     * Pairs with setStatusBarColorTemporarily and writes back whatever colour was last saved.
     */
    protected fun restoreStatusBarColor() {
        if (lightSystemBars) {
            window.statusBarColor = savedStatusBarColor
        }
    }

    protected fun setStatusBarColorTemporarily(color: Int) {
        if (lightSystemBars) {
            savedStatusBarColor = window.statusBarColor
            window.statusBarColor = color
        }
    }

    /**
     * Example: in dark theme with light = true, effectiveLight is false and both bars turn black,
     * but lightSystemBars is still stored as true, so the status bar colour save and restore
     * continues.
     */
    fun applySystemBarStyle(light: Boolean) {
        lightSystemBars = light
        val effectiveLight = if (themeMode == App.ThemeMode.THEME_MODE_DARK) false else light
        setStatusBarStyle(effectiveLight)
        setNavigationBarStyle(effectiveLight)
    }

    /**
     * The opposite flag is cleared first so that the fullscreen and force-not-fullscreen flags are
     * never set together.
     */
    fun setFullscreen(fullscreen: Boolean) {
        if (!fullscreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
            )
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
            )
        }
    }

    /**
     * On API 27 and higher the activity methods replace the deprecated window flags. The keyguard
     * is then dismissed separately, through requestDismissKeyguard on API 26 and higher or through
     * the dismiss flag below that.
     */
    fun showOverLockScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
            )
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
            )
        }
        val keyguard = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguard.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }
    }

    /**
     * Reverses the show-when-locked and turn-screen-on settings made by enableLockScreenFlags or
     * showOverLockScreen.
     */
    fun clearLockScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false)
            setTurnScreenOn(false)
        } else {
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
            )
        }
    }

    fun enableLockScreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
            )
        }
    }

    fun dismissKeyguard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val keyguard = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguard.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }
    }

    /**
     * lightSystemBars is set before the view is attached, and the bar style is applied after it,
     * so the new content starts with the requested style.
     */
    fun setContentViewWithStyle(view: View, light: Boolean) {
        lightSystemBars = light
        setContentView(view)
        applySystemBarStyle(light)
    }

    /**
     * Shows a non-modal overlay with an empty message and empty timer text, and dims the status
     * bar.
     */
    fun showLoading() {
        showLoadingMessage("", false, "")
    }

    fun showLoadingMessage(message: String, isModal: Boolean, timerText: String) {
        showLoadingOverlay(message, isModal, timerText, false)
    }

    fun showLoadingOverlay(
        message: String,
        isModal: Boolean,
        timerText: String,
        overlayOnly: Boolean,
    ) {
        // The overlay is created once, on first use, and added on top of the existing content at
        // full size. Its listener hides it and then notifies the subclass through onLoadingHidden.
        if (loadingOverlay == null) {
            loadingOverlay = LoadingOverlay(this).also { overlay ->
                addContentView(overlay, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                ))
                overlay.setListener {
                    hideLoading()
                    onLoadingHidden()
                }
            }
        }
        loading = true
        loadingOverlay?.show(message, isModal, timerText)
        if (!overlayOnly) {
            // overlayOnly leaves the status bar untouched. Otherwise the current colour is saved
            // and replaced with the dim theme colour.
            setStatusBarColorTemporarily(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_blackDim65))
        }
    }

    fun setLoadingMessage(message: String) {
        loadingOverlay?.setMessage(message)
    }

    fun hideLoading() {
        dismissLoadingOverlay(false)
    }

    fun dismissLoadingOverlay(skipStatusBarRestore: Boolean) {
        // Returns early when nothing is loading, so repeated calls do not hide the overlay twice
        // or restore the colour twice.
        if (!loading) return
        loading = false
        loadingOverlay?.hide()
        if (!skipStatusBarRestore) {
            restoreStatusBarColor()
        }
    }

    /**
     * Hides the overlay 100 ms later on the UI thread, using a named timer thread that is not a
     * daemon. Nothing happens if loading is already false when the call is made.
     */
    fun hideLoadingDelayed() {
        if (loading) {
            object : TimerTask() {
                override fun run() {
                    this@BaseActivity.runOnUiThread {
                        loading = false
                        loadingOverlay?.hide()
                        restoreStatusBarColor()
                    }
                }
            }.also {
                val timer = Timer("DelayStopLoading", false)
                timer.schedule(it, 100)
            }
        }
    }

    /**
     * Animates alpha from 1 to 0 over 200 ms and then makes the view INVISIBLE, so it keeps its
     * layout space.
     */
    protected fun fadeOut(view: View) {
        hideAnimator.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            addUpdateListener { animator ->
                view.alpha = animator.animatedValue as Float
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * The view is made visible before the 500 ms animation starts, so it appears at whatever alpha
     * it last had until the first update arrives.
     */
    protected fun fadeIn(view: View) {
        showAnimator.apply {
            removeAllUpdateListeners()
            removeAllListeners()
            view.visibility = View.VISIBLE
            addUpdateListener { animator ->
                view.alpha = animator.animatedValue as Float
            }
            start()
        }
    }

    /**
     * end() jumps each running animator to its final value and fires its end listener, so a view
     * that was fading out ends up invisible right away.
     */
    protected fun cancelFadeAnimations() {
        if (showAnimator.isStarted) {
            showAnimator.end()
        }
        if (hideAnimator.isStarted) {
            hideAnimator.end()
        }
    }

    abstract fun onBackNavigate()

    abstract fun onLoadingHidden()

    /**
     * While loading, a back press closes the overlay only if consumeBack() returns true; otherwise
     * the press is ignored. The subclass's onBackNavigate runs only when nothing is loading.
     */
    override fun onBackPressed() {
        if (loading) {
            if (loadingOverlay?.consumeBack() == true) {
                hideLoading()
                onLoadingHidden()
            }
        } else {
            onBackNavigate()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        AppConfig.isIcmEnabled()
        super.attachBaseContext(newBase)
    }

    /**
     * themeMode is stored here so that later applySystemBarStyle calls can force dark bars.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        themeMode = resolveThemeMode()
        AppConfig.isIcmEnabled()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The 100 ms delay on the main thread runs the password check after the resume has finished,
     * when App.isResumed() can report it.
     */
    override fun onResume() {
        super.onResume()
        MainScope().launch {
            delay(100)
            launchPasswordIfNeeded()
        }
    }

    override fun onStop() {
        super.onStop()
    }
}
