package com.zennenor.android.redx.device;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.common.RjListener;
import com.zennenor.android.redx.rp.RpAdmin;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.util.PeerMemory;

/**
 * This class is used for controlling operation through Administrator channel of rcore.
 *
 */
@JNIimplement
public class RjAdmin implements RjListener {
    static { REDFramework.load(); }

    /**
     * Destroys native-peer.
     */
    public final synchronized void destroy()
    {
        // The zero check makes destroy idempotent, so an explicit call followed by finalize()
        // releases the native peer only once. Afterwards _peer stays 0 and later calls do nothing.
        if (_peer != 0) {
            destroy(_peer);
            _peer = 0;
        }
    }

    /**
     * Listener of event in administrator channel.
     */
    public interface RjAdminListener {

        /**
         * This event is called when administrator is connected.
         *
         * @param channel	channel of connected administrator
         */
        void onConnectedAdmin(int channel);

        /**
         * This event is called when administrator is disconnected.
         *
         * @param channel		channel of disconnected administrator
         * @param reason		reason of disconnection
         */
        void onDisconnectedAdmin(int channel, int reason);

        /**
         * This event is called when status is loaded after administrator login.
         *
         * @param channel			channel of administrator
         * @param onPanicRecord		on emergency recording flag
         * @param recordFrom		current playable record range - start
         * @param recordTo			current playable record range - end
         */
        void onStatusLoaded(int channel, boolean onPanicRecord, RpStruct.DateTime recordFrom, RpStruct.DateTime recordTo);

        /**
         * This event is called when out-bound remote control response is received.
         * (Result of {@link RjAdmin#requestCrmRemoteControl(int, RpType.CrmRequestType, String, String, int, RpType.CrmOtpType, String, String)})
         *
         * @param channel		channel of administrator
         * @param responseInfo	remote control body
         */
        void OnReceiveCrmRemoteControl(int channel, RpStruct.CrmResponseInfo responseInfo);

        /**
         * This event is called when out-bound two-factor authentication registration response is received.
         * (Result of {@link RjAdmin#sendTwoFactorAuthenticationRegister(int, String, String)})
         *
         * @param channel			channel of administrator
         * @param isRegistered		true - device is already registered, false - not registered
         * @param result			result of operation
         * @param failReason		reason if operation failed
         */
        void onReceiveTFARegisterResult(int channel, boolean isRegistered, RpType.TwoFAResult result, RpType.TwoFARegisterFailReason failReason);

        /**
         * This event is called when out-bound two-factor authentication verification response is received.
         * (Result of {@link RjAdmin#sendTwoFactorAuthenticationVerification(int, String, String)})
         *
         * @param channel			channel of administrator
         * @param isRegistered		true - verification success, false - verification failed
         * @param result			result of operation
         * @param failReason		reason if operation failed
         */
        void onReceiveTFAVerificationResult(int channel, boolean isRegistered, RpType.TwoFAResult result, RpType.TwoFAVerifyFailReason failReason);

        /**
         * This event is called when a response for checking whether a partial setup is supported is received.
         */
        void onReceiveIsSupportPartialSetup(int channel, RpType.PartialSetupType setupType, Boolean isSupport);

        /**
         * This event is called after the user setup with the inquired device.
         */
        void onReceivePartialSetupModifyResult(int channel, RpType.PartialSetupType setupType, RpType.SetupResult setupResult);

        void onReceivePartialSetupValue(int channel, RpType.PartialSetupType setupType, String xml, RpType.SetupResult setupResult);
    }
    /**
     * May be null. Every forwarding method below checks for null, so events that arrive with no
     * listener set are dropped.
     */
    private RjAdminListener _decodedListener;

    /**
     * Default constructor to create native-peer.
     */
    public RjAdmin()
    {
        // The handle is kept in _peer. destroy() treats 0 as "no native peer".
        _peer = create();
    }

    /**
     * Admin instance.
     */
    private static RjAdmin __instance__;

    /**
     * Get singleton instance.
     *
     * @return	singleton instance
     */
    public static RjAdmin getInstance() {
        // Created lazily on first call. The constructor is public, so other instances with their
        // own native peers can exist alongside this one.
        if (__instance__ == null) {
            __instance__ = new RjAdmin();
        }
        return __instance__;
    }

    /**
     * Set listener to receive event.
     *
     * @param listener	listener for receiving event in administrator channel
     */
    public void setListener(RjAdminListener listener) {
        // Replaces any earlier listener. Passing null stops forwarding without touching the native
        // peer.
        _decodedListener = listener;
    }

    /**
     * send a connection request to rcore.
     *
     * @param connectInfo	settings of a device to connect
     * @return result of the native request
     */
    public int connect(RpStruct.DeviceConnectInfo connectInfo) {
        // The int result comes straight from the native side. Its meaning is not interpreted here.
        return requestInt(RpAdmin.ConnectDeviceMessage
                .newBuilder()
                .setConnectInfo(connectInfo)
                .build());
    }

