package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.message.MessageSender;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.IMConversationManagerTwo;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import org.robolectric.Robolectric;
import zyxd.fish.chat.data.bean.TLCFMsgBean;
import zyxd.fish.chat.data.bean.TLDCSendMessageBean;
import zyxd.ycm.live.R;
import zyxd.ycm.live.ui.activity.ActivityNoReply;
import zyxd.ycm.live.ui.activity.PhoneLoginTest;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.jaltavel.baselibrary.bean.TLDCChatUpUser2;
import com.jaltavel.baselibrary.bean.TLDCChatUpUserList2;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpUser2;
import app.media.ActivityUtils;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.http.RetrofitHelper;
import testsupport.TestBackend;

/**
 * Greetings: a man's daily fate list offers women to greet; after he greets one in bulk
 * (ChatUpManager's ApiRequests.quickAccostByMan) she is no longer offered that day and one free greeting is
 * used, against the backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyFateBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private static String call(Consumer<CallbackAdapter> call) throws Exception {
        boolean[] done = {false};
        String[] failure = {null};
        call.accept(new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int request) {
                failure[0] = msg;
                done[0] = true;
            }
        });
        TestBackend.waitFor(done);
        return failure[0];
    }

    private static TLDCChatUpUserList2 fate() throws Exception {
        boolean[] done = {false};
        AtomicReference<Object> data = new AtomicReference<>();
        ApiRequests.requestDailyMatchList(1, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object t, String msg, int code, int request) {
                data.set(t);
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int request) {
                done[0] = true;
            }
        });
        TestBackend.waitFor(done);
        assertTrue(String.valueOf(data.get()), data.get() instanceof TLDCChatUpUserList2);
        return (TLDCChatUpUserList2) data.get();
    }

    @Test
    public void aGreetedWomanLeavesTheDailyFateList() throws Exception {
        long me = backend.login("13600000101");
        ActivityUtils.resetCache();
        TLDCPerfectNew perfect = new TLDCPerfectNew(me, "", "Fate Man", 1, "1990-05-05", "", 0, "", "");
        assertEquals(0, TestBackend.await(RetrofitHelper.INSTANCE.service().completeBaseInfo(perfect)
                .compose(SchedulerUtils.INSTANCE.ioToMain())).getCode());

        TLDCChatUpUserList2 before = fate();
        assertTrue(before.getA().size() > 0);
        assertEquals(1, before.getD());
        assertEquals(3, before.getB());
        long woman = before.getA().get(0).getA();

        java.util.List<Long> picked = new java.util.ArrayList<>();
        picked.add(woman);
        assertEquals(null, call(cb -> ApiRequests.quickAccostByMan(null, new TLDCSendChatUpUser2(me, picked), cb)));

        TLDCChatUpUserList2 after = fate();
        assertEquals(2, after.getB());
        assertEquals(0, after.getD());
        for (TLDCChatUpUser2 u : after.getA()) assertTrue(u.getA() != woman);
        assertEquals(before.getA().size() - 1, after.getA().size());
    }

    /** Greetings: the greeting the server sends in my name shows among my own conversations and carries my info to hers. */
    @Test
    public void aQuickAccostShowsAmongTheSendersConversations() throws Exception {
        try {
            long me = backend.imLogin("13600000105");
            java.util.List<Long> picked = java.util.Collections.singletonList(100001L);
            assertEquals(null, call(cb -> ApiRequests.quickAccostByMan(null, new TLDCSendChatUpUser2(me, picked), cb)));
            boolean[] listed = {false};
            TestBackend.waitUntil(() -> {
                V2TIMManager.getConversationManager().getConversation("c2c_100001", new com.tencent.imsdk.v2.V2TIMValueCallback<com.tencent.imsdk.v2.V2TIMConversation>() {
                    public void onSuccess(com.tencent.imsdk.v2.V2TIMConversation conversation) {
                        listed[0] = true;
                    }

                    public void onError(int code, String desc) {}
                });
                return listed[0];
            });
            // On her phone the greeting carries his info, as his own messages do, not hers.
            V2TIMManager.getInstance().logout(null);
            backend.imLogin("13800000001");
            java.util.List<V2TIMMessage> got = history(me, 1);
            assertEquals(me, TLCFMsgBean.Companion.createMsg(got.get(0), false, false).getMsgCustomInfoBean().getSendUserId());
        } finally {
            V2TIMManager.getInstance().logout(null);
        }
    }

    /** Greetings: a text and a photo greeting picked together arrive as two messages, the photo with its file. */
    @Test
    public void aTextAndAPhotoGreetingPickedTogetherArriveAsTwoMessages() throws Exception {
        try {
            long me = backend.imLogin("13800000003");
            java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(backend.server.baseUrl() + "/oss/app/client/hello/img/t.png").openConnection();
            put.setRequestMethod("PUT");
            put.setDoOutput(true);
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, put.getOutputStream());
            assertEquals(200, put.getResponseCode());
            assertEquals(null, call(cb -> ApiRequests.saveHelloContent(new com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest(me, 2, "你好", 0, 0, 0), cb)));
            assertEquals(null, call(cb -> ApiRequests.saveHelloContent(new com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest(me, 3, "client/hello/img/t.png", 0, 4, 4), cb)));
            com.jaltavel.baselibrary.bean.TLDCMyHelloContentCfg mine = TestBackend.await(RetrofitHelper.INSTANCE.service().myHelloContentCfg(new com.jaltavel.baselibrary.bean.TLDCHelloCfgReq(me, 1))).getData();
            TestBackend.await(RetrofitHelper.INSTANCE.service().quickAccostToUser(new com.jaltavel.baselibrary.bean.TLDCQuickAccostToUserRequest(me, "", java.util.Collections.singletonList(100004L),
                    String.valueOf(mine.getC1().get(0).getA()), "", String.valueOf(mine.getB1().get(0).getA()))));
            V2TIMManager.getInstance().logout(null);
            backend.imLogin("13800000004");
            java.util.List<V2TIMMessage> got = history(me, 10);
            assertEquals(2, got.size());
            V2TIMMessage text = got.get(0).getTextElem() != null ? got.get(0) : got.get(1), photo = text == got.get(0) ? got.get(1) : got.get(0);
            assertEquals("你好", text.getTextElem().getText());
            assertTrue(new java.io.File(photo.getImageElem().getPath()).isFile());
        } finally {
            V2TIMManager.getInstance().logout(null);
        }
    }

    /** The last count messages of the logged-in user's chat with peer, as the chat page loads them. */
    public static java.util.List<V2TIMMessage> history(long peer, int count) throws Exception {
        com.tencent.imsdk.v2.V2TIMMessageListGetOption option = new com.tencent.imsdk.v2.V2TIMMessageListGetOption();
        option.setUserID(String.valueOf(peer));
        option.setCount(count);
        java.util.List<V2TIMMessage> got = new java.util.ArrayList<>();
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new com.tencent.imsdk.v2.V2TIMValueCallback<java.util.List<V2TIMMessage>>() {
            public void onSuccess(java.util.List<V2TIMMessage> page) {
                got.addAll(page);
            }

            public void onError(int code, String desc) {}
        });
        TestBackend.waitUntil(() -> !got.isEmpty());
        return got;
    }

    private long imLogin(String phone) throws Exception {
        long me = backend.imLogin(phone);
        IMConversationManagerTwo.getInstance().init(); // as ImInitHelper does once the IM SDK is ready
        return me;
    }

    /** Greetings: a message read but left unanswered for over a day is listed on ActivityNoReply. */
    @Test
    public void aMessageLeftUnansweredForADayIsListedOnTheNoReplyPage() throws Exception {
        try {
            long me = backend.login("13600000103");
            String peer = String.valueOf(imLogin("13600000104"));
            TLCFMsgBean msg = MessageSender.Companion.createTextMessage2("还在吗");
            MessageSender.Companion.send(new TLDCSendMessageBean(msg, me, "还在吗", 1));
            PhoneLoginTest.waitFor(() -> msg.getImMessage().getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
            V2TIMManager.getInstance().logout(null);
            imLogin("13600000103");
            IMConversation[] got = {null};
            PhoneLoginTest.waitFor(() -> {
                for (IMConversation c : NewConversationTask.getInstance().getConversationList()) if (peer.equals(c.getC2cUserID())) got[0] = c;
                return got[0] != null;
            });
            // It came a day ago (the IM stand-in's copy of it), and I read it without answering. The read is filtered
            // once the intimacy load has answered (a change during that load is dropped).
            got[0].getLastMessage().setTimestamp(System.currentTimeMillis() / 1000 - 25 * 3600);
            PhoneLoginTest.waitFor(() -> com.tencent.imsdk.conversation.IntimacyTaskManager.getInstance().getIntimacy(peer) != null);
            ConversationUtil.cleanConversationUnreadMessageCount(peer);
            PhoneLoginTest.waitFor(() -> NewConversationTask.getInstance().getUnReplyConversation() != null
                    && NewConversationTask.getInstance().getUnReplyConversation().size() == 1);

            ActivityNoReply page = Robolectric.buildActivity(ActivityNoReply.class).setup().get();
            RecyclerView list = page.findViewById(R.id.reply_list);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(peer, NewConversationTask.getInstance().getUnReplyConversation().get(0).getC2cUserID());
            assertEquals(View.GONE, page.findViewById(R.id.nullLl).getVisibility());
        } finally {
            NewConversationTask.getInstance().loginOut();
            V2TIMManager.getInstance().logout(null);
        }
    }
}
