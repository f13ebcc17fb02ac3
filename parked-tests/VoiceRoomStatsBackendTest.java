package zyxd.ycm.av.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import app.media.AppContextHolder;
import app.net.LiveApiService;
import backend.BackendServer;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.DailyPageReq;
import com.jaltavel.baselibrary.bean.RoomCreateReq;
import com.jaltavel.baselibrary.bean.RoomDataDailyRep;
import com.jaltavel.baselibrary.bean.RoomDataDayInfoDetailRep;
import com.jaltavel.baselibrary.bean.RoomDataInfoRep;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCHttpResult2;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import com.tencent.mmkv.MMKV;
import io.reactivex.Observable;
import java.time.LocalDate;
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
import zyxd.ycm.av.ui.create.FamilyVoiceCreateViewModel;
import zyxd.ycm.av.ui.data.LantaRenDataViewModel;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.model.LoginModel;

/**
 * Voice rooms J1 and J7: a logged-in user creates a room through the create page's view model, and the
 * statistics page's view model then finds today's live in the week and in the list of days. Both go through
 * the app's LiveApiService client to the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRoomStatsBackendTest {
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
        LiveApiService.ApiHolder.setApi(null);
    }

    @After
    public void stop() {
        System.clearProperty("app.backend");
        server.stop();
    }

    private static <T> T await(Observable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        call.subscribe(result::set, error::set);
        return waitFor(result, error);
    }

    /** Observes the view model's answer as a page would and runs the main looper until it is in. */
    private static <T> T await(LiveData<T> data) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        data.observeForever(result::set);
        return waitFor(result, new AtomicReference<>());
    }

    private static <T> T waitFor(AtomicReference<T> result, AtomicReference<Throwable> error) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (result.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (error.get() != null) throw new AssertionError(error.get());
        if (result.get() == null) throw new AssertionError("no answer from the backend");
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
        return me.getA();
    }

    @Test
    public void aCreatedRoomIsLiveAndCountsInTheOwnersStatistics() throws Exception {
        long me = login("13600000002");
        LantaRenDataViewModel stats = new LantaRenDataViewModel();
        assertTrue(await(stats.queryRoomDailyPageData(new DailyPageReq(20, null))).getData().getRecords().isEmpty());

        TLDCHttpResult2<TLDCRoomCreateRsp> created = await(new FamilyVoiceCreateViewModel()
                .createRoom(new RoomCreateReq(0, "1", "Evening talk", "")));
        assertEquals(0, created.getCode());
        TLDCRoomCreateRsp room = created.getData();
        assertEquals("Evening talk", room.getRoomInfo().getRoomName());
        assertEquals(me, room.getRoomInfo().getOwnerId());
        // The owner sits on the host seat and is the room's owner for the page.
        assertEquals(2, room.getRoleType());
        assertTrue(room.isOnMicOnline());

        TLDCHttpResult<RoomDataInfoRep> week = await(stats.queryRoomWeeklyData());
        assertEquals(0, week.getCode());
        assertNotNull(week.getData().getThisWeekGiftCoins());
        RoomDataDailyRep days = await(stats.queryRoomDailyPageData(new DailyPageReq(20, null))).getData();
        assertEquals(1, days.getRecords().size());
        String today = LocalDate.now().toString();
        assertEquals(today, days.getRecords().get(0).getStatDate());
        assertFalse(days.getHasMore());
        RoomDataDayInfoDetailRep detail = await(stats.queryDailyDayData(today)).getData();
        // The owner took the host seat, so one speaker; nobody else came in yet.
        assertEquals("1", detail.getActiveData().getSpeakerCount());
        assertEquals("0", detail.getGiftData().getTotalGiftCoins());
    }
}
