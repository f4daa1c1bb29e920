/*
 * Connects app code to a native service-admin peer and keeps a client-side cache of what that peer
 * reports. Outgoing requests are built as protobuf messages, wrapped into Any bytes and handed to
 * one of four native request methods chosen by the expected return type. Incoming payloads arrive
 * through onReceiveProtoBuffer as a native pointer and size, are unpacked from Any in onReceive
 * and dispatched by type URL to handlers that update cached state and forward to whichever
 * listeners are set. After connect, a non-push session asks for user authority and the
 * device/layout lists, and onFullyConnected fires only when a reply arrives and the other reply
 * has already been seen since that connect. The cached device and layout trees back the GUID
 * lookup helpers.
 */
package com.zennenor.android.redx.service;

import android.util.Log;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.common.RjListener;
import com.zennenor.android.redx.rp.RpServiceAdmin;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.util.PeerMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RjListener so the native side can deliver payloads back to this object; the _listener
 * field below is initialised to this same instance.
 */
@JNIimplement
public class RjServiceAdmin implements RjListener {

    /**
     * Receives connection lifecycle events and admin responses decoded in onReceive; when no
     * listener is set these events are dropped, but cached state is still updated.
     */
    public interface RjServiceAdminListener {
        void onConnected(int channel, boolean supportEncryptPassword);
        void onDisconnected(RpType.DisconnectReason reason);
        void onFullyConnected(ArrayList<RpType.ServiceUserAuthority> authorities, ArrayList<RpStruct.RootDevice> rootDevices, ArrayList<RpStruct.RootLayout> rootLayouts);
        void onResponseServiceNetworkInfo(String mobileGuid, List<RpStruct.RedirectionNetworkInfo> redirectionNetworkInfoList, List<RpStruct.FailoverNetworkInfo> failoverNetworkInfoList);
        void onResponseUri(int requestGuid, int channel, String url);
        void onResponseQueryPushNotification(boolean isEnabled);
    }

    /**
     * Receives every decoded action ack, whether it was appended to the ack list or stored as the
     * result ack.
     */
    public interface RjActionAckListener {
        void onActionAckLoaded(RpStruct.ActionAck actionAck);
    }

    /**
     * Receives intercom events straight from decoded messages; nothing about them is cached here.
     */
    public interface RjServiceIntercomListener {
        void onReceiveIntercomRingOn(int channel, String rootGuid, int deviceNum, RpStruct.DateTime ringOnTime, String cameraName);
        void onReceiveIntercomRingOff(int channel, String rootGuid, int deviceNum, RpType.IntercomCallCancelReason callCancelReason);
        void onReceiveIntercomCallStartRespond(int channel, String rootGuid, int deviceNum, boolean isCallFromClient, RpType.IntercomCallStartResult callStartResult);
        void onReceiveIntercomCallStatus(int channel, String rootGuid, int deviceNum, boolean isClientRingOnEnabled, boolean isSipRingOnEnabled, int intercomCallStatus, int SipStatus, int callSessionType, RpStruct.DateTime ringOnTime);
    }

    /**
     * Lazily created shared instance returned by getInstance; the constructor is public, so other
     * instances with their own native peers can also exist.
     */
    private static RjServiceAdmin __instance__;

    static {
        // Runs when the class initialises, so it has completed before any constructor reaches the
        // native create() call.
        REDFramework.load();
    }

    /**
     * Synchronized and idempotent: _peer is zeroed after the native destroy, so a second call or
     * the later finalize skips the native release.
     */
    public final synchronized void destroy(){ if(_peer!=0){ destroy(_peer); _peer = 0; } }

    public RjServiceAdmin() {
        // Stores the handle returned by native create(); every later native call relies on this
        // instance's peer.
        _peer = this.create();
    }

