package zyxd.fish.chat.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.blankj.utilcode.util.Utils;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.tencent.imsdk.v2.V2TIMManager;
import java.time.Duration;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;

/** System notices: the server's notice to a newly registered account shows on its system messages page. */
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
        return find(view, text) != null;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The system notices that have reached this device. */
    private static int notices() {
        return com.tencent.imsdk.message.MessageCenter.getInstance().getMessages("c2c_administrator", 50, null, 0, true).size();
    }

    @Test
    public void aNewAccountFindsTheWelcomeNoticeInItsSystemMessages() throws Exception {
        long me = backend.login("13624000010");
        assertNull(Answer.of(cb -> ApiRequests.uploadBaseInfo(new TLDCPerfectNew(me, "", "小新", 1, "2000-01-01", "", 0, "", ""), cb)).failure);
        TestBackend.imOnline(me);
        // The IM stand-in's poll brings the notice in; the page lists what has come in when it opens.
        TestBackend.waitUntil(() -> notices() == 1);
        SystemActivity page = Robolectric.buildActivity(SystemActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 30_000; !shows(root, "欢迎来到来约") && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the welcome notice is not on the page", shows(root, "欢迎来到来约"));
    }

    @Test
    public void theNewAccountsFirstStartBringsANoticeWhoseLinkOpensVideoDating() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        long me = backend.login("13624000011");
        assertNull(Answer.of(cb -> ApiRequests.uploadBaseInfo(new TLDCPerfectNew(me, "", "小新", 1, "2000-01-01", "", 0, "", ""), cb)).failure);
        TestBackend.imOnline(me);
        // The start-up sync waits for the anti-cheat token; its engine hands it once started.
        ApiRequests.listenForUpdates(me, null, new CallbackAdapter() { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestBackend.waitUntil(() -> notices() == 2); // the welcome, then the start's notice
        SystemActivity page = Robolectric.buildActivity(SystemActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 30_000; !shows(root, "去视频约会") && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView text = find(root, "去视频约会");
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("去视频约会", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zyxd.ycm.live.ui.dating.VideoDatingActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
