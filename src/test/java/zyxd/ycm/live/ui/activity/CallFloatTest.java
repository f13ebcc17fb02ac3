package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import app.home.FloatVideoWindow;
import app.media.ScreenUtils;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;
import testsupport.TestBackend;
import zyxd.ycm.live.R;
import zyxd.ycm.live.ui.main.MainActivity;

/**
 * The call's float: 远山 (100004) shrinks his video call to 小雨 (100001) with the draw-over-apps permission
 * granted; the main page opens under a float whose video has a size, and the float takes the peer's reminder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallFloatTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aShrunkCallFloatsWithItsVideoOverTheMainPage() throws Exception {
        ActivityCall page = shrinkCallToFloat();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        FloatVideoWindow.setSexRemind(page, true);
        shadowOf(Looper.getMainLooper()).idle();
        View video = floatWindow().findViewById(R.id.videoFloatVideo);
        assertTrue(video != null && video.getHeight() > 0);
    }

    @Test
    public void aDragOnTheCallFloatOpensNoCallPage() throws Exception {
        for (String f : new String[] {"floatViewRef", "windowManager", "layoutParams", "touchListener"}) {
            ReflectionHelpers.setStaticField(FloatVideoWindow.class, f, null); // an earlier test's float went with its app
        }
        ActivityCall page = shrinkCallToFloat();
        shadowOf(page).getNextStartedActivity(); // the main page
        shadowOf(Looper.getMainLooper()).idle();
        View floatView = floatWindow();
        // The window follows the finger, so the finger stays at (50, 50) on the float while it goes 60 px down the screen.
        long t = SystemClock.uptimeMillis();
        for (int step = 0; step <= 4; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + step * 20, action, 50, 50 + Math.min(step, 3) * 20, 0);
            e.offsetLocation(0, -Math.min(step, 3) * 20);
            floatView.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** 远山 (100004) in a video call to 小雨 (100001), draw-over-apps granted, taps the shrink button. */
    private ActivityCall shrinkCallToFloat() throws Exception {
        backend.signIn("13800000004");
        ScreenUtils.INSTANCE.init(RuntimeEnvironment.getApplication());
        ShadowSettings.setCanDrawOverlays(true);
        Intent call = new Intent(RuntimeEnvironment.getApplication(), ActivityCall.class)
                .putExtra("user_id", 100001L).putExtra("video_type", 2);
        ActivityCall page = Robolectric.buildActivity(ActivityCall.class, call).setup().get();
        page.findViewById(R.id.call_xfk_ic).performClick();
        return page;
    }

    /** The window root that holds the float's video. */
    private static View floatWindow() throws Exception {
        Object windows = ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance");
        View found = null;
        for (View root : ReflectionHelpers.<List<View>>getField(windows, "mViews")) {
            if (root.findViewById(R.id.videoFloatVideo) != null) found = root;
        }
        return found;
    }
}
