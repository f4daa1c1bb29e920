/*
 * Converts between stored site records and RpStruct device messages. toConnectInfoFromSiteData
 * builds the address and port for one kind of connection. For FEN devices it first queries the FEN
 * server through RjUtil and suspends until the callback answers. A successful answer is saved in
 * FenQueryDataBase, and a failed one falls back to the saved record for the same primary key.
 * toDeviceInfo and toSiteData copy fields in each direction, and two helpers give codec labels and
 * alarm device names.
 */
package com.zennenor.android.rasmobile.util

import analytics.AppSettings
import com.zennenor.android.rasmobile.data.room.FenQueryDataBase
import com.zennenor.android.rasmobile.data.room.entry.FenQueryData
import com.zennenor.android.rasmobile.data.room.entry.SiteInfoData
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import com.zennenor.android.redx.util.RjUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object RpConverter {
    /**
     * Picks which of the site's ports a connection uses. ADMIN uses the admin port, WATCH and
     * SERVICE_ADMIN use the watch port, and SEARCH uses the search port. Unity devices always use
     * the watch port.
     */
    enum class ConnectionType {
        CONNECTION_TYPE_ADMIN,
        CONNECTION_TYPE_WATCH,
        CONNECTION_TYPE_SEARCH,
        CONNECTION_TYPE_SERVICE_ADMIN,
    }

    /**
     * Must be called from a coroutine. For FEN devices it blocks that coroutine on the IO
     * dispatcher until the FEN query callback delivers a result.
     */
    suspend fun toConnectInfoFromSiteData(siteInfo: SiteInfoData, connectionType: ConnectionType): RpStruct.DeviceConnectInfo {
        var localFenInfo: FenQueryData? = null
        var localFenInfoFlag = false
        if (siteInfo.isFenDevice) withContext(Dispatchers.IO) {
            // The FEN query answers through a callback; its result is handed over through a channel
            val result = Channel<RpStruct.FenQueryResult>()
            RjUtil.getInstance().fenQueryWithName(
                siteInfo.address, siteInfo.fenAddress, siteInfo.fenPort
            ) { s -> MainScope().launch { result.send(s!!.result) } }
            val message = result.receive()
            val resultType = message.result
            // OK stores the answer, NO_ELEMENT does nothing, and any other result tries the saved
            // record. Only that last path changes the address and port below.
            when (resultType) {
                RpType.FenQueryResultType.FEN_QUERY_RESULT_OK -> {
                    val queryData = FenQueryData()
                    queryData.primaryKey = siteInfo.primaryKey
                    queryData.internalIpAddress = message.internalIpAddress
                    queryData.externalIpAddress = message.externalIpAddress
                    queryData.connectionType = message.connectionType.number
                    queryData.adminPort = message.adminPort
                    queryData.audioPort = message.audioPort
                    queryData.searchPort = message.searchPort
                    queryData.watchPort = message.watchPort
                    queryData.natType = message.natType.number

                    // On success the answer is only saved here. The connect info built below still
                    // uses the site's own address and FEN address type.
                    FenQueryDataBase.insert(App.getInstance().appContext, queryData)
                }

                RpType.FenQueryResultType.FEN_QUERY_RESULT_NO_ELEMENT -> {
                    // Do Nothing
                }

                else -> {
                    // A null result leaves localFenInfoFlag false, so the site's own address and
                    // ports stay in use.
                    localFenInfo = FenQueryDataBase.getById(App.getInstance().appContext, siteInfo.primaryKey)
                    if (localFenInfo != null) {
                        localFenInfoFlag = true
                    }
                }
            }
        }
        var address = siteInfo.address
        var port: Int
        // Same port choice as the override below. For example, a non-unity site with SEARCH gets
        // searchPort, and a unity site gets watchPort for every type.
        if (!siteInfo.isUnityDevice) {
            port = when (connectionType) {
                ConnectionType.CONNECTION_TYPE_ADMIN -> siteInfo.adminPort
                ConnectionType.CONNECTION_TYPE_WATCH, ConnectionType.CONNECTION_TYPE_SERVICE_ADMIN -> siteInfo.watchPort
                ConnectionType.CONNECTION_TYPE_SEARCH -> siteInfo.searchPort
            }
        } else {
            port = siteInfo.watchPort
        }
        var addressType = if (siteInfo.isFenDevice) RpType.AddressType.ADDRESS_TYPE_FEN
        else RpType.AddressType.ADDRESS_TYPE_IPV4
        // An empty site FEN address or a FEN port of 0 falls back to the app-wide AppSettings
        // values. For example, fenPort 0 with a settings port of 8000 sends 8000.
        val fenAddress = if (siteInfo.fenAddress.isNotEmpty()) siteInfo.fenAddress
        else AppSettings.fenAddress
        val fenPort = if (siteInfo.fenPort != 0) siteInfo.fenPort
        else AppSettings.fenPort

        // A saved FEN record replaces the address with a plain IPv4 one. TCP_DIRECT_INTERNAL picks
        // the internal IP, and any other connection type number picks the external IP. The port
        // comes from the saved record using the same per-type rule.
        if (localFenInfoFlag) {
            val localFenInfo2 = localFenInfo
            if (localFenInfo2 != null) {
                addressType = RpType.AddressType.ADDRESS_TYPE_IPV4
                address = if (RpType.FenConnectionType
                        .forNumber(localFenInfo2.connectionType) == RpType.FenConnectionType.FEN_CONNECTION_TYPE_TCP_DIRECT_INTERNAL
                ) localFenInfo2.internalIpAddress
                else localFenInfo2.externalIpAddress
                if (!siteInfo.isUnityDevice) {
                    port = when (connectionType) {
                        ConnectionType.CONNECTION_TYPE_ADMIN -> localFenInfo2.adminPort
                        ConnectionType.CONNECTION_TYPE_WATCH, ConnectionType.CONNECTION_TYPE_SERVICE_ADMIN -> localFenInfo2.watchPort
                        ConnectionType.CONNECTION_TYPE_SEARCH -> localFenInfo2.searchPort
                    }
                } else {
                    port = localFenInfo2.watchPort
                }
            }
        }

        // The FEN server address and port are set even when the address type was switched to IPv4
        // by a saved record.
        return RpStruct.DeviceConnectInfo.newBuilder()
            .setAddress(address).setPort(port).setAddressType(addressType)
            .setUserId(siteInfo.userId).setUserPw(siteInfo.password)
            .setIsPasswordEncrypted(siteInfo.isPasswordSHAEncrypted).setIsSupportUnityPort(siteInfo.isUnityDevice)
            .setFenServerAddress(fenAddress).setFenServerPort(fenPort)
            .build()
    }

    /**
     * isConnectable is always true. The FEN server address and port are copied as stored, with
     * none of the AppSettings fallback used when connecting.
     */
    fun toDeviceInfo(siteData: SiteInfoData): RpStruct.DeviceInfo {
        val builder = RpStruct.DeviceInfo.newBuilder()
        builder.setName(siteData.name)
        builder.setDeviceName(siteData.deviceName)
        builder.setIsConnectable(true)
        builder.setAddress(siteData.address)
        builder.setAddressType(
            if (siteData.isFenDevice) RpType.AddressType.ADDRESS_TYPE_FEN
            else RpType.AddressType.ADDRESS_TYPE_IPV4
        )
        builder.setUserId(siteData.userId)
        builder.setUserPw(siteData.password)
        builder.setIsPasswordEncrypted(siteData.isPasswordSHAEncrypted)
        builder.setFenServerAddress(siteData.fenAddress)
        builder.setFenServerPort(siteData.fenPort)
        builder.setPortAdmin(siteData.adminPort)
        builder.setPortWatch(siteData.watchPort)
        builder.setPortSearch(siteData.searchPort)
        builder.setPortAudio(siteData.audioPort)
        builder.setCameraCount(siteData.cameraCount)
        builder.setProductName(siteData.productName)
        builder.setMacAddress(siteData.macAddress)
        // If setting the type from the stored number throws, DEVICE_TYPE_DVR is used.
        try {
            builder.setDeviceType(RpType.DeviceType.forNumber(siteData.deviceType))
        } catch (e: Exception) {
            builder.setDeviceType(RpType.DeviceType.DEVICE_TYPE_DVR)
        }
        RpType.DeviceType.forNumber(siteData.deviceType)?.let { builder.setDeviceType(it) }
        builder.setIsSupportSearch(siteData.isSupportSearch)
        builder.setIsSupportUnityPort(siteData.isUnityDevice)
        builder.setIsSupportPush(siteData.isSupportPush)
        builder.setIsSupport2FA(siteData.isSupportTFA)
        builder.setIsSupportSyraRa(siteData.isSupportSyraRa)
        return builder.build()
    }

    /**
     * The result has primaryKey -1 rather than a stored key. The FEN server fields are copied only
     * for FEN address type and otherwise keep SiteInfoData's defaults.
     */
    fun toSiteData(deviceInfo: RpStruct.DeviceInfo): SiteInfoData {
        val siteData = SiteInfoData()
        siteData.primaryKey = -1
        siteData.name = deviceInfo.getName()
        siteData.address = deviceInfo.getAddress()
        siteData.isFenDevice = deviceInfo.getAddressType() == RpType.AddressType.ADDRESS_TYPE_FEN
        if (siteData.isFenDevice) {
            siteData.fenAddress = deviceInfo.getFenServerAddress()
            siteData.fenPort = deviceInfo.getFenServerPort()
        }
        siteData.deviceType = deviceInfo.getDeviceTypeValue()
        siteData.adminPort = deviceInfo.getPortAdmin()
        siteData.watchPort = deviceInfo.getPortWatch()
        siteData.searchPort = deviceInfo.getPortSearch()
        siteData.audioPort = deviceInfo.getPortAudio()
        siteData.isUnityDevice = deviceInfo.getIsSupportUnityPort()
        siteData.userId = deviceInfo.getUserId()
        siteData.password = deviceInfo.getUserPw()
        siteData.isPasswordSHAEncrypted = deviceInfo.getIsPasswordEncrypted()
        siteData.isSupportSearch = deviceInfo.getIsSupportSearch()
        siteData.isSupportTFA = deviceInfo.getIsSupport2FA()
        siteData.isSupportPush = deviceInfo.getIsSupportPush()
        siteData.isSupportSyraRa = deviceInfo.getIsSupportSyraRa()
        siteData.cameraCount = deviceInfo.getCameraCount()
        siteData.macAddress = deviceInfo.getMacAddress()
        // User-side settings are not in the message, so they start off false, with an empty memo.
        siteData.isTFARegistered = false
        siteData.isPushOn = false
        siteData.isFavoriteOn = false
        siteData.isWeblink = false
        siteData.memo = ""
        siteData.searchVersion = deviceInfo.getSearchVersion().number
        return siteData
    }

    /**
     * Any codec type not listed here, including unknown values, gives "Unknown".
     */
    fun codecName(codecType: RpType.VideoCodecType): String = when (codecType) {
        RpType.VideoCodecType.VIDEO_CODEC_TYPE_MJPEG -> "MJPEG"
        RpType.VideoCodecType.VIDEO_CODEC_TYPE_MLJPEG -> "MLJPEG"
        RpType.VideoCodecType.VIDEO_CODEC_TYPE_MPEG4 -> "MPEG4"
        RpType.VideoCodecType.VIDEO_CODEC_TYPE_H264 -> "H.264"
        RpType.VideoCodecType.VIDEO_CODEC_TYPE_HEVC -> "HEVC"
        RpType.VideoCodecType.VIDEO_CODEC_TYPE_BITMAP -> "BITMAP"
        RpType.VideoCodecType.VIDEO_CODEC_TYPE_MPXPEG -> "MPXPEG"
        else -> "Unknown"
    }

    /**
     * If the alarm device has a blank name, a label is generated from its alarm ID.
     */
    fun resolveAlarmDeviceName(device: RpStruct.AlarmDevice): RpStruct.AlarmDevice {
        // isBlank treats a whitespace-only name as missing, so it gets the generated label too.
        val name = if (device.getName().isBlank()) {
            DisplayFormatter.alarmOutputLabel(App.getInstance().appContext, device.getAlarmId())
        } else {
            device.getName()
        }
        // Returns a rebuilt copy with the chosen name, and the passed-in device is not modified.
        return device.toBuilder().setName(name).build()
    }
}
