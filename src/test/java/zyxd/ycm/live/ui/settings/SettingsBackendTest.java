package zyxd.ycm.live.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import app.request.ApiRequests;
import app.view.ReportView;
import com.jaltavel.baselibrary.bean.TLDCChangeContactData;
import com.jaltavel.baselibrary.bean.TLDCHtmlInfo;
import com.jaltavel.baselibrary.bean.TLDCReport;
import com.jaltavel.baselibrary.bean.TLDCSettingInfo;
import com.jaltavel.baselibrary.bean.TLDCUserInfo;
import com.jaltavel.baselibrary.bean.TLDCUserRemarkNameInfoRespond;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import app.media.ActivityUtils;
import app.media.AppConstants;
import zyxd.ycm.live.R;
import zyxd.ycm.live.mvp.bean.User;
import zyxd.ycm.live.mvp.model.FindModel;
import zyxd.ycm.live.mvp.model.SetModel;
import zyxd.ycm.live.mvp.presenter.ReportPresenter;
import zyxd.ycm.live.page.NotifyMsgPage;
import zyxd.ycm.live.ui.activity.ActivityPrivateSet;
import zyxd.ycm.live.ui.activity.ChangePhoneActivity;
import zyxd.ycm.live.ui.activity.PhoneLoginTest;

