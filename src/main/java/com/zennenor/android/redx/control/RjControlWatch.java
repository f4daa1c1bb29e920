/*
 * Wraps a native watch engine that manages device and streaming channels. Requests are built as
 * protobuf messages, packed into Any bytes and passed through JNI. Events come back as Any bytes,
 * are decoded by type URL, and are forwarded to up to three optional listeners. Two collections
 * are kept on the Java side: the channel numbers returned by connect calls, and a map from channel
 * to the latest merged watch status, which the query methods read under the map's monitor. The
 * constructor creates a native peer handle, and destroy or finalization releases it once.
 */
package com.zennenor.android.redx.control;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.common.RjListener;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.rp.RpWatch;
import com.zennenor.android.redx.util.PeerMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class is also its own RjListener: _listener points at this object, and native events enter
 * through onReceiveProtoBuffer.
 */
@JNIimplement
public class RjControlWatch implements RjListener
{
	/**
	 * Receives decoded events from onReceive. Each callback runs only after a listener is set with
	 * setListener; otherwise the event is dropped. onCameraStateChanged has no message of its own:
	 * onStatusLoaded raises it when a merged camera's state differs from the stored one.
	 */
	public interface RjControlWatchListener
	{
		/** Device has been connected. */
		void onConnected(int channel, RpStruct.DeviceInformation deviceInformation);
		
		/** Device has been disconnected. */
		void onDisconnected(int channel, RpType.DisconnectReason reason);
		
		/** Watch status has been loaded. */
		void onStatusLoaded(int channel);
		
		/** Camera state has been changed. */
		void onCameraStateChanged(int channel, int camera, RpType.CameraState state);
		
		/** Audio has been connected. */
		void onAudioConnected(int channel);
		
		/** Audio has been disconnected. */
		void onAudioDisconnected(int channel, RpType.DisconnectReason reason);

		/** Receiving audio has been opened. */
		void onReceivingAudioOpened(int channel, int audioNumber, RpStruct.AudioFormat audioFormat);
		
		/** Receiving audio has been closed. */
		void onReceivingAudioClosed(int channel, int audioNumber);

		/** Sending audio has been opened. */
		void onSendingAudioOpened(int channel, int audioNumber, boolean available, RpStruct.AudioFormat audioFormat);
		
		/** Sending audio has been closed. */
		void onSendingAudioClosed(int channel, int audioNumber);

		/** Receiving audio format has been changed. */
		void onReceivingAudioFormatChanged(int channel, int audioNumber, RpStruct.AudioFormat audioFormat);
		
		/** Audio data has been loaded. */
		void onAudioDataLoaded(int channel, int audioNumber, ByteString data);

		/** Frame has been loaded. */
		void onFrameLoaded(int channel, RpStruct.Frame frame);

		/** Network usage has been updated. */
		void onNetworkUsage(RpStruct.NetworkUsage usage);

		/** Receive PTZ preset list message. */
		void onReceivePTZPresetList(int channel, List<RpStruct.PtzPreset> presets);

		/** Receive self-guard status message. */
		void onSyraRaStatus(int channel, RpType.SyraRaStatus status);

		/** Self-guard command response. */
		void onSyraRaCommandResponse(int channel, RpType.SyraRaCommand command, RpType.SyraRaResult result);

		/** Receive temperature sensor info. */
		void onReceiveTemperatureSensorInfo(int channel, List<RpStruct.TemperatureSensorInfo> sensorInfo);
		
		/** Receive profile data. */
		void onReceiveProfileData(RpStruct.ProfileInfo info);

		/** People Count Info has been loaded. */
		void onPeopleCountLiveInfoLoaded(int channel, RpStruct.PeopleCountLiveInfo info);
	}

	/**
	 * Set through setRawFrameListener and fed by the frame-from-network and frame-drop messages.
	 * totalCount is taken from the drop message's drop count.
	 */
	public interface RjRawFrameListener
	{
		/** Frame has been received from network. */
		void onRawFrameReceived(int channel, int camera);

		/** Frame has been droped. */
		void onRawFrameDropped(int channel, int camera, int totalCount);
	}
	
	/**
	 * onReceive calls this listener directly, without separate forwarder methods, and only when
	 * one has been set through setIntercomListener.
	 */
	public interface RjIntercomListener
	{
		/**
		 * callBtnName carries the message's call button name, and dateTime is the ring time as
		 * sent.
		 */
		void onReceiveIntercomRingOn(int channel, int camera, RpStruct.DateTime dateTime, String callBtnName);
		void onReceiveIntercomRingOff(int channel, int camera, RpType.IntercomCallCancelReason reason);
		/**
		 * isCallFromClient and result are copied unchanged from the call start response message.
		 */
		void onReceiveIntercomCallStartRespond(int channel, int camera, boolean isCallFromClient, RpType.IntercomCallStartResult result);
		/**
		 * Arguments are filled in order from the status message's client ring-on flag, SIP ring-on
		 * flag, call status, SIP status, call session type and ring-on time. So isClientApp and
		 * isClientDevice receive those two ring-on flags.
		 */
		void onReceiveIntercomCallStatus(int channel, int camera, boolean isClientApp, boolean isClientDevice, int status, int sipState, int call, RpStruct.DateTime ringOnTime);
	}
	
	/**
	 * Shared instance created lazily by getInstance. The constructor is public too, so separate
	 * instances with their own peers can also be made.
	 */
	private static RjControlWatch __instance__;
	/**
	 * Creates the instance and its native peer on first use and returns the same object on later
	 * calls.
	 */
	public static RjControlWatch getInstance()
	{
		if ( __instance__ == null ) {
			__instance__ = new RjControlWatch();
		}
		return __instance__;
	}
	
	/**
	 * REDFramework.load runs when the class is initialised, which is ahead of the constructor's
	 * native create call.
	 */
	static 
	{
		REDFramework.load();	
	}
	
