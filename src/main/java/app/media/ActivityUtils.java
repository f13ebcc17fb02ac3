/*
 * Static helpers used across the app's screens: they start activities and web pages by class or
 * name, build media picker and preview requests, compose resource and web URLs, parse numbers and
 * JSON, and measure the screen, status bar and title bar. Many values are read once into static
 * fields, with fallbacks to AppConfig, AppConfig2, UserStore or PreferenceCache, and resetCache
 * clears only the user-bound part of those caches. The canRun…, can… and is…Allowed methods
 * throttle actions, each with its own timestamp field, so all callers of one method share one
 * cooldown. Main-thread work goes through runOnMainThread or ActivityHolder.mainHandler, and one
 * static pending runnable and one static MediaPlayer are shared by every call.
 */
package app.media;

import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import app.util.RemarkNameCache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelectorPreviewFragment;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.umeng.analytics.MobclickAgent;
import com.jaltavel.baselibrary.bean.TLCFImMsgInfo;
import com.jaltavel.baselibrary.bean.TLDCVideoImageLikeInfo;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.event.TLCFChatPageEventRsp;
import com.jaltavel.baselibrary.manager.TLCFMyLinearLayoutManager;
import com.jaltavel.baselibrary.utils.preview.CustomPreviewFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import org.greenrobot.eventbus.EventBus;

public class ActivityUtils {
    /**
     * -1 marks the gender as not loaded yet; getPronoun calls getGenderCode only while it is -1,
     * and resetCache puts it back to -1.
     */
    private static int genderCode = -1;
    private static long cachedUserId = 0L;
    private static String cachedUserIdString = "";
    /**
     * Both flags are tri-state: -1 means not read yet, then 1 or 0 from the matching AppConfig2
     * switch. resetCache resets only cachedFlagA; cachedFlagB is reset only by resetCachedFlagB.
     */
    private static int cachedFlagB = -1;
    private static int cachedFlagA = -1;
    private static String baseDir = "";
    private static String pronoun = "";
    /**
     * Each last…Time field holds the time of the last accepted call of one throttle method.
     * Because 0 means never, the first call passes as soon as the clock exceeds the window.
     */
    private static long lastActionTime = 0L;
    private static long lastBidTime = 0L;
    private static long lastCountdownTime = 0L;
    private static long lastHeartbeatSendTime = 0L;
    private static long lastHeartbeatCheckTime = 0L;
    private static long lastActionTime2 = 0L;
    private static long lastActionTime18 = 0L;
    private static long lastActionTime3 = 0L;
    private static long lastActionTime4 = 0L;
    private static long lastActionTime5 = 0L;
    /**
     * Permission interceptor attached to every picker that buildPictureSelector creates, so every
     * picker opener shares this permission flow.
     */
    static OnPermissionsInterceptListener permissionRequester = new OnPermissionsInterceptListener() {
        @Override
        public boolean hasPermissions(Fragment fragment, String[] permissions) {
            // Reporting the permissions as always missing makes the picker send every check
            // through requestPermission below.
            return false;
        }

        @Override
        public void requestPermission(Fragment fragment, String[] permissions, OnRequestPermissionListener handler) {
            // Posted: the picker asks while its fragment is being created, when no other fragment may be added at once.
            if (fragment != null) new android.os.Handler(Looper.getMainLooper()).post(() ->
                PermissionHelper.request(fragment.getActivity(), () -> {
                            // During a call the picker's listener is never invoked, so that
                            // request gets no answer after the toast; otherwise onCall reports the
                            // permissions as granted once PermissionHelper runs the given
                            // callback. A null fragment skips the whole flow.
                            if (AppConstants.isInCall) {
                                ToastHelper.show("正在通话中，请稍后重试");
                            } else {
                                handler.onCall(permissions, true);
                            }
                        },
                        permissions));
        }
    };
    private static long lastActionTime6 = 0L;
    private static long lastActionTime7 = 0L;
    private static long lastActionTime8 = 0L;
    private static long lastActionTime9 = 0L;
    private static String cachedTag = "";
    private static long lastActionTime10 = 0L;
    private static long lastActionTime11 = 0L;
    private static String sourceDomain = "";
    private static long lastActionTime12 = 0L;
    /**
     * In-memory copy of the fishLog preference. setFishLog updates it even without a context, and
     * isFishLogEnabled re-reads the preference only when given a context.
     */
    private static boolean fishLogEnabled;
    private static long lastActionTime13 = 0L;
    private static long lastActionTime14 = 0L;
    private static int titleBarHeight = 0;
    private static boolean cachedBoolFlag2 = false;
    private static long lastActionTimeM;
    private static long lastRefreshTime;
    private static long lastClickAgainTime;
    private static long lastActionTime15 = 0L;
    private static boolean cachedBoolFlag = false;
    /**
     * Base prefix for relative paths in resolveUrl. It is loaded from AppConfig on first need and
     * is not cleared by resetCache.
     */
    private static String baseUrlCache = "";
    private static int cachedState = 0;
    private static String fishChannel;
    private static int screenWidth = 0;
    /**
     * Domain prefix shared by every frame and effect URL builder. It is filled from AppConfig2 on
     * first use and cleared by resetCache, so the next build reads it again.
     */
    private static String frameDir = "";
    private static int statusBarHeight = 0;
    /**
     * Set through setApplication, or filled by getApplication through ActivityThread reflection
     * the first time it is read while null.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    /**
     * At most one delayed clickable-restore is tracked here. setClickableDelayed writes it and
     * cancelPendingTap unposts and clears it.
     */
    private static Runnable pendingTapRunnable;
    private static long lastActionTime16 = 0L;
    /**
     * One player shared by all getAudioDuration calls; it is reset before each reuse and never
     * released here.
     */
    private static MediaPlayer mediaPlayer;
    private static long lastActionTime17 = 0L;
    private static int screenHeight = 0;

    /**
     * Returns the stored URL only when ActivityHolder has an application; otherwise it returns the
     * empty string.
     */
    public static String getHuaweiBaseUrl() {
        String url = "";
        if (ActivityHolder.getApplication() != null) {
            url = PreferenceCache.getInstance().getString("huaweiBaseUrlKey");
        }
        return url;
    }

    /**
     * The first call reads the message-notify switch and keeps the answer until resetCachedFlagA
     * or resetCache sets the field back to -1.
     */
    public static boolean isCachedFlagA() {
        if (cachedFlagA == -1) {
            if (AppConfig2.INSTANCE.isOpenMsgNotify()) {
                cachedFlagA = 1;
            } else {
                cachedFlagA = 0;
            }
        }
        return cachedFlagA == 1;
    }

