/*
 * Bundles a connection type with a root device and a root layout; each secondary constructor fills
 * the one left out with its default instance.
 */
package app.devices

import com.zennenor.android.redx.rp.RpStruct

data class ServiceConnectEvent(
    val connectType: ConnectType,
    val device: RpStruct.RootDevice,
    val layout: RpStruct.RootLayout,
) {
    constructor(connectType: ConnectType, device: RpStruct.RootDevice) : this (
        connectType,
        device,
        RpStruct.RootLayout.getDefaultInstance(),
    )

    constructor(connectType: ConnectType, layout: RpStruct.RootLayout) : this (
        connectType,
        RpStruct.RootDevice.getDefaultInstance(),
        layout,
    )

}