	/**
	 * Native handle from create. Zero means no peer or an already released one, and destroy relies
	 * on this to release only once.
	 */
	@JNIimplement protected long _peer = 0;
	/**
	 * Starts as this object, so the RjListener exposed through this field is this instance's
	 * onReceiveProtoBuffer.
	 */
	@JNIimplement protected RjListener _listener = this;
	
	/**
	 * Null until setListener is called. Every decoded-event forwarder checks for null before
	 * calling it.
	 */
	private RjControlWatchListener _decodedListener;
	private RjRawFrameListener _rawFrameListener;
	private RjIntercomListener _intercomListener;
	
	/**
	 * Latest watch status per channel, kept in ascending channel order because it is a TreeMap.
	 * onStatusLoaded fills it, onDisconnected removes entries, and reset and disconnect() clear
	 * it. Every access is synchronized on this map.
	 */
	private TreeMap<Integer, RpStruct.WatchStatus> _watchStatusInfo = new TreeMap<Integer, RpStruct.WatchStatus>();
	/**
	 * Channel numbers returned by connectDevice and connectStreaming, with no duplicates or
	 * negatives. It is guarded by its own monitor, separate from the status map.
	 */
	private ArrayList<Integer> _channels = new ArrayList<Integer>(); 
	
	public RjControlWatch() {
		// The native handle is obtained here. _listener is already set by its field initializer by
		// this point.
		_peer = create();
		// Intercom events are dropped until setIntercomListener supplies a listener.
		_intercomListener = null;
    }

	@JNIimplement
	protected native long create();
	
	@JNIimplement
	protected native void destroy(long peer);
	
	/**
	 * Synchronized and zero-checked, so repeated or concurrent calls, including the one from
	 * finalize, release the native peer only once.
	 */
	public final synchronized void destroy() {
		if ( _peer != 0 ) {
			destroy(_peer);
			// Reset to zero so later calls skip the native release.
			_peer = 0;
		}
	}
	
    @Override
    protected final void finalize() throws Throwable {
    	try {
    	    // A failure here is printed and swallowed, so super.finalize still runs in the finally
    	    // block.
    	    destroy();
    	} catch ( Exception e ) {
    		e.printStackTrace();
    	} finally {
            super.finalize();
    	}
    }
	
	/** Listen events from watch. */
	public void setListener(RjControlWatchListener listener) {
		// Replaces any earlier listener. Passing null stops decoded events from being forwarded.
		_decodedListener = listener;
	}
	public void setRawFrameListener(RjRawFrameListener listener) {
		_rawFrameListener = listener;
	}
	public void setIntercomListener(RjIntercomListener listener) {
		_intercomListener = listener;
	}
	
	/** Reset watch. */
	public void reset() {
		// Only the status map is cleared. _channels keeps its entries, so disconnect() still sends
		// requests for them.
		synchronized (_watchStatusInfo) {
			_watchStatusInfo.clear();
		}
	}
	/** Request remote status. */
	public void requestRemoteStatus() {
		synchronized (_watchStatusInfo) {
			// Iterates the status keys, not _channels, so a connected channel whose status has not
			// loaded yet gets no request. Channels go in ascending order, and the boolean results
			// are ignored.
			for (int channel : _watchStatusInfo.keySet()) {
				requestBoolean(RpWatch.RequestRemoteStatusMesssage.newBuilder().setChannel(channel).build());
			}
		}
	}
	public void requestNetworkUsage() {
		// Only sends the request. The usage figures arrive later as an event that reaches
		// onNetworkUsage.
		requestVoid(RpWatch.RequestNetworkUsageMessage.newBuilder().build());
	}
	/** Request profile data. */
	public void requestProfileDataMessage() {
		// The profile data arrives later as an event that reaches onReceiveProfileData.
		requestVoid(RpWatch.RequestProfileDataMessage.newBuilder().build());
	}
	
	/** Connect to device and returns channel. */
	public int connectDevice(RpStruct.DeviceConnectInfo info) {
		// Native returns the channel number. A negative value is passed back to the caller but not
		// recorded.
		final int channel = requestInt(RpWatch.ConnectDeviceMessage.newBuilder().setConnectInfo(info).build());
		synchronized (_channels) {
			// The contains check avoids recording a channel twice when a number already held is
			// returned again.
			if ( !_channels.contains(channel) && channel >= 0 ) {
				_channels.add(channel);
			}
			return channel;
		}
	}
	
	/** Disconnect from device. */
	public void disconnect(int channel) {
		synchronized (_channels) {
			if ( _channels.contains(channel) ) {
				// The cast to Integer picks the List.remove(Object) overload, so the value is
				// removed; remove(int) would treat channel as an index.
				_channels.remove((Integer)channel);
			}
		}
		// The request is sent even when the channel was not recorded. Its status map entry stays
		// until onDisconnected removes it.
		requestVoid(RpWatch.DisconnectMessage.newBuilder().setChannel(channel).build());
	}
	
	public void disconnect() {
		synchronized (_channels) {
			// A disconnect request is sent for each recorded channel while the list is locked. The
			// list and every status are then cleared without waiting for onDisconnected events.
			for ( int channel : _channels ) {
				requestVoid(RpWatch.DisconnectMessage.newBuilder().setChannel(channel).build());
			}
			_channels.clear();
		}
		synchronized (_watchStatusInfo) {
			_watchStatusInfo.clear();
		}
	}
	
	/**
	 * Same recording rule as connectDevice: the returned channel is kept only when it is
	 * non-negative and new. devices is put into the message's camera map.
	 */
	public int connectStreaming(String guid, Map<Integer, String> devices, Boolean reconnect) {
		final int channel = requestInt(RpWatch.ConnectStreamingMessage.newBuilder().setStreamingGuid(guid)
																					.putAllCameraMap(devices)
																					.setIsConnectWithReset(reconnect).build());
		synchronized (_channels) {
			if ( !_channels.contains(channel) && channel >= 0 ) {
				_channels.add(channel);
			}
			return channel;
		}
	}
	
