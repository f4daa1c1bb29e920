/*
 * Shows the sites that support two-factor authentication and lets the user register, verify or
 * unregister each one, and rename this device. onCreate loads the sites from SiteInfoDataBase on
 * the IO dispatcher and fills tfaItems, the same list the adapter displays. Adapter actions go to
 * TFAAuthenticator, which reports back through the ResultCallback methods. Those callbacks switch
 * to the UI thread, hide the loading overlay and re-read the affected site to update its row.
 * Unregistering skips the authenticator and writes the database directly.
 */
package com.zennenor.android.rasmobile.tfa

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.TfaListBinding
import analytics.AppSettings
import analytics.SettingsFile
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TFAListActivity : BaseActivity(), TfaDeviceAdapter.TfaActionListener,
                        TFAAuthenticator.ResultCallback
{
    private val presenter = TFAAuthenticator()
    // The adapter holds this same list instance, so in-place edits appear only after
    // notifyDataSetChanged; it contains only sites whose isSupportTFA was true when loaded.
    private var tfaItems = ArrayList<TfaDevice>()
    private var selectedPosition = -1
    private var resetting = false
    // Null until the loading coroutine in onCreate finishes; later methods dereference it with !!.
    private var adapter: TfaDeviceAdapter? = null

    // Runs when the loading overlay is dismissed, including through its cancel button, and asks
    // the presenter to disconnect from the current registration or verification.
    override fun onLoadingHidden()
    {
        resetting = true
        presenter.disconnect()
    }

    // Builds an input dialog prefilled with the current device name; cancel closes it without
    // changes.
    private fun showRenameDialog()
     {
         val popupInputDialog = MaterialAlertDialogBuilder(this)
         val editText = EditText(this)
         val layoutParams = LinearLayout.LayoutParams(
             LinearLayout.LayoutParams.WRAP_CONTENT,
             LinearLayout.LayoutParams.MATCH_PARENT)
         editText.id = R.id.dialogInputText
         editText.layoutParams = layoutParams

         editText.setText(AppSettings.instance.deviceName)
         with(popupInputDialog) {
             setTitle(R.string.RS_DEVICE_NAME)
             setView(editText)
             setPositiveButton(R.string.RS_OK) {
                 _, _ ->
                 val deviceName: String = editText.text.toString()
                 with(AppSettings.instance)
                 {
                     // The name is stored and then persisted with SettingsFile.save before the
                     // label is rebuilt.
                     setTfaDeviceName(deviceName)
                     SettingsFile.save()
                     // The label reads deviceName back from settings rather than using the typed
                     // text, so it shows whatever setTfaDeviceName actually stored.
                     binding.deviceNameText.text = java.lang.String.format(
                         "%s : %s",
                         this@TFAListActivity.getString(R.string.RS_DEVICE_NAME),
                         this.deviceName
                     )
                 }
             }
             setNegativeButton(R.string.RS_CANCEL) {
                 _, _ -> }
             show()
         }
     }

    override fun onBackNavigate()
    {
        finish()
    }

    private lateinit var binding: TfaListBinding

    // The presenter may call this off the main thread, so all view and toast work is posted with
    // runOnUiThread.
    override fun onVerificationResult(id: Int, success: Boolean, dataChanged: Boolean, result: String)
    {
        this@TFAListActivity.runOnUiThread {
            hideLoading()

            // The site is re-read only when the presenter reports a change, and a failure message
            // is toasted whether or not data changed.
            if(dataChanged) {
                refreshTfaItem(id)
            }

            if(!success) {
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show()
            }
        }
    }


    // Registration asks for confirmation first; only OK shows the cancellable loading overlay and
    // starts it, with the outcome arriving in onRegistrationResult.
    override fun onRegister(id: Int)
    {
        val builder = MaterialAlertDialogBuilder(this)
        builder.apply{
            setTitle(R.string.RS_2FA)
            setMessage(getString(R.string.RS_TFA_WARNING_DESCRIPTION))
            setPositiveButton(R.string.RS_OK){ _, _ ->
                this@TFAListActivity.runOnUiThread {
                    showLoadingMessage("", true, getString(R.string.RS_CANCEL))
                }
                presenter.startRegistration(this@TFAListActivity, id)
            }
            setNegativeButton(R.string.RS_CANCEL) { _, _-> }
        }.show()
    }

    // Verification starts at once without a confirmation dialog and reports back through
    // onVerificationResult.
    override fun onRegisteredTap(id: Int)
    {
        showLoadingMessage("", true, getString(R.string.RS_CANCEL))
        presenter.startVerification(this@TFAListActivity, id)
    }

    // The row is marked not registered and redrawn before the database is touched, so the UI
    // changes even when the stored site cannot be found.
    override fun onUnregister(id: Int)
    {
        MainScope().launch {
            for (item in tfaItems)
            {
                if (item.id == id)
                {
                    item.status = TfaDevice.TfaStatus.TFA_STATUS_NOT_REGISTERED
                    adapter!!.notifyDataSetChanged()

                    val device = withContext(Dispatchers.IO)  {
                        SiteInfoDataBase.getSiteByKey(this@TFAListActivity, id)
                    } ?: break

                    device.isTFARegistered = false

                    withContext(Dispatchers.IO)  {
                        SiteInfoDataBase.saveData(this@TFAListActivity, device)
                    }
                }
            }
        }

    }

    override fun onRegistrationResult(id: Int, success: Boolean, dataChanged: Boolean, result: String)
    {
        this@TFAListActivity.runOnUiThread {
            hideLoading()

            if(dataChanged) {
                refreshTfaItem(id)
            }

            if(!success) {
                Toast.makeText(this, result, Toast.LENGTH_SHORT).show()
            }

        }
    }

    // Syncs one row with the database. forEachIndexed does not stop at a match, so the last row
    // with the id wins. For example, a site still supporting 2FA with isTFARegistered false
    // becomes TFA_STATUS_NOT_REGISTERED, and a site that no longer supports 2FA is removed from
    // the list.
    private fun refreshTfaItem(id:Int)
    {
        MainScope().launch {

            var index = -1;
            tfaItems.forEachIndexed loop@{ i, item ->
                if(item.id == id)
                {
                    index = i
                }
            }

            // An id that is not in the list leaves everything unchanged.
            if(index < 0) {
                return@launch
            }

            val device = withContext(Dispatchers.IO) {
                SiteInfoDataBase.getSiteByKey(this@TFAListActivity, id)
            } ?: return@launch

            if(device!!.isSupportTFA) {

                tfaItems[index].status = if (device.isTFARegistered) {
                    TfaDevice.TfaStatus.TFA_STATUS_REGISTERED
                } else {
                    TfaDevice.TfaStatus.TFA_STATUS_NOT_REGISTERED
                }
            }
            else {
                tfaItems.removeAt(index);
            }

            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = TfaListBinding.inflate(layoutInflater)

        setContentViewWithStyle(binding.root, true)

        binding.topLayout.titleText.text = getString(R.string.RS_2FA)
        binding.topLayout.backButton.setOnClickListener { onBackNavigate() }

        val deviceNameText = binding.deviceNameText
        deviceNameText.text = java.lang.String.format(
            "%s : %s",
            getString(R.string.RS_DEVICE_NAME),
            AppSettings.instance.deviceName
        )

        val layoutDeviceName = binding.deviceNameLayout
        layoutDeviceName.setOnClickListener { showRenameDialog() }

        // Sites are read on the IO dispatcher and filtered on the main thread; the adapter is
        // attached only after the list is complete, so the list stays empty until then.
        MainScope().launch {
            val siteInfos = withContext(Dispatchers.IO) {
                SiteInfoDataBase.getAllSites(this@TFAListActivity)
            }

            for (siteInfo in siteInfos)
            {
                siteInfo.run {
                    if(isSupportTFA) {
                        tfaItems.add(
                        TfaDevice(primaryKey, name,
                            when (isTFARegistered)
                            {
                            true -> TfaDevice.TfaStatus.TFA_STATUS_REGISTERED
                            false -> TfaDevice.TfaStatus.TFA_STATUS_NOT_REGISTERED
                            }))
                    }
                }
            }

            // The activity is passed as the action listener, so row taps call onRegister,
            // onRegisteredTap and onUnregister.
            adapter = TfaDeviceAdapter(this@TFAListActivity, tfaItems, this@TFAListActivity)
            binding.deviceRecyclerView.adapter = adapter
            binding.deviceRecyclerView.run { layoutManager = LinearLayoutManager(this@TFAListActivity) }
        }
    }
}
