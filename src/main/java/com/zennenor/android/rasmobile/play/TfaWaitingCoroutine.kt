/*
 * Runs only when waiting is true. It then shows a waiting message on the play activity. If the
 * site is TFA-registered, it also launches a main-scope job that starts TFA verification for the
 * site's primary key after one second.
 */
package com.zennenor.android.rasmobile.play

import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.tfa.TFAAuthenticator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TfaWaitingCoroutine(private val waiting: Boolean, private val activity: PlayActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    
        if (waiting) {
            activity.setLoadingMessage(activity.getString(R.string.RS_TFA_WAIT_FOR_MESSAGE))
    
            if (activity.siteInfo.isTFARegistered) {
                // The job runs in a new MainScope, not in the scope passed in. Storing it in
                // connectionJob keeps a handle through which the activity can cancel it.
                activity.connectionJob = MainScope().launch {
                    delay(1000)
    
                    // TFAAuthenticator TFA 검증
                    TFAAuthenticator().startVerification(object : TFAAuthenticator.ResultCallback {
                            override fun onRegistrationResult(resultCode: Int, cryptoValid: Boolean, dataValid: Boolean, registationNumber: String) {}
                            override fun onVerificationResult(resultCode: Int, cryptoValid: Boolean, dataValid: Boolean, otp: String) {}
                        }, activity.siteInfo.primaryKey)
                }
            }
        }
    }
}
