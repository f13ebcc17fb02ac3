package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import app.call.VideoCallManager;
import app.chat.im.ImCallback;
import app.chat.message.MessageSender2;
import app.media.AppConstants;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCAddBlack;
import com.jaltavel.baselibrary.bean.TLDCGift;
import com.jaltavel.baselibrary.bean.TLDCGold;
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo;
import com.jaltavel.baselibrary.bean.TLDCSendGift;
import com.jaltavel.baselibrary.bean.TLDCVideoCall;
import com.jaltavel.baselibrary.bean.TLDCVideoCall2;
import com.jaltavel.baselibrary.view.RewardLayout;
import com.jaltavel.baselibrary.widget.SendGiftBean;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.R;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.model.CallModel;
import zyxd.ycm.live.mvp.model.ChatEndModel;

/**
 * The incoming-call page: seed user 远山 (100004, phone 13800000004, with coins) voice-calls 小雨 (100001),
 * whose page rings with his name; rejecting leaves no invitation tracked, so the next call rings; a call he hung
 * up before her page opened closes it and leaves the next call free to ring; a 跑车 he sends in
 * the call floats on her page with its animation, as on his. Answered, a video call shows him in place of the
 * invitation and ends on her end page, a voice call ends on none; a 关注 he refuses while it rings only toasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnswerPageTest {
    private static final long HIM = 100004;
    @Rule
    public final TestBackend backend = new TestBackend();

    @Before
    public void start() throws Exception {
        backend.login("13800000004");
        TestBackend.await(new CallModel().callToUser(new TLDCVideoCall2(HIM, 100001, 1, "", "")));
        backend.login("13800000001");
    }

    @After
    public void stop() {
        // A page left ringing keeps its call for the next start; the next test starts without one.
        VideoCallManager.resetCall();
    }

    private AnswerActivity ring() {
        return ring(1);
    }

    private AnswerActivity ring(int type) {
        Intent call = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class)
                .putExtra("user_id", String.valueOf(HIM)).putExtra("video_type", type);
        return Robolectric.buildActivity(AnswerActivity.class, call).setup().get();
    }

    /** She answers and talks a second, then hangs up: the page the hang-up opens, if any. */
    private Intent talkAndHangUp(AnswerActivity page, int timeView) throws Exception {
        TestBackend.waitUntil(() -> page.findViewById(R.id.answerAcceptTv).isEnabled());
        page.findViewById(R.id.answerAcceptTv).performClick();
        TextView time = page.findViewById(timeView);
        TestBackend.waitUntil(() -> time.getText().length() > 0);
        page.findViewById(R.id.answerHangupTv).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void anAnsweredVideoCallShowsTheCallerAndEndsOnHerEndPage() throws Exception {
        AnswerActivity page = ring(2);
        Intent end = talkAndHangUp(page, R.id.tv_time);
        assertEquals(View.GONE, page.findViewById(R.id.answerTipTv).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.answerRemoteView).getVisibility());
        assertEquals(VideoEndActivity.class.getName(), end.getComponent().getClassName());
    }

    @Test
    public void anAnsweredVoiceCallEndsOnNoEndPage() throws Exception {
        AnswerActivity page = ring(1);
        assertNull(talkAndHangUp(page, R.id.tv_sound_time));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRefusedFollowWhileRingingLeavesTheCallRinging() throws Exception {
        backend.login("13800000004");
        TestBackend.await(RetrofitHelper.INSTANCE.service().addBlackList(new TLDCAddBlack(HIM, 100001)));
        backend.login("13800000001");
        AnswerActivity page = ring();
        TestBackend.waitUntil(() -> page.findViewById(R.id.answerAcceptTv).isEnabled());
        page.findViewById(R.id.answerFollowTv).performClick();
        TestBackend.waitUntil(() -> ShadowToast.getLatestToast() != null && "对方已将你拉黑，无法关注".contentEquals(((TextView)
                ShadowToast.getLatestToast().getView().findViewById(com.jaltavel.baselibrary.R.id.tv_prompt)).getText()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void theIncomingPageNamesTheCaller() throws Exception {
        TextView name = ring().findViewById(R.id.answerNameTv);
        TestBackend.waitUntil(() -> "远山".contentEquals(name.getText()));
    }

    @Test
    public void aRejectedCallLeavesNoInvitationInTheWayOfTheNext() {
        VideoCallManager.invitedId = "invite-1";
        ring().findViewById(R.id.answerRejectTv).performClick();
        assertEquals("", VideoCallManager.invitedId);
    }

    @Test
    public void anInvitationStillRingsWhenTheServerTimeCannotBeHad() throws Exception {
        VideoCallManager.initSignaling();
        // The network is down: the server time request fails after its retries.
        System.setProperty("app.backend", "http://127.0.0.1:1");
        RetrofitHelper.INSTANCE.reset();
        com.tencent.imsdk.v2.V2TIMSignalingListener listener =
                org.robolectric.util.ReflectionHelpers.getStaticField(VideoCallManager.class, "signalingListener");
        listener.onReceiveNewInvitation("invite-2", String.valueOf(HIM), "", Collections.singletonList("100001"),
                "{\"businessID\":\"av_call\",\"call_type\":1,\"str_room_id\":\"room_" + HIM + "\"}");
        TestBackend.waitUntil(() -> "invite-2".equals(VideoCallManager.invitedId));
    }

    @Test
    public void aCallCancelledBeforeThePageOpensClosesIt() throws Exception {
        backend.login("13800000004");
        TestBackend.await(new ChatEndModel().cancelCall(new TLDCVideoCall(HIM, 100001, 1, "")));
        backend.login("13800000001");
        AnswerActivity page = ring();
        TestBackend.waitUntil(page::isFinishing);
        assertFalse(AppConstants.callAnswering);
    }

    @Test
    public void anAnimatedGiftTheCallerSendsFloatsOnTheCalleesPage() throws Exception {
        backend.imLogin("13800000004");
        TLDCGift car = TestBackend.await(RetrofitHelper.INSTANCE.service().requestGiftListWithTab(new TLDCRequestUserInfo(HIM, 100001)))
                .getData().getList().get(0).tryParseGiftList().get(2);
        TLDCGold gold = (TLDCGold) Answer.of(cb -> ApiRequests.sendGift2(new TLDCSendGift(HIM, Collections.singletonList("3:1"), 100001, 1), null, 0, cb)).data;
        boolean[] sent = {false};
        MessageSender2.INSTANCE.sendGift(gold, car, 1, "100001", "", null, new ImCallback() {
            public void onSuccess(V2TIMMessage message) { sent[0] = true; }
            public void onFail(int code, String msg) { }
        });
        TestBackend.waitFor(sent);
        backend.login("13800000001");
        RewardLayout row = ring().findViewById(R.id.gift_content);
        // She comes online with her page ringing, and the relay hands her the gift he sent.
        V2TIMManager.getInstance().logout(null);
        TestBackend.imOnline(100001);
        TestBackend.waitUntil(() -> row.getChildCount() > 0);
        String picture = ((SendGiftBean) row.getChildAt(0).getTag()).getGiftImg();
        assertTrue(picture, picture.startsWith("http") && picture.endsWith("/3.svga"));
    }
}
