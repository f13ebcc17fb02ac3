package zyxd.ycm.live.ui.family.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilySquareResponse;
import com.jaltavel.baselibrary.widget.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.robolectric.Robolectric;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.model.LoginModel;

/**
 * Family J1: a family someone created shows in the family square (FamilySquareActivity with its index page and
 * the "推荐" list) for another user, as the square loads it from the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilySquareBackendTest {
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

    @Test
    public void aNewFamilyShowsInTheSquare() throws Exception {
        long head = login("13600000061");
        assertTrue(run(cb -> ApiRequests.createFamily(new TLDCFamilyCreateRequest(head, "icon", "Birch club"), cb)).failure == null);

        login("13600000062");
        FamilySquareActivity page = Robolectric.buildActivity(FamilySquareActivity.class).setup().get();
        IRecyclerView list = page.findViewById(zyxd.ycm.live.R.id.mIRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        long end = System.currentTimeMillis() + 30_000;
        while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, adapter.getData().size());
        TLDCFamilySquareResponse family = (TLDCFamilySquareResponse) adapter.getData().get(0);
        assertEquals("Birch club", family.getName());
        assertEquals(1, family.getMemberCount());
    }
}
