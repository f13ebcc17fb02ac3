package app.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.media.FamilyCache;
import app.home.ChatEventDispatcher;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRes;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRsp;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.media.KvStore;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.jaltavel.baselibrary.bean.TLDCIntimacyLevelInfo;
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest;
import java.util.Collections;
import java.util.function.Consumer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;

/**
 * Conversations: after two messages to a peer and a remark name for them, the conversation list's
 * ConversationViewModel.loadIntimacyInfo caches the peer's intimacy (2, replied) and remark, against the
 * backend stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationIntimacyBackendTest {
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

    @Test
    public void intimacyAndRemarkOfAPeerAreCached() throws Exception {
        long peer = backend.login("13600000071");
        long me = backend.login("13600000072");
        for (String text : new String[]{"你好", "在吗"}) {
            String failed = call(cb -> ApiRequests.sendImMessage(new TLDCSendImMessageRequest(me, peer, "m-" + text, text, 1, ""), null, 0, cb));
            assertEquals(null, failed);
        }
        assertEquals(null, call(cb -> ApiRequests.setFriendRemark(peer, "小王", cb)));

        boolean[] loaded = {false};
        new ConversationViewModel().loadIntimacyInfo(Collections.singletonList(String.valueOf(peer)))
                .observeForever(ok -> loaded[0] = Boolean.TRUE.equals(ok));
        TestBackend.waitFor(loaded);
        // The remark request runs beside the intimacy one; give it the same time to land.
        long end = System.currentTimeMillis() + 10_000;
        String key = "key_remark_name_cache_" + me + "_" + peer;
        while (KvStore.INSTANCE.getString(key, "").isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("小王", KvStore.INSTANCE.getString(key, ""));

        TLDCIntimacyLevelInfo info = KvStore.INSTANCE.getMsgParcelable(
                FamilyCache.buildUserKey("key_intimacy_cache_", peer), TLDCIntimacyLevelInfo.class);
        assertNotNull(info);
        assertEquals(peer, info.getA());
        assertEquals(2, info.getB());
        assertTrue(info.getG());
    }

    private final TLCFChatPageEventRsp[] answer = {null};

    @Subscribe
    public void onChatPageAnswer(TLCFChatPageEventRsp rsp) {
        if (rsp.getFlag() == 41) answer[0] = rsp;
    }

    /** Conversations: the chat page's intimacy event (41) is answered with the pair's intimacy from their messages. */
    @Test
    public void theIntimacyEventOfTheChatPageAnswersWithThePairsIntimacy() throws Exception {
        long peer = backend.login("13600000073");
        long me = backend.login("13600000074");
        for (String text : new String[]{"你好", "在吗", "早"}) {
            assertEquals(null, call(cb -> ApiRequests.sendImMessage(new TLDCSendImMessageRequest(me, peer, "m-" + text, text, 1, ""), null, 0, cb)));
        }
        EventBus.getDefault().register(this);
        try {
            TLCFChatPageEventRes event = new TLCFChatPageEventRes();
            event.setFlag(41);
            event.setMsg(String.valueOf(peer));
            new ChatEventDispatcher().handleChatPageEvent(event);
            long end = System.currentTimeMillis() + 30_000;
            while (answer[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertNotNull("no answer to the intimacy event", answer[0]);
        assertEquals(answer[0].getMsg(), 0, answer[0].getCode());
        assertEquals(3, ((Number) ((java.util.Map<?, ?>) answer[0].getData()).get("intimacy")).intValue());
    }
}
