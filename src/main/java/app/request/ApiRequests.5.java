package app.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import com.jaltavel.baselibrary.bean.TLDCCommentDeleteReq;
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyReq;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCIntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCLongLongRequest;
import com.jaltavel.baselibrary.bean.TLDCMyPropBean;
import com.jaltavel.baselibrary.bean.TLDCMyPropBeanInfo;
import com.jaltavel.baselibrary.bean.TLDCPageRequest2;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.bean.TLDCRequestDataOne;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.bean.TLDCVersionCheck;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import java.util.HashMap;
import java.util.List;

import callback.ListCallback;

import media.ActivityHolder;
import media.ActivityUtils;
import media.AppConfig;
import media.Logger;
import media.ToastUtil;
import state.AppState;
import sync.ConversationSyncManager;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.SettingUtil;

public class ApiRequests {
    /**
     * Public and mutable: any change alters the page size of every later loadUserPropList call.
     * With pageSize 20, page 3 asks for rows 41–60 if pages start at 1.
     */
    public static int pageSize = 20;

    /**
     * Only the user id and the device model and OS release vary; the other strings are sent as
     * written on every check.
     */
    private static void checkVersion2(CallbackAdapter callback) {
        TLDCVersionCheck verCheck = new TLDCVersionCheck(
                "uil_layhui_xiaomi",
                "4.1.0",
                ActivityUtils.getUserIdCached(),
                "com.laiyue.hu",
                Build.MODEL,
                Build.VERSION.RELEASE,
                "4.0.0");
        Logger.flowError("版本校验" + verCheck.toString());
        // retryWhen sits after the scheduler compose, so each retry resubscribes the whole chain
        // and sends the request again. The error consumer runs only once RetryWithDelay stops
        // resubscribing.
        RetrofitHelper.INSTANCE.service()
                .versionCheck(verCheck)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> postResultEvent("版本校验", callback, result),
                        error -> onVersionCheckError("版本校验", callback, error));
    }

    /**
     * The subscription from subscribe is dropped, as in every CheckResult method, so callers
     * cannot cancel the request.
     */
    @SuppressLint("CheckResult")
    public static void notifyDynamicInteract(TLDCDynamicNotifyReq requestInfo,
            CallbackAdapter callback) {
        Logger.flowError("互动通知列表：" + "参数请求：" + requestInfo.toString());
        RetrofitHelper.INSTANCE.service()
                .dynamicInteractNotify(requestInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> reportDealWithErrorResult("互动通知列表：", callback, result),
                        error -> notifyErrorNoPayload(callback, "互动通知列表：", error));
    }

    /**
     * A non-zero code counts as a failure and shows a toast first. The result is still dispatched
     * afterwards, so the callback receives error codes as well as successes.
     */
    private static void reportDealWithErrorResult(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        String log = tag + "返回结果：" + result.toString();
        Logger.flowError(log);
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(),
                    ActivityHolder.getFragmentActivity(),
                    result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Paged success: the flag and payload travel with the result to dispatchPagedResult.
     */
    private static void reportResultWithObject(String tag, CallbackAdapter callback, Object payload,
            int flag, TLDCHttpResult result)
            throws Exception {
        Logger.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, payload, flag);
    }

    /**
     * Paged error: the result is null, and the error is passed in its place.
     */
    private static void reportErrorWithIndexAndObject(String tag, CallbackAdapter callback,
            Object payload, int flag, Throwable error)
            throws Exception {
        Logger.flowError(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, error, payload, flag);
    }

    /**
     * The caller's value of from is ignored whenever the mode flag is on. Success results go to
     * onHuaweiAuthFailed as named.
     */
    @SuppressLint("CheckResult")
    public static void sendHuaweiAuthor(int from, Object extra, CallbackAdapter callback) {
        // 标记开启时授权类型固定为1
        if (AppState.isOppoAuthorMode()) {
            from = 1;
        }
        TLDCRequestDataOne reqData = new TLDCRequestDataOne(AppConfig.INSTANCE.getMUserId2(), from);
        Logger.flowError("发送华为授权华为授权状态请求数据：" + reqData.toString());
        Logger.flowError("发送华为授权" + reqData.toString());
        RetrofitHelper.INSTANCE.service()
                .sendHuaWeiAuthor(reqData)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onHuaweiAuthFailed(callback, "发送华为授权", extra, result),
                        error -> notifyErrorWithPayload(callback, "发送华为授权", extra, error));
    }

    /**
     * All onActivity* handlers that call ConversationSyncManager.finish() do so first, on both the
     * success and the error path. Whatever start() began is ended before the callback runs,
     * whichever way the request ends.
     */
    private static void onActivityResultSuccess(Activity context,
            CallbackAdapter callback, String tag, TLDCHttpResult result)
            throws Exception {
        ConversationSyncManager.getInstance().finish();
        ResultDispatcher.handleResult(context, result, callback, tag, null, null);
    }

    private static void onActivityError(Activity context, CallbackAdapter callback,
            String tag, Throwable error) throws Exception {
        ConversationSyncManager.getInstance().finish();
        ResultDispatcher.handleResult(context, null, callback, tag, error, null);
    }

    /**
     * The log runs after handleResult and dereferences result, so result must be non-null here.
     */
    private static void onActivityResultLogged(Activity context,
            CallbackAdapter callback, String tag, TLDCHttpResult result)
            throws Exception {
        ConversationSyncManager.getInstance().finish();
        ResultDispatcher.handleResult(context, result, callback, tag, null, null);
        Logger.infoTagged(tag,
                "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
    }

    /**
     * The log reads error.getMessage() after dispatch; a null message is logged as "null".
     */
    private static void onActivityErrorWithLog(Activity context,
            CallbackAdapter callback, String tag, Throwable error)
            throws Exception {
        ConversationSyncManager.getInstance().finish();
        ResultDispatcher.handleResult(context, null, callback, tag, error, null);
        Logger.infoTagged(tag, "异常结果：" + error.getMessage());
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so no toast appears for either. The toast shows
     * after the callback has already been given the result.
     */
    private static void onActivityResultToast(Activity context,
            CallbackAdapter callback, String tag, TLDCHttpResult result)
            throws Exception {
        ConversationSyncManager.getInstance().finish();
        ResultDispatcher.handleResult(context, result, callback, tag, null, null);
        if (!TextUtils.isEmpty(result.getMsg())) {
            ToastUtil.showMessage(result.getMsg());
        }
        Logger.infoTagged(tag,
                "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
    }

    /**
     * Error path with a payload; the log holds only the tag, not the error message.
     */
    private static void reportFailWithObject(String tag, CallbackAdapter callback, Object payload,
            Throwable error) throws Exception {
        Logger.flowError(tag + "fail");
        ResultDispatcher.dispatchResult(null, callback, tag, error, payload);
    }

    /**
     * Success path with a payload; the log holds only the tag, not the result.
     */
    private static void reportOkWithObject(String tag, CallbackAdapter callback, Object payload,
            TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "ok");
        ResultDispatcher.dispatchResult(result, callback, tag, null, payload);
    }

    /**
     * Bypasses ResultDispatcher and calls onSuccess directly, whatever the code, so error codes
     * arrive through onSuccess. The last argument is always 0.
     */
    private static void reportSuccessCallback(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    private static void reportErrorCallback(String tag, CallbackAdapter callback, Throwable error)
            throws Exception {
        Logger.info(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    @SuppressLint("CheckResult")
    public static void deleteComment2(TLDCCommentDeleteReq commentVoteRequest,
            CallbackAdapter callback) {
        Logger.flowError("删除评论：" + "参数请求：" + commentVoteRequest.toString());
        RetrofitHelper.INSTANCE.service()
                .deleteComment(commentVoteRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> reportRequestResult("删除评论：", callback, result),
                        error -> notifyErrorSilent(callback, "删除评论：", error));
    }

    private static void reportRequestResult(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    @SuppressLint("CheckResult")
    public static void uploadBaseInfo(TLDCPerfectNew userInfo, CallbackAdapter callback) {
        Logger.printError("我是神明 Number2 start");
        Logger.flowError("上传用户资料，一步注册--" + userInfo.toString());
        RetrofitHelper.INSTANCE.service()
                .completeBaseInfo(userInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> onNumberSuccess("上传用户资料，一步注册--", callback, result),
                        error -> onRandomNameError("上传用户资料，一步注册--", callback, error));
    }

    /**
     * The extra and flag values are passed through to both handlers unchanged.
     */
    @SuppressLint("CheckResult")
    public static void sendAutoHello(TLDCSendChatUpHttpResultV2 sendChatUpHttpResultV2,
            Object extra, int flag, CallbackAdapter callback) {
        Logger.flowError("发送自动打招呼信息" + sendChatUpHttpResultV2.toString());
        RetrofitHelper.INSTANCE.service()
                .sendAutoHelloInfo(sendChatUpHttpResultV2)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> handleHelloResult(callback, "发送自动打招呼信息", extra, flag,
                        result),
                        error -> notifyErrorCode(callback, "发送自动打招呼信息", extra, flag, error));
    }

    @SuppressLint("CheckResult")
    public static void deleteHelloContent(TLDCDelHelloContentRequest req,
            CallbackAdapter callback) {
        Logger.flowError("自定义招呼删除_参数请求：" + req);
        RetrofitHelper.INSTANCE.service()
                .getdelHelloContent(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> onReportResult("自定义招呼删除_", callback, result),
                        error -> notifyErrorPlain(callback, "自定义招呼删除_", error));
    }

    /**
     * The request pairs the current user's id with the ids to look up. The list is passed as
     * given.
     */
    @SuppressLint("CheckResult")
    public static void loadUserRemarkNames(List<String> userIds, Object extra, int flag,
            CallbackAdapter callback) {
        TLDCIntimacyInfoRequest request = new TLDCIntimacyInfoRequest(AppConfig.INSTANCE.getMUserId2(),
                userIds);

        Logger.flowError("获取用户备注昵称_" + request);

        RetrofitHelper.INSTANCE.service()
                .requestUserRemarkName(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> handleResultWithData("获取用户备注昵称", callback, extra, flag,
                        result),
                        error -> handleResultErrorWithData("获取用户备注昵称", callback, extra, flag,
                                error));
    }

    @SuppressLint("CheckResult")
    public static void requestPhoneCode(TLDCPhoneCodeRequest info, CallbackAdapter callback) {
        // start() runs before the request is sent, using whichever activity ActivityHolder holds
        // at this moment.
        ConversationSyncManager.getInstance().start(ActivityHolder.getFragmentActivity());
        Logger.flowError("获取验证码_" + info);
        RetrofitHelper.INSTANCE.service()
                .getTelCode(info)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleResultCallback("获取验证码", callback, result),
                        error -> forwardErrorTagged(callback, "获取验证码", error));
    }

    /**
     * mUserId is the viewer and userId is the profile asked for; they are equal when viewing one's
     * own page.
     */
    @SuppressLint("CheckResult")
    public static void loadPersonaHome(long userId, Object extra, CallbackAdapter callback) {
        long mUserId = AppConfig.INSTANCE.getMUserId2();
        Logger.flowError("个人主页请求的用户ID= " + userId + "我的id= " + mUserId);
        TLDCPersonaRequest request = new TLDCPersonaRequest(mUserId, userId);
        Logger.flowError("获取用户信息" + request.toString());
        RetrofitHelper.INSTANCE.service()
                .getPersonaHome(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> forwardDataResultLogged(callback, "获取用户信息", extra, result),
                        error -> forwardDataErrorPlain(callback, "获取用户信息", extra, error));
    }

    /**
     * The data is cast without a type check, so a payload of another type throws here. A null bean
     * and a null list both end in onFail("没有数据"); an empty list still goes to onListLoaded. The
     * result code is not checked.
     */
    private static void deliverPropList(String tag, ListCallback listCallback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--成功结果= " + result.getData());

        TLDCMyPropBean propBean = (TLDCMyPropBean) result.getData();

        if (propBean != null) {
            List<TLDCMyPropBeanInfo> propInfos = propBean.getA();
            if (propInfos != null) {
                listCallback.onListLoaded(propInfos);
                return;
            } else {
                listCallback.onFail("没有数据");
                return;
            }
        }
        listCallback.onFail("没有数据");

    }

    /**
     * error.getMessage() may be null, and it is passed to onFail as it is.
     */
    private static void reportPropListError(String tag, ListCallback listCallback,
            Throwable error) throws Exception {
        Logger.info(tag + "--异常= " + error.getMessage());
        listCallback.onFail(error.getMessage());
    }

    @SuppressLint("CheckResult")
    public static void loadBarrageNotify(Activity activity, long userId, Object extra,
            CallbackAdapter callback) {
        TLDCUserId request = new TLDCUserId(userId);
        Logger.info("获取飘屏展示信息:" + request.toString());
        RetrofitHelper.INSTANCE.service()
                .getBarrageNotifyContent(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> notifySplashSuccess(callback, result),
                        error -> failWithMessage(callback, "获取飘屏展示信息", error));
    }

    /**
     * Returns null without sending anything, and without calling the callback, when no user id is
     * set (id <= 0). Callers must check for null before disposing the returned subscription.
     * Unlike the CheckResult methods, there is no retryWhen here, so one failure goes straight to
     * the error handler.
     */
    public static tf.b_2 loadTvNotify(CallbackAdapter callback) {
        long userId = AppConfig.INSTANCE.getMUserId2();
        if (userId <= 0L) {
            return null;
        }
        TLDCUserId userIdRequest = new TLDCUserId(userId);
        Logger.info("获取电视墙展示信息:" + userIdRequest.toString());
        return RetrofitHelper.INSTANCE.service()
                .getTVNotifyContent(userIdRequest)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(
                        result -> handleTvWallInfo(callback, result),
                        error -> failWithMessage2(callback, "获取电视墙展示信息", error));
    }

    /**
     * No user-id check, unlike loadTvNotify, so this is sent even when the id is unset. Both
     * outcomes are passed to ignore handlers. The returned subscription is the only handle on the
     * call.
     */
    public static tf.b_2 deleteVisitor() {
        return RetrofitHelper.INSTANCE.service()
                .delVisitor(new TLDCUserId(AppConfig.INSTANCE.getMUserId2()))
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(
                        result -> ignoreResult(result),
                        error -> ignoreError22(error));
    }

    /**
     * Null-safe: a null result skips dealError and is handed on to handleResult as it is. Code 0
     * is the only value that skips the error handling.
     */
    private static void onActivityResultDealError(Activity context,
            CallbackAdapter callback, String tag, TLDCHttpResult result)
            throws Exception {
        // 处理错误信息
        if (result != null && result.getCode() != 0) {
            SettingUtil.INSTANCE.dealError(result.getCode(), context, result.getMsg());
        }
        ResultDispatcher.handleResult(context, result, callback, tag, null, null);
    }

    /**
     * Writes the current user id into the caller's map under "userId", overwriting any value
     * already there. The caller's map is changed, not a copy.
     */
    public static tf.b_2 getSecretPaper2(HashMap<String, Object> map,
            CallbackAdapter callback) {
        map.put("userId", AppConfig.INSTANCE.getMUserId2());
        return observeResult(RetrofitHelper.INSTANCE.service().getSecretPaper(map), callback);
    }

    private static void onActivityInterfaceResult(String str, Activity context,
            CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.infoTagged(str, "--接口结果--" + result);
        ResultDispatcher.handleResult(context, result, callback, str, null, null);
    }

    private static void onActivityResultWithObject(String str, Activity context,
            CallbackAdapter callback, Object extra, TLDCHttpResult result)
            throws Exception {
        Logger.info(str + result.getCode() + " " + result.toString());
        ResultDispatcher.handleResult(context, result, callback, str, null, extra);
    }

    /**
     * currentPage is passed through unchanged. Its base (0 or 1) is set by the request type and
     * server, not here.
     */
    @SuppressLint("CheckResult")
    public static void loadUserPropList(int currentPage, ListCallback<TLDCMyPropBeanInfo> listCallback) {

        TLDCPageRequest2 pageRequest = new TLDCPageRequest2(AppConfig.INSTANCE.getMUserId2(), currentPage, pageSize);
        Logger.info("获取用户道具列表_" + pageRequest);
        RetrofitHelper.INSTANCE.service()
                .getUserCommonPropList(pageRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onMyPropsSuccess("获取用户道具列表", listCallback,
                        result),
                        error -> onListError("获取用户道具列表", listCallback, error));
    }

    /**
     * Same behavior as forwardDataResult.
     */
    private static void dispatchDataResult(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Logs only the data field, then dispatches the whole result.
     */
    private static void forwardDataResult(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * No retry and no logging: a single failure reaches the error handler.
     */
    public static tf.b_2 robQuickMatchOrder(TLDCLongLongRequest request, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service()
                .robQuickMatchOrder(request)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(
                        result -> forwardResultWhenPresent(callback, result),
                        error -> showThirdErrorToast(callback, error));
    }

    /**
     * Same direct onSuccess path as reportSuccessCallback: the code is not checked.
     */
    private static void deliverResultToCallback(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    private static void forwardErrorResult(String tag, CallbackAdapter callback, Throwable error)
            throws Exception {
        Logger.info(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Same dispatch as reportResultWithObject.
     */
    private static void reportPagedResult(String tag, CallbackAdapter callback, Object payload,
            int flag, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, payload, flag);
    }

    /**
     * Same direct onSuccess path; the code is passed through unchecked.
     */
    private static void passResultToCallback(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    private static void onVersionCheckError(String tag, CallbackAdapter callback, Throwable error)
            throws Exception {
        Logger.info(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Same dispatch as reportErrorWithIndexAndObject.
     */
    private static void reportPagedError(String tag, CallbackAdapter callback, Object payload,
            int flag, Throwable error) throws Exception {
        Logger.flowError(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, error, payload, flag);
    }

    /**
     * No retry: a single failure reaches onToastError.
     */
    public static tf.b_2 sendFamilyInvite(TLDCSendInviteRequest request, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service()
                .sendFamilyInvite(request)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(
                        result -> onFamilyInviteResult(callback, result),
                        error -> onToastError(callback, error));
    }

    private static void logRequestResult(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "请求结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Same steps as onActivityErrorWithLog: finish, dispatch, then log.
     */
    private static void onActivityErrorLogged(Activity context, CallbackAdapter callback,
            String tag, Throwable error) throws Exception {
        ConversationSyncManager.getInstance().finish();
        ResultDispatcher.handleResult(context, null, callback, tag, error, null);
        Logger.infoTagged(tag, "异常结果：" + error.getMessage());
    }

}
