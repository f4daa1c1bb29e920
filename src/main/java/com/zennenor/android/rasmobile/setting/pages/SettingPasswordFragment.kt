/*
 * Runs a settings screen where the user turns a password lock on or off, changes that password,
 * and toggles biometric unlock. Taps on the three preferences open a chain of password dialogs.
 * Each dialog's OK handler checks the input and then either reopens a dialog or writes the result
 * to AppSettings. A reopened dialog is either the same step with an error message or the next
 * step. pendingPassword carries the first entry into the confirm step, which both the enable flow
 * and the change flow share. passwordManager is built in onCreatePreferences, before the click
 * listeners that onStart attaches can call it.
 */
package com.zennenor.android.rasmobile.setting.pages

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.KeyboardHelper
import analytics.AppSettings
import app.binding.SingleTextInputDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.password.BiometricAuthHelper

class SettingPasswordFragment : PreferenceFragmentCompat() {
    /**
     * Each value is one dialog step. ENABLE leads to ENABLE_CONFIRM. CHANGE_CHECK leads to
     * CHANGE_NEW, which also ends in ENABLE_CONFIRM. DISABLE is a single step.
     */
    private enum class PasswordDialogType {
        PASSWORD_DIALOG_TYPE_ENABLE,
        PASSWORD_DIALOG_TYPE_ENABLE_CONFIRM,
        PASSWORD_DIALOG_TYPE_DISABLE,
        PASSWORD_DIALOG_TYPE_CHANGE_CHECK,
        PASSWORD_DIALOG_TYPE_CHANGE_NEW
    }

    private lateinit var passwordManager: BiometricAuthHelper
    private var lockPreference: SwitchPreferenceCompat? = null
    private var fingerprintPreference: SwitchPreferenceCompat? = null
    private var resetPreference: Preference? = null
    /**
     * Set only after an entry passes the length check. The confirm step compares it verbatim with
     * the second entry. ENABLE and CHANGE_NEW clear it when their dialogs open.
     */
    private var pendingPassword: String = "" // 입력받은 비밀번호를 합치할 때 임시 보관.

    /**
     * 패스워드 dialog 처리
     */
    private fun showPasswordDialog(type: PasswordDialogType) = showPasswordDialogWithMessage(type, "")

