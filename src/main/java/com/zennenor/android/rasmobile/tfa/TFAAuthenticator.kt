/*
 * Runs one two-factor authentication exchange, either registration or verification, over a site's
 * admin connection and reports the outcome through ResultCallback. A start method records the
 * request type and callback. connect then loads the stored site, points the shared RjAdmin
 * listener at this object and opens a connection, and onConnectedAdmin sends the matching request
 * with the device uuid and name. The result handlers update the site's stored TFA flags, set
 * success and message, then request a disconnect, and onDisconnectedAdmin hands success,
 * dataChanged and message to the callback. The private fields hold the state of the current
 * request, and each new start overwrites them.
 */
package com.zennenor.android.rasmobile.tfa

import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.device.RjAdmin
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.AppSettings

class TFAAuthenticator : RjAdmin.RjAdminListener {

    interface ResultCallback {
        fun onRegistrationResult(siteId: Int, result: Boolean, changed: Boolean, msg: String)
        fun onVerificationResult(siteId: Int, result: Boolean, changed: Boolean, msg: String)
    }

    /**
     * Chooses both which request onConnectedAdmin sends and which callback method
     * onDisconnectedAdmin calls.
     */
    private var requestType = RequestType.TFA_REQUEST_TYPE_REGISTRATION
    /**
     * Set by connect only after the site is found, so it stays -1 until the first successful
     * lookup; both database helpers below read it.
     */
    private var siteId = -1
    private var success = false
    /**
     * connect resets this to the disconnected text, so a connection that ends without a result
     * reports failure with that text; the result handlers replace it.
     */
    private var message = ""
    /**
     * Becomes true when either database helper actually saves a changed flag, and is reset at the
     * start of each connect.
     */
    private var dataChanged = false
    /**
     * Set by disconnect and cleared by connect; while it is true, connection and result events are
     * ignored, but onDisconnectedAdmin still reports.
     */
    private var closed = false
    /**
     * Holds the value returned by RjAdmin.connect and is used by disconnect; the result handlers
     * instead disconnect the id passed to them.
     */
    private var connectionId = 0
    private var callback: ResultCallback? = null

    fun startRegistration(cb: ResultCallback, siteId: Int)
    {
        requestType = RequestType.TFA_REQUEST_TYPE_REGISTRATION
        callback = cb
        connect(siteId)
    }

    fun startVerification(cb: ResultCallback, siteId: Int)
    {
        requestType = RequestType.TFA_REQUEST_TYPE_VERIFICATION
        callback = cb
        connect(siteId)
    }

    fun disconnect()
    {
        // Set before the disconnect call so that events arriving in the meantime are dropped.
        closed = true
        RjAdmin.getInstance().disconnect(connectionId)
    }

    override fun onConnectedAdmin(connectionId: Int) {
        if (closed) return

        // App 설정 정보에서 uuid 및 name 정보 획득
        val appSettings = AppSettings
        val uuid = appSettings.orCreateUuid
        val name = appSettings.deviceName

        // The request is sent on the IO dispatcher, using the connection id given by this event
        // rather than the stored field.
        CoroutineScope(Dispatchers.IO).launch {
            if (requestType == RequestType.TFA_REQUEST_TYPE_REGISTRATION) {
                RjAdmin.getInstance().sendTwoFactorAuthenticationRegister(connectionId, uuid, name)
            } else if (requestType == RequestType.TFA_REQUEST_TYPE_VERIFICATION) {
                RjAdmin.getInstance().sendTwoFactorAuthenticationVerification(connectionId, uuid, name)
            }
        }
    }

    override fun onDisconnectedAdmin(id: Int, reason: Int) {
        // Reports whatever the fields hold at this moment; if no result arrived, success is false
        // and message is the disconnected text set by connect.
        if (requestType == RequestType.TFA_REQUEST_TYPE_REGISTRATION) {
            callback?.onRegistrationResult(siteId, success, dataChanged, message)
        } else if (requestType == RequestType.TFA_REQUEST_TYPE_VERIFICATION) {
            callback?.onVerificationResult(siteId, success, dataChanged, message)
        }
    }

