/*
 * Receives service admin callbacks for the site add screen and passes the connect and disconnect
 * events to coroutines launched on the main scope, so their work can reach the activity's views;
 * the other callbacks do nothing here.
 */
package com.zennenor.android.rasmobile.add

import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.service.RjServiceAdmin
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.ArrayList

class AdminListener internal constructor(
    private val activity: SiteAddActivity
) : RjServiceAdmin.RjServiceAdminListener {

    override fun onConnected(requestId: Int, requestRedirection: Boolean) {
        // The redirection flag and request id go unchanged into ConnectSuccessCoroutine, which
        // runs as the launched block.
        MainScope().launch(block = ConnectSuccessCoroutine(activity, requestRedirection, requestId))
    }

    override fun onDisconnected(reason: RpType.DisconnectReason?) {
        // A null reason is passed through to disconnectCoroutine as it is.
        MainScope().launch {
            disconnectCoroutine(activity, reason)
        }
    }

    override fun onFullyConnected(authorities: ArrayList<RpType.ServiceUserAuthority>?, rootDevices: ArrayList<RpStruct.RootDevice>?, rootLayouts: ArrayList<RpStruct.RootLayout>?) {
    }

    override fun onResponseUri(requestId: Int, result: Int, uri: String?) {
    }

    override fun onResponseQueryPushNotification(success: Boolean) {
    }

    override fun onResponseServiceNetworkInfo(serviceName: String?, redirections: List<RpStruct.RedirectionNetworkInfo>?, failovers: List<RpStruct.FailoverNetworkInfo>?) {
    }

}
