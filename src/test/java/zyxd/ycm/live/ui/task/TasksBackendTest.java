package zyxd.ycm.live.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import app.request.ApiRequests;
import app.request.TopicSquareRequest;
import app.view.TaskView;
import com.jaltavel.baselibrary.bean.TLDCRechargeInfo;
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2;
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest;
import com.jaltavel.baselibrary.bean.TLDCTaskInfo;
import com.jaltavel.baselibrary.bean.TLDCTaskInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCTaskInfoResponds;
import com.jaltavel.baselibrary.bean.TLDCTaskResponds;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.ycm.live.R;
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter;
import zyxd.ycm.live.ui.activity.ActivityPhoneVerify;
import zyxd.ycm.live.ui.activity.AlbumOwnActivity;
import zyxd.ycm.live.ui.activity.DailyRewardActivity;
import zyxd.ycm.live.ui.activity.EditMyInfoActivity;
import zyxd.ycm.live.ui.view.HomeNewUserRewardDialog;

/**
 * Tasks: the task list TaskSignHelper / DailyRewardActivity read, the daily sign-in of DailySignDialog and
 * claiming a task reward through DailyRewardPresenter, against the backend stand-in; and the new-user verify popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TasksBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private static TLDCTaskResponds tasks() throws Exception {
        Answer a = Answer.of(TopicSquareRequest::requestTaskInfo);
        assertNull(a.failure);
        return (TLDCTaskResponds) a.data;
    }

    private static long coins(long me) throws Exception {
        return ((TLDCRechargeInfo) Answer.of(cb -> ApiRequests.requestRechargeInfo(me, null, 1, cb)).data).getB();
    }

    @Test
    public void theTaskListShowsEachGroupAndWhatIsDone() throws Exception {
        backend.login("13600001301");
        TLDCTaskResponds all = tasks();
        List<TLDCTaskInfo> daily = all.getC().getB();
        assertEquals(2, daily.size());
        assertEquals(1, daily.get(0).getA());
        assertEquals(0, daily.get(0).getG());
        assertEquals(7, daily.get(1).getJ());
        assertEquals(2, all.getE().getB().size());
        assertEquals(1, all.getM().getB().size());
        assertTrue(all.getB().getA());
    }

    /** Each task's 去完成 opens the page where the task is done: the profile editor, the album, the chat list. */
    @Test
    public void eachTasksGoButtonOpensThePageWhereItIsDone() throws Exception {
        backend.login("13600001304");
        boolean[] loaded = {false};
        app.home.TaskSignHelper.loadTaskInfo(state -> loaded[0] = true); // as the main page does before the task page
        TestBackend.waitFor(loaded);
        DailyRewardActivity page = Robolectric.buildActivity(DailyRewardActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView real = page.findViewById(R.id.rvCheckInRealTask);
        androidx.recyclerview.widget.RecyclerView daily = page.findViewById(R.id.rvCheckInTask);
        androidx.recyclerview.widget.RecyclerView intimacy = page.findViewById(R.id.rvIntimacyInTask);
        TestBackend.waitUntil(() -> real.getChildCount() > 0 && daily.getChildCount() == 2 && intimacy.getChildCount() == 1);
        daily.getChildAt(1).findViewById(R.id.rewardTaskDoTv).performClick();
        assertEquals(EditMyInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        real.getChildAt(0).findViewById(R.id.rewardTaskDoTv).performClick();
        assertEquals(AlbumOwnActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        Tabs tabs = new Tabs();
        org.greenrobot.eventbus.EventBus.getDefault().register(tabs);
        intimacy.getChildAt(0).findViewById(R.id.rewardTaskDoTv).performClick();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(tabs);
        assertEquals(java.util.Collections.singletonList(3), tabs.opened);
    }

    /** Opened before any task list was loaded, the page shows the beginner and intimacy tasks once its own load answers. */
    @Test
    public void theTaskPageOpenedBeforeTheListLoadedShowsEveryGroup() throws Exception {
        backend.login("13600001307");
        app.home.TaskSignHelper.setTaskResponds(null);
        DailyRewardActivity page = Robolectric.buildActivity(DailyRewardActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView real = page.findViewById(R.id.rvCheckInRealTask);
        androidx.recyclerview.widget.RecyclerView intimacy = page.findViewById(R.id.rvIntimacyInTask);
        TestBackend.waitUntil(() -> real.getChildCount() == 2 && intimacy.getChildCount() == 1);
        assertTrue(page.findViewById(R.id.llIntimacyContent).isShown());
    }

    /** The home tabs the page asks the main screen to show. */
    public static final class Tabs {
        final List<Integer> opened = new java.util.ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.jaltavel.baselibrary.event.GoToHomeIndexEvent event) { opened.add(event.getIndex()); }
    }

    @Test
    public void signingInPaysTheFirstDayOnceADay() throws Exception {
        long me = backend.login("13600001302");
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        assertNotNull(Answer.of(ApiRequests::uploadDaySign).failure);
        assertEquals(10, coins(me));
        assertTrue(tasks().getB().isSigned());
        assertEquals(1, tasks().getB().getContinuousDays());
        assertEquals(1, tasks().getC().getB().get(0).getG());
    }

    /** The task page's side of DailyRewardPresenter.claimTask: the reward paid or the refusal. */
    private static final class Page implements TaskView {
        TLDCTaskInfoResponds paid;
        String refused;
        boolean[] done = {false};

        public void sendTaskRewardSuccess(TLDCTaskInfoResponds dataRes) { paid = dataRes; done[0] = true; }
        public void showError(int code, int subCode, String msg) { refused = msg; done[0] = true; }
        public void setContactDetailsSuccess(int code, String msg) { }
        public void uploadUserAuthDataSuccess(int code, String msg, TLDCRefreshHello2 dataRes) { }
        public void showLoading() { }
        public void hideLoading() { }
    }

    private static Page claim(long me, int task) throws Exception {
        Page page = new Page();
        DailyRewardPresenter presenter = new DailyRewardPresenter();
        presenter.attachView(page);
        presenter.claimTask(Robolectric.buildActivity(Activity.class).get(), new TLDCTaskInfoRequest(me, task));
        TestBackend.waitFor(page.done);
        return page;
    }

    @Test
    public void aTaskRewardIsPaidOnlyOnceItIsDoneAndOnlyOnce() throws Exception {
        long me = backend.login("13600001303");
        assertEquals("任务未完成", claim(me, 1).refused);
        assertNull(Answer.of(ApiRequests::uploadDaySign).failure);
        Page first = claim(me, 1);
        assertNull(first.refused);
        assertEquals(10, first.paid.getB().getC());
        assertEquals("奖励已领取", claim(me, 1).refused);
        assertEquals(20, coins(me));
        assertEquals(2, tasks().getC().getB().get(0).getG());
        // The task page shows the sign-in entry as signed, one day in a row.
        assertTrue(tasks().getB().getA() && tasks().getB().getD());
        assertEquals(1, tasks().getB().getC());
    }

    /** 亲密度达到1级 turns to 领取 once a chat brings a pair to the first intimacy level; its tap pays the reward. */
    @Test
    public void theIntimacyTaskIsClaimedOnceAChatReachesTheFirstLevel() throws Exception {
        long peer = backend.login("13600001305");
        long me = backend.signIn("13600001306");
        TLDCSendImMessageRequest hi = new TLDCSendImMessageRequest(me, peer, "m1", "hi", 1, "");
        assertNull(Answer.of(cb -> ApiRequests.sendImMessage(hi, null, 0, cb)).failure);
        boolean[] loaded = {false};
        app.home.TaskSignHelper.loadTaskInfo(state -> loaded[0] = true);
        TestBackend.waitFor(loaded);
        DailyRewardActivity page = Robolectric.buildActivity(DailyRewardActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView intimacy = page.findViewById(R.id.rvIntimacyInTask);
        TestBackend.waitUntil(() -> intimacy.getChildCount() == 1
                && "领取".contentEquals(((TextView) intimacy.getChildAt(0).findViewById(R.id.rewardTaskDoTv)).getText()));
        intimacy.getChildAt(0).findViewById(R.id.rewardTaskDoTv).performClick();
        TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rewardBagGold2) != null);
        assertEquals("50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rewardBagGold2)).getText().toString());
        assertEquals(50, coins(me));
    }

    @Test
    public void theNewUserVerifyPopupLeadsToTheChosenVerification() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new HomeNewUserRewardDialog().showThreeVerifyDialog(home, 3, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.three_verify_sure).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityPhoneVerify.class.getName(), next.getComponent().getClassName());
    }
}
