/*
 * Logs the user out locally. logoutCleanup resets singletons, static flags, cached user fields,
 * badges and preference stores so a later login starts from a fresh state. logoutAndRedirect runs
 * that cleanup and then opens LoginActivityNew as a new task, unless the current screen is already
 * a login screen. logoutIm only ends the IM session and does not touch local data. Context-bound
 * steps in logoutCleanup fall back to the application context and are skipped when no context is
 * available.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.chat.message.MessageListenerHub;
import app.chat.message.SystemMessageHelper;

import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IntimacyTaskManager;
import com.tencent.imsdk.conversation.NewConversationTask;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.jaltavel.baselibrary.bean.TLDCConfigPage;

import java.util.List;

import app.call.VideoCallManager;

import app.media.ActivityUtils;
import app.media.AnalyticsHelper;
import app.media.AppConfig;
import app.media.AppConfig2;
import app.media.AppConstants;
import app.media.AudioRecorder;
import app.media.AvatarBackgroundRes;
import app.media.DebugLog;
import app.media.FamilyCache;
import app.media.GlideImageLoader2;
import app.media.PeriodicCounter;
import app.media.PreferenceCache;
import app.media.SharedPrefDelegate;
import app.media.UserStore;

import app.chat3.MessageDressManager;
import app.chat3.SecretaryMessageManager;

import app.media.HomeState;

import uk.OfflinePushAgent;

import app.request.BannerCache;
import app.request.OnlineUserCache;
import app.request.OnlineUserListCache;
import app.request.OnlineUserSnapshotCache;
import app.request.TopTableCache;

import storage.PrefsHelper;

import lantaren.MicInviteManager;

import zyxd.ycm.live.data.BannerInitData;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.HomeTopIndexData;
import zyxd.ycm.live.ui.activity.LoginActivity;
import zyxd.ycm.live.ui.activity.LoginActivityNew;
import zyxd.ycm.live.ui.activity.LoveStoryEnterData;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.HomeInit;
import zyxd.ycm.live.utils.MyUserInfoInit;

/**
 * 退出登录工具类：清理登录相关的数据，并跳转到登录页
 */
public class LogoutUtil {

