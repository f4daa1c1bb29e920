/*
 * Registers the site index with the name taken from the site record, then starts the play screen
 * through the main activity's launcher.
 */
package com.zennenor.android.rasmobile.main.list

import android.content.Intent
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.play.PlayActivity
import app.connection.ConnectionState

class StartPlayAction(
    private val index: Int,
    private val data: SiteInfoData,
    private val activity: MainActivity
): () -> Unit {

    override fun invoke() {

        ConnectionState.setRegistered(index, data.name)
        activity.playLauncher.launch(Intent(activity, PlayActivity::class.java))
    }
}
