/*
 * Shows a short-lived banner at the top of the current activity for incoming chat conversations
 * and system notices. onConversationReceived first filters a conversation through
 * shouldSkipConversation. Both entry points then move to the main thread and wait for an activity
 * from ActivityHolder. showOnActivity drops excluded screens and picks the conversation or system
 * banner builder. Each builder removes any earlier banner and its timer, inflates the layout, adds
 * it over the content and schedules hideAction after 3000 ms. A swipe with direction 1 navigates.
 * isSystemMsg, systemMsg, hideAction and the two lazily built animations are instance state shared
 * by showing, hiding and click handling.
 */
package app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.laiyue.hu.R;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NotifyManager;
import com.tencent.imsdk.conversation.SystemConversationManager;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.jaltavel.baselibrary.bean.TLDCSystemMsg;
import com.jaltavel.baselibrary.bean.TLDCSystemMsgDataBody;

import java.util.Arrays;
import java.util.List;

import app.media.ActivityHolder;
import app.media.AnalyticsHelper;
import app.media.AppConstants;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.GsonHelper;
import app.media.ImageLoader;
import app.media.StatusBarUtils;

import app.chat2.ActivityRouter;
import app.chat2.ChatLog;
import app.chat2.ChatUiHelper;

import collection.ListUtils;

