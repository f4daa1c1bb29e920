/*
 * Wraps a native image transformer with the same peer lifecycle and request pattern as the core
 * wrapper: the constructor stores the handle from create() in _peer, and destroy(), also run by
 * finalize(), releases it once. Commands to reset, send a motion command, clear previous motion
 * and read the dewarp Rx and Ry values are packed as Any-wrapped protobuf messages and passed to
 * native calls returning nothing or an int. Incoming buffers reach onReceive through
 * onReceiveProtoBuffer and PeerMemory, and three type URLs are each parsed into their message
 * class.
 */
package com.zennenor.android.redx.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.rp.RpImageTransformer;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.util.PeerMemory;

public class RjImageTransformer implements RjListener {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static RjImageTransformer __instance__ = null;

    static {
        // Loads the native library before any instance can call create().
        REDFramework.load();
    }

    /**
     * Zeroing _peer after the native destroy keeps a second call, such as the one from finalize,
     * from releasing the peer again.
     */
    public final synchronized void destroy() {
        if (_peer != 0) {
            destroy(_peer);
            _peer = 0;
        }
    }

    /**
     * Returns one shared instance, creating it on the first call; the public constructor still
     * allows separate instances with their own peers.
     */
    public static RjImageTransformer getInstance() {
        if (__instance__ == null)
            __instance__ = new RjImageTransformer();

        return __instance__;
    }

    /**
     * Stores the native handle; 0 would mean no peer to release.
     */
    public RjImageTransformer() {
        _peer = create();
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

    @Override
    @JNIimplement
    public void onReceiveProtoBuffer(long address, int size) {
        onReceive(PeerMemory.allocateByteArray(address, size));
    }

    /**
     * Dispatches on the Any type URL; URLs not listed fall through the switch, and parse failures
     * are printed and swallowed.
     */
    public void onReceive(@Nullable final byte[] value) {
        try {
            Any any = Any.parseFrom(value);
            String type_url = any.getTypeUrl();

            switch (type_url) {
                // Same "Rp/<outer class>.<message>" form that RjBase builds, e.g.
                // RpImageTransformer$OnRenderStatusLoadedMessage maps to this string.
                case "Rp/RpImageTransformer.OnRenderStatusLoadedMessage":
                    // Parsing the inner value can throw InvalidProtocolBufferException, which the
                    // catch below handles.
                    RpImageTransformer.OnRenderStatusLoadedMessage.parseFrom(any.getValue());
                    break;

                case "Rp/RpImageTransformer.OnRenderDataLoadedMessage":
                    RpImageTransformer.OnRenderDataLoadedMessage.parseFrom(any.getValue());
                    break;

                case "Rp/RpImageTransformer.OnVideoDewarpInfoLoadedMessage":
                    RpImageTransformer.OnVideoDewarpInfoLoadedMessage.parseFrom(any.getValue());
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the message as Any bytes and passes the array and its length to the native side.
     */
    protected void requestVoid(@NonNull final MessageLite value) {
        byte[] data = RjBase.messageToAnyBytes(value);
        nativeRequestVoid(data, data.length);
    }

    /**
     * Same packing; returns the native boolean as is.
     */
    protected boolean requestBoolean(@NonNull final MessageLite value) {
        byte[] data = RjBase.messageToAnyBytes(value);
        return nativeRequestBool(data, data.length);
    }

    /**
     * Same packing; returns the native int, used by the two dewarp getters.
     */
    protected int requestInt(@NonNull final MessageLite value) {
        byte[] data = RjBase.messageToAnyBytes(value);
        return nativeRequestInt(data, data.length);
    }

    /**
     * The applyImmediate flag is carried in the message's isActive field.
     */
    public void reset(boolean applyImmediate) {
        requestVoid(RpImageTransformer.ResetMessage.newBuilder() //
                .setIsActive(applyImmediate) //
                .build());
    }

    /**
     * Addresses one camera of one channel; the motion command struct is embedded unchanged.
     */
    public void setMotionCommand(int channel, int camera, @NonNull RpStruct.MotionCommand motion) {
        requestVoid(RpImageTransformer.SetMotionCommandMessage.newBuilder() //
                .setChannel(channel) //
                .setCamera(camera) //
                .setMotionCommand(motion) //
                .build());
    }

    /**
     * Targets the same channel and camera pair that setMotionCommand uses.
     */
    public void clearPrevMotion(int channel, int camera) {
        requestVoid(RpImageTransformer.ClearPrevMotionMessage.newBuilder() //
                .setChannel(channel) //
                .setCamera(camera) //
                .build());
    }

    /**
     * Camera is set before channel here, which makes no difference to the protobuf encoding; the
     * value is the raw native int.
     */
    public int getDewarpInfoRx(int channel, int camera) {
        return requestInt(RpImageTransformer.GetDewarpInfoRxMessage.newBuilder() //
                .setCamera(camera) //
                .setChannel(channel) //
                .build());
    }

    /**
     * Same request shape as getDewarpInfoRx, for the Ry value.
     */
    public int getDewarpInfoRy(int channel, int camera) {
        return requestInt(RpImageTransformer.GetDewarpInfoRyMessage.newBuilder() //
                .setCamera(camera) //
                .setChannel(channel) //
                .build());
    }

    @JNIimplement
    protected native long create();

    @JNIimplement
    protected native void destroy(long peer);

    @JNIimplement
    private native void nativeRequestVoid(byte[] data, int length);

    @JNIimplement
    private native boolean nativeRequestBool(byte[] data, int length);

    @JNIimplement
    private native int nativeRequestInt(byte[] data, int length);

    /**
     * Native handle; 0 means none, set by the constructor and cleared by destroy().
     */
    @JNIimplement
    protected long _peer = 0;

    /**
     * Starts as this instance, which implements onReceiveProtoBuffer.
     */
    @JNIimplement
    protected RjListener _listener = this;
}
