/*
 * Lock screen that unlocks either when the typed text exactly equals the stored pass phrase or
 * when a biometric prompt succeeds. Both paths set RESULT_OK, finish the activity, clear the
 * companion's active flag and call App.setResumed(false). The active flag is process-wide:
 * onCreate sets it, and unlocking or onDestroy clears it, so other code can ask whether a lock
 * screen is up.
 */
package com.zennenor.android.rasmobile.password

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import app.base.BaseActivity
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.App
import app.binding.PasswordBinding
import app.KeyboardHelper
import analytics.AppSettings

class PasswordActivity : BaseActivity() {

    private var binding : PasswordBinding? = null
    private var biometricAuth: BiometricAuthHelper? = null

    override fun onLoadingHidden() {
        // no-op
    }

    /**
     * Back does not close the lock. It sends the whole task to the background instead.
     */
    override fun onBackNavigate() {
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActive(true)

        binding = PasswordBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding!!.root, true)

        // The phrase is read once, when the activity is created.
        val password = AppSettings.getPasswordPhrase()
        binding!!.passcodeEditText.addTextChangedListener(object: TextWatcher {
            // The check runs after every edit, so no submit step is needed. With phrase "1234",
            // typing "123" does nothing and the next "4" unlocks.
            override fun afterTextChanged(s: Editable) {
                if(s.toString().compareTo(password) == 0) {
                    setResult(Activity.RESULT_OK)
                    finish()
                    setActive(false)
                    App.setResumed(false)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        biometricAuth = BiometricAuthHelper(this, object : BiometricAuthHelper.AuthResultListener {
            // A cancelled prompt shows no toast, and the user can still type the phrase.
            override fun onAuthResult(authenticated: Boolean, isCancelled: Boolean) {
                if (authenticated) {
                    setResult(Activity.RESULT_OK)
                    finish()
                    setActive(false)
                    App.setResumed(false)
                } else if(!isCancelled) {
                    Toast.makeText(
                        this@PasswordActivity,
                        getString(R.string.RS_BIOMETRIC_AUTHENTICATION_FAIL),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        // The prompt appears only when both settings are on and the helper reports biometrics as
        // available. If both settings are on but biometrics are unavailable, neither the prompt
        // nor the keyboard is shown automatically.
        if(AppSettings.isPasswordLockEnabled() && AppSettings.getIsFingerprintUnlock()) {
            biometricAuth?.let {
                if (it.isBiometricAvailable())
                    it.showPrompt()
            }
        } else KeyboardHelper.showKeyboard(this, binding!!.passcodeEditText, window)
    }

    /**
     * This clears the flag on exits that did not go through an unlock.
     */
    override fun onDestroy() {
        super.onDestroy()
        setActive(false)
    }

    companion object {
        private var active = false
        fun isActive() : Boolean {
            return active
        }

        fun setActive(activity: Boolean) {
            active = activity
        }
    }

}
