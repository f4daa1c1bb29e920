/*
 * Stand-in for the maker's closed native library REDX_jni (System.loadLibrary("REDX_jni") in REDFramework), which
 * cannot be had. Robolectric is the host: with instrumentedPackages=com.zennenor.android.redx in
 * robolectric.properties, loadLibrary is a no-op, and these shadows (listed under shadows= there) replace every native
 * method of the Rj* classes and PeerMemory. The requests go to FakeRecorders, the stand-in for the recorders, iNEX
 * services and FEN server behind the library; RjUtil's local work (Base64, AES-256, link URIs, export data) is done
 * here for real.
 */
package standin;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zennenor.android.redx.common.RjCore;
import com.zennenor.android.redx.common.RjImageTransformer;
import com.zennenor.android.redx.common.RjRender;
import com.zennenor.android.redx.control.RjControlSearch;
import com.zennenor.android.redx.control.RjControlWatch;
import com.zennenor.android.redx.device.RjAdmin;
import com.zennenor.android.redx.device.RjScan;
import com.zennenor.android.redx.icm.RjICM;
import com.zennenor.android.redx.log.RjLog;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.rp.RpUtil;
import com.zennenor.android.redx.service.RjServiceAdmin;
import com.zennenor.android.redx.service.RjServiceMoka;
import com.zennenor.android.redx.util.PeerMemory;
import com.zennenor.android.redx.util.RjPushSender;
import com.zennenor.android.redx.util.RjUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Robolectric shadows that replace the native methods of the Rj* classes and PeerMemory. In each
 * Rj* shadow, create hands out a peer from FakeRecorders and destroy does nothing. Each
 * nativeRequest* call passes the serialized Any request and the real object's onReceive to
 * FakeRecorders.request, then narrows the answer with bool, integer or string. ShadowRjUtil first
 * switches on the request's type URL and does the Base64, AES-GCM, export-data and link work
 * itself, posting the results of void calls back through FakeRecorders.post; any other type falls
 * through to FakeRecorders. PeerMemory calls map onto FakeRecorders' malloc, read, write, realloc
 * and free on peer handles.
 */
public final class RedxShadows {

    private RedxShadows() { }

    /**
     * An answer that is not a Boolean reads as true, including null from a request FakeRecorders
     * leaves unanswered. In the same case integer gives 0 and string gives "", so an unanswered
     * request looks like a success with an empty result.
     */
    static boolean bool(Object answer) { return answer instanceof Boolean ? (Boolean) answer : true; }

    static int integer(Object answer) { return answer instanceof Integer ? (Integer) answer : 0; }

    static String string(Object answer) { return answer instanceof String ? (String) answer : ""; }

    @Implements(RjCore.class)
    public static class ShadowRjCore {
        @RealObject private RjCore real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
    }

    @Implements(RjAdmin.class)
    public static class ShadowRjAdmin {
        @RealObject private RjAdmin real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
    }

    @Implements(RjScan.class)
    public static class ShadowRjScan {
        @RealObject private RjScan real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
    }

    @Implements(RjControlWatch.class)
    public static class ShadowRjControlWatch {
        @RealObject private RjControlWatch real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
        /**
         * Audio the app sends to a recorder is dropped here and never reaches FakeRecorders.
         */
        @Implementation protected void nativeSendAudio(int channel, int camera, byte[] data, int size) { }
    }

    @Implements(RjControlSearch.class)
    public static class ShadowRjControlSearch {
        @RealObject private RjControlSearch real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
    }

    @Implements(RjServiceAdmin.class)
    public static class ShadowRjServiceAdmin {
        @RealObject private RjServiceAdmin real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected String nativeRequestString(byte[] data, int size) { return string(FakeRecorders.request(data, real::onReceive)); }
    }

    @Implements(RjServiceMoka.class)
    public static class ShadowRjServiceMoka {
        @RealObject private RjServiceMoka real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
    }