    /**
     * Builds the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static RjServiceAdmin getInstance(){ if(__instance__ == null){ __instance__ = new RjServiceAdmin(); } return __instance__; }

    /**
     * The four native request variants differ only in return type; each takes serialized Any bytes
     * plus their length and is reached through requestBoolean, requestInt, requestString or
     * requestVoid.
     */
    @JNIimplement
    private native boolean nativeRequestBool(byte[] packet, int dataLen);
    @JNIimplement
    private native int nativeRequestInt(byte[] packet, int dataLen);
    @JNIimplement
    private native String nativeRequestString(byte[] packet, int dataLen);
    @JNIimplement
    private native void nativeRequestVoid(byte[] packet, int dataLen);

    private RjServiceAdminListener _decodedListener = null;
    private RjActionAckListener _actionAckListener = null;
    private RjServiceIntercomListener _intercomListener = null;

    /**
     * Holds the ServiceUserAuthority values from the last authority reply; this same list object
     * is handed to onFullyConnected and queried by hasUserAuthority.
     */
    private final ArrayList _authorityList = new ArrayList();
    /**
     * Last ack whose request type was ACTION_ACK_TYPE_UNKNOWN; reset to the default instance on
     * each connect and disconnect event.
     */
    private RpStruct.ActionAck _resultActionAck = RpStruct.ActionAck.getDefaultInstance();
    /**
     * Replaced in place by onDeviceLayoutList; because the list objects are final and passed by
     * reference to onFullyConnected, a listener that keeps them sees later replacements.
     */
    private final ArrayList<RpStruct.RootDevice> _deviceList = new ArrayList<>();
    private final ArrayList<RpStruct.RootLayout> _layoutList = new ArrayList<>();
    /**
     * Together with _isAuthorityReceived this gates onFullyConnected; both are reset in connect
     * and each is set only by its own reply.
     */
    private boolean _isDeviceLayoutReceived = false;
    private boolean _isAuthorityReceived = false;
    /**
     * True when connect was called without the monitoring service; such a session skips the
     * authority and device/layout requests and ignores authority messages.
     */
    private boolean _isPushConnection = false;
    /**
     * Admin service GUID taken from the last OnConnectedMessage; stays empty until the first one
     * arrives.
     */
    private String _guid = "";

    /**
     * Acks with a known request type accumulate here until the next connect or disconnect event
     * clears them.
     */
    private final ArrayList<RpStruct.ActionAck> _actionAckList = new ArrayList<>();

    public int connect(RpStruct.DeviceConnectInfo connectInfo, String appId, String uuid, boolean useMonitoringService, boolean isMobileCamera){
        Log.d("redirect_log", "connect : monitorautoconnect : " + useMonitoringService + ", moka : " + isMobileCamera);
        // Flags are cleared before the request goes out so a fresh session waits for fresh
        // authority and device/layout replies.
        _isDeviceLayoutReceived = false;
        _isAuthorityReceived = false;
        // Example: useMonitoringService=false makes this a push connection, so onConnected reports
        // onFullyConnected right away with three empty lists.
        _isPushConnection = !useMonitoringService;
        RpServiceAdmin.ConnectMessage conn = RpServiceAdmin.ConnectMessage.newBuilder()
                .setConnectInfo(connectInfo)
                .setAppId(appId)
                .setUuid(uuid)
                .setIosVoipUuid("")
                .setMonitorAutoConnect(useMonitoringService)
                .setIsMobileCamera(isMobileCamera)
                .build();

        // The int produced by the native request is returned unchanged.
        return this.requestInt(conn);
    }

    public void disconnect(int channel){
        RpServiceAdmin.DisconnectMessage disConn = RpServiceAdmin.DisconnectMessage.newBuilder()
                .setChannel(channel)
                .build();

        // Returns without waiting; the disconnected event, if any, reaches this object later
        // through onReceive.
        this.requestVoid(disConn);
    }

    /**
     * Returns the live list rather than a copy, so callers see it change and be cleared on connect
     * and disconnect events.
     */
    public ArrayList<RpStruct.ActionAck> getActionAckList(){ return _actionAckList; }

