/*
 * Wraps a native peer object reached through JNI and speaks to it only in protobuf messages. Each
 * request method builds an RpServiceMoka message and packs it into Any bytes with
 * RjBase.messageToAnyBytes. It then hands the bytes to the native request call that returns the
 * wanted type. Events come back through onReceiveProtoBuffer, which decodes the Any, picks the
 * matching on* method by type URL, and forwards the values to the registered
 * RjServiceMokaListener. The constructor creates the peer handle and destroy releases it; finalize
 * also calls destroy.
 */
package com.zennenor.android.redx.service;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.common.RjListener;
import com.zennenor.android.redx.rp.RpServiceMoka;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.util.PeerMemory;

@JNIimplement
public class RjServiceMoka implements RjListener {
	/**
	 * Callbacks for decoded events. Most of them drop the channel that the event carried, and
	 * onNotifyMobileReady is the one that passes it on. While no listener is set, every event is
	 * discarded without error.
	 */
	public interface RjServiceMokaListener {
		void onAudioDataLoaded(int camera, ByteString audioData);
		void onAudioOutClose(int deviceId);
		void onAudioOutOpen(int deviceId);
		void onAudioOutStop(int deviceId, int reason);
		void onConnected();
		void onDisconnected(RpType.DisconnectReason reason);
		void onMobileInstantRecord(boolean record, int reason);
		void onNotifyMobileReady(int channel);
		void onSoundCodecInfoLoaded(int deviceId);
	}
	static {
		// Runs once, at class initialisation, so it has finished before any constructor makes its
		// first native create() call.
		REDFramework.load();
	}
	
	/**
	 * Set only through setListener and null until then. Every on* method checks it for null before
	 * forwarding.
	 */
	private RjServiceMokaListener _decodedListener;
	
	//====================================================== native 변수
	@JNIimplement	protected long _peer = 0;
	/**
	 * Marked for native access. It points at this object, so the RjListener entry point is this
	 * instance's onReceiveProtoBuffer.
	 */
	@JNIimplement	protected RjListener _listener = this;
	//======================================================
	
	public final synchronized void destroy() {
		if (_peer != 0) {
			destroy(_peer);
			_peer = 0;
		}
	}
	
    /**
     * Each instance owns exactly one native handle from create(). The handle stays in _peer until
     * destroy releases it.
     */
    public RjServiceMoka() {
		super();
		_peer = create();
    }
	
	/**
	 * All three take the same Any-encoded bytes and the same length, and differ only in the type
	 * the native side returns.
	 */
	@JNIimplement	private native boolean nativeRequestBool(byte[] data, int len);
	@JNIimplement	private native int nativeRequestInt(byte[] data, int len);
	@JNIimplement	private native void nativeRequestVoid(byte[] data, int len);
	
	/**
	 * 오디오 frame 을 추가.
	 */
	public boolean appendAudioFrame(
			int channel, 
			int camera, 
			com.google.protobuf.ByteString data, 
			int length
			) 
	{
		// Channel, camera, data and length are copied into the message as given. Length is sent
		// separately from data.
		RpServiceMoka.AppendAudioFrameMessage m = RpServiceMoka.AppendAudioFrameMessage.newBuilder()
				.setChannel(channel)
				.setCamera(camera)
				.setData(data)
				.setLength(length)
				.build();
		return requestBoolean(m);
	}
	
	/**
	 * 디코딩된 영상 버퍼를 추가.
	 * 
	 * @param data 디코딩된 버퍼
	 * @param length buffer 의 length
	 * @param width buffer width
	 * @param height buffer height
	 * @param rotation 
	 * @param ips
	 */
	public boolean appendFrame(
			com.google.protobuf.ByteString data, 
			int length, 
			int width, 
			int height, 
			int rotation, 
			int ips
			) 
	{
		// The rotation argument is stored in the message's type field, not in a field named for
		// rotation.
		RpServiceMoka.AppendFrameMessage m = RpServiceMoka.AppendFrameMessage.newBuilder()
				.setData(data)
				.setLength(length)
				.setWidth(width)
				.setHeight(height)
				.setType(rotation)
				.setIps(ips)
				.build();
		
		return requestBoolean(m);
	}
	
