/*
 * Hosts the settings screen and runs the site import, export, delete and Google Sheets sync flows.
 * On create it shows the root preference page. If it was started with a shared text/plain stream
 * or a legacy migration extra, it switches to import mode instead. There, setup files are
 * decrypted with a password or parsed as JSON, then offered in a device checklist before being
 * saved to the site database. Export reads every stored site, encrypts it with a user password,
 * writes it under external documents storage and opens a share chooser. launchedFromIntent, set
 * only by the shared-stream path, makes the import dialogs finish the activity once they are
 * confirmed or cancelled.
 */
package com.zennenor.android.rasmobile.setting

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AppSettings
import app.IntentFactory
import app.KeyboardHelper
import app.SetupImporter
import app.base.BaseActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.sheets.v4.Sheets
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.data.settings.rm3.RM3ExportData
import com.zennenor.android.rasmobile.setting.pages.AppPreferenceFragment
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.util.RjUtil
import app.binding.DialogDeviceSelectBinding
import app.binding.SettingActivityBinding
import app.binding.SingleTextInputDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.settings.AppConfig
import sync.SheetsServices
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

/**
 * Also serves as the callback for nested preference pages, so each page opens inside
 * settingFrameLayout with its own back stack entry.
 */
class SettingActivity : BaseActivity(), PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    private lateinit var binding: SettingActivityBinding
    /**
     * Set only after a shared EXTRA_STREAM URI is imported; the import and password dialogs check
     * it to close the activity when their flow ends, since the settings page stays hidden in that
     * mode.
     */
    private var launchedFromIntent = false

    /**
     * Built in handleSignInResult after a successful sign-in; syncGoogleSheet dereferences it with
     * !!, so a sync must follow a sign-in that set it.
     */
    private var sheetsService: SheetsServices? = null

    /**
     * A1 range read from the sheet: only columns A to F, so header titles placed in later columns
     * are never found by parseSheetDevices.
     */
    private val sheetRange = "A1:F2003"

    /**
     * Chooses how decryptSetupFile treats a file: the PC type passes true as its last argument,
     * RM5 passes false. RM5 is also passed for export, where no file is decrypted.
     */
    private enum class PasswordDialogType {
        FILE_PASSWORD_DIALOG_TYPE_RM5,
        FILE_PASSWORD_DIALOG_TYPE_PC
    }

    /**
     * Row model for the import checklist; index is the position among accepted devices only, and
     * isChecked starts true so every importable device is preselected.
     */
    inner class DeviceItem(
        val index: Int,
        val name: String,
        val address: String,
        val deviceInfo: RpStruct.DeviceInfo,
        var isChecked: Boolean
    )

    /**
     * Row model for the delete checklist; rows are created unchecked so nothing is deleted unless
     * picked.
     */
    inner class SiteItem(
        val index: Int,
        val siteData: SiteInfoData,
        var isChecked: Boolean
    )

    /**
     * Pops a nested preference page first so back returns to its parent page; only at the root
     * page does it close the activity.
     */
    override fun onBackNavigate() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    override fun onLoadingHidden() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingActivityBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding.root, true)

        binding.settingTopLayout.titleText.setText(R.string.RS_SETTINGS)
        binding.settingTopLayout.backButton.setOnClickListener { onBackNavigate() }

        // The root page is added without a back stack entry, so backStackEntryCount counts only
        // pages opened by onPreferenceStartFragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.settingFrameLayout, AppPreferenceFragment())
            .commit()

        // Share-target mode: the title changes, back and the settings page are hidden, and only
        // the import dialogs are shown.
        if ("text/plain" == intent.type) {
            binding.settingTopLayout.backButton.visibility = View.INVISIBLE
            binding.settingTopLayout.titleText.text = getString(R.string.RS_IMPORT_SETTINGS)
            binding.settingFrameLayout.visibility = View.INVISIBLE

            if (intent.action != Intent.ACTION_SEND) finish()

            // A share whose target component's package matches AppConfig.androidId, ignoring case,
            // is refused with a toast and the activity finishes before anything is read.
            intent.component?.let {
                if (it.packageName.equals(AppConfig.androidId, true)) {
                    Toast.makeText(
                        this@SettingActivity,
                        getString(R.string.RS_EXPORT_NOT_ALLOWED_TO_SAME_APP),
                        Toast.LENGTH_SHORT
                    ).show()
                    finish()
                    return
                }
            }

            // The stream is read as Parcelable and cast with as?, so a missing or non-Uri extra
            // leaves uri null and no import starts.
            val uri = intent.getParcelableExtra<Parcelable?>(Intent.EXTRA_STREAM) as? Uri
            uri?.let {
                // importFromUri returns a path that importSetupFile prefixes with filesDir; an
                // empty or unsupported result makes importSetupFile return false and the activity
                // finish.
                val s = SetupImporter.importFromUri(this@SettingActivity, it)
                // Set before importSetupFile so the dialogs it opens know to finish the activity
                // afterwards.
                launchedFromIntent = true
                if (!importSetupFile(s)) {
                    finish()
                }
            }
        } else if (AppConfig.oldMimeType == intent.type) {
            val migrationData = intent.getStringExtra("MIGRATION_DATA")
            if (!migrationData.isNullOrBlank()) {
                importMigrationData(migrationData)
            }
        }
    }

    /**
     * Routes a setup file by extension: .rm5data and .pcdata open a password dialog that decrypts
     * later, .rm3data is read as plain JSON at once, and any other extension shows a toast.
     * Returns false only for an empty path or an unsupported extension, e.g. "a.txt" gives false
     * and "a.pcdata" gives true once the dialog is queued.
     */
    private fun importSetupFile(setupFilePath: String): Boolean {
        if (setupFilePath.isNotEmpty()) {
            val setupFile = filesDir.absolutePath + "/" + setupFilePath
            val type = when {
                setupFilePath.endsWith(".rm5data") ->
                    PasswordDialogType.FILE_PASSWORD_DIALOG_TYPE_RM5
                setupFilePath.endsWith(".pcdata") ->
                    PasswordDialogType.FILE_PASSWORD_DIALOG_TYPE_PC
                setupFilePath.endsWith(".rm3data") -> {
                    importFromFile(setupFile)
                    return true
                }
                else -> {
                    Toast.makeText(
                        this,
                        getString(R.string.RS_NOT_SUPPORTED_SETUP_FILE_DESCRIPTION),
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            }

            // The message starts empty; the non-empty filePath is what makes confirmPassword
            // decrypt a file rather than export.
            showPasswordDialog(type, "", setupFile)
            return true
        }
        return false
    }

    /**
     * Opens the page named by pref.fragment with pref's extras as arguments, replacing the current
     * page and adding a back stack entry that onBackNavigate can pop. Returning true tells the
     * preference library the navigation is handled.
     */
    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat, pref: Preference
    ): Boolean {
        val args: Bundle? = pref.extras
        val fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader, pref.fragment ?: ""
        )
        fragment.arguments = args
        // The caller is set as target fragment so the opened page can reach the page that launched
        // it.
        fragment.setTargetFragment(caller, 0)

        supportFragmentManager.beginTransaction()
            .replace(R.id.settingFrameLayout, fragment)
            .addToBackStack(null)
            .setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            .commit()

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every handled code first calls App.setResumed(false). 150 is the share chooser started
        // by exportSiteData and 301 the auth recovery started by syncGoogleSheet; other codes are
        // ignored.
        when (requestCode) {
            150 -> {
                App.setResumed(false)
            }

            // Results for these codes are read as setup-file picks: the intent goes to
            // SetupImporter and the returned path is routed by extension like a shared file.
            200, 201, 202 -> {
                App.setResumed(false)
                val s = SetupImporter.importFromIntent(this@SettingActivity, data)
                importSetupFile(s)
            }

            300 -> {
                App.setResumed(false)
                // A null result intent skips sign-in handling without any message.
                data?.let { handleSignInResult(it) }
            }

            301 -> {
                App.setResumed(false)
                // A successful recovery retries the sync with the service built at sign-in.
                if (resultCode == Activity.RESULT_OK) syncGoogleSheet()
            }
        }
    }

    /**
     * Counts sites off the main thread, then on the main thread opens the export password dialog
     * (its empty filePath selects export in confirmPassword) or shows a toast when there are no
     * sites.
     */
    fun exportMobileData() {
        MainScope().launch {
            val deviceCount = withContext(Dispatchers.IO) {
                SiteInfoDataBase.getSiteCount(this@SettingActivity)
            }
            when (deviceCount > 0) {
                true -> showPasswordDialog(PasswordDialogType.FILE_PASSWORD_DIALOG_TYPE_RM5, "", "")
                else -> Toast.makeText(
                    this@SettingActivity,
                    getString(R.string.RS_NO_SITE_EXISTS),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Writes the export string to SiteData under the first external documents directory, then
     * shares it through the FileProvider. Returns quietly when no external directory is reported;
     * a write failure shows a toast and stops before sharing.
     */
    private fun exportSiteData(siteData: String) {
        val externalDirs = getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)
        if (externalDirs.isEmpty()) return

        val filesDir = File(externalDirs[0].absolutePath + "/SiteData")
        val exportFile = File(externalDirs[0].absolutePath + "/SiteData/" + AppConfig.exportDateFilename)

        if (!filesDir.exists()) filesDir.mkdirs()

        // An existing file with the same name is deleted and recreated empty, so the new export
        // replaces it.
        if (exportFile.exists()) {
            exportFile.delete()
            exportFile.createNewFile()
        }

        try {
            val fileOutputStream = FileOutputStream(exportFile)
            fileOutputStream.write(siteData.toByteArray())
            fileOutputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(
                this, "Fail to create a file.", Toast.LENGTH_SHORT
            ).show()
            return
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(
                this, "Fail to write a file", Toast.LENGTH_SHORT
            ).show()
            return
        }

        val packageName = packageName
        // The authority is the package name plus ".provider", which must match the provider
        // declared for this app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", exportFile)
        grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val productName = AppConfig.getTitle()
        val sharingSubject = "$productName export data"
        // The share subject and title embed the app title and the current time in Date.toString
        // form.
        val dateTime = Calendar.getInstance().time
        val sharingTitle = "Exported at $dateTime"

        val shareIntent = IntentFactory.createStreamIntent(uri)
        val sharingIntents = ArrayList<Intent>()
        val excludeComponents = ArrayList<ComponentName>()
        // Finds each activity that can take the stream intent; each becomes its own share intent,
        // unless its class name contains setting.SettingActivity, in which case it goes into the
        // exclusion list so activities like this one are not offered as targets.
        val resolveInfo = packageManager.queryIntentActivities(shareIntent, 0)

        if (resolveInfo.isNotEmpty()) {
            for (info: ResolveInfo in resolveInfo) {
                val packageName = info.activityInfo.packageName
                if (!info.activityInfo.name.contains("setting.SettingActivity")) {
                    sharingIntents.add(
                        IntentFactory.createShareIntent(
                            packageName,
                            info.activityInfo.name,
                            sharingSubject,
                            sharingTitle,
                            uri
                        )
                    )
                } else {
                    excludeComponents.add(ComponentName(packageName, info.activityInfo.name))
                }
            }
        }

        // The chooser wraps the plain stream intent but is seeded with the per-app intents through
        // EXTRA_INITIAL_INTENTS; its result code 150 only resets the resumed flag in
        // onActivityResult.
        if (sharingIntents.isNotEmpty()) {
            val cIntent = Intent.createChooser(shareIntent, null)
            cIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                sharingIntents.toTypedArray<Parcelable>()
            )
            cIntent.putExtra(
                Intent.EXTRA_EXCLUDE_COMPONENTS,
                excludeComponents.toTypedArray<Parcelable>()
            )
            startActivityForResult(cIntent, 150)
        } else {
            Toast.makeText(this, "No app to export.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun importFromFile(path: String) {
        var siteData = ""

        // Lines are joined with no separator, so the JSON must not rely on line breaks inside
        // string values.
        File(path).forEachLine { siteData += it }

        importMigrationData(siteData)
    }

    /**
     * Parses a legacy JSON export into DeviceInfo records and opens the checklist with its push
     * and 2FA name lists. Malformed JSON throws JsonParseException, which is caught and ends the
     * method silently; a null parse result, as Gson gives for empty input, ends it the same way.
     */
    private fun importMigrationData(migrationData: String) {
        var exportData = try {
            Gson().fromJson(migrationData, RM3ExportData::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return

        // Exports whose KEY_Version text contains "3001" are refused with a long toast on the UI
        // thread and nothing is imported.
        if (exportData.KEY_Version.contains("3001")) {
            runOnUiThread {
                Toast.makeText(
                    this,
                    "Selected export file is not supported. Please update App before export.",
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }

        val deviceList:ArrayList<RpStruct.DeviceInfo> = arrayListOf()
        for (siteData in exportData.KEY_SiteList) {
            var deviceType: RpType.DeviceType
            val builder = RpStruct.DeviceInfo.newBuilder()

            // Product strings map to device types; any value not listed falls back to NVR.
            deviceType = when (siteData.KEY_SiteProductInfo) {
                "SiteInfo_ProductInfo_IPCAMERA" -> RpType.DeviceType.DEVICE_TYPE_IP_CAMERA
                "SiteInfo_ProductInfo_NVR" -> RpType.DeviceType.DEVICE_TYPE_NVR
                "SiteInfo_ProductInfo_DVR" -> RpType.DeviceType.DEVICE_TYPE_DVR
                else -> RpType.DeviceType.DEVICE_TYPE_NVR
            }

            // The site name fills both name fields and is also an input to passwordDecrypt,
            // together with the scheme name.
            builder.setName(siteData.KEY_SiteName)
            builder.setDeviceName(siteData.KEY_SiteName)
            builder.setAddress(siteData.KEY_SiteAddress)
            builder.setUserId(siteData.KEY_SiteUserId)
            val schema = AppConfig.schemeName
            val decryptedPassword =
                RjUtil.getInstance().passwordDecrypt(siteData.KEY_SitePassword, siteData.KEY_SiteName, schema)

            builder.setUserPw(decryptedPassword)
            // The password is stored already decrypted, so the encrypted flag is false.
            builder.setIsPasswordEncrypted(false)
            // DVRNS sites become FEN addresses, and every device gets the export-wide DVRNS server
            // address and port; the rest are IPv4.
            if (siteData.KEY_SiteUseDvrns) {
                builder.setAddressType(RpType.AddressType.ADDRESS_TYPE_FEN)
            } else {
                builder.setAddressType(RpType.AddressType.ADDRESS_TYPE_IPV4)
            }
            builder.setFenServerAddress(exportData.KEY_DvrnsAddress)
            builder.setFenServerPort(exportData.KEY_DvrnsPort)
            builder.setPortAdmin(siteData.KEY_SiteAdminPort)
            builder.setPortWatch(siteData.KEY_SiteWatchPort)
            builder.setPortSearch(siteData.KEY_SiteSearchPort)
            builder.setPortAudio(siteData.KEY_SiteAudioPort)
            // Fields the legacy export lacks get fixed values: no cameras, empty product and MAC,
            // unknown search version, search supported, and push and 2FA off until
            // confirmImportDevices matches the name lists.
            builder.setCameraCount(0)
            builder.setProductName("")
            builder.setDeviceType(deviceType)
            builder.setIsSupportUnityPort(siteData.KEY_SiteUseUnityPort)
            builder.setMacAddress("")
            builder.setSearchVersion(RpType.SearchVersion.SEARCH_VERSION_UNKNOWN)
            builder.setIsSupportSearch(true)
            builder.setIsSupport2FA(false)
            builder.setIsSupportPush(false)
            builder.setIsSupportSyraRa(false)

            deviceList.add(builder.build())
        }

        // Missing push or 2FA lists become empty, so no device gets those flags turned on.
        showDeviceSelectionDialog(
            deviceList,
            exportData.KEY_PushDeviceList?.toMutableList() ?: ArrayList(),
            exportData.KEY_TFADeviceList?.toMutableList() ?: ArrayList()
        )
    }

    /**
     * Builds the export payload from every stored site converted to DeviceInfo, plus version and
     * OEM, serialized by mobileExportDataToString. The marker is prefixed once to the plaintext
     * before AES-256 encryption with the user password and once more outside the ciphertext, so
     * the result reads marker + encrypt(marker + data).
     */
    private suspend fun createMobileExportData(exportPassword: String): String {
        val builder = RpStruct.MobileExportData.newBuilder()

        // Loading runs on IO but is awaited before version is set and build runs, so the payload
        // holds every device.
        val waitFor = CoroutineScope(Dispatchers.IO).async {
            for (device in SiteInfoDataBase.getAllSites(this@SettingActivity)) {
                builder.addDevices(RpConverter.toDeviceInfo(device))
            }
        }
        waitFor.await()

        builder.setVersion(AppConfig.exportDataVersion)
        builder.setOem(RpType.REDOem.RED_OEM_TYPE1)

        val mobileExportData = builder.build()
        var migrationData = "__RAS_MOBILE_DATA__"
        migrationData += RjUtil.getInstance().mobileExportDataToString(mobileExportData)
        return "__RAS_MOBILE_DATA__" + RjUtil.getInstance().encryptByAES256(migrationData, exportPassword)
    }

    private suspend fun getSafeSiteName(siteName: String): String {
        // Names are cut to 64 characters and made unique with a " (n)" suffix
        val baseName = if (siteName.length > 64) siteName.substring(0, 64) else siteName
        var safeName = baseName
        var count = 1

        // Probes the database on IO until a free name is found; e.g. with "Cam" and "Cam (1)"
        // stored, "Cam" becomes "Cam (2)". The suffix is added after truncation, so a 64-character
        // base can grow past 64.
        val waitFor = CoroutineScope(Dispatchers.IO).async {
            while (SiteInfoDataBase.hasSite(this@SettingActivity, safeName)) {
                safeName = "$baseName ($count)"
                count++
            }
        }
        waitFor.await()

        return safeName
    }

    /**
     * Used for decrypted setup files and Google Sheet rows, with empty push and 2FA lists, so
     * confirmImportDevices changes no flags on those devices.
     */
    private fun showImportDeviceDialog(devices: List<RpStruct.DeviceInfo>) {
        showDeviceSelectionDialog(devices, ArrayList(), ArrayList())
    }

    /**
     * Builds a searchable checklist of importable devices with a select-all box, all preselected.
     * OK saves the checked items in a coroutine and Cancel saves nothing; both finish the activity
     * when it was launched by a share.
     */
    private fun showDeviceSelectionDialog(
        devices: List<RpStruct.DeviceInfo>,
        pushServiceDeviceList: List<String>,
        tfaDeviceList: List<String>,
    ) {
        val deviceList = arrayListOf<DeviceItem>()
        var index = 0

        for (device in devices) {
            // Only FEN devices and IP devices outside the local mDNS domain can be imported
            if (
                device.addressType == RpType.AddressType.ADDRESS_TYPE_FEN ||
                (device.addressType == RpType.AddressType.ADDRESS_TYPE_IPV4 && !device.address.endsWith(".local.")) ||
                (device.addressType == RpType.AddressType.ADDRESS_TYPE_IPV6 && !device.address.endsWith(".local."))
            ) {
                // index counts only accepted devices, so it stays contiguous when some are
                // skipped.
                deviceList.add(DeviceItem(index, device.name, device.address, device, true))
                index++
            }
        }

        val dialogBinding = DialogDeviceSelectBinding.inflate(layoutInflater)
        val adapter = ItemCheckAdapter(this, deviceList, dialogBinding.deviceSelectAllCheckbox)

        dialogBinding.deviceSelectSearchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each edit refilters the list by the full current text.
                adapter.filter.filter(dialogBinding.deviceSelectSearchEditText.text.toString())
            }
        })
        // Starts checked to match the preselected items; each click pushes the box's new state to
        // all items through setAllChecked.
        dialogBinding.deviceSelectAllCheckbox.isChecked = true
        dialogBinding.deviceSelectAllCheckbox.setOnClickListener {
            adapter.setAllChecked((it as MaterialCheckBox).isChecked)
        }
        dialogBinding.deviceSelectRecyclerView.adapter = adapter
        dialogBinding.deviceSelectRecyclerView.layoutManager = LinearLayoutManager(this)

        val builder = MaterialAlertDialogBuilder(this)
        val activity = this

        builder.setView(dialogBinding.root)
        builder.setTitle(getString(R.string.RS_SELECT_IMPORT_DEVICES))
        // The click handler is not suspending, so the save is launched in a new MainScope where
        // confirmImportDevices can await it.
        builder.setPositiveButton(R.string.RS_OK) { _, _ ->
            MainScope().launch {
                confirmImportDevices(
                    adapter,
                    activity,
                    builder,
                    pushServiceDeviceList,
                    tfaDeviceList
                )
            }
        }
        builder.setNegativeButton(R.string.RS_CANCEL) { _, _ ->
            if (activity.launchedFromIntent) activity.finish()
        }
        builder.show()
    }

    /**
     * Copies each checked device, turning on push or 2FA when its name is in the matching list
     * (exact, case-sensitive match), then saves them, and finishes a share-launched activity only
     * after the save returns.
     */
    private suspend fun confirmImportDevices(
        adapter: ItemCheckAdapter,
        activity: SettingActivity,
        builder: MaterialAlertDialogBuilder,
        pushServiceDeviceList: List<String>,
        tfaDeviceList: List<String>
    ) {
        val importDevices = ArrayList<DeviceItem>()
        for (item in adapter.getCheckedItems()) {
            val deviceInfo = item.deviceInfo.toBuilder()
            if (pushServiceDeviceList.contains(item.name)) deviceInfo.setIsSupportPush(true)
            if (tfaDeviceList.contains(item.name)) deviceInfo.setIsSupport2FA(true)
            importDevices.add(DeviceItem(item.index, item.name, item.address, deviceInfo.build(), true))
        }

        activity.saveImportDevices(importDevices)

        if (activity.launchedFromIntent) activity.finish()
    }

    /**
     * Asks for a password; filePath decides the outcome in confirmPassword: empty exports,
     * non-empty decrypts that file. setCancelable(false) means only OK or Cancel can close the
     * dialog.
     */
    private fun showPasswordDialog(sharedPasswordType: PasswordDialogType, message: String, filePath: String) {
        val builder = MaterialAlertDialogBuilder(this)
        val dialogBinding = SingleTextInputDialogBinding.inflate(layoutInflater)
        val activity = this

        dialogBinding.inputLayout.hint = getString(R.string.RS_PASSWORD)
        dialogBinding.inputText.setText("")
        dialogBinding.inputText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        dialogBinding.inputText.setSelectAllOnFocus(true)
        builder.setTitle(getString(R.string.RS_PASSWORD_ENTER_DESCRIPTION))

        if (!message.isBlank()) builder.setMessage(message)

        builder.setView(dialogBinding.root)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.RS_OK) { _, _ ->
            MainScope().launch { confirmPassword(dialogBinding, sharedPasswordType, filePath, activity) }
        }
        builder.setNegativeButton(R.string.RS_CANCEL) { _, _ ->
            if (activity.launchedFromIntent) activity.finish()
        }

        val dialog = builder.create()
        // The dialog is shown after a 100 ms delay on the main looper, and the keyboard is then
        // raised for the input field.
        Handler(Looper.getMainLooper()).postDelayed({
            dialog.show()
            KeyboardHelper.showKeyboard(activity, dialogBinding.inputText, dialog.window)
        }, 100L)
    }

    private suspend fun confirmPassword(
        inputBinding: SingleTextInputDialogBinding,
        type: PasswordDialogType,
        filePath: String,
        activity: SettingActivity
    ) {
        // The password is used exactly as typed, including an empty one.
        val password = inputBinding.inputText.text.toString()

        if (filePath.isEmpty()) {
            // Without a source file the password protects a new export
            activity.exportSiteData(activity.createMobileExportData(password))
            return
        }

        // Decryption runs on IO, and the boolean marks a PC file. A null result reopens the same
        // dialog for the same file with no message, so retries go on until Cancel.
        val devices = withContext(Dispatchers.IO) {
            SetupImporter.decryptSetupFile(
                filePath,
                password,
                type == PasswordDialogType.FILE_PASSWORD_DIALOG_TYPE_PC
            )
        }

        if (devices == null) {
            activity.showPasswordDialog(type, "", filePath)
        } else {
            activity.showImportDeviceDialog(devices)
        }
    }

    /**
     * Saves each device as a site in order: an empty or "<no name>" name takes the address, then
     * getSafeSiteName makes it unique. Each save is awaited before the next name check, so two
     * imported devices named "Cam" become "Cam" and "Cam (1)". If any saved site supports 2FA or
     * push, the matching AppSettings unlock runs once after the loop.
     */
    private suspend fun saveImportDevices(deviceList: ArrayList<DeviceItem>) {
        var isTFADeviceImported = false
        var isPushDeviceImported = false

        for (device in deviceList) {
            val siteData = RpConverter.toSiteData(device.deviceInfo)

            if (siteData.name.isEmpty() || siteData.name == "<no name>") siteData.name = device.deviceInfo.address
            siteData.name = getSafeSiteName(siteData.name)

            CoroutineScope(Dispatchers.IO).async {
                // The primary key is taken on IO just before the save, inside the same awaited
                // block.
                siteData.primaryKey = AppSettings.nextPrimaryKey()
                SiteInfoDataBase.saveWithIndex(this@SettingActivity, siteData)
            }.await()

            if (siteData.isSupportTFA) isTFADeviceImported = true
            if (siteData.isSupportPush) isPushDeviceImported = true
        }

        if (isTFADeviceImported) AppSettings.enableUnlockTfa()
        if (isPushDeviceImported) AppSettings.enableUnlockPush()
    }

    /**
     * Reads the account from the sign-in result and builds Sheets and Drive clients on one
     * read-only spreadsheets credential, stores them for syncGoogleSheet and then starts a sync. A
     * failure only shows the exception text.
     */
    private fun handleSignInResult(data: Intent) {
        GoogleSignIn.getSignedInAccountFromIntent(data)
            .addOnSuccessListener { s: GoogleSignInAccount ->
                val credential = GoogleAccountCredential.usingOAuth2(
                    this,
                    setOf("https://www.googleapis.com/auth/spreadsheets.readonly")
                )
                credential.selectedAccount = s.account

                val sheetsService = Sheets.Builder(
                    NetHttpTransport(),
                    GsonFactory.getDefaultInstance(), credential
                ).setApplicationName(getString(R.string.app_name))
                    .build()

                val driveService = Drive.Builder(
                    NetHttpTransport(),
                    GsonFactory.getDefaultInstance(), credential
                ).setApplicationName(getString(R.string.app_name))
                    .build()

                this.sheetsService = SheetsServices(sheetsService, driveService)

                // The toast and the sync start are posted to the UI thread.
                runOnUiThread {
                    Toast.makeText(this, "Sign in as ${s.email}", Toast.LENGTH_SHORT).show()
                    syncGoogleSheet()
                }
            }
            .addOnFailureListener { e: Exception ->
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * Accepts a bare ID or an https URL; for a URL, the segment right after a "d" path segment
     * becomes the ID and is saved back, e.g. .../spreadsheets/d/ABC/edit yields ABC. A URL without
     * such a segment keeps the whole URL as the ID.
     */
    private fun syncGoogleSheet() {
        var spreadSheetId = AppSettings.googleSheetIdToSync

        if (spreadSheetId.startsWith("https://")) {
            val args = spreadSheetId.split("/")

            for ((index, arg) in args.withIndex()) {
                if (arg.equals("d", true) && args.size > (index + 1)) {
                    spreadSheetId = args[index + 1]
                    AppSettings.googleSheetIdToSync = spreadSheetId
                }
            }
        }

        // An empty ID stops here with a toast, before the service is touched.
        if (spreadSheetId.isEmpty()) {
            Toast.makeText(this, "Please set google sheet id first.", Toast.LENGTH_SHORT)
                .show()
            return
        }

        showLoadingMessage(
            "Reading Google Sheet to sync...", false, "")

        // Each cell is turned into a string and rows go to parseSheetDevices; the import dialog
        // opens only when at least one row yields a device.
        sheetsService!!.readValues(spreadSheetId, sheetRange)
            .addOnSuccessListener { values ->
                hideLoading()
                val data: ArrayList<List<String>> = ArrayList()
                for (row in values) { data.add(row.map { it.toString() }) }

                val deviceList = parseSheetDevices(data)
                if (deviceList.isNotEmpty()) {
                    MainScope().launch { showImportDeviceDialog(deviceList) }
                }
            }
            .addOnFailureListener { e: Exception ->
                hideLoading()
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()

                // When the failure carries a recovery intent, its activity is started with code
                // 301, so onActivityResult retries the sync on success.
                when (e) {
                    is UserRecoverableAuthIOException -> {
                        runOnUiThread { startActivityForResult(e.intent, 301) }
                    }
                }
            }
    }

    /**
     * Maps sheet rows to DeviceInfo using the first row as header: each field's column is the
     * exact index of its title in that row, so a renamed or missing title gives -1 and that field
     * takes its default in every row.
     */
    private fun parseSheetDevices(data: ArrayList<List<String>>): ArrayList<RpStruct.DeviceInfo> {
        val deviceList = arrayListOf<RpStruct.DeviceInfo>()

        if (data.size > 0) {
            val deviceNameIndex = data[0].indexOf("이름")
            val deviceAddressTypeIndex = data[0].indexOf("FEN 사용여부")
            val deviceAddressIndex = data[0].indexOf("주소")
            val devicePortIndex = data[0].indexOf("감시포트")
            val deviceUserIdIndex = data[0].indexOf("ID")
            val deviceUserPwIndex = data[0].indexOf("PW")

            // Data rows start at index 1. A short row gives defaults for cells past its end: empty
            // name, address, ID and password, FEN off, and the configured watch port.
            for (i in 1 until data.size) {
                val deviceRow = data[i]
                val deviceName: String =
                    if (deviceNameIndex in 0..deviceRow.lastIndex) deviceRow[deviceNameIndex] else ""
                val deviceUseFEN: String =
                    if (deviceAddressTypeIndex in 0..deviceRow.lastIndex) deviceRow[deviceAddressTypeIndex] else "FALSE"
                val deviceAddress: String =
                    if (deviceAddressIndex in 0..deviceRow.lastIndex) deviceRow[deviceAddressIndex] else ""
                val devicePort: String =
                    if (devicePortIndex in 0..deviceRow.lastIndex) deviceRow[devicePortIndex] else AppConfig.getWatchPort().toString()
                val deviceUserId: String =
                    if (deviceUserIdIndex in 0..deviceRow.lastIndex) deviceRow[deviceUserIdIndex] else ""
                val deviceUserPw: String =
                    if (deviceUserPwIndex in 0..deviceRow.lastIndex) deviceRow[deviceUserPwIndex] else ""

                // Rows without both a name and an address are dropped. A port cell that fails
                // toInt, such as "80a" or empty, uses the configured watch port. FEN is on only
                // for the text TRUE in any case, e.g. "true".
                if (deviceName.isNotBlank() && deviceAddress.isNotBlank()) {
                    val port: Int = try {
                        devicePort.toInt()
                    } catch (e: Exception) {
                        AppConfig.getWatchPort()
                    }

                    val addressType =
                        if (deviceUseFEN.equals("TRUE", true)) RpType.AddressType.ADDRESS_TYPE_FEN else RpType.AddressType.ADDRESS_TYPE_IPV4

                    // Only name, address, type, ID, password and watch port are set; all other
                    // fields keep builder defaults.
                    deviceList.add(
                        RpStruct.DeviceInfo.newBuilder().
                        setName(deviceName).
                        setAddress(deviceAddress).
                        setAddressType(addressType).
                        setUserId(deviceUserId).
                        setUserPw(deviceUserPw).
                        setPortWatch(port).
                        build()
                    )
                }
            }
        }

        return deviceList
    }

    /**
     * Loads all sites on IO, lists those whose device type differs from DEVICE_TYPE_INEX_VALUE,
     * and shows a searchable checklist with nothing selected. OK opens a second dialog stating how
     * many are checked, and only that dialog's OK deletes them.
     */
    fun deleteMultipleDevice() {
        MainScope().launch {
            val devices = arrayListOf<SiteItem>()
            var index = 0

            val deviceList = withContext(Dispatchers.IO) {
                SiteInfoDataBase.getAllSites(this@SettingActivity)
            }

            for (device in deviceList) {
                if (device.deviceType != RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
                    devices.add(SiteItem(index, device, false))
                    index++
                }
            }

            val dialogBinding = DialogDeviceSelectBinding.inflate(layoutInflater)
            val adapter = DeviceCheckAdapter(this@SettingActivity, devices, dialogBinding.deviceSelectAllCheckbox)

            dialogBinding.deviceSelectSearchEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    adapter.filter.filter(dialogBinding.deviceSelectSearchEditText.text.toString())
                }
            })
            dialogBinding.deviceSelectAllCheckbox.isChecked = false
            dialogBinding.deviceSelectAllCheckbox.setOnClickListener {
                adapter.setAllChecked((it as MaterialCheckBox).isChecked)
            }
            dialogBinding.deviceSelectRecyclerView.adapter = adapter
            dialogBinding.deviceSelectRecyclerView.layoutManager = LinearLayoutManager(this@SettingActivity)

            val builder = MaterialAlertDialogBuilder(this@SettingActivity)
            val activity = this@SettingActivity

            builder.setView(dialogBinding.root)
            builder.setTitle(R.string.RS_DELETE_SITE)
            builder.setPositiveButton(R.string.RS_OK) { _: DialogInterface?, _: Int ->
                val siteData = adapter.getCheckedItems()
                val builder1 = MaterialAlertDialogBuilder(builder.context)

                builder1.setTitle(R.string.RS_DELETE_SITE)
                builder1.setMessage(
                    String.format(
                        activity.getString(R.string.RS_DELETE_DEVICES),
                        siteData.size
                    )
                )
                builder1.setPositiveButton(R.string.RS_OK) { _: DialogInterface?, _: Int ->
                    MainScope().launch { deleteSelectedDevices(activity, siteData, builder1) }
                }
                builder1.setNegativeButton(R.string.RS_CANCEL) { _: DialogInterface?, _: Int -> }
                builder1.show()
            }
            builder.setNegativeButton(R.string.RS_CANCEL) { _: DialogInterface?, _: Int -> }
            builder.show()
        }
    }

    /**
     * Deletes each chosen site by primary key on IO, one after another.
     */
    private suspend fun deleteSelectedDevices(
        activity: SettingActivity,
        siteItems: List<SiteItem>,
        builder: MaterialAlertDialogBuilder
    ) {
        withContext(Dispatchers.IO) {
            for (item in siteItems) {
                SiteInfoDataBase.deleteSite(activity, item.siteData.primaryKey)
            }
        }
    }
}
