package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The rule the routers start screens by name with: a simple name is an activity of zyxd.ycm.live.ui.activity,
 * three web screens live in zyxd.ycm.live.web, and a name the activity package does not hold is retried in
 * zyxd.ycm.live.page. Only classes the manifest declares can start, as on a device. A view held unclickable for
 * a while is clickable again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityUtilsStartByNameTest {

    private ShadowApplication app;
    private ActivityController<Activity> controller;

    @Before
    public void setUp() {
        app = shadowOf(RuntimeEnvironment.getApplication());
        app.checkActivities(true);
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    private String start(String name) {
        Intent intent = new Intent().putExtra("k", 1);
        ActivityUtils.startActivityByName(controller.get(), intent, name);
        Intent started = app.getNextStartedActivity();
        assertEquals("extras travel with the start of " + name, 1, started.getIntExtra("k", 0));
        return started.getComponent().getClassName();
    }

    @Test
    public void simpleNamesAreActivities() {
        assertEquals("zyxd.ycm.live.ui.activity.EditMyInfoActivity", start("EditMyInfoActivity"));
        assertEquals("zyxd.ycm.live.ui.activity.HelpActivity", start("zyxd.ycm.live.ui.activity.HelpActivity"));
    }

    @Test
    public void threeNamesAreWebScreens() {
        assertEquals("zyxd.ycm.live.web.MyInComeActivity", start("MyInComeActivity"));
        assertEquals("zyxd.ycm.live.web.MyWebViewNoScreenshots", start("MyWebViewNoScreenshots"));
        assertEquals("zyxd.ycm.live.web.MyRealPersonVerifyWebView", start("MyRealPersonVerifyWebView"));
    }

    @Test
    public void aNameOutsideTheActivityPackageFallsBackToPages() {
        assertEquals("zyxd.ycm.live.page.MyDressShowActivity", start("MyDressShowActivity"));
    }

    @Test
    public void aSecondViewHeldUnclickableLeavesTheFirstClickableAgain() {
        View first = new View(controller.get());
        View second = new View(controller.get());
        ActivityUtils.setClickableDelayed(first, 1000);
        ActivityUtils.setClickableDelayed(second, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(first.isClickable());
        assertTrue(second.isClickable());
    }

    @Test
    public void noNameOrAFinishedActivityStartsNothing() {
        ActivityUtils.startActivityByName(controller.get(), null, "");
        assertNull(app.getNextStartedActivity());
        controller.get().finish();
        ActivityUtils.startActivityByName(controller.get(), null, "EditMyInfoActivity");
        assertNull(app.getNextStartedActivity());
    }
}