    public RpStruct.ActionAck getResultActionAck(){ return _resultActionAck; }

    public String getAdminServiceGuid(){ return _guid; }

    /**
     * Scans the cached root devices in order and returns the first exact GUID match's alarm
     * devices, or a new empty list when no root matches or nothing has been cached yet.
     */
    public List<RpStruct.AlarmDevice> getAlarmOutDeviceList(String rootGuid){
        for(RpStruct.RootDevice rootDevice : _deviceList){
            if(rootDevice.getGuidString().compareTo(rootGuid) == 0){
                return rootDevice.getChildAlarmDevicesList();
            }
        }

        return new ArrayList<>();
    }

    /**
     * Linear search over the cached root devices; returns null when no root has this GUID.
     */
    public RpStruct.RootDevice getRootDeviceFromGuid(String guid){
        for(RpStruct.RootDevice rootDevice : _deviceList){
            if(rootDevice.getGuidString().compareTo(guid) == 0){
                return rootDevice;
            }
        }
        return null;
    }

    /**
     * Searches the children of every cached root and returns the first root owning a child with
     * this GUID, or null.
     */
    public RpStruct.RootDevice getRootDeviceFromCameraGuid(String cameraGuid){
        for(RpStruct.RootDevice rootDevice : _deviceList){
            for(RpStruct.ChildDevice childDevice : rootDevice.getChildDevicesList()){
                if(childDevice.getGuidString().compareTo(cameraGuid) == 0){
                    return rootDevice;
                }
            }
        }

        return null;
    }

    /**
     * Same search as getRootDeviceFromCameraGuid but yields the root's GUID string, and an empty
     * string instead of null when no child matches.
     */
    public String getRootGuidFromCameraGuid(String cameraGuid){
        for(RpStruct.RootDevice rootDevice : _deviceList){
            for(RpStruct.ChildDevice childDevice : rootDevice.getChildDevicesList()){
                if(childDevice.getGuidString().compareTo(cameraGuid) == 0){
                    return rootDevice.getGuidString();
                }
            }
        }
        return "";
    }

    /**
     * The flag picks the tree to search: true scans children of root devices, false scans children
     * of layouts. Example: a camera cached only under a layout gives an empty string when the flag
     * is true.
     */
    public String getRecordingServiceGuidFromCameraGuid(String cameraGuid, boolean isDeviceTabFragment){
        if(isDeviceTabFragment){
            for(RpStruct.RootDevice rootDevice : _deviceList){
                for(RpStruct.ChildDevice childDevice : rootDevice.getChildDevicesList()){
                    if(childDevice.getGuidString().compareTo(cameraGuid) == 0){
                        return childDevice.getRecordingServiceGuidString();
                    }
                }
            }
        }else{
            for(RpStruct.RootLayout rootLayout : _layoutList){
                for(RpStruct.ChildDevice childDevice : rootLayout.getChildDevicesList()){
                    if(childDevice.getGuidString().compareTo(cameraGuid) == 0){
                        return childDevice.getRecordingServiceGuidString();
                    }
                }
            }
        }

        return "";
    }

    /**
     * Same tree selection and first-match rule as getRecordingServiceGuidFromCameraGuid, returning
     * the streaming service GUID string instead.
     */
    public String getStreamingServiceGuidFromCameraGuid(String cameraGuid, boolean isDeviceTabFragment){
        if(isDeviceTabFragment){
            for(RpStruct.RootDevice rootDevice : _deviceList){
                for(RpStruct.ChildDevice childDevice : rootDevice.getChildDevicesList()){
                    if(childDevice.getGuidString().compareTo(cameraGuid) == 0){
                        return childDevice.getStreamingServiceGuidString();
                    }
                }
            }
        }else{
            for(RpStruct.RootLayout rootLayout : _layoutList){
                for(RpStruct.ChildDevice childDevice : rootLayout.getChildDevicesList()){
                    if(childDevice.getGuidString().compareTo(cameraGuid) == 0){
                        return childDevice.getStreamingServiceGuidString();
                    }
                }
            }
        }

        return "";
    }

