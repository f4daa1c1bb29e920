package com.zennenor.android.redx.device;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.common.RjListener;
import com.zennenor.android.redx.rp.RpScan;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.util.PeerMemory;

/**
 * This class is used for operating device scan before connect.
 *
 */
@JNIimplement
public class RjScan implements RjListener {
    static { REDFramework.load(); }

    /**
     * Destroys native-peer.
     */
    public final synchronized void destroy()
    {
        // The zero check makes destroy idempotent, so an explicit call followed by finalize()
        // releases the native peer only once.
        if (_peer != 0) {
            destroy(_peer);
            _peer = 0;
        }
    }

    /**
     * Listener of event when device scan is finished.
     */
    public interface RjScanListener {

        /**
         * This event is called when device scan is finished.
         *
         * @param isScanned		true - success to get device information, false - otherwise
         * @param disconnectReason	reason of scan failure
         * @param deviceInfo		device information
         */
        void onScanFinished(boolean isScanned, RpType.DisconnectReason disconnectReason, RpStruct.DeviceInformation deviceInfo);

        /**
         * This event is called when device authentication is finished.
         * @param isAuthenticated	true - authenticate success, false - otherwise
         * @param allDeviceInfo		all device information
         * @param disconnectReason	reason of scan fail
         */
        void onDeviceAuthenticated(boolean isAuthenticated, RpStruct.DeviceInfo allDeviceInfo, RpType.DisconnectReason disconnectReason);

    }
    private RjScanListener _decodedListener;

    /**
     * Default constructor to create native-peer.
     */
    public RjScan()
    {
        _peer = create();
    }

    /**
     * Scan instance.
     */
    private static RjScan __instance__;

    /**
     * Get singleton instance.
     *
     * @return	singleton instance
     */
    public static RjScan getInstance() {
        if (__instance__ == null) {
            __instance__ = new RjScan();
        }
        return __instance__;
    }

    /**
     * Set listener to receive event.
     *
     * @param listener	listener for receiving event when scan is finished
     */
    public void setListener(RjScanListener listener) {
        _decodedListener = listener;
    }

    /**
     * True when scanning.
     */
    private boolean _isScanning = false;

    /**
     * True when scan finished.
     */
    private boolean _isScanned = false;

    /**
     * Backup of scan information.
     */
    private RpStruct.ScanInfo _scanInfo = RpStruct.ScanInfo.newBuilder().build();

    /**
     * Backup of scanned device information.
     */
    private RpStruct.DeviceInformation _scannedDeviceInfo = null;

    /**
     * Check whether listener is set.
     *
     * @return	true - listener is already set, false - otherwise
     */
    private boolean checkListener()
    {
        return _decodedListener != null;
    }

    /**
     * Request device scan with the connection information.
     * @param addressType the type of address
     * @param address IP address or uri for connecting
     * @param port port number for connecting
     * @param fenAddress FEN server address for connecting
     * @param fenPort FEN server port number for connecting
     */
    public void requestScan(RpType.AddressType addressType, String address, int port, String fenAddress, int fenPort) {
        // Flags are reset before the request is sent. A success from an earlier scan therefore
        // cannot enable requestAuthenticate while this scan is pending.
        _isScanning = true;
        _isScanned = false;
        // The scan settings are kept because requestAuthenticate reuses them, overriding only the
        // port.
        _scanInfo = RpStruct.ScanInfo
                .newBuilder()
                .setAddressType(addressType)
                .setAddress(address)
                .setPort(port)
                .setFenServerAddress(fenAddress)
                .setFenServerPort(fenPort)
                .build();
        requestVoid(RpScan.RequestScanMessage
                .newBuilder()
                .setScanInfo(_scanInfo)
                .build());
    }

    /**
     * Cancel scanning process.
     */
    public void cancelScan() {
        // A cancel is sent only while a scan is in flight. onDeviceScanned clears the flag, so
        // cancelling after a result is a no-op.
        if (_isScanning) {
            _isScanning = false;
            requestVoid(RpScan.CancelScanMessage
                    .newBuilder()
                    .build());
        }
    }