	/**
	 * True once any loaded status on any channel has a camera in the active state. False when no
	 * status is loaded.
	 */
	public boolean hasValidCamera() {
		synchronized (_watchStatusInfo) {
			for (RpStruct.WatchStatus status : _watchStatusInfo.values()) {
				for (RpStruct.CameraStatus camera : status.getCameraStatusList()) {
					if ( camera.getState() == RpType.CameraState.CAMERA_STATE_ACTIVE ) {
						return true;
					}
				}
			}
			return false;
		}
	}

	public boolean hasValidCameraInList(ArrayList<RpStruct.ChannelSet> channelSets) {
		synchronized (_watchStatusInfo) {
			for (RpStruct.ChannelSet channelSet : channelSets) {
				if (_watchStatusInfo.containsKey(channelSet.getChannel())) {
					RpStruct.WatchStatus status = _watchStatusInfo.get(channelSet.getChannel());
					// Here the ChannelSet camera is used as a position in the status's camera
					// list, unlike cameraStatus, which matches the camera field. The size check
					// keeps the index in range: for example, camera 3 with three statuses is
					// skipped. Channels with no loaded status are skipped as well.
					if (status.getCameraStatusCount() > channelSet.getCamera()) {
						RpStruct.CameraStatus camera = status.getCameraStatus(channelSet.getCamera());
						if (camera.getState() == RpType.CameraState.CAMERA_STATE_ACTIVE) {
							return true;
						}
					}
				}
			}

			return false;
		}
	}

	/**
	 * True when any channel's loaded status lists the support value. Channels without a status
	 * count as not supporting it.
	 */
	public boolean isSupport(RpType.RemoteSupport support) {
		synchronized (_watchStatusInfo) {
			for (RpStruct.WatchStatus status : _watchStatusInfo.values()) {
				for (RpType.RemoteSupport s : status.getRemoteSupportList()) {
					if ( s == support ) { return true; }
				}
			}
			return false;
		}
	}
	
	public boolean isSupport(int channel, RpType.RemoteSupport support) {
		synchronized (_watchStatusInfo) {
			// An unknown channel returns false rather than throwing on the missing map entry.
			if ( !_watchStatusInfo.containsKey(channel) ) { return false; }
			for (RpType.RemoteSupport s : _watchStatusInfo.get(channel).getRemoteSupportList()) {
				if ( s == support ) { return true; }
			}
			return false;
		}
	}
	
	/**
	 * Counts channels that have a loaded status. Right after connecting, this can be fewer than
	 * the channels held in _channels.
	 */
	public int connectedChannelCount() {
		synchronized (_watchStatusInfo) {
			return _watchStatusInfo.size();
		}
	}
	
	public int cameraCount(int channel) {
		synchronized (_watchStatusInfo) {
			RpStruct.WatchStatus status = _watchStatusInfo.get(channel);
			// A channel with no loaded status yields 0.
			if ( status != null ) { return status.getCameraStatusCount(); }
			return 0;
		}
	}
	
	public int totalCameraCount() {
		synchronized (_watchStatusInfo) {
			int cameraCount = 0;
			for (RpStruct.WatchStatus status : _watchStatusInfo.values()) {
				cameraCount += status.getCameraStatusCount();
			}
			return cameraCount;
		}
	}
	
	public RpStruct.CameraStatus cameraStatus(int channel, int camera) {
		synchronized (_watchStatusInfo) {
			RpStruct.WatchStatus status = _watchStatusInfo.get(channel);
			if ( status != null ) {
				// Matches on the camera field, not on list position.
				for (RpStruct.CameraStatus cameraStatus : status.getCameraStatusList()) {
					if ( cameraStatus.getCamera() == camera ) {
						return cameraStatus;
					}
				}
			}
			// When nothing matches, a status with channel and camera both set to -1 is returned
			// instead of null, so callers can test getChannel() for -1.
			RpStruct.CameraStatus.Builder b = RpStruct.CameraStatus.newBuilder()
																					.setChannel(-1)
																					.setCamera(-1);
			return b.build();
		}
	}

	public ArrayList<RpStruct.CameraStatus> cameraStatuses() {
		synchronized (_watchStatusInfo) {
			ArrayList<RpStruct.CameraStatus> list = new ArrayList<RpStruct.CameraStatus>();
			// Flattens every channel's camera list into a new list in ascending channel order,
			// keeping each channel's own order.
			for (RpStruct.WatchStatus info : _watchStatusInfo.values()) {
				list.addAll(info.getCameraStatusList());
			}
			return list;
		}
	}
	
	public List<RpStruct.AlarmDevice> alarmOutList(int channel) {
		ArrayList<RpStruct.AlarmDevice> s = new ArrayList<RpStruct.AlarmDevice>();
		synchronized (_watchStatusInfo) {
			if (_watchStatusInfo.containsKey(channel)) {
				// A known channel returns the stored status's alarm-out list. Otherwise the empty
				// list made above is returned.
				return _watchStatusInfo.get(channel).getAlarmOutDevicesList();
			}
		}
		return s;
	}
	
	public boolean setAlarmOut(int channel, int alarmOut, boolean on) {
		// This overload identifies the alarm output by number and sends an empty GUID string.
		return requestBoolean(RpWatch.SetAlarmOutMessage.newBuilder().setChannel(channel).setAlarmId(alarmOut)
																						.setAlarmGuidString("")
																						.setIsOn(on).build());
	}
	
	public boolean setAlarmOut(int channel, String alarmGuid, boolean on) {
		// This overload identifies the alarm output by GUID string and sends 0 as the number.
		return requestBoolean(RpWatch.SetAlarmOutMessage.newBuilder().setChannel(channel).setAlarmId(0)
																						.setAlarmGuidString(alarmGuid)
																						.setIsOn(on).build());
	}
	
