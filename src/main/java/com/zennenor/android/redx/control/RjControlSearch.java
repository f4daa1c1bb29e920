/*
 * Bridges a native search and playback engine to Java: each request builds a protobuf message,
 * wraps it as Any bytes through RjBase.messageToAnyBytes and hands it to one of three native
 * calls, while the native side calls back onReceiveProtoBuffer, whose bytes onReceive dispatches
 * by Any type URL to the on* handlers. Those handlers update cached state (channels, camera
 * statuses, date and hour sets, supported events) and forward to whichever listeners are
 * registered. The key set of _searchChannelInfo decides which channels every channel-wide request
 * is sent to; connectDevice and onConnected add entries, while onDisconnected, removeChannelInfo
 * and reset remove them. The native peer is created in the constructor and must be released once
 * through destroy().
 */
package com.zennenor.android.redx.control;

import android.util.Pair;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.common.RjListener;
import com.zennenor.android.redx.rp.RpSearch;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.util.CameraMapUtil;
import com.zennenor.android.redx.util.PeerMemory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Marked for the native side, which reaches this object through _peer and _listener; getInstance
 * hands out one shared instance, but the constructor is public, so separate instances with their
 * own native peers can also be made.
 */
@JNIimplement
public class RjControlSearch implements RjListener {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RjControlSearch __instance__ = null;

    /**
     * Channel number mapped to a pair of (camera count, connected flag); connectDevice stores (0,
     * false) and onConnected replaces it with (camera count, true), and totalCameraCount sums the
     * first values.
     */
    private final TreeMap<Integer, Pair<Integer, Boolean>> _searchChannelInfo = new TreeMap<>();
    /**
     * Keyed by CameraMapUtil.getUniqueCameraId(channel, camera) so statuses from all channels
     * share one map; every write happens inside synchronized(this), and the TreeMap gives
     * cameraStatuses() its order by that id.
     */
    private final TreeMap<Integer, com.zennenor.android.redx.rp.RpStruct.CameraStatus> _cameraStatusInfo = new TreeMap<>();
    /**
     * Union of every date list received since the last reset(); unlike _searchDateSet it is never
     * cleared by a new list.
     */
    private final HashSet<com.zennenor.android.redx.rp.RpStruct.Date> _searchDateSetForAllCameras = new HashSet<>();
    /**
     * Holds only the dates from the most recent date list message.
     */
    private final HashSet<com.zennenor.android.redx.rp.RpStruct.Date> _searchDateSet = new HashSet<>();
    /**
     * Hours gathered for the date last passed to requestTimeList, which clears the set;
     * onReceiveTimeList only adds to it.
     */
    private final HashSet<Integer> _searchDateHourSet = new HashSet<>();

    private PlayState _currentPlayState;
    private RjControlSearchListener _decodedListener;
    private HourDataUpdateListener _hourListUpdateListener;

    /*
        지원되는 Event 목록
     */
    private final ArrayList<com.zennenor.android.redx.rp.RpType.REvent> _supportedEvents = new ArrayList<>();

    /**
     * Receives each event list from an OnReceiveEventListMessage exactly as parsed, with no
     * caching in this class.
     */
    public interface EventLoadedListener
    {
      void onEventLoaded(List<RpStruct.Event> eventList);
    }
    private EventLoadedListener _eventLoadedListener;

    public void setEventLoadedListener(EventLoadedListener listener)
    {
        _eventLoadedListener = listener;
    }


    /**
     * Receives a fresh copy of the whole accumulated hour set on each update; its order is not
     * defined because the source is a HashSet.
     */
    public interface HourDataUpdateListener{
        void onHourDataUpdated(ArrayList<Integer> integers);
    }

    /**
     * Per-frame network notifications, kept apart from the decoded-data listener so they can be
     * observed on their own.
     */
    public interface RjRawFrameListener {
        void onRawFrameDropped(int channel, int camera, int count);
        void onRawFrameReceived(int channel, int camera);
    }

    /**
     * Decoded events forwarded one to one from the matching on* methods of this class when a
     * listener is set.
     */
    public interface RjControlSearchListener {

