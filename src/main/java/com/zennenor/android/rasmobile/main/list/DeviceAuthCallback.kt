/*
 * Turns the result of a link scan and device login into the right screen. onScanFinished and
 * onDeviceAuthenticated both move their work to the UI thread. A successful scan asks RjScan to
 * log in with the credentials in the link data. A successful login stores the device, and possibly
 * a layout and time, in ConnectionState, then opens the live or play screen depending on the link
 * type. Either failure hides the loading indicator and shows a toast.
 */
package com.zennenor.android.rasmobile.main.list

import android.content.Intent
import android.widget.Toast
import com.zennenor.android.idismobileplus.R
import app.connection.ConnectionState
import com.zennenor.android.rasmobile.live.LiveActivity
import com.zennenor.android.rasmobile.play.PlayActivity
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.rasmobile.util.PageLayoutHelper
import com.zennenor.android.redx.device.RjScan
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.runBlocking

class DeviceAuthCallback(
    private val activity: MainActivity,
    private val data: RpStruct.LinkParseData
) : RjScan.RjScanListener {
    /**
     * runOnUiThread is needed because openLinkedScreen shows toasts and starts activities, which
     * must happen on the main thread.
     */
    override fun onDeviceAuthenticated(
        success: Boolean,
        deviceInfo: RpStruct.DeviceInfo,
        disconnectReason: RpType.DisconnectReason
    ) {
        activity.runOnUiThread { openLinkedScreen(activity, deviceInfo, success, data, disconnectReason) }
    }

    override fun onScanFinished(
        success: Boolean,
        disconnectReason: RpType.DisconnectReason,
        deviceInformation: RpStruct.DeviceInformation
    ) {
        activity.runOnUiThread { onScanResult(success, data, activity) }
    }

    companion object {

        private fun openLinkedScreen(
            activity: MainActivity,
            deviceInfo: RpStruct.DeviceInfo,
            success: Boolean,
            data: RpStruct.LinkParseData,
            disconnectReason: RpType.DisconnectReason
        ) {
            activity.hideLoading()
            if (success) {
                // For FEN devices, the FEN server address and port from the link data are copied
                // onto the reported device info before it is stored.
                if (deviceInfo.addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
                    val builderDevice = deviceInfo.toBuilder()
                    builderDevice.setFenServerAddress(data.deviceInfo.fenServerAddress)
                    builderDevice.setFenServerPort(data.deviceInfo.fenServerPort)
                    ConnectionState.setDeviceInfo(builderDevice.build())
                } else {
                    ConnectionState.setDeviceInfo(deviceInfo)
                }
                // A link naming exactly one channel stores that channel with a 1x1 layout. Any
                // other channel count leaves the layout unchanged.
                if (data.getChsCount() == 1) {
                    ConnectionState.setLayout(
                        data.getChs(0),
                        PageLayoutHelper.LayoutSize.LAYOUT_1X1
                    )
                }

                if (data.linkType === RpType.LinkType.LINK_TYPE_WATCH) {
                    activity.liveLauncher.launch(Intent(activity, LiveActivity::class.java))
                } else if (data.linkType === RpType.LinkType.LINK_TYPE_SEARCH) {
                    // A year of 0 means the link carries no time, so no playback time is stored
                    // before the play screen opens.
                    if (data.time.year != 0) {
                        ConnectionState.setTime(data.time, data.timeShiftSecond, data.loadAdjacentFrame, data.segmentFirstOf)
                    }
                    activity.playLauncher.launch(Intent(activity, PlayActivity::class.java))
                } else {
                    // Any other link type is handled as an incoming call. The status is set to
                    // RINGING before the live screen is launched.
                    ConnectionState.setCallStatus(ConnectionState.CallStatus.RINGING)
                    // Waits a second before launching when the live screen is already running
                    if (LiveActivity.isLiveActive()) runBlocking(block = LinkDelayTask())
                    activity.liveLauncher.launch(Intent(activity, LiveActivity::class.java))
                }
            } else {
                Toast.makeText(
                    activity,
                    DisplayFormatter.disconnectReasonText(
                        activity, disconnectReason
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        private fun onScanResult(
            success: Boolean,
            data: RpStruct.LinkParseData,
            activity: MainActivity
        ) {
            // After a successful scan, authentication is requested with the link's user id,
            // password and password-encrypted flag.
            if (success)
                RjScan.getInstance()
                    .requestAuthenticate(
                        data.deviceInfo.userId,
                        data.deviceInfo.userPw,
                        data.deviceInfo.isPasswordEncrypted
                    )
            else {
                // A failed scan ends the flow here, so the loading indicator is cleared before the
                // scan-failure toast.
                activity.hideLoading()
                Toast.makeText(activity, activity.getString(R.string.RS_SCAN_FAIL), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
