package app.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import com.jaltavel.baselibrary.bean.TLDCCancelFollow;
import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest;
import com.jaltavel.baselibrary.bean.TLDCFollowResult;
import com.jaltavel.baselibrary.bean.TLDCHelloData;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCMyPropBean;
import com.jaltavel.baselibrary.bean.TLDCMyPropBeanInfo;
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest;
import com.jaltavel.baselibrary.bean.TLDCQuickAccostRequest;
import com.jaltavel.baselibrary.bean.TLDCRandomNameRequest;
import com.jaltavel.baselibrary.bean.TLDCRechargeData;
import com.jaltavel.baselibrary.bean.TLDCReportRequest;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.bean.TLDCVersionCheck;
import com.jaltavel.baselibrary.bean.TLDCWishListRequest;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import common.ActivityHolder;
import app.media.AppConfig;
import app.media.AppUtils;
import app.media.DebugLog;
import common.ToastUtil;
import dialog.CancelHideDialogHelper;
import java.util.List;
import listener.ListCallback;
import mainthread.MainThreadSchedulers;
import app.rx.SchedulerProvider;
import subscription.SubscriptionHandle;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

/**
 * Static entry points for the account, home, accost, comment and report requests. Each one builds
 * a request bean, sends it through RetrofitHelper and passes the result or the error to a private
 * helper that logs it and forwards it to the caller's callback.
 */
public class ApiRequests {

    // 评论提交防抖锁
    private static boolean commentPending = false;

    // ==========================================
    // 个人资料与账号
    // ==========================================

    /**
     * 获取完善资料信息栏
     */
    public static SubscriptionHandle loadPerfectInfoBar(CallbackAdapter callback) {
        String TAG = "获取完善资料";
        AppConfig config = AppConfig.INSTANCE;
        long userId = config.getMUserId2();
        
        TLDCUserId request = new TLDCUserId(userId);
        
        // A user id that is zero or negative sends nothing and returns null instead of a handle.
        // Callers must null-check before disposing, and their callback is never called in that
        // case.
        if (request.getA() <= 0) return null;

        // This is the only request here that returns its subscription. The caller can dispose it,
        // and the result is then dropped. The other methods discard theirs, which is why they
        // carry @SuppressLint("CheckResult").
        return RetrofitHelper.INSTANCE.service().getPerfectInfoBar(request)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(MainThreadSchedulers.main())
                .subscribe(
                        result -> logSuccessDataDeliver(TAG, callback, result),
                        throwable -> logExceptionAndDeliver(TAG, callback, throwable)
                );
    }

    /**
     * 检查版本信息
     */
    @SuppressLint("CheckResult")
    public static void checkVersion(CallbackAdapter callback) {
        String TAG = "版本信息校验：";
        
        AppConfig config = AppConfig.INSTANCE;
        long userId = config.getMUserId2();


        // These are fixed literals, so changing the app's real package, channel or version does
        // not change what is sent. Only the device model and OS release come from the running
        // device.
        String packageName = "com.laiyue.hu";
        String channel = "uil_layhui_xiaomi";
        String appVersionName = "4.1.0";
        String deviceModel = Build.MODEL;
        String androidOsVersion = Build.VERSION.RELEASE;
        String defaultAppVersion = "4.0.0";


        // The arguments are positional. The TLDCVersionCheck constructor's parameter order decides
        // which field each value fills, so reordering these lines silently swaps fields.
        TLDCVersionCheck request = new TLDCVersionCheck(
                channel,
                appVersionName,
                userId,
                packageName,
                deviceModel,
                androidOsVersion,
                defaultAppVersion
        );

        DebugLog.info(TAG+ request);
        // retryWhen comes after compose, so each retry subscribes to the whole upstream again,
        // including the IO hop. The error consumer runs only if the observable returned by
        // RetryWithDelay emits an error. If that observable completes instead, the subscription
        // ends with neither consumer called.
        RetrofitHelper.INSTANCE.service().versionCheck(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> handleRequestResult(TAG, callback, tldcHttpResult),
                        throwable -> forwardErrorLogOnly(callback, TAG, throwable)
                );
    }

