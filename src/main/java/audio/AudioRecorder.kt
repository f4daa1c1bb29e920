/*
 * Captures microphone audio on a background thread and passes each filled buffer to the callback
 * given in prepare. Calls go prepare, then start, then stop. Calling start before any prepare does
 * nothing, and a new prepare stops and releases the earlier recorder first. The reading loop ends
 * when stop clears the recording flag or when the callback returns false.
 */
package audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.zennenor.android.redx.rp.RpStruct
import kotlin.concurrent.thread

/** Records the phone's microphone (8 kHz mono 16-bit PCM) and hands each buffer to a callback, for talking to a recorder. */
class AudioRecorder {
    interface AudioDataCallback {
        fun onAudioData(data: ByteArray, size: Int): Boolean
    }

    private var record: AudioRecord? = null
    private var callback: AudioDataCallback? = null
    private var bufferSize = 0

    @Volatile
    private var recording = false

    @SuppressLint("MissingPermission")
    @Synchronized
    fun prepare(format: RpStruct.AudioFormat, callback: AudioDataCallback) {
        stop()
        record?.release()
        this.callback = callback
        // The floor is 1600 bytes. At 8 kHz mono 16-bit that is 800 samples, about 100 ms per
        // read.
        bufferSize = AudioRecord.getMinBufferSize(AudioPlayer.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT).coerceAtLeast(1600)
        record = AudioRecord(MediaRecorder.AudioSource.MIC, AudioPlayer.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize)
    }

    @Synchronized
    fun start() {
        val source = record ?: return
        if (recording) return
        recording = true
        source.startRecording()
        thread(name = "AudioRecorder") {
            val buffer = ByteArray(bufferSize)
            while (recording) {
                val size = source.read(buffer, 0, buffer.size)
                // Each call gets a fresh copy trimmed to the bytes read, so the next read can
                // overwrite the reused buffer. With no callback set, reading goes on.
                if (size > 0 && callback?.onAudioData(buffer.copyOf(size), size) == false) {
                    stop()
                    break
                }
            }
        }
    }

    @Synchronized
    fun stop() {
        if (!recording) return
        recording = false
        record?.stop()
    }

    fun isRecording(): Boolean = recording
}