	public boolean setBeepControl(int channel, boolean on) {
		// The device GUID is sent as an empty string here; the other overload passes one in.
		return requestBoolean(RpWatch.SetBeepControlMessage.newBuilder().setChannel(channel)
																						.setDeviceGuidString("")
																						.setIsOn(on).build());
	}

	public boolean setBeepControl(int channel, String deviceGuid, boolean on) {
		return requestBoolean(RpWatch.SetBeepControlMessage.newBuilder().setChannel(channel)
																						.setDeviceGuidString(deviceGuid)
																						.setIsOn(on).build());
	}

	public boolean isIntercomDoorAvailable(int channel, int camera) {
		// This check and the two intercom door calls below ask native on every call instead of
		// reading the cached status.
		return requestBoolean(RpWatch.IsIntercomDoorAvailableMessage.newBuilder().setChannel(channel).setCamera(camera).build());
	}

	public boolean isIntercomDoorEnabled(int channel, int camera) {
		return requestBoolean(RpWatch.IsIntercomDoorEnabledMessage.newBuilder().setChannel(channel).setCamera(camera).build());
	}

	public boolean unlockIntercomDoor(int channel, int camera) {
		return requestBoolean(RpWatch.UnlockIntercomDoorMessage.newBuilder().setChannel(channel).setCamera(camera).build());
	}

	public boolean isServiceBeepSupport(int channel, int camera) {
		// Read from the cached status by matching the camera field. Returns false when the channel
		// or the camera is not found.
		synchronized (_watchStatusInfo) {
			if ( _watchStatusInfo.containsKey(channel) ) {
				RpStruct.WatchStatus ws = _watchStatusInfo.get(channel);
				for (RpStruct.CameraStatus cs : ws.getCameraStatusList()) {
					if ( cs.getCamera() == camera ) {
						return cs.getIsServiceBeepSupport();
					}
				}
			}
			return false;
		}
	}

	public boolean isSupportAdditionalCameraFeature(int channel, int camera, RpType.AddionalCameraFeatureType featureType) {
		// Unlike the cached checks above, this sends a request to native on each call.
		return requestBoolean(RpWatch.IsSupportAdditionalCameraFeatureMessage.newBuilder().setChannel(channel).setCamera(camera).setFeature(featureType).build());
	}

	/** Connect audio. */
	public boolean connectAudio(int channel, int port) {
		return requestBoolean(RpWatch.ConnectAudioMessage.newBuilder().setChannel(channel).setPort(port).build());
	}
	/** Disconnect audio. */
	public void disconnectAudio(int channel, int channelAudioNumber, boolean closeResourceAudio /* if nvr channel, will be false, but if service nvr, will be true!*/) {
		// channelAudioNumber goes into the message's camera field. The four audio open and close
		// requests below do the same.
		requestVoid(RpWatch.DisconnectAudioMessage.newBuilder().setChannel(channel).setCamera(channelAudioNumber).setIsServiceNvrAudio(closeResourceAudio).build());
	}
	/** Open receiving audio from specific channel and audio. */
	public boolean requestReceivingAudioOpen(int channel, int channelAudioNumber, boolean closeResourceAudio /* if nvr channel, will be false, but if service nvr, will be true!*/) {
		return requestBoolean(RpWatch.RequestReceivingAudioOpenMessage.newBuilder().setChannel(channel).setCamera(channelAudioNumber).setIsServiceNvrAudio(closeResourceAudio).build());
	}
	/** Close receiving audio from specific channel and audio. */
	public boolean requestReceivingAudioClose(int channel, int channelAudioNumber, boolean closeResourceAudio /* if nvr channel, will be false, but if service nvr, will be true!*/) {
		return requestBoolean(RpWatch.RequestReceivingAudioCloseMessage.newBuilder().setChannel(channel).setCamera(channelAudioNumber).setIsServiceNvrAudio(closeResourceAudio).build());
	}
	/** Open sending audio to specific channel and audio. */
	public boolean requestSendingAudioOpen(int channel, int channelAudioNumber, boolean closeResourceAudio /* if nvr channel, will be false, but if service nvr, will be true!*/) {
		return requestBoolean(RpWatch.RequestSendingAudioOpenMessage.newBuilder().setChannel(channel).setCamera(channelAudioNumber).setIsServiceNvrAudio(closeResourceAudio).build());
	}
	/** Close sending audio to specific channel and audio. */
	public boolean requestSendingAudioClose(int channel, int channelAudioNumber, boolean closeResourceAudio /* if nvr channel, will be false, but if service nvr, will be true!*/) {
		return requestBoolean(RpWatch.RequestSendingAudioCloseMessage.newBuilder().setChannel(channel).setCamera(channelAudioNumber).setIsServiceNvrAudio(closeResourceAudio).build());
	}
	/** Send audio data to specific channel and audio. */
	public boolean sendAudioData(int channel, int channelAudioNumber, byte[] data) {
		// ByteString.copyFrom copies data, so the caller may reuse the array once this returns.
		return requestBoolean(RpWatch.SendAudioDataMessage.newBuilder().setChannel(channel).setAudioNumber(channelAudioNumber).setData(ByteString.copyFrom(data)).build());
	}

	public boolean setPTZ(int channel, int camera, RpType.PtzCommand command, int argument) {
		return requestBoolean(RpWatch.SetPTZAndroidMessage.newBuilder().setChannel(channel)
																	.setCamera(camera)
																	.setCommand(command)
																	.setArgument(argument)
																	.build());
	}

	public boolean setAdvancedPTZ(int channel, int camera, RpType.AdvancedPtzCommand command, RpStruct.Point point) {
		return requestBoolean(RpWatch.SetAdvancedPTZMessage.newBuilder().setChannel(channel)
																		.setCamera(camera)
																		.setCommand(command)
																		.setPoint(point)
																		.build());
	}

	public boolean requestPTZPresetList(int channel, int camera) {
		// Only starts the request. The presets arrive later as an event and reach
		// onReceivePTZPresetList.
		return requestBoolean(RpWatch.RequestPTZPresetListMessage.newBuilder().setChannel(channel)
																					.setCamera(camera)
																					.build());
	}

