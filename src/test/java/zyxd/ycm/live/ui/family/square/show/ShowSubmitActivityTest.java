package zyxd.ycm.live.ui.family.square.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import app.media.AppContextHolder;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import zyxd.ycm.live.R;
import zyxd.ycm.live.ui.activity.PhoneLoginTest;

/**
 * Family J10: the programme list's submit button opens the submit page; a programme without a name is refused
 * with the view model's message, a named one (default times) is accepted and the page closes back to the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowSubmitActivityTest {

    @Test
    public void aNamedShowIsSubmittedAndTheListComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.Companion.setContext(app);
        AppContextHolder.Companion.setApplication(app);
        MMKV.initialize(app);
        Utils.init(app);
        shadowOf(app).checkActivities(true);

        ChatRoomShowListActivity list = Robolectric.buildActivity(ChatRoomShowListActivity.class).setup().get();
        list.findViewById(R.id.showSubmit).performClick();
        Intent next = PhoneLoginTest.nextStarted(list);
        assertEquals(ShowSubmitActivity.class.getName(), next.getComponent().getClassName());

        ShowSubmitActivity page = Robolectric.buildActivity(ShowSubmitActivity.class, next).setup().get();
        page.findViewById(R.id.showSubmitTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写节目名称", PhoneLoginTest.latestToastText());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.showNameEt)).setText("Evening songs");
        Thread.sleep(850); // the submit button drops taps within 800 ms of the last one
        page.findViewById(R.id.showSubmitTv).performClick();
        assertEquals("Evening songs", page.getViewModel().getCreateReq().getValue().getShowName());
        assertTrue(page.isFinishing());
    }
}
