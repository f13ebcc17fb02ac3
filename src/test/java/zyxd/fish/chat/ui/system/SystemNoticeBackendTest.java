package zyxd.fish.chat.ui.system;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.request.ApiRequests;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.tencent.imsdk.v2.V2TIMManager;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;

/** System notices (P04 J3): the server's notice to a newly registered account shows on its system messages page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemNoticeBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @After
    public void stop() {
        V2TIMManager.getInstance().logout(null);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void aNewAccountFindsTheWelcomeNoticeInItsSystemMessages() throws Exception {
        long me = backend.login("13624000010");
        assertNull(Answer.of(cb -> ApiRequests.uploadBaseInfo(new TLDCPerfectNew(me, "", "小新", 1, "2000-01-01", "", 0, "", ""), cb)).failure);
        TestBackend.imOnline(me);
        // The IM stand-in's poll brings the notice in.
        for (long end = System.currentTimeMillis() + 3_000; System.currentTimeMillis() < end; Thread.sleep(5)) shadowOf(Looper.getMainLooper()).idle();
        SystemActivity page = Robolectric.buildActivity(SystemActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 30_000; !shows(root, "欢迎来到来约") && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the welcome notice is not on the page", shows(root, "欢迎来到来约"));
    }
}
