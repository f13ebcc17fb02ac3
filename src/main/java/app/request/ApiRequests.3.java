package app.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import app.common.ViewUtils;
import app.home.VipCenterManager;
import app.log.LogUtil;
import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.AppUtils;
import app.media.DebugLog;
import app.media.ToastUtil;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.jaltavel.baselibrary.bean.TLDCAliSdkRequest;
import com.jaltavel.baselibrary.bean.TLDCAppInitRequest;
import com.jaltavel.baselibrary.bean.TLDCBannerRequest;
import com.jaltavel.baselibrary.bean.TLDCFindPicOrVideo;
import com.jaltavel.baselibrary.bean.TLDCGold;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCHttpResult2;
import com.jaltavel.baselibrary.bean.TLDCImQuestionRequest;
import com.jaltavel.baselibrary.bean.TLDCLiveAct;
import com.jaltavel.baselibrary.bean.TLDCLongLongRequest;
import com.jaltavel.baselibrary.bean.TLDCLoveNotPassRequest;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryEnterInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCOrderRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest;
import com.jaltavel.baselibrary.bean.TLDCRequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.TLDCResetAccountRequest;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpUser2;
import com.jaltavel.baselibrary.bean.TLDCStartAppReq;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.bean.TLDCUserInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCUserStartApp;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.track.TrackAgent;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

public class ApiRequests {
    /**
     * Both the comment timeout and the comment result reset this flag to false.
     */
    private static boolean commentPending;

    @SuppressLint("CheckResult")
    public static tf.b_2 getOnlineUserList(TLDCRequestOnlineUserBean req, int pageNum, CallbackAdapter back) {
        // The page number is part of the log tag; page 3 produces a tag ending in "3_", and ":" is
        // added before the request text.
        String m = "获取在线用户" + pageNum + "_";
        // Calling toString directly requires req to be non-null.
        DebugLog.flowError(m + ":" + req.toString());
        // Unlike most calls in this class, this chain has no retryWhen, so a failure reaches the
        // error handler on the first attempt. The returned disposable lets the caller cancel the
        // request.
        return RetrofitHelper.INSTANCE.service().onlineUserList(req)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(result -> {
                    handleOnlineUserList(m, back, result);
                }, throwable -> notifyErrorQuietCount(back, m, throwable));
    }

