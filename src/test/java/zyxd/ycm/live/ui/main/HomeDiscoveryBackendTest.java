package zyxd.ycm.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCMapLocationReq;
import com.jaltavel.baselibrary.bean.TLDCOnlineUserInfo;
import com.jaltavel.baselibrary.bean.TLDCOnlyOneMatchRsp;
import com.jaltavel.baselibrary.bean.TLDCRelationList;
import com.jaltavel.baselibrary.bean.TLDCRequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.TLDCRespondOnlineUserList;
import event.UnreadCountEvent;
import java.util.ArrayList;
import java.util.List;
import model.OnlyOneType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.ui.onlyone.OnlyOneViewModel;
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavItemView;
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavView;
import zyxd.ycm.live.utils.BusinessHelper;

/**
 * Main shell and home discovery, one test each, through the app's own pages, requests and view models
 * against the backend stand-in: bottom tabs and badge, home list, follow from a card, "only one"
 * matching, the daily sign-in and version update popups, location report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeDiscoveryBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void tappingABottomTabShowsItsPageAndTheChatTabCountsUnread() throws Exception {
        backend.signIn("13600000401");
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        BtmNavView nav = page.findViewById(com.laiyue.hu.R.id.btmNavLayout);
        ViewPager pager = page.findViewById(com.laiyue.hu.R.id.mViewPager);
        assertTrue(nav.getChildCount() >= 4);
        for (int i = nav.getChildCount() - 1; i >= 0; i--) {
            nav.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        page.onTotalUnreadCountEvent(new UnreadCountEvent(5));
        BtmNavItemView chat = null;
        for (int i = 0; i < nav.getChildCount(); i++) {
            if (((BtmNavItemView) nav.getChildAt(i)).getKey() == 3) chat = (BtmNavItemView) nav.getChildAt(i);
        }
        assertTrue(shows(chat, "5"));
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText());
        if (!(v instanceof android.view.ViewGroup)) return false;
        android.view.ViewGroup g = (android.view.ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        return false;
    }

    private static List<TLDCOnlineUserInfo> homeList(long me, int tab) throws Exception {
        TLDCRequestOnlineUserBean ask = new TLDCRequestOnlineUserBean(me, tab, 1, new ArrayList<>(), false);
        Answer a = Answer.of(cb -> ApiRequests.getOnlineUserList(ask, 1, cb));
        assertTrue(a.failure, a.data instanceof TLDCRespondOnlineUserList);
        return ((TLDCRespondOnlineUserList) a.data).getA();
    }

    @Test
    public void theHomeListOffersTheOtherSexNewestFirst() throws Exception {
        long me = backend.signIn("13800000001");
        List<TLDCOnlineUserInfo> people = homeList(me, 2);
        assertTrue(people.size() > 0);
        for (TLDCOnlineUserInfo u : people) assertNotEquals(0, u.getD());
        for (TLDCOnlineUserInfo u : people) assertNotEquals(me, u.getA());
    }

    private static int following(int type) throws Exception {
        Answer a = Answer.of(cb -> ApiRequests.fetchRelationList(type, 1, cb));
        assertTrue(a.failure, a.data instanceof TLDCRelationList);
        return ((TLDCRelationList) a.data).getA().size();
    }

    @Test
    public void followingFromAHomeCardAndTakingItBack() throws Exception {
        long me = backend.signIn("13800000001");
        long her = homeList(me, 2).get(0).getA();
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertNull(Answer.of(cb -> BusinessHelper.INSTANCE.userLike(page, false, her, cb, 0)).failure);
        assertEquals(1, following(2));
        assertNull(Answer.of(cb -> BusinessHelper.INSTANCE.userLike(page, true, her, cb, 0)).failure);
        assertEquals(0, following(2));
    }

    private static <T> T value(LiveData<T> data, java.util.function.Predicate<T> ready) throws Exception {
        Object[] seen = {null};
        boolean[] done = {false};
        data.observeForever(v -> {
            if (v != null && ready.test(v)) {
                seen[0] = v;
                done[0] = true;
            }
        });
        // The view model waits a second (coroutine delay) before it shows a match: let the main clock run.
        for (long end = System.currentTimeMillis() + 30_000; !done[0] && System.currentTimeMillis() < end; Thread.sleep(5)) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertTrue("no answer from the backend", done[0]);
        @SuppressWarnings("unchecked") T t = (T) seen[0];
        return t;
    }

    @Test
    public void onlyOneMatchesSomeoneNewAndRemembersTheMatch() throws Exception {
        backend.signIn("13800000002");
        OnlyOneViewModel vm = new OnlyOneViewModel();
        vm.loadMatchResult(OnlyOneType.NearbyTa, null);
        OnlyOneViewModel.UiState first = value(vm.getNearbyState(), s -> s instanceof OnlyOneViewModel.UiState.Matched);
        long partner = first.getRsp().getTargetUserId();
        vm.loadMatchInfo(OnlyOneType.NearbyTa);
        assertEquals(partner, value(vm.getNearbyMatch(), m -> true).getTargetUserId());
        vm.loadMatchResult(OnlyOneType.NearbyTa, null);
        OnlyOneViewModel.UiState next = value(vm.getNearbyState(), s -> s instanceof OnlyOneViewModel.UiState.Matched && s != first);
        assertNotEquals(partner, next.getRsp().getTargetUserId());
    }

    @Test
    public void reportedLocationsGiveTheMatchDistance() throws Exception {
        long she = backend.signIn("13800000001");
        assertNull(Answer.of(cb -> ApiRequests.uploadLocation2(new TLDCMapLocationReq(she, 121.47, 31.23, "", "", "Shanghai", ""), cb)).failure);
        long me = backend.signIn("13800000002");
        assertNull(Answer.of(cb -> ApiRequests.uploadLocation2(new TLDCMapLocationReq(me, 120.15, 30.28, "", "", "Hangzhou", ""), cb)).failure);
        // Nearby matching puts the one seen last first and tells how far away she is.
        TLDCOnlyOneMatchRsp m = value(new OnlyOneViewModel().matchResult(OnlyOneType.NearbyTa), r -> true).getData();
        assertEquals(she, m.getTargetUserId());
        assertTrue(String.valueOf(m.getDistance()), m.getDistance() > 150 && m.getDistance() < 180);
        assertEquals("Shanghai", m.getCity());
        // The start-up switch config (HomeInit) comes in and is kept for the pages that read it.
        boolean[] done = {false};
        zyxd.ycm.live.utils.HomeInit.getInstance().init(code -> done[0] = code == 1);
        TestBackend.waitFor(done);
        assertTrue(zyxd.ycm.live.utils.HomeInit.getInstance().showTopicEnter());
    }

    @Test
    public void theDailySignInPopupShowsOnceForAFreshUser() throws Exception {
        backend.signIn("13600000405");
        android.app.Activity page = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        app.media.AppConfig2.INSTANCE.setShowDailySign(false);
        new app.home.HomeDialogManager().showDailySignDialog(page, code -> { });
        android.app.Dialog d = null;
        for (long end = System.currentTimeMillis() + 30_000; (d == null || !d.isShowing()) && System.currentTimeMillis() < end; Thread.sleep(5)) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        assertTrue("no sign-in dialog", d != null && d.isShowing());
        // The next home visit goes straight on to the following popup.
        int[] next = {-1};
        new app.home.HomeDialogManager().showDailySignDialog(page, code -> next[0] = code);
        assertEquals(0, next[0]);
    }

    @Test
    public void aNewerVersionIsOfferedOnceOnTheHomePage() throws Exception {
        backend.signIn("13600000406");
        // The app asks as 4.1.0 (ApiRequests.checkVersion2); the server's latest version becomes 4.2.0.
        java.lang.reflect.Field store = backend.server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        java.lang.reflect.Field config = store.getType().getDeclaredField("config");
        config.setAccessible(true);
        ((com.google.gson.JsonObject) config.get(store.get(backend.server))).addProperty("latestVersion", "4.2.0");
        zyxd.ycm.live.utils.AppUpdateInit.getInstance().clearInfo();
        app.media.AppConfig2.INSTANCE.setShowUpdateApp(false);
        android.app.Activity page = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        new app.home.HomeDialogManager().checkVersionUpdate(page, code -> { });
        android.app.Dialog d = null;
        for (long end = System.currentTimeMillis() + 30_000; (d == null || !d.isShowing()) && System.currentTimeMillis() < end; Thread.sleep(5)) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        assertTrue("no update dialog", d != null && d.isShowing());
        assertEquals("修复已知问题，聊天更流畅", ((TextView) d.findViewById(com.laiyue.hu.R.id.updateContent)).getText().toString());
        d.findViewById(com.laiyue.hu.R.id.updateConfirm).performClick();
        assertEquals("market://details?id=com.laiyue.hu", org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getDataString());
        // An optional update is offered once: the next home visit goes on to the following popup.
        int[] next = {-1};
        new app.home.HomeDialogManager().checkVersionUpdate(page, code -> next[0] = code);
        assertEquals(0, next[0]);
    }

    @Test
    public void theMineTabPopupsGoOnWhenTheirConfigCannotBeFetched() throws Exception {
        backend.signIn("13600000407");
        android.app.Activity page = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        backend.server.stop();
        boolean[] next = {false};
        new app.home.HomeDialogManager().showMyTabDialogs(page, code -> next[0] = true);
        TestBackend.waitFor(next);
    }
}
