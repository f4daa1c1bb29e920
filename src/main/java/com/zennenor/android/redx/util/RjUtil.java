/*
 * Wraps a native object, whose handle lives in _peer, for utility requests sent as protobuf
 * messages. Encoding, encryption, URI building and similar calls return a string straight from the
 * native side. Fen queries, URI parsing and export conversions are asynchronous: each stores one
 * callback in a field, then sends a void request. The native side reports back through
 * onReceiveProtoBuffer with a memory handle and size, and onReceive picks the callback by the
 * reply's Any type URL, calls it once and clears it. The handle is released once, either by
 * destroy or by the finalizer.
 */
package com.zennenor.android.redx.util;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.common.RjListener;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpUtil;

@JNIimplement
public class RjUtil implements RjListener {
    public static final String TAG = RjUtil.class.getSimpleName();
    public static final boolean DEBUG_LOG = false;

    static {
        // Runs at class initialisation, before any constructor can call create().
        REDFramework.load();
        __instance__ = null;
    }

    /**
     * Each field holds at most one pending callback for its reply kind; a new request of the same
     * kind replaces it, and delivery clears it.
     */
    private REDFramework.Receive<RpUtil.OnReceiveParsedUriMessage> mParsedUriReceive = null;
    private REDFramework.Receive<RpUtil.OnReceiveFenQueryResultMessage> mFenQueryResultReceive = null;
    private REDFramework.Receive<RpUtil.OnReceiveWindowExportDevicesMessage> mWindowExportDevicesReceive = null;
    private REDFramework.Receive<RpUtil.OnReceiveConvertedMobileExportData> mConvertedMobileExportDataReceive = null;

    /**
     * Lazily created by getInstance and then reused.
     */
    private static RjUtil __instance__;

    /**
     * Zero means there is no native object, either never created or already released.
     */
    @JNIimplement
    protected long _peer = 0;
    @JNIimplement
    protected RjListener _listener = this;

    /**
     * Synchronized, and zeroes the handle after release, so explicit calls and finalizer calls
     * release it only once.
     */
    public final synchronized void destroy() {
        if (_peer != 0) {
            destroy(_peer);
            _peer = 0;
        }
    }

    public RjUtil() {
        _peer = create();
    }

    public static RjUtil getInstance() {
        if (__instance__ == null)
            __instance__ = new RjUtil();
        return __instance__;
    }

    @JNIimplement
    private native boolean nativeRequestBool(byte[] message, int messageSize);

    @JNIimplement
    private native int nativeRequestInt(byte[] message, int messageSize);

    @JNIimplement
    private native String nativeRequestString(byte[] message, int messageSize);

    @JNIimplement
    private native void nativeRequestVoid(byte[] message, int messageSize);


    @JNIimplement
    protected native long create();

    /**
     * isWatch is unboxed when passed to the builder, so a null value throws NullPointerException.
     */
    public String createUri(RpStruct.DeviceConnectInfo connectInfo, Boolean isWatch, int scanPort, String schemeName) {
        return requestString(RpUtil.CreateWeblinkMessage.newBuilder().
                setConnectInfo(connectInfo).
                setIsWatch(isWatch).
                setScanPort(scanPort).
                setScheme(schemeName).
                build());
    }

    /**
     * The string comes back from the native side, unchanged by this code.
     */
    public String decodeWithBase64(String src) {
        RpUtil.DecodeWithBase64Message pbMessage = RpUtil.DecodeWithBase64Message.newBuilder().
                setSrc(src).
                build();

        return requestString(pbMessage);
    }

    /**
     * src and key travel together in one message; the work itself is done by the native call.
     */
    public String decryptByAES256(String src, String key) {
        RpUtil.DecryptByAES256Message pbMessage = RpUtil.DecryptByAES256Message.newBuilder().
                setSrc(src).
                setKey(key).
                build();

        return requestString(pbMessage);
    }

    @JNIimplement
    protected native void destroy(long peer);

