/*
 * Wraps a native core object: the constructor stores the handle from create() in _peer, and
 * destroy(), which finalize() also calls, releases it once and resets _peer to 0. Every request
 * builds a protobuf message, packs it into Any bytes with RjBase.messageToAnyBytes and passes them
 * to one of three native calls that return nothing, a boolean or an int. Configuration setters
 * send each value as a string under a ConfigKey, and appStartup adds a language and charset
 * derived from the default locale. Incoming buffers arrive through onReceiveProtoBuffer as an
 * address and size, are turned into bytes by PeerMemory and parsed as Any in onReceive.
 */
package com.zennenor.android.redx.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.Any;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.REDFramework;
import com.zennenor.android.redx.annotation.JNIimplement;
import com.zennenor.android.redx.rp.RpCore;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.util.PeerMemory;

import java.util.Locale;

@JNIimplement
public class RjCore implements RjListener {
    /**
     * Shared instance, filled in lazily by getInstance.
     */
    private static RjCore __instance__ = null;
    /**
     * Listener passed to setListener; may be null.
     */
    private RjCoreListener _decodedListener;

    static {
        // Runs when the class is initialised, so the native library is loaded before the
        // constructor calls create().
        REDFramework.load();
    }

    /**
     * Synchronized, and zeroes _peer after the native destroy, so repeated calls from user code
     * and from finalize release the native object only once.
     */
    public final synchronized void destroy() {
        if (_peer != 0) {
            destroy(_peer);
            _peer = 0;
        }
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * public constructor can still create separate instances, each with its own native peer.
     */
    public static RjCore getInstance() {
        if (__instance__ == null)
            __instance__ = new RjCore();

        return __instance__;
    }

    /**
     * Each instance owns one native handle; destroy() treats 0 as "nothing to release".
     */
    public RjCore() {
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
     * Parses the bytes as an Any and reads its type URL for dispatch; a malformed buffer is
     * printed and otherwise ignored, so it never reaches a listener.
     */
    public void onReceive(@Nullable final byte[] value) {
        try {
            Any any = Any.parseFrom(value);
            String type_url = any.getTypeUrl();

            switch (type_url) {

            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the message as Any bytes and passes the array plus its length to the native side;
     * nothing is returned.
     */
    protected void requestVoid(@NonNull final MessageLite value) {
        byte[] data = RjBase.messageToAnyBytes(value);
        nativeRequestVoid(data, data.length);
    }

    /**
     * Same packing as requestVoid; the native boolean is returned unchanged, which setConfig and
     * the FEN calls pass on to their callers.
     */
    protected boolean requestBoolean(@NonNull final MessageLite value) {
        byte[] data = RjBase.messageToAnyBytes(value);
        return nativeRequestBool(data, data.length);
    }

    /**
     * Same packing as requestVoid; the native int is returned raw, and getNatType and
     * getLastFenConnectionType map it to an enum.
     */
    protected int requestInt(@NonNull final MessageLite value) {
        byte[] data = RjBase.messageToAnyBytes(value);
        return nativeRequestInt(data, data.length);
    }

    public void setListener(@Nullable RjCoreListener listener) {
        _decodedListener = listener;
    }

    /**
     * Maps the default locale's language code, compared case-insensitively, to an AppLanguage;
     * "en" and every unmatched code give English, e.g. "fr" yields APP_LANGUAGE_ENGLISH while "ja"
     * yields APP_LANGUAGE_JAPANESE.
     */
    private RpType.AppLanguage findAppLanguage() {
        String strLanguage = Locale.getDefault().getLanguage();
        RpType.AppLanguage rpLanguage = RpType.AppLanguage.APP_LANGUAGE_ENGLISH;

        // Empty branch: "en" keeps the English default.
        if (strLanguage.equalsIgnoreCase("en")) {
        } else if (strLanguage.equalsIgnoreCase("ja")) {
            rpLanguage = RpType.AppLanguage.APP_LANGUAGE_JAPANESE;
        } else if (strLanguage.equalsIgnoreCase("ko")) {
            rpLanguage = RpType.AppLanguage.APP_LANGUAGE_KOREAN;
        } else if (strLanguage.equalsIgnoreCase("ru")) {
            rpLanguage = RpType.AppLanguage.APP_LANGUAGE_RUSSIAN;
        } else if (strLanguage.equalsIgnoreCase("es")) {
            rpLanguage = RpType.AppLanguage.APP_LANGUAGE_SPANISH;
        } else if (strLanguage.equalsIgnoreCase("nl")) {
            rpLanguage = RpType.AppLanguage.APP_LANGUAGE_DUTCH;
        }

        return rpLanguage;
    }

    /**
     * Chooses a Charset from the default locale's language code, and for Chinese also the country;
     * WESTERN is the default for the listed Western languages and for any unmatched code, e.g.
     * "ru" gives CYRILLIC and "pt" stays WESTERN.
     */
    private RpType.Charset findCharacterSet() {
        String strLanguage = Locale.getDefault().getLanguage();
        String strCountry = Locale.getDefault().getCountry();
        RpType.Charset charset = RpType.Charset.WESTERN;

        if (strLanguage.equalsIgnoreCase("en") || strLanguage.equalsIgnoreCase("fr")
                || strLanguage.equalsIgnoreCase("de") || strLanguage.equalsIgnoreCase("it")
                || strLanguage.equalsIgnoreCase("es") || strLanguage.equalsIgnoreCase("nl")) {
            // Western languages keep the default charset

        } else if (strLanguage.equalsIgnoreCase("zh")) {
            // Only country "CN" selects simplified; "zh" with "TW", "HK" or an empty country gives
            // traditional.
            charset = strCountry.equalsIgnoreCase("CN") ? RpType.Charset.CHINESE_SIMPLIFIED
                    : RpType.Charset.CHINESE_TRADITIONAL;

        } else if (strLanguage.equalsIgnoreCase("ja")) {
            charset = RpType.Charset.JAPANESE;

        } else if (strLanguage.equalsIgnoreCase("ko")) {
            charset = RpType.Charset.KOREAN;

        } else if (strLanguage.equalsIgnoreCase("cs") || strLanguage.equalsIgnoreCase("hu")
                || strLanguage.equalsIgnoreCase("pl") || strLanguage.equalsIgnoreCase("ro")
                || strLanguage.equalsIgnoreCase("hr") || strLanguage.equalsIgnoreCase("sk")
                || strLanguage.equalsIgnoreCase("sq") || strLanguage.equalsIgnoreCase("sl")
                || strLanguage.equalsIgnoreCase("az") || strLanguage.equalsIgnoreCase("uz")
                || strLanguage.equalsIgnoreCase("sr")) {
            charset = RpType.Charset.CENTRAL_EUROPEAN;

        } else if (strLanguage.equalsIgnoreCase("et") || strLanguage.equalsIgnoreCase("lv")
                || strLanguage.equalsIgnoreCase("lt")) {
            charset = RpType.Charset.BALTIC;

        } else if (strLanguage.equalsIgnoreCase("bg") || strLanguage.equalsIgnoreCase("ru")
                || strLanguage.equalsIgnoreCase("uk") || strLanguage.equalsIgnoreCase("be")
                || strLanguage.equalsIgnoreCase("mk") || strLanguage.equalsIgnoreCase("tt")) {
            charset = RpType.Charset.CYRILLIC;

        } else if (strLanguage.equalsIgnoreCase("ar")) {
            charset = RpType.Charset.ARABIC;

        } else if (strLanguage.equalsIgnoreCase("vi")) {
            charset = RpType.Charset.VIETNAMESE;

        } else if (strLanguage.equalsIgnoreCase("tr")) {
            charset = RpType.Charset.TURKISH;

        } else if (strLanguage.equalsIgnoreCase("th")) {
            charset = RpType.Charset.THAI;

        }

        return charset;
    }

    /**
     * Every configuration value travels as a string keyed by ConfigKey; the boolean result comes
     * straight from the native side.
     */
    private boolean setConfig(RpType.ConfigKey configKey, String value) {
        return requestBoolean(RpCore.SetConfigMessage.newBuilder() //
                .setKey(configKey) //
                .setValue(value) //
                .build());
    }

    /**
     * Language and charset are read from Locale.getDefault at call time, so a locale change after
     * this call is not sent unless appStartup runs again.
     */
    public void appStartup(RpType.REDOem oem) {
        requestVoid(RpCore.AppStartupMessage.newBuilder() //
                .setOem(oem) //
                .setCharset(findCharacterSet()) //
                .setLanguage(findAppLanguage()) //
                .build());
    }

    public boolean setDeviceId(@NonNull String id) {
        return setConfig(RpType.ConfigKey.CONFIG_KEY_SET_DEVICE_ID, id);
    }

    public boolean setMaxFrameWidth(int width) {
        // The width goes as a decimal string, e.g. 1920 is sent as "1920".
        return setConfig(RpType.ConfigKey.CONFIG_KEY_SET_MAX_FRAME_WIDTH, Integer.toString(width));
    }

    public boolean setMaxFrameHeight(int height) {
        return setConfig(RpType.ConfigKey.CONFIG_KEY_SET_MAX_FRAME_HEIGHT, Integer.toString(height));
    }

    public boolean setImageFormat(RpType.ImageFormat format) {
        // Sends the enum's protobuf number as a decimal string, not its name.
        return setConfig(RpType.ConfigKey.CONFIG_KEY_SET_IMAGE_FORMAT, Integer.toString(format.getNumber()));
    }

    public boolean setLowDataMode(boolean enable) {
        // Booleans are encoded as the literal strings "true" and "false"; the two setters below
        // use the same encoding.
        return setConfig(RpType.ConfigKey.CONFIG_KEY_SET_LOW_DATA_MODE, enable ? "true" : "false");
    }

    public boolean setAudioPriorityPlayMode(boolean enable) {
        return setConfig(RpType.ConfigKey.CONFIG_KEY_SET_AUDIO_PRIORITY_PLAY_MODE, enable ? "true" : "false");
    }

    public boolean setSingleTexture(boolean enable) {
        return setConfig(RpType.ConfigKey.CONFIG_KEY_SET_SINGLE_TEXTURE, enable ? "true" : "false");
    }

    public boolean setDualStreamPriority(int stream) {
        // The stream value is sent as a decimal string like the frame sizes.
        return setConfig(RpType.ConfigKey.CONFIG_KEY_SET_DUAL_STREAM_PRIORITY, Integer.toString(stream));
    }

    // Not applied; always reports success.
    public boolean setSearchInitialMoveTo(Boolean moveTo) {
        return true;
    }

    public boolean setFenServer(@NonNull String address, int port) {
        // Address and port go in one message; the native boolean is returned.
        return requestBoolean(RpCore.SetFENServerMessage.newBuilder() //
                .setFenServerAddress(address) //
                .setFenServerPort(port) //
                .build());
    }

    /**
     * The message has no fields; its type URL alone identifies the request.
     */
    public boolean startupFEN() {
        return requestBoolean(RpCore.StartupFENMessage.newBuilder().build());
    }

    public void cleanupFEN() {
        requestVoid(RpCore.CleanupFENMessage.newBuilder().build());
    }

    public RpType.NatType getNatType() {
        // Generated protobuf forNumber returns null for a number with no matching constant, so
        // callers can receive null.
        return RpType.NatType.forNumber(requestInt(RpCore.GetNatTypeMessage.newBuilder().build()));
    }

    public RpType.FenConnectionType getLastFenConnectionType() {
        // Same mapping as getNatType; an unrecognised native value gives null.
        return RpType.FenConnectionType.forNumber(requestInt(RpCore.GetLastFenConnectionTypeMessage.newBuilder().build()));
    }

    /**
     * Returns the native handle that the constructor stores in _peer.
     */
    @JNIimplement
    protected native long create();

    /**
     * Called only from destroy() and only with a non-zero handle.
     */
    @JNIimplement
    protected native void destroy(long peer);

    /**
     * Each native request takes the Any bytes together with their length.
     */
    @JNIimplement
    private native void nativeRequestVoid(byte[] data, int length);

    @JNIimplement
    private native boolean nativeRequestBool(byte[] data, int length);

    @JNIimplement
    private native int nativeRequestInt(byte[] data, int length);

    /**
     * Native handle; 0 means no native object, set by the constructor and cleared by destroy().
     */
    @JNIimplement
    protected long _peer = 0;

    /**
     * Starts as this instance, whose onReceiveProtoBuffer implements RjListener.
     */
    @JNIimplement
    protected RjListener _listener = this;

    /**
     * Type accepted by setListener; it declares no methods.
     */
    public interface RjCoreListener {
    }
}
