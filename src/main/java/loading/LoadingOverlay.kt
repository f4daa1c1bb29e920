package loading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.ProgressViewBinding

/**
 * 화면 전체를 덮는 로딩 표시. 메시지와 (취소 가능할 때) 취소 버튼을 보여주고, 뒤쪽 화면의 터치를 막는다.
 */
class LoadingOverlay(context: Context) : FrameLayout(context) {
    private val binding = ProgressViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: (() -> Unit)? = null
    private var cancelable = false

    init {
        isClickable = true
        visibility = View.GONE
        binding.loadingCancelButton.setOnClickListener { listener?.invoke() }
    }

    /** 취소 버튼을 눌렀을 때 호출될 리스너를 설정한다. */
    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    /**
     * 로딩을 표시한다.
     *
     * @param message 표시할 메시지
     * @param cancelable true면 취소 버튼(뒤로 가기 포함)으로 로딩을 취소할 수 있다
     * @param cancelText 취소 버튼의 문구
     */
    fun show(message: String, cancelable: Boolean, cancelText: String) {
        this.cancelable = cancelable
        setMessage(message)
        binding.loadingCancelButton.text = cancelText
        binding.loadingCancelButton.visibility = if (cancelable) View.VISIBLE else View.GONE
        bringToFront()
        visibility = View.VISIBLE
    }

    fun setMessage(message: String) {
        binding.loadingMessageTextView.text = message
        binding.loadingMessageTextView.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    /** 뒤로 가기로 로딩을 취소할 수 있으면 true. */
    fun consumeBack(): Boolean = cancelable
}
