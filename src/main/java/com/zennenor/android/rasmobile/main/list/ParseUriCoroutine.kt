/*
 * Turns a barcode scan result into link data. The scanned text is parsed by a callback-based
 * parser, and the parsed link is passed over a channel to this coroutine, which hands it to the
 * activity.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.util.RjUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import com.google.zxing.integration.android.IntentResult

internal class ParseUriCoroutine(
    private val scanResult: IntentResult,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val channel = Channel<RpStruct.LinkParseData>()
        RjUtil.getInstance().parseURI(scanResult.contents) { message ->
            MainScope().launch {
                channel.send(message!!.uri)
            }
        }
        // The channel has no buffer, so this receive and the callback's send wait for each other
        // before the link is handled.
        val data = channel.receive()
        activity.handleLink(data)
    }
}
