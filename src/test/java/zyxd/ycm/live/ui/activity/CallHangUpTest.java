package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.media.ScreenUtils;
import com.jaltavel.baselibrary.bean.TLDCVideoCall2;
import java.time.Duration;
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
 * The caller's page (P07): 远山 (100004, with coins) video-calls 小雨 (100001) and hangs up before the call's token
 * came; the call is not placed after its cancel, so she is not left busy and his next call to her goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallHangUpTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aCallHungUpBeforeItsTokenLeavesTheCalleeFree() throws Exception {
        backend.signIn("13800000004");
        ScreenUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        Intent call = new Intent(RuntimeEnvironment.getApplication(), ActivityCall.class)
                .putExtra("user_id", 100001L).putExtra("video_type", 2);
        Robolectric.buildActivity(ActivityCall.class, call).setup().get().findViewById(R.id.btn_hang).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, TestBackend.await(new CallModel().callToUser(new TLDCVideoCall2(100004, 100001, 2, "", ""))).getCode());
    }
}
