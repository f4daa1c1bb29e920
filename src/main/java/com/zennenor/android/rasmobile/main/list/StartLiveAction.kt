/*
 * Registers the selected site's index and name in the shared connection state first, then opens
 * the live screen through the main activity's launcher.
 */
package com.zennenor.android.rasmobile.main.list

import android.content.Intent
import com.zennenor.android.rasmobile.live.LiveActivity
import app.connection.ConnectionState

class StartLiveAction(
    private val index: Int,
    private val name: String,
    private val activity: MainActivity
): () -> Unit {

    override fun invoke() {

        ConnectionState.setRegistered(index, name)
        activity.liveLauncher.launch(Intent(activity, LiveActivity::class.java))
    }
}
