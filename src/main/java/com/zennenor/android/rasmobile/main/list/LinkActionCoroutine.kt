/*
 * Acts on a parsed link. Client live and play links first resolve a stored site, by name and then
 * by address. They record that site and a channel layout in the connection state before any screen
 * opens. Watch, search and intercom links start a device scan with an auth callback. Register
 * links open the add-site screen with the link's address fields. Any link that cannot be resolved,
 * and any other link type, ends with an invalid-link toast.
 */
package com.zennenor.android.rasmobile.main.list

import android.content.Intent
import android.widget.Toast
import app.IntentFactory
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.rasmobile.play.PlayActivity
import com.zennenor.android.rasmobile.util.NetworkUtil
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import com.zennenor.android.redx.device.RjScan
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import app.connection.ConnectionState
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LinkActionCoroutine(
    private val r: RpStruct.LinkParseData,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (r.linkType == RpType.LinkType.LINK_TYPE_G2CLIENT_LIVE || r.linkType == RpType.LinkType.LINK_TYPE_G2CLIENT_PlAY) {
            // -1 marks "no site found"; the same reference is later handed to the site data
            // loader.
            val siteRef = AtomicReference<Int?>(-1)
            val deviceName = r.deviceInfo.name
            val deviceAddress = r.deviceInfo.address
            val sites = withContext(Dispatchers.IO, SiteListLoader(activity))
            // Look the site up by the link's name first, then by its address
            if (deviceName.isNotEmpty()) {
                // The loop does not break, so if several sites share the name, the last one in the
                // list wins.
                for (data in sites) {
                    if (deviceName.compareTo(data.name) == 0) {
                        siteRef.set(data.primaryKey)
                    }
                }
            }
            // The address search runs only when the name gave no match, including when the name is
            // empty; here too the last match wins.
            if (siteRef.get() == -1) {
                for (data in sites) {
                    if (deviceAddress.compareTo(data.address) == 0) {
                        siteRef.set(data.primaryKey)
                    }
                }
            }
            if (siteRef.get() == -1) {
                Toast.makeText(activity, activity.getString(R.string.RS_INVALID_LINK), Toast.LENGTH_SHORT).show()
                return
            }
            // A site that matched but whose data cannot be loaded is treated like an unknown link.
            val data = withContext(Dispatchers.IO, SiteDataLoader(activity, siteRef))
            if (data == null) {
                Toast.makeText(activity, activity.getString(R.string.RS_INVALID_LINK), Toast.LENGTH_SHORT).show()
                return
            }
            // The found key and the loaded name are stored before the live or play screen is
            // launched in the when below.
            ConnectionState.setRegistered(siteRef.get()!!, data.name)
            // One channel gives a 1x1 layout, and more than one gives a 4x4 layout, both starting
            // from the first channel. With zero channels the layout is left unchanged.
            if (r.chsCount == 1) {
                ConnectionState.setLayout(r.getChs(0), PageLayoutHelper.LayoutSize.LAYOUT_1X1)
            } else if (r.chsCount > 1) {
                ConnectionState.setLayout(r.getChs(0), PageLayoutHelper.LayoutSize.LAYOUT_4X4)
            }
        }
        // Client live and play links reach this point only after the site lookup above has
        // succeeded, because each failure returns early.
        when (r.linkType) {
            RpType.LinkType.LINK_TYPE_WATCH,
            RpType.LinkType.LINK_TYPE_SEARCH,
            RpType.LinkType.LINK_TYPE_INTERCOM -> {
                activity.showLoading()
                var addressType = r.deviceInfo.addressType
                // Every address type other than FEN is sent to the scan as IPv4.
                if (addressType != RpType.AddressType.ADDRESS_TYPE_FEN) {
                    addressType = RpType.AddressType.ADDRESS_TYPE_IPV4
                }
                // The auth listener is installed before the network check and scan request are
                // made.
                RjScan.getInstance()
                    .setListener(DeviceAuthCallback(activity, r))
                // The flag is computed from the link's own address type. Since FEN is kept
                // unchanged above, it matches the type sent to the scan.
                NetworkUtil.checkNetworkAndRun(activity, r.deviceInfo.addressType == RpType.AddressType.ADDRESS_TYPE_FEN, RequestScanAction(addressType, r))
            }
            RpType.LinkType.LINK_TYPE_REGISTER -> {
                val addressType = r.deviceInfo.addressType
                // FEN links open the FEN form of the add-site screen and carry the server address
                // and port. All other links carry the watch port instead.
                val type = if (addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
                    IntentFactory.SiteAddIntentType.SITE_ADD_INTENT_TYPE_FEN
                } else {
                    IntentFactory.SiteAddIntentType.SITE_ADD_INTENT_TYPE_ADDRESS
                }
                val intent = IntentFactory.createSiteAddIntent(activity,type)
                intent.putExtra("ADD_ADDRESS", r.deviceInfo.address)
                intent.putExtra("ADD_ACCOUNT_ID", r.deviceInfo.userId)
                if (addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
                    intent.putExtra("ADD_FEN_ADDRESS", r.deviceInfo.fenServerAddress)
                    intent.putExtra("ADD_FEN_PORT", r.deviceInfo.fenServerPort)
                } else {
                    intent.putExtra("ADD_PORT", r.deviceInfo.portWatch)
                }
                activity.addSiteLauncher.launch(intent)
            }
            RpType.LinkType.LINK_TYPE_G2CLIENT_LIVE -> activity.liveLauncher.launch(Intent(activity, LiveActivity::class.java)
            )
            RpType.LinkType.LINK_TYPE_G2CLIENT_PlAY -> {
                // A year of 0 means the link has no time, so any earlier time in the connection
                // state is kept.
                if (r.time.year != 0) {
                    ConnectionState.setTime(r.time, r.timeShiftSecond, r.loadAdjacentFrame, r.segmentFirstOf)
                }
                activity.playLauncher.launch(Intent(activity, PlayActivity::class.java)
                )
            }
            else -> {
                // Every other link type is rejected with the same toast.
                Toast.makeText(activity, activity.getString(R.string.RS_INVALID_LINK), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