    /**
     * With the else branch, DISABLE and CHANGE_CHECK keep the generic enter title. A blank message
     * means the dialog shows no message line.
     */
    private fun showPasswordDialogWithMessage(type: PasswordDialogType, message: String) {
        var titleID = R.string.RS_PASSWORD_ENTER_DESCRIPTION

        when(type) {
            // Clearing here means a new enable flow never confirms against a value left over from
            // an earlier attempt.
            PasswordDialogType.PASSWORD_DIALOG_TYPE_ENABLE -> pendingPassword = ""
            PasswordDialogType.PASSWORD_DIALOG_TYPE_ENABLE_CONFIRM -> {
                titleID = R.string.RS_PASSWORD_CONFIRM_DESCRIPTION
            }
            PasswordDialogType.PASSWORD_DIALOG_TYPE_CHANGE_NEW -> {
                pendingPassword = ""
                titleID = R.string.RS_PASSWORD_NEW_DESCRIPTION
            }

            else -> { }
        }

        val builder = MaterialAlertDialogBuilder(requireContext())
        val binding = SingleTextInputDialogBinding.inflate(layoutInflater)
        binding.inputLayout.hint = getString(R.string.RS_PASSWORD)
        binding.inputText.setText("")
        binding.inputText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.inputText.setSelectAllOnFocus(true)

        builder.apply {
            setTitle(titleID)
            if(!message.isBlank()) {
                setMessage(message)
            }
            setView(binding.root)
            // The dialog cannot be dismissed by back or outside taps, so only OK or Cancel closes
            // it.
            setCancelable(false)

            setPositiveButton(R.string.RS_OK) { dialog, _ ->
                val input = binding.inputText.text
                when(type) {
                    PasswordDialogType.PASSWORD_DIALOG_TYPE_ENABLE -> {
                        pendingPassword = ""
                        // The space check runs before the length check. For example, "ab c"
                        // (length 4) is rejected for its space, not for its length.
                        if(input?.contains(" ") == true) {
                            val errMessage = "비밀번호에 공백은 들어갈 수 없습니다."
                            showPasswordDialogWithMessage( PasswordDialogType.PASSWORD_DIALOG_TYPE_ENABLE, errMessage)
                            return@setPositiveButton
                        }

                        // 최소 비밀번호 길이 설정.
                        if(input.isNullOrBlank() || input.length < 4) {
                            val errMessage = String.format(getString(R.string.RS_PASSWORD_LENGTH_LIMIT_DESCRIPTION), 4)
                            showPasswordDialogWithMessage(PasswordDialogType.PASSWORD_DIALOG_TYPE_ENABLE, errMessage)
                            return@setPositiveButton
                        }

                        pendingPassword = input.toString()
                        showPasswordDialog(PasswordDialogType.PASSWORD_DIALOG_TYPE_ENABLE_CONFIRM)
                    }
                    PasswordDialogType.PASSWORD_DIALOG_TYPE_ENABLE_CONFIRM -> {
                        // On a mismatch, for example "abcd" then "abce", only the confirm dialog
                        // reopens and pendingPassword is kept, so the user retries just the
                        // confirmation.
                        if(input.isNullOrBlank() || pendingPassword != input.toString()) {
                            showPasswordDialogWithMessage(PasswordDialogType.PASSWORD_DIALOG_TYPE_ENABLE_CONFIRM,
                                getString(R.string.RS_PASSWORD_DO_NOT_MATCH_DESCRIPTION))
                            return@setPositiveButton
                        }

                        // In the change flow the lock is already on, so this step only stores
                        // pendingPassword as the new phrase.
                        lockPreference?.isChecked = true
                        AppSettings.apply {
                            setPasswordPhrase(pendingPassword)
                            setPasswordLock(true)
                        }
                        updatePreferenceVisibility()
                    }
                    PasswordDialogType.PASSWORD_DIALOG_TYPE_DISABLE -> {
                        val settings = AppSettings
                        // Compares the entry with the stored phrase as plain strings. Turning the
                        // lock off also turns off fingerprint unlock, because that option is
                        // offered only while the lock is on.
                        if(settings.getPasswordPhrase() == input.toString()) {
                            lockPreference?.isChecked = false
                            fingerprintPreference?.isChecked = false

                            settings.setPasswordLock(false)
                            settings.setFingerprintUnlock(false)
                            updatePreferenceVisibility()
                        } else {
                            showPasswordDialogWithMessage(PasswordDialogType.PASSWORD_DIALOG_TYPE_DISABLE,
                                getString(R.string.RS_PASSWORD_DO_NOT_MATCH_DESCRIPTION))
                            return@setPositiveButton
                        }
                    }
                    PasswordDialogType.PASSWORD_DIALOG_TYPE_CHANGE_CHECK -> {
                        // The current password must match before a new one can be entered. A wrong
                        // entry reopens this same check dialog.
                        if(AppSettings.getPasswordPhrase() == input.toString()) {
                            showPasswordDialog(PasswordDialogType.PASSWORD_DIALOG_TYPE_CHANGE_NEW)
                        } else {
                            showPasswordDialogWithMessage(PasswordDialogType.PASSWORD_DIALOG_TYPE_CHANGE_CHECK,
                                getString(R.string.RS_PASSWORD_DO_NOT_MATCH_DESCRIPTION))
                            return@setPositiveButton
                        }
                    }
                    PasswordDialogType.PASSWORD_DIALOG_TYPE_CHANGE_NEW -> {
                        pendingPassword = ""
                        if (input.isNullOrBlank() || input.length < 4) {
                            val errMessage = String.format(getString(R.string.RS_PASSWORD_LENGTH_LIMIT_DESCRIPTION), 4)
                            showPasswordDialogWithMessage(PasswordDialogType.PASSWORD_DIALOG_TYPE_CHANGE_NEW, errMessage)
                            return@setPositiveButton
                        }

                        pendingPassword = input.toString()
                        showPasswordDialog(PasswordDialogType.PASSWORD_DIALOG_TYPE_ENABLE_CONFIRM)
                    }
                    else -> { }
                }
            }

            setNegativeButton(R.string.RS_CANCEL, ::onPasswordDialogNegative)
        }

        val dialog = builder.create()
        // The dialog is shown, and the keyboard raised, 100 ms later on the main thread instead of
        // at once.
        Handler(Looper.getMainLooper()).postDelayed({ showDialogAndFocus(dialog, binding) }, 100)
    }

