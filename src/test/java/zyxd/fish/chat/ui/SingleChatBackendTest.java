package zyxd.fish.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import app.chat.message.MessageLoadHelper;
import app.media.AppConfig;
import app.media.KvStore;
import app.chat.message.MessageSender;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCGift;
import com.jaltavel.baselibrary.bean.TLDCGiftBackpacker;
import com.jaltavel.baselibrary.bean.TLDCGiftTab;
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab;
import com.jaltavel.baselibrary.bean.TLDCGold;
import com.jaltavel.baselibrary.bean.TLDCImPageInfo;
import com.jaltavel.baselibrary.bean.TLDCIntimacyBean;
import com.jaltavel.baselibrary.bean.KeyPre;
import com.jaltavel.baselibrary.utils.http.RequestManagerNew;
import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Rule;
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
import zyxd.ycm.live.mvp.model.ChatModel;

/**
 * 1:1 chat: a text goes through the chat page's send queue (server check, then the IM stand-in), a peer's
 * block stops it, and a gift goes out from the gift panel, against the backend stand-in. Seed user 100001
 * (phone 13800000001) is the peer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleChatBackendTest {
    private static final long HER = 100001;
    @Rule
    public final TestBackend backend = new TestBackend();

    @After
    public void stop() {
        V2TIMManager.getInstance().logout(null);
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
        backend.imLogin("13600000501");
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
        backend.imLogin("13600000502");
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
        RechargeAsked refused = new RechargeAsked();
        org.greenrobot.eventbus.EventBus.getDefault().register(refused);
        panel.requestSendGift(rose, 1, 0);
        // The refusal (no coins) sends the panel to recharge; an unanswered request could still pay after the sign-in.
        TestBackend.waitUntil(() -> refused.asked);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(refused);
        assertNull("a gift was sent without coins", sent.get());
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        panel.requestSendGift(rose, 1, 0);
        long end = System.currentTimeMillis() + 30_000;
        while (sent.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("the paid gift was not sent", sent.get());
        // The rose brings the intimacy its panel promises (亲密度+1).
        assertEquals(1, intimacy().getIntimacy());
    }
    @Test
    public void theChatHistoryLoadsWhatWasSentNewestFirst() throws Exception {
        backend.imLogin("13600000504");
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
    public void aChatOpenedInANewSessionShowsTheEarlierMessages() throws Exception {
        backend.imLogin("13600000509");
        sendText("before");
        V2TIMManager.getInstance().logout(null); // the session's messages are gone, the relay keeps them
        backend.imLogin("13600000509");
        AtomicReference<List<TLCFMsgBean>> page = new AtomicReference<>();
        new MessageLoadHelper(false).loadHistory(String.valueOf(HER), null, page::set, 20, 1);
        TestBackend.waitUntil(() -> page.get() != null);
        assertEquals(1, page.get().size());
        assertEquals("before", page.get().get(0).getImMessage().getTextElem().getText());
    }

    @Test
    public void aPictureMayBeSentAsSoonAsTheChatRaisesTheIntimacy() throws Exception {
        long me = backend.imLogin("13600000510");
        // An earlier test's page kept this pair's info (same ids), which the page would bind first.
        KvStore.INSTANCE.putString("key_user_info_data" + me + HER, "");
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                new android.content.Intent().putExtra("chat_user_id", HER)).setup().get();
        // The message's intimacy goes into the page info: once the page's own load has bound it.
        TestBackend.waitUntil(() -> chat.getImPageInfo() != null);
        assertFalse("a picture before any intimacy", chat.sendImageCheck());
        chat.onSendClick("hello", null);
        TestBackend.waitUntil(chat::sendImageCheck);
    }

    @Test
    public void theChatPageInfoShowsThePairsIntimacyAndTheBlock() throws Exception {
        long me = backend.imLogin("13600000505");
        sendText("hello");
        TLDCImPageInfo info = TestBackend.await(new ChatModel().getImPageInfo(new TLDCQuickTipsRequest(me, HER))).getData();
        assertEquals(1, info.getR());
        assertEquals(false, info.getQ());
        assertTrue("no report page for her", info.getReportH5().contains("b=" + HER));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(Answer.of(cb -> ApiRequests.addToBlacklist(page, me, HER, null, cb)).failure);
        assertEquals(true, TestBackend.await(new ChatModel().getImPageInfo(new TLDCQuickTipsRequest(me, HER))).getData().getQ());
    }

    @Test
    public void aRequestAskedAgainWhileItsAnswerIsHandledGetsTheNextAnswer() {
        List<Integer> answered = new java.util.ArrayList<>();
        com.jaltavel.baselibrary.callback.IMRequestBack2 second = (data, msg, code, flag) -> answered.add(2);
        app.chat.im.ChatCallbackHub.INSTANCE.sendWithCallback(900, (data, msg, code, flag) -> {
            answered.add(1);
            app.chat.im.ChatCallbackHub.INSTANCE.sendWithCallback(900, second);
        });
        com.jaltavel.baselibrary.event.TLCFChatPageEventRsp answer = new com.jaltavel.baselibrary.event.TLCFChatPageEventRsp();
        answer.setFlag(900);
        app.chat.im.ChatCallbackHub.INSTANCE.dispatchEvent(answer);
        app.chat.im.ChatCallbackHub.INSTANCE.dispatchEvent(answer);
        assertEquals(java.util.Arrays.asList(1, 2), answered);
    }

    /** Her chat page once its first history page has come: that page replaces the list, so a row sent before it is lost. */
    public static SingleChatActivity openChat(long her) throws Exception {
        String listed = KeyPre.KEY_CACHE_CHAT_MESSAGE + AppConfig.INSTANCE.getMUserId2(); // the list keeps that page here
        KvStore.INSTANCE.remove(listed);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
                new android.content.Intent().putExtra("chat_user_id", her)).setup().get();
        TestBackend.waitUntil(() -> !KvStore.INSTANCE.getString(listed, "").isEmpty());
        return chat;
    }

    /** Sees the page event (10) with which the gift panel opens the recharge page. */
    public static final class RechargeAsked {
        volatile boolean asked;

        @org.greenrobot.eventbus.Subscribe
        public void onPageEvent(com.jaltavel.baselibrary.event.TLCFChatPageEventRes event) {
            if (event.getFlag() == 10) asked = true;
        }
    }

    /** The pair's intimacy with her, as the chat page loads it. */
    private static TLDCIntimacyBean intimacy() throws Exception {
        Object[] got = new Object[1];
        boolean[] done = {false};
        RequestManagerNew.getIntimacy(HER, (data, msg, code, index) -> {
            got[0] = data;
            done[0] = true;
        });
        TestBackend.waitFor(done);
        return (TLDCIntimacyBean) got[0];
    }

    @Test
    public void intimacyGrowsWithTheChatAndTheDailySignIsTaken() throws Exception {
        backend.imLogin("13600000506");
        sendText("hello");
        TLDCIntimacyBean got = intimacy();
        assertEquals(1, got.getIntimacy());
        // Level 2 needs 10: what it still lacks is 9 (the intimacy dialog's "差9℃升级").
        assertEquals(9, got.getNextIntimacy());
        int[] signed = {-1};
        RequestManagerNew.intimacySign(HER, (code, msg) -> signed[0] = code);
        long end = System.currentTimeMillis() + 30_000;
        while (signed[0] == -1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(0, signed[0]);
    }

    /** Waits until the chat page's list holds rows of all the given kinds (the adapter's item view types). */
    private static java.util.Set<Integer> rowKinds(SingleChatActivity chat, Integer... wanted) throws Exception {
        java.util.Set<Integer> kinds = new java.util.HashSet<>();
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            kinds.clear();
            app.chat.ChatMessageMultiAdapter rows = ((zyxd.fish.chat.widget.ChatMessageLayout) chat.findViewById(com.laiyue.hu.R.id.msgLayout)).getAdapter();
            for (int i = 0; rows != null && i < rows.getItemCount(); i++) kinds.add(rows.getItemViewType(i));
            if (kinds.containsAll(java.util.Arrays.asList(wanted))) break;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return kinds;
    }

    @Test
    public void aTextAGifAndAPictureFromTheChatPageArriveAsTheirOwnRowKinds() throws Exception {
        long me = backend.imLogin("13600000507");
        SingleChatActivity chat = openChat(HER);
        chat.onSendClick("hello", null);
        chat.onFaceGifSend(new com.google.gson.Gson().fromJson("{\"type\":1,\"id\":\"g1\",\"url\":\"https://example.invalid/g1.gif\"}",
                com.jaltavel.baselibrary.bean.TLDCEmoteHotImgData.class));
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[] {1, 2, 3});
        chat.onBack(photo.getPath(), "", 0, 4); // the picked picture, as the page gets it back from the picture picker
        // The three leave through the server's check and the IM stand-in.
        app.chat.ChatMessageMultiAdapter mine = ((zyxd.fish.chat.widget.ChatMessageLayout) chat.findViewById(com.laiyue.hu.R.id.msgLayout)).getAdapter();
        int delivered = 0;
        for (long end = System.currentTimeMillis() + 30_000; delivered < 3 && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            delivered = 0;
            for (TLCFMsgBean bean : mine.getData()) if (bean.getImMessage().getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) delivered++;
        }
        assertEquals(3, delivered);
        V2TIMManager.getInstance().logout(null);

        backend.imLogin("13800000001");
        // She opens the chat once the three have reached her.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            AtomicReference<List<TLCFMsgBean>> got = new AtomicReference<>();
            new MessageLoadHelper(false).loadHistory(String.valueOf(me), null, got::set, 20, 1);
            for (int i = 0; i < 100 && got.get() == null; i++, Thread.sleep(5)) shadowOf(Looper.getMainLooper()).idle();
            if (got.get() != null && got.get().size() == 3) break;
        }
        SingleChatActivity hers = Robolectric.buildActivity(SingleChatActivity.class,
                new android.content.Intent().putExtra("chat_user_id", me)).setup().get();
        // Text (1), GIF (53) and picture (3) each get their own row provider, not the empty row (0).
        java.util.Set<Integer> got = rowKinds(hers, 1, 53, 3);
        assertTrue("rows: " + got, got.containsAll(java.util.Arrays.asList(1, 53, 3)));
    }

    /** The panel's gift tabs for her; item the new-user frame (prop 3, one held) of the backpack tab, or null. */
    private static Object[] giftTabs() throws Exception {
        TLDCGiftWithTab tabs = (TLDCGiftWithTab) Answer.of(cb -> ApiRequests.requestGiftList(HER, null, 0, 0, cb)).data;
        for (TLDCGiftTab tab : tabs.getList()) {
            for (Object item : tab.parseGiftList()) {
                if (item instanceof TLDCGiftBackpacker && ((TLDCGiftBackpacker) item).getModuleId() == 3) return new Object[] {tabs, item};
            }
        }
        return new Object[] {tabs, null};
    }

    @Test
    public void aPropFromTheBackpackIsGivenAndUsedUp() throws Exception {
        backend.login("13600000508");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GiftPanel panel = new GiftPanel(page);
        panel.setRoomId(HER);
        AtomicReference<TLDCGift> given = new AtomicReference<>();
        panel.setOnGiftSendListener((gold, gift, count) -> given.set(gift));
        Object[] tabs = giftTabs();
        assertNotNull("the backpack lacks the new-user frame", tabs[1]);
        panel.setGiftData((TLDCGiftWithTab) tabs[0]);
        panel.initGift(null, 3);
        panel.findViewById(zyxd.fish.chat.R.id.sendGiftTv).performClick();
        long end = System.currentTimeMillis() + 30_000;
        while (given.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("the prop was not given", given.get() != null && given.get().getFromBackpack());
        assertNull("the given prop is still in the backpack", giftTabs()[1]);
    }
}
