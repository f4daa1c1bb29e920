package audio

import com.zennenor.android.rasmobile.util.App
import model.EventItem

/** The voice messages of the retail edition, stored as 8 kHz mono 16-bit PCM files in the assets folder `voice_message`. */
object VoiceMessageStore {
    private const val FOLDER = "voice_message"

    fun messages(): ArrayList<EventItem> {
        val list = ArrayList<EventItem>()
        for (file in App.getAppContext().assets.list(FOLDER).orEmpty()) {
            list.add(EventItem(file, file.substringBeforeLast('.')))
        }
        return list
    }

    fun loadBytes(name: String): ByteArray =
        App.getAppContext().assets.open("$FOLDER/$name").use { it.readBytes() }
}
