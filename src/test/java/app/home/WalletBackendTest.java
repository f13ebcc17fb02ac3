package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCRechargeInfo;
import com.jaltavel.baselibrary.bean.TLDCVipPriceInfo;
import event.PayFailEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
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
import zyxd.ycm.live.ui.vip.VipActivity;
import zyxd.ycm.live.ui.vip.VipFragment;

/**
 * Wallet: coins and VIP are bought through the app's pay flow (PayDispatcher -> PayManager -> the Alipay
 * stand-in), which answers unpaid: the order is cancelled on the server and nothing is credited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    private final Fails fails = new Fails();

    /** Counts the PayFailEvents the pay managers post once the server has cancelled an unpaid order. */
    public static class Fails {
        int seen;

        @Subscribe
        public void on(PayFailEvent e) {
            seen++;
        }
    }

    @Before
    public void start() throws Exception {
        EventBus.getDefault().register(fails);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(fails);
    }

    private long login(String phone) throws Exception {
        long me = backend.login(phone);
        CacheData.INSTANCE.setMUserId(me);
        return me;
    }

    private void awaitFail() throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (fails.seen == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("the unpaid order was not cancelled", 1, fails.seen);
    }

    @Test
    public void anUnpaidCoinRechargeIsCancelledAndCreditsNothing() throws Exception {
        long me = login("13600001201");
        TLDCRechargeInfo info = (TLDCRechargeInfo) Answer.of(cb -> ApiRequests.requestRechargeInfo(me, null, 1, cb)).data;
        assertEquals(3, info.getA().size());
        assertEquals(0, info.getB());
        boolean[] paid = {false};
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PayDispatcher.startPayDefault(page, info.getA().get(0).getA(), 15, state -> paid[0] = true);
        awaitFail();
        assertFalse(paid[0]);
        assertEquals(0, ((TLDCRechargeInfo) Answer.of(cb -> ApiRequests.requestRechargeInfo(me, null, 1, cb)).data).getB());
    }

    @Test
    public void theVipPageOffersThePackagesAndAnUnpaidOneOpensNoVip() throws Exception {
        login("13600001202");
        CacheData.INSTANCE.setRechargeVipSuccess(false);
        VipActivity page = Robolectric.buildActivity(VipActivity.class).setup().get();
        java.util.Set<Integer> offered = new java.util.TreeSet<>();
        long end = System.currentTimeMillis() + 30_000;
        while (offered.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                TLDCVipPriceInfo p = f instanceof VipFragment ? ((VipFragment) f).getSelectedPrice() : null;
                if (p != null) offered.add(p.getA());
            }
        }
        // The page opens on the SVIP tab with its first package chosen.
        assertEquals("[501]", offered.toString());
        page.findViewById(R.id.vipPayAli).performClick();
        page.findViewById(R.id.vipOpenBtn).performClick();
        awaitFail();
        assertFalse(CacheData.INSTANCE.isRechargeVipSuccess());
    }

    @Test
    public void aRecreatedVipPageStillOffersTheSvipPackagesToChoose() throws Exception {
        login("13600001203");
        org.robolectric.android.controller.ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        controller.recreate();
        VipActivity page = controller.get();
        android.widget.TextView open = page.findViewById(R.id.vipOpenBtn);
        // The SVIP tab shown opens with its first package chosen; choosing the second one prices the button by it.
        androidx.recyclerview.widget.RecyclerView packages = page.getSupportFragmentManager().findFragmentByTag("f1").requireView()
                .findViewById(com.laiyue.hu.R.id.packageList);
        TestBackend.waitUntil(() -> open.getText().toString().startsWith("¥68") && packages.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        packages.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("¥168 立即开通", open.getText().toString());
    }

    @Test
    public void aRecreatedProfileVipTabKeepsItsOrderOfPrivileges() throws Exception {
        CacheData.INSTANCE.setMSex(1);
        CacheData.INSTANCE.setCheckServer(false);
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, zyxd.ycm.live.ui.fragment.VipTagFragment.Companion.newInstance(0, "person")).commitNow();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView tags = host.get().getSupportFragmentManager().getFragments().get(0).requireView()
                .findViewById(com.laiyue.hu.R.id.vip_member_tag_rl);
        // A profile's list opens with the fifth privilege, not with the first as the own member centre does.
        assertEquals(zyxd.ycm.live.utils.AppUtil.tagListVip.get(4),
                ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) tags.getAdapter()).getData().get(0));
    }
}
