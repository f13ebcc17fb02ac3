// Stand-in for the app's backend (which can't be had here): the calls of the app's ApiService / ApiServiceNew /
// LiveApiService that its jobs make, each computed from the state in Store. JSON field names are those of the
// app's beans (Gson reads them by field name); every answer goes out in the TLDCHttpResult envelope.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
        int msgCode;

        Call(JsonObject req, String token) {
            this.req = req;
            this.token = token;
        }

        Store.User me() {
            Store.User u = store.byToken(token);
            if (u == null) throw new Fail(2, "登录超时，请重新登录");
            if (System.currentTimeMillis() - u.lastSeen > 30 * 60_000) u.onlineSince = System.currentTimeMillis();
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
    private static final Set<String> BARE = Set.of("core/getRecommendList", "core/cancelQuickMatch", "core/uploadVideoCover",
            "core/updateVideoCover", "core/useVideoCover", "core/delVideoCover");
    /** Calls made before login; every other call needs the token of a session. */
    private static final Set<String> PUBLIC = Set.of("core/getPrefixLink", "core/appInit", "core/versionCheck",
            "core/getTelCode", "core/sendVerifyCode", "core/login", "core/newlogin", "core/randomNickName", "login/genName",
            "core/serverInfo", "core/requestServerTime", "open_api/activation/report", "open_api/reportBug",
            "statistic/reportUserBehavior", "data-track/api/track/event");

    final Store store;
    /** Sends the rooms' auction events to their groups; set by BackendServer. */
    ImRelay im;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();

    Api(Store store) {
        this.store = store;
        startPath();
        home();
        relations();
        families();
        profiles();
        papers();
        chat();
        reports();
        pay();
        search();
        settings();
        tasks();
        verify();
        live();
        calls();
        moments();
        homeExtras();
        momentComments();
        topics();
        giftWall();
        hellos();
        conversations();
        accosts();
        labelsStoriesGuards();
        roomBlacklist();
        videoShowsAndGifs();
        remindersAndPhoneChange();
        walletItems();
        roomUserCard();
        ownPageAndAccountDeletion();
        roomListAndFindCalls();
        chatExtras();
        accostOne();
        conversationEvents();
        familyChatAndTasks();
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
        out.addProperty("msgCode", c.msgCode);
        return out;
    }

    private void on(String path, Function<Call, Object> h) {
        routes.put(path, h);
    }

    // ---- start path: prefix link, config, SMS code, login, IM signature, user info, register ----

    private void startPath() {
        on("core/getPrefixLink", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("a", Integer.parseInt(store.cfg("serverType", "0")));
            o.addProperty("b", store.cfg("apiBase", store.base));
            // g: the gender package (a number).
            o.addProperty("g", Integer.parseInt(store.cfg("prefix.g", "0")));
            for (String k : new String[]{"d", "e", "f", "h", "i", "j", "k"}) o.addProperty(k, store.cfg("prefix." + k, ""));
            // i: the splash ad picture, a stored file key or a full URL.
            o.addProperty("i", store.url(store.cfg("prefix.i", "")));
            return o;
        });
        // TLDCAppInitResult; e and k, the boy's and the girl's default avatar, are file keys sent as read URLs.
        on("core/appInit", c -> {
            JsonObject o = store.config.has("appInit") ? store.config.getAsJsonObject("appInit").deepCopy() : new JsonObject();
            for (String k : new String[] {"e", "k"}) if (o.has(k)) o.addProperty(k, store.url(o.get(k).getAsString()));
            return o;
        });
        // TLDCStartAppReq: a = caller, device ids. TLDCUserStartApp: a = upload the app's log (this stand-in never asks).
        // A new account's first start on the main page brings the seed's "newUserNotice" (a system notice with a link).
        on("core/getSyncUserStartApp", c -> {
            Store.User u = c.me();
            if (im != null && store.config.has("newUserNotice") && u.fields.remove("newUserNotice") != null) im.systemNotice(u.id, store.config.getAsJsonObject("newUserNotice"));
            JsonObject o = new JsonObject();
            o.addProperty("a", false);
            return o;
        });
        // TLDCVersionCheck: b the caller's version, d its package. VersionInfo: a = 0 up to date, 1 an update, 2 a
        // forced one (the caller is below config minVersion), b the notes, c the store link, d the latest version;
        // the settings page reads the same as code / desc / url / title.
        on("core/versionCheck", c -> {
            String latest = store.cfg("latestVersion", "");
            int a = latest.isEmpty() || compareVersions(latest, c.s("b")) <= 0 ? 0
                    : compareVersions(store.cfg("minVersion", "0"), c.s("b")) > 0 ? 2 : 1;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"a", "code"}) o.addProperty(k, a);
            for (String k : new String[]{"b", "desc"}) o.addProperty(k, a == 0 ? "" : store.cfg("updateNotes", ""));
            for (String k : new String[]{"c", "url"}) o.addProperty(k, a == 0 ? "" : store.cfg("updateUrl", "market://details?id=" + c.s("d")));
            for (String k : new String[]{"d", "title"}) o.addProperty(k, latest);
            return o;
        });
        on("core/getTelCode", c -> smsCode(c, c.s("a")));
        on("core/sendVerifyCode", c -> smsCode(c, c.s("b")));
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
            if (!c.s("e").isEmpty()) u.birthday = Store.day(c.s("e"));
            u.inviteCode = c.s("f");
            if (!u.registered && im != null) im.systemNotice(u.id, "欢迎加入", "欢迎来到来约，完善资料、认证真人后更容易遇到心动的人哦~");
            if (!u.registered) u.fields.put("newUserNotice", "1");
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
            // A delete names the photo as sent or by its URL (photos()).
            int removed = 0;
            for (String name : c.s("c").split("#")) {
                if (name.isEmpty()) continue;
                if (c.i("b") != 1) u.photos.add(name);
                else if (u.photos.removeIf(p -> p.equals(name) || photoUrl(u, p).equals(name))) removed++;
            }
            if (c.i("b") == 1 && removed == 0) throw new Fail(1, "照片不存在");
            return photos(u);
        });
        on("core/userHeart", c -> {
            // TLDCHeart: b = the peer of a running 1:1 call (its minutes are charged as they start).
            if (c.l("b") > 0) chargeCall(c.me().id, c.l("b"));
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
        // The app's behaviour and event tracking: taken and dropped, as a collector that keeps nothing here.
        on("statistic/reportUserBehavior", c -> new JsonObject());
        on("data-track/api/track/event", c -> new JsonObject());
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
        u.onlineSince = u.lastSeen = System.currentTimeMillis();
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
        // e1: the face real-name page's flow (1 face scan), taken where the seed's authEntrance picks that page (2).
        o.addProperty("e1", authEntrance().get("showRealNameAuth").getAsInt() == 2 ? 1 : 0);
        o.addProperty("authTag", "0");
        o.addProperty("teenModel", "0");
        o.addProperty("checkCheatSwitch", "0");
        o.addProperty("serverAPI", store.base);
        o.addProperty("reviewAccount", false);
        // The popups that ask a user to stay in the register flow: a on the gender page when config keepPopupSexTip
        // is set, with it as the tip; the profile-page ones as config keepPopupWoman / keepPopupMan {a, b, c}.
        JsonObject keep = new JsonObject();
        keep.addProperty("a", !store.cfg("keepPopupSexTip", "").isEmpty());
        keep.addProperty("b", store.cfg("keepPopupSexTip", ""));
        o.add("keepPopupA", keep);
        if (store.config.has("keepPopupWoman")) o.add("keepPopupWomanB", store.config.get("keepPopupWoman"));
        if (store.config.has("keepPopupMan")) o.add("keepPopupManB", store.config.get("keepPopupMan"));
        c.msg = "登录成功";
        return o;
    }

    /** Modify-request field names: b nick, c avatar, e birthday, f signature, h height, i weight, o job; the rest kept as given. */
    private static void setField(Store.User u, String k, String v) {
        switch (k) {
            case "b": u.nick = v; break;
            case "c": u.avatar = v; break;
            case "e": u.birthday = Store.day(v); break;
            case "f": u.sign = v; break;
            case "h": u.height = Integer.parseInt(v); break;
            case "i": u.weight = Integer.parseInt(v); break;
            case "o": u.job = v; break;
            default: u.fields.put(k, v);
        }
    }

    /** TLDCUserInfo: b sex, c age, l avatar, v treasure level, m1 first login time, headbox the worn frame. */
    JsonObject userInfo(Store.User u) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("b", u.sex);
        o.addProperty("c", u.age());
        o.addProperty("l", store.url(u.avatar));
        o.addProperty("v", u.level);
        o.addProperty("m1", u.created);
        o.addProperty("headbox", frameOf(u));
        if (u.fields.containsKey("contactPhone")) o.addProperty("phoneNum", u.fields.get("contactPhone"));
        if (u.fields.containsKey("contactWechat")) o.addProperty("wechatId", u.fields.get("contactWechat"));
        o.addProperty("reviewUser", false);
        o.addProperty("teenModel", "0");
        o.addProperty("limitSecond", Integer.parseInt(store.cfg("videoLimitSecond", "0")));
        o.addProperty("vip", u.vipUntil > now);
        o.addProperty("vipTimestamp", u.vipUntil);
        o.addProperty("svip", u.svipUntil > now);
        o.addProperty("sVipTimestamp", u.svipUntil);
        o.addProperty("charmLev", String.valueOf(u.sex == 0 ? u.level : 0));
        // wechatInOff 1: the privacy page offers 联系方式 (a woman sets the contact that men pay to exchange).
        o.addProperty("wechatInOff", u.sex == 0 ? "1" : "0");
        // hideLev 1 while the levels are hidden (the privacy page's switch); hideLevNeed the level (charm for a woman,
        // wealth for a man) that hiding needs, 0 once the user's level reaches it.
        o.addProperty("hideLev", u.fields.getOrDefault("richCharmLv", "0"));
        int need = Integer.parseInt(store.cfg("hideLevLevel", "3"));
        o.addProperty("hideLevNeed", o.get(u.sex == 0 ? "charmLev" : "v").getAsInt() >= need ? 0 : need);
        o.addProperty("showLocation", true);
        o.addProperty("showIpLocation", true);
        return o;
    }

    /** TLCFMsgCustomInfoBean as TLCFMsgBean.createInfoBean fills it from the sender's TLDCUserInfo (his messages' cloudCustomData). */
    private String senderInfo(Store.User u) {
        JsonObject info = userInfo(u), f = familyOfMember(u.id), o = new JsonObject();
        o.addProperty("sendUserId", u.id);
        o.addProperty("nickName", u.nick);
        o.addProperty("sex", u.sex);
        o.addProperty("role", f == null ? 0 : role(f, u.id));
        for (String[] k : new String[][]{{"age", "c"}, {"charm", "charmLev"}, {"treasure", "v"}, {"headbox", "headbox"}, {"vip", "vip"}, {"svip", "svip"}}) {
            o.add(k[0], info.get(k[1]));
        }
        return o.toString();
    }

    private JsonArray photos(Store.User u) {
        JsonArray a = new JsonArray();
        for (String p : u.photos) a.add(photoUrl(u, p));
        return a;
    }

    /** An album photo's file: AlbumOwnManager and PicManager upload it as client/album/img/<uid>_<name>. */
    private String photoUrl(Store.User u, String name) {
        return store.url("client/album/img/" + u.id + "_" + name);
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

    // ---- home: tabs, the list of people to meet ----

    private void home() {
        on("core/getHomeTableList", c -> {
            c.me();
            JsonObject o = new JsonObject();
            o.add("a", store.cfgArray("homeTabs"));
            o.add("b", store.cfgArray("homeFilters"));
            return o;
        });
        // b = tab id (3 newcomers: newest first, else most recently active), c = page from 1; accost: not greeted today.
        on("core/onlineUserList", c -> {
            Store.User me = c.me();
            List<Store.User> people = new ArrayList<>();
            for (Store.User u : store.allUsers()) {
                if (u.id != me.id && u.registered && (me.sex < 0 || u.sex != me.sex)) people.add(u);
            }
            people.sort(c.i("b") == 3 ? Comparator.comparingLong((Store.User u) -> -u.created)
                    : Comparator.comparingLong((Store.User u) -> -u.lastSeen));
            JsonObject o = page(people, c.i("c"));
            for (JsonElement e : o.getAsJsonArray("a")) {
                JsonObject card = e.getAsJsonObject();
                card.addProperty("accost", !accostedToday(me.id, card.get("a").getAsLong()));
            }
            o.addProperty("h", "");
            return o;
        });
    }

    // ---- follows and the wallet ----

    private boolean intimacyHidden(long from, long to) {
        synchronized (store.list("intimacyHidden")) {
            for (JsonObject h : store.list("intimacyHidden")) if (h.get("from").getAsLong() == from && h.get("to").getAsLong() == to) return true;
        }
        return false;
    }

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
                if (blocked(to, me.id)) throw new Fail(1, "对方已将你拉黑，无法关注");
                JsonObject f = new JsonObject();
                f.addProperty("from", me.id);
                f.addProperty("to", to);
                f.addProperty("at", System.currentTimeMillis());
                store.list("follows").add(f);
            }
            c.msg = "关注成功";
            return new JsonObject();
        });
        // TLDCCancelFollow: a = the follower, b = the one followed; the caller is one of the two (the "likes me"
        // tab removes the other's follow of the caller).
        on("core/cancelFollow", c -> {
            long me = c.me().id, from = c.l("a"), to = c.l("b");
            if (from != me && to != me) throw new Fail(1, "参数错误");
            store.list("follows").removeIf(f -> f.get("from").getAsLong() == from && f.get("to").getAsLong() == to);
            c.msg = "已取消关注";
            return new JsonObject();
        });
        // TLDCRelationRequest: b = 2 the ones I follow, 3 my followers, 4 my blacklist, 5 close friends (intimacy above 0), else
        // (1 friends) both ways; c = page from 1. TLDCRelation: h the pair's intimacy, k online, l / m false (a chat
        // button, no greeting), g the signature.
        on("core/getRelationList", c -> {
            long me = c.me().id;
            int type = c.i("b");
            List<Store.User> people = new ArrayList<>();
            for (Store.User u : store.allUsers()) {
                boolean out = follows(me, u.id), in = follows(u.id, me);
                if (type == 5 ? u.id != me && pairIntimacy(me, u.id) > 0 && !intimacyHidden(me, u.id)
                        : type == 4 ? blocked(me, u.id) : type == 2 ? out : type == 3 ? in : out && in) people.add(u);
            }
            JsonObject o = page(people, c.i("c"));
            for (JsonElement e : o.getAsJsonArray("a")) {
                JsonObject r = e.getAsJsonObject();
                r.addProperty("h", pairIntimacy(me, r.get("a").getAsLong()));
                r.addProperty("k", r.get("w").getAsBoolean());
                r.addProperty("g", r.get("n").isJsonNull() ? "" : r.get("n").getAsString());
                r.addProperty("l", false);
                r.addProperty("m", false);
            }
            return o;
        });
        // TLDCIntimacyBlackRequest: a = caller, b = 1, c = user ids the caller takes off their close-friend list (type 5).
        on("core/uploadIntimacyBlacklist", c -> {
            long me = c.me().id;
            if (c.req.has("c") && c.req.get("c").isJsonArray()) {
                for (JsonElement id : c.req.getAsJsonArray("c")) {
                    if (intimacyHidden(me, id.getAsLong())) continue;
                    JsonObject h = new JsonObject();
                    h.addProperty("from", me);
                    h.addProperty("to", id.getAsLong());
                    store.list("intimacyHidden").add(h);
                }
            }
            return new JsonObject();
        });
        Function<Call, Object> wallet = c -> {
            Store.User u = c.target("a");
            Set<Long> visitors = new java.util.HashSet<>();
            synchronized (store.list("visits")) {
                for (JsonObject v : store.list("visits")) if (v.get("to").getAsLong() == u.id) visitors.add(v.get("from").getAsLong());
            }
            JsonObject o = new JsonObject();
            o.addProperty("a", u.coins);
            o.addProperty("c", visitors.size());
            o.addProperty("g", String.valueOf(System.currentTimeMillis()));
            o.addProperty("j", "0");
            o.addProperty("p", 0);
            o.addProperty("e", 0);
            // i: the accost aide's entry on the chat tab (config accostAide, on unless "false").
            o.addProperty("i", !"false".equals(store.cfg("accostAide", "true")));
            return o;
        };
        on("core/getUserPackage", wallet);
        on("core/userPackage", wallet);
    }

    // ---- 1:1 chat: the check before a message goes out. A sent message is {from, to, at} in list
    // "chatMessages"; a pair's intimacy is one degree for each message between the two, either way. ----
    // TLDCSendImMessageRequest: a = caller, b = the receiver, c = message id, d = text, e = message type.
    // TLDCLiveAct: e = the pair's intimacy, g = chats left (-1: no limit).
    private void chat() {
        on("core/sendImMessageV2", c -> {
            Store.User me = c.me();
            Store.User to = store.user(c.l("b"));
            if (to == null || to.id == me.id) throw new Fail(1, "用户不存在");
            if (blocked(to.id, me.id)) throw new Fail(1, "对方已将你拉黑，消息发送失败");
            JsonObject m = new JsonObject();
            m.addProperty("from", me.id);
            m.addProperty("to", to.id);
            m.addProperty("at", System.currentTimeMillis());
            store.list("chatMessages").add(m);
            if (c.i("e") == 5) exchangePicture(c.s("c"), me.id, to.id);
            JsonObject o = new JsonObject();
            o.addProperty("e", pairIntimacy(me.id, to.id));
            o.addProperty("g", -1);
            return o;
        });
        // TLDCLongLongRequest: a = caller, b = the other one. TLDCIntimacyBean: intimacy as above, intimacyLevel the
        // highest level of config "intimacyLevels" ({level, intimacy}) it reaches, nextIntimacy how much the next level
        // still lacks (0 at the top), and the level list.
        on("core/intimacy/get", c -> {
            long me = c.me().id, to = c.l("b");
            if (store.user(to) == null) throw new Fail(1, "用户不存在");
            long intimacy = pairIntimacy(me, to), next = 0;
            int level = 0;
            for (JsonElement e : store.cfgArray("intimacyLevels")) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("intimacy").getAsLong() <= intimacy) level = l.get("level").getAsInt();
                else if (next == 0) next = l.get("intimacy").getAsLong() - intimacy;
            }
            JsonObject o = new JsonObject();
            o.addProperty("intimacy", intimacy);
            o.addProperty("intimacyLevel", level);
            o.addProperty("nextIntimacy", next);
            o.add("intimacyConfigList", store.cfgArray("intimacyLevels"));
            o.add("taskList", new JsonArray());
            return o;
        });
        // TLDCLongLongRequest: a = caller, b = the other one. The pair's chat day is recorded once a day
        // (list "intimacySigns": {from, to, day}).
        on("core/intimacy/sign", c -> {
            long me = c.me().id, to = c.l("b");
            String day = java.time.LocalDate.now().toString();
            synchronized (store.list("intimacySigns")) {
                for (JsonObject x : store.list("intimacySigns")) {
                    if (x.get("from").getAsLong() == me && x.get("to").getAsLong() == to && x.get("day").getAsString().equals(day)) {
                        return new JsonObject();
                    }
                }
                JsonObject x = new JsonObject();
                x.addProperty("from", me);
                x.addProperty("to", to);
                x.addProperty("day", day);
                store.list("intimacySigns").add(x);
            }
            return new JsonObject();
        });
        // TLDCQuickTipsRequest: a = caller, b = the other one. TLDCImPageInfo of their chat (the old path for the call
        // page, the new one for the chat page): z / tName the other's avatar and nick, f my coins, vipA / svipA my VIP
        // state, r the pair's intimacy, r1 what a video call needs (config callIntimacy), u what sending pictures needs
        // (config pictureIntimacy), i1 1 when I follow them, q whether I blacklisted them, t1 1 when I hide from them,
        // online whether they were seen in the last five minutes, quickReplyTextList the quick replies (config quickReplies);
        // the chat's profile card: k their age, l city, job, height.
        Function<Call, Object> imPage = c -> {
            Store.User me = c.me();
            Store.User other = store.user(c.l("b"));
            if (other == null) throw new Fail(1, "用户不存在");
            long now = System.currentTimeMillis();
            boolean hidden;
            synchronized (store.list("stealth")) {
                hidden = store.list("stealth").stream()
                        .anyMatch(h -> h.get("from").getAsLong() == me.id && h.get("to").getAsLong() == other.id);
            }
            JsonObject o = new JsonObject();
            o.addProperty("z", store.url(other.avatar));
            o.addProperty("tName", other.nick);
            o.addProperty("f", String.valueOf(me.coins));
            o.addProperty("vipA", me.vipUntil > now);
            o.addProperty("svipA", me.svipUntil > now);
            o.addProperty("r", pairIntimacy(me.id, other.id));
            o.addProperty("r1", Long.parseLong(store.cfg("callIntimacy", "0")));
            o.addProperty("u", Integer.parseInt(store.cfg("pictureIntimacy", "0")));
            o.addProperty("i1", follows(me.id, other.id) ? 1 : 0);
            o.addProperty("q", blocked(me.id, other.id));
            o.addProperty("t1", hidden ? 1 : 0);
            o.addProperty("online", now - other.lastSeen < 5 * 60 * 1000);
            o.add("quickReplyTextList", store.cfgArray("quickReplies"));
            o.addProperty("k", other.age());
            o.addProperty("l", other.city);
            o.addProperty("job", other.job);
            o.addProperty("height", other.height);
            // headboxA / headboxB: my and their worn frame's key (the chat's avatars show it)
            o.addProperty("headboxA", frameOf(me));
            o.addProperty("headboxB", frameOf(other));
            o.addProperty("p", store.cfg("callTip", "系统提示：请文明通话，严禁涉黄、涉政、诈骗等违规内容"));
            // reportH5: the report page (core/getHtmlUrl's reportUrl) about them
            o.addProperty("reportH5", store.cfg("h5Base", "https://h5.app.example/") + "reportUrl?userId=" + me.id + "&b=" + other.id);
            return o;
        };
        on("core/getImPageInfo", imPage);
        on("im/getImPageInfo", imPage);
        // TLDCPictureStatusReq: a = message ids of exchange pictures. TLDCPictureStatusRsp list: msgId and status
        // (0 waiting, 1 exchanged, 2 expired) of the ones known.
        on("im/getPictureMsgStatus", c -> {
            c.me();
            JsonArray ids = c.req.has("a") && c.req.get("a").isJsonArray() ? c.req.getAsJsonArray("a") : new JsonArray();
            long expiry = Long.parseLong(store.cfg("exchangeExpireHours", "24")) * 3600 * 1000;
            JsonArray out = new JsonArray();
            synchronized (store.list("pictureExchanges")) {
                for (JsonObject x : store.list("pictureExchanges")) {
                    if (!ids.contains(x.get("id"))) continue;
                    int status = x.get("status").getAsInt();
                    if (status == 0 && System.currentTimeMillis() - x.get("at").getAsLong() > expiry) status = 2;
                    JsonObject r = new JsonObject();
                    r.addProperty("msgId", x.get("id").getAsString());
                    r.addProperty("status", status);
                    out.add(r);
                }
            }
            return out;
        });
        // TLDCImQuestionRequest (a = caller, b = the other one, c = kind, d = question, e = the answer picked, f = channel)
        // and TLDCTrueWordRequest (a, b, c = kind, d = question, e = answer): a Q&A card answered in the chat (or a
        // warming envelope opened, with no answer) is kept in list "chatAnswers" {from, to, kind, question, answer, at}.
        Function<Call, Object> answer = c -> {
            Store.User me = c.me();
            if (store.user(c.l("b")) == null) throw new Fail(1, "用户不存在");
            JsonObject x = new JsonObject();
            x.addProperty("from", me.id);
            x.addProperty("to", c.l("b"));
            x.addProperty("kind", c.i("c"));
            x.addProperty("question", c.s("d"));
            x.addProperty("answer", c.s("e"));
            x.addProperty("at", System.currentTimeMillis());
            store.list("chatAnswers").add(x);
            return new JsonObject();
        };
        on("core/requestQuestion", answer);
        on("core/sendTrueWord", answer);
        // TLDCAddBlack: a = caller, b = the user put on (or taken off) the caller's blacklist (list "blacks": {from, to}).
        on("core/addBlackList", c -> {
            long me = c.me().id, to = c.l("b");
            if (store.user(to) == null || to == me) throw new Fail(1, "用户不存在");
            if (!blocked(me, to)) {
                JsonObject b = new JsonObject();
                b.addProperty("from", me);
                b.addProperty("to", to);
                store.list("blacks").add(b);
            }
            c.msg = "已加入黑名单";
            return new JsonObject();
        });
        on("core/removeBlackList", c -> {
            long me = c.me().id, to = c.l("b");
            store.list("blacks").removeIf(b -> b.get("from").getAsLong() == me && b.get("to").getAsLong() == to);
            c.msg = "已移出黑名单";
            return new JsonObject();
        });
        // TLDCHideRequest: a = caller, b = the user not to be shown to, c = 1 hide, 2 show again. VIP or SVIP only.
        on("core/updateStealth", c -> {
            Store.User me = c.me();
            long to = c.l("b"), now = System.currentTimeMillis();
            if (me.vipUntil < now && me.svipUntil < now) throw new Fail(1, "开通会员后才能隐身");
            store.list("stealth").removeIf(h -> h.get("from").getAsLong() == me.id && h.get("to").getAsLong() == to);
            if (c.i("c") == 1) {
                JsonObject h = new JsonObject();
                h.addProperty("from", me.id);
                h.addProperty("to", to);
                store.list("stealth").add(h);
            }
            return new JsonObject();
        });
        // The gift panel (TLDCGiftWithTab): one tab "热门" with the gifts of config "chatGifts" and an empty
        // "背包" (chatExtras() fills it with the caller's props).
        Function<Call, Object> giftTabs = c -> {
            c.me();
            JsonObject hot = new JsonObject();
            hot.addProperty("tabName", "热门");
            // Each gift names the folder its picture is served from (giftPath + giftId + ".png"), as the panel and a sent gift read it.
            JsonArray gifts = store.cfgArray("chatGifts").deepCopy();
            for (JsonElement g : gifts) g.getAsJsonObject().addProperty("giftPath", store.url("seed/gift/"));
            hot.add("giftList", gifts);
            JsonObject bag = new JsonObject();
            bag.addProperty("tabName", "背包");
            bag.add("giftList", new JsonArray());
            JsonArray tabs = new JsonArray();
            tabs.add(hot);
            tabs.add(bag);
            JsonObject o = new JsonObject();
            o.add("list", tabs);
            o.addProperty("discountIcon", "");
            return o;
        };
        on("core/itemListWithTab", giftTabs);
        on("core/requestGiftListWithTab", giftTabs);
        // TLDCSendGift: a = caller, b = ["giftId:count", ...], c = the receiver. Costs price x count of each gift,
        // refused with 5 when the coins are short; each gift goes to list "giftSends" {from, to, giftId, intimacy}, the
        // intimacy its intimacyDesc promises ("亲密度+10"). f: the pair's intimacy after it, which the gift message carries.
        on("core/sendGift", c -> {
            Store.User me = c.me();
            Store.User to = store.user(c.l("c"));
            if (to == null || to.id == me.id) throw new Fail(1, "用户不存在");
            long cost = 0;
            List<long[]> sends = new ArrayList<>();
            JsonElement items = c.req.get("b");
            for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
                String[] part = e.getAsString().split(":");
                long giftId = Long.parseLong(part[0]);
                int count = part.length > 1 ? Integer.parseInt(part[1]) : 1;
                JsonObject gift = null;
                for (JsonElement g : store.cfgArray("chatGifts")) {
                    if (g.getAsJsonObject().get("giftId").getAsLong() == giftId) gift = g.getAsJsonObject();
                }
                if (gift == null || count < 1) throw new Fail(1, "礼物不存在");
                cost += gift.get("price").getAsLong() * count;
                String desc = gift.has("intimacyDesc") ? gift.get("intimacyDesc").getAsString() : "";
                sends.add(new long[]{giftId, count, Long.parseLong("0" + desc.replaceAll("\\D", ""))});
            }
            if (sends.isEmpty()) throw new Fail(1, "礼物不存在");
            synchronized (store) {
                if (me.coins < cost) throw new Fail(5, "金币不足");
                me.coins -= cost;
            }
            for (long[] send : sends) {
                for (int i = 0; i < send[1]; i++) {
                    JsonObject s2 = new JsonObject();
                    s2.addProperty("from", me.id);
                    s2.addProperty("to", to.id);
                    s2.addProperty("giftId", send[0]);
                    s2.addProperty("intimacy", send[2]);
                    store.list("giftSends").add(s2);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("incomeOrExpendText", "金币-" + cost);
            o.addProperty("f", String.valueOf(pairIntimacy(me.id, to.id)));
            JsonArray users = new JsonArray();
            users.add(to.id);
            o.add("successUsers", users);
            return o;
        });
        // TLDCLongLongRequest: a = caller, b = the other user. The chat page's video show (TLDCVideoShowRespond):
        // the other user's newest entry of list "videoShows", or no videoUrl when there is none.
        on("core/userSummary", c -> {
            c.me();
            long other = c.l("b");
            String path = null;
            synchronized (store.list("videoShows")) {
                for (JsonObject v : store.list("videoShows")) {
                    if (v.get("userId").getAsLong() == other) path = v.get("path").getAsString();
                }
            }
            JsonObject o = new JsonObject();
            if (path != null) o.addProperty("videoUrl", store.url(path));
            return o;
        });
    }

    /** The intimacy of two users: one degree for each message between them, either way, and each gift's intimacy. */
    private long pairIntimacy(long a, long b) {
        long intimacy = 0;
        for (String list : new String[]{"chatMessages", "giftSends"}) {
            synchronized (store.list(list)) {
                for (JsonObject s : store.list(list)) {
                    long from = s.get("from").getAsLong(), to = s.get("to").getAsLong();
                    if (from == a && to == b || from == b && to == a) intimacy += s.has("intimacy") ? s.get("intimacy").getAsLong() : 1;
                }
            }
        }
        return intimacy;
    }

    /**
     * An exchange picture (message id) from one user to another (list "pictureExchanges": {id, from, to, at, status}).
     * Answering a waiting one from the other side completes both (status 1).
     */
    private void exchangePicture(String id, long from, long to) {
        synchronized (store.list("pictureExchanges")) {
            int status = 0;
            for (JsonObject x : store.list("pictureExchanges")) {
                if (x.get("from").getAsLong() == to && x.get("to").getAsLong() == from && x.get("status").getAsInt() == 0) {
                    x.addProperty("status", 1);
                    status = 1;
                }
            }
            JsonObject x = new JsonObject();
            x.addProperty("id", id);
            x.addProperty("from", from);
            x.addProperty("to", to);
            x.addProperty("at", System.currentTimeMillis());
            x.addProperty("status", status);
            store.list("pictureExchanges").add(x);
        }
    }

    /** Whether from has put to on the blacklist. */
    private boolean blocked(long from, long to) {
        synchronized (store.list("blacks")) {
            for (JsonObject b : store.list("blacks")) {
                if (b.get("from").getAsLong() == from && b.get("to").getAsLong() == to) return true;
            }
        }
        return false;
    }

    // ---- reports and help feedback ----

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
            if (im != null) im.systemNotice(me.id, "举报已受理", "你的举报已收到，我们会尽快核实处理，感谢你的监督。");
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

    // ---- goods, VIP packages and orders. An order is created unpaid and stays so: only the real payment
    // flow could confirm it, and that can't happen here, so coins and membership never change through it. ----

    private void pay() {
        // TLDCRechargeData: b = the goods kind (4 VIP, 5 SVIP, 12 the first-recharge offer, else coins). TLDCRechargeInfo:
        // a = goods, f = pay type (0 = any), h.b = the first-recharge bag, "type:amount" entries joined by "#" (config firstPayGift).
        on("core/getRechargeInfo", c -> {
            Store.User me = c.me();
            int kind = c.i("b") == 4 || c.i("b") == 5 ? c.i("b") : 1;
            JsonArray goods = new JsonArray();
            for (JsonElement e : store.cfgArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("kind").getAsInt() != kind) continue;
                JsonObject o = new JsonObject();
                o.addProperty("a", g.get("id").getAsInt());
                o.addProperty("c", g.get("name").getAsString());
                o.addProperty("d", g.get("price").getAsString());
                o.addProperty("j", g.has("bonus") ? g.get("bonus").getAsString() : "");
                o.addProperty("k", "");
                o.addProperty("i", goods.size() == 0 ? 1 : 0);
                goods.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("a", goods);
            o.addProperty("b", String.valueOf(me.coins));
            o.addProperty("c", "0");
            o.addProperty("d", "0");
            o.addProperty("f", 0);
            if (c.i("b") == 12) {
                JsonObject bag = new JsonObject();
                bag.addProperty("b", store.cfg("firstPayGift", "1:100#6:3"));
                o.add("h", bag);
            }
            return o;
        });
        // TLDCVipBean: the VIP and SVIP packages (a goods id, b name, c price, d line under it, e tag) and privileges.
        on("core/vipGet", c -> {
            c.me();
            JsonObject o = new JsonObject();
            o.add("vipPriceInfoList", vipPackages(4));
            o.add("sVipPriceInfoList", vipPackages(5));
            o.add("vipEquityInfoList", store.cfgArray("vipEquity"));
            o.add("sVipEquityInfoList", store.cfgArray("svipEquity"));
            return o;
        });
        // TLDCOrderRequest: b = goods id, c = pay channel (15 Alipay, 11 WeChat, 16 H5). TLDCOrderResponds: a/b order id,
        // c what the channel's SDK or page takes, d price, e report the payment.
        Function<Call, Object> order = c -> {
            Store.User me = c.me();
            JsonObject g = null;
            for (JsonElement e : store.cfgArray("goods")) if (e.getAsJsonObject().get("id").getAsInt() == c.i("b")) g = e.getAsJsonObject();
            if (g == null) throw new Fail(1, "商品不存在");
            String id = String.valueOf(store.nextItemId());
            String price = g.get("price").getAsString();
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("user", me.id);
            r.addProperty("goods", c.i("b"));
            r.addProperty("channel", c.i("c"));
            r.addProperty("state", "unpaid");
            store.list("orders").add(r);
            JsonObject o = new JsonObject();
            o.addProperty("a", id);
            o.addProperty("b", id);
            o.addProperty("d", Float.parseFloat(price));
            o.addProperty("e", false);
            switch (c.i("c")) {
                case 11: {
                    JsonObject wx = new JsonObject();
                    wx.addProperty("partnerid", 0);
                    wx.addProperty("prepayid", store.nextItemId());
                    wx.addProperty("noncestr", Store.randomHex(8));
                    wx.addProperty("timestamp", System.currentTimeMillis() / 1000);
                    wx.addProperty("sign", "");
                    o.addProperty("c", wx.toString());
                    break;
                }
                case 16:
                    o.addProperty("c", "https://h5.app.example/pay?order=" + id);
                    break;
                default:
                    o.addProperty("c", "out_trade_no=" + id + "&total_amount=" + price + "&subject=" + g.get("name").getAsString());
            }
            return o;
        };
        on("core/saveOrders", order);
        on("core/saveOrderGift", order);
        // TLDCOrderId: a = the order id; an unpaid order of the caller's is cancelled.
        on("core/commonUseCancel", c -> {
            Store.User me = c.me();
            JsonObject r = find(store.list("orders"), "id", c.s("a"));
            if (r == null || r.get("user").getAsLong() != me.id) throw new Fail(1, "订单不存在");
            if (r.get("state").getAsString().equals("unpaid")) r.addProperty("state", "cancelled");
            return new JsonObject();
        });
        // TLDCOrderStateRequest: b = the order id. TLDCOrderStateRespond: b = paid.
        on("core/orderState", c -> {
            Store.User me = c.me();
            JsonObject r = find(store.list("orders"), "id", c.s("b"));
            if (r == null || r.get("user").getAsLong() != me.id) throw new Fail(1, "订单不存在");
            JsonObject o = new JsonObject();
            o.addProperty("b", r.get("state").getAsString().equals("paid"));
            return o;
        });
        // TLDCFirstPayGiftCheckRes: a = the first-recharge gift is still open (the caller has no paid order).
        on("core/firstPayGiftCheck", c -> {
            Store.User me = c.me();
            boolean paid = false;
            synchronized (store.list("orders")) {
                for (JsonObject r : store.list("orders")) {
                    paid |= r.get("user").getAsLong() == me.id && r.get("state").getAsString().equals("paid");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("a", !paid);
            return o;
        });
    }

    private JsonArray vipPackages(int kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.cfgArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("kind").getAsInt() != kind) continue;
            JsonObject o = new JsonObject();
            o.addProperty("a", g.get("id").getAsInt());
            o.addProperty("b", g.get("name").getAsString());
            o.addProperty("c", g.get("price").getAsString());
            o.addProperty("d", g.has("original") ? "原价¥" + g.get("original").getAsString() : "");
            o.addProperty("e", g.has("tag") ? g.get("tag").getAsString() : "");
            out.add(o);
        }
        return out;
    }

    // ---- families: create, join, members, roles, settings, dress, chat page info and red packets.
    // A family is {id: its IM group id, familyId, name, icon, publicize, notice, applyType (0 anyone joins, 1 by
    // approval), openVisit, visitorSpeak, dressId, members: [user ids], roles: {user id: 1 head, 2 vice head,
    // 3 elder}}; the IM relay sends a group's messages to its members. ----

    private JsonObject familyOf(long familyId) {
        synchronized (store.list("families")) {
            for (JsonObject f : store.list("families")) if (f.get("familyId").getAsLong() == familyId) return f;
        }
        return null;
    }

    private JsonObject familyOfMember(long userId) {
        synchronized (store.list("families")) {
            for (JsonObject f : store.list("families")) if (isMember(f, userId)) return f;
        }
        return null;
    }

    private static boolean isMember(JsonObject f, long userId) {
        for (JsonElement m : f.getAsJsonArray("members")) if (m.getAsString().equals(String.valueOf(userId))) return true;
        return false;
    }

    private static int role(JsonObject f, long userId) {
        JsonElement r = f.getAsJsonObject("roles").get(String.valueOf(userId));
        return r == null ? 0 : r.getAsInt();
    }

    private JsonObject family(Call c, long familyId) {
        JsonObject f = familyOf(familyId);
        if (f == null) throw new Fail(1, "家族不存在");
        return f;
    }

    private static void addMember(JsonObject f, long userId) {
        if (!isMember(f, userId)) f.getAsJsonArray("members").add(String.valueOf(userId));
    }

    private static void removeMember(JsonObject f, long userId) {
        JsonArray left = new JsonArray();
        for (JsonElement m : f.getAsJsonArray("members")) if (!m.getAsString().equals(String.valueOf(userId))) left.add(m);
        f.add("members", left);
        f.getAsJsonObject("roles").remove(String.valueOf(userId));
    }

    /** TLDCFamilyGroupLev: the level the family's prestige (score) reaches in the familyLevScores table. */
    private JsonObject familyLevel(JsonObject f) {
        int score = f.has("score") ? f.get("score").getAsInt() : 0;
        JsonArray table = store.cfgArray("familyLevScores");
        int lev = 1;
        for (int i = 1; i < table.size(); i++) if (score >= table.get(i).getAsInt()) lev = i + 1;
        JsonObject o = new JsonObject();
        o.addProperty("lev", lev);
        o.addProperty("nextLev", Math.min(lev + 1, Math.max(1, table.size())));
        o.addProperty("nextLevNeedScore", lev < table.size() ? table.get(lev).getAsInt() : score);
        o.addProperty("totalScore", score);
        return o;
    }

    /** TLDCFamilyMemberUser of one member. */
    private JsonObject familyMember(JsonObject f, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("name", u.nick);
        o.addProperty("userHeadImg", store.url(u.avatar));
        o.addProperty("sex", u.sex);
        o.addProperty("age", u.age());
        o.addProperty("role", role(f, u.id));
        return o;
    }

    private void families() {
        // TLDCFamilyCreateRequest: a = the head, b = icon, c = name.
        on("core/familyCreate", c -> {
            Store.User me = c.me();
            if (familyOfMember(me.id) != null) throw new Fail(1, "你已加入家族");
            if (c.s("c").trim().isEmpty()) throw new Fail(1, "请输入家族名称");
            synchronized (store.list("families")) {
                for (JsonObject f : store.list("families")) if (f.get("name").getAsString().equals(c.s("c").trim())) throw new Fail(1, "家族名称已存在");
            }
            long id = store.nextItemId();
            JsonObject f = new JsonObject();
            f.addProperty("id", "fg" + id);
            f.addProperty("familyId", id);
            f.addProperty("name", c.s("c").trim());
            f.addProperty("icon", c.s("b"));
            f.addProperty("publicize", "");
            f.addProperty("notice", "");
            f.addProperty("applyType", 0);
            f.addProperty("openVisit", false);
            f.addProperty("visitorSpeak", true);
            f.addProperty("dressId", 0);
            f.add("members", new JsonArray());
            f.add("roles", new JsonObject());
            addMember(f, me.id);
            f.getAsJsonObject("roles").addProperty(String.valueOf(me.id), 1);
            store.list("families").add(f);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            return o;
        });
        // TLDCFamilyReq: userId joins family_group_id; by approval the request waits for the head or a vice head.
        on("core/family/join-family", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("family_group_id"));
            if (isMember(f, me.id)) throw new Fail(1, "你已是该家族成员");
            if (familyOfMember(me.id) != null) throw new Fail(1, "你已加入其他家族");
            if (f.has("black") && f.getAsJsonArray("black").contains(new com.google.gson.JsonPrimitive(String.valueOf(me.id)))) throw new Fail(1, "你已被该家族拉黑");
            if (f.get("applyType").getAsInt() == 1) {
                JsonObject a = new JsonObject();
                a.addProperty("id", store.nextItemId());
                a.addProperty("familyId", f.get("familyId").getAsLong());
                a.addProperty("userId", me.id);
                store.list("familyApplies").add(a);
                c.msg = "申请已提交，等待审核";
            } else {
                addMember(f, me.id);
                c.msg = "加入成功";
            }
            return new JsonObject();
        });
        // TLDCFamilyMemberRequest: a = caller, b = family, type 1 = its visitors (not kept here, so none).
        Function<Call, Object> members = c -> {
            c.me();
            JsonObject f = family(c, c.l("b"));
            JsonObject o = new JsonObject();
            String[] groups = {"familyNormalMemberList", "familyHead", "viceFamilyHead", "familyElder"};
            for (String g : groups) o.add(g, new JsonArray());
            o.add("familyVisitorResultList", new JsonArray());
            if (c.i("type") == 1) return o;
            for (JsonElement m : f.getAsJsonArray("members")) {
                Store.User u = store.user(Long.parseLong(m.getAsString()));
                if (u != null) o.getAsJsonArray(groups[Math.min(3, role(f, u.id))]).add(familyMember(f, u));
            }
            return o;
        };
        on("core/familyMemberList", members);
        on("core/familyMemberVisitorList", members);
        on("core/getSendGiftFamilyMember", members);
        // TLDCFamilyExitRequest: a = caller, b = who leaves, c = family. The head can't leave (dissolve instead);
        // removing someone else takes the head or a vice head above that member.
        on("core/familyExit", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("c"));
            long who = c.l("b");
            if (!isMember(f, who)) throw new Fail(1, "该用户不是家族成员");
            if (who == me.id) {
                if (role(f, me.id) == 1) throw new Fail(1, "族长不能退出家族，可解散家族");
                c.msg = "已退出家族";
            } else {
                int mine = role(f, me.id), theirs = role(f, who);
                if (mine != 1 && mine != 2 || theirs != 0 && theirs <= mine) throw new Fail(1, "没有权限");
                c.msg = "已移出家族";
            }
            removeMember(f, who);
            return new JsonObject();
        });
        // TLDCFamilyDelRequest: a = the head, b = family.
        on("core/familyDel", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("b"));
            if (role(f, me.id) != 1) throw new Fail(1, "只有族长可以解散家族");
            store.list("families").remove(f);
            c.msg = "家族已解散";
            return new JsonObject();
        });
        // TLDCUserIdReq: the settings of the caller's family as the caller may change them.
        on("core/family/group-setting", c -> {
            Store.User me = c.me();
            JsonObject f = familyOfMember(me.id);
            if (f == null) throw new Fail(1, "你还没有加入家族");
            int r = role(f, me.id);
            boolean head = r == 1, manager = r == 1 || r == 2;
            long applies = 0;
            synchronized (store.list("familyApplies")) {
                for (JsonObject a : store.list("familyApplies")) if (a.get("familyId").getAsLong() == f.get("familyId").getAsLong() && !a.has("status")) applies++;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"icon", "name", "publicize", "notice"}) o.addProperty(k, f.get(k).getAsString());
            o.addProperty("applyType", f.get("applyType").getAsInt());
            o.addProperty("isOpenVisit", f.get("openVisit").getAsBoolean());
            o.addProperty("canVisitorSpeak", f.get("visitorSpeak").getAsBoolean());
            for (String k : new String[]{"lastNameApproveStatus", "lastPublicizeApproveStatus", "lastIconApproveStatus", "lastNoticeApproveStatus"}) o.addProperty(k, 1);
            o.addProperty("applyNum", applies);
            o.addProperty("canAuditApply", manager);
            for (String k : new String[]{"canChangeFamilyName", "canChangeFamilyIcon", "canOpenFamily", "canDissolveFamily"}) o.addProperty(k, head);
            for (String k : new String[]{"canChangeFamilyPublicize", "canChangeFamilyNotice", "canChangeApplyRequire", "canBanSpeak"}) o.addProperty(k, manager);
            o.addProperty("familyReportUrl", store.cfg("familyReportUrl", store.base + "/report?a=" + me.id));
            return o;
        });
        // userId, family_group_id and one setting: name, publicize, notice, icon, applyType, isOpenVisit or
        // canVisitorSpeak (0 = visitors may speak). Changes take effect at once.
        on("core/familyGroupSetUpdate", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("family_group_id"));
            int r = role(f, me.id);
            if (r != 1 && r != 2) throw new Fail(1, "没有权限");
            for (String k : new String[]{"name", "publicize", "notice", "icon"}) if (c.req.has(k)) f.addProperty(k, c.s(k));
            if (c.req.has("applyType")) f.addProperty("applyType", c.i("applyType"));
            if (c.req.has("isOpenVisit")) f.addProperty("openVisit", c.i("isOpenVisit") == 1);
            if (c.req.has("canVisitorSpeak")) f.addProperty("visitorSpeak", c.i("canVisitorSpeak") == 0);
            c.msg = "操作成功";
            return new JsonObject();
        });
        // TLDCLongLongRequest: a = caller, b = family. TLDCFamilyIMPageInfo of its chat for the caller.
        on("im/family/group-imPageInfo", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("b"));
            JsonObject o = new JsonObject();
            o.addProperty("pinnedUuId", f.has("pinnedUuId") ? f.get("pinnedUuId").getAsString() : "");
            o.addProperty("canVisit", isMember(f, me.id) || f.get("openVisit").getAsBoolean());
            o.addProperty("isPatriarch", role(f, me.id) == 1);
            o.addProperty("familyIdentityIcon", "");
            return o;
        });
        // TLDCFamilyRequest: the family frames (config "familyDresses"), the one in use with userStatus 2.
        on("core/version-380/family-dress-info", c -> {
            c.me();
            JsonObject f = family(c, c.l("familyId"));
            JsonArray list = new JsonArray();
            for (JsonElement e : store.cfgArray("familyDresses")) {
                JsonObject d = e.getAsJsonObject().deepCopy();
                d.addProperty("userStatus", d.get("b").getAsLong() == f.get("dressId").getAsLong() ? 2 : 1);
                list.add(d);
            }
            JsonObject o = new JsonObject();
            o.add("familyDressList", list);
            return o;
        });
        on("core/version-380/update-family-dress", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("familyId"));
            if (role(f, me.id) != 1) throw new Fail(1, "只有族长可以更换装扮");
            boolean known = false;
            for (JsonElement e : store.cfgArray("familyDresses")) known |= e.getAsJsonObject().get("b").getAsLong() == c.l("dressId");
            if (!known) throw new Fail(1, "装扮不存在");
            f.addProperty("dressId", c.l("dressId"));
            return new JsonObject();
        });
        // TLDCFamilyBlackReq: a = the head or a vice head, b = the user, c = family, d = 0 put on / 1 take off the
        // family blacklist; a blacklisted member leaves the family and can't join again.
        on("core/addFamilyBlack", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("c"));
            if (role(f, me.id) != 1 && role(f, me.id) != 2) throw new Fail(1, "没有权限");
            if (!f.has("black")) f.add("black", new JsonArray());
            JsonArray black = f.getAsJsonArray("black");
            com.google.gson.JsonPrimitive who = new com.google.gson.JsonPrimitive(String.valueOf(c.l("b")));
            if (c.i("d") == 0) {
                if (role(f, c.l("b")) == 1) throw new Fail(1, "不能拉黑族长");
                if (!black.contains(who)) black.add(who);
                removeMember(f, c.l("b"));
                c.msg = "已拉黑";
            } else {
                black.remove(who);
                c.msg = "已解除拉黑";
            }
            return new JsonObject();
        });
        // TLDCFamilyReq: the family's blacklist.
        on("core/family/group-member-black-list", c -> {
            c.me();
            JsonObject f = family(c, c.l("family_group_id"));
            JsonArray out = new JsonArray();
            if (f.has("black")) {
                for (JsonElement e : f.getAsJsonArray("black")) {
                    Store.User u = store.user(e.getAsLong());
                    if (u == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("userId", u.id);
                    o.addProperty("nickname", u.nick);
                    o.addProperty("avatar", store.url(u.avatar));
                    out.add(o);
                }
            }
            return out;
        });
        // TLDCFamilyListRequest: a = caller, b = page from 1, c = page size, d = name or id to look for, e = square tab
        // (1 newest first, else most members first).
        on("core/familyGroupList", c -> {
            Store.User me = c.me();
            String key = c.s("d").trim();
            List<JsonObject> found = new ArrayList<>();
            synchronized (store.list("families")) {
                for (JsonObject f : store.list("families")) {
                    if (key.isEmpty() || f.get("name").getAsString().contains(key) || f.get("familyId").getAsString().equals(key)) found.add(f);
                }
            }
            found.sort(c.i("e") == 1 ? Comparator.comparingLong((JsonObject f) -> -f.get("familyId").getAsLong())
                    : Comparator.comparingInt((JsonObject f) -> -f.getAsJsonArray("members").size()));
            int size = c.i("c") > 0 ? c.i("c") : PAGE, page = Math.max(1, c.i("b"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) list.add(squareCard(found.get(i), me));
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        // userId and, optionally, family_group_id: TLDCFamilyHomeResponse of that family, else of the caller's.
        on("core/familyGroupGet", c -> {
            Store.User me = c.me();
            JsonObject f = c.l("family_group_id") > 0 ? family(c, c.l("family_group_id")) : familyOfMember(me.id);
            // The caller's own family, when there is none: no data (the 娱乐 page then hides its family card).
            if (f == null && c.l("family_group_id") == 0) return JsonNull.INSTANCE;
            if (f == null) throw new Fail(1, "你还没有加入家族");
            Store.User head = null;
            for (Map.Entry<String, JsonElement> r : f.getAsJsonObject("roles").entrySet()) if (r.getValue().getAsInt() == 1) head = store.user(Long.parseLong(r.getKey()));
            JsonArray people = new JsonArray();
            for (JsonElement m : f.getAsJsonArray("members")) {
                Store.User u = store.user(Long.parseLong(m.getAsString()));
                if (u != null) people.add(familyMember(f, u));
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", f.get("familyId").getAsLong());
            o.addProperty("tx_group_id", f.get("id").getAsString());
            for (String k : new String[]{"name", "icon", "publicize"}) o.addProperty(k, f.get(k).getAsString());
            o.addProperty("familyHeadIcon", head == null ? "" : store.url(head.avatar));
            o.add("memberList", people);
            o.addProperty("member_count", people.size());
            o.addProperty("familyMember", isMember(f, me.id));
            o.addProperty("openVisit", f.get("openVisit").getAsBoolean());
            o.add("medalList", new JsonArray());
            o.add("familyGroupLevDto", familyLevel(f));
            return o;
        });
        on("core/family/group-get", routes.get("core/familyGroupGet"));
        // TLDCUserIdReq: the caller signs in to their family once a day, adding familySignScore to its prestige.
        on("core/familySign", c -> {
            Store.User me = c.me();
            JsonObject f = familyOfMember(me.id);
            if (f == null) throw new Fail(1, "你还没有加入家族");
            if (!f.has("signed")) f.add("signed", new JsonObject());
            JsonObject signed = f.getAsJsonObject("signed");
            String today = java.time.LocalDate.now().toString(), key = String.valueOf(me.id);
            if (signed.has(key) && signed.get(key).getAsString().equals(today)) throw new Fail(1, "今天已经签到过了");
            signed.addProperty(key, today);
            f.addProperty("score", (f.has("score") ? f.get("score").getAsInt() : 0) + Integer.parseInt(store.cfg("familySignScore", "10")));
            c.msg = "签到成功";
            return new JsonObject();
        });
        on("core/family/sign", routes.get("core/familySign"));
        // TLDCFamilyInviteRequest: userId, pageNum from 1, pageSize, nickname (part of, "" = all): TLDCFamilyInviteData,
        // the caller's friends (they follow each other) who are in no family yet, each with the pair's intimacy, and
        // intimacy = the seed's familyInviteIntimacy, the intimacy the page names for sharing.
        on("core/familyGroupInviteList", c -> {
            Store.User me = c.me();
            String part = c.s("nickname");
            List<Store.User> friends = new ArrayList<>();
            for (Store.User u : store.allUsers()) {
                if (u.id != me.id && follows(me.id, u.id) && follows(u.id, me.id) && familyOfMember(u.id) == null
                        && (part.isEmpty() || u.nick.contains(part))) friends.add(u);
            }
            int size = Math.max(1, c.i("pageSize")), page = Math.max(1, c.i("pageNum"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(friends.size(), page * size); i++) {
                Store.User u = friends.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("name", u.nick);
                o.addProperty("icon", store.url(u.avatar));
                o.addProperty("sex", u.sex);
                o.addProperty("age", u.age());
                o.addProperty("intimacy", String.valueOf(pairIntimacy(me.id, u.id)));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("intimacy", Integer.parseInt(store.cfg("familyInviteIntimacy", "0")));
            return o;
        });
        // TLDCDynamicFamilyRequest: a = caller, b = page from 1, c = page size, d = family: TLDCFamilyDynamicRespondList,
        // the newest moments of the family's members.
        on("core/familyGroupStoryList", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("d"));
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject m : newestMoments()) if (isMember(f, m.get("userId").getAsLong())) shown.add(m);
            int page = Math.max(1, c.i("b")), size = Math.max(1, c.i("c"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(shown.size(), page * size); i++) list.add(momentItem(shown.get(i), me));
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("pageNum", page);
            return o;
        });
        // TLDCSendInviteRequest: sendUserId invites operatorUserIds (or shows rejectMemberIds) family groupId; each
        // invitation is kept in list familyInvites and sent into the pair's chat as the family-invite card
        // (CustomGiveVip, GiveVipHolder), whose 去看看 opens the family's home (jump 106) for the friend to join; a friend
        // below the pair's familyInviteIntimacy is refused.
        on("core/sendFamilyInvite", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("groupId"));
            if (!isMember(f, me.id)) throw new Fail(1, "你不是该家族成员");
            JsonArray to = new JsonArray();
            for (String k : new String[]{"operatorUserIds", "rejectMemberIds"}) {
                if (c.req.has(k) && c.req.get(k).isJsonArray()) to.addAll(c.req.getAsJsonArray(k));
            }
            if (to.isEmpty()) throw new Fail(1, "请选择好友");
            for (JsonElement id : to) {
                if (store.user(id.getAsLong()) == null) throw new Fail(1, "用户不存在");
                if (isMember(f, id.getAsLong())) throw new Fail(1, "对方已是家族成员");
                String need = store.cfg("familyInviteIntimacy", "0");
                if (pairIntimacy(me.id, id.getAsLong()) < Long.parseLong(need)) throw new Fail(1, "亲密度达到" + need + "可分享");
                JsonObject inv = new JsonObject();
                inv.addProperty("from", me.id);
                inv.addProperty("to", id.getAsLong());
                inv.addProperty("familyId", f.get("familyId").getAsLong());
                inv.addProperty("time", System.currentTimeMillis());
                store.list("familyInvites").add(inv);
                JsonObject body = new JsonObject();
                body.addProperty("title", me.nick + "邀请你加入家族");
                body.addProperty("subTitle", f.get("name").getAsString());
                body.addProperty("icon", store.url(f.get("icon").getAsString()));
                body.addProperty("bottomButtonText", "去看看");
                body.addProperty("isShowBottom", 1);
                body.addProperty("jumpType", 106);
                body.addProperty("commonLongId", f.get("familyId").getAsLong());
                body.addProperty("userId", me.id);
                body.addProperty("tagUserId", id.getAsLong());
                JsonObject card = new JsonObject();
                card.addProperty("businessID", "CustomGiveVip");
                card.add("body", body);
                if (im != null) im.c2cElems(me.id, id.getAsLong(), ImRelay.customElems(card.toString()), senderInfo(me));
            }
            c.msg = "邀请已发送";
            return new JsonObject();
        });
        on("core/family/familyInvite", routes.get("core/sendFamilyInvite"));
        // TLDCTipsReq: a = caller, b = how many: TLDCFamilySquareTipsResponse, families the caller may ask to join.
        on("core/familyGroupAddList", c -> {
            Store.User me = c.me();
            com.google.gson.JsonPrimitive who = new com.google.gson.JsonPrimitive(String.valueOf(me.id));
            JsonArray list = new JsonArray();
            synchronized (store.list("families")) {
                for (JsonObject f : store.list("families")) {
                    if (list.size() >= Math.max(1, c.i("b"))) break;
                    if (!isMember(f, me.id) && !(f.has("black") && f.getAsJsonArray("black").contains(who))) list.add(squareCard(f, me));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("text", "为你推荐以下家族，快去加入吧~");
            o.add("list", list);
            return o;
        });
        // TLDCFamilyBlackReq: a = caller, b = member, c = family, d = 0 mutes the member in the family chat, 1 lifts it.
        on("core/familyForbid", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("c"));
            long who = c.l("b");
            int mine = role(f, me.id), theirs = role(f, who);
            if (who == me.id || !isMember(f, who)) throw new Fail(1, "该用户不是家族成员");
            if (mine != 1 && mine != 2 || theirs != 0 && theirs <= mine) throw new Fail(1, "没有权限");
            if (!f.has("muted")) f.add("muted", new JsonArray());
            com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(String.valueOf(who));
            JsonArray muted = f.getAsJsonArray("muted");
            if (c.i("d") == 0) {
                if (!muted.contains(id)) muted.add(id);
                c.msg = "已禁言";
            } else {
                muted.remove(id);
                c.msg = "已取消禁言";
            }
            return new JsonObject();
        });
        // userId, tagUserId and isViceFamilyHead or isFamilyElder (1 grants the role, 0 takes it back) in the
        // caller's family: the head names vice heads; the head and vice heads name elders among lower members.
        on("core/family/upd-member-role", c -> {
            Store.User me = c.me();
            JsonObject f = familyOfMember(me.id);
            if (f == null) throw new Fail(1, "你还没有加入家族");
            long who = c.l("tagUserId");
            if (who == me.id || !isMember(f, who)) throw new Fail(1, "该用户不是家族成员");
            boolean vice = c.req.has("isViceFamilyHead");
            int mine = role(f, me.id), theirs = role(f, who), given = vice ? 2 : 3;
            boolean allowed = vice ? mine == 1 : (mine == 1 || mine == 2) && (theirs == 0 || theirs > mine);
            if (!allowed || theirs == 1) throw new Fail(1, "没有权限");
            if (c.i(vice ? "isViceFamilyHead" : "isFamilyElder") == 1) f.getAsJsonObject("roles").addProperty(String.valueOf(who), given);
            else if (theirs == given) f.getAsJsonObject("roles").remove(String.valueOf(who));
            c.msg = "设置成功";
            return new JsonObject();
        });
        // TLDCUserInfoRequest: a = caller, b = the user shown, d = family: TLDCFamilyUserInfo, the card and what the
        // caller may do to that user (head 1 and vice heads 2 manage members ranked below them).
        on("core/family/group-userInfo", c -> {
            Store.User me = c.me(), u = c.target("b");
            JsonObject f = family(c, c.l("d"));
            int mine = role(f, me.id), theirs = role(f, u.id);
            boolean manages = me.id != u.id && (mine == 1 || mine == 2) && (theirs == 0 || theirs > mine);
            com.google.gson.JsonPrimitive who = new com.google.gson.JsonPrimitive(String.valueOf(u.id));
            int relations = 0;
            synchronized (store.list("auctionRelations")) {
                for (JsonObject r : store.list("auctionRelations")) if (r.get("userId").getAsLong() == u.id) relations++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("isFollow", follows(me.id, u.id) ? 1 : 0);
            o.addProperty("tagUserName", u.nick);
            o.addProperty("tagUserHeadImg", store.url(u.avatar));
            o.addProperty("tagUserSex", u.sex);
            o.addProperty("tagUserAge", u.age());
            o.addProperty("tagUserFamilyRole", theirs);
            o.addProperty("canChangeViceFamilyHead", mine == 1 && me.id != u.id && isMember(f, u.id));
            o.addProperty("canChangeFamilyElder", manages && isMember(f, u.id));
            o.addProperty("canBanSpeak", manages);
            o.addProperty("banSpeak", f.has("muted") && f.getAsJsonArray("muted").contains(who));
            o.addProperty("canBlack", manages);
            o.addProperty("familyBlack", f.has("black") && f.getAsJsonArray("black").contains(who));
            o.addProperty("canDeleteMember", manages && isMember(f, u.id));
            o.addProperty("relationshipTargetUserCount", relations);
            return o;
        });
        // TLDCFamilyAddRequest: a = caller, b = families to ask (the first open one is joined, or applied to), c = words.
        on("core/familyGroupAdd", c -> {
            Store.User me = c.me();
            if (familyOfMember(me.id) != null) throw new Fail(1, "你已加入家族");
            JsonArray ids = c.req.has("b") && c.req.get("b").isJsonArray() ? c.req.getAsJsonArray("b") : new JsonArray();
            for (JsonElement id : ids) {
                JsonObject f = familyOf(id.getAsLong());
                if (f == null || f.has("black") && f.getAsJsonArray("black").contains(new com.google.gson.JsonPrimitive(String.valueOf(me.id)))) continue;
                if (f.get("applyType").getAsInt() == 1) {
                    JsonObject a = new JsonObject();
                    a.addProperty("id", store.nextItemId());
                    a.addProperty("familyId", f.get("familyId").getAsLong());
                    a.addProperty("userId", me.id);
                    a.addProperty("text", c.s("c"));
                    store.list("familyApplies").add(a);
                    c.msg = "申请已提交，等待审核";
                } else {
                    addMember(f, me.id);
                    c.msg = "加入成功";
                }
                JsonArray joined = new JsonArray();
                joined.add(f.get("familyId").getAsLong());
                return joined;
            }
            throw new Fail(1, "没有可以加入的家族");
        });
        // TLDCFamilyApplyListRequest: a = the head or a vice head, b = family, c = page from 1; newest first.
        on("core/familyApplyList", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("b"));
            if (role(f, me.id) != 1 && role(f, me.id) != 2) throw new Fail(1, "没有权限");
            List<JsonObject> applies = new ArrayList<>();
            synchronized (store.list("familyApplies")) {
                for (JsonObject a : store.list("familyApplies")) if (a.get("familyId").getAsLong() == c.l("b")) applies.add(0, a);
            }
            int page = Math.max(1, c.i("c"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(applies.size(), page * PAGE); i++) {
                JsonObject a = applies.get(i);
                Store.User u = store.user(a.get("userId").getAsLong());
                JsonObject o = new JsonObject();
                o.addProperty("applyId", a.get("id").getAsLong());
                o.addProperty("userId", a.get("userId").getAsLong());
                o.addProperty("nickname", u == null ? "" : u.nick);
                o.addProperty("avatar", u == null ? "" : store.url(u.avatar));
                o.addProperty("content", a.has("text") ? a.get("text").getAsString() : "");
                // A waiting request of someone who has joined a family meanwhile has expired.
                int status = a.has("status") ? a.get("status").getAsInt() : 0;
                o.addProperty("status", status == 0 && familyOfMember(a.get("userId").getAsLong()) != null ? 3 : status);
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("pageNum", page);
            o.add("list", list);
            return o;
        });
        // TLDCFamilyAuditRequest: a = the head or a vice head, b = family, c = request ids, d = 1 accept / 2 ignore.
        on("core/familyAuditApply", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("b"));
            if (role(f, me.id) != 1 && role(f, me.id) != 2) throw new Fail(1, "没有权限");
            JsonArray ids = c.req.has("c") && c.req.get("c").isJsonArray() ? c.req.getAsJsonArray("c") : new JsonArray();
            for (JsonElement id : ids) {
                JsonObject a = Api.find(store.list("familyApplies"), "id", id.getAsString());
                if (a == null || a.has("status") && a.get("status").getAsInt() != 0) continue;
                long who = a.get("userId").getAsLong();
                if (c.i("d") == 1 && familyOfMember(who) == null) addMember(f, who);
                a.addProperty("status", c.i("d") == 1 && isMember(f, who) ? 1 : c.i("d") == 1 ? 3 : 2);
            }
            c.msg = "操作成功";
            return new JsonObject();
        });
        // TLDCUserIdReq: whether the caller may create a family.
        on("core/familyCreatePre", c -> {
            if (familyOfMember(c.me().id) != null) throw new Fail(1, "你已加入家族，不能再创建家族");
            return new JsonObject();
        });
        // userId and optionally family_group_id: may the caller ask to join? 1000 = that family lets anyone in, so
        // the app joins at once; 0 = a request with words is needed.
        on("core/familyAddPre", c -> {
            Store.User me = c.me();
            if (familyOfMember(me.id) != null) throw new Fail(1, "你已加入家族");
            JsonObject f = c.l("family_group_id") > 0 ? family(c, c.l("family_group_id")) : null;
            if (f != null && f.has("black") && f.getAsJsonArray("black").contains(new com.google.gson.JsonPrimitive(String.valueOf(me.id)))) {
                throw new Fail(1, "你已被该家族拉黑");
            }
            if (f != null && f.get("applyType").getAsInt() == 0) throw new Fail(1000, "可直接加入");
            return new JsonObject();
        });
        familyRedPackets();
    }

    /** Red packets: {uuId, familyId, from, content, left (coins), count (packets left), takers: {user id: coins}}. */
    /** TLDCFamilySquareResponse of one family; applyButtonStatus 0 can join, 1 applied, 2 a member. */
    private JsonObject squareCard(JsonObject f, Store.User me) {
        boolean applied = false;
        synchronized (store.list("familyApplies")) {
            for (JsonObject a : store.list("familyApplies")) {
                applied |= a.get("familyId").getAsLong() == f.get("familyId").getAsLong() && a.get("userId").getAsLong() == me.id
                        && (!a.has("status") || a.get("status").getAsInt() == 0);
            }
        }
        long headId = 0;
        for (Map.Entry<String, JsonElement> r : f.getAsJsonObject("roles").entrySet()) if (r.getValue().getAsInt() == 1) headId = Long.parseLong(r.getKey());
        Store.User head = store.user(headId);
        JsonObject o = new JsonObject();
        o.addProperty("id", f.get("familyId").getAsLong());
        o.addProperty("tx_group_id", f.get("id").getAsString());
        for (String k : new String[]{"name", "icon", "publicize"}) o.addProperty(k, f.get(k).getAsString());
        o.addProperty("familyHeadIcon", head == null ? "" : store.url(head.avatar));
        o.addProperty("userId", headId);
        o.addProperty("memberCount", f.getAsJsonArray("members").size());
        o.addProperty("dayScore", 0);
        o.addProperty("weekScore", 0);
        o.addProperty("lev", 1);
        o.add("medalList", new JsonArray());
        o.addProperty("applyButtonStatus", isMember(f, me.id) ? 2 : applied ? 1 : 0);
        o.addProperty("familyStatus", 0);
        o.addProperty("roomId", 0);
        return o;
    }

    /** Task 4 of the family tasks: the caller sent a red packet in this family today. */
    private boolean sentRedPacketToday(JsonObject f, long userId, String today) {
        for (JsonObject p : store.list("familyRedPackets")) {
            if (p.get("familyId").getAsLong() == f.get("familyId").getAsLong() && p.get("from").getAsLong() == userId
                    && p.has("day") && p.get("day").getAsString().equals(today)) return true;
        }
        return false;
    }

    private void familyRedPackets() {
        // TLDCSendRedRequest: a = sender, b = room, c = coins in all, d = how many, e = words, f = family.
        on("core/family/send-red", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("f"));
            if (!isMember(f, me.id)) throw new Fail(1, "非家族成员不能发红包");
            int gold = c.i("c"), count = c.i("d");
            if (gold <= 0 || count <= 0 || count > gold) throw new Fail(1, "红包金币数或个数不正确");
            synchronized (store) {
                if (me.coins < gold) throw new Fail(5, "金币不足");
                me.coins -= gold;
            }
            long uuId = store.nextItemId();
            JsonObject p = new JsonObject();
            p.addProperty("uuId", String.valueOf(uuId));
            p.addProperty("familyId", f.get("familyId").getAsLong());
            p.addProperty("from", me.id);
            p.addProperty("content", c.s("e"));
            p.addProperty("left", gold);
            p.addProperty("count", count);
            p.addProperty("day", java.time.LocalDate.now().toString());
            p.add("takers", new JsonObject());
            store.list("familyRedPackets").add(p);
            JsonObject o = new JsonObject();
            o.addProperty("uuId", uuId);
            return o;
        });
        // TLDCGetRedRequest: a = taker, c = the packet. The last one takes what is left, the others a random share.
        on("core/family/get-red", c -> {
            Store.User me = c.me();
            JsonObject p = Api.find(store.list("familyRedPackets"), "uuId", c.s("c"));
            if (p == null) throw new Fail(1, "红包不存在");
            JsonObject f = family(c, p.get("familyId").getAsLong());
            if (!isMember(f, me.id)) throw new Fail(1, "非家族成员，加入家族后可领取");
            int got;
            synchronized (p) {
                JsonObject takers = p.getAsJsonObject("takers");
                if (takers.has(String.valueOf(me.id))) throw new Fail(1, "你已领取过该红包");
                int left = p.get("left").getAsInt(), count = p.get("count").getAsInt();
                if (count == 0) throw new Fail(1, "红包已抢完");
                got = count == 1 ? left : 1 + new java.util.Random().nextInt(Math.max(1, left * 2 / count - 1));
                got = Math.min(got, left - (count - 1));
                p.addProperty("left", left - got);
                p.addProperty("count", count - 1);
                takers.addProperty(String.valueOf(me.id), got);
            }
            synchronized (store) {
                me.coins += got;
            }
            c.msg = "SUCCESS";
            JsonObject o = new JsonObject();
            o.addProperty("userGetGold", got);
            return o;
        });
        // TLDCRedIdList: a = caller, c = packet ids. status 0 = can be opened, 1 = already taken, 2 = none left.
        on("core/family/get-red-list-info", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            if (c.req.has("c") && c.req.get("c").isJsonArray()) {
                for (JsonElement id : c.req.getAsJsonArray("c")) {
                    JsonObject p = Api.find(store.list("familyRedPackets"), "uuId", id.getAsString());
                    if (p != null) out.add(redPacketInfo(p, me));
                }
            }
            return out;
        });
        // TLDCFamilyReq: the packets of the family the caller can still open, oldest first.
        on("core/family/history-red-list-info", c -> {
            Store.User me = c.me();
            long familyId = c.l("family_group_id");
            JsonArray out = new JsonArray();
            synchronized (store.list("familyRedPackets")) {
                for (JsonObject p : store.list("familyRedPackets")) {
                    if (p.get("familyId").getAsLong() != familyId) continue;
                    JsonObject info = redPacketInfo(p, me);
                    if (info.get("status").getAsInt() == 0) out.add(info);
                }
            }
            return out;
        });
    }

    private JsonObject redPacketInfo(JsonObject p, Store.User me) {
        Store.User from = store.user(p.get("from").getAsLong());
        boolean taken = p.getAsJsonObject("takers").has(String.valueOf(me.id));
        int status = taken ? 1 : p.get("count").getAsInt() == 0 ? 2 : 0;
        JsonObject o = new JsonObject();
        o.addProperty("uuId", p.get("uuId").getAsString());
        o.addProperty("status", status);
        o.addProperty("msg", status == 1 ? "已领取" : status == 2 ? "红包已抢完" : "");
        o.addProperty("userId", p.get("from").getAsLong());
        o.addProperty("userName", from == null ? "" : from.nick);
        o.addProperty("userIcon", from == null ? "" : store.url(from.avatar));
        o.addProperty("redMsg", p.get("content").getAsString());
        return o;
    }

    // ---- profile extras: voice cards and the self-introduction. A voice is {id, userId, url, duration,
    // configId, status (1 = shown), likes: [user ids]}; a user's voice sign is field "voiceSign" (a voice id). ----

    private JsonObject voiceCard(JsonObject v, Store.User me) {
        Store.User u = store.user(v.get("userId").getAsLong());
        String script = "";
        for (JsonElement e : store.cfgArray("voiceConfigs")) {
            if (e.getAsJsonObject().get("configId").getAsLong() == v.get("configId").getAsLong()) script = e.getAsJsonObject().get("content").getAsString();
        }
        JsonArray likes = v.getAsJsonArray("likes");
        JsonObject o = new JsonObject();
        o.addProperty("id", v.get("id").getAsLong());
        o.addProperty("userId", u == null ? 0 : u.id);
        o.addProperty("nickName", u == null ? "" : u.nick);
        o.addProperty("avatar", u == null ? "" : store.url(u.avatar));
        o.addProperty("sex", u == null ? 0 : u.sex);
        o.addProperty("age", u == null ? 0 : u.age());
        o.addProperty("voiceUrl", store.url(v.get("url").getAsString()));
        o.addProperty("duration", v.get("duration").getAsInt());
        o.addProperty("content", script);
        o.addProperty("likeNum", likes.size());
        o.addProperty("liked", likes.contains(new com.google.gson.JsonPrimitive(String.valueOf(me.id))));
        o.addProperty("voiceSign", u != null && String.valueOf(v.get("id").getAsLong()).equals(u.fields.get("voiceSign")));
        o.addProperty("status", v.get("status").getAsInt());
        return o;
    }

    private JsonObject myVoice(Call c) {
        Store.User me = c.me();
        JsonObject v = Api.find(store.list("voices"), "id", c.s("b"));
        if (v == null || v.get("userId").getAsLong() != me.id) throw new Fail(1, "声音不存在");
        return v;
    }

    private void profiles() {
        // TLDCVoiceReq: a = caller, b = whose voices (0 everyone's), c = page from 1; newest first.
        Function<Call, Object> voices = c -> {
            Store.User me = c.me();
            List<JsonObject> list = new ArrayList<>();
            synchronized (store.list("voices")) {
                for (JsonObject v : store.list("voices")) {
                    long owner = v.get("userId").getAsLong();
                    if (c.l("b") == 0 ? v.get("status").getAsInt() == 1 && owner != me.id : owner == c.l("b")) list.add(0, v);
                }
            }
            int page = Math.max(1, c.i("c"));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) items.add(voiceCard(list.get(i), me));
            JsonObject o = new JsonObject();
            o.add("a", items);
            o.addProperty("c", page);
            o.addProperty("d", Math.max(1, (list.size() + PAGE - 1) / PAGE));
            o.addProperty("rankUrl", store.cfg("voiceRankUrl", ""));
            return o;
        };
        on("core/getAllVoice", voices);
        on("core/getSelfVoice", voices);
        on("core/getVoiceConfig", c -> {
            c.me();
            return store.cfgArray("voiceConfigs");
        });
        // TLDCPublishVoiceReq: a = caller, b = file URL, c = seconds, d = script, e = make it the voice sign.
        on("core/publishVoice", c -> {
            Store.User me = c.me();
            if (c.s("b").isEmpty() || c.i("c") <= 0) throw new Fail(1, "请先录制声音");
            JsonObject v = new JsonObject();
            v.addProperty("id", store.nextItemId());
            v.addProperty("userId", me.id);
            v.addProperty("url", c.s("b"));
            v.addProperty("duration", c.i("c"));
            v.addProperty("configId", c.l("d"));
            v.addProperty("status", 1);
            v.add("likes", new JsonArray());
            store.list("voices").add(v);
            if (c.req.has("e") && c.req.get("e").getAsBoolean()) me.fields.put("voiceSign", v.get("id").getAsString());
            c.msg = "发布成功";
            return new JsonObject();
        });
        // TLDCVoiceOptReq: a = caller, b = one of the caller's voices.
        on("core/setVoiceSign", c -> {
            c.me().fields.put("voiceSign", myVoice(c).get("id").getAsString());
            return new JsonObject();
        });
        on("core/voiceDelete", c -> {
            JsonObject v = myVoice(c);
            store.list("voices").remove(v);
            c.me().fields.remove("voiceSign", v.get("id").getAsString());
            c.msg = "已删除";
            return new JsonObject();
        });
        // TLDCLikeReq: a = caller, b = the voice.
        on("core/dataVoiceLike", c -> {
            Store.User me = c.me();
            JsonObject v = Api.find(store.list("voices"), "id", c.s("b"));
            if (v == null) throw new Fail(1, "声音不存在");
            synchronized (v) {
                JsonArray likes = v.getAsJsonArray("likes");
                if (!likes.contains(new com.google.gson.JsonPrimitive(String.valueOf(me.id)))) likes.add(String.valueOf(me.id));
            }
            return new JsonObject();
        });
        // TLDCModifySelfIntroductionReq: a = caller, b = text, c = picture URLs joined by ",". Shown at once.
        on("core/modifySelfIntroduction", c -> {
            Store.User me = c.me();
            if (c.s("b").trim().isEmpty()) throw new Fail(1, "请填写个人介绍");
            me.fields.put("introContent", c.s("b").trim());
            me.fields.put("introImages", c.s("c"));
            c.msg = "提交成功";
            return new JsonObject();
        });
        // TLDCUserId: TLDCIntroduceState of the caller: status -1 not written, 1 shown; userAuthStatus is the
        // real-person verification (field "realPersonAuth": 0 none, 1 passed, 2 in review).
        on("core/introduceCheck", c -> {
            Store.User me = c.me();
            JsonObject o = new JsonObject();
            o.addProperty("content", me.fields.getOrDefault("introContent", ""));
            o.addProperty("imagePath", me.fields.getOrDefault("introImages", ""));
            o.addProperty("status", me.fields.containsKey("introContent") ? 1 : -1);
            o.addProperty("userAuthStatus", Integer.parseInt(me.fields.getOrDefault("realPersonAuth", "0")));
            return o;
        });
    }

    // ---- relations: secret papers and the memorial wall. A paper is {id, userId, content, tag, created,
    // receivers: {user id: when caught}, replied: [user ids]}; catching one costs stars (field "secretStar"). ----

    private int stars(Store.User u) {
        return Integer.parseInt(u.fields.getOrDefault("secretStar", store.cfg("paperFreeStars", "3")));
    }

    private JsonObject paperDetail(JsonObject p, Store.User me, long receivedAt) {
        Store.User u = store.user(p.get("userId").getAsLong());
        JsonObject ov = new JsonObject();
        ov.addProperty("id", p.get("id").getAsLong());
        ov.addProperty("userId", p.get("userId").getAsLong());
        ov.addProperty("name", u == null ? "" : u.nick);
        ov.addProperty("icon", u == null ? "" : store.url(u.avatar));
        ov.addProperty("sex", u == null ? 0 : u.sex);
        ov.addProperty("age", u == null ? 0 : u.age());
        ov.addProperty("content", p.get("content").getAsString());
        ov.addProperty("tag", p.get("tag").getAsInt());
        ov.addProperty("chatStatus", p.getAsJsonArray("replied").contains(new com.google.gson.JsonPrimitive(String.valueOf(me.id))) ? 1 : 0);
        ov.addProperty("receiveId", p.get("id").getAsLong());
        JsonObject o = new JsonObject();
        o.add("secretPaperVO", ov);
        o.addProperty("receiveDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(receivedAt)));
        o.addProperty("reportUrl", store.cfg("paperReportUrl", store.base + "/report?a=" + me.id + "&paper=" + p.get("id").getAsLong()));
        return o;
    }

    private void papers() {
        on("core/secretPaperMain", c -> {
            Store.User me = c.me();
            JsonArray floating = new JsonArray();
            int received = 0;
            synchronized (store.list("papers")) {
                for (JsonObject p : store.list("papers")) {
                    boolean mine = p.get("userId").getAsLong() == me.id;
                    if (mine) received += p.getAsJsonObject("receivers").size();
                    else if (!p.getAsJsonObject("receivers").has(String.valueOf(me.id)) && floating.size() < 9) {
                        floating.add(paperDetail(p, me, System.currentTimeMillis()).get("secretPaperVO"));
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("secretPaperVOS", floating);
            o.addProperty("receivePaper", received);
            o.addProperty("secretStar", String.valueOf(stars(me)));
            o.addProperty("costStar", store.cfg("paperCostStar", "1"));
            return o;
        });
        // type 1 = a random paper of someone else, 2 = paper id; each catch costs paperCostStar stars (107 = too few).
        on("core/getSecretPaper", c -> {
            Store.User me = c.me();
            JsonObject paper = null;
            synchronized (store.list("papers")) {
                List<JsonObject> open = new ArrayList<>();
                for (JsonObject p : store.list("papers")) {
                    if (p.get("userId").getAsLong() == me.id) continue;
                    if (c.i("type") == 2 ? p.get("id").getAsLong() == c.l("id") : !p.getAsJsonObject("receivers").has(String.valueOf(me.id))) open.add(p);
                }
                if (!open.isEmpty()) paper = open.get(new java.util.Random().nextInt(open.size()));
            }
            if (paper == null) throw new Fail(1, "树洞里暂时没有纸片了");
            int cost = Integer.parseInt(store.cfg("paperCostStar", "1"));
            synchronized (me) {
                if (stars(me) < cost) throw new Fail(107, "星星不足");
                me.fields.put("secretStar", String.valueOf(stars(me) - cost));
            }
            long now = System.currentTimeMillis();
            paper.getAsJsonObject("receivers").addProperty(String.valueOf(me.id), now);
            return paperDetail(paper, me, now);
        });
        on("core/getUserSecretPaper", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            synchronized (store.list("papers")) {
                for (JsonObject p : store.list("papers")) if (p.get("userId").getAsLong() == me.id) out.add(paperDetail(p, me, p.get("created").getAsLong()));
            }
            return out;
        });
        // TLDCWritePaperReq: a = writer, b = text, c = tag.
        on("core/writePaper", c -> {
            Store.User me = c.me();
            if (c.s("b").trim().isEmpty()) throw new Fail(1, "写点什么吧");
            JsonObject p = new JsonObject();
            p.addProperty("id", store.nextItemId());
            p.addProperty("userId", me.id);
            p.addProperty("content", c.s("b").trim());
            p.addProperty("tag", c.i("c"));
            p.addProperty("created", System.currentTimeMillis());
            p.add("receivers", new JsonObject());
            p.add("replied", new JsonArray());
            store.list("papers").add(p);
            c.msg = "纸片已扔进树洞";
            return new JsonObject();
        });
        // TLDCUserSecretPaperReq: a = caller, b = one of the caller's papers.
        on("core/deletePaper", c -> {
            Store.User me = c.me();
            JsonObject p = Api.find(store.list("papers"), "id", c.s("b"));
            if (p == null || p.get("userId").getAsLong() != me.id) throw new Fail(1, "纸片不存在");
            store.list("papers").remove(p);
            return new JsonObject();
        });
        // TLDCUserSecretPaperReq: a = caller, b = a user; that user's newest paper.
        on("core/secretPaper/getOneUserSecretPaper", c -> {
            Store.User me = c.me();
            JsonObject newest = null;
            synchronized (store.list("papers")) {
                for (JsonObject p : store.list("papers")) if (p.get("userId").getAsLong() == c.l("b")) newest = p;
            }
            if (newest == null) throw new Fail(1, "Ta还没有写过纸片");
            return paperDetail(newest, me, System.currentTimeMillis());
        });
        // TLDCUserSecretPaperTipsReq: a = caller, b = the paper the caller has just replied to.
        on("core/secretPaperGetTips", c -> {
            Store.User me = c.me();
            JsonObject p = Api.find(store.list("papers"), "id", c.s("b"));
            if (p == null) throw new Fail(1, "纸片不存在");
            JsonArray replied = p.getAsJsonArray("replied");
            if (!replied.contains(new com.google.gson.JsonPrimitive(String.valueOf(me.id)))) replied.add(String.valueOf(me.id));
            return new JsonObject();
        });
        on("core/getStarConfig", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("secretStar", String.valueOf(stars(c.me())));
            return o;
        });
        // One star for starPrice coins (5 = too few coins).
        on("core/buyStar", c -> {
            Store.User me = c.me();
            int price = Integer.parseInt(store.cfg("starPrice", "10"));
            synchronized (store) {
                if (me.coins < price) throw new Fail(5, "金币不足");
                me.coins -= price;
            }
            me.fields.put("secretStar", String.valueOf(stars(me) + 1));
            c.msg = "购买成功";
            return new JsonObject();
        });
        // TLDCWishListRequest: a = caller, userId = the other one. The gifts of config "giftWall" between the two
        // (list "giftSends": {from, to, giftId}); a gift is lit once sent at least once.
        on("core/intimacyMedal", c -> {
            Store.User me = c.me();
            Store.User other = c.target("userId");
            JsonArray gifts = new JsonArray();
            int lit = 0;
            for (JsonElement e : store.cfgArray("giftWall")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                long num = giftsBetween(me.id, other.id, g.get("giftId").getAsLong());
                g.addProperty("num", num);
                g.addProperty("status", num > 0 ? 1 : 0);
                if (num > 0) lit++;
                gifts.add(g);
            }
            JsonObject o = new JsonObject();
            o.add("tagUser", wallUser(other));
            o.add("user", wallUser(me));
            o.addProperty("achieveNum", lit);
            o.addProperty("rate", gifts.size() == 0 ? 0 : Math.round(lit * 1000.0 / gifts.size()) / 10.0);
            o.add("medalTypeVOList", pairMedals(me.id, other.id));
            o.add("giftWallVOList", gifts);
            return o;
        });
    }

    /**
     * The pair's medal types of config "intimacyMedals" {medalType, name, metric, levels [{name, desc, need, achieve,
     * img}]} as TLDCMedalTypeVOList: a level is lit (status 1) once the pair's metric reaches its need (intimacy:
     * pairIntimacy; gifts: the gifts sent between the two).
     */
    private JsonArray pairMedals(long a, long b) {
        long gifts = giftsBetween(a, b, 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.cfgArray("intimacyMedals")) {
            JsonObject m = e.getAsJsonObject(), type = new JsonObject();
            long have = m.get("metric").getAsString().equals("gifts") ? gifts : pairIntimacy(a, b);
            JsonArray levels = new JsonArray();
            String icon = null, speed = null;
            for (JsonElement x : m.getAsJsonArray("levels")) {
                JsonObject l = x.getAsJsonObject(), v = new JsonObject();
                long need = l.get("need").getAsLong();
                String img = store.url(l.get("img").getAsString()), progress = "完成进度 " + Math.min(have, need) + "/" + need;
                v.addProperty("level", levels.size() + 1);
                v.addProperty("medalName", l.get("name").getAsString());
                v.addProperty("desc", l.get("desc").getAsString());
                v.addProperty("icon", img);
                v.addProperty("reduceIcon", img);
                v.addProperty("achieveAdd", l.get("achieve").getAsString());
                v.addProperty("speed", progress);
                v.addProperty("status", have >= need ? 1 : 0);
                if (icon == null || have >= need) icon = img;
                if (speed == null && have < need) speed = progress;
                levels.add(v);
            }
            type.addProperty("medalType", m.get("medalType").getAsInt());
            type.addProperty("medalTypeName", m.get("name").getAsString());
            type.addProperty("medalTypeIcon", icon);
            type.addProperty("status", levels.get(0).getAsJsonObject().get("status").getAsInt());
            type.addProperty("speed", speed == null ? "已全部点亮" : speed);
            type.add("medalLevelList", levels);
            out.add(type);
        }
        return out;
    }

    /** The gifts sent between a and b (list "giftSends": {from, to, giftId}): of one gift, or of all with giftId 0. */
    private long giftsBetween(long a, long b, long giftId) {
        long n = 0;
        synchronized (store.list("giftSends")) {
            for (JsonObject s : store.list("giftSends")) {
                long from = s.get("from").getAsLong(), to = s.get("to").getAsLong();
                if ((from == a && to == b || from == b && to == a) && (giftId == 0 || s.get("giftId").getAsLong() == giftId)) n++;
            }
        }
        return n;
    }

    private JsonObject wallUser(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("name", u.nick);
        o.addProperty("icon", store.url(u.avatar));
        return o;
    }

    // ---- search and visitors. A visit is {from, to, at}: who opened whose profile, and when. ----

    private void search() {
        // TLDCHomeSearch: b = a user id or part of a nickname, c = page from 1. TLDCHomeSearchList: a = users
        // (a id, b nick, c avatar, d age, e sex), b = pages, c = page.
        on("core/searchUser", c -> {
            Store.User me = c.me();
            String text = c.s("b").trim();
            List<Store.User> found = new ArrayList<>();
            for (Store.User u : store.allUsers()) {
                if (u.id == me.id || !u.registered || text.isEmpty()) continue;
                if (String.valueOf(u.id).equals(text) || u.nick.contains(text)) found.add(u);
            }
            int page = Math.max(1, c.i("c"));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                Store.User u = found.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("a", u.id);
                o.addProperty("b", u.nick);
                o.addProperty("c", store.url(u.avatar));
                o.addProperty("d", u.age());
                o.addProperty("e", u.sex);
                items.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("a", items);
            o.addProperty("b", Math.max(1, (found.size() + PAGE - 1) / PAGE));
            o.addProperty("c", page);
            return o;
        });
        // TLDCHomeFollow: b = page from 1. TLDCVisiterList: a = the latest visit of each visitor, newest first
        // (a id, b nick, c avatar, d age, f time, sex, g city, h job), b = pages, c = page.
        on("core/visiterList", c -> {
            long me = c.me().id;
            Map<Long, Long> last = new HashMap<>();
            synchronized (store.list("visits")) {
                for (JsonObject v : store.list("visits")) {
                    if (v.get("to").getAsLong() != me) continue;
                    last.merge(v.get("from").getAsLong(), v.get("at").getAsLong(), Math::max);
                }
            }
            List<Map.Entry<Long, Long>> visits = new ArrayList<>(last.entrySet());
            visits.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
            int page = Math.max(1, c.i("b"));
            JsonArray items = new JsonArray();
            java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("MM-dd HH:mm");
            for (int i = (page - 1) * PAGE; i < Math.min(visits.size(), page * PAGE); i++) {
                Store.User u = store.user(visits.get(i).getKey());
                if (u == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("a", u.id);
                o.addProperty("b", u.nick);
                o.addProperty("c", store.url(u.avatar));
                o.addProperty("d", String.valueOf(u.age()));
                o.addProperty("f", time.format(new java.util.Date(visits.get(i).getValue())));
                o.addProperty("sex", u.sex);
                o.addProperty("g", u.city);
                o.addProperty("h", u.job);
                items.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("a", items);
            o.addProperty("b", Math.max(1, (visits.size() + PAGE - 1) / PAGE));
            o.addProperty("c", page);
            return o;
        });
        // TLDCUserId: a = the caller; every visit to the caller is removed.
        on("core/delVisitor", c -> {
            long me = c.me().id;
            store.list("visits").removeIf(v -> v.get("to").getAsLong() == me);
            c.msg = "删除成功";
            return new JsonObject();
        });
    }

    // ---- settings and the server pages ----

    private void settings() {
        // User: userId. TLDCSettingInfo: a = 1 when a phone is bound, f = that phone, g = the same (the phone change page),
        // h / i = the fate-angel and invite switches as saved through modifyUserInfo ("0" when never set).
        on("core/getSettingInfo", c -> {
            Store.User u = c.me();
            JsonObject o = new JsonObject();
            o.addProperty("a", u.phone.isEmpty() ? 0 : 1);
            o.addProperty("f", u.phone);
            o.addProperty("g", u.phone);
            o.addProperty("h", u.fields.getOrDefault("fateAngel", "0"));
            o.addProperty("i", u.fields.getOrDefault("invite", "0"));
            return o;
        });
        // TLDCHtmlInfo: the server pages, each under the configured page host (h5Base + its path).
        on("core/getHtmlUrl", c -> {
            c.me();
            String base = store.cfg("h5Base", "https://h5.app.example/");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"incomeUrl", "payH5", "goldLog", "payRecord", "inviteH5", "helpCenter",
                    "videoConver", "qualityGoddessUrl", "logoutH5", "superUserV2", "personalInfoOfProctol",
                    "infoSharingOfProctol", "selfIntraditionExample", "userLevPageUrl", "communityConvention",
                    "reportUrl", "relationUrl"}) {
                o.addProperty(k, base + k);
            }
            // The customer service page: a "kefuapi" path with a query, the shape the app appends "&sex=" and "&uid=" to.
            o.addProperty("helpCenter", base + "kefuapi/helpCenter?appid=app");
            return o;
        });
    }

    // ---- daily sign-in and tasks. A user's sign-in days are kept in fields signDays / lastSign; a claimed
    // task is {user, task, day}. A task can be claimed once a day when its check holds for the caller. ----

    private void tasks() {
        // TLDCUserId: a = caller. TLDCTaskResponds: b = sign-in (a offered, shown signed or not; d / signed = signed today,
        // rewards, continuousDays and c the days in a row the task page shows),
        // c / e / m = the daily, real-friend and intimacy task groups ({b: TLDCTaskInfo list}), vip / svip.
        on("core/requestTask", c -> {
            Store.User me = c.me();
            long now = System.currentTimeMillis() / 1000;
            JsonObject o = new JsonObject();
            o.add("b", signInfo(me));
            for (String group : new String[]{"c", "e", "m"}) {
                JsonArray list = new JsonArray();
                for (JsonElement e : store.cfgArray("tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!t.get("group").getAsString().equals(group)) continue;
                    JsonObject info = new JsonObject();
                    info.addProperty("a", t.get("id").getAsInt());
                    info.addProperty("b", t.get("title").getAsString());
                    info.addProperty("c", t.get("desc").getAsString());
                    info.addProperty("d", t.get("reward").getAsString());
                    int state = claimed(me, t) ? 2 : taskDone(me, t) ? 1 : 0;
                    info.addProperty("g", state);
                    info.addProperty("h", "");
                    info.addProperty("j", t.get("jump").getAsInt());
                    info.addProperty("k", t.has("link") ? t.get("link").getAsString() : "");
                    // m: the button's word for an open (0, the task's own "go" word where it has one) or a finished,
                    // unclaimed (1) task.
                    info.addProperty("m", state == 0 ? (t.has("go") ? t.get("go").getAsString() : "去完成") : "领取");
                    list.add(info);
                }
                JsonObject g = new JsonObject();
                g.add("b", list);
                o.add(group, g);
            }
            o.addProperty("vip", me.vipUntil > now);
            o.addProperty("svip", me.svipUntil > now);
            return o;
        });
        // TLDCH5menuResult: a = caller. Signs today in: one more continuous day (back to 1 after a missed day),
        // and that day's coins from signRewards.
        on("core/requestDaySign", c -> {
            Store.User me = c.me();
            String today = java.time.LocalDate.now().toString();
            if (today.equals(me.fields.get("lastSign"))) throw new Fail(1, "今日已签到");
            String yesterday = java.time.LocalDate.now().minusDays(1).toString();
            int days = yesterday.equals(me.fields.get("lastSign")) ? Integer.parseInt(me.fields.getOrDefault("signDays", "0")) + 1 : 1;
            JsonArray rewards = store.cfgArray("signRewards");
            long coins = rewards.size() == 0 ? 0 : Long.parseLong(rewards.get((days - 1) % rewards.size()).getAsString());
            me.coins += coins;
            me.fields.put("signDays", String.valueOf(days));
            me.fields.put("lastSign", today);
            c.msg = "签到成功";
            return signInfo(me);
        });
        // TLDCTaskInfoRequest: b = the task id. TLDCTaskInfoResponds: b = {b unit, c amount} of the reward paid.
        Function<Call, Object> claim = c -> {
            Store.User me = c.me();
            JsonObject task = null;
            for (JsonElement e : store.cfgArray("tasks")) if (e.getAsJsonObject().get("id").getAsInt() == c.i("b")) task = e.getAsJsonObject();
            if (task == null) throw new Fail(1, "任务不存在");
            if (claimed(me, task)) throw new Fail(1, "奖励已领取");
            if (!taskDone(me, task)) throw new Fail(1, "任务未完成");
            String[] reward = task.get("reward").getAsString().split(":");
            long amount = Long.parseLong(reward[1]);
            me.coins += amount;
            JsonObject r = new JsonObject();
            r.addProperty("user", me.id);
            r.addProperty("task", task.get("id").getAsInt());
            r.addProperty("day", java.time.LocalDate.now().toString());
            store.list("taskClaims").add(r);
            JsonObject b = new JsonObject();
            b.addProperty("b", "金币");
            b.addProperty("c", amount);
            JsonObject o = new JsonObject();
            o.add("b", b);
            c.msg = "领取成功";
            return o;
        };
        on("core/sendTaskReward", claim);
        on("core/sendTaskResult", claim);
    }

    private JsonObject signInfo(Store.User u) {
        String today = java.time.LocalDate.now().toString();
        String yesterday = java.time.LocalDate.now().minusDays(1).toString();
        boolean signed = today.equals(u.fields.get("lastSign"));
        boolean running = signed || yesterday.equals(u.fields.get("lastSign"));
        JsonObject o = new JsonObject();
        o.addProperty("a", true);
        o.addProperty("d", signed);
        o.addProperty("signed", signed);
        // Each day's reward as "day:coins", the form the sign-in dialog reads.
        JsonArray rewards = new JsonArray();
        for (JsonElement r : store.cfgArray("signRewards")) rewards.add((rewards.size() + 1) + ":" + r.getAsString());
        o.add("rewards", rewards);
        o.addProperty("continuousDays", running ? Integer.parseInt(u.fields.getOrDefault("signDays", "0")) : 0);
        o.addProperty("c", o.get("continuousDays").getAsInt());
        return o;
    }

    /**
     * Whether the caller has done what the task asks: sign in today, an avatar, an album photo, a greeting, an intimacy
     * with anyone at the first of config "intimacyLevels".
     */
    private boolean taskDone(Store.User u, JsonObject task) {
        switch (task.get("check").getAsString()) {
            case "sign": return java.time.LocalDate.now().toString().equals(u.fields.get("lastSign"));
            case "avatar": return !u.avatar.isEmpty();
            case "photos": return !u.photos.isEmpty();
            case "hello": return hellos(u.id, 1).size() + hellos(u.id, 2).size() + hellos(u.id, 3).size() > 0;
            case "intimacy":
                long need = store.cfgArray("intimacyLevels").get(0).getAsJsonObject().get("intimacy").getAsLong();
                for (Store.User o : store.allUsers()) if (o.id != u.id && pairIntimacy(u.id, o.id) >= need) return true;
                return false;
            default: return false;
        }
    }

    private boolean claimed(Store.User u, JsonObject task) {
        String today = java.time.LocalDate.now().toString();
        synchronized (store.list("taskClaims")) {
            for (JsonObject r : store.list("taskClaims")) {
                if (r.get("user").getAsLong() == u.id && r.get("task").getAsInt() == task.get("id").getAsInt()
                        && r.get("day").getAsString().equals(today)) return true;
            }
        }
        return false;
    }

    // ---- verification. Each check keeps a state in the user's fields: 0 not done, 1 passed, 2 in review,
    // 3 refused (with a reason). Nobody reviews here, so a submission stays in review. ----

    private void verify() {
        // TLDCH5menuResult: a = caller. TLDCCertifiInfo: the entrance switches, a phone, b / d real-name state and
        // reason, c / e the real-person state and reason: the video route's, or the photo route's once that one is used.
        on("core/getcertifiInfo", c -> {
            Store.User u = c.me();
            String person = state(u, "video") == 0 ? "person" : "video";
            JsonObject o = new JsonObject();
            o.add("authPageEntrance", authEntrance(u));
            o.addProperty("a", u.phone);
            o.addProperty("b", state(u, "realName"));
            o.addProperty("d", u.fields.getOrDefault("realNameRefuse", ""));
            o.addProperty("c", state(u, person));
            o.addProperty("e", u.fields.getOrDefault(person + "Refuse", ""));
            return o;
        });
        // TLDCUserAuthInfoRespond: the entrance switches, a phone, d the name given, l = {a state, b reason} of the
        // real-name check, e / f of the real-person check, c = 1 once both passed.
        on("core/getUserAuthInfo", c -> {
            Store.User u = c.me();
            JsonObject o = new JsonObject();
            o.add("authPageEntrance", authEntrance(u));
            o.addProperty("a", u.phone);
            o.addProperty("d", u.fields.getOrDefault("realName", ""));
            JsonObject l = new JsonObject();
            l.addProperty("a", state(u, "realName"));
            l.addProperty("b", u.fields.getOrDefault("realNameRefuse", ""));
            o.add("l", l);
            o.addProperty("e", state(u, "person"));
            o.addProperty("f", u.fields.getOrDefault("personRefuse", ""));
            o.addProperty("c", state(u, "realName") == 1 && state(u, "person") == 1 ? 1 : 0);
            return o;
        });
        // TLDCRealNameVerifyRequest: b name, c ID number, d / e the two ID-card photo keys.
        on("core/submitRealNameVerify", c -> {
            Store.User u = c.me();
            if (c.s("b").isEmpty() || !c.s("c").matches("\\d{17}[\\dXx]")) throw new Fail(1, "请填写正确的姓名和身份证号");
            if (c.s("d").isEmpty() || c.s("e").isEmpty()) throw new Fail(1, "请上传身份证正反面照片");
            submitted(u, "realName");
            u.fields.put("realName", c.s("b"));
            c.msg = "提交成功，等待审核";
            return new JsonObject();
        });
        // TLDCAliSdkRequest: b the face SDK's device info, c the flow (1 face scan: answers TLDCMapLocation a = the
        // certify id the face SDK then verifies on the phone; 2 ID card only: waits for review), d name, e ID number.
        on("core/aliYunCSSubmitAuth", c -> {
            Store.User u = c.me();
            JsonObject o = new JsonObject();
            if (c.i("c") == 1) {
                o.addProperty("a", "certify-" + u.id + "-" + System.currentTimeMillis());
                return o;
            }
            submitted(u, "realName");
            u.fields.put("realName", c.s("d"));
            c.msg = "提交成功，等待审核";
            return o;
        });
        // TLDCAnchorApprove: b the photo key, c the video key.
        on("core/submitAnchorApprove", c -> {
            Store.User u = c.me();
            if (c.s("b").isEmpty() || c.s("c").isEmpty()) throw new Fail(1, "请上传照片和视频");
            submitted(u, "video");
            c.msg = "提交成功，等待审核";
            return new JsonObject();
        });
        // TLDCUploadUserAuthData: b the photo taken now, c the avatar it is compared with (empty: the one on file).
        // Comparing two faces needs a face engine, which this stand-in has not: a submission with both goes into
        // review, as the other routes do.
        on("core/uploadUserAuthData", c -> {
            if (c.s("b").isEmpty()) throw new Fail(1, "请先拍摄本人照片");
            if (c.s("c").isEmpty() && c.me().avatar.isEmpty()) throw new Fail(1, "请上传当前头像");
            submitted(c.me(), "person");
            c.msg = "提交成功，等待审核";
            return new JsonObject();
        });
    }

    /** TLDCAuthPageEntrance: the seed's config authEntrance (real name and real person: 1 the upload routes, 2 the face routes). */
    private JsonObject authEntrance() {
        return store.config.getAsJsonObject("authEntrance").deepCopy();
    }

    /** The switches as one user is served them: a user's field realUserAuth picks her real-person route. */
    private JsonObject authEntrance(Store.User u) {
        JsonObject o = authEntrance();
        if (u.fields.containsKey("realUserAuth")) o.addProperty("showRealUserAuth", Integer.parseInt(u.fields.get("realUserAuth")));
        return o;
    }

    private static int state(Store.User u, String check) {
        return Integer.parseInt(u.fields.getOrDefault(check + "State", "0"));
    }

    /** A passed check stays passed; otherwise the new submission waits for review. */
    private static void submitted(Store.User u, String check) {
        if (state(u, check) == 1) throw new Fail(1, "已认证，无需重复提交");
        u.fields.put(check + "State", "2");
        u.fields.remove(check + "Refuse");
    }

    /** A page (from 1) of user cards: {a: cards, c: page, d: pages}. */
    // ---- voice rooms: create, enter, seats, online users, notice, follow, owner statistics ----
    // A room is {roomInfo: TLDCRoomInfoRsp fields, seats: TLDCMicSeatInfo list, online: user ids, followers: user ids,
    // admins: user ids, live: bool}; a session is {roomId, ownerId, day, start, end, watchers, speakers}; a gift is
    // {roomId, day, senderUserId, receiverUserId, giftName, giftIcon, giftNum, coins, backpack, createTime}.

    private static final int SEATS = 9;
    private static final String AUCTION_ROOM = "paipai_chat_10";

    private JsonObject room(long roomId) {
        JsonObject r = find(store.list("liveRooms"), "id", String.valueOf(roomId));
        if (r == null || !r.get("live").getAsBoolean()) throw new Fail(3001, "房间已关闭");
        return r;
    }

    private static boolean has(JsonArray ids, long id) {
        for (JsonElement e : ids) if (e.getAsLong() == id) return true;
        return false;
    }

    private static void remove(JsonArray ids, long id) {
        for (int i = ids.size() - 1; i >= 0; i--) if (ids.get(i).getAsLong() == id) ids.remove(i);
    }

    private JsonObject seatOf(JsonObject r, long userId) {
        for (JsonElement e : r.getAsJsonArray("seats")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == userId && userId != 0) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject seatAt(JsonObject r, int index) {
        for (JsonElement e : r.getAsJsonArray("seats")) if (e.getAsJsonObject().get("seatIndex").getAsInt() == index) return e.getAsJsonObject();
        throw new Fail(1, "麦位不存在");
    }

    /** An invite without a seat (-1) is to any free seat: the first one between the host's (0) and the guest's (9). */
    private JsonObject freeSeat(JsonObject r) {
        for (JsonElement e : r.getAsJsonArray("seats")) {
            JsonObject seat = e.getAsJsonObject();
            int index = seat.get("seatIndex").getAsInt();
            if (index > 0 && index < SEATS && seat.get("userId").getAsLong() == 0) return seat;
        }
        throw new Fail(1, "麦位已满");
    }

    private void sit(JsonObject seat, Store.User u, JsonObject r) {
        seat.addProperty("seatStatus", "taken");
        seat.addProperty("empty", false);
        seat.addProperty("userId", u.id);
        seat.addProperty("muted", false);
        seat.addProperty("micMuted", false);
        seat.addProperty("sex", u.sex);
        seat.addProperty("age", u.age());
        JsonObject info = new JsonObject();
        info.addProperty("userId", u.id);
        info.addProperty("userName", u.nick);
        info.addProperty("avatarUrl", store.url(u.avatar));
        info.addProperty("avatarFrame", frameOf(u));
        info.addProperty("userSex", u.sex);
        info.addProperty("userAge", u.age());
        info.addProperty("isOwner", r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() == u.id);
        info.addProperty("isAdmin", has(r.getAsJsonArray("admins"), u.id));
        info.addProperty("micMuted", false);
        seat.add("userInfo", info);
        JsonObject session = session(r);
        if (session != null && !has(session.getAsJsonArray("speakers"), u.id)) session.getAsJsonArray("speakers").add(u.id);
    }

    private static void free(JsonObject seat) {
        seat.addProperty("seatStatus", "free");
        seat.addProperty("empty", true);
        seat.addProperty("userId", 0);
        seat.addProperty("muted", false);
        seat.addProperty("micMuted", false);
        seat.remove("userInfo");
        seat.remove("auctionInfo");
    }

    private JsonObject session(JsonObject r) {
        for (JsonObject s : store.list("liveSessions")) {
            if (s.get("roomId").getAsLong() == r.get("id").getAsLong() && s.get("end").getAsLong() == 0) return s;
        }
        return null;
    }

    private JsonObject micUser(Store.User u, JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.nick);
        o.addProperty("avatarUrl", store.url(u.avatar));
        o.addProperty("avatarFrame", frameOf(u));
        o.addProperty("userSex", u.sex);
        o.addProperty("userAge", u.age());
        o.addProperty("isOwner", r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() == u.id);
        o.addProperty("isAdmin", has(r.getAsJsonArray("admins"), u.id));
        o.addProperty("isHost", seatOf(r, u.id) != null && seatOf(r, u.id).get("seatIndex").getAsInt() == 0);
        o.addProperty("following", has(r.getAsJsonArray("followers"), u.id));
        o.addProperty("contributionValue", "0");
        return o;
    }

    private JsonObject onlineUsers(JsonObject r) {
        JsonArray users = new JsonArray();
        for (JsonElement e : r.getAsJsonArray("online")) {
            Store.User u = store.user(e.getAsLong());
            if (u != null && seatOf(r, u.id) == null) users.add(micUser(u, r));
        }
        JsonObject o = new JsonObject();
        o.add("userList", users);
        o.addProperty("totalCount", r.getAsJsonArray("online").size());
        o.add("topContributors", new JsonArray());
        return o;
    }

    /** TLDCRoomCreateRsp as the caller sees the room. */
    private JsonObject roomView(JsonObject r, Store.User me) {
        JsonObject o = new JsonObject();
        o.add("roomInfo", r.getAsJsonObject("roomInfo").deepCopy());
        o.add("micSeats", r.getAsJsonArray("seats").deepCopy());
        o.add("onlineUsers", onlineUsers(r));
        o.add("currentUser", micUser(me, r));
        o.add("redPacketUuids", new JsonArray());
        // No auction rules page is served here: without auctionH5 the auction room opens no empty web dialog.
        int guests = 0, pending = 0, status = -1;
        for (JsonElement e : r.getAsJsonArray("applications")) {
            JsonObject app = e.getAsJsonObject();
            int st = app.get("status").getAsInt();
            if (st == 1) guests++; else pending++;
            if (app.get("guestUserId").getAsLong() == me.id) status = st;
        }
        JsonObject guestSeat = seatOf(r, me.id);
        if (guestSeat != null && guestSeat.get("seatIndex").getAsInt() == 9) status = 2;
        o.addProperty("currentGuestCount", guests);
        o.addProperty("currentApplicationCount", pending);
        o.addProperty("guestApplicationStatus", status);
        return o;
    }

    private boolean manages(JsonObject r, Store.User u) {
        return r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() == u.id || has(r.getAsJsonArray("admins"), u.id);
    }

    private JsonObject managedRoom(Call c, long roomId) {
        JsonObject r = room(roomId);
        if (!manages(r, c.me())) throw new Fail(1, "没有权限");
        return r;
    }

    private void leave(JsonObject r, long userId) {
        remove(r.getAsJsonArray("online"), userId);
        JsonObject seat = seatOf(r, userId);
        if (seat != null) free(seat);
        if (r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() == userId) {
            r.addProperty("live", false);
            JsonObject s = session(r);
            if (s != null) s.addProperty("end", System.currentTimeMillis());
        }
    }

    private void live() {
        // RoomCreateReq: roomType, notifyFamily, roomName, roomAvatar. One live room per owner.
        on("live/create", c -> {
            Store.User me = c.me();
            for (JsonObject r : store.list("liveRooms")) {
                if (r.get("live").getAsBoolean() && r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() == me.id) leave(r, me.id);
            }
            if (c.s("roomName").isBlank()) throw new Fail(1, "请输入房间名称");
            long id = store.list("liveRooms").size() + 1001L;
            JsonObject info = new JsonObject();
            info.addProperty("roomId", id);
            info.addProperty("roomName", c.s("roomName"));
            info.addProperty("coverImage", c.s("roomAvatar"));
            info.addProperty("roomType", c.s("roomType"));
            JsonObject family = familyOfMember(me.id);
            info.addProperty("familyId", family == null ? 0 : family.get("familyId").getAsLong());
            info.addProperty("ownerId", me.id);
            info.addProperty("rtcRoomId", (int) id);
            info.addProperty("groupTxId", family == null ? "live_" + id : family.get("id").getAsString());
            info.addProperty("announcement", "");
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("live", true);
            r.add("roomInfo", info);
            JsonArray seats = new JsonArray();
            // The auction room has a tenth seat (9) for the guest whose relation is auctioned.
            for (int i = 0; i < (AUCTION_ROOM.equals(c.s("roomType")) ? SEATS + 1 : SEATS); i++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("seatIndex", i);
                free(seat);
                seats.add(seat);
            }
            r.add("seats", seats);
            r.add("online", new JsonArray());
            r.add("followers", new JsonArray());
            r.add("admins", new JsonArray());
            r.add("applications", new JsonArray());
            r.add("invites", new JsonObject());
            store.list("liveRooms").add(r);
            JsonObject s = new JsonObject();
            s.addProperty("roomId", id);
            s.addProperty("ownerId", me.id);
            s.addProperty("day", java.time.LocalDate.now().toString());
            s.addProperty("start", System.currentTimeMillis());
            s.addProperty("end", 0);
            s.add("watchers", new JsonArray());
            s.add("speakers", new JsonArray());
            store.list("liveSessions").add(s);
            r.getAsJsonArray("online").add(me.id);
            sit(seatAt(r, 0), me, r);
            c.msg = "创建成功";
            return roomView(r, me);
        });
        on("live/enter", c -> {
            Store.User me = c.me();
            JsonObject r = room(c.l("a"));
            if (!has(r.getAsJsonArray("online"), me.id)) r.getAsJsonArray("online").add(me.id);
            JsonObject s = session(r);
            if (s != null && !has(s.getAsJsonArray("watchers"), me.id)) s.getAsJsonArray("watchers").add(me.id);
            return roomView(r, me);
        });
        on("live/detail", c -> roomView(room(c.l("a")), c.me()));
        on("live/sync", c -> roomView(room(c.l("a")), c.me()));
        on("live/leave", c -> {
            leave(room(c.l("a")), c.me().id);
            return new JsonObject();
        });
        on("live/online-users", c -> onlineUsers(room(c.l("a"))));
        // TLDCRoomIdReq a. TLDCRoomFinishRep: exiting leaves the room live; the owner ends it with destroy.
        on("live/exit", c -> finish(room(c.l("a")), c.me(), false));
        on("live/destroy", c -> {
            JsonObject r = room(c.l("a"));
            if (r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() != c.me().id) throw new Fail(1, "只有房主可以结束直播");
            // The others in the room hear a server message with room command 1: their room page reads the room again and leaves.
            remove(r.getAsJsonArray("online"), c.me().id);
            if (im != null) im.groupCustom(r.getAsJsonObject("roomInfo").get("groupTxId").getAsString(), "{\"type\":\"LIVE_CLOSED\",\"cmd\":1}");
            return finish(r, c.me(), true);
        });
        // The topic (room name) and cover of the caller's latest room, for the next room they open. LiveConfigRsp.
        on("live/get-config", c -> {
            JsonObject o = new JsonObject();
            JsonObject last = null;
            for (JsonObject r : store.list("liveRooms")) if (r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() == c.me().id) last = r;
            if (last != null) {
                JsonObject cfg = new JsonObject();
                cfg.addProperty("topicText", last.getAsJsonObject("roomInfo").get("roomName").getAsString());
                cfg.addProperty("topicTextStatus", "approved");
                cfg.addProperty("topicCover", last.getAsJsonObject("roomInfo").get("coverImage").getAsString());
                cfg.addProperty("topicCoverStatus", "approved");
                o.add("liveConfig", cfg);
            }
            return o;
        });
        // RoomInfoUpdateReq: roomId, topicText, topicCover (kept when absent).
        on("live/update-config", c -> {
            JsonObject info = managedRoom(c, c.l("roomId")).getAsJsonObject("roomInfo");
            if (c.s("topicText").isBlank()) throw new Fail(1, "请输入房间名称");
            info.addProperty("roomName", c.s("topicText"));
            if (!c.s("topicCover").isEmpty()) info.addProperty("coverImage", c.s("topicCover"));
            return new JsonObject();
        });
        on("live/mic/heartbeat", c -> {
            JsonObject r = room(c.l("a"));
            if (!has(r.getAsJsonArray("online"), c.me().id)) throw new Fail(1, "你已不在房间内");
            return new JsonArray();
        });
        // TLDCRoomMicReq: a room, b seat. Taking a seat while seated moves there (jump does the same).
        Function<Call, Object> take = c -> {
            Store.User me = c.me();
            JsonObject r = room(c.l("a"));
            JsonObject seat = c.i("b") < 0 ? freeSeat(r) : seatAt(r, c.i("b"));
            if (seat.get("userId").getAsLong() != 0) throw new Fail(1, "该麦位已有人");
            if (c.i("b") == 0 && !manages(r, me)) throw new Fail(1, "主持麦位仅房主和管理员可上");
            JsonObject guest = c.i("b") == 9 ? guestOf(r, me.id, 1) : null;
            // The guest seat takes a queued applicant (whose auction then starts) or the user the host invited to it.
            JsonElement invited = r.getAsJsonObject("invites").get(String.valueOf(me.id));
            if (c.i("b") == 9 && guest == null && (invited == null || invited.getAsInt() != 9)) throw new Fail(1, "嘉宾麦位仅排队中的嘉宾可上");
            JsonObject old = seatOf(r, me.id);
            if (old != null) free(old);
            sit(seat, me, r);
            r.getAsJsonObject("invites").remove(String.valueOf(me.id));
            if (guest != null) startAuction(r, seat, guest);
            return seat;
        };
        on("live/mic/take", take);
        on("live/mic/jump", take);
        on("live/mic/take-off", c -> {
            JsonObject seat = seatOf(room(c.l("a")), c.me().id);
            if (seat == null) throw new Fail(1, "你不在麦位上");
            free(seat);
            return seat;
        });
        // TLDCRoomIdReq a: the caller's own mic.
        on("live/mic/mute", c -> selfMute(c, true));
        on("live/mic/unmute", c -> selfMute(c, false));
        // TLDCRoomUserMuteRsp: a room, b user.
        on("live/mic/kick-off", c -> {
            JsonObject seat = seatOf(managedRoom(c, c.l("a")), c.l("b"));
            if (seat == null) throw new Fail(1, "对方不在麦位上");
            free(seat);
            return seat;
        });
        on("live/admin/mute-mic", c -> adminMute(c, true));
        on("live/admin/unmute-mic", c -> adminMute(c, false));
        // TLDCAnnouncementReq: a room, b text.
        on("live/update-announcement", c -> {
            managedRoom(c, c.l("a")).getAsJsonObject("roomInfo").addProperty("announcement", c.s("b"));
            c.msg = "公告已更新";
            return new JsonObject();
        });
        on("live/follow", c -> {
            JsonArray f = room(c.l("a")).getAsJsonArray("followers");
            if (!has(f, c.me().id)) f.add(c.me().id);
            return new JsonObject();
        });
        on("live/unfollow", c -> {
            remove(room(c.l("a")).getAsJsonArray("followers"), c.me().id);
            return new JsonObject();
        });
        auction();
        // The room's gift panel lists the chat gifts (the family helper may answer this call for family rooms).
        if (!routes.containsKey("core/family/giftListWithTab")) on("core/family/giftListWithTab", routes.get("core/requestGiftListWithTab"));
        // TLDCSendGiftFamily: a caller, c gift, d count, e receivers, f the room. In that voice room each receiver gets the
        // gift, price x count coins from the caller (refused with 5 when short); kept in list "liveGifts".
        // TLDCMoreFunctionRequest: a caller, b room. Config "roomTools" / "roomGames"; entries with "managers" are
        // listed only for the room's owner and admins. TLDCRoomMoreFunctionRsp.
        on("core/chatRoom/moreFunction", c -> {
            JsonObject r = find(store.list("liveRooms"), "id", String.valueOf(c.l("b")));
            boolean manager = r != null && manages(r, c.me());
            JsonObject o = new JsonObject();
            JsonArray all = new JsonArray();
            for (String[] kind : new String[][]{{"tool", "roomTools"}, {"game", "roomGames"}}) {
                JsonArray list = new JsonArray();
                for (JsonElement e : store.cfgArray(kind[1])) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.has("managers") && item.get("managers").getAsBoolean() && !manager) continue;
                    list.add(item.deepCopy());
                    all.add(item.deepCopy());
                }
                o.add(kind[0], list);
            }
            o.add("allList", all);
            return o;
        });
        // ResetDataReq: a room, b what to clear ("HEART_VALUE": the heart values on the seats).
        on("live/admin/reset-room-data", c -> {
            JsonObject r = managedRoom(c, c.l("a"));
            JsonElement what = c.req.get("b");
            if (what == null || !what.toString().contains("HEART_VALUE")) throw new Fail(1, "没有可清空的数据");
            for (JsonElement e : r.getAsJsonArray("seats")) {
                JsonObject seat = e.getAsJsonObject();
                if (seat.has("userInfo")) seat.getAsJsonObject("userInfo").addProperty("heartValue", 0);
            }
            c.msg = "心动值已清零";
            return new JsonObject();
        });
        on("core/chatRoom/sendGift", c -> {
            Store.User me = c.me();
            JsonObject r = null;
            for (JsonObject x : store.list("liveRooms")) {
                if (x.get("live").getAsBoolean() && has(x.getAsJsonArray("online"), me.id) && (c.l("f") == 0 || x.get("id").getAsLong() == c.l("f"))) r = x;
            }
            if (r == null) throw new Fail(1, "你已不在房间内");
            JsonObject gift = null;
            for (JsonElement g : store.cfgArray("chatGifts")) if (g.getAsJsonObject().get("giftId").getAsLong() == c.l("c")) gift = g.getAsJsonObject();
            JsonElement to = c.req.get("e");
            if (gift == null || c.i("d") < 1 || to == null || !to.isJsonArray() || to.getAsJsonArray().size() == 0) throw new Fail(1, "礼物不存在");
            long cost = gift.get("price").getAsLong() * c.i("d") * to.getAsJsonArray().size();
            synchronized (store) {
                if (me.coins < cost) throw new Fail(5, "金币不足");
                me.coins -= cost;
            }
            JsonArray sent = new JsonArray();
            for (JsonElement e : to.getAsJsonArray()) {
                JsonObject g = new JsonObject();
                g.addProperty("roomId", r.get("id").getAsLong());
                g.addProperty("day", java.time.LocalDate.now().toString());
                g.addProperty("senderUserId", me.id);
                g.addProperty("receiverUserId", e.getAsLong());
                g.addProperty("giftName", gift.get("giftName").getAsString());
                g.addProperty("giftIcon", gift.has("giftIcon") ? gift.get("giftIcon").getAsString() : "");
                g.addProperty("giftNum", c.i("d"));
                g.addProperty("coins", gift.get("price").getAsLong());
                g.addProperty("backpack", false);
                g.addProperty("createTime", System.currentTimeMillis());
                store.list("liveGifts").add(g);
                sent.add(e.getAsLong());
                // A receiver on a seat gains the gift's coins as heart value (心动值).
                JsonObject seat = seatOf(r, e.getAsLong());
                if (seat != null && seat.has("userInfo")) {
                    JsonObject u = seat.getAsJsonObject("userInfo");
                    u.addProperty("heartValue", (u.has("heartValue") ? u.get("heartValue").getAsLong() : 0) + gift.get("price").getAsLong() * c.i("d"));
                }
            }
            // The seats' heart values changed: room command 1, the room reads its seats again.
            if (im != null) im.groupCustom(r.getAsJsonObject("roomInfo").get("groupTxId").getAsString(), "{\"type\":\"LIVE_SEATS\",\"cmd\":1}");
            JsonObject o = new JsonObject();
            o.addProperty("incomeOrExpendText", "金币-" + cost);
            o.add("successUsers", sent);
            return o;
        });
        on("live/message/shortcut-list", c -> shortcuts());
        on("live/shortcuts", c -> shortcuts());
        on("live/stats/weekly", this::weeklyStats);
        // DailyPageReq: pageSize, cursor (the last day shown); days newest first.
        on("live/stats/daily", c -> {
            java.util.TreeMap<String, long[]> days = new java.util.TreeMap<>(Comparator.reverseOrder());
            for (JsonObject s : ownSessions(c.me())) days.computeIfAbsent(s.get("day").getAsString(), k -> new long[2])[1] += duration(s);
            for (JsonObject g : ownGifts(c.me())) days.computeIfAbsent(g.get("day").getAsString(), k -> new long[2])[0] += coins(g);
            JsonArray records = new JsonArray();
            String cursor = c.s("cursor");
            int size = Math.max(1, c.i("pageSize"));
            boolean more = false;
            for (Map.Entry<String, long[]> d : days.entrySet()) {
                if (!cursor.isEmpty() && d.getKey().compareTo(cursor) >= 0) continue;
                if (records.size() == size) {
                    more = true;
                    break;
                }
                JsonObject o = new JsonObject();
                o.addProperty("statDate", d.getKey());
                o.addProperty("giftCoins", String.valueOf(d.getValue()[0]));
                o.addProperty("liveDuration", d.getValue()[1]);
                records.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("records", records);
            o.addProperty("hasMore", more);
            o.addProperty("nextCursor", records.isEmpty() ? "" : records.get(records.size() - 1).getAsJsonObject().get("statDate").getAsString());
            return o;
        });
        // GiftHistoryDayReq: statDate.
        on("live/stats/daily/detail", c -> {
            String day = c.s("statDate");
            long seconds = 0;
            java.util.Set<Long> watchers = new java.util.HashSet<>(), speakers = new java.util.HashSet<>(), senders = new java.util.HashSet<>();
            for (JsonObject s : ownSessions(c.me())) {
                if (!s.get("day").getAsString().equals(day)) continue;
                seconds += duration(s);
                for (JsonElement e : s.getAsJsonArray("watchers")) watchers.add(e.getAsLong());
                for (JsonElement e : s.getAsJsonArray("speakers")) speakers.add(e.getAsLong());
            }
            long total = 0, normal = 0, backpack = 0;
            for (JsonObject g : ownGifts(c.me())) {
                if (!g.get("day").getAsString().equals(day)) continue;
                total += coins(g);
                if (g.has("backpack") && g.get("backpack").getAsBoolean()) backpack += coins(g); else normal += coins(g);
                senders.add(g.get("senderUserId").getAsLong());
            }
            JsonObject active = new JsonObject();
            active.addProperty("liveDuration", seconds);
            active.addProperty("watchCount", String.valueOf(watchers.size()));
            active.addProperty("speakerCount", String.valueOf(speakers.size()));
            JsonObject gift = new JsonObject();
            gift.addProperty("totalGiftCoins", String.valueOf(total));
            gift.addProperty("normalGiftCoins", String.valueOf(normal));
            gift.addProperty("backpackGiftCoins", String.valueOf(backpack));
            gift.addProperty("giftSenderCount", String.valueOf(senders.size()));
            JsonObject o = new JsonObject();
            o.add("activeData", active);
            o.add("giftData", gift);
            return o;
        });
        // GiftHistoryDayPageReq: statDate, pageSize, cursor (the count already shown); newest first.
        on("live/stats/daily/gift/records", c -> {
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonObject g : ownGifts(c.me())) if (g.get("day").getAsString().equals(c.s("statDate"))) gifts.add(g);
            gifts.sort(Comparator.comparingLong((JsonObject g) -> g.get("createTime").getAsLong()).reversed());
            int from = c.s("cursor").isEmpty() ? 0 : Integer.parseInt(c.s("cursor"));
            int to = Math.min(gifts.size(), from + Math.max(1, c.i("pageSize")));
            JsonArray records = new JsonArray();
            for (JsonObject g : gifts.subList(Math.min(from, to), to)) {
                JsonObject o = g.deepCopy();
                for (String who : new String[]{"sender", "receiver"}) {
                    Store.User u = store.user(g.get(who + "UserId").getAsLong());
                    o.addProperty(who + "UserName", u == null ? "" : u.nick);
                    o.addProperty(who + "AvatarUrl", u == null ? "" : store.url(u.avatar));
                }
                records.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("records", records);
            o.addProperty("hasMore", to < gifts.size());
            o.addProperty("nextCursor", String.valueOf(to));
            return o;
        });
    }

    // ---- the auction room (paipai): a user applies to have a relation auctioned (relation type, days, gift, starting
    // count); the host approves, rejects, pins or removes applications; an approved guest invited to seat 9 starts a
    // round; users bid gift counts; the host ends it and the top bidder wins the relation. Applications are
    // {applicationId, status 0 pending / 1 queued, guest*, relation*, gift*}; events go to the room group as
    // custom messages {"type":"AUCTION","body":{"bizCode":..., "payload":...}}. ----

    private void auction() {
        on("live/auction/relation/config", c -> {
            JsonObject o = new JsonObject();
            o.add("auctionGifts", store.cfgArray("auctionGifts"));
            o.add("relationTypes", store.cfgArray("auctionRelationTypes"));
            o.add("validDaysOptions", store.cfgArray("auctionValidDays"));
            o.add("startingBidCountOptions", store.cfgArray("auctionStartingBids"));
            return o;
        });
        // TLDCAuctionApplyReq: a room, b relation type, c valid days, d gift, e starting count.
        on("live/auction/relation/apply", c -> {
            Store.User me = c.me();
            JsonObject r = room(c.l("a"));
            if (guestOf(r, me.id, -1) != null) throw new Fail(1, "已经提交过申请");
            JsonObject type = cfgItem("auctionRelationTypes", "id", c.l("b"));
            JsonObject gift = cfgItem("auctionGifts", "giftId", c.l("d"));
            if (type == null || gift == null || c.i("c") <= 0 || c.i("e") <= 0) throw new Fail(1, "请选择拍卖的关系和礼物");
            JsonObject app = new JsonObject();
            app.addProperty("applicationId", store.nextItemId());
            app.addProperty("status", 0);
            app.addProperty("guestUserId", me.id);
            app.addProperty("guestUserName", me.nick);
            app.addProperty("guestUserSex", me.sex);
            app.addProperty("guestUserAge", me.age());
            app.addProperty("guestUserAvatarUrl", store.url(me.avatar));
            app.addProperty("relationTypeName", type.get("name").getAsString());
            app.addProperty("relationNameUrl", type.has("icon") ? type.get("icon").getAsString() : "");
            app.addProperty("giftName", gift.get("name").getAsString());
            app.addProperty("giftIcon", gift.get("icon").getAsString());
            app.addProperty("giftPrice", gift.get("price").getAsInt());
            app.addProperty("validDays", c.i("c"));
            app.addProperty("startingBidCount", c.i("e"));
            app.addProperty("inAuction", false);
            r.getAsJsonArray("applications").add(app);
            return new JsonObject();
        });
        on("live/auction/relation/cancel", c -> {
            JsonObject r = room(c.l("a"));
            JsonObject app = guestOf(r, c.me().id, -1);
            if (app == null) throw new Fail(1, "没有可撤回的申请");
            r.getAsJsonArray("applications").remove(app);
            return new JsonObject();
        });
        on("live/auction/host/application/list", c -> guestBean(room(c.l("a")), c.me(), 0));
        on("live/auction/guest/list", c -> guestBean(room(c.l("a")), c.me(), 1));
        on("live/auction/host/approve", c -> {
            application(c, 0).addProperty("status", 1);
            return new JsonObject();
        });
        on("live/auction/host/reject", c -> removeApplication(c, 0));
        on("live/auction/host/remove", c -> removeApplication(c, 1));
        on("live/auction/host/pin", c -> {
            JsonObject app = application(c, -1);
            JsonArray apps = room(c.l("roomId")).getAsJsonArray("applications");
            apps.remove(app);
            JsonArray pinned = new JsonArray();
            pinned.add(app);
            pinned.addAll(apps);
            room(c.l("roomId")).add("applications", pinned);
            return new JsonObject();
        });
        // The host empties the guest queue.
        on("live/auction/close", c -> {
            JsonObject r = managedRoom(c, c.l("a"));
            r.add("applications", new JsonArray());
            return new JsonObject();
        });
        // TLDCRoomMicInviteReq: a room, b seat, c user. The invitee then takes the seat.
        Function<Call, Object> invite = c -> {
            JsonObject r = managedRoom(c, c.l("a"));
            if (store.user(c.l("c")) == null || !has(r.getAsJsonArray("online"), c.l("c"))) throw new Fail(1, "对方不在房间内");
            r.getAsJsonObject("invites").addProperty(String.valueOf(c.l("c")), c.i("b"));
            return new JsonObject();
        };
        on("live/mic/invite", invite);
        on("live/auction/host/invite", invite);
        // AuctionBidReq: roomId, roundId, bidCount (the new total), bidIncrement.
        on("live/auction/bid", c -> {
            Store.User me = c.me();
            JsonObject r = room(c.l("roomId"));
            JsonObject info = roundInfo(r, c.l("roundId"));
            if (seatAt(r, 9).get("userId").getAsLong() == me.id) throw new Fail(1, "不能竞拍自己的关系");
            if (c.i("bidCount") <= info.get("currentHighestBid").getAsInt() || c.i("bidCount") < info.get("startingBidCount").getAsInt()) {
                throw new Fail(1, "出价需高于当前最高竞拍数量");
            }
            JsonArray bids = info.getAsJsonArray("topBids");
            for (int i = bids.size() - 1; i >= 0; i--) if (bids.get(i).getAsJsonObject().get("userId").getAsLong() == me.id) bids.remove(i);
            JsonObject bid = new JsonObject();
            bid.addProperty("userId", me.id);
            bid.addProperty("userName", me.nick);
            bid.addProperty("avatarUrl", store.url(me.avatar));
            bid.addProperty("avatarFrame", frameOf(me));
            bid.addProperty("giftIcon", info.get("giftIcon").getAsString());
            bid.addProperty("bidCount", c.i("bidCount"));
            JsonArray sorted = new JsonArray();
            sorted.add(bid);
            sorted.addAll(bids);
            while (sorted.size() > 3) sorted.remove(3);
            info.add("topBids", sorted);
            info.addProperty("currentHighestBid", c.i("bidCount"));
            info.addProperty("heartValue", info.get("heartValue").getAsLong() + (long) c.i("bidIncrement") * info.get("giftPrice").getAsInt());
            JsonObject p = new JsonObject();
            p.addProperty("roomId", r.get("id").getAsLong());
            p.addProperty("currentHighestBid", c.i("bidCount"));
            p.addProperty("bidderUserAvatarUrl", store.url(me.avatar));
            p.addProperty("bidderUserName", me.nick);
            p.addProperty("bidIncrement", String.valueOf(c.i("bidIncrement")));
            p.addProperty("bidGiftIcon", info.get("giftIcon").getAsString());
            p.addProperty("heartValue", info.get("heartValue").getAsLong());
            p.add("topBids", sorted.deepCopy());
            event(r, "auction_bid", p);
            return new JsonObject();
        });
        // AuctionEndReq: roomId, roundId. The top bidder wins the guest's relation for its days.
        on("live/auction/end", c -> {
            JsonObject r = managedRoom(c, c.l("roomId"));
            JsonObject info = roundInfo(r, c.l("roundId"));
            JsonObject seat = seatAt(r, 9);
            Store.User guest = store.user(seat.get("userId").getAsLong());
            JsonObject p = new JsonObject();
            p.addProperty("roomId", r.get("id").getAsLong());
            JsonArray bids = info.getAsJsonArray("topBids");
            Store.User winner = bids.size() == 0 ? null : store.user(bids.get(0).getAsJsonObject().get("userId").getAsLong());
            p.addProperty("hasWinner", winner != null && guest != null);
            if (winner != null && guest != null) {
                JsonObject rel = new JsonObject();
                rel.addProperty("relationshipId", store.nextItemId());
                rel.addProperty("userId", winner.id);
                rel.addProperty("targetUserId", guest.id);
                rel.addProperty("relationTypeName", info.get("relationTypeName").getAsString());
                rel.addProperty("relationTypeIcon", info.get("relationTypeIcon").getAsString());
                rel.addProperty("until", System.currentTimeMillis() + info.get("validDays").getAsInt() * 86_400_000L);
                store.list("auctionRelations").add(rel);
                p.addProperty("hammerSvgaUrl", "");
                p.addProperty("winnerUserAvatarUrl", store.url(winner.avatar));
                p.addProperty("winnerUserName", winner.nick);
                p.addProperty("winnerUserSex", winner.sex);
                p.addProperty("guestUserAvatarUrl", store.url(guest.avatar));
                p.addProperty("guestUserName", guest.nick);
                p.addProperty("guestUserSex", guest.sex);
                p.addProperty("validDays", info.get("validDays").getAsInt());
                p.addProperty("relationTypeName", info.get("relationTypeName").getAsString());
                p.addProperty("relationTypeIconPopup", info.get("relationTypeIcon").getAsString());
            }
            event(r, "auction_ending", p);
            free(seat);
            event(r, "auction_end", p);
            return new JsonObject();
        });
        // Relations won at auction (list "auctionRelations" {relationshipId, userId, targetUserId, relationTypeName,
        // relationTypeIcon, until, wearing}). TLDCAuctionRelationLog: relationshipId. One worn relation per user.
        on("live/relationship/wear", c -> wear(c, true));
        on("live/relationship/unwear", c -> wear(c, false));
        // The caller's worn relation (TLDCAuctionRelation).
        on("live/relationship/get-wearing-relation", c -> {
            Store.User me = c.me();
            synchronized (store.list("auctionRelations")) {
                for (JsonObject rel : store.list("auctionRelations")) {
                    if (!rel.has("wearing") || !rel.get("wearing").getAsBoolean() || !mine(rel, me) || rel.get("until").getAsLong() < System.currentTimeMillis()) continue;
                    Store.User u = store.user(rel.get("userId").getAsLong()), t = store.user(rel.get("targetUserId").getAsLong());
                    JsonObject o = rel.deepCopy();
                    o.addProperty("userName", u == null ? "" : u.nick);
                    o.addProperty("userAvatarUrl", u == null ? "" : store.url(u.avatar));
                    o.addProperty("userSex", u == null ? 0 : u.sex);
                    o.addProperty("targetUserName", t == null ? "" : t.nick);
                    o.addProperty("targetUserAvatarUrl", t == null ? "" : store.url(t.avatar));
                    o.addProperty("targetUserSex", t == null ? 0 : t.sex);
                    o.addProperty("relationTypeIconPopup", rel.get("relationTypeIcon").getAsString());
                    o.addProperty("remainingHours", (rel.get("until").getAsLong() - System.currentTimeMillis()) / 3_600_000L);
                    o.addProperty("isWearing", true);
                    return o;
                }
            }
            throw new Fail(1, "暂无佩戴的关系");
        });
    }

    private static boolean mine(JsonObject rel, Store.User me) {
        return rel.get("userId").getAsLong() == me.id || rel.get("targetUserId").getAsLong() == me.id;
    }

    private JsonObject wear(Call c, boolean wear) {
        Store.User me = c.me();
        JsonObject found = null;
        synchronized (store.list("auctionRelations")) {
            for (JsonObject rel : store.list("auctionRelations")) if (rel.get("relationshipId").getAsLong() == c.l("relationshipId") && mine(rel, me)) found = rel;
            if (found == null) throw new Fail(1, "关系不存在");
            if (wear) for (JsonObject rel : store.list("auctionRelations")) if (mine(rel, me)) rel.addProperty("wearing", false);
            found.addProperty("wearing", wear);
        }
        c.msg = wear ? "佩戴成功" : "已取消佩戴";
        return new JsonObject();
    }

    /** The caller's application in r with the given status (-1: any), or null. */
    private static JsonObject guestOf(JsonObject r, long userId, int status) {
        for (JsonElement e : r.getAsJsonArray("applications")) {
            JsonObject app = e.getAsJsonObject();
            if (app.get("guestUserId").getAsLong() == userId && (status < 0 || app.get("status").getAsInt() == status)) return app;
        }
        return null;
    }

    /** TLDCAuctionUpdateReq (roomId, applicationId) in a room the caller manages, with the given status (-1: any). */
    private JsonObject application(Call c, int status) {
        for (JsonElement e : managedRoom(c, c.l("roomId")).getAsJsonArray("applications")) {
            JsonObject app = e.getAsJsonObject();
            if (app.get("applicationId").getAsLong() == c.l("applicationId") && (status < 0 || app.get("status").getAsInt() == status)) return app;
        }
        throw new Fail(1, "申请不存在");
    }

    private JsonObject removeApplication(Call c, int status) {
        JsonObject app = application(c, status);
        room(c.l("roomId")).getAsJsonArray("applications").remove(app);
        return new JsonObject();
    }

    /** TLDCAuctionGuestBean: the pending applications (status 0) or the queued guests (1), and the caller's place. */
    private JsonObject guestBean(JsonObject r, Store.User me, int status) {
        JsonArray list = new JsonArray();
        int place = 0;
        for (JsonElement e : r.getAsJsonArray("applications")) {
            if (e.getAsJsonObject().get("status").getAsInt() != status) continue;
            list.add(e.deepCopy());
            if (e.getAsJsonObject().get("guestUserId").getAsLong() == me.id) place = list.size();
        }
        JsonObject o = new JsonObject();
        o.add(status == 0 ? "applicationList" : "guestList", list);
        o.addProperty("currentUserQueuePosition", place);
        return o;
    }

    private JsonObject cfgItem(String key, String idKey, long id) {
        for (JsonElement e : store.cfgArray(key)) if (e.getAsJsonObject().get(idKey).getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    /** The guest on seat 9 puts up the relation of their application: a new round starts. */
    private void startAuction(JsonObject r, JsonObject seat, JsonObject app) {
        r.getAsJsonArray("applications").remove(app);
        JsonObject info = new JsonObject();
        info.addProperty("roundId", store.nextItemId());
        for (String k : new String[]{"giftName", "giftIcon", "giftPrice", "relationTypeName", "validDays", "startingBidCount"}) info.add(k, app.get(k));
        info.addProperty("relationTypeIcon", app.get("relationNameUrl").getAsString());
        info.addProperty("relationTypeBadgeIcon", app.get("relationNameUrl").getAsString());
        info.addProperty("currentHighestBid", 0);
        info.addProperty("heartValue", 0);
        info.add("topBids", new JsonArray());
        seat.add("auctionInfo", info);
        JsonObject p = new JsonObject();
        p.addProperty("roomId", r.get("id").getAsLong());
        event(r, "auction_start", p);
    }

    private JsonObject roundInfo(JsonObject r, long roundId) {
        JsonObject seat = seatAt(r, 9);
        JsonObject info = seat.has("auctionInfo") ? seat.getAsJsonObject("auctionInfo") : null;
        if (info == null || info.get("roundId").getAsLong() != roundId) throw new Fail(1, "本轮拍卖已结束");
        return info;
    }

    private void event(JsonObject r, String bizCode, JsonObject payload) {
        JsonObject body = new JsonObject();
        body.addProperty("bizCode", bizCode);
        body.add("payload", payload);
        JsonObject o = new JsonObject();
        o.addProperty("type", "AUCTION");
        o.add("body", body);
        // Room command 1: the room reads its seats (seat 9's round) again.
        o.addProperty("cmd", 1);
        if (im != null) im.groupCustom(r.getAsJsonObject("roomInfo").get("groupTxId").getAsString(), o.toString());
    }

    /**
     * The caller leaves r; TLDCRoomFinishRep. Exiting keeps the room live (the owner may come back); ending it (the
     * owner's destroy) closes the room and answers the session's figures.
     */
    private JsonObject finish(JsonObject r, Store.User me, boolean end) {
        JsonObject s = session(r);
        if (end) {
            leave(r, me.id);
        } else {
            remove(r.getAsJsonArray("online"), me.id);
            JsonObject seat = seatOf(r, me.id);
            if (seat != null) free(seat);
        }
        JsonObject o = new JsonObject();
        boolean owner = r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() == me.id;
        o.addProperty("isOwner", owner);
        o.add("roomInfo", r.getAsJsonObject("roomInfo").deepCopy());
        if (end && s != null) {
            JsonObject stats = new JsonObject();
            stats.addProperty("durationSeconds", duration(s));
            stats.addProperty("totalUserCount", String.valueOf(s.getAsJsonArray("watchers").size()));
            stats.addProperty("messageCount", String.valueOf(im == null ? 0 : im.groupCount(r.getAsJsonObject("roomInfo").get("groupTxId").getAsString())));
            Map<Long, Long> given = new HashMap<>();
            long total = 0;
            synchronized (store.list("liveGifts")) {
                for (JsonObject g : store.list("liveGifts")) {
                    if (g.get("roomId").getAsLong() != r.get("id").getAsLong() || g.get("createTime").getAsLong() < s.get("start").getAsLong()) continue;
                    total += coins(g);
                    given.merge(g.get("senderUserId").getAsLong(), coins(g), Long::sum);
                }
            }
            stats.addProperty("giftAmount", String.valueOf(total));
            o.add("stats", stats);
            JsonArray top = new JsonArray();
            given.entrySet().stream().sorted(Map.Entry.<Long, Long>comparingByValue().reversed()).limit(10).forEach(e -> {
                Store.User u = store.user(e.getKey());
                if (u == null) return;
                JsonObject t = micUser(u, r);
                t.addProperty("contributionValue", e.getValue());
                top.add(t);
            });
            o.add("topContributors", top);
        }
        return o;
    }

    private JsonObject selfMute(Call c, boolean mute) {
        JsonObject seat = seatOf(room(c.l("a")), c.me().id);
        if (seat == null) throw new Fail(1, "你不在麦位上");
        if (!mute && seat.get("muted").getAsBoolean()) throw new Fail(1, "你已被管理员禁麦");
        seat.addProperty("micMuted", mute);
        seat.getAsJsonObject("userInfo").addProperty("micMuted", mute);
        return new JsonObject();
    }

    private JsonObject adminMute(Call c, boolean mute) {
        JsonObject seat = seatOf(managedRoom(c, c.l("a")), c.l("b"));
        if (seat == null) throw new Fail(1, "对方不在麦位上");
        seat.addProperty("muted", mute);
        seat.addProperty("micMuted", mute);
        seat.getAsJsonObject("userInfo").addProperty("micMuted", mute);
        return new JsonObject();
    }

    private JsonArray shortcuts() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.cfgArray("liveShortcuts")) {
            JsonObject o = new JsonObject();
            o.addProperty("messageText", e.getAsString());
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> ownSessions(Store.User me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : store.list("liveSessions")) if (s.get("ownerId").getAsLong() == me.id) out.add(s);
        return out;
    }

    private List<JsonObject> ownGifts(Store.User me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.list("liveRooms")) {
            if (r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() != me.id) continue;
            for (JsonObject g : store.list("liveGifts")) if (g.get("roomId").getAsLong() == r.get("id").getAsLong()) out.add(g);
        }
        return out;
    }

    private static long duration(JsonObject s) {
        long end = s.get("end").getAsLong() == 0 ? System.currentTimeMillis() : s.get("end").getAsLong();
        return Math.max(0, end - s.get("start").getAsLong()) / 1000;
    }

    private static long coins(JsonObject g) {
        return g.get("coins").getAsLong() * Math.max(1, g.get("giftNum").getAsLong());
    }

    private JsonObject weeklyStats(Call c) {
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        long[] coins = new long[2], seconds = new long[2];
        for (JsonObject s : ownSessions(c.me())) {
            int w = week(s.get("day").getAsString(), monday);
            if (w >= 0) seconds[w] += duration(s);
        }
        for (JsonObject g : ownGifts(c.me())) {
            int w = week(g.get("day").getAsString(), monday);
            if (w >= 0) coins[w] += coins(g);
        }
        JsonObject o = new JsonObject();
        o.addProperty("thisWeekGiftCoins", String.valueOf(coins[0]));
        o.addProperty("thisWeekDuration", seconds[0]);
        o.addProperty("lastWeekGiftCoins", String.valueOf(coins[1]));
        o.addProperty("lastWeekDuration", seconds[1]);
        return o;
    }

    /** 0 this week, 1 last week, -1 earlier. */
    private static int week(String day, java.time.LocalDate monday) {
        java.time.LocalDate d = java.time.LocalDate.parse(day);
        return !d.isBefore(monday) ? 0 : !d.isBefore(monday.minusWeeks(1)) ? 1 : -1;
    }

    // ---- 1:1 calls. A call is {id, from, to, type, state (ringing, connected, ended, cancelled,
    // rejected), at, connectedAt, endAt, price, charged} in list "calls". The caller pays price coins for each
    // started minute once the callee answers; the callee's price for the call type (fields videoPrice /
    // voicePrice, else config) applies. A call is refused (5) when the caller can't pay its first minute. ----

    /** How many more times today the user may change this price (a field name of core/setVideoConfig's). */
    private int changesLeft(Store.User u, String price) {
        int used = Integer.parseInt(u.fields.getOrDefault(price + "Changes@" + java.time.LocalDate.now(), "0"));
        return Math.max(0, Integer.parseInt(store.cfg("priceChangesPerDay", "3")) - used);
    }

    private int callPrice(Store.User callee, int type) {
        // Type 5, the preferred (特惠) video, which core/callToUser dials as type 3: the price set as
        // core/setVideoConfig's h.
        if (type == 5 || type == 3) return Integer.parseInt(callee.fields.getOrDefault("preferVideoPrice", "60"));
        String key = type == 1 ? "voicePrice" : "videoPrice";
        return Integer.parseInt(callee.fields.getOrDefault(key, store.cfg(key, type == 1 ? "10" : "20")));
    }

    /** The newest call between the two (either way) in the given state, or null. */
    private JsonObject findCall(long a, long b, String state) {
        synchronized (store.list("calls")) {
            List<JsonObject> calls = store.list("calls");
            for (int i = calls.size() - 1; i >= 0; i--) {
                JsonObject x = calls.get(i);
                long from = x.get("from").getAsLong(), to = x.get("to").getAsLong();
                if ((from == a && to == b || from == b && to == a) && x.get("state").getAsString().equals(state)) return x;
            }
        }
        return null;
    }

    private boolean inCall(long user) {
        synchronized (store.list("calls")) {
            for (JsonObject x : store.list("calls")) {
                String state = x.get("state").getAsString();
                // An invitation rings for 60 seconds at most.
                if (state.equals("ringing") && System.currentTimeMillis() - x.get("at").getAsLong() > 60000) continue;
                if ((state.equals("ringing") || state.equals("connected"))
                        && (x.get("from").getAsLong() == user || x.get("to").getAsLong() == user)) return true;
            }
        }
        return false;
    }

    /** Charges the caller for every minute of the connected call begun so far; a caller who can't pay ends it (5). */
    private void chargeCall(long a, long b) {
        JsonObject call = findCall(a, b, "connected");
        if (call == null) return;
        Store.User payer = store.user(call.get("payer").getAsLong());
        long minutes = (System.currentTimeMillis() - call.get("connectedAt").getAsLong()) / 60000 + 1;
        long due = minutes * call.get("price").getAsInt() - call.get("charged").getAsLong();
        if (due <= 0 || payer == null) return;
        synchronized (store) {
            if (payer.coins < due) {
                call.addProperty("state", "ended");
                call.addProperty("endAt", System.currentTimeMillis());
                throw new Fail(5, "余额不足，通话已结束");
            }
            payer.coins -= due;
        }
        call.addProperty("charged", call.get("charged").getAsLong() + due);
    }

    private void endCall(Call c, String from, String state) {
        long me = c.me().id, other = c.l("b");
        JsonObject call = findCall(me, other, from);
        if (call == null) return;
        if (from.equals("connected")) chargeCallQuietly(me, other);
        call.addProperty("state", state);
        call.addProperty("endAt", System.currentTimeMillis());
    }

    private void chargeCallQuietly(long a, long b) {
        try {
            chargeCall(a, b);
        } catch (Fail ignored) {
            // The call ends either way.
        }
    }

    private static JsonArray priceList(int... coins) {
        JsonArray list = new JsonArray();
        for (int coin : coins) {
            JsonObject p = new JsonObject();
            p.addProperty("a", coin);
            p.addProperty("e", coin + "金币");
            p.addProperty("f", coin + "金币/分钟");
            list.add(p);
        }
        return list;
    }

    /** The match order of user from that user to took (state "taken"), or null. */
    private JsonObject takenOrder(long from, long to) {
        synchronized (store.list("matchOrders")) {
            for (JsonObject o : store.list("matchOrders")) {
                if (o.get("from").getAsLong() == from && o.has("taker") && o.get("taker").getAsLong() == to
                        && o.get("state").getAsString().equals("taken")) return o;
            }
        }
        return null;
    }

    private void calls() {
        // TLDCVideoCall2: a = caller, b = callee, c = call type, d = order id, e = anti-cheat token.
        // TLDCRoomConfig: a/j room, b the caller's signature, i payer, l earner, m price a minute, g follows the callee.
        on("core/callToUser", c -> {
            Store.User me = c.me();
            Store.User callee = c.target("b");
            int type = c.i("c");
            if (callee.id == me.id) throw new Fail(1, "不能呼叫自己");
            if (inCall(callee.id)) throw new Fail(1, "对方正在通话中，请稍后再试");
            // A speed-match call (d, the order id the taker calls with) answers the callee's match order: the one
            // who ordered pays its price, and the taker hears 29 (抢听成功).
            JsonObject order = c.s("d").isEmpty() ? null : takenOrder(callee.id, me.id);
            Store.User payer = order != null ? callee : me;
            int price = order != null ? order.get("price").getAsInt() : callPrice(callee, type);
            if (payer.coins < price) throw new Fail(5, "余额不足，请充值后再拨打");
            if (order != null) order.addProperty("state", "called");
            if (order != null) c.msgCode = 29;
            JsonObject call = new JsonObject();
            long id = store.nextItemId();
            call.addProperty("id", id);
            call.addProperty("from", me.id);
            call.addProperty("to", callee.id);
            call.addProperty("type", type);
            call.addProperty("state", "ringing");
            call.addProperty("at", System.currentTimeMillis());
            call.addProperty("price", price);
            call.addProperty("payer", payer.id);
            call.addProperty("charged", 0L);
            store.list("calls").add(call);
            JsonObject o = new JsonObject();
            o.addProperty("a", id);
            o.addProperty("j", String.valueOf(id));
            o.addProperty("b", store.imSig(me));
            o.addProperty("i", payer.id);
            o.addProperty("l", payer.id == me.id ? callee.id : me.id);
            o.addProperty("m", price);
            o.addProperty("g", follows(me.id, callee.id));
            o.addProperty("c", me.level);
            o.addProperty("e", callee.level);
            return o;
        });
        // TLDCVideoCall: a = callee, b = caller. TLDCRoomSig: n = price a minute, p = free seconds.
        on("core/getCallInfo", c -> {
            JsonObject call = findCall(c.me().id, c.l("b"), "ringing");
            if (call == null) throw new Fail(1, "通话已结束");
            JsonObject o = new JsonObject();
            o.addProperty("n", call.get("price").getAsInt());
            o.addProperty("p", 0);
            return o;
        });
        // The callee answers: a = the call's room. The caller must still be able to pay the first minute.
        on("core/connectCall", c -> {
            JsonObject call = findCall(c.me().id, c.l("b"), "ringing");
            if (call == null) throw new Fail(1, "通话已结束");
            Store.User payer = store.user(call.get("payer").getAsLong());
            if (payer == null || payer.coins < call.get("price").getAsInt()) {
                call.addProperty("state", "ended");
                throw new Fail(5, "对方余额不足");
            }
            call.addProperty("state", "connected");
            call.addProperty("connectedAt", System.currentTimeMillis());
            chargeCall(c.me().id, c.l("b"));
            JsonObject o = new JsonObject();
            o.addProperty("a", call.get("id").getAsLong());
            return o;
        });
        // TLDCFollowResult: a/b left empty (no level-up notice).
        on("core/disconnectCall", c -> {
            endCall(c, "connected", "ended");
            JsonObject o = new JsonObject();
            o.addProperty("a", 0);
            o.addProperty("b", "");
            return o;
        });
        on("core/cancelCall", c -> {
            endCall(c, "ringing", "cancelled");
            return new JsonObject();
        });
        on("core/rejectCall", c -> {
            endCall(c, "ringing", "rejected");
            return new JsonObject();
        });
        // TLDCSpjc: a = caller, b = peer, c = the screenshot's path, d = room; kept for review.
        // TLDCCallVideoJP: a = seconds to the next screenshot, b = warning to show ("" none).
        on("core/checkVideoCall", c -> {
            JsonObject shot = new JsonObject();
            shot.addProperty("user", c.me().id);
            shot.addProperty("room", c.s("d"));
            shot.addProperty("path", c.s("c"));
            store.list("callScreenshots").add(shot);
            JsonObject o = new JsonObject();
            o.addProperty("a", Integer.parseInt(store.cfg("callScreenshotSeconds", "30")));
            o.addProperty("b", "");
            return o;
        });
        // TLDCVideoConfigInfo: the caller's prices (d video, c voice, h text, k contact, u preferred video lists of
        // TLDCPriceData {a coins, e/f label}; f/e/i/v/l the chosen ones, s/r/x their labels, n/o/w changes left of the
        // text, video and preferred video prices; p may set).
        on("core/getVisualConfigInfo", c -> {
            Store.User me = c.me();
            JsonObject o = new JsonObject();
            o.add("d", priceList(20, 30, 40, 60, 80, 100));
            o.add("c", priceList(10, 20, 30, 40));
            o.add("h", priceList(0, 5, 10, 20));
            o.add("k", priceList(50, 100, 200));
            o.add("u", priceList(60, 80, 100, 150));
            int video = callPrice(me, 2), voice = callPrice(me, 1);
            int text = Integer.parseInt(me.fields.getOrDefault("textPrice", "0"));
            int prefer = Integer.parseInt(me.fields.getOrDefault("preferVideoPrice", "60"));
            o.addProperty("f", video);
            o.addProperty("e", voice);
            o.addProperty("i", text);
            o.addProperty("v", prefer);
            o.addProperty("l", Integer.parseInt(me.fields.getOrDefault("contactPrice", "50")));
            o.addProperty("s", video + "金币/分钟");
            o.addProperty("r", text + "金币/条");
            o.addProperty("x", prefer + "金币/分钟");
            o.addProperty("g", String.valueOf(me.level));
            o.addProperty("m", "0");
            o.addProperty("n", changesLeft(me, "textPrice"));
            o.addProperty("o", changesLeft(me, "videoPrice"));
            o.addProperty("w", changesLeft(me, "preferVideoPrice"));
            o.addProperty("p", true);
            return o;
        });
        // TLDCVideoConfig: a = caller, d voice, e video, f text, g contact, h preferred video price. A changed text, video
        // or preferred video price uses one of that price's changes of the day (priceChangesPerDay); none left refuses.
        on("core/setVideoConfig", c -> {
            Store.User me = c.me();
            String[][] counted = {{"textPrice", String.valueOf(c.i("f")), me.fields.getOrDefault("textPrice", "0")},
                    {"videoPrice", String.valueOf(c.i("e")), String.valueOf(callPrice(me, 2))},
                    {"preferVideoPrice", String.valueOf(c.i("h")), me.fields.getOrDefault("preferVideoPrice", "60")}};
            for (String[] p : counted) if (!p[1].equals(p[2]) && changesLeft(me, p[0]) == 0) throw new Fail(1, "今日修改次数已用完");
            for (String[] p : counted) if (!p[1].equals(p[2])) me.fields.merge(p[0] + "Changes@" + java.time.LocalDate.now(), "1", (a, b) -> String.valueOf(Integer.parseInt(a) + 1));
            me.fields.put("voicePrice", String.valueOf(c.i("d")));
            me.fields.put("videoPrice", String.valueOf(c.i("e")));
            me.fields.put("textPrice", String.valueOf(c.i("f")));
            me.fields.put("contactPrice", String.valueOf(c.i("g")));
            me.fields.put("preferVideoPrice", String.valueOf(c.i("h")));
            c.msg = "设置成功";
            return new JsonObject();
        });
        // TLDCPersonaRequest: a = caller, b = the user. The call pre-checks' part of TLDCPersonaRespond: a nick,
        // b sex, l avatar, m/n video/voice price a minute, sta 1 in a call, payUserId the caller (who pays a call),
        // k1 the user may be called, u1 0 (the caller's own check passed), ban/logout 0. Opening someone else's
        // page is kept as a visit (core/visiterList). base: labelBase; guard fields: guardFields.
        on("core/getPersonaHome", c -> {
            Store.User me = c.me();
            Store.User u = c.target("b");
            if (u.id != me.id) {
                JsonObject visit = new JsonObject();
                visit.addProperty("from", me.id);
                visit.addProperty("to", u.id);
                visit.addProperty("at", System.currentTimeMillis());
                store.list("visits").add(visit);
            }
            JsonObject o = new JsonObject();
            o.addProperty("a", u.nick);
            o.addProperty("b", u.sex);
            o.addProperty("l", store.url(u.avatar));
            o.addProperty("m", callPrice(u, 2));
            o.addProperty("n", callPrice(u, 1));
            // v5 1 while the user offers the preferred (特惠) video, v6 its price a minute.
            o.addProperty("v5", callPrice(u, 5) > 0 ? 1 : 0);
            o.addProperty("v6", callPrice(u, 5));
            o.addProperty("sta", inCall(u.id) ? 1 : 0);
            o.addProperty("payUserId", me.id);
            o.addProperty("k1", true);
            o.addProperty("u1", 0);
            // The verification badges: l1 real person, m1 real name passed, i1 a phone bound.
            o.addProperty("l1", state(u, "person") == 1 ? 1 : 0);
            o.addProperty("m1", state(u, "realName") == 1 ? 1 : 0);
            o.addProperty("i1", u.phone.isEmpty() ? 0 : 1);
            o.addProperty("ban", 0);
            o.addProperty("logout", 0);
            o.add("base", labelBase(u));
            // The edit page's values: e the true-love declaration, w the birthday, the voice sign's URL and seconds;
            // base a relationship, b height, c weight, d income, e education, j job, k body type.
            o.addProperty("e", u.sign);
            o.addProperty("w", u.birthday);
            JsonObject voice = Api.find(store.list("voices"), "id", u.fields.getOrDefault("voiceSign", ""));
            if (voice != null) {
                o.addProperty("voiceSign", store.url(voice.get("url").getAsString()));
                o.addProperty("voiceTime", voice.get("duration").getAsInt());
            }
            JsonObject base = o.getAsJsonObject("base");
            base.addProperty("a", u.fields.getOrDefault("g", ""));
            base.addProperty("b", u.height);
            base.addProperty("c", u.weight);
            base.addProperty("d", u.fields.getOrDefault("j", ""));
            base.addProperty("e", u.fields.getOrDefault("k", ""));
            base.addProperty("j", u.job);
            base.addProperty("k", u.fields.getOrDefault("p", ""));
            guardFields(o, me, u);
            // c age, w birthday, t1 sign, e1 city, g1 job, p photos, f "在线" while active, z the caller's follow
            // (1 following, 2 both ways, 0 none), dynamicInfo the newest moments as [TLDCDynamicInfo (a type, b first
            // picture), TLDCPersonaDynamicRespond] pairs, v1 how many moments there are.
            o.addProperty("c", u.age());
            o.addProperty("w", u.birthday);
            o.addProperty("t1", u.sign);
            o.addProperty("e1", u.city);
            o.addProperty("g1", u.job);
            o.add("p", photos(u));
            o.addProperty("f", System.currentTimeMillis() - u.lastSeen < 5 * 60_000 ? "在线" : "");
            o.addProperty("z", follows(me.id, u.id) ? (follows(u.id, me.id) ? 2 : 1) : 0);
            JsonArray moments = new JsonArray();
            List<JsonObject> own = momentsOf(u.id);
            for (JsonObject m : own.subList(0, Math.min(4, own.size()))) {
                JsonObject info = new JsonObject();
                info.addProperty("a", m.get("type").getAsInt());
                JsonArray pics = m.getAsJsonArray("pics");
                info.addProperty("b", pics.size() == 0 ? "" : pics.get(0).getAsString());
                JsonArray pair = new JsonArray();
                pair.add(info);
                pair.add(momentItem(m, me));
                moments.add(pair);
            }
            o.add("dynamicInfo", moments);
            o.addProperty("v1", String.valueOf(own.size()));
            return o;
        });
        // TLDCIntimacyRequest: a = caller, b = the user. TLDCIntimacyInfo: a = the pair's intimacy (pairIntimacy),
        // b = what a call needs (config callIntimacy).
        on("core/getIntimacy", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("a", pairIntimacy(c.me().id, c.l("b")));
            o.addProperty("b", Long.parseLong(store.cfg("callIntimacy", "0")));
            return o;
        });
        // TLDCVideoComeReportRequest: a = the callee, b = the caller, c = call type; kept. TLDCVideoComeReportRes: a = the
        // reminder shown before answering (config callComeTip; "" none).
        on("core/videoComeReport", c -> {
            JsonObject report = new JsonObject();
            report.addProperty("user", c.me().id);
            report.addProperty("caller", c.l("b"));
            report.addProperty("type", c.i("c"));
            report.addProperty("at", System.currentTimeMillis());
            store.list("callComeReports").add(report);
            JsonObject o = new JsonObject();
            o.addProperty("a", store.cfg("callComeTip", ""));
            return o;
        });
        // TLDCLongLongRequest: a = the callee, b = the caller whose call was turned away unseen (it stays a missed call).
        on("core/sendMissedCallSysMsg", c -> {
            JsonObject call = findCall(c.me().id, c.l("b"), "ringing");
            if (call != null) {
                call.addProperty("state", "rejected");
                call.addProperty("endAt", System.currentTimeMillis());
            }
            JsonObject o = new JsonObject();
            o.addProperty("a", System.currentTimeMillis());
            return o;
        });
        // TLDCBannerRequest: a = caller, b = the call's room. TLDCWeekCallDetailBean for the woman's end page: videoTime
        // and price this call's (the price her own video price when the room is not found), allTime this week's calls
        // she took part in (minutes); each weekCallLevelMinutes of them is a level (S0, S1, …).
        on("core/weekCallDetail", c -> {
            Store.User me = c.me();
            long weekStart = System.currentTimeMillis() - 7L * 24 * 3600 * 1000, thisCall = 0, week = 0;
            int own = callPrice(me, 2), price = own;
            synchronized (store.list("calls")) {
                for (JsonObject x : store.list("calls")) {
                    boolean in = x.get("to").getAsLong() == me.id || x.get("from").getAsLong() == me.id;
                    if (!in || !x.has("connectedAt") || !x.has("endAt")) continue;
                    // Each call counts its started minutes, in this call's figure and in the week's alike.
                    long minutes = ((x.get("endAt").getAsLong() - x.get("connectedAt").getAsLong()) / 1000 + 59) / 60;
                    if (x.get("id").getAsString().equals(c.s("b"))) {
                        thisCall = minutes;
                        price = x.get("price").getAsInt();
                    }
                    if (x.get("at").getAsLong() >= weekStart) week += minutes;
                }
            }
            int stage = Integer.parseInt(store.cfg("weekCallLevelMinutes", "60"));
            long minutes = week, level = minutes / stage;
            JsonObject o = new JsonObject();
            o.addProperty("videoTime", thisCall + "分钟");
            o.addProperty("allTime", minutes + "分钟");
            o.addProperty("level", "S" + level);
            o.addProperty("targetLevel", "S" + (level + 1));
            o.addProperty("cumulativeTime", minutes % stage);
            o.addProperty("stageTotal", stage);
            o.addProperty("minutesLeft", stage - minutes % stage);
            o.addProperty("price", String.valueOf(price));
            o.addProperty("priceHint", String.valueOf(own));
            o.addProperty("tip", "");
            return o;
        });
        // ---- speed match: a man's order {id, from, type, price, state waiting/taken/called/cancelled,
        // taker} in list "matchOrders" goes to the women logged in to IM (QUICK_MATCH_PUSH); the first who takes it
        // (robQuickMatchOrder) calls him with that order, paid by him. ----
        // TLDCStartMatchRequest: a = caller, b = call type. TLDCStartMatch: a = price a minute, b = the order.
        on("core/startMatch", c -> {
            Store.User me = c.me();
            int price = Integer.parseInt(store.cfg("quickMatchPrice", "30"));
            if (me.coins < price) throw new Fail(5, "余额不足，请充值后再速配");
            long id = store.nextItemId();
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.addProperty("from", me.id);
            order.addProperty("type", c.i("b"));
            order.addProperty("price", price);
            order.addProperty("state", "waiting");
            store.list("matchOrders").add(order);
            JsonObject push = new JsonObject();
            push.addProperty("businessID", "QUICK_MATCH_PUSH");
            push.addProperty("headImage", store.url(me.avatar));
            push.addProperty("orderId", String.valueOf(id));
            push.addProperty("age", String.valueOf(me.age()));
            push.addProperty("nickname", me.nick);
            push.addProperty("userId", me.id);
            push.addProperty("price", price);
            for (Store.User u : store.allUsers()) {
                if (u.sex == 0 && u.id != me.id && !inCall(u.id) && im != null) im.c2cCustom(String.valueOf(u.id), push.toString());
            }
            JsonObject o = new JsonObject();
            o.addProperty("a", String.valueOf(price));
            o.addProperty("b", String.valueOf(id));
            return o;
        });
        // TLDCTest: a = caller; the caller's waiting orders end and the women are told (Close_Quick_Match).
        on("core/cancelQuickMatch", c -> {
            long me = c.me().id;
            synchronized (store.list("matchOrders")) {
                for (JsonObject o : store.list("matchOrders")) {
                    if (o.get("from").getAsLong() != me || !o.get("state").getAsString().equals("waiting")) continue;
                    o.addProperty("state", "cancelled");
                    for (Store.User u : store.allUsers()) {
                        if (u.sex == 0 && im != null) im.c2cCustom(String.valueOf(u.id), "{\"businessID\":\"Close_Quick_Match\"}");
                    }
                }
            }
            return new JsonObject();
        });
        // TLDCLongLongRequest: a = the woman, b = the man whose order she takes (1 = already taken or ended).
        on("core/robQuickMatchOrder", c -> {
            long me = c.me().id;
            synchronized (store.list("matchOrders")) {
                List<JsonObject> orders = store.list("matchOrders");
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject o = orders.get(i);
                    if (o.get("from").getAsLong() != c.l("b") || !o.get("state").getAsString().equals("waiting")) continue;
                    o.addProperty("state", "taken");
                    o.addProperty("taker", me);
                    return new JsonObject();
                }
            }
            throw new Fail(1, "手慢了，已被其他人抢走");
        });
        // TLDCUserId: a = the woman turning the pushed order down; kept.
        on("core/rejectQuickMatch", c -> {
            JsonObject no = new JsonObject();
            no.addProperty("user", c.me().id);
            no.addProperty("at", System.currentTimeMillis());
            store.list("matchRejects").add(no);
            return new JsonObject();
        });
        // TLDCHomeFollow: a = caller, b = page. TLDCCallRecordList: a records, b page, c pages. TLDCCallRecord:
        // b peer id, c nick, d avatar, e date, f online, g 1 my unanswered / 2 missed / 3 answered / 4 my answered,
        // i seconds talked.
        on("core/callRecordList", c -> {
            long me = c.me().id;
            List<JsonObject> mine = new ArrayList<>();
            synchronized (store.list("calls")) {
                for (JsonObject x : store.list("calls")) {
                    if (x.get("from").getAsLong() == me || x.get("to").getAsLong() == me) mine.add(0, x);
                }
            }
            int page = Math.max(1, c.i("b"));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(mine.size(), page * PAGE); i++) {
                JsonObject x = mine.get(i);
                boolean out = x.get("from").getAsLong() == me;
                Store.User peer = store.user(out ? x.get("to").getAsLong() : x.get("from").getAsLong());
                if (peer == null) continue;
                boolean talked = x.has("connectedAt");
                JsonObject r = new JsonObject();
                r.addProperty("b", peer.id);
                r.addProperty("c", peer.nick);
                // l: the caller's remark for the peer ("" when none; the row then looks one up)
                Store.User self = store.user(me);
                r.addProperty("l", self == null ? "" : self.fields.getOrDefault("remark_" + peer.id, ""));
                r.addProperty("d", store.url(peer.avatar));
                r.addProperty("e", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(x.get("at").getAsLong())));
                r.addProperty("f", System.currentTimeMillis() - peer.lastSeen < 5 * 60000);
                r.addProperty("g", out ? (talked ? 4 : 1) : (talked ? 3 : 2));
                if (talked && x.has("endAt")) r.addProperty("i", (x.get("endAt").getAsLong() - x.get("connectedAt").getAsLong()) / 1000);
                items.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("a", items);
            o.addProperty("b", page);
            o.addProperty("c", Math.max(1, (mine.size() + PAGE - 1) / PAGE));
            return o;
        });
    }

    /**
     * Moments, kept in store list "moments": {id, userId, type (2 pictures, 1 text), text, pics (file keys),
     * w, h, topicId, created, likes (ids as strings), comments, reads}. Likes leave a notice in "momentNotices"
     * for the author (dynamicInteractNotify type 1).
     */
    private void moments() {
        // TLDCPublishDynamicRequest: a = caller, b = media type, c = text, d = file keys joined by ';', g/h = size
        // of a single picture, l = topic id.
        on("core/sendDynamicImg", c -> {
            Store.User me = c.me();
            JsonArray pics = new JsonArray();
            for (String k : c.s("d").split(";")) if (!k.trim().isEmpty()) pics.add(k.trim());
            String text = c.s("c").trim();
            if (text.isEmpty() && pics.size() == 0) throw new Fail(1, "写点什么吧");
            JsonObject m = new JsonObject();
            m.addProperty("id", store.nextItemId());
            m.addProperty("userId", me.id);
            m.addProperty("type", pics.size() > 0 ? 2 : 1);
            m.addProperty("text", text);
            m.add("pics", pics);
            m.addProperty("w", c.i("g"));
            m.addProperty("h", c.i("h"));
            m.addProperty("topicId", c.l("l"));
            m.addProperty("created", System.currentTimeMillis());
            m.add("likes", new JsonArray());
            m.addProperty("comments", 0);
            m.addProperty("reads", 0);
            store.list("moments").add(m);
            // m = the people reminded (@): each gets an @ notice (kind 3).
            if (c.req.get("m") instanceof JsonArray) {
                for (JsonElement who : c.req.getAsJsonArray("m")) notice(m, me, 3, text).addProperty("to", who.getAsLong());
            }
            c.msg = "发布成功";
            return new JsonObject();
        });
        // TLDCDynamicMineRequest: a = caller, b = page, c = list (0 the square, 1 the caller's own, 2 a topic's),
        // d = the topic, e = its tab (1 recommended: most liked first, 2 newest first).
        on("core/getdynamicPlaza", c -> {
            Store.User me = c.me();
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject m : newestMoments()) {
                if (c.i("c") == 1 && m.get("userId").getAsLong() != me.id) continue;
                if (c.i("c") == 2 && m.get("topicId").getAsLong() != c.l("d")) continue;
                shown.add(m);
            }
            if (c.i("c") == 2 && c.i("e") == 1) shown.sort(Comparator.comparingInt((JsonObject m) -> -m.getAsJsonArray("likes").size()));
            return momentPage(shown, c.i("b"), me);
        });
        // TLDCDynamicMineRequest: a = caller, b = page; the caller's own moments.
        on("core/requestDynamicMine", c -> {
            Store.User me = c.me();
            return momentPage(momentsOf(me.id), c.i("b"), me);
        });
        // TLDCPersonaDynamicRequest: a = caller, b = the user whose moments are asked for, c = page.
        on("core/requestPersonaDynamic", c -> {
            Store.User me = c.me();
            return momentPage(momentsOf(c.target("b").id), c.i("c"), me);
        });
        // TLDCLikeDynamicRequest: a = caller, b = moment id, c = 1 like, else take the like back.
        Function<Call, Object> like = c -> {
            Store.User me = c.me();
            JsonObject m = find(store.list("moments"), "id", c.s("b"));
            if (m == null) throw new Fail(1, "动态已被删除");
            com.google.gson.JsonPrimitive who = new com.google.gson.JsonPrimitive(String.valueOf(me.id));
            JsonArray likes = m.getAsJsonArray("likes");
            if (c.i("c") == 1) {
                if (!likes.contains(who)) {
                    likes.add(who);
                    if (m.get("userId").getAsLong() != me.id) notice(m, me, 1, "");
                }
            } else {
                likes.remove(who);
            }
            JsonObject o = new JsonObject();
            o.addProperty("a", likes.size());
            return o;
        };
        on("core/getlikeDynamic", like);
        on("core/likeDynamic", like);
        // TLDCDynamicDeleteRequest: a = caller, b = moment id (the caller's own).
        on("core/deleteDynamic", c -> {
            Store.User me = c.me();
            JsonObject m = find(store.list("moments"), "id", c.s("b"));
            if (m == null || m.get("userId").getAsLong() != me.id) throw new Fail(1, "动态不存在");
            store.list("moments").remove(m);
            store.list("momentComments").removeIf(k -> k.get("moment").getAsString().equals(c.s("b")));
            c.msg = "删除成功";
            return new JsonObject();
        });
        // TLDCDynamicNotifyReq: a = caller, b = kind (1 likes, 2 comments, 3 @), c = page; the caller's notices.
        on("core/dynamicInteractNotify", c -> {
            Store.User me = c.me();
            List<JsonObject> mine = new ArrayList<>();
            synchronized (store.list("momentNotices")) {
                for (JsonObject n : store.list("momentNotices")) {
                    if (n.get("to").getAsLong() == me.id && n.get("kind").getAsInt() == c.i("b")) mine.add(0, n);
                }
            }
            int page = Math.max(1, c.i("c"));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(mine.size(), page * PAGE); i++) items.add(noticeItem(mine.get(i)));
            JsonObject o = new JsonObject();
            o.add("a", items);
            o.addProperty("b", page);
            o.addProperty("c", Math.max(1, (mine.size() + PAGE - 1) / PAGE));
            return o;
        });
    }

    private List<JsonObject> newestMoments() {
        List<JsonObject> all;
        synchronized (store.list("moments")) {
            all = new ArrayList<>(store.list("moments"));
        }
        all.sort(Comparator.comparingLong((JsonObject m) -> -m.get("created").getAsLong()));
        return all;
    }

    private List<JsonObject> momentsOf(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : newestMoments()) if (m.get("userId").getAsLong() == userId) out.add(m);
        return out;
    }

    /** TLDCPersonaDynamicRespondList: a items, b page, c pages, d list state. Shown items count as read. */
    private JsonObject momentPage(List<JsonObject> list, int page, Store.User me) {
        page = Math.max(1, page);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
            JsonObject m = list.get(i);
            if (m.get("userId").getAsLong() != me.id) m.addProperty("reads", m.get("reads").getAsInt() + 1);
            items.add(momentItem(m, me));
        }
        JsonObject o = new JsonObject();
        o.add("a", items);
        o.addProperty("b", page);
        o.addProperty("c", Math.max(1, (list.size() + PAGE - 1) / PAGE));
        o.addProperty("d", "");
        return o;
    }

    /** TLDCPersonaDynamicRespond as me sees it (the bean's comment names the letters). */
    private JsonObject momentItem(JsonObject m, Store.User me) {
        Store.User u = store.user(m.get("userId").getAsLong());
        long created = m.get("created").getAsLong();
        JsonArray likes = m.getAsJsonArray("likes");
        JsonObject o = new JsonObject();
        o.addProperty("a", m.get("id").getAsString());
        o.addProperty("b", m.get("type").getAsInt());
        o.addProperty("c", m.get("text").getAsString());
        // Picture keys: the app puts its OSS read path in front.
        o.add("d", m.getAsJsonArray("pics").deepCopy());
        o.addProperty("e", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(created)));
        o.addProperty("f", 1);
        o.addProperty("h", String.valueOf(likes.size()));
        o.addProperty("i", String.valueOf(m.get("reads").getAsInt()));
        o.addProperty("j", m.get("comments").getAsInt());
        o.addProperty("n", likes.contains(new com.google.gson.JsonPrimitive(String.valueOf(me.id))));
        o.addProperty("o", timeAgo(created));
        o.addProperty("z", m.get("w").getAsInt());
        o.addProperty("a1", m.get("h").getAsInt());
        o.addProperty("p", m.get("userId").getAsLong());
        o.addProperty("v", "");
        JsonArray topics = new JsonArray();
        for (JsonElement t : store.cfgArray("topics")) if (t.getAsJsonObject().get("a").getAsLong() == m.get("topicId").getAsLong()) topics.add(t);
        o.add("a3", topics);
        if (u != null) {
            o.addProperty("k", store.url(u.avatar));
            o.addProperty("l", u.nick);
            o.addProperty("w", String.valueOf(u.age()));
            o.addProperty("local1", u.sex);
            o.addProperty("sex", u.sex);
            o.addProperty("gender", u.sex);
        }
        return o;
    }

    /** A notice for the moment's author: kind 1 like, 2 comment (text = the comment), 3 @ (its "to" is then changed). */
    private JsonObject notice(JsonObject m, Store.User from, int kind, String text) {
        JsonObject n = new JsonObject();
        n.addProperty("id", store.nextItemId());
        n.addProperty("to", m.get("userId").getAsLong());
        n.addProperty("from", from.id);
        n.addProperty("kind", kind);
        n.addProperty("moment", m.get("id").getAsString());
        n.addProperty("text", text);
        n.addProperty("at", System.currentTimeMillis());
        store.list("momentNotices").add(n);
        return n;
    }

    /** TLDCDynamicNotifyMsg: a/b/c/l sender id, nick, avatar, sex; d kind; g time; h/i the moment's text or picture; j deleted; p the comment deleted; k/q the moment and its author; n notice id; e the comment. */
    private JsonObject noticeItem(JsonObject n) {
        Store.User from = store.user(n.get("from").getAsLong());
        JsonObject m = find(store.list("moments"), "id", n.get("moment").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("a", n.get("from").getAsLong());
        o.addProperty("b", from == null ? "" : from.nick);
        o.addProperty("c", from == null ? "" : store.url(from.avatar));
        o.addProperty("l", from == null ? -1 : from.sex);
        o.addProperty("d", n.get("kind").getAsInt());
        o.addProperty("g", timeAgo(n.get("at").getAsLong()));
        o.addProperty("e", n.get("text").getAsString());
        o.addProperty("j", m == null);
        o.addProperty("k", n.get("moment").getAsString());
        o.addProperty("q", n.get("to").getAsLong());
        o.addProperty("n", n.get("id").getAsString());
        o.addProperty("m", n.has("comment") ? n.get("comment").getAsString() : "");
        o.addProperty("p", n.has("comment") && find(store.list("momentComments"), "id", n.get("comment").getAsString()) == null);
        if (m != null) {
            JsonArray pics = m.getAsJsonArray("pics");
            o.addProperty("h", pics.size() > 0 ? 2 : 1);
            o.addProperty("i", pics.size() > 0 ? store.url(pics.get(0).getAsString()) : m.get("text").getAsString());
        }
        return o;
    }

    /** "刚刚", "5分钟前", "3小时前", then the date. */
    private static String timeAgo(long at) {
        long minutes = (System.currentTimeMillis() - at) / 60_000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        return new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(at));
    }

    /**
     * Home extras: the caller's location, and the "only one" match modes (type 1 cohabitation, 2 your matches,
     * 3 most compatible, 4 nearby). A match is kept per caller and type in store list "matches".
     */
    private void homeExtras() {
        // TLDCMapLocationReq: a = caller, b longitude, c latitude, d country, e province, f city, g district.
        on("core/uploadLocation", c -> {
            Store.User me = c.me();
            me.fields.put("lng", c.s("b"));
            me.fields.put("lat", c.s("c"));
            if (!c.s("f").isEmpty()) me.city = c.s("f");
            return new JsonObject();
        });
        // TLDCDataLikeRequest: a = caller, b = the user liked, c = what (1 home page, 2/3 photo, 4 voice, 5 video show),
        // d = the item; once a day per item, kept in list "dataLikes".
        on("core/dataLike", c -> {
            Store.User me = c.me();
            Store.User to = c.target("b");
            String day = java.time.LocalDate.now().toString();
            String key = to.id + "/" + c.i("c") + "/" + c.s("d");
            synchronized (store.list("dataLikes")) {
                for (JsonObject l : store.list("dataLikes")) {
                    if (l.get("from").getAsLong() == me.id && l.get("key").getAsString().equals(key)
                            && l.get("day").getAsString().equals(day)) throw new Fail(1, "今天已经点过赞了");
                }
                JsonObject l = new JsonObject();
                l.addProperty("from", me.id);
                l.addProperty("key", key);
                l.addProperty("day", day);
                store.list("dataLikes").add(l);
            }
            c.msg = "点赞成功";
            return new JsonObject();
        });
        // TLDCBannerRequest: a = caller, b = package. TLDCBannerList: each banner place (a … p, taskBanner,
        // homeBanner) with the banners seed config "banners" gives it, [] for the others.
        on("core/bannerList", c -> {
            c.me();
            JsonElement given = store.config.get("banners");
            JsonObject o = given != null && given.isJsonObject() ? given.getAsJsonObject().deepCopy() : new JsonObject();
            for (String place : new String[]{"a", "b", "c", "d", "e", "f", "g", "i", "j", "k", "l", "n", "o", "p", "taskBanner", "homeBanner"}) {
                if (!o.has(place)) o.add(place, new JsonArray());
                // img: a stored file key or a full URL
                for (JsonElement b : o.getAsJsonArray(place)) {
                    if (b.getAsJsonObject().has("img")) b.getAsJsonObject().addProperty("img", store.url(b.getAsJsonObject().get("img").getAsString()));
                }
            }
            return o;
        });
        on("core/getBannerList", c -> routes.get("core/bannerList").apply(c));
        // BeautyConfigBean (no body): seed config "beautyConfig" (beautyList, beautyMakeupList, beautyFilterList).
        on("core/getBeautyConfig", c -> {
            c.me();
            JsonElement given = store.config.get("beautyConfig");
            return given != null && given.isJsonObject() ? given.deepCopy() : new JsonObject();
        });
        // TLDCUserId: the mine tab's prompts. TLDCMyTabRes: a ask for a video show (a woman with none in list
        // "videoShows"), b ask for an avatar (the caller has none), c the avatar hint.
        on("core/myTab", c -> {
            Store.User me = c.me();
            JsonObject o = new JsonObject();
            o.addProperty("a", me.sex == 0 && clipsOf(me.id).isEmpty());
            o.addProperty("b", me.avatar == null || me.avatar.isEmpty());
            o.addProperty("c", "上传一张真实的头像，更容易被关注哦");
            return o;
        });
        // TLDCPageRequest: a = page, b = page size, c = caller. The video feed: the video shows in use of list
        // "videoShows" (see videoShowsAndGifs()), newest first, as TLDCGarraVanBean.
        on("core/videoPre", c -> {
            Store.User me = c.me();
            List<JsonObject> shows;
            synchronized (store.list("videoShows")) {
                shows = new ArrayList<>(store.list("videoShows"));
            }
            java.util.Collections.reverse(shows);
            int page = Math.max(1, c.i("a")), size = c.i("b") > 0 ? c.i("b") : PAGE;
            JsonArray items = new JsonArray();
            shows.removeIf(v -> v.has("d") && v.get("d").getAsInt() != 2);
            for (int i = (page - 1) * size; i < Math.min(shows.size(), page * size); i++) {
                JsonObject v = shows.get(i);
                Store.User u = store.user(v.get("userId").getAsLong());
                if (u == null || u.id == me.id) continue;
                items.add(garraVan(me, u, v));
            }
            return items;
        });
        // TLDCHomeMenuReq: the home menu entries (seed config "homeMenu": TLDCHomeMenuRes configType, name, param).
        on("core/getHomeBanner", c -> {
            c.me();
            return store.cfgArray("homeMenu");
        });
        // TLDCPersonaRequest: the "only one" page's own profile, the same answer as core/getPersonaHome.
        on("core/homePageInfo", c -> routes.get("core/getPersonaHome").apply(c));
        // TLDCUserIdReq: the match types the server offers (seed config "matchTypes").
        on("core/match/config", c -> {
            c.me();
            return store.cfgArray("matchTypes");
        });
        // TLDCOnlyOneMatchReq: a = caller, b = type; the caller's last match of that type.
        on("core/match/info", c -> {
            Store.User me = c.me();
            JsonObject last = lastMatch(me.id, c.i("b"));
            Store.User u = last == null ? null : store.user(last.get("with").getAsLong());
            if (u != null) return matchRsp(me, u);
            // Never matched: no score yet, the note under the heart and the pages' links.
            JsonObject o = new JsonObject();
            o.addProperty("score", "");
            o.addProperty("todayAccostText", accostNote(me));
            o.addProperty("h5Url", store.cfg("matchH5Url", ""));
            o.addProperty("h5PartnerUrl", store.cfg("matchPartnerH5Url", ""));
            return o;
        });
        // TLDCOnlyOneMatchReq: a = caller, b = type; a new match: registered people of the other sex the caller
        // was not matched with last time, born the same day for type 1 (同生缘), same city first for type 4, the best
        // score first for type 3 (最合拍), then the most recently active.
        on("core/match/result", c -> {
            Store.User me = c.me();
            int type = c.i("b");
            JsonObject last = lastMatch(me.id, type);
            long lastWith = last == null ? 0 : last.get("with").getAsLong();
            List<Store.User> people = new ArrayList<>();
            for (Store.User u : store.allUsers()) {
                if (type == 1 && !u.birthday.equals(me.birthday)) continue;
                if (u.id != me.id && u.registered && (me.sex < 0 || u.sex != me.sex) && u.id != lastWith) people.add(u);
            }
            if (people.isEmpty()) throw new Fail(1, "暂时没有合适的人，稍后再试");
            people.sort(Comparator.comparingInt((Store.User u) -> type == 4 && !u.city.equals(me.city) ? 1 : 0)
                    .thenComparingInt(u -> type == 3 ? -matchScore(me, u) : 0)
                    .thenComparingLong(u -> -u.lastSeen));
            Store.User u = people.get(0);
            // The match greets the person with the caller's first text greeting, as a greeting sent by hand costs.
            if (!accostedToday(me.id, u.id)) {
                JsonObject text = null;
                for (JsonElement e : hellos(me.id, 2)) if (text == null) text = e.getAsJsonObject();
                if (text == null) {
                    text = new JsonObject();
                    text.addProperty("type", 2);
                    text.addProperty("c", store.cfg("accostText", "你好呀，很高兴认识你~"));
                }
                JsonArray to = new JsonArray();
                to.add(u.id);
                c.req.add("matchTo", to);
                accost(c, List.of(text), "matchTo");
            }
            if (last != null) store.list("matches").remove(last);
            JsonObject m = new JsonObject();
            m.addProperty("user", me.id);
            m.addProperty("type", type);
            m.addProperty("with", u.id);
            store.list("matches").add(m);
            return matchRsp(me, u);
        });
    }

    private JsonObject lastMatch(long userId, int type) {
        synchronized (store.list("matches")) {
            for (JsonObject m : store.list("matches")) {
                if (m.get("user").getAsLong() == userId && m.get("type").getAsInt() == type) return m;
            }
        }
        return null;
    }

    /** The match score: grows with what the two share (city, job, height within 15 cm). */
    private static int matchScore(Store.User me, Store.User u) {
        int score = 60;
        if (!u.city.isEmpty() && u.city.equals(me.city)) score += 15;
        if (!u.job.isEmpty() && u.job.equals(me.job)) score += 10;
        if (u.height > 0 && me.height > 0 && Math.abs(u.height - me.height) <= 15) score += 10;
        return score;
    }

    /** TLDCOnlyOneMatchRsp; the score of matchScore, distance in km. */
    private JsonObject matchRsp(Store.User me, Store.User u) {
        int score = matchScore(me, u);
        JsonObject o = new JsonObject();
        o.addProperty("targetUserId", u.id);
        o.addProperty("targetHeadImg", store.url(u.avatar));
        o.addProperty("targetUserName", u.nick);
        o.add("userImg", photos(u));
        o.addProperty("city", u.city);
        o.addProperty("distance", distanceKm(me, u));
        o.addProperty("score", String.valueOf(Math.min(score, 99)));
        o.addProperty("h5Url", store.cfg("matchH5Url", ""));
        o.addProperty("h5PartnerUrl", store.cfg("matchPartnerH5Url", ""));
        o.addProperty("todayAccostText", accostNote(me));
        return o;
    }

    /** The note under the match heart: a man's free greetings left today, else what one costs. */
    private String accostNote(Store.User me) {
        int left = freeAccosts() - accostsToday(me.id);
        if (me.sex != 1) return "匹配成功后将自动向对方打招呼";
        return left > 0 ? "今日还可免费搭讪" + left + "次" : "每次匹配搭讪消耗" + accostPrice() + "金币";
    }

    /** Great-circle distance from the reported locations, one decimal; 0 when either has none. */
    private static double distanceKm(Store.User a, Store.User b) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(a.fields.get("lat"))), lo1 = Math.toRadians(Double.parseDouble(a.fields.get("lng")));
            double la2 = Math.toRadians(Double.parseDouble(b.fields.get("lat"))), lo2 = Math.toRadians(Double.parseDouble(b.fields.get("lng")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Moment details and comments, store list "momentComments": {id, moment, userId, text, created,
     * root (the top comment a reply hangs under, or ""), replyTo (the nick replied to)}.
     */
    private void momentComments() {
        // TLDCDynamicDetailRequest: a = caller, b = moment id. TLDCDynamicDetailRespond: a author (a id, b nick,
        // c avatar, d/e sex), b moment, c top comments with their replies, d the author's sex.
        on("core/dynamicDetailRequest", c -> {
            Store.User me = c.me();
            JsonObject m = find(store.list("moments"), "id", c.s("b"));
            if (m == null) throw new Fail(1, "动态已被删除");
            Store.User u = store.user(m.get("userId").getAsLong());
            JsonObject author = new JsonObject();
            author.addProperty("a", m.get("userId").getAsLong());
            author.addProperty("b", u == null ? "" : u.nick);
            author.addProperty("c", u == null ? "" : store.url(u.avatar));
            author.addProperty("d", u == null ? -1 : u.sex);
            author.addProperty("e", u == null ? -1 : u.sex);
            JsonArray likes = m.getAsJsonArray("likes");
            boolean liked = likes.contains(new com.google.gson.JsonPrimitive(String.valueOf(me.id)));
            JsonObject info = new JsonObject();
            info.addProperty("a", m.get("id").getAsString());
            info.addProperty("i", m.get("type").getAsInt());
            info.addProperty("j", m.get("text").getAsString());
            info.add("l", m.getAsJsonArray("pics").deepCopy());
            info.addProperty("f", String.valueOf(likes.size()));
            info.addProperty("g", m.get("comments").getAsInt());
            info.addProperty("h", liked);
            info.addProperty("r", liked);
            info.addProperty("o", m.get("comments").getAsInt());
            info.addProperty("k", "");
            JsonArray tops = new JsonArray();
            List<JsonObject> all;
            synchronized (store.list("momentComments")) {
                all = new ArrayList<>(store.list("momentComments"));
            }
            for (JsonObject top : all) {
                if (!top.get("moment").getAsString().equals(info.get("a").getAsString()) || !top.get("root").getAsString().isEmpty()) continue;
                JsonObject t = commentItem(top, me);
                JsonArray replies = new JsonArray();
                for (JsonObject r : all) if (r.get("root").getAsString().equals(top.get("id").getAsString())) replies.add(commentItem(r, me));
                t.add("f", replies);
                tops.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("a", author);
            o.add("b", info);
            o.add("c", tops);
            o.addProperty("d", u == null ? -1 : u.sex);
            return o;
        });
        // TLDCDynamicCommentRequest: a = caller, b = the moment (or a comment of it), c = the comment replied to
        // (empty for a new top comment), d = text.
        on("core/commitComment", c -> {
            Store.User me = c.me();
            String text = c.s("d").trim();
            if (text.isEmpty()) throw new Fail(1, "评论内容不能为空");
            JsonObject m = find(store.list("moments"), "id", c.s("b"));
            JsonObject target = find(store.list("momentComments"), "id", c.s("c"));
            if (m == null) {
                JsonObject of = find(store.list("momentComments"), "id", c.s("b"));
                if (of != null) m = find(store.list("moments"), "id", of.get("moment").getAsString());
            }
            if (m == null) throw new Fail(1, "动态已被删除");
            Store.User to = target == null ? null : store.user(target.get("userId").getAsLong());
            JsonObject k = new JsonObject();
            k.addProperty("id", store.nextItemId());
            k.addProperty("moment", m.get("id").getAsString());
            k.addProperty("userId", me.id);
            k.addProperty("text", text);
            k.addProperty("created", System.currentTimeMillis());
            k.addProperty("root", target == null ? "" : target.get("root").getAsString().isEmpty()
                    ? target.get("id").getAsString() : target.get("root").getAsString());
            k.addProperty("replyTo", to == null ? "" : to.nick);
            store.list("momentComments").add(k);
            m.addProperty("comments", m.get("comments").getAsInt() + 1);
            if (m.get("userId").getAsLong() != me.id) notice(m, me, 2, text).addProperty("comment", k.get("id").getAsString());
            c.msg = "评论成功";
            return new JsonObject();
        });
        // TLDCCommentDeleteReq: a = caller, b = comment id; its author or the moment's author may delete it,
        // and a top comment takes its replies with it.
        on("core/deleteComment", c -> {
            Store.User me = c.me();
            JsonObject k = find(store.list("momentComments"), "id", c.s("b"));
            if (k == null) throw new Fail(1, "评论不存在");
            JsonObject m = find(store.list("moments"), "id", k.get("moment").getAsString());
            boolean mine = k.get("userId").getAsLong() == me.id || m != null && m.get("userId").getAsLong() == me.id;
            if (!mine) throw new Fail(1, "只能删除自己的评论");
            String id = k.get("id").getAsString();
            int before = store.list("momentComments").size();
            store.list("momentComments").removeIf(x -> x.get("id").getAsString().equals(id) || x.get("root").getAsString().equals(id));
            if (m != null) m.addProperty("comments", Math.max(0, m.get("comments").getAsInt() - (before - store.list("momentComments").size())));
            c.msg = "删除成功";
            return new JsonObject();
        });
    }

    /** TLDCDynamicDetailCommentInfo / …SecondInfo: a author id, b comment id, c text, d nick, e time, g avatar, h sex, f (reply) the nick replied to. */
    private JsonObject commentItem(JsonObject k, Store.User me) {
        Store.User u = store.user(k.get("userId").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("a", k.get("userId").getAsLong());
        o.addProperty("b", k.get("id").getAsString());
        o.addProperty("c", k.get("text").getAsString());
        o.addProperty("d", u == null ? "" : u.nick);
        o.addProperty("e", timeAgo(k.get("created").getAsLong()));
        o.addProperty("g", u == null ? "" : store.url(u.avatar));
        o.addProperty("h", u == null ? -1 : u.sex);
        o.addProperty("selfComment", k.get("userId").getAsLong() == me.id);
        if (!k.get("root").getAsString().isEmpty()) o.addProperty("f", k.get("replyTo").getAsString());
        return o;
    }

    /** Topics: seed config "topics" (TLDCTopicSquareData a id, b title, c description, d cover, g icon), counted from the moments. */
    private void topics() {
        // TLDCTopicReq: a = caller, b = page. TLDCTopicSquareList: a topics, e moments and f people in each.
        on("core/topicList", c -> {
            c.me();
            List<JsonObject> moments = newestMoments();
            JsonArray all = store.cfgArray("topics");
            JsonArray items = new JsonArray();
            int page = Math.max(1, c.i("b"));
            for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
                JsonObject t = all.get(i).getAsJsonObject().deepCopy();
                long id = t.get("a").getAsLong();
                java.util.Set<Long> people = new java.util.HashSet<>();
                int count = 0;
                for (JsonObject m : moments) {
                    if (m.get("topicId").getAsLong() != id) continue;
                    count++;
                    people.add(m.get("userId").getAsLong());
                }
                t.addProperty("d", store.url(t.has("d") ? t.get("d").getAsString() : ""));
                t.addProperty("e", count);
                t.addProperty("f", people.size());
                items.add(t);
            }
            JsonObject o = new JsonObject();
            o.add("a", items);
            return o;
        });
    }

    /** The home "TV wall" and barrage: the latest gift sends from store list "giftSends", newest first. */
    private void giftWall() {
        // TLDCUserId: a = caller. TLDCTvResInfo: a items; TLDCTvResInfoItem type 1 (a gift): s1 sender, s2 verb,
        // s3 receiver, s4 gift, num how many in a row, icon1 the sender's avatar.
        Function<Call, Object> wall = c -> {
            c.me();
            List<JsonObject> sends;
            synchronized (store.list("giftSends")) {
                sends = new ArrayList<>(store.list("giftSends"));
            }
            JsonArray items = new JsonArray();
            JsonObject last = null;
            int run = 0;
            for (int i = sends.size() - 1; i >= -1 && items.size() < PAGE; i--) {
                JsonObject s = i >= 0 ? sends.get(i) : null;
                boolean same = s != null && last != null && s.get("from").equals(last.get("from"))
                        && s.get("to").equals(last.get("to")) && s.get("giftId").equals(last.get("giftId"));
                if (same) {
                    run++;
                    continue;
                }
                if (last != null) items.add(wallItem(last, run));
                last = s;
                run = 1;
            }
            JsonObject o = new JsonObject();
            o.add("a", items);
            return o;
        };
        on("core/getTVNotifyContent", wall);
        on("core/getBarrageNotifyContent", wall);
    }

    private JsonObject wallItem(JsonObject send, int count) {
        Store.User from = store.user(send.get("from").getAsLong());
        Store.User to = store.user(send.get("to").getAsLong());
        String giftName = "";
        for (JsonElement g : store.cfgArray("chatGifts")) {
            if (g.getAsJsonObject().get("giftId").getAsLong() == send.get("giftId").getAsLong()) {
                giftName = g.getAsJsonObject().get("giftName").getAsString();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", 1);
        o.addProperty("s1", from == null ? "" : from.nick);
        o.addProperty("s2", "送给");
        o.addProperty("s3", to == null ? "" : to.nick);
        o.addProperty("s4", giftName);
        o.addProperty("num", "x" + count);
        o.addProperty("icon1", from == null ? "" : store.url(from.avatar));
        o.addProperty("subtitle", "");
        return o;
    }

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

    /** TLDCOnlineUserInfo: a id, b nick, c avatar, d sex, e age, n signature, h verified, job, height, f/l city,
     *  k VIP, w online and g its text. */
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
        boolean online = System.currentTimeMillis() - u.lastSeen < 5 * 60_000;
        o.addProperty("k", u.vipUntil > System.currentTimeMillis() || u.svipUntil > System.currentTimeMillis());
        o.addProperty("w", online);
        o.addProperty("g", online ? "在线" : "离线");
        o.add("s", photos(u));
        return o;
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        synchronized (list) {
            for (JsonObject o : list) if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    // ---- my greetings: {user, a = id, type (1 voice, 2 text, 3 photo), b = 1 approved, c = text or file key,
    // f = the voice label, w / h = photo size}. Nothing reviews here, so a greeting is usable (b = 1) once saved.
    // The text greeting bound to "pat" is kept in the caller's field interactHello. ----

    private void hellos() {
        // TLDCUserId: a = caller. TLDCHelloContentListV3: a1/b1/c1 = voice, photo and text greetings with
        // a2/b2/c2 the most of each, a3/b3/c3 the limit notes and a/b/c how many are set; d = the text of the pat greeting.
        on("core/myHelloContentListV3", c -> {
            Store.User me = c.me();
            JsonObject o = new JsonObject();
            String[] keys = {"a", "b", "c"};
            int[] types = {1, 3, 2};
            for (int k = 0; k < 3; k++) {
                o.add(keys[k] + "1", hellos(me.id, types[k]));
                o.addProperty(keys[k] + "2", helloMax(types[k]));
                o.addProperty(keys[k] + "3", helloName(types[k]) + "最多可添加" + helloMax(types[k]) + "条");
                int n = hellos(me.id, types[k]).size();
                o.addProperty(keys[k], n > 0 ? "已添加" + n + "条" : "未设置");
            }
            String bound = me.fields.getOrDefault("interactHello", "");
            o.addProperty("d", "");
            for (JsonElement e : hellos(me.id, 2)) {
                JsonObject h = e.getAsJsonObject();
                if (h.get("a").getAsString().equals(bound)) o.addProperty("d", h.get("c").getAsString());
            }
            return o;
        });
        // TLDCHelloCfgReq: a = caller. TLDCMyHelloContentCfg: a1 / b1 / c1 = the usable voice, photo and text greetings.
        on("core/myHelloContentCfg", c -> {
            Store.User me = c.me();
            JsonObject o = new JsonObject();
            o.add("a1", hellos(me.id, 1));
            o.add("b1", hellos(me.id, 3));
            o.add("c1", hellos(me.id, 2));
            return o;
        });
        // TLDCAddHelloContentRequest: a = caller, b = type, c = text or file key, d = voice seconds, e / f = photo size.
        Function<Call, Object> add = c -> {
            Store.User me = c.me();
            int type = c.i("b");
            if (type < 1 || type > 3) throw new Fail(1, "招呼类型错误");
            if (c.s("c").trim().isEmpty()) throw new Fail(1, "招呼内容不能为空");
            if (hellos(me.id, type).size() >= helloMax(type)) {
                throw new Fail(1, helloName(type) + "最多可添加" + helloMax(type) + "条");
            }
            JsonObject h = new JsonObject();
            h.addProperty("user", me.id);
            h.addProperty("a", store.nextItemId());
            h.addProperty("type", type);
            h.addProperty("b", 1);
            h.addProperty("c", c.s("c"));
            h.addProperty("d", false);
            h.addProperty("e", false);
            h.addProperty("f", type == 1 ? c.i("d") + "\u201d" : "");
            h.addProperty("w", c.i("e"));
            h.addProperty("h", c.i("f"));
            store.list("hellos").add(h);
            c.msg = "保存成功";
            return new JsonObject();
        };
        on("core/addHelloContent", add);
        on("core/getaddHelloContent", add);
        // TLDCEditHelloContentRequest: a = caller, b = greeting id, c = the new text.
        Function<Call, Object> edit = c -> {
            JsonObject h = myHello(c);
            if (c.s("c").trim().isEmpty()) throw new Fail(1, "招呼内容不能为空");
            h.addProperty("c", c.s("c"));
            c.msg = "保存成功";
            return new JsonObject();
        };
        on("core/editHelloContent", edit);
        on("core/geteditHelloContent", edit);
        // TLDCDelHelloContentRequest: a = caller, b = greeting id.
        Function<Call, Object> del = c -> {
            JsonObject h = myHello(c);
            store.list("hellos").remove(h);
            c.me().fields.remove("interactHello", h.get("a").getAsString());
            c.msg = "删除成功";
            return new JsonObject();
        };
        on("core/delHelloContent", del);
        on("core/getdelHelloContent", del);
        // TLDCBindInvite: a = caller, b = the id of one of the caller's text greetings ("0" = a random one each time).
        on("core/updateInteractHelloId", c -> {
            Store.User me = c.me();
            String id = c.s("b");
            boolean known = "0".equals(id);
            for (JsonElement e : hellos(me.id, 2)) known |= e.getAsJsonObject().get("a").getAsString().equals(id);
            if (!known) throw new Fail(1, "招呼不存在");
            me.fields.put("interactHello", id);
            c.msg = "设置成功";
            return new JsonObject();
        });
    }

    /**
     * The user's greetings of one type as the lists answer them: a photo's c is its read URL, which its tiles load; a
     * voice's stays its key, which the players join to the login's oss path (j).
     */
    private JsonArray hellos(long user, int type) {
        JsonArray out = new JsonArray();
        synchronized (store.list("hellos")) {
            for (JsonObject h : store.list("hellos")) {
                if (h.get("user").getAsLong() != user || h.get("type").getAsInt() != type) continue;
                if (type == 3) {
                    h = h.deepCopy();
                    h.addProperty("c", store.url(h.get("c").getAsString()));
                }
                out.add(h);
            }
        }
        return out;
    }

    private JsonObject myHello(Call c) {
        long me = c.me().id;
        synchronized (store.list("hellos")) {
            for (JsonObject h : store.list("hellos")) {
                if (h.get("user").getAsLong() == me && h.get("a").getAsLong() == c.l("b")) return h;
            }
        }
        throw new Fail(1, "招呼不存在");
    }

    private int helloMax(int type) {
        return Integer.parseInt(store.cfg(type == 1 ? "helloVoiceMax" : type == 3 ? "helloPhotoMax" : "helloTextMax",
                type == 1 ? "20" : type == 3 ? "9" : "30"));
    }

    private static String helloName(int type) {
        return type == 1 ? "语音招呼" : type == 3 ? "相册招呼" : "文字招呼";
    }

    // ---- the conversation list: per-peer intimacy (pairIntimacy: messages and gifts)
    // and remark names, which the caller keeps in its field remark_<peer>. ----

    private void conversations() {
        // TLDCIntimacyInfoRequest: a = caller, b = peer ids. TLDCIntimacyInfoRespond: a = one TLDCIntimacyLevelInfo
        // a peer: a = the peer, b = intimacy, g = the caller has written to the peer (replied).
        on("core/requestIntimacyInfoListV2", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            for (long peer : peers(c)) {
                boolean replied = false;
                synchronized (store.list("chatMessages")) {
                    for (JsonObject s : store.list("chatMessages")) {
                        if (s.get("from").getAsLong() == me.id && s.get("to").getAsLong() == peer) replied = true;
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("a", peer);
                o.addProperty("b", pairIntimacy(me.id, peer));
                o.addProperty("g", replied);
                out.add(o);
            }
            JsonObject r = new JsonObject();
            r.add("a", out);
            return r;
        });
        // TLDCIntimacyInfoRequest: a = caller, b = peer ids. TLDCUserRemarkNameInfoRespond: a = {a: caller, b: peer,
        // c: remark} for each peer the caller has named.
        on("core/requestUserRemarkName", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            for (long peer : peers(c)) {
                String remark = me.fields.get("remark_" + peer);
                if (remark == null || remark.isEmpty()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("a", me.id);
                o.addProperty("b", peer);
                o.addProperty("c", remark);
                out.add(o);
            }
            JsonObject r = new JsonObject();
            r.add("a", out);
            return r;
        });
        // TLDCSetFriendRemark: a = caller, b = peer, c = remark ("" clears it).
        on("core/addRemarkName", c -> {
            Store.User me = c.me();
            if (store.user(c.l("b")) == null) throw new Fail(1, "用户不存在");
            if (c.s("c").isEmpty()) me.fields.remove("remark_" + c.l("b"));
            else me.fields.put("remark_" + c.l("b"), c.s("c"));
            c.msg = "设置成功";
            return new JsonObject();
        });
        // TLDCUserId: a = caller. TLDCSwitchImTab: a = the conversation filter button shows; wishGift … wallSpace =
        // the chat features switched on in config chatFeatures; familyGroupEntrance = the caller's family group.
        on("core/switchImTab", c -> {
            Store.User me = c.me();
            JsonObject o = new JsonObject();
            o.addProperty("a", true);
            String features = store.cfg("chatFeatures", "wishGift,wishBanner,emote,wallBanner,wallSpace");
            for (String k : new String[]{"wishGift", "wishBanner", "emote", "wallBanner", "wallSpace"}) {
                o.addProperty(k, ("," + features + ",").contains("," + k + ","));
            }
            JsonObject f = familyOfMember(me.id);
            JsonObject entrance = new JsonObject();
            entrance.addProperty("familyId", f == null ? 0 : f.get("familyId").getAsLong());
            entrance.addProperty("txGroupId", f == null ? "" : f.get("id").getAsString());
            entrance.addProperty("isCanBlack", f != null && role(f, me.id) > 0);
            entrance.addProperty("haveFamilyGroup", f != null);
            o.add("familyGroupEntrance", entrance);
            return o;
        });
        // TLDCPushNoticeRequest: a = caller, b = the phone lets the app notify, c = it may draw over other apps.
        // PushNoticeResponse: content + buttonList while notifications are off and the caller has not answered yet.
        on("core/pushNotice", c -> {
            Store.User me = c.me();
            JsonObject o = new JsonObject();
            boolean ask = !c.req.has("b") || !c.req.get("b").getAsBoolean();
            if (ask && !me.fields.containsKey("pushNoticeAnswer")) {
                o.addProperty("content", "开启消息通知，不错过Ta的消息");
                JsonArray buttons = new JsonArray();
                buttons.add("好的");
                buttons.add("不再提醒");
                o.add("buttonList", buttons);
            }
            return o;
        });
        // TLDCPushButtonRequest: a = caller, b = the button picked; the notice is not asked again.
        on("core/pushButton", c -> {
            c.me().fields.put("pushNoticeAnswer", c.s("b"));
            return new JsonObject();
        });
        // No body. TLDCAppResLoad: the chat and broadcast resources of config appRes.
        on("core/appResLoad", c -> {
            JsonElement res = store.config.get("appRes");
            return res != null && res.isJsonObject() ? res : new JsonObject();
        });
        // TLDCSystemMessageReq: a = caller, b = what the caller wrote to the system account (kept in list
        // "serviceMessages"). TLDCSystemMsgDataBody: the system's answer (role 0), config serviceAutoReply.
        on("core/userSystemMessageLog", c -> {
            Store.User me = c.me();
            if (c.s("b").trim().isEmpty()) throw new Fail(1, "消息不能为空");
            JsonObject log = new JsonObject();
            log.addProperty("user", me.id);
            log.addProperty("content", c.s("b"));
            log.addProperty("at", System.currentTimeMillis());
            store.list("serviceMessages").add(log);
            JsonObject o = new JsonObject();
            o.addProperty("role", 0);
            o.addProperty("time", System.currentTimeMillis() / 1000);
            o.addProperty("timeStamp", System.currentTimeMillis() / 1000);
            o.addProperty("content", store.cfg("serviceAutoReply", "您好，您的消息已收到，我们会尽快处理并回复您。"));
            o.addProperty("noticeType", 0);
            return o;
        });
        // TLDCSayHelloInfo: a = caller; each switch that is sent is saved: b say-hello, c auth, d location,
        // e rich/charm level, g super-woman, h fate angel, i IP location, j invite (as core/getSettingInfo reads them).
        on("core/updateSayHello", c -> {
            Store.User me = c.me();
            String[][] keys = {{"b", "sayHello"}, {"c", "auth"}, {"d", "location"}, {"e", "richCharmLv"}, {"f", "sayHelloF"},
                    {"g", "superWoman"}, {"h", "fateAngel"}, {"i", "ipLocation"}, {"j", "invite"}};
            for (String[] k : keys) {
                JsonElement v = c.req.get(k[0]);
                if (v != null && !v.isJsonNull()) me.fields.put(k[1], v.getAsString());
            }
            c.msg = "设置成功";
            return new JsonObject();
        });
        // The settings and privacy pages send their switches (same TLDCSayHelloInfo) here.
        on("core/autoSayHello", routes.get("core/updateSayHello"));
        // TLDCUserId: a = caller. TLDCCompleteInfoBar: filter = what the profile still lacks, "" once complete.
        on("core/getPerfectInfoBar", c -> {
            Store.User me = c.me();
            List<String> missing = new ArrayList<>();
            if (me.avatar.isEmpty()) missing.add("头像");
            if (me.sign.isEmpty()) missing.add("签名");
            if (me.photos.isEmpty()) missing.add("相册");
            JsonObject o = new JsonObject();
            o.addProperty("filter", missing.isEmpty() ? "" : "完善" + String.join("、", missing) + "，让更多人认识你");
            return o;
        });
    }

    private List<Long> peers(Call c) {
        List<Long> out = new ArrayList<>();
        JsonElement b = c.req.get("b");
        if (b == null || !b.isJsonArray()) return out;
        for (JsonElement e : b.getAsJsonArray()) {
            try {
                out.add(e.getAsLong());
            } catch (RuntimeException x) {
                // a peer id that is not a number (system accounts) has no intimacy or remark
            }
        }
        return out;
    }

    // ---- today's fate and greetings sent in bulk: the server sends the caller's greetings on their behalf.
    // A sent greeting is {from, to, day} in list "accosts"; nobody gets a second one from the same caller on the
    // same day. Config freeAccostPerDay greetings a day are free; beyond them a man pays accostPrice coins each. ----

    private void accosts() {
        // TLDCTest: a = caller. TLDCChatUpUserList: a = people to greet ({a: id, b: nick, c: avatar, d: 0 ticked}).
        on("core/getchatuplist", c -> {
            JsonArray out = new JsonArray();
            for (Store.User u : fate(c.me(), 6)) {
                JsonObject o = new JsonObject();
                o.addProperty("a", u.id);
                o.addProperty("b", u.nick);
                o.addProperty("c", store.url(u.avatar));
                o.addProperty("d", 0);
                out.add(o);
            }
            JsonObject r = new JsonObject();
            r.add("a", out);
            return r;
        });
        // TLDCRequestDataOne: a = caller. TLDCChatUpUserList2: a = people ({a, b nick, c avatar, d city, e: 0 ticked}),
        // b = free greetings left today, c = the note once they are used up, d = how many are on offer.
        on("core/getDailyMatchList", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            for (Store.User u : fate(me, 9)) {
                JsonObject o = new JsonObject();
                o.addProperty("a", u.id);
                o.addProperty("b", u.nick);
                o.addProperty("c", store.url(u.avatar));
                o.addProperty("d", u.city);
                o.addProperty("e", 0);
                out.add(o);
            }
            JsonObject r = new JsonObject();
            r.add("a", out);
            r.addProperty("b", Math.max(0, freeAccosts() - accostsToday(me.id)));
            r.addProperty("c", "今日免费搭讪次数已用完，继续搭讪每人消耗" + accostPrice() + "金币");
            // d: how many more times today's fate may still pop up by itself today; the pop-up's own request (b 1) uses one.
            String day = java.time.LocalDate.now().toString();
            int shown = 0;
            synchronized (store.list("fateShows")) {
                for (JsonObject s : store.list("fateShows")) if (s.get("user").getAsLong() == me.id && s.get("day").getAsString().equals(day)) shown++;
                int left = Math.max(0, Integer.parseInt(store.cfg("fatePopupsPerDay", "1")) - shown);
                r.addProperty("d", left);
                if (c.i("b") == 1 && left > 0) {
                    JsonObject s = new JsonObject();
                    s.addProperty("user", me.id);
                    s.addProperty("day", day);
                    store.list("fateShows").add(s);
                }
            }
            return r;
        });
        // TLDCSendChatUpUser2: a = caller, b = the people picked. Each gets the caller's first text greeting
        // (config accostText when there is none).
        on("core/quickAccostToUserByMan", c -> {
            Store.User me = c.me();
            JsonObject text = null;
            for (JsonElement e : hellos(me.id, 2)) if (text == null) text = e.getAsJsonObject();
            if (text == null) {
                text = new JsonObject();
                text.addProperty("type", 2);
                text.addProperty("c", store.cfg("accostText", "你好呀，很高兴认识你~"));
            }
            accost(c, List.of(text), "b");
            c.msg = "消息已发送";
            return new JsonObject();
        });
        // TLDCSendChatUpHttpResultV2: a = caller, b = the people picked, c / d / g = the ids of the caller's voice,
        // text and photo greeting to send ("" = none), e = 1 from an open chat (发送快捷消息): a message there, no accost.
        on("core/sendAutoHelloInfo", c -> {
            if (c.i("e") == 1) {
                Store.User me = c.me();
                for (JsonElement e : c.req.getAsJsonArray("b")) {
                    Store.User u = store.user(e.getAsLong());
                    if (u != null && !blocked(u.id, me.id)) sendHellos(me, u, chosenHellos(c, "d", "c", "g"));
                }
                return new JsonObject();
            }
            accost(c, chosenHellos(c, "d", "c", "g"), "b");
            c.msg = "招呼已发出，请静候佳音";
            return new JsonObject();
        });
        // TLDCQuickAccostToUserRequest: a = caller, c = the people, d / e / f = the ids of the caller's text, voice
        // and photo greeting to send. TLDCHelloData: dialogContent = a note to show ("" = none).
        on("core/quickAccostToUser", c -> {
            accost(c, chosenHellos(c, "d", "e", "f"), "c");
            c.msg = "招呼已发出，请静候佳音";
            JsonObject o = new JsonObject();
            o.addProperty("a", "");
            o.addProperty("dialogContent", "");
            return o;
        });
        // TLDCTest: a = caller. A woman's online notice (TLDCQuickAccostUserResult): the people of her fate who came
        // online in the last half hour, c = {a id, b nick}; e = the notice's id (new when another comes online), a / b its
        // lines, f its time, z false (not greeted yet); {} when nobody came online.
        on("core/getQuickAccostUser", c -> {
            Store.User me = c.me();
            JsonArray people = new JsonArray();
            long newest = 0;
            for (Store.User u : fate(me, 6)) {
                if (System.currentTimeMillis() - u.onlineSince > 30 * 60_000) continue;
                newest = Math.max(newest, u.onlineSince);
                JsonObject p = new JsonObject();
                p.addProperty("a", u.id);
                p.addProperty("b", u.nick);
                people.add(p);
            }
            JsonObject o = new JsonObject();
            if (people.isEmpty()) return o;
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            o.addProperty("e", me.id + "-" + newest);
            o.addProperty("a", people.size() + "位有缘人刚刚上线");
            o.addProperty("b", "一键向他们打个招呼吧");
            o.addProperty("f", String.format("%02d:%02d", now.getHour(), now.getMinute()));
            o.add("c", people);
            o.addProperty("z", false);
            return o;
        });
        // TLDCTest: a = caller. TLDCQuickAccostUserManResult: c = a man's fate for today as TLDCQuickAccostUserManBean
        // (a and userId the id, nickname, avatar, age / height (-1 unknown), weight, hometown, job, character, tagDesc
        // the sign, videoUrl, hasPrivilege VIP, canAccost: not greeted today).
        on("core/getQuickAccostUserMan", c -> {
            Store.User me = c.me();
            JsonArray out = new JsonArray();
            for (Store.User u : fate(me, 9)) {
                JsonObject o = new JsonObject();
                o.addProperty("a", u.id);
                o.addProperty("userId", u.id);
                o.addProperty("nickname", u.nick);
                o.addProperty("avatar", store.url(u.avatar));
                o.addProperty("age", u.age() > 0 ? u.age() : -1);
                o.addProperty("height", u.height > 0 ? u.height : -1);
                o.addProperty("weight", u.weight > 0 ? String.valueOf(u.weight) : "");
                o.addProperty("hometown", u.city);
                o.addProperty("job", u.job);
                o.addProperty("character", "");
                o.addProperty("tagDesc", u.sign);
                o.addProperty("videoUrl", "");
                o.addProperty("hasPrivilege", u.vipUntil > System.currentTimeMillis());
                o.addProperty("canAccost", !accostedToday(me.id, u.id));
                out.add(o);
            }
            JsonObject r = new JsonObject();
            r.add("c", out);
            return r;
        });
    }

    /** The caller's greetings with the ids in the given fields ("" = none). */
    private List<JsonObject> chosenHellos(Call c, String... keys) {
        long me = c.me().id;
        List<JsonObject> chosen = new ArrayList<>();
        for (String k : keys) {
            if (c.s(k).isEmpty() || c.s(k).equals("0")) continue;
            JsonObject h = null;
            synchronized (store.list("hellos")) {
                for (JsonObject x : store.list("hellos")) {
                    if (x.get("user").getAsLong() == me && x.get("a").getAsString().equals(c.s(k))) h = x;
                }
            }
            if (h == null) throw new Fail(1, "招呼不存在");
            chosen.add(h);
        }
        if (chosen.isEmpty()) throw new Fail(1, "请先选择招呼内容");
        return chosen;
    }

    /** Up to n people of the other sex the caller may greet today, the most recently active first. */
    private List<Store.User> fate(Store.User me, int n) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User u : store.allUsers()) {
            if (u.id == me.id || !u.registered || (me.sex >= 0 && u.sex == me.sex)) continue;
            if (blocked(u.id, me.id) || blocked(me.id, u.id) || accostedToday(me.id, u.id)) continue;
            out.add(u);
        }
        out.sort(Comparator.comparingLong((Store.User u) -> -u.lastSeen));
        return out.size() > n ? new ArrayList<>(out.subList(0, n)) : out;
    }

    /** Sends the greetings to each person in field idsKey, charging what goes beyond today's free ones. */
    private void accost(Call c, List<JsonObject> greetings, String idsKey) {
        Store.User me = c.me();
        List<Store.User> to = new ArrayList<>();
        JsonElement ids = c.req.get(idsKey);
        for (JsonElement e : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
            Store.User u = store.user(e.getAsLong());
            if (u != null && u.id != me.id && !blocked(u.id, me.id) && !accostedToday(me.id, u.id)) to.add(u);
        }
        if (to.isEmpty()) throw new Fail(1, "没有可以搭讪的人");
        long paid = Math.max(0, accostsToday(me.id) + to.size() - Math.max(freeAccosts(), accostsToday(me.id)));
        long cost = me.sex == 1 ? paid * accostPrice() : 0;
        if (me.coins < cost) throw new Fail(5, "金币不足");
        me.coins -= cost;
        String day = java.time.LocalDate.now().toString();
        for (Store.User u : to) {
            sendHellos(me, u, greetings);
            JsonObject a = new JsonObject();
            a.addProperty("from", me.id);
            a.addProperty("to", u.id);
            a.addProperty("day", day);
            store.list("accosts").add(a);
        }
    }

    /** Each greeting as its own IM message: the app reads a message's first element only. */
    private void sendHellos(Store.User me, Store.User u, List<JsonObject> greetings) {
        for (JsonObject h : greetings) {
            JsonArray elems = new JsonArray();
            elems.add(helloElem(h));
            if (im != null) im.c2cElems(me.id, u.id, elems, senderInfo(me));
        }
    }

    /** One greeting as an IM element: text, or the stored photo / voice file itself. */
    private JsonObject helloElem(JsonObject h) {
        JsonObject e = new JsonObject();
        int type = h.get("type").getAsInt();
        String content = h.get("c").getAsString();
        if (type == 2) {
            e.addProperty("type", 1);
            e.addProperty("text", content);
            return e;
        }
        e.addProperty("type", type == 3 ? 3 : 4);
        e.addProperty("path", content);
        e.addProperty("name", content.substring(content.lastIndexOf('/') + 1));
        byte[] file = store.files.get(Store.BUCKET + "/" + content);
        if (file != null) e.addProperty("file", java.util.Base64.getEncoder().encodeToString(file));
        if (type == 1) e.addProperty("duration", h.has("f") ? Integer.parseInt("0" + h.get("f").getAsString().replaceAll("\\D", "")) : 0);
        return e;
    }

    private boolean accostedToday(long from, long to) {
        String day = java.time.LocalDate.now().toString();
        synchronized (store.list("accosts")) {
            for (JsonObject a : store.list("accosts")) {
                if (a.get("from").getAsLong() == from && a.get("to").getAsLong() == to && a.get("day").getAsString().equals(day)) return true;
            }
        }
        return false;
    }

    private int accostsToday(long from) {
        String day = java.time.LocalDate.now().toString();
        int n = 0;
        synchronized (store.list("accosts")) {
            for (JsonObject a : store.list("accosts")) {
                if (a.get("from").getAsLong() == from && a.get("day").getAsString().equals(day)) n++;
            }
        }
        return n;
    }

    private int freeAccosts() {
        return Integer.parseInt(store.cfg("freeAccostPerDay", "3"));
    }

    private int accostPrice() {
        return Integer.parseInt(store.cfg("accostPrice", "10"));
    }

    // ---- a voice room's ban list: put on from the user card, listed and lifted on the room's blacklist page ----
    private void roomBlacklist() {
        // TLDCRoomUserOptReq: a room, b user (by the owner or an admin). A banned user is put out and can't enter again.
        on("core/addRoomBlackList", c -> {
            JsonObject r = managedRoom(c, c.l("a"));
            Store.User u = c.target("b");
            if (r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() == u.id || u.id == c.me().id) throw new Fail(1, "不能拉黑该用户");
            if (!has(banned(r), u.id)) banned(r).add(u.id);
            leave(r, u.id);
            c.msg = "已加入房间黑名单";
            return new JsonObject();
        });
        Function<Call, Object> unban = c -> {
            remove(banned(managedRoom(c, c.l("a"))), c.l("b"));
            c.msg = "已移出房间黑名单";
            return new JsonObject();
        };
        on("core/removeRoomBlackList", unban);
        on("live/admin/unban", unban);
        // TLDCRoomBackListReq a room. TLDCRoomBackListRsp: users {userId, nickname, avatar}, newest first.
        on("live/admin/banned-users", c -> {
            JsonArray users = new JsonArray();
            JsonArray ids = banned(managedRoom(c, c.l("a")));
            for (int i = ids.size() - 1; i >= 0; i--) {
                Store.User u = store.user(ids.get(i).getAsLong());
                if (u == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("nickname", u.nick);
                o.addProperty("avatar", store.url(u.avatar));
                users.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("users", users);
            return o;
        });
        Function<Call, Object> enter = routes.get("live/enter");
        on("live/enter", c -> {
            if (has(banned(room(c.l("a"))), c.me().id)) throw new Fail(1, "你已被该房间拉黑");
            return enter.apply(c);
        });
    }

    private static JsonArray banned(JsonObject r) {
        if (!r.has("banned")) r.add("banned", new JsonArray());
        return r.getAsJsonArray("banned");
    }

    // ---- video shows and the video feed's single show, chat GIFs. A video show is an entry of
    // list "videoShows" {userId, videoId, path, thumb (file keys), d}: d 1 passed (nothing reviews here), 2 in use
    // (the one the feed shows; one a user); 5 a user at most. GIFs are seed config "emotes" {id, url (file key),
    // type (1 still, 2 GIF), tags}; a user's collection is list "emoteCollects" {user, id}. ----

    private void videoShowsAndGifs() {
        // TLDCUploadVideoCoverRequest: a = caller, b = the video's key, c = its cover's key. The first one goes in use.
        on("core/uploadVideoCover", c -> {
            Store.User me = c.me();
            List<JsonObject> mine = clipsOf(me.id);
            if (mine.size() >= 5) throw new Fail(1, "最多只能上传5段视频哦");
            if (c.s("b").isEmpty()) throw new Fail(1, "请选择视频");
            JsonObject v = new JsonObject();
            v.addProperty("userId", me.id);
            v.addProperty("videoId", store.nextItemId());
            v.addProperty("path", c.s("b"));
            v.addProperty("thumb", c.s("c"));
            v.addProperty("d", mine.stream().anyMatch(x -> x.get("d").getAsInt() == 2) ? 1 : 2);
            store.list("videoShows").add(v);
            c.msg = "上传成功";
            return new JsonObject();
        });
        // TLDCTest: a = caller. TLDCMyVideoCoverList: a = the caller's shows, oldest first (TLDCMyVideoCoverListData:
        // a id, b video key, c cover key, d state, status its label, e likes).
        on("core/getmyVideoCoverList", c -> {
            Store.User me = c.me();
            JsonArray a = new JsonArray();
            for (JsonObject v : clipsOf(me.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("a", v.get("videoId").getAsLong());
                o.addProperty("b", v.get("path").getAsString());
                o.addProperty("c", v.get("thumb").getAsString());
                o.addProperty("d", v.get("d").getAsInt());
                o.addProperty("status", v.get("d").getAsInt() == 2 ? "使用中" : "已通过");
                o.addProperty("e", String.valueOf(clipLikes(me.id, v.get("videoId").getAsLong(), 0)));
                a.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("a", a);
            return o;
        });
        // TLDCRequestUserInfo: a = caller, b = the show to put in use instead of the one in use.
        on("core/useVideoCover", c -> {
            Store.User me = c.me();
            JsonObject chosen = clipOf(me.id, c.l("b"));
            for (JsonObject v : clipsOf(me.id)) if (v.get("d").getAsInt() == 2) v.addProperty("d", 1);
            chosen.addProperty("d", 2);
            c.msg = "设置成功";
            return new JsonObject();
        });
        // TLDCRequestVideoUpdate: a = caller, b = the show, c = its new cover's key.
        on("core/updateVideoCover", c -> {
            Store.User me = c.me();
            if (c.s("c").isEmpty()) throw new Fail(1, "请选择视频封面");
            clipOf(me.id, c.l("b")).addProperty("thumb", c.s("c"));
            c.msg = "修改成功";
            return new JsonObject();
        });
        // TLDCRequestUserInfo: a = caller, b = the show to delete.
        on("core/delVideoCover", c -> {
            Store.User me = c.me();
            store.list("videoShows").remove(clipOf(me.id, c.l("b")));
            c.msg = "删除成功";
            return new JsonObject();
        });
        // TLDCUserIdReq: a = the user. Their show in use as TLDCGarraVanBean, as the feed gives it.
        on("core/videoPreGet", c -> {
            Store.User me = c.me();
            Store.User u = c.target("a");
            for (JsonObject v : clipsOf(u.id)) if (v.get("d").getAsInt() == 2) return garraVan(me, u, v);
            throw new Fail(1, "TA还没有视频秀");
        });
        // TLDCEmoteSearchReq: a = caller, b = the text ("" for the hot list), c = page (0 or 1 the first), d = page
        // size. A page of TLDCEmoteHotImgData: the seed GIFs whose tags hold the text.
        on("im/emoteHot", c -> {
            c.me();
            return gifPage(c, "");
        });
        on("im/emoteSearch", c -> {
            c.me();
            if (c.s("b").trim().isEmpty()) throw new Fail(1, "请输入关键词");
            return gifPage(c, c.s("b").trim());
        });
        // TLDCCollectRequest: a = caller, b = the GIF's id.
        on("im/emote-collect", c -> {
            Store.User me = c.me();
            if (gif(c.s("b")) == null) throw new Fail(1, "表情不存在");
            List<JsonObject> collects = store.list("emoteCollects");
            synchronized (collects) {
                for (JsonObject e : collects) {
                    if (e.get("user").getAsLong() == me.id && e.get("id").getAsString().equals(c.s("b"))) throw new Fail(1, "已经收藏过了");
                }
                JsonObject e = new JsonObject();
                e.addProperty("user", me.id);
                e.addProperty("id", c.s("b"));
                collects.add(e);
            }
            c.msg = "收藏成功";
            return new JsonObject();
        });
        on("im/emote-collect-delete", c -> {
            Store.User me = c.me();
            if (!store.list("emoteCollects").removeIf(e -> e.get("user").getAsLong() == me.id && e.get("id").getAsString().equals(c.s("b")))) {
                throw new Fail(1, "没有收藏这个表情");
            }
            c.msg = "已取消收藏";
            return new JsonObject();
        });
        // TLDCUserIdReq: a = caller. The caller's collection, newest first, as TLDCEmoteHotImgData.
        on("im/emote-collect-list", c -> {
            Store.User me = c.me();
            List<JsonObject> collects;
            synchronized (store.list("emoteCollects")) {
                collects = new ArrayList<>(store.list("emoteCollects"));
            }
            java.util.Collections.reverse(collects);
            JsonArray a = new JsonArray();
            for (JsonObject e : collects) {
                JsonObject g = gif(e.get("id").getAsString());
                if (e.get("user").getAsLong() == me.id && g != null) a.add(g);
            }
            return a;
        });
    }

    /** The user's video shows, oldest first. */
    private List<JsonObject> clipsOf(long user) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store.list("videoShows")) {
            for (JsonObject v : store.list("videoShows")) if (v.get("userId").getAsLong() == user) out.add(v);
        }
        return out;
    }

    private JsonObject clipOf(long user, long videoId) {
        for (JsonObject v : clipsOf(user)) if (v.get("videoId").getAsLong() == videoId) return v;
        throw new Fail(1, "视频不存在");
    }

    /** Likes of a user's video show (core/dataLike type 5), all of them, or those from user from today only. */
    private int clipLikes(long owner, long videoId, long from) {
        String key = owner + "/5/" + videoId, day = java.time.LocalDate.now().toString();
        int n = 0;
        synchronized (store.list("dataLikes")) {
            for (JsonObject l : store.list("dataLikes")) {
                if (!l.get("key").getAsString().equals(key)) continue;
                if (from == 0 || l.get("from").getAsLong() == from && l.get("day").getAsString().equals(day)) n++;
            }
        }
        return n;
    }

    /** A video show as TLDCGarraVanBean, seen by me. */
    private JsonObject garraVan(Store.User me, Store.User u, JsonObject v) {
        long videoId = v.get("videoId").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("name", u.nick);
        o.addProperty("icon", store.url(u.avatar));
        o.addProperty("age", String.valueOf(u.age()));
        o.addProperty("videoId", videoId);
        o.addProperty("path", store.url(v.get("path").getAsString()));
        o.addProperty("thumb", store.url(v.has("thumb") ? v.get("thumb").getAsString() : ""));
        o.addProperty("like", clipLikes(u.id, videoId, 0));
        o.addProperty("canLike", clipLikes(u.id, videoId, me.id) == 0);
        o.addProperty("followStatus", follows(me.id, u.id) ? 1 : 0);
        // The per-minute price of the 特惠 video call (type 5) that the feed's 视频聊天 dials.
        o.addProperty("price", callPrice(u, 5));
        return o;
    }

    /** A seed GIF as TLDCEmoteHotImgData, or null when there is none with that id. */
    private JsonObject gif(String id) {
        for (JsonElement e : store.cfgArray("emotes")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("id").getAsString().equals(id)) return gifData(g);
        }
        return null;
    }

    private JsonObject gifData(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.get("id").getAsString());
        o.addProperty("url", store.url(g.get("url").getAsString()));
        o.addProperty("type", g.get("type").getAsInt());
        return o;
    }

    private JsonArray gifPage(Call c, String text) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : store.cfgArray("emotes")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("tags").getAsString().toLowerCase().contains(text.toLowerCase())) hits.add(gifData(g));
        }
        int page = Math.max(1, c.i("c")), size = c.i("d") > 0 ? c.i("d") : PAGE;
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) a.add(hits.get(i));
        return a;
    }

    // ---- profile labels, love stories and guards. Labels: the ids saved under profile fields
    // l (character) and m (hobby), '#'-joined, from the seed catalogues characterLabels / hobbyLabels
    // (TLDCEditInfoOne a id, b text). A love story is {id, from, to, type, images, text, at}; nothing reviews
    // here, so it is shown at once. A guard is {from (the man), to (the woman), start, until}; a woman's
    // openGuard is an invitation {from, to, days} that the man takes up by opening or turns down. ----

    private JsonArray labels(String catalogue, String ids, boolean all) {
        List<String> chosen = java.util.Arrays.asList(ids.split("#"));
        JsonArray out = new JsonArray();
        for (JsonElement e : store.cfgArray(catalogue)) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("selected", chosen.contains(t.get("a").getAsString()));
            if (all || t.get("selected").getAsBoolean()) out.add(t);
        }
        return out;
    }

    /** TLDCEditUserBaseInfo of u: f / g the chosen character / hobby labels' texts, '#'-joined. */
    JsonObject labelBase(Store.User u) {
        JsonObject o = new JsonObject();
        String[] keys = {"f", "l", "characterLabels", "g", "m", "hobbyLabels"};
        for (int k = 0; k < keys.length; k += 3) {
            List<String> names = new ArrayList<>();
            for (JsonElement t : labels(keys[k + 2], u.fields.getOrDefault(keys[k + 1], ""), false)) {
                names.add(t.getAsJsonObject().get("b").getAsString());
            }
            o.addProperty(keys[k], String.join("#", names));
        }
        return o;
    }

    private JsonObject guard(long man, long woman) {
        synchronized (store.list("guards")) {
            for (JsonObject g : store.list("guards")) {
                if (g.get("from").getAsLong() == man && g.get("to").getAsLong() == woman) return g;
            }
        }
        return null;
    }

    private static long days(long ms) {
        return Math.max(0, ms) / (24L * 3600 * 1000);
    }

    /** The guard items (TLDCGuardInfo.guardPayItem "goods:0:days:coins:yuan") offering days; Fail when none. */
    private String[] guardItem(int days) {
        for (JsonElement e : store.cfgArray("guardPayItems")) {
            String[] p = e.getAsString().split(":");
            if (Integer.parseInt(p[2]) == days) return p;
        }
        throw new Fail(1, "没有该守护选项");
    }

    /** What the persona page of u shows me about guarding: TLDCGuardInfo (guard 0 none between us, 1 may guard,
     *  2 guarding; b / a guarding and days so far), guardSurplusDays / guardDays, rechargeGold my coins. */
    void guardFields(JsonObject o, Store.User me, Store.User u) {
        JsonObject info = new JsonObject();
        Store.User man = me.sex == 1 ? me : u, woman = me.sex == 1 ? u : me;
        JsonObject g = man.sex == 1 && woman.sex == 0 ? guard(man.id, woman.id) : null;
        long now = System.currentTimeMillis();
        boolean on = g != null && g.get("until").getAsLong() > now;
        info.addProperty("guard", man.sex == 1 && woman.sex == 0 ? on ? 2 : 1 : 0);
        info.add("guardPayItem", store.cfgArray("guardPayItems"));
        info.addProperty("b", on);
        info.addProperty("a", String.valueOf(on ? days(now - g.get("start").getAsLong()) + 1 : 0));
        info.addProperty("name", u.nick);
        info.addProperty("icon", store.url(u.avatar));
        info.addProperty("payDesc", store.cfg("guardPayDesc", ""));
        o.add("guardInfo", info);
        o.addProperty("guardSurplusDays", on ? days(g.get("until").getAsLong() - now) : 0);
        o.addProperty("guardDays", String.valueOf(on ? days(now - g.get("start").getAsLong()) + 1 : 0));
        o.addProperty("rechargeGold", me.coins);
    }

    private void labelsStoriesGuards() {
        // TLDCEditUserDetailRequest a = caller. TLDCEditUserDetailInfo f / g: the label catalogues, mine selected.
        on("core/userInfoEditCfg", c -> {
            Store.User me = c.me();
            JsonObject o = new JsonObject();
            o.add("f", labels("characterLabels", me.fields.getOrDefault("l", ""), true));
            o.add("g", labels("hobbyLabels", me.fields.getOrDefault("m", ""), true));
            return o;
        });
        // The edit page's detail (TLDCEditUserDetailInfo): the same catalogues; no reward tips (j..q). The pickers
        // (TLDCEditInfoThree a = the options joined by "#", b = mine): a relationship (field g), d income (j),
        // e education (k), h body type (p), i charm part (charmPart); TLDCEditInfoTwo a..b step c, d = mine: b height, c weight.
        on("core/getEditDetailInfo", c -> {
            Store.User me = c.me();
            JsonObject o = (JsonObject) routes.get("core/userInfoEditCfg").apply(c);
            String[][] pickers = {{"a", "g", "单身#恋爱中#已婚#离异"}, {"d", "j", "5千以下#5千-1万#1万-2万#2万以上"},
                    {"e", "k", "高中及以下#大专#本科#硕士及以上"}, {"h", "p", "偏瘦#匀称#微胖#健壮"}, {"i", "charmPart", "眼睛#笑容#手#腿#声音#头发#气质"}};
            for (String[] p : pickers) {
                JsonObject x = new JsonObject();
                x.addProperty("a", p[2]);
                x.addProperty("b", me.fields.getOrDefault(p[1], ""));
                o.add(p[0], x);
            }
            int[][] ranges = {{140, 200, 1, me.height}, {35, 120, 1, me.weight}};
            for (int k = 0; k < 2; k++) {
                JsonObject x = new JsonObject();
                x.addProperty("a", ranges[k][0]);
                x.addProperty("b", ranges[k][1]);
                x.addProperty("c", ranges[k][2]);
                x.addProperty("d", ranges[k][3]);
                o.add(k == 0 ? "b" : "c", x);
            }
            return o;
        });
        // TLDCLoveStoryRequest: a = caller, b = the other, c = type, d = picture paths, f = text, h = the story
        // to rework (0 new). Limits: config loveStoryTextLengthLess (200) .. 600 letters, loveStoryPicNumLess (3) .. 9 pictures.
        on("core/uploadLoveStoryInfo", c -> {
            Store.User me = c.me();
            JsonArray images = c.req.has("d") && c.req.get("d").isJsonArray() ? c.req.getAsJsonArray("d") : new JsonArray();
            int letters = c.s("f").trim().length();
            if (letters < Integer.parseInt(store.cfg("loveStoryTextLengthLess", "200")) || letters > 600) throw new Fail(1, "故事字数不符合要求");
            if (images.size() < Integer.parseInt(store.cfg("loveStoryPicNumLess", "3")) || images.size() > 9) throw new Fail(1, "图片数量不符合要求");
            JsonObject s = c.l("h") == 0 ? new JsonObject() : Api.find(store.list("loveStories"), "id", c.s("h"));
            if (s == null || s.has("from") && s.get("from").getAsLong() != me.id) throw new Fail(1, "故事不存在");
            if (!s.has("id")) {
                s.addProperty("id", store.nextItemId());
                s.addProperty("from", me.id);
                store.list("loveStories").add(s);
            }
            s.addProperty("to", c.l("b") > 0 ? c.l("b") : s.has("to") ? s.get("to").getAsLong() : 0);
            s.addProperty("type", c.i("c"));
            s.add("images", images);
            s.addProperty("text", c.s("f").trim());
            s.addProperty("at", System.currentTimeMillis());
            c.msg = "提交成功";
            JsonObject o = new JsonObject();
            o.addProperty("id", s.get("id").getAsLong());
            return o;
        });
        // TLDCLoveNotPassRequest: a = caller, b = one of the caller's stories. TLDCLoveStoryNotPassInfo: g pictures,
        // j type, b the other, c text.
        on("core/getLoveStoryNotPassInfo", c -> {
            JsonObject s = Api.find(store.list("loveStories"), "id", c.s("b"));
            if (s == null || s.get("from").getAsLong() != c.me().id) throw new Fail(1, "故事不存在");
            JsonObject o = new JsonObject();
            JsonArray images = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("images")) images.add(store.url(e.getAsString()));
            o.add("g", images);
            o.addProperty("j", s.get("type").getAsInt());
            o.addProperty("b", s.get("to").getAsLong());
            o.addProperty("c", s.get("text").getAsString());
            return o;
        });
        // TLDCLoveStoryEnterInfoRespond b: the stories, newest first (TLDCLoveStoryEnterInfoDetail j first picture,
        // b / c the pair's avatars, h text, o the pair's names).
        on("core/getLoveStoryEnterInfo", c -> {
            c.me();
            JsonArray items = new JsonArray();
            synchronized (store.list("loveStories")) {
                for (int i = store.list("loveStories").size() - 1; i >= 0; i--) {
                    JsonObject s = store.list("loveStories").get(i);
                    Store.User a = store.user(s.get("from").getAsLong()), b = store.user(s.get("to").getAsLong());
                    JsonObject o = new JsonObject();
                    o.addProperty("j", store.url(s.getAsJsonArray("images").get(0).getAsString()));
                    o.addProperty("b", a == null ? "" : store.url(a.avatar));
                    o.addProperty("c", b == null ? "" : store.url(b.avatar));
                    o.addProperty("h", s.get("text").getAsString());
                    o.addProperty("o", (a == null ? "" : a.nick) + " & " + (b == null ? "" : b.nick));
                    items.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("b", items);
            return o;
        });
        // TLDCOpenGuardRequest: a = caller, b = the other, c = days of one guardPayItem. A man pays its coins and
        // guards her (or extends it); a woman invites him.
        on("core/openGuard", c -> {
            Store.User me = c.me(), u = c.target("b");
            String[] item = guardItem(c.i("c"));
            if (me.sex + u.sex != 1 || me.id == u.id) throw new Fail(1, "无法守护该用户");
            if (me.sex == 0) {
                JsonObject invite = new JsonObject();
                invite.addProperty("from", me.id);
                invite.addProperty("to", u.id);
                invite.addProperty("days", c.i("c"));
                store.list("guardInvites").add(invite);
                c.msg = "邀请已发送";
                return new JsonObject();
            }
            synchronized (store) {
                int coins = Integer.parseInt(item[3]);
                if (me.coins < coins) throw new Fail(5, "金币不足");
                me.coins -= coins;
                JsonObject g = guard(me.id, u.id);
                long now = System.currentTimeMillis();
                if (g == null || g.get("until").getAsLong() <= now) {
                    if (g == null) store.list("guards").add(g = new JsonObject());
                    g.addProperty("from", me.id);
                    g.addProperty("to", u.id);
                    g.addProperty("start", now);
                    g.addProperty("until", now);
                }
                g.addProperty("until", g.get("until").getAsLong() + c.i("c") * 24L * 3600 * 1000);
            }
            store.list("guardInvites").removeIf(i -> i.get("from").getAsLong() == u.id && i.get("to").getAsLong() == me.id);
            c.msg = "开通成功";
            return new JsonObject();
        });
        // TLDCPersonaRequest: a = caller, b = the woman whose invitation he turns down.
        on("core/rejectGuard", c -> {
            long me = c.me().id, her = c.l("b");
            if (!store.list("guardInvites").removeIf(i -> i.get("from").getAsLong() == her && i.get("to").getAsLong() == me)) {
                throw new Fail(1, "邀请已失效");
            }
            return new JsonObject();
        });
        // TLDCGuardRequest: a = the user, b = page. TLDCGuardRecordList: a a woman's guards or the women a man guards
        // (TLDCGuardRecordInfo of the other), b page, c pages; newest first.
        on("core/guardList", c -> {
            Store.User u = c.target("a");
            long now = System.currentTimeMillis();
            List<JsonObject> list = new ArrayList<>();
            synchronized (store.list("guards")) {
                for (JsonObject g : store.list("guards")) {
                    if (g.get("until").getAsLong() > now && g.get(u.sex == 0 ? "to" : "from").getAsLong() == u.id) list.add(0, g);
                }
            }
            int page = Math.max(1, c.i("b"));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * PAGE; i < Math.min(list.size(), page * PAGE); i++) {
                JsonObject g = list.get(i);
                Store.User o = store.user(g.get(u.sex == 0 ? "from" : "to").getAsLong());
                JsonObject r = new JsonObject();
                r.addProperty("userId", o.id);
                r.addProperty("name", o.nick);
                r.addProperty("icon", store.url(o.avatar));
                r.addProperty("age", o.age());
                r.addProperty("city", o.city);
                r.addProperty("job", o.job);
                r.addProperty("guardDays", String.valueOf(days(now - g.get("start").getAsLong()) + 1));
                r.addProperty("guardSurplusDays", String.valueOf(days(g.get("until").getAsLong() - now)));
                items.add(r);
            }
            JsonObject o = new JsonObject();
            o.add("a", items);
            o.addProperty("b", page);
            o.addProperty("c", Math.max(1, (list.size() + PAGE - 1) / PAGE));
            return o;
        });
    }

    // ---- reminders to verify and a phone change ----
    private void remindersAndPhoneChange() {
        // TLDCNoticeAuthRequest: a caller, b the user reminded, c the check (1 / 4 real person, 2 phone, 3 real name).
        // Once a day per user and check, only while that check is open; it reaches the user as a text of the caller.
        on("core/noticeAuth", c -> {
            Store.User me = c.me(), u = c.target("b");
            String check = c.i("c") == 2 ? "phone" : c.i("c") == 3 ? "realName" : "person";
            if (u.id == me.id) throw new Fail(1, "不能提醒自己");
            if (check.equals("phone") ? !u.phone.isEmpty() : state(u, check) == 1) throw new Fail(1, "对方已完成该认证");
            String day = java.time.LocalDate.now().toString();
            synchronized (store.list("authNotices")) {
                for (JsonObject n : store.list("authNotices")) {
                    if (n.get("from").getAsLong() == me.id && n.get("to").getAsLong() == u.id
                            && n.get("check").getAsString().equals(check) && n.get("day").getAsString().equals(day)) {
                        throw new Fail(1, "今天已经提醒过ta了");
                    }
                }
                JsonObject n = new JsonObject();
                n.addProperty("from", me.id);
                n.addProperty("to", u.id);
                n.addProperty("check", check);
                n.addProperty("day", day);
                store.list("authNotices").add(n);
            }
            JsonObject text = new JsonObject();
            text.addProperty("type", 1);
            text.addProperty("text", "邀请你完成" + (check.equals("phone") ? "手机" : check.equals("realName") ? "实名" : "真人") + "认证");
            JsonArray elems = new JsonArray();
            elems.add(text);
            if (im != null) im.c2cElems(me.id, u.id, elems, senderInfo(me));
            c.msg = "提醒成功";
            return new JsonObject();
        });
        // TLDCBindAccount: a caller, b 1 (a phone), c the number, d the SMS code sent to it (core/sendVerifyCode).
        // Code 3: the number is already this or another account's (the page explains it in a dialog).
        on("core/bindAccount", c -> {
            Store.User me = c.me();
            String phone = c.s("c");
            if (!store.useSmsCode(phone, c.s("d"))) throw new Fail(1, "验证码错误或已过期");
            synchronized (store) {
                Store.User owner = store.byPhone(phone);
                if (owner != null) throw new Fail(3, owner == me ? "新手机号与当前绑定的手机号相同" : "该手机号已绑定其他账号");
                me.phone = phone;
            }
            c.msg = "绑定成功";
            return new JsonObject();
        });
    }

    // ---- props, dress-up, medals and income. Catalogues in config: props {id, kind, name, desc, icon,
    // days, jump, url}, dresses {id, type (1 bubble, 2 frame, 3 entry effect), name, key, icon, getMode, need (free;
    // new = within newUserDays of sign-up; vip; svip; else none)}, medals {id, name, desc, metric (follows, fans, gifts, loveStories,
    // moments), jumpPage, levels [{name, need, img}]}, cashGoods {id, points, money}. A user's props are {user,
    // propId, count, expires, from} in list "props", each change {user, desc, tag, name, at} in list "propLogs"; the
    // props of config newUserProps ("propId:count") are handed out once, on the first look. The worn dress of a type
    // is field dress<type> (a catalogue id); the day a medal level was first seen lit, field medal<id>.<level>. Income
    // is the coins of the gifts and calls a user was paid for, less the cash-outs {user, goodsId, points, at} of list
    // "cashOuts", which wait for review (no money moves here). ----

    private JsonObject catalogued(String key, long id) {
        for (JsonElement e : store.cfgArray(key)) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private void newUserProps(Store.User me) {
        synchronized (me) {
            if (me.fields.containsKey("newUserProps")) return;
            long now = System.currentTimeMillis();
            for (JsonElement e : store.cfgArray("newUserProps")) {
                String[] part = e.getAsString().split(":");
                JsonObject p = catalogued("props", Long.parseLong(part[0]));
                if (p == null) continue;
                JsonObject h = new JsonObject();
                h.addProperty("user", me.id);
                h.addProperty("propId", p.get("id").getAsLong());
                h.addProperty("count", Integer.parseInt(part[1]));
                h.addProperty("expires", now + p.get("days").getAsLong() * 86_400_000L);
                h.addProperty("from", "新人礼包");
                store.list("props").add(h);
                JsonObject log = new JsonObject();
                log.addProperty("user", me.id);
                log.addProperty("desc", "新人礼包");
                log.addProperty("tag", 0);
                log.addProperty("name", p.get("name").getAsString() + "+" + part[1]);
                log.addProperty("at", now);
                store.list("propLogs").add(log);
            }
            me.fields.put("newUserProps", "1");
        }
    }

    /** TLDCMyPropBeanInfo: b kind, e name, o count, i / h when it expires, f desc, j how it came, k the use button,
     *  g icon, d 0 usable, l / n where using it leads, m a refusal to show instead (none). */
    private JsonObject propInfo(JsonObject h, JsonObject p) {
        long expires = h.get("expires").getAsLong(), left = expires - System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("b", p.get("kind").getAsString());
        o.addProperty("e", p.get("name").getAsString());
        o.addProperty("o", h.get("count").getAsInt());
        o.addProperty("i", left > 0 ? (left + 86_399_999L) / 86_400_000L + "天后过期" : "");
        o.addProperty("h", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(expires)));
        o.addProperty("f", p.get("desc").getAsString());
        o.addProperty("j", h.get("from").getAsString() + "获得");
        o.addProperty("k", "去使用");
        o.addProperty("g", store.url(p.get("icon").getAsString()));
        o.addProperty("d", 0);
        o.addProperty("l", p.get("jump").getAsString());
        o.addProperty("m", "");
        o.addProperty("n", p.get("url").getAsString());
        return o;
    }

    /** TLDCPageRequest2 (a caller, b page from 1, c size): the caller's props still valid, or expired within 60 days. */
    private JsonObject propPage(Call c, boolean valid) {
        Store.User me = c.me();
        newUserProps(me);
        long now = System.currentTimeMillis();
        List<JsonObject> mine = new ArrayList<>();
        synchronized (store.list("props")) {
            for (JsonObject h : store.list("props")) {
                long expires = h.get("expires").getAsLong();
                if (h.get("user").getAsLong() == me.id && (valid ? expires >= now : expires < now && now - expires <= 60 * 86_400_000L)) mine.add(h);
            }
        }
        mine.sort(Comparator.comparingLong((JsonObject h) -> valid ? h.get("expires").getAsLong() : -h.get("expires").getAsLong()));
        int page = Math.max(1, c.i("b")), size = c.i("c") > 0 ? c.i("c") : PAGE;
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject p = catalogued("props", mine.get(i).get("propId").getAsLong());
            if (p != null) a.add(propInfo(mine.get(i), p));
        }
        JsonObject o = new JsonObject();
        o.add("a", a);
        return o;
    }

    private boolean ownsDress(Store.User u, JsonObject d) {
        long now = System.currentTimeMillis();
        switch (d.get("need").getAsString()) {
            case "free": return true;
            case "new": return now - u.created < Long.parseLong(store.cfg("newUserDays", "7")) * 86_400_000L;
            case "vip": return u.vipUntil > now || u.svipUntil > now;
            case "svip": return u.svipUntil > now;
            default: return false;
        }
    }

    /** The worn dress of a type: field dress<type> while still owned, else the one whose key holds "default". */
    private JsonObject wornDress(Store.User u, int type) {
        JsonObject worn = null, fallback = null;
        for (JsonElement e : store.cfgArray("dresses")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("type").getAsInt() != type) continue;
            if (d.get("id").getAsString().equals(u.fields.get("dress" + type)) && ownsDress(u, d)) worn = d;
            if (fallback == null && d.get("key").getAsString().contains("default")) fallback = d;
        }
        return worn != null ? worn : fallback;
    }

    /** The key of the worn frame, as the avatars' frame fields (headbox, avatarFrame) give it. */
    private String frameOf(Store.User u) {
        return wornDress(u, 2).get("key").getAsString();
    }

    private void wear(Store.User u, JsonObject d) {
        if (!ownsDress(u, d)) throw new Fail(1, "尚未拥有该装扮");
        u.fields.put("dress" + d.get("type").getAsInt(), d.get("id").getAsString());
    }

    /** The dress of a type with that key ("default": the default one). */
    private JsonObject dressByKey(int type, String key) {
        for (JsonElement e : store.cfgArray("dresses")) {
            JsonObject d = e.getAsJsonObject();
            String k = d.get("key").getAsString();
            if (d.get("type").getAsInt() == type && (k.equals(key) || key.equals("default") && k.contains("default"))) return d;
        }
        throw new Fail(1, "装扮不存在");
    }

    /** How many of a medal's metric the user has. */
    private long medalCount(Store.User u, String metric) {
        String list = metric.equals("gifts") ? "giftSends" : metric.equals("moments") ? "moments" : metric.equals("loveStories") ? "loveStories" : "follows";
        String key = metric.equals("fans") ? "to" : metric.equals("moments") ? "userId" : "from";
        long n = 0;
        synchronized (store.list(list)) {
            for (JsonObject o : store.list(list)) if (o.get(key).getAsLong() == u.id) n++;
        }
        return n;
    }

    /** The persona page's medals (TLDCMedalBean): each medal's highest lit level, else its first, unlit. */
    private JsonArray medalBeans(Store.User u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.cfgArray("medals")) {
            JsonObject m = e.getAsJsonObject(), shown = null;
            long have = medalCount(u, m.get("metric").getAsString());
            for (JsonElement l : m.getAsJsonArray("levels")) {
                if (shown == null || have >= l.getAsJsonObject().get("need").getAsLong()) shown = l.getAsJsonObject();
            }
            JsonObject b = new JsonObject();
            b.addProperty("img", store.url(shown.get("img").getAsString()));
            b.addProperty("name", shown.get("name").getAsString());
            b.addProperty("status", have >= shown.get("need").getAsLong() ? 1 : 0);
            out.add(b);
        }
        return out;
    }

    /** MedalItemResponse of one level of a medal. */
    private JsonObject medalLevel(Store.User u, JsonObject m, int level, long have) {
        JsonObject lev = m.getAsJsonArray("levels").get(level).getAsJsonObject();
        long need = lev.get("need").getAsLong();
        String metric = m.get("metric").getAsString(), seen = "medal" + m.get("id").getAsString() + "." + level;
        if (have >= need) u.fields.putIfAbsent(seen, java.time.LocalDate.now().toString());
        List<Store.User> all = store.allUsers();
        long owners = all.stream().filter(x -> medalCount(x, metric) >= need).count();
        JsonObject o = new JsonObject();
        o.addProperty("name", lev.get("name").getAsString());
        o.addProperty("medalName", lev.get("name").getAsString());
        o.addProperty("desc", m.get("desc").getAsString());
        o.addProperty("img", store.url(lev.get("img").getAsString()));
        o.addProperty("thumbImg", store.url(lev.get("img").getAsString()));
        o.addProperty("status", have >= need ? 1 : 0);
        o.addProperty("jumpPage", m.get("jumpPage").getAsInt());
        o.addProperty("url", "");
        o.addProperty("currentSchedule", String.valueOf(Math.min(have, need)));
        o.addProperty("totalSchedule", String.valueOf(need));
        o.addProperty("lightenTime", have >= need ? u.fields.get(seen) : "");
        o.addProperty("ownershipRatio", String.format(java.util.Locale.ROOT, "%.1f", owners * 100.0 / Math.max(1, all.size())));
        return o;
    }

    private long income(Store.User u) {
        long sum = 0;
        synchronized (store.list("giftSends")) {
            for (JsonObject s : store.list("giftSends")) {
                JsonObject g = null;
                for (JsonElement e : store.cfgArray("chatGifts")) if (e.getAsJsonObject().get("giftId").getAsLong() == s.get("giftId").getAsLong()) g = e.getAsJsonObject();
                if (s.get("to").getAsLong() == u.id && g != null) sum += g.get("price").getAsLong();
            }
        }
        synchronized (store.list("liveGifts")) {
            for (JsonObject g : store.list("liveGifts")) if (g.get("receiverUserId").getAsLong() == u.id) sum += coins(g);
        }
        synchronized (store.list("calls")) {
            for (JsonObject k : store.list("calls")) {
                boolean in = k.get("from").getAsLong() == u.id || k.get("to").getAsLong() == u.id;
                if (in && k.get("payer").getAsLong() != u.id) sum += k.get("charged").getAsLong();
            }
        }
        synchronized (store.list("cashOuts")) {
            for (JsonObject o : store.list("cashOuts")) if (o.get("user").getAsLong() == u.id) sum -= o.get("points").getAsLong();
        }
        return sum;
    }

    private void walletItems() {
        on("core/getUserCommonPropList", c -> propPage(c, true));
        on("core/getUserExpiredGiftList", c -> propPage(c, false));
        // PropListResponse: data = the caller's prop changes, newest first (changeTypeDesc, tagUserId, createTimeStr,
        // propNameDesc with + for a gain).
        on("core/userPropLog", c -> {
            Store.User me = c.me();
            newUserProps(me);
            List<JsonObject> mine = new ArrayList<>();
            synchronized (store.list("propLogs")) {
                for (JsonObject l : store.list("propLogs")) if (l.get("user").getAsLong() == me.id) mine.add(0, l);
            }
            int page = Math.max(1, c.i("b")), size = c.i("c") > 0 ? c.i("c") : PAGE;
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JsonObject l = mine.get(i), o = new JsonObject();
                o.addProperty("changeTypeDesc", l.get("desc").getAsString());
                o.addProperty("tagUserId", l.get("tag").getAsLong());
                o.addProperty("createTimeStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(l.get("at").getAsLong())));
                o.addProperty("propNameDesc", l.get("name").getAsString());
                data.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });
        // TLDCUserIdReq: a = the user. TLDCMyDressInfoResponse: each type's dresses as TLDCMyDressInfoData (a name,
        // b id, c icon, d how to get it, f expiry or -1, i 0 not owned / 1 owned / 2 worn).
        on("core/version-380/user-dress-info", c -> {
            Store.User u = c.target("a");
            String[] lists = {"", "chatDressList", "headDressList", "familyDressList"};
            JsonObject o = new JsonObject();
            for (int t = 1; t <= 3; t++) o.add(lists[t], new JsonArray());
            for (JsonElement e : store.cfgArray("dresses")) {
                JsonObject d = e.getAsJsonObject(), i = new JsonObject();
                int t = d.get("type").getAsInt();
                i.addProperty("a", d.get("name").getAsString());
                i.addProperty("b", d.get("id").getAsLong());
                i.addProperty("c", d.get("key").getAsString());
                i.addProperty("d", d.get("getMode").getAsString());
                String need = d.get("need").getAsString();
                i.addProperty("f", need.equals("new") ? u.created + Long.parseLong(store.cfg("newUserDays", "7")) * 86_400_000L
                        : need.equals("vip") ? Math.max(u.vipUntil, u.svipUntil) : need.equals("svip") ? u.svipUntil : -1);
                i.addProperty("i", wornDress(u, t) == d ? 2 : ownsDress(u, d) ? 1 : 0);
                o.getAsJsonArray(lists[t]).add(i);
            }
            return o;
        });
        // TLDCUpdateDressInfoRequest: a = dress id, b = its icon, c = its type; the answer's data is a result itself.
        on("core/version-380/update-dress", c -> {
            Store.User me = c.me();
            JsonObject d = catalogued("dresses", c.l("a"));
            if (d == null || d.get("type").getAsInt() != c.i("c")) throw new Fail(1, "装扮不存在");
            wear(me, d);
            c.msg = "佩戴成功";
            JsonObject inner = new JsonObject();
            inner.addProperty("code", 0);
            inner.addProperty("msg", c.msg);
            inner.add("data", new JsonObject());
            return inner;
        });
        // TLDCMyInfo: a = caller. TLDCMyDressRespond: a / b the worn frame's and bubble's keys; c / d / e whether the
        // VIP, SVIP and guard bubbles are owned; f the frames {a key, b title, c effect, d 1 owned}.
        on("core/requestMyDressShow", c -> {
            Store.User me = c.me();
            JsonObject o = new JsonObject();
            o.addProperty("a", wornDress(me, 2).get("key").getAsString());
            o.addProperty("b", wornDress(me, 1).get("key").getAsString());
            String[] flags = {"c", "vip_chatbox_01", "d", "svip_chatbox_01", "e", "guard_chatbox_01"};
            for (int i = 0; i < flags.length; i += 2) o.addProperty(flags[i], ownsDress(me, dressByKey(1, flags[i + 1])) ? 1 : 0);
            JsonArray frames = new JsonArray();
            for (JsonElement e : store.cfgArray("dresses")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("type").getAsInt() != 2) continue;
                JsonObject f = new JsonObject();
                f.addProperty("a", d.get("key").getAsString());
                f.addProperty("b", "");
                f.addProperty("c", "");
                f.addProperty("d", ownsDress(me, d) ? 1 : 0);
                frames.add(f);
            }
            o.add("f", frames);
            return o;
        });
        // TLDCMyDressEditRequest: a = caller, b = the frame key to wear, c = the bubble key (empty: unchanged).
        on("core/editMyDressShow", c -> {
            Store.User me = c.me();
            if (!c.s("b").isEmpty()) wear(me, dressByKey(2, c.s("b")));
            if (!c.s("c").isEmpty()) wear(me, dressByKey(1, c.s("c")));
            return new JsonObject();
        });
        // TLDCMediaListRequest: a = the user. Each medal as MedalItemResponse: its highest lit level (else the first),
        // with every level in subUserMedalList when it has more than one.
        on("core/userMediaList", c -> {
            Store.User u = c.target("a");
            JsonArray list = new JsonArray();
            for (JsonElement e : store.cfgArray("medals")) {
                JsonObject m = e.getAsJsonObject();
                long have = medalCount(u, m.get("metric").getAsString());
                JsonArray levels = new JsonArray();
                JsonObject top = null;
                for (int i = 0; i < m.getAsJsonArray("levels").size(); i++) {
                    JsonObject l = medalLevel(u, m, i, have);
                    levels.add(l);
                    if (top == null || l.get("status").getAsInt() == 1) top = l.deepCopy();
                }
                if (top == null) continue;
                if (levels.size() > 1) top.add("subUserMedalList", levels);
                list.add(top);
            }
            return list;
        });
        // TLDCRecommendListRequest: a = caller, b = the cash-out package (config cashGoods). WeChat cash-out of the
        // caller's income: refused while the income is short, else an application waiting for review.
        on("core/getRecommendList", c -> {
            Store.User me = c.me();
            JsonObject g = catalogued("cashGoods", c.l("b"));
            if (g == null) throw new Fail(1, "提现档位不存在");
            synchronized (store.list("cashOuts")) {
                if (income(me) < g.get("points").getAsLong()) throw new Fail(1, "可提现收益不足");
                JsonObject o = new JsonObject();
                o.addProperty("user", me.id);
                o.addProperty("goodsId", g.get("id").getAsLong());
                o.addProperty("points", g.get("points").getAsLong());
                o.addProperty("at", System.currentTimeMillis());
                store.list("cashOuts").add(o);
            }
            c.msg = "提现申请已提交，" + g.get("money").getAsString() + "元待审核";
            return new JsonObject();
        });
    }

    // ---- room user card: mute, admins, kick. TLDCRoomUserOptReq a room, b user. The owner or an
    // admin mutes and kicks, an admin only guests; only the owner names admins. A room keeps mutes and kicks as
    // {user id: until (ms)}: a mute lasts an hour and closes the user's seat mic, a kick keeps them out for 24 h.
    // The room's card (core/family/group-userInfo with c = 1, d = room) reports these and the admin role. ----

    private void roomUserCard() {
        on("core/roomMuteUser", c -> {
            JsonObject r = actedRoom(c);
            long u = c.l("b");
            until(r, "mutes").addProperty(String.valueOf(u), System.currentTimeMillis() + 3_600_000L);
            muteSeat(r, u, true);
            c.msg = "已禁言1小时";
            return new JsonObject();
        });
        on("core/roomUnMuteUser", c -> {
            JsonObject r = actedRoom(c);
            until(r, "mutes").remove(String.valueOf(c.l("b")));
            muteSeat(r, c.l("b"), false);
            c.msg = "已取消禁言";
            return new JsonObject();
        });
        on("core/roomKickUser", c -> {
            JsonObject r = actedRoom(c);
            until(r, "kicks").addProperty(String.valueOf(c.l("b")), System.currentTimeMillis() + 24 * 3_600_000L);
            leave(r, c.l("b"));
            c.msg = "已踢出房间";
            return new JsonObject();
        });
        on("core/roomSetAdmin", c -> setAdmin(c, true));
        on("core/roomRemoveAdmin", c -> setAdmin(c, false));
        // A muted user's new seat keeps the mic closed; a kicked user can't come back before the time is up.
        for (String path : new String[]{"live/mic/take", "live/mic/jump"}) {
            Function<Call, Object> take = routes.get(path);
            on(path, c -> {
                Object seat = take.apply(c);
                if (isUntil(room(c.l("a")), "mutes", c.me().id)) muteSeat(room(c.l("a")), c.me().id, true);
                return seat;
            });
        }
        // A seat change is told to everyone in the room: a server message to its group, on which the room reads its seats again.
        for (String path : new String[]{"live/mic/take", "live/mic/jump", "live/mic/take-off", "live/mic/kick-off", "live/mic/mute",
                "live/mic/unmute", "live/admin/mute-mic", "live/admin/unmute-mic", "live/admin/reset-room-data", "live/update-announcement",
                "core/roomMuteUser", "core/roomUnMuteUser", "core/roomKickUser"}) {
            Function<Call, Object> change = routes.get(path);
            on(path, c -> {
                Object out = change.apply(c);
                String group = room(c.l("a")).getAsJsonObject("roomInfo").get("groupTxId").getAsString();
                // Room command 1: the room reads its seats again.
                if (im != null) im.groupCustom(group, "{\"type\":\"LIVE_SEATS\",\"cmd\":1}");
                if (!path.startsWith("core/") && !path.endsWith("mute-mic") && !path.equals("live/mic/kick-off")) return out;
                // The user card's mute and kick and the mic list's 禁麦 and 抱下麦 then name the user and the room command
                // for it: 2 a manager closed or opened the user's mic, 3 took the user off the mic, 4 put the user out.
                JsonObject o = new JsonObject();
                o.addProperty("type", "LIVE_SEATS");
                o.addProperty("cmd", path.equals("core/roomKickUser") ? 4 : path.equals("live/mic/kick-off") ? 3 : 2);
                o.addProperty("userId", c.l("b"));
                o.addProperty("isMicMuted", path.equals("core/roomMuteUser") || path.equals("live/admin/mute-mic"));
                o.addProperty("adminOpt", true);
                // The user put out hears it too, as the last message of the room.
                JsonArray online = room(c.l("a")).getAsJsonArray("online");
                boolean putOut = path.equals("core/roomKickUser") && !has(online, c.l("b"));
                if (putOut) online.add(c.l("b"));
                if (im != null) im.groupCustom(group, o.toString());
                if (putOut) remove(online, c.l("b"));
                return out;
            });
        }
        Function<Call, Object> enter = routes.get("live/enter");
        on("live/enter", c -> {
            if (isUntil(room(c.l("a")), "kicks", c.me().id)) throw new Fail(1, "你已被踢出房间，24小时内不可再次进入");
            return enter.apply(c);
        });
        // TLDCUserInfoRequest a caller, b user, c 1 a room's card, d the room (else the family's card).
        Function<Call, Object> card = routes.get("core/family/group-userInfo");
        on("core/family/group-userInfo", c -> {
            if (c.l("c") != 1) return card.apply(c);
            Store.User me = c.me(), u = c.target("b");
            JsonObject r = room(c.l("d")), seat = seatOf(r, u.id);
            int relations = 0;
            synchronized (store.list("auctionRelations")) {
                for (JsonObject x : store.list("auctionRelations")) if (x.get("userId").getAsLong() == u.id) relations++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("isFollow", follows(me.id, u.id) ? 1 : 0);
            o.addProperty("tagUserName", u.nick);
            o.addProperty("tagUserHeadImg", store.url(u.avatar));
            o.addProperty("tagUserSex", u.sex);
            o.addProperty("tagUserAge", u.age());
            o.addProperty("voiceLiveOwner", r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() == u.id);
            o.addProperty("voiceLiveAdmin", has(r.getAsJsonArray("admins"), u.id));
            o.addProperty("voiceLiveHost", seat != null && seat.get("seatIndex").getAsInt() == 0);
            o.addProperty("muted", isUntil(r, "mutes", u.id));
            o.addProperty("banned", has(banned(r), u.id));
            o.addProperty("black", blocked(me.id, u.id));
            o.addProperty("forbidTime", 1);
            o.addProperty("relationshipTargetUserCount", relations);
            return o;
        });
    }

    /** The room of a mute or kick by its owner or an admin; neither the owner, oneself nor (for an admin) an admin. */
    private JsonObject actedRoom(Call c) {
        JsonObject r = managedRoom(c, c.l("a"));
        long owner = r.getAsJsonObject("roomInfo").get("ownerId").getAsLong(), u = c.target("b").id;
        if (u == owner || u == c.me().id) throw new Fail(1, "不能操作该用户");
        if (c.me().id != owner && has(r.getAsJsonArray("admins"), u)) throw new Fail(1, "不能操作其他管理员");
        return r;
    }

    private JsonObject setAdmin(Call c, boolean admin) {
        JsonObject r = room(c.l("a"));
        long owner = r.getAsJsonObject("roomInfo").get("ownerId").getAsLong(), u = c.target("b").id;
        if (c.me().id != owner) throw new Fail(1, "只有房主可以设置管理员");
        if (u == owner) throw new Fail(1, "不能操作该用户");
        remove(r.getAsJsonArray("admins"), u);
        if (admin) r.getAsJsonArray("admins").add(u);
        JsonObject seat = seatOf(r, u);
        if (seat != null) seat.getAsJsonObject("userInfo").addProperty("isAdmin", admin);
        c.msg = admin ? "已设为房间管理员" : "已撤销房间管理员";
        return new JsonObject();
    }

    private static JsonObject until(JsonObject r, String what) {
        if (!r.has(what)) r.add(what, new JsonObject());
        return r.getAsJsonObject(what);
    }

    private static boolean isUntil(JsonObject r, String what, long userId) {
        JsonElement t = until(r, what).get(String.valueOf(userId));
        return t != null && t.getAsLong() > System.currentTimeMillis();
    }

    private void muteSeat(JsonObject r, long userId, boolean mute) {
        JsonObject seat = seatOf(r, userId);
        if (seat == null) return;
        seat.addProperty("muted", mute);
        seat.addProperty("micMuted", mute);
        seat.getAsJsonObject("userInfo").addProperty("micMuted", mute);
    }

    // ---- my own page and account deletion. A user's field "logout" is 1 while a deletion is
    // applied for and 2 once the account is deleted; the profile answers carry it. ----

    private int logout(Store.User u) {
        return Integer.parseInt(u.fields.getOrDefault("logout", "0"));
    }

    private void ownPageAndAccountDeletion() {
        // TLDCPersonaRequest: a = caller, b = the user; the own page (core/getPersonaPage) gets what core/getPersonaHome
        // does, and both the page likes (core/dataLike type 1): likeCount, homepageCanLike (not the caller's own page,
        // not liked by the caller today), likeReward (config homepageLikeReward).
        Function<Call, Object> home = routes.get("core/getPersonaHome");
        Function<Call, Object> page = c -> {
            JsonObject o = (JsonObject) home.apply(c);
            Store.User me = c.me(), u = c.target("b");
            o.addProperty("logout", logout(u));
            int likes = 0;
            boolean canLike = u.id != me.id;
            synchronized (store.list("dataLikes")) {
                for (JsonObject l : store.list("dataLikes")) {
                    if (!l.get("key").getAsString().startsWith(u.id + "/1/")) continue;
                    likes++;
                    if (l.get("from").getAsLong() == me.id && l.get("day").getAsString().equals(java.time.LocalDate.now().toString())) canLike = false;
                }
            }
            o.addProperty("likeCount", String.valueOf(likes));
            o.addProperty("homepageCanLike", canLike);
            o.addProperty("likeReward", store.cfg("homepageLikeReward", ""));
            o.add("medalList", medalBeans(u));
            // s1: the basic facts the page lists beside the medals (height, weight, relationship, education, job).
            JsonArray basics = new JsonArray();
            if (u.height > 0) basics.add(u.height + "cm");
            if (u.weight > 0) basics.add(u.weight + "kg");
            for (String f : new String[]{u.fields.getOrDefault("g", ""), u.fields.getOrDefault("k", ""), u.job == null ? "" : u.job}) {
                if (!f.isEmpty()) basics.add(f);
            }
            o.add("s1", basics);
            return o;
        };
        on("core/getPersonaHome", page);
        on("core/getPersonaPage", page);
        // TLDCWishListRequest: a = caller, userId = the user. UserInfoBase: logout.
        on("core/getUserInfoBase", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("logout", logout(c.target("userId")));
            return o;
        });
        // TLDCGetGiftRequest: a = a gift of config "giftWall"; {} (giftId 0) for any other.
        on("core/getGift", c -> {
            c.me();
            for (JsonElement e : store.cfgArray("giftWall")) {
                if (e.getAsJsonObject().get("giftId").getAsLong() == c.l("a")) return e;
            }
            return new JsonObject();
        });
        // TLDCUserIdReq: a = whose wall. The gifts of config "giftWall" with how many of each a received
        // (list "giftSends"); status 1 once received.
        on("core/family/gift-wall", c -> {
            c.me();
            long to = c.l("a");
            JsonArray gifts = new JsonArray();
            for (JsonElement e : store.cfgArray("giftWall")) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                int num = 0;
                synchronized (store.list("giftSends")) {
                    for (JsonObject s : store.list("giftSends")) {
                        if (s.get("to").getAsLong() == to && s.get("giftId").getAsLong() == g.get("giftId").getAsLong()) num++;
                    }
                }
                g.addProperty("num", num);
                g.addProperty("status", num > 0 ? 1 : 0);
                gifts.add(g);
            }
            return gifts;
        });
        // TLDCUserCoReportReq: a = caller, b = the user. TLDCUserCoReportRes: userStatus / tagUserStatus 1 once the
        // caller / the user took the love-character test (field "characterTest"), the test page (config
        // characterTestUrl) as h5Url and h5Url1, the two avatars.
        on("core/getUserReport", c -> {
            Store.User me = c.me(), u = c.target("b");
            String url = store.cfg("characterTestUrl", store.base + "/h5/characterTest");
            JsonObject o = new JsonObject();
            o.addProperty("userStatus", me.fields.containsKey("characterTest") ? 1 : 0);
            o.addProperty("tagUserStatus", u.fields.containsKey("characterTest") ? 1 : 0);
            o.addProperty("tagUserId", u.id);
            o.addProperty("h5Url", url + "?a=" + me.id);
            o.addProperty("h5Url1", url + "?a=" + me.id + "&b=" + u.id);
            o.addProperty("userIcon", store.url(me.avatar));
            o.addProperty("tagUserIcon", store.url(u.avatar));
            return o;
        });
        // TLDCTest: a = caller. TLDCNextUserList a: the ids of the other sex's users to page through on profile
        // pages, last seen first.
        on("core/getNextUserList", c -> {
            Store.User me = c.me();
            List<Store.User> others = new ArrayList<>();
            for (Store.User u : store.allUsers()) if (u.id != me.id && u.sex >= 0 && u.sex != me.sex && logout(u) != 2) others.add(u);
            others.sort(Comparator.comparingLong((Store.User u) -> u.lastSeen).reversed());
            JsonArray ids = new JsonArray();
            for (Store.User u : others.subList(0, Math.min(PAGE, others.size()))) ids.add(u.id);
            JsonObject o = new JsonObject();
            o.add("a", ids);
            return o;
        });
        // TLDCPersonaInfoProgressRequest: a = caller. TLDCPersonInfoCompletion progress: the share (percent) of
        // avatar, nickname, birthday, signature, job, city, height, weight, album, introduction filled in.
        on("core/getPersonaInfoProgress", c -> {
            Store.User u = c.me();
            boolean[] filled = {!u.avatar.isEmpty(), !u.nick.isEmpty(), !u.birthday.isEmpty(), !u.sign.isEmpty(), !u.job.isEmpty(),
                    !u.city.isEmpty(), u.height > 0, u.weight > 0, !u.photos.isEmpty(), u.fields.containsKey("introContent")};
            int n = 0;
            for (boolean f : filled) if (f) n++;
            JsonObject o = new JsonObject();
            o.addProperty("progress", n * 100 / filled.length);
            return o;
        });
        // TLDCResetAccountRequest: a = the account (the caller's own), b = the reasons.
        on("core/applyLogout", c -> {
            Store.User me = ownAccount(c);
            if (c.s("b").trim().isEmpty()) throw new Fail(1, "请至少选择一个注销理由");
            me.fields.put("logout", "1");
            me.fields.put("logoutReason", c.s("b"));
            c.msg = "已提交注销申请";
            return new JsonObject();
        });
        // TLDCTest: a = the account; takes back a pending application.
        on("core/recalledLogout", c -> {
            Store.User me = ownAccount(c);
            if (logout(me) != 1) throw new Fail(1, "没有待撤回的注销申请");
            me.fields.remove("logout");
            me.fields.remove("logoutReason");
            c.msg = "已撤销成功";
            return new JsonObject();
        });
        // TLDCResetAccountRequest: deletes the account: its sessions end and its phone is free for a new account.
        on("core/resetAccount", c -> {
            Store.User me = ownAccount(c);
            if (c.s("b").trim().isEmpty()) throw new Fail(1, "请至少选择一个注销理由");
            me.fields.put("logout", "2");
            me.fields.put("logoutReason", c.s("b"));
            me.phone = "";
            store.tokens.values().removeIf(id -> id == me.id);
            c.msg = "账号注销成功";
            return new JsonObject();
        });
    }

    private Store.User ownAccount(Call c) {
        Store.User me = c.me();
        if (c.l("a") != me.id) throw new Fail(1, "用户失效，请退出页面重新走注销流程");
        return me;
    }

    // ---- the voice room list, my / someone's
    // moments through FindPresenter, a topic's detail, the switch config, an album. ----

    private void roomListAndFindCalls() {
        // TLDCLantaRenListRequest: a the list (voice_chat_8, the global one: every live room, the adapter labels each by
        // its type), cursor = rooms already shown, snapshotId = the newest room id when the first page was asked (later
        // pages leave out rooms opened since). TLDCLantaRenListData, newest first; a room's heat = the people in it.
        on("live/list", c -> {
            c.me();
            long snapshot = c.s("snapshotId").isEmpty() ? Long.MAX_VALUE : Long.parseLong(c.s("snapshotId"));
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject r : store.list("liveRooms")) if (r.get("live").getAsBoolean() && r.get("id").getAsLong() <= snapshot) rooms.add(r);
            rooms.sort(Comparator.comparingLong((JsonObject r) -> -r.get("id").getAsLong()));
            int from = Math.max(0, c.i("cursor")), to = Math.min(rooms.size(), from + PAGE);
            JsonArray lives = new JsonArray();
            for (JsonObject r : rooms.subList(Math.min(from, to), to)) {
                JsonObject info = r.getAsJsonObject("roomInfo").deepCopy();
                info.addProperty("coverImage", store.url(info.get("coverImage").getAsString()));
                JsonObject hot = new JsonObject();
                hot.addProperty("hotValue", r.getAsJsonArray("online").size());
                info.add("hotInfo", hot);
                boolean red = false;
                synchronized (store.list("familyRedPackets")) {
                    for (JsonObject p : store.list("familyRedPackets")) {
                        red |= p.get("familyId").getAsLong() == info.get("familyId").getAsLong() && p.get("count").getAsInt() > 0;
                    }
                }
                info.addProperty("hasRedPacket", red);
                lives.add(info);
            }
            JsonObject o = new JsonObject();
            o.add("lives", lives);
            o.addProperty("hasMore", to < rooms.size());
            o.addProperty("nextCursor", to);
            o.addProperty("snapshotId", String.valueOf(rooms.isEmpty() ? 0 : rooms.get(0).get("id").getAsLong()));
            return o;
        });
        // FindPresenter's forms of the moment lists (PersonaDynamicLoader: my page, PersonaDynamicLoader2: someone's).
        on("core/getMyDynamic", routes.get("core/requestDynamicMine"));
        on("core/getPersonaDynamic", routes.get("core/requestPersonaDynamic"));
        // TLDCTopicId a. TLDCTopicDetail of seed config "topics", its moments and their authors counted by sex.
        on("core/getTopic", c -> {
            c.me();
            JsonObject t = null;
            for (JsonElement e : store.cfgArray("topics")) if (e.getAsJsonObject().get("a").getAsLong() == c.l("a")) t = e.getAsJsonObject();
            if (t == null) throw new Fail(1, "话题不存在");
            int[] moments = new int[2];
            List<java.util.Set<Long>> people = List.of(new java.util.HashSet<>(), new java.util.HashSet<>());
            for (JsonObject m : newestMoments()) {
                if (m.get("topicId").getAsLong() != c.l("a")) continue;
                Store.User u = store.user(m.get("userId").getAsLong());
                int woman = u != null && u.sex == 0 ? 1 : 0;
                moments[woman]++;
                people.get(woman).add(m.get("userId").getAsLong());
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", c.i("a"));
            o.addProperty("title", t.get("b").getAsString());
            o.addProperty("desc", t.has("c") ? t.get("c").getAsString() : "");
            o.addProperty("imgUrl", store.url(t.has("d") ? t.get("d").getAsString() : ""));
            o.addProperty("iconUrl", store.url(t.has("g") ? t.get("g").getAsString() : ""));
            o.addProperty("dynamicCount", moments[0]);
            o.addProperty("dynamicCountWoman", moments[1]);
            o.addProperty("userNum", people.get(0).size());
            o.addProperty("userNumWoman", people.get(1).size());
            return o;
        });
        // TLDCUserId a. TLDCSwitchConfigRes: seed config "switches" (showFamily, the entrances' letters, ...).
        on("core/switchConfig", c -> {
            c.me();
            JsonElement s = store.config.get("switches");
            return s != null && s.isJsonObject() ? s.deepCopy() : new JsonObject();
        });
        // TLDCFindPicOrVideo: a caller, b the album's owner. TLDCPicOrVideoList: a the read path the photo names follow
        // (AlbumOwnManager uploads client/album/img/<owner>_<name>), b the names, data each one's likes (core/dataLike
        // type 2 with the photo's id; the caller may like it once a day, not their own).
        on("core/getImageList", c -> {
            Store.User me = c.me(), u = c.target("b");
            JsonArray names = new JsonArray(), likes = new JsonArray();
            String day = java.time.LocalDate.now().toString();
            for (String p : new ArrayList<>(u.photos)) {
                long id = Integer.toUnsignedLong(p.hashCode()) + 1;
                int n = 0;
                boolean can = u.id != me.id;
                synchronized (store.list("dataLikes")) {
                    for (JsonObject l : store.list("dataLikes")) {
                        if (!l.get("key").getAsString().equals(u.id + "/2/" + id)) continue;
                        n++;
                        if (l.get("from").getAsLong() == me.id && l.get("day").getAsString().equals(day)) can = false;
                    }
                }
                JsonObject like = new JsonObject();
                like.addProperty("b", can);
                like.addProperty("c", id);
                like.addProperty("d", n);
                likes.add(like);
                names.add(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("a", store.ossPath() + "client/album/img/");
            o.add("b", names);
            o.add("c", new JsonArray());
            o.add("data", likes);
            return o;
        });
    }

    // ---- chat extras: the gift panels' "背包" tab is the caller's props of walletItems() (each a
    // TLDCGiftBackpacker: moduleId = prop id, giftId = the chat gift the prop stands for, catalogue field giftId, else
    // 0; showRedDot until the caller has looked, holding field "seen"). Giving a prop uses it up (earliest expiry
    // first): a gift prop counts as that gift sent (list giftSends or, in a room, liveGifts), any other prop goes to
    // the receiver. Also family gifts, the chat page's more-function menu (config chatMoreFunctions, an entry with
    // needIntimacy hidden below that pair intimacy), wishes (list wishes {user, giftId, wishNum}), intimacy tasks
    // (config intimacyTasks {id, name, desc, award, need}: done once the pair's intimacy reaches need, claimed ones in
    // list intimacyTaskClaims), the personality-test invite, sharing a family's room (list liveShares) and the old
    // greeting page's lists (config helloAdvice {type, text}). ----

    private void chatExtras() {
        for (String path : new String[]{"core/itemListWithTab", "core/requestGiftListWithTab", "core/family/giftListWithTab"}) {
            Function<Call, Object> tabs = routes.get(path);
            if (tabs != null) on(path, c -> {
                Object o = tabs.apply(c);
                if (o instanceof JsonObject && ((JsonObject) o).has("list")) {
                    for (JsonElement t : ((JsonObject) o).getAsJsonArray("list")) {
                        if (t.getAsJsonObject().get("tabName").getAsString().equals("背包")) t.getAsJsonObject().add("giftList", backpack(c.me()));
                    }
                }
                return o;
            });
        }
        // TLDCRedDotRequest: a = caller, b = moduleId (the prop), c = giftId.
        on("core/cleanUserPackageRedDot", c -> {
            long me = c.me().id;
            synchronized (store.list("props")) {
                for (JsonObject h : store.list("props")) {
                    if (h.get("user").getAsLong() == me && h.get("propId").getAsLong() == c.l("b")) h.addProperty("seen", true);
                }
            }
            return new JsonObject();
        });
        // TLDCGivePropRequest: a = caller, b = receiver, c = moduleId, d = count, e = giftId. TLDCGivePropResponse.
        on("core/giveProp", c -> {
            Store.User me = c.me(), to = store.user(c.l("b"));
            if (to == null || to.id == me.id) throw new Fail(1, "用户不存在");
            JsonObject p = catalogued("props", c.l("c"));
            if (p == null) throw new Fail(1, "道具不存在");
            return giveProp(me, p, Math.max(1, c.i("d")), List.of(to.id), null);
        });
        // TLDCGivePropFamilyRequest: a / b = the family (the room), c = giftId, d = count each, e = receivers, f = caller.
        // Gift props only, to the family's members or the room's guests; TLDCGivePropFamilyResponse.
        on("core/family/giveProp", c -> givePropInGroup(c, false));
        on("core/chatRoom/giveProp", c -> givePropInGroup(c, true));
        // TLDCSendGiftFamily: a = caller, b = family, c = gift, d = count, e = members. Costs price x count x members,
        // refused with 5 when the coins are short; each gift goes to list giftSends. TLDCGold.
        on("core/family/sendGift", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("b"));
            JsonObject gift = null;
            for (JsonElement g : store.cfgArray("chatGifts")) if (g.getAsJsonObject().get("giftId").getAsLong() == c.l("c")) gift = g.getAsJsonObject();
            JsonElement e = c.req.get("e");
            if (gift == null || c.i("d") < 1 || e == null || !e.isJsonArray() || e.getAsJsonArray().size() == 0) throw new Fail(1, "礼物不存在");
            for (JsonElement id : e.getAsJsonArray()) if (!isMember(f, id.getAsLong()) || id.getAsLong() == me.id) throw new Fail(1, "对方不是家族成员");
            long cost = gift.get("price").getAsLong() * c.i("d") * e.getAsJsonArray().size();
            synchronized (store) {
                if (me.coins < cost) throw new Fail(5, "金币不足");
                me.coins -= cost;
            }
            for (JsonElement id : e.getAsJsonArray()) {
                for (int i = 0; i < c.i("d"); i++) {
                    JsonObject s = new JsonObject();
                    s.addProperty("from", me.id);
                    s.addProperty("to", id.getAsLong());
                    s.addProperty("giftId", gift.get("giftId").getAsLong());
                    store.list("giftSends").add(s);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("incomeOrExpendText", "金币-" + cost);
            o.add("successUsers", e.getAsJsonArray());
            return o;
        });
        // TLDCMoreFunctionRequest: a = caller, b = the other one. TLDCMoreFunctionConfig list, by sort.
        on("core/moreFunctionConfig", c -> {
            long intimacy = pairIntimacy(c.me().id, c.l("b"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : store.cfgArray("chatMoreFunctions")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("isUse", true);
                m.addProperty("isHidden", m.has("needIntimacy") && m.remove("needIntimacy").getAsLong() > intimacy);
                list.add(m);
            }
            list.sort(Comparator.comparingInt(m -> m.has("sort") ? m.get("sort").getAsInt() : 0));
            return store.gson.toJsonTree(list);
        });
        // TLDCWishListRequest: a = caller, userId = whose wishes. TLDCWishListResponse: finishNum = the gifts of that
        // kind the user got, up to wishNum.
        on("core/wish/list/get", c -> {
            long user = c.target("userId").id;
            JsonArray out = new JsonArray();
            synchronized (store.list("wishes")) {
                for (JsonObject w : store.list("wishes")) {
                    if (w.get("user").getAsLong() != user) continue;
                    JsonObject g = null;
                    for (JsonElement e : store.cfgArray("chatGifts")) if (e.getAsJsonObject().get("giftId").getAsLong() == w.get("giftId").getAsLong()) g = e.getAsJsonObject();
                    if (g == null) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("giftId", g.get("giftId").getAsLong());
                    o.addProperty("giftName", g.get("giftName").getAsString());
                    o.addProperty("giftIcon", g.has("giftIcon") ? store.url(g.get("giftIcon").getAsString()) : "");
                    o.addProperty("wishNum", w.get("wishNum").getAsInt());
                    o.addProperty("finishNum", Math.min(w.get("wishNum").getAsLong(), giftsGot(user, g.get("giftId").getAsLong())));
                    out.add(o);
                }
            }
            return out;
        });
        // The pair's intimacy tasks go into core/intimacy/get's taskList (TLDCIntimacyTask: status 0 open, 2 done,
        // 1 claimed; an open one leads back to the chat, jumpType 2).
        Function<Call, Object> intimacy = routes.get("core/intimacy/get");
        on("core/intimacy/get", c -> {
            Object o = intimacy.apply(c);
            long me = c.me().id, to = c.l("b"), have = pairIntimacy(me, to);
            JsonArray tasks = new JsonArray();
            for (JsonElement e : store.cfgArray("intimacyTasks")) {
                JsonObject t = e.getAsJsonObject(), x = new JsonObject();
                long need = t.get("need").getAsLong();
                x.addProperty("id", t.get("id").getAsLong());
                for (String k : new String[]{"name", "desc", "award"}) x.addProperty(k, t.get(k).getAsString());
                x.addProperty("status", taskClaimed(me, to, t.get("id").getAsLong()) ? 1 : have >= need ? 2 : 0);
                x.addProperty("needSpeed", (int) need);
                x.addProperty("speed", Math.min(have, need));
                x.addProperty("jumpType", 2);
                tasks.add(x);
            }
            if (o instanceof JsonObject) ((JsonObject) o).add("taskList", tasks);
            return o;
        });
        // TLDCSetFriendRemark: a = caller, b = the other one, c = the task id: claims a done task once.
        on("core/intimacy/task", c -> {
            long me = c.me().id, to = c.l("b"), id = c.l("c");
            JsonObject t = null;
            for (JsonElement e : store.cfgArray("intimacyTasks")) if (e.getAsJsonObject().get("id").getAsLong() == id) t = e.getAsJsonObject();
            if (t == null) throw new Fail(1, "任务不存在");
            synchronized (store.list("intimacyTaskClaims")) {
                if (taskClaimed(me, to, id)) throw new Fail(1, "奖励已领取");
                if (pairIntimacy(me, to) < t.get("need").getAsLong()) throw new Fail(1, "任务未完成");
                JsonObject x = new JsonObject();
                x.addProperty("from", me);
                x.addProperty("to", to);
                x.addProperty("task", id);
                store.list("intimacyTaskClaims").add(x);
            }
            c.msg = "领取成功，" + t.get("award").getAsString();
            return new JsonObject();
        });
        // TLDCUserCoReportReq: a = caller, b = the one invited to the love-character test; refused with 1 until the
        // caller took it (field characterTest). Kept in list characterTestInvites {from, to, at}.
        on("core/version-380/invite", c -> {
            Store.User me = c.me(), to = c.target("b");
            if (!me.fields.containsKey("characterTest")) throw new Fail(1, "你还没有完成性格测试，先去测一测吧");
            JsonObject x = new JsonObject();
            x.addProperty("from", me.id);
            x.addProperty("to", to.id);
            x.addProperty("at", System.currentTimeMillis());
            store.list("characterTestInvites").add(x);
            c.msg = "邀请已发送";
            return new JsonObject();
        });
        // TLDCSendInviteRequest: sendUserId, groupId = the family whose room is shared (roomId) to its members.
        on("core/sendLiveInvite", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("groupId"));
            if (!isMember(f, me.id)) throw new Fail(1, "你不是该家族成员");
            JsonObject x = new JsonObject();
            x.addProperty("from", me.id);
            x.addProperty("familyId", f.get("familyId").getAsLong());
            x.addProperty("roomId", c.l("roomId"));
            x.addProperty("at", System.currentTimeMillis());
            store.list("liveShares").add(x);
            return new JsonObject();
        });
        // TLDCHelloContentAdviceListRequest: a = caller, b = type. TLDCHelloContentAdviceList: a = the texts.
        on("core/getHelloContentAdviceList", c -> {
            c.me();
            JsonArray a = new JsonArray();
            for (JsonElement e : store.cfgArray("helloAdvice")) {
                if (e.getAsJsonObject().get("type").getAsInt() == c.i("b")) a.add(e.getAsJsonObject().get("text"));
            }
            JsonObject o = new JsonObject();
            o.add("a", a);
            return o;
        });
        // TLDCRequestUserInfo: a = caller. TLDCHelloContentList: a = the caller's voice and text greetings of hellos()
        // as TLDCUserHelloContentVo (a id, b type, c text or file key, d 1 approved, e voice seconds).
        on("core/myHelloContentList", c -> {
            Store.User me = c.me();
            JsonArray a = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                for (JsonElement e : hellos(me.id, type)) {
                    JsonObject h = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("a", h.get("a").getAsLong());
                    o.addProperty("b", type);
                    o.addProperty("c", h.get("c").getAsString());
                    o.addProperty("d", h.get("b").getAsInt());
                    o.addProperty("e", type == 1 ? Integer.parseInt("0" + h.get("f").getAsString().replaceAll("\\D", "")) : 0);
                    a.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.add("a", a);
            return o;
        });
    }

    /** The caller's backpack: one TLDCGiftBackpacker per prop still held. */
    private JsonArray backpack(Store.User me) {
        newUserProps(me);
        Map<Long, JsonObject> items = new java.util.LinkedHashMap<>();
        long now = System.currentTimeMillis();
        synchronized (store.list("props")) {
            for (JsonObject h : store.list("props")) {
                JsonObject p = catalogued("props", h.get("propId").getAsLong());
                if (h.get("user").getAsLong() != me.id || h.get("expires").getAsLong() < now || p == null) continue;
                JsonObject b = items.computeIfAbsent(p.get("id").getAsLong(), id -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("moduleId", id);
                    o.addProperty("giftId", p.has("giftId") ? p.get("giftId").getAsLong() : 0);
                    o.addProperty("giftName", p.get("name").getAsString());
                    o.addProperty("vipDesc", p.get("desc").getAsString());
                    o.addProperty("corner", "");
                    o.addProperty("count", 0);
                    o.addProperty("showRedDot", false);
                    return o;
                });
                b.addProperty("count", b.get("count").getAsInt() + h.get("count").getAsInt());
                if (!h.has("seen")) b.addProperty("showRedDot", true);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject b : items.values()) if (b.get("count").getAsInt() > 0) out.add(b);
        return out;
    }

    private JsonObject givePropInGroup(Call c, boolean inRoom) {
        Store.User me = c.me();
        JsonObject p = null;
        for (JsonElement e : store.cfgArray("props")) {
            JsonObject x = e.getAsJsonObject();
            if (c.l("c") > 0 && x.has("giftId") && x.get("giftId").getAsLong() == c.l("c")) p = x;
        }
        if (p == null) throw new Fail(1, "道具不存在");
        List<Long> to = new ArrayList<>();
        JsonElement e = c.req.get("e");
        for (JsonElement id : e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray()) to.add(id.getAsLong());
        if (to.isEmpty() || to.contains(me.id)) throw new Fail(1, "请选择赠送对象");
        JsonObject room = null;
        if (inRoom) {
            for (JsonObject x : store.list("liveRooms")) {
                if (x.get("live").getAsBoolean() && has(x.getAsJsonArray("online"), me.id) && (c.l("a") == 0 || x.get("id").getAsLong() == c.l("a"))) room = x;
            }
            if (room == null) throw new Fail(1, "你已不在房间内");
            for (long id : to) if (!has(room.getAsJsonArray("online"), id)) throw new Fail(1, "对方已不在房间内");
        } else {
            JsonObject f = family(c, c.l("a"));
            for (long id : to) if (!isMember(f, id)) throw new Fail(1, "对方不是家族成员");
        }
        JsonObject o = new JsonObject();
        o.add("givePropResultData", giveProp(me, p, Math.max(1, c.i("d")), to, room));
        return o;
    }

    /**
     * Uses up count x receivers of the giver's prop p (earliest expiry first; 1 "数量不足" when short). A gift prop
     * counts as its gift sent to each (in room: liveGifts and the seat's heart value), any other goes to them.
     * TLDCGivePropResponse.
     */
    private JsonObject giveProp(Store.User me, JsonObject p, int count, List<Long> to, JsonObject room) {
        long propId = p.get("id").getAsLong(), now = System.currentTimeMillis();
        int total = count * to.size();
        newUserProps(me);
        synchronized (store.list("props")) {
            List<JsonObject> held = new ArrayList<>();
            for (JsonObject h : store.list("props")) {
                if (h.get("user").getAsLong() == me.id && h.get("propId").getAsLong() == propId && h.get("expires").getAsLong() >= now) held.add(h);
            }
            if (held.stream().mapToInt(h -> h.get("count").getAsInt()).sum() < total) throw new Fail(1, "数量不足");
            held.sort(Comparator.comparingLong(h -> h.get("expires").getAsLong()));
            int left = total;
            for (JsonObject h : held) {
                int take = Math.min(left, h.get("count").getAsInt());
                h.addProperty("count", h.get("count").getAsInt() - take);
                if (h.get("count").getAsInt() == 0) store.list("props").remove(h);
                left -= take;
            }
        }
        propLog(me.id, "赠送", to.get(0), p.get("name").getAsString() + "-" + total);
        JsonObject gift = null;
        for (JsonElement g : store.cfgArray("chatGifts")) {
            if (p.has("giftId") && g.getAsJsonObject().get("giftId").getAsLong() == p.get("giftId").getAsLong()) gift = g.getAsJsonObject();
        }
        for (long id : to) {
            if (gift == null) {
                JsonObject h = new JsonObject();
                h.addProperty("user", id);
                h.addProperty("propId", propId);
                h.addProperty("count", count);
                h.addProperty("expires", now + p.get("days").getAsLong() * 86_400_000L);
                h.addProperty("from", "好友赠送");
                store.list("props").add(h);
                propLog(id, "好友赠送", me.id, p.get("name").getAsString() + "+" + count);
            } else if (room == null) {
                for (int i = 0; i < count; i++) {
                    JsonObject s = new JsonObject();
                    s.addProperty("from", me.id);
                    s.addProperty("to", id);
                    s.addProperty("giftId", gift.get("giftId").getAsLong());
                    store.list("giftSends").add(s);
                }
            } else {
                JsonObject g = new JsonObject();
                g.addProperty("roomId", room.get("id").getAsLong());
                g.addProperty("day", java.time.LocalDate.now().toString());
                g.addProperty("senderUserId", me.id);
                g.addProperty("receiverUserId", id);
                g.addProperty("giftName", gift.get("giftName").getAsString());
                g.addProperty("giftIcon", gift.has("giftIcon") ? gift.get("giftIcon").getAsString() : "");
                g.addProperty("giftNum", count);
                g.addProperty("coins", gift.get("price").getAsLong());
                g.addProperty("backpack", true);
                g.addProperty("createTime", now);
                store.list("liveGifts").add(g);
                JsonObject seat = seatOf(room, id);
                if (seat != null && seat.has("userInfo")) {
                    JsonObject u = seat.getAsJsonObject("userInfo");
                    u.addProperty("heartValue", (u.has("heartValue") ? u.get("heartValue").getAsLong() : 0) + gift.get("price").getAsLong() * count);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("income", "");
        o.addProperty("intimacy", to.size() == 1 ? String.valueOf(pairIntimacy(me.id, to.get(0))) : "");
        o.addProperty("incomeOrExpendText", p.get("name").getAsString() + "-" + total);
        o.addProperty("giftId", gift == null ? 0 : gift.get("giftId").getAsLong());
        o.addProperty("giftType", gift == null ? 0 : gift.get("giftType").getAsInt());
        o.addProperty("giftPath", "");
        return o;
    }

    private void propLog(long user, String desc, long tag, String name) {
        JsonObject log = new JsonObject();
        log.addProperty("user", user);
        log.addProperty("desc", desc);
        log.addProperty("tag", tag);
        log.addProperty("name", name);
        log.addProperty("at", System.currentTimeMillis());
        store.list("propLogs").add(log);
    }

    /** How many gifts of a kind the user got. */
    private long giftsGot(long user, long giftId) {
        long n = 0;
        synchronized (store.list("giftSends")) {
            for (JsonObject s : store.list("giftSends")) {
                if (s.get("to").getAsLong() == user && s.get("giftId").getAsLong() == giftId) n++;
            }
        }
        return n;
    }

    private boolean taskClaimed(long from, long to, long task) {
        synchronized (store.list("intimacyTaskClaims")) {
            for (JsonObject x : store.list("intimacyTaskClaims")) {
                if (x.get("from").getAsLong() == from && x.get("to").getAsLong() == to && x.get("task").getAsLong() == task) return true;
            }
        }
        return false;
    }

    // ---- one person greeted or patted (AccostHelper, a secret paper's writer) and the accost aide's voice
    // greeting, counted in list "accosts" like greetings sent in bulk ----
    private void accostOne() {
        // TLDCAccostRequest / TLDCInteractReq: a = caller, b = the person, c = where from (or the paper). The person gets
        // the caller's pat greeting (core/updateInteractHelloId; a random text greeting when none or "0" is bound), else
        // config accostText. TLDCPaiResult: a / b = a red packet (none), e = a VIP note (none), f = the reward (none).
        on("core/interact", c -> {
            Store.User me = c.me();
            List<JsonObject> texts = new ArrayList<>();
            for (JsonElement e : hellos(me.id, 2)) texts.add(e.getAsJsonObject());
            JsonObject text = texts.isEmpty() ? null : texts.get(new java.util.Random().nextInt(texts.size()));
            for (JsonObject h : texts) if (h.get("a").getAsString().equals(me.fields.get("interactHello"))) text = h;
            if (text == null) {
                text = new JsonObject();
                text.addProperty("type", 2);
                text.addProperty("c", store.cfg("accostText", "你好呀，很高兴认识你~"));
            }
            JsonArray to = new JsonArray();
            to.add(c.l("b"));
            c.req.add("to", to);
            accost(c, List.of(text), "to");
            c.msg = "搭讪成功";
            JsonObject o = new JsonObject();
            o.addProperty("f", "");
            return o;
        });
        // TLDCFollow: a = caller, b = the people of an accost-aide row, who get the caller's voice greeting through IM
        // from the app itself; here it is counted (and charged) as a greeting sent.
        on("core/updateChatV2", c -> {
            accost(c, List.of(), "b");
            return new JsonObject();
        });
    }

    // ---- IM custom events on the chat page: ChatEventDispatcher event 41 asks for the pair's intimacy. ----

    private void conversationEvents() {
        // TLDCRequestUserInfo: a = caller, b = the other one; answered as core/intimacy/get (intimacy from the pair's messages).
        on("core/requestIntimacy", routes.get("core/intimacy/get"));
    }

    // ---- family chat extras and family tasks. A task's challenge claims are kept in the family as
    // "claimed": {user id: [task ids]}. ----
    private void familyChatAndTasks() {
        // familyId, userId: TLDCFamilyOnlineData, the family's members seen in the last five minutes.
        on("core/family/online-user", c -> {
            c.me();
            JsonObject f = family(c, c.l("familyId"));
            JsonArray list = new JsonArray();
            for (JsonElement m : f.getAsJsonArray("members")) {
                Store.User u = store.user(m.getAsLong());
                if (u == null || System.currentTimeMillis() - u.lastSeen >= 5 * 60000) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("userName", u.nick);
                o.addProperty("userIcon", store.url(u.avatar));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("refreshTime", Integer.parseInt(store.cfg("familyOnlineRefreshSeconds", "10")));
            o.add("onlineUserInfoList", list);
            return o;
        });
        // TLDCFamilyMsgFactoryReq: a = caller, b = Base64 of the message a chat link carries; the server posts it
        // to the caller's family chat as the caller's text message.
        on("core/family/msg-factory", c -> {
            Store.User me = c.me();
            JsonObject f = familyOfMember(me.id);
            if (f == null) throw new Fail(1, "你还没有加入家族");
            String text;
            try {
                text = new String(java.util.Base64.getDecoder().decode(c.s("b")), java.nio.charset.StandardCharsets.UTF_8).trim();
            } catch (IllegalArgumentException e) {
                text = "";
            }
            if (text.isEmpty()) throw new Fail(1, "消息内容为空");
            JsonObject elem = new JsonObject();
            elem.addProperty("type", 1);
            elem.addProperty("text", text);
            JsonObject msg = new JsonObject();
            msg.add("elems", new JsonArray());
            msg.getAsJsonArray("elems").add(elem);
            JsonObject send = new JsonObject();
            send.addProperty("from", String.valueOf(me.id));
            send.addProperty("groupID", f.get("id").getAsString());
            send.add("msg", msg);
            if (im != null && im.handle("/im/send", send).get("code").getAsInt() != 0) throw new Fail(1, "发送失败");
            c.msg = "已发送";
            return new JsonObject();
        });
        // TLDCFamilyTaskInfoRequest: a = caller, b = family. Daily tasks (config "familyTasks"; task 1 = sign-in, task 4 = a red packet sent, done
        // once the caller signed in today) and prestige challenges (config "familyChallenges" {taskId, title,
        // goldAward, limitScore}; status 0 not reached, 1 reached, 2 the caller took the reward).
        on("core/family/task-list", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("b"));
            int score = f.has("score") ? f.get("score").getAsInt() : 0;
            String today = java.time.LocalDate.now().toString();
            boolean signed = f.has("signed") && f.getAsJsonObject("signed").has(String.valueOf(me.id))
                    && f.getAsJsonObject("signed").get(String.valueOf(me.id)).getAsString().equals(today);
            JsonArray tasks = new JsonArray();
            for (JsonElement e : store.cfgArray("familyTasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                long taskId = t.get("taskId").getAsLong();
                boolean done = taskId == 1 && signed || taskId == 4 && sentRedPacketToday(f, me.id, today);
                t.addProperty("status", done ? 1 : 0);
                if (done) t.addProperty("completeLimit", t.get("limit").getAsString());
                tasks.add(t);
            }
            JsonArray challenges = new JsonArray();
            JsonObject week = null;
            for (JsonElement e : store.cfgArray("familyChallenges")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("completeScore", score);
                t.addProperty("status", challengeClaimed(f, me.id, t.get("taskId").getAsInt()) ? 2 : score >= t.get("limitScore").getAsInt() ? 1 : 0);
                challenges.add(t);
                if (week == null && t.get("status").getAsInt() != 2) week = t;
            }
            int rank = 1;
            synchronized (store.list("families")) {
                for (JsonObject o : store.list("families")) if ((o.has("score") ? o.get("score").getAsInt() : 0) > score) rank++;
            }
            JsonObject o = new JsonObject();
            o.add("familyTasks", tasks);
            o.add("familyChallengeTasks", challenges);
            if (week != null || challenges.size() > 0) o.add("familyChallengeTaskWeek", week != null ? week : challenges.get(challenges.size() - 1));
            o.addProperty("familyChallengeTask", 0);
            o.addProperty("familyScoreDay", String.valueOf(score));
            for (String k : new String[]{"familyRank", "familyRankDay", "familyRankWeek", "familyRankTotal"}) o.addProperty(k, rank);
            o.addProperty("ruleH5Url", store.cfg("familyTaskRuleUrl", store.base + "/family/task-rule"));
            o.addProperty("familyPersonRank", store.cfg("familyPersonRankUrl", store.base + "/family/person-rank?b=" + f.get("familyId").getAsLong()));
            return o;
        });
        // TLDCFamilyTaskRewardRequest: a = caller, b = family, c = challenge: a member takes its gold once the
        // family's prestige reached it.
        on("core/family/get-task", c -> {
            Store.User me = c.me();
            JsonObject f = family(c, c.l("b"));
            if (!isMember(f, me.id)) throw new Fail(1, "非家族成员不能领取");
            JsonObject task = null;
            for (JsonElement e : store.cfgArray("familyChallenges")) if (e.getAsJsonObject().get("taskId").getAsInt() == c.i("c")) task = e.getAsJsonObject();
            if (task == null) throw new Fail(1, "任务不存在");
            synchronized (f) {
                if ((f.has("score") ? f.get("score").getAsInt() : 0) < task.get("limitScore").getAsInt()) throw new Fail(1, "家族威望未达到");
                if (challengeClaimed(f, me.id, c.i("c"))) throw new Fail(1, "奖励已领取");
                if (!f.has("claimed")) f.add("claimed", new JsonObject());
                JsonObject all = f.getAsJsonObject("claimed");
                if (!all.has(String.valueOf(me.id))) all.add(String.valueOf(me.id), new JsonArray());
                all.getAsJsonArray(String.valueOf(me.id)).add(c.i("c"));
            }
            synchronized (store) {
                me.coins += task.get("goldAward").getAsLong();
            }
            c.msg = "领取成功";
            return new JsonObject();
        });
    }

    private static boolean challengeClaimed(JsonObject f, long userId, int taskId) {
        return f.has("claimed") && f.getAsJsonObject("claimed").has(String.valueOf(userId))
                && f.getAsJsonObject("claimed").getAsJsonArray(String.valueOf(userId)).contains(new com.google.gson.JsonPrimitive(taskId));
    }

    // ---- domain nodes: the node list DomainSwitcher downloads, a plain JSON file that BackendServer serves
    // as is. Config domainNodes: [{name, domain}]; each goes out with this server's scheme (TLDCChangeNetItem). ----

    JsonArray domainNodes() {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.cfgArray("domainNodes")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            n.addProperty("https_protocol_header", store.base.substring(0, store.base.indexOf("://") + 3));
            out.add(n);
        }
        return out;
    }
}
