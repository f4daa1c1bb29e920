/*
 * Sets the site's display name and push-notification choice in ConnectionState.siteInfo. onResume
 * defaults the name to the address, limits it to 64 characters and fills the field. It then reads
 * the stored sites on a background thread; if one with the same address already has push on, it
 * disables and unchecks the push box and turns push off for the new site. onStart attaches the
 * name watcher, shows the push box only when both the app and the site support push, and derives
 * isPushOn from that box.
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
import app.binding.SiteAddSettingBinding
import app.connection.ConnectionState
import app.settings.AppConfig
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.add.SiteAddActivity
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SiteAddSettingFragment : Fragment(R.layout.fragment_site_add_setting) {
    // the wizard's views around the page, found on its activity, so that the system can re-create the page
    val holder get() = (requireActivity() as SiteAddActivity).binding
    private var _binding: SiteAddSettingBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = SiteAddSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // A blank name, including whitespace only, falls back to the address: a name of "  " with
        // address "siteA" becomes "siteA".
        if(ConnectionState.siteInfo.name.isBlank())
            ConnectionState.siteInfo.name = ConnectionState.siteInfo.address
        var name = ConnectionState.siteInfo.name
        // Longer names keep only their first 64 characters, and the cut value is stored back so
        // that siteInfo matches the field.
        if(name.length > 64)
            name = name.substring(0, 64)
        ConnectionState.siteInfo.name = name
        // The watcher here has no focus check, so this setText also passes through it and stores
        // the same name again.
        binding.siteAddSiteNameEditText.setText(name)
        // This coroutine is not kept in a field to be cancelled, so the null check after the delay
        // is what stops it from using a destroyed view.
        MainScope().launch {
            delay(100L)
            if (_binding == null) return@launch
            binding.siteAddSiteNameEditText.requestFocus()
            KeyboardHelper.hideKeyboard(requireContext(), binding.siteAddSiteNameEditText, activity?.window)
        }
        holder.siteAddViewNextButton.visibility =
            if (binding.siteAddSiteNameEditText.text.toString().isNotEmpty())
                View.VISIBLE
            else
                View.INVISIBLE
        // The database read runs on the IO dispatcher. The view changes below are sent back to the
        // main thread, and each checks for a cleared binding first.
        CoroutineScope(Dispatchers.IO).launch {
            val list = SiteInfoDataBase.getAllSites(App.getAppContext())
            for(data in list) {
                val address = data.address
                // Only the first stored site with the same address and push on is acted on; the
                // loop stops there. With no match, the box and isPushOn stay as they were.
                if(address == ConnectionState.siteInfo.address && data.isPushOn) {
                    MainScope().launch {
                        if (_binding == null) return@launch
                        binding.siteAddPushCheckBox.isEnabled = false
                        binding.siteAddPushCheckBox.isChecked = false
                    }
                    // Set directly rather than through the checkbox listener, so it takes effect
                    // even if the view is already gone.
                    ConnectionState.siteInfo.isPushOn = false
                    break
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        binding.siteAddSiteNameEditText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Every edit is stored, including an empty name, which also shows the input error
                // and hides Next.
                val name = editable.toString()
                ConnectionState.siteInfo.name = name
                val len:Int = editable.toString().length
                binding.siteAddSiteNameInputLayout.error = if(len == 0) getString(R.string.RS_SAVE_ERROR_NAME_INPUT) else null
                holder.siteAddViewNextButton.visibility = if(editable.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })

        // This code only ever makes the box visible; otherwise it keeps the visibility set in its
        // layout.
        if (AppConfig.isPushSupported && ConnectionState.siteInfo.isSupportPush) {
            binding.siteAddPushCheckBox.visibility = View.VISIBLE
        }
        // Push counts as on only if the box is both visible and checked, so a checked but hidden
        // box gives false.
        ConnectionState.siteInfo.isPushOn =
            binding.siteAddPushCheckBox.visibility == View.VISIBLE && binding.siteAddPushCheckBox.isChecked
        binding.siteAddPushCheckBox.setOnCheckedChangeListener { compoundButton, isChecked ->
            if(binding.siteAddPushCheckBox.visibility == View.VISIBLE) {
                ConnectionState.siteInfo.isPushOn = isChecked
            }
        }
    }


}
