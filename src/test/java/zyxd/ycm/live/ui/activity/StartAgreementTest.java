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
import android.widget.LinearLayout;
import app.helper.HtmlManager;
import app.media.ActivityUtils;
import org.robolectric.RuntimeEnvironment;
import testsupport.TestBackend;
import zyxd.ycm.live.service.AdvertiseService;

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

    /** The splash goes on once the prefix link has answered. */
    private static Intent nextPage(SplashActivity splash) throws Exception {
        PhoneLoginTest.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** A fresh start: the prefix link not asked yet, and the 1 s request gate open. */
    private static void freshStart() {
        ActivityUtils.resetCooldown18();
        ActivityUtils.setCheckIosState(-1);
    }

    @Test
    public void agreeOpensLoginAndIsNotAskedAgain() throws Exception {
        TestBackend backend = TestBackend.start();
        try {
            freshStart();
            SplashActivity[] splash = new SplashActivity[1];
            launchAndGetDialog(splash).findViewById(R.id.loginAgreementConfirm).performClick();
            assertEquals(LoginActivityNew.class.getName(), nextPage(splash[0]).getComponent().getClassName());
            assertTrue(AppConfig2.INSTANCE.isShowStartAgreement());

            // Next launch: straight to login, no dialog.
            assertNull(launchAndGetDialog(splash));
            assertEquals(LoginActivityNew.class.getName(), nextPage(splash[0]).getComponent().getClassName());
        } finally {
            backend.stop();
        }
    }

    /**
     * The start asks for the prefix link: the server's type and the agreement links are stored, and the splash ad
     * it names is downloaded with its expiry.
     */
    @Test
    public void theStartAsksForThePrefixLinkAndStoresWhatItGives() throws Exception {
        TestBackend backend = TestBackend.start();
        try {
            freshStart();
            AppConfig2.INSTANCE.setShowStartAgreement(true);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(LoginActivityNew.class.getName(), nextPage(splash).getComponent().getClassName());
            // A late failure of an earlier test's prefix request tells this start's listener too, so the page may
            // go on before this start's own answer is stored.
            PhoneLoginTest.waitFor(() -> ActivityUtils.getCheckIosState(splash) != -1);
            assertEquals(0, ActivityUtils.getCheckIosState(splash));
            assertEquals("https://h5.app.example/proctol/stand-in-charge.html",
                    HtmlManager.getInstance().getRechargeAgreementUrl());
            // A late answer of an earlier test's start may have queued its own download first.
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (download != null && !String.valueOf(download.getStringExtra("advUrl")).startsWith(backend.server.baseUrl())) {
                download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            assertEquals(AdvertiseService.class.getName(), download.getComponent().getClassName());
            assertEquals(backend.server.baseUrl() + "/oss/app/seed/avatar/10001.png", download.getStringExtra("advUrl"));
            assertEquals("4102444800000", download.getStringExtra("advExceptionTime"));
        } finally {
            backend.stop();
        }
    }

    /** Switching the line by hand: a node that doesn't resolve can't be applied, one that does becomes the base. */
    @Test
    public void onlyAResolvableNodeCanBePickedAsTheNewDomain() throws Exception {
        TestBackend backend = TestBackend.start();
        try {
            AppConfig2.INSTANCE.setBaseUrl("");
            AppConfig2.INSTANCE.setChangeNetInfo("");
            ChangeNetPage page = Robolectric.buildActivity(ChangeNetPage.class).setup().get();
            LinearLayout rows = page.findViewById(R.id.changeNetContainer);
            PhoneLoginTest.waitFor(() -> rows.getChildCount() == 2);
            rows.getChildAt(0).performClick();
            page.findViewById(R.id.changeNetButton).performClick();
            assertEquals("", AppConfig2.INSTANCE.getBaseUrl());
            rows.getChildAt(1).performClick();
            page.findViewById(R.id.changeNetButton).performClick();
            assertEquals("http://localhost/", AppConfig2.INSTANCE.getBaseUrl());
        } finally {
            backend.stop();
        }
    }
}
