/*
 * Forwards every controller status callback to the activity's next-status step on the UI thread,
 * ignoring the values passed in.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.redx.rp.RpType
import syrara.SyraRaController

class UiThreadStatusListener internal constructor(private val activity: MainActivity) : SyraRaController.StatusListener {

    override fun onStatus(code: Int, enabled: Boolean, status: RpType.SyraRaStatus) {
        activity.runOnUiThread { activity.nextSyraRaStatus() }
    }
}
