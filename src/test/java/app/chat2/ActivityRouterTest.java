package app.chat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import app.media.AppConfig;
import app.media.AppContextHolder;
import com.blankj.utilcode.util.Utils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

/**
 * The server's jump codes: a code starts the screen it names (declared in the manifest, checked by the
 * package manager), and a code with no branch starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityRouterTest {

    private ShadowApplication app;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        AppContextHolder.Companion.setContext(application);
        AppContextHolder.Companion.setApplication(application);
        Utils.init(application);
        app = shadowOf(application);
        // A start whose class the manifest does not declare fails, as on a device.
        app.checkActivities(true);
        Robolectric.buildActivity(FragmentActivity.class).setup();
        while (app.getNextStartedActivity() != null) { }
    }

    @After
    public void tearDown() {
        // The stored user id and income link outlive the test's Application: put them back.
        AppConfig.INSTANCE.setMUserId2(0L);
        AppConfig.INSTANCE.setIncomeUrl("");
    }

    private Intent route(int type, String url, String userId, int index, String idText) {
        ActivityRouter.dispatchAction(type, url, userId, index, idText, null, 0L, false);
        Intent started = app.getNextStartedActivity();
        assertNotNull("code " + type + " started nothing", started);
        return started;
    }

    @Test
    public void codeStartsTheScreenItNames() {
        assertEquals("zyxd.ycm.live.ui.activity.EditMyInfoActivity",
                route(3, null, "", 0, "").getComponent().getClassName());
        assertEquals("zyxd.ycm.live.ui.activity.RechargeActivity",
                route(9, null, "", 0, "").getComponent().getClassName());

        Intent video = route(23, null, "42", 0, "");
        assertEquals("zyxd.ycm.live.ui.main.video.VideoDetailsActivity", video.getComponent().getClassName());
        assertEquals(42L, video.getLongExtra("key_user_id", 0));

        Intent web = route(0, "https://example.org/page", "", 0, "");
        assertEquals("zyxd.ycm.live.web.MyWebPage", web.getComponent().getClassName());
        assertEquals("https://example.org/page", web.getStringExtra("myWebUrl"));
    }

    @Test
    public void webNamesGoToTheWebPackageAndOthersFallBackToPages() {
        Intent income = route(6, "https://example.org/income", "", 0, "");
        assertEquals("zyxd.ycm.live.web.MyInComeActivity", income.getComponent().getClassName());
        assertEquals("https://example.org/income", AppConfig.INSTANCE.getIncomeUrl());

        // MyDressShowActivity is not under ui.activity, so the start is retried in the page package.
        Intent dress = route(29, null, "", 3, "");
        assertEquals("zyxd.ycm.live.page.MyDressShowActivity", dress.getComponent().getClassName());
        assertEquals(2, dress.getIntExtra("key_tab_index", -1));
    }

    @Test
    public void ownIdOpensTheOwnerPageOtherIdsThePublicOne() {
        AppConfig.INSTANCE.setMUserId2(7L);
        Intent own = route(12, null, "7", 0, "");
        assertEquals("zyxd.ycm.live.ui.activity.PersonaHomePage3Own", own.getComponent().getClassName());
        assertEquals(7L, own.getLongExtra("userId", 0));

        Intent other = route(12, null, "8", 0, "");
        assertEquals("zyxd.ycm.live.ui.activity.PersonaHomeActivity", other.getComponent().getClassName());
        assertEquals(8L, other.getLongExtra("userId", 0));
    }

    @Test
    public void codesStartingScreensByPathReachDeclaredScreens() {
        Object[][] table = {
                {27, "zyxd.ycm.live.ui.vip.VipActivity"},
                {43, "zyxd.ycm.live.ui.story.StoryLoveEditActivity"},
                {45, "zyxd.ycm.live.ui.memorial.MemorialWallActivity"},
                {50, "zyxd.ycm.live.ui.voicedating.VoiceDatingActivity"},
                {102, "zyxd.ycm.live.ui.family.share.FamilyShareSelectActivity"},
                {106, "zyxd.ycm.live.ui.family.home.FamilyHomeActivity"},
                {107, "zyxd.ycm.live.ui.family.set.FamilyAuditActivity"},
                {110, "zyxd.ycm.live.ui.cryptolalia.CryptolaliaMyListActivity"},
        };
        for (Object[] row : table) {
            Intent started = route((Integer) row[0], null, "5", 0, "5");
            assertEquals("code " + row[0], row[1], started.getComponent().getClassName());
        }
    }

    @Test
    public void unknownCodeStartsNothing() {
        for (int type : new int[] {16, 101, 111, 999, -1}) {
            ActivityRouter.dispatchAction(type, "https://example.org", "5", 1, "5", "x", 0L, false);
            assertNull("code " + type, app.getNextStartedActivity());
        }
        // A web jump without a url does nothing either.
        ActivityRouter.dispatchAction(0, "", "", 0, "", null, 0L, false);
        assertNull(app.getNextStartedActivity());
    }
}
