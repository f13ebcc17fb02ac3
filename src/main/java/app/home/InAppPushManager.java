/*
 * Shows a short in-app banner for an incoming IM conversation on top of whichever activity is
 * current. onConversationReceived filters the conversation through shouldSkip and moves to the
 * main thread if needed. It then waits for an activity via ActivityHolder and passes it to
 * showIfAllowed, which checks page exclusions before showBanner inflates the banner, fills it for
 * a user chat or a system conversation, and schedules its timed hide. The single instance holds
 * the pending hide runnables and the system flag, while the banner height and both animation sets
 * are static and shared across calls. reset and removeBanner tear this state down; they run from
 * the timed hide, and removeBanner also runs at the start of every new banner.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.SystemConversationManager;
import com.tencent.imsdk.message.Message;
import com.jaltavel.baselibrary.callback.CallbackInt;

import java.util.Arrays;
import java.util.List;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ImageLoader;

import app.chat2.ChatLog;
import app.chat2.ChatUiHelper;

import zyxd.fish.chat.data.bean.TLCFFateAngelBean;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

import static app.media.ActivityHolder.mainHandler;

public class InAppPushManager {

    /**
     * Created lazily by getInstance; the private constructor keeps other code from making more.
     */
    private static InAppPushManager instance = null;
    private final String tag = "IMPushInAppManager_"; // 日志 TAG
    /**
     * Pixel height used as the slide distance; showBanner sets it to 104dp before initAnimations
     * builds the sets, so both must run in that order or the slide distance would be zero.
     */
    private static int bannerHeight = 0;
    private static AnimationSet showAnimation = null;
    private static AnimationSet hideAnimation = null;
    /**
     * True while the current banner belongs to a conversation whose C2C user id converts to 0; the
     * swipe callback reads it later to pick where to navigate.
     */
    private boolean systemConversation = false;
    /**
     * Starts the hide animation 3000 ms after show; hideTaskFinal holds the follow-up that
     * detaches the view 300 ms after that.
     */
    private Runnable hideTask = null;
    private Runnable hideTaskFinal = null;

    /**
     * Simple class names of activities on which the banner's spacer view is made visible.
     */
    private List<String> intervalPages = Arrays.asList("PersonaHomePage2", "EditMyInfoActivity", "PersonaHomePage3Own", "SignTrueLoveActivity", "AlbumOwnActivity", "VipMemberCenterActivity", "NotifyMsgPage");
    /**
     * Simple class names of activities where no banner is shown at all.
     */
    private List<String> excludedPages = Arrays.asList("SingleChatActivity", "AnswerActivity", "ActivityCall", "RealPersonVerifySubmitActivity", "RealPersonVerifyActivity", "RegisterPageStyle2");

    private InAppPushManager() {
    }

    /**
     * Returns true when the banner must not appear; checks run in order, the first match wins, and
     * each logs its reason.
     */
    private boolean shouldSkip(Conversation conversation) {
        if (conversation == null) return true;
        Message message = conversation.getLastMessage();
        if (message == null) return true;

        String sender = conversation.getConversationKey().getConversationID();
        DebugLog.flowError(tag + "sender：" + sender + "_类型：" + message.getMessageType() + "_");

        DebugLog.flowError(tag + "时间戳：" + message.getTimestamp() + "_当前时间：" + System.currentTimeMillis());

        if (message.isMessageSender()) {
            DebugLog.flowError(tag + "消息发送方不展示");
            return true; // 自己发出的消息不展示
        }
        // 10 位时间戳按秒比较，否则按毫秒比较
        long timestamp = message.getTimestamp();
        long now = (String.valueOf(timestamp).length() == 10)
                ? System.currentTimeMillis() / 1000
                : System.currentTimeMillis();
        long interval = now - timestamp;
        ChatLog.debug(tag + "消息发送间隔：" + interval);
        // Example: with a seconds timestamp 5 below now, interval is 5 and the message is dropped;
        // the same limit of 3 applies unchanged when both values are in milliseconds.
        if (interval > 3) {
            ChatLog.debug(tag + "消息超时不展示");
            return true;
        }
        if (!AppConstants.inAppPushAllowed) {
            ChatLog.debug(tag + "会话列表不展示");
            return true;
        }
        if (conversation.getUnreadMessageCount() <= 0) {
            ChatLog.debug(tag + "会话列表不展示,未读数为 0");
            return true; // 消息已读，不消息通知
        }

        if (ActivityUtils.toLongSafe(conversation.getC2cUserID()) == 0 && !TextUtils.equals(sender, "administrator")) {
            ChatLog.debug(tag + "非用户消息不展示");
            return true; // 非用户消息（ID 为 0 且不是 administrator 会话）
        }

        if (TextUtils.equals(conversation.getC2cUserID(), ActivityUtils.getUserIdString())) {
            ChatLog.debug(tag + "自己的消息不展示");
            return true; // 自己发给自己的消息
        }

        return false; // 默认不跳过
    }

    /**
     * 当前页面是否不展示横幅
     */
    private boolean isPageExcluded(Activity activity, Conversation conversation) {
        // A system conversation is suppressed only while SystemActivity is in front; user
        // conversations still show there unless the list below excludes the page.
        if (ActivityUtils.toLongSafe(conversation.getC2cUserID()) == 0 && TextUtils.equals("SystemActivity", activity.getClass().getSimpleName())) {
            // 系统消息页面不展示
            return true;
        }
        if (excludedPages.contains(activity.getClass().getSimpleName())) {
            return true;
        }
        return false;
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object.
     */
    public static InAppPushManager getInstance() {
        if (instance == null) {
            synchronized (InAppPushManager.class) {
                instance = new InAppPushManager();
            }
        }
        return instance;
    }

    /**
     * Builds each set only when it is null, so the sets are reused until reset clears them; each
     * fades and slides by bannerHeight over 300 ms, with show sliding down from above and hide
     * sliding back up.
     */
    private static void initAnimations() {
        if (showAnimation == null) {
            showAnimation = new AnimationSet(true);
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            showAnimation.addAnimation(fadeIn);
            TranslateAnimation slideIn = new TranslateAnimation(0, 0, -bannerHeight, 0);
            slideIn.setDuration(300);
            showAnimation.addAnimation(slideIn);
        }

        if (hideAnimation == null) {
            hideAnimation = new AnimationSet(true);
            AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(300);
            hideAnimation.addAnimation(fadeOut);
            TranslateAnimation slideOut = new TranslateAnimation(0, 0, 0, -bannerHeight);
            slideOut.setDuration(300);
            hideAnimation.addAnimation(slideOut);
        }
    }

    /**
     * 仅展示 普通用户，系统消息
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showBanner(Activity activity, Conversation conversation) {
        // Cleared first because the flag is instance state left over from the previous banner.
        systemConversation = false;

        if (bannerHeight == 0) {
            bannerHeight = ActivityUtils.dpToPx(104);
        }
        initAnimations();
        // The previous banner is removed and both pending hide runnables are cancelled, so an
        // earlier timer cannot hide or detach this new banner.
        removeBanner(activity);

        if (hideTask != null) {
            mainHandler.removeCallbacks(hideTask);
            hideTask = null;
        }
        if (hideTaskFinal != null) {
            mainHandler.removeCallbacks(hideTaskFinal);
            hideTaskFinal = null;
        }

        if (ActivityUtils.toLongSafe(conversation.getC2cUserID()) == 0) {
            // 系统消息
            systemConversation = true;
        }
        View layout = activity.getLayoutInflater().inflate(R.layout.laiyuecom_push_online_app_inner_layout, null);

        String info = "";

        // User conversation path: the last message text becomes the banner body, or the method
        // returns with nothing attached.
        if (!systemConversation) {

            IMConversation imcon = new IMConversation();
            imcon.setConversation(conversation);

            String lastMsg = ConversationUtil.getConversationLastContent(imcon);
            DebugLog.infoTagged("tuisongxiaoxi", lastMsg);

            // A FateAngel payload is parsed as JSON; a parse failure, a null bean or body, or body
            // type 2 abandons the banner, otherwise the pushInapp_bad view is shown and the text
            // becomes a fixed greeting.
            if (null != lastMsg && lastMsg.contains("FateAngel")) {
                TLCFFateAngelBean bean;
                try {
                    bean = new Gson().fromJson(lastMsg, TLCFFateAngelBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return;
                }
                if (bean == null) {
                    return;
                }
                if (bean.body == null) {
                    return;
                }
                if (bean.body.type == 2) {
                    return;
                }
                layout.findViewById(R.id.pushInapp_bad).setVisibility(View.VISIBLE);
                lastMsg = "你好 ";
            } else {
                layout.findViewById(R.id.pushInapp_bad).setVisibility(View.GONE);
            }

            String lastContent = lastMsg;
            if (null != lastContent) {
                // Voice and video call placeholders end the method here, after the old banner was
                // already removed, so no banner is shown for them.
                if (TextUtils.equals(lastContent, "[语音通话]") || TextUtils.equals(lastContent, "[视频通话]")) {
                    DebugLog.flowError(tag+"视频通话不展示");
                    return;
                }
            }
            info = lastContent;
        }

        layout.setVisibility(View.VISIBLE);
        LinearLayout content = layout.findViewById(R.id.pushInAppParent);
        if (null != showAnimation) {
            content.startAnimation(showAnimation);
        }
        content.setVisibility(View.VISIBLE);
        View intervalView = layout.findViewById(R.id.pushInAppIntervalView);
        // The spacer view shows on listed pages, or whenever AppConstants.showPushIntervalView is
        // set, which overrides a GONE from the list check.
        if (intervalPages.contains(activity.getClass().getSimpleName())) {
            intervalView.setVisibility(View.VISIBLE);
        } else {
            intervalView.setVisibility(View.GONE);
        }
        if (AppConstants.showPushIntervalView) {
            intervalView.setVisibility(View.VISIBLE);
        }

        // Attached over the activity content at full width; removeBanner later finds it through
        // the pushInAppParent id.
        activity.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ImageView icon = layout.findViewById(R.id.pushInAppIcon);
        TextView pushInAppName = layout.findViewById(R.id.pushInAppName);
        TextView pushInAppMsg = layout.findViewById(R.id.pushInAppMsg);
        TextView pushInAppReply = layout.findViewById(R.id.pushInAppReply);
        pushInAppMsg.setTextColor(Color.parseColor("#999999"));
        // System conversations get a fixed icon and the 查看 label; their title and body come
        // through setPushTexts when getPushContent calls back.
        if (systemConversation) {
            IMConversation system = new IMConversation();
            system.setConversation(conversation);
            SystemConversationManager.getInstance().parse(system);
            icon.setImageResource(R.mipmap.system_icon);
            pushInAppReply.setText("查看");
            SystemConversationManager.getInstance().getPushContent(content0 -> setPushTexts(pushInAppMsg, pushInAppName, content0), 2);
        } else {
            // 普通消息
            if (info != null) {
                pushInAppMsg.setText(info);
            }
            ImageLoader.loadUrlNoPlaceholder(icon, conversation.getC2cFaceUrl());
            String c2cNickname = conversation.getC2cNickname();
            pushInAppReply.setText("回复");
            String c2cRemark = conversation.getC2cRemark();
            // A non-empty remark takes priority over the nickname as the displayed name.
            if (!TextUtils.isEmpty(c2cRemark)) {
                pushInAppName.setText(c2cRemark);
            } else {
                pushInAppName.setText(c2cNickname);
            }

            // Voice and gift placeholders are drawn in red instead of the default grey set above.
            if (info != null && (TextUtils.equals("[语音]", info) || TextUtils.equals("[收到礼物]", info))) {
                pushInAppMsg.setTextColor(Color.parseColor("#FE1D1D"));
            }
        }

        DebugLog.flowError("展示内部推送");
        // Final stage of the timed hide: hides and detaches the banner, then reset cancels the
        // timer and drops both animation sets so the next show rebuilds them; exceptions are only
        // printed.
        Runnable hideTaskLocal = () -> {
            try {
                DebugLog.flowError("横幅消息展示 关闭");
                content.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                removeBanner(activity);
                reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        hideTaskFinal = hideTaskLocal;

        // Runs 3000 ms after show and plays the 300 ms hide animation, then schedules the removal
        // once that animation has had time to finish.
        hideTask = () -> {
            DebugLog.flowError("横幅消息展示 收缩");
            if (null != hideAnimation) {
                content.startAnimation(hideAnimation);
            }
            mainHandler.postDelayed(hideTaskLocal, 300);
        };
        DebugLog.flowError("横幅消息展示 开始");
        mainHandler.postDelayed(hideTask, 3000);

        // On the swipe callback both pending timers are cancelled so the timed hide cannot run
        // after a manual dismissal; type 1 also opens the system notice page or the single chat
        // with this conversation's user.
        SwipeDismissHelper.setSwipeListener(layout, new CallbackInt() {
            @Override
            public void onBack(int type) {
                if (null != hideTask) {
                    mainHandler.removeCallbacks(hideTask);
                }
                if (null != content && null != hideAnimation) {
                    content.startAnimation(hideAnimation);
                }
                if (null!= hideTaskLocal) {
                    mainHandler.removeCallbacks(hideTaskLocal);
                }
                if (layout != null) {
                    layout.setVisibility(View.GONE);
                }

                removeBanner(activity);
                if (type == 1) {
                    if (systemConversation) {
                        // 系统消息点击
                        MFGT.INSTANCE.gotoSystemNoticeActivity(activity);
                    } else {
                        ChatUiHelper.INSTANCE.openSingleChat(AppUtil.toLong(conversation.getC2cUserID()), conversation.getC2cFaceUrl());
                    }
                }
            }
        });
    }

    /**
     * Fills the system banner: the body comes from the getPushContent callback and the name from
     * the manager's current push title.
     */
    private static void setPushTexts(TextView pushInAppMsg, TextView pushInAppName, String content) {
        pushInAppMsg.setText(content);
        pushInAppName.setText(SystemConversationManager.getInstance().getPushTitle());
    }

    /**
     * Cancels only the first-stage hide timer and clears both shared animation sets; hideTaskFinal
     * is left as it is here.
     */
    public void reset() {
        if (hideTask != null) {
            mainHandler.removeCallbacks(hideTask);
            hideTask = null;
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
            hideAnimation.reset();
            hideAnimation = null;
        }
        if (showAnimation != null) {
            showAnimation.cancel();
            showAnimation.reset();
            showAnimation = null;
        }
    }

    /**
     * 移除已存在的视图
     */
    public void removeBanner(Activity activity) {
        try {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            View view = decorView.findViewById(R.id.pushInAppParent);
            if (view != null) {
                DebugLog.flowError("移除之前加载的视图");
                decorView.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for each conversation update; returns early unless ActivityUtils.isCachedFlagB
     * holds and shouldSkip lets it pass, and hands off to the main handler when called off the
     * main thread.
     */
    public void onConversationReceived(Conversation conversation) {

        if (!ActivityUtils.isCachedFlagB()) {
            return;
        }

        if (shouldSkip(conversation)) {
            return;
        }

        if (ActivityUtils.isMainThread()) {
            showOnMainActivity(conversation);
        } else {
            mainHandler.post(() -> showDeferred(conversation));
        }
    }

    private void showOnMainActivity(Conversation conversation) {
        ActivityHolder.waitForActivity(activity -> showIfAllowed(conversation, activity));
    }


    /**
     * Ignores a missing or finishing activity and excluded pages; a conversation with C2C id 0 is
     * shown only when the system manager already has a non-empty push title.
     */
    private void showIfAllowed(Conversation conversation, Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (isPageExcluded(activity, conversation)) return;
        if (ActivityUtils.toLongSafe(conversation.getC2cUserID()) == 0) {
            if (!TextUtils.isEmpty(SystemConversationManager.getInstance().getPushTitle())) {
                showBanner(activity, conversation);
            }
        } else {
            showBanner(activity, conversation);
        }
    }

    /**
     * Runs from the main handler post, so the activity lookup and view work happen on the main
     * thread.
     */
    private void showDeferred(Conversation conversation) {
        showOnMainActivity(conversation);
    }
}
