package com.tencent.imsdk.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.media.FamilyCache;
import app.media.KvStore;
import com.jaltavel.baselibrary.bean.TLDCIntimacyLevelInfo;
import com.laiyue.hu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.TextElement;
import com.tencent.mmkv.MMKV;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import zyxd.ycm.live.page.ConversationManagerPage;

/** The conversation list's rows: the long-press sheet, a row's intimacy, a conversation that arrives early and a drag on a short list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationRowsTest {

    @Before
    public void appContext() {
        app.media.AppContextHolder.Companion.setContext(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    private static IMConversation conversationWith(String userId) {
        ConversationKey key = new ConversationKey();
        key.setConversationType(ConversationKey.TYPE_C2C);
        key.setConversationID(userId);
        IMConversation conversation = new IMConversation();
        conversation.setConversation(new Conversation(key));
        return conversation;
    }

    /** The message tab's list (type 1) with the conversation, laid out on a page. */
    private static RecyclerView listOn(Activity page, IMConversation conversation) {
        ConversationFraAdapter adapter = new ConversationFraAdapter(page, 1);
        adapter.setList(Collections.singletonList(conversation));
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(adapter);
        page.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void aLongPressOnAConversationOpensTheSheetThatLeadsToTheManagePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = listOn(page, conversationWith("100001"));
        list.getChildAt(0).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("no sheet on the long press", sheet instanceof ConversationLongCkDialog && sheet.isShowing());
        assertEquals("置顶消息", ((TextView) sheet.findViewById(R.id.conversationTopText)).getText().toString());
        sheet.findViewById(R.id.conversationClear).performClick();
        assertEquals(ConversationManagerPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowShowsThePeersIntimacyOnceTheListHasCachedIt() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = listOn(page, conversationWith("100003"));
        // The row's first look at the cache, before the list's request has filled it, runs on the loader's thread; a
        // look asked for while it still holds the id is dropped, so the test waits until it has let the id go.
        java.lang.reflect.Field held = ConversationLoader.class.getDeclaredField("loading");
        held.setAccessible(true);
        java.util.Set<?> loading = (java.util.Set<?>) held.get(ConversationLoader.getInstance());
        for (long end = System.currentTimeMillis() + 10_000; loading.contains("100003") && System.currentTimeMillis() < end; ) Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idle();
        KvStore.INSTANCE.putMsgParcelable(FamilyCache.INSTANCE.buildUserKey("key_intimacy_cache_", "100003"),
                new com.google.gson.Gson().fromJson("{\"a\":100003,\"b\":12}", TLDCIntimacyLevelInfo.class));
        list.getAdapter().notifyItemChanged(0); // as the list does once the intimacy request has answered
        TextView intimacy = null;
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            intimacy = list.getChildAt(0).findViewById(R.id.chat_item_intimacy_text);
            if ("12℃".contentEquals(intimacy.getText())) break;
        }
        assertEquals("12℃", intimacy.getText().toString());
    }

    @Test
    public void anIntimacyLoadALogoutCutsShortLeavesNothingToTheNextUser() throws Exception {
        testsupport.TestBackend backend = testsupport.TestBackend.start();
        try {
            backend.login("13600000751");
            IntimacyTaskManager.getInstance().addTask(Collections.singletonList(conversationWith("100001").getConversation()), () -> { });
            IntimacyTaskManager.getInstance().loginOut(); // he logs out while his list's intimacy loads
            app.media.ActivityUtils.resetCache(); // as LogoutUtil does, so the next user's cache is his own
            backend.login("13600000752");
            boolean[] done = {false};
            IntimacyTaskManager.getInstance().addTask(Collections.emptyList(), () -> done[0] = true);
            testsupport.TestBackend.waitUntil(() -> done[0]);
            assertNull(IntimacyTaskManager.getInstance().getIntimacy("100001"));
        } finally {
            IntimacyTaskManager.getInstance().loginOut();
            backend.stop();
        }
    }

    @Test
    public void aRowNamesThePeerByTheRemarkTheUserGave() {
        app.media.AppConfig.INSTANCE.setMUserId2(100002);
        KvStore.INSTANCE.putString("key_remark_name_cache_100002_100001", "雨雨"); // as the remark page saves it
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = listOn(page, conversationWith("100001"));
        assertEquals("雨雨", ((TextView) list.getChildAt(0).findViewById(R.id.friendInfoName)).getText().toString());
    }

    @Test
    public void aSystemNoticeBannerShowsTheNoticesTextUnderItsTitle() {
        IMConversation system = conversationWith("100000");
        TextElement text = new TextElement();
        text.setTextContent("{\"msgTitle\":\"审核通知\",\"msgContent\":\"你的头像已通过审核\"}");
        Message notice = new Message();
        notice.addElement(text);
        system.getConversation().setLastMessage(notice);
        SystemConversationManager.getInstance().parse(system);
        String[] content = {null};
        SystemConversationManager.getInstance().getPushContent(c -> content[0] = c, 2);
        assertEquals("审核通知", SystemConversationManager.getInstance().getPushTitle());
        assertEquals("你的头像已通过审核", content[0]);
    }

    @Test
    public void aConversationThatArrivesBeforeTheListHasLoadedIsAddedAtItsEnd() {
        ConversationFraAdapter adapter = new ConversationFraAdapter(null, 1);
        adapter.addData(2, Collections.singletonList(conversationWith("100002")));
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void anUpwardDragOnAListThatCannotScrollFoldsTheRowsAboveIt() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(R.layout.laiyuecom_fragment_conversation);
        page.findViewById(R.id.itemEntranceChatUI1).setVisibility(View.VISIBLE); // the entrances, as the page shows them
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        ConversationFraAdapter adapter = new ConversationFraAdapter(page, 1);
        adapter.setList(Arrays.asList(conversationWith("100001"), conversationWith("100002")));
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(adapter);
        ((SmartRefreshLayout) page.findViewById(R.id.smart_refresh)).setOnLoadMoreListener(layout -> { }); // as the page binds it
        shadowOf(Looper.getMainLooper()).idle();
        View header = ((ViewGroup) list.getParent().getParent()).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + step * 20, action, 180, 500 - Math.min(step, 10) * 40, 0);
            page.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        assertEquals(0, header.getBottom());
    }
}
