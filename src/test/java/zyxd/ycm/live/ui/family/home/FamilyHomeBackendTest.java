package zyxd.ycm.live.ui.family.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavel.baselibrary.widget.IRecyclerView;
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse;
import com.jaltavel.baselibrary.bean.TLDCUserIdReq;
import java.util.HashMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.TestBackend;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.R;

/**
 * Family: the family home reads a new family's level block, a member signs in once a day and the
 * family's prestige grows by the sign-in score. Goes through ApiRequests (the calls FamilyHomeActivity makes)
 * to the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyHomeBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    /** One call's outcome: the data on success, the message on failure. */
    private static final class Answer {
        Object data;
        String failure;
        boolean done;
    }

    private static CallbackAdapter into(Answer a) {
        return new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                a.data = t;
                a.done = true;
            }

            @Override
            public void onFail(String msg, int code, int request) {
                a.failure = msg;
                a.done = true;
            }
        };
    }

    private static Answer run(java.util.function.Consumer<CallbackAdapter> call) throws Exception {
        Answer a = new Answer();
        call.accept(into(a));
        long end = System.currentTimeMillis() + 30_000;
        while (!a.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!a.done) throw new AssertionError("no answer from the backend");
        return a;
    }

    private TLDCFamilyHomeResponse home(long me) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", me);
        Answer a = run(cb -> ApiRequests.getFamilyGroup(params, cb));
        assertTrue(a.failure, a.data instanceof TLDCFamilyHomeResponse);
        return (TLDCFamilyHomeResponse) a.data;
    }

    @Test
    public void signingInOnceADayRaisesTheFamilysPrestige() throws Exception {
        long me = backend.login("13600000031");
        Answer created = run(cb -> ApiRequests.createFamily(new TLDCFamilyCreateRequest(me, "icon", "Lantern club"), cb));
        assertTrue(created.failure, created.failure == null);

        TLDCFamilyHomeResponse before = home(me);
        assertEquals("Lantern club", before.getName());
        assertTrue(before.getFamilyMember());
        assertNotNull(before.getFamilyGroupLevDto());
        assertEquals(1, before.getFamilyGroupLevDto().getLev());
        assertEquals(0, before.getFamilyGroupLevDto().getTotalScore());

        Answer signed = run(cb -> ApiRequests.signFamily(new TLDCUserIdReq(me), cb));
        assertTrue(signed.failure, signed.failure == null);
        assertEquals(10, home(me).getFamilyGroupLevDto().getTotalScore());

        // A second sign-in the same day is refused and adds nothing.
        run(cb -> ApiRequests.signFamily(new TLDCUserIdReq(me), cb));
        assertEquals(10, home(me).getFamilyGroupLevDto().getTotalScore());
    }

    @Test
    public void signingInOnTheFamilyHomeShowsTheNewPrestige() throws Exception {
        long me = backend.login("13600000032");
        assertTrue(run(cb -> ApiRequests.createFamily(new TLDCFamilyCreateRequest(me, "icon", "Willow club"), cb)).failure == null);
        long family = home(me).getId();

        FamilyHomeActivity page = Robolectric.buildActivity(FamilyHomeActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        TextView total = page.findViewById(R.id.totalValueTv);
        awaitText(total, "0");
        assertEquals("(1)", ((TextView) page.findViewById(R.id.peopleCountTv)).getText().toString());
        assertEquals("Willow club", ((TextView) page.findViewById(R.id.familyNameTop)).getText().toString());

        // The sign-in button of the member bar signs in and reloads the header.
        page.findViewById(R.id.signLL).performClick();
        awaitText(total, "10");
    }

    /** A member's moment shows on the family home, under the moments' title. */
    @Test
    public void theFamilyHomeListsItsMembersMoments() throws Exception {
        long me = loginAs("13600000034");
        long family = newFamily(me, "Birch club");
        post(me, "first light");
        FamilyHomeActivity page = Robolectric.buildActivity(FamilyHomeActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        BaseQuickAdapter<?, ?> moments = (BaseQuickAdapter<?, ?>) ((IRecyclerView) page.findViewById(R.id.rv_dynamic)).getRecyclerView().getAdapter();
        until(() -> moments.getItemCount() == 2);
        assertEquals("first light", ((com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond) moments.getData().get(1)).getC());
    }

    private static void post(long me, String text) throws Exception {
        TestBackend.await(zyxd.ycm.live.http.RetrofitHelper.INSTANCE.service().sendDynamicImg(new com.jaltavel.baselibrary.bean.TLDCPublishDynamicRequest(me, 1, text, "",
                "", "", 0, 0, new java.util.ArrayList<>(), 0, "", 0, new java.util.ArrayList<>())).compose(com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils.INSTANCE.ioToMain()));
    }

    private static void awaitText(TextView view, String text) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(text, view.getText().toString());
    }

    /** The app's newer calls (RequestManagerNew, LiveApiService) go to the stand-in too. */
    private void useNewApi() {
        app.media.ScreenUtils.INSTANCE.init(org.robolectric.RuntimeEnvironment.getApplication());
        app.media.AppConstants.cachedBaseUrl = backend.server.baseUrl() + "/";
        com.jaltavel.baselibrary.utils.http.XRetrofitHelper.INSTANCE.reset();
        app.net.LiveApiService.ApiHolder.setApi(null);
    }

    /** Logs in as the login page does, keeping the user id where the family pages read it. */
    private long loginAs(String phone) throws Exception {
        long id = backend.login(phone);
        app.media.AppConfig.INSTANCE.setMUserId2(id);
        CacheData.INSTANCE.setMUserId(id);
        return id;
    }

    private long newFamily(long head, String name) throws Exception {
        assertTrue(run(cb -> ApiRequests.createFamily(new TLDCFamilyCreateRequest(head, "icon", name), cb)).failure == null);
        return home(head).getId();
    }

    private static void until(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static android.view.View row(android.app.Activity page, int listId, int position) throws Exception {
        androidx.recyclerview.widget.RecyclerView list = ((com.jaltavel.baselibrary.widget.IRecyclerView) page.findViewById(listId)).getRecyclerView();
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The settings page of a new family whose head logs in with phone, once it offers 解散家族. */
    private zyxd.ycm.live.ui.family.set.FamilySetActivity settingsOfANewFamily(String phone, String name) throws Exception {
        useNewApi();
        long family = newFamily(loginAs(phone), name);
        // The page first shows the settings cached under the head's id, which an earlier test's user may have left:
        // with none cached, 解散家族 shows once this family's settings have come.
        app.media.FamilyCache.INSTANCE.saveFamilyGroupSet(null);
        zyxd.ycm.live.ui.family.set.FamilySetActivity page = Robolectric.buildActivity(zyxd.ycm.live.ui.family.set.FamilySetActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        awaitText(page.findViewById(R.id.familySetMenu11), "解散家族");
        return page;
    }

    /** Family: the head's settings page offers dissolving, and banning visitors from speaking is saved. */
    @Test
    public void theHeadBansVisitorsFromSpeakingOnTheSettingsPage() throws Exception {
        zyxd.ycm.live.ui.family.set.FamilySetActivity page = settingsOfANewFamily("13600000033", "Maple club");
        long head = CacheData.INSTANCE.getMUserId();
        android.widget.ImageView visitorsMuted = page.findViewById(R.id.familySetMenu8);
        assertTrue(!visitorsMuted.isSelected());

        visitorsMuted.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.laiyue.hu.R.id.btn_sure).performClick();
        until(() -> "操作成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(visitorsMuted.isSelected());

        Answer settings = new Answer();
        com.jaltavel.baselibrary.utils.http.RequestManagerNew.familyGroupSetting(new TLDCUserIdReq(head), new com.jaltavel.baselibrary.utils.http.XRequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int flag) {
                settings.data = data;
                settings.done = true;
            }
        });
        until(() -> settings.done);
        assertTrue(!((com.jaltavel.baselibrary.bean.TLDCFamilyGroupSetResponse) settings.data).getCanVisitorSpeak());
    }

    /** Family: the head dissolves the family from its settings page once the dialog's countdown has run out. */
    @Test
    public void theHeadDissolvesTheFamilyFromTheSettingsPage() throws Exception {
        zyxd.ycm.live.ui.family.set.FamilySetActivity page = settingsOfANewFamily("13600000038", "Birch club");
        long head = CacheData.INSTANCE.getMUserId();
        page.findViewById(R.id.familySetMenu11).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        TextView sure = dialog.findViewById(com.laiyue.hu.R.id.dialogSure);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertEquals("确认解散", sure.getText().toString());
        int[] at = new int[2];
        sure.getLocationInWindow(at);
        assertTrue("确认解散 lies outside the dialog", sure.getHeight() > 0 && at[1] + sure.getHeight() <= dialog.getWindow().getDecorView().getHeight());
        sure.performClick();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", head);
        until(() -> {
            try {
                Answer own = run(cb -> ApiRequests.getFamilyGroup(params, cb));
                return own.done && own.failure == null && own.data == null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Family: the head accepts a request on the audit page; a blacklisted user is taken off the blacklist page. */
    @Test
    public void theHeadAcceptsARequestAndLiftsABlacklisting() throws Exception {
        useNewApi();
        long asker = loginAs("13600000035");
        long head = loginAs("13600000034");
        long family = newFamily(head, "Cedar club");
        HashMap<String, Object> byApproval = new HashMap<>();
        byApproval.put("userId", head);
        byApproval.put("family_group_id", family);
        byApproval.put("applyType", 1);
        assertTrue(run(cb -> ApiRequests.updateFamilyGroupSet(byApproval, cb)).failure == null);
        loginAs("13600000035");
        assertTrue(run(cb -> ApiRequests.addFamilyGroup(new com.jaltavel.baselibrary.bean.TLDCFamilyAddRequest(asker,
                java.util.Collections.singletonList(family), "let me in", false), cb)).failure == null);

        loginAs("13600000034");
        android.app.Activity audit = Robolectric.buildActivity(zyxd.ycm.live.ui.family.set.FamilyAuditActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        row(audit, R.id.mListView, 0).findViewById(com.laiyue.hu.R.id.acceptTv).performClick();
        until(() -> "操作成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(2, home(head).getMember_count());

        assertTrue(run(cb -> ApiRequests.addFamilyBlack2(new com.jaltavel.baselibrary.bean.TLDCFamilyBlackReq(head, asker, family, 0), cb)).failure == null);
        assertEquals(1, home(head).getMember_count());
        android.app.Activity blacklist = Robolectric.buildActivity(zyxd.ycm.live.ui.family.set.FamilyBlacklistActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((IRecyclerView) blacklist.findViewById(R.id.mIRecyclerView)).getAdapter();
        row(blacklist, R.id.mIRecyclerView, 0).findViewById(com.laiyue.hu.R.id.blacklistTv).performClick();
        until(() -> rows.getData().isEmpty());

        // Off the blacklist, the user may ask again.
        loginAs("13600000035");
        assertTrue(run(cb -> ApiRequests.addFamilyGroup(new com.jaltavel.baselibrary.bean.TLDCFamilyAddRequest(asker,
                java.util.Collections.singletonList(family), "again", false), cb)).failure == null);
    }

    /** Family: the invite page lists a mutual friend who has no family, and picking the friend sends the invitation
     *  once the pair's intimacy reaches the page's threshold. */
    @Test
    public void aMemberInvitesAFriendFromTheSharePage() throws Exception {
        useNewApi();
        long friend = loginAs("13600000037");
        long head = loginAs("13600000036");
        long family = newFamily(head, "Aspen club");
        assertTrue(run(cb -> ApiRequests.followUser(null, new com.jaltavel.baselibrary.bean.TLDCFollow(head, java.util.Collections.singletonList(friend)), 0, cb)).failure == null);
        loginAs("13600000037");
        assertTrue(run(cb -> ApiRequests.followUser(null, new com.jaltavel.baselibrary.bean.TLDCFollow(friend, java.util.Collections.singletonList(head)), 0, cb)).failure == null);

        loginAs("13600000036");
        android.app.Activity page = Robolectric.buildActivity(zyxd.ycm.live.ui.family.share.FamilyShareSelectActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((IRecyclerView) page.findViewById(R.id.recyclerView)).getAdapter();
        until(() -> rows.getData().size() == 1);
        assertEquals(friend, ((com.jaltavel.baselibrary.bean.TLDCFamilyInvite) rows.getData().get(0)).getUserId());
        assertEquals("亲密度达到10可分享", ((TextView) page.findViewById(com.laiyue.hu.R.id.top_tips)).getText().toString());
        assertEquals("0℃", ((TextView) row(page, R.id.recyclerView, 0).findViewById(com.laiyue.hu.R.id.intimacyTv)).getText().toString());
        // Below the page's threshold the invitation is refused with the page's rule; ten messages reach it.
        row(page, R.id.recyclerView, 0).performClick();
        until(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && "亲密度达到10可分享".equals(((TextView) org.robolectric.shadows.ShadowToast
                .getLatestToast().getView().findViewById(com.jaltavel.baselibrary.R.id.tv_prompt)).getText().toString()));
        assertTrue(!page.isFinishing());
        for (int i = 0; i < 10; i++) {
            assertTrue(run(cb -> ApiRequests.sendImMessage(new com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest(head, friend, "m" + System.nanoTime(), "hi", 1, ""), null, 0, cb)).failure == null);
        }
        row(page, R.id.recyclerView, 0).performClick();
        until(page::isFinishing);

        // The friend's chat holds the family-invite card, and its button opens the family's home.
        try {
            backend.imLogin("13600000037");
            java.util.List<com.tencent.imsdk.v2.V2TIMMessage> got = app.home.DailyFateBackendTest.history(head, 10);
            assertEquals(61, message.MessageTypeHelper.getMessageType(got.get(0)));
            zyxd.fish.chat.data.bean.TLDCGiveVipBeanBody card = zyxd.fish.chat.data.bean.TLCFMsgBean.Companion.createMsg(got.get(0), false, false).getGiveVip().getBody();
            assertTrue(card.getTitle().contains("邀请你加入家族"));
            android.app.Activity chat = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            while (shadowOf(chat.getApplication()).getNextStartedActivity() != null) { } // the inviter's chat opened above
            new app.chat.GiveVipClickListener(got.get(0), card).onClick(chat.getWindow().getDecorView());
            Intent opened = shadowOf(chat.getApplication()).getNextStartedActivity();
            assertEquals("zyxd.ycm.live.ui.family.home.FamilyHomeActivity", opened.getComponent().getClassName());
            assertEquals(family, opened.getLongExtra("key_group_id", 0));
        } finally {
            com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(null);
        }
    }
}
