/*
 * Follows the same steps as the INEX and Play actions; only the target, LiveActivity, and the
 * launcher, liveLauncher, differ.
 */
package com.zennenor.android.rasmobile.main.detail

import android.content.Intent
import app.connection.ConnectionState
import com.zennenor.android.rasmobile.live.LiveActivity

// 접속 모드와 사이트 이름을 등록한 뒤 LiveActivity를 실행한다.

internal class OpenLiveAction(
    private val connectMode: Int,
    private val detailActivity: SiteDetailActivity,
): () -> Unit {
    override fun invoke() {
        // setRegistered runs before launch, so the state is in place when LiveActivity starts.
        ConnectionState.setRegistered(connectMode, detailActivity.siteInfo.name)
        val intent = Intent(detailActivity, LiveActivity::class.java)
        detailActivity.liveLauncher.launch(intent)
    }
}
