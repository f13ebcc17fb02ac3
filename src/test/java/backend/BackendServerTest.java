package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.media.XorBase64Cipher;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.TLCFNetRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCModifyUserInfo;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.bean.TLDCUserInfo;
import com.jaltavel.baselibrary.bean.TLDCUserInfoRequest;
import com.jaltavel.baselibrary.utils.http.BackendHost;
import java.nio.charset.StandardCharsets;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Phone login, user info and an edit against the backend stand-in on a free loopback port. The app's Retrofit
 * client doesn't compile yet, so the calls go the way its interceptors send them: the app's beans as JSON, sealed
 * with the app's XorBase64Cipher in the {"data":…} wrapper, the same headers, and BackendHost pointing the app's
 * host at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendServerTest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final Gson gson = new Gson();
    /** One server for the class: BackendHost reads the setting once. */
    private static BackendServer server;
    private OkHttpClient http;

    @Before
    public void start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0, System.getProperty("stubs.dir", "stubs") + "/backend/seed.json");
            System.setProperty("app.backend", server.baseUrl());
        }
        http = new OkHttpClient.Builder().addInterceptor(BackendHost.INSTANCE).build();
    }

    @AfterClass
    public static void stop() {
        if (server != null) server.stop();
        server = null;
    }

    private JsonObject call(String path, Object body, String token) throws Exception {
        byte[] sealed = XorBase64Cipher.encrypt(gson.toJson(body).getBytes(StandardCharsets.UTF_8), BackendServer.KEY);
        String wrapped = gson.toJson(new TLCFNetRequest(new String(sealed, StandardCharsets.UTF_8)));
        Request request = new Request.Builder().url("https://gateway.app.example/" + path)
                .header("Content-type", "application/json; charset=utf-8").addHeader("token", token)
                .addHeader("version", "4.1.0").addHeader("channel", "uil_layhui_xiaomi")
                .addHeader("osVersion", android.os.Build.VERSION.RELEASE).addHeader("deviceType", android.os.Build.MODEL)
                .post(RequestBody.create(wrapped, JSON)).build();
        try (Response response = http.newCall(request).execute()) {
            assertEquals(200, response.code());
            byte[] plain = XorBase64Cipher.decrypt(response.body().bytes(), BackendServer.KEY);
            return JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private TLDCModifyUserInfo modify(long id, String avatar, String birthday) {
        return new TLDCModifyUserInfo(id, "", avatar, -1, birthday, "", "", -1, -1, "", "", "", "", "", "", "", "",
                -1, "", -1, "", "", "", "", "", "", "");
    }

    private String smsCode(String phone) throws Exception {
        assertEquals(0, call("core/getTelCode", new TLDCPhoneCodeRequest(phone, "uil_layhui_xiaomi"), "").get("code").getAsInt());
        Request ask = new Request.Builder().url(server.baseUrl() + "/stub/sms-code")
                .post(RequestBody.create("{\"phone\":\"" + phone + "\"}", JSON)).build();
        try (Response r = http.newCall(ask).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().get("smsCode").getAsString();
        }
    }

    private TLDCLoginRequest phoneLogin(String phone, String code) {
        return new TLDCLoginRequest(0L, 1, phone, "uil_layhui_xiaomi", code, "", "", "", "", "com.laiyue.hu", "", "", "",
                "4.0.0", 1, "", "", "", "", "", "", "");
    }

    @Test
    public void aRegisteredManSeesTheWomenOfTheSeedAndFollowsOne() throws Exception {
        String phone = "13700000001";
        JsonObject session = call("core/login", phoneLogin(phone, smsCode(phone)), "").getAsJsonObject("data");
        String token = session.get("b").getAsString();
        assertEquals(0, session.get("d1").getAsInt());
        JsonObject perfect = new JsonObject();
        perfect.addProperty("a", session.get("a").getAsLong());
        perfect.addProperty("c", "New Man");
        perfect.addProperty("d", 1);
        perfect.addProperty("e", "1990-05-05");
        assertEquals(0, call("core/completeBaseInfo", perfect, token).get("code").getAsInt());

        JsonObject list = call("core/onlineUserList", new JsonObject(), token).getAsJsonObject("data");
        assertEquals(2, list.getAsJsonArray("a").size());
        for (com.google.gson.JsonElement card : list.getAsJsonArray("a")) assertEquals(0, card.getAsJsonObject().get("d").getAsInt());
        long her = list.getAsJsonArray("a").get(0).getAsJsonObject().get("a").getAsLong();

        JsonObject follow = JsonParser.parseString("{\"a\":" + session.get("a") + ",\"b\":[" + her + "]}").getAsJsonObject();
        assertEquals(0, call("core/follow", follow, token).get("code").getAsInt());
        JsonObject following = JsonParser.parseString("{\"b\":1,\"c\":1}").getAsJsonObject();
        assertEquals(her, call("core/getRelationList", following, token).getAsJsonObject("data").getAsJsonArray("a")
                .get(0).getAsJsonObject().get("a").getAsLong());
    }

    @Test
    public void phoneLoginGivesATokenAndTheUserItCreatedWhoseEditIsReadBack() throws Exception {
        String phone = "13912345678";
        String code = smsCode(phone);
        assertNotEquals(0, call("core/login", phoneLogin(phone, "000000".equals(code) ? "111111" : "000000"), "").get("code").getAsInt());
        JsonObject answer = call("core/login", phoneLogin(phone, code), "");
        assertEquals(0, answer.get("code").getAsInt());
        TLDCLoginResponse session = gson.fromJson(answer.get("data"), TLDCLoginResponse.class);
        String token = session.getB();
        long id = Long.parseLong(String.valueOf(session.getA()));
        assertTrue(token.length() > 0);
        assertEquals(phone, session.getC1());

        TLDCUserInfoRequest who = new TLDCUserInfoRequest(id, id, 0, 0L);
        assertEquals(2, call("core/getUserInfo", who, "no-such-token").get("code").getAsInt());
        JsonObject read = call("core/getUserInfo", who, token);
        assertEquals(0, read.get("code").getAsInt());
        TLDCUserInfo info = gson.fromJson(read.get("data"), TLDCUserInfo.class);
        assertEquals("", info.getL());

        // The avatar goes to the file store first; the URL the app builds from sourceDomain then serves it.
        JsonObject oss = call("core/getOssInfo", new JsonObject(), token).getAsJsonObject("data");
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String key = "client/head/img/" + id + "_a.png";
        Request put = new Request.Builder().url(oss.get("ossEndPoint").getAsString() + "/" + oss.get("bucketName").getAsString() + "/" + key)
                .put(RequestBody.create(picture, MediaType.get("image/png"))).build();
        try (Response r = http.newCall(put).execute()) {
            assertEquals(200, r.code());
        }
        String avatar = oss.get("sourceDomain").getAsString() + key;
        assertEquals(0, call("core/modifyUserInfo", modify(id, avatar, ""), token).get("code").getAsInt());
        assertEquals(0, call("core/modifyUserInfo", modify(id, "", "2000-01-01"), token).get("code").getAsInt());

        info = gson.fromJson(call("core/getUserInfo", who, token).get("data"), TLDCUserInfo.class);
        assertEquals(avatar, info.getL());
        assertTrue(Integer.parseInt(String.valueOf(info.getC())) >= 25);
        try (Response r = http.newCall(new Request.Builder().url(info.getL()).build()).execute()) {
            assertArrayEquals(picture, r.body().bytes());
        }
    }
}