        void onAudioDataLoaded(int channel, int camera, ByteString data);
        void onConnected(int channel, RpStruct.DeviceInformation deviceInfo);
        void onDisconnected(int channel, RpType.DisconnectReason reason);
        void onFrameLoaded(int channel, RpStruct.Frame frame);
        void onNetworkUsage(RpStruct.NetworkUsage usage);
        void onNoFrameLoaded(int channel, RpStruct.DateTime latestDate, RpType.NoFrameType type);
        void onPlayStateChanged(PlayState state);
        void onReceivingAudioFormatChanged(int channel, int channelCamera, RpStruct.AudioFormat format);
        void onSegmentSpotSelectRequired(int channel, String id, List<RpStruct.SegmentSpot> segmentSpotList);
        void onTwoFAVerificationWaiting(int channel, Boolean isSearchWaiting);
    };

    private RjRawFrameListener _rawFrameListener;

    public void setRawFrameListener(RjRawFrameListener listener) {
        _rawFrameListener = listener;
    }

    /**
     * Reported through updatePlayState; fast states come from requestFastforward replies 3 to 5
     * and back states from requestRewind replies -3 to -5.
     */
    public enum PlayState {
        PLAY_STATE_STOP,
        PLAY_STATE_PLAY,
        PLAY_STATE_PLAY_FAST,
        PLAY_STATE_PLAY_FASTER,
        PLAY_STATE_PLAY_FASTEST,
        PLAY_STATE_BACK_FAST,
        PLAY_STATE_BACK_FASTER,
        PLAY_STATE_BACK_FASTEST
    }

    boolean justConnected = true;

    /**
     * Handle returned by create(); 0 means no native peer, either not created or already released
     * by destroy().
     */
    @JNIimplement
    protected long _peer = 0;
    /**
     * Set to this instance, so the RjListener callbacks, onReceiveProtoBuffer included, are
     * handled by this class itself.
     */
    @JNIimplement
    protected RjListener _listener = this;

    /**
     * Records the state and then notifies the decoded listener, if any, on the calling thread.
     */
    private void updatePlayState(PlayState state) {
        _currentPlayState = state;
        if (_decodedListener != null)
            _decodedListener.onPlayStateChanged(state);
    }

    @JNIimplement
    protected native long create();

    @JNIimplement
    protected native void destroy(long ptr);

    /**
     * Each native request takes the serialized Any bytes plus their length; the three differ only
     * in the result type they return.
     */
    @JNIimplement
    private native boolean nativeRequestBool(byte[] data, int size);
    @JNIimplement
    private native int nativeRequestInt(byte[] data, int size);
    @JNIimplement
    private native void nativeRequestVoid(byte[] data, int size);

    static {
        // Runs when the class is first initialised, so REDFramework.load() has completed before
        // the constructor calls create().
        REDFramework.load();
    }

    public RjControlSearch() {
        super();
        // Every later native request goes through the peer created here.
        _peer = create();
    }

    public static RjControlSearch getInstance() {
        if (__instance__ == null) {
            __instance__ = new RjControlSearch();
        }
        return __instance__;
    }

    public void setHourDateUpdateListener(HourDataUpdateListener listener)
    {
        _hourListUpdateListener = listener;
    }

    public ArrayList<com.zennenor.android.redx.rp.RpStruct.CameraStatus> cameraStatuses() {
        // Copy of the values in unique-camera-id order; later changes to the map do not affect the
        // returned list.
        return new ArrayList<>(_cameraStatusInfo.values());
    }

    public int connectDevice(RpStruct.DeviceConnectInfo deviceConnectInfo) {
        RpSearch.ConnectG2DeviceMessage message = RpSearch.ConnectG2DeviceMessage.newBuilder()
                .setConnectInfo(deviceConnectInfo)
                .build();
        // The native reply is a channel number when non-negative; any negative value is passed
        // back unchanged.
        int rtn = requestInt(message);

        // Drops any stale channel entry and camera statuses left for that channel number before
        // reuse; with a negative result it only removes entries keyed by that negative number.
        removeChannelInfo(rtn);
        if (rtn >= 0) {
            // Placeholder (0 cameras, not connected) so channel-wide requests already reach the
            // new channel before onConnected supplies the real camera count.
            _searchChannelInfo.put(rtn, Pair.create(0, false));
        }
        return rtn;
    }


