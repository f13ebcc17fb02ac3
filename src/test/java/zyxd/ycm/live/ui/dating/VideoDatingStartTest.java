package zyxd.ycm.live.ui.dating;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import testsupport.TestBackend;
import zyxd.ycm.live.R;

/** Video dating: a new man without coins taps 开始约会; the refused start leaves the page at rest, with no waiting tip, and toasts once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDatingStartTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aStartRefusedForWantOfCoinsLeavesNoWaitingTip() throws Exception {
        backend.signIn("13624000031");
        VideoDatingActivity page = Robolectric.buildActivity(VideoDatingActivity.class).setup().get();
        TextView match = page.findViewById(R.id.datingMatchTv);
        TestBackend.waitUntil(() -> "开始约会".contentEquals(match.getText())); // the page's own start on opening, refused
        int toasts = ShadowToast.shownToastCount();
        match.performClick();
        assertEquals("停止约会", match.getText().toString());
        TestBackend.waitUntil(() -> "开始约会".contentEquals(match.getText()));
        assertEquals("", ((TextView) page.findViewById(R.id.datingTipTv)).getText().toString());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
