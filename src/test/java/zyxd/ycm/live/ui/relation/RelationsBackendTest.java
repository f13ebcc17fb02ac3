package zyxd.ycm.live.ui.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCCancelFollow;
import com.jaltavel.baselibrary.bean.TLDCFollow;
import com.jaltavel.baselibrary.bean.TLDCGiftWallVOList;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.TLDCRelationList;
import com.jaltavel.baselibrary.bean.TLDCSendGift;
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest;
import com.jaltavel.baselibrary.bean.TLDCWishListRequest;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import java.util.Collections;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.MemorialWall;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.ui.activity.ActivityRelation;
import zyxd.ycm.live.ui.activity.GuardActivity;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;
import zyxd.ycm.live.ui.memorial.MemorialWallHeadView;

/**
 * Relations, through the app's own requests and pages against the backend stand-in: the relation tabs
 * (friends, liked, likes me, close friends) with their remove actions, the relationship space page, the
 * memorial gift wall and its medals. (Secret notes: CryptolaliaBackendTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelationsBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private long loginAs(String phone) throws Exception {
        long me = backend.login(phone);
        CacheData.INSTANCE.setMUserId(me);
        return me;
    }

    /** The people on one IntimateItemFragment tab (1 friends, 2 I like, 3 like me, 4 blacklist, 5 close friends). */
    private static int tab(int type) throws Exception {
        Answer a = Answer.of(cb -> ApiRequests.fetchRelationList(type, 1, cb));
        assertTrue(a.failure, a.data instanceof TLDCRelationList);
        return a.data == null ? -1 : ((TLDCRelationList) a.data).getA().size();
    }

    @Test
    public void eachRelationTabListsItsPeopleAndItsRemoveActionTakesThemOff() throws Exception {
        long ann = loginAs("13600000501");
        long bob = loginAs("13600000502");
        assertNull(Answer.of(cb -> ApiRequests.followUser(null, new TLDCFollow(bob, Collections.singletonList(ann)), 0, cb)).failure);
        assertEquals(0, tab(1));
        loginAs("13600000501");
        assertEquals(1, tab(3));
        assertNull(Answer.of(cb -> ApiRequests.followUser(null, new TLDCFollow(ann, Collections.singletonList(bob)), 0, cb)).failure);
        assertEquals(1, tab(1));
        assertEquals(1, tab(2));
        // Close friends: those one has chatted with.
        assertEquals(0, tab(5));
        assertNull(Answer.of(cb -> ApiRequests.sendImMessage(new TLDCSendImMessageRequest(ann, bob, "m1", "hi", 1, ""), null, 0, cb)).failure);
        assertEquals(1, tab(5));
        // Close friends: taken off that list only.
        assertNull(Answer.of(cb -> ApiRequests.removeIntimacyFriends(Collections.singletonList(String.valueOf(bob)), null, cb)).failure);
        assertEquals(0, tab(5));
        assertEquals(1, tab(1));
        // "Likes me": the remove action cancels the other's follow (IntimateItemFragment's isLoveMeMode).
        assertNull(Answer.of(cb -> ApiRequests.cancelFollow(null, new TLDCCancelFollow(bob, ann), 3, cb)).failure);
        assertEquals(0, tab(3));
        assertEquals(0, tab(1));
        assertEquals(1, tab(2));
        // The blacklist: whom one blocked, until the remove action takes them off.
        assertNull(Answer.of(cb -> ApiRequests.addToBlacklist(null, ann, bob, null, cb)).failure);
        assertEquals(1, tab(4));
        assertNull(Answer.of(cb -> ApiRequests.removeRelationRecord(null, ann, bob, null, cb)).failure);
        assertEquals(0, tab(4));
    }

    @Test
    public void theRelationPageOpensTheOwnRelationshipSpaceTitledForWhoseItIs() throws Exception {
        loginAs("13600000503");
        ActivityRelation relations = Robolectric.buildActivity(ActivityRelation.class).setup().get();
        relations.findViewById(com.laiyue.hu.R.id.topViewRight).performClick();
        Intent opened = shadowOf(relations).getNextStartedActivity();
        assertEquals(RelationShipActivity.class.getName(), opened.getComponent().getClassName());
        RelationShipActivity mine = Robolectric.buildActivity(RelationShipActivity.class, opened).setup().get();
        assertEquals("我的亲密关系空间", ((TextView) mine.findViewById(com.laiyue.hu.R.id.topViewTitle)).getText().toString());
        RelationShipActivity hers = Robolectric.buildActivity(RelationShipActivity.class,
                new Intent().putExtra("key_user_id", 100001L).putExtra("key_user_name", "Ann")).setup().get();
        assertEquals("Ann的亲密关系空间", ((TextView) hers.findViewById(com.laiyue.hu.R.id.topViewTitle)).getText().toString());
    }

    @Test
    public void aGiftSentLightsItOnThePairsMemorialWall() throws Exception {
        long ann = loginAs("13600000504");
        long bob = loginAs("13600000505");
        // Coins to send with: today's sign-in reward.
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        assertNull(Answer.of(cb -> ApiRequests.sendGift2(new TLDCSendGift(bob, Collections.singletonList("2:1"), ann, 1), null, 0, cb)).failure);
        loginAs("13600000504");
        Answer a = Answer.of(cb -> ApiRequests.getIntimacyMedal(new TLDCWishListRequest(ann, bob), cb));
        assertTrue(a.failure, a.data instanceof MemorialWall);
        MemorialWall wall = (MemorialWall) a.data;
        assertEquals("1", wall.getAchieveNum());
        assertEquals(33.3, wall.getRate(), 0); // "你们超过了 33.3%的用户"
        for (TLDCGiftWallVOList g : wall.getGiftWallVOList()) {
            assertEquals(g.getGiftId() == 2 ? 1 : 0, g.getNum());
            assertEquals(g.getGiftId() == 2 ? 1 : 0, g.getStatus());
        }
        // The wall's head: the gifts side by side, and 我们的勋章 lit by what the pair reached (a gift, its 10℃; not 100℃).
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MemorialWallHeadView head = new MemorialWallHeadView(page);
        page.setContentView(head);
        head.bindData(wall);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView gifts = head.findViewById(com.laiyue.hu.R.id.giftListView);
        assertTrue("the gifts are not side by side", gifts.getChildCount() == 3 && gifts.getChildAt(1).getLeft() >= gifts.getChildAt(0).getRight());
        assertEquals("已点亮2/2", ((TextView) head.findViewById(com.laiyue.hu.R.id.moreMedalTv)).getText().toString());
        assertEquals(0, wall.getMedalTypeVOList().get(0).getMedalLevelList().get(1).getStatus());
    }

    @Test
    public void aManWhoPaysForAGuardIsOnHerGuardList() throws Exception {
        long her = 100001;
        long man = loginAs("13600000506");
        TLDCPerfectNew perfect = new TLDCPerfectNew(man, "", "Guard Man", 1, "1990-05-05", "", 0, "", "");
        assertEquals(0, TestBackend.await(RetrofitHelper.INSTANCE.service().completeBaseInfo(perfect)
                .compose(SchedulerUtils.INSTANCE.ioToMain())).getCode());
        CacheData.INSTANCE.setMSex(1);
        // Coins for the 7-day guard: today's sign-in reward.
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        // Her profile page shows the guard entrance; a tap offers the guard options.
        PersonaHomeActivity profile = Robolectric.buildActivity(PersonaHomeActivity.class, new Intent().putExtra("userId", her)).setup().get();
        View entrance = profile.findViewById(com.laiyue.hu.R.id.guardEntranceClick);
        TestBackend.waitUntil(entrance::isShown);
        entrance.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(com.laiyue.hu.R.id.guardMoneyRv);
        // The window keeps the height it had before the options were bound: lay the list out to reach its rows.
        items.measure(View.MeasureSpec.makeMeasureSpec(items.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        items.layout(0, 0, items.getMeasuredWidth(), items.getMeasuredHeight());
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(com.laiyue.hu.R.id.guardPaySureButton).performClick();
        TestBackend.waitUntil(() -> !pay.isShowing());
        assertEquals(2, ((TLDCPersonaRespond) Answer.of(cb -> ApiRequests.getPersonaHome2(her, cb)).data).getGuardInfo().getGuard());

        loginAs("13800000001");
        CacheData.INSTANCE.setMSex(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuardActivity list = new GuardActivity();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.requireView().findViewById(com.laiyue.hu.R.id.guardianRecycler);
        TestBackend.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theBlacklistPageStillListsTheBlockedAfterItIsRecreated() throws Exception {
        long bob = loginAs("13600000508");
        long ann = loginAs("13600000507");
        assertNull(Answer.of(cb -> ApiRequests.addToBlacklist(null, ann, bob, null, cb)).failure);
        org.robolectric.android.controller.ActivityController<ActivityRelation> page =
                Robolectric.buildActivity(ActivityRelation.class, new Intent().putExtra("user_relation", 4)).setup();
        page.recreate();
        RecyclerView list = ((com.jaltavel.baselibrary.widget.IRecyclerView) page.get().getSupportFragmentManager().getFragments().get(0)
                .requireView().findViewById(com.laiyue.hu.R.id.mIRecyclerView)).getRecyclerView();
        TestBackend.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(bob, ((zyxd.ycm.live.data.IntimateBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter())
                .getData().get(0)).getRelation().getA());
    }
}