    /** RjICM has no caller in the app: its requests get the plain answers (empty strings, true, 0). */
    @Implements(RjICM.class)
    public static class ShadowRjICM {
        @RealObject private RjICM real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected String nativeRequestString(byte[] data, int size) { return string(FakeRecorders.request(data, real::onReceive)); }
    }

    @Implements(RjRender.class)
    public static class ShadowRjRender {
        @RealObject private RjRender real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
        /** Drawing is done by the library's GL renderer, which is not rebuilt. */
        @Implementation protected void nativeDraw(int channel, int camera, boolean reverse) { }
    }

    @Implements(RjImageTransformer.class)
    public static class ShadowRjImageTransformer {
        @RealObject private RjImageTransformer real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
    }

    /** RjLog's onReceive is not public (it has none): its events are dropped. */
    @Implements(RjLog.class)
    public static class ShadowRjLog {
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, null); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, null)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, null)); }
        @Implementation protected String nativeRequestString(byte[] data, int size) { return string(FakeRecorders.request(data, null)); }
    }

    @Implements(RjPushSender.class)
    public static class ShadowRjPushSender {
        @RealObject private RjPushSender real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected void nativeRequestVoid(byte[] data, int size) { FakeRecorders.request(data, real::onReceive); }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected String nativeRequestString(byte[] data, int size) { return string(FakeRecorders.request(data, real::onReceive)); }
    }

    /** The native memory of the frames FakeRecorders hands out (Frame.imageDataPointer). */
    @Implements(PeerMemory.class)
    public static class ShadowPeerMemory {
        @Implementation protected static void free(long peer) { FakeRecorders.free(peer); }
        @Implementation protected static void memset(long peer, int value, long size) {
            byte[] fill = new byte[(int) size];
            java.util.Arrays.fill(fill, (byte) value);
            FakeRecorders.write(peer, fill);
        }
        @Implementation protected static long malloc(long size) { return FakeRecorders.malloc(size); }
        @Implementation protected static long memcpy(long peer, long value, long size) {
            FakeRecorders.write(peer, FakeRecorders.read(value, size));
            return peer;
        }
        @Implementation protected static long realloc(long peer, long size) { return FakeRecorders.realloc(peer, size); }
        @Implementation protected static byte[] allocateByteArray(long peer, long size) { return FakeRecorders.read(peer, size); }
    }

    /**
     * RjUtil: the library's local work, done here for real. Base64 is standard Base64 of UTF-8 text; AES-256 is
     * AES/GCM with the SHA-256 of the caller's key, written as Base64 of IV + cipher text (a wrong key gives "");
     * passwordDecrypt(src, salt, key) decrypts with the key salt + key; the export text is Base64 of the
     * MobileExportData, and a PC client's export file the line IDIS.G2C.DeviceInformationFile, then that text
     * encrypted with the key. Links are scheme://host:port/(w|s|i|r|l|p)?name=..&basic_auth|encrypt_auth=..&id=..
     * &chs=0,1&time=yyyyMMddHHmmss&shift=..&adjacent=1&segfirst=1: watch, search, intercom, register, G2 client live
     * and play; with name (a FEN name) host:port is the FEN server. FEN look-ups are answered by FakeRecorders.
     */
    @Implements(RjUtil.class)
    public static class ShadowRjUtil {
        static final String EXPORT_MARK = "__RAS_MOBILE_DATA__";
        static final String PC_MARK = "IDIS.G2C.DeviceInformationFile";

        @RealObject private RjUtil real;
        @Implementation protected long create() { return FakeRecorders.peer(); }
        @Implementation protected void destroy(long peer) { }
        @Implementation protected boolean nativeRequestBool(byte[] data, int size) { return bool(FakeRecorders.request(data, real::onReceive)); }
        @Implementation protected int nativeRequestInt(byte[] data, int size) { return integer(FakeRecorders.request(data, real::onReceive)); }

        @Implementation
        protected String nativeRequestString(byte[] data, int size) {
            try {
                return localString(data);
            } catch (InvalidProtocolBufferException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Implementation
        protected void nativeRequestVoid(byte[] data, int size) {
            try {
                localVoid(data);
            } catch (InvalidProtocolBufferException e) {
                throw new IllegalArgumentException(e);
            }
        }

        private String localString(byte[] data) throws InvalidProtocolBufferException {
            Any any = Any.parseFrom(data);
            ByteString v = any.getValue();
            switch (any.getTypeUrl()) {
                case "Rp/RpUtil.EncodeWithBase64Message":
                    return Base64.getEncoder().encodeToString(RpUtil.EncodeWithBase64Message.parseFrom(v).getSrc().getBytes(StandardCharsets.UTF_8));
                case "Rp/RpUtil.DecodeWithBase64Message":
                    try {
                        return new String(Base64.getDecoder().decode(RpUtil.DecodeWithBase64Message.parseFrom(v).getSrc().trim()), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        return "";
                    }
                case "Rp/RpUtil.EncryptByAES256Message": {
                    RpUtil.EncryptByAES256Message m = RpUtil.EncryptByAES256Message.parseFrom(v);
                    return encrypt(m.getSrc(), m.getKey());
                }
                case "Rp/RpUtil.DecryptByAES256Message": {
                    RpUtil.DecryptByAES256Message m = RpUtil.DecryptByAES256Message.parseFrom(v);
                    return decrypt(m.getSrc(), m.getKey());
                }
                case "Rp/RpUtil.PasswordDecryptMessage": {
                    RpUtil.PasswordDecryptMessage m = RpUtil.PasswordDecryptMessage.parseFrom(v);
                    return decrypt(m.getSrc(), m.getSalt() + m.getKey());
                }
                case "Rp/RpUtil.MobileExportDataToStringMessage":
                    return Base64.getEncoder().encodeToString(RpUtil.MobileExportDataToStringMessage.parseFrom(v).getData().toByteArray());
                case "Rp/RpUtil.ParseIoTStringMessage":
                    return RpUtil.ParseIoTStringMessage.parseFrom(v).getIotAdditionalData();
                case "Rp/RpUtil.CreateWeblinkMessage":
                    return createUri(RpUtil.CreateWeblinkMessage.parseFrom(v));
                default:
                    // A type URL not listed above is not handled locally, so it goes to
                    // FakeRecorders like any other shadow's request.
                    return string(FakeRecorders.request(data, real::onReceive));
            }
        }

        private void localVoid(byte[] data) throws InvalidProtocolBufferException {
            Any any = Any.parseFrom(data);
            ByteString v = any.getValue();
            switch (any.getTypeUrl()) {
                case "Rp/RpUtil.RequestParsedUriMessage":
                    FakeRecorders.post(real::onReceive, RpUtil.OnReceiveParsedUriMessage.newBuilder()
                            .setUri(parseUri(RpUtil.RequestParsedUriMessage.parseFrom(v).getUri())).build());
                    break;
                case "Rp/RpUtil.RequestConvertMobileExportDataMessage": {
                    RpStruct.MobileExportData export = exportData(RpUtil.RequestConvertMobileExportDataMessage.parseFrom(v).getPlainString());
                    // Both export replies carry an empty value when the text or file is not export
                    // data, so the app's handler sees a reply with no items rather than no reply
                    // at all.
                    FakeRecorders.post(real::onReceive, "Rp/RpUtil.OnReceiveConvertedMobileExportData",
                            export == null ? ByteString.EMPTY : FakeRecorders.field1(List.of(export)));
                    break;
                }
                case "Rp/RpUtil.RequestWindowExportDevicesMessage": {
                    RpUtil.RequestWindowExportDevicesMessage m = RpUtil.RequestWindowExportDevicesMessage.parseFrom(v);
                    RpStruct.MobileExportData export = windowExportData(m.getFilePath(), m.getEncryptKey());
                    FakeRecorders.post(real::onReceive, "Rp/RpUtil.OnReceiveWindowExportDevicesMessage",
                            export == null ? ByteString.EMPTY : FakeRecorders.field1(export.getDevicesList()));
                    break;
                }
                default:
                    FakeRecorders.request(data, real::onReceive);
            }
        }

        private static SecretKeySpec key(String key) throws Exception {
            return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
        }

        static String encrypt(String src, String key) {
            try {
                byte[] iv = new byte[12];
                // A fresh random 12-byte IV on each call means the same text and key give a
                // different result every time. decrypt reads that IV back from the first 12
                // decoded bytes, and a wrong key fails the GCM tag check, which gives "".
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, key(key), new GCMParameterSpec(128, iv));
                byte[] body = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
                byte[] out = new byte[iv.length + body.length];
                System.arraycopy(iv, 0, out, 0, iv.length);
                System.arraycopy(body, 0, out, iv.length, body.length);
                return Base64.getEncoder().encodeToString(out);
            } catch (Exception e) {
                return "";
            }
        }

        static String decrypt(String src, String key) {
            try {
                byte[] in = Base64.getDecoder().decode(src.trim());
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key(key), new GCMParameterSpec(128, in, 0, 12));
                return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return "";
            }
        }

        /** The plain export text (after the mark, if any): Base64 of the MobileExportData; null if it is not one. */
        static RpStruct.MobileExportData exportData(String plain) {
            try {
                if (plain.startsWith(EXPORT_MARK)) plain = plain.substring(EXPORT_MARK.length());
                return RpStruct.MobileExportData.parseFrom(Base64.getDecoder().decode(plain.trim()));
            } catch (IllegalArgumentException | InvalidProtocolBufferException e) {
                return null;
            }
        }

        /** A PC client's export file: the mark line, then the export text encrypted with the key. */
        static RpStruct.MobileExportData windowExportData(String path, String key) {
            try {
                String text = Files.readString(new File(path).toPath());
                int mark = text.indexOf(PC_MARK);
                if (mark < 0) return null;
                String plain = decrypt(text.substring(mark + PC_MARK.length()), key);
                return plain.isEmpty() ? null : exportData(plain);
            } catch (java.io.IOException e) {
                return null;
            }
        }

        static String createUri(RpUtil.CreateWeblinkMessage m) {
            RpStruct.DeviceConnectInfo i = m.getConnectInfo();
            boolean fen = i.getAddressType() == RpType.AddressType.ADDRESS_TYPE_FEN;
            String host = fen ? i.getFenServerAddress()
                    : i.getAddressType() == RpType.AddressType.ADDRESS_TYPE_IPV6 ? "[" + i.getAddress() + "]" : i.getAddress();
            String auth = (i.getIsPasswordEncrypted() ? "encrypt_auth=" : "basic_auth=")
                    + Base64.getEncoder().encodeToString((i.getUserId() + ":" + i.getUserPw()).getBytes(StandardCharsets.UTF_8));
            // Only watch (/w) or search (/s) links are made, chosen by isWatch. Channels, time,
            // shift and the other query fields that parseUri reads are never written. For a FEN
            // address, the FEN server's host and port come first and the recorder's FEN name goes
            // in name=.
            return m.getScheme() + "://" + host + ":" + (fen ? i.getFenServerPort() : m.getScanPort()) + (m.getIsWatch() ? "/w?" : "/s?")
                    + (fen ? "name=" + URLEncoder.encode(i.getAddress(), StandardCharsets.UTF_8).replace("+", "%20") + "&" : "") + auth;
        }

        static RpStruct.LinkParseData parseUri(String uri) {
            RpStruct.LinkParseData.Builder b = RpStruct.LinkParseData.newBuilder();
            int s = uri.indexOf("://");
            if (s < 0) return b.build();
            String rest = uri.substring(s + 3), query = "";
            int q = rest.indexOf('?');
            if (q >= 0) { query = rest.substring(q + 1); rest = rest.substring(0, q); }
            int p = rest.indexOf('/');
            String path = p < 0 ? "" : rest.substring(p), authority = p < 0 ? rest : rest.substring(0, p);
            boolean ipv6 = authority.startsWith("[");
            // For an IPv6 authority such as "[fe80::1]:8016", "]:" is found at 8, so colon is 9,
            // host is "[fe80::1]" and port is 8016; the brackets are stripped below. Without a
            // port, indexOf gives -1, colon becomes 0, and the whole authority is the host with
            // port 0.
            int colon = ipv6 ? authority.indexOf("]:") + 1 : authority.lastIndexOf(':');
            String host = colon > 0 ? authority.substring(0, colon) : authority;
            int port = 0;
            try {
                if (colon > 0) port = Integer.parseInt(authority.substring(colon + 1));
            } catch (NumberFormatException e) {
                return b.build();
            }
            if (ipv6) host = host.replace("[", "").replace("]", "");

            Map<String, String> params = new HashMap<>();
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
            b.setLinkType(switch (path) {
                case "/r" -> RpType.LinkType.LINK_TYPE_REGISTER;
                case "/w" -> RpType.LinkType.LINK_TYPE_WATCH;
                case "/s" -> RpType.LinkType.LINK_TYPE_SEARCH;
                case "/i" -> RpType.LinkType.LINK_TYPE_INTERCOM;
                case "/l" -> RpType.LinkType.LINK_TYPE_G2CLIENT_LIVE;
                case "/p" -> RpType.LinkType.LINK_TYPE_G2CLIENT_PlAY;
                default -> RpType.LinkType.LINK_TYPE_UNKNOWN;
            });

            RpStruct.DeviceInfo.Builder d = RpStruct.DeviceInfo.newBuilder();
            String name = params.getOrDefault("name", "");
            d.setName(name);
            if (!name.isEmpty()) {
                d.setAddressType(RpType.AddressType.ADDRESS_TYPE_FEN).setAddress(name).setFenServerAddress(host).setFenServerPort(port);
            } else {
                d.setAddressType(ipv6 ? RpType.AddressType.ADDRESS_TYPE_IPV6 : RpType.AddressType.ADDRESS_TYPE_IPV4).setAddress(host).setPortWatch(port);
            }
            // When a link has both encrypt_auth and basic_auth, encrypt_auth wins. Base64 that
            // will not decode yields an empty user id and password rather than rejecting the link.
            String auth = params.containsKey("encrypt_auth") ? params.get("encrypt_auth") : params.get("basic_auth");
            if (auth != null) {
                String account;
                try {
                    account = new String(Base64.getDecoder().decode(auth), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    account = "";
                }
                int sep = account.indexOf(':');
                d.setUserId(sep < 0 ? account : account.substring(0, sep)).setUserPw(sep < 0 ? "" : account.substring(sep + 1))
                        .setIsPasswordEncrypted(params.containsKey("encrypt_auth"));
            } else if (params.containsKey("id")) {
                d.setUserId(params.get("id"));
            }
            b.setDeviceInfo(d);

            List<Integer> chs = new ArrayList<>();
            for (String ch : params.getOrDefault("chs", "").split(",")) {
                if (ch.matches("\\d+")) chs.add(Integer.parseInt(ch));
            }
            b.addAllChs(chs);
            String time = params.getOrDefault("time", "");
            if (time.matches("\\d{14}")) {
                b.setTime(RpStruct.DateTime.newBuilder().setYear(Integer.parseInt(time.substring(0, 4)))
                        .setMonth(Integer.parseInt(time.substring(4, 6))).setDay(Integer.parseInt(time.substring(6, 8)))
                        .setHour(Integer.parseInt(time.substring(8, 10))).setMinute(Integer.parseInt(time.substring(10, 12)))
                        .setSecond(Integer.parseInt(time.substring(12, 14))));
            }
            if (params.getOrDefault("shift", "").matches("-?\\d+")) b.setTimeShiftSecond(Integer.parseInt(params.get("shift")));
            b.setLoadAdjacentFrame(isTrue(params.get("adjacent"))).setSegmentFirstOf(isTrue(params.get("segfirst")));
            return b.build();
        }

        private static boolean isTrue(String value) { return "1".equals(value) || "true".equalsIgnoreCase(value); }

        /** Percent-decoding only: a '+' of Base64 stays a '+'. */
        private static String decode(String value) {
            try {
                return URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return value;
            }
        }
    }
}
