/*
 * A stateless callable that asks the control watch singleton for the remote status.
 */
package com.zennenor.android.rasmobile.live

import com.zennenor.android.redx.control.RjControlWatch

internal object RemoteStatusRequester : () -> Unit {
    override fun invoke() {
        RjControlWatch.getInstance().requestRemoteStatus()
    }
}
