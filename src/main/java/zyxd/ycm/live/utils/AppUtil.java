/*
 * Static helper hub for the app's Android screens: it routes between pages (login, register, home,
 * chat, call, web), parses instant-message, gift and system-notice JSON, formats numbers, times
 * and URLs, sets up shared title bars and nickname views, and plays voice and video. Most state is
 * process-wide: lazily filled static caches (bar heights, user id and gender, resources, OSS path,
 * design sizes) where 0 or -1 means "not computed yet", two static MediaPlayer slots, and flags
 * read from or written to AppConstants and CacheData. Several flows chain through it: a login
 * result goes through loginAfterLogic to the register page or the verify router; a notification
 * tap goes through startHomeActivity, then startExistHomePage, then openHomePage; an online-notice
 * response is appended to the cached accost string before getAccostAide50Data trims it.
 */
package zyxd.ycm.live.utils;

import ui.dialog.CommonDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import app.home.ChatEntranceView;
import app.request.ApiRequests;
import app.request.CallbackAdapter;
import com.laiyue.hu.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.imsdk.conversation.CallComing;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.jaltavel.baselibrary.bean.TLCFGiftInfoBean;
import com.jaltavel.baselibrary.bean.TLCFImMsgInfo;
import com.jaltavel.baselibrary.bean.TLDCKeepPopupData;
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserResult;
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserResultList;
import com.jaltavel.baselibrary.bean.TLDCRelation;
import com.jaltavel.baselibrary.bean.TLDCSystemMsg;
import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean;
import com.jaltavel.baselibrary.bean.TLDCVipTag;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.track.TrackAgent;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.helper.ActivityTracker;
import app.helper.PhoneRingPlayer;
import app.helper.VideoPlayerManager;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import je.RemindDialog;

import app.callback.BackCallback;
import app.callback.DeleteCallback;
import app.callback.FileCallback;
import app.callback.ScrollCallback;

import event.TrackEventEnum;

import lk.CancelCallMessage;
import lk.OpenHomeEvent;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.AnalyticsHelper;
import app.media.AppConfig;
import app.media.AppConfig2;
import app.media.AppConstants;
import app.media.FamilyCache;
import app.media.HomeState;
import app.media.Logger;
import app.media.VideoLengthChecker;
import app.media.ToastUtil;

import app.home.AppChannelConfig;
import app.home.LoginVerifyRouter;
import app.home.PicManager;

import app.call.VideoCallManager;

import app.chat2.ActivityRouter;
import app.chat2.ChatUiHelper;

import app.register.LoginTracker;

import app.media.StatusBarUtils;

import app.media.PermissionHelper;

import io.reactivex.disposables.Disposable;

import com.luck.picture.lib.entity.LocalMedia;

import zyxd.ycm.live.App;
import zyxd.ycm.live.bean.NewSystemMsg;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.IntimateBean;
import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.page.YoungModeClosePage;
import zyxd.ycm.live.register.RegisterPageStyle2;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.RealNameVerifyWomanActivity;
import zyxd.ycm.live.ui.activity.SplashActivity;
import zyxd.ycm.live.ui.main.BaseMainFragment;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.ui.videoshow.VideoShowActivity;
import zyxd.ycm.live.ui.view.RetentionDialogHelper;
import zyxd.ycm.live.view.MyRoundImageView;
import zyxd.ycm.live.web.CustomerWeb;
import zyxd.ycm.live.web.MyRealPersonVerifyWebView;
import zyxd.ycm.live.web.MyWebPage;
import com.blankj.utilcode.util.AppUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.luck.picture.lib.config.SelectMimeType;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static except addPushInfo, so callers use the class name and share one set of
 * cached fields across all screens and threads.
 */
public class AppUtil {

    /**
     * Log tag kept for this helper; the methods shown log through Logger with their own prefixes
     * instead.
     */
    private static final String TAG = "AppUtil";

    /**
     * Resources captured from the first non-null Activity passed to getResourceId and reused
     * afterwards, so later lookups work even when the caller passes null.
     */
    private static Resources resources;
    /**
     * Cached current user id; 0 means not loaded, so getUserId reads CacheData again until a
     * non-zero id exists. resetUserId puts it back to 0.
     */
    private static long userId = 0;
    /**
     * Cached gender; -1 is the "not loaded" sentinel that getUserGender checks, distinct from the
     * gender value 0 that other methods test.
     */
    private static long userGender = -1;
    /**
     * Cached top area height (50dp title bar plus status bar); 0 triggers recomputation in
     * getTopHeight.
     */
    private static int topHeight = 0;
    /**
     * Shared by both getHomeTopOutY overloads: whichever overload runs first fixes the value for
     * the rest of the process unless it comes out as 0.
     */
    private static int outTopY = 0;
    /**
     * Shared by both getHomeBottomOutY overloads, cached the same way as outTopY.
     */
    private static int outBottomY = 0;
    /**
     * Status bar height in pixels, stored only after a successful resource lookup; while it is 0,
     * getStatusBarHeight keeps querying and may return its 90px default.
     */
    private static int barHeight;
    /**
     * Title bar height (50dp in pixels) computed once by the first initBackView call and reused by
     * every overload.
     */
    private static int titleBarH;
    /**
     * Activity names that block restartAnswerActivity; matching uses contains, so any activity
     * whose name includes one of these strings also counts.
     */
    private static final List<String> filterPageList = Arrays.asList("AnswerActivity", "CustomerWeb", "MyWebPageTwo");

    /**
     * Design width and height in pixels (375dp and 812dp at the device density) filled by
     * initViewSize; 0 means not initialised.
     */
    private static int viewWidth;
    private static int viewHeight;

    /**
     * fontScale is fixed to a reference height/width ratio on first use; screenScale is this
     * device's height/width ratio, computed once.
     */
    private static float fontScale;
    private static float screenScale;


    /**
     * Digits kept after the decimal point by div; it is public and mutable, so changing it changes
     * every later div result in the process.
     */
    public static int DECIMAL_POINT_NUMBER = 3;


    /**
     * OSS prefix for relative avatar paths, loaded from CacheData on the first getCompleteUrl call
     * that finds it empty and kept once non-empty.
     */
    private static String ossPath;

    /**
     * Handle of the repeating task started by moveAppToFront; each call overwrites it, so only the
     * latest task can be disposed through this field.
     */
    public static Disposable disposable;

    /**
     * Icon ids for VIP perks; tagListVip reads them by index, so reordering this list changes
     * which icon every tag shows.
     */
    private static List<Integer> imageId = Arrays.asList(
            R.mipmap.laiyuecom_app_ic_vip_member_tab_crown,//VIP身份标识
            R.mipmap.laiyuecom_app_ic_vip_member_tab_nickname,//炫彩昵称
            R.mipmap.laiyuecom_app_ic_vip_member_tab_gold,//赠送金币
            R.mipmap.laiyuecom_app_ic_vip_member_tab_wechat,//交换微信
            R.mipmap.laiyuecom_app_ic_vip_member_tab_head,//头像挂件
            R.mipmap.laiyuecom_app_ic_vip_member_tab_chat,//聊天泡泡
            R.mipmap.laiyuecom_app_ic_vip_member_tab_change,//语音转文字
            R.mipmap.laiyuecom_app_bg_vip_member_tab_chat,//聊天背景
            R.mipmap.laiyuecom_app_ic_vip_member_tab_sign,//每日签到
            R.mipmap.laiyuecom_app_ic_vip_member_tab_video,//每日免费视频1分钟
            R.mipmap.laiyuecom_app_ic_vip_member_tab_disturb,//勿扰模式
            R.mipmap.laiyuecom_lib_vip_member_tab_hide//在线隐身
    );

    /**
     * Icon ids for the non-VIP variants of four perks, read by index in tagListNormal.
     */
    private static List<Integer> vipImgIdNormal = Arrays.asList(
            R.mipmap.laiyuecom_app_ic_vip_member_tab_change_normal,//语音转文字
            R.mipmap.laiyuecom_app_bg_vip_member_tab_chat_normal,//聊天背景
            R.mipmap.laiyuecom_app_ic_vip_member_tab_video_normal,//每日免费视频1分钟
            R.mipmap.laiyuecom_app_ic_vip_member_tab_disturb_normal//勿扰模式
    );

    /**
     * Fourteen perk tags built from twelve icons: the two contact-exchange tags share index 3 and
     * the two daily sign-in tags share index 8, differing only in their subtitles.
     */
    public static List<TLDCVipTag> tagListVip = Arrays.asList(
            new TLDCVipTag("VIP身份标识", "在人群中更出众", imageId.get(0)),//VIP身份标识
            new TLDCVipTag("炫彩昵称", "在人群中更出众", imageId.get(1)),//炫彩昵称
            new TLDCVipTag("赠送金币", "开会员就送金币", imageId.get(2)),//赠送金币
            new TLDCVipTag("交换联系方式", "和男嘉宾交换联系方式", imageId.get(3)),//交换微信
            new TLDCVipTag("交换联系方式", "和优质女嘉宾交换联系方式", imageId.get(3)),//交换微信
            new TLDCVipTag("头像挂件", "个性头像挂件", imageId.get(4)),//头像挂件
            new TLDCVipTag("聊天气泡", "个性聊天气泡", imageId.get(5)),//聊天气泡
            new TLDCVipTag("语音转文字", "语音转文字功能", imageId.get(6)),//语音转文字
            new TLDCVipTag("聊天背景", "个性聊天背景", imageId.get(7)),//聊天背景
            new TLDCVipTag("每日签到", "签到期内每日多领10金币", imageId.get(8)),//每日签到
            new TLDCVipTag("每日签到", "签到期内每日多领20金币", imageId.get(8)),//每日签到
            new TLDCVipTag("每日免费视频1分钟", "", imageId.get(9)),//每日免费视频1分钟
            new TLDCVipTag("勿扰模式", "不会收到视频骚扰", imageId.get(10)),//勿扰模式
            new TLDCVipTag("在线隐身", "在线对ta隐身", imageId.get(11))//在线隐身
    );

    /**
     * Non-VIP counterparts of four perks, index-aligned with vipImgIdNormal.
     */
    public static List<TLDCVipTag> tagListNormal = Arrays.asList(
            new TLDCVipTag("语音转文字", "语音转文字功能", vipImgIdNormal.get(0)),//语音转文字
            new TLDCVipTag("聊天背景", "个性聊天背景", vipImgIdNormal.get(1)),//聊天背景
            new TLDCVipTag("每日免费视频1分钟", "", vipImgIdNormal.get(2)),//每日免费视频1分钟
            new TLDCVipTag("勿扰模式", "不会收到视频骚扰", vipImgIdNormal.get(3))//勿扰模式
    );

    /**
     * When VideoCallManager reports a large clock gap, a reminder dialog is shown and ci is handed
     * to it; otherwise ci.onBack(0) runs immediately, so callers continue through the same
     * callback in both cases.
     */
    public static void checkCallOut(Activity activity, CallbackInt ci) {
        if (VideoCallManager.isTimeGapLarge) {
            new RemindDialog().show(activity, "通话提醒", "由于对方当前手机时间不是正确的北京时间，暂时无法接听视频。请提醒ta在“设置->日期和时间”页面打开“自动设置时间”开关后再试", "我知道了", ci);
        } else {
            ci.onBack(0);
        }
    }

