/*
 * Marks the chosen site's index and name as registered in the shared connection state, then opens
 * the INEX service screen through the activity's launcher.
 */
package com.zennenor.android.rasmobile.main.list

import android.content.Intent
import com.zennenor.android.rasmobile.main.inex.INEXServiceActivity
import app.connection.ConnectionState

class StartInexServiceAction(
    private val index: Int,
    private val name: String,
    private val activity: MainActivity
): () -> Unit {

    override fun invoke() {

        ConnectionState.setRegistered(index, name)
        activity.inexLauncher.launch(Intent(activity, INEXServiceActivity::class.java))
    }
}