    /**
     * send a disconnection request to rcore.
     *
     * @param channel	channel to disconnect
     */
    public void disconnect(int channel) {
        requestVoid(RpAdmin.DisconnectDeviceMessage
                .newBuilder()
                .setChannel(channel)
                .build());
    }

    /**
     * request a status to the rcore.
     *
     * @param channel	channel to request status
     */
    public boolean requestStatus(int channel) {
        return requestBoolean(RpAdmin.RequestStatusMessage
                .newBuilder()
                .setChannel(channel)
                .build());
    }

    /**
     * Set panic record state of a device.
     */
    public boolean requestPanicRecord(int channel, boolean isOnPanic) {
        return requestBoolean(RpAdmin.RequestPanicRecordMessage
                .newBuilder()
                .setChannel(channel)
                .setOn(isOnPanic)
                .build());
    }

    /**
     * Send a remote control request to CRM. The result will be returned from 'OnReceiveCrmRemoteControl()' listener.
     */
    public boolean requestCrmRemoteControl(
            int channel,
            RpType.CrmRequestType requestType,
            String caseId,
            String otpNumber,
            int otpValidTime,
            RpType.CrmOtpType otpCodeType,
            String otpSessionId,
            String userId) {

        // All fields go into one CrmRequestInfo. Generated protobuf setters throw
        // NullPointerException on null, so every String argument must be non-null, even unused
        // ones.
        RpStruct.CrmRequestInfo crmRequestInfo = RpStruct.CrmRequestInfo
                .newBuilder()
                .setRequestType(requestType)
                .setCrmId(caseId)
                .setOtpCode(otpNumber)
                .setOtpTtl(otpValidTime)
                .setOtpType(otpCodeType)
                .setOtpSessionId(otpSessionId)
                .setUserId(userId)
                .build();

        return requestBoolean(RpAdmin.RequestCrmRemoteControlMessage
                .newBuilder()
                .setChannel(channel)
                .setRequestInfo(crmRequestInfo)
                .build());
    }

    /**
     * Send two-factor authentication registration request to rcore.
     *
     * @param channel		channel to send message
     * @param deviceCode	device code for checking whether device is registered or not
     * @param deviceName	device name for server to recognize
     * @return true - request success, false - request failed
     */
    public boolean sendTwoFactorAuthenticationRegister(int channel, String deviceCode, String deviceName) {
        return requestBoolean(RpAdmin.SendTwoFARegisterMessage
                .newBuilder()
                .setChannel(channel)
                .setUUID(deviceCode)
                .setDeviceName(deviceName)
                .build());
    }

    /**
     * Send two-factor authentication verification request to rcore.
     *
     * @param channel		channel to send message
     * @param deviceCode	device code for checking whether device is registered or not
     * @param code			code for verification
     * @return true - request success, false - request failed
     */
    public boolean sendTwoFactorAuthenticationVerification(int channel, String deviceCode, String code) {
        // The verification code is carried in the DeviceName field of the message.
        return requestBoolean(RpAdmin.SendTwoFAVerficationMessage
                .newBuilder()
                .setChannel(channel)
                .setUUID(deviceCode)
                .setDeviceName(code)
                .build());
    }

