/*
 * Lets a widget fetch a camera list or a single frame from a stored site through short-lived watch
 * connections. Both request methods follow the same path: they register a listener on the shared
 * RjControlWatch instance, load the site record on the IO dispatcher, convert it to connection
 * info, set the FEN server when needed, and then connect. The result arrives later through the
 * listener, which forwards it to the caller's callback and then disconnects that connection.
 * Because the listener is registered on a shared instance, the listener from the most recent
 * request is the one that receives events.
 */
package com.zennenor.android.rasmobile.widget

import com.google.protobuf.ByteString
import com.zennenor.android.rasmobile.data.room.SiteInfoDataBase
import com.zennenor.android.rasmobile.util.App
import com.zennenor.android.rasmobile.util.RpConverter
import com.zennenor.android.redx.common.RjCore
import com.zennenor.android.redx.control.RjControlWatch
import com.zennenor.android.redx.control.RjControlWatch.RjControlWatchListener
import com.zennenor.android.redx.rp.RpStruct
import com.zennenor.android.redx.rp.RpType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.TreeMap

object WidgetWatchWrapper {

    /**
     * Receives the active camera list, keyed and ordered by camera number, or a disconnect reason;
     * a failure before connecting is reported with id -1.
     */
    interface CameraListCallback {
        fun onCameraListLoaded(id: Int, cameras: TreeMap<Int, String>)
        fun onDisconnected(id: Int, reason: RpType.DisconnectReason)
    }

    /**
     * Returns the connection handle, or -1 on failure; the camera list itself arrives later
     * through the callback.
     */
    suspend fun requestCameraList(siteId: Int, callback: CameraListCallback): Int {
        // 리스너 등록
        RjControlWatch.getInstance().setListener(CameraListListener(callback))

        // The database read runs on the IO dispatcher, and the result is awaited right away, so
        // this method suspends until the site record is loaded.
        val deferred = CoroutineScope(Dispatchers.IO).async {
            SiteInfoDataBase.getSiteByKey(
                App.instance.appContext, siteId
            )
        }
        val result = deferred.await()

        // An unknown siteId is reported as an aborted connection with id -1, so the caller hears
        // of it the same way as a failed connect.
        result ?: run {
            callback.onDisconnected(-1, RpType.DisconnectReason.DISCONNECT_REASON_CONN_ABORTED)
            return -1
        }

        val connectInfo = RpConverter.toConnectInfoFromSiteData(
            result,
            RpConverter.ConnectionType.CONNECTION_TYPE_WATCH
        )

        // With a FEN address the server must be set before connectDevice. If setting it fails,
        // this returns -1 without calling the callback, so the caller learns of the failure only
        // from the return value.
        if (connectInfo.addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
            // set fen server before connect
            val ret = RjCore.getInstance().setFenServer(connectInfo.fenServerAddress, connectInfo.fenServerPort)
            if (ret == false) {
                return -1
            }
        }

        val handle = RjControlWatch.getInstance().connectDevice(connectInfo)
        // A non-negative handle means the connect was started; the callbacks that follow carry
        // this handle as their id.
        if (handle >= 0) {
            return handle
        }
        callback.onDisconnected(-1, RpType.DisconnectReason.DISCONNECT_REASON_CONN_ABORTED)
        return -1
    }

    /**
     * Receives one frame from the requested camera, or a disconnect reason; id -1 marks a failure
     * before connecting.
     */
    interface FrameCallback {
        fun onFrameLoaded(id: Int, frame: RpStruct.Frame)
        fun onDisconnected(id: Int, reason: RpType.DisconnectReason)
    }

