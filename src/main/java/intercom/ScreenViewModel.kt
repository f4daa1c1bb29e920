package intercom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The view model of the player screen's layout: the intercom panel's state. */
class ScreenViewModel : ViewModel() {
    val intercomState = MutableLiveData(IntercomState())

    fun updateIntercomState(state: IntercomState) {
        intercomState.value = state
    }
}