    /**
     * Unlike connectDevice this leaves _searchChannelInfo untouched; the channel is only recorded
     * when onConnected later reports a non-zero camera count.
     */
    public int connectRecording(String recordingGuid, Map<Integer, String> cameraMap, Boolean isConnectWithReset) {
        RpSearch.ConnectRecordingMessage message = RpSearch.ConnectRecordingMessage.newBuilder()
                .setRecordingGuid(recordingGuid)
                .putAllCameraMap(cameraMap)
                .setIsConnectWithReset(isConnectWithReset)
                .build();
        return requestInt(message);
    }

    /**
     * Synchronized and zeroing _peer together make repeated calls release the native peer only
     * once.
     */
    public final synchronized void destroy() {
        if (_peer != 0) {
            destroy(_peer);
            _peer = 0;
        }
    }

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

    public void disconnect() {
        // Sends one DisconnectMessage per known channel; entries leave _searchChannelInfo only
        // when onDisconnected arrives for that channel.
        for (Integer channel : _searchChannelInfo.keySet()) {
            disconnect(channel);
        }
    }

    public void disconnect(int channel) {
        RpSearch.DisconnectMessage message = RpSearch.DisconnectMessage.newBuilder()
                .setChannel(channel)
                .build();
        requestVoid(message);
    }

    public ArrayList<com.zennenor.android.redx.rp.RpStruct.Date> getDateList() {
        return new ArrayList<>(_searchDateSet);
    }

    public ArrayList<com.zennenor.android.redx.rp.RpStruct.Date> getDateListForAllCameras() {
        return new ArrayList<>(_searchDateSetForAllCameras);
    }

    public ArrayList<com.zennenor.android.redx.rp.RpType.REvent> getSupportedEvents() {
        return _supportedEvents;
    }

    public boolean isConnect(int channel) {
        RpSearch.IsConnectedMessage message = RpSearch.IsConnectedMessage.newBuilder()
                .setChannel(channel)
                .build();
        return requestBoolean(message);
    }

    public void onAudioDataLoaded(int channel, int channelCamera, ByteString data) {
        if (_decodedListener != null)
            _decodedListener.onAudioDataLoaded(channel, channelCamera, data);
    }

    /**
     * A later status for the same channel and camera replaces the earlier one because both map to
     * the same unique id.
     */
    public void onCameraStatusLoaded(com.zennenor.android.redx.rp.RpStruct.CameraStatus cameraStatus) {
        int channel = cameraStatus.getChannel();
        int cameraNumber = cameraStatus.getCamera();
        synchronized (this) {
            _cameraStatusInfo.put(CameraMapUtil.getUniqueCameraId(channel, cameraNumber), cameraStatus);
        }
    }

    public void onConnected(int channel, RpStruct.DeviceInformation deviceInfo) {
        // camera count가 0인 경우 channel 정보를 갱신하지 않음.
        if (deviceInfo.getCameraCount() != 0) {
            // Replaces the connectDevice placeholder with the reported camera count and marks the
            // channel connected.
            _searchChannelInfo.remove(channel);
            _searchChannelInfo.put(channel, Pair.create(deviceInfo.getCameraCount(), true));
        }

        if (_decodedListener != null)
            _decodedListener.onConnected(channel, deviceInfo);

        // Runs after the listener's onConnected, so a new connection always reports STOP last.
        updatePlayState(PlayState.PLAY_STATE_STOP);
    }

    public void onDisconnected(int channel, RpType.DisconnectReason reason) {
        // Channel entry and its camera statuses are gone before the listener is told, so
        // cameraStatuses() and totalCameraCount() already exclude it inside the callback.
        removeChannelInfo(channel);

        if (_decodedListener != null)
            _decodedListener.onDisconnected(channel, reason);
    }

    public void onFrameLoaded(int channel, RpStruct.Frame frame) {
        if (_decodedListener != null)
            _decodedListener.onFrameLoaded(channel, frame);
    }

    public void onNetworkUsage(RpStruct.NetworkUsage usage) {
        if (_decodedListener != null)
            _decodedListener.onNetworkUsage(usage);
    }

