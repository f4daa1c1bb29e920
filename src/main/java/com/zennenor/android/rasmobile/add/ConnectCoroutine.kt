/*
 * Runs the connect step of adding a site. An invalid user id is rejected with a toast, and then
 * one of two paths is taken. For the INEX device type, when that type is supported, stored sites
 * are checked on the IO dispatcher for the same address and user id. The result is either a
 * duplicate error dialog or a service admin connect with an AdminListener attached. For other
 * sites, the password may be hashed once with SHA-256, and then the screen either jumps to step 3
 * or asks the scanner to authenticate.
 */
package com.zennenor.android.rasmobile.add

import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zennenor.android.idismobileplus.R
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.redx.device.RjScan
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.service.RjServiceAdmin
import app.settings.AppConfig
import app.HashUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import analytics.AppSettings
import app.connection.ConnectionState
import java.util.concurrent.atomic.AtomicReference

internal class ConnectCoroutine(private val activity: SiteAddActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!SiteAddActivity.isUserIdValid(activity)) {
            Toast.makeText(activity, activity.getString(R.string.RS_AUTH_ERROR_ID_INPUT), Toast.LENGTH_SHORT).show()
            return
        }

        // device type 900 connects through the service admin after a duplicate user check
        if (AppConfig.isInexSupported() && ConnectionState.getSiteInfo().deviceType == RpType.DeviceType.DEVICE_TYPE_INEX_VALUE) {
            // The flag starts false and becomes true only if waitForSiteCheckCoroutine finds a
            // match, and await makes the check finish before the flag is read.
            val isUserIdDuplicate = AtomicReference<Boolean?>(false)
            CoroutineScope(Dispatchers.IO).async {
                waitForSiteCheckCoroutine(isUserIdDuplicate)
            }.await()

            if (isUserIdDuplicate.get() == true) {
                activity.hideLoading()
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.RS_FAIL)
                    .setMessage(R.string.RS_SAVE_ERROR_DUPLICATE_USERID)
                    .setNegativeButton(R.string.RS_CANCEL) { _, _ -> }
                    .show()
            } else {
                // The listener is set before connect so that the connect and disconnect callbacks
                // reach this activity.
                RjServiceAdmin.getInstance().setAdminListener(AdminListener(activity))
                val connectInfo = RpConverter.toConnectInfoFromSiteData(ConnectionState.getSiteInfo(), RpConverter.ConnectionType.CONNECTION_TYPE_SERVICE_ADMIN)
                activity.showLoadingMessage("", true, activity.getString(R.string.RS_CANCEL))
                RjServiceAdmin.getInstance().connect(connectInfo, App.instance.packageName, AppSettings.getOrCreateUuid(), false, false)
            }

            // Returning here keeps this device type out of the password hashing and scanner
            // authentication below.
            return
        }

        // The isPasswordSHAEncrypted flag guards the hash, so a password that is already hashed is
        // not hashed a second time.
        if (SiteAddActivity.shouldEncryptPassword(activity) && !ConnectionState.getSiteInfo().isPasswordSHAEncrypted) {
            SiteAddActivity.setPasswordEncrypted(activity, false)
            ConnectionState.getSiteInfo().apply {
                isPasswordSHAEncrypted = true
                password = HashUtil.sha256Hex(password)
            }
        }

        if (AppSettings.isDevelopmentSiteAddWithoutScan()) {
            activity.showStep(3)
        } else {
            RjScan.getInstance().requestAuthenticate(ConnectionState.getSiteInfo().userId,
                ConnectionState.getSiteInfo().password,
                ConnectionState.getSiteInfo().isPasswordSHAEncrypted)

            activity.showLoadingMessage("", true, activity.getString(R.string.RS_CANCEL))
        }

    }
}
