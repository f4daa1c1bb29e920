/*
 * Stand-in for the recorders (NVR/DVR), the iNEX services and the FEN address server that the maker's closed native
 * library REDX_jni reaches over the network; none of them can be had here. The Robolectric shadows in
 * RedxShadows.java hand every native request of the Rj* classes to request(): the bytes of a google.protobuf.Any
 * whose type URL names the Rp message. This class parses it with the generated Rp classes, returns the native call's
 * value and sends each event back the way the library does: an Any passed to the instance's onReceive(byte[]),
 * posted to the main looper so that it arrives after the request has returned. It also keeps the native memory
 * (PeerMemory) of the frames it hands out.
 *
 * Which recorders exist is input, not code: a JSON file, by default stubs/robolectric/recorders.json (an example of
 * every field), or the file named by the system property "recorders". Tests may load their own input with load(json)
 * and go back to the file with reset(); both drop every connection and all state. The fields:
 *   natType                 the NAT type reported (RjCore.getNatType, FEN look-ups)
 *   fenServers              FEN server host names that answer (none listed: any)
 *   recorders[], services[] name, type (NVR, DVR, HYBRIDDVR, IP_CAMERA; INEX for services), product, searchVersion,
 *                           address (a host name; none: reachable through FEN only, via the relay), ports {admin, watch,
 *                           search, audio}, unityPort, fenName, mac, accounts [{id, password, authority: [LIVE, SEARCH,
 *                           EVENT_SEARCH, ALARM_OUT_CONTROL], all when absent}], supports [search, push, twoFA, syraRa,
 *                           encryptPassword, alarmOut, beep, panicRecord, ptzVelocity, audioExtraIn, audioExtraOut],
 *                           cameras [{name, state (ACTIVE, VIDEO_LOSS, COVERT1, ...), ptz [PtzFunction names], presets,
 *                           audioIn, audioOut, intercom, fisheye, heatmap, peopleCount, beep, guid, codec (VideoCodecType
 *                           name, default H264), resolution (default "1920x1080"), stream (1 main, the default, 2 sub)}],
 *                           temperatures [degrees Celsius, one per sensor of a syraRa recorder], alarmOuts [{id, guid,
 *                           name}], recorded {"yyyy-MM-dd": [hours]}, events [{time "yyyy-MM-dd HH:mm:ss", type (REvent
 *                           name or number), camera, label, plate, data, iotType}], supportedEvents [numbers; default the
 *                           events' types], push, syraRa (GUARD_ON, GUARD_OFF), doorOpen (SyraRa start fails)
 *   services[] also         guid, streamingService, recordingService (guids), recordingServiceName, devices [like a
 *                           recorder: name, type, guid, cameras with guids, alarmOuts, recorder (address or FEN name of a
 *                           listed recorder)], layouts [{name, guid, cameras [camera guids]}], actionAcks [{eventKey, type
 *                           (REQ_CONFIRM, REQ_FORWARD), priority, eventName, device, deviceGuid, time, message, imageUrl,
 *                           webport, resolvedAddress, unasked}; each sent when asked for by its eventKey (the path of a
 *                           tapped ack push), and an unasked one also by the service itself once the console has
 *                           connected, as an event that arises while it is connected],
 *                           uris {"request type": uri}
 * A watch or search RequestNetworkUsage is answered with the bytes of the frames sent on the watch or search connections
 * and the codec, resolution and stream of their selected cameras; a watch RequestRemoteStatus of a syraRa recorder
 * with temperatures also sends its sensors' readings.
 * Refusals are the failures the app handles: unknown address or port CONN_ABORTED, unknown FEN name or server
 * FEN_RESOLVE_FAIL, wrong id or password LOGIN_FAIL (services SERVICE_LOGIN_FAIL_INVALID_ID / _INVALID_PASSWORD),
 * missing authority, an unsupported search, or a push query or enable of a service without push NO_AUTHORITY (a
 * service's login SERVICE_LOGIN_FAIL_NO_AUTHORITY);
 * Disconnect requests end with LOGOUT. A search of a twoFA recorder that has a phone registered waits
 * (OnTwoFAVerificationWaiting) until a registered phone verifies.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.zennenor.android.redx.common.RjBase;
import com.zennenor.android.redx.rp.RpAdmin;
import com.zennenor.android.redx.rp.RpCore;
import com.zennenor.android.redx.rp.RpRender;
import com.zennenor.android.redx.rp.RpScan;
import com.zennenor.android.redx.rp.RpSearch;
import com.zennenor.android.redx.rp.RpServiceAdmin;
import com.zennenor.android.redx.rp.RpServiceMoka;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType;
import com.zennenor.android.redx.rp.RpType.DisconnectReason;
import com.zennenor.android.redx.rp.RpUtil;
import com.zennenor.android.redx.rp.RpWatch;
import com.zennenor.android.redx.type.PtzFunction;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;

public final class FakeRecorders {

    // ---- the input file ----

    static class Input {
        String natType = "UNKNOWN";
        List<String> fenServers = List.of();
        List<Recorder> recorders = List.of(), services = List.of();
    }

    static class Ports { int admin = 8016, watch = 8016, search = 8016, audio = 8016; }

    static class Account { String id = "", password = ""; List<String> authority; }

    static class Camera {
        String guid = "", name = "", state = "ACTIVE", codec = "H264", resolution = "1920x1080";
        int stream = 1;
        List<String> ptz = List.of(), presets = List.of();
        boolean audioIn, audioOut, intercom, fisheye, heatmap, peopleCount, beep;
    }

    static class AlarmOut { int id; String guid = "", name = ""; }

    static class Event { String time = "", type = "0", label = "", plate = "", data = ""; int camera, iotType; }

    static class Ack {
        int eventKey, webport;
        String type = "REQ_CONFIRM", priority = "NORMAL", eventName = "", device = "", deviceGuid = "", time = "",
                message = "", imageUrl = "", resolvedAddress = "", comment = "";
        boolean checked, unasked;
    }

    static class Layout { String guid = "", name = ""; List<String> cameras = List.of(); }

    /** A recorder, an iNEX service (type INEX) or a device that a service lists. */
    static class Recorder {
        String name = "", type = "NVR", product = "", address = "", fenName = "", mac = "", guid = "",
                searchVersion = "G2SEARCH", syraRa = "GUARD_OFF";
        Ports ports = new Ports();
        boolean unityPort, push, doorOpen;
        List<Account> accounts = List.of();
        List<String> supports = List.of();
        List<Camera> cameras = List.of();
        List<AlarmOut> alarmOuts = List.of();
        Map<String, List<Integer>> recorded = Map.of();
        List<Event> events = List.of();
        List<Integer> supportedEvents;
        List<Float> temperatures = List.of();
        // iNEX service
        String streamingService = "", recordingService = "", recordingServiceName = "", recorder = "";
        List<Recorder> devices = List.of();
        List<Layout> layouts = List.of();
        List<Ack> actionAcks = List.of();
        Map<String, String> uris = Map.of();
        // state while connected
        transient boolean panic;
        transient Set<String> twoFA = new HashSet<>();

        boolean has(String feature) { return supports.contains(feature); }
        boolean isService() { return type.endsWith("INEX"); }
        boolean hasPort(int port) { return port == ports.admin || port == ports.watch || port == ports.search || port == ports.audio; }
    }

    /** Thrown when a recorder refuses; the reason is the one the app's code handles. */
    static class Refused extends Exception {
        final DisconnectReason reason;
        Refused(DisconnectReason reason) { this.reason = reason; }
    }

    /** One channel the library handed out. */
    static class Conn {
        final int channel;
        final String kind;              // admin, watch, search, service, push, moka
        final Recorder rec;
        final Account account;
        final Consumer<byte[]> sink;
        final TreeMap<Integer, Camera> cameras;
        final boolean viaService;
        List<RpStruct.ChannelCamera> selected = List.of();
        LocalDateTime position;
        int speed;
        long sent;
        List<Event> found = List.of();
        int shown;
        Set<Integer> calls = new HashSet<>();

        Conn(int channel, String kind, Recorder rec, Account account, Consumer<byte[]> sink, TreeMap<Integer, Camera> cameras, boolean viaService) {
            this.channel = channel; this.kind = kind; this.rec = rec; this.account = account; this.sink = sink;
            this.cameras = cameras; this.viaService = viaService;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, RpType.RemoteSupport> REMOTE = Map.of(
            "alarmOut", RpType.RemoteSupport.REMOTE_SUPPORT_ALARMOUT,
            "beep", RpType.RemoteSupport.REMOTE_SUPPORT_ALARMOUT_BEEP,
            "audioExtraIn", RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_IN,
            "audioExtraOut", RpType.RemoteSupport.REMOTE_SUPPORT_AUDIO_EXTRA_CHANNEL_OUT,
            "panicRecord", RpType.RemoteSupport.REMOTE_SUPPORT_PANIC_RECORD,
            "ptzVelocity", RpType.RemoteSupport.REMOTE_SUPPORT_PTZ_VELOCITY_MOVE);
    private static final int PAGE = 100;
    /** The recorders' audio format, 8 kHz PCM. The Rp classes know none of its fields (the app only compares formats
     *  and hands them on), so its sample rate travels as an unknown field 1; an empty format would mean "none". */
    private static final RpStruct.AudioFormat AUDIO_FORMAT = audioFormat();

    private static Input input;
    private static final TreeMap<Integer, Conn> conns = new TreeMap<>();
    private static final List<Any> received = new ArrayList<>();
    private static final List<Conn> waiting = new ArrayList<>();
    private static int nextChannel, width = 640, height = 360;
    private static long nextPeer = 1;
    private static RpType.ImageFormat format = RpType.ImageFormat.IMAGE_FORMAT_YUV420;
    private static RpType.FenConnectionType lastFen = RpType.FenConnectionType.FEN_CONNECTION_TYPE_UNKNOWN;
    private static final TreeMap<Long, byte[]> memory = new TreeMap<>();
    private static final Map<Integer, Long> frames = new HashMap<>();
    private static long nextAddress = 0x10000;

    private FakeRecorders() { }

    /** Uses the given input (JSON) instead of the file, and drops every connection and all state. */
    public static synchronized void load(String json) {
        reset();
        input = new Gson().fromJson(json, Input.class);
    }

    /** Goes back to the input file and drops every connection and all state. */
    public static synchronized void reset() {
        input = null;
        conns.clear();
        received.clear();
        waiting.clear();
        memory.clear();
        frames.clear();
        width = 640;
        height = 360;
        format = RpType.ImageFormat.IMAGE_FORMAT_YUV420;
        lastFen = RpType.FenConnectionType.FEN_CONNECTION_TYPE_UNKNOWN;
    }

    private static Input input() {
        if (input == null) {
            File file = new File(System.getProperty("recorders",
                    new File(System.getProperty("basedir", "."), "stubs/robolectric/recorders.json").getPath()));
            try {
                input = new Gson().fromJson(Files.readString(file.toPath()), Input.class);
            } catch (IOException e) {
                System.err.println("FakeRecorders: no recorders, cannot read " + file + ": " + e);
                input = new Input();
            }
        }
        return input;
    }

    private static List<Recorder> all() {
        List<Recorder> all = new ArrayList<>(input().recorders);
        all.addAll(input().services);
        return all;
    }

    static synchronized long peer() { return nextPeer++; }

    private static RpStruct.AudioFormat audioFormat() {
        try {
            return RpStruct.AudioFormat.parseFrom(new byte[] {8, (byte) 0xC0, 0x3E});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The requests received since the last load or reset, oldest first: what the app sent to the recorders. */
    public static synchronized List<Any> received() { return new ArrayList<>(received); }

    // ---- requests ----

    /**
     * Handles one native request: the Any bytes the Rj class built. Returns the native call's value (Boolean, Integer,
     * String) or null where the library has none to give; events go to sink (null drops them).
     */
    public static synchronized Object request(byte[] anyBytes, Consumer<byte[]> sink) {
        try {
            Any any = Any.parseFrom(anyBytes);
            received.add(any);
            return handle(any.getTypeUrl(), any.getValue(), sink);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object handle(String url, ByteString v, Consumer<byte[]> sink) throws IOException {
        switch (url) {
            // RjCore
            case "Rp/RpCore.SetConfigMessage": return setConfig(RpCore.SetConfigMessage.parseFrom(v));
            case "Rp/RpCore.SetFENServerMessage": return !RpCore.SetFENServerMessage.parseFrom(v).getFenServerAddress().isEmpty();
            case "Rp/RpCore.GetNatTypeMessage": return named(RpType.NatType.class, "NAT_TYPE_", input().natType).getNumber();
            case "Rp/RpCore.GetLastFenConnectionTypeMessage": return lastFen.getNumber();

            // RjScan
            case "Rp/RpScan.RequestScanMessage": scan(RpScan.RequestScanMessage.parseFrom(v).getScanInfo(), sink); return null;
            case "Rp/RpScan.RequestAuthenticateMessage": authenticate(RpScan.RequestAuthenticateMessage.parseFrom(v), sink); return true;

            // RjAdmin
            case "Rp/RpAdmin.ConnectDeviceMessage": return connect("admin", RpAdmin.ConnectDeviceMessage.parseFrom(v).getConnectInfo(), sink);
            case "Rp/RpAdmin.DisconnectDeviceMessage": return disconnect(RpAdmin.DisconnectDeviceMessage.parseFrom(v).getChannel());
            case "Rp/RpAdmin.RequestStatusMessage": return adminStatus(conns.get(RpAdmin.RequestStatusMessage.parseFrom(v).getChannel()));
            case "Rp/RpAdmin.RequestPanicRecordMessage": return panicRecord(RpAdmin.RequestPanicRecordMessage.parseFrom(v));
            case "Rp/RpAdmin.RequestCrmRemoteControlMessage": return false;
            case "Rp/RpAdmin.SendTwoFARegisterMessage": {
                RpAdmin.SendTwoFARegisterMessage m = RpAdmin.SendTwoFARegisterMessage.parseFrom(v);
                return twoFA(conns.get(m.getChannel()), m.getUUID(), true);
            }
            case "Rp/RpAdmin.SendTwoFAVerficationMessage": {
                RpAdmin.SendTwoFAVerficationMessage m = RpAdmin.SendTwoFAVerficationMessage.parseFrom(v);
                return twoFA(conns.get(m.getChannel()), m.getUUID(), false);
            }

            // RjControlWatch
            case "Rp/RpWatch.ConnectDeviceMessage": return connect("watch", RpWatch.ConnectDeviceMessage.parseFrom(v).getConnectInfo(), sink);
            case "Rp/RpWatch.ConnectStreamingMessage": {
                RpWatch.ConnectStreamingMessage m = RpWatch.ConnectStreamingMessage.parseFrom(v);
                return stream("watch", m.getStreamingGuid(), m.getCameraMapMap(), sink);
            }
            case "Rp/RpWatch.DisconnectMessage": return disconnect(RpWatch.DisconnectMessage.parseFrom(v).getChannel());
            case "Rp/RpWatch.RequestRemoteStatusMesssage": {
                Conn c = conns.get(RpWatch.RequestRemoteStatusMesssage.parseFrom(v).getChannel());
                if (c != null) post(c.sink, RpWatch.OnStatusLoadedMessage.newBuilder().setChannel(c.channel).setWatchStatus(watchStatus(c)).build());
                if (c != null && c.rec.has("syraRa") && !c.rec.temperatures.isEmpty()) {
                    RpWatch.OnRecvTemperatureSensorInfoMessage.Builder sensors = RpWatch.OnRecvTemperatureSensorInfoMessage.newBuilder().setChannel(c.channel);
                    for (float t : c.rec.temperatures) sensors.addSensors(RpStruct.TemperatureSensorInfo.newBuilder().setTemperature(t));
                    post(c.sink, sensors.build());
                }
                return c != null;
            }
            case "Rp/RpWatch.RequestNetworkUsageMessage":
                post(sink, RpWatch.OnNetworkUsageMessage.newBuilder().setUsage(networkUsage("watch")).build());
                return null;
            case "Rp/RpWatch.IsNetworkCameraInfoLoadedMessage": return conns.containsKey(RpWatch.IsNetworkCameraInfoLoadedMessage.parseFrom(v).getChannel());
            case "Rp/RpWatch.SetChannelCameraListMessage": return select(RpWatch.SetChannelCameraListMessage.parseFrom(v).getChannelCameraListList());
            case "Rp/RpWatch.SetAlarmOutMessage": {
                RpWatch.SetAlarmOutMessage m = RpWatch.SetAlarmOutMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                if (c == null || !c.rec.has("alarmOut") && !c.viaService || !authorized(c, "ALARM_OUT_CONTROL")) return false;
                for (AlarmOut a : alarmOuts(c)) {
                    if (m.getAlarmGuidString().isEmpty() ? a.id == m.getAlarmId() : a.guid.equalsIgnoreCase(m.getAlarmGuidString())) return true;
                }
                return false;
            }
            case "Rp/RpWatch.SetBeepControlMessage": {
                Conn c = conns.get(RpWatch.SetBeepControlMessage.parseFrom(v).getChannel());
                return c != null && (c.rec.has("beep") || c.cameras.values().stream().anyMatch(cam -> cam.beep));
            }
            case "Rp/RpWatch.IsIntercomDoorAvailableMessage": {
                RpWatch.IsIntercomDoorAvailableMessage m = RpWatch.IsIntercomDoorAvailableMessage.parseFrom(v);
                return camera(m.getChannel(), m.getCamera()).intercom;
            }
            case "Rp/RpWatch.IsIntercomDoorEnabledMessage": {
                RpWatch.IsIntercomDoorEnabledMessage m = RpWatch.IsIntercomDoorEnabledMessage.parseFrom(v);
                return camera(m.getChannel(), m.getCamera()).intercom;
            }
            case "Rp/RpWatch.UnlockIntercomDoorMessage": {
                RpWatch.UnlockIntercomDoorMessage m = RpWatch.UnlockIntercomDoorMessage.parseFrom(v);
                return camera(m.getChannel(), m.getCamera()).intercom;
            }
            case "Rp/RpWatch.IsSupportAdditionalCameraFeatureMessage": {
                RpWatch.IsSupportAdditionalCameraFeatureMessage m = RpWatch.IsSupportAdditionalCameraFeatureMessage.parseFrom(v);
                Camera cam = camera(m.getChannel(), m.getCamera());
                return m.getFeature() == RpType.AddionalCameraFeatureType.INTERCOM ? cam.intercom : cam.ptz.contains("FOCUS_ONEPUSH");
            }
            case "Rp/RpWatch.ConnectAudioMessage": {
                Conn c = conns.get(RpWatch.ConnectAudioMessage.parseFrom(v).getChannel());
                if (c != null) post(c.sink, RpWatch.OnAudioConnectedMessage.newBuilder().setChannel(c.channel).build());
                return c != null;
            }
            case "Rp/RpWatch.DisconnectAudioMessage": {
                RpWatch.DisconnectAudioMessage m = RpWatch.DisconnectAudioMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                // the audio connection's streams close with it
                if (c != null) post(c.sink, RpWatch.OnSendingAudioClosedMessage.newBuilder().setChannel(c.channel).setCamera(m.getCamera()).build());
                if (c != null) post(c.sink, RpWatch.OnReceivingAudioClosedMessage.newBuilder().setChannel(c.channel).setCamera(m.getCamera()).build());
                if (c != null) post(c.sink, RpWatch.OnAudioDisconnectedMessage.newBuilder().setChannel(c.channel)
                        .setReason(DisconnectReason.DISCONNECT_REASON_LOGOUT).build());
                return null;
            }
            case "Rp/RpWatch.RequestReceivingAudioOpenMessage": {
                RpWatch.RequestReceivingAudioOpenMessage m = RpWatch.RequestReceivingAudioOpenMessage.parseFrom(v);
                boolean ok = camera(m.getChannel(), m.getCamera()).audioIn;
                if (ok) post(sink, RpWatch.OnReceivingAudioOpenedMessage.newBuilder().setChannel(m.getChannel())
                        .setAudioNumber(m.getCamera()).setAudioFormat(AUDIO_FORMAT).build());
                return ok;
            }
            case "Rp/RpWatch.RequestReceivingAudioCloseMessage": {
                RpWatch.RequestReceivingAudioCloseMessage m = RpWatch.RequestReceivingAudioCloseMessage.parseFrom(v);
                post(sink, RpWatch.OnReceivingAudioClosedMessage.newBuilder().setChannel(m.getChannel()).setCamera(m.getCamera()).build());
                return true;
            }
            case "Rp/RpWatch.RequestSendingAudioOpenMessage": {
                RpWatch.RequestSendingAudioOpenMessage m = RpWatch.RequestSendingAudioOpenMessage.parseFrom(v);
                boolean ok = camera(m.getChannel(), m.getCamera()).audioOut;
                post(sink, RpWatch.OnSendingAudioOpenedMessage.newBuilder().setChannel(m.getChannel()).setAudioNumber(m.getCamera())
                        .setAvailable(ok).setAudioFormat(AUDIO_FORMAT).build());
                return ok;
            }
            case "Rp/RpWatch.RequestSendingAudioCloseMessage": {
                RpWatch.RequestSendingAudioCloseMessage m = RpWatch.RequestSendingAudioCloseMessage.parseFrom(v);
                post(sink, RpWatch.OnSendingAudioClosedMessage.newBuilder().setChannel(m.getChannel()).setCamera(m.getCamera()).build());
                return true;
            }
            // The audio samples are dropped, and the answer only says whether the channel is open.
            // A real audio connection carries the sound to the recorder.
            case "Rp/RpWatch.SendAudioDataMessage": return conns.containsKey(RpWatch.SendAudioDataMessage.parseFrom(v).getChannel());
            case "Rp/RpWatch.SetPTZAndroidMessage": {
                RpWatch.SetPTZAndroidMessage m = RpWatch.SetPTZAndroidMessage.parseFrom(v);
                return ptz(camera(m.getChannel(), m.getCamera())) != 0;
            }
            case "Rp/RpWatch.SetAdvancedPTZMessage": {
                RpWatch.SetAdvancedPTZMessage m = RpWatch.SetAdvancedPTZMessage.parseFrom(v);
                return (ptz(camera(m.getChannel(), m.getCamera())) & PtzFunction.PTZ_FUNC_ADVANCED) != 0;
            }
            case "Rp/RpWatch.RequestPTZPresetListMessage": {
                RpWatch.RequestPTZPresetListMessage m = RpWatch.RequestPTZPresetListMessage.parseFrom(v);
                Camera cam = camera(m.getChannel(), m.getCamera());
                if (ptz(cam) == 0) return false;
                RpWatch.OnRecvPTZPresetListMessage.Builder b = RpWatch.OnRecvPTZPresetListMessage.newBuilder().setChannel(m.getChannel());
                for (int i = 0; i < cam.presets.size(); i++) b.addPresets(RpStruct.PtzPreset.newBuilder().setIndex(i).setName(cam.presets.get(i)));
                post(sink, b.build());
                return true;
            }
            case "Rp/RpWatch.RequestPTZPresetMoveMessage": {
                RpWatch.RequestPTZPresetMoveMessage m = RpWatch.RequestPTZPresetMoveMessage.parseFrom(v);
                return m.getIndex() >= 0 && m.getIndex() < camera(m.getChannel(), m.getCamera()).presets.size();
            }
            case "Rp/RpWatch.RequestSyraRaCommandMessage": return syraRa(RpWatch.RequestSyraRaCommandMessage.parseFrom(v));
            case "Rp/RpWatch.SendDeviceControlSirenOffMessage": {
                Conn c = conns.get(RpWatch.SendDeviceControlSirenOffMessage.parseFrom(v).getChannel());
                return c != null && c.rec.has("syraRa");
            }
            case "Rp/RpWatch.SendIntercomCallStartMessage": {
                RpWatch.SendIntercomCallStartMessage m = RpWatch.SendIntercomCallStartMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                boolean ok = callStart(c, m.getCamera());
                post(sink, RpWatch.OnReceiveIntercomCallStartResponseMessage.newBuilder().setChannel(m.getChannel()).setCamera(m.getCamera())
                        .setIsCallFromClient(m.getIsCallFromClient()).setResult(ok ? RpType.IntercomCallStartResult.CALL_START_OK
                                : RpType.IntercomCallStartResult.FAILED_FEATURE_UNSUPPORTED).build());
                return c != null;
            }
            case "Rp/RpWatch.SendIntercomCallStatusRequestMessage": {
                RpWatch.SendIntercomCallStatusRequestMessage m = RpWatch.SendIntercomCallStatusRequestMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                if (c == null || !camera(m.getChannel(), m.getCamera()).intercom) return false;
                // RjControlWatch.onReceive takes the call status under this (odd) type URL
                post(sink, "Rp/RpWatch.onReceiveIntercomCallStartResponseMessage", RpWatch.OnReceiveIntercomCallStatusMessage.newBuilder()
                        .setChannel(m.getChannel()).setCamera(m.getCamera()).setIsClientRingOnEnabled(true)
                        .setIntercomCallStatus(c.calls.contains(m.getCamera()) ? 1 : 0).build().toByteString());
                return true;
            }
            case "Rp/RpWatch.SendIntercomCallCancelMessage": {
                RpWatch.SendIntercomCallCancelMessage m = RpWatch.SendIntercomCallCancelMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                if (c == null) return false;
                c.calls.remove(m.getCamera());
                post(sink, RpWatch.OnRecvIntercomRingOffMessage.newBuilder().setChannel(m.getChannel()).setCamera(m.getCamera())
                        .setReason(RpType.IntercomCallCancelReason.CANCELED).build());
                return true;
            }
            case "Rp/RpWatch.SendIntercomCallDoneMessage": {
                RpWatch.SendIntercomCallDoneMessage m = RpWatch.SendIntercomCallDoneMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                return c != null && c.calls.remove(m.getCamera());
            }
            case "Rp/RpWatch.SendIntercomCallResponseMessage": {
                RpWatch.SendIntercomCallResponseMessage m = RpWatch.SendIntercomCallResponseMessage.parseFrom(v);
                return camera(m.getChannel(), m.getCamera()).intercom;
            }

            // RjControlSearch
            case "Rp/RpSearch.ConnectG2DeviceMessage": return connect("search", RpSearch.ConnectG2DeviceMessage.parseFrom(v).getConnectInfo(), sink);
            case "Rp/RpSearch.ConnectRecordingMessage": {
                RpSearch.ConnectRecordingMessage m = RpSearch.ConnectRecordingMessage.parseFrom(v);
                return stream("search", m.getRecordingGuid(), m.getCameraMapMap(), sink);
            }
            case "Rp/RpSearch.DisconnectMessage": return disconnect(RpSearch.DisconnectMessage.parseFrom(v).getChannel());
            case "Rp/RpSearch.IsConnectedMessage": return conns.containsKey(RpSearch.IsConnectedMessage.parseFrom(v).getChannel());
            case "Rp/RpSearch.QueryEventMessage": queryEvent(RpSearch.QueryEventMessage.parseFrom(v)); return null;
            case "Rp/RpSearch.QueryEventNextMessage": {
                Conn c = conns.get(RpSearch.QueryEventNextMessage.parseFrom(v).getChannel());
                if (c != null) {
                    c.shown = Math.min(c.shown + PAGE, c.found.size());
                    postEvents(c);
                }
                return null;
            }
            case "Rp/RpSearch.QueryEventStopMessage": {
                Conn c = conns.get(RpSearch.QueryEventStopMessage.parseFrom(v).getChannel());
                if (c != null) c.found = List.of();
                return null;
            }
            case "Rp/RpSearch.RequestNetworkUsageMessage":
                post(sink, RpSearch.OnNetworkUsageMessage.newBuilder().setUsage(networkUsage("search")).build());
                return null;
            case "Rp/RpSearch.RequestFastforwardNextStepMessage": {
                Conn c = conns.get(RpSearch.RequestFastforwardNextStepMessage.parseFrom(v).getChannel());
                if (c == null) return -1;
                c.speed = c.speed >= 3 && c.speed < 5 ? c.speed + 1 : 3;
                return c.speed;
            }
            case "Rp/RpSearch.RequestRewindNextStepMessage": {
                Conn c = conns.get(RpSearch.RequestRewindNextStepMessage.parseFrom(v).getChannel());
                if (c == null) return -1;
                c.speed = c.speed <= -3 && c.speed > -5 ? c.speed - 1 : -3;
                return c.speed;
            }
            case "Rp/RpSearch.RequestPlayMessage": {
                Conn c = conns.get(RpSearch.RequestPlayMessage.parseFrom(v).getChannel());
                if (c != null) {
                    c.speed = 1;
                    // Play only sets speed 1 and sends the frame at the current position. The
                    // position never advances by itself, as real playback would, so further frames
                    // come only from move or step requests.
                    moveTo(c, c.position, true);
                }
                return null;
            }
            case "Rp/RpSearch.RequestStopMessage": {
                Conn c = conns.get(RpSearch.RequestStopMessage.parseFrom(v).getChannel());
                if (c != null) c.speed = 0;
                return null;
            }
            case "Rp/RpSearch.RequestMoveToDateTimeMessage": {
                RpSearch.RequestMoveToDateTimeMessage m = RpSearch.RequestMoveToDateTimeMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                if (c != null) moveTo(c, time(m.getDateTime()), m.getIsLoadAdjacentFrame());
                return null;
            }
            case "Rp/RpSearch.RequestMoveToEventMessage": {
                RpSearch.RequestMoveToEventMessage m = RpSearch.RequestMoveToEventMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                if (c != null && m.getEventIndex() >= 0 && m.getEventIndex() < c.found.size()) {
                    moveTo(c, LocalDateTime.parse(c.found.get(m.getEventIndex()).time, TIME), true);
                }
                return null;
            }
            case "Rp/RpSearch.RequestMoveToFirstMessage": {
                Conn c = conns.get(RpSearch.RequestMoveToFirstMessage.parseFrom(v).getChannel());
                if (c != null) moveTo(c, hours(c.rec).isEmpty() ? null : hours(c.rec).first(), true);
                return null;
            }
            case "Rp/RpSearch.RequestMoveToLastMessage": {
                Conn c = conns.get(RpSearch.RequestMoveToLastMessage.parseFrom(v).getChannel());
                if (c != null) moveTo(c, hours(c.rec).isEmpty() ? null : hours(c.rec).last().plusSeconds(3599), true);
                return null;
            }
            case "Rp/RpSearch.RequestMoveToHourMessage": {
                Conn c = conns.get(RpSearch.RequestMoveToHourMessage.parseFrom(v).getChannel());
                if (c != null) moveTo(c, c.position == null ? null : c.position.truncatedTo(ChronoUnit.HOURS), true);
                return null;
            }
            case "Rp/RpSearch.RequestMoveToNextMessage": step(conns.get(RpSearch.RequestMoveToNextMessage.parseFrom(v).getChannel()), 1); return null;
            case "Rp/RpSearch.RequestMoveToPreviousMessage": step(conns.get(RpSearch.RequestMoveToPreviousMessage.parseFrom(v).getChannel()), -1); return null;
            case "Rp/RpSearch.ReqeustTimeListMessage": {
                RpSearch.ReqeustTimeListMessage m = RpSearch.ReqeustTimeListMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                if (c == null) return false;
                RpStruct.Date d = m.getDate();
                List<Integer> hours = c.rec.recorded.get(String.format("%04d-%02d-%02d", d.getYear(), d.getMonth(), d.getDay()));
                post(sink, RpSearch.OnReceiveTimeListMessage.newBuilder().setChannel(c.channel).addAllHours(hours == null ? List.of() : hours).build());
                return true;
            }
            case "Rp/RpSearch.SetChannelCameraListMessage": return select(RpSearch.SetChannelCameraListMessage.parseFrom(v).getChannelCameraListList());

            // RjServiceAdmin
            case "Rp/RpServiceAdmin.ConnectMessage": {
                RpServiceAdmin.ConnectMessage m = RpServiceAdmin.ConnectMessage.parseFrom(v);
                return connect(m.getMonitorAutoConnect() ? "service" : "push", m.getConnectInfo(), sink);
            }
            case "Rp/RpServiceAdmin.DisconnectMessage": return disconnect(RpServiceAdmin.DisconnectMessage.parseFrom(v).getChannel());
            case "Rp/RpServiceAdmin.IsConnectedMessage": return conns.containsKey(RpServiceAdmin.IsConnectedMessage.parseFrom(v).getChannel());
            case "Rp/RpServiceAdmin.GetUserAuthorityMessage": {
                Conn c = latest("service");
                if (c != null) post(c.sink, RpServiceAdmin.OnUserAuthorityMessage.newBuilder().addAllAuthorities(authorities(c.account)).build());
                return null;
            }
            case "Rp/RpServiceAdmin.GetDeviceLayoutListMessage": {
                Conn c = latest("service");
                if (c != null) post(c.sink, deviceLayoutList(c.rec));
                return null;
            }
            case "Rp/RpServiceAdmin.RequestActionAckMessage": {
                Conn c = latest("service");
                Ack ack = c == null ? null : ack(c.rec, RpServiceAdmin.RequestActionAckMessage.parseFrom(v).getEventKey());
                if (ack != null) post(c.sink, RpServiceAdmin.OnActionAckLoadedMessage.newBuilder().setActionAck(actionAck(ack)).build());
                return ack != null;
            }
            case "Rp/RpServiceAdmin.SendActionAckMessage": {
                RpServiceAdmin.SendActionAckMessage m = RpServiceAdmin.SendActionAckMessage.parseFrom(v);
                Conn c = latest("service");
                Ack ack = c == null ? null : ack(c.rec, m.getEventKey());
                if (ack == null) return false;
                ack.checked = true;
                ack.comment = m.getAckMessage();
                ack.type = ack.type.replace("REQ_", "RSP_");
                post(c.sink, RpServiceAdmin.OnActionAckLoadedMessage.newBuilder().setActionAck(actionAck(ack).toBuilder()
                        .setReqType(RpType.ActionAckType.ACTION_ACK_TYPE_UNKNOWN)).build());
                return true;
            }
            case "Rp/RpServiceAdmin.SendRequestQueryPushNotificationMessage": {
                Conn c = latest("service", "push");
                if (!pushRefused(c)) post(c.sink, RpServiceAdmin.OnRecvResponseQueryPushNotificationMessage.newBuilder().setEnable(c.rec.push).build());
                return null;
            }
            case "Rp/RpServiceAdmin.SendPushNotificationEnableMessage": {
                Conn c = latest("service", "push");
                if (!pushRefused(c)) {
                    c.rec.push = RpServiceAdmin.SendPushNotificationEnableMessage.parseFrom(v).getEnable();
                    post(c.sink, RpServiceAdmin.OnRecvResponseQueryPushNotificationMessage.newBuilder().setEnable(c.rec.push).build());
                }
                return null;
            }
            case "Rp/RpServiceAdmin.SendRequestUriMessage": {
                RpServiceAdmin.SendRequestUriMessage m = RpServiceAdmin.SendRequestUriMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                String uri = c == null ? null : c.rec.uris.get(Integer.toString(m.getType()));
                if (uri != null) post(c.sink, RpServiceAdmin.OnRecvResponseUriMessage.newBuilder().setTagId(m.getTagId()).setUri(uri).build());
                return uri != null;
            }
            case "Rp/RpServiceAdmin.SendIntercomCallStartMessage": {
                RpServiceAdmin.SendIntercomCallStartMessage m = RpServiceAdmin.SendIntercomCallStartMessage.parseFrom(v);
                Conn c = latest("service");
                boolean ok = c != null && serviceCamera(c.rec, m.getRootGuid(), m.getDeviceNum()).intercom;
                if (ok) c.calls.add(m.getDeviceNum());
                if (c != null) post(c.sink, RpServiceAdmin.OnReceiveIntercomCallStartResponseMessage.newBuilder().setChannel(c.channel)
                        .setRootGuid(m.getRootGuid()).setDeviceNum(m.getDeviceNum()).setIsCallFromClient(m.getIsCallFromClient())
                        .setResult(ok ? RpType.IntercomCallStartResult.CALL_START_OK : RpType.IntercomCallStartResult.FAILED_FEATURE_UNSUPPORTED).build());
                return c != null;
            }
            case "Rp/RpServiceAdmin.SendIntercomCallStatusRequestMessage": {
                RpServiceAdmin.SendIntercomCallStatusRequestMessage m = RpServiceAdmin.SendIntercomCallStatusRequestMessage.parseFrom(v);
                Conn c = latest("service");
                if (c == null || !serviceCamera(c.rec, m.getRootGuid(), m.getDeviceNum()).intercom) return false;
                post(c.sink, RpServiceAdmin.OnReceiveIntercomCallStatusMessage.newBuilder().setChannel(c.channel).setRootGuid(m.getRootGuid())
                        .setDeviceNum(m.getDeviceNum()).setIsClientRingOnEnabled(true)
                        .setIntercomCallStatus(c.calls.contains(m.getDeviceNum()) ? 1 : 0).build());
                return true;
            }
            case "Rp/RpServiceAdmin.SendIntercomCallCancelMessage": {
                RpServiceAdmin.SendIntercomCallCancelMessage m = RpServiceAdmin.SendIntercomCallCancelMessage.parseFrom(v);
                Conn c = latest("service");
                if (c == null) return false;
                c.calls.remove(m.getDeviceNum());
                post(c.sink, RpServiceAdmin.OnRecvIntercomRingOffMessage.newBuilder().setChannel(c.channel).setRootGuid(m.getRootGuid())
                        .setDeviceNum(m.getDeviceNum()).setReason(RpType.IntercomCallCancelReason.CANCELED).build());
                return true;
            }
            case "Rp/RpServiceAdmin.SendIntercomCallDoneMessage": {
                Conn c = latest("service");
                return c != null && c.calls.remove(RpServiceAdmin.SendIntercomCallDoneMessage.parseFrom(v).getDeviceNum());
            }
            case "Rp/RpServiceAdmin.SendIntercomCallResponseMessage": {
                RpServiceAdmin.SendIntercomCallResponseMessage m = RpServiceAdmin.SendIntercomCallResponseMessage.parseFrom(v);
                Conn c = latest("service");
                return c != null && serviceCamera(c.rec, m.getRootGuid(), m.getDeviceNum()).intercom;
            }

            // RjServiceMoka (the phone as a camera of a recorder)
            case "Rp/RpServiceMoka.ConnectMessage": {
                RpServiceMoka.ConnectMessage m = RpServiceMoka.ConnectMessage.parseFrom(v);
                return connect("moka", RpStruct.DeviceConnectInfo.newBuilder().setAddress(m.getAddress()).setPort(m.getPort())
                        .setAddressType(m.getUseFen() != 0 ? RpType.AddressType.ADDRESS_TYPE_FEN : RpType.AddressType.ADDRESS_TYPE_IPV4)
                        .setUserId(m.getUserId()).setUserPw(m.getPassword()).setIsPasswordEncrypted(m.getIsEncryptedPassword())
                        .setFenServerAddress(m.getFenServerAddress()).setFenServerPort(m.getFenServerPort()).build(), sink);
            }
            case "Rp/RpServiceMoka.DisconnectMessage": return disconnect(RpServiceMoka.DisconnectMessage.parseFrom(v).getChannel());

            // RjRender
            case "Rp/RpRender.RequestRawFrameMessage": {
                RpRender.RequestRawFrameMessage m = RpRender.RequestRawFrameMessage.parseFrom(v);
                Conn c = conns.get(m.getChannel());
                Camera cam = camera(m.getChannel(), m.getCamera());
                if (c == null || !active(cam)) return false;
                post(sink, RpRender.OnRawFrameLoadedMessage.newBuilder().setChannel(m.getChannel()).setCamera(m.getCamera())
                        .setBuffer(ByteString.copyFrom(pixels())).setWidth(width).setHeight(height).build());
                return true;
            }

            // RjUtil: the look-ups of the FEN server
            case "Rp/RpUtil.RequestFenQueryWithFenNameMessage": {
                RpUtil.RequestFenQueryWithFenNameMessage m = RpUtil.RequestFenQueryWithFenNameMessage.parseFrom(v);
                fenQuery(m.getFenServerAddress(), byFenName(m.getFenName()), sink);
                return null;
            }
            case "Rp/RpUtil.RequestFenQueryWithMacAddressyMessage": {
                RpUtil.RequestFenQueryWithMacAddressyMessage m = RpUtil.RequestFenQueryWithMacAddressyMessage.parseFrom(v);
                Recorder found = null;
                for (Recorder rec : all()) if (!rec.fenName.isEmpty() && mac(rec.mac).equals(mac(m.getMacAddress()))) found = rec;
                fenQuery(m.getFenServerAddress(), found, sink);
                return null;
            }
            default: return null;
        }
    }

    // ---- connections ----

    private static Recorder resolve(RpType.AddressType type, String address, int port, String fenServer) throws Refused {
        if (type == RpType.AddressType.ADDRESS_TYPE_FEN) {
            Recorder rec = byFenName(address);
            if (rec == null || !fenServerKnown(fenServer)) throw new Refused(DisconnectReason.DISCONNECT_REASON_FEN_RESOLVE_FAIL);
            lastFen = rec.address.isEmpty() ? RpType.FenConnectionType.FEN_CONNECTION_TYPE_VIA_RELAY_SERVICE
                    : RpType.FenConnectionType.FEN_CONNECTION_TYPE_TCP_DIRECT_INTERNAL;
            return rec;
        }
        for (Recorder rec : all()) {
            if (!rec.address.isEmpty() && rec.address.equalsIgnoreCase(address) && rec.hasPort(port)) return rec;
        }
        throw new Refused(DisconnectReason.DISCONNECT_REASON_CONN_ABORTED);
    }

    private static Account login(Recorder rec, String id, String password, boolean sha, String authority) throws Refused {
        boolean service = rec.isService();
        for (Account a : rec.accounts) {
            if (!a.id.equals(id)) continue;
            if (!(sha ? sha256Hex(a.password).equalsIgnoreCase(password) : a.password.equals(password))) {
                throw new Refused(service ? DisconnectReason.DISCONNECT_REASON_SERVICE_LOGIN_FAIL_INVALID_PASSWORD
                        : DisconnectReason.DISCONNECT_REASON_LOGIN_FAIL);
            }
            if (authority != null && a.authority != null && !a.authority.contains(authority)) {
                throw new Refused(service ? DisconnectReason.DISCONNECT_REASON_SERVICE_LOGIN_FAIL_NO_AUTHORITY
                        : DisconnectReason.DISCONNECT_REASON_NO_AUTHORITY);
            }
            return a;
        }
        throw new Refused(service ? DisconnectReason.DISCONNECT_REASON_SERVICE_LOGIN_FAIL_INVALID_ID
                : DisconnectReason.DISCONNECT_REASON_LOGIN_FAIL);
    }

    private static int connect(String kind, RpStruct.DeviceConnectInfo info, Consumer<byte[]> sink) {
        int channel = nextChannel++;
        try {
            Recorder rec = resolve(info.getAddressType(), info.getAddress(), info.getPort(), info.getFenServerAddress());
            Account account = login(rec, info.getUserId(), info.getUserPw(), info.getIsPasswordEncrypted(),
                    kind.equals("watch") ? "LIVE" : kind.equals("search") ? "SEARCH" : null);
            if (kind.equals("search") && !rec.has("search")) {
                throw new Refused(DisconnectReason.DISCONNECT_REASON_NO_AUTHORITY);
            }
            TreeMap<Integer, Camera> cameras = new TreeMap<>();
            for (int i = 0; i < rec.cameras.size(); i++) cameras.put(i, rec.cameras.get(i));
            Conn conn = new Conn(channel, kind, rec, account, sink, cameras, false);
            if (kind.equals("search") && rec.has("twoFA") && !rec.twoFA.isEmpty()) {
                waiting.add(conn);
                post(sink, RpSearch.OnTwoFAVerificationWaitingMessage.newBuilder().setChannel(channel).setIsSearchWaiting(true).build());
            } else {
                connected(conn);
            }
        } catch (Refused e) {
            post(sink, disconnected(kind, channel, e.reason));
        }
        return channel;
    }

    /** A channel to the cameras of an iNEX service's streaming (watch) or recording (search) service. */
    private static int stream(String kind, String guid, Map<Integer, String> cameraMap, Consumer<byte[]> sink) {
        for (Recorder s : input().services) {
            if (!(kind.equals("watch") ? s.streamingService : s.recordingService).equalsIgnoreCase(guid) || guid.isEmpty()) continue;
            TreeMap<Integer, Camera> cameras = new TreeMap<>();
            cameraMap.forEach((number, cameraGuid) -> {
                for (Recorder d : s.devices) for (Camera cam : d.cameras) if (cam.guid.equalsIgnoreCase(cameraGuid)) cameras.put(number, cam);
            });
            Conn service = latest("service");
            int channel = nextChannel++;
            connected(new Conn(channel, kind, s, service == null ? null : service.account, sink, cameras, true));
            return channel;
        }
        return -1;
    }

    private static void connected(Conn c) {
        conns.put(c.channel, c);
        switch (c.kind) {
            case "admin":
                post(c.sink, RpAdmin.OnConnectedMessage.newBuilder().setChannel(c.channel).build());
                break;
            case "watch":
                post(c.sink, RpWatch.OnConnectedMessage.newBuilder().setChannel(c.channel).setDeviceInformation(information(c.rec, c.cameras.size())).build());
                post(c.sink, RpWatch.OnStatusLoadedMessage.newBuilder().setChannel(c.channel).setWatchStatus(watchStatus(c)).build());
                break;
            case "search":
                c.cameras.forEach((n, cam) -> post(c.sink, RpSearch.OnCameraStatusLoadedMessage.newBuilder().setCameraStatus(cameraStatus(c, n, cam)).build()));
                RpSearch.OnReceiveDateListMessage.Builder dates = RpSearch.OnReceiveDateListMessage.newBuilder().setChannel(c.channel);
                for (String d : new TreeSet<>(c.rec.recorded.keySet())) {
                    LocalDateTime t = LocalDateTime.parse(d + " 00:00:00", TIME);
                    dates.addDateList(RpStruct.Date.newBuilder().setYear(t.getYear()).setMonth(t.getMonthValue()).setDay(t.getDayOfMonth()));
                }
                post(c.sink, dates.build());
                List<Integer> supported = c.rec.supportedEvents;
                if (supported == null) {
                    supported = new ArrayList<>(new TreeSet<>(c.rec.events.stream().map(FakeRecorders::eventType).toList()));
                }
                post(c.sink, RpSearch.OnReceiveSupportedEventsMessage.newBuilder().setChannel(c.channel).addAllEvents(supported).build());
                post(c.sink, RpSearch.OnConnectedMessage.newBuilder().setChannel(c.channel).setDeviceInformation(information(c.rec, c.cameras.size())).build());
                break;
            case "service":
            case "push":
                post(c.sink, RpServiceAdmin.OnConnectedMessage.newBuilder().setChannel(c.channel).setAdminServiceGuid(c.rec.guid)
                        .setSupportEncryptPassword(c.rec.has("encryptPassword")).build());
                if (c.kind.equals("service")) {
                    for (Ack ack : c.rec.actionAcks) if (ack.unasked) post(c.sink, RpServiceAdmin.OnActionAckLoadedMessage.newBuilder().setActionAck(actionAck(ack)).build());
                }
                break;
            default:
                post(c.sink, RpServiceMoka.OnConnectedMessage.newBuilder().setChannel(c.channel).build());
        }
    }

    private static MessageLite disconnected(String kind, int channel, DisconnectReason reason) {
        switch (kind) {
            case "admin": return RpAdmin.OnDisconnectedMessage.newBuilder().setChannel(channel).setReason(reason).build();
            case "watch": return RpWatch.OnDisconnectedMessage.newBuilder().setChannel(channel).setReason(reason).build();
            case "search": return RpSearch.OnDisconnectedMessage.newBuilder().setChannel(channel).setReason(reason).build();
            case "service":
            case "push": return RpServiceAdmin.OnDisconnectedMessage.newBuilder().setReason(reason).build();
            default: return RpServiceMoka.OnDisconnectedMessage.newBuilder().setChannel(channel).setReason(reason).build();
        }
    }

    /** Disconnect requests end with OnDisconnected(LOGOUT), as for a user's logout. */
    private static Object disconnect(int channel) {
        Conn c = conns.remove(channel);
        if (c != null) post(c.sink, disconnected(c.kind, channel, DisconnectReason.DISCONNECT_REASON_LOGOUT));
        return c != null;
    }

    /** Whether a push query or enable goes unanswered: no connection, or a service that does not list push, which
     *  refuses it and drops the connection. */
    private static boolean pushRefused(Conn c) {
        if (c == null) return true;
        if (c.rec.has("push")) return false;
        conns.remove(c.channel);
        post(c.sink, disconnected(c.kind, c.channel, DisconnectReason.DISCONNECT_REASON_NO_AUTHORITY));
        return true;
    }

    private static Conn latest(String... kinds) {
        for (Conn c : conns.descendingMap().values()) if (Arrays.asList(kinds).contains(c.kind)) return c;
        return null;
    }

    private static boolean authorized(Conn c, String authority) {
        return c.account == null || c.account.authority == null || c.account.authority.contains(authority);
    }

    // ---- what a recorder reports ----

    /** A service's cameras are those of its devices. */
    private static int cameraCount(Recorder rec) {
        return rec.isService() ? rec.devices.stream().mapToInt(d -> d.cameras.size()).sum() : rec.cameras.size();
    }

    private static RpStruct.DeviceInformation information(Recorder rec, int cameraCount) {
        return RpStruct.DeviceInformation.newBuilder().setDeviceDescription(rec.name).setDeviceType(deviceType(rec))
                .setProductName(rec.product).setMacAddress(rec.mac).setPortAdmin(rec.ports.admin).setPortWatch(rec.ports.watch)
                .setPortSearch(rec.ports.search).setPortAudio(rec.ports.audio).setCameraCount(cameraCount)
                .setIsSupportUnityPort(rec.unityPort).setIsSupportPush(rec.has("push")).setIsSupport2FA(rec.has("twoFA"))
                .setIsSupportSearch(rec.has("search")).setIsSupportSyraRa(rec.has("syraRa"))
                .setIsSupportEncryptPassword(rec.has("encryptPassword"))
                .setSearchVersion(named(RpType.SearchVersion.class, "SEARCH_VERSION_", rec.searchVersion)).build();
    }

    private static RpStruct.DeviceInfo.Builder deviceInfo(Recorder rec) {
        return RpStruct.DeviceInfo.newBuilder().setName(rec.name).setDeviceName(rec.name).setIsConnectable(true)
                .setPortAdmin(rec.ports.admin).setPortWatch(rec.ports.watch).setPortSearch(rec.ports.search).setPortAudio(rec.ports.audio)
                .setCameraCount(cameraCount(rec)).setProductName(rec.product).setMacAddress(rec.mac).setDeviceType(deviceType(rec))
                .setIsSupportSearch(rec.has("search")).setIsSupportUnityPort(rec.unityPort).setIsSupportPush(rec.has("push"))
                .setIsSupport2FA(rec.has("twoFA")).setIsSupportSyraRa(rec.has("syraRa"))
                .setSearchVersion(named(RpType.SearchVersion.class, "SEARCH_VERSION_", rec.searchVersion));
    }

    private static RpType.DeviceType deviceType(Recorder rec) {
        return named(RpType.DeviceType.class, "DEVICE_TYPE_", rec.type);
    }

    private static RpStruct.CameraStatus cameraStatus(Conn c, int number, Camera cam) {
        return RpStruct.CameraStatus.newBuilder().setChannel(c.channel).setCamera(number)
                .setState(named(RpType.CameraState.class, "CAMERA_STATE_", cam.state)).setDescription(cam.name)
                .setPtzFunctionBitmask(ptz(cam)).setIsFisheye(cam.fisheye).setIsServiceBeepSupport(cam.beep)
                .setIsActiveHeatmap(cam.heatmap).setIsActivePeopleCount(cam.peopleCount)
                .setIsServiceNVRAudioInSupport(c.viaService && cam.audioIn).setIsServiceNVRAudioOutSupport(c.viaService && cam.audioOut)
                .setIsAvailableCameraAudioIn(cam.audioIn).setIsAvailableCameraAudioOut(cam.audioOut).build();
    }

    private static RpStruct.WatchStatus watchStatus(Conn c) {
        RpStruct.WatchStatus.Builder b = RpStruct.WatchStatus.newBuilder();
        c.cameras.forEach((n, cam) -> b.addCameraStatus(cameraStatus(c, n, cam)));
        for (String feature : c.rec.supports) if (REMOTE.containsKey(feature)) b.addRemoteSupport(REMOTE.get(feature));
        for (AlarmOut a : alarmOuts(c)) b.addAlarmOutDevices(RpStruct.AlarmDevice.newBuilder().setAlarmId(a.id).setGuidString(a.guid).setName(a.name));
        return b.build();
    }

    private static List<AlarmOut> alarmOuts(Conn c) {
        if (!c.viaService) return c.rec.alarmOuts;
        List<AlarmOut> all = new ArrayList<>();
        for (Recorder d : c.rec.devices) all.addAll(d.alarmOuts);
        return all;
    }

    private static Camera camera(int channel, int number) {
        Conn c = conns.get(channel);
        Camera cam = c == null ? null : c.cameras.get(number);
        return cam == null ? new Camera() : cam;
    }

    private static boolean active(Camera cam) {
        return !cam.name.isEmpty() && named(RpType.CameraState.class, "CAMERA_STATE_", cam.state) == RpType.CameraState.CAMERA_STATE_ACTIVE;
    }

    private static int ptz(Camera cam) {
        int mask = 0;
        for (String f : cam.ptz) {
            try {
                mask |= PtzFunction.class.getField("PTZ_FUNC_" + f).getInt(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("unknown PTZ function " + f, e);
            }
        }
        return mask;
    }

    // ---- live: frames, SyraRa, intercom ----

    private static Object setConfig(RpCore.SetConfigMessage m) {
        try {
            switch (m.getKey()) {
                case CONFIG_KEY_SET_MAX_FRAME_WIDTH: width = Math.max(2, Math.min(640, Integer.parseInt(m.getValue())) & ~1); break;
                case CONFIG_KEY_SET_MAX_FRAME_HEIGHT: height = Math.max(2, Math.min(360, Integer.parseInt(m.getValue())) & ~1); break;
                case CONFIG_KEY_SET_IMAGE_FORMAT: format = RpType.ImageFormat.forNumber(Integer.parseInt(m.getValue())); break;
                default:
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** setCameraList: the selected cameras send a frame each (live: now; playback: at the current position). */
    private static boolean select(List<RpStruct.ChannelCamera> list) {
        Set<Conn> touched = new HashSet<>();
        for (RpStruct.ChannelCamera cc : list) {
            Conn c = conns.get(cc.getChannel());
            if (c == null) continue;
            if (touched.add(c)) c.selected = new ArrayList<>();
            c.selected.add(cc);
        }
        for (Conn c : touched) {
            // A watch channel gets one frame per selected camera each time the selection changes,
            // and none after that. A real live stream keeps delivering frames.
            if (c.kind.equals("watch")) frames(c, LocalDateTime.now().withNano(0));
            else if (c.position != null) frames(c, c.position);
        }
        return true;
    }

    private static void frames(Conn c, LocalDateTime time) {
        List<Integer> numbers = new ArrayList<>();
        for (RpStruct.ChannelCamera cc : c.selected) numbers.add(cc.getCamera());
        if (numbers.isEmpty() && !c.kind.equals("watch")) numbers.addAll(c.cameras.keySet());
        for (int n : numbers) {
            Camera cam = c.cameras.get(n);
            if (cam == null || !active(cam)) continue;
            // Each frame is the same blank picture from pixels(), sized by the configured maximum
            // width and height rather than the camera's resolution. A recorder sends the camera's
            // own image.
            byte[] pixels = pixels();
            int key = c.channel * 10000 + n;
            Long old = frames.put(key, malloc(pixels.length));
            if (old != null) memory.remove(old);
            System.arraycopy(pixels, 0, memory.get(frames.get(key)), 0, pixels.length);
            c.sent += pixels.length;
            RpStruct.Frame frame = RpStruct.Frame.newBuilder().setCamera(n).setDateTime(dateTime(time)).setImageWidth(width)
                    .setImageHeight(height).setImageDataPointer(frames.get(key)).setImageDataLength(pixels.length).build();
            post(c.sink, c.kind.equals("watch") ? RpWatch.OnFrameLoadedMessage.newBuilder().setChannel(c.channel).setFrame(frame).build()
                    : RpSearch.OnFrameLoadedMessage.newBuilder().setChannel(c.channel).setFrame(frame).build());
        }
    }

    /** What the connections of one kind (watch or search) have sent, and how their selected cameras stream. */
    private static RpStruct.NetworkUsage networkUsage(String kind) {
        RpStruct.NetworkUsage.Builder usage = RpStruct.NetworkUsage.newBuilder();
        for (Conn c : conns.values()) {
            if (!c.kind.equals(kind)) continue;
            usage.setReceivedBytes(usage.getReceivedBytes() + c.sent);
            for (RpStruct.ChannelCamera cc : c.selected) {
                Camera cam = c.cameras.get(cc.getCamera());
                if (cam == null) continue;
                String[] size = cam.resolution.split("x");
                usage.addCameras(RpStruct.NetworkUsage.Camera.newBuilder().setChannel(c.channel).setCamera(cc.getCamera())
                        .setCodec(named(RpType.VideoCodecType.class, "VIDEO_CODEC_TYPE_", cam.codec))
                        .setWidth(Integer.parseInt(size[0])).setHeight(Integer.parseInt(size[1])).setStream(cam.stream));
            }
        }
        return usage.build();
    }

    /** A blank mid-grey picture in the image format the app set. */
    private static byte[] pixels() {
        if (format == RpType.ImageFormat.IMAGE_FORMAT_RGB565) {
            byte[] p = new byte[width * height * 2];
            for (int i = 0; i < p.length; i += 2) { p[i] = 0x10; p[i + 1] = (byte) 0x84; }
            return p;
        }
        byte[] p = new byte[width * height * 3 / 2];
        Arrays.fill(p, (byte) 0x80);
        return p;
    }

    private static Object syraRa(RpWatch.RequestSyraRaCommandMessage m) {
        Conn c = conns.get(m.getChannel());
        if (c == null || !c.rec.has("syraRa")) return false;
        RpType.SyraRaResult result = RpType.SyraRaResult.SELF_GUARD_RESULT_SUCCESS;
        switch (m.getCommand()) {
            case SELF_GUARD_COMMAND_START:
                if (c.rec.doorOpen) { result = RpType.SyraRaResult.SELF_GUARD_RESULT_FAIL_DOOR_NOT_CLOSED; break; }
                // fall through
            case SELF_GUARD_COMMAND_FORCED_START: c.rec.syraRa = "GUARD_ON"; break;
            case SELF_GUARD_COMMAND_STOP: c.rec.syraRa = "GUARD_OFF"; break;
            default:
        }
        if (m.getCommand() != RpType.SyraRaCommand.SELF_GUARD_COMMAND_QUERY_STATUS) {
            post(c.sink, RpWatch.OnRecvSyraRaCommandResponseMessage.newBuilder().setChannel(c.channel).setCommand(m.getCommand()).setResult(result).build());
        }
        post(c.sink, RpWatch.OnRecvSyraRaStatusMessage.newBuilder().setChannel(c.channel)
                .setStatus(named(RpType.SyraRaStatus.class, "SELF_GUARD_STATUS_", c.rec.syraRa)).build());
        return true;
    }

    private static boolean callStart(Conn c, int camera) {
        if (c == null || !camera(c.channel, camera).intercom) return false;
        c.calls.add(camera);
        return true;
    }

    // ---- playback ----

    private static TreeSet<LocalDateTime> hours(Recorder rec) {
        TreeSet<LocalDateTime> hours = new TreeSet<>();
        rec.recorded.forEach((day, list) -> {
            for (int h : list) hours.add(LocalDateTime.parse(day + " 00:00:00", TIME).plusHours(h));
        });
        return hours;
    }

    /** Shows the recording at t; with adjacent, the next recorded time when t has none; else OnNoFrameLoaded. */
    private static void moveTo(Conn c, LocalDateTime t, boolean adjacent) {
        TreeSet<LocalDateTime> hours = hours(c.rec);
        LocalDateTime at = null;
        if (t != null && hours.contains(t.truncatedTo(ChronoUnit.HOURS))) {
            at = t;
        } else if (t != null && adjacent) {
            at = hours.ceiling(t);
        }
        if (at == null) {
            noFrame(c, t, RpType.NoFrameType.NO_FRAME_TYPE_NOT_FOUND);
            return;
        }
        c.position = at;
        frames(c, at);
    }

    private static void step(Conn c, int seconds) {
        if (c == null || c.position == null) return;
        LocalDateTime t = c.position.plusSeconds(seconds);
        if (hours(c.rec).contains(t.truncatedTo(ChronoUnit.HOURS))) {
            c.position = t;
            frames(c, t);
        } else {
            noFrame(c, c.position, RpType.NoFrameType.NO_FRAME_TYPE_END_OUT_OF_SCOPE_PLAYED);
        }
    }

    private static void noFrame(Conn c, LocalDateTime t, RpType.NoFrameType type) {
        post(c.sink, RpSearch.OnNoFrameLoadedMessage.newBuilder().setChannel(c.channel)
                .setDateTime(t == null ? RpStruct.DateTime.getDefaultInstance() : dateTime(t)).setNoFrameType(type).build());
    }

    private static void queryEvent(RpSearch.QueryEventMessage m) {
        Conn c = conns.get(m.getChannel());
        if (c == null) return;
        LocalDateTime from = time(m.getBeginDateTime()), to = time(m.getEndDateTime());
        List<Event> found = new ArrayList<>();
        if (authorized(c, "EVENT_SEARCH")) {
            for (Event e : c.rec.events) {
                LocalDateTime t = LocalDateTime.parse(e.time, TIME);
                if ((from == null || !t.isBefore(from)) && (to == null || !t.isAfter(to))
                        && (m.getCamerasCount() == 0 || m.getCamerasList().contains(e.camera))
                        && (m.getEventsCount() == 0 || m.getEventsList().contains(eventType(e)))) {
                    found.add(e);
                }
            }
        }
        found.sort((a, b) -> a.time.compareTo(b.time));
        c.found = found;
        c.shown = Math.min(PAGE, found.size());
        postEvents(c);
    }

    /** The events found so far, the next page included (the app replaces its list with each answer). */
    private static void postEvents(Conn c) {
        RpSearch.OnReceiveEventListMessage.Builder b = RpSearch.OnReceiveEventListMessage.newBuilder().setChannel(c.channel);
        for (int i = 0; i < c.shown; i++) {
            Event e = c.found.get(i);
            Camera cam = c.cameras.get(e.camera);
            b.addEventList(RpStruct.Event.newBuilder().setType(eventType(e)).setLabel(e.label).setDeviceName(cam == null ? "" : cam.name)
                    .setAnprPlate(e.plate).setIotUserType(e.iotType).setAdditionalData(e.data)
                    .setDateTime(dateTime(LocalDateTime.parse(e.time, TIME))).setIndex(i).addAssociatedChannel(e.camera));
        }
        post(c.sink, b.build());
    }

    private static int eventType(Event e) {
        return e.type.matches("-?\\d+") ? Integer.parseInt(e.type) : named(RpType.REvent.class, "REVENT_", e.type).getNumber();
    }

    // ---- device admin: status, panic record, 2FA ----

    private static Object adminStatus(Conn c) {
        if (c == null) return false;
        TreeSet<LocalDateTime> hours = hours(c.rec);
        post(c.sink, RpAdmin.OnStatusLoadedMessage.newBuilder().setChannel(c.channel).setOnPanicRecord(c.rec.panic)
                .setRecordFrom(hours.isEmpty() ? RpStruct.DateTime.getDefaultInstance() : dateTime(hours.first()))
                .setRecordTo(hours.isEmpty() ? RpStruct.DateTime.getDefaultInstance() : dateTime(hours.last().plusSeconds(3599))).build());
        return true;
    }

    private static Object panicRecord(RpAdmin.RequestPanicRecordMessage m) {
        Conn c = conns.get(m.getChannel());
        if (c == null || !c.rec.has("panicRecord")) return false;
        c.rec.panic = m.getOn();
        return adminStatus(c);
    }

    private static Object twoFA(Conn c, String uuid, boolean register) {
        if (c == null) return false;
        boolean supported = c.rec.has("twoFA"), registered = c.rec.twoFA.contains(uuid);
        if (register) {
            RpType.TwoFARegisterFailReason reason = !supported ? RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_NOT_SUPPORT_TWOFA
                    : registered ? RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_ALREADY_REGISTERED_DEVICE
                    : RpType.TwoFARegisterFailReason.TWOFA_REGISTER_FAIL_REASON_NO;
            if (supported) c.rec.twoFA.add(uuid);
            post(c.sink, RpAdmin.OnTwoFARegisterResultMessage.newBuilder().setChannel(c.channel).setIsRegistered(supported)
                    .setResult(supported ? RpType.TwoFAResult.TWOFA_RESULT_OK : RpType.TwoFAResult.TWOFA_RESULT_FAIL).setFailReason(reason).build());
        } else {
            RpType.TwoFAVerifyFailReason reason = !supported ? RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_NOT_SUPPORT_TWOFA
                    : !registered ? RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_NOT_REGISTERED_DEVICE
                    : RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_NO;
            post(c.sink, RpAdmin.OnTwoFAVerificationResultMessage.newBuilder().setChannel(c.channel).setIsRegistered(registered)
                    .setResult(reason == RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_NO ? RpType.TwoFAResult.TWOFA_RESULT_OK
                            : RpType.TwoFAResult.TWOFA_RESULT_FAIL).setFailReason(reason).build());
            if (reason == RpType.TwoFAVerifyFailReason.TWOFA_VERIFY_FAIL_REASON_NO) {
                for (Conn w : new ArrayList<>(waiting)) if (w.rec == c.rec && waiting.remove(w)) connected(w);
            }
        }
        return true;
    }

    // ---- scan ----

    private static void scan(RpStruct.ScanInfo s, Consumer<byte[]> sink) {
        RpScan.OnDeviceScannedMessage.Builder m = RpScan.OnDeviceScannedMessage.newBuilder();
        try {
            Recorder rec = resolve(s.getAddressType(), s.getAddress(), s.getPort(), s.getFenServerAddress());
            m.setIsDeviceScanned(true).setDeviceInformation(information(rec, cameraCount(rec)));
        } catch (Refused e) {
            m.setReason(e.reason);
        }
        post(sink, m.build());
    }

    private static void authenticate(RpScan.RequestAuthenticateMessage r, Consumer<byte[]> sink) {
        RpScan.OnDeviceAuthenticatedMessage.Builder m = RpScan.OnDeviceAuthenticatedMessage.newBuilder();
        RpStruct.ScanInfo s = r.getScanInfo();
        RpStruct.AccountInfo a = r.getAccountInfo();
        try {
            Recorder rec = resolve(s.getAddressType(), s.getAddress(), s.getPort(), s.getFenServerAddress());
            login(rec, a.getUserID(), a.getUserPW(), a.getIsPasswordEncrypted(), null);
            m.setIsAuthenticated(true).setDeviceInfo(deviceInfo(rec).setAddress(s.getAddress()).setAddressType(s.getAddressType())
                    .setUserId(a.getUserID()).setUserPw(a.getUserPW()).setIsPasswordEncrypted(a.getIsPasswordEncrypted())
                    .setFenServerAddress(s.getFenServerAddress()).setFenServerPort(s.getFenServerPort()));
        } catch (Refused e) {
            m.setDisconnectReason(e.reason);
        }
        post(sink, m.build());
    }

    // ---- FEN ----

    private static Recorder byFenName(String name) {
        for (Recorder rec : all()) if (!rec.fenName.isEmpty() && rec.fenName.equalsIgnoreCase(name)) return rec;
        return null;
    }

    private static boolean fenServerKnown(String server) {
        return input().fenServers.isEmpty() || input().fenServers.stream().anyMatch(server::equalsIgnoreCase);
    }

    private static String mac(String mac) {
        return mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase();
    }

    private static void fenQuery(String server, Recorder rec, Consumer<byte[]> sink) {
        RpStruct.FenQueryResult.Builder b = RpStruct.FenQueryResult.newBuilder();
        if (!fenServerKnown(server)) {
            b.setResult(RpType.FenQueryResultType.FEN_QUERY_RESULT_FAIL);
        } else if (rec == null) {
            b.setResult(RpType.FenQueryResultType.FEN_QUERY_RESULT_NO_ELEMENT);
        } else {
            b.setResult(RpType.FenQueryResultType.FEN_QUERY_RESULT_OK).setFenName(rec.fenName)
                    .setInternalIpAddress(rec.address).setExternalIpAddress(rec.address)
                    .setConnectionType(rec.address.isEmpty() ? RpType.FenConnectionType.FEN_CONNECTION_TYPE_VIA_RELAY_SERVICE
                            : RpType.FenConnectionType.FEN_CONNECTION_TYPE_TCP_DIRECT_INTERNAL)
                    .setAdminPort(rec.ports.admin).setAudioPort(rec.ports.audio).setSearchPort(rec.ports.search).setWatchPort(rec.ports.watch)
                    .setNatType(named(RpType.NatType.class, "NAT_TYPE_", input().natType));
        }
        post(sink, RpUtil.OnReceiveFenQueryResultMessage.newBuilder().setResult(b).build());
    }

    // ---- iNEX service ----

    private static List<RpType.ServiceUserAuthority> authorities(Account account) {
        List<RpType.ServiceUserAuthority> list = new ArrayList<>();
        for (String a : account.authority != null ? account.authority : List.of("LIVE", "SEARCH", "EVENT_SEARCH", "ALARM_OUT_CONTROL")) {
            list.add(named(RpType.ServiceUserAuthority.class, "SERVICE_USER_AUTHORITY_", a));
        }
        return list;
    }

    private static RpServiceAdmin.OnDeviceLayoutListMessage deviceLayoutList(Recorder s) {
        RpServiceAdmin.OnDeviceLayoutListMessage.Builder b = RpServiceAdmin.OnDeviceLayoutListMessage.newBuilder();
        for (Recorder d : s.devices) {
            RpStruct.DeviceInfo.Builder info = RpStruct.DeviceInfo.newBuilder().setName(d.name).setDeviceName(d.name).setDeviceType(deviceType(d));
            for (Recorder rec : input().recorders) {
                if (!d.recorder.isEmpty() && (d.recorder.equalsIgnoreCase(rec.address) || d.recorder.equalsIgnoreCase(rec.fenName))) {
                    Account a = rec.accounts.isEmpty() ? new Account() : rec.accounts.get(0);
                    info = deviceInfo(rec).setAddress(rec.address.isEmpty() ? rec.fenName : rec.address)
                            .setAddressType(rec.address.isEmpty() ? RpType.AddressType.ADDRESS_TYPE_FEN : RpType.AddressType.ADDRESS_TYPE_IPV4)
                            .setUserId(a.id).setUserPw(a.password);
                }
            }
            RpStruct.RootDevice.Builder root = RpStruct.RootDevice.newBuilder().setGuidString(d.guid).setName(d.name).setDeviceType(deviceType(d))
                    .setDeviceInfo(info).setRecordingServiceGuidString(s.recordingService).setStreamingServiceGuidString(s.streamingService);
            for (Camera cam : d.cameras) root.addChildDevices(child(s, cam));
            for (AlarmOut a : d.alarmOuts) root.addChildAlarmDevices(RpStruct.AlarmDevice.newBuilder().setAlarmId(a.id).setGuidString(a.guid).setName(a.name));
            b.addRootDevices(root);
        }
        for (Layout l : s.layouts) {
            RpStruct.RootLayout.Builder layout = RpStruct.RootLayout.newBuilder().setGuidString(l.guid).setName(l.name);
            for (String guid : l.cameras) {
                for (Recorder d : s.devices) for (Camera cam : d.cameras) if (cam.guid.equalsIgnoreCase(guid)) layout.addChildDevices(child(s, cam));
            }
            b.addRootLayouts(layout);
        }
        return b.build();
    }

    private static RpStruct.ChildDevice child(Recorder s, Camera cam) {
        return RpStruct.ChildDevice.newBuilder().setGuidString(cam.guid).setRecordingServiceGuidString(s.recordingService)
                .setStreamingServiceGuidString(s.streamingService).setRecordingServicName(s.recordingServiceName).build();
    }

    private static Camera serviceCamera(Recorder s, String rootGuid, int number) {
        for (Recorder d : s.devices) if (d.guid.equalsIgnoreCase(rootGuid) && number >= 0 && number < d.cameras.size()) return d.cameras.get(number);
        return new Camera();
    }

    private static Ack ack(Recorder s, int eventKey) {
        for (Ack ack : s.actionAcks) if (ack.eventKey == eventKey) return ack;
        return null;
    }

    private static RpStruct.ActionAck actionAck(Ack a) {
        return RpStruct.ActionAck.newBuilder().setEventKey(a.eventKey).setReqType(named(RpType.ActionAckType.class, "ACTION_ACK_TYPE_", a.type))
                .setPriority(named(RpType.ActionAckPriority.class, "ACTION_ACK_PRIORITY_", a.priority)).setIsUserChecked(a.checked)
                .setComment(a.comment).setEventName(a.eventName).setDevice(a.device)
                .setEventTime(a.time.isEmpty() ? RpStruct.DateTime.getDefaultInstance() : dateTime(LocalDateTime.parse(a.time, TIME)))
                .setActionMessage(a.message).setImageUrl(a.imageUrl).setDeviceGuid(a.deviceGuid).setWebport(a.webport)
                .setResolvedAddress(a.resolvedAddress).build();
    }

    // ---- events, time, memory ----

    /** Sends an event the way the library does: an Any to onReceive(byte[]), after the request has returned. */
    public static void post(Consumer<byte[]> sink, MessageLite message) {
        post(sink, RjBase.messageToAnyBytes(message));
    }

    /** Same, under a type URL that is not the message's own (the odd ones some onReceive switches expect). */
    public static void post(Consumer<byte[]> sink, String typeUrl, ByteString value) {
        post(sink, Any.newBuilder().setTypeUrl(typeUrl).setValue(value).build().toByteArray());
    }

    private static void post(Consumer<byte[]> sink, byte[] any) {
        if (sink != null) new Handler(Looper.getMainLooper()).post(() -> sink.accept(any));
    }

    /** The bytes of field 1 holding the given messages (for result messages whose fields the .proto leaves open). */
    public static ByteString field1(List<? extends MessageLite> messages) {
        try {
            ByteString.Output out = ByteString.newOutput();
            CodedOutputStream c = CodedOutputStream.newInstance(out);
            for (MessageLite m : messages) c.writeMessage(1, m);
            c.flush();
            return out.toByteString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E extends Enum<E>> E named(Class<E> type, String prefix, String name) {
        return Enum.valueOf(type, name.startsWith(prefix) ? name : prefix + name);
    }

    static RpStruct.DateTime dateTime(LocalDateTime t) {
        return RpStruct.DateTime.newBuilder().setYear(t.getYear()).setMonth(t.getMonthValue()).setDay(t.getDayOfMonth())
                .setHour(t.getHour()).setMinute(t.getMinute()).setSecond(t.getSecond()).build();
    }

    private static LocalDateTime time(RpStruct.DateTime d) {
        try {
            return LocalDateTime.of(d.getYear(), d.getMonth(), d.getDay(), d.getHour(), d.getMinute(), d.getSecond());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String sha256Hex(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized long malloc(long size) {
        long address = nextAddress;
        memory.put(address, new byte[(int) size]);
        nextAddress += (size + 0xFFF) & ~0xFFFL;
        return address;
    }

    static synchronized void free(long address) {
        memory.remove(address);
    }

    /** The block holding the address, and the offset in it. */
    private static Map.Entry<Long, byte[]> block(long address) {
        Map.Entry<Long, byte[]> e = memory.floorEntry(address);
        return e != null && address - e.getKey() < e.getValue().length ? e : null;
    }

    static synchronized byte[] read(long address, long size) {
        byte[] out = new byte[(int) size];
        Map.Entry<Long, byte[]> e = block(address);
        if (e != null) {
            int off = (int) (address - e.getKey());
            System.arraycopy(e.getValue(), off, out, 0, (int) Math.min(size, e.getValue().length - off));
        }
        return out;
    }

    static synchronized void write(long address, byte[] data) {
        Map.Entry<Long, byte[]> e = block(address);
        if (e != null) {
            int off = (int) (address - e.getKey());
            System.arraycopy(data, 0, e.getValue(), off, Math.min(data.length, e.getValue().length - off));
        }
    }

    static synchronized long realloc(long address, long size) {
        long moved = malloc(size);
        Map.Entry<Long, byte[]> e = block(address);
        if (e != null) {
            write(moved, read(address, Math.min(size, e.getValue().length - (address - e.getKey()))));
            memory.remove(e.getKey());
        }
        return moved;
    }
}
