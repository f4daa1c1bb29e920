/*
 * Runs a multi-step wizard that adds a device as a site: the user gives an address directly,
 * through a FEN relay, from a QR code or from a LAN scan, then enters credentials and settings.
 * All wizard data lives in the shared ConnectionState.siteInfo, which is reset on creation and
 * then filled from intent extras, scanner results and the device's own answers. currentStep picks
 * the visible pager page and button labels, while returnStep remembers where Previous on the
 * credentials page leads. The Next button drives the flow: on address and scan steps it validates
 * and asks RjScan to probe the device, onScanFinished rebuilds siteInfo and opens the credentials
 * page, step 2 launches ConnectCoroutine, onDeviceAuthenticated opens settings, and step 3
 * launches SaveSiteCoroutine. The QR and LAN steps hand off to another activity and resume in
 * onActivityResult, which fills siteInfo and presses Next in code.
 */
package com.zennenor.android.rasmobile.add

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.KeyboardHelper
import app.base.BaseActivity
import app.binding.SiteAddBinding
import com.google.zxing.integration.android.IntentIntegrator
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.add.barcode.CustomBarcodeCaptureActivity
import com.zennenor.android.rasmobile.add.scan.NetworkServiceScanActivity
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.device.RjScan
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.util.RjUtil
import app.connection.ConnectionState
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import analytics.AppSettings
import app.siteadd.SiteAddAddressFragment
import app.siteadd.SiteAddFenFragment
import app.siteadd.SiteAddSettingFragment
import app.siteadd.SiteFormFragment

/**
 * Implements RjScan.RjScanListener so RjScan can report probe and authentication results through
 * onScanFinished and onDeviceAuthenticated; both wrap their work in runOnUiThread, so views are
 * touched on the UI thread whichever thread RjScan calls from.
 */
