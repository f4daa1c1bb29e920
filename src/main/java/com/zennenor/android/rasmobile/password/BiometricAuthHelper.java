/*
 * Wraps androidx BiometricPrompt. isBiometricAvailable reports whether the device can
 * authenticate. showPrompt opens a prompt that accepts a biometric or the device credential. The
 * callback reduces each outcome to one AuthResultListener call carrying an authenticated flag and
 * a cancelled flag, and callbacks are delivered on the main thread through MainThreadExecutor.
 * Above Android 10 strong biometrics are required, while on Android 10 itself weak ones are
 * allowed.
 */
package com.zennenor.android.rasmobile.password;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.zennenor.android.idismobileplus.R;
import com.zennenor.android.rasmobile.util.App;

import java.util.concurrent.Executor;

public final class BiometricAuthHelper {
    private final FragmentActivity activity;
    private final AuthResultListener listener;

    public BiometricAuthHelper(FragmentActivity activity, AuthResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private BiometricPrompt.AuthenticationCallback createAuthCallback() {
        return new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                // Only these three codes count as a cancel. Any other error, such as a lockout,
                // reports (false, false) just like a failed match.
                boolean isCancelled = (errorCode == 5) // CANCELED
                        || (errorCode == 10) // USER_CANCELED
                        || (errorCode == 13);// NEGATIVE_BUTTON

                listener.onAuthResult(false, isCancelled);
            }

            @Override
            public void onAuthenticationFailed() {
                // A failed match does not close the prompt, so the listener can receive several
                // (false, false) calls before a final success or error.
                super.onAuthenticationFailed();

                listener.onAuthResult(false, false);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                listener.onAuthResult(true, false);
            }
        };
    }

    public final boolean isBiometricAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Less than Android 10 (Q)
            return false;
        }

        // For example, on API 29 this asks about BIOMETRIC_WEAK and on API 30 and later about
        // BIOMETRIC_STRONG. Below API 29 the method returns false without asking BiometricManager.
        return BiometricManager.from(activity).canAuthenticate(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q ? BiometricManager.Authenticators.BIOMETRIC_STRONG : BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public final void showPrompt() {
        BiometricPrompt.PromptInfo.Builder info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(App.Companion.getInstance().getString(R.string.RS_BIOMETRIC_UNLOCK))
                .setConfirmationRequired(false);

        // Set authenticator (biometric & device credential)
        int authenticator = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                ? BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL
                : BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL;

        // Including DEVICE_CREDENTIAL lets the user fall back to the lock-screen PIN, pattern or
        // password, which is why no negative button text is set on the prompt.
        info.setAllowedAuthenticators(authenticator);

        BiometricPrompt biometricPrompt = new BiometricPrompt(activity, new MainThreadExecutor(), createAuthCallback());

        biometricPrompt.authenticate(info.build());
        Looper.getMainLooper();
    }

    public interface AuthResultListener {
        void onAuthResult(boolean isAuthenticated, boolean isCancelled);
    }

    public final class MainThreadExecutor implements Executor {
        /**
         * Posting to a handler bound to the main looper makes every callback run on the UI thread,
         * whichever thread execute is called from.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