    /**
     * True when any child of the given layout has the same GUID as a child under a cached root of
     * type DVR, hybrid DVR or NVR.
     */
    public boolean hasNVRDeviceInLayout(RpStruct.RootLayout rootLayout){
        List<RpStruct.ChildDevice> childList = rootLayout.getChildDevicesList();
        boolean isNvrDevice = false;

        for(RpStruct.RootDevice rootDevice : _deviceList){
            for(RpStruct.ChildDevice childDevice : rootDevice.getChildDevicesList()){
                for(RpStruct.ChildDevice chd : childList){
                    if(chd.getGuidString().compareTo(childDevice.getGuidString()) == 0){
                        RpType.DeviceType type = rootDevice.getDeviceType();
                        if(type == RpType.DeviceType.DEVICE_TYPE_DVR ||
                                type == RpType.DeviceType.DEVICE_TYPE_HYBRIDDVR ||
                                type == RpType.DeviceType.DEVICE_TYPE_NVR){
                            isNvrDevice = true;
                            // Leaves only the innermost loop; the outer loops keep scanning, but
                            // once set the flag is never reset, so the result stays true.
                            break;
                        }
                    }
                }
            }
        }

        return isNvrDevice;
    }

    /**
     * Membership test against the authorities from the last authority reply handled here.
     */
    public boolean hasUserAuthority(RpType.ServiceUserAuthority value){
        if(_authorityList.contains(value)){
            return true;
        }else{
            return false;
        }
    }

    public boolean isConnected(int channel){
        // Synchronous native query for one channel; the answer is not cached.
        return this.requestBoolean(RpServiceAdmin.IsConnectedMessage.newBuilder().setChannel(channel).build());
    }

    /**
     * An ack with a known request type is appended to the list, while an UNKNOWN one replaces the
     * result ack; the listener is told about every ack either way.
     */
    public void onActionAckLoaded(RpStruct.ActionAck actionAck) {
        Log.d("IDISBLINK", actionAck.getReqType().toString());
        if(RpType.ActionAckType.ACTION_ACK_TYPE_UNKNOWN != actionAck.getReqType()) {
            _actionAckList.add(actionAck);
        }else{
            _resultActionAck = actionAck;
        }
        if(_actionAckListener != null) _actionAckListener.onActionAckLoaded(actionAck);
    }

    /**
     * Notifies the listener first, then either reports full connection at once for push sessions
     * or asks for authority and device/layout data.
     */
    public void onConnected(int channel, boolean supportEncryptPassword) {
        if (_decodedListener != null) {
            _decodedListener.onConnected(channel, supportEncryptPassword);
        }

        if (_isPushConnection) {
            if (_decodedListener != null) {
                _decodedListener.onFullyConnected(new ArrayList<RpType.ServiceUserAuthority>(),
                        new ArrayList<RpStruct.RootDevice>(),
                        new ArrayList<RpStruct.RootLayout>());
            }
        } else {
            // The two replies may arrive in either order; whichever comes second triggers
            // onFullyConnected.
            this.requestUserAuthority();
            this.requestDeviceLayoutList();
        }

        // Ack state is reset only after the listener callbacks above, so those callbacks still see
        // the previous session's acks.
        _actionAckList.clear();
        _resultActionAck = RpStruct.ActionAck.getDefaultInstance();
    }

    /**
     * Replaces both caches wholesale, then reports full connection if the authority reply has
     * already arrived in this session.
     */
    public void onDeviceLayoutList(List<RpStruct.RootDevice> rootDeviceList, List<RpStruct.RootLayout> rootLayoutList) {
        _deviceList.clear();
        _deviceList.addAll(rootDeviceList);
        _layoutList.clear();
        _layoutList.addAll(rootLayoutList);

        _isDeviceLayoutReceived = true;

        if(_decodedListener != null && _isAuthorityReceived){
            _decodedListener.onFullyConnected(_authorityList, _deviceList, _layoutList);
        }
    }

