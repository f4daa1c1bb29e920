/*
 * Shows the account page of the add-device wizard and keeps the shared ConnectionState.siteInfo
 * user ID and password in step with its two text fields. onResume copies the stored values into
 * the fields and shows the activity's Next button only when a user ID is set. It also focuses the
 * ID field after a short delay. The watchers added in onStart then write each edit back to
 * siteInfo and update the ID error and the Next button. The view binding lives from onCreateView
 * to onDestroyView, and the pending focus job is cancelled on pause.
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
import app.binding.SiteAddAccountBinding
import app.connection.ConnectionState
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.add.SiteAddActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Page 2 of the add-device wizard: the account ID and password of the device.
class SiteFormFragment : Fragment(R.layout.fragment_site_add_account) {
    // the wizard's views around the page, found on its activity, so that the system can re-create the page
    val holder get() = (requireActivity() as SiteAddActivity).binding
    /**
     * Null outside the view's lifetime; the `!!` uses below depend on being called between
     * onCreateView and onDestroyView.
     */
    var binding: SiteAddAccountBinding? = null
    /**
     * The delayed focus started in onResume, kept so that onPause or a later onResume can cancel
     * it before it runs.
     */
    private var focusJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SiteAddAccountBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // Stops the delayed focus from running on a page that has already left the foreground.
        focusJob?.cancel()
        focusJob = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so the fragment holds none of them after they are destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        val binding = binding!!
        // onStart runs before onResume, so setText here already fires the watchers, which write
        // the same values back and update the error and the Next button; an empty stored ID
        // therefore shows the ID error as soon as the page resumes.
        binding.siteAddIdEditText.setText(ConnectionState.siteInfo.userId)
        binding.siteAddPasswordEditText.setText(ConnectionState.siteInfo.password)
        focusJob?.cancel()
        // Runs on the main thread after 100 ms; the focus step reads the binding property again,
        // so it does nothing if the view was destroyed in the meantime.
        focusJob = MainScope().launch {
            delay(100L)
            this@SiteFormFragment.binding?.siteAddIdEditText?.requestFocus()
            // The field keeps focus but the soft keyboard is put away, so it only appears when the
            // user taps the field.
            KeyboardHelper.hideKeyboard(requireContext(), binding.siteAddIdEditText, activity?.window)
        }
        // Same rule as the ID watcher; INVISIBLE rather than GONE keeps the button's space in the
        // layout.
        holder.siteAddViewNextButton.visibility =
            if (ConnectionState.siteInfo.userId.isNotEmpty()) View.VISIBLE else View.INVISIBLE
    }

    override fun onStart() {
        super.onStart()

        val binding = binding!!
        // Each watcher captures the local binding of this onStart call.
        binding.siteAddIdEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Every keystroke goes straight into the shared siteInfo, so later wizard steps
                // read the typed ID without any other hand-off.
                ConnectionState.siteInfo.userId = editable.toString()
                binding.siteAddIdInputLayout.error =
                    if (editable.isEmpty()) getString(R.string.RS_AUTH_ERROR_ID_INPUT) else null
                // Clearing the ID to "" shows the error and hides Next; typing one character
                // clears the error and shows Next again.
                holder.siteAddViewNextButton.visibility = if (editable.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
        binding.siteAddPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // The password is stored as typed with no check, and it has no effect on the Next
                // button.
                ConnectionState.siteInfo.password = editable.toString()
            }
        })
    }
}