    public void onNoFrameLoaded(int channel, RpStruct.DateTime latestDate, RpType.NoFrameType type) {
        // Play state becomes STOP before the listener sees the no-frame notice.
        updatePlayState(PlayState.PLAY_STATE_STOP);
        if (_decodedListener != null)
            _decodedListener.onNoFrameLoaded(channel, latestDate, type);
    }

    public void onRawFrameDropped(int channel, int camera, int count) {
        if (_rawFrameListener != null) {
            _rawFrameListener.onRawFrameDropped(channel, camera, count);
        }
    }

    public void onRawFrameReceived(int channel, int camera) {
        if (_rawFrameListener != null) {
            _rawFrameListener.onRawFrameReceived(channel, camera);
        }
    }

    /**
     * @brief protocol buffer package를 감지해 RjControlSearchListener를 호출하는 method
     * @param protoBuffer : protocol buffer byte array
     */
    public void onReceive(final byte[] protoBuffer) {
        try {
            // The payload is a protobuf Any whose type URL picks the message class; a URL with no
            // matching case is ignored, and a parse failure is printed and the message dropped.
            Any any = Any.parseFrom(protoBuffer);
            String typeUrl = any.getTypeUrl();
            switch (typeUrl){
                case "Rp/RpSearch.OnConnectedMessage": {
                    RpSearch.OnConnectedMessage msg = RpSearch.OnConnectedMessage.parseFrom(any.getValue());
                    onConnected(msg.getChannel(), msg.getDeviceInformation());
                } break;

                case "Rp/RpSearch.OnDisconnectedMessage": {
                    RpSearch.OnDisconnectedMessage msg = RpSearch.OnDisconnectedMessage.parseFrom(any.getValue());
                    onDisconnected(msg.getChannel(), msg.getReason());
                } break;

                case "Rp/RpSearch.OnCameraStatusLoadedMessage": {
                    RpSearch.OnCameraStatusLoadedMessage msg = RpSearch.OnCameraStatusLoadedMessage.parseFrom(any.getValue());
                    onCameraStatusLoaded(msg.getCameraStatus());
                } break;

                case "Rp/RpSearch.OnFrameLoadedMessage": {
                    RpSearch.OnFrameLoadedMessage msg = RpSearch.OnFrameLoadedMessage.parseFrom(any.getValue());
                    onFrameLoaded(msg.getChannel(), msg.getFrame());
                } break;

                case "Rp/RpSearch.OnNoFrameLoadedMessage": {
                    RpSearch.OnNoFrameLoadedMessage msg = RpSearch.OnNoFrameLoadedMessage.parseFrom(any.getValue());
                    onNoFrameLoaded(msg.getChannel(), msg.getDateTime(), msg.getNoFrameType());
                } break;

                case "Rp/RpSearch.OnDewarpInfoLoadedMessage": {
                    RpSearch.OnDewarpInfoLoadedMessage.parseFrom(any.getValue());
                } break;

                case "Rp/RpSearch.OnReceiveDateListMessage": {
                    RpSearch.OnReceiveDateListMessage msg = RpSearch.OnReceiveDateListMessage.parseFrom(any.getValue());
                    onReceiveDateList(msg.getChannel(), msg.getDateListList());
                } break;

                case "Rp/RpSearch.OnReceiveTimeListMessage": {
                    RpSearch.OnReceiveTimeListMessage msg = RpSearch.OnReceiveTimeListMessage.parseFrom(any.getValue());
                    onReceiveTimeList(msg.getChannel(), msg.getHoursList());
                } break;

                case "Rp/RpSearch.OnReceiveSupportedEventsMessage": {
                    RpSearch.OnReceiveSupportedEventsMessage msg = RpSearch.OnReceiveSupportedEventsMessage.parseFrom(any.getValue());
                    onReceiveSupportedEvents(msg.getChannel(), msg.getEventsList());
                } break;

                case "Rp/RpSearch.OnReceiveEventListMessage": {
                    RpSearch.OnReceiveEventListMessage msg = RpSearch.OnReceiveEventListMessage.parseFrom(any.getValue());
                    onReceiveEventList(msg.getChannel(), msg.getEventListList());
                } break;

                case "Rp/RpSearch.OnReceiveSegmentSpotListMessage": {
                    RpSearch.OnReceiveSegmentSpotListMessage msg = RpSearch.OnReceiveSegmentSpotListMessage.parseFrom(any.getValue());
                    onReceiveSpotList(msg.getChannel(), msg.getServiceName(), msg.getSegmentSpotListList());
                } break;

                case "Rp/RpSearch.OnNetworkUsageMessage": {
                    RpSearch.OnNetworkUsageMessage msg = RpSearch.OnNetworkUsageMessage.parseFrom(any.getValue());
                    onNetworkUsage(msg.getUsage());
                } break;

                case "Rp/RpSearch.OnTwoFAVerificationWaitingMessage": {
                    RpSearch.OnTwoFAVerificationWaitingMessage msg = RpSearch.OnTwoFAVerificationWaitingMessage.parseFrom(any.getValue());
                    onTwoFAVerificationWaiting(msg.getChannel(), msg.getIsSearchWaiting());
                } break;

                case "Rp/RpSearch.OnRecvFrameFromNetworkMessage": {
                    RpSearch.OnRecvFrameFromNetworkMessage msg = RpSearch.OnRecvFrameFromNetworkMessage.parseFrom(any.getValue());
                    onRawFrameReceived(msg.getChannel(), msg.getCamera());
                } break;

                case "Rp/RpSearch.OnRecvFrameDropMessage": {
                    RpSearch.OnRecvFrameDropMessage msg = RpSearch.OnRecvFrameDropMessage.parseFrom(any.getValue());
                    onRawFrameDropped(msg.getChannel(), msg.getCamera(), msg.getDropCount());
                } break;

                case "Rp/RpSearch.OnReceivingAudioFormatChangedMessage": {
                    RpSearch.OnReceivingAudioFormatChangedMessage msg = RpSearch.OnReceivingAudioFormatChangedMessage.parseFrom(any.getValue());
                    onReceivingAudioFormatChanged(msg.getChannel(), msg.getCamera(), msg.getAudioFormat());
                } break;

                case "Rp/RpSearch.OnAudioDataLoadedMessage": {
                    RpSearch.OnAudioDataLoadedMessage msg = RpSearch.OnAudioDataLoadedMessage.parseFrom(any.getValue());
                    onAudioDataLoaded(msg.getChannel(), msg.getCamera(), msg.getData());
                } break;

            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel argument is not used, so a list from any channel replaces _searchDateSet.
     * Example: lists {1,2} then {3} leave getDateList() as [3] and getDateListForAllCameras() as
     * {1,2,3}. Duplicates collapse because protobuf messages compare by value.
     */
    public void onReceiveDateList(int channel, List<RpStruct.Date> dateList) {
        _searchDateSet.clear();
        for (com.zennenor.android.redx.rp.RpStruct.Date date : dateList) {
            _searchDateSet.add(date);
            _searchDateSetForAllCameras.add(date);
        }
    }

    public void onReceiveEventList(int channel, List<RpStruct.Event> eventList) {

        if (_eventLoadedListener != null)
            _eventLoadedListener.onEventLoaded(eventList);

    }

    @Override
    @JNIimplement
    public void onReceiveProtoBuffer(long address, int buf) {
        byte[] byteArray = PeerMemory.allocateByteArray(address, buf);
        onReceive(byteArray);
    }

    /**
     * A selection is requested only when more than one spot is offered; an empty or single-entry
     * list produces no callback.
     */
    public void onReceiveSpotList(int channel, String id, List<RpStruct.SegmentSpot> segmentSpotList) {
        if (_decodedListener != null && segmentSpotList.size() > 1)
            _decodedListener.onSegmentSpotSelectRequired(channel, id, segmentSpotList);
    }

    /**
     * Numbers map through RpType.REvent.forNumber, and the 9999 group becomes REVENT_SYSTEM,
     * appended once at the end whatever its position or repetition. Example: [1, 9999, 2, 9999]
     * gives [forNumber(1), forNumber(2), REVENT_SYSTEM]. forNumber returns null for a number with
     * no enum constant, and that null is added as is.
     */
    public void onReceiveSupportedEvents(int channel, List<Integer> supportedEvents) {

        _supportedEvents.clear();
        boolean isSystemEventSupport = false;
        for (Integer event: supportedEvents) {

            // event is an Integer, so == against the int literal unboxes and compares the value.
            if(event == 9999){
                isSystemEventSupport = true;
                continue; // 커스텀 이벤트인 SYSTEMEVENT는 9999 이벤트 군에 포함되어 따로 처리 필요.
            }

            _supportedEvents.add(RpType.REvent.forNumber(event));
        }

        if(isSystemEventSupport){
            _supportedEvents.add(RpType.REvent.REVENT_SYSTEM);
        }

    }

    /**
     * Hours accumulate across messages until requestTimeList clears them. Example: replies [1,2]
     * then [2,5] notify the listener with {1,2} and then {1,2,5}, in set order.
     */
    public void onReceiveTimeList(int channel, List<Integer> hourList) {
        for (Integer hour : hourList) {
            _searchDateHourSet.add(hour);
        }

        if (_hourListUpdateListener != null) _hourListUpdateListener.onHourDataUpdated(new ArrayList<>(_searchDateHourSet));
    }

    public void onReceivingAudioFormatChanged(int channel, int channelCamera, RpStruct.AudioFormat format) {
        if (_decodedListener != null)
            _decodedListener.onReceivingAudioFormatChanged(channel, channelCamera, format);
    }

    public void onTwoFAVerificationWaiting(int channel, Boolean isSearchWaiting) {
        if (_decodedListener != null)
            _decodedListener.onTwoFAVerificationWaiting(channel, isSearchWaiting);
    }

    /**
     * Sends the same time range, cameras and events to every known channel; results come back as
     * OnReceiveEventListMessage and reach the EventLoadedListener.
     */
    public void queryEvent(com.zennenor.android.redx.rp.RpStruct.DateTime beginDateTime, com.zennenor.android.redx.rp.RpStruct.DateTime endDateTime, ArrayList<Integer> cameras, ArrayList<Integer> events) {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.QueryEventMessage message = RpSearch.QueryEventMessage.newBuilder()
                    .setChannel(channel)
                    .setBeginDateTime(beginDateTime)
                    .setEndDateTime(endDateTime)
                    .addAllCameras(cameras)
                    .addAllEvents(events)
                    .build();
            requestVoid(message);
        }
    }

    /**
     * Asks every known channel for the next portion of the current event query.
     */
    public void queryEventNext() {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.QueryEventNextMessage message = RpSearch.QueryEventNextMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            requestVoid(message);
        }
    }

    /**
     * Stops the event query on every known channel.
     */
    public void queryEventStop() {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.QueryEventStopMessage message = RpSearch.QueryEventStopMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            requestVoid(message);
        }
    }

