package alarm

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AlarmOutItemBinding
import com.zennenor.android.redx.control.RjControlWatch
import com.zennenor.android.redx.rp.RpStruct

/**
 * The alarm outputs of the live screen's alarm-out dialog: each row turns an output (or, for alarm id -1,
 * the recorder's beep) on or off. With an iNEX service the outputs are named by guid, and the beep by the
 * service's guid.
 */
class AlarmOutAdapter(
    private val channel: Int,
    private val serviceGuid: String,
    private val devices: ArrayList<RpStruct.AlarmDevice>
) : RecyclerView.Adapter<AlarmOutAdapter.ViewHolder>() {

    class ViewHolder(val binding: AlarmOutItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(AlarmOutItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = devices.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val device = devices[position]
        holder.binding.titleText.text = device.name
        holder.binding.onButton.setOnClickListener { switch(device, true) }
        holder.binding.offButton.setOnClickListener { switch(device, false) }
    }

    private fun switch(device: RpStruct.AlarmDevice, on: Boolean) {
        val watch = RjControlWatch.getInstance()
        when {
            device.alarmId == -1 && serviceGuid.isNotEmpty() -> watch.setBeepControl(channel, serviceGuid, on)
            device.alarmId == -1 -> watch.setBeepControl(channel, on)
            device.guidString.isNotEmpty() -> watch.setAlarmOut(channel, device.guidString, on)
            else -> watch.setAlarmOut(channel, device.alarmId, on)
        }
    }
}