    /**
     * Only ack state is reset here; device and layout caches, authority and flags keep their
     * values until the next connect or reply.
     */
    public void onDisconnected(RpType.DisconnectReason reason) {
        if (_decodedListener != null) {
            _decodedListener.onDisconnected(reason);
        }

        _actionAckList.clear();
        _resultActionAck = RpStruct.ActionAck.getDefaultInstance();
    }

    @Override
    @JNIimplement
    public void onReceiveProtoBuffer(long dataPtr, int dataSize) {
        this.onReceive(PeerMemory.allocateByteArray(dataPtr, dataSize));
    }

    /**
     * Parses the bytes as an Any and switches on its type URL, decoding the inner message with the
     * matching parser; unknown type URLs fall through to default and are ignored.
     */
    public void onReceive(byte[] pb) {

        try {
            Any msg = Any.parseFrom(pb);

            switch (msg.getTypeUrl()) {
                case "Rp/RpServiceAdmin.OnConnectedMessage":
                    RpServiceAdmin.OnConnectedMessage conn = RpServiceAdmin.OnConnectedMessage.parseFrom(msg.getValue());
                    // The GUID is stored before onConnected runs, so a listener can already read
                    // it through getAdminServiceGuid during that callback.
                    _guid = conn.getAdminServiceGuid();
                    this.onConnected(conn.getChannel(), conn.getSupportEncryptPassword());
                    Log.d("redirect_log", "OnConnectedMessage : " + conn.getChannel());
                    break;

                case "Rp/RpServiceAdmin.OnDisconnectedMessage":
                    RpServiceAdmin.OnDisconnectedMessage disConn = RpServiceAdmin.OnDisconnectedMessage.parseFrom(msg.getValue());
                    this.onDisconnected(disConn.getReason());
                    Log.d("redirect_log", "OnDisconnectedMessage : " + disConn.getReason());
                    break;

                case "Rp/RpServiceAdmin.OnDeviceLayoutListMessage":
                    RpServiceAdmin.OnDeviceLayoutListMessage deviceLayout = RpServiceAdmin.OnDeviceLayoutListMessage.parseFrom(msg.getValue());
                    this.onDeviceLayoutList(deviceLayout.getRootDevicesList(), deviceLayout.getRootLayoutsList());
                    break;

                case "Rp/RpServiceAdmin.OnUserAuthorityMessage":
                    // On a push connection the authority message is not parsed, so
                    // _isAuthorityReceived stays false and device/layout replies never trigger
                    // onFullyConnected.
                    if(!_isPushConnection) {
                        RpServiceAdmin.OnUserAuthorityMessage userAuthority = RpServiceAdmin.OnUserAuthorityMessage.parseFrom(msg.getValue());
                        this.onUserAuthority(userAuthority.getAuthoritiesList());
                    }
                    break;
                case "Rp/RpServiceAdmin.OnRecvResponseQueryPushNotificationMessage":
                    RpServiceAdmin.OnRecvResponseQueryPushNotificationMessage queryPushMsg = RpServiceAdmin.OnRecvResponseQueryPushNotificationMessage.parseFrom(msg.getValue());
                    this.onRecvResponseQueryPushNotification(queryPushMsg.getEnable());
                    break;

                case "Rp/RpServiceAdmin.OnActionAckLoadedMessage":
                    RpServiceAdmin.OnActionAckLoadedMessage actionAck = RpServiceAdmin.OnActionAckLoadedMessage.parseFrom(msg.getValue());
                    this.onActionAckLoaded(actionAck.getActionAck());
                    break;

                case "Rp/RpServiceAdmin.OnRecvResponseUriMessage":
                    RpServiceAdmin.OnRecvResponseUriMessage uri = RpServiceAdmin.OnRecvResponseUriMessage.parseFrom(msg.getValue());
                    this.OnRecvResponseUri(uri.getTagId(), uri.getTagId(), uri.getUri());
                    break;

                case "Rp/RpServiceAdmin.OnServiceNetworkInfoMessage":
                    RpServiceAdmin.OnServiceNetworkInfoMessage networkInfo = RpServiceAdmin.OnServiceNetworkInfoMessage.parseFrom(msg.getValue());
                    this.OnRecvNetworkInfoMessage(networkInfo.getMobileGuid(), networkInfo.getRedirectionNetworkInfosList(), networkInfo.getFailoverNetworkInfosList());
                    break;

                case "Rp/RpServiceAdmin.OnRecvIntercomRingOnMessage":
                    RpServiceAdmin.OnRecvIntercomRingOnMessage intercomRingOn = RpServiceAdmin.OnRecvIntercomRingOnMessage.parseFrom(msg.getValue());
                    // Intercom events are forwarded field by field without touching any cached
                    // state; they are dropped when no intercom listener is set.
                    if(_intercomListener != null) _intercomListener.onReceiveIntercomRingOn(
                            intercomRingOn.getChannel(),
                            intercomRingOn.getRootGuid(),
                            intercomRingOn.getDeviceNum(),
                            intercomRingOn.getDateTime(),
                            intercomRingOn.getCallButtonName());
                    break;

                case "Rp/RpServiceAdmin.OnRecvIntercomRingOffMessage":
                    RpServiceAdmin.OnRecvIntercomRingOffMessage intercomRingOff = RpServiceAdmin.OnRecvIntercomRingOffMessage.parseFrom(msg.getValue());
                    if(_intercomListener != null) _intercomListener.onReceiveIntercomRingOff(
                            intercomRingOff.getChannel(),
                            intercomRingOff.getRootGuid(),
                            intercomRingOff.getDeviceNum(),
                            intercomRingOff.getReason());
                    break;

                case "Rp/RpServiceAdmin.OnReceiveIntercomCallStartResponseMessage":
                    RpServiceAdmin.OnReceiveIntercomCallStartResponseMessage intercomCallStartResponse = RpServiceAdmin.OnReceiveIntercomCallStartResponseMessage.parseFrom(msg.getValue());
                    if(_intercomListener != null) _intercomListener.onReceiveIntercomCallStartRespond(
                            intercomCallStartResponse.getChannel(),
                            intercomCallStartResponse.getRootGuid(),
                            intercomCallStartResponse.getDeviceNum(),
                            intercomCallStartResponse.getIsCallFromClient(),
                            intercomCallStartResponse.getResult());
                    break;

                case "Rp/RpServiceAdmin.OnReceiveIntercomCallStatusMessage":
                    RpServiceAdmin.OnReceiveIntercomCallStatusMessage intercomCallStatus = RpServiceAdmin.OnReceiveIntercomCallStatusMessage.parseFrom(msg.getValue());
                    if(_intercomListener != null) _intercomListener.onReceiveIntercomCallStatus(
                            intercomCallStatus.getChannel(),
                            intercomCallStatus.getRootGuid(),
                            intercomCallStatus.getDeviceNum(),
                            intercomCallStatus.getIsClientRingOnEnabled(),
                            intercomCallStatus.getIsSipRingOnEnabled(),
                            intercomCallStatus.getIntercomCallStatus(),
                            intercomCallStatus.getSipStatus(),
                            intercomCallStatus.getCallSessionType(),
                            intercomCallStatus.getRingOnTime()
                            );
                    break;

                default:
                    break;
            }

        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
            // A payload that fails to parse is logged and dropped; no handler runs for it and no
            // listener is told.
            invalidProtocolBufferException.printStackTrace();
        }

    }