	public boolean requestPTZPresetMove(int channel, int camera, int position) {
		// position is sent in the message's index field.
		return requestBoolean(RpWatch.RequestPTZPresetMoveMessage.newBuilder().setChannel(channel)
																					.setCamera(camera)
																					.setIndex(position)
																					.build());
	}

	public boolean sendSyraRaCommand(int channel, RpType.SyraRaCommand command) {
		// The outcome arrives later through onSyraRaCommandResponse, with the channel and command
		// it refers to.
		return requestBoolean(RpWatch.RequestSyraRaCommandMessage.newBuilder().setChannel(channel)
																					.setCommand(command)
																					.build());
	}

	public boolean sendSirenOff(int channel) {
		return requestBoolean(RpWatch.SendDeviceControlSirenOffMessage.newBuilder().setChannel(channel).build());
	}

	public boolean setCameraList(ArrayList<RpStruct.ChannelSet> channelCameraList) {
		ArrayList<RpStruct.ChannelCamera> cameras = new ArrayList<>();
		// Rebuilds each ChannelSet as a ChannelCamera with the same channel and camera, keeping
		// list order, and sends them all in one message. An empty input sends an empty list.
		for (RpStruct.ChannelSet set : channelCameraList) {
			RpStruct.ChannelCamera cc = RpStruct.ChannelCamera.newBuilder().setChannel(set.getChannel())
																		   .setCamera(set.getCamera())
																		   .build();
			cameras.add(cc);
		}

		return requestBoolean(RpWatch.SetChannelCameraListMessage.newBuilder().addAllChannelCameraList(cameras).build());
	}
	
	public boolean sendIntercomCallStatusRequest(int channel, int camera) {
		return requestBoolean(RpWatch.SendIntercomCallStatusRequestMessage.newBuilder().setChannel(channel).setCamera(camera).build());
	}
	public boolean sendIntercomCallDone(int channel, int camera, boolean isCallFromClient) {
		return requestBoolean(RpWatch.SendIntercomCallDoneMessage.newBuilder().setChannel(channel).setCamera(camera).setIsCallFromClient(isCallFromClient).build());
	}
	public boolean sendIntercomCallCancel(int channel, int camera, boolean isCallFromClient) {
		return requestBoolean(RpWatch.SendIntercomCallCancelMessage.newBuilder().setChannel(channel).setCamera(camera).setIsCallFromClient(isCallFromClient).build());
	}
	public boolean sendIntercomCallStart(int channel, int camera, boolean isCallFromClient) {
		// Start, done and cancel all carry isCallFromClient. The reply to a start arrives later
		// through onReceiveIntercomCallStartRespond.
		return requestBoolean(RpWatch.SendIntercomCallStartMessage.newBuilder().setChannel(channel).setCamera(camera).setIsCallFromClient(isCallFromClient).build());
	}
	public boolean sendIntercomCallResponse(int channel, int camera, boolean isUseIByConsole) {
		// isUseIByConsole is sent as the message's feature-supported-on-app flag.
		return requestBoolean(RpWatch.SendIntercomCallResponseMessage.newBuilder().setChannel(channel).setCamera(camera).setIsFeatureSupportedOnApp(isUseIByConsole).build());
	}

	protected int requestInt(MessageLite message) {
		// requestInt, requestBoolean and requestVoid share one path: RjBase wraps the message as
		// Any bytes, and the bytes and their length go to native. The three differ only in the
		// native return type.
		final byte[] rawData = RjBase.messageToAnyBytes(message);
		return nativeRequestInt(rawData, rawData.length);
	}
	
	protected boolean requestBoolean(MessageLite message) {
		final byte[] rawData = RjBase.messageToAnyBytes(message);
		return nativeRequestBool(rawData, rawData.length);
	}
	
	protected void requestVoid(MessageLite message) {
		final byte[] rawData = RjBase.messageToAnyBytes(message);
		nativeRequestVoid(rawData, rawData.length);
	}
	
	@JNIimplement
	private native int nativeRequestInt(byte[] data, int size);
	@JNIimplement
	private native boolean nativeRequestBool(byte[] data, int size);
	@JNIimplement
	private native void nativeRequestVoid(byte[] data, int size);
	@JNIimplement
	private native void nativeSendAudio(int channel, int camera, byte[] data, int size);
	
