/*
 * Lets the user edit the address, port and device type of a site being added, and writes each
 * change straight into the shared ConnectionState.siteInfo object that the other wizard pages also
 * read and write. onResume copies siteInfo back into the fields, so the page shows whatever an
 * earlier page or visit stored. onStart attaches the watchers and the checkbox listener, which
 * carry user edits the other way. Every path recomputes the Next button in the activity's binding,
 * which is visible only when both the address and the port text are non-empty.
 */
package app.siteadd

import analytics.AppSettings
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.KeyboardHelper
import app.binding.SiteAddAddressBinding
import app.connection.ConnectionState
import app.settings.AppConfig
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.add.SiteAddActivity
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SiteAddAddressFragment : Fragment(R.layout.fragment_site_add_address) {
    // the wizard's views around the page, found on its activity, so that the system can re-create the page
    val holder get() = (requireActivity() as SiteAddActivity).binding
    private var _binding: SiteAddAddressBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Holds the pending delayed focus request from onResume, so a later resume or onDestroyView
     * can cancel it before it runs.
     */
    private var focusJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = SiteAddAddressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancel before clearing _binding, because the coroutine reads binding after its delay and
        // would otherwise hit the null.
        focusJob?.cancel()
        focusJob = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // The watchers ignore changes to an unfocused field, so this refill does not write back
        // into siteInfo.
        binding.siteAddAddressEditText.setText(ConnectionState.siteInfo.address)
        // The checkbox mirrors the stored device type rather than keeping its own state, so a
        // siteInfo already set to the INEX value shows as checked.
        binding.siteAddiNEXCheckBox.isChecked =
            ConnectionState.siteInfo.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE
        binding.siteAddPortEditText.setText(ConnectionState.siteInfo.watchPort.toString())
        focusJob?.cancel()
        // Waits 100 ms, then focuses the address field and hides the soft keyboard, leaving the
        // cursor there without the keyboard open.
        focusJob = MainScope().launch {
            delay(100L)
            binding.siteAddAddressEditText.requestFocus()
            KeyboardHelper.hideKeyboard(requireContext(), binding.siteAddAddressEditText, activity?.window)
        }
        holder.siteAddViewNextButton.visibility =
            if (binding.siteAddAddressEditText.text.toString().isNotEmpty() && binding.siteAddPortEditText.text.toString().isNotEmpty())
                View.VISIBLE
            else
                View.INVISIBLE
    }

    override fun onStart() {
        super.onStart()

        // Hiding the box also unchecks it, but this changes only the view; siteInfo.deviceType is
        // left as it was.
        if (AppConfig.isInexSupported()) {
            binding.siteAddiNEXCheckBox.visibility = View.VISIBLE
        } else {
            binding.siteAddiNEXCheckBox.visibility = View.GONE
            binding.siteAddiNEXCheckBox.isChecked = false
        }
        binding.siteAddiNEXCheckBox.text = AppConfig.inexName
        binding.siteAddAddressEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Only edits to the focused field are stored, so a programmatic setText on this
                // field while it is unfocused leaves siteInfo alone.
                if(binding.siteAddAddressEditText.isFocused) {
                    ConnectionState.siteInfo.address = binding.siteAddAddressEditText.text.toString()
                    val len: Int = editable.toString().length
                    // Deleting the last character shows the no-address error, and typing any
                    // character clears it.
                    binding.siteAddAddressInputLayout.error = if (len == 0) getString(R.string.RS_NO_INPUT_SITE_ADDRESS) else null
                    holder.siteAddViewNextButton.visibility = if(editable.isNotEmpty() && binding.siteAddPortEditText.text.toString().isNotEmpty()) View.VISIBLE else View.INVISIBLE
                }
            }
        })
        binding.siteAddPortEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if(binding.siteAddPortEditText.isFocused) {
                    // Text that does not parse as an Int, such as "80a" or an empty field, leaves
                    // both ports unchanged, but the error and button updates below still run.
                    val port = editable.toString().toIntOrNull()
                    if(null != port) {
                        // For an INEX site the admin port follows the typed port too; for any
                        // other type only watchPort changes.
                        if(ConnectionState.siteInfo.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
                            ConnectionState.siteInfo.adminPort = port
                        }
                        ConnectionState.siteInfo.watchPort = port
                    }
                    val len: Int = editable.toString().length
                    binding.siteAddPortInputLayout.error = if (len == 0) getString(R.string.RS_SCAN_ERROR_PORT_INPUT) else null
                    holder.siteAddViewNextButton.visibility = if(editable.isNotEmpty() && binding.siteAddAddressEditText.text.toString().isNotEmpty()) View.VISIBLE else View.INVISIBLE
                }
            }
        })
        // Unlike the watchers, this click handler also sets deviceType. Checking the box puts
        // serviceAdminPort into both ports and into the port field.
        binding.siteAddiNEXCheckBox.setOnClickListener { view ->
            val checked = binding.siteAddiNEXCheckBox.isChecked
            binding.siteAddPortEditText.apply {
                if (checked) {
                    setText(AppConfig.serviceAdminPort.toString())
                    ConnectionState.siteInfo.adminPort = AppConfig.serviceAdminPort
                    ConnectionState.siteInfo.watchPort = AppConfig.serviceAdminPort
                    ConnectionState.siteInfo.deviceType = RpType.DeviceType.DEVICE_TYPE_INEX_VALUE
                } else {
                    setText(AppConfig.watchPort.toString())
                    // Unchecking resets adminPort to the fixed 8200, discarding any port typed
                    // while the box was checked.
                    ConnectionState.siteInfo.adminPort = 8200
                    ConnectionState.siteInfo.watchPort = AppConfig.watchPort
                    ConnectionState.siteInfo.deviceType = 999
                    // The development setting overrides the non-INEX type that was set just above.
                    if (AppSettings.isDevelopmentSiteAddWithoutScan) {
                        ConnectionState.siteInfo.deviceType = 3
                    }
                }
            }
        }
    }
}