class SiteAddActivity : BaseActivity(), RjScan.RjScanListener {
    /**
     * Assigned first in onCreate; every view access, showStep included, depends on that having
     * run.
     */
    internal lateinit var binding: SiteAddBinding
    /**
     * Created in onCreate before the adapter, which returns this same instance for page 2, so
     * onDeviceAuthenticated can clear its password field through formFragment.binding, which is
     * null-checked because the page's view may not exist.
     */
    internal lateinit var formFragment: SiteFormFragment
    /**
     * Wizard position: 0 direct address, 1 FEN address, 2 credentials, 3 settings, 10 QR scan, 11
     * LAN scan; values 0 to 3 equal pager page indexes, while 10 and 11 have no page of their own.
     */
    private var currentStep = 0
    /**
     * Step that Previous on the credentials page returns to; 11 means the wizard began from the
     * LAN scan, so Previous finishes instead. The QR callback overwrites it with 0 or 1 so going
     * back lands on the matching address page.
     */
    private var returnStep = 0
    /**
     * Set true in onScanFinished when the device reports isSupportEncryptPassword; helper
     * coroutines read and change it through the companion accessors.
     */
    internal var encryptPassword = false
    /**
     * Moves the wizard to step x by setting the Previous/Next labels and visibility and the pager
     * page. Steps 10 and 11 hide both buttons and launch an external activity whose result returns
     * through onActivityResult; an unknown value only records currentStep. Only steps 0 and 1
     * reach the keyboard call at the end, since every other branch returns early.
     */
    internal fun showStep(x: Int) {
        when (x) {
            10 -> {
                // QR step
                currentStep = 10
                binding.siteAddViewPreviousButton.setText(R.string.RS_CANCEL)
                binding.siteAddViewNextButton.setText(R.string.RS_NEXT)
                binding.siteAddViewPreviousButton.setVisibility(View.INVISIBLE)
                binding.siteAddViewNextButton.setVisibility(View.INVISIBLE)
                // Opens the custom capture screen limited to QR codes, with beep off and
                // orientation unlocked; onActivityResult treats any result whose request code is
                // not REQUEST_CODE_NETWORK_SCAN as this scan's result.
                IntentIntegrator(this@SiteAddActivity)
                    .setOrientationLocked(false)
                    .setCaptureActivity(CustomBarcodeCaptureActivity::class.java)
                    .setBeepEnabled(false)
                    .setDesiredBarcodeFormats("QR_CODE")
                    .initiateScan()
                return
            }

            11 -> {
                // LAN scan step
                currentStep = 11
                binding.siteAddViewPreviousButton.setText(R.string.RS_CANCEL)
                binding.siteAddViewNextButton.setText(R.string.RS_NEXT)
                binding.siteAddViewPreviousButton.setVisibility(View.INVISIBLE)
                binding.siteAddViewNextButton.setVisibility(View.INVISIBLE)
                val intent =
                    Intent(this@SiteAddActivity, NetworkServiceScanActivity::class.java)
                // The request code lets onActivityResult tell this result apart from the QR
                // scanner's.
                startActivityForResult(intent, REQUEST_CODE_NETWORK_SCAN)
                return
            }

            0 -> {
                // Address step
                currentStep = 0
                binding.siteAddViewPreviousButton.setText(R.string.RS_CANCEL)
                binding.siteAddViewNextButton.setText(R.string.RS_NEXT)
                binding.siteAddViewPreviousButton.setVisibility(View.VISIBLE)
                binding.siteAddViewNextButton.setVisibility(View.VISIBLE)
                // Animated page change; swiping is disabled in onCreate, so setCurrentItem calls
                // in this class are the only way pages change.
                binding.siteAddViewPager.setCurrentItem(0, true)
            }

            1 -> {
                // FEN address
                currentStep = 1
                binding.siteAddViewPreviousButton.setText(R.string.RS_CANCEL)
                binding.siteAddViewNextButton.setText(R.string.RS_NEXT)
                binding.siteAddViewPreviousButton.setVisibility(View.VISIBLE)
                binding.siteAddViewNextButton.setVisibility(View.VISIBLE)

                binding.siteAddViewPager.setCurrentItem(1, true)
            }

            2 -> {
                // name password input
                currentStep = 2
                // From page 2 on there is an earlier page to return to, so the left button reads
                // Previous instead of Cancel.
                binding.siteAddViewPreviousButton.setText(R.string.RS_PREV)
                binding.siteAddViewNextButton.setText(R.string.RS_NEXT)
                binding.siteAddViewPreviousButton.setVisibility(View.VISIBLE)
                binding.siteAddViewNextButton.setVisibility(View.VISIBLE)
                binding.siteAddViewPager.setCurrentItem(2, true)
                return
            }

            3 -> {
                // setting
                currentStep = 3
                binding.siteAddViewPreviousButton.setText(R.string.RS_PREV)
                // The last page labels Next as Save; its click validates the name and launches
                // SaveSiteCoroutine.
                binding.siteAddViewNextButton.setText(R.string.RS_SAVE)
                binding.siteAddViewPreviousButton.setVisibility(View.VISIBLE)
                binding.siteAddViewNextButton.setVisibility(View.VISIBLE)
                binding.siteAddViewPager.setCurrentItem(3, true)
                return
            }

            else -> {
                // Records the value only; nothing on screen changes.
                currentStep = x
                return
            }
        }
        // Reached only from steps 0 and 1, the branches without an early return.
        KeyboardHelper.showKeyboard(this, binding.siteAddViewPager, window)
    }

