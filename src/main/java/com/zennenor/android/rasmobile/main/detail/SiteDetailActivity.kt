/*
 * Shows one stored site and the actions available on it. onCreate looks up the SiteInfoData for
 * ConnectionState.connectionData.index, inflates SiteDetailBinding, sets each section's visibility
 * from the device type, AppConfig flags and the site's own flags, and wires the button listeners.
 * Longer actions (push, TFA, SyraRa) first set pendingMode and show a cancellable loading message.
 * Their results come back through the TFAAuthenticator and SyraRaController callbacks or through
 * push listeners, which hide the loading view and redraw the affected section from siteInfo.
 * siteInfo is changed in place and handed to coroutine blocks run on Dispatchers.IO or MainScope.
 * onLoadingHidden reads pendingMode to disconnect the matching controller.
 */
package com.zennenor.android.rasmobile.main.detail

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import app.base.ConnectiveBaseActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.push.PushListActivity
import com.zennenor.android.rasmobile.tfa.TFAAuthenticator
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.AssetReader
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.NetworkUtil
import com.zennenor.android.rasmobile.util.ThumbnailHelper
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import app.settings.AppConfig
import app.connection.ConnectionState
import app.binding.DialogAccountBinding
import app.binding.SingleTextInputDialogBinding
import app.binding.SiteDetailBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.push.PushController
import syrara.SyraRaCache
import syrara.SyraRaControlView
import syrara.SyraRaController
import analytics.SettingsFile
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements TFAAuthenticator.ResultCallback so tfaController can report registration and
 * verification results to this activity. Implements SyraRaController.CommandListener for the start
 * and stop commands that are sent with this activity as the listener.
 */
class SiteDetailActivity : ConnectiveBaseActivity(), TFAAuthenticator.ResultCallback, SyraRaController.CommandListener {
    companion object {
        // Mode
        private const val MODE_NONE = 0
        /**
         * Set before a push request for a non-INEX device; onLoadingHidden has no branch for it.
         */
        private const val MODE_PUSH = 1
        /**
         * Used by the INEX push flow, which assigns the literal 2 (this value), so hiding the
         * loading view calls PushAdminController.disconnect().
         */
        private const val MODE_PUSH_B = 2
        /**
         * Set before TFA registration or verification, so hiding the loading view disconnects
         * tfaController.
         */
        private const val MODE_TFA = 3
        /**
         * Set before SyraRa status, command and siren-off requests; onLoadingHidden has no branch
         * for it.
         */
        private const val MODE_SYRARA = 4
    }

    /**
     * Assigned once in onCreate from the result of LoadSiteCoroutine. The rest of the screen reads
     * and changes this same object in place. It is internal, so the coroutine and callback classes
     * that receive this activity can reach it.
     */
    internal lateinit var siteInfo: SiteInfoData

    /**
     * Assigned in onCreate after the site has loaded; every update method dereferences it, so none
     * of them may run before that point.
     */
    internal lateinit var binding: SiteDetailBinding

    /**
     * Holds the MODE_* value of the request behind the current loading view. Only the next request
     * overwrites it; nothing here sets it back to MODE_NONE.
     */
    internal var pendingMode = MODE_NONE

    /**
     * While this view is visible, back navigation closes it instead of leaving the screen.
     */
    private var dialogController: SyraRaControlView? = null

    /**
     * The register and verify buttons share this instance and pass this activity as its callback.
     * onLoadingHidden disconnects it in MODE_TFA.
     */
    private val tfaController : TFAAuthenticator = TFAAuthenticator()

    /**
     * Asks for confirmation, then opens an image picker with request code 0. onActivityResult
     * matches that code to save the chosen picture as the site image.
     */
    private fun showSiteImageSettingDialog() {
        val builder = MaterialAlertDialogBuilder(this).apply {
            setTitle(R.string.RS_SITE_IMAGE_SETTING)
            setMessage(R.string.RS_SITE_IMAGE_SETTING_DESCRIPTION)
            setPositiveButton(R.string.RS_OK) { _, _ ->
                val intent = Intent(Intent.ACTION_PICK).apply {
                    type = "vnd.android.cursor.dir/image"
                }
                startActivityForResult(intent, 0)
            }
            setNegativeButton(R.string.RS_CANCEL) { _, _ -> }
        }
        builder.show()
    }