/**
 * Settings: a privacy switch of ActivityPrivateSet (FindPresenter.autoSayHello), the account page's server pages,
 * contact details (FindModel, as DailyRewardPresenter sends them), a phone change (ChangePhoneActivity), a friend's remark and help & feedback
 * (ReportPresenter), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private static TLDCSettingInfo settings(long me) throws Exception {
        return TestBackend.await(new SetModel().getSettingInfo(new User(me))).getData();
    }

    @Test
    public void aPrivacySwitchTakesEffectOnceTheServerAcceptsIt() throws Exception {
        backend.login("13600001506");
        AppConstants.authState = 0;
        ActivityPrivateSet page = Robolectric.buildActivity(ActivityPrivateSet.class).setup().get();
        page.findViewById(R.id.helloAuthSwitch).performClick();
        long end = System.currentTimeMillis() + 30_000;
        while (AppConstants.authState == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, AppConstants.authState);
    }

    @Test
    public void theAccountPageShowsTheBoundPhoneAndItsServerPages() throws Exception {
        long me = backend.login("13600001502");
        TLDCSettingInfo info = settings(me);
        assertEquals(1, info.getA());
        assertEquals("13600001502", info.getF());
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Answer pages = Answer.of(cb -> ApiRequests.getH5Url(page, me, cb));
        assertTrue(((TLDCHtmlInfo) pages.data).getLogoutH5().endsWith("logoutH5"));
    }

    @Test
    public void aWeChatContactIsSavedAndAPhoneContactNeedsItsSmsCode() throws Exception {
        long me = backend.login("13600001503");
        FindModel model = new FindModel();
        assertEquals(0, TestBackend.await(model.setContactDetails(new TLDCChangeContactData(me, "wx_lily", ""))).getCode());
        assertEquals("wx_lily", ((TLDCUserInfo) Answer.of(cb -> ApiRequests.getMyUserInfo(null, 0, cb)).data).getWechatId());
        assertEquals(1, TestBackend.await(model.setContactDetails(new TLDCChangeContactData(me, "13900000000", "000000"))).getCode());
    }

    @Test
    public void thePhoneChangesToANewNumberWithTheCodeSentToIt() throws Exception {
        long me = backend.login("13600001507");
        zyxd.ycm.live.data.CacheData.INSTANCE.setMUserId(me);
        ChangePhoneActivity page = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        TextView current = page.findViewById(R.id.change_phone_des);
        PhoneLoginTest.waitFor(() -> current.getText().toString().endsWith("13600001507"));
        ((EditText) page.findViewById(R.id.phoneVerifyNumInput)).setText("13600001517");
        page.findViewById(R.id.phoneVerifySendCode).performClick();
        String[] code = {null};
        PhoneLoginTest.waitFor(() -> (code[0] = sentCode("13600001517")) != null);
        ((EditText) page.findViewById(R.id.phoneVerifyCodeInput)).setText(code[0]);
        page.findViewById(R.id.phoneVerifySubmit).performClick();
        PhoneLoginTest.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertEquals("13600001517", settings(me).getF());
    }

    private String sentCode(String phone) {
        try {
            return PhoneLoginTest.issuedCode(backend.server, phone);
        } catch (Exception notYet) {
            return null;
        }
    }

    @Test
    public void aRemarkGivenToAFriendIsWhatTheirNameShows() throws Exception {
        backend.login("13600001504");
        assertNull(Answer.of(cb -> ApiRequests.setFriendRemark(100001, "老同学", cb)).failure);
        Answer names = Answer.of(cb -> ApiRequests.loadUserRemarkNames(Collections.singletonList("100001"), null, 0, cb));
        TLDCUserRemarkNameInfoRespond got = (TLDCUserRemarkNameInfoRespond) names.data;
        assertEquals(1, got.getA().size());
        assertEquals("老同学", got.getA().get(0).getC());
    }

    /** HelpActivity's side of ReportPresenter: the reasons offered and whether the feedback went through. */
    private static final class HelpPage implements ReportView {
        List<String> reasons;
        boolean sent;
        String refused;
        final boolean[] done = {false};

        public void loadReportList(List<String> dataRes) { reasons = dataRes; done[0] = true; }
        public void reportSuccess() { sent = true; done[0] = true; }
        public void showError(int code, int subCode, String msg) { refused = msg; done[0] = true; }
        public void showLoading() { }
        public void hideLoading() { }
    }

    @Test
    public void feedbackNeedsAReasonFromTheOfferedList() throws Exception {
        long me = backend.login("13600001505");
        ReportPresenter presenter = new ReportPresenter();
        HelpPage page = new HelpPage();
        presenter.attachView(page);
        presenter.requestReportList();
        TestBackend.waitFor(page.done);
        assertEquals(6, page.reasons.size());

        page.done[0] = false;
        presenter.submitReport(new TLDCReport(me, 0, "", "app crashes", "", 2));
        TestBackend.waitFor(page.done);
        assertEquals("请选择举报原因", page.refused);
        page.done[0] = false;
        presenter.submitReport(new TLDCReport(me, 0, page.reasons.get(5), "app crashes", "", 2));
        TestBackend.waitFor(page.done);
        assertTrue(page.sent);
    }

    @Test
    public void theMessageSwitchTurnsInAppNotificationsOffAndOn() throws Exception {
        NotifyMsgPage page = Robolectric.buildActivity(NotifyMsgPage.class).setup().get();
        assertTrue(ActivityUtils.isCachedFlagA());
        page.findViewById(com.laiyue.hu.R.id.messageNotifySwitch).performClick();
        assertFalse(ActivityUtils.isCachedFlagA());
        page.findViewById(com.laiyue.hu.R.id.messageNotifySwitch).performClick();
        assertTrue(ActivityUtils.isCachedFlagA());
    }

    @Test
    public void thePricePageShowsEachPriceWithTheChangesLeft() throws Exception {
        zyxd.ycm.live.data.CacheData.INSTANCE.setMUserId(backend.login("13600001509"));
        zyxd.ycm.live.ui.activity.VisualSettingActivity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.VisualSettingActivity.class).setup().get();
        TextView videoLeft = page.findViewById(R.id.video_set_times);
        TestBackend.waitUntil(() -> videoLeft.length() > 0);
        assertEquals("剩余修改次数：3", videoLeft.getText().toString());
        assertEquals("60金币/分钟", ((TextView) page.findViewById(R.id.preferenceVideoPriceTv)).getText().toString());
        // Each price the wheel is confirmed on uses one of the day's changes; its first entry is a price too.
        TextView video = page.findViewById(R.id.tv_video_price);
        for (int[] pick : new int[][]{{2, 2, 40}, {0, 1, 20}}) {
            page.findViewById(R.id.video_price_set).performClick();
            ((com.jaltavel.baselibrary.view.widget.WheelView<?>) find(page.getWindow().getDecorView(), null)).setSelection(pick[0]);
            find(page.getWindow().getDecorView(), "确定").performClick();
            TestBackend.waitUntil(() -> videoLeft.getText().toString().equals("剩余修改次数：" + pick[1]));
            assertEquals(pick[2] + "金币/分钟", video.getText().toString());
        }
        // A drag by one row from 20金币 that ends with no settle: the row then in the middle is the one stored.
        page.findViewById(R.id.video_price_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView wheel = (android.widget.ListView) find(page.getWindow().getDecorView(), null);
        wheel.scrollListBy(wheel.getChildAt(0).getHeight());
        find(page.getWindow().getDecorView(), "确定").performClick();
        TestBackend.waitUntil(() -> videoLeft.getText().toString().equals("剩余修改次数：0"));
        assertEquals("30金币/分钟", video.getText().toString());
    }

    @Test
    public void aPriceListSetAgainIsTheOneThePriceSheetConfirms() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Class<com.jaltavel.baselibrary.bean.TLDCPriceData[]> prices = com.jaltavel.baselibrary.bean.TLDCPriceData[].class;
        zyxd.ycm.live.ui.view.CoinsView sheet = new zyxd.ycm.live.ui.view.CoinsView(host,
                java.util.Arrays.asList(gson.fromJson("[{\"a\":10,\"e\":\"10金币\"}]", prices)), 10);
        sheet.setData(java.util.Arrays.asList(gson.fromJson("[{\"a\":20,\"e\":\"20金币\"},{\"a\":40,\"e\":\"40金币\"}]", prices)), 40);
        int[] chosen = {0};
        sheet.setCallback((price, action, desc) -> chosen[0] = price);
        find(sheet, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(40, chosen[0]);
    }

    /** The view showing text, or with text null the price wheel, under v. */
    private static android.view.View find(android.view.View v, String text) {
        if (text == null ? v instanceof com.jaltavel.baselibrary.view.widget.WheelView : v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View hit = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Logs phone in and loads the user's info into the app as its start does. */
    private void loggedInWithInfo(String phone) throws Exception {
        zyxd.ycm.live.data.CacheData.INSTANCE.setMUserId(backend.login(phone));
        boolean[] loaded = {false};
        zyxd.ycm.live.utils.MyUserInfoInit.getInstance().updateHomeConfig(new com.jaltavel.baselibrary.utils.http.SimpleRequestCallback() {
            @Override
            public void onSuccess(Object result, String msg, int code, int flag) {
                loaded[0] = true;
            }
        });
        TestBackend.waitFor(loaded);
    }

    private static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        return ((TextView) toast.findViewById(com.jaltavel.baselibrary.R.id.tv_prompt)).getText().toString();
    }

    @Test
    public void hidingTheLevelsAnswersByTheUsersLevel() throws Exception {
        loggedInWithInfo("13600001510");
        ActivityPrivateSet page = Robolectric.buildActivity(ActivityPrivateSet.class).setup().get();
        page.findViewById(R.id.layoutWealth).performClick();
        assertEquals("财富等级达3级可使用", lastToast());
    }

    @Test
    public void aWomanReachesHerContactPageFromThePrivacyPage() throws Exception {
        loggedInWithInfo("13800000001");
        ActivityPrivateSet page = Robolectric.buildActivity(ActivityPrivateSet.class).setup().get();
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.layoutExchangeContact).getVisibility());
        page.findViewById(R.id.layoutExchangeContact).performClick();
        assertEquals("zyxd.ycm.live.ui.activity.SetContactInformationActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWomansContactPageLinksToTheQualityGoddessPage() throws Exception {
        loggedInWithInfo("13800000001");
        app.media.AppConfig.INSTANCE.setQualityGoddessUrl("https://h5.app.example/superUserV2"); // as the main page sets it
        android.app.Activity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.SetContactInformationActivity.class).setup().get();
        TextView link = page.findViewById(R.id.set_contact_tip2);
        assertTrue(link.isShown());
        assertEquals("查看优质女神特权", link.getText().toString());
        link.performClick();
        assertEquals("https://h5.app.example/superUserV2", shadowOf(page).getNextStartedActivity().getStringExtra("myWebUrl"));
    }

    @Test
    public void checkingForUpdatesWhenCurrentSaysSo() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.ActivityAboutApp.class).setup().get();
        page.findViewById(R.id.layout_app_update).performClick();
        assertEquals("当前已是最新版本", lastToast());
    }

    @Test
    public void theSettingsPageMarksANewerVersionAndItsAboutRowCarriesIt() throws Exception {
        zyxd.ycm.live.data.CacheData.INSTANCE.setMUserId(backend.login("13600001508"));
        java.lang.reflect.Field store = backend.server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        java.lang.reflect.Field config = store.getType().getDeclaredField("config");
        config.setAccessible(true);
        ((com.google.gson.JsonObject) config.get(store.get(backend.server))).addProperty("latestVersion", "9.0.0");
        zyxd.ycm.live.ui.activity.SettingActivity page = Robolectric.buildActivity(zyxd.ycm.live.ui.activity.SettingActivity.class).setup().get();
        android.view.View badge = page.findViewById(R.id.aboutUsToast);
        PhoneLoginTest.waitFor(() -> badge.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.VISIBLE, badge.getVisibility());
        page.findViewById(R.id.layout_about_app).performClick();
        android.content.Intent about = shadowOf(page).getNextStartedActivity();
        assertEquals("zyxd.ycm.live.ui.activity.ActivityAboutApp", about.getComponent().getClassName());
        assertEquals("9.0.0", about.getStringExtra("title"));
    }
}