    /**
     * Cancel does nothing. The lock switch stays in the state the click listener restored, and no
     * setting changes.
     */
    private fun onPasswordDialogNegative(dialog: DialogInterface, which: Int) {
    }

    private fun showDialogAndFocus(dialog: AlertDialog, binding: SingleTextInputDialogBinding) {
        dialog.show()
        KeyboardHelper.showKeyboard(requireActivity(), binding.inputText, dialog.window)
    }

    private fun updatePreferenceVisibility() {
        // The fingerprint entry shows only when the lock is on and biometrics are available. The
        // change-password entry depends on the lock alone.
        fingerprintPreference?.isVisible = AppSettings.isPasswordLockEnabled() && passwordManager.isBiometricAvailable()
        resetPreference?.isVisible = AppSettings.isPasswordLockEnabled()
    }

    /**
     * Preference 처리
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.app_password_preference, rootKey)

        // The preference keys come from string resources. findPreference returns null when the XML
        // has no such key, so every later use goes through ?.
        lockPreference = preferenceManager.findPreference(getString(R.string.RK_SETTING_BOOL_PASSWORD_LOCK))
        fingerprintPreference = preferenceManager.findPreference(getString(R.string.RK_SETTING_BOOL_PASSWORD_FINGERPRINT))
        resetPreference = preferenceManager.findPreference(getString(R.string.RK_SETTING_BOOL_PASSWORD_RESET))

        /**
         * 지문인식 초기화
         */
        passwordManager = BiometricAuthHelper(requireActivity(), object: BiometricAuthHelper.AuthResultListener {
            override fun onAuthResult(success: Boolean, canceled: Boolean) {
                val settings = AppSettings
                // The stored flag and the switch both follow the result, so a failed or cancelled
                // prompt leaves fingerprint unlock off.
                settings.setFingerprintUnlock(success)
                fingerprintPreference?.isChecked = success
                if(success == false) {
                    if(!canceled) // canceled 에러는 toast 표시 제외
                        Toast.makeText(context, getString(R.string.RS_BIOMETRIC_AUTHENTICATION_FAIL), Toast.LENGTH_SHORT).show()
                }
            }
        })

        updatePreferenceVisibility()
    }

    override fun onStart() {
        super.onStart()

        /**
         * 패스워드 잠금 처리
         */
        lockPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val type: PasswordDialogType
            if(AppSettings.isPasswordLockEnabled()) {
                // The switch has already toggled itself when this listener runs. Setting it back
                // to the stored state means it only changes once the dialog flow succeeds.
                lockPreference?.setChecked(true)
                type = PasswordDialogType.PASSWORD_DIALOG_TYPE_DISABLE
            } else {
                lockPreference?.setChecked(false)
                type = PasswordDialogType.PASSWORD_DIALOG_TYPE_ENABLE
            }
            showPasswordDialog(type)
            true
        }

        /**
         * 지문 인식 사용 처리
         */
        fingerprintPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            val settings = AppSettings
            // Turning fingerprint unlock off needs no prompt. Turning it on goes through
            // showPrompt, and the outcome arrives later in onAuthResult.
            if(settings.getIsFingerprintUnlock()) {
                fingerprintPreference?.setChecked(false)
                settings.setFingerprintUnlock(false)
            }
            else if(passwordManager.isBiometricAvailable()) {
                passwordManager.showPrompt()
            }
            true
        }

        /**
         * 비밀번호 변경 처리
         */
        resetPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Every change starts by checking the current password.
            showPasswordDialog(PasswordDialogType.PASSWORD_DIALOG_TYPE_CHANGE_CHECK)
            true
        }
    }

    companion object
}
