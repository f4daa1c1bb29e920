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
import app.binding.SiteAddBinding
import app.connection.ConnectionState
import app.settings.AppConfig
import com.zennenor.android.idismobileplus.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SiteAddAddressFragment(val holder: SiteAddBinding) : Fragment(R.layout.fragment_site_add_address) {
    private var _binding: SiteAddAddressBinding? = null
    private val binding get() = _binding!!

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
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        binding.addressInput.setText(ConnectionState.siteInfo.address)
        binding.nexCheckBox.isChecked =
            ConnectionState.siteInfo.deviceType == 900
        binding.portInput.setText(ConnectionState.siteInfo.watchPort.toString())
        MainScope().launch {
            delay(100L)
            binding.addressInput.requestFocus()
            KeyboardHelper.hideKeyboard(requireContext(), binding.addressInput, activity?.window)
        }
        holder.nextButton.visibility =
            if (binding.addressInput.text.isNotEmpty() && binding.portInput.text.isNotEmpty())
                View.VISIBLE
            else
                View.INVISIBLE
    }

    override fun onStart() {
        super.onStart()

        if (AppConfig.isInexSupported) {
            binding.nexCheckBox.visibility = View.VISIBLE
        } else {
            binding.nexCheckBox.visibility = View.GONE
            binding.nexCheckBox.isChecked = false
        }
        binding.nexCheckBox.text = AppConfig.inexName
        binding.addressInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if(binding.addressInput.isFocused) {
                    ConnectionState.siteInfo.address = binding.addressInput.text.toString()
                    val len: Int = editable.toString().length
                    binding.addressInputLayout.error = if (len == 0) getString(R.string.RS_NO_INPUT_SITE_ADDRESS) else null
                    holder.nextButton.visibility = if(editable.isNotEmpty() && binding.portInput.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                }
            }
        })
        binding.portInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                if(binding.portInput.isFocused) {
                    val port = editable.toString().toIntOrNull()
                    if(null != port) {
                        if(ConnectionState.siteInfo.deviceType == 900) {
                            ConnectionState.siteInfo.adminPort = port
                        }
                        ConnectionState.siteInfo.watchPort = port
                    }
                    val len: Int = editable.toString().length
                    binding.portInputLayout.error = if (len == 0) getString(R.string.RS_SCAN_ERROR_PORT_INPUT) else null
                    holder.nextButton.visibility = if(editable.isNotEmpty() && binding.addressInput.text.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                }
            }
        })
        binding.nexCheckBox.setOnClickListener { view ->
            val checked = binding.nexCheckBox.isChecked
            binding.portInput.apply {
                if (checked) {
                    setText(AppConfig.serviceAdminPort.toString())
                    ConnectionState.siteInfo.adminPort = AppConfig.serviceAdminPort
                    ConnectionState.siteInfo.watchPort = AppConfig.serviceAdminPort
                    ConnectionState.siteInfo.deviceType = 900
                } else {
                    setText(AppConfig.watchPort.toString())
                    ConnectionState.siteInfo.adminPort = 8200
                    ConnectionState.siteInfo.watchPort = AppConfig.watchPort
                    ConnectionState.siteInfo.deviceType = 999
                    if (AppSettings.isDevelopmentSiteAddWithoutScan) {
                        ConnectionState.siteInfo.deviceType = 3
                    }
                }
            }
        }
    }
}