    /**
     * 随机获取昵称
     */
    @SuppressLint("CheckResult")
    public static void requestRandomNickName(int sex, CallbackAdapter callback) {
        String TAG = "随机获取昵称";
        
        AppConfig config = AppConfig.INSTANCE;
        long userId = config.getMUserId2();

        // -1 is mapped to 1 before sending. For example, sex -1 is sent as 1, while 0, 1, 2 or any
        // other value is sent unchanged.
        int targetSex = sex;
        if (targetSex == -1) targetSex = 1;

        TLDCRandomNameRequest request = new TLDCRandomNameRequest(userId, targetSex);
        DebugLog.flowError(TAG + request.toString());
        
        RetrofitHelper.INSTANCE.service().randomNickName(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logFamilyStorySuccess(TAG, callback, result),
                        throwable -> logErrorResult(TAG, callback, throwable)
                );
    }

    /**
     * 随机获取昵称 (使用自身性别)
     */
    @SuppressLint("CheckResult")
    public static void randomNickNameFromSelf(CallbackAdapter callback) {
        String TAG = "随机获取昵称";
        
        AppConfig config = AppConfig.INSTANCE;
        // The stored sex is sent as is. Unlike requestRandomNickName, a value of -1 is not mapped
        // to 1.
        int sex = config.getMSex2();
        long userId = config.getMUserId2();

        TLDCRandomNameRequest request = new TLDCRandomNameRequest(userId, sex);
        DebugLog.flowError(TAG + request.toString());
        
        RetrofitHelper.INSTANCE.service().randomNickName(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logNickNameSuccess(TAG, callback, result),
                        throwable -> handleCallRoomError(TAG, callback, throwable)
                );
    }

