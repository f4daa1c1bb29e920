/*
 * Holds the panic recording panel's state for its data binding. The title and the time-range
 * message are LiveData. The recording flag behind the two button visibilities is a plain field, so
 * those visibilities change only when the binding reads them again.
 */
package app.panic

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.rp.RpStruct

/** The state of the panic recording panel: whether the recorder records, and from when to when. */
class PanicRecordingViewModel : ViewModel() {
    private val title = MutableLiveData(App.getAppContext().getString(R.string.RS_PANIC_RECORDING))
    private val message = MutableLiveData("")
    private var recording = false
    private var startTime = ""
    private var endTime = ""

    fun getTitleData(): LiveData<String> = title

    fun getMessageData(): LiveData<String> = message

    /** the start button */
    fun getFirstButtonVisibility(): Int = if (recording) View.GONE else View.VISIBLE

    /** the stop button */
    fun getSecondButtonVisibility(): Int = if (recording) View.VISIBLE else View.GONE

    fun getBackgroundDrawableId(): Int = 0

    fun updateRecordingState(recording: Boolean) {
        this.recording = recording
    }

    fun updateStartTime(time: RpStruct.DateTime) {
        startTime = DisplayFormatter.formatDateTime(time)
        // Each update rebuilds the message from both times; until the other time arrives, its side
        // of the range stays empty.
        message.value = "$startTime ~ $endTime"
    }

    fun updateEndTime(time: RpStruct.DateTime) {
        endTime = DisplayFormatter.formatDateTime(time)
        message.value = "$startTime ~ $endTime"
    }
}
