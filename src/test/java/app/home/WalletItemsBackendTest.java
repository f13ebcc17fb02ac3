package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zyxd.ycm.live.ui.activity.PhoneLoginTest.latestToastText;
import static zyxd.ycm.live.ui.activity.PhoneLoginTest.nextStarted;
import static zyxd.ycm.live.ui.activity.PhoneLoginTest.waitFor;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.adapter.MyPropAdapter;
import app.request.ApiRequests;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavel.baselibrary.bean.TLDCFollow;
import com.jaltavel.baselibrary.bean.TLDCMyDressInfoData;
import com.jaltavel.baselibrary.bean.TLDCSendGift;
import editlabel.MyDressShowViewModel;
import java.util.ArrayList;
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
import zyxd.ycm.live.R;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.PropListBean;
import zyxd.ycm.live.page.MyDressShowActivity;
import zyxd.ycm.live.page.MyDressShowPage;
import zyxd.ycm.live.ui.activity.ActivityMyProp;
import zyxd.ycm.live.ui.activity.PropListActivity;
import zyxd.ycm.live.ui.medal.MedalDetailsActivity;
import zyxd.ycm.live.ui.medal.MedalListActivity;
import zyxd.ycm.live.web.MyInComeActivity;
import zyxd.fish.chat.data.bean.TLCFMsgBean;

