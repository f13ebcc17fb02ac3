// Stand-in for the IM cloud behind the Tencent IM SDK (which can't be had here), as the backend stand-in's relay:
// checks the IM signatures the backend issued, queues messages, revokes and call/mic signals per user, numbers
// messages per conversation, keeps them and each user's pinned conversations for the history call and answers user
// profiles (contract: POST /im/login|send|poll|revoke|signal|profile|history|delete|pin).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

class ImRelay {
    static final Set<String> PATHS = Set.of("/im/login", "/im/send", "/im/poll", "/im/revoke", "/im/signal", "/im/profile", "/im/history", "/im/delete", "/im/pin");
    private static final long POLL_MS = 20_000;

    private final Store store;
    private final Set<String> online = ConcurrentHashMap.newKeySet();
    private final Map<String, LinkedBlockingDeque<JsonObject>> queues = new ConcurrentHashMap<>();
    private final Map<String, Long> seqs = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();
    /** Per user, the one-to-one conversations he deleted and the last seq each had then. */
    private final Map<String, Map<String, Long>> deleted = new ConcurrentHashMap<>();
    /** Per user, the conversation IDs (c2c_… / group_…) he pinned. */
    private final Map<String, Set<String>> pins = new ConcurrentHashMap<>();

    ImRelay(Store store) {
        this.store = store;
    }

    JsonObject handle(String path, JsonObject req) {
        switch (path) {
            case "/im/login": return login(req);
            case "/im/send": return send(req);
            case "/im/revoke": return revoke(req);
            case "/im/signal": return signal(req);
            case "/im/poll": return poll(req);
            case "/im/history": return history(req);
            case "/im/delete": return delete(req);
            case "/im/pin": return pin(req);
            default: return profile(req);
        }
    }

    private JsonObject login(JsonObject req) {
        String id = str(req, "userID");
        Store.User u = user(id);
        String sig = u == null ? null : store.imSigs.get(u.id);
        if (sig == null || !sig.equals(str(req, "userSig"))) return fail(70001, "userSig is not valid for " + id);
        online.add(id);
        JsonObject out = ok();
        out.addProperty("serverTime", System.currentTimeMillis() / 1000);
        return out;
    }

    /** The users an item for this conversation goes to, or a failed answer. */
    private Object receivers(String from, String to, String groupID) {
        if (groupID != null && !groupID.isEmpty()) {
            JsonObject family = Api.find(store.list("families"), "id", groupID);
            JsonObject room = family == null ? liveRoom(groupID) : null;
            if (family == null && room == null) return fail(10010, "group " + groupID + " does not exist");
            List<String> members = new ArrayList<>();
            // A voice room's own group (one without a family) holds the users in the room.
            for (JsonElement m : (family != null ? family : room).getAsJsonArray(family != null ? "members" : "online")) members.add(m.getAsString());
            // A family's voice room talks in the family's group: the users in the room are in it too.
            JsonObject familyRoom = family != null ? liveRoom(groupID) : null;
            if (familyRoom != null) for (JsonElement m : familyRoom.getAsJsonArray("online")) if (!members.contains(m.getAsString())) members.add(m.getAsString());
            if (!from.isEmpty() && !members.contains(from)) return fail(10007, from + " is not a member of group " + groupID);
            members.remove(from);
            return members;
        }
        if (user(to) == null) return fail(20003, "user " + to + " does not exist");
        return List.of(to);
    }

    private JsonObject send(JsonObject req) {
        String from = str(req, "from"), to = str(req, "to"), groupID = str(req, "groupID");
        Object who = receivers(from, to, groupID);
        if (who instanceof JsonObject) return (JsonObject) who;
        JsonObject msg = req.has("msg") && req.get("msg").isJsonObject() ? req.getAsJsonObject("msg") : new JsonObject();
        String conv = groupID.isEmpty() ? (from.compareTo(to) < 0 ? from + "|" + to : to + "|" + from) : "g:" + groupID;
        long seq = seqs.merge(conv, 1L, Long::sum);
        long now = System.currentTimeMillis() / 1000;
        if (str(msg, "msgID").isEmpty()) msg.addProperty("msgID", Store.randomHex(8));
        msg.addProperty("sender", from);
        msg.addProperty("timestamp", now);
        msg.addProperty("seq", seq);
        Store.User sender = user(from);
        if (sender != null) {
            msg.addProperty("nickName", sender.nick);
            msg.addProperty("faceUrl", store.url(sender.avatar));
        }
        JsonObject item = new JsonObject();
        item.addProperty("kind", "msg");
        item.add("msg", msg);
        @SuppressWarnings("unchecked") List<String> list = (List<String>) who;
        for (String r : list) queue(r).add(item.deepCopy());
        if (!msg.has("onlineUserOnly") || !msg.get("onlineUserOnly").getAsBoolean()) {
            List<JsonObject> kept = history.computeIfAbsent(conv, k -> new ArrayList<>());
            synchronized (kept) {
                kept.add(msg.deepCopy());
            }
        }
        JsonObject out = ok();
        // The id, order and time the message got here, and the sender's name and avatar, as the stored and forwarded copies carry them.
        for (String key : new String[] {"msgID", "seq", "timestamp", "nickName", "faceUrl"}) if (msg.has(key)) out.add(key, msg.get(key));
        return out;
    }

