/*
 * Owns at most one streaming AudioTrack for 8 kHz mono 16-bit PCM. configure must come before
 * write: it releases any old track, builds a new one and starts playback. Every method is
 * synchronized on the instance, so a write cannot overlap a release. The volume is remembered
 * across reconfiguration.
 */
package audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import com.zennenor.android.redx.rp.RpStruct

/** Plays the PCM audio that a recorder sends (live or playback) through an [AudioTrack]. */
class AudioPlayer {
    private var track: AudioTrack? = null
    private var volume = 1.0f

    @Synchronized
    fun configure(format: RpStruct.AudioFormat) {
        release()
        // the recorders' audio arrives decoded as 8 kHz mono 16-bit PCM
        val channelMask = AudioFormat.CHANNEL_OUT_MONO
        val encoding = AudioFormat.ENCODING_PCM_16BIT
        val sampleRate = SAMPLE_RATE
        // getMinBufferSize returns a negative error code for unsupported parameters, so the
        // 1024-byte floor also keeps the buffer size positive.
        val bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding).coerceAtLeast(1024)
        track = AudioTrack.Builder()
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            .setAudioFormat(AudioFormat.Builder().setSampleRate(sampleRate).setEncoding(encoding)
                .setChannelMask(channelMask).build())
            .setBufferSizeInBytes(bufferSize)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build().apply {
                setVolume(volume)
                play()
            }
    }

    @Synchronized
    fun write(data: ByteArray) {
        // Before configure or after release this does nothing. In stream mode the call blocks
        // until the data fits in the buffer.
        track?.write(data, 0, data.size)
    }

    @Synchronized
    fun setVolume(volume: Float) {
        // Stored even when there is no track, so the next configure applies it.
        this.volume = volume
        track?.setVolume(volume)
    }

    companion object {
        const val SAMPLE_RATE = 8000
    }

    @Synchronized
    fun release() {
        // The track is stopped before it is released. Setting it to null afterwards makes later
        // write and setVolume calls skip it.
        track?.let {
            it.stop()
            it.release()
        }
        track = null
    }
}
