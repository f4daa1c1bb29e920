/*
 * Single-field wizard page whose text is stored as the site address in ConnectionState.siteInfo.
 * onResume refills the field from siteInfo, schedules focus and sets the Next button; onStart
 * attaches the watcher that stores focused edits and keeps the button in step with the text.
 * focusJob is cancelled when the view is destroyed.
 */
package app.siteadd

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.KeyboardHelper
import app.binding.SiteAddFenBinding
import app.connection.ConnectionState
import app.settings.AppConfig
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.add.SiteAddActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SiteAddFenFragment : Fragment(R.layout.fragment_site_add_fen) {
    // the wizard's views around the page, found on its activity, so that the system can re-create the page
    val holder get() = (requireActivity() as SiteAddActivity).binding

    private var _binding: SiteAddFenBinding? = null
    private val binding get() = _binding!!
    /**
     * Holds the delayed focus request, so it can be cancelled before it touches a cleared binding.
     */
    private var focusJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SiteAddFenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        focusJob?.cancel()
        focusJob = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Shares siteInfo.address with the address page, so text entered on either page appears on
        // the other.
        binding.siteAddFENEditText.setText(ConnectionState.siteInfo.address)
        focusJob?.cancel()
        focusJob = MainScope().launch {
            delay(100L)
            binding.siteAddFENEditText.requestFocus()
            // Focuses the field after 100 ms and hides the soft keyboard, so the cursor is placed
            // without the keyboard opening.
            KeyboardHelper.hideKeyboard(requireContext(), binding.siteAddFENEditText, activity?.window)
        }
        holder.siteAddViewNextButton.visibility =
            if (binding.siteAddFENEditText.text.toString().isNotEmpty())
                View.VISIBLE
            else
                View.INVISIBLE
    }

    override fun onStart() {
        super.onStart()

        // The hint comes from a resource format string filled with the configured FEN name.
        binding.siteAddFENInputLayout.hint = String.format(getString(R.string.RS_FEN_NAME), AppConfig.fenName)
        binding.siteAddFENEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Storing the text requires focus, so the refill in onResume does not write the
                // address back.
                if(binding.siteAddFENEditText.isFocused) {
                    ConnectionState.siteInfo.address = editable.toString()
                }
                // Outside the focus check, so the button follows every change, including
                // programmatic ones: an empty refill hides it.
                holder.siteAddViewNextButton.visibility = if(editable.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
    }
}
