package im;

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
import com.jaltavel.baselibrary.bean.TLDCImSig;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.tencent.imsdk.v2.V2TIMManager;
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
 * Conversations J4: staying online for IM. Without a signature ImStatusHelper answers the "signature expired"
 * code that makes ImInitHelper fetch one; with the signature from core/getImSig it logs the IM SDK in (1),
 * against the backend stand-in and its IM relay on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImLoginBackendTest {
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
        V2TIMManager.getInstance().logout(null);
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

    private static int status(boolean login) throws Exception {
        boolean[] done = {false};
        int[] code = {0};
        com.jaltavel.baselibrary.callback.CallbackInt cb = c -> {
            code[0] = c;
            done[0] = true;
        };
        if (login) ImStatusHelper.observeLoginStatus(RuntimeEnvironment.getApplication(), cb);
        else ImStatusHelper.observeImStatus(cb);
        waitFor(done);
        return code[0];
    }

    @Test
    public void theImSdkLogsInWithTheServersSignature() throws Exception {
        long me = login("13600000091");
        CacheData.INSTANCE.setMUserId(me);
        CacheData.INSTANCE.setMSig("");
        assertEquals(70001, status(false));
        assertEquals(0, status(true));

        boolean[] done = {false};
        AtomicReference<Object> sig = new AtomicReference<>();
        ApiRequests.fetchImSignature(me, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                sig.set(data);
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int index) {
                done[0] = true;
            }
        });
        waitFor(done);
        assertTrue(String.valueOf(sig.get()), sig.get() instanceof TLDCImSig);
        CacheData.INSTANCE.setMSig(((TLDCImSig) sig.get()).getA());

        assertEquals(1, status(false));
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().getLoginStatus());
        assertEquals(String.valueOf(me), V2TIMManager.getInstance().getLoginUser());
        assertEquals(1, status(true));
    }
}
