/*
 * No-argument action that stores connectMode and the site name in ConnectionState, then starts
 * PlayActivity through the activity's playLauncher. This order sets the state before the new
 * screen opens.
 */
package com.zennenor.android.rasmobile.main.detail

import android.content.Intent
import app.connection.ConnectionState
import com.zennenor.android.rasmobile.play.PlayActivity

internal class OpenPlayAction(
    private val connectMode: Int,
    private val detailActivity: SiteDetailActivity,
): () -> Unit {
    override fun invoke() {
        ConnectionState.setRegistered(connectMode, detailActivity.siteInfo.name)
        val intent = Intent(detailActivity, PlayActivity::class.java)
        detailActivity.playLauncher.launch(intent)
    }
}