	//
	// callbacks
	//
	public void onReceive(byte[] rawData) {
		/**
		 * This method will be called every time an event has been occured about watch.
		 */
		try {
			// Every event is an Any whose type URL selects the message class used to parse the
			// payload. URLs not listed fall through the switch and are ignored.
			final Any any = Any.parseFrom(rawData);
			switch ( any.getTypeUrl() ) {
			case "Rp/RpWatch.OnConnectedMessage":
				{
					// Each case parses the payload in its own block so the local names can repeat,
					// then calls the matching handler on this object.
					final RpWatch.OnConnectedMessage m = RpWatch.OnConnectedMessage.parseFrom(any.getValue());
					onConnected(m.getChannel(), m.getDeviceInformation());
				}
				break;
			case "Rp/RpWatch.OnDisconnectedMessage":
				{
					final RpWatch.OnDisconnectedMessage m = RpWatch.OnDisconnectedMessage.parseFrom(any.getValue());
					onDisconnected(m.getChannel(), m.getReason());
				}
				break;
			case "Rp/RpWatch.OnFrameLoadedMessage":
				{
					final RpWatch.OnFrameLoadedMessage m = RpWatch.OnFrameLoadedMessage.parseFrom(any.getValue());
					onFrameLoaded(m.getChannel(), m.getFrame());				}
				break;
			case "Rp/RpWatch.OnDewarpInfoLoadedMessage":
				{
					// The payload is parsed, but the result is discarded and no listener is
					// called.
					RpWatch.OnDewarpInfoLoadedMessage.parseFrom(any.getValue());
				}
				break;
			case "Rp/RpWatch.OnStatusLoadedMessage":
				{
					final RpWatch.OnStatusLoadedMessage m = RpWatch.OnStatusLoadedMessage.parseFrom(any.getValue());
					// Routed through onStatusLoaded, which merges the status into the map before
					// notifying the listener.
					onStatusLoaded(m.getChannel(), m.getWatchStatus());
				}
				break;
            case "Rp/RpWatch.OnRecvPTZPresetListMessage":
                {
                    final RpWatch.OnRecvPTZPresetListMessage m = RpWatch.OnRecvPTZPresetListMessage.parseFrom(any.getValue());
                    onRecvPTZPresetListMessage(m.getChannel(), m.getPresetsList());
                }
                break;
			case "Rp/RpWatch.OnAudioConnectedMessage":
				{
					final RpWatch.OnAudioConnectedMessage m = RpWatch.OnAudioConnectedMessage.parseFrom(any.getValue());
					onAudioConnected(m.getChannel());
				}
				break;
			case "Rp/RpWatch.OnAudioDisconnectedMessage":
				{
					final RpWatch.OnAudioDisconnectedMessage m = RpWatch.OnAudioDisconnectedMessage.parseFrom(any.getValue());
					onAudioDisconnected(m.getChannel(), m.getReason());
				}
				break;
			case "Rp/RpWatch.OnReceivingAudioOpenedMessage":
				{
					final RpWatch.OnReceivingAudioOpenedMessage m = RpWatch.OnReceivingAudioOpenedMessage.parseFrom(any.getValue());
					onReceivingAudioOpened(m.getChannel(), m.getAudioNumber(), m.getAudioFormat());
				}
				break;
			case "Rp/RpWatch.OnReceivingAudioClosedMessage":
				{
					final RpWatch.OnReceivingAudioClosedMessage m = RpWatch.OnReceivingAudioClosedMessage.parseFrom(any.getValue());
					// The message's camera field is passed as the audio number. The
					// sending-closed, format-changed and audio-data cases do the same.
					onReceivingAudioClosed(m.getChannel(), m.getCamera());
				}
				break;
			case "Rp/RpWatch.OnSendingAudioOpenedMessage":
				{
					final RpWatch.OnSendingAudioOpenedMessage m = RpWatch.OnSendingAudioOpenedMessage.parseFrom(any.getValue());
					onSendingAudioOpened(m.getChannel(), m.getAudioNumber(), m.getAvailable(), m.getAudioFormat());
				}
				break;
			case "Rp/RpWatch.OnSendingAudioClosedMessage":
				{
					final RpWatch.OnSendingAudioClosedMessage m = RpWatch.OnSendingAudioClosedMessage.parseFrom(any.getValue());
					onSendingAudioClosed(m.getChannel(), m.getCamera());
				}
				break;
			case "Rp/RpWatch.OnReceivingAudioFormatChangedMessage":
				{
					final RpWatch.OnReceivingAudioFormatChangedMessage m = RpWatch.OnReceivingAudioFormatChangedMessage.parseFrom(any.getValue());
					onReceivingAudioFormatChanged(m.getChannel(), m.getCamera(), m.getAudioFormat());
				}
				break;
			case "Rp/RpWatch.OnAudioDataLoadedMessage":
				{
					final RpWatch.OnAudioDataLoadedMessage m = RpWatch.OnAudioDataLoadedMessage.parseFrom(any.getValue());
					onAudioDataLoaded(m.getChannel(), m.getCamera(), m.getData());
				}
				break;
			case "Rp/RpWatch.OnNetworkUsageMessage":
				{
					final RpWatch.OnNetworkUsageMessage m = RpWatch.OnNetworkUsageMessage.parseFrom(any.getValue());
					onNetworkUsage(m.getUsage());
				}
				break;
			case "Rp/RpWatch.OnRecvTemperatureSensorInfoMessage":
				{
					final RpWatch.OnRecvTemperatureSensorInfoMessage m = RpWatch.OnRecvTemperatureSensorInfoMessage.parseFrom(any.getValue());
					onReceiveTemperatureSensorInfo(m.getChannel(), m.getSensorsList());
				}
			    break;
			case "Rp/RpWatch.OnRecvSyraRaCommandResponseMessage":
				{
					final RpWatch.OnRecvSyraRaCommandResponseMessage m = RpWatch.OnRecvSyraRaCommandResponseMessage.parseFrom(any.getValue());
					onSyraRaCommandResponse(m.getChannel(), m.getCommand(), m.getResult());
				}
				break;
			case "Rp/RpWatch.OnRecvSyraRaStatusMessage":
				{
					final RpWatch.OnRecvSyraRaStatusMessage m = RpWatch.OnRecvSyraRaStatusMessage.parseFrom(any.getValue());
					onSyraRaStatus(m.getChannel(), m.getStatus());
				}
				break;
			case "Rp/RpWatch.OnPeopleCountInfoLoadedMessage":
				{
					final RpWatch.OnPeopleCountInfoLoadedMessage msg = RpWatch.OnPeopleCountInfoLoadedMessage.parseFrom(any.getValue());
					onPeopleCountInfoLoaded(msg.getChannel(), msg.getLiveInfo());
				}
				break;
			case "Rp/RpWatch.OnRecvProfileData":
				{
					final RpWatch.OnRecvProfileData m = RpWatch.OnRecvProfileData.parseFrom(any.getValue());
					onReceiveProfileData(m.getInfo());
				}
				break;
			case "Rp/RpWatch.OnRecvFrameFromNetworkMessage":
				{
					final RpWatch.OnRecvFrameFromNetworkMessage msg = RpWatch.OnRecvFrameFromNetworkMessage.parseFrom(any.getValue());
					// Raw frame events go to the raw frame listener rather than the decoded
					// listener.
					onRawFrameReceived(msg.getChannel(), msg.getCamera());
				}
				break;
			case "Rp/RpWatch.OnRecvFrameDropMessage":
				{
					final RpWatch.OnRecvFrameDropMessage msg = RpWatch.OnRecvFrameDropMessage.parseFrom(any.getValue());
					onRawFrameDropped(msg.getChannel(), msg.getCamera(), msg.getDropCount());
				}
				break;
			case "Rp/RpWatch.OnRecvIntercomRingOnMessage":
				{
					final RpWatch.OnRecvIntercomRingOnMessage msg = RpWatch.OnRecvIntercomRingOnMessage.parseFrom(any.getValue());
					// The intercom listener is called directly here. A null listener means the
					// event is dropped.
					if ( _intercomListener != null ) {
						_intercomListener.onReceiveIntercomRingOn(msg.getChannel(), msg.getCamera(), msg.getDateTime(), msg.getCallButtonName());
					}
				}
				break;
			case "Rp/RpWatch.OnRecvIntercomRingOffMessage":
				{
					final RpWatch.OnRecvIntercomRingOffMessage msg = RpWatch.OnRecvIntercomRingOffMessage.parseFrom(any.getValue());
					if ( _intercomListener != null ) {
						_intercomListener.onReceiveIntercomRingOff(msg.getChannel(), msg.getCamera(), msg.getReason());
					}
				}
				break;
			case "Rp/RpWatch.OnReceiveIntercomCallStartResponseMessage":
			{
				final RpWatch.OnReceiveIntercomCallStartResponseMessage msg = RpWatch.OnReceiveIntercomCallStartResponseMessage.parseFrom(any.getValue());
				if ( _intercomListener != null ) {
					_intercomListener.onReceiveIntercomCallStartRespond(msg.getChannel(), msg.getCamera(), msg.getIsCallFromClient(), msg.getResult());
				}
			}
			break;
			case "Rp/RpWatch.onReceiveIntercomCallStartResponseMessage":
			{
				final RpWatch.OnReceiveIntercomCallStatusMessage msg = RpWatch.OnReceiveIntercomCallStatusMessage.parseFrom(any.getValue());
				if ( _intercomListener != null ) {
					_intercomListener.onReceiveIntercomCallStatus(msg.getChannel(), msg.getCamera(), msg.getIsClientRingOnEnabled(), msg.getIsSipRingOnEnabled(), msg.getIntercomCallStatus(), msg.getSipStatus(), msg.getCallSessionType(), msg.getRingOnTime());
				}
			}
			break;
			}
		} catch (InvalidProtocolBufferException e) {
			// A malformed payload is printed and the event dropped. Other exceptions, including
			// any thrown by listeners, propagate to the caller.
			e.printStackTrace();
		}
	}
	
