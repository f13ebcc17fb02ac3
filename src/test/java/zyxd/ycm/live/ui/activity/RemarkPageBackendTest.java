package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import app.util.RemarkNameCache;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.ycm.live.data.CacheData;

/** The chat's remark page: "完成" saves the name on the server and it is the name the chat then shows for that user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemarkPageBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void savedRemarkIsTheNameShownForThatUser() throws Exception {
        long me = backend.login("13600000241");
        CacheData.INSTANCE.setMUserId(me);
        ActivityRemark page = Robolectric.buildActivity(ActivityRemark.class,
                new Intent().putExtra("userid", "100001").putExtra("name", "小雨")).setup().get();
        ((EditText) page.findViewById(com.laiyue.hu.R.id.remark_edit)).setText("雨雨");
        page.findViewById(com.laiyue.hu.R.id.remark_next).performClick();
        TestBackend.waitUntil(page::isFinishing);
        assertEquals("雨雨", RemarkNameCache.INSTANCE.getRemarkName(100001L));
    }
}
