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
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.TestBackend;
import zyxd.ycm.live.register.RegisterPageStyle2;
import android.app.Dialog;
import app.home.ReLoginManager;
import app.media.AppConfig2;
import app.request.CallbackAdapter;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import org.robolectric.shadows.ShadowDialog;
import zyxd.ycm.live.data.CacheData;

/**
 * Phone login against the backend stand-in: an empty or wrong code is refused with the app's own message and
 * the page stays; the code the stand-in issued logs a new account in and opens the register page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // idleFor moves the main looper's clock on as well, so delayed steps (the anti-cheat token
        // waits up to 3 s) run. It gives up after 30 s, as TestBackend.waitUntil does; the caller's assertion then fails.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String issuedCode(BackendServer server, String phone) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "/stub/sms-code")
                .post(RequestBody.create("{\"phone\":\"" + phone + "\"}", MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject o = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return o.get("smsCode").getAsString();
        }
    }

    private LoginByPhoneActivity sendCode(String phone) throws Exception {
        LoginByPhoneActivity page = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        // The user ticks the agreement box first (stored, so it starts unticked for each test).
        app.media.AppConfig2.INSTANCE.setCheckAgreement(false);
        page.findViewById(R.id.loginAgreeCheckClick).performClick();
        ((EditText) page.findViewById(R.id.login_phone_input)).setText(phone);
        page.findViewById(R.id.tvSendCode).performClick();
        waitFor(() -> !"0".equals(page.getIdcode()));
        return page;
    }

    @Test
    public void emptyOrWrongCodeShowsTheMessageAndStays() throws Exception {
        LoginByPhoneActivity page = sendCode("13800000011");
        page.findViewById(R.id.login_button).performClick();
        assertEquals("请输入验证码", latestToastText());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.login_code_input)).setText("000000");
        waitFor(() -> "验证码错误或已过期".equals(latestToastText()));
        assertEquals("验证码错误或已过期", latestToastText());
        assertFalse(page.isFinishing());
        assertTrue(shadowOf(page).getNextStartedActivity() == null);
    }

    @Test
    public void issuedCodeLogsANewAccountInAndOpensRegistration() throws Exception {
        String phone = "13800000012";
        LoginByPhoneActivity page = sendCode(phone);
        ((EditText) page.findViewById(R.id.login_code_input)).setText(issuedCode(backend.server, phone));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(page)) != null);
        assertEquals(RegisterPageStyle2.class.getName(), next[0].getComponent().getClassName());
    }

    /** A code asked for while the backend can't be reached: the message shows and the loading dialog closes. */
    @Test
    public void aCodeRequestThatCannotBeSentClosesItsLoadingDialog() throws Exception {
        LoginByPhoneActivity page = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        app.media.AppConfig2.INSTANCE.setCheckAgreement(false);
        page.findViewById(R.id.loginAgreeCheckClick).performClick();
        ((EditText) page.findViewById(R.id.login_phone_input)).setText("13800000018");
        backend.server.stop();
        app.media.ActivityUtils.resetCooldown18();
        page.findViewById(R.id.tvSendCode).performClick();
        waitFor(() -> "网络异常，请稍后重试！".equals(latestToastText()));
        assertEquals("网络异常，请稍后重试！", latestToastText());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ui.dialog.SvgaLoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A mistyped number the backend refuses: the send button is free again at once, and the corrected number
     * gets its code without waiting out the minute. */
    @Test
    public void aRefusedCodeRequestLetsTheCorrectedNumberBeSentAtOnce() throws Exception {
        LoginByPhoneActivity page = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        AppConfig2.INSTANCE.setCheckAgreement(false);
        page.findViewById(R.id.loginAgreeCheckClick).performClick();
        ((EditText) page.findViewById(R.id.login_phone_input)).setText("23800000019");
        page.findViewById(R.id.tvSendCode).performClick();
        waitFor(() -> "电话号码格式错误".equals(latestToastText()));
        assertEquals("电话号码格式错误", latestToastText());
        android.widget.TextView send = page.findViewById(R.id.tvSendCode);
        assertTrue(send.isClickable());
        assertEquals(page.getString(R.string.send_code_again), send.getText().toString());

        ((EditText) page.findViewById(R.id.login_phone_input)).setText("13800000019");
        send.performClick();
        waitFor(() -> !"0".equals(page.getIdcode()));
        assertFalse("0".equals(page.getIdcode()));
    }

    @Test
    public void theLoginPageReportsTheInstallActivation() throws Exception {
        CacheData.INSTANCE.setActivationReport(false);
        // A registration or login left by an earlier test would make the page return before it reports.
        AppConfig2.INSTANCE.setRegisterState(-1);
        AppConfig2.INSTANCE.setLogonHome(false);
        Robolectric.buildActivity(LoginActivityNew.class).setup();
        waitFor(CacheData.INSTANCE::getActivationReport);
        assertTrue(CacheData.INSTANCE.getActivationReport());
    }

    @Test
    public void aSessionLogsInAgainAndLogoutFromSettingsClearsItAndOpensLogin() throws Exception {
        long me = backend.login("13800000014");
        String token = CacheData.INSTANCE.getMToken();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        boolean[] done = {false};
        ReLoginManager.getInstance().reLogin(settings, new TLDCLoginRequest(me, 0, "", "uil_layhui_xiaomi", "", "", "", "",
                "", "com.laiyue.hu", token, "", "", "4.0.0", 1, "", "", "", "", "", "", ""), 1, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int state, int errCode) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        assertEquals(me, CacheData.INSTANCE.getMUserId());
        assertFalse(CacheData.INSTANCE.getMToken().isEmpty() || token.equals(CacheData.INSTANCE.getMToken()));

        CacheData.INSTANCE.setLogin(true);
        settings.findViewById(R.id.btn_login_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CacheData.INSTANCE.isLogin());
        assertEquals(-1, CacheData.INSTANCE.getLoginType());
        assertEquals(LoginActivityNew.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToItAndThenLogsIntoTheSameAccount() throws Exception {
        long me = backend.login("13800000015");
        CacheData.INSTANCE.setMUserId(me);
        Intent from = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityPhoneVerify.class)
                .putExtra("fromActivity", "VerifyCentreActivity");
        ActivityPhoneVerify page = Robolectric.buildActivity(ActivityPhoneVerify.class, from).setup().get();
        ((EditText) page.findViewById(R.id.phoneVerifyNumInput)).setText("13800000016");
        page.findViewById(R.id.phoneVerifySendCode).performClick();
        String[] code = {null};
        waitFor(() -> {
            try {
                return (code[0] = issuedCode(backend.server, "13800000016")) != null;
            } catch (Exception notYet) {
                return false;
            }
        });
        ((EditText) page.findViewById(R.id.phoneVerifyCodeInput)).setText(code[0]);
        page.findViewById(R.id.phoneVerifySubmit).performClick();
        waitFor(page::isFinishing);
        assertEquals("13800000016", CacheData.INSTANCE.getAccount());
        assertEquals(me, backend.login("13800000016"));
    }

    /** The next screen the app started, from any of the given pages or from the application. */
    public static Intent nextStarted(Activity... pages) {
        for (Activity page : pages) {
            Intent i = shadowOf(page).getNextStartedActivity();
            if (i != null) return i;
        }
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** ToastUtil shows its text in its own toast view, so the text is read from that view. */
    public static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) return null;
        android.widget.TextView text = toast.getView().findViewById(R.id.tv_prompt);
        return text == null ? null : String.valueOf(text.getText());
    }
}
