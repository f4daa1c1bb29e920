/*
 * Runs a one-shot admin connection to a device that switches its push-notification setting and
 * then disconnects. Each public connect method installs a listener on the shared RjServiceAdmin
 * instance, sets the FEN server when the address type needs it, and then connects. The listener
 * does the rest: after full connection it queries push status and sends the change only if it is
 * needed. It then reports the admin service GUID on success or a DisconnectReason otherwise. The
 * connection id, the GUID and the request state are fields of this object, shared by every flow.
 */
package com.zennenor.android.rasmobile.main.detail

import analytics.AppSettings
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.service.RjServiceAdmin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

object PushAdminController {

    /**
     * REQ_PUSH_STATUS is the resting value; each listener sets it back before disconnecting, so
     * the next connection starts with a status query.
     */
    enum class PushRequestState {
        REQ_PUSH_STATUS, REQ_PUSH_ON_OFF
    }

    /**
     * onAdminGuid fires only when the push change took effect; onError covers every other ending,
     * including a failed FEN setup and any non-logout disconnect.
     */
    interface ConnectCallback {
        fun onAdminGuid(guid: String)
        fun onError(reason: RpType.DisconnectReason?)
    }

    /**
     * Handed to AdminServiceListener by connectDeviceWithCallback.
     */
    interface PushStatusCallback {
        fun onPushStatus(pushOn: Boolean)
        fun onError(reason: RpType.DisconnectReason?)
    }

    /**
     * Stays -1 until onConnected stores an id, so disconnect() called before any connection passes
     * -1.
     */
    internal var connectionId: Int = -1
    /**
     * Captured from RjServiceAdmin in onFullyConnected and passed to onAdminGuid once push has
     * been switched; empty until then.
     */
    internal var adminServiceGuid: String = ""

    // Tells whether the next push notification response answers the status query or the on/off request
    internal var pushRequestState: PushRequestState = PushRequestState.REQ_PUSH_STATUS

    /**
     * Switches push off: onConnected stores the id, onFullyConnected captures the GUID and queries
     * status, and the push responses drive the rest.
     */
    fun connectDevice(
        deviceConnectInfo: RpStruct.DeviceConnectInfo,
        callback: ConnectCallback) {

        // Set before connect so the listener is in place when the connection callbacks arrive.
        RjServiceAdmin.getInstance().setAdminListener(object : RjServiceAdmin.RjServiceAdminListener {
            override fun onFullyConnected(
                authorities: java.util.ArrayList<RpType.ServiceUserAuthority?>?,
                rootDevices: java.util.ArrayList<RpStruct.RootDevice?>?,
                rootLayouts: java.util.ArrayList<RpStruct.RootLayout?>?
            ) {
                // Posted to the main dispatcher, the same one the response handler uses, so the
                // shared fields are updated on one thread.
                CoroutineScope(Dispatchers.Main).launch {
                    adminServiceGuid = RjServiceAdmin.getInstance().adminServiceGuid
                    // Reset so the first push response is read as the answer to this query, even
                    // if an earlier flow left REQ_PUSH_ON_OFF.
                    pushRequestState = PushRequestState.REQ_PUSH_STATUS
                    RjServiceAdmin.getInstance().sendRequestQueryPushNotification()
                }
            }

            override fun onConnected(connID: Int, reconnect: Boolean) {
                connectionId = connID
            }

            override fun onDisconnected(reason: RpType.DisconnectReason?) {
                // Logout is not reported; any other reason, null included, goes to onError.
                if (reason != RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT) {
                    callback.onError(reason)
                }
            }

            override fun onResponseServiceNetworkInfo(
                servicename: String?,
                redirections: MutableList<RpStruct.RedirectionNetworkInfo?>?,
                failovers: MutableList<RpStruct.FailoverNetworkInfo?>?
            ) {}

            override fun onResponseQueryPushNotification(enabled: Boolean) {
                CoroutineScope(Dispatchers.Main).launch {
                    // Example: status enabled=true moves to REQ_PUSH_ON_OFF and sends disable; the
                    // answer enabled=false gives onAdminGuid. If push is already off at the first
                    // answer, PUSH_ALREADY_OFF is reported and the connection closes.
                    if (pushRequestState == PushRequestState.REQ_PUSH_STATUS) {
                        if (enabled) {
                            pushRequestState = PushRequestState.REQ_PUSH_ON_OFF
                            RjServiceAdmin.getInstance().sendPushNotificationEnable(false)
                        } else {
                            callback.onError(RpType.DisconnectReason.DISCONNECT_REASON_iNEX_PUSH_ALREADY_OFF)
                            RjServiceAdmin.getInstance().disconnect(connectionId)
                        }
                    } else {
                        // A second answer still showing enabled is also reported as
                        // PUSH_ALREADY_OFF; either way the state resets and the connection closes.
                        if (enabled) {
                            callback.onError(RpType.DisconnectReason.DISCONNECT_REASON_iNEX_PUSH_ALREADY_OFF)
                        } else {
                            callback.onAdminGuid(adminServiceGuid)
                        }
                        pushRequestState = PushRequestState.REQ_PUSH_STATUS
                        RjServiceAdmin.getInstance().disconnect(connectionId)
                    }
                }
            }

            override fun onResponseUri(requestId: Int, code: Int, uri: String?) {}

        })
        // A FEN address needs the server set first; on failure FEN_RESOLVE_FAIL is reported and
        // connect is never called, but the listener stays installed.
        if (RpType.AddressType.ADDRESS_TYPE_FEN == deviceConnectInfo.addressType) {
            if (!RjCore.getInstance().setFenServer(
                    deviceConnectInfo.fenServerAddress,
                    deviceConnectInfo.fenServerPort
                )
            ) {
                callback.onError(RpType.DisconnectReason.DISCONNECT_REASON_FEN_RESOLVE_FAIL)
                return
            }
        }
        // Identifies the client by the app package name and the UUID from AppSettings.
        RjServiceAdmin.getInstance().connect(
            deviceConnectInfo,
            App.instance.packageName,
            AppSettings.getOrCreateUuid(),
            false,
            false
        )
    }

