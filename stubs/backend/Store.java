// Stand-in for the app's backend (which can't be had here): the state it keeps while it runs. Accounts and
// tokens, users and their profiles, issued SMS codes, uploaded files and what later calls create; all in
// memory, first filled from an optional JSON seed file ({"config":{…}, "users":[…], "files":{key: base64}}).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    /** One account with its profile. Field names are also the seed file's keys. */
    public static class User {
        public long id;
        public String phone = "";
        public String nick = "";
        /** 1 man, 0 woman, -1 not chosen yet. */
        public int sex = -1;
        /** A full URL, or a key in the file store. */
        public String avatar = "";
        /** yyyy-MM-dd, or "". */
        public String birthday = "";
        public String sign = "";
        public String job = "";
        public String city = "";
        public int height;
        public int weight;
        public int level;
        public long coins;
        /** VIP / SVIP expiry, seconds; 0 = none. */
        public long vipUntil;
        public long svipUntil;
        public boolean registered;
        public long created = System.currentTimeMillis();
        public long lastSeen = System.currentTimeMillis();
        /** When the user last came online: logged in, or called after half an hour unseen; 0 = not since the start. */
        public long onlineSince;
        public String inviteCode = "";
        /** Profile fields saved through modifyUserInfo, by the request's field name. */
        public Map<String, String> fields = new LinkedHashMap<>();
        public List<String> photos = new ArrayList<>();

        public int age() {
            try {
                return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    /** A date as the app sends it ("1990-1-1" from the register page's picker) in ISO form, which age() and 同生缘 read. */
    static String day(String d) {
        try {
            return LocalDate.parse(d.replace('/', '-'), DateTimeFormatter.ofPattern("u-M-d")).toString();
        } catch (RuntimeException e) {
            return d;
        }
    }

    static final String BUCKET = "app";
    private static final SecureRandom RANDOM = new SecureRandom();

    final Gson gson = new Gson();
    /** http://127.0.0.1:PORT of the running server. */
    String base = "";
    final JsonObject config = new JsonObject();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new ConcurrentHashMap<>();
    final Map<Long, String> imSigs = new ConcurrentHashMap<>();
    /** phone -> {code, issued at} of the last SMS code sent and not used yet. */
    final Map<String, String[]> smsCodes = new ConcurrentHashMap<>();
    /** Stored files by key (bucket/path). */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Items that later calls create, by kind (moments, comments, follows, …). */
    final Map<String, List<JsonObject>> lists = new ConcurrentHashMap<>();
    private long nextId = 100001;

    void load(String seedPath) throws IOException {
        JsonObject seed = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        if (seed.has("config")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("config").entrySet()) config.add(e.getKey(), e.getValue());
        }
        if (seed.has("users")) {
            for (JsonElement e : seed.getAsJsonArray("users")) {
                User u = gson.fromJson(e, User.class);
                if (u.id == 0) u.id = nextId;
                add(u);
            }
        }
        if (seed.has("files")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
                files.put(BUCKET + "/" + e.getKey(), Base64.getMimeDecoder().decode(e.getValue().getAsString()));
            }
        }
    }

    synchronized User add(User u) {
        users.put(u.id, u);
        nextId = Math.max(nextId, u.id + 1);
        return u;
    }

    synchronized User newUser(String phone) {
        User u = new User();
        u.id = nextId;
        u.phone = phone;
        return add(u);
    }

    synchronized User user(long id) {
        return users.get(id);
    }

    synchronized User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    synchronized List<User> allUsers() {
        return new ArrayList<>(users.values());
    }

    User byToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    /** A new session token for the user; earlier tokens of that user stop working. */
    String issueToken(User u) {
        tokens.values().removeIf(id -> id == u.id);
        String token = randomHex(16);
        tokens.put(token, u.id);
        return token;
    }

    String imSig(User u) {
        return imSigs.computeIfAbsent(u.id, id -> randomHex(24));
    }

    String issueSmsCode(String phone) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        return code;
    }

    /** True once for the code last sent to phone within 5 minutes. */
    boolean useSmsCode(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() - Long.parseLong(sent[1]) > 5 * 60_000) {
            return false;
        }
        return smsCodes.remove(phone, sent);
    }

    List<JsonObject> list(String kind) {
        return lists.computeIfAbsent(kind, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    synchronized long nextItemId() {
        return nextId++;
    }

    /** The read URL of a stored file key; full URLs stay as they are. */
    String url(String v) {
        if (v == null || v.isEmpty() || v.contains("://")) return v == null ? "" : v;
        return ossPath() + v.replaceFirst("^/+", "");
    }

    /** Read URLs of stored files start with this; the key follows. */
    String ossPath() {
        return base + "/oss/" + BUCKET + "/";
    }

    String cfg(String key, String fallback) {
        JsonElement e = config.get(key);
        return e == null || e.isJsonNull() ? fallback : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    JsonArray cfgArray(String key) {
        JsonElement e = config.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
