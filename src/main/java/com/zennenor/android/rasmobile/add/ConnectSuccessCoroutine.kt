/*
 * Runs once a connection attempt succeeds, as a coroutine block on the wizard's scope. It hides
 * the loading overlay and records whether the password is hashed. It marks the site as
 * push-capable, replaces the stored password with its sha256Hex form when hashing is on,
 * disconnects the session by its handle and opens the settings step.
 */
package com.zennenor.android.rasmobile.add

import app.HashUtil
import com.zennenor.android.redx.service.RjServiceAdmin
import app.connection.ConnectionState
import kotlinx.coroutines.CoroutineScope

class ConnectSuccessCoroutine(
    private val activity: SiteAddActivity,
    private val Encrypted: Boolean,
    private val sessionHandle: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.hideLoading()
        ConnectionState.siteInfo.passwordSHAEncrypted = Encrypted
        // an iNEX service switches its push itself (SaveSiteCoroutine), as a scanned recorder that supports push
        ConnectionState.siteInfo.isSupportPush = true
        if (Encrypted) ConnectionState.siteInfo.password =
            HashUtil.sha256Hex(ConnectionState.siteInfo.password)
        RjServiceAdmin.getInstance().disconnect(sessionHandle.toInt())
        activity.showStep(3)
    }
}