    /**
     * 执行退登清理逻辑（不包含页面跳转）
     *
     * @param activity 当前上下文，为 null 时使用应用上下文
     */
    public static void logoutCleanup(Context activity) {
        // The first part of the cleanup needs no context and resets in-memory managers and init
        // flags. Clearing HomeInit's flags lets the home screen initialize again after the next
        // login.
        PeriodicCounter.reset();
        FamilyCache.saveFamilyGroupEntrance(null);
        InAppPushManager.getInstance().reset();
        // 标记未初始化，确保重新登录时能重新初始化
        HomeInit.getInstance().setHasInit(false);
        // 重置自动上报事件登录状态
        AnalyticsHelper.signOutProfile();
        // 取消消息监听
        MessageListenerHub.INSTANCE.release();
        //重置初始化标记
        HomeInit.getInstance().setShowIndex(0);
        //清除亲密任务标记，以便下次进入初始化
        IntimacyTaskManager.getInstance().loginOut();

        //清除会话拉取标记，以便下次进入初始化
        NewConversationTask.getInstance().loginOut();
        DebugLog.flowError("视频通话流程_IM初始化流程_退出登录啊2");
        //清除首页banner数据
        BannerInitData.getInstance().loginOut();

        MyUserInfoInit.getInstance().recycle();

        HomeTopIndexData.getInstance().recycle();
        LoveStoryEnterData.getInstance().recycle();

        // 清除页面状态标记
        AppConstants.pageStatus = 0;
        // Page flags go back to their not-entered defaults so the next login's page logic starts
        // over.
        AppConstants.pageEntered = false;
        AppConstants.pageStatus = 0;
        AppConstants.pageInited = false;

        // 释放SDK资源
        InitSdkPlat.INSTANCE.releaseSdk();
        DataUtil.setCloseRecommendState();
        ActivityUtils.resetCache();
        // 重置历史消息加载标志
        ConversationAppHelper.loadLastFamilyMessage = false;
        // 清空群会话缓存
        ConversationAppHelper.groupConversation.clear();
        // 重置会话筛选
        ConversationAppHelper.resetFiltrate();

        // 回收IMAgent
        IMAgent.recycle();

        // 重置心跳标记
        UserStore.INSTANCE.setHeartbeatEnabled(false);

        // 重置小秘书标记
        AppConstants.secretaryFlag = false;

        // 重置好友提醒
        FriendRemindManager.getInstance().reset();

        // 清除缓存的用户数据
        CacheData cache = CacheData.INSTANCE;
        cache.setAccost_num(0);
        cache.setAccost_msg("");
        cache.setLoginstate(0);
        cache.setAccount("");
        cache.setVideoVerifyState(-1);
        cache.setRealNameVerifyState(-1);
        cache.setShowVerifyGirlDialog(true);
        cache.setVerifyType(-1);
        cache.setShowFamily(false);
        cache.setLoginType(-1);
        cache.setLoginNumber("");
        cache.setUserPhoneNumber("");
        cache.setUnReadMsg(0L);
        cache.setShowGetMoneyDialog(false);
        cache.setMSex(-1);
        cache.setMInviteUserId("");
        AppConstants.loginFlag = false;
        // 清除登录/账号信息标记
        cache.setLogin(false);
        cache.setRgTime(0L);

        cache.setActivityQiXiValue(0L);

        cache.setShowHomeOnlineNotify(false);

        cache.setVideoTime(0);
        // The stored role is removed from shared preferences rather than set to a default value.
        SharedPrefDelegate.Companion.removeValue("role");
        AppConfig.INSTANCE.setWeekBean("");
        // 释放信令监听器
        VideoCallManager.releaseSignaling();
        // 清除语音信令监听器
        MicInviteManager.INSTANCE.unregisterSignalingListener();

        // 取消悬浮窗标志
        AppConfig2.INSTANCE.setFloatWindowShown(false);

        // Steps from here on that need a context use the application context when none was passed.
        if (activity == null) activity = AppUtil.getContext();

        // The shared list is emptied in place, so any holder of the same list object also sees it
        // as empty.
        List<? extends TLDCConfigPage> configPages = AvatarBackgroundRes.configPagesSecondary;
        if (configPages != null) {
            configPages.clear();
        }

        // 清除我的页面菜单配置缓存
        cache.setMinePageMenuConfig("");
        // All preference and file cleanup in this block is skipped when even the application
        // context is null.
        if (activity != null) {
            // 清除录音文件
            new AudioRecorder().clearRecordings(activity);
            // 清除缓存
            DataUtil.cacheNickName(activity, null);
            // 清除缓存余额
            ActivityUtils.setMyMoney(activity, 0L);
            // 标记不再登录页面
            PreferenceCache.getInstance().putBoolean("outLoginPage", false);

            // 清除榜单缓存
            TopTableCache.getInstance().clear();
            OnlineUserCache.getInstance().clear();
            OnlineUserSnapshotCache.getInstance().clear();
            OnlineUserListCache.getInstance().clear();
            // 清除bannner缓存
            BannerCache.getInstance().clearBanner();
            // The two remind flags are read before PreferenceCache is wiped and written back
            // afterwards, so they are the only keys that survive a logout.
            boolean showRemindTab = PreferenceCache.getInstance().getBoolean("showRemindTab", false);
            boolean showRemindDialog = PreferenceCache.getInstance().getBoolean("showRemindDialog", false);
            PreferenceCache.getInstance().clear();
            PreferenceCache.getInstance().putBoolean("showRemindTab", showRemindTab);
            PreferenceCache.getInstance().putBoolean("showRemindDialog", showRemindDialog);
            // A second preference store is cleared in full, with no keys kept.
            PrefsHelper.getInstance(activity).clear();
        }
        DebugLog.flowError("视频通话流程_IM初始化流程_退出登录啊1");
        // 清除悬赏徽章状态
        AppConfig2.INSTANCE.setRewardBadgeShown(false);
        //清除邀请徽章状态
        AppConfig2.INSTANCE.setInviteBadgeShown(false);

        AppConfig2.INSTANCE.setNoticeBadgeShown(false);

        AppConfig2.INSTANCE.setTaskBadgeShown(false);

        AppConfig2.INSTANCE.setRankBadgeShown(false);

        // The static dialog flags are reset so home and dynamic dialogs are allowed to appear
        // again after re-login.
        DialogFlags.homeDialogShowing = false;    // 清除首页弹框标志
        DialogFlags.dynamicDialogShowing = false; // 清除动态弹框标志
        // The session extra is emptied and marked inactive together, so no stale session data
        // carries over.
        AppConfig2.INSTANCE.setSessionExtra("");
        AppConfig2.INSTANCE.setSessionActive(false);
        GlideImageLoader2.getInstance().resetPlaceholders();
        AppConfig2.INSTANCE.setLoginChecked(false);
        // 清理本地系统通知标记
        SystemMessageHelper.INSTANCE.clearCache();
        // 重置页面导航标记
        HomeState.INSTANCE.setFromLogin(false);
        TaskSignHelper.clearRefreshFlag();
        MessageDressManager.getInstance().clearCachedDress();
        ChatUpController.getInstance().release();
        // ── 多人语音相关缓存清理 ──
        AppConfig2.INSTANCE.setInLantaRen(false);
        AppConfig2.INSTANCE.setLantaRenRole(-1);
        ActivityUtils.setCheckIosState(-1);
        ActivityUtils.setHuaweiBaseUrl(activity, "");
        SecretaryMessageManager.getInstance().clear();

        // 清理推送秘钥
        AppConfig2.INSTANCE.setOffLinePushId("");
        // The push id is emptied first, and then the push agent is prepared again with the same
        // context.
        OfflinePushAgent.getInstance().prepare(activity);
        ChatUpController.getInstance().release();
        cache.setHasUnreadReport(false);
        PersonaHomePageData.getInstance().loginOut();
        DialogFlags.extraDialogShowing = false; // 清除额外弹框标志
    }