    /**
     * Checks only the field the current step needs: address for 0 and 1, userId for 2, name for 3;
     * any other step, 10 and 11 included, returns true. Example: on step 2 with userId "" it
     * returns false even when the address is set.
     */
    internal fun validateInput(): Boolean {
        when (currentStep) {
            0, 1 -> if (ConnectionState.siteInfo.address.isEmpty()) {
                return false
            }

            2 -> if (ConnectionState.siteInfo.userId.isEmpty()) {
                return false
            }

            3 -> if (ConnectionState.siteInfo.name.isEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * Runs when the loading overlay is dismissed: it hides the overlay and tells RjScan to stop
     * what the current step started, the device probe on address and scan steps and authentication
     * on step 2.
     */
    override fun onLoadingHidden() {
        hideLoading()
        when (currentStep) {
            0, 1 -> RjScan.getInstance().cancelScan()
            2 -> RjScan.getInstance().cancelAuthenticate()
            10, 11 -> RjScan.getInstance().cancelScan()
        }
        RjScan.getInstance().cancelScan()
    }

    override fun onBackNavigate() {
        // Routes system back through the Previous button so it follows the same step rules: cancel
        // on 0, 1, 10 and 11, return to returnStep from 2, and back to 2 from 3.
        binding.siteAddViewPreviousButton.callOnClick()
    }

    /**
     * Handles both external scanners: the LAN scan is matched by request code and any other result
     * is parsed as a QR scan. Each path that yields no usable address ends the wizard with
     * RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handle network service scan first
        if (requestCode == REQUEST_CODE_NETWORK_SCAN) {
            // Success needs RESULT_OK and a non-null LOCAL_SCAN_ADDRESS extra, which the !! below
            // relies on.
            if (resultCode == RESULT_OK && data != null &&
                data.getStringExtra("LOCAL_SCAN_ADDRESS") !=
                null
            ) {
                ConnectionState.siteInfo.isFenDevice = data.getBooleanExtra(
                    "LOCAL_SCAN_USE_FEN",
                    false
                )
                ConnectionState.siteInfo.address = data.getStringExtra(
                    "LOCAL_SCAN_ADDRESS"
                )!!
                // Falls back to port 8016 when the scanner sends no port.
                ConnectionState.siteInfo.watchPort = data.getIntExtra(
                    "LOCAL_SCAN_PORT",
                    8016
                )
                // The FEN server always comes from app settings on this path, whereas the QR path
                // can take it from the link.
                ConnectionState.siteInfo.fenAddress = AppSettings.fenAddress
                ConnectionState.siteInfo.fenPort = AppSettings.fenPort
                // The page changes without animation while currentStep stays 11, so the Next click
                // that follows runs the 10, 11 branch and probes with the isFenDevice value set
                // above.
                if (ConnectionState.siteInfo.isFenDevice) {
                    binding.siteAddViewPager.setCurrentItem(1, false)
                } else {
                    binding.siteAddViewPager.setCurrentItem(0, false)
                }
                binding.siteAddViewNextButton.callOnClick()
                return
            }
            // If cancelled or failed, close
            setResult(RESULT_CANCELED)
            // Leaving the LAN scanner without a result closes the whole wizard, since that scanner
            // was the entry step.
            finish()
            return
        }
        // QR scan handling
        if (data != null) {
            // parseActivityResult yields null when the intent is not a scan result; null contents
            // means the scanner closed without a code.
            val result = IntentIntegrator.parseActivityResult(resultCode, data)
            if (result != null && result.contents != null) {
                // The outcome is decided inside the parseURI callback: only LINK_TYPE_REGISTER
                // links continue, any other type shows an invalid-link toast and closes the
                // wizard.
                RjUtil.getInstance().parseURI(result.contents) { message ->
                    val uri = message!!.uri
                    if (uri.linkType == RpType.LinkType.LINK_TYPE_REGISTER) {
                        // nextStep becomes returnStep: 0 for a direct address, 1 when the link
                        // gives a FEN address, in which case the link's FEN server replaces the
                        // settings default written just above.
                        var nextStep = 0
                        ConnectionState.siteInfo.fenAddress = AppSettings.fenAddress
                        ConnectionState.siteInfo.fenPort = AppSettings.fenPort
                        ConnectionState.siteInfo.address = uri.deviceInfo.address
                        ConnectionState.siteInfo.watchPort = uri.deviceInfo.portWatch
                        ConnectionState.siteInfo.userId = uri.deviceInfo.userId
                        if (uri.deviceInfo.addressType ==
                            RpType.AddressType.ADDRESS_TYPE_FEN
                        ) {
                            nextStep = 1
                            ConnectionState.siteInfo.isFenDevice = true
                            ConnectionState.siteInfo.fenAddress = uri.deviceInfo.fenServerAddress
                            ConnectionState.siteInfo.fenPort = uri.deviceInfo.fenServerPort
                        }
                        // currentStep is still 10 here, so the Next click runs the probe branch,
                        // and a failed probe goes back through returnStep to the matching address
                        // page.
                        returnStep = nextStep
                        binding.siteAddViewNextButton.callOnClick()
                    } else {
                        Toast.makeText(
                            this@SiteAddActivity,
                            getString(R.string.RS_INVALID_LINK),
                            Toast.LENGTH_SHORT
                        ).show()
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                }
                // Returns at once because continuing or finishing is left to the parseURI
                // callback.
                return
            }
        }
        // No data or no QR contents: the wizard was opened for the scanner, so it closes.
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * Builds the four-page pager, resets the shared site info, picks the entry step from ADD_TYPE,
     * applies prefilled extras and wires the buttons. resetSiteInfo runs before any prefill so
     * data left from an earlier wizard is cleared first; when the entry step launches a scanner,
     * its result arrives later through onActivityResult.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SiteAddBinding.inflate(layoutInflater)
        setContentViewWithStyle(binding.root, true)
        formFragment = SiteFormFragment()
        // Fragments are created once and held by the adapter, so createFragment returns the same
        // instance for a position every time.
        binding.siteAddViewPager.adapter = object : FragmentStateAdapter(this) {
            private val addressFragment: SiteAddAddressFragment = SiteAddAddressFragment()
            private val fenFragment: SiteAddFenFragment = SiteAddFenFragment()
            private val settingFragment: SiteAddSettingFragment = SiteAddSettingFragment()

            override fun getItemCount(): Int {
                // Four pages match steps 0 to 3; any position outside 1 to 3 falls back to the
                // address page.
                return 4
            }

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    1 -> fenFragment
                    2 -> formFragment
                    3 -> settingFragment
                    else -> addressFragment
                }
            }
        }
        // Swiping is disabled so pages change only through setCurrentItem calls in this class.
        binding.siteAddViewPager.isUserInputEnabled = false

        // Site info
        ConnectionState.resetSiteInfo()
        
        // Check if we should start at a specific step
        val addType = intent.getStringExtra("ADD_TYPE") ?: "address"
        // ADD_TYPE picks the entry step and stores it in returnStep for Previous on the
        // credentials page; a missing extra counts as address, and an unknown value shows the
        // address page and leaves returnStep at 0.
        when (addType) {
            "qr" -> {
                // Start with QR code scan
                returnStep = 10
                showStep(10)
            }
            "scan" -> {
                // Start with LAN scan
                returnStep = 11
                showStep(11)
            }
            "fen" -> {
                // Start with FEN address step
                returnStep = 1
                showStep(1)
            }
            "address" -> {
                // Start with manual address input
                returnStep = 0
                showStep(0)
            }
            else -> {
                // Default to address input
                showStep(0)
            }
        }

        // Check for pre-filled data from intent
        val prefilledAddress = intent.getStringExtra("ADD_ADDRESS")
        // Zero stands for not given in both port extras, so prefilled ports replace siteInfo
        // values only when nonzero.
        val prefilledPort = intent.getIntExtra("ADD_PORT", 0)
        val prefilledAccountId = intent.getStringExtra("ADD_ACCOUNT_ID")
        val prefilledFenAddress = intent.getStringExtra("ADD_FEN_ADDRESS")
        val prefilledFenPort = intent.getIntExtra("ADD_FEN_PORT", 0)

        // Set FEN server from app config
        ConnectionState.siteInfo.fenAddress = AppSettings.fenAddress
        // Written before the prefill block so ADD_FEN_ADDRESS and ADD_FEN_PORT can override these
        // settings defaults.
        ConnectionState.siteInfo.fenPort = AppSettings.fenPort

        // Pre-fill data if provided
        var shouldAutoAdvance: Boolean = false
        // Only a prefilled address triggers the automatic Next press at the end of onCreate; the
        // other extras just fill siteInfo.
        if (prefilledAddress != null) {
            ConnectionState.siteInfo.address = prefilledAddress
            shouldAutoAdvance = true
        }
        if (prefilledPort != 0) {
            ConnectionState.siteInfo.watchPort = prefilledPort
        }
        if (prefilledAccountId != null) {
            ConnectionState.siteInfo.userId = prefilledAccountId
        }
        if (prefilledFenAddress != null) {
            ConnectionState.siteInfo.fenAddress = prefilledFenAddress
        }
        if (prefilledFenPort != 0) {
            ConnectionState.siteInfo.fenPort = prefilledFenPort
        }

        // Next acts on currentStep: address and scan steps validate and start the device probe,
        // step 2 launches ConnectCoroutine, and step 3 validates the name and launches
        // SaveSiteCoroutine.
        binding.siteAddViewNextButton.setOnClickListener { v: View? ->
            when (currentStep) {
                0, 1 -> {
                    if (validateInput()) {
                        // Registered before requestScan so onScanFinished reaches this activity.
                        RjScan.getInstance().setListener(this@SiteAddActivity)
                        // The visible address page decides FEN versus direct, overriding any value
                        // left by a scan or QR link.
                        if (1 == currentStep) {
                            ConnectionState.siteInfo.isFenDevice = true
                        }
                        if (currentStep == 0) {
                            ConnectionState.siteInfo.isFenDevice = false
                        }
                        // The address serves as a provisional name; onScanFinished replaces it
                        // with the device description.
                        ConnectionState.siteInfo.name =
                            ConnectionState.siteInfo.address
                        val addressType =
                            if (ConnectionState.siteInfo.isFenDevice) {
                                RpType.AddressType.ADDRESS_TYPE_FEN
                            } else {
                                RpType.AddressType.ADDRESS_TYPE_IPV4
                            }

                        // Development mode: skip scan and go directly to authentication
                        if ((currentStep == 0 && ConnectionState.siteInfo.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) || AppSettings.isDevelopmentSiteAddWithoutScan) {
                            // For Unity devices or development mode, set temporary values
                            ConnectionState.siteInfo.watchPort
                            // When either condition holds the probe is skipped and the credentials
                            // page opens directly, so onScanFinished never runs and ports and
                            // capability flags keep their current values.
                            ConnectionState.siteInfo.unityDevice = true
                            ConnectionState.siteInfo.passwordSHAEncrypted = false
                            
                            // Skip scan and go directly to authentication step
                            showStep(2)
                        } else {
                            // Normal flow: perform device scan
                            showLoadingMessage("", true, getString(R.string.RS_CANCEL))
                            // For FEN addresses RjCore gets the relay server before requestScan;
                            // direct IPv4 probes skip this.
                            if (addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
                                RjCore.getInstance().setFenServer(
                                    ConnectionState.siteInfo.fenAddress,
                                    ConnectionState.siteInfo.fenPort
                                )
                            }
                            // The answer comes back in onScanFinished; the loading overlay stays
                            // until then or until onLoadingHidden cancels the scan.
                            RjScan.getInstance().requestScan(
                                addressType,
                                ConnectionState.siteInfo.address,
                                ConnectionState.siteInfo.watchPort,
                                ConnectionState.siteInfo.fenAddress,
                                ConnectionState.siteInfo.fenPort
                            )
                        }
                    } else {
                        Toast.makeText(
                            this@SiteAddActivity,
                            getString(R.string.RS_NO_INPUT_SITE_ADDRESS),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Each click starts ConnectCoroutine on a new MainScope with this activity; no
                // input check runs here, and the companion exposes validateInput to the coroutine
                // helpers as isUserIdValid.
                2 -> MainScope().launch(block = ConnectCoroutine(this@SiteAddActivity))

                // A nonempty name is required; onDeviceAuthenticated sets it from the device's
                // reported name before step 3 opens.
                3 -> if (validateInput()) {
                    MainScope().launch(block = SaveSiteCoroutine(this@SiteAddActivity))
                } else {
                    Toast.makeText(
                        this@SiteAddActivity,
                        getString(R.string.RS_SAVE_ERROR_NAME_INPUT),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Reached when onActivityResult presses Next while currentStep is still 10 or 11;
                // validateInput returns true for these steps, and the FEN flag set from the scan
                // or QR link picks the address type.
                10, 11 -> if (validateInput()) {
                    RjScan.getInstance().setListener(this@SiteAddActivity)
                    if (1 == currentStep) {
                        ConnectionState.siteInfo.isFenDevice = true
                    }
                    if (currentStep == 0) {
                        ConnectionState.siteInfo.isFenDevice = false
                    }
                    ConnectionState.siteInfo.name = ConnectionState.siteInfo.address
                    val addressType =
                        if (ConnectionState.siteInfo.isFenDevice) {
                            RpType.AddressType.ADDRESS_TYPE_FEN
                        } else {
                            RpType.AddressType.ADDRESS_TYPE_IPV4
                        }

                    // Development mode: skip scan and go directly to authentication
                    if ((currentStep == 0 && ConnectionState.siteInfo.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) || AppSettings.isDevelopmentSiteAddWithoutScan) {
                        // For Unity devices or development mode, set temporary values
                        ConnectionState.siteInfo.watchPort
                        ConnectionState.siteInfo.unityDevice = true
                        ConnectionState.siteInfo.passwordSHAEncrypted = false
                        
                        // Skip scan and go directly to authentication step
                        showStep(2)
                    } else {
                        // Normal flow: perform device scan
                        showLoadingMessage("", true, getString(R.string.RS_CANCEL))
                        if (addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
                            RjCore.getInstance().setFenServer(
                                ConnectionState.siteInfo.fenAddress,
                                ConnectionState.siteInfo.fenPort
                            )
                        }
                        RjScan.getInstance().requestScan(
                            addressType,
                            ConnectionState.siteInfo.address,
                            ConnectionState.siteInfo.watchPort,
                            ConnectionState.siteInfo.fenAddress,
                            ConnectionState.siteInfo.fenPort
                        )
                    }
                } else {
                    Toast.makeText(
                        this@SiteAddActivity,
                        getString(R.string.RS_NO_INPUT_SITE_ADDRESS),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // Previous cancels the wizard on entry and address steps; on step 2 it clears the typed
        // credentials and returns to returnStep, or finishes when the wizard began from the LAN
        // scan; on step 3 it goes back to step 2.
        binding.siteAddViewPreviousButton.setOnClickListener { v: View? ->
            when (currentStep) {
                10, 11 -> {
                    setResult(RESULT_CANCELED)
                    KeyboardHelper.hideKeyboard(this@SiteAddActivity, v, window)
                    finish()
                }
                0, 1 -> {
                    setResult(RESULT_CANCELED)
                    KeyboardHelper.hideKeyboard(this@SiteAddActivity, v, window)
                    finish()
                }

                2 -> {
                    ConnectionState.siteInfo.userId = ""
                    ConnectionState.siteInfo.password = ""
                    if (returnStep != 11) {
                        showStep(returnStep)
                    } else {
                        // Finishes without setResult, so the caller gets the default
                        // RESULT_CANCELED unless a result was set earlier.
                        finish()
                    }
                }

                // Credentials are kept when going back from settings, unlike leaving step 2.
                3 -> showStep(2)
            }
        }
        binding.siteAddTopLayout.titleText.setText(R.string.RS_ADD_DEVICE)
        // The top bar back button cancels the wizard from any step, unlike system back, which
        // follows the Previous rules.
        binding.siteAddTopLayout.backButton.setOnClickListener { v: View? ->
            setResult(RESULT_CANCELED)
            KeyboardHelper.hideKeyboard(this@SiteAddActivity, v, window)
            finish()
        }
        // onCreate runs on the UI thread, so runOnUiThread runs this click at once; on step 0 or 1
        // it starts the probe for the prefilled address without a tap.
        if (shouldAutoAdvance) {
            // Continue with the pre-filled address right away
            runOnUiThread {
                binding.siteAddViewNextButton.callOnClick()
            }
        }
    }

    /**
     * Callback for authentication started from step 2. Success takes the device's name as the site
     * name and opens settings; failure clears the stored password and its SHA flag, shows the
     * disconnect reason as text and empties the password field, staying on step 2.
     */
    override fun onDeviceAuthenticated(
        result: Boolean,
        deviceInfo: RpStruct.DeviceInfo,
        disconnectReason: RpType.DisconnectReason
    ) {
        runOnUiThread {
            hideLoading()
            if (result) {
                ConnectionState.siteInfo.name = deviceInfo.deviceName
                showStep(3)
            } else {
                ConnectionState.siteInfo.password = ""
                ConnectionState.siteInfo.passwordSHAEncrypted = false
                Toast.makeText(
                    this@SiteAddActivity,
                    DisplayFormatter.disconnectReasonText(
                        this@SiteAddActivity,
                        disconnectReason
                    ),
                    Toast.LENGTH_SHORT
                ).show()
                formFragment.binding?.siteAddPasswordEditText?.setText("")
            }
        }
    }

    /**
     * On success it rebuilds siteInfo from the probe's device information: address, FEN flag and
     * server, and userId are saved to locals, resetSiteInfo clears everything, then the ports and
     * capability flags from the device are written and the saved values restored. Password and its
     * SHA flag are cleared so the credentials page starts empty.
     */
    override fun onScanFinished(
        result: Boolean,
        disconnectReason: RpType.DisconnectReason,
        deviceInformation: RpStruct.DeviceInformation
    ) {
        runOnUiThread {
            hideLoading()
            if (result) {
                val address: String = ConnectionState.siteInfo.address
                val fenServer: Boolean = ConnectionState.siteInfo.isFenDevice
                val fenAddress: String = ConnectionState.siteInfo.fenAddress
                val fenPort: Int = ConnectionState.siteInfo.fenPort
                val userId: String = ConnectionState.siteInfo.userId
                // Must come after the locals are copied, or the entered address and FEN server
                // would be lost.
                ConnectionState.resetSiteInfo()
                ConnectionState.siteInfo.name = deviceInformation.deviceDescription
                ConnectionState.siteInfo.address = address
                ConnectionState.siteInfo.deviceType = deviceInformation.deviceTypeValue
                ConnectionState.siteInfo.adminPort = deviceInformation.portAdmin
                ConnectionState.siteInfo.watchPort = deviceInformation.portWatch
                ConnectionState.siteInfo.searchPort = deviceInformation.portSearch
                ConnectionState.siteInfo.audioPort = deviceInformation.portAudio
                ConnectionState.siteInfo.unityDevice = deviceInformation.getIsSupportUnityPort()
                ConnectionState.siteInfo.isSupportPush = deviceInformation.getIsSupportPush()
                ConnectionState.siteInfo.isSupportTFA = deviceInformation.getIsSupport2FA()
                ConnectionState.siteInfo.isSupportSearch = deviceInformation.getIsSupportSearch()
                ConnectionState.siteInfo.isSupportSyraRa = deviceInformation.getIsSupportSyraRa()
                ConnectionState.siteInfo.cameraCount = deviceInformation.getCameraCount()
                ConnectionState.siteInfo.macAddress = deviceInformation.getMacAddress()
                ConnectionState.siteInfo.isFenDevice = fenServer
                ConnectionState.siteInfo.fenAddress = fenAddress
                ConnectionState.siteInfo.fenPort = fenPort
                ConnectionState.siteInfo.userId = userId
                ConnectionState.siteInfo.password = ""
                ConnectionState.siteInfo.passwordSHAEncrypted = false
                ConnectionState.siteInfo.searchVersion = (deviceInformation.getSearchVersion().getNumber())
                // Only ever sets the flag to true; a device without support leaves the earlier
                // value as it is.
                if (deviceInformation.isSupportEncryptPassword) {
                    encryptPassword = true
                }
                showStep(2)
            } else {
                // After a failed probe from the QR step it goes to returnStep, which the QR
                // callback set to 0 or 1; from the LAN step it picks the address page matching
                // isFenDevice; from steps 0 and 1 it stays put and shows only the toast.
                if (currentStep == 10) {
                    showStep(returnStep)
                } else if (currentStep == 11) {
                    showStep(if (ConnectionState.siteInfo.isFenDevice) 1 else 0)
                }
                Toast.makeText(
                    this@SiteAddActivity,
                    getString(R.string.RS_SCAN_FAIL),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object {
        /**
         * Separates the LAN scanner's result from QR results in onActivityResult.
         */
        const val REQUEST_CODE_NETWORK_SCAN: Int = 21

        // The wizard's state as its helper coroutines reach it.
        internal fun isUserIdValid(activity: SiteAddActivity): Boolean = activity.validateInput()
        internal fun shouldEncryptPassword(activity: SiteAddActivity): Boolean = activity.encryptPassword
        internal fun setPasswordEncrypted(activity: SiteAddActivity, value: Boolean) {
            activity.encryptPassword = value
        }
        /**
         * Sets the result before finish so the caller receives resultCode.
         */
        internal fun finishWithCode(activity: SiteAddActivity, resultCode: Int) {
            activity.setResult(resultCode)
            activity.finish()
        }
    }
}
