package im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.chat.message.MessageSender;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import app.home.InitSdkPlat;
import com.jaltavel.baselibrary.bean.TLDCAccostRequest;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavItemView;
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavView;
import zyxd.ycm.live.utils.StatisticActivityLifecycleCallback;
import com.laiyue.hu.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import app.request.ApiRequests;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.IMConversationManagerTwo;
import com.tencent.imsdk.conversation.IntimacyTaskManager;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.Answer;
import testsupport.TestBackend;
import zyxd.fish.chat.data.bean.TLCFMsgBean;
import zyxd.fish.chat.data.bean.TLDCSendMessageBean;
import zyxd.ycm.live.data.CacheData;

/** Conversations: a text from A reaches B's conversation list unread through the IM relay; reading it clears the count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImUnreadBackendTest {
    private TestBackend backend;
    private ActivityController<MainActivity> main;

    @After
    public void stop() {
        // The conversation tab's heartbeat runs on in later tests until its page ends: one sent before a later
        // test's login is answered 2, and the app's login-timeout dialog then logs that test's user out.
        if (main != null) main.destroy();
        imLogout();
        backend.stop();
    }

    /** Leaves IM as the app's logout does (LogoutUtil): the conversation list and the intimacy tasks are reset. */
    private static void imLogout() {
        NewConversationTask.getInstance().loginOut();
        IntimacyTaskManager.getInstance().loginOut();
        V2TIMManager.getInstance().logout(null);
    }

    private long imLogin(String phone) throws Exception {
        long me = backend.imLogin(phone);
        IMConversationManagerTwo.getInstance().init(); // as ImInitHelper does once the IM SDK is ready
        return me;
    }

    /** Waits, as the conversation tab's list fills, for the row with userId whose unread count is unread. */
    private static IMConversation row(String userId, int unread) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            for (IMConversation c : NewConversationTask.getInstance().getConversationList())
                if (userId.equals(c.getC2cUserID()) && c.getUnreadCount() == unread) return c;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        throw new AssertionError("no conversation with " + userId + " and " + unread + " unread");
    }

    @Test
    public void aTextShowsUnreadInTheReceiversListUntilRead() throws Exception {
        backend = TestBackend.start();
        long b = backend.login("13600000711");
        String a = String.valueOf(imLogin("13600000712"));
        TLCFMsgBean msg = MessageSender.Companion.createTextMessage2("hi B");
        MessageSender.Companion.send(new TLDCSendMessageBean(msg, b, "hi B", 1));
        for (long end = System.currentTimeMillis() + 30_000; msg.getImMessage().getStatus() < V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC
                && System.currentTimeMillis() < end; Thread.sleep(5)) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, msg.getImMessage().getStatus());
        V2TIMManager.getInstance().logout(null);
        imLogin("13600000711");
        IMConversation got = row(a, 1);
        assertEquals("hi B", ((TextElement) got.getLastMessage().getMessageBaseElements().get(0)).getTextContent());
        ConversationUtil.cleanConversationUnreadMessageCount(a);
        assertEquals(0, row(a, 0).getUnreadCount());
    }


    /** Conversations: a greeting that comes while the app is in the background is notified, and the tap opens the chat. */
    @Test
    public void aGreetingWhileInTheBackgroundIsNotifiedAndOpensTheChat() throws Exception {
        backend = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new StatisticActivityLifecycleCallback()); // as App.onCreate does
        long me = backend.login("13600000731");
        long him = backend.login("13600000732");
        String his = CacheData.INSTANCE.getMToken();
        imLogin("13600000731");
        String mine = CacheData.INSTANCE.getMToken();
        InitSdkPlat.INSTANCE.init(app, 0); // as App.onCreate does: IM messages go to the notifier
        main = Robolectric.buildActivity(MainActivity.class).setup();
        BtmNavView nav = main.get().findViewById(R.id.btmNavLayout);
        for (int i = 0; i < nav.getChildCount(); i++) if (((BtmNavItemView) nav.getChildAt(i)).getKey() == 3) nav.getChildAt(i).performClick();
        main.pause().stop(); // the user leaves the app

        CacheData.INSTANCE.setMToken(his); // he greets me from his phone
        assertNull(Answer.of(cb -> ApiRequests.sendAccost(main.get(), new TLDCAccostRequest(him, me, 0), cb)).failure);
        CacheData.INSTANCE.setMToken(mine);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestBackend.waitUntil(() -> notifications.size() > 0);
        Notification shown = notifications.getAllNotifications().get(0);
        assertFalse(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)).isEmpty());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(String.valueOf(him), ((ChatInfo) tap.getSerializableExtra("chat_info")).getId());
    }

    private static IMConversation row(String userId) {
        for (IMConversation c : NewConversationTask.getInstance().getConversationList()) if (userId.equals(c.getC2cUserID())) return c;
        return null;
    }
}
