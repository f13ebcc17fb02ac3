package zyxd.ycm.live.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCBannerRequest;
import com.jaltavel.baselibrary.bean.TLDCCallRecord;
import com.jaltavel.baselibrary.bean.TLDCHomeFollow;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCLongLongRequest;
import com.jaltavel.baselibrary.bean.TLDCRoomConfig;
import com.jaltavel.baselibrary.bean.TLDCSpjc;
import com.jaltavel.baselibrary.bean.TLDCStartMatchRequest;
import com.jaltavel.baselibrary.bean.TLDCVideoCall;
import com.jaltavel.baselibrary.bean.TLDCVideoCall2;
import com.jaltavel.baselibrary.bean.TLDCVideoConfig;
import com.jaltavel.baselibrary.bean.TLDCVideoConfigInfo;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.mvp.bean.User;
import zyxd.ycm.live.mvp.model.AcceptModel;
import zyxd.ycm.live.mvp.model.CallModel;
import zyxd.ycm.live.mvp.model.ChatEndModel;
import zyxd.ycm.live.mvp.model.FindModel;
import zyxd.ycm.live.mvp.model.RankModel;
import zyxd.ycm.live.mvp.model.VisualModel;

/**
 * Calls: dialling, answering, hanging up, records, screenshots, speed match and the price settings, through
 * the call models ActivityCall / the answer page / CallRecordsActivity / CallMatchActivity use, against the
 * backend stand-in. Seed user 100001 (phone 13800000001) is the woman called; a voice minute costs her 10 coins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallBackendTest {
    private static final long HER = 100001;
    private static final String HER_PHONE = "13800000001";
    @Rule
    public final TestBackend backend = new TestBackend();

    /** A new user signs in for the day (10 coins, one voice minute) and voice-calls her; returns his id. */
    private long dialHer(String phone) throws Exception {
        long me = backend.login(phone);
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        TLDCHttpResult<TLDCRoomConfig> rang = TestBackend.await(new CallModel().callToUser(new TLDCVideoCall2(me, HER, 1, "", "")));
        assertEquals(rang.getMsg(), 0, rang.getCode());
        return me;
    }

    @Test
    public void aCallIsRefusedWithoutCoinsAndRingsOnceTheFirstMinuteIsPaid() throws Exception {
        long me = backend.login("13600000701");
        TLDCHttpResult<TLDCRoomConfig> broke = TestBackend.await(new CallModel().callToUser(new TLDCVideoCall2(me, HER, 1, "", "")));
        assertEquals(5, broke.getCode());
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        TLDCRoomConfig room = TestBackend.await(new CallModel().callToUser(new TLDCVideoCall2(me, HER, 1, "", ""))).getData();
        assertEquals(10, room.getM());
        assertEquals(me, room.getI());
        assertEquals(HER, room.getL());
    }

    @Test
    public void theCalleeSeesThePriceAndAnswers() throws Exception {
        long him = dialHer("13600000702");
        backend.login(HER_PHONE);
        assertEquals(10, TestBackend.await(new AcceptModel().getCallInfo(new TLDCVideoCall(HER, him, 1, ""))).getData().getN());
        TLDCHttpResult<?> answered = TestBackend.await(new AcceptModel().connectCall(new TLDCVideoCall(HER, him, 1, "")));
        assertEquals(answered.getMsg(), 0, answered.getCode());
        // Answered once: the call no longer rings.
        assertTrue(TestBackend.await(new AcceptModel().getCallInfo(new TLDCVideoCall(HER, him, 1, ""))).getCode() != 0);
    }

    @Test
    public void theFeedsPreferredVideoCostsItsOwnPriceOnBothSides() throws Exception {
        // ActivityCall dials the feed's 特惠 video (videoType 5) as type 3; 安然's preferred price, as the feed reads it, is 60.
        long him = backend.login("13800000004");
        assertEquals(60, TestBackend.await(new CallModel().callToUser(new TLDCVideoCall2(him, 100003, 3, "", ""))).getData().getM());
        backend.login("13800000003");
        assertEquals(60, TestBackend.await(new AcceptModel().getCallInfo(new TLDCVideoCall(100003, him, 2, ""))).getData().getN());
    }

    @Test
    public void herEndPageReadsTheMinuteAndPriceOfACallShePlaced() throws Exception {
        // A 特惠 video (type 3, 60 a minute), while her own video price, the one the end page falls back on, is 20.
        long her = backend.login("13800000003");
        long room = TestBackend.await(new CallModel().callToUser(new TLDCVideoCall2(her, 100004, 3, "", ""))).getData().getA();
        backend.login("13800000004");
        assertEquals(0, TestBackend.await(new AcceptModel().connectCall(new TLDCVideoCall(100004, her, 2, ""))).getCode());
        Thread.sleep(1100);
        backend.login("13800000003");
        assertEquals(0, TestBackend.await(new ChatEndModel().disconnectCall(new TLDCVideoCall(her, 100004, 2, ""))).getCode());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Answer end = Answer.of(cb -> ApiRequests.getWeekCallDetail(page, new TLDCBannerRequest(her, String.valueOf(room)), cb));
        assertEquals("1分钟", ((java.util.Map<?, ?>) end.data).get("videoTime"));
        assertEquals("60", ((java.util.Map<?, ?>) end.data).get("price"));
    }

    @Test
    public void aCallCancelledByTheCallerCanNoLongerBeAnswered() throws Exception {
        long him = dialHer("13600000703");
        assertEquals(0, TestBackend.await(new ChatEndModel().cancelCall(new TLDCVideoCall(him, HER, 1, ""))).getCode());
        backend.login(HER_PHONE);
        assertTrue(TestBackend.await(new AcceptModel().connectCall(new TLDCVideoCall(HER, him, 1, ""))).getCode() != 0);
    }

    @Test
    public void aRejectedCallIsUnansweredForTheCallerAndMissedForTheCallee() throws Exception {
        long him = dialHer("13600000704");
        backend.login(HER_PHONE);
        assertEquals(0, TestBackend.await(new ChatEndModel().rejectCall(new TLDCVideoCall(HER, him, 1, ""))).getCode());
        List<TLDCCallRecord> hers = TestBackend.await(new RankModel().d(new TLDCHomeFollow(HER, 1))).getData().getA();
        assertEquals(1, hers.size());
        assertEquals(him, hers.get(0).getB());
        assertEquals(2, hers.get(0).getG());
        backend.login("13600000704");
        assertEquals(1, TestBackend.await(new RankModel().d(new TLDCHomeFollow(him, 1))).getData().getA().get(0).getG());
    }

    @Test
    public void aScreenshotDuringTheCallIsTakenAndTheNextOneIsScheduled() throws Exception {
        long him = dialHer("13600000705");
        TLDCHttpResult<com.jaltavel.baselibrary.bean.TLDCCallVideoJP> next =
                TestBackend.await(new CallModel().checkVideoCall(new TLDCSpjc(him, HER, "shots/1.jpg", "1")));
        assertEquals(next.getMsg(), 0, next.getCode());
        assertEquals(30, next.getData().getA());
        assertEquals("", next.getData().getB());
    }

    @Test
    public void aSpeedMatchWithoutCoinsIsRefusedAndLeavesNoOrderToTake() throws Exception {
        long me = backend.login("13600000706");
        assertEquals(5, TestBackend.await(new FindModel().startMatch(new TLDCStartMatchRequest(me, 1, false))).getCode());
        backend.login(HER_PHONE);
        Answer taken = Answer.of(cb -> ApiRequests.robQuickMatchOrder(new TLDCLongLongRequest(HER, me), cb));
        assertNotNull("no order was placed", taken.failure);
    }

    @Test
    public void aNewVideoPriceIsWhatTheSettingsPageReadsBack() throws Exception {
        backend.login(HER_PHONE);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Answer set = Answer.of(cb -> ApiRequests.setVideoConfig2(page, new TLDCVideoConfig(HER, 0, 0, 20, 40, 5, 100, 80), cb));
        assertNull(set.failure);
        TLDCVideoConfigInfo info = TestBackend.await(new VisualModel().getVisualConfigInfo(new User(HER))).getData();
        assertEquals(40, info.getF());
        assertEquals(20, info.getE());
        assertEquals("40金币/分钟", info.getS());
    }
}
