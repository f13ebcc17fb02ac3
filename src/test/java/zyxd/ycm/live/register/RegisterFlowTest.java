package zyxd.ycm.live.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.BackendServer;
import com.laiyue.hu.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.TestBackend;
import zyxd.ycm.live.ui.activity.ActivityNickName;
import zyxd.ycm.live.ui.activity.GenderActivity;
import zyxd.ycm.live.ui.activity.LoginByPhoneActivity;
import android.app.Dialog;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertTrue;
import zyxd.ycm.live.ui.activity.PhoneLoginTest;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.DataUtil;

/**
 * A new account registers: male, the stand-in's random nickname, the default avatar and an invite code, and
 * lands on the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void newAccountRegistersAndReachesMain() throws Exception {
        String phone = "13800000013";
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        // The user ticks the agreement box first (stored, so it starts unticked for each test).
        app.media.AppConfig2.INSTANCE.setCheckAgreement(false);
        login.findViewById(R.id.loginAgreeCheckClick).performClick();
        ((EditText) login.findViewById(R.id.login_phone_input)).setText(phone);
        login.findViewById(R.id.tvSendCode).performClick();
        PhoneLoginTest.waitFor(() -> !"0".equals(login.getIdcode()));
        ((EditText) login.findViewById(R.id.login_code_input)).setText(PhoneLoginTest.issuedCode(backend.server, phone));
        Intent[] next = new Intent[1];
        PhoneLoginTest.waitFor(() -> (next[0] = PhoneLoginTest.nextStarted(login)) != null);

        RegisterPageStyle2 page = Robolectric.buildActivity(RegisterPageStyle2.class, next[0]).setup().get();
        EditText name = page.findViewById(R.id.registerEtName2);
        page.findViewById(R.id.registerGenderBoy2).performClick();
        PhoneLoginTest.waitFor(() -> name.length() > 0);
        assertFalse(name.getText().toString().isEmpty());
        ((EditText) page.findViewById(R.id.registerInviteContent2)).setText("123456");
        String sent = name.getText().toString();
        app.media.ActivityUtils.resetCooldown18(); // a user's tap on 下一步 comes over a second after the page's last guarded tap
        page.findViewById(R.id.registerNextParent).performClick();
        // A name that comes in while the form is on its way (a late random name) isn't the one kept.
        name.setText(sent + "2");
        PhoneLoginTest.waitFor(() -> (next[0] = PhoneLoginTest.nextStarted(page, login)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(sent, app.media.AppConfig.INSTANCE.getMNick());
    }

    /** A nickname the user typed on the name page is still there when the app comes back to it. */
    @Test
    public void aTypedNicknameStaysWhenTheUserComesBackToTheNamePage() throws Exception {
        backend.login("13800000019");
        org.robolectric.android.controller.ActivityController<ActivityNickName> opened =
                Robolectric.buildActivity(ActivityNickName.class).setup();
        EditText name = opened.get().findViewById(R.id.nickNameTtTv);
        PhoneLoginTest.waitFor(() -> name.length() > 0 && !android.text.TextUtils.isEmpty(DataUtil.getNickName(opened.get())));
        name.setText("晚风");
        opened.pause().stop(); // the user switches to another app
        opened.restart().resume();
        assertEquals("晚风", name.getText().toString());
    }

    /** Leaving the gender page asks the user to stay with the tip the login gave; staying keeps the page, leaving closes it. */
    @Test
    public void leavingTheGenderPageAsksToStayFirst() throws Exception {
        String phone = "13800000017";
        LoginByPhoneActivity login = Robolectric.buildActivity(LoginByPhoneActivity.class).setup().get();
        app.media.AppConfig2.INSTANCE.setCheckAgreement(false);
        login.findViewById(R.id.loginAgreeCheckClick).performClick();
        ((EditText) login.findViewById(R.id.login_phone_input)).setText(phone);
        login.findViewById(R.id.tvSendCode).performClick();
        PhoneLoginTest.waitFor(() -> !"0".equals(login.getIdcode()));
        ((EditText) login.findViewById(R.id.login_code_input)).setText(PhoneLoginTest.issuedCode(backend.server, phone));
        PhoneLoginTest.waitFor(() -> PhoneLoginTest.nextStarted(login) != null);

        GenderActivity page = Robolectric.buildActivity(GenderActivity.class).setup().get();
        page.onBackPressed();
        Dialog stay = ShadowDialog.getLatestDialog();
        assertEquals("再想想吧，选好性别就能遇见有缘人", ((TextView) stay.findViewById(R.id.tv_title)).getText().toString());
        stay.findViewById(R.id.btn_sure).performClick();
        assertFalse(page.isFinishing());
        page.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(page.isFinishing());
    }

    /** A birthday on the 29th of February becomes the 28th when the year wheel then turns to a common year. */
    @Test
    public void aLeapDayBirthdayFollowsTheYearWheel() throws Exception {
        RegisterPageStyle2 page = Robolectric.buildActivity(RegisterPageStyle2.class).setup().get();
        page.findViewById(R.id.registerBirth2).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000)); // the wheels listen a second after they open
        select(picker.findViewById(R.id.dateViewYear), "2000年");
        select(picker.findViewById(R.id.dateViewMonth), "2月");
        select(picker.findViewById(R.id.dateViewDay), "29日");
        select(picker.findViewById(R.id.dateViewYear), "1999年");
        picker.findViewById(R.id.dateViewConfirm).performClick();
        assertEquals("1999/2/28", ((TextView) page.findViewById(R.id.registerBirthDetail2)).getText().toString());
    }

    /** Where the login's keep popup for men says not to show it, back on the register page leaves at once. */
    @Test
    public void backLeavesTheRegisterPageWhenItsKeepPopupIsOff() throws Exception {
        zyxd.ycm.live.data.CacheData.INSTANCE.setSecondStayInfoMan("{\"a\":false,\"b\":\"\",\"c\":\"\"}");
        RegisterPageStyle2 page = Robolectric.buildActivity(RegisterPageStyle2.class).setup().get();
        page.findViewById(R.id.registerGenderBoy2).performClick();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** Turns the wheel to the item, as a finger would. */
    private static void select(com.jaltavel.baselibrary.view.widget.WheelView<String> wheel, String item) {
        android.widget.ListAdapter rows = wheel.getAdapter();
        for (int row = 0; row < rows.getCount(); row++) {
            if (item.equals(rows.getItem(row))) wheel.setSelection(row - (rows.getCount() - ((adapter.WheelAdapter<?>) rows).getDataCount()) / 2);
        }
    }
}