    override fun onReceiveTFARegisterResult(
        connectionId: Int,
        registered: Boolean,
        result: RpType.TwoFAResult,
        reason: RpType.TwoFARegisterFailReason
    ) {
        if (closed) return

        // Runs on the main dispatcher; the database update suspends until it finishes, so the
        // stored flag and dataChanged are settled before the result fields are written.
        MainScope().launch {
            setTFARegisteredState(registered)

            success = result == RpType.TwoFAResult.TWOFA_RESULT_OK
            // Reasons NO and ALREADY_REGISTERED_DEVICE give an empty message, while a reason
            // reaching else keeps the message set earlier, which is the disconnected text by
            // default.
            when (reason) {
                RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_NO, RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_ALREADY_REGISTERED_DEVICE -> {
                    message = ""
                }
                RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_UNKNOWN -> {
                    message = App.getInstance().getString(R.string.RS_FAIL)
                }
                RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_DISABLED -> {
                    message = App.getInstance().getString(R.string.RS_TFA_DISABLED)
                }
                RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_NOT_WAIT_FOR_REGISTER -> {
                    message = App.getInstance().getString(R.string.RS_TFA_REGISTER_FAIL_NOT_WAIT_FOR_REGISTER)
                }
                RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_EXCEED_DEVICE_COUNT -> {
                    message = App.getInstance().getString(R.string.RS_TFA_REGISTER_FAIL_EXCEED_DEVICE_COUNT)
                }
                RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_NOT_SUPPORT_TWOFA -> {
                    // Clears the site's stored support flag, which sets dataChanged when the
                    // stored value differed.
                    setTFAHasState(false)
                    message = App.getInstance().getString(R.string.RS_TFA_FAIL_NOT_SUPPORT)
                }

                else -> {
                }
            }

            // The disconnect comes last so the fields are final when onDisconnectedAdmin reports
            // them.
            RjAdmin.getInstance().disconnect(connectionId)
        }
    }

    override fun onReceiveTFAVerificationResult(
        connectionId: Int,
        registered: Boolean,
        result: RpType.TwoFAResult,
        reason: RpType.TwoFAVerifyFailReason?
    ) {
        if (closed) return

        MainScope().launch {
            setTFARegisteredState(registered)

            success = result == RpType.TwoFAResult.TWOFA_RESULT_OK
            // reason is nullable here; null falls to the else branch and keeps the earlier
            // message.
            when (reason) {
                RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_NO -> {
                    message = ""
                }
                RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_UNKNOWN -> {
                    message = App.getInstance().getString(R.string.RS_FAIL)
                }
                RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_DISABLED -> {
                    message = App.getInstance().getString(R.string.RS_TFA_DISABLED)
                }
                RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_NOT_REGISTERED_DEVICE -> {
                    message = App.getInstance().getString(R.string.RS_TFA_VERIFY_FAIL_NOT_REGISTERED_DEVICE)
                }
                RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_NOT_WAIT_FOR_VERIFICATION -> {
                    message = App.getInstance().getString(R.string.RS_TFA_VERIFY_FAIL_NOT_WAIT_FOR_VERIFICATION)
                }
                RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_NOT_SUPPORT_TWOFA -> {
                    setTFAHasState(false)
                    message = App.getInstance().getString(R.string.RS_TFA_FAIL_NOT_SUPPORT)
                }
                else -> {
                }
            }

            RjAdmin.getInstance().disconnect(connectionId)
        }
    }

    /**
     * This and the partial setup and status callbacks below have empty bodies, so those events are
     * ignored.
     */
    override fun OnReceiveCrmRemoteControl(connectionId: Int, info: RpStruct.CrmResponseInfo?) {
    }

    override fun onReceivePartialSetupValue(
        connectionId: Int,
        type: RpType.PartialSetupType?,
        value: String?,
        result: RpType.SetupResult?
    ) {
    }

    override fun onReceivePartialSetupModifyResult(
        connectionId: Int,
        type: RpType.PartialSetupType?,
        result: RpType.SetupResult?
    ) {
    }

