package zyxd.ycm.live.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.laiyue.hu.R;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import events.ConversationLoadAllFinishEvent;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import testsupport.TestBackend;

/** The conversations' manage page: all conversations are ticked and deleted in one go. Seed user 100001 is the peer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationManagerPageBackendTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @After
    public void stop() {
        V2TIMManager.getInstance().logout(null);
    }

    /** Logs phone in to the IM stand-in, which then has a conversation with seed user 100001. */
    private void sayHelloAs(String phone) throws Exception {
        say(phone, "你好");
    }

    private void say(String phone, String text) throws Exception {
        app.media.ScreenUtils.INSTANCE.init(org.robolectric.RuntimeEnvironment.getApplication()); // as the app does at start
        backend.imLogin(phone);
        boolean[] sent = {false};
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage(text), "100001", null, 0, false, null,
                new V2TIMSendCallback<V2TIMMessage>() {
                    public void onProgress(int progress) {}

                    public void onSuccess(V2TIMMessage message) {
                        sent[0] = true;
                    }

                    public void onError(int code, String desc) {}
                });
        TestBackend.waitFor(sent);
    }

    @Test
    public void theAllFilterCountsEveryRowOnTheDeleteButtonAlsoAfterAReload() throws Exception {
        sayHelloAs("13624000008");
        org.robolectric.android.controller.ActivityController<ConversationManagerPage> opened = Robolectric.buildActivity(ConversationManagerPage.class).setup();
        ConversationManagerPage page = opened.get();
        EventBus.getDefault().post(new ConversationLoadAllFinishEvent());
        RecyclerView rows = page.findViewById(R.id.conversationManagerRecyclerView);
        TestBackend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        page.findViewById(R.id.userFiltrateTv).performClick();
        page.findViewById(R.id.filtrateUserTv3).performClick(); // 全部对话
        // The page's reload of the list (300 ms on) binds its select-all tap anew when the rows come, then counts them.
        android.view.View selectAll = page.findViewById(R.id.userFiltrateLayout);
        Object loaded = org.robolectric.Shadows.shadowOf(selectAll).getOnClickListener();
        EventBus.getDefault().post(new ConversationLoadAllFinishEvent());
        TextView delete = page.findViewById(R.id.conversationManagerDelete);
        TestBackend.waitUntil(() -> org.robolectric.Shadows.shadowOf(selectAll).getOnClickListener() != loaded);
        assertEquals("删除(" + rows.getAdapter().getItemCount() + ")", delete.getText().toString());
        opened.pause().stop().destroy(); // the app has one manage page at a time
    }

    @Test
    public void aRowWhoseLastTextNamesFateAngelIsShown() throws Exception {
        say("13624000009", "FateAngel 在吗"); // plain text, not the angel's JSON
        org.robolectric.android.controller.ActivityController<ConversationManagerPage> opened = Robolectric.buildActivity(ConversationManagerPage.class).setup();
        EventBus.getDefault().post(new ConversationLoadAllFinishEvent());
        RecyclerView rows = opened.get().findViewById(R.id.conversationManagerRecyclerView);
        TestBackend.waitUntil(() -> rows.getChildCount() > 0);
        opened.pause().stop().destroy();
    }

    @Test
    public void selectAllAndDeleteRemovesTheConversationsAfterTheConfirmation() throws Exception {
        sayHelloAs("13624000007");
        ConversationManagerPage page = Robolectric.buildActivity(ConversationManagerPage.class).setup().get();
        EventBus.getDefault().post(new ConversationLoadAllFinishEvent()); // as the conversation list does once it has loaded
        RecyclerView rows = page.findViewById(R.id.conversationManagerRecyclerView);
        TextView delete = page.findViewById(R.id.conversationManagerDelete); // the page's button, before any row is there
        TestBackend.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        page.findViewById(R.id.userFiltrateLayout).performClick(); // 全选
        TestBackend.waitUntil(() -> delete.getText().toString().startsWith("删除(") && delete.isClickable()); // count, then its tap
        assertEquals("删除(" + rows.getAdapter().getItemCount() + ")", delete.getText().toString());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("no confirmation", confirm != null && confirm.isShowing());
        confirm.findViewById(R.id.btn_sure).performClick();

        boolean[] gone = {false};
        TestBackend.waitUntil(() -> {
            V2TIMManager.getConversationManager().getConversation("c2c_100001", new V2TIMValueCallback<V2TIMConversation>() {
                public void onSuccess(V2TIMConversation conversation) {}

                public void onError(int code, String desc) {
                    gone[0] = true;
                }
            });
            return gone[0];
        });
        assertTrue("the conversation is still there", gone[0]);
    }
}