    /**
     * 处理包含错误码提示的分页结果
     */
    private static void handleResultWithToast(Activity activity, CallbackAdapter callback, String logTag, int extra, TLDCHttpResult result) throws Exception {
        // The error toast is applied only to a non-null result. The paged dispatch below still
        // runs for null.
        if (result != null)
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), activity, result.getMsg());
        // 提取公共分页回调调用
        ResultDispatcher.dispatchPagedResult(result, callback, logTag, null, null, extra);
    }

    /**
     * 处理错误结果并关闭弹窗
     */
    private static void handleDialogError(Activity activity, CallbackAdapter callback, String logTag, Throwable throwable) throws Exception {
        // The dialog is dismissed before the error is dispatched, so it closes even if the
        // callback throws.
        app.conversation.ConversationSyncManager.getInstance().dismissDialog();
        // 调用公共错误处理（主要用于回调 callback）
        ResultDispatcher.handleResult(activity, null, callback, logTag, throwable, null);
        DebugLog.infoTagged(logTag, "异常结果：" + throwable.getMessage());
    }

    /**
     * 获取当前用户信息
     *
     * @param tag      可传 Object，用于回调
     * @param extra    附加整型参数，用于回调结果
     * @param callBack 回调接口
     * @return 可用于取消请求的对象，用户ID无效时为 null
     */
    @SuppressLint("CheckResult")
    public static tf.b_2 getMyUserInfo(Object tag, int extra, CallbackAdapter callBack) {
        // 构造请求参数（A、C 为当前用户ID，B、D 为 0）
        TLDCUserInfoRequest req = new TLDCUserInfoRequest(
                AppConfig.INSTANCE.getMUserId2(),
                (long) 0,
                AppConfig.INSTANCE.getMUserId2(),
                (long) 0
        );
        // A is the current user id. When it is zero or negative, no request is made, the callback
        // is never invoked, and the caller receives null instead of a disposable.
        if (req.getA() <= 0) {
            return null;
        }
        DebugLog.flowError("获取我的个人信息" + "_" + req.toString());
        // This chain has no retryWhen, so one failure goes straight to handleErrorWithArgs. Tag
        // and extra are passed back unchanged.
        return RetrofitHelper.INSTANCE.service()
                .getUserInfo(req)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(result -> onUserInfoResult("获取我的个人信息", callBack, tag, extra, result),
                        error -> handleErrorWithArgs("获取我的个人信息", callBack, tag, extra, error));
    }

    /**
     * 获取周通话结算详情（封装 weekCallDetail 接口请求）
     *
     * @param activity 回调处理时使用的 Activity
     * @param request  请求参数
     * @param callBack 请求成功或失败后的回调接口
     */
    @SuppressLint("CheckResult")
    public static void getWeekCallDetail(Activity activity, TLDCBannerRequest request, CallbackAdapter callBack) {
        DebugLog.infoTagged("周通话结算详情：", "请求参数：" + request);
        // Because of RetryWithDelay, an error reaches the callback only after the retries have
        // been exhausted.
        RetrofitHelper.INSTANCE.service()
                .weekCallDetail(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onActivityResultLogged(activity, callBack, "周通话结算详情：", result),
                        throwable -> onActivityErrorLogged(activity, callBack, "周通话结算详情：", throwable));
    }

    /**
     * 提交阿里云实名认证请求（封装 aliYunCSSubmitAuth 接口请求）
     *
     * @param request    请求参数
     * @param callBack   请求成功或失败后的回调接口
     */
    @SuppressLint("CheckResult")
    public static void submitAliYunAuth(TLDCAliSdkRequest request, CallbackAdapter callBack) {
        // A non-positive A returns silently, and the callback is never notified.
        if (request.getA() <= 0) {
            return;
        }
        // 记录请求开始时间
        long startTime = System.currentTimeMillis();
        DebugLog.flowError("阿里云实名认证：参数请求：" + request.toString());
        RetrofitHelper.INSTANCE.service()
                .aliYunCSSubmitAuth(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> logTimedResult("阿里云实名认证：", startTime, callBack, result),
                        error -> forwardErrorLogged(callBack, "阿里云实名认证：", error));
    }

    /**
     * 显示回调错误信息的公共方法
     */
    private static void showCallbackErrorToast(CallbackAdapter callBack, Throwable throwable) throws Exception {
        // A null throwable does nothing: the callback is not notified and no toast is shown.
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, callBack, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    /**
     * 处理用户应用启动返回结果的公共方法
     * 根据结果调用 callBack 回调，并在满足条件时设置上报标志
     *
     * @param header   日志标识（例如 "应用启动初始化"）
     * @param callBack 回调接口，用于传递成功或失败信息
     * @param result   请求返回的结果对象
     */
    private static void handleStartAppResult(String header, CallbackAdapter callBack, TLDCHttpResult2 result) throws Exception {
        // Calling getCode directly requires a non-null result.
        DebugLog.info(header + result.getCode() + " " + result.toString());
        HttpResultHelper.dispatchResult(result, callBack, header, null);
        // 如果返回数据中的 a 为 true，则允许上报 log 日志
        TLDCUserStartApp data = (TLDCUserStartApp) result.getData();
        if (data != null && data.getA()) {
            CacheData.INSTANCE.setReportLogData(true);
        }
    }

    /**
     * 获取订单信息
     *
     * @param userId   用户 ID
     * @param gUserId  对应 b 字段
     * @param dataId   对应 c 字段
     * @param type     对应 d 字段
     * @param attached 附加 Object，用于回调
     * @param callBack 回调接口
     */
    @SuppressLint("CheckResult")
    public static void saveOrderInfo(long userId, int gUserId, int dataId, long type, Object attached, CallbackAdapter callBack) {
        // Closing the activity is deferred until one is available, and it does not wait for the
        // order request to finish.
        ActivityHolder.waitForActivity(activity -> closeActivityAlt(activity));
        // 构造请求参数（注意：参数对应关系为 A=userId, B=gUserId, C=dataId, D=type）
        TLDCOrderRequest req = new TLDCOrderRequest(userId, gUserId, dataId, type);
        DebugLog.flowError("获取订单信息--请求参数= " + req.toString());
        RetrofitHelper.INSTANCE.service()
                .saveOrders(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> handleResultWithLoading("获取订单信息", callBack, attached, result),
                        throwable -> handleErrorLoading(callBack, "获取订单信息", attached, throwable));
    }

    /**
     * 初始化应用信息（应用启动初始化）
     *
     * @param callBack 回调接口
     */
    @SuppressLint("CheckResult")
    public static void initApp(CallbackAdapter callBack) {
        // 构造请求参数，使用当前用户ID、渠道信息和应用版本号
        TLDCAppInitRequest req = new TLDCAppInitRequest(
                AppConfig.INSTANCE.getMUserId2(),
                "uil_layhui_xiaomi",
                "4.1.0"
        );
        DebugLog.flowError("应用启动初始化" + req.toString());
        RetrofitHelper.INSTANCE.service()
                .appInit(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> logSuccessResultE("应用启动初始化", callBack, result),
                        throwable -> logExceptionDeliverF("应用启动初始化", callBack, throwable));
    }

    /**
     * 获取H5链接（封装 getHtmlUrl API调用）
     *
     * @param context  调用 Activity 上下文
     * @param userId   用户 ID
     * @param callBack 回调接口
     * @return 用于取消该请求的对象，用户ID无效时为 null
     */
    public static tf.b_2 getH5Url(Activity context, long userId, CallbackAdapter callBack) {
        // A non-positive userId skips the request. The caller gets null, and no callback is
        // invoked.
        if (userId <= 0) {
            return null;
        }
        // 构造请求参数
        TLDCUserId reqInfo = new TLDCUserId(userId);
        DebugLog.infoTagged("获取H5链接", "--请求参数--" + reqInfo);
        // This chain has no retry. The returned disposable lets the caller cancel the request
        // while the Activity is still in use.
        return RetrofitHelper.INSTANCE.service()
                .getHtmlUrl(reqInfo)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(result -> handleInterfaceResult("获取H5链接", context, callBack, result),
                        error -> showActivityErrorPlain(context, callBack, "获取H5链接", error));
    }

    /**
     * 处理请求返回结果
     *
     * @param headerStr 日志标识
     * @param callBack  回调接口
     * @param result    请求返回的结果对象
     */
    private static void handleRequestResult(String headerStr, CallbackAdapter callBack, TLDCHttpResult result) throws Exception {
        DebugLog.info(headerStr + "请求结果= " + result);
        // Both trailing arguments are null, so only the result and the tag reach the callback.
        ResultDispatcher.dispatchResult(result, callBack, headerStr, null, null);
    }

    /**
     * 处理分页结果，并调用上层回调接口
     *
     * @param headerStr 日志标识，表示当前操作
     * @param callBack  回调接口，用于分页成功或错误处理
     * @param object    用户标签，用于上下文标识或数据传递
     * @param number    附加的数字参数，通常用于区分列表或请求类型
     * @param result    请求返回的数据结果，包含分页信息
     */
    private static void handleResultWithData(String headerStr, CallbackAdapter callBack, Object object, int number, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(headerStr + "结果：" + result.toString());
        // The object and number passed in are handed back unchanged through the paged callback.
        ResultDispatcher.dispatchPagedResult(result, callBack, headerStr, null, object, number);
    }

    /**
     * 获取个人主页信息
     *
     * @param reqUserId 目标用户ID
     * @param callBack  回调接口
     */
    @SuppressLint("CheckResult")
    public static void getPersonaHome2(long reqUserId, CallbackAdapter callBack) {
        // 构建请求参数
        TLDCPersonaRequest req = new TLDCPersonaRequest(AppConfig.INSTANCE.getMUserId2(), reqUserId);
        // The check runs after construction because A holds the current user id. A non-positive id
        // skips the request without a callback.
        if (req.getA() <= 0) {
            return;
        }
        DebugLog.flowError("获取个人主页信息" + req.toString());

        RetrofitHelper.INSTANCE.service()
                .getPersonaHome(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> handleDataResult("获取个人主页信息", callBack, result),
                        throwable -> handleErrorLogAlt("获取个人主页信息", callBack, throwable));
    }

    /**
     * 获取用户相册列表
     * @param targetUserId  请求参数的第一个用户ID
     * @param mUserId       请求参数的第二个用户ID
     * @param callBack      附加对象，用于回调
     * @param extraCallBack 回调接口
     */
    @SuppressLint("CheckResult")
    public static void getAlbumImages(long targetUserId, long mUserId, Object callBack, CallbackAdapter extraCallBack) {
        // 构建请求参数
        TLDCFindPicOrVideo req = new TLDCFindPicOrVideo(targetUserId, mUserId, 1);

        // Here the Object parameter named callBack is only a payload passed back with the result.
        // extraCallBack is the one that receives the success or error notification.
        RetrofitHelper.INSTANCE.service()
                .getImageList(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> notifyResultTaggedTris(extraCallBack, "获取相册", callBack, result),
                        throwable -> notifyErrorWithPayloadPlainC(extraCallBack, "获取相册", callBack, throwable));
    }

    /**
     * 显示相册错误信息的公共方法
     */
    private static void showAlbumErrorToast(CallbackAdapter callBack, Throwable throwable) throws Exception {
        // A null throwable leaves both the callback and the toast untouched.
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, callBack, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    /**
     * 用户应用启动同步请求，构造请求对象并发起服务调用，
     * 根据返回结果调用指定的回调方法
     *
     * @param userId      用户ID（长整型）
     * @param callBack    回调接口，响应同步请求结果后执行对应操作
     * @param logTag      随请求一并提交的字符串参数
     */
    private static void syncUserStartApp(long userId, CallbackAdapter callBack, String logTag) {
        // 获取统计标识
        String adid = TrackAgent.getId();
        // 获取IMEI设备号
        String imei = DeviceConfig.getImei(ViewUtils.getAppContext());
        // 构造请求实体，传入用户ID、IMEI、统计标识等
        TLDCStartAppReq req = new TLDCStartAppReq(userId, imei, adid, com.blankj.utilcode.util.e_2.a(), logTag);
        // The request carries the user id, IMEI, the tracking id and logTag. Its result is handled
        // by handleStartAppResult, which may turn on log reporting.
        RetrofitHelper.INSTANCE.service()
                .getSyncUserStartApp(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleStartAppResult("应用启动初始化", callBack, result),
                        throwable -> notifyErrorTagged(callBack, "应用启动初始化", throwable)
                );
    }

    /**
     * 处理上报礼物状态请求的结果，并调用上层回调接口
     *
     * @param headerStr 日志标识，用于记录当前操作
     * @param callBack  回调接口，用于成功、失败或最后通知
     * @param object    用户标签，用于标识上下文
     * @param number    附加的数字参数，通常用于区分不同请求类型
     * @param result    请求返回的数据结果
     */
    private static void handleGiftUploadResult(String headerStr, CallbackAdapter callBack, Object object, int number, TLDCHttpResult result) throws Exception {
        LogUtil.log("上报礼物状态：成功");
        DebugLog.flowError(headerStr + result.toString());
        // A non-zero code shows its message as a toast. Code 0 may open the cancel-hide dialog
        // when the TLDCGold payload has a non-empty K. Both paths then dispatch the paged result.
        if (result.getCode() != 0) {
            ToastUtil.showMessage(result.getMsg());
        } else {
            // The cast assumes that a successful payload is TLDCGold.
            if (result.getData() != null && !TextUtils.isEmpty(((TLDCGold) result.getData()).getK())) {
                DebugLog.info(headerStr + "取消在线对他隐身弹框");
                new VipCenterManager().showCancelHideDialog(ActivityHolder.getFragmentActivity(), ((TLDCGold) result.getData()).getK());
            }

        }
        ResultDispatcher.dispatchPagedResult(result, callBack, headerStr, null, object, number);
    }

    /**
     * 处理错误信息，并通过公共方法调用上层回调接口
     *
     * @param headerStr 日志标识，表示当前操作
     * @param callBack  回调接口，用于分页错误处理
     * @param object    用户标签，用于上下文标识或数据传递
     * @param number    附加的数字参数，通常用于区分列表或请求类型
     * @param throwable 异常对象，包含错误信息
     */
    private static void handleResultErrorWithData(String headerStr, CallbackAdapter callBack, Object object, int number, Throwable throwable) throws Exception {
        // getMessage is called directly, so throwable must be non-null here.
        DebugLog.flowError(headerStr + "结果：" + throwable.getMessage());
        // Passing a null result routes the error through the paged failure path, with the tag and
        // number returned unchanged.
        ResultDispatcher.dispatchPagedResult(null, callBack, headerStr, null, object, number);
    }

    /**
     * 获取用户背包信息（封装 getUserPackage API请求）
     *
     * @param tag      可传任意 Object，用于回调时判断请求上下文
     * @param callBack 回调接口
     */
    @SuppressLint("CheckResult")
    public static void getUserPackage2(Object tag, CallbackAdapter callBack) {
        // 获取用户ID，若无效直接返回
        long userId = AppConfig.INSTANCE.getMUserId2();
        // A non-positive user id returns without a request or a callback.
        if (userId <= 0) {
            return;
        }
        TLDCUserId req = new TLDCUserId(userId);
        DebugLog.flowError("获取用户背包信息" + req.toString());

        RetrofitHelper.INSTANCE.service()
                .getUserPackage(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> notifyResultTaggedBis(callBack, "获取用户背包信息", tag, result),
                        throwable -> notifyErrorWithPayloadPlainB(callBack, "获取用户背包信息", tag, throwable));
    }

    /**
     * 申请注销（封装 applyLogout API请求）
     *
     * @param activity 回调处理时使用的 Activity
     * @param request  请求参数
     * @param callBack 请求成功或失败后的回调接口
     */
    @SuppressLint("CheckResult")
    public static void applyLogoutAccount(Activity activity, TLDCResetAccountRequest request, CallbackAdapter callBack) {
        DebugLog.infoTagged("申请注销：", "请求参数：" + request);
        RetrofitHelper.INSTANCE.service()
                .applyLogout(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onActivityOpenSuccess(activity, callBack, "申请注销：", result),
                        throwable -> onActivityOpenError(activity, callBack, "申请注销：", throwable));
    }

    /**
     * 获取爱情入口信息（封装 getLoveStoryEnterInfo API请求）
     *
     * @param callBack 回调接口
     */
    @SuppressLint("CheckResult")
    public static void getLoveStoryEnterInfo2(CallbackAdapter callBack) {
        // 构造请求参数，其中 a 为当前用户ID，b/c 为 1 和 2
        TLDCLoveStoryEnterInfoRequest req = new TLDCLoveStoryEnterInfoRequest(AppUtils.getUserIdCached(), 1, 2);
        // A is the cached user id. A non-positive value ends the call without notifying the
        // callback.
        if (req.getA() <= 0) {
            return;
        }
        DebugLog.flowError("爱情入口数据--成功结果= " + req);
        DebugLog.flowError("爱情入口数据" + req.toString());

        RetrofitHelper.INSTANCE.service()
                .getLoveStoryEnterInfo(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onSuccessResult2("爱情入口数据", callBack, result),
                        throwable -> logExceptionResult("爱情入口数据", callBack, throwable));
    }

    /**
     * This is the counterpart of the result path. Whichever of the two runs first leaves
     * commentPending false, and the timeout path also shows a toast.
     */
    private static void onCommentTimeout() {
        commentPending = false;
        ToastUtil.showMessage("评论超时");
    }

    private static void handleResultCallback(String str, CallbackAdapter callBack, TLDCHttpResult result) throws Exception {
        // The dialog is dismissed first so that it closes on every outcome, including a null
        // result or a null callback.
        app.conversation.ConversationSyncManager.getInstance().dismissDialog();
        DebugLog.flowError(str + "_" + result);
        // A callback is notified only when both result and callback are non-null. A null result
        // notifies nothing, and a non-zero code calls onFail with 0 as the last argument.
        if (result == null || result.getCode() != 0 || callBack == null) {
            if (result != null && callBack != null) {
                callBack.onFail(result.getMsg(), result.getCode(), 0);
            }
        } else {
            Object data = result.getData();
            String msg = result.getMsg();
            int code = result.getCode();
            DebugLog.flowError(str + "_" + data + "_" + msg + "_" + code);
            // A success code whose data is null calls neither onSuccess nor onFail, so the caller
            // gets no callback at all.
            if (data != null) {
                callBack.onSuccess(data, msg, code, 0);
            }
        }
    }



    /**
     * 请求问答接口
     * @param req   请求参数
     * @param tag   标记对象
     * @param page  页码或分类标识
     * @param callBack 回调接口
     */
    @SuppressLint("CheckResult")
    public static void requestQuestion2(TLDCImQuestionRequest req, Object tag, int page, CallbackAdapter callBack) {
        // req must be non-null. Tag and page are returned unchanged to the callback.
        DebugLog.info("问答信息" + req.toString());
        RetrofitHelper.INSTANCE.service()
                .requestQuestion(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onResultWithCode("问答信息", callBack, tag, page, result),
                        throwable -> onErrorWithData("问答信息", callBack, tag, page, throwable));
    }

    public static tf.b_2 backgroundWaitQuickMatch2(TLDCLongLongRequest longLongRequest, CallbackInt callbackInt) {

        // This chain has no logging and no retry. Results go to a CallbackInt, not a
        // CallbackAdapter.
        return RetrofitHelper.INSTANCE.service()
                .backgroundWaitQuickMatch(longLongRequest)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(result -> {
                            notifyIfSuccess(callbackInt, result);
                        }
                        , throwable -> onCallbackError(callbackInt, throwable));
    }

    /**
     * 获取未通过投稿信息（封装 getLoveStoryNotPassInfo API请求）
     *
     * @param messageId 信息id
     * @param callBack  回调接口
     */
    @SuppressLint("CheckResult")
    public static void getLoveStoryNotPassInfo2(long messageId, CallbackAdapter callBack) {
        // 构造请求参数：
        // a代表当前用户id，b代表传入的信息id
        TLDCLoveNotPassRequest request = new TLDCLoveNotPassRequest(AppConfig.INSTANCE.getMUserId2(), messageId);
        DebugLog.flowError("获取未通过投稿信息_" + request);

        RetrofitHelper.INSTANCE.service()
                .getLoveStoryNotPassInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> logSuccessObject("获取未通过投稿信息_", callBack, result),
                        throwable -> logExceptionDeliver("获取未通过投稿信息_", callBack, throwable));
    }

    private static void handleResultRemoveCallback(String str, Runnable mTimeoutRunnable, CallbackAdapter callBack, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(str + "返回结果：" + result.toString());
        //取消超时检测
        commentPending = false;
        // removeCallbacks on the main handler only removes a runnable that was posted there and
        // has not run yet.
        ActivityHolder.mainHandler.removeCallbacks(mTimeoutRunnable);
        if (result.getCode() != 0) {
            // 错误码提示
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getFragmentActivity(), result.getMsg());
        }

        ResultDispatcher.dispatchResult(result, callBack, str, null, null);
    }

    /**
     * 显示错误信息的公共方法
     */
    private static void showSecondErrorToast(CallbackAdapter callBack, Throwable throwable) throws Exception {
        // A null throwable results in no dispatch and no toast.
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, callBack, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    /**
     * 处理结果回调
     * <p>
     * 在处理直播结果时，根据请求结果进行不同的提示和回调操作：
     * - 如果请求结果不为空且code不为0，code 为 9 或 10 时交给错误处理，否则提示错误信息
     * - 如果请求结果不为空且code为0，有取消隐身提示时显示弹框
     * - 最后调用分页回调方法
     *
     * @param headerStr 日志标识
     * @param callBack  回调接口
     * @param object    用户标签
     * @param number    附加参数
     * @param result    请求结果
     */
    private static void handleLiveActResult(String headerStr, CallbackAdapter callBack, Object object, int number, TLDCHttpResult result) throws Exception {
        DebugLog.printError(headerStr + "成功:" + result);
        if (result != null) {
            if (result.getCode() != 0) {
                // Codes 9 and 10 are handed to dealError instead of shown as a toast. Any other
                // non-zero code is shown as a toast only when its message is non-empty.
                if (result.getCode() == 9 || result.getCode() == 10) {
                    DebugLog.printError(headerStr + "成功:" + "error");
                    SettingUtil.INSTANCE.dealError(result.getCode(), com.blankj.utilcode.util.a_2.b(), result.getMsg());
                } else {
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        ToastUtil.showMessage(result.getMsg());
                    }
                }
            } else {
                if (result.getData() != null) {
                    TLDCLiveAct liveAct = (TLDCLiveAct) result.getData();
                    if (liveAct.getK() > 0) {
                        TextUtils.isEmpty(liveAct.getL());
                    }
                    // The cancel-hide dialog appears only for code 0 with non-null data and a
                    // non-empty V field.
                    if (!TextUtils.isEmpty(liveAct.getV())) {
                        new VipCenterManager().showCancelHideDialog(ActivityHolder.getFragmentActivity(), liveAct.getV());
                    }
                }
            }
        }
        // Paged dispatch runs on every path, including a null result, so the caller always gets a
        // paged callback.
        ResultDispatcher.dispatchPagedResult(result, callBack, headerStr, null, object, number);
    }

    /**
     * 显示错误信息的公共方法
     */
    private static void showThirdErrorToast(CallbackAdapter callBack, Throwable throwable) throws Exception {
        // A null throwable results in no dispatch and no toast.
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, callBack, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    /**
     * 显示错误日志和提示信息
     *
     * @param extraCallBack 回调接口
     * @param headerStr     日志标识
     * @param throwable     异常信息
     */
    private static void showErrorToastWithTag(CallbackAdapter extraCallBack, String headerStr, Throwable throwable) throws Exception {
        // A null throwable results in no dispatch and no toast. Otherwise the headerStr is sent
        // along with the dispatched error.
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, extraCallBack, headerStr, throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }


    /**
     * 男号缘分搭讪，批量发送消息
     * @param data     传递的额外数据，用于回调
     * @param sendChatUpUser2      请求参数，包含发送消息所需要的数据
     * @param extraCallBack 回调接口，用于通知业务结果
     */
    @SuppressLint("CheckResult")
    public static void quickAccostByMan(Object data, TLDCSendChatUpUser2 sendChatUpUser2, CallbackAdapter extraCallBack) {
        // Calling toString directly requires sendChatUpUser2 to be non-null. The data argument is
        // passed back unchanged in both the success and error callbacks.
        DebugLog.flowError("男号缘分搭讪-发送消息（批量）" + sendChatUpUser2.toString());
        RetrofitHelper.INSTANCE.service()
                .quickAccostToUserByMan(sendChatUpUser2)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onAccostResult(extraCallBack, "男号缘分搭讪-发送消息（批量）", data, result),
                        throwable -> onAccostError(extraCallBack, "男号缘分搭讪-发送消息（批量）", data, throwable));
    }
}
