package im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.jaltavel.baselibrary.bean.TLDCImSig;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.tencent.imsdk.v2.V2TIMManager;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.data.CacheData;
import testsupport.TestBackend;

/**
 * Conversations: staying online for IM. Without a signature ImStatusHelper answers the "signature expired"
 * code that makes ImInitHelper fetch one; with the signature from core/getImSig it logs the IM SDK in (1),
 * against the backend stand-in and its IM relay on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImLoginBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @After
    public void stop() {
        V2TIMManager.getInstance().logout(null);
    }

    private static int status(boolean login) throws Exception {
        boolean[] done = {false};
        int[] code = {0};
        com.jaltavel.baselibrary.callback.CallbackInt cb = c -> {
            code[0] = c;
            done[0] = true;
        };
        if (login) ImStatusHelper.observeLoginStatus(RuntimeEnvironment.getApplication(), cb);
        else ImStatusHelper.observeImStatus(cb);
        TestBackend.waitFor(done);
        return code[0];
    }

    @Test
    public void theImSdkLogsInWithTheServersSignature() throws Exception {
        long me = backend.login("13600000091");
        CacheData.INSTANCE.setMUserId(me);
        CacheData.INSTANCE.setMSig("");
        assertEquals(70001, status(false));
        assertEquals(0, status(true));

        boolean[] done = {false};
        AtomicReference<Object> sig = new AtomicReference<>();
        ApiRequests.fetchImSignature(me, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int index) {
                sig.set(data);
                done[0] = true;
            }

            @Override
            public void onFail(String msg, int code, int index) {
                done[0] = true;
            }
        });
        TestBackend.waitFor(done);
        assertTrue(String.valueOf(sig.get()), sig.get() instanceof TLDCImSig);
        CacheData.INSTANCE.setMSig(((TLDCImSig) sig.get()).getA());

        assertEquals(1, status(false));
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().getLoginStatus());
        assertEquals(String.valueOf(me), V2TIMManager.getInstance().getLoginUser());
        assertEquals(1, status(true));
    }

    @Test
    public void friendInfoStillLoadsAfterAFullBatchOfItFailed() throws Exception {
        java.util.concurrent.CopyOnWriteArrayList<String> ids = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (int i = 0; i < 51; i++) ids.add(String.valueOf(200000 + i));
        try {
            System.clearProperty("app.backend"); // the relay is out of reach: the first batch of 50 fails
            com.tencent.imsdk.v2.IMFriendsInfoManager2.getFriendsInfoList(ids);
            for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(5))
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            System.setProperty("app.backend", backend.server.baseUrl());
            com.tencent.imsdk.v2.IMFriendsInfoManager2.getFriendsInfoList(new java.util.concurrent.CopyOnWriteArrayList<>(new String[] {"100001"}));
            TestBackend.waitUntil(() -> com.tencent.imsdk.v2.IMFriendsInfoManager2.getFriendInfo("100001") != null);
        } finally {
            com.tencent.imsdk.v2.IMFriendsInfoManager2.recycle();
        }
    }

    /** The logged-in user's one-to-one conversation with peer in the IM stand-in, or null. */
    private static com.tencent.imsdk.conversation.Conversation c2c(String peer) throws Exception {
        com.tencent.imsdk.conversation.Conversation[] found = {null};
        boolean[] done = {false};
        com.tencent.imsdk.conversation.ConversationKey key = new com.tencent.imsdk.conversation.ConversationKey();
        key.setConversationType(com.tencent.imsdk.conversation.ConversationKey.TYPE_C2C);
        key.setConversationID(peer);
        com.tencent.imsdk.conversation.ConversationManager.getInstance().nativeGetConversationInfo(key,
                new com.tencent.imsdk.common.IMCallback<com.tencent.imsdk.conversation.Conversation>(null) {
                    public void success(com.tencent.imsdk.conversation.Conversation data) {
                        found[0] = data;
                        done[0] = true;
                    }

                    public void fail(int code, String desc) {
                        done[0] = true;
                    }
                });
        TestBackend.waitFor(done);
        return found[0];
    }

    @Test
    public void aPinnedConversationIsPinnedAgainAtTheNextLogin() throws Exception {
        backend.imLogin("13600000092");
        boolean[] sent = {false};
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("你好"), "100001", null, 0, false, null,
                new com.tencent.imsdk.v2.V2TIMSendCallback<com.tencent.imsdk.v2.V2TIMMessage>() {
                    public void onProgress(int progress) {}

                    public void onSuccess(com.tencent.imsdk.v2.V2TIMMessage message) {
                        sent[0] = true;
                    }

                    public void onError(int code, String desc) {}
                });
        TestBackend.waitFor(sent);
        com.tencent.imsdk.conversation.IMConversation row = new com.tencent.imsdk.conversation.IMConversation();
        row.setConversation(c2c("100001"));
        com.tencent.imsdk.conversation.IMAgentManager.setPinned(row); // the conversation sheet's 置顶
        TestBackend.waitUntil(row::isPinned);
        V2TIMManager.getInstance().logout(null);
        backend.imLogin("13600000092");
        TestBackend.waitUntil(() -> {
            try {
                com.tencent.imsdk.conversation.Conversation again = c2c("100001");
                return again != null && again.isPinned();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}