package zyxd.ycm.live.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.util.RemarkNameCache;
import com.tencent.imsdk.v2.V2TIMManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import testsupport.TestBackend;
import zyxd.fish.chat.ui.SingleChatActivity;

/** The chat's remark page: "完成" saves the name on the server and it is the name the chat, still open, then shows for that user, its header otherwise unchanged. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemarkPageBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void savedRemarkIsTheNameShownForThatUser() throws Exception {
        backend.imLogin("13600000241");
        ActivityController<SingleChatActivity> chat = Robolectric.buildActivity(SingleChatActivity.class,
                new Intent().putExtra("chat_user_id", 100001L)).setup();
        TextView header = chat.get().findViewById(com.laiyue.hu.R.id.nicknameTv);
        TestBackend.waitUntil(() -> "小雨".contentEquals(header.getText()));
        // Opened at 0℃ with her online, the header shows 在线 by her name; once a message gives the pair 1℃ it shows
        // both avatars with 在线 beside them instead.
        View online = chat.get().findViewById(com.laiyue.hu.R.id.isOnlineTv2);
        TestBackend.waitUntil(() -> online.getVisibility() == View.VISIBLE);
        chat.get().onSendClick("hello", null);
        TestBackend.waitUntil(() -> online.getVisibility() != View.VISIBLE);
        ActivityRemark page = Robolectric.buildActivity(ActivityRemark.class,
                new Intent().putExtra("userid", "100001").putExtra("name", "小雨")).setup().get();
        ((EditText) page.findViewById(com.laiyue.hu.R.id.remark_edit)).setText("雨雨");
        page.findViewById(com.laiyue.hu.R.id.remark_next).performClick();
        TestBackend.waitUntil(page::isFinishing);
        assertEquals("雨雨", RemarkNameCache.INSTANCE.getRemarkName(100001L));
        assertEquals("雨雨", header.getText().toString()); // the open chat's header
        assertEquals(View.GONE, online.getVisibility()); // 在线 once
        chat.destroy();
        V2TIMManager.getInstance().logout(null);
    }
}