    /**
     * 获取充值信息
     */
    @SuppressLint("CheckResult")
    public static void requestRechargeInfo(long userId, Object o, int i, CallbackAdapter callback) {
        String TAG = "获取充值信息";

        // Only userId and i go into the request. o is never sent and is only handed back to the
        // callback with the result or the error.
        TLDCRechargeData data = new TLDCRechargeData(userId, i);

        RetrofitHelper.INSTANCE.service().getRechargeInfo(data)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> forwardDataResult(callback, TAG, o, result),
                        throwable -> forwardDataError(callback, TAG, o, throwable)
                );
    }

    /**
     * 获取服务器时间
     */
    @SuppressLint("CheckResult")
    public static void requestServerTime(Object o, int i, CallbackAdapter callback) {
        String TAG = "获取服务器时间";
        DebugLog.flowError(TAG + "_");

        // o and i are not part of the request. Only the current user id is sent, and o and i are
        // echoed back to the callback.
        RetrofitHelper.INSTANCE.service().requestServerTime(new TLDCTest(AppConfig.INSTANCE.getMUserId2()))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> forwardServerTimeResult(TAG, callback, o, i, result),
                        throwable -> forwardServerTimeError(TAG, callback, o, i, throwable)
                );
    }

    // ==========================================
    // 首页标签与用户主页
    // ==========================================

    /**
     * 获取首页标签
     */
    @SuppressLint("CheckResult")
    public static void requestHomeTabs(long userId, Object o, CallbackAdapter callback) {
        String TAG = "获取首页标签";
       
        TLDCUserId request = new TLDCUserId(userId);
        
        RetrofitHelper.INSTANCE.service().getHomeTableList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> forwardDataResultPlain(callback, TAG, o, result),
                        throwable -> forwardDataErrorLogged(callback, TAG, o, throwable)
                );
    }

    /**
     * 获取个人主页信息
     */
    @SuppressLint("CheckResult")
    public static void requestUserHomeInfo(long userId, CallbackAdapter callback) {
        String TAG = "获取个人主页信息";
        
        AppConfig config = AppConfig.INSTANCE;
        long selfId = config.getMUserId2();
        
        // selfId comes from the stored login, and userId is the profile being opened.
        TLDCWishListRequest request = new TLDCWishListRequest(selfId, userId);
        
        // When the request's user id is zero or negative, the method returns without sending
        // anything and without calling the callback.
        if (request.getUserId() <= 0) {
           return;
        }

        RetrofitHelper.INSTANCE.service().getUserInfoBase(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logSuccessData2(TAG, callback, result),
                        throwable -> logErrorSilently(TAG, callback, throwable)
                );
    }

    /**
     * 取消关注
     */
    @SuppressLint("CheckResult")
    public static void cancelFollow(Activity activity, TLDCCancelFollow follow, int i, CallbackAdapter callback) {
        String TAG = "取消关注";

        RetrofitHelper.INSTANCE.service().cancelFollow(follow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleResultWithToast(activity, callback, TAG, i, result),
                        throwable -> forwardErrorWithCode(callback, TAG, i, throwable)
                );
    }

    /**
     * 拒绝守护
     */
    @SuppressLint("CheckResult")
    public static void rejectGuard2(Activity activity, long userId, long friendId, CallbackAdapter callback) {
        String TAG = "拒绝守护";
        
        
        TLDCPersonaRequest request = new TLDCPersonaRequest(
                userId,
                friendId
                
        );
        DebugLog.infoTagged(TAG,"--请求参数--" + request);

        RetrofitHelper.INSTANCE.service().rejectGuard(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logAndDeliverActivityResult(TAG, activity, callback, result),
                        throwable -> forwardActivityError(activity, callback, TAG, throwable)
                );
    }

    // ==========================================
    // 搭讪助手
    // ==========================================

    /**
     * 上线通知，搭讪助手女号
     */
    @SuppressLint("CheckResult")
    public static void notifyOnlineAssistant(CallbackAdapter callback) {
        String TAG = "上线通知，搭讪助手女号_";
        
        // This id comes from AppUtils.getUserId(), while most other requests here read
        // AppConfig.INSTANCE.getMUserId2().
        TLDCTest request = new TLDCTest(AppUtils.getUserId());
        
        // A user id that is not positive returns silently and the callback is never called.
        if (request.getA() <= 0) return;

        DebugLog.flowError(TAG + "--成功结果= " + request);
        DebugLog.flowError(TAG + request.toString());

        RetrofitHelper.INSTANCE.service().getQuickAccostUser(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> onAssistantSuccess(TAG, callback, result),
                        throwable -> onAssistantError(TAG, callback, throwable)
                );

    }

    /**
     * 男号获取每日缘分列表
     */
    @SuppressLint("CheckResult")
    public static void requestQuickAccostUsersMan(int i, Object o, CallbackAdapter callback) {
        // i is appended to the tag, so every log line and callback tag for this request carries
        // its value.
        String TAG = "男号获取每日缘分列表--是不是弹框--" + i;
        TLDCQuickAccostRequest request = new TLDCQuickAccostRequest(AppUtils.getUserId(), i);
        DebugLog.flowError(TAG + request.toString());

        RetrofitHelper.INSTANCE.service().getQuickAccostUserManV2(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> forwardQuickAccostResult(callback, TAG, o, result),
                        throwable -> forwardQuickAccostError(callback, TAG, o, throwable)
                );
    }


    // ==========================================
    // 评论
    // ==========================================

    /**
     * 提交评论
     */
    @SuppressLint("CheckResult")
    public static void commitComment2(TLDCDynamicCommentRequest params, CallbackAdapter callback) {
        String TAG = "提交评论";
        // commentPending is a static lock, so only one comment can be in flight across all
        // screens. A second call made while one is pending is dropped, and its callback is never
        // called.
        if (commentPending) return;
        commentPending = true;

        // 3 秒后执行的延迟任务，请求返回时移除
        Runnable timeoutTask = () -> onCommentTimeout();
        // The timeout is posted before subscribing so that an error raised during subscribe still
        // finds a posted task to remove. If neither handler runs within 3000 ms, onCommentTimeout
        // runs.
        ActivityHolder.mainHandler.postDelayed(timeoutTask, 3000);
        
        DebugLog.flowError(TAG + "参数请求：" + params.toString());

        // Retries can take longer than 3000 ms. In that case the timeout has already run, and the
        // later removeCallbacks has nothing left to remove.
        RetrofitHelper.INSTANCE.service().commitComment(params)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleResultRemoveCallback(TAG, timeoutTask, callback, result),
                        throwable -> onCommentError(timeoutTask, callback, TAG, throwable)
                );
    }


    // ==========================================
    // 举报
    // ==========================================

    /**
     * 获取举报信息
     */
    @SuppressLint("CheckResult")
    public static void requestReportInfo(Activity activity, int targetId, int reportType, CallbackAdapter callback) {
        String TAG = "获取举报信息：";
        
        AppConfig config = AppConfig.INSTANCE;
        long userId = config.getMUserId2();
        
        // targetId is an int, while userId is a long.
        TLDCReportRequest request = new TLDCReportRequest(userId, targetId, reportType);
        DebugLog.flowError(TAG + "参数请求：" + request.toString());

        RetrofitHelper.INSTANCE.service().getReportInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleReturnedResult(TAG, activity, callback, result),
                        throwable -> forwardActivityErrorLogged(activity, callback, TAG, throwable)
                );
    }


    // ==========================================
    // 辅助方法 (解析与转发)
    // ==========================================

    private static void onIntimacyGraphError(String tag, CallbackAdapter callback, Object o, int i, Throwable e) throws Exception {
        DebugLog.printError("点击亲密度图标6");
        DebugLog.flowError(tag + "结果：" + e.getMessage());
        // Error helpers pass a null result with the throwable, and success helpers pass the result
        // with a null throwable. ResultDispatcher receives one or the other, never both.
        ResultDispatcher.dispatchPagedResult(null, callback, tag, e, o, i);
    }

    private static void onIntimacyGraphResult(String tag, CallbackAdapter callback, Object o, int i, TLDCHttpResult result) throws Exception {
        DebugLog.printError("点击亲密度图标5");
        DebugLog.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, o, i);
    }

    private static void onCommentError(Runnable runnable, CallbackAdapter callback, String TAG, Throwable throwable) throws Exception {
        // The lock is cleared before dispatching, so the callback can submit another comment right
        // away.
        commentPending = false;
        // This cancels the pending timeout so that onCommentTimeout does not run after a result
        // has already arrived.
        ActivityHolder.mainHandler.removeCallbacks(runnable);
        ResultDispatcher.dispatchResult(null, callback, TAG, throwable, null);
    }

    private static void onHuaweiAuthFailed(CallbackAdapter callback, String TAG, Object o, TLDCHttpResult result) throws Exception {
        DebugLog.flowError("h华为授权失败:" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, o);
    }

    private static void onErrorLog(String TAG, CallbackAdapter callback, Throwable throwable) throws Exception {
        DebugLog.info(TAG+ "--异常= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, throwable, null);
    }

    private static void logRequestException(String TAG, CallbackAdapter callback, Throwable throwable) throws Exception {
        DebugLog.info(TAG+"--异常= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, throwable, null);
    }

    private static void logRequestError(String TAG, CallbackAdapter callback, Throwable throwable) throws Exception {
        DebugLog.info(TAG + "--异常= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, throwable, null);
    }

    private static void logCommonError(String TAG, CallbackAdapter callback, Throwable throwable) throws Exception {
        DebugLog.info(TAG + "--异常= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, throwable, null);
    }

    private static void logSuccessObject(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(TAG+"--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    private static void logSuccessData(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
         DebugLog.info(TAG+"--成功结果= " + result.getData());
         ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    private static void logSuccessResult(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(TAG + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    private static void logSuccessAndDeliver(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(TAG + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    private static void logSuccessWithMarker(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.printError("我是神明 Number2 end");
        DebugLog.info(TAG + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    private static void logFamilyError(String TAG, CallbackAdapter callback, Throwable throwable) throws Exception {
         DebugLog.info(TAG+"--异常= " + throwable.getMessage());
         ResultDispatcher.dispatchResult(null, callback, TAG, throwable, null);
    }

    private static void onTvWallInfoResult(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info("获取电视墙展示信息:" + result.getCode() + " " + result.toString());
        // This bypasses ResultDispatcher and calls the callback directly with 0 as the last
        // argument. result is dereferenced without a null check.
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    private static void onHelloResult(CallbackAdapter callback, String TAG, Object o, int i, TLDCHttpResult result) throws Exception {
        // A non-zero code goes to SettingUtil.dealError. A zero code with non-empty text in
        // TLDCHelloData shows the dialog. The result is dispatched in every case, including when
        // it is null.
        if (result != null) {
            if (result.getCode() != 0) {
                SettingUtil.INSTANCE.dealError(result.getCode(), ActivityHolder.getFragmentActivity(), result.getMsg());
            } else if (result.getData() != null && !TextUtils.isEmpty(((TLDCHelloData) result.getData()).getA())) {
                new CancelHideDialogHelper().showCancelHideDialog(ActivityHolder.getFragmentActivity(), ((TLDCHelloData) result.getData()).getA());
            }
        }
        ResultDispatcher.dispatchPagedResult(result, callback, TAG, null, o, i);
    }

    private static void onFollowResult(String TAG, CallbackAdapter callback, int i, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(TAG + "返回结果= " + result.toString());
        SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getFragmentActivity(), result.getMsg());
        // The data is read only on code 0, and the dialog appears only when getC() is non-empty.
        if (result.getCode() == 0 && result.getData() != null) {
            TLDCFollowResult data = (TLDCFollowResult) result.getData();
            if (data.getA() > 0) {
                TextUtils.isEmpty(data.getB());
            }
            if (!TextUtils.isEmpty(data.getC())) {
                new CancelHideDialogHelper().showCancelHideDialog(ActivityHolder.getFragmentActivity(), data.getC());
            }
        }
        ResultDispatcher.dispatchPagedResult(result, callback, TAG, null, null, i);
    }

    private static void logResultToastOnFailure(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(TAG + "请求结果= " + result);
        // Codes 0, 2 and 7 never toast, and any other code toasts its message. A null result shows
        // no toast but is still dispatched.
        if (result != null && result.getCode() != 0 && result.getCode() != 2 && result.getCode() != 7) {
            ToastUtil.show(result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    private static void onErrorToast(CallbackAdapter callback, Throwable throwable) throws Exception {
        // A null throwable delivers nothing to the callback at all. Otherwise the error is
        // dispatched with an empty tag before the toast is shown.
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, callback, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    private static void onMyPropsResult(String TAG, ListCallback callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(TAG + "--成功结果= " + result.getData());
        TLDCMyPropBean data = (TLDCMyPropBean) result.getData();
        // A null bean or a null list both end in onFail("没有数据"). An empty list is still delivered
        // through onListLoaded.
        if (data != null) {
            List<TLDCMyPropBeanInfo> props = data.getA();
            if (props != null) {
                callback.onListLoaded(props);
            } else {
                callback.onFail("没有数据");
            }
        } else {
            callback.onFail("没有数据");
        }
    }

    private static void handleMyPropsError(String TAG, ListCallback callback2, Throwable throwable) throws Exception {
        DebugLog.info(TAG + "--异常= " + throwable.getMessage());
        callback2.onFail(throwable.getMessage());
    }

    private static void onListResult(String TAG, ListCallback callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(TAG + "--成功结果= " + result.getData());
        // This is an unchecked raw cast. The element type is whatever the response parser
        // produced.
        callback.onListLoaded((List) result.getData());
    }

    private static void onListError(String TAG, ListCallback callback, Throwable throwable) throws Exception {
        DebugLog.info(TAG + "--异常= " + throwable.getMessage());
        callback.onFail(throwable.getMessage());
    }

    private static void logReportSuccess(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(TAG + "返回结果：" + result.toString());
        // The toast helper is called only for non-zero codes, but the result is dispatched
        // whatever the code.
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getFragmentActivity(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    private static void logReportError(String TAG, CallbackAdapter callback, Throwable throwable) throws Exception {
        DebugLog.info(TAG + "请求结果异常= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, throwable, null);
    }

    private static void logReturnedResult(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(TAG + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    private static void reportFailure(String TAG, CallbackAdapter callback, Object o, int i, Throwable throwable) throws Exception {
        DebugLog.flowError(TAG + "_失败");
        ResultDispatcher.dispatchPagedResult(null, callback, TAG, throwable, o, i);
    }
}
