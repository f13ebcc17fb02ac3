package zyxd.fish.chat.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.media.AppConfig;
import app.media.AppContextHolder;
import backend.BackendServer;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.bean.TLDCSystemMessageReq;
import com.jaltavel.baselibrary.bean.TLDCSystemMsgDataBody;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import com.tencent.mmkv.MMKV;
import io.reactivex.Observable;
import java.util.concurrent.atomic.AtomicReference;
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
 * System messages J3: what the user writes to the system account (SystemActivity.sendMessage's request,
 * RequestManagerNew.userSystemMessageLog) is answered by the system with a reply body, against the backend
 * stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemMessageBackendTest {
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
    public void aMessageToTheSystemAccountIsAnswered() throws Exception {
        long me = login("13600000081");
        boolean[] done = {false};
        AtomicReference<Object> reply = new AtomicReference<>();
        RequestManagerNew.userSystemMessageLog(new TLDCSystemMessageReq(me, "充值没有到账"), new XRequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                reply.set(data);
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int index) {
                done[0] = true;
            }
        });
        waitFor(done);
        assertTrue(String.valueOf(reply.get()), reply.get() instanceof TLDCSystemMsgDataBody);
        TLDCSystemMsgDataBody body = (TLDCSystemMsgDataBody) reply.get();
        assertEquals(0, body.getRole());
        assertTrue(body.getContent() != null && !body.getContent().isEmpty());
        assertTrue(body.getTimeStamp() > 0);
    }
}
