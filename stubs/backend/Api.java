// Stand-in for the app's backend (which can't be had here): the calls of the app's ApiService / ApiServiceNew /
// LiveApiService that its jobs make, each computed from the state in Store. JSON field names are those of the
// app's beans (Gson reads them by field name); every answer goes out in the TLDCHttpResult envelope.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

class Api {
    /** A call that fails with a code the app handles (2 = not logged in, 5 = balance too low, …). */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One incoming call: its decrypted body, the caller's token and the message to answer with. */
    final class Call {
        final JsonObject req;
        final String token;
        String msg = "成功";

        Call(JsonObject req, String token) {
            this.req = req;
            this.token = token;
        }

        Store.User me() {
            Store.User u = store.byToken(token);
            if (u == null) throw new Fail(2, "登录超时，请重新登录");
            u.lastSeen = System.currentTimeMillis();
            return u;
        }

        long l(String k) {
            JsonElement e = req.get(k);
            try {
                return e == null || e.isJsonNull() ? 0 : e.getAsLong();
            } catch (RuntimeException x) {
                return 0;
            }
        }

        int i(String k) {
            return (int) l(k);
        }

        String s(String k) {
            JsonElement e = req.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The user the call is about: field k when it names one, else the caller. */
        Store.User target(String k) {
            Store.User u = l(k) > 0 ? store.user(l(k)) : me();
            if (u == null) throw new Fail(1, "用户不存在");
            return u;
        }
    }

    private static final int PAGE = 20;
    /** Calls whose answer is the bean itself rather than an envelope around it. */
    private static final Set<String> BARE = Set.of("core/getRecommendList");
    /** Calls made before login; every other call needs the token of a session. */
    private static final Set<String> PUBLIC = Set.of("core/getPrefixLink", "core/appInit", "core/versionCheck",
            "core/getTelCode", "core/sendVerifyCode", "core/login", "core/newlogin", "core/randomNickName", "login/genName",
            "core/serverInfo", "core/requestServerTime", "open_api/activation/report", "open_api/reportBug",
            "statistic/reportUserBehavior", "data-track/api/track/event");

    final Store store;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();

    Api(Store store) {
        this.store = store;
        startPath();
        home();
        relations();
        reports();
    }

    boolean knows(String path) {
        return routes.containsKey(path);
    }

    JsonObject call(String path, JsonElement body, String token) {
        Call c = new Call(body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), token);
        JsonObject out = new JsonObject();
        try {
            if (!PUBLIC.contains(path)) c.me();
            Object data = routes.get(path).apply(c);
            if (BARE.contains(path)) {
                out = data instanceof JsonObject ? (JsonObject) data : new JsonObject();
                out.addProperty("code", 0);
                out.addProperty("msg", c.msg);
                return out;
            }
            out.add("data", data instanceof JsonElement ? (JsonElement) data : store.gson.toJsonTree(data));
            out.addProperty("code", 0);
            out.addProperty("msg", c.msg);
        } catch (Fail f) {
            out.addProperty("code", f.code);
            out.addProperty("msg", f.getMessage());
        }
        out.addProperty("tipsMsg", "");
        out.addProperty("msgCode", 0);
        return out;
    }

    private void on(String path, Function<Call, Object> h) {
        routes.put(path, h);
    }

    // ---- start path (P01): prefix link, config, SMS code, login, IM signature, user info, register ----