    public String encodeWithBase64(String src) {
        RpUtil.EncodeWithBase64Message pbMessage = RpUtil.EncodeWithBase64Message.newBuilder().
                setSrc(src).
                build();

        return requestString(pbMessage);
    }

    public String encryptByAES256(String src, String key) {
        RpUtil.EncryptByAES256Message pbMessage = RpUtil.EncryptByAES256Message.newBuilder().
                setSrc(src).
                setKey(key).
                build();

        return requestString(pbMessage);
    }

    /**
     * Both Fen queries share mFenQueryResultReceive. Starting a second query before the first
     * replies hands the first reply to the newer callback, and the second reply then finds none.
     */
    public void fenQueryWithMac(String mac, String FenServiceAddress, int fenServicePort, REDFramework.Receive<RpUtil.OnReceiveFenQueryResultMessage> onReceiveFenQueryResult){
        mFenQueryResultReceive = onReceiveFenQueryResult;
        requestVoid(RpUtil.RequestFenQueryWithMacAddressyMessage.newBuilder().
                setMacAddress(mac).
                setFenServerAddress(FenServiceAddress).
                setFenServerPort(fenServicePort).
                build());
    }

    /**
     * Same flow as fenQueryWithMac, keyed by name instead of MAC address.
     */
    public void fenQueryWithName(String fenName, String FenServiceAddress, int fenServicePort, REDFramework.Receive<RpUtil.OnReceiveFenQueryResultMessage> onReceiveFenQueryResult){
        mFenQueryResultReceive = onReceiveFenQueryResult;
        requestVoid(RpUtil.RequestFenQueryWithFenNameMessage.newBuilder().
                setFenName(fenName).
                setFenServerAddress(FenServiceAddress).
                setFenServerPort(fenServicePort).
                build());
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

    /**
     * Stores the callback before sending, so it is in place whenever the export devices reply is
     * dispatched.
     */
    public void getWindowExportData(String filePath, String encrytKey, REDFramework.Receive<RpUtil.OnReceiveWindowExportDevicesMessage> onReceiveWindowExportDevices) {
        mWindowExportDevicesReceive = onReceiveWindowExportDevices;
        requestVoid(RpUtil.RequestWindowExportDevicesMessage.newBuilder().
                setFilePath(filePath).
                setEncryptKey(encrytKey).
                build());
    }

    /**
     * Synchronous: the string is the direct result of the native call, with no callback.
     */
    public String mobileExportDataToString(RpStruct.MobileExportData data){
        return requestString(RpUtil.MobileExportDataToStringMessage.newBuilder().
                setData(data).
                build());
    }

    public void onReceive(byte[] buffer) {
        try {
            // The type URL decides the payload type. Case labels must match the incoming URLs
            // exactly, and unknown URLs pass through the switch untouched.
            Any pbAny = Any.parseFrom(buffer);
            String typeUrl = pbAny.getTypeUrl();

            switch (typeUrl) {

                case "Rp/RpUtil.OnReceiveParsedUriMessage": {
                    // A reply with no pending callback is still parsed, then discarded.
                    RpUtil.OnReceiveParsedUriMessage pbMessage = RpUtil.OnReceiveParsedUriMessage.parseFrom(pbAny.getValue());
                    if(mParsedUriReceive != null){
                        mParsedUriReceive.onReceive(pbMessage);
                        // Clearing makes the callback one-shot; later replies of this kind are
                        // dropped until a new request stores another.
                        mParsedUriReceive = null;
                    }
                }
                break;
                case "Rp/RpUtil.OnReceiveFenQueryResultMessage": {
                    RpUtil.OnReceiveFenQueryResultMessage pbMessage = RpUtil.OnReceiveFenQueryResultMessage.parseFrom(pbAny.getValue());
                    if(mFenQueryResultReceive != null){
                        mFenQueryResultReceive.onReceive(pbMessage);
                        mFenQueryResultReceive = null;
                    }
                }
                    break;
                case "Rp/RpUtil.OnReceiveWindowExportDevicesMessage":{
                    RpUtil.OnReceiveWindowExportDevicesMessage pbMessage = RpUtil.OnReceiveWindowExportDevicesMessage.parseFrom(pbAny.getValue());
                    if(mWindowExportDevicesReceive != null){
                        mWindowExportDevicesReceive.onReceive(pbMessage);
                        mWindowExportDevicesReceive = null;
                    }
                }
                break;
                case "Rp/RpUtil.OnReceiveConvertedMobileExportData":{
                    RpUtil.OnReceiveConvertedMobileExportData pbMessage = RpUtil.OnReceiveConvertedMobileExportData.parseFrom(pbAny.getValue());
                    if(mConvertedMobileExportDataReceive != null){
                        mConvertedMobileExportDataReceive.onReceive(pbMessage);
                        mConvertedMobileExportDataReceive = null;
                    }
                }
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JNIimplement
    public void onReceiveProtoBuffer(long peer, int size) {
        // Turns the native handle and size into a byte array through PeerMemory and dispatches it
        // through onReceive.
        onReceive(PeerMemory.allocateByteArray(peer, size));
    }

    /**
     * Sends the user type and the IoT additional data together and returns the native string
     * result.
     */
    public String parseIoTString(int userType, String additionalData) {
        return requestString(RpUtil.ParseIoTStringMessage.newBuilder().
                setUserType(userType).
                setIotAdditionalData(additionalData).
                build());
    }

    /**
     * The parsed result arrives later through onReceive as an OnReceiveParsedUriMessage.
     */
    public void parseURI(String uri, REDFramework.Receive<RpUtil.OnReceiveParsedUriMessage> onReceiveParsedUri) {
        mParsedUriReceive = onReceiveParsedUri;
        requestVoid(RpUtil.RequestParsedUriMessage.newBuilder().setUri(uri).build());
    }

    /**
     * salt and key go in the same message as src; all three must be non-null, since protobuf
     * setters reject null.
     */
    public String passwordDecrypt(String src, String salt, String key) {
        RpUtil.PasswordDecryptMessage pbMessage = RpUtil.PasswordDecryptMessage.newBuilder().
                setSrc(src).
                setSalt(salt).
                setKey(key).
                build();
        return requestString(pbMessage);
    }

    /**
     * Packs the message with RjBase.messageToAnyBytes and passes the bytes with their length; the
     * other request helpers follow the same pattern with a different return type.
     */
    protected boolean requestBoolean(MessageLite message) {
        byte[] pbAnyBytes = RjBase.messageToAnyBytes(message);
        return this.nativeRequestBool(pbAnyBytes, pbAnyBytes.length);
    }

    /**
     * The result comes back as OnReceiveConvertedMobileExportData through onReceive, using the
     * callback stored first.
     */
    public void requestConvertToMobileExportData(String plainString, REDFramework.Receive<RpUtil.OnReceiveConvertedMobileExportData> onReceive){
        mConvertedMobileExportDataReceive = onReceive;
        requestVoid( RpUtil.RequestConvertMobileExportDataMessage.newBuilder().
                setPlainString(plainString).
                build());
    }

    protected int requestInt(MessageLite message) {
        byte[] pbAnyBytes = RjBase.messageToAnyBytes(message);
        return this.nativeRequestInt(pbAnyBytes, pbAnyBytes.length);
    }

    protected String requestString(MessageLite message) {
        byte[] pbAnyBytes = RjBase.messageToAnyBytes(message);
        return this.nativeRequestString(pbAnyBytes, pbAnyBytes.length);
    }

    protected void requestVoid(MessageLite message) {
        byte[] pbAnyBytes = RjBase.messageToAnyBytes(message);
        this.nativeRequestVoid(pbAnyBytes, pbAnyBytes.length);
    }
    public enum LinkType{
        ADD,
        WATCH,
        SEARCH
    }
}
