/*
 * Forwards every recorded audio buffer to the control watch singleton, tagged with the fixed
 * connection and channel ids this listener was built with, and returns true for each buffer.
 */
package com.zennenor.android.rasmobile.live

import audio.AudioRecorder
import com.zennenor.android.redx.control.RjControlWatch

class AudioDataListener(
    private val connectionId: Int,
    private val channelId: Int
) : AudioRecorder.AudioDataCallback {
    override fun onAudioData(data: ByteArray, size: Int): Boolean {
        RjControlWatch.getInstance().sendAudioData(
            connectionId,
            channelId,
            data
        )
        return true
    }
}
