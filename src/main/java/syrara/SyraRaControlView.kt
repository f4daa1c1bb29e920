/*
 * Shows a full-screen overlay with the self-guard status of one code and buttons to toggle
 * self-guard or switch off the siren. show() stores the code in SyraRaCache, paints the cached
 * status, slides the button bar in and asks SyraRaController for a fresh status. Each click sends
 * a controller request and shows progress through Callback. The matching reply hides it again.
 * Controller replies go through MainScope before they touch views. The buttons read the code that
 * show() sets, and close() resets the cache.
 */
package syrara

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import app.binding.SyraRaControlBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.rasmobile.util.DisplayFormatter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements CommandListener, so the result of every setCommand call made with `this` arrives in
 * onCommandResult.
 */
class SyraRaControlView(private val context: Context, group: ViewGroup, private val callback: Callback) : SyraRaController.CommandListener {
    /**
     * Lets the host own the progress indicator and react when the panel closes. Each showProgress
     * here is later followed by a hideProgress, unless no reply ever arrives.
     */
    interface Callback {
        fun showProgress()

        fun hideProgress()
        fun onClose()
    }

    
    private val binding: SyraRaControlBinding = SyraRaControlBinding.inflate(LayoutInflater.from(context))

    /**
     * Tracks show/close calls only. It does not read the view's actual visibility.
     */
    private var visible: Boolean = false

    init {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        binding.root.layoutParams = params
        // The panel is added to the group once, at construction, filling it. After that, show and
        // close only toggle its visibility.
        group.addView(binding.root)

        // Tapping the content area closes the panel.
        binding.contentLayout.setOnClickListener(::onCloseClick)
        binding.modeToggleButton.setOnClickListener(::onToggleClick)
        binding.sirenOffButton.setOnClickListener(::onRefreshClick)
    }

    val isVisible get() = visible

    private fun onCloseClick(view: View) {
        close()
    }

    /**
     * If the cached status is unknown, the code asks for the status instead of sending a command.
     * ON sends STOP. OFF, and any other status, sends START. Progress is hidden in onStatus or
     * onCommandResult.
     */
    private fun onToggleClick(view: View) {
        callback.showProgress()
        val code = SyraRaCache.getCurrentCode()
        val status = SyraRaCache.getStatus(code)

        if (status == RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN) {
            SyraRaController.checkStatus(code, object : SyraRaController.StatusListener {
                override fun onStatus(
                    requestCode: Int,
                    success: Boolean,
                    status: RpType.SyraRaStatus
                ) {
                    // The reply may arrive off the main thread, so view updates are launched on
                    // the main dispatcher. The status is applied even when success is false.
                    MainScope().launch {
                        updateStatus(status)
                        callback.hideProgress()
                    }
                }
            })
        } else {
            val command = when (status) {
                RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_ON -> {
                    RpType.SyraRaCommand.SELF_GUARD_COMMAND_STOP
                }

                RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_OFF -> {
                    RpType.SyraRaCommand.SELF_GUARD_COMMAND_START
                }

                else -> {
                    RpType.SyraRaCommand.SELF_GUARD_COMMAND_START
                }
            }

            SyraRaController.setCommand(code, command, this)
        }
    }

    private fun onRefreshClick(view: View) {
        callback.showProgress()
        val code = SyraRaCache.getCurrentCode()

        SyraRaController.sirenOff(code, object : SyraRaController.SirenOffListener {
            override fun onSirenOff(requestCode: Int, result: Boolean) {
                MainScope().launch {
                    callback.hideProgress()
                }
            }
        })
    }

    

    /**
     * Animates the button bar back to its resting position over 150 ms.
     */
    private fun slideBackIn(){
        binding.buttonLayout.animate()
            .translationY(0f)
            .withLayer()
            .setDuration(150)
            .start()
    }

