package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import app.call.VideoCallManager;
import com.jaltavel.baselibrary.bean.TLDCVideoCall2;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.live.R;
import zyxd.ycm.live.mvp.model.CallModel;

/**
 * The incoming-call page (P07): seed user 远山 (100004, phone 13800000004, with coins) voice-calls 小雨 (100001),
 * whose page rings with his name; rejecting leaves no invitation tracked, so the next call rings.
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
        Intent call = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class)
                .putExtra("user_id", String.valueOf(HIM)).putExtra("video_type", 1);
        return Robolectric.buildActivity(AnswerActivity.class, call).setup().get();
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
}
