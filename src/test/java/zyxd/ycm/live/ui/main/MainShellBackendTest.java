package zyxd.ycm.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.home.ChatMoreMenu;
import app.media.AppConfig;
import app.media.AppConstants;
import app.ui.login.HomeTabStyle;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.TLDCBannerBean;
import com.jaltavel.baselibrary.bean.TLDCImPageInfo;
import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest;
import com.laiyue.hu.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import testsupport.TestBackend;
import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.data.BannerLocation;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.ui.activity.EditNickNameActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.PhoneLoginTest;
import zyxd.ycm.live.ui.main.mine.MineFragment;

/**
 * The start and the main shell: a logged-in relaunch, the main page's start-up loads and what they
 * switch on, the chat menu's target, and the Mine tab (the nickname, the own-account screens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainShellBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aLoggedInUserComingBackToTheLoginPageGoesOnToTheMainPage() throws Exception {
        backend.signIn("13921000101");
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class).setup().get();
        assertTrue(CacheData.INSTANCE.isLogin());
        assertEquals(MainActivity.class.getName(), PhoneLoginTest.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void aPushOpenedWhileLoggedInHandsItsContentToTheMainPage() throws Exception {
        backend.signIn("13921000107");
        Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LoginActivityNew.class).putExtra("extKey", "chat");
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class, push).setup().get();
        Intent next = PhoneLoginTest.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("chat", next.getStringExtra("tuisong"));
    }

    @Test
    public void theMainPageLoadsTheSwitchConfigAndThePageLinks() throws Exception {
        backend.signIn("13921000102");
        CacheData.INSTANCE.setShowFamily(false);
        AppConfig.INSTANCE.setReportUrl("");
        CacheData.INSTANCE.setPersonalInfoOfProctolUrl("");
        AppConfig.INSTANCE.setQualityGoddessUrl("");
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        View familyTab = ((android.view.ViewGroup) page.findViewById(R.id.btmNavLayout)).getChildAt(HomeTabStyle.Companion.tabMode());
        PhoneLoginTest.waitFor(() -> familyTab.getVisibility() == View.VISIBLE && !AppConfig.INSTANCE.getReportUrl().isEmpty());
        assertTrue(CacheData.INSTANCE.getShowFamily());
        assertEquals(View.VISIBLE, familyTab.getVisibility());
        assertEquals("https://h5.app.example/reportUrl", AppConfig.INSTANCE.getReportUrl());
        assertEquals("https://h5.app.example/personalInfoOfProctol", CacheData.INSTANCE.getPersonalInfoOfProctolUrl());
        assertEquals("https://h5.app.example/superUserV2", AppConfig.INSTANCE.getQualityGoddessUrl());
        // 联系客服 (AppUtil.startCustomerWeb) opens the served customer service page.
        assertTrue(CacheData.INSTANCE.getServiceUrl().startsWith("https://h5.app.example/kefuapi/helpCenter?appid=app&sex="));
    }

    @Test
    public void theHomeTopBannersAreTheStandInsWithPicturesItServes() throws Exception {
        backend.signIn("13921000106");
        List<List<TLDCBannerBean>> got = new ArrayList<>();
        BannerInitData.getInstance().getBannerInfo(BannerLocation.HOME_TOP, got::add);
        PhoneLoginTest.waitFor(() -> !got.isEmpty());
        assertEquals(2, got.get(0).size());
        // the banners are kept for the app's run, so the picture is asked of this test's stand-in
        String key = "/oss/app/seed/banner/1.png";
        assertTrue(got.get(0).get(0).getImg().endsWith(key));
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url(backend.server.baseUrl() + key).build()).execute()) {
            assertEquals(200, r.code());
        }
    }

    @Test
    public void theChatMenuBlacklistsTheUserOfTheOpenChat() throws Exception {
        long her = backend.login("13921000104");
        long me = backend.signIn("13921000103");
        AppConstants.currentChatUserId = String.valueOf(her);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // q: already on my blacklist as far as the page knows, so the tap sends the request without asking
        TLDCImPageInfo info = new Gson().fromJson("{\"tName\":\"她\",\"q\":true}", TLDCImPageInfo.class);
        ChatMoreMenu.showMoreMenu(chat, info, her);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_blacklist).performClick();
        PhoneLoginTest.waitFor(() -> !info.getQ());
        TLDCImPageInfo seen = TestBackend.await(RetrofitHelper.INSTANCE.service()
                .getImPageInfo(new TLDCQuickTipsRequest(me, her))).getData();
        assertTrue(seen.getQ());
    }

    private static MineFragment mineTab(MainActivity page) {
        for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        throw new AssertionError("no Mine tab");
    }

    @Test
    public void theMineTabShowsTheNicknameAndOpensTheOwnAccountScreens() throws Exception {
        backend.signIn("13921000105");
        // registration stores the name under AppConfig's name
        AppConfig.INSTANCE.setMNick("清风");
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = mineTab(page);
        TextView nick = mine.requireView().findViewById(R.id.nickTv);
        assertEquals("清风", nick.getText().toString());

        // a rename in the nickname editor shows when the tab comes back
        EditNickNameActivity editor = Robolectric.buildActivity(EditNickNameActivity.class,
                new Intent().putExtra("editNickName", "清风")).setup().get();
        ((EditText) editor.findViewById(R.id.editSignEdit)).setText("远方");
        editor.findViewById(R.id.editSave).performClick();
        mine.onResume();
        assertEquals("远方", nick.getText().toString());

        mine.requireView().findViewById(R.id.coinTv).performClick();
        assertEquals("zyxd.ycm.live.ui.activity.RechargeActivity", PhoneLoginTest.nextStarted(page, editor).getComponent().getClassName());
        mine.requireView().findViewById(R.id.visitorTv).performClick();
        assertEquals("zyxd.ycm.live.ui.activity.VisiterActivity", PhoneLoginTest.nextStarted(page, editor).getComponent().getClassName());

        RecyclerView menu = mine.requireView().findViewById(R.id.mineMenuRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) menu.getAdapter();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.getOnItemClickListener().onItemClick(adapter, menu, i);
            Intent next = PhoneLoginTest.nextStarted(page, editor);
            if (next != null) opened.add(next.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        }
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList("RechargeActivity", "MyInComeActivity",
                "ActivityMyProp", "MyDressShowActivity", "MedalListActivity", "ActivityRelation", "VisiterActivity",
                "VerifyCentreActivity", "ReportCentreActivity")));
    }

    @Test
    public void aFriendTipTappedOpensTheChatOfTheFriendItShows() throws Exception {
        backend.signIn("13921000108");
        app.media.ActivityHolder.setFragmentActivity(null);
        app.home.FriendRemindManager tips = app.home.FriendRemindManager.getInstance();
        tips.reset();
        // two tips from 1001 and one from 1002 wait for the main page
        for (String id : new String[] {"1001", "1001", "1002"}) {
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(tips, "parseNotify", org.robolectric.util.ReflectionHelpers.ClassParameter.from(
                    String.class, "{\"type\":1,\"userId\":\"" + id + "\",\"username\":\"u" + id + "\"}"));
        }
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = page.findViewById(R.id.remindFriendParent);
        TextView name = page.findViewById(R.id.remindFriendsName);
        tips.onActivityResumed(page);
        tip.performClick();
        while (PhoneLoginTest.nextStarted(page) != null) { }
        // back from 1001's chat, the next tip is 1002's (1001's other tip counts as seen) and opens 1002's chat
        tips.onActivityResumed(page);
        assertEquals("u1002", name.getText().toString());
        tip.performClick();
        assertEquals(1002L, PhoneLoginTest.nextStarted(page).getLongExtra("chat_user_id", 0));
    }
}