import zyxd.fish.chat.data.bean.TLCFFateAngelBean;
import zyxd.fish.chat.data.bean.TLDCSameCityBean;
import zyxd.fish.chat.data.bean.TLDCSameCityBody;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class InAppPushHelper {
    private final String TAG = "IMPushInAppHelper_";
    /**
     * These names are matched against the activity's simple class name, so a class with any of
     * these names in any package blocks banners.
     */
    private final List<String> runningActivityList = Arrays.asList(
            "SingleChatActivity",//单聊页面
            "AnswerActivity",//接听页面
            "ActivityCall",//视频接通
            "RealPersonVerifySubmitActivity",//录制实人视频
            "RealPersonVerifyActivity",//开始实人认证
            "RegisterPageStyle2"//注册
    );

    /**
     * Each builder sets this flag, and onConversationBannerClick reads it to choose between system
     * routing and opening a chat.
     */
    private boolean isSystemMsg;
    /**
     * Holds the slide distance in pixels. It stays 0 until the first banner sets it to 104dp, and
     * it must be set before initAnimations because the animations copy it when they are built.
     */
    private int slideOffset = 0;

    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;

    /**
     * This is the pending auto-hide for the banner on screen. It is removed from the handler
     * before a new banner is added, so an old timer cannot take down the new banner.
     */
    private Runnable hideAction;
    /**
     * Filled from the last system-conversation message in showConversationBanner and read later
     * when that banner is swiped. A later banner overwrites it.
     */
    private TLDCSystemMsg systemMsg = null;


    /**
     * Returns true to drop the conversation. In order it drops: a missing conversation or last
     * message, messages this user sent, stale messages, a hidden conversation list, zero unread,
     * non-user conversations, own id, and any group. Only C2C or named-account conversations reach
     * false.
     */
    private boolean shouldSkipConversation(Conversation info) {
        if (info == null) return true;
        Message message = info.getLastMessage();
        if (message == null) return true;
        String sender = info.getConversationKey().getConversationID();
        String text = sender + "_类型：" + message.getMessageType() + "_";

        DebugLog.flowError(TAG + "sender：" + text);

        long msgTime = message.getTimestamp();
        DebugLog.flowError(TAG + "时间戳：" + msgTime + "_当前时间：" + System.currentTimeMillis());

        if (message.isMessageSender()) {
            DebugLog.flowError(TAG + "消息发送方不展示");
            return true;
        }

        // a 10-digit timestamp is in seconds
        boolean isSeconds = String.valueOf(msgTime).length() == 10;
        // now is taken in the unit of msgTime so the subtraction makes sense. For example, msgTime
        // 1500000000 with the clock at 1500000002700 ms gives now 1500000002 and a difference of
        // 2, which passes. For a 13-digit timestamp the difference is in milliseconds.
        long now = isSeconds ? System.currentTimeMillis() / 1000 : System.currentTimeMillis();
        long diffSeconds = now - msgTime;

        ChatLog.print(TAG + "消息发送间隔：" + diffSeconds);

        // A difference of 4 or more units drops the message. A negative difference, from a message
        // timestamp ahead of the local clock, passes.
        if (diffSeconds > 3) {
            ChatLog.print(TAG + "消息超时不展示");
            return true;
        }

        if (!AppConstants.conversationListVisible) {
            ChatLog.print(TAG + "会话列表不展示");
            return true;
        }
        if (info.getUnreadMessageCount() <= 0) {
            ChatLog.print(TAG + "会话列表不展示,未读数为 0");
            return true;
        }


        String groupId = info.getGroupID();
        long userId = ActivityUtils.toLongSafe(info.getC2cUserID());

        // A conversation whose C2C id converts to 0 and that has no group id counts as non-user.
        // The senders "administrator" and "dynamic_tips" are exempt and continue to the checks
        // below.
        if (userId == 0 && TextUtils.isEmpty(groupId) && !TextUtils.equals(sender, "administrator") && !TextUtils.equals(sender, "dynamic_tips")) {
            ChatLog.print(TAG + "非用户消息不展示");
            return true;
        } else {
            if (TextUtils.equals(info.getC2cUserID(), ActivityUtils.getUserIdString())) {
                ChatLog.print(TAG + "自己的消息不展示");
                return true;
            } else {
                com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                //群聊暂时不处理
                return !TextUtils.isEmpty(groupId);
            }
        }
    }

    /**
     * SystemActivity blocks system messages and conversations whose C2C id converts to 0. C2C
     * chats still show there. Every item type is blocked on the listed screens.
     */
    private boolean isExcludedActivity(Activity activity, Object type) {
        if (type instanceof Conversation) {
            Conversation conversation = (Conversation) type;
            final long id = ActivityUtils.toLongSafe(conversation.getC2cUserID());
            if (id == 0 && TextUtils.equals("SystemActivity", activity.getClass().getSimpleName())) {
                return true;
            }
        } else if (type instanceof TLDCSystemMsg) {
            if (TextUtils.equals("SystemActivity", activity.getClass().getSimpleName())) {
                return true;
            }
        }

        if (runningActivityList.contains(activity.getClass().getSimpleName())) {
            return true;
        }

        return false;
    }

    /**
     * Each set is built only while null, so later slideOffset changes take effect only after
     * clearBannerState nulls them. Both sets last 300 ms. Show fades in while sliding from
     * -slideOffset to 0, and hide does the reverse. Passing true to AnimationSet makes the
     * children share one interpolator.
     */
    private void initAnimations() {
        if (showAnimation == null) {
            showAnimation = new AnimationSet(true);
            Animation alphaIn = new AlphaAnimation(0, 1);
            alphaIn.setDuration(300);
            showAnimation.addAnimation(alphaIn);
            Animation translateIn = new TranslateAnimation(0, 0, -slideOffset, 0);
            translateIn.setDuration(300);
            showAnimation.addAnimation(translateIn);
        }

        if (hideAnimation == null) {
            hideAnimation = new AnimationSet(true);
            Animation alphaOut = new AlphaAnimation(1, 0);
            alphaOut.setDuration(300);
            hideAnimation.addAnimation(alphaOut);
            Animation translateOut = new TranslateAnimation(0, 0, 0, -slideOffset);
            translateOut.setDuration(300);
            hideAnimation.addAnimation(translateOut);
        }
    }


    /**
     * A null or finishing activity gets no banner. Payload types other than Conversation and
     * TLDCSystemMsg are ignored.
     */
    private void showOnActivity(Object type, Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        if (isExcludedActivity(activity, type)) return;

        if (type instanceof Conversation) {
            showConversationBanner(activity, (Conversation) type);
        } else if (type instanceof TLDCSystemMsg) {
            showSystemBanner(activity, (TLDCSystemMsg) type);
        }
    }

    /**
     * A missing body or empty content returns before the old banner is removed, so an existing
     * banner stays up in that case.
     */
    private void showSystemBanner(Activity activity, TLDCSystemMsg systemMsg) {
        TLDCSystemMsgDataBody data = systemMsg.getBody();
        if (data == null) return;

        String content = data.getContent();
        String title = data.getPushTitle();

        if (TextUtils.isEmpty(content)) return;
        isSystemMsg = true;

        // This is computed only once. It has to come before initAnimations, because the slide
        // distance is fixed into the animations when they are built.
        if (slideOffset == 0) slideOffset = ActivityUtils.dpToPx(104f);
        initAnimations();

        // The old view and its timer are taken down first, so the earlier delayed hide cannot fire
        // against this new banner.
        removeBannerView(activity);
        if (hideAction != null) {
            ActivityHolder.mainHandler.removeCallbacks(hideAction);
            hideAction = null;
        }

        // The view is inflated with no parent, then added by addContentView as a full-width,
        // wrap-height overlay on top of the activity content.
        View rootView = activity.getLayoutInflater().inflate(R.layout.laiyuecom_push_online_app_inner_layout, null);
        rootView.setVisibility(View.VISIBLE);

        LinearLayout bar = rootView.findViewById(R.id.pushInAppParent);
        if (showAnimation != null) {
            bar.startAnimation(showAnimation);
        }
        bar.setVisibility(View.VISIBLE);

        View statusSpace = rootView.findViewById(R.id.pushInAppIntervalView);
        // Sizes the spacer to the status bar so the banner text sits below it.
        StatusBarUtils.applyStatusBarHeight(statusSpace);

        activity.addContentView(rootView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));


        ImageView icon = rootView.findViewById(R.id.pushInAppIcon);
        TextView name = rootView.findViewById(R.id.pushInAppName);
        TextView msg = rootView.findViewById(R.id.pushInAppMsg);
        TextView replyBtn = rootView.findViewById(R.id.pushInAppReply);
        msg.setTextColor(Color.parseColor("#999999"));

        // The icon is set only on this fallback path; a banner that has its own title keeps the
        // layout's default icon. A notice type of 1 gets the activity-helper title and icon, and
        // any other value gets the system title and icon.
        if (TextUtils.isEmpty(title)) {
            if (data.getNoticeType() == 1) {
                title = "活动助手";
                icon.setImageResource(R.mipmap.laiyuecom_app_ic_activiy_helper);
            } else {
                title = "系统消息";
                icon.setImageResource(R.mipmap.system_icon);
            }
        }
        if (!TextUtils.isEmpty(title)) name.setText(Html.fromHtml(title));

        msg.setText(Html.fromHtml(content));
        replyBtn.setText("查看");
        // The closure captures this activity and these views, so the timer acts on the banner it
        // was created for.
        hideAction = () -> hideSystemBanner(activity, bar, rootView);
        DebugLog.flowError("横幅消息展示 开始");

        ActivityHolder.mainHandler.postDelayed(hideAction, 3000);

        // The listener passes a direction code to onSystemBannerClick, and only code 1 navigates.
        SwipeDismissHelper.setSwipeListener(rootView, direction ->
                onSystemBannerClick(bar, rootView, activity, data, direction)
        );
    }

    /**
     * For a destroyed activity only the state is cleared and no view is touched. Otherwise the
     * views are hidden and removed, and clearBannerState drops the animations so the next banner
     * rebuilds them.
     */
    private void hideSystemBanner(Activity activity, LinearLayout parent, View rootView) {
        DebugLog.flowError("横幅消息展示 收缩");
        if (ActivityUtils.isActivityDestroyed(activity)) {
            clearBannerState();
            return;
        }
        if (hideAnimation != null) parent.startAnimation(hideAnimation);
        parent.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);

        removeBannerView(activity);
        clearBannerState();
    }

    /**
     * Any behavior code dismisses the banner. Code 1 also navigates and logs the click event. The
     * first entry of the href list wins; without one, notice type 1 opens system messages and any
     * other type opens the system activity.
     */
    private void onSystemBannerClick(LinearLayout bar, View rootView, Activity activity,
                                     TLDCSystemMsgDataBody data, int behavior) {
        if (hideAction != null) {
            ActivityHolder.mainHandler.removeCallbacks(hideAction);
        }
        if (bar != null && hideAnimation != null) bar.startAnimation(hideAnimation);
        if (rootView != null) rootView.setVisibility(View.GONE);
        removeBannerView(activity);

        if (behavior == 1) {
            if (ListUtils.isNotEmpty(data.getContentHrefList())) {
                ActivityRouter.INSTANCE.handleTipsHref(data.getContentHrefList().get(0));
            } else if (data.getNoticeType() == 1) {
                ActivityRouter.openSystemMessages();
            } else {
                ActivityRouter.openSystemActivity();
            }
            AnalyticsHelper.trackEvent("click_Msg_banner");
        }
    }


    /**
     * A conversation with no group and a C2C id that converts to 0 is treated as a system message.
     * Its first message element is parsed as JSON into systemMsg. Other conversations use their
     * last content text, with special payloads rewritten. Several checks return after the old
     * banner is removed, so no banner remains then.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showConversationBanner(Activity activity, Conversation bean) {
        isSystemMsg = false;
        if (slideOffset == 0) slideOffset = ActivityUtils.dpToPx(104f);
        initAnimations();

        removeBannerView(activity);
        if (hideAction != null) {
            ActivityHolder.mainHandler.removeCallbacks(hideAction);
            hideAction = null;
        }

        String c2cUserId = bean.getC2cUserID();

        if ((ActivityUtils.toLongSafe(c2cUserId) == 0)
                && TextUtils.isEmpty(bean.getGroupID())) {
            isSystemMsg = true;
        }

        String resultTitle = "";
        String resultContent = "";
        // Only the system path uses this icon. The C2C path loads the face URL instead.
        int defaultIc = R.mipmap.system_icon;

        View rootView = activity.getLayoutInflater().inflate(R.layout.laiyuecom_push_online_app_inner_layout, null);
        if (!isSystemMsg) {
            IMConversation conv = new IMConversation();
            conv.setConversation(bean);
            String content = ConversationUtil.getConversationLastContent(conv);
            resultTitle = bean.getC2cNickname();
            resultContent = content;
            app.media.DebugLog.infoTagged("tuisongxiaoxi", content);
            // A "FateAngel" payload of body type 2 shows nothing. Other types reveal the
            // pushInapp_bad view and replace the raw JSON with a greeting. A "SameCity" payload is
            // replaced by its short tips when the body exists. Parse errors are printed, and the
            // raw content is kept.
            if (resultContent != null) {
                try {
                    if (resultContent.contains("FateAngel")) {
                        TLCFFateAngelBean angelBean = new Gson().fromJson(resultContent, TLCFFateAngelBean.class);
                        if (angelBean == null) return;
                        TLCFFateAngelBean.BodyBean body = angelBean.body;
                        if (body == null) return;
                        if (body.type == 2) return;
                        ((View) rootView.findViewById(R.id.pushInapp_bad)).setVisibility(View.VISIBLE);
                        resultContent = "你好 ";
                    } else if (resultContent.contains("SameCity")) {
                        TLDCSameCityBean cityBean = GsonHelper.INSTANCE.fromJson3(resultContent, TLDCSameCityBean.class);
                        TLDCSameCityBody body = cityBean.getBody();
                        if (body != null) {
                            resultContent = body.getShortTips();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((View) rootView.findViewById(R.id.pushInapp_bad)).setVisibility(View.GONE);
            }
            // Null content and the voice- and video-call markers produce no banner.
            if (resultContent == null
                    || TextUtils.equals(resultContent, "[语音通话]")
                    || TextUtils.equals(resultContent, "[视频通话]")) {
                DebugLog.flowError(TAG + "视频通话不展示");
                return;
            }
        } else {
            try {
                // Only the first element of the last message is read for the notice JSON.
                Message message = bean.getLastMessage();
                if (message == null) return;
                List<MessageBaseElement> baseElements = message.getMessageBaseElements();
                if (baseElements == null || baseElements.isEmpty()) return;
                MessageBaseElement element = baseElements.get(0);

                String bodyInfo = NotifyManager.getContent(message, element);
                if (bodyInfo == null) return;

                systemMsg = new Gson().fromJson(bodyInfo, TLDCSystemMsg.class);
            } catch (Exception e) {
                e.printStackTrace();
                // A parse failure leaves systemMsg null, which makes the check below return
                // without a banner.
                systemMsg = null;
            }
            TLDCSystemMsg msg = systemMsg;
            if (msg == null) return;

            TLDCSystemMsgDataBody data = msg.getBody();
            if (data == null) return;

            resultTitle = data.getPushTitle();
            resultContent = data.getContent();

            if (TextUtils.isEmpty(resultTitle)) {
                if (data.getNoticeType() == 1) {
                    resultTitle = "活动助手";
                    defaultIc = R.mipmap.laiyuecom_app_ic_activiy_helper;
                } else {
                    resultTitle = "系统消息";
                }
            }
        }

        // Empty content stops here, so the inflated view is never attached.
        if (TextUtils.isEmpty(resultContent)) return;

        rootView.setVisibility(View.VISIBLE);

        LinearLayout bar = rootView.findViewById(R.id.pushInAppParent);
        if (showAnimation != null) {
            bar.startAnimation(showAnimation);
        }
        bar.setVisibility(View.VISIBLE);

        final String finalResultContent = resultContent;

        View statusSpace = rootView.findViewById(R.id.pushInAppIntervalView);
        StatusBarUtils.applyStatusBarHeight(statusSpace);

        activity.addContentView(rootView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));

        ImageView icon = rootView.findViewById(R.id.pushInAppIcon);
        TextView title = rootView.findViewById(R.id.pushInAppName);
        TextView msg = rootView.findViewById(R.id.pushInAppMsg);
        TextView replyBtn = rootView.findViewById(R.id.pushInAppReply);
        msg.setTextColor(Color.parseColor("#999999"));

        if (!TextUtils.isEmpty(resultTitle)) {
            title.setText(Html.fromHtml(resultTitle));
        }
        if (TextUtils.isEmpty(finalResultContent)) return;
        msg.setText(Html.fromHtml(finalResultContent));

        // System banners get the chosen default icon and a view button. Chat banners load the
        // group face URL first, fall back to the C2C face URL, and get a reply button.
        if (isSystemMsg) {
            IMConversation conv = new IMConversation();
            conv.setConversation(bean);
            SystemConversationManager.getInstance().parse(conv);
            icon.setImageResource(defaultIc);
            replyBtn.setText("查看");
        } else {
            String faceUrl = bean.getGroupFaceUrl();
            String c2cIcon = bean.getC2cFaceUrl();
            if (!TextUtils.isEmpty(faceUrl)) {
                ImageLoader.loadUrlNoPlaceholder(icon, faceUrl);
            } else if (!TextUtils.isEmpty(c2cIcon)) {
                ImageLoader.loadUrlNoPlaceholder(icon, c2cIcon);
            }
            replyBtn.setText("回复");
            // Voice and received-gift previews are shown in red instead of the default grey.
            if (TextUtils.equals("[语音]", finalResultContent) || TextUtils.equals("[收到礼物]", finalResultContent)) {
                msg.setTextColor(Color.parseColor("#FE1D1D"));
            }
        }

        DebugLog.flowError("展示内部推送");
        hideAction = () -> hideConversationBanner(activity, bar, rootView);
        DebugLog.flowError("横幅消息展示 开始");

        // The banner hides itself after 3000 ms unless a swipe cancels the timer first.
        ActivityHolder.mainHandler.postDelayed(hideAction, 3000);

        SwipeDismissHelper.setSwipeListener(rootView, direction ->
                onConversationBannerClick(bar, rootView, activity, bean, direction)
        );
    }

    /**
     * Mirrors hideSystemBanner: a destroyed activity only clears state, and otherwise the views
     * are hidden, removed and the animations dropped.
     */
    private void hideConversationBanner(Activity activity, LinearLayout parent, View rootView) {
        DebugLog.flowError("横幅消息展示 收缩");
        if (ActivityUtils.isActivityDestroyed(activity)) {
            clearBannerState();
            return;
        }
        if (hideAnimation != null) parent.startAnimation(hideAnimation);
        parent.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        removeBannerView(activity);
        clearBannerState();
    }

    /**
     * Direction 1 on a system banner routes like onSystemBannerClick, using the cached systemMsg
     * field. Notice types other than 1 open the system notice screen through MFGT. On a chat
     * banner, direction 1 opens the single chat for the C2C id with its face URL. Other directions
     * only dismiss.
     */
    private void onConversationBannerClick(LinearLayout bar, View rootView, Activity activity, Conversation conversation, int direction) {
        if (hideAction != null) {
            ActivityHolder.mainHandler.removeCallbacks(hideAction);
        }
        if (bar != null && hideAnimation != null) bar.startAnimation(hideAnimation);
        if (rootView != null) rootView.setVisibility(View.GONE);
        removeBannerView(activity);
        if (direction == 1) {
            if (isSystemMsg) {
                TLDCSystemMsg cachedMsg = this.systemMsg;
                if (cachedMsg == null) return;
                TLDCSystemMsgDataBody data = cachedMsg.getBody();
                if (data == null) return;

                if (ListUtils.isNotEmpty(data.getContentHrefList())) {
                    ActivityRouter.INSTANCE.handleTipsHref(data.getContentHrefList().get(0));
                } else if (data.getNoticeType() == 1) {
                    ActivityRouter.openSystemMessages();
                } else {
                    MFGT.INSTANCE.gotoSystemNoticeActivity(activity);
                }
            } else {
                ChatUiHelper.INSTANCE.openSingleChat(AppUtil.toLong(conversation.getC2cUserID()), conversation.getC2cFaceUrl());
            }
            AnalyticsHelper.trackEvent("click_Msg_banner");
        }
    }

    /**
     * Cancels the pending hide and drops both animation sets, so the next banner builds fresh ones
     * with the current slideOffset.
     */
    public void clearBannerState() {
        if (hideAction != null) {
            ActivityHolder.mainHandler.removeCallbacks(hideAction);
            hideAction = null;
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
     * Removes the first view with id pushInAppParent found under the content frame. Errors are
     * caught and printed, so the show and hide paths continue either way.
     */
    public void removeBannerView(Activity activity) {
        try {
            ViewGroup container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            View existing = container.findViewById(R.id.pushInAppParent);
            if (existing != null) {
                DebugLog.flowError("移除之前加载的视图");
                container.removeView(existing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * May be called from any thread. Filtering runs on the caller's thread; display always runs on
     * the main thread. Nothing happens while ActivityUtils.isCachedFlagB() is false.
     */
    public void onConversationReceived(Conversation info) {
        if (!ActivityUtils.isCachedFlagB()) return;
        // Filtering happens before the thread hop, so dropped conversations never post work to the
        // main handler.
        if (shouldSkipConversation(info)) return;

        if (ActivityUtils.isMainThread()) {
            postConversation(info);
        } else {
            ActivityHolder.mainHandler.post(() -> postConversation(info));
        }
    }

    /**
     * System messages skip the conversation filter. Whatever passes the flag goes to display,
     * where showSystemBanner drops missing bodies and empty content.
     */
    public void onSystemMsgReceived(TLDCSystemMsg msg) {
        if (!ActivityUtils.isCachedFlagB()) return;

        if (ActivityUtils.isMainThread()) {
            postSystemMsg(msg);
        } else {
            ActivityHolder.mainHandler.post(() -> postSystemMsg(msg));
        }
    }

    /**
     * The banner is shown against the activity that ActivityHolder.waitForActivity hands over, and
     * showOnActivity still rejects a null or finishing one.
     */
    private void postConversation(Conversation info) {
        ActivityHolder.waitForActivity(act -> showOnActivity(info, act));
    }

    private void postSystemMsg(TLDCSystemMsg msg) {
        ActivityHolder.waitForActivity(act -> showOnActivity(msg, act));
    }

}