    /**
     * Returns null when either argument is empty or the text is not valid JSON; for valid JSON
     * without the key, optString yields an empty string rather than null.
     */
    public static String getJsonValue(String openInfo, String key) {
        if (TextUtils.isEmpty(openInfo) || TextUtils.isEmpty(key))
            return null;
        String info = null;
        try {
            JSONObject json = new JSONObject(openInfo);
            info = json.optString(key);
            Logger.flowError("收到礼物的数据:" + info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * FLAG_SECURE, applied only when AppChannelConfig.isPushEnabled is set, stops the window
     * content from appearing in screenshots and screen recordings.
     */
    public static void forbidVideoPage(Activity activity) {
        if (AppChannelConfig.isPushEnabled) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Relaunches through the launcher intent of the hard-coded package; getLaunchIntentForPackage
     * returns null if that package has no launcher activity, so the next line would throw.
     */
    public static void restartApp(Context ctx) {
        Intent mStartActivity = ctx.getPackageManager().getLaunchIntentForPackage("com.laiyue.hu");
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(mStartActivity);
    }

    /**
     * Checks that the file exists first (hasFile also shows a toast when it doesn't), then
     * compresses asynchronously and reports the result through callback, which may be null.
     */
    public static void compressImage(Activity context, final String url, FileCallback callback) {
        if (!hasFile(context, url)) {
            if (callback != null) callback.onBack(null);
            return;
        }

        // The compressor result decides which file is returned: null or a String means fall back
        // to the original url, a File means the compressed file, and any other type leaves file
        // null so the callback gets null.
        PicManager.INSTANCE.compressor(context, url, obj -> {
            File file = null;
            if (obj != null && !(obj instanceof String)) {
                if (obj instanceof File) file = (File) obj;
            } else {
                file = new File(url);
            }
            if (callback != null) {
                // A chosen file that no longer exists on disk is reported as null, so callers only
                // ever receive an existing file or null.
                if (file == null || !file.exists()) callback.onBack(null);
                else callback.onBack(file);
            }
        });
    }


    /**
     * Computed once: 50dp plus the status bar height. For example, at density 3 with a 90px status
     * bar this is 150 + 90 = 240px.
     */
    public static int getTopHeight(Activity activity) {
        if (topHeight == 0) {
            topHeight = ActivityUtils.dpToPx(50.0F) + getStatusBarHeight(activity);
        }
        return topHeight;
    }

    /**
     * Finds this app's task among running tasks, brings it to the front, then repeats the move
     * five more times one second apart; the repeats help the task come forward if something else
     * takes focus right after the first move.
     */
    public static void moveAppToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> running = activityManager.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo task : running) {
            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(task.id, 0);
                // intervalRange(1, 5, 0, 1, SECONDS) emits five values with no initial delay at
                // one-second spacing, so moveTaskToFront runs again at 0, 1, 2, 3 and 4 seconds
                // after the first call.
                disposable = Observable.intervalRange(1, 5, 0, 1, TimeUnit.SECONDS).subscribe(
                        aLong -> {
                            activityManager.moveTaskToFront(task.id, 0);
                        }
                );
                // Only the first matching task is moved; break stops the scan.
                break;
            }
        }
    }

    /**
     * Parses a two-level message: the outer JSON holds "type" and a "data" field whose value is
     * itself a JSON string with the gift fields. Returns null for empty input, empty data or any
     * JSONException.
     */
    public static TLCFGiftInfoBean parseGift(String data) {
        Logger.flowError("收到的礼物信息：" + data);
        if (TextUtils.isEmpty(data)) return null;
        TLCFGiftInfoBean giftInfoBean = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            giftInfoBean = new TLCFGiftInfoBean();
            giftInfoBean.setType(jsonObject.optInt("type"));
            String str = jsonObject.optString("data");
            if (TextUtils.isEmpty(str)) return null;
            JSONObject json = new JSONObject(str);
            giftInfoBean.setAimsName(json.optString("aimsName"));
            giftInfoBean.setGiftId(json.optInt("giftId"));
            giftInfoBean.setGiftName(json.optString("giftName"));
            giftInfoBean.setGiftNum(json.optInt("giftNum"));
            giftInfoBean.setGiftPrice(json.optInt("giftPrice"));
            giftInfoBean.setGiftUrl(json.optString("giftUrl"));
            // Both groupId and giftType are filled from the same "giftType" key.
            giftInfoBean.setGroupId(json.optInt("giftType"));
            giftInfoBean.setKey(json.optString("key"));
            giftInfoBean.setSenderId(json.optString("senderId"));
            giftInfoBean.setSenderLog(json.optString("senderLog"));
            // senderName is read with getString, unlike the other fields, so a message without it
            // throws and the whole parse returns null.
            giftInfoBean.setSenderName(json.getString("senderName"));
            giftInfoBean.setSendtype(json.optInt("sendtype"));
            giftInfoBean.setUserAvatarLv(json.optInt("userAvatarLv"));
            giftInfoBean.setUserId(json.optString("userId"));
            giftInfoBean.setUserInLiveType(json.optInt("userInLiveType"));
            giftInfoBean.setUserLv(json.optInt("userLv"));
            giftInfoBean.setGiftType(json.optInt("giftType"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return giftInfoBean;
    }

    /**
     * Opens the login page, reusing the caller's intent (with its extras) when given by
     * retargeting it with setClass; flag is only written to the log to identify the entry point.
     */
    public static void startLoginActivity(Activity from, Intent intent, boolean finish, int flag) {
        if (from == null) return;
        try {
            Logger.flowError("当前的入口 登录：" + flag);
            if (intent == null) intent = new Intent(from, LoginActivityNew.class);
            else intent.setClass(from, LoginActivityNew.class);
            from.startActivity(intent);
            if (finish) {
                Logger.flowError("结束当前页面：" + from.getClass().getSimpleName());
                from.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the intent with fromPage "notify" so MainActivity can tell it was opened from a
     * notification.
     */
    public static void startHomeFromNotify(Activity from, boolean finish) {
        try {
            Intent intent = new Intent(from, MainActivity.class);
            intent.putExtra("fromPage", "notify");
            from.startActivity(intent);
            if (finish) from.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When intent is supplied it is started as given, whatever component it targets; only a null
     * intent falls back to MainActivity.
     */
    public static void startHomeActivity(Activity from, Intent intent, boolean finish, int flag) {
        try {
            Logger.flowError("当前的入口 首页：" + flag);
            if (intent == null) {
                intent = new Intent(from, MainActivity.class);
                intent.setClass(from, MainActivity.class);
            }
            from.startActivity(intent);
            if (finish) {
                Logger.flowError("结束当前页面：" + from.getClass().getSimpleName());
                from.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void startRegisterActivity(Activity from, boolean finish, int flag) {
        try {
            Logger.flowError("当前的入口，注册" + flag);
            from.startActivity(new Intent(from, RegisterPageStyle2.class));
            if (finish) from.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the home page has not been reached since login (isLogonHome is false), the target is
     * started normally and the caller finishes; otherwise listeners get an OpenHomeEvent first and
     * the home page is relaunched in a cleared task.
     */
    public static void startExistHomePage(Activity from, Intent intent) {
        if (!AppConfig2.INSTANCE.isLogonHome()) {
            startPage(from, intent, true);
        } else {
            EventBus.getDefault().post(new OpenHomeEvent());
            openHomePage(from, intent);
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops every existing activity in the task, so the started
     * page becomes the only one; the caller is then finished as well.
     */
    private static void openHomePage(Activity from, Intent intent) {
        if (ActivityUtils.isActivityDestroyed(from)) return;
        try {
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                from.startActivity(intent);
                from.finish();
            } else {
                Intent mIntent = new Intent(from, MainActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                from.startActivity(mIntent);
                from.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips quietly when the source is null or already finishing; a null intent defaults to
     * MainActivity. isFinish is a boxed Boolean, so passing null throws at unboxing, outside the
     * try block.
     */
    public static void startPage(Activity fromPage, Intent intent, Boolean isFinish) {
        if (fromPage == null || fromPage.isFinishing()) return;
        if (intent == null) intent = new Intent(fromPage, MainActivity.class);

        try {
            fromPage.startActivity(intent);
            if (isFinish) fromPage.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback order: in-memory server timestamp, then the cached one (copied into memory), then
     * the device clock when both are 0.
     */
    public static long getServerTimeStamp() {
        if (AppConstants.serverTimestamp == 0) {
            AppConstants.serverTimestamp = CacheData.INSTANCE.getTimestamp();
        }

        if (AppConstants.serverTimestamp == 0) {
            return System.currentTimeMillis();
        }
        return AppConstants.serverTimestamp;
    }


    /**
     * d1 and d2 are epoch milliseconds. They are formatted and re-parsed at one-second precision,
     * then the difference is divided into whole days, so the result is true only when d1 is at
     * least 24 hours after d2; e.g. a 23-hour gap gives 0 days and false, and d1 earlier than d2
     * gives a non-positive count and false.
     */
    public static boolean isExpired(long d1, long d2) {
        Logger.info("判断消息是否过期：d1=" + d1 + "_d2=" + d2);
        long diff;
        long days = 0;
        try {

            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowTime = sd.format(d1);
            String oldTime = sd.format(d2);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = sdf.parse(nowTime);
            Date old = sdf.parse(oldTime);
            diff = now.getTime() - old.getTime();
            days = diff / (1000 * 60 * 60 * 24);

            Logger.info("判断消息是否过期：diff=" + diff + "_days=" + days);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return days > 0;
    }

    /**
     * Both arguments must be decimal millisecond strings; a non-numeric value throws inside the
     * try and the method returns false. The comparison uses the default time zone.
     */
    public static boolean isSameData(String d1, String d2) {
        Logger.info("时间戳是否是同一天：" + d1 + d2);
        try {
            Calendar date1 = Calendar.getInstance();
            Calendar date2 = Calendar.getInstance();
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sd2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            Long currentTimeStamp = new Long(d1);
            Long oneTimeStamp = new Long(d2);
            String nowTime = sd.format(currentTimeStamp);
            String oldTime = sd2.format(oneTimeStamp);
            Date now = sd.parse(nowTime);
            Date old = sd2.parse(oldTime);
            date1.setTime(now);
            date2.setTime(old);
            Logger.info("时间戳格式化：" + now + old + date1 + date2 + "是否：" + isSameDay(date1, date2));
            return isSameDay(date1, date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same calendar day means equal era, year and day-of-year; either argument null gives false.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1 != null && cal2 != null && cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Empty body: calling it has no effect.
     */
    public static void updateSayHello(Activity aty, boolean fromSayHello) {

    }

    /**
     * Runs only when the cached sex is 0. On success the new notice is stored, the list trimmed,
     * the unread count raised and any visible badges refreshed.
     */
    public static void updateOnlineNotifyGirl(Activity aty, boolean fromNotify) {
        if (CacheData.INSTANCE.getMSex() != 0) return;
        ApiRequests.notifyOnlineAssistant(new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int pos) {
                super.onSuccess(data, msg, code, pos);
                // A new online notice (people in c, an id e not kept yet) is kept and counted unseen.
                TLDCQuickAccostUserResult notice = new Gson().fromJson(new Gson().toJson(data), TLDCQuickAccostUserResult.class);
                if (notice == null || notice.getC() == null || notice.getC().isEmpty()
                        || CacheData.INSTANCE.getAccost_msg().contains("\"e\":\"" + notice.getE() + "\"")) return;
                // The cache holds comma-terminated JSON objects back to back; appending in that
                // form is what getAccostAide50Data expects when it wraps the string into an array.
                CacheData.INSTANCE.setAccost_msg(CacheData.INSTANCE.getAccost_msg() + new Gson().toJson(notice) + ",");
                getAccostAide50Data();
                CacheData.INSTANCE.setAccost_num(CacheData.INSTANCE.getAccost_num() + 1);
                // The badge is refreshed only if the entrance view is in the current layout; the
                // fragment loop below covers pages hosted inside a FragmentActivity.
                View entrance = aty.findViewById(R.id.chat_accost_aide);
                if (entrance != null) new ChatEntranceView().updateAccostBadge(entrance);
                if (!(aty instanceof FragmentActivity)) return;
                for (Fragment page : ((FragmentActivity) aty).getSupportFragmentManager().getFragments()) {
                    if (page instanceof BaseMainFragment) ((BaseMainFragment) page).updateNoticeViews();
                }
            }
        });
    }

    /**
     * The "body" field arrives as a JSON string; it is parsed, given pushTitle and pushContent,
     * and written back as a nested object. If parsing fails the original msg is returned
     * unchanged.
     */
    public String addPushInfo(String msg, String title, String content) {
        try {
            JSONObject json = new JSONObject(msg);
            String info = json.optString("body");
            JSONObject body = new JSONObject(info);
            body.put("pushTitle", title);
            body.put("pushContent", content);
            json.put("body", body);
            msg = json.toString();
            Logger.flowError("当前新组合的信息数据测试：" + msg);
            // Parsing back into TLDCSystemMsg here only feeds the log line that follows; the
            // returned value is the JSON string.
            TLDCSystemMsg systemMsg = new Gson().fromJson(msg, TLDCSystemMsg.class);
            Logger.flowError("当前新组合的信息数据测试：" + systemMsg.getBody().getPushTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Reads the outer "type" and the fields of the string-encoded "body" into a NewSystemMsg;
     * missing fields take optString/optInt/optLong defaults, and malformed JSON returns null.
     */
    public static NewSystemMsg parseSystem(String msg) {
        NewSystemMsg systemMsg = null;
        try {
            JSONObject json = new JSONObject(msg);
            String type = json.optString("type");
            String info = json.optString("body");
            JSONObject body = new JSONObject(info);
            String desc = body.optString("desc");
            String imgJumpUrl = body.optString("imgJumpUrl");
            String imgUrl = body.optString("imgUrl");
            String msgId = body.optString("msgId");
            int randomValue = body.optInt("random");
            long timeStamps = body.optLong("timeStamp");
            int unReadState = body.optInt("unReadState");

            systemMsg = new NewSystemMsg();
            systemMsg.setType(type);
            systemMsg.setDesc(desc);
            systemMsg.setImgJumpUrl(imgJumpUrl);
            systemMsg.setImgUrl(imgUrl);
            systemMsg.setMsgId(msgId);
            systemMsg.setRandom(randomValue);
            systemMsg.setTimeStamp(timeStamps);
            systemMsg.setUnReadState(unReadState);
            Logger.flowError("当前的系统消息类型：" + body.optLong("timeStamp") + "_type:" + imgJumpUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return systemMsg;
    }

    /**
     * Runs the same body rewrite as addPushInfo over a fixed sample message and only logs the
     * result; nothing is returned or stored.
     */
    public static void parseSystem() {
        try {
            String content = "{\n" +
                    "\t\"body\": {\n" +
                    "\t\t\"content\": \"欢迎来到真实交友平台，让单身生活不寂寞~<br \\/>立刻上传本人头像，真实面貌会吸引异性主动联系；<br \\/>完善个人资料，帮您精准匹配到合适交友对象；<br \\/>现在发布动态，分享生活场景赢得更多异性青睐。<br \\/>可主动发信或通话联系心仪对象，送礼物会让情感升温哦~<br \\/>百度一下\",\n" +
                    "\t\t\"contentHrefList\": [{\n" +
                    "\t\t\t\"end\": 29,\n" +
                    "\t\t\t\"page\": 3,\n" +
                    "\t\t\t\"start\": 23,\n" +
                    "\t\t\t\"url\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"end\": 51,\n" +
                    "\t\t\t\"page\": 3,\n" +
                    "\t\t\t\"start\": 47,\n" +
                    "\t\t\t\"url\": \"\"\n" +
                    "\t\t}, {\n" +
                    "\t\t\t\"end\": 73,\n" +
                    "\t\t\t\"page\": 10,\n" +
                    "\t\t\t\"start\": 69,\n" +
                    "\t\t\t\"url\": \"\"\n" +
                    "\t\t}],\n" +
                    "\t\t\"desc\": \"这里是缩略消息\",\n" +
                    "\t\t\"imgJumpUrl\": \"https:\\/\\/www.baidu.com\",\n" +
                    "\t\t\"imgUrl\": \"https:\\/\\/oss.sample.example\\/res\\/BannerBean\\/banner_1683254983.png\",\n" +
                    "\t\t\"msgId\": \"3323a2bb7ea9412998229c4ab0e5c5f7\",\n" +
                    "\t\t\"random\": 1686907127276,\n" +
                    "\t\t\"timeStamp\": 1686907127,\n" +
                    "\t\t\"unReadState\": 0\n" +
                    "\t},\n" +
                    "\t\"type\": \"SystemNotice\",\n" +
                    "\t\"uid\": \"766997499A38CF840F2430C51BD4AE1F\"\n" +
                    "}";
            JSONObject json = new JSONObject(content);
            String info = json.optString("body");
            JSONObject body = new JSONObject(info);
            body.put("pushTitle", "推送标题");
            body.put("pushContent", "推送内容");
            json.put("body", body);
            content = json.toString();
            Logger.flowError("当前新组合的信息数据测试：" + content);
            TLDCSystemMsg systemMsg2 = new Gson().fromJson(content, TLDCSystemMsg.class);
            Logger.flowError("当前新组合的信息数据测试：" + systemMsg2.getBody().getPushTitle());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with black set to false, so the colour falls back to the dark style unless red or
     * vipJump is set.
     */
    public static void setNickName(String nickName, TextView view, boolean vipJump, boolean red) {
        setNickName(nickName, view, vipJump, red, false);
    }

    /**
     * Colour priority is red, then vipJump (purple), then black (which selects setWhiteText), then
     * dark; the name is always single-line with an end ellipsis. An empty name or null view leaves
     * the view untouched.
     */
    public static void setNickName(String nickName, TextView view, boolean vipJump, boolean red, boolean black) {
        if (TextUtils.isEmpty(nickName) || view == null) return;
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(nickName);
        if (red) {
            ActivityUtils.setRedText(view);
        } else if (vipJump) {
            ActivityUtils.setPurpleText(view);
        } else if (black) {
            ActivityUtils.setWhiteText(view);
        } else {
            ActivityUtils.setDarkText(view);
        }
    }

    /**
     * The int is passed on as the width limit in ems, not as a line count.
     */
    public static void setNickName(String nickName, TextView view, boolean vipJump, boolean red, int maxEms) {
        setNickName(nickName, view, vipJump, red, maxEms, false);
    }

    /**
     * maxLines is applied through setMaxEms, limiting width in ems; the line count is fixed at one
     * by the next call.
     */
    public static void setNickName(String nickName, TextView view, boolean vipJump, boolean red, int maxLines, boolean black) {
        if (TextUtils.isEmpty(nickName) || view == null) return;
        view.setMaxEms(maxLines);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(nickName);
        if (red) {
            ActivityUtils.setRedText(view);
        } else if (vipJump) {
            ActivityUtils.setPurpleText(view);
        } else if (black) {
            ActivityUtils.setWhiteText(view);
        } else {
            ActivityUtils.setDarkText(view);
        }
    }

    /**
     * Only the first occurrence of key becomes a clickable, un-underlined span in the given colour
     * (a Color.parseColor string such as "#FF5A5A"). key must occur in msg: indexOf returns -1
     * otherwise and setSpan throws.
     */
    public static void setTextHighLight(TextView tv, String msg, String key, String color, DeleteCallback callback) {
        SpannableString spannableString = new SpannableString(msg);
        int index = msg.indexOf(key);
        int end = index + key.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onUpdate(1);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(false);

            }
        }, index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan; without it
        // the span is drawn but never clicked.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Caps both views at 7 ems, tolerating null views here; the delegate then returns early if
     * either is null.
     */
    public static void setVipNickName(boolean vipStatus, String nickName, TextView normalView, TextView vipView, boolean myGender) {
        if (normalView != null) normalView.setMaxEms(7);
        if (vipView != null) vipView.setMaxEms(7);
        setVipNickName(vipStatus, nickName, normalView, vipView, myGender, 7);
    }

    /**
     * Same as setVipNickName but with a 5-em cap; unlike that wrapper it dereferences both views
     * without a null check.
     */
    public static void setVipNickNameFive(boolean vipStatus, String nickName, TextView normalView, TextView vipView, boolean myGender) {
        normalView.setMaxEms(5);
        vipView.setMaxEms(5);
        setVipNickName(vipStatus, nickName, normalView, vipView, myGender, 5);
    }

    /**
     * Exactly one of the two views ends up visible. myGender wins and shows the vip view in red;
     * otherwise vipDressStatus shows it in purple; otherwise the normal view is shown in
     * main_color2.
     */
    public static void setVipNickName(boolean vipDressStatus, String nickName, TextView normalView, TextView vipView, boolean myGender, int maxEms) {
        if (TextUtils.isEmpty(nickName)) return;
        if (normalView == null || vipView == null) return;
        normalView.setMaxLines(1);
        normalView.setEllipsize(TextUtils.TruncateAt.END);
        vipView.setMaxLines(1);
        vipView.setEllipsize(TextUtils.TruncateAt.END);
        if (myGender) {
            vipView.setText(nickName);
            vipView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
            ActivityUtils.setRedText(vipView);
        } else if (vipDressStatus) {
            vipView.setText(nickName);
            vipView.setVisibility(View.VISIBLE);
            normalView.setVisibility(View.GONE);
            ActivityUtils.setPurpleText(vipView);
        } else {
            normalView.setTextColor(ActivityHolder.getApplication().getColor(R.color.main_color2));
            normalView.setText(nickName);
            normalView.setVisibility(View.VISIBLE);
            vipView.setVisibility(View.GONE);
        }
    }

    /**
     * Reports no remark name: the callback, when present, always receives null.
     */
    public static void getRemarkName(long pid, String nickName, CallBackObj ins) {
        if (ins != null) ins.onBack(null);
    }

    /**
     * groupId 0 hides the tag and any positive value shows it; negative values leave the current
     * visibility untouched.
     */
    public static void setGiftTagStatus(int groupId, ImageView tagView) {
        if (groupId < 0) return;
        if (tagView == null) return;
        if (groupId == 0) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales a design font size by this screen's height/width ratio relative to the fixed
     * reference ratio. On a 1080x2244 screen the ratios match and the size is unchanged; on
     * 1080x1920 (ratio about 1.778) a size of 14 becomes about 14 / 2.078 * 1.778 ≈ 12.0.
     */
    public static float getFontSize(Context context, int defFontSize) {
        if (fontScale == 0) fontScale = 2.0777779F;
        if (screenScale == 0) {
            int width = XSystemUtil.getWidthPx(context);
            int height = XSystemUtil.getHeightPx(context);
            screenScale = (float) height / width;
        }
        return defFontSize / fontScale * screenScale;
    }

    /**
     * Copies using the default "已复制" hint for the toast.
     */
    public static void copyData(Activity context, String data) {
        copyData(context, data, "已复制");
    }

    /**
     * The toast is shown only after the clip is set; any exception is logged and produces no
     * toast.
     */
    public static void copyData(Activity context, String data, String hint) {
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", data);
            cmb.setPrimaryClip(clipData);
            showToast(hint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Divides by 1000, truncates to DECIMAL_POINT_NUMBER digits with RoundingMode.DOWN and drops
     * trailing zeros: 12345 gives "12.345", 1500 gives "1.5", 1000 gives "1", 1999.9 gives
     * "1.999".
     */
    public static String div(double d) {
        Logger.info("运算值-" + d);
        BigDecimal d1 = new BigDecimal(d);
        BigDecimal d2 = new BigDecimal(1000);
        // new BigDecimal(double) holds the exact binary value, which always has a terminating
        // decimal expansion, and dividing that by 1000 also terminates, so divide without a
        // MathContext does not throw here.
        BigDecimal b = d1.divide(d2).setScale(DECIMAL_POINT_NUMBER, RoundingMode.DOWN);
        String time = b.stripTrailingZeros().toPlainString();
        Logger.info("运算终值-" + time + "-d1" + d1 + "-d2" + d2 + "-bigDecimal" + b);
        return time;
    }

    /**
     * Empty, null or non-numeric input gives 0, so 0 cannot be told apart from a failed parse.
     */
    public static long toLong(String data) {
        long result = 0;
        try {
            if (!TextUtils.isEmpty(data))
                result = Long.parseLong(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static double toDouble(String data) {
        double result = 0;
        try {
            if (!TextUtils.isEmpty(data))
                result = Double.parseDouble(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case and false for null or
     * anything else, so the catch never triggers in practice.
     */
    public static boolean toBoolean(String data) {
        boolean result = false;
        try {
            result = Boolean.parseBoolean(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only NumberFormatException is caught; values outside the int range also raise it and yield
     * 0.
     */
    public static int toInt(String data) {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(data))
                result = Integer.parseInt(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toString(int data) {
        return "" + data;
    }

    public static String toString(long data) {
        return String.valueOf(data);
    }

    public static float toFloat(String data) {
        float result = 0;
        try {
            if (!TextUtils.isEmpty(data))
                result = Float.parseFloat(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps a size from the 375dp-wide design to this screen width. At density 3 on a 1080px
     * screen, 100dp gives 300px, the design width is 1125px, and the result is 300 * 1080 / 1125 =
     * 288px.
     */
    public static int getViewWidth(Context context, int width) {
        if (viewWidth == 0) {
            initViewSize(context);
        }
        int realWidth = XSystemUtil.getWidthPx(context);
        // Multiplying before dividing keeps integer precision; with ints the product only
        // overflows for very large inputs.
        return AppUtil.dip2px(context, width) * realWidth / viewWidth;
    }

    /**
     * Like getViewWidth, but against an 812dp design height and the screen height minus the status
     * bar.
     */
    public static int getViewHeight(Context context, int height) {
        if (viewHeight == 0) {
            initViewSize(context);
        }
        int realHeight = XSystemUtil.getHeightPx(context);
        return AppUtil.dip2px(context, height) * (realHeight - getStatusBarHeight(context)) / viewHeight;
    }

    /**
     * The design sizes are converted with the density of the first context passed in and then
     * cached.
     */
    private static void initViewSize(Context context) {
        viewWidth = AppUtil.dip2px(context, 375);
        viewHeight = AppUtil.dip2px(context, 812);
    }

    /**
     * Clears the cached id and gender to their sentinels so the next getters reload from
     * CacheData.
     */
    public static void resetUserId() {
        userId = 0;
        userGender = -1;
    }

    /**
     * Wraps the cached comma-terminated objects into {"a":[...]} by dropping the final comma; e.g.
     * "{x},{y}," becomes {"a":[{x},{y}]}. Entries with a non-empty c list are collected newest
     * first, and when the count passes 50 the cache is rewritten with those 51 entries.
     */
    public static void getAccostAide50Data() {
        try {
            if (TextUtils.isEmpty(CacheData.INSTANCE.getAccost_msg())) return;
            String data = "{\"a\":[" + CacheData.INSTANCE.getAccost_msg().substring(0, CacheData.INSTANCE.getAccost_msg().length() - 1) + "]}";
            Logger.infoTagged("搭讪助手--女--AppUtil--getQuickAccostUser", "数据=    " + data);
            TLDCQuickAccostUserResultList result = new Gson().fromJson(data, TLDCQuickAccostUserResultList.class);
            if (result == null || result.getA() == null) return;
            List<TLDCQuickAccostUserResult> mRelationUsers = new ArrayList<>();
            // The cache is appended oldest first, so reversing makes the loop collect the newest
            // entries first.
            Collections.reverse(result.getA());
            for (TLDCQuickAccostUserResult r1 : result.getA()) {
                if (r1.getC() != null && r1.getC().size() > 0) {
                    mRelationUsers.add(r1);
                    if (mRelationUsers.size() > 50) {
                        String info = new Gson().toJson(mRelationUsers);
                        // Reversing back restores oldest-first order before saving, keeping the
                        // order that later appends rely on.
                        Collections.reverse(mRelationUsers);
                        // toJson produces "[...]"; the substring strips the outer brackets and a
                        // trailing comma is added, restoring the cache format. info and the new
                        // JSON have the same length because they hold the same elements.
                        CacheData.INSTANCE.setAccost_msg(new Gson().toJson(mRelationUsers).substring(1, info.length() - 1) + ",");
                        Logger.info("搭讪助手--女--AppUtil--mRelationUsers.size>50 = " + mRelationUsers.size());
                        break;
                    } else
                        Logger.info("搭讪助手--女--AppUtil--mRelationUsers.size= " + mRelationUsers.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the domain with the shared application context from getContext.
     */
    public static String getUrlPath(String url) {
        return getUrlPath(getContext(), url);
    }

    /**
     * Any url containing "http" anywhere is returned unchanged; other non-empty values get the
     * source domain prefixed, and empty input returns null.
     */
    public static String getUrlPath(Context context, String url) {
        if (!ActivityUtils.isEmptyOrNullString(url)) {
            if (!url.contains("http")) {
                String domain = DataUtil.getSourceDomain(context);
                url = domain + url;
            }
        } else
            url = null;
        return url;
    }

    /**
     * Looks up an "id" resource by name in the hard-coded package; returns 0 when no Resources are
     * available yet or the name is not found.
     */
    public static int getResourceId(Activity context, String iconName) {
        if (AppUtil.resources == null && context != null) {
            AppUtil.resources = context.getResources();
        }
        if (AppUtil.resources == null) return 0;
        return resources.getIdentifier(iconName, "id", "com.laiyue.hu");
    }

    /**
     * With no imgDomain given, the application's source domain is used; the id is appended
     * directly, so the domain must already end with a separator.
     */
    private static String getPicUrl(String userId, String imgDomain) {
        String URL = null;
        if (TextUtils.isEmpty(imgDomain)) {
            Context context = ActivityHolder.getApplication();
            imgDomain = DataUtil.getSourceDomain(context);
            URL = imgDomain + userId;
        } else {
            URL = imgDomain + userId;
        }
        Logger.info("加载的图片哈哈哈:" + URL);
        return URL;
    }

    /**
     * Relative paths get the cached OSS prefix; absolute URLs and empty values pass through
     * unchanged.
     */
    public static String getCompleteUrl(String avatarURL) {
        if (TextUtils.isEmpty(ossPath)) {
            ossPath = CacheData.INSTANCE.getMOssPath();
        }
        if (!TextUtils.isEmpty(avatarURL) && !avatarURL.contains("http")) {
            avatarURL = ossPath + avatarURL;
        }
        return avatarURL;
    }

    public static List<String> getPicPath(List<LocalMedia> mSelectPics) {
        return getPhotoLocalPath(mSelectPics);
    }

    /**
     * Picks one path per item in the order real path, compressed path, path, crop path; items with
     * none of these are skipped. A null or empty input returns null, not an empty list.
     */
    public static List<String> getPhotoLocalPath(List<LocalMedia> mSelectPics) {
        if (mSelectPics == null || mSelectPics.size() == 0)
            return null;
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : mSelectPics) {
            if (media == null) {
                continue;
            }
            if (!TextUtils.isEmpty(media.getRealPath())) {
                paths.add(media.getRealPath());
            } else if (!TextUtils.isEmpty(media.getCompressPath())) {
                paths.add(media.getCompressPath());
            } else if (!TextUtils.isEmpty(media.getPath())) {
                paths.add(media.getPath());
            } else if (!TextUtils.isEmpty(media.getCutPath())) {
                paths.add(media.getCutPath());

            }
        }
        return paths;
    }

    /**
     * Returns whether the local file exists; when it doesn't and a page is given, an upload error
     * toast is shown as a side effect.
     */
    public static boolean hasFile(Activity fromPage, String localMedia) {
        boolean hasFile = false;
        try {
            if (!TextUtils.isEmpty(localMedia)) {
                File file = new File(localMedia);
                hasFile = file.exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasFile)
            if (fromPage != null) showToast("图片上传异常，请稍后重试");
        return hasFile;
    }

    /**
     * Strips a full album URL down to the file part after the user-id prefix:
     * ".../personal_img/123_abc.jpg" becomes "abc.jpg". Only the segment after the first
     * underscore is kept, so "123_a_b.jpg" gives "a".
     */
    public static String splitAlbumData(String userId) {
        if (!TextUtils.isEmpty(userId) && userId.contains("http") && userId.contains("personal_img/")) {
            String[] temp = userId.split("personal_img/");
            userId = temp[1];
            if (userId.contains("_")) {
                String[] temp2 = userId.split("_");
                userId = temp2[1];
            }

        }
        return userId;
    }

    /**
     * Rebuilds an album URL from a short name: user 123 with "abc.jpg" becomes the source domain
     * plus "personal_img/123_abc.jpg". Each prefix is added only if missing, checked with
     * contains, so a name that already contains the id digits anywhere gets no id prefix.
     */
    public static String getAlbumUrlPath(Context context, String avatarURL, long userId) {
        Logger.info("图片:" + avatarURL);
        if (!ActivityUtils.isEmptyOrNullString(avatarURL)) {
            if (!avatarURL.contains("http")) {
                if (!avatarURL.contains(String.valueOf(userId))) {
                    avatarURL = userId + "_" + avatarURL;
                }
                if (!avatarURL.contains("personal_img/")) {
                    avatarURL = "personal_img/" + avatarURL;
                }
                String domain = DataUtil.getSourceDomain(context);
                avatarURL = domain + avatarURL;
            }
        } else
            avatarURL = null;
        return avatarURL;
    }

    /**
     * Loads from CacheData while the cached value is still 0.
     */
    public static long getUserId() {
        if (userId == 0)
            userId = CacheData.INSTANCE.getMUserId();
        return userId;
    }

    /**
     * Loads from CacheData while the cached value is still the -1 sentinel.
     */
    public static long getUserGender() {
        if (userGender == -1)
            userGender = CacheData.INSTANCE.getMSex();
        return userGender;
    }

    /**
     * Builds a centred, cancellable dialog from the refuse layout; its button only dismisses it.
     * Exceptions from show and dismiss are logged, which covers showing over a window that has
     * already gone.
     */
    private static void startShowRefuseDialog(Activity activity, String msg) {
        CommonDialog dialog = new CommonDialog.CommonDialogBuilder(activity)
                .setContentView(R.layout.laiyuecom_refuse_remind_view)
                .setCancelable(true)
                .setGravityCenter()
                .setCanceledOnTouchOutside(true)
                .build();
        TextView dialogContent = (TextView) dialog.getView(R.id.refuseDialogContent);
        dialogContent.setText(msg.trim());
        TextView know = (TextView) dialog.getView(R.id.refuseDialogIKnow);
        know.setOnClickListener(v -> {
            try {
                dialog.dismiss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or finishing activity is replaced by the current top activity from the utility
     * library before the dialog is shown.
     */
    public static void showRefuseDialog(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            Logger.flowError("EventTask_activity null");
            activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                Logger.flowError("EventTask_activity null2");
                Logger.flowError("EventTask_activity show2");
                if (activity != null && !activity.isFinishing()) {
                    startShowRefuseDialog(activity, msg);
                }
            } else {
                Logger.flowError("EventTask_activity show1");
                startShowRefuseDialog(activity, msg);
            }
        } else {
            Logger.flowError("EventTask_activity show1");
            startShowRefuseDialog(activity, msg);
        }
    }

    /**
     * Cuts to subLength characters and adds "...": ("abcdef", 4) gives "abcd...". Strings no
     * longer than subLength, and empty or null strings, are returned unchanged.
     */
    public static String subStringEnd(String desc, int subLength) {
        Logger.info("截取的数据成都：" + desc);
        if (TextUtils.isEmpty(desc)) return desc;
        if (desc.length() <= subLength) return desc;
        desc = desc.substring(0, subLength);
        desc = desc + "...";
        Logger.info("截取的数据成都：" + desc);
        return desc;
    }

    /**
     * The conversation id is "c2c_" plus the user id, the IM SDK's form for one-to-one chats; the
     * unread count is only logged.
     */
    public static void getConversation(String userID) {
        Logger.flowError("获取会话消息 美女的消息未读数 id：" + userID);
        V2TIMManager.getConversationManager().getConversation("c2c_" + userID, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                Logger.flowError("获取会话消息 美女的消息未读数 确认：" + v2TIMConversation.getUnreadCount());
            }

            @Override
            public void onError(int i, String s) {
                Logger.flowError("获取会话消息 美女的消息未读数：error:" + s);
            }
        });
    }

    /**
     * Uses the application from the utility library as the context.
     */
    public static void trackEvent(String eventId) {
        AnalyticsHelper.trackEvent(Utils.getApp(), eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        AnalyticsHelper.trackEvent(context, eventId);
    }

    //获取高度
    public static int getStatusBarHeight(Context context) {
        // A cached non-zero height is returned directly. Otherwise the system "status_bar_height"
        // dimension is read from the given context or the application; if no Resources are
        // available, or the lookup throws, 90px is returned without being cached.
        if (barHeight != 0) return barHeight;
        int statusBarHeight = 90;
        Resources resources = null;
        if (context != null) {
            resources = context.getResources();
        } else {
            Context application = ActivityHolder.getApplication();
            if (application != null) {
                resources = application.getResources();
            }
        }
        try {
            if (resources != null) {
                //获取status_bar_height_res_name资源的ID
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
                barHeight = statusBarHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * type 0 reads the first cached popup config and any other value the second. When the config
     * is empty, fails to parse, or its A flag is false, callback.onUpdate(1) is called at once;
     * otherwise the retention dialog is shown and receives the callback. callback must not be
     * null.
     */
    public static void isShowSecondStay(Activity from, int type, DeleteCallback callback) {
        String msg;
        if (type == 0) {
            msg = CacheData.INSTANCE.getSecondStayInfo();
        } else {
            msg = CacheData.INSTANCE.getSecondStayInfoMan();
        }
        if (TextUtils.isEmpty(msg)) {
            Logger.flowError("完善资料不弹框--msg= 空");
            callback.onUpdate(1);
            return;
        }
        TLDCKeepPopupData data = new RetentionDialogHelper().parseKeepPopupData(msg);
        if (data != null) {
            Logger.flowError("完善资料是否弹框= " + data.getA());
            if (data.getA()) {
                AnalyticsHelper.uploadEvent(TrackEventEnum.Load_RetrieveDialog);
                if (type == 0)
                    new RetentionDialogHelper().showRegisterStay(from, callback);
                else new RetentionDialogHelper().showRegisterStayMan(from, callback);
            } else callback.onUpdate(1);
        } else callback.onUpdate(1);
        Logger.flowError("完善资料不弹框");
    }

    /**
     * Maps a 0–100 slider value to the 0–9 effect range: 50 gives 4.5, 100 gives 9.0; negative
     * values give 0.
     */
    public static Float getBeautyFloat(int value) {
        if (value < 0) return 0.0F;
        //美颜，美白，瘦脸0--9 -- x * 1.0 * 9/100
        double b = value * 1.0 * 9 / 100;
        Logger.info("美颜换算结果（double）= " + b);
        float result = (float) b;
        Logger.info("美颜换算最终结果（float）= " + result);
        return result;
    }

    //编辑框的信息
    public static String getEditText(EditText textView) {
        // Returns an empty string, never null, for a null view or null text.
        String text = "";
        if (textView != null) {
            Editable editable = textView.getText();
            if (editable != null) text = editable.toString();
        }
        return text;
    }

    /**
     * Inflating with a null parent means the root's layout parameters are ignored until the caller
     * attaches the view. Both text views get the same text; null is returned if the activity is
     * gone or inflation fails.
     */
    public static View getVideoCloseViewBg(Activity activity, String desc) {
        if (activity == null || activity.isFinishing()) return null;
        try {
            View view = activity.getLayoutInflater().inflate(R.layout.laiyuecom_video_close_view, null);
            TextView textView = view.findViewById(R.id.videoCloseTvBig);
            TextView znTv = view.findViewById(R.id.videoCloseTvSmall);
            textView.setText(desc);
            znTv.setText(desc);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * startAnimation runs only when nothing is playing, so repeated calls don't restart a running
     * animation.
     */
    public static void playAnimation(SVGAImageView animView) {
        try {
            Logger.flowError("播放动画 准备");
            if (animView == null) return;
            if (!animView.isAnimating()) {
                Logger.flowError("播放动画 播放");
                animView.startAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and clears only a running animation; an idle view is left as is.
     */
    public static void stopAnimation(SVGAImageView animView) {
        try {
            if (animView == null) return;
            if (animView.isAnimating()) {
                Logger.flowError("播放动画 回收");
                animView.stopAnimation();
                animView.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only on devices whose manufacturer is "huawei" in any letter case running Android 10
     * (Q) or later.
     */
    public static boolean isHuaWeiQ() {
        if (android.os.Build.MANUFACTURER == null)
            return false;
        if (TextUtils.equals("huawei", android.os.Build.MANUFACTURER.toLowerCase()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return false;
    }

    public static String getWebUrl(String url) {
        if (url == null) return "";
        if (!TextUtils.isEmpty(url) && url.contains("2022NewYear")) {
            // Any URL containing this marker is replaced entirely by a fixed event page carrying
            // the user id.
            url = "https://h5.sample.example/oneForone/2022NewYear.html?userId=" + CacheData.INSTANCE.getMUserId();
        }
        if (url.startsWith("file://")) return url;
        if (!(url.startsWith("https://") || url.startsWith("http://"))) url = "https://" + url;

        int barHeight = AppUtil.getStatusBarHeight(Utils.getApp());
        boolean isLeliao = false;
        if (url.contains("leliao") || url.contains("yidui") || url.contains("aiyuan")) {
            isLeliao = true;
        }
        if (barHeight > 0 && isLeliao) {
            String version = AppUtils.getAppVersionName();
            // Chooses "&" or "?" depending on whether a query string already exists.
            if (url.contains("?")) {
                url = url + "&h=" + barHeight + "&ver=" + version;
            } else {
                url = url + "?h=" + barHeight + "&ver=" + version;
            }
        }

        if (isLeliao) {
            long userId = CacheData.INSTANCE.getMUserId();
            // Each parameter is added only if its name does not already appear in the URL, so
            // calling this on its own output does not duplicate them.
            if (!url.contains("userId"))
                url = url + "&userId=" + userId;
            if (!TextUtils.isEmpty(AppConstants.tagUserId))
                if (!url.contains("tagUserId"))
                    url = url + "&tagUserId=" + AppConstants.tagUserId;
        }

        Logger.flowError("加载的url链接:" + url);

        return url;
    }

    /**
     * Builds domain/res/dress/<name>.webp; File.separator is "/" on Android, so the result is a
     * URL path. An empty name returns "".
     */
    public static String getIconCoverUrl(Activity activity, String chatBubbleIcon) {
        if (TextUtils.isEmpty(chatBubbleIcon)) return "";
        String root2 = File.separator;
        String iconPath = DataUtil.getSourceDomain(activity) + root2 + "res" + root2 + "dress" + root2 + chatBubbleIcon + ".webp";
        return iconPath;
    }

    /**
     * Lowest Y for a floating view on the home page: screen height minus the top area (54dp plus
     * status bar), a 58dp bottom band and half the view height. At density 3 with a 2340px screen,
     * a 90px bar and a 120px view: 2340 - 252 - 174 - 60 = 1854. The view must already be
     * measured.
     */
    public static int getHomeBottomOutY(MyRoundImageView view) {
        if (outBottomY == 0) {
            int screenHeight = ActivityUtils.getScreenHeight(ActivityHolder.getFragmentActivity());
            int topContainer = ActivityUtils.dpToPx(54.0F) + getStatusBarHeight(ActivityHolder.getFragmentActivity());
            int msgTvHeight = view.getMeasuredHeight() / 2;
            int flag = screenHeight - topContainer - ActivityUtils.dpToPx(58.0F) - msgTvHeight;

            outBottomY = flag;
        }
        return outBottomY;
    }

    /**
     * The top limit is minus half the view's measured height, so the view may reach halfway above
     * the top; 120px gives -60. A result of 0 (an unmeasured view) is recomputed on the next call.
     */
    public static int getHomeTopOutY(MyRoundImageView view) {
        if (outTopY == 0) {
            int screenHeight = ActivityUtils.getScreenHeight(ActivityHolder.getFragmentActivity());
            int topContainer = ActivityUtils.dpToPx(54.0F) + getStatusBarHeight(ActivityHolder.getFragmentActivity());
            int msgTvHeight = view.getMeasuredHeight() / 2;
            outTopY = -msgTvHeight;
        }
        return outTopY;
    }

    /**
     * Same computation as the MyRoundImageView overload and writes the same cached field, so
     * whichever runs first fixes the value.
     */
    public static int getHomeBottomOutY(ImageView view) {
        if (outBottomY == 0) {
            int screenHeight = ActivityUtils.getScreenHeight(ActivityHolder.getFragmentActivity());
            int topContainer = ActivityUtils.dpToPx(54.0F) + getStatusBarHeight(ActivityHolder.getFragmentActivity());
            int msgTvHeight = view.getMeasuredHeight() / 2;
            int flag = screenHeight - topContainer - ActivityUtils.dpToPx(58.0F) - msgTvHeight;

            outBottomY = flag;
        }
        return outBottomY;
    }

    /**
     * Same computation as the MyRoundImageView overload, sharing its cached field.
     */
    public static int getHomeTopOutY(ImageView view) {
        if (outTopY == 0) {
            int screenHeight = ActivityUtils.getScreenHeight(ActivityHolder.getFragmentActivity());
            int topContainer = ActivityUtils.dpToPx(54.0F) + getStatusBarHeight(ActivityHolder.getFragmentActivity());
            int msgTvHeight = view.getMeasuredHeight() / 2;
            outTopY = -msgTvHeight;
        }
        return outTopY;
    }

    /**
     * The single player owned by playVoice and stopVoice; only one voice clip plays at a time.
     */
    private static MediaPlayer player;

    /**
     * Clears the playing flag, stops if needed and releases the player; the field is nulled even
     * if there was none, so a second call is harmless.
     */
    public static void stopVoice() {
        try {
            AppConstants.voicePlaying = false;
            if (player != null) {
                if (player.isPlaying()) player.stop();
                player.release();
            }
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any current clip first so the previous player is released before a new one is created.
     * Relative paths are resolved to the source domain; playback starts asynchronously once the
     * prepared listener fires.
     */
    public static void playVoice(Activity activity, String path) {
        try {
            stopVoice();
            AppConstants.voicePlaying = true;
            player = new MediaPlayer();
            String url = getUrlPath(activity, path);
            Logger.flowError("播放语音文件路径:" + url);
            Logger.flowError("播放语音状态:" + "准备");
            player.setDataSource(url);
            player.prepareAsync();
            player.setOnPreparedListener(mp -> {
                try {
                    Logger.flowError("播放语音状态:" + "开始");
                    mp.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Separate player used only to measure durations, reused between calls through reset.
     */
    private static MediaPlayer voicePlayer;

    static void setVoicePlayer(MediaPlayer voicePlayer) {
        AppUtil.voicePlayer = voicePlayer;
    }

    static MediaPlayer getVoicePlayer() {
        return voicePlayer;
    }

    /**
     * Schedules a synchronous prepare on the main handler 100ms later and logs the duration it
     * reads; the method itself returns 0 immediately, before that task runs.
     */
    public static int getVoiceDuration(String url) {
        try {
            ActivityHolder.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getVoicePlayer() != null) getVoicePlayer().reset();
                        else setVoicePlayer(new MediaPlayer());
                        Logger.flowError("录音_停止录音：" + Thread.currentThread().getName());
                        Logger.flowError("录音_停止录音：" + url);
                        getVoicePlayer().setDataSource(url);
                        getVoicePlayer().prepare();
                        int time = getVoicePlayer().getDuration();
                        Logger.flowError("录音_停止录音：" + time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.flowError("录音_停止录音：异常：" + e.getMessage());
        }
        return 0;
    }

    /**
     * "[0-9]*" also matches the empty string, so "" counts as a number; null input throws.
     */
    public static Boolean isNumber(String input) {
        Pattern pattern = Pattern.compile("[0-9]*"); //设置正则表达式
        Matcher isNum = pattern.matcher(input); //比对
        return isNum.matches();
    }

    /**
     * Expects "yyyy-MM-dd HH:mm" with optional ":ss" and returns {year, month, day, hour, minute,
     * second}, with seconds 0 when absent. A string without the space or the date dashes throws
     * ArrayIndexOutOfBoundsException; non-numeric parts become 0 through toInt.
     */
    public static int[] splitTime(String nowTime) {
        if (TextUtils.isEmpty(nowTime)) return null;
        String[] nowDataTime = nowTime.split(" ");
        String nowData = nowDataTime[0];
        String nowTimes = nowDataTime[1];
        String[] data = nowData.split("-");
        int y = toInt(data[0]);
        int m = toInt(data[1]);
        int day = toInt(data[2]);
        String[] time = nowTimes.split(":");
        int ho = toInt(time[0]);
        int mi = toInt(time[1]);
        int se = 0;
        if (time.length > 2) se = toInt(time[2]);
        int[] dateTime = new int[]{y, m, day, ho, mi, se};
        return dateTime;
    }

    /**
     * Sets up the analytics SDK: logging follows the debug flag, automatic page collection is on,
     * and process events are enabled. Any failure is logged and ignored.
     */
    public static void initUm(Context ctx) {
        try {
            UMConfigure.setLogEnabled(AppChannelConfig.isDebug);
            UMConfigure.init(ctx, AppChannelConfig.getUmengKey(), "uil_layhui_xiaomi", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_PUSH_SECRET");
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.setProcessEvent(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Formats the current time and splits it, so the array has the layout splitTime returns.
     */
    public static int[] getCurrentTimeInfo() {
        Long time = System.currentTimeMillis();
        String dataTime = getDate(time, "yyyy-MM-dd HH:mm:ss");
        int currentDate[] = splitTime(dataTime);
        return currentDate;
    }

    /**
     * Uses the default locale and time zone.
     */
    public static String getDate(long timeNow, String format) {
        Date date = new Date(timeNow);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        String strDate = sdf.format(date);
        return strDate;
    }

    /**
     * Empty body: calling it has no effect.
     */
    private static void senCollMsg(TLCFImMsgInfo msg) {
    }

    /**
     * Empty body: calling it has no effect.
     */
    public static void showRewardTaskTip(Activity activity) {
    }

    /**
     * A relative video path is turned into a full URL before delegating; an empty URL does
     * nothing.
     */
    public static void playVideo(FixedTextureVideoView videoView, int width, String videoUrl, DeleteCallback call, int movieHeight) {
        if (!TextUtils.isEmpty(videoUrl)) {
            if (!videoUrl.contains("http")) {
                String urlPath = DataUtil.getPicPath(ActivityHolder.getApplication(), videoUrl);
                videoUrl = urlPath;
            }
            Logger.info("打开视频链接:" + videoUrl);
            playVideo(ActivityHolder.getFragmentActivity(), videoView, videoUrl, width, call, movieHeight);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void playVideo(Context context, FixedTextureVideoView videoView, String videoUrl, int width, DeleteCallback call, int movieHeight) {
        if (videoView == null || TextUtils.isEmpty(videoUrl)) return;
        HttpProxyCacheServer proxyCache = VideoPlayerManager.getInstance().getProxy(context);
        if (proxyCache == null) return;
        try {
            videoView.setVideoPath(proxyCache.getProxyUrl(videoUrl));
            videoView.requestFocus();
            videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
                videoView.stopPlayback();
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoView.setOnPreparedListener(mp -> {
            try {
                // Playback loops with volume 0, so the preview plays silently.
                mp.setLooping(true);
                mp.start();
                mp.setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mp.setOnInfoListener((mp1, what, extra) -> {

                // call.onUpdate(1) fires when the first frame renders, letting callers swap out a
                // placeholder at that moment.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (call != null) {
                        call.onUpdate(1);
                    }
                }
                return true;
            });
            // On a size change playback is paused, the view is resized to width by movieHeight (or
            // a width-by-width square when movieHeight is not positive), redrawn and resumed.
            mp.setOnVideoSizeChangedListener((mp1, width1, height1) -> {
                mp.pause();
                if (movieHeight > 0) {
                    Logger.info("视频播放高度：" + movieHeight);
                    videoView.setFixedSize(width, movieHeight);
                } else {
                    videoView.setFixedSize(width, width);
                }
                videoView.invalidate();
                mp.start();
            });
        });
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 10dp at density 2.625 gives 26.75,
     * which becomes 27. A null context returns the dp value unchanged.
     */
    public static int dip2px(Context context, float dpValue) {
        try {
            if (context != null) {
                float scale = context.getResources().getDisplayMetrics().density;
                return (int) (dpValue * scale + 0.5f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) dpValue;
    }

    /**
     * month is 1-based, e.g. month 2 in a leap year gives 29.
     */
    public static int getMonthMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        //根据年月，初始化calendar
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1); //因为系统的月份是从0开始，所以这里要 -1
        //取当前年月的最大天数
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Opens the configured page in MyWebPage without finishing the caller; nothing happens if no
     * URL is configured.
     */
    public static void jumpToMyWebViewNoScreenshots(Activity activity) {
        String qualityGoddessUrl = AppConfig.INSTANCE.getQualityGoddessUrl();
        if (!TextUtils.isEmpty(qualityGoddessUrl)) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("myWebUrl", qualityGoddessUrl);
            toMyWebPage(activity, hashMap, false);
        }
    }

    /**
     * Shows the title bar but not the status bar.
     */
    public static void jumpToMyWebPage(Activity activity, String mywebUrl, String mywebTitle, boolean isFinish) {
        jumpToMyWebPage(activity, mywebUrl, mywebTitle, null, false, true, isFinish);
    }

    /**
     * Shows neither title nor status bar.
     */
    public static void jumpToMyWebPage(Activity activity, String mywebUrl, boolean isFinish) {
        jumpToMyWebPage(activity, mywebUrl, null, null, false, false, isFinish);
    }

    public static void jumpToMyWebPage(Activity activity, String mywebUrl, String mywebTitle, String mywebRightText, boolean isFinish) {
        jumpToMyWebPage(activity, mywebUrl, mywebTitle, mywebRightText, false, true, isFinish);
    }

    /**
     * Never finishes the caller.
     */
    public static void jumpToMyWebPage(Activity activity, String mywebUrl, boolean web_show_state_bar, boolean web_show_title) {
        jumpToMyWebPage(activity, mywebUrl, null, null, web_show_state_bar, web_show_title, false);
    }

    /**
     * The map keys are the extras MyWebPage reads; an empty URL does nothing.
     */
    public static void jumpToMyWebPage(Activity activity, String mywebUrl, String mywebTitle, String mywebRightText, boolean web_show_state_bar, boolean web_show_title, boolean isFinish) {
        if (TextUtils.isEmpty(mywebUrl)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("myWebUrl", mywebUrl);
        map.put("myWebTitle", mywebTitle);
        map.put("myWebRightText", mywebRightText);
        map.put("web_show_state_bar", web_show_state_bar);
        map.put("web_show_title", web_show_title);
        toMyWebPage(activity, map, isFinish);
    }

    /**
     * Appends the current user id with "?" or "&" depending on whether a query already exists,
     * unless the URL already mentions "userId".
     */
    public static void jumpToMyWebPageUserId(Activity activity, String mywebUrl, String mywebTitle, boolean isFinish) {
        if (TextUtils.isEmpty(mywebUrl)) return;
        Map<String, Object> map = new HashMap<>();
        Logger.flowError("加载的url链接1:" + mywebUrl);
        if (!mywebUrl.contains("userId")) {
            if (mywebUrl.contains("?")) {
                map.put("myWebUrl", mywebUrl + "&userId=" + CacheData.INSTANCE.getMUserId());
            } else {
                map.put("myWebUrl", mywebUrl + "?userId=" + CacheData.INSTANCE.getMUserId());
            }
        } else {
            map.put("myWebUrl", mywebUrl);
        }
        Logger.flowError("加载的url链接2:" + mywebUrl + "?userId=" + CacheData.INSTANCE.getMUserId());
        map.put("myWebTitle", mywebTitle);
        toMyWebPage(activity, map, isFinish);
    }

    public static void toMyWebPage(Activity activity, Map<String, Object> map, boolean isFinish) {
        ActivityUtils.startActivityWithExtrasFinish(activity, MyWebPage.class, map, isFinish);
    }

    /**
     * Restores the call page only while the answer page is flagged open and a call is active, the
     * user is not already in a call, and the current activity is not one of the filtered pages.
     * The flag is cleared first so the restore happens once.
     */
    public static void restartAnswerActivity(Activity activity) {
        if (activity == null) return;
        if (ActivityTracker.isInCall()) return;
        Logger.flowError("重启电话接听页面:" + AppConstants.answerPageOpen + "_" + IMAgent.isCalling);
        if (AppConstants.answerPageOpen && IMAgent.isCalling) {
            String activityName = ActivityUtils.getActivityName(activity);
            if (TextUtils.isEmpty(activityName)) return;
            for (String page : filterPageList) {
                if (activityName.contains(page)) return;
            }
            AppConstants.answerPageOpen = false;
            Logger.flowError("启动AnswerActivity 7");
            Logger.flowError("重启电话接听页面");
            try {
                VideoCallManager.restoreCallPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A stored young-mode key means the mode is on: the close page opens and true is returned so
     * the caller can stop its own flow.
     */
    public static boolean checkYoungModel(Activity activity) {
        String password = AppConfig2.INSTANCE.getYoungModelKey();
        Logger.flowError("点击确认密码 checkYoungModel:" + password);
        if (!TextUtils.isEmpty(password)) {
            Intent intent = new Intent(activity, YoungModeClosePage.class);
            Logger.flowError("点击确认密码 checkYoungModel 启动");
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Reopens the call screen only when a call page is flagged open and no floating window is
     * showing. callType 2 opens the answer page and 1 the outgoing call page; either way the type
     * is reset to 0 so the page is restored only once.
     */
    public static void restartCallPage(Activity activity) {
        Logger.flowError("AppUtil校验重启通话界面,是否通话中：" + AppConstants.callPageOpen + "_是否悬浮窗：" + AppConstants.floatWindowShowing);
        if (AppConstants.callPageOpen && !AppConstants.floatWindowShowing) {
            Logger.flowError("AppUtil校验重启通话界面 type：" + AppConstants.callType);
            if (AppConstants.callType == 2) {
                AppConstants.callType = 0;
                Logger.flowError("AppUtil校验重启通话界面 answer");
                activity.startActivity(new Intent(activity, AnswerActivity.class));
            } else if (AppConstants.callType == 1) {
                AppConstants.callType = 0;
                Logger.flowError("AppUtil校验重启通话界面 call");
                activity.startActivity(new Intent(activity, ActivityCall.class));
            }
        }
    }

    public static void startCallBeforePage(Activity activity) {
        try {
            activity.startActivity(new Intent(activity, MainActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes the caller, starts the splash page as a launcher-style intent in a new task, then
     * kills this process and exits with status 10 so the app starts again in a fresh process.
     */
    public static void restartApp2(Activity activity) {
        //重新启动程序
        Intent mStartActivity = new Intent(activity, SplashActivity.class);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // A component is always set by the Intent(Context, Class) constructor, so the MAIN action
        // and LAUNCHER category are always added.
        if (mStartActivity.getComponent() != null) {
            String action = Intent.ACTION_MAIN;
            mStartActivity.setAction(action);
            mStartActivity.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        try {
            activity.finish();
            activity.startActivity(mStartActivity);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts in place: entries whose relation has K set come first, and within each group a larger
     * H comes first. A null relation counts as K false and H 0.
     */
    public static void startSortConversation(List<IntimateBean> mRelationUsers) {
        mRelationUsers.sort((o1, o2) -> {
            TLDCRelation relation1 = o1.getRelation();
            TLDCRelation relation2 = o2.getRelation();
            boolean isCall1 = false;
            long ts1 = 0;
            boolean isCall2 = false;
            long ts2 = 0;
            if (relation1 != null) {
                isCall1 = relation1.getK();
                ts1 = relation1.getH();
            }
            if (relation2 != null) {
                isCall2 = relation2.getK();
                ts2 = relation2.getH();
            }
            if (isCall1 != isCall2) {
                return Boolean.compare(isCall2, isCall1);
            }
            return Long.compare(ts2, ts1);
        });
    }

    /**
     * Copies through a 1KB buffer; read returns -1 at end of file, which ends the loop. Any
     * failure is logged and the target may be left partly written.
     */
    public static void copyFileToTargetFile(File source, File target) {
        Logger.info("复制图片到指定地址---$source---$target");
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(target);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats seconds as mm:ss below an hour and h:mm:ss above: 5 gives "00:05", 75 gives "01:15",
     * 3725 gives "1:02:05".
     */
    public static String formatTime(int second) {
        if (second < 60) {
            if (second < 10) return "00:0" + second;
            return "00:" + second;
        }
        int minute = second / 60;
        int sec = second % 60;
        String hourStr = "";
        String secStr;
        if (sec < 10) {
            secStr = "0" + sec;
        } else {
            secStr = "" + sec;
        }
        String minuteStr = "00";
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else if (minute < 60) {
            minuteStr = "" + minute;
        } else if (minute == 60) {
            // Exactly 60 minutes keeps minuteStr at its default "00", so 3600 seconds gives
            // "1:00:00".
            hourStr = "1";
        } else {
            hourStr = "" + minute / 60;
            int restMinute = minute % 60;
            minuteStr = (restMinute < 10 ? "0" : "") + restMinute;
        }
        String result;
        if (TextUtils.isEmpty(hourStr)) {
            result = minuteStr + ":" + secStr;
        } else {
            result = hourStr + ":" + minuteStr + ":" + secStr;
        }
        Logger.flowError("取模的参数值：" + result);
        return result;
    }

    /**
     * data[0] is a prop id and data[1] an amount; the array must have at least two entries. Ids 1,
     * 3 and 5 are coins; id 4 is yuan via div when the cached sex is 0 ("2500" gives "2.5元") and
     * diamonds otherwise; id 6 is VIP days; anything else returns the amount alone.
     */
    public static String getAmountAndUnit(Context context, String[] data) {
        Logger.info("每日奖励：getUnit " + data + "道具ID-" + data[0]);
        if (TextUtils.isEmpty(data[0])) return "";
        int propId = toInt(data[0]);
        if (propId == 1 || propId == 3 || propId == 5) return data[1] + "金币";
        if (propId == 4) {
            if (CacheData.INSTANCE.getMSex() == 0) return div(Double.parseDouble(data[1])) + "元";
            return data[1] + "钻石";
        }
        if (propId == 6) return data[1] + "天VIP";
        return "" + data[1];
    }

    /**
     * Prefers the context held by App and falls back to the application from ActivityHolder; null
     * only if the lookup throws.
     */
    public static Context getContext() {
        try {
            Context context = App.Companion2.getContext();
            return context == null ? ActivityHolder.getApplication() : context;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Matches by file name only (the part after the last "/") in external images and returns the
     * first match's content URI. No match, a null cursor or any other failure returns null.
     */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try {
            Cursor cursor = context.getContentResolver().query(mediaUri, null, "_display_name= ?",
                    new String[]{path.substring(path.lastIndexOf("/") + 1)}, null);
            Uri uri = null;
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(mediaUri, cursor.getLong(cursor.getColumnIndex("_id")));
            }
            cursor.close();
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Custom elements are decoded from bytes with the platform default charset, which is UTF-8 on
     * Android; text elements return their text. Other element types give "".
     */
    public static String getSystemData(V2TIMElem elem) {
        String data = "";
        if (elem instanceof V2TIMCustomElem) {
            V2TIMCustomElem customElem = (V2TIMCustomElem) elem;
            if (customElem.getData() != null) data = new String(customElem.getData());
        }
        if (elem instanceof V2TIMTextElem) {
            V2TIMTextElem textElem = (V2TIMTextElem) elem;
            if (textElem.getText() != null) data = textElem.getText();
        }
        return data;
    }

    /**
     * Passes fromActivity as an extra and keeps the caller open.
     */
    public static void goToRealNameVerifyWoman(Activity activity, String fromActivity) {
        if (activity == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("fromActivity", fromActivity);
        ActivityUtils.startActivityWithExtrasFinish(activity, RealNameVerifyWomanActivity.class, map, false);
    }

    /**
     * An empty url falls back to the cached auth URL; if that is empty too, nothing opens.
     */
    public static void gotoMyRealPersonVerifyWebView(Activity activity, String url) {
        HashMap<String, Object> map = new HashMap<>(1);
        if (TextUtils.isEmpty(url)) {
            url = CacheData.INSTANCE.getAuthUrl();
        }
        if (TextUtils.isEmpty(url)) return;
        map.put("myWebUrl", url);
        ActivityUtils.startActivityWithExtrasFinish(activity, MyRealPersonVerifyWebView.class, map, false);
    }

    /**
     * Configures a shared title bar. The layout must contain topViewContainer inside a
     * LinearLayout, because the layout params are cast to LinearLayout.LayoutParams. Back and
     * right clicks go to callback as TOP_VIEW_BACK or TOP_VIEW_RIGHT_ICON, or finish the activity
     * when callback is null. Colour strings go through Color.parseColor.
     */
    public static void initBackView(Activity activity, String title, int rightIcon, boolean showBottomLine, boolean hideBack,
                                    String tintColor, String bgColor, ScrollCallback callback) {
        if (activity == null) return;
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (titleBarH == 0) {
            titleBarH = ActivityUtils.dpToPx(50.0F);
        }
        layoutParams.height = titleBarH;
        Logger.info("标题栏的高度为：" + titleBarH);
        container.setLayoutParams(layoutParams);
        RelativeLayout back = (RelativeLayout) activity.findViewById(R.id.topViewBack);
        ImageView backImg = (ImageView) activity.findViewById(R.id.topViewBackImg);
        if (!TextUtils.isEmpty(bgColor)) {
            container.setBackgroundColor(Color.parseColor(bgColor));
            back.setBackgroundColor(Color.parseColor(bgColor));
        }
        // hideBack removes the back area entirely; otherwise the tint colour, if given, also
        // colours the back icon.
        if (hideBack) {
            back.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(tintColor)) {
                backImg.setColorFilter(Color.parseColor(tintColor));
            }
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback(BackCallback.TOP_VIEW_BACK);
                    return;
                }
                activity.finish();
            });
        }
        if (rightIcon != 0) {
            RelativeLayout right = (RelativeLayout) activity.findViewById(R.id.topViewRight);
            right.setVisibility(View.VISIBLE);
            ImageView rightImg = (ImageView) activity.findViewById(R.id.topViewBackRightIcon);
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(rightIcon);
            right.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback(BackCallback.TOP_VIEW_RIGHT_ICON);
                    return;
                }
                activity.finish();
            });
        }
        if (showBottomLine) {
            ((RelativeLayout) activity.findViewById(R.id.topViewBackBottomLine)).setVisibility(View.VISIBLE);
        }
        TextView titleView = (TextView) activity.findViewById(R.id.topViewTitle);
        if (!TextUtils.isEmpty(tintColor)) {
            titleView.setTextColor(Color.parseColor(tintColor));
        }
        titleView.setText(title);
    }

    /**
     * Variant that places a custom view in the centre of the right area and paints the root layout
     * with bgColor (a colour int, not a string). Unlike the other overloads, the bottom line and
     * title are null-checked.
     */
    public static void initBackView(Activity activity, String title, View rightView, int bgColor, boolean showBottomLine, ScrollCallback callback) {
        if (activity == null) return;
        ViewGroup rootLayout = (ViewGroup) activity.findViewById(R.id.top_root_layout);
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (titleBarH == 0) {
            titleBarH = ActivityUtils.dpToPx(50.0F);
        }
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(bgColor);
        }
        layoutParams.height = titleBarH;
        Logger.info("标题栏的高度为：" + titleBarH);
        container.setLayoutParams(layoutParams);
        ((RelativeLayout) activity.findViewById(R.id.topViewBack)).setOnClickListener(v -> {
            if (callback != null) {
                callback.callback(BackCallback.TOP_VIEW_BACK);
                return;
            }
            activity.finish();
        });
        if (rightView != null) {
            RelativeLayout right = (RelativeLayout) activity.findViewById(R.id.topViewRight);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            right.setVisibility(View.VISIBLE);
            // addView appends; calling this twice on the same activity leaves both right views in
            // place.
            right.addView(rightView, params);
            right.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback(BackCallback.TOP_VIEW_RIGHT_ICON);
                    return;
                }
                activity.finish();
            });
        }
        if (showBottomLine) {
            RelativeLayout bottomLine = (RelativeLayout) activity.findViewById(R.id.topViewBackBottomLine);
            if (bottomLine != null) {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
        TextView titleView = (TextView) activity.findViewById(R.id.topViewTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Variant without colouring; the title view is required.
     */
    public static void initBackView(Activity activity, String title, int rightIcon, boolean showBottomLine, ScrollCallback callback) {
        if (activity == null) return;
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (titleBarH == 0) {
            titleBarH = ActivityUtils.dpToPx(50.0F);
        }
        layoutParams.height = titleBarH;
        Logger.info("标题栏的高度为：" + titleBarH);
        container.setLayoutParams(layoutParams);
        ((RelativeLayout) activity.findViewById(R.id.topViewBack)).setOnClickListener(v -> {
            if (callback != null) {
                callback.callback(BackCallback.TOP_VIEW_BACK);
                return;
            }
            activity.finish();
        });
        if (rightIcon != 0) {
            RelativeLayout right = (RelativeLayout) activity.findViewById(R.id.topViewRight);
            right.setVisibility(View.VISIBLE);
            ImageView rightImg = (ImageView) activity.findViewById(R.id.topViewBackRightIcon);
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(rightIcon);
            right.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback(BackCallback.TOP_VIEW_RIGHT_ICON);
                    return;
                }
                activity.finish();
            });
        }
        if (showBottomLine) {
            ((RelativeLayout) activity.findViewById(R.id.topViewBackBottomLine)).setVisibility(View.VISIBLE);
        }
        ((TextView) activity.findViewById(R.id.topViewTitle)).setText(title);
    }

    /**
     * Both rightText and rightIcon may be set; they share the same right container and click
     * handler, so either shows it.
     */
    public static void initBackView(Activity activity, String title, int rightIcon, boolean showBottomLine, String rightText, ScrollCallback callback) {
        if (activity == null) return;
        RelativeLayout container = (RelativeLayout) activity.findViewById(R.id.topViewContainer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (titleBarH == 0) {
            titleBarH = ActivityUtils.dpToPx(50.0F);
        }
        layoutParams.height = titleBarH;
        Logger.info("标题栏的高度为：" + titleBarH);
        container.setLayoutParams(layoutParams);
        ((RelativeLayout) activity.findViewById(R.id.topViewBack)).setOnClickListener(v -> {
            if (callback != null) {
                callback.callback(BackCallback.TOP_VIEW_BACK);
                return;
            }
            activity.finish();
        });
        ((TextView) activity.findViewById(R.id.topViewTitle)).setText(title);
        if (showBottomLine) {
            ((RelativeLayout) activity.findViewById(R.id.topViewBackBottomLine)).setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(rightText)) {
            RelativeLayout right = (RelativeLayout) activity.findViewById(R.id.topViewRight);
            TextView rightTextView = (TextView) activity.findViewById(R.id.topViewBackRightText);
            rightTextView.setText(rightText);
            rightTextView.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback(BackCallback.TOP_VIEW_RIGHT_ICON);
                    return;
                }
                activity.finish();
            });
        }
        if (rightIcon != 0) {
            RelativeLayout right = (RelativeLayout) activity.findViewById(R.id.topViewRight);
            right.setVisibility(View.VISIBLE);
            ImageView rightImg = (ImageView) activity.findViewById(R.id.topViewBackRightIcon);
            rightImg.setVisibility(View.VISIBLE);
            rightImg.setImageResource(rightIcon);
            right.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callback(BackCallback.TOP_VIEW_RIGHT_ICON);
                    return;
                }
                activity.finish();
            });
        }
    }

    /**
     * Sizes the placeholder view with id stateBar to the real status bar height; nothing changes
     * if the view is missing or the height is not positive.
     */
    public static void initStateBarHeight(Activity activity) {
        View stateBar = activity.findViewById(R.id.stateBar);
        if (stateBar != null) {
            int height = StatusBarUtils.getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = stateBar.getLayoutParams();
            if (height > 0 && layoutParams != null) {
                layoutParams.height = height;
                stateBar.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * state 5 is treated as a returning login and every other value as a registration in tracking.
     * state 6 opens the female real-name verification page and stops. Other non-5 states open the
     * register page; 5 marks the home page as reached from login and hands over to the verify
     * router.
     */
    public static void loginAfterLogic(Activity activity, long accountId, int state) {
        CacheData data = CacheData.INSTANCE;
        Logger.info("登录状态-当前用户标识:" + state + " -实名认证状态：" + data.getVerifyType());
        ActivityUtils.onLoginState(activity, state);
        if (AppChannelConfig.isTrackEnabled()) {
            // Tracking is initialised before the account events below, so those events go to an
            // initialised agent.
            TrackAgent.init(AppChannelConfig.getTrackContext(), "uil_layhui_xiaomi");
        }
        if (state != 5) {
            TrackAgent.setRegisterWithAccountID(accountId);
        } else {
            TrackAgent.setLoginSuccessBusiness(accountId);
        }
        int verifyType = data.getVerifyType();
        Logger.flowError("ZyDomestic_登录认证状态：" + state + " 新旧认证：" + verifyType);
        LoginTracker.onLogin(state);
        if (state == 6) {
            goToRealNameVerifyWoman(activity, "");
            return;
        }
        if (state != 5) {
            Logger.flowError("ZyDomestic_登录认证状态--进入注册页--" + state + "--认证状态= " + verifyType);
            startRegisterActivity(activity, false, 11);
        } else {
            HomeState.INSTANCE.setFromLogin(true);
            Logger.flowError("ZyDomestic_登录认证状态--进入首页--" + state + "--认证状态= " + verifyType);
            LoginVerifyRouter.checkLoginVerifyStateWithFlag(activity, 6, true, 10);
        }
    }

    /**
     * Same as loginAfterLogic without the state-6 verification branch; both paths use entry flag
     * 66 so the logs can tell the callers apart.
     */
    public static void loginAfterLogicNew(Activity activity, long accountId, int state) {
        CacheData data = CacheData.INSTANCE;
        Logger.info("登录状态-当前用户标识:" + state + " -实名认证状态：" + data.getVerifyType());
        ActivityUtils.onLoginState(activity, state);
        if (AppChannelConfig.isTrackEnabled()) {
            TrackAgent.init(AppChannelConfig.getTrackContext(), "uil_layhui_xiaomi");
        }
        if (state != 5) {
            TrackAgent.setRegisterWithAccountID(accountId);
        } else {
            TrackAgent.setLoginSuccessBusiness(accountId);
        }
        int verifyType = data.getVerifyType();
        LoginTracker.onLogin(state);
        if (state != 5) {
            Logger.flowError("ZyDomestic_登录认证状态--进入注册页--" + state + "--认证状态= " + verifyType);
            startRegisterActivity(activity, false, 66);
        } else {
            HomeState.INSTANCE.setFromLogin(true);
            Logger.flowError("ZyDomestic_登录认证状态--进入首页--" + state + "--认证状态= " + verifyType);
            LoginVerifyRouter.checkLoginVerifyStateWithFlag(activity, 6, true, 66);
        }
    }

    /**
     * The cached cover URL is passed as "coverurl"; the caller stays open.
     */
    public static void jumpToVideoCoverPage(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        map.put("coverurl", CacheData.INSTANCE.getVideoConverUrl());
        ActivityUtils.startActivityWithExtrasFinish(activity, VideoShowActivity.class, map, false);
    }

    /**
     * Marks IM as logged out before recycling the IM agent.
     */
    public static void recycleOnLoginPage() {
        AppConstants.imLoggedIn = false;
        IMAgent.recycle();
    }

    /**
     * Handles a call message: event type 3 cancels the incoming call and stops the ringtone, event
     * type 6 passes the invite on, and msg type 5 ends the calling state and posts a cancel. It
     * then sets the incoming and calling flags and starts the answer page with the caller's
     * details. The timestamp checks only log.
     */
    public static void startAnswerActivity(TLCFImMsgInfo info) {
        Logger.flowError("音视频消息_回调消息：" + info.getEventType() + " " + info.getMsgType());
        if (info.getEventType() == 3) {
            AppConstants.callComing = false;
            PhoneRingPlayer.getInstance().stop();
            EventBus.getDefault().post(new CancelCallMessage(info.getUserId(), 0));
        }
        if (info.getEventType() == 6) {
            App.Companion2.getComponent().handleInvite(info.getInviteId(), info.getUserId());
        }
        if (info.getMsgType() == 5) {
            IMAgent.isCalling = false;
            AppConstants.callComing = false;
            PhoneRingPlayer.getInstance().stop();
            EventBus.getDefault().post(new CancelCallMessage(info.getUserId(), 5));
            Logger.flowError("音视频消息_回调消息：关闭：" + info.getUserId());
        }
        if (info.getTimeStamp() == 0L) {
            Logger.flowError("音视频消息_回调消息：通话超时1");
        }
        if (CallComing.isOutCallTime(info.getTimeStamp())) {
            Logger.flowError("音视频消息_回调消息：通话超时");
        }
        AppConstants.callComing = true;
        IMAgent.isCalling = true;
        Logger.flowError("音视频消息_回调消息：调起接听页面");
        Logger.flowError("启动AnswerActivity 5");
        Intent intent = new Intent(Utils.getApp(), AnswerActivity.class);
        intent.putExtra("user_avatar", info.getIcoUrl());
        intent.putExtra("user_nick", info.getSenderName());
        intent.putExtra("user_id", info.getUserId());
        intent.putExtra("video_type", info.getMsgType());
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.putExtra("gender", info.getGender());
        // NEW_TASK is needed because the intent is started from the application context rather
        // than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
    }

    /**
     * The chat target comes from "chatUserId", or "userId" when that parses to 0. With no usable
     * id, a "content_href" extra, if any, is routed as a tips link instead. A non-empty
     * "chatGroupId" opens the family group chat; otherwise a one-to-one chat opens.
     */
    public static void startChatActivity(Intent intent) {
        try {
            Logger.flowError("来电消息处理 startChatActivity: " + intent.getStringExtra("fromPage"));
            long chatUserId = toLong(intent.getStringExtra("chatUserId"));
            if (chatUserId == 0L) {
                chatUserId = toLong(intent.getStringExtra("userId"));
            }
            if (chatUserId == 0L) {
                Logger.flowError("来电消息处理 startChatActivity: userId is null");
                if (intent.hasExtra("content_href")) {
                    TLDCTipsHrefListBean hrefBean = (TLDCTipsHrefListBean) intent.getSerializableExtra("content_href");
                    ActivityRouter.INSTANCE.handleTipsHref(hrefBean);
                }
                return;
            }
            String groupId = intent.getStringExtra("chatGroupId");
            Logger.flowError("来电消息处理 start chatActivity:" + intent.getStringExtra("chatUserName") + "_" + chatUserId);
            if (!TextUtils.isEmpty(groupId)) {
                ChatUiHelper.openFamilyChat(FamilyCache.getFamilyGroupEntrance().getFamilyId(), groupId);
            } else {
                ChatUiHelper.INSTANCE.openSingleChat(chatUserId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the id and avatar are passed on to the chat helper.
     */
    public static void startChatActivity(long chatUserId, String userName, String userAvatar) {
        ChatUiHelper.INSTANCE.openSingleChat(chatUserId, userAvatar);
    }

    /**
     * A cached service URL is used only if it contains "kefuapi"; otherwise a default help-centre
     * URL is used. Either way "&uid=" and the user id are appended, so the chosen URL must already
     * have a query string.
     */
    public static void startCustomerWeb(Activity activity) {
        CacheData data = CacheData.INSTANCE;
        long mUserId = data.getMUserId();
        String serviceUrl = data.getServiceUrl();
        String url = (TextUtils.isEmpty(serviceUrl) || !serviceUrl.contains("kefuapi")
                ? "https://support.example/me/help-center/index?ver=2.0&appid=YOUR_APP_ID" : serviceUrl) + "&uid=" + mUserId;
        Map<String, Object> map = new HashMap<>();
        map.put("myWebUrl", url);
        ActivityUtils.startActivityWithExtras(activity, CustomerWeb.class, map);
    }

    /**
     * Converts a notification intent into a home intent. Without a usable user id the plain home
     * page opens; otherwise chat info and ids are attached, the notify flags are raised, and the
     * task is cleared so the home page can open that chat on arrival.
     */
    public static void startHomeActivity(Activity activity, Intent intent) {
        Intent homeIntent = new Intent(activity, MainActivity.class);
        ChatInfo chatInfo = new ChatInfo();
        Logger.flowError("来电消息处理 starHomeActivity: " + intent.getStringExtra("fromPage"));
        String chatUserId = intent.getStringExtra("user_id");
        if (TextUtils.isEmpty(chatUserId)) {
            chatUserId = intent.getStringExtra("userId");
        }
        if (toLong(chatUserId) == 0L) {
            Logger.flowError("startExistHomePage notify userId null");
            startExistHomePage(activity, homeIntent);
            return;
        }
        Logger.flowError("HomePage_来电消息处理 start activity");
        AppConstants.chatFromNotify = true;
        AppConstants.homeFromNotify = true;
        chatInfo.setId(chatUserId);
        chatInfo.setChatName(intent.getStringExtra("userName"));
        chatInfo.setType(1);
        homeIntent.putExtra("chat_info", chatInfo);
        homeIntent.putExtra("chatGroupId", intent.getStringExtra("groupId"));
        homeIntent.putExtra("chatUserId", chatUserId);
        homeIntent.putExtra("chatUserName", intent.getStringExtra("userName"));
        homeIntent.putExtra("fromPage", "notify");
        // The action is set to the current time, giving each call a different action string.
        homeIntent.setAction("" + System.currentTimeMillis());
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Logger.flowError("startExistHomePage by notify");
        startExistHomePage(activity, homeIntent);
    }

    /**
     * Live means non-null, not finishing and not destroyed.
     */
    public static boolean isActivityRunning(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Empty body: calling it has no effect.
     */
    public static void isFromOfflinePush(Intent intent) {
    }

    /**
     * After both storage permissions are granted, opens a single-selection picker for all media
     * with videos limited to 5–60 seconds, delivering the result with request code 188. Originals
     * skip compression except on Huawei devices running Android 10 or later.
     */
    public static void openAlbum(AppCompatActivity activity) {
        PermissionHelper.request(activity, () -> {
            try {
                boolean huaweiQ = SettingUtil.INSTANCE.isHuaweiQ();
                ActivityUtils.buildPictureSelector(activity, SelectMimeType.ofAll(), false).setSelectMaxDurationSecond(60).setSelectMinDurationSecond(5).setSelectLimitTipsListener(new VideoLengthChecker()).setSelectionMode(1).isOriginalSkipCompress(!huaweiQ).forResult(188);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("打开相册异常");
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /**
     * Every toast in this class is shown through ToastUtil.
     */
    public static void showToast(String msg) {
        ToastUtil.showMessage(msg);
    }

}
