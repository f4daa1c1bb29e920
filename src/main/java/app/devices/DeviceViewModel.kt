package app.devices

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.connection.ConnectionState
import com.zennenor.android.redx.rp.RpStruct

// The iNEX service screen's state shared with its device and layout tabs
class DeviceViewModel : ViewModel() {
    private val serviceKey = ConnectionState.getConnectionData().index
    private val enabled = MutableLiveData<Boolean>()
    private val devices = MutableLiveData<ArrayList<RpStruct.RootDevice>>()
    private val layouts = MutableLiveData<ArrayList<RpStruct.RootLayout>>()
    private val filterText = MutableLiveData<String>()

    // Key of the iNEX service's site entry (favourites are kept under it)
    fun serviceKey(): Int = serviceKey

    fun enabledState(): MutableLiveData<Boolean> = enabled

    fun devices(): MutableLiveData<ArrayList<RpStruct.RootDevice>> = devices

    fun layouts(): MutableLiveData<ArrayList<RpStruct.RootLayout>> = layouts

    fun filterText(): MutableLiveData<String> = filterText
}
