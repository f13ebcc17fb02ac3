package zyxd.fish.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.activity.result.ActivityResult;
import app.home.ChatEventDispatcher;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCUserMoney;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRes;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowDialog;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.fish.chat.R;
import zyxd.fish.chat.data.bean.TLCFMsgBean;
import zyxd.fish.chat.widget.ChatMessageLayout;

/**
 * The chat page's panels as the user opens them: the face panel, a picked picture that the main page
 * compresses and hands back, a voice message held to record, and the gift panel that charges a gift or, without coins, opens the recharge sheet.
 * Seed user 100001 is the peer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatPagePanelsTest {
    private static final long HER = 100001;
    @Rule
    public final TestBackend backend = new TestBackend();
    private final ChatEventDispatcher mainPage = new ChatEventDispatcher();

    @Before
    public void start() throws Exception {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        V2TIMManager.getInstance().logout(null);
    }

    /** The main page's part: it answers the chat page's events (MainActivity does the same); a picture comes back compressed. */
    @Subscribe
    public void onChatPageEvent(TLCFChatPageEventRes event) {
        if (event.getFlag() != 4) {
            mainPage.handleChatPageEvent(event);
            return;
        }
        com.jaltavel.baselibrary.event.TLCFChatPageEventRsp answer = new com.jaltavel.baselibrary.event.TLCFChatPageEventRsp();
        answer.setFlag(4);
        answer.setMsg(event.getMsg());
        answer.setData(new File(event.getMsg()));
        EventBus.getDefault().post(answer);
    }

    private static SingleChatActivity openChat() {
        return Robolectric.buildActivity(SingleChatActivity.class, new Intent().putExtra("chat_user_id", HER)).setup().get();
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    @Test
    public void theFacePanelOpensFromTheInputBarAndClosesOnASecondTapOrOnBack() throws Exception {
        backend.imLogin("13624000001");
        SingleChatActivity chat = openChat();
        chat.findViewById(R.id.faceIv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.faceView).getVisibility());
        chat.findViewById(R.id.faceIv).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.faceView).getVisibility());
        // Back closes the open panel and keeps the chat; a second back leaves it.
        chat.findViewById(R.id.faceIv).performClick();
        chat.onBackPressed();
        assertEquals(View.GONE, chat.findViewById(R.id.faceView).getVisibility());
        assertTrue("back with the panel open left the chat", !chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aGifFoundInTheSearchDialogIsSent() throws Exception {
        backend.imLogin("13624000006");
        SingleChatActivity chat = openChat();
        ChatMessageLayout list = chat.findViewById(R.id.msgLayout);
        chat.onFaceSearchClick();
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        android.widget.EditText input = search.findViewById(R.id.searchInput);
        input.setText("猫");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        androidx.recyclerview.widget.RecyclerView results = search.findViewById(R.id.searchListView);
        idleUntil(() -> results.getChildCount() > 0 && results.getChildAt(0).isShown());
        assertTrue("no result on screen", input.getHeight() > 0 && results.getChildCount() > 0 && results.getChildAt(0).getHeight() > 0);
        results.getChildAt(0).performClick();
        java.util.function.Predicate<TLCFMsgBean> sentGif = bean -> bean.getImMessage().getCustomElem() != null
                && new String(bean.getImMessage().getCustomElem().getData()).contains("Custom_GIF")
                && bean.getImMessage().getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        idleUntil(() -> list.getAdapter().getData().stream().anyMatch(sentGif));
        assertTrue("the GIF was not sent", list.getAdapter().getData().stream().anyMatch(sentGif));
    }

    @Test
    public void theIntimacyDialogShowsThePairsValuesAndLeadsToTheMemorialWall() throws Exception {
        backend.imLogin("13624000007");
        SingleChatActivity chat = openChat();
        chat.onIntimacyClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.TextView value = dialog.findViewById(R.id.intimacyValueTv);
        View wall = dialog.findViewById(R.id.memorialWallIv);
        idleUntil(() -> value.length() > 0 && wall.getHeight() > 0);
        assertEquals("0℃", value.getText().toString());
        // The pair's first task, 互发10条消息: have/need once.
        androidx.recyclerview.widget.RecyclerView tasks = dialog.findViewById(R.id.sweetTaskList);
        idleUntil(() -> tasks.getChildCount() > 0);
        assertEquals("0/10", ((android.widget.TextView) tasks.getChildAt(0).findViewById(R.id.taskButtonTv)).getText().toString());
        assertTrue("the memorial wall entry is not on screen", wall.isShown() && wall.getHeight() > 0);
        wall.performClick();
        idleUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(zyxd.ycm.live.ui.memorial.MemorialWallActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedPictureIsSentOnceTheMainPageHasCompressedIt() throws Exception {
        backend.imLogin("13624000002");
        SingleChatActivity chat = openChat();
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.result(new ActivityResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))));
        ChatMessageLayout list = chat.findViewById(R.id.msgLayout);
        idleUntil(() -> list.getAdapter().getData().stream().anyMatch(ChatPagePanelsTest::aSentPicture));
        assertTrue("the picture was not sent", list.getAdapter().getData().stream().anyMatch(ChatPagePanelsTest::aSentPicture));
    }

    @Test
    @Config(shadows = host.HostMicrophone.class)
    public void aHeldVoiceButtonRecordsAndSendsAVoiceMessageWithItsLength() throws Exception {
        backend.imLogin("13624000005");
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SingleChatActivity chat = openChat();
        chat.findViewById(R.id.voiceIv).performClick();
        View talk = chat.findViewById(R.id.chatPagePressVoice);
        assertEquals(View.VISIBLE, talk.getVisibility());
        long now = android.os.SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2000));
        Thread.sleep(2000); // the microphone counts real time
        now = android.os.SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        ChatMessageLayout list = chat.findViewById(R.id.msgLayout);
        java.util.function.Predicate<TLCFMsgBean> sentVoice = bean -> bean.getImMessage().getSoundElem() != null
                && bean.getImMessage().getSoundElem().getDuration() > 0 && bean.getImMessage().getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        idleUntil(() -> list.getAdapter().getData().stream().anyMatch(sentVoice));
        assertTrue("no voice message was sent", list.getAdapter().getData().stream().anyMatch(sentVoice));
    }

    private static boolean aSentPicture(TLCFMsgBean bean) {
        V2TIMMessage m = bean.getImMessage();
        return m.getImageElem() != null && m.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    }

    private static long coins() throws Exception {
        return ((TLDCUserMoney) Answer.of(cb -> ApiRequests.getUserPackage2(null, cb)).data).getA();
    }

    @Test
    public void theGiftPanelShowsItsGiftsAndChargesTheGiftOrOffersARecharge() throws Exception {
        backend.imLogin("13624000003");
        SingleChatActivity chat = openChat();
        chat.onGiftClick(0);
        View send = chat.findViewById(R.id.sendGiftTv);
        View gifts = chat.findViewById(R.id.mGiftPanel).findViewById(R.id.mViewPager);
        idleUntil(() -> send.isShown() && gifts.getHeight() > 0);
        assertTrue("the gift panel has no gifts on screen", send.isShown() && gifts.getHeight() > 0);
        // No coins yet: the recharge sheet offers its goods.
        send.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.laiyue.hu.R.id.rechargeGotoPay) != null);
        View pay = ShadowDialog.getLatestDialog().findViewById(com.laiyue.hu.R.id.rechargeGotoPay);
        assertTrue("the recharge sheet is not on screen", pay.isShown() && pay.getHeight() > 0);
        ShadowDialog.getLatestDialog().dismiss();
        // With the day's sign-in coins the gift goes and costs them.
        assertEquals(null, Answer.of(ApiRequests::uploadDaySign).failure);
        long before = coins();
        chat.findViewById(R.id.mGiftPanel).setVisibility(View.GONE);
        chat.onGiftClick(0);
        android.widget.TextView balance = chat.findViewById(R.id.giftCoinsNumTv);
        idleUntil(() -> send.isShown() && !"0".contentEquals(balance.getText()));
        Thread.sleep(1600); // the send button takes one tap in 1.5 s
        send.performClick();
        idleUntil(() -> {
            try {
                return coins() < before;
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue("the gift cost nothing", coins() < before);
    }

    @Test
    public void herQuickPanelOffersToAddAQuickMessageWhichOpensTheGreetingEditor() throws Exception {
        backend.imLogin("13624000004");
        app.media.AppConfig.INSTANCE.setMSex2(0); // a woman: her panel leads with the label
        SingleChatActivity chat = openChat();
        androidx.recyclerview.widget.RecyclerView row = chat.findViewById(R.id.mQuickHelloLayout).findViewById(R.id.mRecyclerView);
        idleUntil(() -> row.getChildCount() > 1);
        android.widget.TextView first = row.getChildAt(0).findViewById(R.id.helloTv);
        assertEquals("添加快捷消息", first.getText().toString());
        assertTrue("the quick panel is not on screen", first.isShown() && row.getHeight() > 0);
        View second = row.getChildAt(1);
        assertTrue("the quick replies are not side by side", second.getTop() == row.getChildAt(0).getTop()
                && second.getLeft() >= row.getChildAt(0).getRight() && second.getRight() <= row.getWidth());
        idleUntil(() -> row.getHeight() >= first.getHeight() && second.getHeight() >= first.getHeight());
        row.getChildAt(0).performClick();
        idleUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(zyxd.ycm.live.ui.activity.EditHelloActivity.class.getName(),
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(1600); // the page's buttons share one tap in 1.5 s with the next test's
    }
}
