/*
 * Drives a native renderer with the same peer and request pattern as the other Rj classes: screen
 * and camera layout, defog, heat-map, colour and drawing commands are packed as Any-wrapped
 * protobuf messages and passed to native calls, while draw goes straight to nativeDraw. Incoming
 * buffers are parsed in onReceive, and three message types are unpacked into plain arguments for
 * onRenderStatusLoaded, onRenderDataUpdated and onRawFrameLoaded. Those methods forward to the
 * listener registered with setListener and do nothing while it is null. destroy releases the
 * native peer once and is also run by finalize.
 */
package com.zennenor.android.redx.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.rp.RpRender;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.util.PeerMemory;

import java.util.ArrayList;

@JNIimplement
public class RjRender implements RjListener {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static RjRender __instance__ = null;
    /**
     * Receives decoded render events; null means events are dropped.
     */
    private RjRenderListener _decodedListener;

    static {
        // Loads the native library before the constructor calls create().
        REDFramework.load();
    }

    /**
     * Zeroing _peer makes later calls, including the one from finalize, skip the native destroy.
     */
    public final synchronized void destroy() {
        if (_peer != 0) {
            destroy(_peer);
            _peer = 0;
        }
    }

    /**
     * Creates the shared instance once and returns it afterwards; the public constructor can still
     * create other instances, each with its own peer.
     */
    public static RjRender getInstance() {
        if (__instance__ == null)
            __instance__ = new RjRender();

        return __instance__;
    }