    /**
     * The stored messages of the user's conversation with peer (or of groupID) that he may read, oldest first; with
     * neither, the last message of each of his one-to-one conversations and his pinned conversations. What came before
     * he deleted one is left out.
     */
    private JsonObject history(JsonObject req) {
        String id = str(req, "userID"), peer = str(req, "peer"), groupID = str(req, "groupID");
        if (!online.contains(id)) return fail(6014, id + " is not logged in");
        if (!groupID.isEmpty() && receivers(id, "", groupID) instanceof JsonObject) return fail(10007, id + " is not a member of group " + groupID);
        Map<String, Long> gone = deleted.getOrDefault(id, Map.of());
        JsonArray messages = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : history.entrySet()) {
            boolean all = peer.isEmpty() && groupID.isEmpty() && List.of(e.getKey().split("\\|")).contains(id);
            if (!all && !e.getKey().equals(!groupID.isEmpty() ? "g:" + groupID : pair(id, peer))) continue;
            synchronized (e.getValue()) {
                for (JsonObject m : all ? e.getValue().subList(e.getValue().size() - 1, e.getValue().size()) : e.getValue()) {
                    if (m.get("seq").getAsLong() > gone.getOrDefault(e.getKey(), 0L)) messages.add(m.deepCopy());
                }
            }
        }
        JsonObject out = ok();
        out.add("messages", messages);
        if (peer.isEmpty() && groupID.isEmpty()) out.add("pinned", new com.google.gson.Gson().toJsonTree(pins.getOrDefault(id, Set.of())));
        return out;
    }

    /** The user pinned (or unpinned) one of his conversations. */
    private JsonObject pin(JsonObject req) {
        String id = str(req, "userID");
        if (!online.contains(id)) return fail(6014, id + " is not logged in");
        Set<String> mine = pins.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
        if (req.get("pinned").getAsBoolean()) mine.add(str(req, "conversationID"));
        else mine.remove(str(req, "conversationID"));
        return ok();
    }

    /** The user deleted his conversations with these peers: their messages so far leave his history. */
    private JsonObject delete(JsonObject req) {
        String id = str(req, "userID");
        if (!online.contains(id)) return fail(6014, id + " is not logged in");
        for (JsonElement peer : req.getAsJsonArray("peers")) {
            String conv = pair(id, peer.getAsString());
            deleted.computeIfAbsent(id, k -> new ConcurrentHashMap<>()).put(conv, seqs.getOrDefault(conv, 0L));
            pins.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet()).remove("c2c_" + peer.getAsString());
        }
        return ok();
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
    }

    private JsonObject revoke(JsonObject req) {
        String from = str(req, "from"), to = str(req, "to"), groupID = str(req, "groupID");
        Object who = receivers(from, to, groupID);
        if (who instanceof JsonObject) return (JsonObject) who;
        JsonObject item = new JsonObject();
        item.addProperty("kind", "revoke");
        for (String k : new String[]{"msgID", "from", "to", "groupID"}) item.addProperty(k, str(req, k));
        @SuppressWarnings("unchecked") List<String> list = (List<String>) who;
        for (String r : list) queue(r).add(item.deepCopy());
        return ok();
    }

    private JsonObject signal(JsonObject req) {
        String invitee = str(req, "invitee");
        if (user(invitee) == null) return fail(20003, "user " + invitee + " does not exist");
        JsonObject item = new JsonObject();
        item.addProperty("kind", "signal");
        for (String k : new String[]{"type", "inviteID", "from", "invitee", "groupID", "data"}) item.addProperty(k, str(req, k));
        queue(invitee).add(item);
        return ok();
    }

    private JsonObject poll(JsonObject req) {
        String id = str(req, "userID");
        if (!online.contains(id)) return fail(6014, id + " is not logged in");
        LinkedBlockingDeque<JsonObject> q = queue(id);
        JsonArray items = new JsonArray();
        try {
            JsonObject first = q.poll(POLL_MS, TimeUnit.MILLISECONDS);
            if (first != null) items.add(first);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (JsonObject next; (next = q.poll()) != null; ) items.add(next);
        JsonObject out = ok();
        out.add("items", items);
        return out;
    }

    private JsonObject profile(JsonObject req) {
        JsonArray profiles = new JsonArray();
        if (req.has("userIDs")) {
            for (JsonElement e : req.getAsJsonArray("userIDs")) {
                Store.User u = user(e.getAsString());
                if (u == null) continue;
                JsonObject p = new JsonObject();
                p.addProperty("userID", String.valueOf(u.id));
                p.addProperty("nickName", u.nick);
                p.addProperty("faceUrl", store.url(u.avatar));
                JsonObject custom = new JsonObject();
                custom.addProperty("Talk", u.fields.getOrDefault("Talk", "true"));
                custom.addProperty("Video", u.fields.getOrDefault("Video", "true"));
                custom.addProperty("VipTime", String.valueOf(u.vipUntil));
                custom.addProperty("SvipTime", String.valueOf(u.svipUntil));
                p.add("custom", custom);
                profiles.add(p);
            }
        }
        JsonObject out = ok();
        out.add("profiles", profiles);
        return out;
    }

    /** One custom element (type 2) that carries data, as a custom message holds it. */
    static JsonArray customElems(String data) {
        JsonObject elem = new JsonObject();
        elem.addProperty("type", 2);
        elem.addProperty("data", java.util.Base64.getEncoder().encodeToString(data.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        JsonArray elems = new JsonArray();
        elems.add(elem);
        return elems;
    }

    /** A message of the server (sender "administrator") with one custom element, to every member of the group. */
    void groupCustom(String groupID, String data) {
        Object who = receivers("", "", groupID);
        if (!(who instanceof List)) return;
        JsonArray elems = customElems(data);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgID", Store.randomHex(8));
        msg.addProperty("sender", "administrator");
        msg.addProperty("groupID", groupID);
        msg.addProperty("timestamp", System.currentTimeMillis() / 1000);
        msg.addProperty("seq", seqs.merge("g:" + groupID, 1L, Long::sum));
        msg.add("elems", elems);
        JsonObject item = new JsonObject();
        item.addProperty("kind", "msg");
        item.add("msg", msg);
        @SuppressWarnings("unchecked") List<String> list = (List<String>) who;
        for (String r : list) queue(r).add(item.deepCopy());
    }

    /**
     * A message of one user to another that the server sends on the sender's behalf (greetings sent in bulk), with
     * the sender's info as the app's own messages carry it (cloudCustomData).
     */
    void c2cElems(long from, long to, JsonArray elems, String senderInfo) {
        JsonObject msg = new JsonObject();
        msg.add("elems", elems);
        msg.addProperty("userID", String.valueOf(to));
        msg.addProperty("cloudCustomData", senderInfo);
        JsonObject req = new JsonObject();
        req.addProperty("from", String.valueOf(from));
        req.addProperty("to", String.valueOf(to));
        req.add("msg", msg);
        send(req);
        // As the IM service does, a message sent in a user's name shows in that user's conversations too.
        JsonObject item = new JsonObject();
        item.addProperty("kind", "msg");
        item.add("msg", msg);
        queue(String.valueOf(from)).add(item);
    }

    /** A message of the server (sender "administrator") with one custom element, to one user who is logged in. */
    boolean c2cCustom(String to, String data) {
        if (!online.contains(to)) return false;
        queueCustom(to, data);
        return true;
    }

    /** Queues a message of "administrator" with one custom element for the user's next poll. */
    private void queueCustom(String to, String data) {
        JsonArray elems = customElems(data);
        JsonObject msg = new JsonObject();
        msg.addProperty("msgID", Store.randomHex(8));
        msg.addProperty("sender", "administrator");
        msg.addProperty("timestamp", System.currentTimeMillis() / 1000);
        msg.addProperty("seq", seqs.merge("administrator|" + to, 1L, Long::sum));
        msg.add("elems", elems);
        JsonObject item = new JsonObject();
        item.addProperty("kind", "msg");
        item.add("msg", msg);
        queue(to).add(item);
    }

    /** A system notice (type "SystemNotice", noticeType 0) from "administrator" to one user, kept until the user polls. */
    void systemNotice(long to, String title, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("subhead", title);
        body.addProperty("pushTitle", title);
        body.addProperty("content", content);
        systemNotice(to, body);
    }

    /** The same with a given body (title, content, contentHrefList with the router's page and the link's start/end in the text). */
    void systemNotice(long to, JsonObject given) {
        JsonObject body = given.deepCopy();
        body.addProperty("role", 0);
        body.addProperty("time", System.currentTimeMillis() / 1000);
        body.addProperty("timeStamp", System.currentTimeMillis() / 1000);
        body.addProperty("noticeType", 0);
        JsonObject notice = new JsonObject();
        notice.addProperty("type", "SystemNotice");
        notice.addProperty("uid", Store.randomHex(8));
        notice.add("body", body);
        queueCustom(String.valueOf(to), notice.toString());
    }

    /** How many messages the group has had. */
    long groupCount(String groupID) {
        return seqs.getOrDefault("g:" + groupID, 0L);
    }

    private JsonObject liveRoom(String groupID) {
        synchronized (store.list("liveRooms")) {
            for (JsonObject r : store.list("liveRooms")) {
                if (r.get("live").getAsBoolean() && groupID.equals(r.getAsJsonObject("roomInfo").get("groupTxId").getAsString())) return r;
            }
        }
        return null;
    }

    private LinkedBlockingDeque<JsonObject> queue(String id) {
        return queues.computeIfAbsent(id, k -> new LinkedBlockingDeque<>());
    }

    private Store.User user(String id) {
        try {
            return store.user(Long.parseLong(id));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return o;
    }

    private static JsonObject fail(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        return o;
    }
}