    suspend fun requestFrame(siteId: Int, camera: Int, currentWidth: Int, callback: FrameCallback): Int {
        // These settings go to the shared RjCore instance, so they also affect any other
        // connection that uses it.
        RjCore.getInstance().setImageFormat(RpType.ImageFormat.IMAGE_FORMAT_RGB565)
        RjCore.getInstance().setMaxFrameWidth(currentWidth)
        // Height is three quarters of the width, truncated toward zero; for example, a width of
        // 330 gives 247.5, which becomes a height of 247.
        RjCore.getInstance().setMaxFrameHeight((currentWidth * 0.75).toInt())

        // 리스너 등록
        RjControlWatch.getInstance().setListener(FrameListener(camera, callback))

        val deferred = CoroutineScope(Dispatchers.IO).async {
            SiteInfoDataBase.getSiteByKey(
                App.instance.appContext, siteId
            )
        }
        val result = deferred.await()

        result ?: run {
            callback.onDisconnected(-1, RpType.DisconnectReason.DISCONNECT_REASON_CONN_ABORTED)
            return -1
        }

        val connectInfo = RpConverter.toConnectInfoFromSiteData(
            result,
            RpConverter.ConnectionType.CONNECTION_TYPE_WATCH
        )

        if (connectInfo.addressType == RpType.AddressType.ADDRESS_TYPE_FEN) {
            // set fen server before connect
            val ret = RjCore.getInstance().setFenServer(connectInfo.fenServerAddress, connectInfo.fenServerPort)
            if (ret == false) {
                return -1
            }
        }

        val handle = RjControlWatch.getInstance().connectDevice(connectInfo)
        if (handle >= 0) {
            return handle
        }
        callback.onDisconnected(-1, RpType.DisconnectReason.DISCONNECT_REASON_CONN_ABORTED)
        return -1
    }

    /**
     * Waits for the status report, turns it into a camera list, and then closes the connection.
     */
    class CameraListListener(
        private val callback: CameraListCallback
    ) : RjControlWatchListener {
        override fun onConnected(id: Int, information: RpStruct.DeviceInformation) { }

        override fun onDisconnected(id: Int, reason: RpType.DisconnectReason) {
            // 로그아웃으로 인해서 disconnect 되는 경우는 제외
            when (reason) {
                RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT -> {
                }
                else -> callback.onDisconnected(id, reason)
            }
        }
        override fun onNetworkUsage(usage: RpStruct.NetworkUsage?) { }

        override fun onFrameLoaded(id: Int, frame: RpStruct.Frame) { }

        override fun onAudioConnected(id: Int) { }

        override fun onAudioDisconnected(id: Int, reason: RpType.DisconnectReason) { }

        override fun onAudioDataLoaded(id: Int, channel: Int, data: ByteString) { }

        /**
         * Only cameras in the ACTIVE state are kept. The TreeMap orders them by camera number, and
         * a repeated camera number keeps the description that came last. If no camera is active,
         * the callback gets an empty map.
         */
        override fun onStatusLoaded(id: Int) {
            val treeMap = TreeMap<Int, String>()
            RjControlWatch.getInstance().cameraStatuses().forEach {
                if (it.state == RpType.CameraState.CAMERA_STATE_ACTIVE) {
                    treeMap[it.camera] = it.description
                }
            }
            callback.onCameraListLoaded(id, treeMap)
            // The disconnect comes after the callback, so the list is delivered before the
            // connection closes.
            RjControlWatch.getInstance().disconnect(id)
        }

        override fun onReceivingAudioClosed(id: Int, channel: Int) {

        }

        override fun onCameraStateChanged(id: Int, camera: Int, state: RpType.CameraState?) {

        }

        override fun onReceivingAudioOpened(id: Int, channel: Int, format: RpStruct.AudioFormat) {

        }

        override fun onReceivingAudioFormatChanged(id: Int, channel: Int, format: RpStruct.AudioFormat) {

        }

        override fun onSendingAudioOpened(id: Int, channel: Int, open: Boolean, format: RpStruct.AudioFormat) {

        }

        override fun onSendingAudioClosed(id: Int, channel: Int) {
        }

        override fun onPeopleCountLiveInfoLoaded(id: Int, peopleCountLiveInfo: RpStruct.PeopleCountLiveInfo?) {

        }

        override fun onSyraRaCommandResponse(id: Int, command: RpType.SyraRaCommand, result: RpType.SyraRaResult) {

        }

        override fun onSyraRaStatus(id: Int, status: RpType.SyraRaStatus) {

        }

        override fun onReceivePTZPresetList(id: Int, presetList: MutableList<RpStruct.PtzPreset>) {
        }

        override fun onReceiveProfileData(profileInfo: RpStruct.ProfileInfo) {

        }

        override fun onReceiveTemperatureSensorInfo(id: Int, temperatureSensorInfoList: List<RpStruct.TemperatureSensorInfo>) {

        }
    }

