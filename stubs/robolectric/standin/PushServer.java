/*
 * Stand-in for the push server: the maker's service that keeps, for each phone, the recorders ("sites") it wants
 * pushes from and the phone's device token, and sends the recorders' alarms to it. It cannot be had. This is a small
 * HTTP server on this machine (loopback, the JDK's com.sun.net.httpserver) answering the app's Retrofit interface
 * app.push.PushApi (POST, JSON, under /api/v1/) and keeping the registrations; it sends no pushes (tests hand the
 * app's messaging service a RemoteMessage). Each host name it is reached under counts as its own server, so changing
 * the app's push-server address moves to another server. start() points the app's push-server setting at it.
 */
package standin;

import analytics.AppSettings;
import app.push.PushController;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PushServer {
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    /** host name -> (deviceKey/siteKey -> the registration as the app sent it). */
    private static final Map<String, Map<String, JsonObject>> REGISTRATIONS = new ConcurrentHashMap<>();
    /** Whether an update of all registrations came in since start(). */
    private static volatile boolean updatedAll;

    private PushServer() {
    }

    /** Starts the server (once), forgets all registrations and updates and points the app's push-server setting at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/api/v1/", PushServer::handle);
            server.start();
        }
        REGISTRATIONS.clear();
        updatedAll = false;
        AppSettings.INSTANCE.setPushAddress(host());
        AppSettings.INSTANCE.setPushPort(String.valueOf(server.getAddress().getPort()));
        PushController.Client.INSTANCE.reconfigure();
    }

    public static String host() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /** The registrations kept by the server reached under this host name, by site key. */
    public static Map<String, JsonObject> registrations(String host) {
        Map<String, JsonObject> bySite = new ConcurrentHashMap<>();
        REGISTRATIONS.getOrDefault(host, Map.of()).forEach((key, value) -> bySite.put(value.get("siteKey").getAsString(), value));
        return bySite;
    }

    /** Whether an update of all registrations came in since start(). */
    public static boolean hasUpdatedAll() {
        return updatedAll;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        Map<String, JsonObject> kept = REGISTRATIONS.computeIfAbsent(host, h -> new ConcurrentHashMap<>());
        String call = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String missing = body == null ? "body" : firstMissing(body, "appId", "deviceOS", "deviceKey");
        int code = 0;
        String message = "";
        if (missing == null) {
            String device = body.get("deviceKey").getAsString();
            switch (call) {
                case "registerDevice":
                    missing = firstMissing(body, "devicePushToken", "siteKey", "siteName", "siteAddress");
                    if (missing == null) {
                        kept.put(device + "/" + body.get("siteKey").getAsString(), body);
                    }
                    break;
                case "unregisterDevice":
                case "editRegisteredDevice":
                    missing = firstMissing(body, "siteKey");
                    if (missing == null) {
                        String key = device + "/" + body.get("siteKey").getAsString();
                        if (!kept.containsKey(key)) {
                            code = 2;
                            message = "site is not registered";
                        } else if (call.equals("unregisterDevice")) {
                            kept.remove(key);
                        } else if ((missing = firstMissing(body, "newSiteName")) == null) {
                            kept.get(key).add("siteName", body.get("newSiteName"));
                        }
                    }
                    break;
                case "updateAllRegisteredDevice":
                    missing = firstMissing(body, "pushDevices");
                    if (missing == null) {
                        updatedAll = true;
                        kept.keySet().removeIf(key -> key.startsWith(device + "/"));
                        for (JsonElement site : body.getAsJsonArray("pushDevices")) {
                            kept.put(device + "/" + site.getAsJsonObject().get("siteKey").getAsString(), site.getAsJsonObject());
                        }
                    }
                    break;
                case "changeDeviceToken":
                    missing = firstMissing(body, "oldToken", "newToken");
                    if (missing == null) {
                        for (Map.Entry<String, JsonObject> entry : kept.entrySet()) {
                            if (entry.getKey().startsWith(device + "/")
                                    && entry.getValue().get("devicePushToken").equals(body.get("oldToken"))) {
                                entry.getValue().add("devicePushToken", body.get("newToken"));
                            }
                        }
                    }
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        }
        if (missing != null) {
            code = 1;
            message = "missing field";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.addProperty("field", missing == null ? "" : missing);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String firstMissing(JsonObject body, String... fields) {
        for (String field : fields) {
            if (!body.has(field) || body.get(field).isJsonNull()) {
                return field;
            }
        }
        return null;
    }
}
