/*
 * Push result listener for the second request in applyServerAddress; discards every result.
 */
package com.zennenor.android.rasmobile.setting.pages

import app.push.PushController

internal class EmptyStatusCallbackSecond : PushController.ResultListener {
    override fun onResult(success: Boolean, regId: Int, code: String, reason: String) {}
}