    private void startPath() {
        on("core/getPrefixLink", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("a", Integer.parseInt(store.cfg("serverType", "0")));
            o.addProperty("b", store.cfg("apiBase", store.base));
            for (String k : new String[]{"g", "d", "e", "f", "h", "i", "j", "k"}) o.addProperty(k, store.cfg("prefix." + k, ""));
            return o;
        });
        on("core/appInit", c -> store.config.has("appInit") ? store.config.get("appInit") : new JsonObject());
        on("core/versionCheck", c -> {
            JsonObject o = new JsonObject();
            String latest = store.cfg("latestVersion", "");
            o.addProperty("version", latest);
            o.addProperty("update", !latest.isEmpty() && compareVersions(latest, c.s("a")) > 0);
            return o;
        });
        on("core/getTelCode", c -> smsCode(c, c.s("a")));
        on("core/sendVerifyCode", c -> smsCode(c, c.s("phone")));
        on("core/login", this::login);
        on("core/newlogin", this::login);
        on("core/getImSig", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("a", store.imSig(c.me()));
            return o;
        });
        on("core/getUserInfo", c -> userInfo(c.target("b")));
        on("core/modifyUserInfo", c -> {
            Store.User u = c.me();
            List<String> changed = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : c.req.entrySet()) {
                if (e.getKey().equals("a") || e.getValue().isJsonNull()) continue;
                String v = e.getValue().getAsString();
                if (v.isEmpty() || v.equals("-1")) continue;
                setField(u, e.getKey(), v);
                changed.add(e.getKey());
            }
            JsonObject o = new JsonObject();
            o.addProperty("b", String.join(",", changed));
            c.msg = "修改成功";
            return o;
        });
        // b = the contact phone with c = the SMS code sent to it, or b = a WeChat id with c empty.
        on("core/setContactDetails", c -> {
            Store.User u = c.me();
            if (c.s("c").isEmpty()) {
                u.fields.put("contactWechat", c.s("b"));
            } else {
                if (!store.useSmsCode(c.s("b"), c.s("c"))) throw new Fail(1, "验证码错误或已过期");
                u.fields.put("contactPhone", c.s("b"));
            }
            c.msg = "设置成功";
            return new JsonObject();
        });
        on("core/completeBaseInfo", c -> {
            Store.User u = c.me();
            if (!c.s("b").isEmpty()) u.avatar = c.s("b");
            if (!c.s("c").isEmpty()) u.nick = c.s("c");
            u.sex = c.i("d");
            if (!c.s("e").isEmpty()) u.birthday = c.s("e");
            u.inviteCode = c.s("f");
            u.registered = true;
            JsonObject o = new JsonObject();
            o.addProperty("authTag", "0");
            return o;
        });
        Function<Call, Object> nick = c -> {
            JsonObject o = new JsonObject();
            o.addProperty("a", randomNick(c.i("b")));
            return o;
        };
        on("core/randomNickName", nick);
        on("login/genName", nick);
        on("core/getOssInfo", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("bucketName", Store.BUCKET);
            o.addProperty("ossEndPoint", store.base + "/oss");
            o.addProperty("sourceDomain", store.ossPath());
            return o;
        });
        on("core/uploadImg", c -> {
            Store.User u = c.me();
            for (String name : c.s("c").split("#")) {
                if (name.isEmpty()) continue;
                if (c.i("b") == 1) u.photos.removeIf(p -> p.equals(name) || p.endsWith("/" + name) || p.endsWith("_" + name));
                else u.photos.add(name);
            }
            return photos(u);
        });
        on("core/userHeart", c -> {
            c.me();
            JsonObject o = new JsonObject();
            o.addProperty("a", Integer.parseInt(store.cfg("heartSeconds", "30")));
            return o;
        });
        Function<Call, Object> time = c -> {
            JsonObject o = new JsonObject();
            o.addProperty("a", System.currentTimeMillis());
            return o;
        };
        on("core/serverInfo", time);
        on("core/requestServerTime", time);
        on("open_api/activation/report", c -> new JsonObject());
    }

    private Object smsCode(Call c, String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(1, "电话号码格式错误");
        String code = store.issueSmsCode(phone);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        System.out.flush();
        c.msg = "验证码已发送";
        JsonObject o = new JsonObject();
        o.addProperty("codeId", store.nextItemId());
        return o;
    }

    /** b = login type: 1 phone + SMS code (c = phone, e = code); 0 continues a session (a = user id, k = its token). */
    private Object login(Call c) {
        Store.User u;
        switch (c.i("b")) {
            case 1: {
                String phone = c.s("c");
                if (!store.useSmsCode(phone, c.s("e"))) throw new Fail(1, "验证码错误或已过期");
                u = store.byPhone(phone);
                if (u == null) u = store.newUser(phone);
                break;
            }
            case 0: {
                u = store.byToken(c.s("k").isEmpty() ? c.token : c.s("k"));
                if (u == null || (c.l("a") != 0 && u.id != c.l("a"))) throw new Fail(2, "登录超时，请重新登录");
                break;
            }
            default:
                throw new Fail(1, "不支持此登录方式");
        }
        u.lastSeen = System.currentTimeMillis();
        String token = store.issueToken(u);
        JsonObject o = new JsonObject();
        o.addProperty("a", u.id);
        o.addProperty("b", token);
        o.addProperty("c", store.imSig(u));
        o.addProperty("d", u.nick);
        o.addProperty("e", store.url(u.avatar));
        o.addProperty("f", u.sex);
        o.addProperty("h", u.level);
        o.addProperty("i", 0);
        o.addProperty("j", store.ossPath());
        o.addProperty("l", 0);
        o.addProperty("m", 0);
        o.addProperty("n", "");
        o.addProperty("o", "");
        o.addProperty("c1", u.phone);
        o.addProperty("rgTime", u.created);
        o.addProperty("d1", u.registered ? 5 : 0);
        o.addProperty("e1", 0);
        o.addProperty("authTag", "0");
        o.addProperty("teenModel", "0");
        o.addProperty("checkCheatSwitch", "0");
        o.addProperty("serverAPI", store.base);
        o.addProperty("reviewAccount", false);
        c.msg = "登录成功";
        return o;
    }

    /** Modify-request field names: b nick, c avatar, e birthday, f signature, h height, i weight, o job; the rest kept as given. */
    private static void setField(Store.User u, String k, String v) {
        switch (k) {
            case "b": u.nick = v; break;
            case "c": u.avatar = v; break;
            case "e": u.birthday = v; break;
            case "f": u.sign = v; break;
            case "h": u.height = Integer.parseInt(v); break;
            case "i": u.weight = Integer.parseInt(v); break;
            case "o": u.job = v; break;
            default: u.fields.put(k, v);
        }
    }

    /** TLDCUserInfo: b sex, c age, l avatar, v treasure level, m1 first login time. */
    JsonObject userInfo(Store.User u) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("b", u.sex);
        o.addProperty("c", u.age());
        o.addProperty("l", store.url(u.avatar));
        o.addProperty("v", u.level);
        o.addProperty("m1", u.created);
        if (u.fields.containsKey("contactPhone")) o.addProperty("phoneNum", u.fields.get("contactPhone"));
        if (u.fields.containsKey("contactWechat")) o.addProperty("wechatId", u.fields.get("contactWechat"));
        o.addProperty("reviewUser", false);
        o.addProperty("teenModel", "0");
        o.addProperty("limitSecond", Integer.parseInt(store.cfg("videoLimitSecond", "0")));
        o.addProperty("vip", u.vipUntil > now);
        o.addProperty("vipTimestamp", u.vipUntil);
        o.addProperty("svip", u.svipUntil > now);
        o.addProperty("sVipTimestamp", u.svipUntil);
        o.addProperty("charmLev", "0");
        o.addProperty("hideLev", "0");
        o.addProperty("showLocation", true);
        o.addProperty("showIpLocation", true);
        return o;
    }

    private JsonArray photos(Store.User u) {
        JsonArray a = new JsonArray();
        for (String p : u.photos) a.add(store.url(p));
        return a;
    }

    private String randomNick(int sex) {
        JsonArray first = store.cfgArray(sex == 0 ? "nickWordsWoman" : "nickWordsMan");
        JsonArray second = store.cfgArray("nickWords");
        if (first.size() == 0) first = second;
        java.util.Random r = new java.util.Random();
        for (int tries = 0; ; tries++) {
            String name = (first.size() == 0 ? "" : first.get(r.nextInt(first.size())).getAsString())
                    + (second.size() == 0 ? "" : second.get(r.nextInt(second.size())).getAsString())
                    + (tries > 10 || first.size() == 0 ? String.valueOf(100 + r.nextInt(900)) : "");
            boolean taken = false;
            for (Store.User u : store.allUsers()) taken |= u.nick.equals(name);
            if (!taken) return name;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- home (P02): tabs, the list of people to meet ----

    private void home() {
        on("core/getHomeTableList", c -> {
            c.me();
            JsonObject o = new JsonObject();
            o.add("a", store.cfgArray("homeTabs"));
            o.add("b", store.cfgArray("homeFilters"));
            return o;
        });
        // b = tab type (2 newest first, else most recently active), c = page from 1.
        on("core/onlineUserList", c -> {
            Store.User me = c.me();
            List<Store.User> people = new ArrayList<>();
            for (Store.User u : store.allUsers()) {
                if (u.id != me.id && u.registered && (me.sex < 0 || u.sex != me.sex)) people.add(u);
            }
            people.sort(c.i("b") == 2 ? Comparator.comparingLong((Store.User u) -> -u.created)
                    : Comparator.comparingLong((Store.User u) -> -u.lastSeen));
            JsonObject o = page(people, c.i("c"));
            o.addProperty("h", "");
            return o;
        });
        on("core/getRecommendList", c -> {
            c.me();
            return new JsonObject();
        });
    }

    // ---- follows and the wallet ----

    private boolean follows(long from, long to) {
        synchronized (store.list("follows")) {
            for (JsonObject f : store.list("follows")) if (f.get("from").getAsLong() == from && f.get("to").getAsLong() == to) return true;
        }
        return false;
    }

    private void relations() {
        // TLDCFollow: a = caller, b = the ids to follow.
        on("core/follow", c -> {
            Store.User me = c.me();
            JsonArray ids = c.req.has("b") && c.req.get("b").isJsonArray() ? c.req.getAsJsonArray("b") : new JsonArray();
            for (JsonElement e : ids) {
                long to = e.getAsLong();
                if (store.user(to) == null) throw new Fail(1, "用户不存在");
                if (to == me.id || follows(me.id, to)) continue;
                JsonObject f = new JsonObject();
                f.addProperty("from", me.id);
                f.addProperty("to", to);
                f.addProperty("at", System.currentTimeMillis());
                store.list("follows").add(f);
            }
            c.msg = "关注成功";
            return new JsonObject();
        });
        // TLDCCancelFollow: a = caller, b = the id to unfollow.
        on("core/cancelFollow", c -> {
            long me = c.me().id, to = c.l("b");
            store.list("follows").removeIf(f -> f.get("from").getAsLong() == me && f.get("to").getAsLong() == to);
            c.msg = "已取消关注";
            return new JsonObject();
        });
        // TLDCRelationRequest: b = 1 the ones I follow, 2 my followers, else both ways; c = page from 1.
        on("core/getRelationList", c -> {
            long me = c.me().id;
            int type = c.i("b");
            List<Store.User> people = new ArrayList<>();
            for (Store.User u : store.allUsers()) {
                boolean out = follows(me, u.id), in = follows(u.id, me);
                if (type == 1 ? out : type == 2 ? in : out && in) people.add(u);
            }
            return page(people, c.i("c"));
        });
        Function<Call, Object> wallet = c -> {
            Store.User u = c.target("a");
            long visits = 0;
            synchronized (store.list("visits")) {
                for (JsonObject v : store.list("visits")) if (v.get("to").getAsLong() == u.id) visits++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("a", u.coins);
            o.addProperty("c", visits);
            o.addProperty("g", String.valueOf(System.currentTimeMillis()));
            o.addProperty("j", "0");
            o.addProperty("p", 0);
            o.addProperty("e", 0);
            return o;
        };
        on("core/getUserPackage", wallet);
        on("core/userPackage", wallet);
    }

    // ---- reports (P17) and help feedback (P15) ----

    private void reports() {
        on("core/reportReasonList", c -> store.cfgArray("reportReasons"));
        // TLDCReport: a = caller, b = the reported user (0 = feedback about the app), c = reasons, d = text,
        // e = image keys joined by "#", f = kind. A report stays "in progress" (c = 0) until someone handles it.
        on("core/submitReport", c -> {
            Store.User me = c.me();
            if (c.s("c").isEmpty()) throw new Fail(1, "请选择举报原因");
            Store.User target = c.l("b") > 0 ? store.user(c.l("b")) : null;
            if (c.l("b") > 0 && target == null) throw new Fail(1, "用户不存在");
            JsonObject r = new JsonObject();
            r.addProperty("a", store.nextItemId());
            r.addProperty("from", me.id);
            r.addProperty("to", c.l("b"));
            r.addProperty("b", target == null ? "" : target.nick);
            r.addProperty("c", 0);
            r.addProperty("d", c.s("d"));
            r.addProperty("e", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            r.addProperty("f", c.s("e"));
            r.addProperty("g", c.s("c"));
            r.addProperty("h", "");
            r.addProperty("kind", c.i("f"));
            store.list("reports").add(r);
            c.msg = "提交成功";
            return new JsonObject();
        });
        // TLDCReportRequest: a = caller, c = 1 the reports I made about users, 2 the handled reports about me.
        on("core/getReportInfo", c -> {
            long me = c.me().id;
            JsonArray out = new JsonArray();
            synchronized (store.list("reports")) {
                for (JsonObject r : store.list("reports")) {
                    boolean mine = r.get("from").getAsLong() == me && r.get("to").getAsLong() != 0;
                    boolean aboutMe = r.get("to").getAsLong() == me && r.get("c").getAsInt() != 0;
                    if (c.i("c") == 1 ? mine : aboutMe) out.add(r);
                }
            }
            return out;
        });
    }

    /** A page (from 1) of user cards: {a: cards, c: page, d: pages}. */
    private JsonObject page(List<Store.User> people, int page) {
        page = Math.max(1, page);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(people.size(), page * PAGE); i++) items.add(card(people.get(i)));
        JsonObject o = new JsonObject();
        o.add("a", items);
        o.addProperty("c", page);
        o.addProperty("d", Math.max(1, (people.size() + PAGE - 1) / PAGE));
        return o;
    }

    /** TLDCOnlineUserInfo: a id, b nick, c avatar, d sex, e age, n signature, h verified, job, height, f/l city. */
    JsonObject card(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("a", u.id);
        o.addProperty("b", u.nick);
        o.addProperty("c", store.url(u.avatar));
        o.addProperty("d", u.sex);
        o.addProperty("e", u.age());
        o.addProperty("n", u.sign);
        o.addProperty("h", 0);
        o.addProperty("job", u.job);
        o.addProperty("height", u.height);
        o.addProperty("f", u.city);
        o.addProperty("l", u.city);
        o.addProperty("k", System.currentTimeMillis() - u.lastSeen < 5 * 60_000);
        o.add("s", photos(u));
        return o;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        synchronized (list) {
            for (JsonObject o : list) if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }
}