    public void removeChannelInfo(int channel) {
        // The channel map entry is removed outside the lock, and only the camera-status rebuild is
        // synchronized.
        _searchChannelInfo.remove(channel);
        synchronized (this)
        {
            // Rebuilds the status map keeping only the entries whose id decodes, through
            // CameraMapUtil.getChannel, to a different channel, so every camera of the removed
            // channel goes in one pass.
            TreeMap<Integer, com.zennenor.android.redx.rp.RpStruct.CameraStatus> tempMap = new TreeMap<>();
            for(Map.Entry<Integer, RpStruct.CameraStatus> collection : _cameraStatusInfo.entrySet()){

                if(CameraMapUtil.getChannel(collection.getKey()) != channel){
                    tempMap.put(collection.getKey(), collection.getValue());
                }
            }
            _cameraStatusInfo.clear();
            _cameraStatusInfo.putAll(tempMap);
        }
    }

    public void requestAudioEnable(boolean isEnabled) {
        RpSearch.RequestAudioEnableMessage msg = RpSearch.RequestAudioEnableMessage.newBuilder()
                .setEnable(isEnabled)
                .build();
        requestVoid(msg);
    }

    /**
     * Serializes the message as Any bytes and returns the native boolean reply.
     */
    protected boolean requestBoolean(MessageLite proto) {
        byte[] data = RjBase.messageToAnyBytes(proto);
        return nativeRequestBool(data, data.length);
    }