	@Override
	@JNIimplement
	public void onReceiveProtoBuffer(long peer, int size) {
		// Turns the native buffer address and size into a byte array through PeerMemory, then
		// decodes it like any other event.
		onReceive(PeerMemory.allocateByteArray(peer, size));
	}

    public void onRecvPTZPresetListMessage(int channel, List<RpStruct.PtzPreset> presets) {
		// Like the forwarders below, this passes values through unchanged and drops the event when
		// no decoded listener is set.
		if ( _decodedListener != null ) {
			_decodedListener.onReceivePTZPresetList(channel, presets);
		}
    }

	/** Device has been connected. */
	public void onConnected(int channel, RpStruct.DeviceInformation deviceInformation) {
		if ( _decodedListener != null ) {
			_decodedListener.onConnected(channel, deviceInformation);
		}
	}
	
	/** Device has been disconnected. */
	public void onDisconnected(int channel, RpType.DisconnectReason reason) {
		// The channel is removed from both collections before the listener runs, so queries made
		// inside onDisconnected already see it gone.
		synchronized (_channels) {
			if ( _channels.contains(channel) ) {
				_channels.remove((Integer)channel);
			}
		}
		synchronized (_watchStatusInfo) {
			if ( _watchStatusInfo.containsKey(channel) ) {
				_watchStatusInfo.remove(channel);
			}
		}
		
		if ( _decodedListener != null ) {
			_decodedListener.onDisconnected(channel, reason);
		}
	}
	/** Frame has been loaded. */
	public void onFrameLoaded(int channel, RpStruct.Frame frame) {
		if ( _decodedListener != null ) {
			_decodedListener.onFrameLoaded(channel, frame);
		}
	}

	public void onStatusLoaded(int channel, RpStruct.WatchStatus watchStatus) {
		// Merge the new camera statuses into the stored watch status before notifying listeners.
		synchronized (_watchStatusInfo) {
			// For a channel seen before, the stored entry is the base. Each stored camera is
			// replaced by the incoming status with the same channel and camera, or kept when none
			// matches. Incoming cameras with no stored match are not added. For example, stored
			// cameras 0 and 1 with incoming 1 and 2 give stored 0 plus incoming 1.
			if ( _watchStatusInfo.containsKey(channel) ) {
				List<RpStruct.CameraStatus> oldStatuses = _watchStatusInfo.get(channel).getCameraStatusList();
				List<RpStruct.CameraStatus> newStatuses = watchStatus.getCameraStatusList();

				List<RpStruct.CameraStatus> resultList = new ArrayList<RpStruct.CameraStatus>();
				for (RpStruct.CameraStatus oldStatus : oldStatuses) {
					boolean isNeedAdd = true;
					for (RpStruct.CameraStatus newStatus : newStatuses) {
						if (oldStatus.getChannel() == newStatus.getChannel() && oldStatus.getCamera() == newStatus.getCamera()) {
							resultList.add(newStatus);
							// Notify only when the camera state has changed.
							if ( oldStatus.getState() != newStatus.getState() ) {
								if ( _decodedListener != null ) {
									// This call runs while the status map is locked. Query methods
									// called from it on the same thread re-enter the monitor, but
									// other threads wait until the merge finishes.
									_decodedListener.onCameraStateChanged(newStatus.getChannel(), newStatus.getCamera(), newStatus.getState());
								}
							}
							isNeedAdd = false;
							break;
						}
					}
					if ( isNeedAdd == true ) {
						resultList.add(oldStatus);
					}

				}

				// Built from the stored status, so only its camera list changes; the other fields
				// of the incoming watchStatus are not taken over.
				RpStruct.WatchStatus.Builder builder = _watchStatusInfo.get(channel).toBuilder();
				builder.clearCameraStatus();
				builder.addAllCameraStatus(resultList);
				watchStatus = builder.build();
			}
			// A first status for a channel is stored unchanged; a later one replaces the entry
			// with the merged result.
			_watchStatusInfo.put(channel, watchStatus);
		}

		// The listener is notified after the lock is released, once the map holds the merged
		// status.
		if ( _decodedListener != null ) {
			_decodedListener.onStatusLoaded(channel);
		}
	}

