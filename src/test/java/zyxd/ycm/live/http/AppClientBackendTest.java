package zyxd.ycm.live.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.jaltavel.baselibrary.bean.TLDCFollow;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCModifyInfoRes;
import com.jaltavel.baselibrary.bean.TLDCModifyUserInfo;
import com.jaltavel.baselibrary.bean.TLDCOnlineUserInfo;
import com.jaltavel.baselibrary.bean.TLDCOssRespond;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.bean.TLDCRelationList;
import com.jaltavel.baselibrary.bean.TLDCRelationRequest;
import com.jaltavel.baselibrary.bean.TLDCRequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.TLDCRespondOnlineUserList;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCUserInfo;
import com.jaltavel.baselibrary.bean.TLDCUserInfoRequest;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import com.google.gson.JsonParser;
import io.reactivex.Observable;
import java.time.LocalDate;
import java.time.Period;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.model.LoginModel;

/**
 * Phone login, the user's info and an edit of it, sent through the app's own Retrofit client (RetrofitHelper,
 * ApiService, its interceptors and XorBase64Cipher) to the backend stand-in on a free loopback port, with
 * `app.backend` pointing the app's host there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppClientBackendTest {
    private static final String CHANNEL = "uil_layhui_xiaomi";
    @Rule
    public final TestBackend backend = new TestBackend();

    /** Subscribes as the app does (answers on the main thread) and runs the main looper until the answer is in. */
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
        if (result.get() == null) throw new AssertionError("no answer from the backend");
        return result.get();
    }

    /** The code the stand-in "sent" by SMS, read from its test hook. */
    private String smsCodeSentTo(String phone) throws Exception {
        Request ask = new Request.Builder().url(backend.server.baseUrl() + "/stub/sms-code")
                .post(RequestBody.create("{\"phone\":\"" + phone + "\"}", MediaType.get("application/json"))).build();
        try (Response r = new OkHttpClient().newCall(ask).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject().get("smsCode").getAsString();
        }
    }

    private static TLDCLoginRequest phoneLogin(String phone, String code) {
        return new TLDCLoginRequest(0L, 1, phone, CHANNEL, code, "", "", "", "", "com.laiyue.hu", "", "", "",
                "4.0.0", 1, "", "", "", "", "", "", "");
    }

    private static TLDCModifyUserInfo edit(long id, String avatar, String birthday) {
        return new TLDCModifyUserInfo(id, "", avatar, -1, birthday, "", "", -1, -1, "", "", "", "", "", "", "", "",
                -1, "", -1, "", "", "", "", "", "", "");
    }

    private static Observable<TLDCHttpResult<TLDCUserInfo>> myInfo(long id) {
        return RetrofitHelper.INSTANCE.service().getUserInfo(new TLDCUserInfoRequest(id, 0L, id, 0L))
                .compose(SchedulerUtils.INSTANCE.ioToMain());
    }

    private String requestSmsCode(String phone) throws Exception {
        TLDCHttpResult<?> sent = await(RetrofitHelper.INSTANCE.service()
                .getTelCode(new TLDCPhoneCodeRequest(phone, CHANNEL)).compose(SchedulerUtils.INSTANCE.ioToMain()));
        assertEquals(0, sent.getCode());
        return smsCodeSentTo(phone);
    }

    @Test
    public void phoneLoginGivesATokenWhoseUserIsReadAndEdited() throws Exception {
        String phone = "13912345678";
        String code = requestSmsCode(phone);

        LoginModel login = new LoginModel();
        String wrong = "000000".equals(code) ? "111111" : "000000";
        assertNotEquals(0, await(login.login(phoneLogin(phone, wrong))).getCode());
        TLDCHttpResult<TLDCLoginResponse> session = await(login.login(phoneLogin(phone, code)));
        assertEquals(0, session.getCode());
        TLDCLoginResponse me = session.getData();
        assertEquals(phone, me.getC1());
        assertTrue(me.getB().length() > 0);
        long id = me.getA();

        // Without the session's token the header carries none the backend knows.
        CacheData.INSTANCE.setMToken("no-such-token");
        assertEquals(2, await(myInfo(id)).getCode());
        CacheData.INSTANCE.setMToken(me.getB());
        TLDCHttpResult<TLDCUserInfo> info = await(myInfo(id));
        assertEquals(0, info.getCode());
        assertEquals(0, Integer.parseInt(String.valueOf(info.getData().getC())));

        assertEquals("", info.getData().getL());

        // A new avatar goes to the file store the backend names; its read URL is built from sourceDomain.
        TLDCOssRespond oss = await(RetrofitHelper.INSTANCE.service().getOssInfo(new TLDCTest(id))
                .compose(SchedulerUtils.INSTANCE.ioToMain())).getData();
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String key = "client/head/img/" + id + "_a.png";
        Request put = new Request.Builder().url(oss.getOssEndPoint() + "/" + oss.getBucketName() + "/" + key)
                .put(RequestBody.create(picture, MediaType.get("image/png"))).build();
        try (Response r = new OkHttpClient().newCall(put).execute()) {
            assertEquals(200, r.code());
        }
        String avatar = oss.getSourceDomain() + key;
        TLDCHttpResult<TLDCModifyInfoRes> edited = await(RetrofitHelper.INSTANCE.service()
                .modifyUserInfo(edit(id, avatar, "2000-01-01")).compose(SchedulerUtils.INSTANCE.ioToMain()));
        assertEquals(0, edited.getCode());
        assertEquals("c,e", edited.getData().getB());

        TLDCUserInfo reread = await(myInfo(id)).getData();
        assertEquals(avatar, reread.getL());
        int age = Period.between(LocalDate.parse("2000-01-01"), LocalDate.now()).getYears();
        assertEquals(age, Integer.parseInt(String.valueOf(reread.getC())));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(reread.getL()).build()).execute()) {
            assertArrayEquals(picture, r.body().bytes());
        }
    }

    @Test
    public void aNewManCompletesHisProfileSeesTheSeedsWomenAndFollowsOne() throws Exception {
        String phone = "13700000001";
        TLDCLoginResponse me = await(new LoginModel().login(phoneLogin(phone, requestSmsCode(phone)))).getData();
        assertEquals(0, me.getD1());
        CacheData.INSTANCE.setMToken(me.getB());
        TLDCPerfectNew perfect = new TLDCPerfectNew(me.getA(), "", "New Man", 1, "1990-05-05", "", 0, "", "");
        assertEquals(0, await(RetrofitHelper.INSTANCE.service().completeBaseInfo(perfect)
                .compose(SchedulerUtils.INSTANCE.ioToMain())).getCode());

        TLDCRespondOnlineUserList online = await(RetrofitHelper.INSTANCE.service()
                .onlineUserList(new TLDCRequestOnlineUserBean(me.getA(), 1, 1, null, false))
                .compose(SchedulerUtils.INSTANCE.ioToMain())).getData();
        List<TLDCOnlineUserInfo> women = online.getA();
        assertEquals(2, women.size());
        for (TLDCOnlineUserInfo woman : women) assertEquals(0, woman.getD());
        long her = women.get(0).getA();

        assertEquals(0, await(RetrofitHelper.INSTANCE.service()
                .follow(new TLDCFollow(me.getA(), Collections.singletonList(her)))
                .compose(SchedulerUtils.INSTANCE.ioToMain())).getCode());
        TLDCRelationList following = await(RetrofitHelper.INSTANCE.service()
                .getRelationList(new TLDCRelationRequest(me.getA(), 2, 1))
                .compose(SchedulerUtils.INSTANCE.ioToMain())).getData();
        assertEquals(her, following.getA().get(0).getA());
    }
}