    public void onRecvResponseQueryPushNotification(boolean enable) {
        if (_decodedListener != null) {
            _decodedListener.onResponseQueryPushNotification(enable);
        }
    }

    /**
     * Mirrors onDeviceLayoutList: replaces the cached authorities, marks them received and reports
     * full connection if the device/layout reply already came.
     */
    public void onUserAuthority(List<RpType.ServiceUserAuthority> serviceUserAuthorityList) {
        _authorityList.clear();
        _authorityList.addAll(serviceUserAuthorityList);

        _isAuthorityReceived = true;

        if(_decodedListener != null && _isDeviceLayoutReceived){
            _decodedListener.onFullyConnected(_authorityList, _deviceList, _layoutList);
        }
    }

    public boolean requestActionAck(int eventKey) {
        // The boolean comes straight from the native request.
        return this.requestBoolean(RpServiceAdmin.RequestActionAckMessage.newBuilder().setEventKey(eventKey).build());
    }

    /**
     * Wraps the message into Any bytes with RjBase.messageToAnyBytes and passes the array with its
     * length to the native call.
     */
    protected boolean requestBoolean(MessageLite message) {
        byte[] data = RjBase.messageToAnyBytes(message);
        return nativeRequestBool(data, data.length);
    }

    public void requestDeviceLayoutList() {
        // An empty request message; its type alone identifies the request.
        RpServiceAdmin.GetDeviceLayoutListMessage reqDevice = RpServiceAdmin.GetDeviceLayoutListMessage.newBuilder().build();
        this.requestVoid(reqDevice);

    }

