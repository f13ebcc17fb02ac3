package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.laiyue.hu.R;
import java.util.function.BooleanSupplier;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import zyxd.ycm.live.register.RegisterPageStyle2;

/**
 * Phone login against the backend stand-in: an empty or wrong code is refused with the app's own message and
 * the page stays; the code the stand-in issued logs a new account in and opens the register page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0, System.getProperty("stubs.dir", "stubs") + "/backend/seed.json");
        System.setProperty("app.backend", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        if (server != null) server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String issuedCode(String phone) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "/stub/sms-code")
                .post(RequestBody.create("{\"phone\":\"" + phone + "\"}", MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject o = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return o.get("smsCode").getAsString();
        }
    }

    private LoginByPhoneActivity sendCode(String phone) throws Exception {
        LoginByPhoneActivity page = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.login_phone_input)).setText(phone);
        page.findViewById(R.id.tvSendCode).performClick();
        waitFor(() -> server.baseUrl() != null && !"0".equals(page.idcode));
        return page;
    }

    @Test
    public void emptyOrWrongCodeShowsTheMessageAndStays() throws Exception {
        LoginByPhoneActivity page = sendCode("13800000011");
        page.findViewById(R.id.login_button).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.login_code_input)).setText("000000");
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(page).getNextStartedActivity() == null);
    }

    @Test
    public void issuedCodeLogsANewAccountInAndOpensRegistration() throws Exception {
        String phone = "13800000012";
        LoginByPhoneActivity page = sendCode(phone);
        ((EditText) page.findViewById(R.id.login_code_input)).setText(issuedCode(phone));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(page)) != null);
        assertEquals(RegisterPageStyle2.class.getName(), next[0].getComponent().getClassName());
    }

    static Intent nextStarted(Activity page) {
        Intent i = shadowOf(page).getNextStartedActivity();
        if (i == null) i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i;
    }
}