    /**
     * ON and OFF get their own button and status texts. Any other status shows a refresh label
     * with the unknown status text, which matches the toggle's status-query behaviour.
     */
    private fun updateStatus(status: RpType.SyraRaStatus) {
        var buttonLabel = ""
        var statusRes = R.string.RS_IOT_SELF_GUARD_STATUS_UNKNOWN

        when (status) {
            RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_ON -> {
                buttonLabel = context.getString(R.string.RS_IOT_SELF_GUARD_STOP)
                statusRes = R.string.RS_IOT_SELF_GUARD_STATUS_ON
            }

            RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_OFF -> {
                buttonLabel = context.getString(R.string.RS_IOT_SELF_GUARD_START)
                statusRes = R.string.RS_IOT_SELF_GUARD_STATUS_OFF
            }

            else -> {
                buttonLabel = context.getString(R.string.RS_REFRESH)
            }
        }

        val statusLabel = context.getString(statusRes)
        binding.modeToggleButton.text = buttonLabel
        binding.statusText.text = statusLabel
    }

    

    /**
     * Shows a toast on success and a confirm dialog when the door is not closed. Any other result
     * shows a failure toast with the result number, for example "… (5)" when number is 5.
     */
    override fun onCommandResult(
        requestCode: Int,
        command: RpType.SyraRaCommand,
        result: RpType.SyraRaResult
    ) {

        when (result) {
            RpType.SyraRaResult.SELF_GUARD_RESULT_SUCCESS -> MainScope().launch {
                val message = DisplayFormatter.syraRaText(command, result)
                if (!message.isBlank()) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }

            RpType.SyraRaResult.SELF_GUARD_RESULT_FAIL_DOOR_NOT_CLOSED -> MainScope().launch {
                val builder = MaterialAlertDialogBuilder(context)
                builder.setTitle(R.string.RS_IOT_SELF_GUARD_START_FAIL_DOOR_OPEN)
                builder.setMessage(R.string.RS_IOT_SELF_GUARD_START_FAIL_DOOR_OPEN_DESCRIPTION)
                // Resends the command as a forced start for the same code, with this view as
                // listener, so the next result comes back here and hides the progress again.
                builder.setPositiveButton(R.string.RS_OK) { dialog, which ->
                    callback.showProgress()
                    SyraRaController.setCommand(
                        requestCode,
                        RpType.SyraRaCommand.SELF_GUARD_COMMAND_FORCED_START,
                        this@SyraRaControlView
                    )
                }
                // Cancel only dismisses the dialog.
                builder.setNegativeButton(R.string.RS_CANCEL) { dialog, which ->

                }
                builder.show()
            }

            else -> MainScope().launch {

                Toast.makeText(
                    context, String.format(
                        "%s (%d)", context.getString(R.string.RS_FAIL), result.number
                    ), Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Runs for every result: the cache for requestCode is reread and the progress is hidden.
        MainScope().launch {
            updateStatus(SyraRaCache.getStatus(requestCode))
            callback.hideProgress()
        }
    }

    

    /**
     * Resetting the cache clears the current code, so the buttons must not be used until show is
     * called again.
     */
    fun close() {
        visible = false
        SyraRaCache.reset()

        binding.root.visibility = View.GONE
        callback.onClose()
    }

    fun show(code: Int) {
        visible = true
        SyraRaCache.setCurrentCode(code)

        binding.root.bringToFront()
        binding.root.visibility = View.VISIBLE

        // Height is 0 before the first layout, so 90 dp is used instead. At density 2.0 that is
        // 180 px.
        val buttonHeight = binding.buttonLayout.height.toFloat()
        val distance = if (buttonHeight <= 0F) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, context.resources.displayMetrics)
        } else {
            buttonHeight
        }

        // The cached status is shown at once, and the checkStatus reply below replaces it.
        updateStatus(SyraRaCache.getStatus(code))
        // Move the button layout out of view, then slide it back in
        binding.buttonLayout.animate()
            .translationY(distance)
            .withLayer()
            .setDuration(0)
            .withEndAction {
                slideBackIn()
            }

        callback.showProgress()
        SyraRaController.checkStatus(code, object : SyraRaController.StatusListener {
            override fun onStatus(
                requestCode: Int,
                success: Boolean,
                status: RpType.SyraRaStatus
            ) {
                MainScope().launch {
                    // On failure the cached status stays on screen.
                    if (success) {
                        updateStatus(status)
                    }

                    // Keeps the progress up for one more second after the reply before hiding it.
                    delay(1000L)
                    callback.hideProgress()
                }
            }
        })
    }
}
