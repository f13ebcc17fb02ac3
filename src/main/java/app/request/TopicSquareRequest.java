/*
 * Sends per-user server requests through RetrofitHelper's service and turns each reply into a
 * callback. Most requests move work to an IO thread and deliver on the Android main thread; many
 * also resubscribe through RetryWithDelay. Replies go either to ApiRequests helpers or to the
 * private handlers below, which log through DebugLog and forward to ResultDispatcher's
 * dispatchResult, dispatchPagedResult or handleResult, sometimes toasting a non-zero code first.
 * The class keeps no state of its own, but it reads the current user id from AppConfig and some
 * handlers call dismiss on the ConversationSyncManager singleton.
 */
package app.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import com.jaltavel.baselibrary.bean.TLDCBannerRequest;
import com.jaltavel.baselibrary.bean.TLDCBindInvite;
import com.jaltavel.baselibrary.bean.TLDCFollow;
import com.jaltavel.baselibrary.bean.TLDCHideRequest;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCMedalInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCNoticeAuthRequest;
import com.jaltavel.baselibrary.bean.TLDCOrderStateRequest;
import com.jaltavel.baselibrary.bean.TLDCPushButtonRequest;
import com.jaltavel.baselibrary.bean.TLDCSayHelloInfo;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCTopicReq;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import io.reactivex.Observable;

import app.sync.ConversationSyncManager;
import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.DebugLog;
import app.media.ToastUtil;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Stateless static helpers. Each public method sends one request and routes the outcome through a
 * private handler that logs it and passes it to ResultDispatcher.
 */
public class TopicSquareRequest {

    /**
     * 切换消息列表
     */
    @SuppressLint("CheckResult")
    public static void switchMessageTab(CallbackAdapter callback) {
        // The user id is read from AppConfig on every call; nothing is cached here.
        TLDCUserId param = new TLDCUserId(AppConfig.INSTANCE.getMUserId2());
        // When the param's getA() is zero or below, the method returns before any request and the
        // callback never fires, so a caller must not wait on it.
        if (param.getA() <= 0) {
            return;
        }
        // retryWhen sits after the ioToMain transformer, so each resubscription repeats the whole
        // composed chain, and the error lambda runs only once RetryWithDelay's stream errors. The
        // Disposable from subscribe is dropped (hence CheckResult), so this request cannot be
        // cancelled from here.
        RetrofitHelper.INSTANCE.service().switchImTab(param).
                compose(SchedulerUtils.INSTANCE.ioToMain()).
                retryWhen(new RetryWithDelay()).
                subscribe(result -> ApiRequests.logSuccessWithData("切换消息列表接口", callback, result),
                        e -> ApiRequests.logErrorMessage("切换消息列表接口", callback, e));

    }

    /**
     * 请求获取微信授权信息
     */
    @SuppressLint("CheckResult")
    public static void requestWechatAuth(Activity activity, long userId, String reportType, Object objectData, CallbackAdapter callback) {
        // userId comes from the caller rather than AppConfig, and there is no positive-id guard,
        // so a zero id is still sent.
        TLDCBannerRequest param = new TLDCBannerRequest(userId, reportType);
        DebugLog.info("获取微信授权信息" + param.toString());
        // activity and objectData are captured by both lambdas and reach ApiRequests unchanged:
        // the success path gets them with the result, the error path with the throwable.
        RetrofitHelper.INSTANCE.service().getwechatAuthorTwo(param).
                compose(SchedulerUtils.INSTANCE.ioToMain()).
                retryWhen(new RetryWithDelay()).
                subscribe(result -> ApiRequests.onActivityResultWithObject("获取微信授权信息", activity, callback, objectData, result),
                        e -> ApiRequests.showActivityErrorWithPayload(activity, callback, "获取微信授权信息", objectData, e));
    }

