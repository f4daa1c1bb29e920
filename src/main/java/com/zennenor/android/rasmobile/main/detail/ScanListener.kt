/*
 * Receives scan and authentication callbacks for one site. On success it copies the entered
 * credentials into the activity's site info and saves it on the IO dispatcher. A successful scan
 * first switches to a SHA-256 hex password when the device supports it. It then saves directly for
 * INEX devices, or requests authentication, whose result arrives in onDeviceAuthenticated.
 * Failures hide loading, show the held dialog again and toast a reason. UI work is posted with
 * runOnUiThread.
 */
package com.zennenor.android.rasmobile.main.detail

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.HashUtil
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.DisplayFormatter
import com.zennenor.android.redx.device.RjScan
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/*사이트 스캔 후 , 인증시 리스너*/
class ScanListener(
    private val activity: SiteDetailActivity,
    private val userId: String,
    private var password: String,
    private var sha: Boolean,
    private val dialog: AtomicReference<AlertDialog?>
) : RjScan.RjScanListener {

    /**
     * After requestAuthenticate, password and sha hold the values set in onScanFinished, so the
     * hashed form, when used, is what gets stored here.
     */
    override fun onDeviceAuthenticated(isSuccess: Boolean, deviceInfo: RpStruct.DeviceInfo?, reason: RpType.DisconnectReason?) {
        activity.runOnUiThread {
            activity.hideLoading()
            if (isSuccess) {
                activity.siteInfo.userId = userId
                activity.siteInfo.password = password
                activity.siteInfo.passwordSHAEncrypted = sha

                CoroutineScope(Dispatchers.IO).launch {
                    SiteInfoDataBase.saveData(activity, activity.siteInfo)
                }
            } else {
                // The !! requires the reference to hold a dialog before any failure callback
                // arrives; otherwise this throws.
                dialog.get()!!.show()
                Toast.makeText(
                    activity,
                    DisplayFormatter.disconnectReasonText(activity, reason),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onScanFinished(isSuccess: Boolean, reason: RpType.DisconnectReason?, deviceInfo: RpStruct.DeviceInformation) {
        if (isSuccess) {
            // Hashing overwrites the password field, so the authentication request and the later
            // saved site info both use the hashed value.
            if (deviceInfo.isSupportEncryptPassword) {
                sha = true
                password = HashUtil.sha256Hex(password)
            }
            // INEX devices skip the separate authentication step, and their credentials are saved
            // right after the scan.
            if (deviceInfo.deviceType == RpType.DeviceType.DEVICE_TYPE_INEX) {
                activity.runOnUiThread {
                    activity.hideLoading()
                    activity.siteInfo.userId = userId
                    activity.siteInfo.password = password
                    activity.siteInfo.passwordSHAEncrypted = sha
                    CoroutineScope(Dispatchers.IO).launch {
                        SiteInfoDataBase.saveData(activity, activity.siteInfo)
                    }
                }
            } else {
                RjScan.getInstance().requestAuthenticate(userId, password, sha)
            }
        } else {
            activity.runOnUiThread {
                activity.hideLoading()
                dialog.get()!!.show()
                Toast.makeText(activity, activity.getString(R.string.RS_SCAN_FAIL), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
