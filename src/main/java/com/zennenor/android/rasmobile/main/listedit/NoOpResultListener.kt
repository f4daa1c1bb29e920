/*
 * Implements the push result callback with an empty body, so every reported result is discarded.
 */
package com.zennenor.android.rasmobile.main.listedit

import app.push.PushController

class NoOpResultListener internal constructor() : PushController.ResultListener {
    override fun onResult(success: Boolean, code: Int, errorMessage: String, extra: String) {}
}
