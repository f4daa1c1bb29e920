package temperature

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import app.binding.TemperatureSensorBinding
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.redx.rp.RpStruct
import common.Notifier

/**
 * The temperature/humidity sensor panel of the live screen (SyraRa sites): laid over [parent], it lists each
 * sensor the recorder reports; closing it notifies [listener].
 */
class TemperatureSensorView(
    private val activity: Activity,
    private val parent: ViewGroup,
    private val listener: Notifier.Listener
) {
    private val binding = TemperatureSensorBinding.inflate(activity.layoutInflater, parent, false)

    init {
        binding.titleText.setText(R.string.REVENT_WEB_TITLE_THERMAL)
        binding.closeButton.setOnClickListener { dismiss() }
    }

    fun show() {
        if (!isShowing()) {
            parent.addView(binding.root)
        }
    }

    fun isShowing(): Boolean = binding.root.parent != null

    fun dismiss() {
        parent.removeView(binding.root)
        listener.onNotify()
    }

    /** Lists each sensor by its number, beside its reading. */
    fun update(sensors: List<RpStruct.TemperatureSensorInfo>) {
        binding.indexLayout.removeAllViews()
        binding.valueLayout.removeAllViews()
        sensors.forEachIndexed { index, sensor ->
            binding.indexLayout.addView(TextView(activity).apply { text = "#${index + 1}" })
            binding.valueLayout.addView(TextView(activity).apply {
                text = activity.getString(R.string.RS_TEMPERATURE_VALUE, sensor.temperature)
            })
        }
    }
}
