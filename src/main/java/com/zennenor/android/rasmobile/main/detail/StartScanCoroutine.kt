/*
 * Reads the account dialog's id and password and rejects an id already used by another site at the
 * same address. Otherwise it installs a ScanListener and starts a scan of the site's address,
 * using the FEN or IPv4 address type. Loading is shown before any checking.
 */
package com.zennenor.android.rasmobile.main.detail

import androidx.appcompat.app.AlertDialog
import app.binding.DialogAccountBinding
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.device.RjScan
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

internal class StartScanCoroutine(
    private val activity: SiteDetailActivity,
    private val binding: DialogAccountBinding,
    private val dialog: AtomicReference<AlertDialog?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.showLoading()
        val siteId = binding.dialogIdInput.text.toString()
        var sitePassword = binding.dialogPasswordInput.text.toString()
        var isPwdSHAEncrypted = false

        //입력된 계정이 사이트와 중복되는지 여부 확인
        val isDuplicateAccount = CoroutineScope(Dispatchers.IO).async {
            SiteInfoDataBase.getAllSites(App.getInstance().getAppContext()).any { data ->
                data.address == activity.siteInfo.address && data.userId == siteId && data.name != activity.siteInfo.name
            }
        }.await()

        if (isDuplicateAccount) {
            MainScope().launch(block = DuplicateIdDialog(activity))
        } else {
            // The listener is set before requestScan so the callbacks reach it; the password
            // starts unhashed and sha false, and the listener decides on hashing after the scan.
            RjScan.getInstance().setListener(ScanListener(activity, siteId, sitePassword, isPwdSHAEncrypted, dialog))
            val addressType = if (activity.siteInfo.isFenDevice()) RpType.AddressType.ADDRESS_TYPE_FEN else RpType.AddressType.ADDRESS_TYPE_IPV4
            if (activity.siteInfo.isFenDevice()) {
                // FEN sites get their server configured before the scan request is made.
                RjCore.getInstance().setFenServer(activity.siteInfo.fenAddress, activity.siteInfo.fenPort)
            }
            RjScan.getInstance().requestScan(addressType, activity.siteInfo.address, activity.siteInfo.watchPort, activity.siteInfo.fenAddress, activity.siteInfo.fenPort)
        }
    }
}
