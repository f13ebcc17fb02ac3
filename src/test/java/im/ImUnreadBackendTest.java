package im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.chat.message.MessageSender;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCImSig;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.IMConversationManagerTwo;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.fish.chat.data.bean.TLCFMsgBean;
import zyxd.fish.chat.data.bean.TLDCSendMessageBean;
import zyxd.ycm.live.data.CacheData;

/** Conversations: a text from A reaches B's conversation list unread through the IM relay; reading it clears the count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImUnreadBackendTest {
    private TestBackend backend;

    @After
    public void stop() {
        NewConversationTask.getInstance().loginOut();
        V2TIMManager.getInstance().logout(null);
        backend.stop();
    }

    private long imLogin(String phone) throws Exception {
        long me = backend.login(phone);
        CacheData.INSTANCE.setMUserId(me);
        CacheData.INSTANCE.setMSig(((TLDCImSig) Answer.of(cb -> ApiRequests.fetchImSignature(me, null, cb)).data).getA());
        boolean[] done = {false};
        ImStatusHelper.observeImStatus(code -> done[0] = true);
        TestBackend.waitFor(done);
        IMConversationManagerTwo.getInstance().init(); // as ImInitHelper does once the IM SDK is ready
        return me;
    }

    /** Waits, as the conversation tab's list fills, for the row with userId whose unread count is unread. */
    private static IMConversation row(String userId, int unread) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            for (IMConversation c : NewConversationTask.getInstance().getConversationList())
                if (userId.equals(c.getC2cUserID()) && c.getUnreadCount() == unread) return c;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        throw new AssertionError("no conversation with " + userId + " and " + unread + " unread");
    }

    @Test
    public void aTextShowsUnreadInTheReceiversListUntilRead() throws Exception {
        backend = TestBackend.start();
        long b = backend.login("13600000711");
        String a = String.valueOf(imLogin("13600000712"));
        TLCFMsgBean msg = MessageSender.Companion.createTextMessage2("hi B");
        MessageSender.Companion.send(new TLDCSendMessageBean(msg, b, "hi B", 1));
        for (long end = System.currentTimeMillis() + 30_000; msg.getImMessage().getStatus() < V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC
                && System.currentTimeMillis() < end; Thread.sleep(5)) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, msg.getImMessage().getStatus());
        V2TIMManager.getInstance().logout(null);
        imLogin("13600000711");
        IMConversation got = row(a, 1);
        assertEquals("hi B", ((TextElement) got.getLastMessage().getMessageBaseElements().get(0)).getTextContent());
        ConversationUtil.cleanConversationUnreadMessageCount(a);
        assertEquals(0, row(a, 0).getUnreadCount());
    }
}