    override fun onStatusLoaded(
        connectionId: Int,
        connected: Boolean,
        checksumInstant: RpStruct.DateTime?,
        updateInstant: RpStruct.DateTime?
    ) {
    }

    override fun onReceiveIsSupportPartialSetup(
        connectionId: Int,
        type: RpType.PartialSetupType?,
        support: Boolean
    ) {
        handlePartialSetupSupport(connectionId, type, support)
    }

    fun handlePartialSetupSupport(
        connectionId: Int,
        type: RpType.PartialSetupType?,
        support: Boolean
    ) {
    }

    // Stores the TFA support flag of the current site; returns false when the site is not found.
    private suspend fun setTFAHasState(has: Boolean): Boolean {
        // The AtomicReference carries the outcome out of the IO coroutine, and await finishes that
        // write before get reads it. Example: a found site stored with true and has false is
        // saved, sets dataChanged and returns true; a found site with the same flag saves nothing
        // and still returns true.
        val updated = AtomicReference<Boolean?>(false)
        val waitFor = CoroutineScope(Dispatchers.IO).async {
            val siteInfo = SiteInfoDataBase.getSiteByKey(App.getInstance().appContext, siteId)
            if (siteInfo == null) {
                updated.set(false)
            } else {
                if (siteInfo.isSupportTFA != has) {
                    siteInfo.isSupportTFA = has
                    SiteInfoDataBase.saveData(App.getInstance().appContext, siteInfo)
                    dataChanged = true
                }
                updated.set(true)
            }
        }
        waitFor.await()
        return updated.get() == true
    }

    // Stores the TFA registration flag of the current site; returns true only when it was changed.
    private suspend fun setTFARegisteredState(registered: Boolean): Boolean {
        // Example: stored false with registered true saves true, sets dataChanged and returns
        // true; stored true saves nothing and returns false; a missing site returns false.
        val updated = AtomicReference<Boolean?>(false)
        val waitFor = CoroutineScope(Dispatchers.IO).async {
            val siteInfo = SiteInfoDataBase.getSiteByKey(App.getInstance().appContext, siteId)
            if (siteInfo == null) {
                updated.set(false)
                return@async
            }
            if (siteInfo.isTFARegistered != registered) {
                siteInfo.isTFARegistered = registered
                SiteInfoDataBase.saveData(App.getInstance().appContext, siteInfo)
                updated.set(true)
                dataChanged = true
            }
        }
        waitFor.await()
        return updated.get() == true
    }

    private enum class RequestType {
        TFA_REQUEST_TYPE_REGISTRATION,
        TFA_REQUEST_TYPE_VERIFICATION
    }

    private fun connect(siteId: Int) {
        MainScope().launch {
            // Both are reset before the lookup so that a reused object starts each request fresh.
            dataChanged = false
            closed = false

            // The site lookup runs on IO. A missing site reports through onDisconnectedAdmin
            // without connecting, before siteId, success and message are updated.
            val siteInfo: SiteInfoData? = withContext(Dispatchers.IO, SiteInfoFetchJob(siteId))
            if (siteInfo == null) {
                onDisconnectedAdmin(-1, -1)
                return@launch
            }
            this@TFAAuthenticator.siteId = siteId
            success = false
            message = App.getInstance().getString(R.string.RS_DISCONNECTED)
            // The listener is set before connecting so the events of this connection reach this
            // object.
            RjAdmin.getInstance().setListener(this@TFAAuthenticator)
            val info =
                RpConverter.toConnectInfoFromSiteData(siteInfo, RpConverter.ConnectionType.CONNECTION_TYPE_ADMIN)
            // For FEN addresses, the FEN server address and port are handed to RjCore before
            // connecting.
            if (info.addressType == RpType.AddressType.ADDRESS_TYPE_FEN)
                RjCore.getInstance().setFenServer(info.fenServerAddress, info.fenServerPort)
            connectionId = RjAdmin.getInstance().connect(info)
        }
    }
}