    /**
     * Stores the native handle that destroy() later releases.
     */
    public RjRender() {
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
     * Unpacks the Any, parses the inner message selected by type URL and calls the matching on*
     * method with its fields; unknown URLs are ignored and parse errors are printed, so neither
     * reaches the listener.
     */
    public void onReceive(@Nullable final byte[] value) {
        try {
            Any any = Any.parseFrom(value);
            String type_url = any.getTypeUrl();

            switch (type_url) {
                // Type URLs use the "Rp/<outer class>.<message>" form that RjBase produces, e.g.
                // RpRender$OnRenderStatusLoadedMessage maps to this string.
                case "Rp/RpRender.OnRenderStatusLoadedMessage":
                    RpRender.OnRenderStatusLoadedMessage onRenderStatusLoadedMessage =
                            RpRender.OnRenderStatusLoadedMessage.parseFrom(any.getValue());

                    onRenderStatusLoaded(
                            onRenderStatusLoadedMessage.getChannel()
                            , onRenderStatusLoadedMessage.getCamera()
                            , onRenderStatusLoadedMessage.getStatus());
                    break;

                case "Rp/RpRender.OnRenderDataUpdatedMessage":
                    RpRender.OnRenderDataUpdatedMessage onRenderDataUpdatedMessage =
                            RpRender.OnRenderDataUpdatedMessage.parseFrom(any.getValue());

                    onRenderDataUpdated(
                            onRenderDataUpdatedMessage.getChannel()
                            , onRenderDataUpdatedMessage.getCamera());
                    break;

                // The frame arrives as a ByteString with its width and height, forwarded without
                // conversion.
                case "Rp/RpRender.OnRawFrameLoadedMessage":
                    RpRender.OnRawFrameLoadedMessage onRawFrameLoadedMessage =
                            RpRender.OnRawFrameLoadedMessage.parseFrom(any.getValue());

                    onRawFrameLoaded(
                            onRawFrameLoadedMessage.getChannel()
                            , onRawFrameLoadedMessage.getCamera()
                            , onRawFrameLoadedMessage.getBuffer()
                            , onRawFrameLoadedMessage.getWidth()
                            , onRawFrameLoadedMessage.getHeight());
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each forwarding method reads _decodedListener once per call, so clearing it with
     * setListener(null) stops later events.
     */
    public void onRenderStatusLoaded(int channel, int camera, int status) {
        if (_decodedListener != null) {
            _decodedListener.onRenderStatusLoaded(channel, camera, status);
        }
    }

    public void onRenderDataUpdated(int channel, int camera) {
        if (_decodedListener != null) {
            _decodedListener.onRenderDataUpdated(channel, camera);
        }
    }

    /**
     * The buffer is passed through as the ByteString taken from the message.
     */
    public void onRawFrameLoaded(int channel, int camera, ByteString buffer, int width, int height) {
        if (_decodedListener != null) {
            _decodedListener.onRawFrameLoaded(channel, camera, buffer, width, height);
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
     * Same packing; returns the native boolean, used by requestRawFrame.
     */
    protected boolean requestBoolean(@NonNull final MessageLite value) {
        byte[] data = RjBase.messageToAnyBytes(value);
        return nativeRequestBool(data, data.length);
    }

    /**
     * Same packing; returns the native int.
     */
    protected int requestInt(@NonNull final MessageLite value) {
        byte[] data = RjBase.messageToAnyBytes(value);
        return nativeRequestInt(data, data.length);
    }

    public void reset() {
        requestVoid(RpRender.ResetMessage.newBuilder().build());
    }

    /**
     * Replaces the listener; null is allowed and silences all three callbacks.
     */
    public void setListener(@Nullable RjRenderListener listener) {
        _decodedListener = listener;
    }

    public void setScreenRect(@NonNull RpStruct.Rect rect) {
        requestVoid(RpRender.SetScreenRectMessage.newBuilder() //
                .setRect(rect) //
                .build());
    }

    public void setBackgroundColor(float r, float g, float b) {
        requestVoid(RpRender.SetBackgroundColorMessage.newBuilder() //
                .setBgRed(r) //
                .setBgGreen(g) //
                .setBgBlue(b) //
                .build());
    }

    public void setDefogMode(@NonNull RpType.DefogMode mode) {
        requestVoid(RpRender.SetDefogModeMessage.newBuilder() //
                .setMode(mode) //
                .build());
    }

    public void setDefogROI(@NonNull RpStruct.Rect rect) {
        requestVoid(RpRender.SetDefogRectMessage.newBuilder() //
                .setRect(rect) //
                .build());
    }

    /**
     * Adds the sets in list order to the repeated field; an empty list sends a message with no
     * channel sets.
     */
    public void setCameraList(@NonNull ArrayList<RpStruct.ChannelSet> list) {
        RpRender.SetCameraListMessage.Builder cameraListBuilder = RpRender.SetCameraListMessage.newBuilder();

        for (RpStruct.ChannelSet set : list) {
            cameraListBuilder.addChannelSets(set);
        }

        requestVoid(cameraListBuilder.build());
    }

    /**
     * The layout transform rect is always sent with all four edges at 0, whatever the other two
     * rects hold.
     */
    public void setCameraRect(int index, @NonNull RpStruct.Rect baseRect, @NonNull RpStruct.Rect frameRect) {
        RpStruct.Rect layoutTransformRect = RpStruct.Rect.newBuilder() //
                .setTop(0.f)
                .setLeft(0.f)
                .setBottom(0.f)
                .setRight(0.f) //
                .build();

        requestVoid(RpRender.SetCameraRectMessage.newBuilder() //
                .setIndex(index) //
                .setBaseRect(baseRect) //
                .setFrameRect(frameRect) //
                .setLayoutTransformRect(layoutTransformRect) //
                .build());
    }

    public void setDisplayPeopleCount(int channel, int camera, boolean display) {
        requestVoid(RpRender.SetDisplayPeopleCountMessage.newBuilder() //
                .setChannel(channel) //
                .setCamera(camera) //
                .setIsDisplay(display) //
                .build());
    }

    public void setPiPEnable(boolean enable) {
        requestVoid(RpRender.SetPiPEnableMessage.newBuilder() //
                .setEnable(enable) //
                .build());
    }

    public void skipTextureUpdate(boolean skip) {
        requestVoid(RpRender.SkipTextureUpdateMessage.newBuilder() //
                .setIsOn(skip) //
                .build());
    }

    /**
     * Clamps to [0, 1] before sending, e.g. 1.5 becomes 1.0 and -0.2 becomes 0.0.
     */
    public void setHeatMapAlpha(float alpha) {
        alpha = (alpha < 0.f) ? 0.f : alpha;
        alpha = (alpha > 1.f) ? 1.f : alpha;

        requestVoid(RpRender.SetHeatMapAlphaMessage.newBuilder() //
                .setAlpha(alpha) //
                .build());
    }

    /**
     * Clamps to [0, 255] before sending, e.g. 300 becomes 255 and -5 becomes 0.
     */
    public void setDefogStrength(int strength) {
        strength = (strength < 0) ? 0 : strength;
        strength = (strength > 255) ? 255 : strength;

        requestVoid(RpRender.SetDefogStrengthMessage.newBuilder() //
                .setStrength(strength) //
                .build());
    }

    public void setDisplayHeatMap(int channel, int camera, boolean display) {
        requestVoid(RpRender.SetDisplayHeatMapMessage.newBuilder() //
                .setChannel(channel) //
                .setCamera(camera) //
                .setIsDisplay(display) //
                .build());
    }

    public void requestImmediateDefogInfoUpdate() {
        requestVoid(RpRender.RequestImmediateDefogInfoUpdateMessage.newBuilder().build());
    }

    public void requestReExtractDefogInfo(int channel, int camera) {
        requestVoid(RpRender.RequestReExtractDefogInfoMessage.newBuilder() //
                .setChannel(channel) //
                .setCamera(camera) //
                .build());
    }

    /**
     * Returns the native boolean; raw frame data reaches the listener only through the
     * OnRawFrameLoadedMessage case in onReceive.
     */
    public boolean requestRawFrame(int channel, int camera) {
        return requestBoolean(RpRender.RequestRawFrameMessage.newBuilder() //
                .setChannel(channel) //
                .setCamera(camera) //
                .build());
    }

    /**
     * Four float channels are sent unclamped, unlike the heat-map alpha.
     */
    public void setLineColor(float r, float g, float b, float a) {
        requestVoid(RpRender.SetLineColorMessage.newBuilder() //
                .setR(r) //
                .setG(g) //
                .setB(b) //
                .setA(a) //
                .build());
    }

    /**
     * Bypasses protobuf packing and calls the native draw directly with plain arguments.
     */
    public void draw(int channel, int camera, boolean reverse) {
        nativeDraw(channel, camera, reverse);
    }

    public void clearScreen() {
        requestVoid(RpRender.ClearScreenMessage.newBuilder().build());
    }

    public void drawScreen() {
        requestVoid(RpRender.DrawScreenMessage.newBuilder().build());
    }

    public void clearImage(int channel, int camera) {
        requestVoid(RpRender.ClearImageMessage.newBuilder() //
                .setChannel(channel) //
                .setCamera(camera) //
                .build());
    }

    /**
     * Returns the native handle stored in _peer.
     */
    @JNIimplement
    protected native long create();

    /**
     * Called only from destroy() with a non-zero handle.
     */
    @JNIimplement
    protected native void destroy(long peer);

    @JNIimplement
    private native void nativeRequestVoid(byte[] data, int length);

    @JNIimplement
    private native boolean nativeRequestBool(byte[] data, int length);

    @JNIimplement
    private native int nativeRequestInt(byte[] data, int length);

    /**
     * Direct native entry used by draw; it takes plain values instead of Any bytes.
     */
    @JNIimplement
    private native void nativeDraw(int channel, int camera, boolean reverse);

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

    /**
     * Callbacks receive the channel, camera and payload fields already unpacked from the protobuf
     * messages.
     */
    public interface RjRenderListener {
        void onRenderStatusLoaded(int chanel, int camera, int status);

        void onRenderDataUpdated(int chanel, int camera);

        /**
         * The buffer is annotated nullable; width and height describe the frame it holds.
         */
        void onRawFrameLoaded(int channel, int camera, @Nullable ByteString buffer, int width, int height);
    }
}