    /**
     * Backstop for callers that never call destroy(). Exceptions are only printed so that
     * super.finalize() still runs in the finally block.
     */
    @Override
    protected final void finalize() throws Throwable
    {
        try {
            destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    /**
     * Decodes one event from the native side and dispatches it on the Any type URL. Each case
     * string must match the URL packed by the sender exactly, including the "Rp/" prefix. Unknown
     * URLs fall through and are ignored. A parse failure is printed and no listener is called.
     */
    public void onReceive(byte[] bytes) {
        try {
            Any any = Any.parseFrom(bytes);
            switch (any.getTypeUrl()) {
                case "Rp/RpAdmin.OnConnectedMessage":
                {
                    RpAdmin.OnConnectedMessage val = RpAdmin.OnConnectedMessage.parseFrom(any.getValue());
                    onConnectedAdmin(val.getChannel());
                    break;
                }
                case "Rp/RpAdmin.OnDisconnectedMessage": {
                    RpAdmin.OnDisconnectedMessage val = RpAdmin.OnDisconnectedMessage.parseFrom(any.getValue());
                    // getReasonValue() passes the raw enum number, so reason codes unknown to this
                    // enum still reach the listener as an int.
                    onDisconnectedAdmin(val.getChannel(), val.getReasonValue());
                    break;
                }
                case "Rp/RpAdmin.OnStatusLoadedMessage": {
                    RpAdmin.OnStatusLoadedMessage val = RpAdmin.OnStatusLoadedMessage.parseFrom(any.getValue());
                    onStatusLoaded(val.getChannel(), val.getOnPanicRecord(), val.getRecordFrom(), val.getRecordTo());
                    break;
                }
                case "Rp/RpAdmin.OnTwoFARegisterResultMessage": {
                    RpAdmin.OnTwoFARegisterResultMessage val = RpAdmin.OnTwoFARegisterResultMessage.parseFrom(any.getValue());
                    onReceiveTwoFactorAuthenticationRegisterResult(val.getChannel(), val.getIsRegistered(), val.getResult(), val.getFailReason());
                    break;
                }
                case "Rp/RpAdmin.OnTwoFAVerificationResultMessage": {
                    RpAdmin.OnTwoFAVerificationResultMessage val = RpAdmin.OnTwoFAVerificationResultMessage.parseFrom(any.getValue());
                    onReceiveTwoFactorAuthenticationVerificationResult(val.getChannel(), val.getIsRegistered(), val.getResult(), val.getFailReason());
                    break;
                }
                // This URL is decoded with OnReceiveCrmRemoteControlMessage. Changing either the
                // URL or the message type means keeping the two in step.
                case "Rp/RpAdmin.OnRecvCrmRemoteControlResponseMessage": {
                    RpAdmin.OnReceiveCrmRemoteControlMessage val = RpAdmin.OnReceiveCrmRemoteControlMessage.parseFrom(any.getValue());
                    OnReceiveCrmRemoteControl(val.getChannel(), val.getResponseInfo());
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from native code with a pointer and length. The bytes are copied into a Java array
     * before decoding.
     */
    @Override
    @JNIimplement
    public void onReceiveProtoBuffer(long _ptr, int _len) {
        onReceive(PeerMemory.allocateByteArray(_ptr, _len));
    }

    /**
     * These forwarders are public. Calling one directly fires the listener exactly as if the event
     * had come from the native side.
     */
    public void onConnectedAdmin(int channel) {
        if (_decodedListener != null) {
            _decodedListener.onConnectedAdmin(channel);
        }
    }

    public void onDisconnectedAdmin(int channel, int reason) {
        if (_decodedListener != null) {
            _decodedListener.onDisconnectedAdmin(channel, reason);
        }
    }

    public void onStatusLoaded(int channel, boolean onPanicRecord, RpStruct.DateTime recordFrom, RpStruct.DateTime recordTo) {
        if (_decodedListener != null) {
            _decodedListener.onStatusLoaded(channel, onPanicRecord, recordFrom, recordTo);
        }
    }

    public void OnReceiveCrmRemoteControl(int channel, RpStruct.CrmResponseInfo responseInfo) {
        if (_decodedListener != null) {
            _decodedListener.OnReceiveCrmRemoteControl(channel, responseInfo);
        }
    }

    public void onReceiveTwoFactorAuthenticationRegisterResult(
            int channel, boolean isRegistered, RpType.TwoFAResult result, RpType.TwoFARegisterFailReason failReason) {
        if (_decodedListener != null) {
            _decodedListener.onReceiveTFARegisterResult(channel, isRegistered, result, failReason);
        }
    }

    public void onReceiveTwoFactorAuthenticationVerificationResult(
            int channel, boolean isRegistered, RpType.TwoFAResult result, RpType.TwoFAVerifyFailReason failReason) {
        if (_decodedListener != null) {
            _decodedListener.onReceiveTFAVerificationResult(channel, isRegistered, result, failReason);
        }
    }

    public void onReceiveIsSupportPartialSetup(int channel, RpType.PartialSetupType setupType, Boolean isSupport) {
        if (_decodedListener != null) {
            _decodedListener.onReceiveIsSupportPartialSetup(channel, setupType, isSupport);
        }
    }

    public void onReceivePartialSetupModifyResult(int channel, RpType.PartialSetupType setupType, RpType.SetupResult setupResult) {
        if (_decodedListener != null) {
            _decodedListener.onReceivePartialSetupModifyResult(channel, setupType, setupResult);
        }
    }

    public void onReceivePartialSetupValue(int channel, RpType.PartialSetupType setupType, String xml, RpType.SetupResult setupResult) {
        if (_decodedListener != null) {
            _decodedListener.onReceivePartialSetupValue(channel, setupType, xml, setupResult);
        }
    }

    /*
     * JNI implementation
     */

    @JNIimplement
    protected long _peer = 0;

    @JNIimplement
    protected native long create();

    @JNIimplement
    protected native void destroy(long _peer);

    /**
     * Holds this instance as the RjListener, so native callbacks land in onReceiveProtoBuffer of
     * this object.
     */
    @JNIimplement
    protected RjListener _listener = this;

    @JNIimplement
    private native boolean nativeRequestBool(byte[] bytes, int size);

    @JNIimplement
    private native int nativeRequestInt(byte[] bytes, int size);

    @JNIimplement
    private native void nativeRequestVoid(byte[] bytes, int size);

    /**
     * The message is wrapped as Any bytes. The length is passed separately because the native side
     * takes both the array and its size.
     */
    protected boolean requestBoolean(MessageLite msg) {
        byte[] bytes = RjBase.messageToAnyBytes(msg);
        return nativeRequestBool(bytes, bytes.length);
    }

    protected int requestInt(MessageLite msg) {
        byte[] bytes = RjBase.messageToAnyBytes(msg);
        return nativeRequestInt(bytes, bytes.length);
    }

    protected void requestVoid(MessageLite msg) {
        byte[] bytes = RjBase.messageToAnyBytes(msg);
        nativeRequestVoid(bytes, bytes.length);
    }
}