	public int connect(
			int useFen, 
			String fenAddress, 
			int fenPort, 
			String domainAddress, 
			int domainPort, 
			String userId, 
			String userPassword, 
			boolean isUserPasswordEncrypted) 
	{		
		// This is the only request here that returns an int, through requestInt. The password is
		// sent as given, together with a flag that says whether it is already encrypted.
		RpServiceMoka.ConnectMessage m = RpServiceMoka.ConnectMessage.newBuilder()
				.setFenServerAddress(fenAddress)
				.setFenServerPort(fenPort)
				.setUseFen(useFen)
				.setAddress(domainAddress)
				.setPort(domainPort)
				.setUserId(userId)
				.setPassword(userPassword)
				.setIsEncryptedPassword(isUserPasswordEncrypted)
				.build();
		return requestInt(m);
	}
	
	@JNIimplement  protected native long create();
	
	@JNIimplement  protected native void destroy(long p);
	
	public boolean disconnect(int index) {
		// The index argument becomes the message's channel field.
		RpServiceMoka.DisconnectMessage m = RpServiceMoka.DisconnectMessage.newBuilder()
				.setChannel(index)
				.build();
		return requestBoolean(m);
	}
	
	/**
	 * Releases the native handle if the owner never called destroy. An exception from destroy is
	 * printed rather than rethrown, and super.finalize still runs in the finally block.
	 */
	@Override
	protected final void finalize() throws Throwable {
		try {
			destroy();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}
	
	/**
	 * 수신된 오디오 데이터를 전달한다.
	 * @param channel
	 * @param camera
	 * @param audioData
	 */
	public void onAudioDataLoaded(
			int channel, 
			int camera,
			com.google.protobuf.ByteString audioData) 
	{	
		if(_decodedListener != null)
			_decodedListener.onAudioDataLoaded(camera, audioData);
	}
	
	/**
	 * 녹취 스트림 전송이 닫힐 때 호출 된다.
	 * 
	 * @param channel
	 * @param deviceId
	 */
	public void onAudioOutClose(
			int channel, 
			int deviceId) 
	{	
		if(_decodedListener != null)
			_decodedListener.onAudioOutClose(deviceId);
	}
	
	/**
	 * 녹취 스트림 전송을 요청 하면 호출 된다.
	 * 
	 * @param channel
	 * @param deviceId
	 */
	public void onAudioOutOpen(
			int channel, 
			int deviceId) 
	{	
		if(_decodedListener != null)
			_decodedListener.onAudioOutOpen(deviceId);
	}
	
	/**
	 * 녹취 스트림 전송이 정지 될 때 호출 된다.
	 * 
	 * @param channel
	 * @param number
	 * @param result
	 */
	public void onAudioOutStop(
			int channel, 
			int number, 
			int result) 
	{		
		if(_decodedListener != null)
			_decodedListener.onAudioOutStop(number, result);
	}
	
	/**
	 * 연결 성공 후 불리 우는 함수
	 */
	public void onConnected(
			int channel) 
	{		
		if(_decodedListener != null)
			_decodedListener.onConnected();
	}
	
	/**
	 * 연결 종료 후 불리는 함수.
	 * @see RpType.DisconnectReason 참조
	 */
	public void onDisconnected(
			int channel,
			RpType.DisconnectReason reason) 
	{		
		if(_decodedListener != null)
			_decodedListener.onDisconnected(reason);
		
	}
	
	/**
	 * 즉시 녹화 설정/해제 이후 호출되는 함수
	 */
	public void onMobileInstantRecord(
			int channel, 
			boolean record, 
			int reason) 
	{		
		if(_decodedListener != null)
			_decodedListener.onMobileInstantRecord(record, reason);
	}
	
	public void onNotifyMobileReady(
			int channel) 
	{		
		if(_decodedListener != null)
			_decodedListener.onNotifyMobileReady(channel);
	}
	
	/**
	 * Decodes the Any wrapper and then the payload named by its type URL. An unknown URL falls
	 * through to default and is ignored. A payload that fails to parse is printed and dropped, and
	 * the listener is not called.
	 */
	public void onReceive(byte[] message) {
		
		Any anyMessage;
		try {
			anyMessage = Any.parseFrom(message);
			
			// The match is on the exact type URL string. A sender that writes a different prefix
			// or name is silently ignored.
			switch (anyMessage.getTypeUrl()) {
			
			case "Rp/RpServiceMoka.OnConnectedMessage" : {
				RpServiceMoka.OnConnectedMessage m = RpServiceMoka.OnConnectedMessage.parseFrom(anyMessage.getValue());
				onConnected(
						m.getChannel()
						);
			}
			break;
			case "Rp/RpServiceMoka.OnDisconnectedMessage" : {
				RpServiceMoka.OnDisconnectedMessage m = RpServiceMoka.OnDisconnectedMessage.parseFrom(anyMessage.getValue());
				onDisconnected(
						m.getChannel(),
						m.getReason()
						);
			}
			break;
			case "Rp/RpServiceMoka.OnMobileInstantRecordMessage" : {
	            // The message's result field is passed on as the reason argument.
	            RpServiceMoka.OnMobileInstantRecordMessage m = RpServiceMoka.OnMobileInstantRecordMessage.parseFrom(anyMessage.getValue());
	            onMobileInstantRecord(
	            		m.getChannel(),
	                    m.getRecord(),
	                    m.getResult()
	                    );
	        }
			break;
			// This type name has no Message suffix, which matches the RpServiceMoka.OnAudioOutStop
			// class it parses.
			case "Rp/RpServiceMoka.OnAudioOutStop" : {
	            RpServiceMoka.OnAudioOutStop m = RpServiceMoka.OnAudioOutStop.parseFrom(anyMessage.getValue());
	            onAudioOutStop(
	            		m.getChannel(),
	                    m.getNumber(),
	                    m.getResult()
	                    );
	        }
			break;
			case "Rp/RpServiceMoka.OnNotifyMobileReadyMessage" : {
	            RpServiceMoka.OnNotifyMobileReadyMessage m = RpServiceMoka.OnNotifyMobileReadyMessage.parseFrom(anyMessage.getValue());
	            onNotifyMobileReady(
	            		m.getChannel()
	                    );
	        }
			break;
			case "Rp/RpServiceMoka.OnAudioOutOpenMessage" : {
	            RpServiceMoka.OnAudioOutOpenMessage m = RpServiceMoka.OnAudioOutOpenMessage.parseFrom(anyMessage.getValue());
	            onAudioOutOpen(
	            		m.getChannel(),
	                    m.getDeviceId()
	                    );
	        }
			break;
			case "Rp/RpServiceMoka.OnAudioOutCloseMessage" : {
	            RpServiceMoka.OnAudioOutCloseMessage m = RpServiceMoka.OnAudioOutCloseMessage.parseFrom(anyMessage.getValue());
	            onAudioOutClose(
	            		m.getChannel(),
	                    m.getDeviceId()
	                    );
	        }
			break;
			case "Rp/RpServiceMoka.OnSoundCodecInfoLoadedMessage" : {
	            RpServiceMoka.OnSoundCodecInfoLoadedMessage m = RpServiceMoka.OnSoundCodecInfoLoadedMessage.parseFrom(anyMessage.getValue());
	            onSoundCodecInfoLoaded(
	            		m.getChannel(),
	                    m.getDeviceId()
	                    );
	        }
			break;
			case "Rp/RpServiceMoka.OnAudioDataLoadedMessage" : {
	            RpServiceMoka.OnAudioDataLoadedMessage m = RpServiceMoka.OnAudioDataLoadedMessage.parseFrom(anyMessage.getValue());
	            onAudioDataLoaded(
	            		m.getChannel(),
	                    m.getCamera(),
	                    m.getData()
	                    );
	        }
			break;
				
			default:break;
			}
			
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	
	@JNIimplement
	@Override
	public void onReceiveProtoBuffer(long buffer, int length) {
		// PeerMemory turns the native buffer address and the length into a byte array before it is
		// decoded.
		byte[] protoBuffer = PeerMemory.allocateByteArray(buffer, length);
		onReceive(protoBuffer);
	}
	
	/**
	 * 수신이 가능한 상태인지 알아 보는 함수
	 * 
	 * @param channel
	 * @param deviceId
	 */
	public void onSoundCodecInfoLoaded(
			int channel, 
			int deviceId) 
	{		
		if(_decodedListener != null)
			_decodedListener.onSoundCodecInfoLoaded(deviceId);
	}
	
	/**
	 * Wrapping in Any carries the message's type name, so the native side receives one byte format
	 * for every request kind.
	 */
	protected boolean requestBoolean(MessageLite m) {
		byte[] buff = RjBase.messageToAnyBytes(m);
		return nativeRequestBool(buff, buff.length);
	}
	
	protected int requestInt(MessageLite m) {
		byte[] buff = RjBase.messageToAnyBytes(m);
		return nativeRequestInt(buff, buff.length);
	}
	
	protected void requestVoid(MessageLite m) {
		byte[] b = RjBase.messageToAnyBytes(m);
		nativeRequestVoid(b, b.length);
	}
	
	public boolean sendBatteryLowEvent(int index) {
		// The index argument is sent as the channel.
		RpServiceMoka.SendBatteryLowEventMessage m = RpServiceMoka.SendBatteryLowEventMessage.newBuilder()
				.setChannel(index)
				.build();
		return requestBoolean(m);
	}
	
	/**
	 * 즉시녹화 해제 / 설정 시 사용
	 * 
	 * @param channel
	 * @param isStart
	 */
	public boolean sendInstantRecord(
			int channel,
			boolean isStart
			) 
	{
		RpServiceMoka.SendInstantRecordMessage m = RpServiceMoka.SendInstantRecordMessage.newBuilder()
				.setChannel(channel)
				.setRecord(isStart)
				.build();
		return requestBoolean(m);
	}

	/**
	 * client 위치정보를 전송
	 * @param channel
	 * @param longitude
	 * @param latitude
	 */
	public boolean sendNotifyCurrentLocation(
			int channel, 
			float longitude, 
			float latitude) 
	{
		RpServiceMoka.SendNotifyCurrentLocationMessage m = RpServiceMoka.SendNotifyCurrentLocationMessage.newBuilder()
				.setChannel(channel)
				.setLongitude(longitude)
				.setLatitude(latitude)
				.build();
		return requestBoolean(m);
	}
	
	/**	
	 * audioStream을 stop 시키고 onAudioOutStop 콜백이 불리 운다.
	 * 
	 * @param channel
	 * @param frameRate
	 * @param audioStreamId
	 */
	public boolean sendRequestAudioOutStop(
			int channel,
			int frameRate, 
			String audioStreamId
			) 
	{
		// frameRate goes into the message's number field, and the audioStreamId string goes into
		// its reason field.
		RpServiceMoka.SendRequestAudioOutStopMessage m = RpServiceMoka.SendRequestAudioOutStopMessage.newBuilder()
				.setChannel(channel)
				.setNumber(frameRate)
				.setReason(audioStreamId)
				.build();
		return requestBoolean(m);
	}

	/**
	 * audioStream을 설정
	 * @param channel
	 * @param isAvaliable
	 * @param audioStreamId
	 */
	public boolean sendResponseAudioOutOpen(
			int channel, 
			boolean isAvaliable, 
			int audioStreamId) 
	{
		// audioStreamId is sent in the deviceId field.
		RpServiceMoka.SendResponseAudioOutOpenMessage m = RpServiceMoka.SendResponseAudioOutOpenMessage.newBuilder()
				.setChannel(channel)
				.setAvailable(isAvaliable)
				.setDeviceId(audioStreamId)
				.build();
		return requestBoolean(m);
	}

	/**
	 * audioStream을 설정
	 * @param channel
	 * @param audioStreamId
	 */
	public boolean sendResponseSoundCodecInfo(
			int	channel, 
			int audioStreamId) {

		// audioStreamId is sent in the deviceId field, as in sendResponseAudioOutOpen.
		RpServiceMoka.SendResponseSoundCodecInfoMessage m = RpServiceMoka.SendResponseSoundCodecInfoMessage.newBuilder()
				.setChannel(channel)
				.setDeviceId(audioStreamId)
				.build();
		return requestBoolean(m);
	}
	
	/**	
	 * 음성 코덱 정보 설정
	 * 
	 * @param channel
	 * @param bitRate
	 * @param bitPerSample
	 * @param channelCount
	 * @param codec	
	 * @param sampling
	 * @param segment
	 */
	public boolean setAudioCodecInfo(
			int channel,
			int bitRate,
			int bitPerSample,
			int channelCount,
			int codec,
			int sampling,
			int segment
			) 
	{	
		// All seven integers are copied into the message unchanged, with no range checks here.
		RpServiceMoka.SetAudioCodecInfoMessage m = RpServiceMoka.SetAudioCodecInfoMessage.newBuilder()
				.setChannel(channel)
				.setBitRate(bitRate)
				.setBitPerSample(bitPerSample)
				.setChannelCount(channelCount)
				.setCodec(codec)
				.setSampling(sampling)
				.setSegment(segment)
				.build();
		
		return requestBoolean(m);
	}

	/**
	 * Replaces any earlier listener. Passing null stops all event forwarding.
	 */
	public void setListener(RjServiceMokaListener listener) {
		_decodedListener = listener;	
	}
	
	public boolean startSaveVideo(String fileName) {
		// fileName is sent as the message's filePath.
		RpServiceMoka.StartSaveVideoMessage m = RpServiceMoka.StartSaveVideoMessage.newBuilder()
				.setFilePath(fileName)
				.build();
		return requestBoolean(m);
	}
	
	public boolean stopSaveVideo() {
		// Sends a message with no fields, so the call carries nothing beyond its type.
		RpServiceMoka.StopSaveVideoMessage m = RpServiceMoka.StopSaveVideoMessage.newBuilder()
				.build();
		return requestBoolean(m);
	}
}
