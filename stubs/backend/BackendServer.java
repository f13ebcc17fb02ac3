// Stand-in for the app's backend (its API gateway, the OSS file store and the IM relay), which can't be had
// here. Runs on loopback only. App calls: POST, body {"data": XorBase64Cipher(JSON)} with the key the app's
// interceptors use, answer XorBase64Cipher(JSON of the TLDCHttpResult envelope). Also serves the IM relay
// (/im/login|send|poll|revoke|signal|profile, plain JSON), files (PUT/POST/GET /oss/<bucket>/<key>) and
// POST /stub/sms-code {phone} -> the SMS code last "sent" to that phone (also printed to stdout).
package backend;

import app.media.XorBase64Cipher;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    /** The key the app's RequestEncryptInterceptor and ResponseDecryptInterceptor pass to XorBase64Cipher. */
    static final String KEY = "CIPHER_KEY_PLACEHOLDER";

    final Store store = new Store();
    final String base;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Api api;
    private final ImRelay im;

    private BackendServer(int port, String seedPath) throws IOException {
        if (seedPath != null) store.load(seedPath);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store.base = base;
        api = new Api(store);
        im = new ImRelay(store);
        api.im = im;
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a backend on 127.0.0.1:port (0 = a free port), filled from the seed file when one is given. */
    public static BackendServer start(int port, String seedPath) throws IOException {
        return new BackendServer(port, seedPath);
    }

    /** http://127.0.0.1:PORT, what the app's setting `app.backend` takes. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = 0;
        String seed = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--seed")) seed = args[i + 1];
        }
        BackendServer server = start(port, seed);
        System.out.println("backend listening on " + server.baseUrl());
        System.out.flush();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/oss/")) {
                oss(ex, path.substring(5));
            } else if (path.startsWith("/res/system/domain-node/")) {
                send(ex, 200, api.domainNodes().toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } else if (path.equals("/stub/sms-code")) {
                JsonObject req = JsonParser.parseString(text(ex)).getAsJsonObject();
                String phone = req.has("phone") ? req.get("phone").getAsString() : "";
                String[] sent = store.smsCodes.get(phone);
                JsonObject out = new JsonObject();
                out.addProperty("code", sent == null ? 1 : 0);
                if (sent == null) out.addProperty("desc", "no code sent to " + phone);
                else out.addProperty("smsCode", sent[0]);
                send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } else if (ImRelay.PATHS.contains(path)) {
                String body = text(ex);
                JsonObject out = im.handle(path, body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
                send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            } else {
                app(ex, path.replaceFirst("^/+", ""));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }
    }

    /** An app call: unwraps and decrypts the body, runs the call, answers the encrypted envelope. */
    private void app(HttpExchange ex, String path) throws IOException {
        if (!api.knows(path)) {
            System.out.println("[backend] no such call: " + path);
            send(ex, 404, ("no such call: " + path).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            return;
        }
        boolean clear = path.contains("statistic/reportUserBehavior") || path.contains("data-track/api/track/event");
        JsonElement body = parseBody(text(ex));
        String answer = api.call(path, body, ex.getRequestHeaders().getFirst("token")).toString();
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        if (!clear) out = XorBase64Cipher.encrypt(out, KEY);
        send(ex, 200, out, "application/json; charset=utf-8");
    }

    /** {"data":"<cipher>"} as the encrypt interceptor sends it, or JSON in clear (calls it leaves alone). */
    private static JsonElement parseBody(String text) {
        if (text.trim().isEmpty()) return new JsonObject();
        JsonElement json = JsonParser.parseString(text);
        if (json.isJsonObject() && json.getAsJsonObject().size() == 1 && json.getAsJsonObject().has("data")
                && json.getAsJsonObject().get("data").isJsonPrimitive()) {
            byte[] plain = XorBase64Cipher.decrypt(
                    json.getAsJsonObject().get("data").getAsString().getBytes(StandardCharsets.UTF_8), KEY);
            if (plain != null) return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8));
        }
        return json == null ? JsonNull.INSTANCE : json;
    }

    private void oss(HttpExchange ex, String key) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("PUT") || method.equals("POST")) {
            byte[] data = bytes(ex.getRequestBody());
            store.files.put(key, data);
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(data)) + "\"");
            System.out.println("[backend] stored file " + key + " (" + data.length + " bytes)");
            send(ex, 200, new byte[0], "text/plain");
        } else {
            byte[] data = store.files.get(key);
            if (data == null) send(ex, 404, ("no such file: " + key).getBytes(StandardCharsets.UTF_8), "text/plain");
            // The JDK's own URL client (the host's stand-in for Android's) would turn an image type into an AWT image
            // where Android hands back the bytes, so it gets them untyped.
            else send(ex, 200, data, String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")).startsWith("Java/")
                    ? "application/octet-stream" : contentType(key));
        }
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".webp")) return "image/webp";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".m4a") || k.endsWith(".aac")) return "audio/mp4";
        return "application/octet-stream";
    }

    private static String text(HttpExchange ex) throws IOException {
        return new String(bytes(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
