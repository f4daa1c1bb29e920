/*
 * Turns admin-service connection events into PushAdminController updates for a single check of the
 * push-notification setting. On connect it stores the connection id and reports the connected
 * status on the main thread. Once fully connected it stores the admin service GUID and asks for
 * the push setting. The reply goes to the callback, and then that connection is closed.
 */
package com.zennenor.android.rasmobile.main.detail

import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.service.RjServiceAdmin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class AdminServiceListener(private val connectionId : Int, private val callback: PushAdminController.PushStatusCallback): RjServiceAdmin.RjServiceAdminListener {
    override fun onConnected(pConnectionId: Int, pbUserOnly: Boolean) {
        // This stored id is the one disconnected after the push reply, while statusUpdateConnected
        // receives the constructor's connectionId instead.
        PushAdminController.connectionId = pConnectionId
        MainScope().launch {
            PushAdminController.statusUpdateConnected(connectionId)
        }
    }

    override fun onDisconnected(disconnectedReason: RpType.DisconnectReason?) {
        // A logout is not reported, but any other reason, including null, goes to onError.
        if(disconnectedReason != RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT){
            callback.onError(disconnectedReason)
        }
    }

    override fun onResponseServiceNetworkInfo(
        original_address: String?,
        redirection_list: MutableList<RpStruct.RedirectionNetworkInfo>?,
        failover_list: MutableList<RpStruct.FailoverNetworkInfo>?
    ) {
    }

    override fun onFullyConnected(
        authoritiesList: java.util.ArrayList<RpType.ServiceUserAuthority>?,
        rootDeviceList: java.util.ArrayList<RpStruct.RootDevice>?,
        rootLayoutList: java.util.ArrayList<RpStruct.RootLayout>?
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            PushAdminController.adminServiceGuid = RjServiceAdmin.getInstance().getAdminServiceGuid()
            // The reply arrives in onResponseQueryPushNotification.
            RjServiceAdmin.getInstance().sendRequestQueryPushNotification()
        }
    }

    override fun onResponseUri(response_type: Int, response_id: Int, response_uri: String?) {
    }

    override fun onResponseQueryPushNotification(push_on: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            callback.onPushStatus(push_on)
            //ยกเลิก หลังได้ push status
            RjServiceAdmin.getInstance().disconnect(PushAdminController.connectionId)
        }
    }
}
