package model

import android.net.nsd.NsdServiceInfo
import java.net.Inet4Address

// A device found on the local network by mDNS (_device-info._tcp): its address and port, and the
// MAC address that its TXT record carries (used to look its FEN name up).
class ScannedDevice(private val info: NsdServiceInfo) {
    fun serviceInfo(): NsdServiceInfo = info

    fun name(): String = info.serviceName ?: ""

    fun ip(): String = info.host?.hostAddress ?: ""

    fun port(): Int = info.port

    fun mac(): String {
        val entry = info.attributes.entries.firstOrNull { it.key.equals("mac", ignoreCase = true) }
        return entry?.value?.let { String(it) } ?: ""
    }

    fun deviceId(): String = mac().ifEmpty { name() }

    // resolved to an address and a port
    fun isValid(): Boolean = ip().isNotEmpty() && port() > 0

    // devices are added by IPv4 address (RpType.AddressType.ADDRESS_TYPE_IPV4)
    fun isSupported(): Boolean = info.host is Inet4Address
}
