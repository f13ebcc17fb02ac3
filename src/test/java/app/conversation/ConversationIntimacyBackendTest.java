package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.media.AppConfig;
import app.media.AppContextHolder;
import app.media.FamilyCache;
import app.media.KvStore;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import backend.BackendServer;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.TLDCIntimacyLevelInfo;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import com.tencent.mmkv.MMKV;
import io.reactivex.Observable;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.model.LoginModel;

/**
 * Conversations J1: after two messages to a peer and a remark name for them, the conversation list's
 * ConversationViewModel.loadIntimacyInfo caches the peer's intimacy (2, replied) and remark, against the
 * backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationIntimacyBackendTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.Companion.setContext(app);
        AppContextHolder.Companion.setApplication(app);
        MMKV.initialize(app);
        Utils.init(app);
        CacheData.INSTANCE.setMToken("");
        server = BackendServer.start(0, System.getProperty("stubs.dir", "stubs") + "/backend/seed.json");
        System.setProperty("app.backend", server.baseUrl());
        RetrofitHelper.INSTANCE.reset();
    }

    @After
    public void stop() {
        System.clearProperty("app.backend");
        server.stop();
    }

    private static void waitFor(boolean[] done) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!done[0]) throw new AssertionError("no answer from the backend");
    }

    private static String call(Consumer<CallbackAdapter> call) throws Exception {
        boolean[] done = {false};
        String[] failure = {null};
        call.accept(new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int request) {
                failure[0] = msg;
                done[0] = true;
            }
        });
        waitFor(done);
        return failure[0];
    }

    private static <T> T await(Observable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        call.subscribe(result::set, error::set);
        long end = System.currentTimeMillis() + 30_000;
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (error.get() != null) throw new AssertionError(error.get());
        return result.get();
    }

    private long login(String phone) throws Exception {
        String channel = "uil_layhui_xiaomi";
        await(RetrofitHelper.INSTANCE.service().getTelCode(new TLDCPhoneCodeRequest(phone, channel))
                .compose(SchedulerUtils.INSTANCE.ioToMain()));
        Request ask = new Request.Builder().url(server.baseUrl() + "/stub/sms-code")
                .post(RequestBody.create("{\"phone\":\"" + phone + "\"}", MediaType.get("application/json"))).build();
        String code;
        try (Response r = new OkHttpClient().newCall(ask).execute()) {
            code = JsonParser.parseString(r.body().string()).getAsJsonObject().get("smsCode").getAsString();
        }
        TLDCLoginResponse me = await(new LoginModel().login(new TLDCLoginRequest(0L, 1, phone, channel, code, "", "", "",
                "", "com.laiyue.hu", "", "", "", "4.0.0", 1, "", "", "", "", "", "", ""))).getData();
        CacheData.INSTANCE.setMToken(me.getB());
        AppConfig.INSTANCE.setMUserId2(me.getA());
        return me.getA();
    }

    @Test
    public void intimacyAndRemarkOfAPeerAreCached() throws Exception {
        long peer = login("13600000071");
        long me = login("13600000072");
        for (String text : new String[]{"你好", "在吗"}) {
            String failed = call(cb -> ApiRequests.sendImMessage(new TLDCSendImMessageRequest(me, peer, "m-" + text, text, 1, ""), null, 0, cb));
            assertEquals(null, failed);
        }
        assertEquals(null, call(cb -> ApiRequests.setFriendRemark(peer, "小王", cb)));

        boolean[] loaded = {false};
        new ConversationViewModel().loadIntimacyInfo(Collections.singletonList(String.valueOf(peer)))
                .observeForever(ok -> loaded[0] = Boolean.TRUE.equals(ok));
        waitFor(loaded);
        // The remark request runs beside the intimacy one; give it the same time to land.
        long end = System.currentTimeMillis() + 10_000;
        String key = "key_remark_name_cache_" + me + "_" + peer;
        while (KvStore.INSTANCE.getString(key, "").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("小王", KvStore.INSTANCE.getString(key, ""));

        TLDCIntimacyLevelInfo info = KvStore.INSTANCE.getMsgParcelable(
                FamilyCache.buildUserKey("key_intimacy_cache_", peer), TLDCIntimacyLevelInfo.class);
        assertNotNull(info);
        assertEquals(peer, info.getA());
        assertEquals(2, info.getB());
        assertTrue(info.getG());
    }
}
