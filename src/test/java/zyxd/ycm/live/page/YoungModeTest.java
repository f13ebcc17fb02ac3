package zyxd.ycm.live.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.laiyue.hu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.media.AppConfig2;

/**
 * Teenager mode: turned on with a 4-digit password typed twice, and only turned off again with that password.
 */
@RunWith(RobolectricTestRunner.class)
public class YoungModeTest {

    @Before
    public void setUp() {
        AppConfig2.INSTANCE.setYoungModelKey("");
        AppConfig2.INSTANCE.setYoungModelTempKey("");
    }

    @Test
    public void theHomePromptAnswersItsCallerOnlyOnceItCloses() {
        AppConfig2.INSTANCE.setYoungHome(true);
        AppConfig2.INSTANCE.setYoungHomeShow(false);
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        int[] answers = {0};
        app.chat3.YoungModelDialog.getInstance().show(home, code -> answers[0]++);
        assertEquals(0, answers[0]);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.youngModelIKnow).performClick();
        assertEquals(1, answers[0]);
        AppConfig2.INSTANCE.setYoungHome(false);
    }

    private static void type(android.app.Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void passwordTypedTwiceTurnsItOnAndOnlyThatPasswordTurnsItOff() {
        ActivityController<YoungModelPage> on = Robolectric.buildActivity(YoungModelPage.class).setup();
        YoungModelPage page = on.get();
        page.findViewById(R.id.youngPageButton).performClick();
        type(page, R.id.youngPagePassword, "1234");
        page.findViewById(R.id.youngPageButton).performClick();
        type(page, R.id.youngPagePassword, "4321");
        page.findViewById(R.id.youngPageButton).performClick();
        assertEquals("", AppConfig2.INSTANCE.getYoungModelKey());

        type(page, R.id.youngPagePassword, "1234");
        page.findViewById(R.id.youngPageButton).performClick();
        type(page, R.id.youngPagePassword, "1234");
        page.findViewById(R.id.youngPageButton).performClick();
        assertEquals("1234", AppConfig2.INSTANCE.getYoungModelKey());
        assertTrue(page.isFinishing());

        YoungModeClosePage close = Robolectric.buildActivity(YoungModeClosePage.class).setup().get();
        type(close, R.id.youngClosePassword, "0000");
        close.findViewById(R.id.youngCloseButton).performClick();
        assertEquals("1234", AppConfig2.INSTANCE.getYoungModelKey());
        type(close, R.id.youngClosePassword, "1234");
        close.findViewById(R.id.youngCloseButton).performClick();
        assertEquals("", AppConfig2.INSTANCE.getYoungModelKey());
        assertTrue(close.isFinishing());
        // The start path goes on from the launcher, over a cleared task.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(close).getNextStartedActivity();
        assertEquals("zyxd.ycm.live.ui.activity.SplashActivity", next.getComponent().getClassName());
        assertTrue((next.getFlags() & android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
