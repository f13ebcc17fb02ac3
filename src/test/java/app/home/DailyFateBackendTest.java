package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.media.AppConfig;
import app.media.AppContextHolder;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import backend.BackendServer;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCChatUpUser2;
import com.jaltavel.baselibrary.bean.TLDCChatUpUserList2;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpUser2;
import app.media.ActivityUtils;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import com.tencent.mmkv.MMKV;
import io.reactivex.Observable;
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
 * Greetings J3: a man's daily fate list offers women to greet; after he greets one in bulk
 * (ChatUpManager's ApiRequests.quickAccostByMan) she is no longer offered that day and one free greeting is
 * used, against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyFateBackendTest {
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

    private static TLDCChatUpUserList2 fate() throws Exception {
        boolean[] done = {false};
        AtomicReference<Object> data = new AtomicReference<>();
        ApiRequests.requestDailyMatchList(1, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                data.set(t);
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int request) {
                done[0] = true;
            }
        });
        waitFor(done);
        assertTrue(String.valueOf(data.get()), data.get() instanceof TLDCChatUpUserList2);
        return (TLDCChatUpUserList2) data.get();
    }

    @Test
    public void aGreetedWomanLeavesTheDailyFateList() throws Exception {
        long me = login("13600000101");
        ActivityUtils.resetCache();
        TLDCPerfectNew perfect = new TLDCPerfectNew(me, "", "Fate Man", 1, "1990-05-05", "", 0, "", "");
        assertEquals(0, await(RetrofitHelper.INSTANCE.service().completeBaseInfo(perfect)
                .compose(SchedulerUtils.INSTANCE.ioToMain())).getCode());

        TLDCChatUpUserList2 before = fate();
        assertTrue(before.getA().size() > 0);
        assertEquals(before.getA().size(), before.getD());
        assertEquals(3, before.getB());
        long woman = before.getA().get(0).getA();

        java.util.List<Long> picked = new java.util.ArrayList<>();
        picked.add(woman);
        assertEquals(null, call(cb -> ApiRequests.quickAccostByMan(null, new TLDCSendChatUpUser2(me, picked), cb)));

        TLDCChatUpUserList2 after = fate();
        assertEquals(2, after.getB());
        for (TLDCChatUpUser2 u : after.getA()) assertTrue(u.getA() != woman);
        assertEquals(before.getA().size() - 1, after.getA().size());
    }
}
