package zyxd.ycm.live.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.BackendServer;
import com.laiyue.hu.R;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import zyxd.ycm.live.ui.main.MainActivity;

/**
 * A new account registers: male, the stand-in's random nickname, the default avatar and an invite code, and
 * lands on the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {
    // Helpers (waitFor, issuedCode, nextStarted) as in PhoneLoginTest; share them when moving these in.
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

    @Test
    public void newAccountRegistersAndReachesMain() throws Exception {
        String phone = "13800000013";
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_input)).setText(phone);
        login.findViewById(R.id.tvSendCode).performClick();
        PhoneLoginTestSupport.waitFor(() -> !"0".equals(login.idcode));
        ((EditText) login.findViewById(R.id.login_code_input)).setText(PhoneLoginTestSupport.issuedCode(server, phone));
        Intent[] next = new Intent[1];
        PhoneLoginTestSupport.waitFor(() -> (next[0] = PhoneLoginTestSupport.nextStarted(login)) != null);

        RegisterPageStyle2 page = Robolectric.buildActivity(RegisterPageStyle2.class, next[0]).setup().get();
        EditText name = page.findViewById(R.id.registerEtName2);
        page.findViewById(R.id.registerGenderBoy2).performClick();
        PhoneLoginTestSupport.waitFor(() -> name.length() > 0);
        assertFalse(name.getText().toString().isEmpty());
        ((EditText) page.findViewById(R.id.registerInviteContent2)).setText("123456");
        page.findViewById(R.id.registerNextParent).performClick();
        PhoneLoginTestSupport.waitFor(() -> (next[0] = PhoneLoginTestSupport.nextStarted(page)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
