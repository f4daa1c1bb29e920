/*
 * Hands a URI to the shared parser and, when the parser calls back, switches to the UI thread so
 * the activity can handle the parsed link.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.redx.rp.RpUtil
import com.zennenor.android.redx.util.RjUtil
import kotlinx.coroutines.CoroutineScope

internal class ParseLinkCoroutine(
    private val uri: String,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RjUtil.getInstance().parseURI(uri) { message -> postUriToUi(activity, message) }
    }
}

private fun postUriToUi(activity: MainActivity, message: RpUtil.OnReceiveParsedUriMessage?) {
    // runOnUiThread runs the block at once if already on the UI thread and otherwise posts it, so
    // handleLink always runs there.
    activity.runOnUiThread { showParsedUri(activity, message) }
}

private fun showParsedUri(activity: MainActivity, message: RpUtil.OnReceiveParsedUriMessage?) {
    activity.handleLink(message!!.uri)
}
