/*
 * Queues close-friend reminders taken from IM custom messages and shows them one at a time as an
 * animated banner inside MainActivity. handleConversation drops repeated message ids, parses the
 * JSON payload and enqueues it, and refreshTips then starts the display on the main thread.
 * showPending moves the first unshown entry to index 0 and shows it. A 4 s dismissRunnable plays
 * the exit animation, and a 5 s showNextRunnable drops index 0 and shows the next entry, repeating
 * until the queue runs out or paused is set. The lifecycle hooks set and clear paused, and a tap
 * on the banner calls openChat, which stops the chain and opens a chat with the head entry's user.
 */
package app.home;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat2.ChatUiHelper;
import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.ycm.live.bean.RemindFriendsInfo;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;

public class FriendRemindManager {

    /**
     * Lazily created in getInstance; all reminder state lives on this one object plus the two
     * static fields below.
     */
    private static FriendRemindManager instance;

    /**
     * Queue of pending reminders in arrival order, appended by enqueue. Entries stay after being
     * shown until removeHead drops index 0 or reset clears the list. Copy-on-write lets the loops
     * in showPending and openChat walk a snapshot while entries are added or removed.
     */
    private final CopyOnWriteArrayList<RemindFriendsInfo> infos = new CopyOnWriteArrayList<>();
    /**
     * Message ids already turned into reminders, so the same last message is not queued twice. The
     * set is cleared on pause and on reset, after which a repeated id is accepted again.
     */
    private final CopyOnWriteArrayList<String> shownMsgIds = new CopyOnWriteArrayList<>();

    // 封装状态
    private boolean showing = false;
    /**
     * Both animation sets are built once by initAnimations and reused for every tip; reset nulls
     * them so they are rebuilt.
     */
    private AnimationSet enterAnim;
    private AnimationSet exitAnim;
    /**
     * Static. onActivityPaused, openChat and the page-3 filter in showNextTip set it, and only
     * onActivityResumed clears it. While it is true, showNextTip ends the chain and exitView skips
     * its animation.
     */
    private static boolean paused = false;
    /**
     * Pixel offset for both slide animations, computed from 22 dp on the first showPending and
     * kept afterwards, including across reset.
     */
    private static int slideDistance = 0;

    /**
     * showNextRunnable is rebuilt by each showPending and nulled by hideView and reset.
     * dismissRunnable is created once in showTip and keeps the parent view from that first call
     * until reset nulls it.
     */
    private Runnable showNextRunnable, dismissRunnable;

    private FriendRemindManager() {
    }

    public static FriendRemindManager getInstance() {
        if (instance == null) {
            synchronized (FriendRemindManager.class) {
                instance = new FriendRemindManager();
            }
        }
        return instance;
    }

    /**
     * Cancels both pending runnables, empties the queue and the seen ids, and drops the
     * animations; showing and paused keep their current values.
     */
    public void reset() {
        // 清理所有状态
        if (showNextRunnable != null) {
            ActivityHolder.mainHandler.removeCallbacks(showNextRunnable);
            showNextRunnable = null;
        }

        if (dismissRunnable != null) {
            ActivityHolder.mainHandler.removeCallbacks(dismissRunnable);
            dismissRunnable = null;
        }

        // 清空数据
        infos.clear();
        shownMsgIds.clear();

        // 清理动画引用
        enterAnim = null;
        exitAnim = null;
    }

    /**
     * Turns the last message of a conversation that has unread messages into a queued reminder.
     * The id is recorded before parsing, so a payload that fails to parse is not tried again. The
     * conversation is marked read through IMAgent.setRead with code 2.
     */
    public void handleConversation(IMConversation conversation) {
        if (conversation.getUnreadCount() <= 0) {
            return;
        }
        DebugLog.flowError("notify tips");

        Message message = conversation.getLastMessage();
        if (message == null) {
            return;
        }
        String msgID = message.getMsgID();
        if (shownMsgIds.contains(msgID)) {
            return;
        }
        shownMsgIds.add(msgID);
        DebugLog.flowError("上线通知消息：" + msgID);
        IMAgent.setRead(conversation.getC2cUserID(), 2);

        List<MessageBaseElement> messageBaseElements = message.getMessageBaseElements();
        if (messageBaseElements != null && messageBaseElements.size() > 0) {
            // Only the first element is read, and it is treated as a CustomElement. Its bytes are
            // decoded with the platform default charset into the JSON text passed to parseNotify.
            MessageBaseElement messageBaseElement = messageBaseElements.get(0);
            CustomElement customElement = (CustomElement) messageBaseElement;
            byte[] data = customElement.getData();
            if (data != null && data.length > 0) {
                String s = new String(data);
                DebugLog.flowError("上线通知消息：" + s);
                if (!TextUtils.isEmpty(s)) {
                    parseNotify(s);
                }
            }
        }
    }