    /**
     * 更新互动招呼
     */
    @SuppressLint("CheckResult")
    public static void requestUpdateInteractHelloId(TLDCBindInvite param, CallbackAdapter callback) {
        DebugLog.flowError("自定义招呼列表请求_new_参数请求：" + param);
        // handleResultToastCode dispatches the result even when its code is non-zero, so the
        // callback must check the code itself; transport failures go separately to
        // notifyErrorPlainD.
        RetrofitHelper.INSTANCE.service().updateInteractHelloId(param).
                compose(SchedulerUtils.INSTANCE.ioToMain()).
                retryWhen(new RetryWithDelay()).
                subscribe(result -> handleResultToastCode("自定义招呼列表请求_new_", callback, result),
                        e -> ApiRequests.notifyErrorPlainD(callback, "自定义招呼列表请求_new_", e));
    }

    /**
     * 上报聊天计费信息
     */
    @SuppressLint("CheckResult")
    public static void requestUpdateChat(TLDCFollow param, CallbackAdapter callback) {
        DebugLog.infoTagged("上报上线通知按住录语音客户端发送--计费：", "请求参数：" + param);
        // Both handlers call dismiss on the ConversationSyncManager singleton before anything
        // else, so whatever it is showing is cleared on success and failure alike.
        RetrofitHelper.INSTANCE.service().updateChatV2(param).
                compose(SchedulerUtils.INSTANCE.ioToMain()).
                retryWhen(new RetryWithDelay()).
                subscribe(
                        result -> handleResultHideLoading("上报上线通知按住录语音客户端发送--计费：", callback, result),
                        e -> handleErrorHideLoading("上报上线通知按住录语音客户端发送--计费：", callback, e));
    }

    /**
     * 亲密徽章邀请
     */
    public static Disposable requestMedalInvite(TLDCMedalInviteRequest medalInviteRequest, CallbackInt intCallback) {
        // No retry here. Success hands only the response code to intCallback via onCallbackResult;
        // failure only toasts through ApiRequests.showToastError, so intCallback hears nothing
        // then. The returned Disposable belongs to the caller.
        return RetrofitHelper.INSTANCE.service().intimacyMedalInvite(medalInviteRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe((result) -> onCallbackResult(intCallback, result), (e) -> ApiRequests.showToastError(e));
    }

    /**
     * 提醒认证
     */
    @SuppressLint("CheckResult")
    public static void requestNoticeAuth(Long noticeId, int openId, CallbackAdapter callback) {
        DebugLog.flowError("提醒认证" + "_");
        // The user id is taken from AppConfig with no positive-id guard, so a zero id is still
        // sent.
        TLDCNoticeAuthRequest param = new TLDCNoticeAuthRequest(AppConfig.INSTANCE.getMUserId2(),noticeId,openId);
        // Success goes to ApiRequests.deliverSuccessResult, but the error handler takes no
        // callback at all.
        RetrofitHelper.INSTANCE.service().noticeAuth(param).
                compose(SchedulerUtils.INSTANCE.ioToMain()).
                retryWhen(new RetryWithDelay()).
                subscribe(result -> ApiRequests.deliverSuccessResult("提醒认证", callback, result),
                        e -> logErrorOnly("提醒认证", e));
    }

    /**
     * 自定义招呼列表
     */
    @SuppressLint("CheckResult")
    public static void requestMyHelloContentList(TLDCUserId param, CallbackAdapter callback) {
        DebugLog.flowError("自定义招呼列表请求_new_参数请求：" + param);
        // A non-zero code shows a toast yet still reaches the callback; a thrown error is logged
        // and dispatched with a null result.
        RetrofitHelper.INSTANCE.service().myHelloContentListV3(param).
                compose(SchedulerUtils.INSTANCE.ioToMain()).
                retryWhen(new RetryWithDelay()).
                subscribe(result -> handleResultWithError2("自定义招呼列表请求_new_", callback, result),
                        e -> forwardErrorTagged(callback,"自定义招呼列表请求_new_", e));
    }

    /**
     * 请求任务信息
     */
    @SuppressLint("CheckResult")
    public static void requestTaskInfo(CallbackAdapter callback) {
        TLDCUserId param = new TLDCUserId(AppConfig.INSTANCE.getMUserId2());
        if (param.getA() <= 0) {
            return;
        }
        DebugLog.info("获取任务信息请求:" + param.toString());
        // Explicit subscribeOn/observeOn with no retryWhen, so a single failed attempt goes
        // straight to notifyErrorQuietTris.
        RetrofitHelper.INSTANCE.service().requestTask(param).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> ApiRequests.logRequestResult("获取任务信息", callback, result),
                        e -> ApiRequests.notifyErrorQuietTris(callback, "获取任务信息", e));
    }