    /**
     * 执行完整的退登流程：清理数据 + 跳转到登录页
     *
     * @param activity 当前Activity，用于跳转和部分清理操作
     */
    public static void logoutAndRedirect(Activity activity, int code) {
        // 执行数据清理
        DebugLog.flowError("视频通话流程_IM初始化流程_退出登录啊1");
        // Cleanup always runs first, so data is cleared even when the redirect below is skipped.
        logoutCleanup(activity);

        // 已在登录页时不跳转（避免在登录页重复跳转）
        if (activity != null && !activity.isFinishing()
                && (activity instanceof LoginActivity || activity instanceof LoginActivityNew)) {
            // Already on a login screen that is still alive: no new login page is started on top
            // of it.
            return;
        }
        // 跳转到登录页面，清除之前的所有Activity
        toLoginPage(activity);
    }

    /**
     * 退出IM-退出IM登录
     */
    public static void logoutIm() {
        // The local IM agent is recycled before the SDK logout. The callback is empty, so an IM
        // logout error is ignored and does not stop anything.
        IMAgent.recycle();
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 跳转到登录页面
     */
    private static void toLoginPage(Activity activity) {
        // Without an Activity there is nothing to start from, so the cleanup done by the caller is
        // the only effect.
        if (activity == null) return;
        try {
            // getLocalClassName returns the class name relative to the app package. Any screen
            // whose name contains LoginPageNew is treated as already being the login page.
            String className = activity.getLocalClassName();
            if (className.contains("LoginPageNew")) {
                return;
            }

            Intent intent = new Intent(activity, LoginActivityNew.class);
            // 清除回退栈，效果等同于 finishAffinity()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // NEW_TASK with CLEAR_TASK, set just above, removes every existing Activity from the
            // task, so back cannot return to the logged-out screens.
            AppUtil.startLoginActivity(activity, intent, true, 10);

        } catch (Exception ex) {
            // Any failure while starting the login screen is printed, and the logout still counts
            // as done because cleanup already ran.
            ex.printStackTrace();
        }
    }

}