/** Wallet items: props, dress-up, medals and the income page's WeChat cash-out, on the app's own pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletItemsBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private long login(String phone) throws Exception {
        long me = backend.login(phone);
        CacheData.INSTANCE.setMUserId(me);
        return me;
    }

    @Test
    public void aNewAccountHoldsItsNewcomerPropsAndSeesThemInItsPropLog() throws Exception {
        login("13600001211");
        ActivityMyProp page = Robolectric.buildActivity(ActivityMyProp.class).setup().get();
        ViewPager pager = page.findViewById(R.id.mPropViewPager);
        RecyclerView list = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)
                .requireView().findViewById(R.id.mRecyclerView);
        MyPropAdapter props = (MyPropAdapter) list.getAdapter();
        waitFor(() -> !props.getData().isEmpty());
        List<String> held = new ArrayList<>();
        props.getData().forEach(p -> held.add(p.getE() + "x" + p.getO()));
        assertEquals("[搭讪卡x3, 视频通话卡x2, 新人头像框x1]", held.toString());

        PropListActivity log = Robolectric.buildActivity(PropListActivity.class).setup().get();
        RecyclerView rows = findRecycler(log.findViewById(R.id.mIRecyclerView));
        BaseQuickAdapter<?, ?> entries = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        waitFor(() -> !entries.getData().isEmpty());
        waitFor(() -> rows.getChildCount() == 4); // the three rows and the list's footer
        List<String> names = new ArrayList<>();
        for (Object e : entries.getData()) names.add(((PropListBean) e).getPropNameDesc());
        assertEquals(3, names.size());
        assertTrue(names.contains("视频通话卡+2"));
    }

    @Test
    public void theExpiredTabStillListsNoOwnedPropsAfterThePageIsRecreated() throws Exception {
        login("13600001212");
        org.robolectric.android.controller.ActivityController<ActivityMyProp> page = Robolectric.buildActivity(ActivityMyProp.class).setup();
        page.recreate();
        List<android.view.View> tabs = new ArrayList<>();
        for (androidx.fragment.app.Fragment f : page.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof zyxd.ycm.live.ui.fragment.MyPropFragment) tabs.add(f.requireView());
        }
        // The owned tab fills with the newcomer props; the expired tab answers with none.
        MyPropAdapter owned = (MyPropAdapter) tabs.get(0).<RecyclerView>findViewById(R.id.mRecyclerView).getAdapter();
        MyPropAdapter expired = (MyPropAdapter) tabs.get(1).<RecyclerView>findViewById(R.id.mRecyclerView).getAdapter();
        waitFor(() -> !owned.getData().isEmpty() && shows(tabs.get(1), "暂无道具哦~"));
        assertTrue(expired.getData().isEmpty() && shows(tabs.get(1), "暂无道具哦~"));
    }

    private static boolean shows(android.view.View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void wearingAnOwnedFrameIsWhatTheServerThenShowsAsWorn() throws Exception {
        login("13600001221");
        MyDressShowActivity page = Robolectric.buildActivity(MyDressShowActivity.class).setup().get();
        MyDressShowViewModel vm = new ViewModelProvider(page).get(MyDressShowViewModel.class);
        // The frame is posted before the load's result, which the worker thread hands to the main looper later.
        waitFor(() -> vm.getHeadDress().getValue() != null && vm.getResult().getValue() != null);
        assertEquals("默认头像框", vm.getHeadDress().getValue().getName());
        TLDCMyDressInfoData fresh = null;
        for (TLDCMyDressInfoData d : vm.getResult().getValue().getResponse().getHeadDressList()) {
            if (d.getName().equals("新人头像框")) fresh = d;
        }
        assertEquals(1, fresh.getUserStatus());
        // Chosen in the frame tab's list, then worn with the tab's button.
        vm.postHeadDress(fresh);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewPager tabs = page.findViewById(R.id.mViewPager);
        ((androidx.fragment.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(1).requireView()
                .findViewById(com.laiyue.hu.R.id.dressShowWear).performClick();
        TLDCMyDressInfoData worn = fresh;
        waitFor(() -> worn.getUserStatus() == 2);
        // A message sent from now on carries the worn frame, as the other phone's chat draws it.
        waitFor(() -> "new_frame_01".equals(TLCFMsgBean.Companion.createInfoBean().getHeadbox()));
        assertEquals("new_frame_01", TLCFMsgBean.Companion.createInfoBean().getHeadbox());
        // The older dress page (MyDressShowPage, through MessageDressManager) shows the same frame in use.
        MyDressShowPage old = Robolectric.buildActivity(MyDressShowPage.class).setup().get();
        android.view.ViewGroup frames = (android.view.ViewGroup) ((android.view.ViewGroup) old.findViewById(com.laiyue.hu.R.id.dressShowIconContainer)).getChildAt(0);
        TextView newFrame = frames.getChildAt(1).findViewById(com.laiyue.hu.R.id.dressShowButton);
        waitFor(() -> "正在使用".equals(newFrame.getText().toString()));
        assertEquals("正在使用", newFrame.getText().toString());
        assertEquals("立即使用", ((TextView) frames.getChildAt(0).findViewById(com.laiyue.hu.R.id.dressShowButton)).getText().toString());
    }

    @Test
    public void theWornFrameIsWhatTheChatDrawsOnMyAvatar() throws Exception {
        long me = login("13600001222");
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertNull(Answer.of(cb -> ApiRequests.editMyDress("new_frame_01", "", null, 0, cb)).failure);
        java.util.concurrent.atomic.AtomicReference<String> domain = new java.util.concurrent.atomic.AtomicReference<>();
        app.media.ActivityUtils.resetCache();
        app.request.BannerConfigLoader.getInstance().loadSourceDomain(page, me, domain::set);
        waitFor(() -> domain.get() != null);
        com.jaltavel.baselibrary.bean.TLDCImPageInfo info = TestBackend.await(new zyxd.ycm.live.mvp.model.ChatModel()
                .getImPageInfo(new com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest(me, 100001))).getData();
        String url = app.media.ActivityUtils.getFrameUrlByA(info.getHeadboxA());
        assertEquals(domain.get() + "dress/dress_new_frame_01.webp", url);
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
        }
    }

    @Test
    public void followingSomeoneLightsTheFollowMedal() throws Exception {
        long me = login("13600001231");
        Intent mine = new Intent().putExtra("key_user_id", me);
        MedalListActivity before = Robolectric.buildActivity(MedalListActivity.class, mine).setup().get();
        TextView count = before.findViewById(com.laiyue.hu.R.id.medalListCount);
        waitFor(() -> count.getText().length() > 0);
        assertEquals("已点亮 0/5", count.getText().toString());
        assertNull(Answer.of(cb -> ApiRequests.followUser(null, new TLDCFollow(me, Collections.singletonList(100001L)), 0, cb)).failure);
        MedalListActivity page = Robolectric.buildActivity(MedalListActivity.class, mine).setup().get();
        TextView lit = page.findViewById(com.laiyue.hu.R.id.medalListCount);
        waitFor(() -> lit.getText().length() > 0);
        assertEquals("已点亮 1/5", lit.getText().toString());
        BaseQuickAdapter<?, ?> medals = (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(com.laiyue.hu.R.id.medalListGrid)).getAdapter();
        medals.getOnItemClickListener().onItemClick(medals, page.findViewById(com.laiyue.hu.R.id.medalListGrid), 0);
        Intent details = nextStarted(page, before);
        MedalDetailsActivity shown = Robolectric.buildActivity(MedalDetailsActivity.class, details).setup().get();
        assertEquals("完成进度（1/1）", ((TextView) shown.findViewById(com.laiyue.hu.R.id.medalProgressTv)).getText().toString());
    }

    @Test
    public void incomeFromAGiftCanBeCashedOutOnceThroughTheIncomePage() throws Exception {
        long ann = login("13600001241");
        long bob = login("13600001242");
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        assertNull(Answer.of(cb -> ApiRequests.sendGift2(new TLDCSendGift(bob, Collections.singletonList("2:1"), ann, 1), null, 0, cb)).failure);
        login("13600001241");
        // The income page link the main screen stores from the backend's getHtmlUrl.
        app.media.AppConfig.INSTANCE.setIncomeUrl2("https://h5.app.example/incomeUrl");
        MyInComeActivity page = Robolectric.buildActivity(MyInComeActivity.class).setup().get();
        java.lang.reflect.Field f = MyInComeActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        MyInComeActivity.InComeJsBridge bridge =
                (MyInComeActivity.InComeJsBridge) shadowOf((WebView) f.get(page)).getJavascriptInterface("android");
        bridge.wechatCash(1);
        waitFor(() -> "提现申请已提交，1元待审核".equals(latestToastText()));
        assertEquals("提现申请已提交，1元待审核", latestToastText());
        bridge.wechatCash(1);
        waitFor(() -> "可提现收益不足".equals(latestToastText()));
        assertEquals("可提现收益不足", latestToastText());
    }

    private static RecyclerView findRecycler(android.view.View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