    /**
     * Same wrapping as requestBoolean, returning the native int unchanged.
     */
    protected int requestInt(MessageLite message) {
        byte[] data = RjBase.messageToAnyBytes(message);
        return this.nativeRequestInt(data, data.length);
    }

    /**
     * Same wrapping as requestBoolean, returning the native string unchanged.
     */
    protected String requestString(MessageLite message) {
        byte[] data = RjBase.messageToAnyBytes(message);
        return this.nativeRequestString(data, data.length);
    }

    public void requestUserAuthority() {
        RpServiceAdmin.GetUserAuthorityMessage userAuthority = RpServiceAdmin.GetUserAuthorityMessage.newBuilder().build();
        this.requestVoid(userAuthority);

    }

    /**
     * Same wrapping as requestBoolean; nothing is returned to the caller.
     */
    protected void requestVoid(MessageLite message) {
        byte[] data = RjBase.messageToAnyBytes(message);
        this.nativeRequestVoid(data, data.length);
    }

    /**
     * Sends the ack text for the given event key and returns the native boolean.
     */
    public boolean sendActionAck(int eventKey, String actionAck) {
        return requestBoolean(RpServiceAdmin.SendActionAckMessage.newBuilder().setEventKey(eventKey).setAckMessage(actionAck).build());
    }

    /**
     * The intercom send methods here each build one message from root GUID and device number, plus
     * a direction or support flag, and return the native boolean.
     */
    public boolean sendIntercomCallCancel(String rootGuid, int deviceNum, boolean isCallFromClient){
        return this.requestBoolean(RpServiceAdmin.SendIntercomCallCancelMessage
                .newBuilder()
                .setRootGuid(rootGuid)
                .setDeviceNum(deviceNum)
                .setIsCallFromClient(isCallFromClient)
                .build());
    }

    public boolean sendIntercomCallDone(String rootGuid, int deviceNum, boolean isCallFromClient){
        return this.requestBoolean(RpServiceAdmin.SendIntercomCallDoneMessage
                .newBuilder()
                .setRootGuid(rootGuid)
                .setDeviceNum(deviceNum)
                .setIsCallFromClient(isCallFromClient)
                .build());
    }

