package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.util.RjUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import v4.ScanResult

internal class ParseUriCoroutine(
    private val scanResult: ScanResult,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val channel = Channel<RpStruct.LinkParseData>()
        RjUtil.getInstance().parseURI(scanResult.uri) { message ->
            MainScope().launch {
                channel.send(message.uri)
            }
        }
        val data = channel.receive()
        activity.openLinkFromActivity(data)
    }
}
