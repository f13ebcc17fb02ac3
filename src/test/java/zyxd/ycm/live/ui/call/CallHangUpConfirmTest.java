package zyxd.ycm.live.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.laiyue.hu.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import zyxd.ycm.live.utils.DialogHelper2;

/** The call page's hang-up confirm (a card with 留下 and 去意已决 side by side; 去意已决 ends the call) and its voice timer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w320dp-h470dp")
public class CallHangUpConfirmTest {
    @Test
    public void theHangUpConfirmShowsBothChoicesAndEndsTheCall() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] ended = {false};
        new DialogHelper2().showCloseOneToOneRoom(page, "缘分不易，确定要挂断吗？", "留下", "去意已决", () -> ended[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        View stay = d.findViewById(R.id.btn_cancel), leave = d.findViewById(R.id.btn_sure);
        assertTrue(stay.getHeight() > 0 && leave.getHeight() > 0);
        assertEquals(stay.getTop(), leave.getTop());
        assertTrue(leave.getLeft() >= stay.getRight());
        leave.performClick();
        assertTrue(ended[0]);
    }

    @Test
    public void aConnectedVoiceCallStillShowsItsRunningTime() {
        // The call page's video view sizes itself by the screen, which the app measures at start.
        app.media.ScreenUtils.INSTANCE.init(org.robolectric.RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(R.layout.laiyuecom_activity_call_boy);
        page.findViewById(R.id.lin_call).setVisibility(View.GONE); // as the page does once the callee answers
        ((TextView) page.findViewById(R.id.tv_sound_time)).setText("00:05");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.tv_sound_time).isShown());
        assertTrue(page.findViewById(R.id.tv_sound_time).getHeight() > 0);
    }
}
