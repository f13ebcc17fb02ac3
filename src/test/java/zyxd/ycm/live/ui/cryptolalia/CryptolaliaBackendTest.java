package zyxd.ycm.live.ui.cryptolalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.google.gson.JsonParser;
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaMainData;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCWritePaperReq;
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
 * Relations J5 (secret notes): one user throws a note into the tree-hole, another sees it floating on the main
 * page and catches it, and the writer's main page then counts one receiver. Through ApiRequests, the calls
 * CryptolaliaActivity and CryptolaliaSendActivity make, against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptolaliaBackendTest {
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

    private TLDCCryptolaliaMainData main() throws Exception {
        Answer a = run(ApiRequests::getSecretPaperMain);
        assertTrue(a.failure, a.data instanceof TLDCCryptolaliaMainData);
        return (TLDCCryptolaliaMainData) a.data;
    }

    @Test
    public void aNoteThrownByOneUserIsCaughtByAnother() throws Exception {
        long writer = login("13600000051");
        Answer wrote = run(cb -> ApiRequests.writePaper2(new TLDCWritePaperReq(writer, "Anyone up for stargazing?", 1), cb));
        assertTrue(wrote.failure, wrote.failure == null);
        assertEquals(0, main().getReceivePaper());

        login("13600000052");
        TLDCCryptolaliaMainData seen = main();
        assertEquals(1, seen.getSecretPaperVOS().size());
        HashMap<String, Object> ask = new HashMap<>();
        ask.put("type", 1);
        Answer caught = run(cb -> ApiRequests.getSecretPaper2(ask, cb));
        assertTrue(caught.failure, caught.failure == null);
        assertTrue(main().getSecretPaperVOS().isEmpty());

        login("13600000051");
        assertEquals(1, main().getReceivePaper());
    }
}
