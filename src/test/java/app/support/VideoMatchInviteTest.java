package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import app.media.AppConfig;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCRoomConfig;
import com.jaltavel.baselibrary.bean.TLDCStartMatchRequest;
import com.jaltavel.baselibrary.bean.TLDCVideoCall2;
import com.jaltavel.baselibrary.bean.TLDCVideoMatchBean;
import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.IntimacyTaskManager;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.tencent.imsdk.v2.V2TIMManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.model.CallModel;
import zyxd.ycm.live.mvp.model.FindModel;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.main.MainActivity;

/**
 * Video dating: while 远山 (100004) waits on the dating page for a match, 安然 (100003) gets his invite on her
 * main page; 接听 takes his order and calls him from the call page, a call he pays for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoMatchInviteTest {
    private static final long HIM = 100004;
    @Rule
    public final TestBackend backend = new TestBackend();

    @After
    public void stop() {
        // Leaves IM as the app's logout does, so the next test's conversation list starts empty.
        NewConversationTask.getInstance().loginOut();
        IntimacyTaskManager.getInstance().loginOut();
        V2TIMManager.getInstance().logout(null);
    }

    @Test
    public void herInviteTakesHisOrderAndCallsHimOnHisCoins() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        backend.login("13800000004");
        String his = CacheData.INSTANCE.getMToken();
        long me = backend.signIn("13800000003");
        TestBackend.imOnline(me);
        AppConfig.INSTANCE.setInviteSwitch(1); // her invites on, as a new install has them (another test may have left them off)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        String mine = CacheData.INSTANCE.getMToken();
        CacheData.INSTANCE.setMToken(his); // he starts matching on the dating page
        TestBackend.await(new FindModel().startMatch(new TLDCStartMatchRequest(HIM, 4, false)));
        CacheData.INSTANCE.setMToken(mine);

        TestBackend.waitUntil(() -> main.findViewById(R.id.answerTv) != null);
        assertEquals("远山", ((TextView) main.findViewById(R.id.nicknameTv)).getText().toString());
        TextView answer = main.findViewById(R.id.answerTv);
        assertEquals("接听", answer.getText().toString());
        answer.performClick();
        TestBackend.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCall.class.getName(), call.getComponent().getClassName());
        assertEquals(4, call.getIntExtra("video_type", 0));
        String order = call.getStringExtra("orderid");
        assertFalse(order.isEmpty());

        // The call page asks for a video call (2) with the order: the taker hears 29 and he pays.
        TLDCHttpResult<TLDCRoomConfig> room = TestBackend.await(new CallModel().callToUser(new TLDCVideoCall2(me, HIM, 2, order, "")));
        assertEquals(29, room.getMsgCode());
        assertEquals(HIM, room.getData().getI());
    }

    @Test
    public void aMatchOverAPlainScreenLeavesTheNextInviteFree() {
        AppConfig.INSTANCE.setInviteSwitch(1);
        VideoMatchCallDialog dialog = new VideoMatchCallDialog();
        Robolectric.buildActivity(Activity.class).setup(); // no invite can show on it
        dialog.showIncomingCall(new TLDCVideoMatchBean());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.showIncomingCall(new TLDCVideoMatchBean());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(page.findViewById(R.id.answerTv));
    }
}