	public void onNetworkUsage(RpStruct.NetworkUsage usage) {
     	if ( _decodedListener != null ) {
     		_decodedListener.onNetworkUsage(usage);
     	}
	}

	/** Audio has been connected. */
	public void onAudioConnected(int channel) {
		if ( _decodedListener != null ) {
			_decodedListener.onAudioConnected(channel);
		}
	}
	/** Audio has been disconnected. */
	public void onAudioDisconnected(int channel, RpType.DisconnectReason reason) {
		if ( _decodedListener != null ) {
			_decodedListener.onAudioDisconnected(channel, reason);
		}
	}
	/** Audio has been opened. */
	public void onReceivingAudioOpened(int channel, int audioNumber, RpStruct.AudioFormat format) {
		if ( _decodedListener != null ) {
			_decodedListener.onReceivingAudioOpened(channel, audioNumber, format);
		}
	}
	/** Audio has been closed. */
	public void onReceivingAudioClosed(int channel, int audioNumber) {
		if ( _decodedListener != null ) {
			_decodedListener.onReceivingAudioClosed(channel, audioNumber);
		}
	}

	/** Sending audio opend. */
	public void onSendingAudioOpened(int channel, int audioNumber, boolean available, RpStruct.AudioFormat format) {
		if ( _decodedListener != null ) {
			_decodedListener.onSendingAudioOpened(channel, audioNumber, available, format);
		}
	}

	/** Sending audio has been closed. */
	public void onSendingAudioClosed(int channel, int audioNumber) {
		if ( _decodedListener != null ) {
			_decodedListener.onSendingAudioClosed(channel, audioNumber);
		}
	}

	/** audio format has been changed. */
	public void onReceivingAudioFormatChanged(int channel, int audioNumber, RpStruct.AudioFormat audioFormat) {
		if ( _decodedListener != null ) {
			_decodedListener.onReceivingAudioFormatChanged(channel, audioNumber, audioFormat);
		}
	}
	/** Audio data has been loaded. */
	public void onAudioDataLoaded(int channel, int audioNumber, ByteString data) {
		if ( _decodedListener != null ) {
			_decodedListener.onAudioDataLoaded(channel, audioNumber, data);
		}
	}
	public void onReceiveTemperatureSensorInfo(int channel, List<RpStruct.TemperatureSensorInfo> sensorInfo) {
		if ( _decodedListener != null ) {
			_decodedListener.onReceiveTemperatureSensorInfo(channel, sensorInfo);
		}
	}
	public void onReceiveProfileData(RpStruct.ProfileInfo info) {
		if ( _decodedListener != null ) {
			_decodedListener.onReceiveProfileData(info);
		}
	}
	public void onSyraRaStatus(int channel, RpType.SyraRaStatus status) {
		if ( _decodedListener != null ) {
			_decodedListener.onSyraRaStatus(channel, status);
		}
	}
	public void onSyraRaCommandResponse(int channel, RpType.SyraRaCommand command, RpType.SyraRaResult result) {
		if ( _decodedListener != null ) {
			_decodedListener.onSyraRaCommandResponse(channel, command, result);
		}
	}
	public void onRawFrameReceived(int channel, int camera) {
		// Raw frame forwarders check _rawFrameListener instead of the decoded listener.
		if ( _rawFrameListener != null ) {
			_rawFrameListener.onRawFrameReceived(channel,  camera);
		}
	}
	public void onRawFrameDropped(int channel, int camera, int totalCount) {
		if ( _rawFrameListener != null ) {
			_rawFrameListener.onRawFrameDropped(channel, camera, totalCount);
		}
	}

	public void onPeopleCountInfoLoaded(int channel, RpStruct.PeopleCountLiveInfo info) {
		// Forwarded to onPeopleCountLiveInfoLoaded, whose name on the interface differs from this
		// method's.
		if ( _decodedListener != null ) {
			_decodedListener.onPeopleCountLiveInfoLoaded(channel, info);
		}
	}

	public boolean isNetworkCameraInfoLoaded(int channel) {
		// Asked of native each time rather than read from the cached status.
		return requestBoolean(RpWatch.IsNetworkCameraInfoLoadedMessage.newBuilder().setChannel(channel).build());
	}

	public boolean hasHeatmap() {
		synchronized (_watchStatusInfo) {
			// True when any camera on any loaded channel has heatmap active. False when no status
			// is loaded.
			for (RpStruct.WatchStatus watchStatus : _watchStatusInfo.values()) {
				for (RpStruct.CameraStatus cs : watchStatus.getCameraStatusList()) {
					if (cs.getIsActiveHeatmap()) {
						return true;
					}
				}
			}
			return false;
		}
	}

	public boolean hasPeopleCount() {
		synchronized (_watchStatusInfo) {
			// Same scan as hasHeatmap, but testing the people count flag of each cached camera.
			for (RpStruct.WatchStatus watchStatus : _watchStatusInfo.values()) {
				for (RpStruct.CameraStatus cs : watchStatus.getCameraStatusList()) {
					if (cs.getIsActivePeopleCount()) {
						return true;
					}
				}
			}
			return false;
		}
	}
}