    // 生命周期入口
    public void onActivityResumed(Activity activity) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (!(activity instanceof MainActivity)) {
            return;
        }
        // Clearing paused lets a chain that was stopped by a pause, a click or the page-3 filter
        // start again through refreshTips.
        paused = false;
        DebugLog.flowError("  ：" + infos.size());
        refreshTips(activity);
    }

    /**
     * Stops the display when MainActivity pauses. paused makes a pending exit animation and the
     * next showNextTip run do nothing, and removeHead drops whatever entry sits at index 0. The
     * seen ids are then forgotten, and hideView cancels showNextRunnable and clears showing.
     */
    public void onActivityPaused(Activity activity) {
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        if (!(activity instanceof MainActivity)) {
            return;
        }
        paused = true;
        removeHead();
        clearShownIds();
        hideView(findRemindView(activity));
    }

    // 外部接口
    public void refreshTips(Activity activity) {
        // Returns at once while a tip is on screen, because the running chain will reach new
        // entries. A missing or finishing activity only resets showing and cancels the chain. Off
        // the main thread the work is posted to the main handler, because showPending touches
        // views.
        synchronized (FriendRemindManager.class) {
            if (showing) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                hideView(null);
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showPending(activity);
            } else {
                ActivityHolder.mainHandler.post(() -> delayedShow(activity));
            }
        }
    }

    public void clearShownIds() {
        shownMsgIds.clear();
    }

    /**
     * Appends the reminder and tries to display it with the activity from ActivityHolder; if a tip
     * is already showing, the new entry waits for the chain.
     */
    private void enqueue(String id, String icon, String name, int type) {
        RemindFriendsInfo info = new RemindFriendsInfo();
        info.setType(type);
        info.setUserId(id);
        info.setUserName(name);
        info.setUserIcon(icon);
        infos.add(info);

        refreshTips(ActivityHolder.getFragmentActivity());
    }

    /**
     * Missing keys give 0 or an empty string through optInt and optString. A message reminder
     * (type 2) is dropped while currentPage is 3, and malformed JSON is printed and ignored.
     */
    private void parseNotify(String json) {
        try {
            JSONObject o = new JSONObject(json);

            int type = o.optInt("type");
            String name = o.optString("username");//昵称
            String icon = o.optString("head");//头像
            String id = o.optString("userId");

            if (AppConstants.currentPage == 3 && type == 2) {
                return;
            }

            enqueue(id, icon, name, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first entry that is unshown and not filtered, then schedules showNextTip after 5
     * s. That entry is moved to index 0, which showNextTip drops first.
     */
    private void showPending(Activity act) {
        // Guards the posted delayedShow path, which may run after another tip has already started.
        if (showing) {
            return;
        }

        View parent = findRemindView(act);
        if (parent == null) {
            return;
        }
        if (infos.size() <= 0) {
            hideView(parent);
            return;
        }
        RemindFriendsInfo head = null;

        // Picks the first entry that is non-null, not yet shown, and not a type-2 entry while
        // currentPage is 3. For example, with [shown A, type-2 B, C] on page 3, C becomes the
        // head.
        for (RemindFriendsInfo info : infos) {
            if (info == null) {
                continue;
            }
            if (info.isHasShow()) {
                continue;
            }
            if (AppConstants.currentPage == 3 && info.getType() == 2) {
                continue;
            }
            head = info;
            break;
        }

        if (head == null) {
            hideView(parent);
            return;
        }
        // The tip shown is marked and moved to index 0, where showNextTip, removeHead and openChat
        // look for the current tip.
        head.setHasShow(true);
        infos.remove(head);
        infos.add(0, head);

        if (slideDistance == 0) {
            slideDistance = AppUtil.dip2px(act, 22);
        }
        initAnimations();
        FrameLayout remindFriendsBg = parent.findViewById(R.id.remindFriendsBg);
        ImageView remindFriendsIcon = parent.findViewById(R.id.remindFriendsIcon);
        TextView remindFriendsName = parent.findViewById(R.id.remindFriendsName);
        TextView remindFriendsMsg = parent.findViewById(R.id.remindFriendsMsg);

        // hideView has to run before setupShowRunnable because it nulls showNextRunnable. In the
        // other order the new runnable would be discarded, and the delayed post below would lose
        // it.
        hideView(parent);
        bindClick(act, parent);

        setupShowRunnable(act, parent, remindFriendsBg, remindFriendsIcon, remindFriendsName, remindFriendsMsg);

        showTip(act, head, parent, remindFriendsBg, remindFriendsIcon, remindFriendsName, remindFriendsMsg);
        // Timing per tip: the enter animation runs from 0 to 1 s and the exit animation from 4 to
        // 5 s, then at 5 s this runnable drops the tip and shows the next one.
        ActivityHolder.mainHandler.postDelayed(showNextRunnable, 5000);
    }

    /**
     * Captures the activity and views so that each later step of the chain reuses them without
     * looking them up again.
     */
    private void setupShowRunnable(Activity act, View parent, FrameLayout remindFriendsBg, ImageView remindFriendsIcon, TextView remindFriendsName, TextView remindFriendsMsg) {
        showNextRunnable = () -> showNextTip(parent, act, remindFriendsBg, remindFriendsIcon, remindFriendsName, remindFriendsMsg);
    }

    /**
     * One step of the display chain, run 5 s after each tip. It first drops index 0, the tip just
     * shown, and then inspects the new head.
     */
    private void showNextTip(View parent, Activity act, FrameLayout remindFriendsBg, ImageView remindFriendsIcon, TextView remindFriendsName, TextView remindFriendsMsg) {
        DebugLog.flowError("当前消息数：" + infos.size());

        if (paused) {
            hideView(parent);
            return;
        }

        removeHead();
        if (infos.size() <= 0) {
            hideView(parent);
            return;
        }

        RemindFriendsInfo head = infos.get(0);
        if (head == null) {
            hideView(parent);
            return;
        }
        // An entry already marked shown, for example by openChat for the same user, is skipped by
        // posting this runnable again; the next run removes it.
        if (head.isHasShow()) {
            parent.setVisibility(View.GONE);
            ActivityHolder.mainHandler.post(showNextRunnable);
            return;
        }

        // Setting paused makes the immediately posted run hide the banner and end the chain. This
        // entry stays at index 0 for a later showPending, which skips it again while currentPage
        // is 3.
        if (head.getType() == 2 && AppConstants.currentPage == 3) {
            paused = true;
            ActivityHolder.mainHandler.post(showNextRunnable);
            return;
        }

        head.setHasShow(true);

        parent.setVisibility(View.VISIBLE);
        showTip(act, head, parent, remindFriendsBg, remindFriendsIcon, remindFriendsName, remindFriendsMsg);
        ActivityHolder.mainHandler.postDelayed(showNextRunnable, 5000);
    }

    /**
     * Returns the banner container only for a live MainActivity; a null result makes callers skip
     * the display.
     */
    private View findRemindView(Activity act) {
        if (ActivityUtils.isActivityDestroyed(act)) {
            return null;
        }
        if (!(act instanceof MainActivity)) {
            return null;
        }

        View parent = act.findViewById(R.id.remindFriendParent);

        if (parent == null) {
            return null;
        }

        return parent;
    }

    /**
     * Sets showing first, so refreshTips and showPending stay out while this tip is up. Types
     * other than 1 and 2 keep the text and background from the previous tip.
     */
    private void showTip(Activity act, RemindFriendsInfo info, View parent, FrameLayout remindFriendsBg, ImageView remindFriendsIcon, TextView remindFriendsName, TextView remindFriendsMsg) {
        showing = true;
        int type = info.getType();

        DebugLog.flowError("chatFragment 哈哈 展示用户id:" + info.getUserId());

        switch (type) {
            case 1:
                remindFriendsMsg.setText("亲密好友上线了!");
                remindFriendsBg.setBackgroundResource(R.mipmap.laiyuecom_app_friend_remind_online_bg);
                break;
            case 2:    // 消息
                remindFriendsMsg.setText("亲密好友发来消息!");
                remindFriendsBg.setBackgroundResource(R.mipmap.laiyuecom_app_friend_remind_msg_bg);
                break;
        }

        remindFriendsName.setText(info.getUserName());

        if (act != null && !act.isFinishing()) {
            ImageLoader.loadUrlNoPlaceholder(remindFriendsIcon, info.getUserIcon());
        }

        parent.setVisibility(View.VISIBLE);
        parent.startAnimation(enterAnim);
        // Later calls post the same instance, which stays bound to the parent from its first
        // creation.
        if (dismissRunnable == null) {
            dismissRunnable = () -> exitView(parent);
        }
        ActivityHolder.mainHandler.postDelayed(dismissRunnable, 4000);
    }

    /**
     * The enter set fades in while rising from slideDistance below its place. The exit set fades
     * out while moving up by slideDistance, and each lasts 1000 ms. Offsets are fixed when a set
     * is built, so slideDistance must be set first, as showPending does.
     */
    private void initAnimations() {
        if (enterAnim == null) {
            enterAnim = new AnimationSet(true);
            AlphaAnimation a = new AlphaAnimation(0f, 1f);
            a.setDuration(1000);
            enterAnim.addAnimation(a);
            TranslateAnimation t = new TranslateAnimation(0, 0, slideDistance, 0);
            t.setDuration(1000);
            enterAnim.addAnimation(t);
        }
        if (exitAnim == null) {
            exitAnim = new AnimationSet(true);
            AlphaAnimation a = new AlphaAnimation(1f, 0f);
            a.setDuration(1000);
            exitAnim.addAnimation(a);
            TranslateAnimation t = new TranslateAnimation(0, 0, 0, -slideDistance);
            t.setDuration(1000);
            exitAnim.addAnimation(t);
        }
    }

    /**
     * Only plays the exit animation, leaving visibility to hideView and showNextTip. A dismiss
     * posted before a pause does nothing because paused is checked.
     */
    private void exitView(View parent) {
        if (paused) return;
        parent.startAnimation(exitAnim);
    }

    /**
     * Resets showing even when parent is null. It also cancels the pending chain step, so no
     * further tip appears until refreshTips starts a new one.
     */
    private void hideView(View parent) {
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }
        showing = false;
        if (showNextRunnable != null) {
            ActivityHolder.mainHandler.removeCallbacks(showNextRunnable);
            showNextRunnable = null;
        }
    }

    private void bindClick(Activity act, View parent) {
        parent.setOnClickListener(v -> onRemindClick(act, v));
    }

    private void onRemindClick(Activity act, View v) {
        openChat(act, true);
    }

    /**
     * Acts on the entry at index 0, which is the tip being shown. It sets paused, stops the banner
     * and the chain, and drops that entry. Every other queued entry for the same user is marked
     * shown, so it is skipped when display resumes. The click is tracked and the chat opens only
     * when log is true.
     */
    public void openChat(Activity act, boolean log) {
        if (infos.size() <= 0) {
            return;
        }
        RemindFriendsInfo data = infos.get(0);
        if (data == null) {
            return;
        }
        String uid = data.getUserId();
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        paused = true;
        if (log) {
            trackClick(act, data);
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(data.getUserId());
        chatInfo.setChatName(data.getUserName());
        chatInfo.setType(1);

        View parent = findRemindView(act);
        if (parent != null) {
            if (exitAnim != null) {
                parent.startAnimation(exitAnim);
            }
            hideView(parent);
        }
        removeHead();

        for (RemindFriendsInfo info : infos) {
            if (info == null) {
                continue;
            }
            if (uid.equals(info.getUserId())) {
                info.setHasShow(true);
            }
        }
        // Cancels the pending exit animation for the tip just removed.
        if (dismissRunnable != null) {
            ActivityHolder.mainHandler.removeCallbacks(dismissRunnable);
        }

        if (act != null && !act.isFinishing()) {
            if (log) {
                ChatUiHelper.INSTANCE.openSingleChat(AppUtil.toLong(data.getUserId()), data.getUserIcon());
            }
        }
    }

    /**
     * Drops index 0 under both the instance lock and the class lock; any exception from the
     * removal is printed and swallowed.
     */
    private synchronized void removeHead() {
        try {
            synchronized (FriendRemindManager.class) {
                if (infos.size() <= 0) {
                    return;
                }
                infos.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delayedShow(Activity act) {
        showPending(act);
    }

    /**
     * Chooses the analytics event by reminder type and by whether the cached sex value is 0; any
     * other type sends nothing.
     */
    private void trackClick(Activity act, RemindFriendsInfo info) {
        int type = info.getType();
        int mSex = CacheData.INSTANCE.getMSex();
        switch (type) {
            case 1:    // 上线
                if (mSex == 0) {
                    AppUtil.trackEvent(act, "click_NewMsgReminder_Female");
                } else {
                    AppUtil.trackEvent(act, "click_NewMsgReminder_Male");
                }
                break;
            case 2:    // 消息
                if (mSex == 0) {
                    AppUtil.trackEvent(act, "click_OnlineReminder_Female");
                } else {
                    AppUtil.trackEvent(act, "click_OnlineReminder_Male");
                }
                break;
        }
    }
}