    /**
     * Request device authentication after requestScan() has completed.
     * @param isPWEncrypted true if userPW is already encrypted.
     */
    public boolean requestAuthenticate(String userID, String userPW, boolean isPWEncrypted) {
        // Authentication requires that the most recent scan reported success. Otherwise this
        // returns false without any native call.
        if (!_isScanned) {
            return false;
        }

        RpStruct.AccountInfo accountInfo = RpStruct.AccountInfo
                .newBuilder()
                .setUserID(userID)
                .setUserPW(userPW)
                .setIsPasswordEncrypted(isPWEncrypted)
                .build();

        RpScan.RequestAuthenticateMessage.Builder builder = RpScan.RequestAuthenticateMessage.newBuilder();
        // The port from the scan request is replaced by the scanned device's watch port. Address,
        // address type and FEN settings come from the original request. For example, a scan on
        // port 80 that reports watch port 5000 is authenticated on 5000. _scannedDeviceInfo is
        // assigned in onDeviceScanned.
        RpStruct.ScanInfo requestAuthenticateScanInfo = _scanInfo.toBuilder()
                .setPort(_scannedDeviceInfo.getPortWatch()).build();
        builder.setScanInfo(requestAuthenticateScanInfo);
        return requestBoolean(builder
                .setAccountInfo(accountInfo)
                .build());
    }

    /**
     * Cancel device authentication.
     */
    public void cancelAuthenticate() {
        requestVoid (
                RpScan.CancelAuthenticateMessage.newBuilder().build()
        );
    }

    /**
     * Backstop for callers that never call destroy(). Exceptions are only printed so that
     * super.finalize() still runs.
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
     * Dispatches on the Any type URL. Unknown URLs are ignored, and a parse failure is printed
     * without calling the listener.
     */
    public void onReceive(byte[] bytes) {
        try {
            Any any = Any.parseFrom(bytes);
            switch (any.getTypeUrl()) {
                case "Rp/RpScan.OnDeviceScannedMessage": {
                    RpScan.OnDeviceScannedMessage val = RpScan.OnDeviceScannedMessage.parseFrom(any.getValue());
                    onDeviceScanned(val.getIsDeviceScanned(), val.getReason(), val.getDeviceInformation());
                    break;
                }
                case "Rp/RpScan.OnDeviceAuthenticatedMessage": {
                    RpScan.OnDeviceAuthenticatedMessage val = RpScan.OnDeviceAuthenticatedMessage.parseFrom(any.getValue());
                    onDeviceAuthenticated(val.getIsAuthenticated(), val.getDeviceInfo(), val.getDisconnectReason());
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    @JNIimplement
    public void onReceiveProtoBuffer(long _ptr, int _len) {
        onReceive(PeerMemory.allocateByteArray(_ptr, _len));
    }

    public void onDeviceScanned(boolean isScanned, RpType.DisconnectReason disconnectReason, RpStruct.DeviceInformation deviceInfo) {
        // Scan state is updated whether or not a listener is set, so requestAuthenticate and
        // cancelScan see the result either way.
        _isScanning = false;
        _isScanned = isScanned;
        if (checkListener()) {
            // Replaces null with an empty DeviceInformation so the listener never receives null.
            // buildPartial() skips the required-field check.
            if (deviceInfo == null) {
                deviceInfo = RpStruct.DeviceInformation.newBuilder().buildPartial();
            }

            // Kept for requestAuthenticate, which reads its watch port.
            _scannedDeviceInfo = deviceInfo;
            _decodedListener.onScanFinished(isScanned, disconnectReason, deviceInfo);
        }
    }
    public void onDeviceAuthenticated(boolean isAuthenticated, RpStruct.DeviceInfo allDeviceInfo, RpType.DisconnectReason disconnectReason) {
        if (checkListener()) {
            _decodedListener.onDeviceAuthenticated(isAuthenticated, allDeviceInfo, disconnectReason);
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
