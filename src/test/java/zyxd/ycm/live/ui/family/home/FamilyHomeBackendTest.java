package zyxd.ycm.live.ui.family.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCLoginResponse;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.bean.TLDCUserIdReq;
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
import zyxd.ycm.live.R;

/**
 * Family J4: the family home reads a new family's level block, a member signs in once a day and the
 * family's prestige grows by the sign-in score. Goes through ApiRequests (the calls FamilyHomeActivity makes)
 * to the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyHomeBackendTest {
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = TestBackend.start();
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

    private TLDCFamilyHomeResponse home(long me) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", me);
        Answer a = run(cb -> ApiRequests.getFamilyGroup(params, cb));
        assertTrue(a.failure, a.data instanceof TLDCFamilyHomeResponse);
        return (TLDCFamilyHomeResponse) a.data;
    }

    @Test
    public void signingInOnceADayRaisesTheFamilysPrestige() throws Exception {
        long me = login("13600000031");
        Answer created = run(cb -> ApiRequests.createFamily(new TLDCFamilyCreateRequest(me, "icon", "Lantern club"), cb));
        assertTrue(created.failure, created.failure == null);

        TLDCFamilyHomeResponse before = home(me);
        assertEquals("Lantern club", before.getName());
        assertTrue(before.getFamilyMember());
        assertNotNull(before.getFamilyGroupLevDto());
        assertEquals(1, before.getFamilyGroupLevDto().getLev());
        assertEquals(0, before.getFamilyGroupLevDto().getTotalScore());

        Answer signed = run(cb -> ApiRequests.signFamily(new TLDCUserIdReq(me), cb));
        assertTrue(signed.failure, signed.failure == null);
        assertEquals(10, home(me).getFamilyGroupLevDto().getTotalScore());

        // A second sign-in the same day is refused and adds nothing.
        run(cb -> ApiRequests.signFamily(new TLDCUserIdReq(me), cb));
        assertEquals(10, home(me).getFamilyGroupLevDto().getTotalScore());
    }

    @Test
    public void signingInOnTheFamilyHomeShowsTheNewPrestige() throws Exception {
        long me = login("13600000032");
        assertTrue(run(cb -> ApiRequests.createFamily(new TLDCFamilyCreateRequest(me, "icon", "Willow club"), cb)).failure == null);
        long family = home(me).getId();

        FamilyHomeActivity page = Robolectric.buildActivity(FamilyHomeActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        TextView total = page.findViewById(R.id.totalValueTv);
        awaitText(total, "0");
        assertEquals("(1)", ((TextView) page.findViewById(R.id.peopleCountTv)).getText().toString());
        assertEquals("Willow club", ((TextView) page.findViewById(R.id.familyNameTop)).getText().toString());

        // The sign-in button of the member bar signs in and reloads the header.
        page.findViewById(R.id.signLL).performClick();
        awaitText(total, "10");
    }

    private static void awaitText(TextView view, String text) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(text, view.getText().toString());
    }
}