    /**
     * Sends one step to every channel, but rtn keeps only the last channel's reply, and stays -1
     * when there are none. Replies 3, 4 and 5 select FAST, FASTER and FASTEST; example: 4 sets
     * PLAY_STATE_PLAY_FASTER. Any other reply leaves the play state unchanged and is still
     * returned.
     */
    public int requestFastforward() {
        int rtn = -1;
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestFastforwardNextStepMessage message = RpSearch.RequestFastforwardNextStepMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            rtn = requestInt(message);
        }

        PlayState state = null;
        switch (rtn) {
            case 3:
                state = PlayState.PLAY_STATE_PLAY_FAST; break;
            case 4:
                state = PlayState.PLAY_STATE_PLAY_FASTER; break;
            case 5:
                state = PlayState.PLAY_STATE_PLAY_FASTEST; break;
        }


        if (state != null)
            updatePlayState(state);

        return rtn;
    }

    /**
     * Serializes the message as Any bytes and returns the native int reply, which connectDevice
     * and the speed-step methods interpret.
     */
    protected int requestInt(MessageLite proto) {
        byte[] data = RjBase.messageToAnyBytes(proto);
        return nativeRequestInt(data, data.length);
    }

    /**
     * Sends the same event index to every known channel.
     */
    public void requestMoveToEvent(int index) {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestMoveToEventMessage message = RpSearch.RequestMoveToEventMessage.newBuilder()
                    .setChannel(channel)
                    .setEventIndex(index)
                    .build();
            requestVoid(message);
        }
    }

    /**
     * Both flags are passed to every channel unchanged; this class does not interpret them.
     */
    public void requestMoveToEx(RpStruct.DateTime dateTime, boolean isLoadAdjacentFrame, boolean isConsiderSegment) {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestMoveToDateTimeMessage message = RpSearch.RequestMoveToDateTimeMessage.newBuilder()
                    .setChannel(channel)
                    .setDateTime(dateTime)
                    .setIsLoadAdjacentFrame(isLoadAdjacentFrame)
                    .setIsConsiderSegment(isConsiderSegment)
                    .build();
            requestVoid(message);
        }
    }

    /**
     * Each move request here and below goes to every known channel, with no state change in this
     * class.
     */
    public void requestMoveToFirst() {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestMoveToFirstMessage message = RpSearch.RequestMoveToFirstMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            requestVoid(message);
        }
    }

    public void requestMoveToHour() {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestMoveToHourMessage message = RpSearch.RequestMoveToHourMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            requestVoid(message);
        }
    }

    public void requestMoveToLast() {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestMoveToLastMessage message = RpSearch.RequestMoveToLastMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            requestVoid(message);
        }
    }

    public void requestMoveToNext() {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestMoveToNextMessage message = RpSearch.RequestMoveToNextMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            requestVoid(message);
        }
    }

    public void requestMoveToPrevious() {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestMoveToPreviousMessage message = RpSearch.RequestMoveToPreviousMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            requestVoid(message);
        }
    }

    /**
     * Targets one channel only, typically after onSegmentSpotSelectRequired offered the spot list
     * for it.
     */
    public void requestMoveToSegmentSpot(int channel, int segmentSpotIndex) {
        RpSearch.RequestMoveToSegmentSpotMessage message = RpSearch.RequestMoveToSegmentSpotMessage.newBuilder()
                .setChannel(channel)
                .setSegmentSpotIndex(segmentSpotIndex)
                .build();
        requestVoid(message);
    }

    /**
     * Carries no channel; the reply arrives later as OnNetworkUsageMessage and reaches
     * onNetworkUsage.
     */
    public void requestNetworkUsage() {
        RpSearch.RequestNetworkUsageMessage message = RpSearch.RequestNetworkUsageMessage.newBuilder()
                .build();
        requestVoid(message);
    }

    public void requestPlay() {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestPlayMessage message = RpSearch.RequestPlayMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            requestVoid(message);
        }
        // PLAY is reported after all requests are sent, whatever the native side does with them,
        // because requestVoid returns nothing.
        updatePlayState(PlayState.PLAY_STATE_PLAY);

    }

    /**
     * Mirrors requestFastforward with negative replies: -3, -4 and -5 select the BACK states, the
     * last channel's reply wins, and -1 comes back with no channels.
     */
    public int requestRewind() {
        int rtn = -1;
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestRewindNextStepMessage message = RpSearch.RequestRewindNextStepMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            rtn = requestInt(message);
        }

        PlayState state = null;
        switch (rtn) {
            case -3:
                state = PlayState.PLAY_STATE_BACK_FAST; break;
            case -4:
                state = PlayState.PLAY_STATE_BACK_FASTER; break;
            case -5:
                state = PlayState.PLAY_STATE_BACK_FASTEST; break;
        }

        if (state != null)
            updatePlayState(state);
        return rtn;
    }

    public void requestStop() {
        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.RequestStopMessage message = RpSearch.RequestStopMessage.newBuilder()
                    .setChannel(channel)
                    .build();
            requestVoid(message);
        }
        // STOP is reported after the stop request reaches every channel.
        updatePlayState(PlayState.PLAY_STATE_STOP);
    }

    public void requestTimeList(RpStruct.Date date) {

        // Cleared first, so the hours for this date are gathered from empty; onReceiveTimeList
        // then adds each channel's reply as it arrives.
        _searchDateHourSet.clear();

        for (Integer channel : _searchChannelInfo.keySet()) {
            RpSearch.ReqeustTimeListMessage message = RpSearch.ReqeustTimeListMessage.newBuilder()
                    .setChannel(channel)
                    .setDate(date)
                    .build();
            // The boolean reply is not used here; the hours come back later through
            // OnReceiveTimeListMessage.
            requestBoolean(message);
        }
    }

    protected void requestVoid(MessageLite proto) {
        byte[] data = RjBase.messageToAnyBytes(proto);
        nativeRequestVoid(data, data.length);
    }

    /**
     * Clears channels, both date sets and camera statuses under the lock; the hour set, supported
     * events, listeners and native peer stay as they are.
     */
    public void reset() {

        synchronized (this)
        {
            _searchChannelInfo.clear();
            _searchDateSet.clear();
            _searchDateSetForAllCameras.clear();
            _cameraStatusInfo.clear();
        }
    }

    /**
     * Only channel and camera are copied from each ChannelSet into the request; an empty list
     * sends an empty camera list. Returns the native boolean reply.
     */
    public boolean setCameraList(ArrayList<com.zennenor.android.redx.rp.RpStruct.ChannelSet> listChannelSets) {
        ArrayList<RpStruct.ChannelCamera> channelList = new ArrayList<>();
        for (com.zennenor.android.redx.rp.RpStruct.ChannelSet set : listChannelSets) {
            com.zennenor.android.redx.rp.RpStruct.ChannelCamera channelCamera =
                    com.zennenor.android.redx.rp.RpStruct.ChannelCamera.newBuilder()
                            .setChannel(set.getChannel())
                            .setCamera(set.getCamera())
                            .build();
            channelList.add(channelCamera);
        }

        RpSearch.SetChannelCameraListMessage message = RpSearch.SetChannelCameraListMessage.newBuilder()
                .addAllChannelCameraList(channelList)
                .build();
        return requestBoolean(message);
    }

    public void setListener(RjControlSearchListener listener) {
        _decodedListener = listener;
    }

    /**
     * Sends one PTZ command with its argument to a single channel and camera, with no reply.
     */
    public void setPTZ(int channel, int camera, com.zennenor.android.redx.rp.RpType.PtzCommand command, int argument) {

        RpSearch.SetPTZAndroidMessage msg = RpSearch.SetPTZAndroidMessage.newBuilder()
                .setChannel(channel)
                .setCamera(camera)
                .setCommand(command)
                .setArgument(argument)
                .build();
        requestVoid(msg);
    }

    /**
     * Placeholder entries add 0. Example: channels reporting 4 and 8 cameras plus one still
     * pending give 12.
     */
    public int totalCameraCount() {
        int totalCameraCount = 0;
        for (Pair<Integer, Boolean> pair : _searchChannelInfo.values())
            totalCameraCount += pair.first;
        return totalCameraCount;
    }
}
