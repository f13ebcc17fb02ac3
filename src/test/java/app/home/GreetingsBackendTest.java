package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import app.media.AppConfig;
import app.media.AppContextHolder;
import app.request.CallbackAdapter;
import backend.BackendServer;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCHelloContentListV3;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.model.LoginModel;

/**
 * Greetings J1: a text greeting is saved, listed, edited, bound as the pat greeting and deleted through
 * EditHelloManager (what EditHelloHiActivity calls), against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreetingsBackendTest {
    private BackendServer server;
    private Activity activity;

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
        activity = Robolectric.buildActivity(Activity.class).setup().get();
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

    /** Runs a call that reports through a DeleteCallback and answers the state it reported. */
    private static int update(Consumer<app.callback.DeleteCallback> call) throws Exception {
        boolean[] done = {false};
        int[] state = {-1};
        call.accept(s -> {
            state[0] = s;
            done[0] = true;
        });
        waitFor(done);
        return state[0];
    }

    private TLDCHelloContentListV3 list(EditHelloManager manager) throws Exception {
        boolean[] done = {false};
        AtomicReference<Object> data = new AtomicReference<>();
        manager.myHelloContentListV3(activity, new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                data.set(t);
                done[0] = true;
            }
        });
        waitFor(done);
        assertTrue(String.valueOf(data.get()), data.get() instanceof TLDCHelloContentListV3);
        return (TLDCHelloContentListV3) data.get();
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
    public void aTextGreetingIsSavedEditedBoundAndDeleted() throws Exception {
        long me = login("13600000061");
        EditHelloManager manager = new EditHelloManager();
        assertEquals(0, list(manager).getC1().size());

        assertEquals(1, update(cb -> manager.addHelloContent(activity, new TLDCAddHelloContentRequest(me, 2, "你好呀", 0, 0, 0), cb)));
        TLDCHelloContentListV3 saved = list(manager);
        assertEquals(1, saved.getC1().size());
        assertEquals("你好呀", saved.getC1().get(0).getC());
        assertEquals(1, saved.getC1().get(0).getB());
        assertEquals(30, saved.getC2());
        long id = saved.getC1().get(0).getA();

        assertEquals(1, update(cb -> manager.editHelloContent(activity, new TLDCEditHelloContentRequest(me, id, "晚上好", 0), cb)));
        assertEquals("晚上好", list(manager).getC1().get(0).getC());

        boolean[] bound = {false};
        manager.bindInvite(activity, String.valueOf(id), new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                bound[0] = true;
            }
        });
        waitFor(bound);
        assertEquals("晚上好", list(manager).getD());

        assertEquals(1, update(cb -> manager.delHelloContent(activity, new TLDCDelHelloContentRequest(me, id, 0), cb)));
        TLDCHelloContentListV3 after = list(manager);
        assertEquals(0, after.getC1().size());
        assertEquals("", after.getD());
    }
}