    public boolean sendIntercomCallResponse(String rootGuid, int deviceNum, boolean isFeatureSupportedOnApp){
        return this.requestBoolean(RpServiceAdmin.SendIntercomCallResponseMessage
                .newBuilder()
                .setRootGuid(rootGuid)
                .setDeviceNum(deviceNum)
                .setIsFeatureSupportedOnApp(isFeatureSupportedOnApp)
                .build());
    }

    public boolean sendIntercomCallStart(String rootGuid, int deviceNum, boolean isCallFromClient){
        return this.requestBoolean(RpServiceAdmin.SendIntercomCallStartMessage
                .newBuilder()
                .setRootGuid(rootGuid)
                .setDeviceNum(deviceNum)
                .setIsCallFromClient(isCallFromClient)
                .build());
    }

    /**
     * Asks for the call status of one device.
     */
    public boolean sendIntercomCallStatusRequest(String rootGuid, int deviceNum){
        return this.requestBoolean(RpServiceAdmin.SendIntercomCallStatusRequestMessage
                .newBuilder()
                .setRootGuid(rootGuid)
                .setDeviceNum(deviceNum)
                .build());
    }

    /**
     * Sends the enable flag without waiting for any reply.
     */
    public void sendPushNotificationEnable(boolean enable) {
        RpServiceAdmin.SendPushNotificationEnableMessage send = RpServiceAdmin.SendPushNotificationEnableMessage.newBuilder()
                .setEnable(enable)
                .build();
        this.requestVoid(send);
    }

    /**
     * Any answer arrives through onReceive as a query response message and reaches
     * onRecvResponseQueryPushNotification.
     */
    public void sendRequestQueryPushNotification() {
        RpServiceAdmin.SendRequestQueryPushNotificationMessage query = RpServiceAdmin.SendRequestQueryPushNotificationMessage.newBuilder().build();
        this.requestVoid(query);
    }

    /**
     * Channel, tag id and type are copied into the request as given; the native boolean is
     * returned.
     */
    public boolean sendRequestUri(int channel, int tagId, int type){
        return this.requestBoolean(RpServiceAdmin.SendRequestUriMessage.newBuilder()
                .setChannel(channel)
                .setTagId(tagId)
                .setType(type)
                .build());
    }

    /**
     * Replaces any earlier listener; passing null stops ack callbacks, while the ack list and
     * result ack keep updating.
     */
    public void setActionAckListener(RjActionAckListener listener){
        _actionAckListener = listener;
    }

    /**
     * Replaces the admin listener; with null, connection events still update cached state but no
     * callbacks are made.
     */
    public void setAdminListener(RjServiceAdminListener listener) { _decodedListener = listener; }

    /**
     * Replaces the intercom listener; with null, intercom events are decoded and then dropped.
     */
    public void setIntercomListener(RjServiceIntercomListener listener){
        _intercomListener = listener;
    }

    /**
     * Native peer handle from create(); zero means there is no peer, and destroy() checks this
     * before releasing it.
     */
    @JNIimplement
    protected long _peer = 0;
    @JNIimplement
    protected RjListener _listener = this;
    @JNIimplement
    protected native long create();
    @JNIimplement
    protected native void destroy(long peer);
    @Override
    protected final void finalize() throws Throwable {
        try{
            this.destroy();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            super.finalize();
        }
    }

    /**
     * Forwards decoded network info to the admin listener when one is set.
     */
    public void OnRecvNetworkInfoMessage(String mobileGuid, List<RpStruct.RedirectionNetworkInfo> redirectionNetworkInfos, List<RpStruct.FailoverNetworkInfo> failoverNetworkInfos) {
        if(_decodedListener != null) _decodedListener.onResponseServiceNetworkInfo(mobileGuid, redirectionNetworkInfos, failoverNetworkInfos);
    }

    /**
     * Forwards the decoded URI reply to the admin listener when one is set.
     */
    public void OnRecvResponseUri(int requestInt, int channel, String uri) {
        if(_decodedListener != null)  _decodedListener.onResponseUri(requestInt, channel, uri);
    }


}