    /**
     * Common end point for TFA results, wrapped in runOnUiThread so it can be called from any
     * thread. It hides the loading view and redraws the TFA buttons from siteInfo. It shows a
     * toast only when the request failed and the message is not blank; a success or a blank
     * failure stays silent.
     */
    private fun onRequestFinished(success: Boolean, message: String) {
        runOnUiThread {
            hideLoading()
            updateTfaSection()
            if (!success && message.isNotBlank())
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Maps the cached SyraRa status for this site to an icon, a title, a title colour and a button
     * label. GUARD_ON shows the stop label in the main colour, GUARD_OFF the start label, and any
     * other status a refresh label. The button's click handler reads the same cache, so the label
     * and the action it triggers agree.
     */
    internal fun updateSyraRaButton() {
        val status = SyraRaCache.getStatus(siteInfo!!.primaryKey)
        val binding = binding!!
        when (status) {
            RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_ON -> {
                binding.detailSyraraImage.setImageResource(R.drawable.ic_01_selfsecu_on)
                binding.detailSyraraTitle.text = getString(R.string.RS_IOT_SELF_GUARD_STATUS_ON)
                binding.detailSyraraTitle.setTextColor(
                    ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main)
                )
                binding.detailSyraraButton.text = getString(R.string.RS_IOT_SELF_GUARD_STOP)
            }

            RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_OFF -> {
                binding.detailSyraraImage.setImageResource(R.drawable.ic_01_selfsecu_off)
                binding.detailSyraraTitle.text = getString(R.string.RS_IOT_SELF_GUARD_STATUS_OFF)
                binding.detailSyraraTitle.setTextColor(
                    ThumbnailHelper.resolveThemeColor(this, R.attr.RC_listCellIcon)
                )
                binding.detailSyraraButton.text = getString(R.string.RS_IOT_SELF_GUARD_START)
            }

            else -> {
                binding.detailSyraraImage.setImageResource(R.drawable.ic_01_selfsecu_unknown)
                binding.detailSyraraTitle.text = getString(R.string.RS_IOT_SELF_GUARD_STATUS_UNKNOWN)
                binding.detailSyraraTitle.setTextColor(
                    ThumbnailHelper.resolveThemeColor(this, R.attr.RC_listCellIcon)
                )
                binding.detailSyraraButton.text = getString(R.string.RS_REFRESH)
            }
        }
    }

    /**
     * For a site that supports TFA, exactly one of register and verify is visible: verify once the
     * site is registered, register otherwise. For a site without TFA support, the layout height is
     * set to 1 pixel and the buttons are left as they are.
     */
    private fun updateTfaSection() {
        val binding = binding!!
        val constraintLayout = binding.detailTFALayout
        val layoutParams = constraintLayout.layoutParams
        if (siteInfo!!.isSupportTFA) {
            if (siteInfo!!.isTFARegistered) {
                binding.detailTFARegisterButton.visibility = View.GONE
                binding.detailTFAVerifyButton.visibility = View.VISIBLE
                return
            }

            binding.detailTFARegisterButton.visibility = View.VISIBLE
            binding.detailTFAVerifyButton.visibility = View.GONE
        } else
            layoutParams.height = 1
    }

    /**
     * Both favorite buttons (the standard one and the iNEX one) always get the same icon and tint,
     * so whichever is visible shows the current state. On uses the main theme colour, off uses the
     * list-cell icon colour.
     */
    internal fun updateFavoriteIcon(favorite: Boolean) {
        val binding = binding!!
        if (favorite) {
            binding.detailFavoriteButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_01_list_cell_favorite_on))
            binding.detailFavoriteButton.setColorFilter(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main))
            binding.detailiNEXFavoriteButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_01_list_cell_favorite_on))
            binding.detailiNEXFavoriteButton.setColorFilter(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_main))
        } else {
            binding.detailFavoriteButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_01_list_cell_favorite_off))
            binding.detailFavoriteButton.setColorFilter(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_listCellIcon))
            binding.detailiNEXFavoriteButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_01_list_cell_favorite_off))
            binding.detailiNEXFavoriteButton.setColorFilter(ThumbnailHelper.resolveThemeColor(this, R.attr.RC_listCellIcon))
        }
    }

    /**
     * With push supported, exactly one of On and Off stays visible: pushOn shows Off, otherwise On
     * shows. Without push support, the status request and On buttons are hidden, and control falls
     * through to hide Off too, so no push button remains.
     */
    internal fun applyPushVisibility(pushOn: Boolean) {
        val binding = binding!!
        if (AppConfig.isPushSupported()) {
            if (pushOn) {
                binding.detailPushOnButton.visibility = View.GONE
                binding.detailPushOffButton.visibility = View.VISIBLE
                return
            }
            binding.detailPushOnButton.visibility = View.VISIBLE
        } else {
            binding.detailPushStatusRequestButton.visibility = View.GONE
            binding.detailPushOnButton.visibility = View.GONE
        }
        binding.detailPushOffButton.visibility = View.GONE
    }

    /**
     * Edits the site name in a single-line field capped at 64 characters, with the current name
     * preselected. OK starts ChangeSiteNameCoroutine on MainScope with the new text and the dialog
     * reference, but only when the text differs from siteInfo.name.
     */
    private fun showRenameDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        // The reference first holds a placeholder dialog so the button lambda can capture it
        // before the real dialog exists. After create() below, it is replaced with the dialog that
        // is actually shown.
        val dialog = AtomicReference<AlertDialog?>(builder.create())
        val binding = SingleTextInputDialogBinding.inflate(this.layoutInflater).apply {
            inputLayout.hint = ""
            inputText.setText(siteInfo!!.name)
            inputText.filters = arrayOf(InputFilter.LengthFilter(64))
            inputText.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            inputText.setSelectAllOnFocus(true)
        }

        builder.apply {
            setTitle(R.string.RS_NAME)
            setView(binding.root)
            setPositiveButton(R.string.RS_OK) { _, _ ->
                val newName = binding.inputText.text.toString()
                // Unchanged text starts no coroutine, so pressing OK without editing behaves like
                // Cancel.
                if (newName != siteInfo!!.name)
                    MainScope().launch(block = ChangeSiteNameCoroutine(this@SiteDetailActivity, newName, dialog))
            }
            setNegativeButton(R.string.RS_CANCEL) { _, _ -> }
        }
        val createdDialog = builder.create()
        dialog.set(createdDialog)
        createdDialog.show()
    }

    /**
     * Runs on the main thread. It flips the flag in memory first, then waits for
     * FavoriteSiteCoroutine on Dispatchers.IO, then redraws the icon from the flipped flag.
     */
    private fun toggleFavorite() {
        MainScope().launch {
            siteInfo!!.apply {
                isFavoriteOn = !isFavoriteOn
            }
            withContext(Dispatchers.IO, FavoriteSiteCoroutine(this@SiteDetailActivity))
            updateFavoriteIcon(siteInfo!!.isFavoriteOn)
        }
    }

    /**
     * Builds the overflow menu on each tap. Delete TFA appears only for a site that both supports
     * TFA and is registered. The shortcut and port entries are always hidden. The listener returns
     * true for every item, so each click counts as handled.
     */
    private fun showPopupMenu(anchor: View) {
        val popupMenu = PopupMenu(this, anchor)
        popupMenu.menuInflater.inflate(R.menu.menu_site_detail, popupMenu.menu)
        popupMenu.menu.findItem(R.id.siteTFADelete).isVisible = siteInfo!!.isSupportTFA && siteInfo!!.isTFARegistered
        popupMenu.menu.findItem(R.id.siteShortcut).isVisible = false
        popupMenu.menu.findItem(R.id.sitePort).isVisible = false

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.siteAccount -> {
                    // For an INEX site with push on, account editing is refused with a toast; any
                    // other site gets the account dialog.
                    if (siteInfo!!.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE && siteInfo!!.isPushOn) {
                        Toast.makeText(this@SiteDetailActivity, getString(R.string.RS_PUSH_OFF_BEFORE_ON), Toast.LENGTH_SHORT).show()
                    } else {
                        val builder = MaterialAlertDialogBuilder(this@SiteDetailActivity)
                        val dialog = AtomicReference<AlertDialog?>(builder.create())
                        val binding = DialogAccountBinding.inflate(layoutInflater)
                        binding.apply {
                            dialogIdInput.setText(siteInfo!!.userId)
                            // Only the user id is filled in from siteInfo; the password field
                            // always starts empty.
                            dialogPasswordInput.setText("")
                        }

                        builder.apply {
                            setTitle(R.string.RS_ACCOUNTS)
                            setView(binding.root)
                            // StartScanCoroutine receives the binding, which holds the entered id
                            // and password, and the dialog reference filled in after create().
                            setPositiveButton(R.string.RS_OK) { _, _ ->
                                MainScope().launch(block = StartScanCoroutine(this@SiteDetailActivity, binding, dialog))
                            }
                            setNegativeButton(R.string.RS_CANCEL) { _, _ -> }
                        }
                        val createdDialog = builder.create()
                        dialog.set(createdDialog)
                        createdDialog.show()
                    }
                }

                R.id.siteDelete -> {
                    // Later checks overwrite earlier ones, so the TFA message takes priority. For
                    // example, a site with push on and TFA registered shows RS_NEED_TFA_OFF.
                    // Either way the dialog still offers OK.
                    var message = getString(R.string.RS_DELETE_SITE_DESCRIPTION)

                    if (siteInfo!!.isPushOn)
                        message = getString(R.string.RS_NEED_PUSH_OFF)
                    if (siteInfo!!.isTFARegistered)
                        message = getString(R.string.RS_NEED_TFA_OFF)

                    val builder = MaterialAlertDialogBuilder(this@SiteDetailActivity)
                    builder.apply {
                        setTitle(R.string.RS_DELETE_SITE)
                        setMessage(message)
                        // OK launches SiteInfoSaver on IO without waiting for it and deletes the
                        // stored site image right away. One of the three branches below then ends
                        // the flow.
                        setPositiveButton(R.string.RS_OK) { _, _ ->
                            runOnUiThread { this@SiteDetailActivity.showLoading() }
                            CoroutineScope(Dispatchers.IO).launch(block = SiteInfoSaver(this@SiteDetailActivity))
                            AssetReader.deleteSiteImage(siteInfo!!.primaryKey)
                            // A non-INEX site with push on is unregistered first, and
                            // PushOffResultCallback gets the builder. An INEX site with push
                            // supported runs DeviceConnectTask whatever its push state. Any other
                            // case hides the loading view and finishes at once.
                            if (AppConfig.isPushSupported() && siteInfo!!.isPushOn && siteInfo!!.deviceType != RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
                                PushController.Request.unregisterDevice(siteInfo!!, PushOffResultCallback(this@SiteDetailActivity, builder))
                            } else if (AppConfig.isPushSupported() && siteInfo!!.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
                                // INEX
                                MainScope().launch(block = DeviceConnectTask(this@SiteDetailActivity))
                            } else {
                                runOnUiThread { this@SiteDetailActivity.hideLoading() }
                                finish()
                            }
                        }
                        setNegativeButton(R.string.RS_CANCEL) { _, _ -> }
                    }.show()
                }

                R.id.siteNameChange -> {
                    showRenameDialog()
                }

                R.id.siteTFADelete -> {
                    val builder = MaterialAlertDialogBuilder(this@SiteDetailActivity).apply {
                        setTitle(R.string.RS_TFA_UNREGISTRATION)
                        setMessage(R.string.RS_TFA_UNREGISTRATION_DESCRIPTION)
                        setPositiveButton(R.string.RS_OK) { _, _ ->
                            siteInfo!!.isTFARegistered = false
                            CoroutineScope(Dispatchers.IO).launch(block = SaveSiteInfoCoroutine(this@SiteDetailActivity))
                            SettingsFile.save()
                            updateTfaSection()
                        }
                        setNegativeButton(R.string.RS_CANCEL) { _, _ -> }
                    }
                    builder.show()
                }

                else -> {}
            }
            true
        }
        popupMenu.show()
    }

    private fun updateSiteImage() {
        ThumbnailHelper.loadThumbnail(
            siteInfo!!.primaryKey,
            siteInfo!!.deviceType,
            binding!!.detailSiteImageView,
            binding!!.detailSiteImagePlaceHolderView,
            ThumbnailHelper.RoundType.ROUND_TYPE_BIG
        )
    }

    /**
     * Turns push on or off, in the direction opposite to siteInfo.isPushOn, and returns without
     * doing anything when the app lacks push support. For INEX devices, turning on runs
     * PushClickedCoroutine on IO, while turning off first fetches a DeviceConnectInfo on IO and
     * then connects through PushAdminController. Other devices call PushController directly. Every
     * branch shows a cancellable loading message first.
     */
    private fun startPushFlow(deviceType: Int) {
        if (!AppConfig.isPushSupported()) return

        if (deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
            if (!siteInfo!!.isPushOn) {
                // Push Off → On 요청
                MainScope().launch {
                    this@SiteDetailActivity.showLoadingMessage(
                        "",
                        true,
                        this@SiteDetailActivity.getString(R.string.RS_CANCEL)
                    )
                    // 2 equals MODE_PUSH_B, so dismissing the loading view makes onLoadingHidden
                    // disconnect PushAdminController.
                    this@SiteDetailActivity.pendingMode = 2
                    withContext(Dispatchers.IO, PushClickedCoroutine(this@SiteDetailActivity))
                }
            } else {
                // Push On → Off 요청
                MainScope().launch {
                    this@SiteDetailActivity.showLoadingMessage("", true, this@SiteDetailActivity.getString(R.string.RS_CANCEL))
                    this@SiteDetailActivity.pendingMode = 2
                    val deviceInfo: RpStruct.DeviceConnectInfo =
                        withContext(Dispatchers.IO, PushDeviceInfoCoroutine(this@SiteDetailActivity))
                    PushAdminController
                        .connectDevice(deviceInfo, PushConnectCallbackB(this@SiteDetailActivity))
                }
            }
        } else {
            this@SiteDetailActivity.showLoadingMessage(
                "",
                true,
                this@SiteDetailActivity.getString(R.string.RS_CANCEL)
            )
            // 1 equals MODE_PUSH; onLoadingHidden has no branch for this value.
            this@SiteDetailActivity.pendingMode = 1
            if (!siteInfo!!.isPushOn) {
                // Push Off → On
                PushController.Request.registerDevice(siteInfo!!, object : PushController.ResultListener {
                    // Each result is handed to MainScope, so the result coroutine runs on the main
                    // dispatcher whatever thread calls onResult; the detail argument is not used.
                    override fun onResult(success: Boolean, code: Int, message: String, detail: String) {
                        MainScope().launch(block = PushOnResultCoroutine(success, code, this@SiteDetailActivity, message))
                    }
                })
            } else {
                // Push On → Off
                PushController.Request.unregisterDevice(siteInfo!!, object : PushController.ResultListener {
                    override fun onResult(success: Boolean, code: Int, message: String, detail: String) {
                        MainScope().launch(block = PushOffResultCoroutine(success, code, this@SiteDetailActivity))
                    }
                })
            }
        }
    }

    /**
     * Only MODE_PUSH_B and MODE_TFA hold a connection that needs closing here; the other modes do
     * nothing.
     */
    override fun onLoadingHidden() {
        when (pendingMode) {
            MODE_PUSH_B -> PushAdminController.disconnect()
            MODE_TFA -> tfaController.disconnect()
        }
    }

    /**
     * An open SyraRa control view takes the back press and closes itself; otherwise the activity
     * finishes.
     */
    override fun onBackNavigate() {
        val controller = dialogController
        if (controller != null && controller.isVisible) {
            controller.close()
            return
        }
        finish()
    }

    /**
     * Runs on the UI thread. When START fails because the door is not closed,
     * DoorOpenDialogCoroutine runs in place of the button redraw; every other result redraws the
     * button from SyraRaCache. A toast follows whenever DisplayFormatter returns text that is not
     * blank for the command and result pair.
     */
    override fun onCommandResult(siteKey: Int, command: RpType.SyraRaCommand, result: RpType.SyraRaResult) {
        runOnUiThread {
            hideLoading()
            if (
                command == RpType.SyraRaCommand.SELF_GUARD_COMMAND_START &&
                result == RpType.SyraRaResult.SELF_GUARD_RESULT_FAIL_DOOR_NOT_CLOSED
            )
                MainScope().launch(block = DoorOpenDialogCoroutine(this@SiteDetailActivity, siteKey))
            else updateSyraRaButton()
            val text = DisplayFormatter.syraRaText(command, result)
            if (text.isNotBlank())
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Verification changes no stored state; restrictionActive is ignored, and only the shared
     * finishing path runs.
     */
    override fun onVerificationResult(siteKey: Int, success: Boolean, restrictionActive: Boolean, message: String) {
        onRequestFinished(success, message)
    }

    /**
     * Only a successful registration sets isTFARegistered and starts a save on IO, which is not
     * awaited. Because the flag is set before onRequestFinished runs, its redraw already shows the
     * verify button.
     */
    override fun onRegistrationResult(siteKey: Int, success: Boolean, restrictionActive: Boolean, message: String) {
        if (success) {
            siteInfo!!.isTFARegistered = true
            CoroutineScope(Dispatchers.IO).launch(block = SaveSiteInfoCoroutine(this@SiteDetailActivity))
        }
        onRequestFinished(success, message)
    }

    /**
     * Handles the picker started with request code 0, and calls App.setResumed(false) for every
     * such result, a cancel included. The chosen URI is decoded to a bitmap and saved under the
     * site key. An exception, a missing URI or a false result from saveSiteImage leaves success
     * false, and the image on screen stays as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            App.setResumed(false)
            if (resultCode == RESULT_OK) {
                var success = false
                try {
                    data?.data?.let { imageUri ->
                        val inputStream = contentResolver.openInputStream(imageUri)
                        val newBitmap = BitmapFactory.decodeStream(inputStream)
                        inputStream?.close()
                        success = AssetReader.saveSiteImage(siteInfo!!.primaryKey, newBitmap)
                        runOnUiThread {
                            // onActivityResult runs on the main thread, so this runs at once,
                            // before updateSiteImage below. Dropping the cached thumbnail lets
                            // updateSiteImage load the newly saved file.
                            ThumbnailHelper.clearCachedImage(siteInfo!!.primaryKey)
                        }
                    }
                } catch (ignored: Exception) {
                }
                if (success)
                    updateSiteImage()
            }
        }
    }

    /**
     * The site must be loaded and binding inflated before any update method is called. A negative
     * index returns right after super.onCreate without setting any content. A failed lookup sets
     * RESULT_CANCELED and finishes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val siteIndex = ConnectionState.connectionData.index
        if (siteIndex < 0) return

        val selectedRef = AtomicReference<SiteInfoData?>()
        // runBlocking holds the main thread until LoadSiteCoroutine finishes; the result is then
        // read from selectedRef.
        runBlocking(block = LoadSiteCoroutine(selectedRef, this@SiteDetailActivity, siteIndex))
        val selected = selectedRef.get()
        if (selected == null) {
            this.setResult(RESULT_CANCELED)
            finish()
            return
        }
        siteInfo = selected

        binding = SiteDetailBinding.inflate(this.layoutInflater)
        this.setContentViewWithStyle(binding!!.root, true)

        updateTfaSection()
        updateSiteImage()

        val binding = binding!!
        binding.detailTopLayout.titleText.text = ""
        binding.detailTitleText.text = siteInfo!!.name
        binding.detailTopLayout.backButton.setOnClickListener { onBackNavigate() }
        binding.detailAddressText.text = siteInfo!!.address
        // The SyraRa section needs IoT support in the app and SyraRa support on the site.
        binding.detailSyraraLayout.visibility = if (AppConfig.isIotSupported() && siteInfo!!.isSupportSyraRa) View.VISIBLE else View.GONE
        binding.detailPushLayout.visibility = View.VISIBLE

        // INEX sites swap the RAS buttons and TFA section for their own connect and favorite
        // buttons. The push buttons made visible here are then corrected by applyPushVisibility.
        // updateSyraRaButton is called only for non-INEX sites.
        if (siteInfo!!.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
            // INVISIBLE keeps the layout's space, unlike GONE, which is used for the TFA section.
            binding.detailRASButtonLayout.visibility = View.INVISIBLE
            binding.detailTFALayout.visibility = View.GONE
            binding.detailiNEXConnectButton.visibility = View.VISIBLE

            binding.detailiNEXFavoriteButton.visibility = View.VISIBLE
            binding.detailPushListTextButton.visibility = View.VISIBLE
            binding.detailPushOnButton.visibility = View.VISIBLE
            binding.detailPushOffButton.visibility = View.VISIBLE

            applyPushVisibility(siteInfo!!.isPushOn)
        } else {
            binding.detailRASButtonLayout.visibility = View.VISIBLE
            binding.detailTFALayout.visibility = View.VISIBLE
            binding.detailiNEXConnectButton.visibility = View.INVISIBLE
            binding.detailiNEXFavoriteButton.visibility = View.INVISIBLE
            binding.detailPushStatusRequestButton.visibility = View.GONE
            binding.detailPushListTextButton.visibility = View.VISIBLE
            // The push section is shown only when the site supports push, which replaces the
            // VISIBLE set earlier.
            binding.detailPushLayout.visibility = if (siteInfo!!.isSupportPush) View.VISIBLE else View.GONE
            applyPushVisibility(siteInfo!!.isPushOn)
            updateSyraRaButton()
        }
        // This runs after both device-type branches, so missing app push support overrides
        // whatever they set.
        if (!AppConfig.isPushSupported()) {
            binding.detailPushLayout.visibility = View.GONE
            binding.detailPushOnButton.visibility = View.GONE
            binding.detailPushOffButton.visibility = View.GONE
            binding.detailPushListTextButton.visibility = View.GONE
        }

        // Listener
        binding.detailSiteImageView.setOnClickListener { showSiteImageSettingDialog() }
        binding.detailSiteImagePlaceHolderView.setOnClickListener { showSiteImageSettingDialog() }

        // Live view, playback and INEX connect all go through NetworkUtil.checkNetworkAndRun with
        // the site's isFenDevice flag and an action bound to siteIndex.
        binding.detailWatchButton.setOnClickListener {
            NetworkUtil.checkNetworkAndRun(this, siteInfo!!.isFenDevice, OpenLiveAction(siteIndex, this))
        }

        binding.detailSearchButton.setOnClickListener {
            // Playback starts only for sites with isSupportSearch; other sites get the
            // unsupported-product toast.
            if (siteInfo!!.isSupportSearch) {
                NetworkUtil.checkNetworkAndRun(this, siteInfo!!.isFenDevice, OpenPlayAction(siteIndex, this))
            } else
                Toast.makeText(this, this.getString(R.string.DISCONNECT_REASON_UNSUPPORTED_PRODUCT), Toast.LENGTH_SHORT).show()
        }

        binding.detailiNEXConnectButton.setOnClickListener {
            NetworkUtil.checkNetworkAndRun(this, siteInfo!!.isFenDevice, OpenInexAction(siteIndex, this))
        }

        binding.detailETCButton.setOnClickListener { v: View -> showPopupMenu(v) }

        binding.detailTFARegisterButton.text = String.format("%s %s", this.getString(R.string.RS_2FA), this.getString(R.string.RS_REGISTRATION))
        // pendingMode is set before the warning dialog appears, so choosing Cancel still leaves
        // MODE_TFA in place. The loading view and startRegistration follow only OK.
        binding.detailTFARegisterButton.setOnClickListener {
            pendingMode = MODE_TFA
            MaterialAlertDialogBuilder(this).apply {
                setTitle(R.string.RS_2FA)
                setMessage(getString(R.string.RS_TFA_WARNING_DESCRIPTION))
                setPositiveButton(R.string.RS_OK) { _, _ ->
                    runOnUiThread {
                        showLoadingMessage("", true, getString(R.string.RS_CANCEL))
                    }
                    tfaController.startRegistration(this@SiteDetailActivity, siteInfo!!.primaryKey)
                }
                setNegativeButton(R.string.RS_CANCEL) { _, _ -> }
            }.show()
        }

        binding.detailTFAVerifyButton.text = String.format("%s %s",
            this.getString(R.string.RS_2FA),
            this.getString(R.string.RS_AUTHORIZATION)
        )
        // Verification starts at once, with no confirmation dialog, and shows the loading view
        // before setting the mode.
        binding.detailTFAVerifyButton.setOnClickListener {
            showLoadingMessage("", true, getString(R.string.RS_CANCEL))
            pendingMode = MODE_TFA
            tfaController.startVerification(this, siteInfo!!.primaryKey)
        }

        binding.detailPushOnButton.setOnClickListener { startPushFlow(siteInfo!!.deviceType) }
        binding.detailPushOffButton.setOnClickListener { startPushFlow(siteInfo!!.deviceType) }
        binding.detailFavoriteButton.setOnClickListener { toggleFavorite() }
        binding.detailiNEXFavoriteButton.setOnClickListener { toggleFavorite() }
        updateFavoriteIcon(siteInfo!!.isFavoriteOn)
        // ConnectInfoCheck receives the clicked view along with this activity.
        binding.detailPushStatusRequestButton.setOnClickListener {
            MainScope().launch(block = ConnectInfoCheck(this@SiteDetailActivity, it))
        }
        binding.detailPushListTextButton.setOnClickListener {
            val intent = Intent(this, PushListActivity::class.java)
            // The site key is passed to PushListActivity under the PUSH_LIST_SITE_KEY extra.
            intent.putExtra("PUSH_LIST_SITE_KEY", siteInfo!!.primaryKey)
            this.startActivity(intent)
        }
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the button's existing paint flags.
        binding.detailPushListTextButton.paintFlags =
            binding.detailPushListTextButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // The action follows the cached status, matching the label drawn by updateSyraRaButton.
        // UNKNOWN queries the status through DeviceStatusListener, GUARD_ON sends STOP and
        // GUARD_OFF sends START, with this activity receiving the command result. Any other status
        // shows the loading message but sends nothing.
        binding.detailSyraraButton.setOnClickListener {
            this.pendingMode = MODE_SYRARA
            showLoadingMessage("", true, getString(R.string.RS_CANCEL))
            val siteKey = siteInfo!!.primaryKey
            when (SyraRaCache.getStatus(siteKey)) {
                RpType.SyraRaStatus.SELF_GUARD_STATUS_UNKNOWN ->
                    SyraRaController.checkStatus(siteKey, DeviceStatusListener(this))

                RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_ON ->
                    SyraRaController.setCommand(siteKey, RpType.SyraRaCommand.SELF_GUARD_COMMAND_STOP, this)

                RpType.SyraRaStatus.SELF_GUARD_STATUS_GUARD_OFF ->
                    SyraRaController.setCommand(siteKey, RpType.SyraRaCommand.SELF_GUARD_COMMAND_START, this)

                else -> {}
            }
        }

        // Siren off reports to a StatusListener, not to this activity's onCommandResult.
        binding.detailSirenOffButton.setOnClickListener {
            pendingMode = MODE_SYRARA
            showLoadingMessage("", true, this.getString(R.string.RS_CANCEL))
            SyraRaController.sirenOff(siteInfo!!.primaryKey, StatusListener(this))
        }
    }

}
