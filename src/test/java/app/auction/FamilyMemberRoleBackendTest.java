package app.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyAddRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberTitle;
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberUser;
import com.jaltavel.baselibrary.bean.TLDCFamilyUserInfo;
import com.jaltavel.baselibrary.widget.IRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import zyxd.ycm.live.ui.family.member.FamilyMemberActivity;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.utils.http.XRequestBack;
import java.util.Collections;
import java.util.HashMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import testsupport.TestBackend;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Family: the head opens a member's card (RequestManagerNew.familyUserInfo, as FamilyUserInfoHelper does),
 * names the member vice head (familyUpdateRole) and the card then shows the new role, while the member may not
 * name the head. Runs against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyMemberRoleBackendTest {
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

    private TLDCFamilyUserInfo card(long member, long family) throws Exception {
        Answer a = new Answer();
        RequestManagerNew.familyUserInfo(member, family, 0, new XRequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                a.data = data;
                a.done = true;
            }

            @Override
            public void onFail(String msg, int code, int index) {
                a.failure = msg;
                a.done = true;
            }
        });
        waitDone(a);
        assertTrue(a.failure, a.data instanceof TLDCFamilyUserInfo);
        return (TLDCFamilyUserInfo) a.data;
    }

    private static int updateRole(long me, long member, String role) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", me);
        params.put("tagUserId", member);
        params.put(role, 1);
        Answer a = new Answer();
        RequestManagerNew.familyUpdateRole(params, (data, msg, code, request) -> {
            a.data = code;
            a.done = true;
        });
        waitDone(a);
        return (Integer) a.data;
    }

    private static void waitDone(Answer a) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!a.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!a.done) throw new AssertionError("no answer from the backend");
    }

    @Test
    public void theHeadNamesAViceHeadFromTheMembersCard() throws Exception {
        long member = backend.login("13600000042");
        long head = backend.login("13600000041");
        Answer created = run(cb -> ApiRequests.createFamily(new TLDCFamilyCreateRequest(head, "icon", "Reed club"), cb));
        assertTrue(created.failure, created.failure == null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", head);
        long family = ((com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse) run(cb -> ApiRequests.getFamilyGroup(params, cb)).data).getId();

        backend.login("13600000042");
        Answer joined = run(cb -> ApiRequests.addFamilyGroup(new TLDCFamilyAddRequest(member, Collections.singletonList(family), "", false), cb));
        assertTrue(joined.failure, joined.failure == null);

        backend.login("13600000041");
        TLDCFamilyUserInfo before = card(member, family);
        assertEquals(0, before.getTagUserFamilyRole());
        assertTrue(before.getCanChangeViceFamilyHead());
        FamilyMemberActivity page = Robolectric.buildActivity(FamilyMemberActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((IRecyclerView) page.findViewById(zyxd.ycm.live.R.id.mIRecyclerView)).getAdapter();
        until(() -> rows.getData().size() == 4);
        String memberTitle = ((TLDCFamilyMemberTitle) rows.getData().get(2)).getName();
        // The role is set from the member's card over the open members page (its answer goes to the page), which then
        // lists the head and the new vice head under their titles.
        HashMap<String, Object> role = new HashMap<>();
        role.put("userId", head);
        role.put("tagUserId", member);
        role.put("isViceFamilyHead", 1);
        RequestManagerNew.familyUpdateRole(role, page);
        until(() -> rows.getData().size() == 4 && !memberTitle.equals(((TLDCFamilyMemberTitle) rows.getData().get(2)).getName()));
        assertEquals(2, card(member, family).getTagUserFamilyRole());
        assertTrue(rows.getData().get(0) instanceof TLDCFamilyMemberTitle);
        assertEquals(head, ((TLDCFamilyMemberUser) rows.getData().get(1)).getUserId());
        assertEquals(member, ((TLDCFamilyMemberUser) rows.getData().get(3)).getUserId());

        // The vice head may not give the head a role.
        backend.login("13600000042");
        assertTrue(updateRole(member, head, "isFamilyElder") != 0);
    }

    private long newFamily(String phone, String name) throws Exception {
        long head = backend.login(phone);
        app.media.AppConfig.INSTANCE.setMUserId2(head);
        assertTrue(run(cb -> ApiRequests.createFamily(new TLDCFamilyCreateRequest(head, "icon", name), cb)).failure == null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", head);
        return ((com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse) run(cb -> ApiRequests.getFamilyGroup(params, cb)).data).getId();
    }

    /** A family that memberPhone has joined, with its head logged in again. */
    private long familyWithAMember(String headPhone, String memberPhone, String name) throws Exception {
        long member = backend.login(memberPhone);
        long family = newFamily(headPhone, name);
        backend.login(memberPhone);
        assertTrue(run(cb -> ApiRequests.addFamilyGroup(new TLDCFamilyAddRequest(member, Collections.singletonList(family), "", false), cb)).failure == null);
        backend.login(headPhone);
        return family;
    }

    private static void until(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The text of the newest toast, also of ToastUtil's own toast view. */
    private static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        android.widget.TextView text = t.getView() == null ? null : t.getView().findViewById(com.jaltavel.baselibrary.R.id.tv_prompt);
        return text != null ? text.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Family: the family chat's online bar lists the members seen lately, and a chat link's message is posted to the family. */
    @Test
    public void theFamilyChatListsWhoIsOnlineAndPostsALinksMessage() throws Exception {
        long family = newFamily("13600000043", "Alder club");
        long head = app.media.AppConfig.INSTANCE.getMUserId2();
        app.chat.message.FamilyConversationViewModel chat = new app.chat.message.FamilyConversationViewModel("fg" + family, family);
        chat.loadOnlineUsers();
        until(() -> chat.getOnlineUsers().getValue() != null && !chat.getOnlineUsers().getValue().isEmpty());
        assertEquals(head, chat.getOnlineUsers().getValue().get(0).getUserId());

        app.chat2.ActivityRouter.dispatchAction(100, null, null, 0, "", "大家好", 0L, false);
        until(() -> "已发送".equals(toast()));
    }

    /** Family: the task sheet shows today's sign-in and red packet done and the prestige challenges; a reached challenge's reward is taken once. */
    @Test
    public void aMemberTakesTheRewardOfAReachedPrestigeChallenge() throws Exception {
        long family = newFamily("13600000044", "Hazel club");
        long head = app.media.AppConfig.INSTANCE.getMUserId2();
        assertTrue(run(cb -> ApiRequests.signFamily(new com.jaltavel.baselibrary.bean.TLDCUserIdReq(head), cb)).failure == null);
        assertTrue(run(ApiRequests::uploadDaySign).failure == null);
        assertTrue(call(cb -> RequestManagerNew.familySendRed(new com.jaltavel.baselibrary.bean.TLDCSendRedRequest(head, 0L, 10, 1, "hi", family), cb)).failure == null);

        zyxd.ycm.live.ui.family.home.FamilyHomeActivity page = Robolectric.buildActivity(zyxd.ycm.live.ui.family.home.FamilyHomeActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        FamilyTaskController tasks = new FamilyTaskController(page);
        tasks.show(true, family);
        until(() -> page.getSupportFragmentManager().findFragmentByTag("TLCFFamilyTaskBottomDialog") != null);
        androidx.fragment.app.Fragment sheet = page.getSupportFragmentManager().findFragmentByTag("TLCFFamilyTaskBottomDialog");
        BaseQuickAdapter<?, ?> daily = (BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) sheet.requireView().findViewById(zyxd.fish.chat.R.id.rv_family_task)).getAdapter();
        BaseQuickAdapter<?, ?> challenge = (BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) sheet.requireView().findViewById(zyxd.fish.chat.R.id.rv_family_challenge)).getAdapter();
        until(() -> !daily.getData().isEmpty() && !challenge.getData().isEmpty());
        assertEquals(1, ((com.jaltavel.baselibrary.bean.TLDCFamilyTask) daily.getData().get(0)).getStatus());
        assertEquals("1", ((com.jaltavel.baselibrary.bean.TLDCFamilyTask) daily.getData().get(0)).getCompleteLimit());
        for (Object t : daily.getData()) { // 互动发红包: the red packet sent today counts
            if (((com.jaltavel.baselibrary.bean.TLDCFamilyTask) t).getTaskId() == 4) assertEquals(1, ((com.jaltavel.baselibrary.bean.TLDCFamilyTask) t).getStatus());
        }
        com.jaltavel.baselibrary.bean.TLDCFamilyChallengeTasks first = (com.jaltavel.baselibrary.bean.TLDCFamilyChallengeTasks) challenge.getData().get(0);
        assertEquals(1, first.getStatus());

        tasks.receiveReward(family, first.getTaskId());
        until(() -> ((com.jaltavel.baselibrary.bean.TLDCFamilyChallengeTasks) challenge.getData().get(0)).getTaskId() != first.getTaskId());
        tasks.receiveReward(family, first.getTaskId());
        until(() -> toast() != null && toast().startsWith("领取奖励失败"));
    }

    /** One RequestManagerNew call's outcome. */
    private static Answer call(java.util.function.Function<XRequestBack, Object> request) throws Exception {
        Answer a = new Answer();
        request.apply(new XRequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                a.data = data;
                a.done = true;
            }

            @Override
            public void onFail(String msg, int code, int index) {
                a.failure = msg;
                a.done = true;
            }
        });
        waitDone(a);
        return a;
    }

    /** Family: the head sends a red packet from the family room's send dialog; a member opens it once, then it is off the list. */
    @Test
    public void aMemberOpensTheHeadsRedPacketOnce() throws Exception {
        long member = backend.login("13600000046");
        long family = newFamily("13600000045", "Rowan club");
        // Today's sign-in coins pay for the packet; the wallet caches them as the app does.
        assertTrue(run(ApiRequests::uploadDaySign).failure == null);
        app.home.UserMoneyManager.getInstance().fetchUserMoney();
        until(() -> app.media.FamilyCache.INSTANCE.getGold() == 10);

        zyxd.ycm.live.ui.family.home.FamilyHomeActivity page = Robolectric.buildActivity(zyxd.ycm.live.ui.family.home.FamilyHomeActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        family.redpacket.FamilyRedPacketPresenter packets = new family.redpacket.FamilyRedPacketPresenter(page);
        packets.bindRoom(1L, "fg" + family, family, null);
        packets.showSendRedPacketDialog();
        android.app.Dialog send = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) send.findViewById(zyxd.ycm.av.R.id.redPacketPriceInput)).setText("10");
        ((android.widget.EditText) send.findViewById(zyxd.ycm.av.R.id.countEt)).setText("2");
        send.findViewById(zyxd.ycm.av.R.id.sendRedPacketTv).performClick();
        until(() -> "已发送".equals(toast()));

        backend.login("13600000046");
        app.media.AppConfig.INSTANCE.setMUserId2(member);
        assertTrue(run(cb -> ApiRequests.addFamilyGroup(new TLDCFamilyAddRequest(member, Collections.singletonList(family), "", false), cb)).failure == null);
        com.jaltavel.baselibrary.bean.TLDCFamilyReq mine = new com.jaltavel.baselibrary.bean.TLDCFamilyReq(member, family, 0L);
        java.util.List<?> open = (java.util.List<?>) call(cb -> RequestManagerNew.familyHistoryRedList(mine, cb)).data;
        assertEquals(1, open.size());
        String uuId = ((com.jaltavel.baselibrary.bean.TLDCRedPacketInfo) open.get(0)).getUuId();
        com.jaltavel.baselibrary.bean.TLDCGetRedRequest take = new com.jaltavel.baselibrary.bean.TLDCGetRedRequest(member, 1L, uuId, family);
        Answer got = call(cb -> RequestManagerNew.familyGetRed(take, cb));
        int coins = ((com.jaltavel.baselibrary.bean.TLDCGetRedDataResponse) got.data).getUserGetGold();
        assertTrue(coins >= 1 && coins <= 9);
        assertTrue(call(cb -> RequestManagerNew.familyGetRed(take, cb)).failure != null);
        assertTrue(((java.util.List<?>) call(cb -> RequestManagerNew.familyHistoryRedList(mine, cb)).data).isEmpty());
    }

    /** The head's family chat, opened once he is in the IM, with its first history page come. */
    private zyxd.fish.chat.ui.FamilyChatActivity openChat(long family, long head) throws Exception {
        TestBackend.imOnline(head);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", head);
        String tx = ((com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse) run(cb -> ApiRequests.getFamilyGroup(params, cb)).data).getTx_group_id();
        zyxd.fish.chat.ui.FamilyChatActivity chat = Robolectric.buildActivity(zyxd.fish.chat.ui.FamilyChatActivity.class,
                new Intent().putExtra("chat_group_id", family).putExtra("chat_group_id_tx", tx)).setup().get();
        // One answered while a message is on its way would hold it before its send adds it.
        java.lang.reflect.Field loading = chat.getClass().getDeclaredField("loadingHistory");
        loading.setAccessible(true);
        until(() -> {
            try {
                return !loading.getBoolean(chat);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return chat;
    }

    /** Family, in the family chat: the head's red packet, sent from the chat's dialog, shows in the head's own list. */
    @Test
    public void theHeadSeesTheRedPacketSentFromTheFamilyChat() throws Exception {
        long family = newFamily("13600000046", "Maple club");
        long head = app.media.AppConfig.INSTANCE.getMUserId2();
        assertTrue(run(ApiRequests::uploadDaySign).failure == null);
        zyxd.fish.chat.ui.FamilyChatActivity chat = openChat(family, head);
        chat.findViewById(com.laiyue.hu.R.id.familyRedPacketIv).performClick();
        android.app.Dialog send = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) send.findViewById(com.laiyue.hu.R.id.redPacketPriceInput)).setText("5");
        ((android.widget.EditText) send.findViewById(com.laiyue.hu.R.id.countEt)).setText("1");
        send.findViewById(com.laiyue.hu.R.id.sendRedPacketTv).performClick();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) chat.findViewById(com.laiyue.hu.R.id.familyMsgListView)).getAdapter();
        until(() -> rows.getData().size() == 1);
        assertTrue(((zyxd.fish.chat.data.bean.TLCFMsgBean) rows.getData().get(0)).getGetRedResponse() != null);
        com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(null);
    }

    /** The family chat: the user's own message, as sent, shows his name and avatar at the right. */
    @Test
    public void theUsersOwnMessageShowsHisNameAndAvatarAtTheRight() throws Exception {
        long family = newFamily("13800000004", "Elm club");
        long head = app.media.AppConfig.INSTANCE.getMUserId2();
        zyxd.fish.chat.ui.FamilyChatActivity chat = openChat(family, head);
        ((android.widget.EditText) chat.findViewById(com.laiyue.hu.R.id.familyInputEt)).setText("大家好");
        chat.findViewById(com.laiyue.hu.R.id.familySendTv).performClick();
        androidx.recyclerview.widget.RecyclerView list = chat.findViewById(com.laiyue.hu.R.id.familyMsgListView);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        android.widget.TextView name = row.findViewById(com.laiyue.hu.R.id.msgNameTv);
        assertEquals("远山", name.getText().toString());
        assertEquals(android.view.View.VISIBLE, row.findViewById(com.laiyue.hu.R.id.rightAvatarIv).getVisibility());
        assertTrue(((zyxd.fish.chat.data.bean.TLCFMsgBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0))
                .getImMessage().getFaceUrl().endsWith("seed/avatar/10004.png"));
        for (android.widget.TextView text : new android.widget.TextView[]{name, row.findViewById(com.laiyue.hu.R.id.msgContentTv)}) {
            assertEquals(android.view.Gravity.RIGHT, android.view.Gravity.getAbsoluteGravity(text.getGravity(), text.getLayoutDirection())
                    & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(null);
    }

    /**
     * The family chat: messages sent within one second are listed in the order sent, also a member's that reached this
     * phone after its own later one; one that comes in while the first history page loads is listed once.
     */
    @Test
    public void aMessageComingWhileTheFamilyChatLoadsIsListedOnce() throws Exception {
        long family = newFamily("13600000047", "Birch club");
        long head = app.media.AppConfig.INSTANCE.getMUserId2();
        long member = backend.login("13600000048");
        assertTrue(run(cb -> ApiRequests.addFamilyGroup(new TLDCFamilyAddRequest(member, Collections.singletonList(family), "", false), cb)).failure == null);
        backend.login("13600000047");
        TestBackend.imOnline(head);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", head);
        String tx = ((com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse) run(cb -> ApiRequests.getFamilyGroup(params, cb)).data).getTx_group_id();
        com.tencent.imsdk.v2.V2TIMMessage hello = null;
        org.json.JSONObject peach = null;
        while (System.currentTimeMillis() % 1000 > 300) Thread.sleep(5); // the three in one second of the server's clock
        for (String text : new String[]{"竹1", "竹2", "大家好"}) {
            hello = com.tencent.imsdk.v2.V2TIMManager.getMessageManager().createTextMessage(text);
            sendToFamily(hello, tx);
            if (text.equals("竹1")) {
                org.json.JSONObject msg = new org.json.JSONObject().put("msgID", "peach-" + tx).put("elems", new org.json.JSONArray().put(
                        new org.json.JSONObject().put("type", com.tencent.imsdk.message.MessageBaseElement.TYPE_TEXT).put("text", "桃")));
                org.json.JSONObject relayed = com.tencent.imsdk.manager.BaseManager.getInstance().post("/im/send", new org.json.JSONObject()
                        .put("from", String.valueOf(member)).put("to", "").put("groupID", tx).put("msg", msg));
                peach = msg.put("seq", relayed.getLong("seq")).put("timestamp", relayed.getLong("timestamp"))
                        .put("sender", String.valueOf(member)).put("groupID", tx);
            }
        }
        // The relay's push of the member's message reaches this phone (here again) after its own 大家好.
        String peachId = peach.getString("msgID");
        until(() -> com.tencent.imsdk.message.MessageCenter.getInstance().findMessage(peachId) != null);
        java.lang.reflect.Method receive = com.tencent.imsdk.v2.V2TIMMessageManager.class.getDeclaredMethod("onReceive", com.tencent.imsdk.message.Message.class);
        receive.setAccessible(true);
        receive.invoke(com.tencent.imsdk.v2.V2TIMManager.getMessageManager(), com.tencent.imsdk.message.Message.fromJson(peach, String.valueOf(head)));
        org.robolectric.android.controller.ActivityController<zyxd.fish.chat.ui.FamilyChatActivity> page = Robolectric.buildActivity(
                zyxd.fish.chat.ui.FamilyChatActivity.class, new Intent().putExtra("chat_group_id", family).putExtra("chat_group_id_tx", tx)).create();
        // It reaches the page's IM listener before the page's first history answer, which holds it too, is read.
        java.lang.reflect.Field listener = page.get().getClass().getDeclaredField("msgListener");
        listener.setAccessible(true);
        ((com.tencent.imsdk.v2.V2TIMAdvancedMsgListener) listener.get(page.get())).onRecvNewMessage(hello);
        java.lang.reflect.Field loading = page.get().getClass().getDeclaredField("loadingHistory");
        loading.setAccessible(true);
        until(() -> {
            try {
                return !loading.getBoolean(page.get());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) page.get().findViewById(com.laiyue.hu.R.id.familyMsgListView)).getAdapter();
        StringBuilder listed = new StringBuilder();
        for (Object row : rows.getData()) listed.append(((zyxd.fish.chat.data.bean.TLCFMsgBean) row).getImMessage().getTextElem().getText()).append(' ');
        assertEquals("竹1 桃 竹2 大家好 ", listed.toString());
        page.destroy();
        com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(null);
    }

    /** Sends a message to the family's group as the family chat does, and waits until it is sent. */
    private static void sendToFamily(com.tencent.imsdk.v2.V2TIMMessage message, String tx) throws Exception {
        boolean[] sent = {false};
        app.chat.message.MessageSender2.INSTANCE.sendMessage3(message, null, tx, new app.chat.im.ImCallback() {
            public void onSuccess(com.tencent.imsdk.v2.V2TIMMessage sentMessage) {
                sent[0] = true;
            }

            public void onFail(int code, String msg) {
            }
        });
        TestBackend.waitFor(sent);
    }

    /** The family chat: a jump to a message, asked for while the first history page still loads, ends once it is come. */
    @Test
    public void aJumpAskedWhileTheFamilyChatLoadsEndsOnceThePageIsCome() throws Exception {
        long family = newFamily("13600000049", "Cedar club");
        long head = app.media.AppConfig.INSTANCE.getMUserId2();
        TestBackend.imOnline(head);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", head);
        String tx = ((com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse) run(cb -> ApiRequests.getFamilyGroup(params, cb)).data).getTx_group_id();
        com.tencent.imsdk.v2.V2TIMMessage hello = com.tencent.imsdk.v2.V2TIMManager.getMessageManager().createTextMessage("大家好");
        sendToFamily(hello, tx);
        org.robolectric.android.controller.ActivityController<zyxd.fish.chat.ui.FamilyChatActivity> page = Robolectric.buildActivity(
                zyxd.fish.chat.ui.FamilyChatActivity.class, new Intent().putExtra("chat_group_id", family).putExtra("chat_group_id_tx", tx)).create();
        zyxd.fish.chat.ui.FamilyChatActivity chat = page.get();
        // As the pinned message's tap does, while the page's own first history page is on its way.
        chat.showLoadingDialog();
        chat.setLocatedUuid(hello.getMsgID());
        chat.scrollToLocatedOf();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        until(() -> !loading.isShowing());
        page.destroy();
        com.tencent.imsdk.v2.V2TIMManager.getInstance().logout(null);
    }

    /** Members page: the selection a reload cleared stays cleared when the list is loaded again. */
    @Test
    public void aSelectionClearedByAReloadStaysClearedOnTheNextLoad() throws Exception {
        long family = familyWithAMember("13600000044", "13600000045", "Birch club");
        FamilyMemberActivity page = Robolectric.buildActivity(FamilyMemberActivity.class,
                new Intent().putExtra("key_group_id", family)).setup().get();
        androidx.recyclerview.widget.RecyclerView list = ((IRecyclerView) page.findViewById(zyxd.ycm.live.R.id.mIRecyclerView)).getRecyclerView();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        until(() -> rows.getData().size() == 4);
        android.widget.TextView action = page.findViewById(com.laiyue.hu.R.id.memberActionTv);
        page.findViewById(com.laiyue.hu.R.id.memberManageTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("移出家族(1)", action.getText().toString());
        // A member's role changed from the card: the list reloads with nobody selected.
        Object shown = rows.getData().get(3);
        page.onCallback(null, "", 0, 0);
        until(() -> rows.getData().get(3) != shown);
        assertEquals("移出家族", action.getText().toString());
        // Loaded again (the placeholder's retry): still nobody selected.
        Object reloaded = rows.getData().get(3);
        ((zyxd.ycm.live.ui.family.member.FamilyMemberFragment) page.getSupportFragmentManager().getFragments().get(0)).refreshList(false);
        until(() -> rows.getData().get(3) != reloaded);
        assertEquals("移出家族", action.getText().toString());
    }

    /** Members page: the page the system recreated lists its family and still selects a member for removal. */
    @Test
    public void aRecreatedMembersPageListsItsFamilyAndSelects() throws Exception {
        long family = familyWithAMember("13600000038", "13600000039", "Elm club");
        org.robolectric.android.controller.ActivityController<FamilyMemberActivity> controller = Robolectric.buildActivity(FamilyMemberActivity.class,
                new Intent().putExtra("key_group_id", family)).setup();
        controller.recreate();
        FamilyMemberActivity page = controller.get();
        androidx.recyclerview.widget.RecyclerView list = ((IRecyclerView) page.findViewById(zyxd.ycm.live.R.id.mIRecyclerView)).getRecyclerView();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        until(() -> rows.getData().size() == 4);
        page.findViewById(com.laiyue.hu.R.id.memberManageTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("移出家族(1)", page.<android.widget.TextView>findViewById(com.laiyue.hu.R.id.memberActionTv).getText().toString());
    }
}
