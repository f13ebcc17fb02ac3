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
    private static final Set<String> BARE = Set.of("core/getRecommendList", "core/cancelQuickMatch", "core/uploadVideoCover",
            "core/updateVideoCover", "core/useVideoCover", "core/delVideoCover");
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
        families();
        profiles();
        papers();
        reports();
        pay();
        search();
        settings();
        tasks();
        verify();
        live();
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

    // ---- goods, VIP packages and orders (P12). An order is created unpaid and stays so: only the real payment
    // flow could confirm it, and that can't happen here, so coins and membership never change through it. ----

    private void pay() {
        // TLDCRechargeData: b = the goods kind (4 VIP, 5 SVIP, else coins). TLDCRechargeInfo: a = goods, f = pay type (0 = any).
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
            String id = "O" + store.nextItemId();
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

    // ---- families (P09): create, join, members, roles, settings, dress, chat page info and red packets.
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
            return o;
        });
        on("core/family/group-get", routes.get("core/familyGroupGet"));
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
                applied |= a.get("familyId").getAsLong() == f.get("familyId").getAsLong() && a.get("userId").getAsLong() == me.id;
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

    // ---- profile extras (P10): voice cards and the self-introduction. A voice is {id, userId, url, duration,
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

    // ---- relations (P11): secret papers and the memorial wall. A paper is {id, userId, content, tag, created,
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
                int num = 0;
                synchronized (store.list("giftSends")) {
                    for (JsonObject s : store.list("giftSends")) {
                        long from = s.get("from").getAsLong(), to = s.get("to").getAsLong();
                        boolean pair = from == me.id && to == other.id || from == other.id && to == me.id;
                        if (pair && s.get("giftId").getAsLong() == g.get("giftId").getAsLong()) num++;
                    }
                }
                g.addProperty("num", num);
                g.addProperty("status", num > 0 ? 1 : 0);
                if (num > 0) lit++;
                gifts.add(g);
            }
            JsonObject o = new JsonObject();
            o.add("tagUser", wallUser(other));
            o.add("user", wallUser(me));
            o.addProperty("achieveNum", lit);
            o.addProperty("rate", gifts.size() == 0 ? 0 : lit * 100.0 / gifts.size());
            o.add("medalTypeVOList", new JsonArray());
            o.add("giftWallVOList", gifts);
            return o;
        });
    }

    private JsonObject wallUser(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("name", u.nick);
        o.addProperty("icon", store.url(u.avatar));
        return o;
    }

    // ---- search and visitors (P16). A visit is {from, to, at}: who opened whose profile, and when. ----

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

    // ---- settings and the server pages (P15, P18) ----

    private void settings() {
        // User: userId. TLDCSettingInfo: a = 1 when a phone is bound, f = that phone, g = the WeChat contact,
        // h / i = the fate-angel and invite switches as saved through modifyUserInfo ("0" when never set).
        on("core/getSettingInfo", c -> {
            Store.User u = c.me();
            JsonObject o = new JsonObject();
            o.addProperty("a", u.phone.isEmpty() ? 0 : 1);
            o.addProperty("f", u.phone);
            o.addProperty("g", u.fields.getOrDefault("contactWechat", ""));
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
            return o;
        });
    }

    // ---- daily sign-in and tasks (P13). A user's sign-in days are kept in fields signDays / lastSign; a claimed
    // task is {user, task, day}. A task can be claimed once a day when its check holds for the caller. ----

    private void tasks() {
        // TLDCUserId: a = caller. TLDCTaskResponds: b = sign-in (a can sign, d / signed = signed today, rewards, continuousDays),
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
                    info.addProperty("g", claimed(me, t) ? 2 : taskDone(me, t) ? 1 : 0);
                    info.addProperty("h", "");
                    info.addProperty("j", t.get("jump").getAsInt());
                    info.addProperty("k", t.has("link") ? t.get("link").getAsString() : "");
                    info.addProperty("m", "");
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
        o.addProperty("a", !signed);
        o.addProperty("d", signed);
        o.addProperty("signed", signed);
        o.add("rewards", store.cfgArray("signRewards"));
        o.addProperty("continuousDays", running ? Integer.parseInt(u.fields.getOrDefault("signDays", "0")) : 0);
        return o;
    }

    /** Whether the caller has done what the task asks: sign in today, an avatar, an album photo, a contact. */
    private boolean taskDone(Store.User u, JsonObject task) {
        switch (task.get("check").getAsString()) {
            case "sign": return java.time.LocalDate.now().toString().equals(u.fields.get("lastSign"));
            case "avatar": return !u.avatar.isEmpty();
            case "photos": return !u.photos.isEmpty();
            case "contact": return u.fields.containsKey("contactPhone") || u.fields.containsKey("contactWechat");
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

    // ---- verification (P14). Each check keeps a state in the user's fields: 0 not done, 1 passed, 2 in review,
    // 3 refused (with a reason). Nobody reviews here, so a submission stays in review. ----

    private void verify() {
        // TLDCH5menuResult: a = caller. TLDCCertifiInfo: the entrance switches, a phone, b / d real-name state and
        // reason, c / e video state and reason.
        on("core/getcertifiInfo", c -> {
            Store.User u = c.me();
            JsonObject o = new JsonObject();
            o.add("authPageEntrance", authEntrance());
            o.addProperty("a", u.phone);
            o.addProperty("b", state(u, "realName"));
            o.addProperty("d", u.fields.getOrDefault("realNameRefuse", ""));
            o.addProperty("c", state(u, "video"));
            o.addProperty("e", u.fields.getOrDefault("videoRefuse", ""));
            return o;
        });
        // TLDCUserAuthInfoRespond: the entrance switches, a phone, d the name given, l = {a state, b reason} of the
        // real-name check, e / f of the real-person check, c = 1 once both passed.
        on("core/getUserAuthInfo", c -> {
            Store.User u = c.me();
            JsonObject o = new JsonObject();
            o.add("authPageEntrance", authEntrance());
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
        // TLDCAliSdkRequest: c = the face check's result code; only 1000 (passed) is taken.
        on("core/aliYunCSSubmitAuth", c -> {
            Store.User u = c.me();
            if (c.i("c") != 1000) throw new Fail(1, "人脸认证未通过");
            submitted(u, "realName");
            u.fields.put("realName", c.s("d"));
            c.msg = "提交成功，等待审核";
            return new JsonObject();
        });
        // TLDCAnchorApprove: b the photo key, c the video key.
        on("core/submitAnchorApprove", c -> {
            Store.User u = c.me();
            if (c.s("b").isEmpty() || c.s("c").isEmpty()) throw new Fail(1, "请上传照片和视频");
            submitted(u, "video");
            c.msg = "提交成功，等待审核";
            return new JsonObject();
        });
        // TLDCUploadUserAuthData: b the photo taken now, c the avatar it is compared with.
        on("core/uploadUserAuthData", c -> {
            Store.User u = c.me();
            if (c.s("b").isEmpty()) throw new Fail(1, "请先拍摄本人照片");
            submitted(u, "person");
            c.msg = "提交成功，等待审核";
            JsonObject o = new JsonObject();
            o.addProperty("a", 0);
            o.addProperty("b", c.msg);
            return o;
        });
    }

    private JsonObject authEntrance() {
        JsonObject o = new JsonObject();
        o.addProperty("showTelAuth", 1);
        o.addProperty("showRealNameAuth", 1);
        o.addProperty("showRealUserAuth", 1);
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
    // ---- voice rooms (P08): create, enter, seats, online users, notice, follow, owner statistics ----
    // A room is {roomInfo: TLDCRoomInfoRsp fields, seats: TLDCMicSeatInfo list, online: user ids, followers: user ids,
    // admins: user ids, live: bool}; a session is {roomId, ownerId, day, start, end, watchers, speakers}; a gift is
    // {roomId, day, senderUserId, receiverUserId, giftName, giftIcon, giftNum, coins, backpack, createTime}.

    private static final int SEATS = 9;

    private JsonObject room(long roomId) {
        JsonObject r = find(store.list("liveRooms"), "id", String.valueOf(roomId));
        if (r == null || !r.get("live").getAsBoolean()) throw new Fail(1, "房间已关闭");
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

    private void sit(JsonObject seat, Store.User u, JsonObject r) {
        seat.addProperty("seatStatus", "taken");
        seat.addProperty("userId", u.id);
        seat.addProperty("muted", false);
        seat.addProperty("micMuted", false);
        seat.addProperty("sex", u.sex);
        seat.addProperty("age", u.age());
        JsonObject info = new JsonObject();
        info.addProperty("userId", u.id);
        info.addProperty("userName", u.nick);
        info.addProperty("avatarUrl", store.url(u.avatar));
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
        seat.addProperty("userId", 0);
        seat.addProperty("muted", false);
        seat.addProperty("micMuted", false);
        seat.remove("userInfo");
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
        o.addProperty("userSex", u.sex);
        o.addProperty("userAge", u.age());
        o.addProperty("isOwner", r.getAsJsonObject("roomInfo").get("ownerId").getAsLong() == u.id);
        o.addProperty("isAdmin", has(r.getAsJsonArray("admins"), u.id));
        o.addProperty("isHost", seatOf(r, u.id) != null && seatOf(r, u.id).get("seatIndex").getAsInt() == 0);
        o.addProperty("following", has(r.getAsJsonArray("followers"), u.id));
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
        o.addProperty("auctionH5", "");
        o.addProperty("currentGuestCount", 0);
        o.addProperty("currentApplicationCount", 0);
        o.addProperty("guestApplicationStatus", -1);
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
            info.addProperty("roomType", String.valueOf(c.i("roomType")));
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
            for (int i = 0; i < SEATS; i++) {
                JsonObject seat = new JsonObject();
                seat.addProperty("seatIndex", i);
                free(seat);
                seats.add(seat);
            }
            r.add("seats", seats);
            r.add("online", new JsonArray());
            r.add("followers", new JsonArray());
            r.add("admins", new JsonArray());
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
        // TLDCRoomMicReq: a room, b seat. Taking a seat while seated moves there (jump does the same).
        Function<Call, Object> take = c -> {
            Store.User me = c.me();
            JsonObject r = room(c.l("a"));
            JsonObject seat = seatAt(r, c.i("b"));
            if (seat.get("userId").getAsLong() != 0) throw new Fail(1, "该麦位已有人");
            if (c.i("b") == 0 && !manages(r, me)) throw new Fail(1, "主持麦位仅房主和管理员可上");
            JsonObject old = seatOf(r, me.id);
            if (old != null) free(old);
            sit(seat, me, r);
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