    /**
     * Selects one camera on connect, passes on the first frame it receives, and then closes the
     * connection.
     */
    class FrameListener(
        private val camera: Int,
        private val callback: FrameCallback
    ) : RjControlWatchListener {
        override fun onConnected(id: Int, information: RpStruct.DeviceInformation?) {
            // Exactly one ChannelSet is built, with the connection id as the channel and the
            // requested camera as the camera.
            val channelSetList = ArrayList<RpStruct.ChannelSet>()
            channelSetList.add(
                RpStruct.ChannelSet.newBuilder()
                    .setChannel(id)
                    .setCamera(camera)
                    .build()
            )

            // setCameraList is launched on the IO dispatcher, so this callback returns without
            // waiting for it to finish.
            CoroutineScope(Dispatchers.IO).launch {
                RjControlWatch.getInstance().setCameraList(channelSetList)
            }
        }

        override fun onDisconnected(id: Int, reason: RpType.DisconnectReason) {
            // 로그아웃으로 인해서 disconnect 되는 경우는 제외
            when (reason) {
                RpType.DisconnectReason.DISCONNECT_REASON_LOGOUT -> {
                }
                else -> callback.onDisconnected(id, reason)
            }
        }
        override fun onNetworkUsage(usage: RpStruct.NetworkUsage?) { }

        override fun onFrameLoaded(id: Int, frame: RpStruct.Frame) {
            // A frame from any other camera is dropped.
            if (frame.camera == camera) {
                callback.onFrameLoaded(id, frame)
            }
            // This disconnect runs whether or not the frame matched, so the first frame of any
            // kind ends the connection.
            RjControlWatch.getInstance().disconnect(id)
        }

        override fun onAudioConnected(id: Int) { }

        override fun onAudioDisconnected(id: Int, reason: RpType.DisconnectReason) { }

        override fun onAudioDataLoaded(id: Int, channel: Int, data: ByteString) { }

        override fun onStatusLoaded(id: Int) { }

        override fun onReceivingAudioClosed(id: Int, channel: Int) {

        }

        override fun onCameraStateChanged(id: Int, camera: Int, state: RpType.CameraState?) {

        }

        override fun onReceivingAudioOpened(id: Int, channel: Int, format: RpStruct.AudioFormat) {

        }

        override fun onReceivingAudioFormatChanged(id: Int, channel: Int, format: RpStruct.AudioFormat) {

        }

        override fun onSendingAudioOpened(id: Int, channel: Int, open: Boolean, format: RpStruct.AudioFormat) {

        }

        override fun onSendingAudioClosed(id: Int, channel: Int) {
        }

        override fun onPeopleCountLiveInfoLoaded(id: Int, peopleCountLiveInfo: RpStruct.PeopleCountLiveInfo?) {

        }

        override fun onSyraRaCommandResponse(id: Int, command: RpType.SyraRaCommand, result: RpType.SyraRaResult) {

        }

        override fun onSyraRaStatus(id: Int, status: RpType.SyraRaStatus) {

        }

        override fun onReceivePTZPresetList(id: Int, presetList: MutableList<RpStruct.PtzPreset>) {
        }

        override fun onReceiveProfileData(profileInfo: RpStruct.ProfileInfo) {

        }

        override fun onReceiveTemperatureSensorInfo(id: Int, temperatureSensorInfoList: List<RpStruct.TemperatureSensorInfo>) {

        }
    }
}