    /**
     * A null activity does nothing. The activity finishes only after startActivity returns, so a
     * failed start leaves it open and only logs.
     */
    public static void startActivityFinish(Activity context, Class<?> clz, boolean isFinish) {
        if (context == null) {
            return;
        }
        try {
            context.startActivity(new Intent(context, clz));
            if (isFinish) {
                context.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("查看動態", "查看動態" + e.getLocalizedMessage());
        }
    }

    /**
     * Subtracts the age from the current year and pins the date to January 1. For example, age
     * "25" gives year Y−25 as "Y-25-01-01" when the formatted year is Y. A non-numeric age parses
     * to 0 and yields the current year.
     */
    public static String getBirthDateFromAge(String age) {
        String nowYear = DateUtils.formatTime(System.currentTimeMillis(), DateUtils.getDateFormat("yyyy"));
        int curYear = toIntSafe(nowYear) - toIntSafe(age);
        return curYear + "-01-01";
    }

    /**
     * Copies only Integer, String, Boolean, Long and Float values into extras. Entries with empty
     * keys, null values or any other type are dropped without notice. Any launch failure is only
     * logged.
     */
    public static void startActivityWithExtras(Context context, Class<?> clz, Map<String, Object> bundle) {
        try {
            Intent intent = new Intent(context, clz);
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        Object value = bundle.get(key);
                        if (value != null) {
                            if (value instanceof Integer) {
                                intent.putExtra(key, (int) value);
                            } else if (value instanceof String) {
                                intent.putExtra(key, (String) value);
                            } else if (value instanceof Boolean) {
                                intent.putExtra(key, (boolean) value);
                            } else if (value instanceof Long) {
                                intent.putExtra(key, (long) value);
                            } else if (value instanceof Float) {
                                intent.putExtra(key, (float) value);
                            }
                        }
                    }
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the incoming-call notice saved by saveImMsgInfo, so both methods must keep the same
     * JSON keys. Missing keys come back as opt defaults ("" or 0), and an empty store or
     * unparsable JSON returns null.
     */
    public static TLCFImMsgInfo loadImMsgInfo() {
        String infoStr = UserStore.INSTANCE.getNotifyCallingInfo();
        if (TextUtils.isEmpty(infoStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(infoStr);
            String iconUrl = jsonObject.optString("iconUrl");
            String userName = jsonObject.optString("userName");
            String userId = jsonObject.optString("userId");
            int callType = jsonObject.optInt("callType");
            String gender = jsonObject.optString("gender");
            long time = jsonObject.optLong("time");
            long msgTimeStamp = jsonObject.optLong("msgTimeStamp");

            TLCFImMsgInfo tlcfImMsgInfo = new TLCFImMsgInfo();
            tlcfImMsgInfo.setIcoUrl(iconUrl);
            tlcfImMsgInfo.setUserId(userId);
            tlcfImMsgInfo.setSenderName(userName);
            // The stored callType is placed in the message-type slot, because saveImMsgInfo wrote
            // it from getCallType.
            tlcfImMsgInfo.setMsgType(callType);
            tlcfImMsgInfo.setGender(gender);
            tlcfImMsgInfo.setTimeStamp(time);
            tlcfImMsgInfo.setMsgTimeStamp(msgTimeStamp);
            return tlcfImMsgInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Accepts a bare simple name and adds the fixed page package prefix unless the name already
     * contains it. For example, "Foo" becomes prefix + "Foo". A finishing or destroyed activity,
     * or an empty name, does nothing.
     */
    public static void startPageActivity(Activity context, Intent intent, String clazz) {
        if (isActivityDestroyed(context)) return;
        if (TextUtils.isEmpty(clazz)) return;
        if (!clazz.contains("zyxd.ycm.live.page.")) {
            clazz = "zyxd.ycm.live.page." + clazz;
        }
        if (intent == null) {
            intent = new Intent();
        }
        try {
            intent.setClassName(context, clazz);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when neither the given context nor ActivityHolder's application is available.
     * Otherwise it returns the stored value, with -1 as the default when nothing was stored.
     */
    public static int getCheckIosState(Context context) {
        if (context == null) {
            context = ActivityHolder.getApplication();
        }
        int checkIosState = -1;
        if (context != null) {
            checkIosState = PreferenceCache.getInstance().getInt("checkIosKey", -1);
        }
        return checkIosState;
    }

    /**
     * Takes the activity's content root, clears the overlay's children and detaches it, then calls
     * back. The callback also runs when the content root is missing or removal throws. It is
     * skipped only when the activity is null, finishing or destroyed.
     */
    private static void removeOverlayView(Activity activity, ViewGroup view, Callback callback) {
        try {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            Window window = activity.getWindow();
            ViewGroup rootViewGroup = (ViewGroup) window.getDecorView()
                    .findViewById(android.R.id.content);
            if (rootViewGroup == null) {
                if (callback != null) {
                    callback.callback();
                }
                return;
            }
            view.removeAllViews();
            rootViewGroup.removeView(view);
            if (callback != null) {
                callback.callback();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error("remove error:" + e.getMessage());
            if (callback != null) {
                callback.callback();
            }
        }
    }

    /**
     * Prefixes the cached storage path only when the text lacks "http". For example, "a/b.png"
     * becomes base + "a/b.png". Null or empty input is logged and returned unchanged.
     */
    public static String resolveUrl(String urlPath) {
        if (!TextUtils.isEmpty(urlPath)) {
            if (!urlPath.contains("http")) {
                if (TextUtils.isEmpty(baseUrlCache)) {
                    baseUrlCache = AppConfig.INSTANCE.getMOssPath2();
                }
                urlPath = baseUrlCache + urlPath;
            }
        }
        DebugLog.info("加载的链接地址:" + urlPath);

        return urlPath;
    }

    /**
     * Decodes the remote SVGA through the shared parser and starts it on completion. setLoops is
     * given the view's own loop count, so the configured count stays as it was. Decode errors are
     * ignored, and a malformed URL only logs.
     */
    private static void loadSvgaFromUrl(Activity activity, SVGAImageView svgaImageView, String urlPath) {
        try {
            SVGAParser.ParseCompletion parseCompletion = new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (svgaImageView == null) return;
                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.setLoops(svgaImageView.getLoops());
                    svgaImageView.startAnimation();
                    svgaImageView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                        }

                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onStep(int frame, double percentage) {
                        }
                    });
                }

                @Override
                public void onError() {
                }
            };

            URL url = new URL(urlPath);
            SVGAParser.Companion.shareParser().init(activity);
            SVGAParser.Companion.shareParser().decodeFromURL(url, parseCompletion, null);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据名称获取特效路径
     *
     * @return 特效路径
     */
    public static String getEffectPath(String name) {
        // Builds domain + dress path + "_" + name + ".webp". For example, name "x1" becomes
        // frameDir + dressPath + "_x1.webp". An empty name returns "".
        String dirUrl = "";
        if (TextUtils.isEmpty(name)) {
            return dirUrl;
        }
        if (TextUtils.isEmpty(frameDir)) {
            frameDir = AppConfig2.INSTANCE.getSourceDoMain();
        }
        dirUrl = frameDir + AppConstants.getDressPath() + "_" + name + ".webp";//特效
        return dirUrl;
    }

    /**
     * Sends the URL, refresh flag, status-bar flag and title to the web page activity as extras. A
     * dead activity or empty URL opens nothing.
     */
    public static void openWebPage(Activity activity, String url, String title, boolean showLoading,
                                   boolean blackTheme) {
        if (isActivityDestroyed(activity)) return;

        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("myWebUrl", url);
        intent.putExtra("myWebRefresh", showLoading);
        intent.putExtra("web_show_state_bar", blackTheme);
        intent.putExtra("myWebTitle", title);
        intent.setClassName(activity, "zyxd.ycm.live.web.MyWebPage");
        activity.startActivity(intent);
    }

    /**
     * Tells empty input (0) apart from unparsable input (-1). toIntSafe returns 0 in both cases.
     */
    public static int parseIntOrZero(String text) {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(text)) {
                result = Integer.parseInt(text);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }

    /**
     * 根据名称获取头像框地址  头像框
     */
    public static String getFramePath(String name) {
        // Same layout as getEffectPath: the default dress path and always a .webp suffix, with no
        // special case for default names.
        String frameUrl = "";
        if (TextUtils.isEmpty(name)) {
            return frameUrl;
        }
        if (TextUtils.isEmpty(frameDir)) {
            frameDir = AppConfig2.INSTANCE.getSourceDoMain();
        }
        frameUrl = frameDir + AppConstants.getDressPath() + "_" + name + ".webp";//取动态webp图片
        return frameUrl;
    }

    /**
     * Both empty and unparsable text give 0, so a literal "0" cannot be told apart from bad input.
     */
    public static int toIntSafe(String text) {
        int value = 0;
        try {
            if (!TextUtils.isEmpty(text)) {
                value = Integer.parseInt(text);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns null, not "", when the view or its text is missing. getTextViewString returns "" in
     * the same case.
     */
    public static String getEditTextValue(EditText editText) {
        String result = null;
        if (editText != null) {
            Editable editable = editText.getText();
            if (editable != null) {
                result = editable.toString();
            }
        }
        return result;
    }

    /**
     * Uses the shared player because prepare is synchronous and blocks until the duration is
     * known. Values above 60 are treated as milliseconds and divided down: 4500 becomes 4, while
     * 45 passes through unchanged. Any exception reports 0.
     */
    private static void getAudioDuration(String audioPath, CallbackInt callbackInt) {
        try {

            if (mediaPlayer != null) {
                mediaPlayer.reset();
            } else {
                mediaPlayer = new MediaPlayer();
            }
            DebugLog.flowError("录音_停止录音1：");
            DebugLog.flowError("录音_停止录音：" + audioPath);
            mediaPlayer.setDataSource(audioPath);
            //准备
            DebugLog.flowError("录音_停止录音2：");
            mediaPlayer.prepare(); //此处同步调用,获取流的时间
            //获取时长
            DebugLog.flowError("录音_停止录音3：");
            int duration = mediaPlayer.getDuration();
            DebugLog.flowError("录音_停止录音4：" + duration);
            if (duration > 60) {
                duration = duration / 1000;
            }
            if (callbackInt != null) {
                callbackInt.onBack(duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.flowError("录音_停止录音5：");
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
        }
    }

    /**
     * Empty text, the three listed non-numeric sender ids, and unparsable text all give 0. Only
     * plain numeric strings produce a nonzero id.
     */
    public static long toLongSafe(String text) {
        long value = 0L;
        try {
            if (TextUtils.isEmpty(text)) {
                return 0;
            }
            if (!TextUtils.isEmpty(text) && !text.equals("administrator")
                    && !text.equals("notify_service") && !text.equals("dynamic_tips")) {
                value = Long.parseLong(text);
            }
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * 根据名称获取入场特效路径
     */
    public static String getEntranceEffectPath(String name) {
        // Builds the same URL as getEffectPath but also logs the name.
        String url = "";
        if (TextUtils.isEmpty(name)) {
            return url;
        }
        DebugLog.info("入场特效= " + name);
        if (TextUtils.isEmpty(frameDir)) {
            frameDir = AppConfig2.INSTANCE.getSourceDoMain();
        }
        url = frameDir + AppConstants.getDressPath() + "_" + name + ".webp";
        return url;
    }

    /**
     * 根据名称获取头像框地址  头像框
     */
    public static String getAvatarFramePath(String name) {
        // Uses the legacy dress path. "default_head" is treated as having no frame. A name
        // containing "svga" gets .svga appended after the name itself, so "ring_svga" becomes
        // frameDir + legacyPath + "_ring_svga.svga".
        String url = "";
        if (TextUtils.isEmpty(name) || name.equals("default_head")) {
            return url;
        }
        DebugLog.info("头框名称= " + name);
        if (TextUtils.isEmpty(frameDir)) {
            frameDir = AppConfig2.INSTANCE.getSourceDoMain();
        }
        if (name.contains("svga")) {
            url = frameDir + AppConstants.getLegacyDressPath() + "_" + name + ".svga";// 头像框svga
        } else {
            url = frameDir + AppConstants.getLegacyDressPath() + "_" + name + ".webp";//取动态webp图片
        }
        return url;
    }

    /**
     * Restores clicks and then clears the tracked runnable, so a restore that setClickableDelayed
     * ran early is also unposted and cannot run a second time.
     */
    private static void restoreClickable(View view) {
        if (view != null) {
            try {
                view.setClickable(true);
                cancelPendingTap();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context is only checked for null. The event is sent through the application delegate
     * with a fixed num=1 attribute.
     */
    public static void umengCountEvent(Context context, String eventID) {
        if (context == null) {
            return;
        }
        DebugLog.info("统计事件：" + eventID);
        // 友盟统计
        Map<String, Object> map = new HashMap<>();
        map.put("num", "1");
        MobclickAgent.onEventObject(AppContext.Companion.getApplicationDelegate(), eventID, map);
    }

    /**
     * Once a pronoun is computed it stays until resetCache. Gender code 0 gives the male pronoun,
     * and every other code, including an unloaded -1, gives the female one.
     */
    public static String getPronoun() {
        if (TextUtils.isEmpty(pronoun)) {
            if (genderCode == -1) {
                getGenderCode();
            }
            if (genderCode == 0) { // 男性
                pronoun = "他";
            } else { // 女性
                pronoun = "她";
            }
            return pronoun;
        }

        return pronoun;
    }

    /**
     * 没有上下文的统计
     */
    public static void umengCountEventNoContext(String eventID) {
        DebugLog.info("统计事件：" + eventID);
        // 友盟统计
        Map<String, Object> map = new HashMap<>();
        map.put("num", "1");
        MobclickAgent.onEventObject(AppContext.Companion.getApplicationDelegate(), eventID, map);
    }

    /**
     * Checks the field, then AppConfig, then measures with the context. A null context with
     * nothing cached makes initScreenSize fail quietly, so 0 is returned.
     */
    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            screenHeight = AppConfig.INSTANCE.getScreenHeight();
            if (screenHeight == 0) {
                initScreenSize(context);
            }
        }
        return screenHeight;
    }

    /**
     * 发送聊天页面事件
     */
    public static void postChatPageRefresh() {
        // Flag 50 is the only payload. Subscribers on the default EventBus decide what it means.
        TLCFChatPageEventRsp eventRsp = new TLCFChatPageEventRsp();
        eventRsp.setFlag(50);
        EventBus.getDefault().post(eventRsp);
    }

    /**
     * Any name containing "default" counts as no frame. This builder uses the newer dress path and
     * chooses .svga or .webp by whether the name contains "svga".
     */
    public static String getFrameUrlByC(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        DebugLog.info("头框名称= " + name);
        if (name.contains("default")) {
            return "";
        }
        if (TextUtils.isEmpty(frameDir)) {
            frameDir = AppConfig2.INSTANCE.getSourceDoMain();
        }
        String path = AppConstants.getNewDressPath();
        if (name.contains("svga")) {
            return frameDir + path + "_" + name + ".svga";// 头像框svga
        } else {
            return frameDir + path + "_" + name + ".webp";
        }
    }

    /**
     * Same as getFrameUrlByC but with the default dress path.
     */
    public static String getFrameUrlByA(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        DebugLog.info("头框名称= " + name);
        if (name.contains("default")) {
            return "";
        }
        if (TextUtils.isEmpty(frameDir)) {
            frameDir = AppConfig2.INSTANCE.getSourceDoMain();
        }
        String path = AppConstants.getDressPath();
        if (name.contains("svga")) {
            return frameDir + path + "_" + name + ".svga";// 头像框svga
        } else {
            return frameDir + path + "_" + name + ".webp";
        }
    }

    /**
     * Accepts a call only when more than mill ms have passed since the last accepted one. For
     * example, with mill 500 and the last acceptance at t=1000, t=1400 returns false and leaves
     * the time as it is, while t=1501 returns true and records 1501. Exactly mill ms later still
     * fails.
     */
    public static boolean canRunAction18(int mill) {
        if (System.currentTimeMillis() - lastActionTime18 > mill) {
            lastActionTime18 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Unlike parseIntOrZero, any failure gives 0 rather than -1.
     */
    public static int parseIntOrZeroSafe(String text) {
        int result = 0;
        if (TextUtils.isEmpty(text)) {
            return result;
        } else {
            try {
                result = Integer.parseInt(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Shared base for every picker opener: image loading, the permission interceptor above, and
     * compression are always set. A crop engine is added only on request.
     */
    public static PictureSelectionModel buildPictureSelector(Context context, int mediaType, boolean isCrop) {
        PictureSelectionModel pictureRequestBuilder = PictureSelector.create(context).openGallery(mediaType)
                .setImageEngine(GlideImageLoader.getInstance())
                .setPermissionsInterceptListener(permissionRequester)
                .setCompressEngine(new ImageCompressor());
        if (isCrop) {
            pictureRequestBuilder.setCropEngine(new UcropLauncher());
        }
        return pictureRequestBuilder;
    }

    public static boolean canRunAction16(int mill) {
        if (System.currentTimeMillis() - lastActionTime16 > mill) {
            lastActionTime16 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Returns null for empty input or invalid JSON, and "" when the key is absent, because
     * optString falls back to the empty string.
     */
    public static String getGiftJsonValue(String text, String key) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return null;
        }
        String giftIds = null;
        try {
            JSONObject jsonObject = new JSONObject(text);
            giftIds = jsonObject.optString(key);
            DebugLog.flowError("收到礼物的数据:" + giftIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return giftIds;
    }

    /**
     * 获取图片选择器
     *
     * @param context    上下文
     * @param isNeedCrop 是否需要裁剪
     */
    public static PictureSelectionModel getPictureSelectorWithFlag(Context context, boolean isNeedCrop) {
        return buildPictureSelector(context, SelectMimeType.ofImage(), isNeedCrop);
    }

    public static boolean canRunAction17(int mill) {
        if (System.currentTimeMillis() - lastActionTime17 > mill) {
            lastActionTime17 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Resolves through the application context, so activity theme attributes do not apply. Any
     * failure returns null.
     */
    public static Drawable getDrawableById(int resId) {
        Drawable object = null;
        try {
            object = ContextCompat.getDrawable(AppContext.Companion.getContextDelegate().getApplicationContext(), resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * With a context it refreshes the field from the preference; without one it returns the
     * in-memory value, which stays false until something sets it.
     */
    public static boolean isFishLogEnabled(Context context) {
        if (context != null) {
            fishLogEnabled = PreferenceCache.getInstance().getBoolean("fishLog", false);
        }
        return fishLogEnabled;
    }

    /**
     * The second argument goes into the same slot of startActivityPreview(...) where showPreviewImages passes the
     * start position, and showImages passes a position here.
     */
    public static void showImagesWithCallback(List<String> list, int mediaType,
                                              OnExternalPreviewEventListener permissionCallback) {
        if (list == null) return;
        ArrayList<LocalMedia> image = new ArrayList<>();
        for (String path : list) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(path);
            image.add(localMedia);
        }
        PictureSelector pictureSelector = null;
        try {
            pictureSelector = PictureSelector.create(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pictureSelector == null) {
            return;
        }
        try {
            pictureSelector.openPreview().setExternalPreviewEventListener(permissionCallback)
                    .setImageEngine(GlideImageLoader.getInstance()).startActivityPreview(mediaType, false, image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPreviewOrImages(List<String> imageUrls, int position, int gender, long userId,
                                           List<TLDCVideoImageLikeInfo> content, OnExternalPreviewEventListener permissionCallback) {
        // Owners and viewers whose gender fails RemarkNameCache.isGenderMatch get the custom
        // preview fragment with per-image data. Everyone else gets the plain preview. content must
        // be non-null on the custom path, because showPreviewImages reads its size.
        if (!RemarkNameCache.isGenderMatch(gender) || RemarkNameCache.isCurrentUser(userId)) {
            // 预览
            showPreviewImages(imageUrls, position, content, CustomPreviewFragment.newInstance(userId), permissionCallback);
        } else {
            showImages(imageUrls, position);
        }
    }

    // 展示图片预览
    public static void showPreviewImages(List<String> list, int position, List<TLDCVideoImageLikeInfo> content,
                                         PictureSelectorPreviewFragment previewFragment, OnExternalPreviewEventListener permissionCallback) {
        // Pairs path i with content i. Paths beyond the end of content get a placeholder entry, so
        // the preview always has custom data for every image.
        if (null == list) return;
        ArrayList<LocalMedia> image = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(path);
            if (i < content.size()) {
                localMedia.setCustomData(GsonHelper.INSTANCE.toJson2(content.get(i)));
            } else {
                localMedia.setCustomData(GsonHelper.INSTANCE.toJson2(new TLDCVideoImageLikeInfo("审核中", false, 0L, 0)));
            }
            image.add(localMedia);
        }

        PictureSelector pictureSelector = null;
        try {
            pictureSelector = PictureSelector.create(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pictureSelector == null) {
            return;
        }
        try {
            pictureSelector.openPreview().setExternalPreviewEventListener(permissionCallback).setImageEngine(GlideImageLoader.getInstance())
                    .setInjectActivityPreviewFragment(() -> {
                        return previewFragment;
                    })
                    .startActivityPreview(position, false, image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same throttle pattern repeats in every canRunAction/can…/is…Allowed method below, each
     * with its own timestamp field.
     */
    public static boolean canRunAction1(int mill) {
        if (System.currentTimeMillis() - lastActionTime > mill) {
            lastActionTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /** At most one auction bid per mill ms. */
    public static boolean canSendBid(int mill) {
        if (System.currentTimeMillis() - lastBidTime > mill) {
            lastBidTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /** At most one heartbeat request per mill ms. */
    public static boolean canSendHeartbeat(int mill) {
        if (System.currentTimeMillis() - lastHeartbeatSendTime > mill) {
            lastHeartbeatSendTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /** At most one timed heartbeat check per mill ms. */
    public static boolean canCheckHeartbeat(int mill) {
        if (System.currentTimeMillis() - lastHeartbeatCheckTime > mill) {
            lastHeartbeatCheckTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /** At most one auction start countdown per mill ms. */
    public static boolean canShowCountdown(int mill) {
        if (System.currentTimeMillis() - lastCountdownTime > mill) {
            lastCountdownTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Always re-reads the sex from UserStore and overwrites the cache, so calling it refreshes
     * getPronoun's source but not an already cached pronoun.
     */
    public static int getGenderCode() {
        genderCode = UserStore.INSTANCE.getMSex();
        return genderCode;
    }

    public static boolean canRunAction2(int mill) {
        if (System.currentTimeMillis() - lastActionTime2 > mill) {
            lastActionTime2 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * The context is only a guard; a null context returns 0 without touching the preference.
     */
    public static long getMyMoney(Context context) {
        long money = 0;
        if (context != null) {
            money = PreferenceCache.getInstance().getLong("MyMoney", 0);
        }

        return money;
    }

    public static boolean canRunAction3(int mill) {
        if (System.currentTimeMillis() - lastActionTime3 > mill) {
            lastActionTime3 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static String getNowFormatted(DateFormat format) {
        return formatDate(System.currentTimeMillis(), format);
    }

    /**
     * Single selection with request code 188 and crop. isDirectReturnSingle returns the one pick
     * without a separate confirm step.
     */
    public static void openPictureCrop(Context context) {
        PictureSelectionModel rq = buildPictureSelector(context, SelectMimeType.ofImage(), true)
                .isDirectReturnSingle(true);
        rq.setSelectionMode(1).forResult(188);
    }

    public static boolean canRunAction4(int mill) {
        if (System.currentTimeMillis() - lastActionTime4 > mill) {
            lastActionTime4 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Returns null on any failure, including a null context.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same request code 188 as openPictureCrop, so callers cannot tell the two results
     * apart by code.
     */
    public static void openPictureSelector(Context context, boolean isNeedCrop) {
        PictureSelectionModel builder = buildPictureSelector(context, SelectMimeType.ofImage(), isNeedCrop);
        builder.setSelectionMode(1).forResult(188);
    }

    public static boolean canRunAction5(int mill) {
        if (System.currentTimeMillis() - lastActionTime5 > mill) {
            lastActionTime5 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static String getActivityName(Activity act) {
        String name = "";
        if (act != null) {
            name = act.getLocalClassName();
        }
        return name;
    }

    /**
     * Video picks use request code 909 and are limited to 5–60 seconds. VideoLengthChecker handles
     * the limit tips.
     */
    public static void openPictureSelectorVideo(Context context) {
        PictureSelectionModel builder = getPictureSelectorByType(context, SelectMimeType.ofVideo());
        builder.setSelectionMode(1).setSelectMaxDurationSecond(60).setSelectMinDurationSecond(5).setSelectLimitTipsListener(new VideoLengthChecker()).forResult(909);
    }

    public static boolean canRunAction6(int mill) {
        if (System.currentTimeMillis() - lastActionTime6 > mill) {
            lastActionTime6 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Falls back to ActivityHolder's application for a null context. It returns 0 when no context
     * is available or nothing was stored.
     */
    public static int getPkgGender(Context context) {
        int gender = 0;
        if (context == null) {
            context = ActivityHolder.getApplication();
        }
        if (context != null) {
            gender = PreferenceCache.getInstance().getInt("pkgGender", 0);
        }
        return gender;
    }

    /**
     * Empty or unparsable color text gives 0, which as an ARGB int is fully transparent.
     */
    public static int parseColorSafe(String color) {
        int result = 0;
        try {
            if (!TextUtils.isEmpty(color)) {
                result = Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean canRunAction7(int mill) {
        if (System.currentTimeMillis() - lastActionTime7 > mill) {
            lastActionTime7 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Returns the field once it is set; otherwise initBaseDir fills it from the preference or from
     * the cache path.
     */
    public static String getBaseDir(Context context) {
        if (!TextUtils.isEmpty(baseDir)) {
            return baseDir;
        }
        initBaseDir(context);
        return baseDir;
    }

    /**
     * Initialises the shared parser with the application context before each decode. A null view
     * returns before any parsing.
     */
    public static void loadSvgaFromAssets(SVGAImageView svgaPlayer, String assetsName) {
        if (svgaPlayer == null) return;
        SVGAParser.Companion.shareParser()
                .init(AppContext.Companion.getContextDelegate());
        SVGAParser.Companion.shareParser().decodeFromAssets(assetsName,
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        svgaPlayer.setVideoItem(videoItem);
                        svgaPlayer.startAnimation();
                    }

                    @Override
                    public void onError() {
                        Log.e("SVGA", "加载 SVGA 失败");
                    }
                }, null);
    }

    public static boolean canRunAction8(int mill) {
        if (System.currentTimeMillis() - lastActionTime8 > mill) {
            lastActionTime8 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    // 20 位随机数字串（每位 0-8）
    public static String getRandomNumberString() {
        String result = "";
        for (int i = 0; i < 20; i++) {
            // A new Random is created for each digit.
            result = result + new Random().nextInt(9);
        }
        return result;
    }

    public static boolean canRunAction9(int mill) {
        if (System.currentTimeMillis() - lastActionTime9 > mill) {
            lastActionTime9 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * An empty stored value is read again on each call until a non-empty one is found. This cache
     * is not cleared by resetCache.
     */
    public static String getSourceDomain() {
        if (!TextUtils.isEmpty(sourceDomain)) {
            return sourceDomain;
        }
        sourceDomain = PreferenceCache.getInstance().getString("SOURCE_DO_MAIN_KEY");
        return sourceDomain;
    }

    /**
     * Unposts the tracked restore from the main handler and forgets it, so the view it would have
     * re-enabled stays unclickable unless re-enabled elsewhere.
     */
    public static void cancelPendingTap() {
        if (pendingTapRunnable != null) {
            ActivityHolder.mainHandler.removeCallbacks(pendingTapRunnable);
            pendingTapRunnable = null;
        }
    }

    public static boolean canClickAgain(int mill) {
        if (System.currentTimeMillis() - lastClickAgainTime > mill) {
            lastClickAgainTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isRefreshAllowed(int mill) {
        if (System.currentTimeMillis() - lastRefreshTime > mill) {
            lastRefreshTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean isClickAllowed(int mill) {
        if (System.currentTimeMillis() - lastActionTime10 > mill) {
            lastActionTime10 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Returns 96 px when no context exists. Otherwise it checks the field, then AppConfig, then
     * the system status_bar_height dimen, and writes a found value back to AppConfig. If the
     * lookup throws, the field stays 0 and 0 is returned.
     */
    public static int getStatusBarHeight() {
        Context context = AppContext.Companion.getContextDelegate();
        if (context == null) {
            return 96;
        }
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        try {
            statusBarHeight = AppConfig.INSTANCE.getStateBarHeight();
            if (statusBarHeight != 0) return statusBarHeight;
            int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight =
                    context.getResources().getDimensionPixelSize(resourceId);
            AppConfig.INSTANCE.setStateBarHeight(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * A null activity returns without calling back, while a null view calls back at once.
     * Otherwise removal runs on the main thread, because view hierarchy changes must happen there.
     */
    public static void removeViewWhenReady(Activity activity, ViewGroup view, Callback callback) {
        if (activity == null) {
            return;
        }
        if (view == null) {
            if (callback != null) {
                callback.callback();
            }
            return;
        }
        runOnMainThread(new Callback() {
            @Override
            public void callback() {
                removeOverlayView(activity, view, callback);
            }
        });
    }

    public static boolean canRunAction11(int mill) {
        if (System.currentTimeMillis() - lastActionTime11 > mill) {
            lastActionTime11 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Same lookup order as getStatusBarHeight, but uses the caller's context. A null context
     * throws inside the try, so 0 is returned unless a value is already cached.
     */
    public static int getStatusBarHeightCached(Context context) {
        if (statusBarHeight != 0) return statusBarHeight;
        try {
            statusBarHeight = AppConfig.INSTANCE.getStateBarHeight();
            if (statusBarHeight != 0) return statusBarHeight;
            int resourceId = context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight =
                    context.getResources().getDimensionPixelSize(resourceId);
            AppConfig.INSTANCE.setStateBarHeight(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static void resetCachedFlagB() {
        cachedFlagB = -1;
    }

    public static boolean canRunAction12(int mill) {
        if (System.currentTimeMillis() - lastActionTime12 > mill) {
            lastActionTime12 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Id 0 is treated as no resource and gives "". A missing context, missing resources or an
     * unknown id also give "".
     */
    public static String getStringRes(int resId) {
        if (resId == 0) {
            return "";
        }
        String result = "";
        Context context = AppContext.Companion.getContextDelegate();
        if (context == null) {
            return result;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return result;
        }
        try {
            result = resources.getString(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void resetCachedFlagA() {
        cachedFlagA = -1;
    }

    public static boolean canRunAction13(int mill) {
        if (System.currentTimeMillis() - lastActionTime13 > mill) {
            lastActionTime13 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static String getTextViewString(TextView textView) {
        String text = "";
        if (textView != null) {
            CharSequence charSequence = textView.getText();
            if (charSequence != null) {
                text = charSequence.toString();
            }
        }
        return text;
    }

    /**
     * Clears only the user-bound caches. cachedFlagB, screen sizes, status and title bar heights,
     * the base directory, the resolveUrl base and the source domain keep their values.
     */
    public static void resetCache() {
        genderCode = -1;
        cachedUserId = 0L;
        cachedUserIdString = "";
        cachedFlagA = -1;
        frameDir = "";
        pronoun = "";
        cachedTag = "";
        cachedBoolFlag2 = false;
        cachedBoolFlag = false;
        cachedState = 0;
    }

    public static boolean canClick(int mill) {
        if (System.currentTimeMillis() - lastActionTime14 > mill) {
            lastActionTime14 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public static boolean canRunActionM(int mill) {
        if (System.currentTimeMillis() - lastActionTimeM > mill) {
            lastActionTimeM = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /** 0 loads avatars as they are, 1 crops them round (skins with round avatars). */
    public static int getImageLoadType() {
        return theme.ThemeUtil.isCircleAvatar() ? 1 : 0;
    }

    public static boolean canRunAction15(int mill) {
        if (System.currentTimeMillis() - lastActionTime15 > mill) {
            lastActionTime15 = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Writes whenever a context is given; with a null context it writes only if ActivityHolder has
     * an application.
     */
    public static void setHuaweiBaseUrl(Context context, String baseUrl) {
        if (context == null) {
            if (ActivityHolder.getApplication() == null) return;
        }
        PreferenceCache.getInstance().putString("huaweiBaseUrlKey", baseUrl);
    }

    /**
     * Treats "null", "NULL" and "Null" like empty input and returns null. Relative paths get the
     * source domain prepended.
     */
    public static String resolveUrlPath(String url) {
        String endUrl;
        if (isEmptyOrNullString(url)) {
            endUrl = null;
        } else {
            if (!url.contains("http")) {
                url = ActivityUtils.getSourceDomain() + url;
            }
            endUrl = url;
        }
        return endUrl;
    }

    /**
     * setSystemUiVisibility replaces the whole flag set, so each branch fully overrides any
     * earlier flags.
     */
    private static void setSystemUiFlags(Activity context, boolean isLightStatusBar) {
        try {
            View decorView = context.getWindow().getDecorView();
            if (isLightStatusBar) {
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
            } else {
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs inline on the main thread, which keeps the order of calls; from any other thread it
     * posts to ActivityHolder.mainHandler.
     */
    public static void runOnMainThread(Callback runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.callback();
        } else {
            ActivityHolder.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    runnable.callback();
                }
            });
        }
    }

    /**
     * "time" records when this save happened, not a time taken from the message. loadImMsgInfo
     * reads that save time back as the timestamp.
     */
    public static void saveImMsgInfo(TLCFImMsgInfo tlimMsgInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("iconUrl", tlimMsgInfo.getIcoUrl());
            jsonObject.put("userName", tlimMsgInfo.getSenderName());
            jsonObject.put("userId", tlimMsgInfo.getUserId());
            jsonObject.put("callType", tlimMsgInfo.getCallType());
            jsonObject.put("gender", tlimMsgInfo.getGender());
            jsonObject.put("time", System.currentTimeMillis());
            jsonObject.put("msgTimeStamp", tlimMsgInfo.getMsgTimeStamp());
            String result = jsonObject.toString();
            UserStore.INSTANCE.setNotifyCallingInfo(result);
            DebugLog.error(">>>>>>>>>" + result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 counts as not cached, so while the stored id is 0 each call re-reads UserStore.
     */
    public static long getUserIdCached() {
        if (cachedUserId != 0L) {
            return cachedUserId;
        }
        cachedUserId = UserStore.INSTANCE.getMUserId();
        return cachedUserId;
    }

    /**
     * Radius 0 becomes 43 px, empty colors become the default red, and the stroke is 1 px. Invalid
     * color text makes Color.parseColor throw, and the exception reaches the caller.
     */
    public static void setRoundedBackground(View view, String bgColor, String strokeColor,
                                            int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius == 0 ? 43 : radius);
        bgColor = TextUtils.isEmpty(bgColor) ? "#FF4141" : bgColor;
        strokeColor = TextUtils.isEmpty(strokeColor) ? "#FF4141" : strokeColor;
        drawable.setColor(Color.parseColor(bgColor));
        drawable.setStroke(1, Color.parseColor(strokeColor));
        view.setBackground(drawable);
    }

    /**
     * The field always updates; the preference is written only when a context is given.
     */
    public static void setFishChannel(Context context, String channel) {
        fishChannel = channel;
        if (context != null) {
            PreferenceCache.getInstance().putString("fishChannel", channel);
        }
    }

    public static String getUserIdString() {
        if (!TextUtils.isEmpty(cachedUserIdString)) {
            return cachedUserIdString;
        }
        // A stored id of 0 becomes "0", which is non-empty, so it stays cached until resetCache.
        cachedUserIdString = String.valueOf(UserStore.INSTANCE.getMUserId());
        return cachedUserIdString;
    }

    public static void setFishChargeProtect(Context context, String charge) {
        if (context == null) {
            if (ActivityHolder.getApplication() == null) return;
        }
        PreferenceCache.getInstance().putString("fishChargeProtect", charge);
    }


    /**
     * Returns "" when no application or package info can be found.
     */
    public static String getAppVersionName() {
        String versionName = "";
        PackageInfo pi = getPackageInfo2(getApplication());
        if (pi != null) {
            versionName = pi.versionName;
        }

        return versionName;
    }

    /**
     * Red wins over purple, purple over white, and dark is the fallback. Text is kept to one line
     * with a trailing ellipsis.
     */
    public static void setTextWithStyleFlags(String text, TextView textView, boolean isPurpleText,
                                             boolean isRedText,
                                             boolean isWhiteText) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
        if (isRedText) {
            setRedText(textView);
        } else if (isPurpleText) {
            setPurpleText(textView);
        } else if (isWhiteText) {
            setWhiteText(textView);
        } else {
            setDarkText(textView);
        }

    }

    /**
     * Measures the real display height through reflection and subtracts the usable height. Any gap
     * above 100 px is replaced by 170: real 2400 with usable 2270 gives 130, so 170 is returned,
     * while a gap of 80 stays 80.
     */
    public static int getNavigationBarHeight(Activity activity) {
        ContentResolver resolver = activity.getContentResolver();
        Settings.Global.getInt(resolver, "airplane_mode_on", 0);
        WindowManager windowManager =
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int navigationBarHeight = 0;
        try {
            //获取屏幕信息：宽高
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            navigationBarHeight = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (navigationBarHeight > 100) {
            navigationBarHeight = 170;
        }

        DebugLog.flowError("当前虚拟按键的高度 xx:" + navigationBarHeight + "_" + pxToDp(activity, 200));
        return navigationBarHeight;
    }

    /**
     * Colors only the first occurrence: "abcabc" with "bc" spans indices 1–3. Color 0, an empty
     * text or a missing substring leaves the view's text unchanged.
     */
    public static void highlightText(TextView view, String fullText, String highlightText, int color) {
        if (view == null) return;
        if (TextUtils.isEmpty(fullText) || TextUtils.isEmpty(highlightText) || color == 0) {
            return;
        }
        SpannableString spannableString = new SpannableString(fullText);
        int startIndex = fullText.indexOf(highlightText);
        if (startIndex < 0) return;
        int endIndex = startIndex + highlightText.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * Mirrors setFishChannel: the field always updates, and the preference is written only with a
     * context.
     */
    public static void setFishLog(Context context, boolean isLog) {
        fishLogEnabled = isLog;
        if (context != null) {
            PreferenceCache.getInstance().putBoolean("fishLog", isLog);
        }
    }

    /**
     * Waits 1000 ms before measuring. The try covers only the posting; failures inside the
     * measurement report 0 through getAudioDuration's own handler.
     */
    public static void playAudioDelayed(String audioPath, CallbackInt callbackInt) {
        try {
            ActivityHolder.mainHandler.postDelayed(() -> {
                ActivityUtils.getAudioDuration(audioPath, callbackInt);
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.flowError("录音_停止录音：异常：" + e.getMessage());
            if (callbackInt != null) {
                callbackInt.onBack(0);
            }
        }
    }

    /**
     * Same as highlightText but parses the color text. An invalid color throws to the caller once
     * the substring is found.
     */
    public static void highlightTextWithColor(TextView view, String fullText, String highlightText,
                                              String color) {
        if (view == null) return;
        if (TextUtils.isEmpty(fullText) || TextUtils.isEmpty(highlightText)
                || TextUtils.isEmpty(color)) {
            return;
        }
        SpannableString spannableString = new SpannableString(fullText);
        int startIndex = fullText.indexOf(highlightText);
        if (startIndex < 0) return;
        int endIndex = startIndex + highlightText.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        spannableString.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        view.setText(spannableString);
    }

    public static String buildWebUrl(String urlPath, String otherId) {
        if (urlPath == null) {
            return "";
        }
        if (urlPath.startsWith("file://")) {
            return urlPath;
        }
        if (!urlPath.startsWith("https://") && !urlPath.startsWith("http://")) {
            urlPath = "https://" + urlPath;
        }
        boolean isDomainUrl = false;
        if (urlPath.contains("sunnychat")) {
            isDomainUrl = true;
        } else if (urlPath.contains("moonmeet")) {
            isDomainUrl = true;
        } else if (urlPath.contains("starpair")) {
            isDomainUrl = true;
        }
        if (isDomainUrl) {
            long userId = AppConfig.INSTANCE.getMUserId2();
            if (!urlPath.contains("userId")) {
                urlPath = urlPath + (urlPath.contains("?") ? "&" : "?") + "userId=" + userId;
            }
            if (!TextUtils.isEmpty(otherId)) {
                if (!urlPath.contains("tagUserId")) {
                    urlPath = urlPath + (urlPath.contains("?") ? "&" : "?") + "tagUserId=" + otherId;
                }
            }
        }
        DebugLog.flowError("加载的url链接:" + urlPath);
        return urlPath;
    }

    /**
     * The context is only a guard; a null context skips the write.
     */
    public static void setMyMoney(Context context, Long money) {
        if (context != null) {
            PreferenceCache.getInstance().putLong("MyMoney", money);
        }
    }

    public static void setPurpleText(TextView textView) {
        String tinyColor = "#B110FD";
        setGradientText(textView, tinyColor, tinyColor, tinyColor);
    }

    public static void setPkgGender(Context context, int gender) {
        if (context == null) {
            context = ActivityHolder.getApplication();
        }
        if (context != null) {
            PreferenceCache.getInstance().putInt("pkgGender", gender);
        }
    }

    /**
     * A null context always returns 1080 px, even when a width is already cached.
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 1080;
        }
        if (screenWidth == 0) {
            screenWidth = AppConfig.INSTANCE.getScreenWidth();
            if (screenWidth == 0) {
                initScreenSize(context);
            }
        }
        return screenWidth;
    }

    /**
     * The gradient runs from 0 to text size × character count with stops at 0, 0.5 and 1. At size
     * 40 px and 5 characters it ends at 200 px; text past that end keeps the last color because of
     * CLAMP. The text is set again from itself before measuring.
     */
    public static void setGradientText(TextView textView, String tinyColor, String midColor,
                                       String deepColor) {
        int[] colors = new int[]{Color.parseColor(tinyColor), Color.parseColor(midColor),
                Color.parseColor(deepColor)};
        float[] positions = new float[]{0.0f, 0.5f, 1f};
        textView.setText(getTextViewString(textView));
        float textSize = textView.getPaint().getTextSize();
        int length = textView.getText().length();
        float centerX = textSize * length;
        LinearGradient linearGradient = new LinearGradient(0, 0, centerX, 0, colors,
                positions, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(linearGradient);

        //强制重绘
        textView.invalidate();
    }

    public static void setFishProtect(Context context, String path) {
        if (context == null) {
            if (ActivityHolder.getApplication() == null) return;
        }
        PreferenceCache.getInstance().putString("fishProtect", path);
    }

    /**
     * Reads the whole file in one call sized by available(). Any failure returns null, and the
     * stream is closed either way.
     */
    public static String fileToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64 = Base64.encodeToString(bytes, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    public static void setFishUserService(Context context, String path) {
        if (context == null) {
            if (ActivityHolder.getApplication() == null) return;
        }
        PreferenceCache.getInstance().putString("fishUserService", path);
    }

    /**
     * A null argument is replaced by the reflected application only while nothing is stored. Once
     * a value is stored, the argument always overwrites it, null included.
     */
    public static void setApplication(Application app) {
        if (application == null) {
            if (app == null) {
                application = getCurrentApplication();
            } else {
                application = app;
            }
        } else {
            application = app;
        }
    }

    /**
     * The stored preference wins. Otherwise the directory is the cache path followed by separator,
     * device suffix and separator, and it is saved for later launches.
     */
    public static void initBaseDir(Context context) {
        baseDir = PreferenceCache.getInstance().getString("baseDirPath");
        if (!TextUtils.isEmpty(baseDir)) return;
        if (TextUtils.isEmpty(baseDir)) {
            String basePath = FileUtils.getCachePath(context);
            String suffix = File.separator + FileUtils.getDeviceSuffix() + File.separator;
            baseDir = basePath + suffix;
        }
        if (!TextUtils.isEmpty(baseDir)) {
            PreferenceCache.getInstance().putString("baseDirPath", baseDir);
        }
    }

    /**
     * HIDE_NOT_ALWAYS lets the system keep a keyboard the user opened explicitly.
     */
    public static void hideKeyboard(Context context, View editText) {
        if (editText == null || context == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes both dimensions to AppConfig so later getScreenWidth and getScreenHeight calls skip
     * measuring. Failures leave the earlier values in place.
     */
    private static void initScreenSize(Context context) {
        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            AppConfig.INSTANCE.setScreenHeight(screenHeight);
            AppConfig.INSTANCE.setScreenWidth(screenWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout flags set here are replaced by setSystemUiFlags(true) at the end, so the window
     * ends up with fullscreen layout and a light status bar over a transparent color.
     */
    public static void setTransparentStatusBar(Activity context) {
        try {
            Window window = context.getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSystemUiFlags(context, true);
    }

    /**
     * The success toast shows only when the clip was set without an exception.
     */
    public static void copyToClipboard(Activity activity, String content) {
        try {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", content);
            clipboard.setPrimaryClip(clip);
            ToastHelper.show("复制成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Change animations are turned off first, and then the item animator is removed entirely, so
     * items update without animation.
     */
    public static void setupRecyclerView(Activity context, RecyclerView recyclerView) {
        if (isActivityDestroyed(context)) return;
        recyclerView.setNestedScrollingEnabled(true);
        TLCFMyLinearLayoutManager layoutManager =
                new TLCFMyLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
    }

    /**
     * Only one pending restore is tracked for the whole class. A new call runs the earlier
     * scheduled restore at once (its view is clickable again) before scheduling its own. The view
     * stays unclickable for delayMs, after which restoreClickable turns it back on.
     */
    public static void setClickableDelayed(View view, int delayMs) {
        if (pendingTapRunnable != null) {
            pendingTapRunnable.run();
        }
        // A null view still re-enables the earlier view first. No new restore is scheduled, and
        // the tracked runnable is left null.
        if (view == null) return;
        pendingTapRunnable = () -> {
            restoreClickable(view);
        };
        view.setClickable(false);
        ActivityHolder.mainHandler.postDelayed(pendingTapRunnable, delayMs);
    }

    /**
     * Adds 0.5 before truncating, which rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
     * so 28 px. Without an application the dp value is returned truncated.
     */
    public static int dpToPx(float dp) {
        Context context = ActivityHolder.getApplication();
        if (context != null) {
            try {
                float density = context.getResources().getDisplayMetrics().density;
                return (int) ((dp * density) + 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (int) dp;
    }


    /**
     * Title bar height is the absolute gap between the content view's top and the status bar
     * height. A nonzero result is saved to AppConfig; 0 is not cached, so the next call measures
     * again.
     */
    public static void initTitleBarHeight(Activity activity) {
        try {
            if (titleBarHeight == 0) {
                titleBarHeight = AppConfig.INSTANCE.getTitleBarHeight();
                if (titleBarHeight == 0) {
                    int topMargin = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT)
                            .getTop();
                    int statusBarHeight = getStatusBarHeightCached(activity);
                    titleBarHeight = Math.abs(topMargin - statusBarHeight);
                    if (titleBarHeight != 0) {
                        AppConfig.INSTANCE.setTitleBarHeight(titleBarHeight);
                    }
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            DebugLog.info("标题栏的高度:" + titleBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty URLs and null views are ignored. Otherwise decoding waits until ActivityHolder
     * supplies an activity for the parser.
     */
    public static void loadSvgaLater(SVGAImageView svga, String urlPath) {
        if (TextUtils.isEmpty(urlPath) || svga == null) return;
        ActivityHolder.waitForActivity(act -> loadSvgaFromUrl(act, svga, urlPath));
    }

    /**
     * Same rounding as dpToPx, using the given context instead of the application.
     */
    public static int dpToPxWithContext(Context context, float dp) {
        if (context != null) {
            try {
                float density = context.getResources().getDisplayMetrics().density;
                return (int) ((dp * density) + 0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (int) dp;
    }

    /**
     * True means a call is active; the toast has then already been shown, and the caller should
     * stop.
     */
    public static boolean checkCalling() {
        if (AppConstants.isInCall) {
            ToastHelper.show("正在通话中，请稍后重试");
            return true;
        }
        return false;
    }

    /**
     * Reflection runs only until a value is stored; setApplication then keeps the result for later
     * calls.
     */
    public static Application getApplication() {
        if (application != null) return application;
        Application app = getCurrentApplication();
        setApplication(app);
        return app;
    }

    /**
     * String.split treats Flag as a regular expression, so characters such as "." or "|" match as
     * patterns. Text without Flag, including null or empty text, comes back as a one-element
     * array.
     */
    public static String[] splitString(String text, String Flag) {
        String[] lists;
        if (!TextUtils.isEmpty(text) && text.contains(Flag)) {
            lists = text.split(Flag);
        } else {
            lists = new String[]{text};
        }
        return lists;
    }

    /**
     * Reads the running application through ActivityThread reflection and returns null when
     * reflection fails. A null application escapes as NullPointerException, because only the
     * reflection exceptions are caught.
     */
    private static Application getCurrentApplication() {
        Application application = null;
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getMethod("currentActivityThread");
            Object invoke = currentActivityThread.invoke(null);
            Method getApplication = clazz.getMethod("getApplication");
            Object apl = getApplication.invoke(invoke);
            if (apl != null) {
                application = (Application) apl;
            } else {
                throw new NullPointerException("u should init first");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return application;
    }

    public static boolean isEmptyOrNullString(String url) {
        if (TextUtils.isEmpty(url)) return true;
        if ("null".equals(url)) return true;
        if ("NULL".equals(url)) return true;
        if ("Null".equals(url)) return true;
        return false;
    }

    /**
     * Cuts to length characters and appends "...": "abcdef" with 3 gives "abc...". A negative
     * length throws inside the try and yields "".
     */
    public static String ellipsize(String content, int length) {
        String value = "";
        try {
            if (TextUtils.isEmpty(content)) {
                return value;
            }
            value = content;
            if (value.length() > length) {
                value = value.substring(0, length) + "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
        }
        return value;
    }

    public static void setWhiteText(TextView textView) {
        String white = "#ffffff";
        setGradientText(textView, white, white, white);
    }

    /**
     * Same as getFrameUrlByA except that names containing "default" still produce a URL.
     */
    public static String getEffectPathSvga(String name) {
        String dirUrl = "";
        if (TextUtils.isEmpty(name)) {
            return dirUrl;
        }
        DebugLog.info("头框名称= " + name);
        if (TextUtils.isEmpty(frameDir)) {
            frameDir = AppConfig2.INSTANCE.getSourceDoMain();
        }
        if (name.contains("svga")) {
            dirUrl = frameDir + AppConstants.getDressPath() + "_" + name + ".svga";// 特效svga
        } else {
            dirUrl = frameDir + AppConstants.getDressPath() + "_" + name + ".webp";//取动态webp图片
        }
        return dirUrl;
    }

    /**
     * Reading the flag consumes it by blanking the extra, so a second call on the same intent
     * returns false.
     */
    public static boolean checkFromNotify(Intent intent) {
        boolean isFromNotify = false;
        if (intent != null) {
            String fromPage = intent.getStringExtra("fromPage");
            if (!TextUtils.isEmpty(fromPage) && fromPage != null && fromPage.equals("notify")) {
                isFromNotify = true;
                //使用后需要重置for下次判断
                intent.putExtra("fromPage", "");
            }
        }
        return isFromNotify;
    }

    /**
     * Three listed names resolve under the web package, and every other name under the activity
     * package unless already qualified. If that start fails, it retries through startPageActivity
     * with the original simple name.
     */
    public static void startActivityByName(Activity activity, Intent intent, String clazz) {
        if (isActivityDestroyed(activity)) return;
        if (TextUtils.isEmpty(clazz)) return;
        String classFullName = !clazz.equals("MyInComeActivity") && !clazz.equals("MyWebViewNoScreenshots")
                && !clazz.equals("MyRealPersonVerifyWebView") ?
                (!clazz.contains("zyxd.ycm.live.ui.activity.") ?
                        "zyxd.ycm.live.ui.activity." + clazz : clazz) :
                "zyxd.ycm.live.web." + clazz;
        if (intent == null) {
            intent = new Intent();
        }
        try {
            intent.setClassName(activity, classFullName);
            activity.startActivity(intent);
        } catch (Exception e) {
            startPageActivity(activity, intent, clazz);
            e.printStackTrace();
        }
    }

    /**
     * Checks only the 8-4-4-4-12 group lengths, not whether the characters are hexadecimal. A
     * trailing "-" makes split drop the empty last group, so such text fails.
     */
    public static boolean isUuidFormat(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (!text.contains("-")) {
            return false;
        }
        String[] arr = text.split("-");
        if (arr.length != 5) {
            return false;
        }
        if (arr[0].length() != 8) {
            return false;
        }
        if (arr[1].length() != 4 || arr[2].length() != 4 || arr[3].length() != 4) {
            return false;
        }
        if (arr[4].length() != 12) {
            return false;
        }
        return true;
    }

    /**
     * The activity finishes only after the start succeeds. A null context throws inside the try
     * and only logs.
     */
    public static void startActivityIntent(Activity context, Intent intent, boolean isFinish) {
        try {
            context.startActivity(intent);
            if (isFinish) {
                context.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills AppConstants.cachedBaseUrl once, then returns the stored value: the domain the network
     * switch stored (AppConfig2.baseUrl), or, before any switch, the API domain RetrofitHelper uses.
     */
    public static String getCachedDeviceCode() {
        if (TextUtils.isEmpty(AppConstants.cachedBaseUrl)) {
            String switched = AppConfig2.INSTANCE.getBaseUrl();
            AppConstants.cachedBaseUrl = TextUtils.isEmpty(switched) ? app.home.AppConfig.getBaseUrl() : switched;
        }
        return AppConstants.cachedBaseUrl;
    }

    /**
     * Same tri-state caching as isCachedFlagA, read from the app-push switch.
     */
    public static boolean isCachedFlagB() {
        if (cachedFlagB == -1) {
            if (AppConfig2.INSTANCE.isOpenAppPush()) {
                cachedFlagB = 1;
            } else {
                cachedFlagB = 0;
            }
        }
        return cachedFlagB == 1;
    }

    /**
     * Same extra-copying rules as startActivityWithExtras. The destroyed-activity check sits
     * inside the try, and the activity finishes only after a successful start.
     */
    public static void startActivityWithExtrasFinish(Activity activity, Class<?> clz, Map<String, Object> bundle,
                                                     boolean finish) {
        try {
            if (isActivityDestroyed(activity)) return;
            Intent intent = new Intent(activity, clz);
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        Object value = bundle.get(key);
                        if (value != null) {
                            if (value instanceof Integer) {
                                intent.putExtra(key, (int) value);
                            } else if (value instanceof String) {
                                intent.putExtra(key, (String) value);
                            } else if (value instanceof Boolean) {
                                intent.putExtra(key, (boolean) value);
                            } else if (value instanceof Long) {
                                intent.putExtra(key, (long) value);
                            } else if (value instanceof Float) {
                                intent.putExtra(key, (float) value);
                            }
                        }
                    }
                }
            }
            DebugLog.flowError("启动优质页面");
            activity.startActivity(intent);
            if (finish) {
                activity.finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * The brand match is case-sensitive, and the activity argument is not read.
     */
    public static boolean isGoogleBrand(Activity context) {
        if (Build.BRAND.contains("google")) {
            return true;
        }
        return false;
    }

    public static void openWebPageFromActivity(Activity activity, String url, String title,
                                               boolean showLoading) {
        openWebPage(activity, url, title, showLoading, false);
    }

    /**
     * Targets the top activity from the utilcode library; when there is none, openWebPage's
     * destroyed check stops the launch.
     */
    public static void openWebPageCurrent(String url, boolean show) {
        openWebPageFromActivity(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), url, "", show);
    }

    public static void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public static String formatDate(long timestamp, DateFormat dateFormat) {
        return dateFormat.format(new Date(timestamp));
    }

    public static PictureSelectionModel getPictureSelector(Context context) {
        return buildPictureSelector(context, SelectMimeType.ofImage(), false);
    }

    public static PictureSelectionModel getPictureSelectorByType(Context context, int mediaType) {
        return buildPictureSelector(context, mediaType, false);
    }

    /**
     * Zeroing the timestamp lets the next canRunAction18 call pass. clearCooldown18 and
     * clearCooldown18Alt below do the same.
     */
    public static void resetCooldown18() {
        lastActionTime18 = 0L;
    }

    public static void showImages(List<String> imagePaths, int position) {
        showImagesWithCallback(imagePaths, position, null);
    }

    public static void resetCooldown1() {
        lastActionTime = 0L;
    }

    /**
     * Rounds to nearest the same way dpToPx does; the context must be non-null.
     */
    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The context is not read; the value always goes to the preference.
     */
    public static void setBaseInfoState(Context context, int state) {
        PreferenceCache.getInstance().putInt("baseInfoState", state);
    }

    /**
     * Keeps what a login answer says about the account: state 5 is an account whose base info is
     * filled in, any other state still has registration ahead.
     */
    public static void onLoginState(Activity activity, int state) {
        setBaseInfoState(activity, state == 5 ? 1 : 0);
    }

    /**
     * A null context returns 0 without reading the preference.
     */
    public static long getTextPrice(Context context) {
        return context != null ? PreferenceCache.getInstance().getLong("TextPri", 0L) : 0L;
    }

    public static void setTextWithStyle(String text, TextView textView, boolean isPurpleText,
                                        boolean isRedText) {
        setTextWithStyleFlags(text, textView, isPurpleText, isRedText, false);
    }

    public static void setCheckIosState(int state) {
        PreferenceCache.getInstance().putInt("checkIosKey", state);
    }

    /**
     * Zero sizes give 3. A ratio above 1.2 gives 2 when wide and 3 when tall; anything squarer
     * gives 1. For example, 1920×1080 (ratio 1.78) gives 2, and 1100×1000 (ratio 1.1) gives 1.
     */
    public static int getAspectType(int width, int height) {
        if (width == 0 || height == 0) {
            return 3;
        }

        int aspectType = 1;
        if (width > height) {
            float ratio = width / (float) height;
            if (ratio > 1.2) {
                aspectType = 2;
            } else {
                aspectType = 1;
            }
        }

        if (height > width) {
            float ratio = height / (float) width;
            if (ratio > 1.2) {
                aspectType = 3;
            } else {
                aspectType = 1;
            }
        }

        return aspectType;
    }

    public static void setDarkText(TextView text) {
        String tinyColor = "#1C1C1E";
        String midColor = "#1C1C1E";
        String deepColor = "#1C1C1E";
        setGradientText(text, tinyColor, midColor, deepColor);
    }

    public static void setRedText(TextView text) {
        String tinyColor = "#FF383D";
        String midColor = "#FF383D";
        String deepColor = "#FF383D";
        setGradientText(text, tinyColor, midColor, deepColor);
    }

    public static void clearCooldown18Alt() {
        lastActionTime18 = 0L;
    }

    public static void clearCooldown18() {
        lastActionTime18 = 0L;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int getBaseInfoState(Context context) {
        return PreferenceCache.getInstance().getInt("baseInfoState", 0);
    }

    /**
     * Non-activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity. The bundle, when
     * given, carries start options.
     */
    private static void startActivityInternal(Intent intent, Context context, Bundle bundle) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (bundle != null) {
            context.startActivity(intent, bundle);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * A null fragment opens a transaction that is never committed, so nothing changes.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerViewId) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        if (fragment != null) {
            trans.replace(containerViewId, fragment);
            trans.commit();
        }
    }

    /**
     * NEW_TASK is always added, so the intent can be started from a non-activity context.
     */
    public static Intent createIntent(String classname) {
        Intent intent = new Intent();
        intent.setClassName(app.common.ViewUtils.getPackageName(), classname);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Prefers the first resumed activity found by reflection and falls back to the
     * application-level context.
     */
    public static Context getContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : AppContextHolder.Companion.getContext();
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static Activity getCurrentActivity() {
        Activity currentActivity = null;
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                if (activityRecord == null) continue;
                Class<?> activityRecordClass = activityRecord.getClass();
                java.lang.reflect.Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    java.lang.reflect.Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Object activity = activityField.get(activityRecord);
                    currentActivity = activity instanceof Activity ? (Activity) activity : null;
                    break;
                }
            }
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException
                | NoSuchMethodException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return currentActivity;
    }

    /**
     * Routes through startActivityInternal with no options, so NEW_TASK is added when only the
     * application context is available.
     */
    public static void startActivity(Intent intent) {
        startActivityInternal(intent, getContext(), null);
    }
}
