package app.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyAddRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberTitle;
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberUser;
import com.jaltavel.baselibrary.bean.TLDCFamilyUserInfo;
import com.jaltavel.baselibrary.widget.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import zyxd.ycm.live.ui.family.member.FamilyMemberActivity;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import com.jaltavel.baselibrary.utils.http.XRetrofitHelper;
import app.media.AppConstants;
import java.util.Collections;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import java.util.HashMap;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.TestBackend;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.model.LoginModel;

/**
 * Family J5: the head opens a member's card (RequestManagerNew.familyUserInfo, as FamilyUserInfoHelper does),
 * names the member vice head (familyUpdateRole) and the card then shows the new role, while the member may not
 * name the head. Runs against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyMemberRoleBackendTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = TestBackend.start();
        AppConstants.cachedBaseUrl = backend.server.baseUrl() + "/";
        XRetrofitHelper.INSTANCE.reset();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** One call's outcome: the data on success, the message on failure. */
    private static final class Answer {
        Object data;
        String failure;
        boolean done;
    }

    private static CallbackAdapter into(Answer a) {
        return new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                a.data = t;
                a.done = true;
            }

            @Override
            public void onFail(String msg, int code, int request) {
                a.failure = msg;
                a.done = true;
            }
        };
    }

    private static Answer run(java.util.function.Consumer<CallbackAdapter> call) throws Exception {
        Answer a = new Answer();
        call.accept(into(a));
        long end = System.currentTimeMillis() + 30_000;
        while (!a.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!a.done) throw new AssertionError("no answer from the backend");
        return a;
    }

    private long login(String phone) throws Exception {
        String channel = "uil_layhui_xiaomi";
        TestBackend.await(RetrofitHelper.INSTANCE.service().getTelCode(new TLDCPhoneCodeRequest(phone, channel))
                .compose(SchedulerUtils.INSTANCE.ioToMain()));
        Request ask = new Request.Builder().url(backend.server.baseUrl() + "/stub/sms-code")
                .post(RequestBody.create("{\"phone\":\"" + phone + "\"}", MediaType.get("application/json"))).build();
        String code;
        try (Response r = new OkHttpClient().newCall(ask).execute()) {
            code = JsonParser.parseString(r.body().string()).getAsJsonObject().get("smsCode").getAsString();
        }
        TLDCLoginResponse me = TestBackend.await(new LoginModel().login(new TLDCLoginRequest(0L, 1, phone, channel, code, "", "", "",
                "", "com.laiyue.hu", "", "", "", "4.0.0", 1, "", "", "", "", "", "", ""))).getData();
        CacheData.INSTANCE.setMToken(me.getB());
        return me.getA();
    }

    private TLDCFamilyUserInfo card(long member, long family) throws Exception {
        Answer a = new Answer();
        RequestManagerNew.familyUserInfo(member, family, 0, new XRequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                a.data = data;
                a.done = true;
            }

            @Override
            public void onFail(String msg, int code, int index) {
                a.failure = msg;
                a.done = true;
            }
        });
        waitDone(a);
        assertTrue(a.failure, a.data instanceof TLDCFamilyUserInfo);
        return (TLDCFamilyUserInfo) a.data;
    }

    private static int updateRole(long me, long member, String role) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", me);
        params.put("tagUserId", member);
        params.put(role, 1);
        Answer a = new Answer();
        RequestManagerNew.familyUpdateRole(params, (data, msg, code, request) -> {
            a.data = code;
            a.done = true;
        });
        waitDone(a);
        return (Integer) a.data;
    }

    private static void waitDone(Answer a) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!a.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!a.done) throw new AssertionError("no answer from the backend");
    }

    @Test
    public void theHeadNamesAViceHeadFromTheMembersCard() throws Exception {
        long member = login("13600000042");
        long head = login("13600000041");
        Answer created = run(cb -> ApiRequests.createFamily(new TLDCFamilyCreateRequest(head, "icon", "Reed club"), cb));
        assertTrue(created.failure, created.failure == null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", head);
        long family = ((com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse) run(cb -> ApiRequests.getFamilyGroup(params, cb)).data).getId();

        login("13600000042");
        Answer joined = run(cb -> ApiRequests.addFamilyGroup(new TLDCFamilyAddRequest(member, Collections.singletonList(family), "", false), cb));
        assertTrue(joined.failure, joined.failure == null);

        login("13600000041");
        TLDCFamilyUserInfo before = card(member, family);
        assertEquals(0, before.getTagUserFamilyRole());
        assertTrue(before.getCanChangeViceFamilyHead());
        assertEquals(0, updateRole(head, member, "isViceFamilyHead"));
        assertEquals(2, card(member, family).getTagUserFamilyRole());

        // The members page lists the head and the new vice head under their titles.
        FamilyMemberActivity page = Robolectric.buildActivity(FamilyMemberActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((IRecyclerView) page.findViewById(zyxd.ycm.live.R.id.mIRecyclerView)).getAdapter();
        long end = System.currentTimeMillis() + 30_000;
        while (rows.getData().size() < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(4, rows.getData().size());
        assertTrue(rows.getData().get(0) instanceof TLDCFamilyMemberTitle);
        assertEquals(head, ((TLDCFamilyMemberUser) rows.getData().get(1)).getUserId());
        assertEquals(member, ((TLDCFamilyMemberUser) rows.getData().get(3)).getUserId());

        // The vice head may not give the head a role.
        login("13600000042");
        assertTrue(updateRole(member, head, "isFamilyElder") != 0);
    }
}