    /**
     * 我的视频列表封面
     */
    public static Disposable requestMyVideoCover(CallbackAdapter callback) {
        TLDCTest param = new TLDCTest(AppConfig.INSTANCE.getMUserId2());
        if (param.getA() <= 0) {
            // Returns null instead of a Disposable when the guard trips, so callers must
            // null-check before disposing.
            return null;
        }
        // logError dispatches the throwable with a null result, so the failure still reaches the
        // callback through ResultDispatcher.
        return RetrofitHelper.INSTANCE.service().getmyVideoCoverList(param).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> ApiRequests.logSuccess("获取我的视频封面",callback,result),
                        e -> logError("获取我的视频封面",callback,e));
    }

    /**
     * 我的TAG及弹框开关配置
     */
    @SuppressLint("CheckResult")
    public static void requestMyTabConfig(CallbackAdapter callback) {
        TLDCUserId param = new TLDCUserId(AppConfig.INSTANCE.getMUserId2());
        if (param.getA() <= 0) {
            return;
        }
        DebugLog.flowError("我的TAG，弹框开关配置" + param.toString());
        // Retried like switchMessageTab; success and failure both go to ApiRequests helpers with
        // the same tag.
        RetrofitHelper.INSTANCE.service().myTab(param).
                compose(SchedulerUtils.INSTANCE.ioToMain()).
                retryWhen(new RetryWithDelay()).
                subscribe(result -> ApiRequests.logSuccessData("我的TAG，弹框开关配置",callback,result),
                        e -> ApiRequests.logExceptionAndDeliver("我的TAG，弹框开关配置",callback,e));
    }

    /**
     * 获取订单充值状态
     */
    @SuppressLint("CheckResult")
    public static void requestOrderState(String orderNo, Object reportData, CallbackAdapter callback) {
        // orderNo is not checked here; a null value is wrapped and sent as is.
        TLDCOrderStateRequest param = new TLDCOrderStateRequest(AppConfig.INSTANCE.getMUserId2(), orderNo);
        DebugLog.flowError("获取订单充值状态信息" + param.toString());
        // reportData is handed unchanged to both handlers, which pass it as dispatchResult's last
        // argument, so the same object arrives with the result or with the error.
        RetrofitHelper.INSTANCE.service().orderState(param).
                compose(SchedulerUtils.INSTANCE.ioToMain()).
                retryWhen(new RetryWithDelay()).
                subscribe(result -> forwardDataResultTagged(callback,"获取订单充值状态信息", reportData, result),
                        e -> forwardDataErrorTagged(callback,"获取订单充值状态信息", reportData, e));
    }

    /**
     * 更新勿扰设置
     */
    @SuppressLint("CheckResult")
    public static void requestUpdateSayHello(int type, Object reportData, CallbackAdapter callback) {
        long mUserid = AppConfig.INSTANCE.getMUserId2();
        // Only the user id and type (the sixth of ten arguments) are filled; the other eight are
        // null.
        TLDCSayHelloInfo param = new TLDCSayHelloInfo(mUserid,
                null,null,
                null,null,type,null,null,null,null);

        DebugLog.flowError("更新勿扰信息" + param.toString());
        // The same reportData goes to both ApiRequests helpers alongside the shared tag.
        RetrofitHelper.INSTANCE.service().updateSayHello(param).
                compose(SchedulerUtils.INSTANCE.ioToMain()).
                retryWhen(new RetryWithDelay())
                .subscribe(result -> ApiRequests.notifyResultTaggedAlt(callback, "更新勿扰信息", reportData, result),
                        e -> ApiRequests.notifyErrorWithPayloadPlain(callback,"更新勿扰信息",reportData, e));

    }

    /**
     * 订阅任意请求，结果交给回调
     */
    public static <T> Disposable subscribeWithCallback(Observable<TLDCHttpResult<T>> observable, CallbackAdapter callback) {
        // Works for any response type T: no logging and no retry, and both paths use an empty tag.
        // If the given observable already has its own subscribeOn, that earlier one decides the
        // subscription thread instead of io(). The caller owns the returned Disposable.
        return observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> deliverGenericResult(callback, result),
                        e -> deliverGenericError(callback, e));
    }

    /**
     * 个人介绍状态预检
     */
    public static Disposable requestIntroduceCheck(CallbackAdapter callback) {
        TLDCUserId param = new TLDCUserId(AppConfig.INSTANCE.getMUserId2());
        if (param.getA() <= 0) {
            // Returns null on a non-positive getA(), as requestMyVideoCover does.
            return null;
        }
        DebugLog.flowError("个人介绍状态预检"+param);
        // No retry; a failure is logged with its message and dispatched with a null result through
        // handleErrorLog.
        return RetrofitHelper.INSTANCE.service().introduceCheck(param).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> ApiRequests.logSuccessResult3("个人介绍状态预检",callback,result),
                        e -> handleErrorLog("个人介绍状态预检",callback,e));
    }

    /**
     * 设置隐身
     */
    @SuppressLint("CheckResult")
    public static void requestUpdateStealth(TLDCHideRequest param, CallbackAdapter callback) {
        // Here the guard runs on the caller's own param rather than one built from AppConfig; when
        // it trips, the callback is not called.
        if (param.getA() <= 0) {
            return;
        }
        DebugLog.flowError("设置隐身：参数请求：" + param.toString());
        // handleResultWithErrorToast dispatches first and then calls dealWithErrorReqToast without
        // checking the code, unlike handleResultToastCode; what happens for code 0 is decided
        // inside SettingUtil.
        RetrofitHelper.INSTANCE.service().updateStealth(param).
                compose(SchedulerUtils.INSTANCE.ioToMain()).
                retryWhen(new RetryWithDelay()).
                subscribe(result -> handleResultWithErrorToast("设置隐身：", callback, result),
                        e -> ApiRequests.notifyErrorPlainE(callback,"设置隐身：", e));

    }

    /**
     * 推送按钮
     */
    public static Disposable requestPushButton(TLDCPushButtonRequest pushButtonRequest, CallbackInt intCallback) {
        // On success the server message is toasted whatever the code; on failure only the
        // throwable's message is toasted and intCallback is not invoked. No retry.
        return RetrofitHelper.INSTANCE.service().pushButton(pushButtonRequest).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> notifyResultWithToast(intCallback,result),
                        e -> showErrorToast(e));
    }

    /**
     * 话题广场列表
     */
    @SuppressLint("CheckResult")
    public static Disposable requestTopicList(int page,
                                          CallbackAdapter callback) {
        // The AppConfig id is checked directly rather than through the param; for example an id of
        // 0 returns null with no request sent.
        if (AppConfig.INSTANCE.getMUserId2() <= 0) {
            return null;
        }
        // page is passed through without validation.
        TLDCTopicReq param = new TLDCTopicReq(AppConfig.INSTANCE.getMUserId2(), page);
        DebugLog.flowError("话题广场列表："+ "参数请求：" + param.toString());
        // No retry; the outcome goes to ApiRequests.handleResultError or notifyErrorPlainC under
        // one tag.
        return RetrofitHelper.INSTANCE.service().topicList(param).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(result -> ApiRequests.handleResultError("话题广场列表：",callback,result),
                        e -> ApiRequests.notifyErrorPlainC(callback,"话题广场列表：",e));
    }

    /**
     * For a non-zero code, dealWithErrorReqToast runs with the activity from
     * ActivityHolder.getTopActivity() before the callback; code 0 skips it. Either way the result
     * is then dispatched. The throws clause lets these handlers run inside RxJava Consumer
     * lambdas, whose accept may throw.
     */
    private static void handleResultCheckCode(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getTopActivity(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Dispatch runs before the toast, so if the callback throws, the toast is skipped; a null e
     * does neither.
     */
    private static void notifyErrorWithToast(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    /**
     * Error form of dispatchResult: null result, the throwable in the error slot, and no payload.
     */
    private static void handleErrorLog(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        DebugLog.info(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * Paged form: dispatchPagedResult also carries the caller's payload and index, with a null
     * result and e as the failure.
     */
    private static void forwardIndexedError(String tag, CallbackAdapter callback, Object payload, int index, Throwable e) throws Exception {
        DebugLog.flowError(tag + "结果：" + e.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, e, payload, index);
    }

    /**
     * dismiss runs before logging; a non-zero code then toasts via SettingUtil, and dispatch
     * follows whatever the code.
     */
    private static void handleResultHideLoading(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        DebugLog.infoTagged(tag,
                "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getTopActivity(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Pins the paged dispatch to index 0 with no payload.
     */
    private static void forwardResultFirstIndex(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, null, 0);
    }

    /**
     * Logs only getData() rather than the whole result, then dispatches the full result.
     */
    private static void logSuccessDataInfo(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Error twin of handleResultHideLoading: dismiss first, then log, then dispatch with a null
     * result.
     */
    private static void handleErrorHideLoading(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        DebugLog.infoTagged(tag, "异常结果：" + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    // 失败时只提示错误信息，不回调
    private static void forwardIndexedResultIfSuccess(String tag, CallbackAdapter callback, Object payload, int index, TLDCHttpResult result) throws Exception {
        // Only code 0 reaches dispatchPagedResult with payload and index; for example code 1 shows
        // result.getMsg() and returns.
        DebugLog.flowError(tag + "结果：" + result.toString());
        if (result.getCode() != 0) {
            ToastUtil.showMessage(result.getMsg());
            return;
        }
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, payload, index);
    }

    /**
     * Error twin of forwardResultFirstIndex, also fixed to index 0 with no payload.
     */
    private static void forwardErrorFirstIndex(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        DebugLog.flowError(tag + "结果：" + e.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, e, null, 0);
    }

    private static void logErrorInfo(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        DebugLog.info(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    /**
     * No code check: a result with a non-zero code is dispatched with its payload just like a
     * success.
     */
    private static void handleResultWithPayloadHideLoading(String tag, CallbackAdapter callback, Object payload, TLDCHttpResult result) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        DebugLog.flowError(tag + "--结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, payload);
    }

    private static void deliverIndexedError(String tag, CallbackAdapter callback, Object payload, int index, Throwable e) throws Exception {
        DebugLog.flowError(tag + "结果：" + e.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, e, payload, index);
    }

    /**
     * Goes through ResultDispatcher.handleResult, which also gets the activity, instead of
     * dispatchResult.
     */
    private static void handleActivityRewardResult(String tag, Activity activity, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(tag + "任务奖励--请求结果= " + result);
        ResultDispatcher.handleResult(activity, result, callback, tag, null, null);
    }

    /**
     * Unlike handleErrorHideLoading, this writes no log line before dispatching.
     */
    private static void handleErrorWithPayloadHideLoading(CallbackAdapter callback, String tag, Object payload, Throwable e) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        ResultDispatcher.dispatchResult(null, callback, tag, e, payload);
    }

    /**
     * Null e is skipped entirely; otherwise dispatch with an empty tag, then toast the message.
     */
    private static void reportErrorWithToast(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    /**
     * Like logSuccessDataInfo, but writes through DebugLog.flowError.
     */
    private static void logSuccessDataFlow(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * A non-zero code is toasted first; the result is dispatched regardless, so code 0 and
     * failures both reach the callback.
     */
    private static void handleResultToastCode(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getTopActivity(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void showErrorAndNotify(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    /**
     * Logs under the tag, then hands activity and result to ResultDispatcher.handleResult with no
     * payload.
     */
    private static void handleActivityResult(String tag, Activity activity, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.infoTagged(tag, "--接口结果--" + result);
        ResultDispatcher.handleResult(activity, result, callback, tag, null, null);
    }

    /**
     * Dispatches whatever code the result carries, with payload and index and no toast.
     */
    private static void forwardIndexedResult(String tag, CallbackAdapter callback, Object payload, int index, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, payload, index);
    }

    private static void logErrorAndNotify(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        DebugLog.info(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    private static void passIndexedError(String tag, CallbackAdapter callback, Object payload, int index, Throwable e) throws Exception {
        DebugLog.flowError(tag + "结果：" + e.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, e, payload, index);
    }

    // 回调后总是交给错误提示处理
    private static void handleResultWithErrorToast(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(tag + "返回结果：" + result.toString());
        // Because dispatch comes first, a callback that throws skips the dealWithErrorReqToast
        // call that follows.
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
        SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getTopActivity(), result.getMsg());
    }

    private static void toastErrorAndNotify(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    /**
     * Like handleResultCheckCode, but dispatches through dispatchPagedResult with the caller's
     * index and no payload.
     */
    private static void handleIndexedResultCheckCode(String tag, CallbackAdapter callback, int index, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getTopActivity(), result.getMsg());
        }
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, null, index);
    }

    /**
     * T stays generic so subscribeWithCallback can pass any TLDCHttpResult; the tag is empty since
     * none is supplied.
     */
    private static <T> void deliverGenericResult(CallbackAdapter callback, TLDCHttpResult<T> result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, "", null, null);
    }

    private static void deliverGenericError(CallbackAdapter callback, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, "", e, null);
    }

    /**
     * data is passed through to dispatchResult as its payload next to the result.
     */
    private static void forwardDataResultTagged(CallbackAdapter callback, String tag, Object data, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, data);
    }

    /**
     * Same payload slot as forwardDataResultTagged, but with a null result and the throwable.
     */
    private static void forwardDataErrorTagged(CallbackAdapter callback, String tag, Object data, Throwable e) throws Exception {
        DebugLog.flowError(tag + "异常：" + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, data);
    }

    /**
     * Logs the message, then dispatches with a null result and no payload.
     */
    private static void forwardErrorTagged(CallbackAdapter callback, String tag, Throwable e) throws Exception {
        DebugLog.flowError(tag + "异常：" + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    // A non-zero code toasts; the result is passed on either way.
    private static void handleResultWithError2(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getTopActivity(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Logged at info level, then dispatched with a null result so the callback still learns of the
     * failure.
     */
    private static void logError(String tag, CallbackAdapter callback, Throwable e) throws Exception {
        DebugLog.info(tag + "--异常= " + e.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, e, null);
    }

    // Only logs: the caller is not told of the failure.
    private static void logErrorOnly(String tag, Throwable e) throws Exception {
        // If e.getMessage() is null, string concatenation logs the text "null".
        DebugLog.info(tag + "--异常= " + e.getMessage());
    }

    private static void onCallbackResult(CallbackInt callback, TLDCHttpResult result) throws Exception {
        // Only the code reaches the callback; msg and data are dropped. If this line throws,
        // RxJava's lambda observer routes the exception to the error consumer, which here only
        // toasts.
        callback.onBack(result.getCode());
    }

    // The server message is toasted, then the code goes to the callback.
    private static void notifyResultWithToast(CallbackInt callback, TLDCHttpResult result) throws Exception {
        // The toast comes before the callback, so it shows even if onBack throws.
        ToastUtil.showMessage(result.getMsg());
        callback.onBack(result.getCode());
    }

    private static void showErrorToast(Throwable e) throws Exception {
        // The throwable's message is the only feedback; nothing is dispatched or logged.
        AppUtil.showToast(e.getMessage());
    }
}
