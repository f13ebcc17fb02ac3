package zyxd.fish.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import app.chat.message.MessageLoadHelper;
import app.chat.message.MessageSender;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCGift;
import com.jaltavel.baselibrary.bean.TLDCGold;
import com.jaltavel.baselibrary.bean.TLDCImPageInfo;
import com.jaltavel.baselibrary.bean.TLDCIntimacyBean;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.bean.TLDCImSig;
import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import im.ImStatusHelper;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.fish.chat.data.bean.TLCFMsgBean;
import zyxd.fish.chat.data.bean.TLDCSendMessageBean;
import zyxd.fish.chat.gift.GiftPanel;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.model.ChatModel;

/**
 * 1:1 chat (P05): a text goes through the chat page's send queue (server check, then the IM stand-in), a peer's
 * block stops it, and a gift goes out from the gift panel, against the backend stand-in. Seed user 10001
 * (phone 13800000001) is the peer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleChatBackendTest {
    private static final long HER = 10001;
    private TestBackend backend;

    @Before
    public void start() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void stop() {
        V2TIMManager.getInstance().logout(null);
        backend.stop();
    }

    /** Logs phone in to the backend and the IM stand-in, as the app's IM start-up does. */
    private long imLogin(String phone) throws Exception {
        long me = backend.login(phone);
        CacheData.INSTANCE.setMUserId(me);
        Answer sig = Answer.of(cb -> ApiRequests.fetchImSignature(me, null, cb));
        CacheData.INSTANCE.setMSig(((TLDCImSig) sig.data).getA());
        boolean[] done = {false};
        ImStatusHelper.observeImStatus(code -> done[0] = true);
        TestBackend.waitFor(done);
        return me;
    }

    /** Sends text to her as the chat page does and waits for the message's final IM status. */
    private static TLCFMsgBean sendText(String text) throws Exception {
        TLCFMsgBean msg = MessageSender.Companion.createTextMessage2(text);
        MessageSender.Companion.send(new TLDCSendMessageBean(msg, HER, text, 1));
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            int status = msg.getImMessage().getStatus();
            if (status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC || status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) return msg;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        throw new AssertionError("the message was never sent");
    }

    @Test
    public void aTextPassesTheServersCheckAndIsDeliveredThroughIm() throws Exception {
        imLogin("13600000501");
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, sendText("hello").getImMessage().getStatus());
        TLCFMsgBean again = sendText("again");
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, again.getImMessage().getStatus());
        // The server's check counted both messages into the pair's intimacy, which the message carries.
        assertEquals(2, again.getMsgCustomInfoBean().getIntimacy());
    }

    @Test
    public void aTextToSomeoneWhoBlockedMeIsRefusedBeforeIm() throws Exception {
        long me = backend.login("13600000502");
        backend.login("13800000001");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(Answer.of(cb -> ApiRequests.addToBlacklist(page, HER, me, null, cb)).failure);
        imLogin("13600000502");
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL, sendText("hello").getImMessage().getStatus());
    }

    @Test
    public void aGiftFromThePanelIsSentOnlyOnceItIsPaidFor() throws Exception {
        backend.login("13600000503");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GiftPanel panel = new GiftPanel(page);
        panel.setRoomId(HER);
        AtomicReference<TLDCGold> sent = new AtomicReference<>();
        panel.setOnGiftSendListener((gold, gift, count) -> sent.set(gold));
        TLDCGift rose = new TLDCGift();
        rose.setGiftId(1);
        panel.requestSendGift(rose, 1, 0);
        long end = System.currentTimeMillis() + 1_000;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        assertNull("a gift was sent without coins", sent.get());
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        panel.requestSendGift(rose, 1, 0);
        end = System.currentTimeMillis() + 30_000;
        while (sent.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("the paid gift was not sent", sent.get());
    }
    @Test
    public void theChatHistoryLoadsWhatWasSentNewestFirst() throws Exception {
        imLogin("13600000504");
        sendText("first");
        sendText("second");
        AtomicReference<List<TLCFMsgBean>> page = new AtomicReference<>();
        new MessageLoadHelper(false).loadHistory(String.valueOf(HER), null, page::set, 20, 1);
        long end = System.currentTimeMillis() + 30_000;
        while (page.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(2, page.get().size());
        assertEquals("second", page.get().get(0).getImMessage().getTextElem().getText());
    }

    @Test
    public void theChatPageInfoShowsThePairsIntimacyAndTheBlock() throws Exception {
        long me = imLogin("13600000505");
        sendText("hello");
        TLDCImPageInfo info = TestBackend.await(new ChatModel().getImPageInfo(new TLDCQuickTipsRequest(me, HER))).getData();
        assertEquals(1, info.getR());
        assertEquals(false, info.getQ());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(Answer.of(cb -> ApiRequests.addToBlacklist(page, me, HER, null, cb)).failure);
        assertEquals(true, TestBackend.await(new ChatModel().getImPageInfo(new TLDCQuickTipsRequest(me, HER))).getData().getQ());
    }
    @Test
    public void intimacyGrowsWithTheChatAndTheDailySignIsTaken() throws Exception {
        imLogin("13600000506");
        sendText("hello");
        Object[] got = new Object[1];
        boolean[] done = {false};
        RequestManagerNew.getIntimacy(HER, (data, msg, code, index) -> {
            got[0] = data;
            done[0] = true;
        });
        TestBackend.waitFor(done);
        assertEquals(1, ((TLDCIntimacyBean) got[0]).getIntimacy());
        int[] signed = {-1};
        RequestManagerNew.intimacySign(HER, (code, msg) -> signed[0] = code);
        long end = System.currentTimeMillis() + 30_000;
        while (signed[0] == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(0, signed[0]);
    }
}
