package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import app.media.AppConfig2;
import com.laiyue.hu.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start agreement: asked on the first launch, declining closes the app, agreeing goes to login and is kept. */
@RunWith(RobolectricTestRunner.class)
public class StartAgreementTest {

    /** The preferences object outlives each test's application, so the first launch is set up again. */
    @Before
    public void firstLaunch() {
        AppConfig2.INSTANCE.setShowStartAgreement(false);
    }

    private Dialog launchAndGetDialog(SplashActivity[] out) {
        ShadowDialog.reset();
        out[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void declineFinishesTheApp() {
        SplashActivity[] splash = new SplashActivity[1];
        Dialog dialog = launchAndGetDialog(splash);
        assertNotNull(dialog.findViewById(R.id.loginAgreementContent));
        dialog.findViewById(R.id.loginAgreementCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash[0].isFinishing());
        assertNull(shadowOf(splash[0]).getNextStartedActivity());
        assertFalse(AppConfig2.INSTANCE.isShowStartAgreement());
    }

    @Test
    public void agreeOpensLoginAndIsNotAskedAgain() {
        SplashActivity[] splash = new SplashActivity[1];
        launchAndGetDialog(splash).findViewById(R.id.loginAgreementConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(AppConfig2.INSTANCE.isShowStartAgreement());

        // Next launch: straight to login, no dialog.
        assertNull(launchAndGetDialog(splash));
        assertEquals(LoginActivityNew.class.getName(),
                shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());
    }
}
