/*
 * A no-argument action that requests a device scan for the link's address and watch port. For the
 * FEN address type, it first sets the link's FEN server address and port on RjCore, then passes
 * the same values to requestScan.
 */
package com.zennenor.android.rasmobile.main.list

import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.device.RjScan
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType

class RequestScanAction(
    private val type: RpType.AddressType,
    private val data: RpStruct.LinkParseData
) : () -> Unit {
    override fun invoke() {
        if (type == RpType.AddressType.ADDRESS_TYPE_FEN) {
            RjCore.getInstance().setFenServer(data.deviceInfo.fenServerAddress, data.deviceInfo.fenServerPort)
        }
        RjScan.getInstance().requestScan(
            type, data.deviceInfo.address, data.deviceInfo.portWatch, data.deviceInfo.fenServerAddress, data.deviceInfo.fenServerPort
        )
    }
}