    /**
     * Same sequence as connectDevice but switches push on, and also saves the admin GUID on the
     * site with siteKey when the connection opens. With a null callback, results are dropped.
     */
    fun connectDeviceForSite(
        deviceConnectInfo: RpStruct.DeviceConnectInfo,
        siteKey: Int,
        callback: ConnectCallback?
    ) {
        RjServiceAdmin.getInstance().setAdminListener(object : RjServiceAdmin.RjServiceAdminListener {
            override fun onFullyConnected(
                authorities: java.util.ArrayList<RpType.ServiceUserAuthority?>?,
                rootDevices: java.util.ArrayList<RpStruct.RootDevice?>?,
                rootLayouts: java.util.ArrayList<RpStruct.RootLayout?>?
            ) {
                CoroutineScope(Dispatchers.Main).launch {
                    adminServiceGuid = RjServiceAdmin.getInstance().adminServiceGuid
                    pushRequestState = PushRequestState.REQ_PUSH_STATUS
                    RjServiceAdmin.getInstance().sendRequestQueryPushNotification()
                }
            }

            override fun onConnected(connID: Int, reconnect: Boolean) {
                connectionId = connID

                // Reads the GUID from RjServiceAdmin at onConnected time, before onFullyConnected
                // copies it into adminServiceGuid.
                MainScope().launch {
                    statusUpdateConnected(siteKey)
                }
            }

            override fun onDisconnected(reason: RpType.DisconnectReason?) {
                if (reason != RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT) {
                    callback?.onError(reason)
                }
            }

            override fun onResponseServiceNetworkInfo(
                servicename: String?,
                redirections: MutableList<RpStruct.RedirectionNetworkInfo?>?,
                failovers: MutableList<RpStruct.FailoverNetworkInfo?>?
            ) {}

            override fun onResponseQueryPushNotification(enabled: Boolean) {
                CoroutineScope(Dispatchers.Main).launch {
                    // Example: status enabled=false moves to REQ_PUSH_ON_OFF and sends enable; the
                    // answer enabled=true gives onAdminGuid. If push is already on at the first
                    // answer, PUSH_ALREADY_ON is reported and the connection closes.
                    if (pushRequestState == PushRequestState.REQ_PUSH_STATUS) {
                        if (!enabled) {
                            pushRequestState = PushRequestState.REQ_PUSH_ON_OFF
                            RjServiceAdmin.getInstance().sendPushNotificationEnable(true)
                        } else {
                            callback?.onError(RpType.DisconnectReason.DISCONNECT_REASON_iNEX_PUSH_ALREADY_ON)
                            RjServiceAdmin.getInstance().disconnect(connectionId)
                        }
                    } else {
                        if (enabled) {
                            callback?.onAdminGuid(adminServiceGuid)
                        } else {
                            callback?.onError(RpType.DisconnectReason.DISCONNECT_REASON_iNEX_PUSH_ALREADY_ON)
                        }
                        pushRequestState = PushRequestState.REQ_PUSH_STATUS
                        RjServiceAdmin.getInstance().disconnect(connectionId)
                    }
                }
            }

            override fun onResponseUri(requestId: Int, code: Int, uri: String?) {}

        })
        if (RpType.AddressType.ADDRESS_TYPE_FEN == deviceConnectInfo.addressType) {
            if (!RjCore.getInstance().setFenServer(
                    deviceConnectInfo.fenServerAddress,
                    deviceConnectInfo.fenServerPort
                )
            ) {
                if (callback != null) {
                    callback.onError(RpType.DisconnectReason.DISCONNECT_REASON_FEN_RESOLVE_FAIL)
                }
                return
            }
        }
        RjServiceAdmin.getInstance().connect(
            deviceConnectInfo,
            App.instance.packageName,
            AppSettings.getOrCreateUuid(),
            false,
            false
        )
    }

    /**
     * Same FEN and connect steps, but all listener behaviour comes from AdminServiceListener built
     * with siteKey and callback.
     */
    fun connectDeviceWithCallback(
        deviceConnectInfo: RpStruct.DeviceConnectInfo,
        siteKey: Int,
        callback: PushStatusCallback) {

        RjServiceAdmin.getInstance().setAdminListener(AdminServiceListener(siteKey, callback))

        if (RpType.AddressType.ADDRESS_TYPE_FEN == deviceConnectInfo.addressType) {
            if (!RjCore.getInstance().setFenServer(
                    deviceConnectInfo.fenServerAddress,
                    deviceConnectInfo.fenServerPort
                )
            ) {
                callback.onError(RpType.DisconnectReason.DISCONNECT_REASON_FEN_RESOLVE_FAIL)
                return
            }
        }
        RjServiceAdmin.getInstance().connect(
            deviceConnectInfo,
            App.instance.packageName,
            AppSettings.getOrCreateUuid(),
            false,
            false
        )
    }

    /**
     * Uses the last id stored by onConnected.
     */
    fun disconnect() {
        RjServiceAdmin.getInstance().disconnect(connectionId)
    }

    // Stores the admin service GUID of the now connected device on the site
    suspend fun statusUpdateConnected(siteKey: Int) = coroutineScope(StatusUpdateConnectedCoroutine(siteKey))

}
