package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.media.AppConfig;
import app.media.AppConfig2;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.AppContextHolder;
import app.media.PreferenceCache;
import app.media.PrefDelegate;
import app.media.SharedPrefDelegate;
import app.net.LiveApiService;
import app.request.ApiRequests;
import backend.BackendServer;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.TLDCImSig;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.utils.http.XRetrofitHelper;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import com.tencent.mmkv.MMKV;
import im.ImStatusHelper;
import io.reactivex.Observable;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.model.LoginModel;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;

/**
 * What the backend tests share: the app's context set up as App.onCreate does, the backend stand-in on a free
 * loopback port with the app's client pointed at it (a test's rule, or started by hand), waiting on the main looper,
 * and a phone login.
 */
public final class TestBackend extends ExternalResource {
    public BackendServer server;

    /** As a test's rule: the backend runs around each test. */
    public TestBackend() {
    }

    public static TestBackend start() throws Exception {
        TestBackend backend = new TestBackend();
        backend.before();
        return backend;
    }

    @Override
    protected void before() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.Companion.setContext(app);
        AppContextHolder.Companion.setApplication(app);
        // App.context (private setter), read by SettingUtil on every answer's error toast.
        java.lang.reflect.Method setContext = App.Companion2.class.getDeclaredMethod("setContext", android.content.Context.class);
        setContext.setAccessible(true);
        setContext.invoke(App.Companion2, app);
        MMKV.initialize(app);
        // The profiles an earlier test's user saw (his coins on her page, say) go, as on a logout: a page shows no
        // other user's cached profile before its own load answers.
        PersonaHomePageData.getInstance().loginOut();
        // The app-wide preference cache outlives a test's application: the OSS endpoint an earlier backend named goes.
        PreferenceCache.getInstance().clear();
        // So do the app's two preference files, opened once from the first test's context: what an earlier test
        // kept there (its backend's source domain, a user's sex) goes, as on a fresh install.
        for (Class<?> prefs : new Class<?>[] {PrefDelegate.class, SharedPrefDelegate.class}) {
            java.lang.reflect.Field opened = prefs.getDeclaredField("prefs$delegate");
            opened.setAccessible(true);
            kotlin.Lazy<?> file = (kotlin.Lazy<?>) opened.get(null);
            if (file.isInitialized()) ((android.content.SharedPreferences) file.getValue()).edit().clear().commit();
        }
        Utils.init(app);
        CacheData.INSTANCE.setMToken("");
        // The app's tap guards (wall clock: one login per 3 s, repeated taps within 1 s) outlive a test; a new phone has no earlier tap.
        org.robolectric.util.ReflectionHelpers.setStaticField(ActivityUtils.class, "lastActionTime9", 0L);
        org.robolectric.util.ReflectionHelpers.setStaticField(ActivityUtils.class, "lastActionTime10", 0L);
        org.robolectric.util.ReflectionHelpers.setStaticField(ActivityUtils.class, "lastActionTime16", 0L);
        ActivityUtils.resetCooldown18();
        // A fresh start has not reached the home page: the login timeout (2) this backend gives a page an earlier test
        // left running brings no dialog that would log out this test's user.
        AppConfig2.INSTANCE.setLogonHome(false);
        // An IM session an earlier test left belongs to that test's backend (whose ids this one gives again): nobody is
        // logged in to the new one, so an IM login reaches it.
        com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(null);
        server = BackendServer.start(0, System.getProperty("stubs.dir", "stubs") + "/backend/seed.json");
        System.setProperty("app.backend", server.baseUrl());
        RetrofitHelper.INSTANCE.reset();
        // The newer clients (RequestManagerNew, LiveApiService) read the base URL the app caches at start.
        AppConstants.cachedBaseUrl = server.baseUrl() + "/";
        XRetrofitHelper.INSTANCE.reset();
        LiveApiService.ApiHolder.setApi(null);
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        System.clearProperty("app.backend");
        server.stop();
    }

    /** Runs the main looper until done[0] is set. */
    public static void waitFor(boolean[] done) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!done[0]) throw new AssertionError("no answer from the backend");
    }

    /** Runs the main looper, moving its clock on, until done holds. */
    public static void waitUntil(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(5);
        }
        if (!done.getAsBoolean()) throw new AssertionError("no answer from the backend");
    }

    /** Subscribes and runs the main looper until the call answers. */
    public static <T> T await(Observable<T> call) throws Exception {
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

    /** Logs phone in with the code the stand-in sent, as the login page does, and returns the user id. */
    public long login(String phone) throws Exception {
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

    /** Logs phone in as the login page leaves the app: the user's id kept and the logged-in flag set; returns the id. */
    public long signIn(String phone) throws Exception {
        long me = login(phone);
        CacheData.INSTANCE.setMUserId(me);
        CacheData.INSTANCE.setLogin(true);
        return me;
    }

    /** Logs phone in, then into the IM stand-in as the app's IM start-up does; returns the user id. */
    public long imLogin(String phone) throws Exception {
        long me = login(phone);
        imOnline(me);
        return me;
    }

    /** Brings the logged-in user me into the IM stand-in with the signature the server gives, as the app's IM start-up does. */
    public static void imOnline(long me) throws Exception {
        CacheData.INSTANCE.setMUserId(me);
        CacheData.INSTANCE.setMSig(((TLDCImSig) Answer.of(cb -> ApiRequests.fetchImSignature(me, null, cb)).data).getA());
        boolean[] online = {false};
        ImStatusHelper.observeImStatus(code -> online[0] = true);
        waitFor(online);
    }
}
