/*
 * Notifier listener that ignores every notification, since onNotify has an empty body.
 */
package com.zennenor.android.rasmobile.live

import common.Notifier

class EmptyCallback : Notifier.Listener {
    override fun onNotify() {
    }
}
