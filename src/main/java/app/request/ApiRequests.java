package app.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import com.jaltavel.baselibrary.bean.TLDCBannerRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyExitRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberRequest;
import com.jaltavel.baselibrary.bean.TLDCFollow;
import com.jaltavel.baselibrary.bean.TLDCGiftFamilyRequest;
import com.jaltavel.baselibrary.bean.TLDCH5menuResult;
import com.jaltavel.baselibrary.bean.TLDCHelloData;
import com.jaltavel.baselibrary.bean.TLDCHomeFollow;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCHttpResult2;
import com.jaltavel.baselibrary.bean.TLDCIntimacyBlackRequest;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryRequest;
import com.jaltavel.baselibrary.bean.TLDCMapLocationReq;
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo;
import com.jaltavel.baselibrary.bean.TLDCSendGift;
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequest;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCUploadPersonImage;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import ge.ConversationSyncManager;
import hi.EventBus;
import io.reactivex.Observable;
import java.util.List;
import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.AppUtils;
import app.media.DebugLog;
import app.rx.SchedulerProvider;
import app.home.VipCenterManager;
import sf.AndroidSchedulers;
import tf.Disposable;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

// Request methods that send API calls and route their results through the shared callback helpers.
public class ApiRequests {

    /**
     * This is public and mutable, so a change made anywhere applies to every later reader in the
     * process.
     */
    public static int pageSize = 20;
    private static boolean isRequesting;
    private static boolean isRequested;

    /**
     * 家族成员列表
     * @param type 1 访客列表
     */
    public static Disposable getFamilyMembers(TLDCFamilyMemberRequest req, int type, boolean isSendGift, CallbackAdapter callback) {
        // isSendGift takes priority over type: when it is true, the gift-member endpoint is used
        // whatever type is. Otherwise type 1 selects the visitor list and any other value selects
        // the plain member list. There is no retryWhen here, so the first failure goes straight to
        // the error handler. The returned Disposable lets the caller cancel the request.
        return (isSendGift ? RetrofitHelper.INSTANCE.service().getSendGiftFamilyMember(req)
                : type == 1 ? RetrofitHelper.INSTANCE.service().familyMemberVisitorList(req)
                : RetrofitHelper.INSTANCE.service().familyMemberList(req))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tldcHttpResult -> forwardResultWhenPresentS(callback, tldcHttpResult),
                        throwable -> showSecondErrorToast(callback, throwable)
                );
    }

    /**
     * result must be non-null, because getData() is read for the log before dispatch.
     */
    private static void logSuccessResult(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.info(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * throwable must be non-null, because getMessage() is read before dispatch.
     */
    private static void logExceptionResult(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * The loading indicator is dismissed first, before the result is checked, so it closes even
     * for a null result. A non-zero code only shows the error toast. A zero code with non-null
     * data casts the data to TLDCHelloData, so the data must have that type or the cast throws
     * before dispatch.
     */
    private static void dismissLoadingAndHandleHello(CallbackAdapter mIBaseResult, String logStr, Object paramsData, TLDCHttpResult result) throws Exception {
        ConversationSyncManager.getInstance().dismissLoading();
        if (result != null) {
            if (result.getCode() != 0) {
                SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getFragmentActivity(), result.getMsg());
            } else {
                if (result.getData() != null) {
                    TLDCHelloData helloData = (TLDCHelloData) result.getData();
                    // The dialog opens only when getA() is non-empty. An empty or null value skips
                    // it without affecting the dispatch below.
                    if (!TextUtils.isEmpty(helloData.getA())) {
                        VipCenterManager sdManager = new VipCenterManager();
                        sdManager.showCancelHideDialog(ActivityHolder.getFragmentActivity(), helloData.getA());
                    }
                }
            }
        }
        // Dispatch runs in every branch, including a null result and a non-zero code, and forwards
        // paramsData unchanged.
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, paramsData);
    }

    /**
     * The Disposable from subscribe is dropped, so the caller has no handle to cancel the upload.
     * The annotation silences the lint check for that.
     */
    @SuppressLint("CheckResult")
    public static void uploadPersonImage(TLDCUploadPersonImage bean, CallbackAdapter callback) {
        DebugLog.flowError("\u4e0a\u4f20\u56fe\u7247_" + bean);
        // An error resubscribes through RetryWithDelay, which sends the upload again. Only an
        // error that survives the retry policy reaches forwardErrorPlain.
        RetrofitHelper.INSTANCE.service().uploadImg(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> logUploadResult("\u4e0a\u4f20\u56fe\u7247", callback, tldcHttpResult),
                        throwable -> forwardErrorPlain(callback, "\u4e0a\u4f20\u56fe\u7247", throwable)
                );
    }

    private static void logFailureAndDeliver(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * A null throwable does nothing. Otherwise the error is dispatched with an empty log tag
     * before its message is toasted.
     */
    private static void handleErrorToast(CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, mIBaseResult, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    private static void logSuccessObject(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "--\u6210\u529f\u7ed3\u679c= " + result);
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    private static void logSuccessData(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.info(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * The loading indicator is dismissed before the error is dispatched, so it closes even if
     * dispatch throws.
     */
    private static void dismissLoadingAndFail(CallbackAdapter mIBaseResult, String logStr, Object paramsData, Throwable throwable) throws Exception {
        ConversationSyncManager.getInstance().dismissLoading();
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, paramsData);
    }

    /**
     * mParamsData and type are passed unchanged to both the success and error handlers, so callers
     * can tell their own requests apart.
     */
    @SuppressLint("CheckResult")
    public static void sendGift2(TLDCSendGift bean, Object mParamsData, int type, CallbackAdapter callback) {
        DebugLog.flowError("\u4e0a\u62a5\u793c\u7269\u4fe1\u606f" + bean.toString());
        RetrofitHelper.INSTANCE.service().sendGift(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> handleGiftUploadResult("\u4e0a\u62a5\u793c\u7269\u4fe1\u606f", callback, mParamsData, type, tldcHttpResult),
                        throwable -> forwardErrorWithDataCode(callback, "\u4e0a\u62a5\u793c\u7269\u4fe1\u606f", mParamsData, type, throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void removeIntimacyFriends(List<String> list, Object mParamsData, CallbackAdapter callback) {
        // The request always carries the current user's id from AppConfig together with the given
        // list. An empty list is still sent.
        TLDCIntimacyBlackRequest bean = new TLDCIntimacyBlackRequest(AppConfig.INSTANCE.getMUserId2(), 1, list);
        DebugLog.flowError("\u5220\u9664\u4eb2\u5bc6\u597d\u53cb" + bean.toString());
        RetrofitHelper.INSTANCE.service().uploadIntimacyBlacklist(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> handleDataSuccess("\u5220\u9664\u4eb2\u5bc6\u597d\u53cb", callback, mParamsData, tldcHttpResult),
                        throwable -> handleDataError("\u5220\u9664\u4eb2\u5bc6\u597d\u53cb", callback, mParamsData, throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void requestFirstPayGiftStatus(CallbackAdapter callback) {
        // The bean is built from the current user's id at call time, so a later id change does not
        // affect a request already sent.
        TLDCUserId bean = new TLDCUserId(AppConfig.INSTANCE.getMUserId2());
        DebugLog.flowError("\u9996\u5145\u5927\u793c\u5305\u72b6\u6001" + bean.toString());
        RetrofitHelper.INSTANCE.service().firstPayGiftCheck(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> onAssistantSuccess("\u9996\u5145\u5927\u793c\u5305\u72b6\u6001", callback, tldcHttpResult),
                        throwable -> onNumberError("\u9996\u5145\u5927\u793c\u5305\u72b6\u6001", callback, throwable)
                );
    }

    /**
     * The elapsed time is the current time minus the start time passed in. For example, a start of
     * 1000 ms read at 1350 ms logs 350. result must be non-null.
     */
    private static void logTimedResult(String logStr, long currentTimeMillis, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "\u8fd4\u56de\u7ed3\u679c\uff1a" + result.toString() + "\u8c03\u7528\u63a5\u53e3\u65f6\u95f4\u5dee= " + (System.currentTimeMillis() - currentTimeMillis));
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    private static void logExceptionDeliver(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    private static void logExceptionAndDeliver(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * The indicator closes first, and then the result and paramsData are dispatched unchanged,
     * with no code check here.
     */
    private static void dismissLoadingAndDeliver(CallbackAdapter mIBaseResult, String logStr, Object paramsData, TLDCHttpResult result) throws Exception {
        ConversationSyncManager.getInstance().dismissLoading();
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, paramsData);
    }

    @SuppressLint("CheckResult")
    public static void sendImMessage(TLDCSendImMessageRequest bean, Object mParamsData, int type, CallbackAdapter callback) {
        DebugLog.flowError("\u53d1\u9001\u6d88\u606f--sendImMessageV2" + bean.toString());
        RetrofitHelper.INSTANCE.service().sendImMessageV2(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> handleLiveActResult("\u53d1\u9001\u6d88\u606f--sendImMessageV2", callback, mParamsData, type, tldcHttpResult),
                        throwable -> reportFailure("\u53d1\u9001\u6d88\u606f--sendImMessageV2", callback, mParamsData, type, throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void uploadLocation2(TLDCMapLocationReq locationReq, CallbackAdapter callback) {
        DebugLog.flowError("\u4e0a\u4f20\u5730\u7406\u4f4d\u7f6e\u4fe1\u606f" + locationReq.toString());
        observeResult(RetrofitHelper.INSTANCE.service().uploadLocation(locationReq), callback);
    }

    /**
     * activity is not used by this request. Only bean is sent, and type goes to the handlers.
     */
    @SuppressLint("CheckResult")
    public static void followUser(Activity activity, TLDCFollow bean, int type, CallbackAdapter callback) {
        RetrofitHelper.INSTANCE.service().follow(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> onFollowResult("\u5173\u6ce8", callback, type, tldcHttpResult),
                        throwable -> notifyErrorWithCode(callback, "\u5173\u6ce8", type, throwable)
                );
    }

    /**
     * Same contract as handleErrorToast: nothing happens for a null throwable, and dispatch comes
     * before the toast.
     */
    private static void handleErrorToastQuiet(CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, mIBaseResult, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    private static void logSuccessDataDeliver(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.info(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * This bypasses ResultDispatcher and calls onSuccess directly, passing getCode() as both of
     * the last two arguments. result must be non-null, since toString() and getMsg() are called on
     * it.
     */
    private static void deliverSuccessResult(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "\u7ed3\u679c\uff1a" + result.toString());
        mIBaseResult.onSuccess(result, result.getMsg(), result.getCode(), result.getCode());
    }

    /**
     * Same order as dismissLoadingAndFail: dismiss first, then dispatch the error with paramsData.
     */
    private static void dismissLoadingAndFailWithObject(CallbackAdapter mIBaseResult, String logStr, Object paramsData, Throwable throwable) throws Exception {
        ConversationSyncManager.getInstance().dismissLoading();
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, paramsData);
    }

    /**
     * The user id is read from AppConfig at each call, and currentPage is sent as given. The
     * returned Disposable lets the caller cancel a page load.
     */
    public static Disposable getCallRecordList2(int currentPage, CallbackAdapter callback) {
        long userId = AppConfig.INSTANCE.getMUserId2();
        TLDCHomeFollow bean = new TLDCHomeFollow(userId, currentPage);
        return observeResult(RetrofitHelper.INSTANCE.service().getCallRecordList(bean), callback);
    }

    @SuppressLint("CheckResult")
    public static void uploadLoveStory(TLDCLoveStoryRequest bean, CallbackAdapter callback) {
        RetrofitHelper.INSTANCE.service().uploadLoveStoryInfo(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> handleResultWithError("\u4e0a\u4f20\u6295\u7a3f_\u7231\u60c5\u6545\u4e8b\u6295\u7a3f", callback, tldcHttpResult),
                        throwable -> logErrorAndNotify("\u4e0a\u4f20\u6295\u7a3f_\u7231\u60c5\u6545\u4e8b\u6295\u7a3f", callback, throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void requestQuickAccostMen(Activity activity, TLDCTest bean, CallbackAdapter callback) {
        // closeActivity is handed to ActivityHolder before the request is created, so it happens
        // whether the request later succeeds or fails.
        ActivityHolder.runWithActivity(topActivity -> closeActivity(topActivity));
        RetrofitHelper.INSTANCE.service().getQuickAccostUserMan(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> onActivityResultSuccess(activity, callback, "\u4e0a\u7ebf\u901a\u77e5\u63a8\u8350\u5217\u8868--\u7537\u53f7\uff1a", tldcHttpResult),
                        throwable -> onActivityError(activity, callback, "\u4e0a\u7ebf\u901a\u77e5\u63a8\u8350\u5217\u8868--\u7537\u53f7\uff1a", throwable)
                );
    }

    private static void logSuccessResultE(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * A null result is ignored entirely. Otherwise the server message is toasted before the result
     * is dispatched with an empty log tag.
     */
    private static void handleToastResult(CallbackAdapter mIBaseResult, TLDCHttpResult2 result) throws Exception {
        if (result != null) {
            AppUtil.showToast(result.getMsg());
            HttpResultHelper.dispatchResult(result, mIBaseResult, "", null);
        }
    }

    private static void logExceptionDeliverE(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    private static void logUploadResult(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "_" + result);
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    @SuppressLint("CheckResult")
    public static void requestIntimacy2(long id, Object paramsData, int type, CallbackAdapter callback) {
        // The bean pairs the current user's id with the target id, so the result is specific to
        // that pair.
        TLDCRequestUserInfo bean = new TLDCRequestUserInfo(AppConfig.INSTANCE.getMUserId2(), id);
        DebugLog.flowError("\u83b7\u53d6\u4eb2\u5bc6\u5ea6_" + bean.toString());
        RetrofitHelper.INSTANCE.service().requestIntimacy(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> clickIntimacyGraph("\u83b7\u53d6\u4eb2\u5bc6\u5ea6", callback, paramsData, type, tldcHttpResult),
                        throwable -> onIntimacyGraphError("\u83b7\u53d6\u4eb2\u5bc6\u5ea6", callback, paramsData, type, throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void uploadDaySign(CallbackAdapter callback) {
        TLDCH5menuResult bean = new TLDCH5menuResult(AppConfig.INSTANCE.getMUserId2());
        // A non-positive getA() ends the call with no request and no log, and the callback is
        // never invoked. A caller waiting on it gets neither success nor error.
        if (bean.getA() <= 0) {
            return;
        }
        DebugLog.flowError("\u4e0a\u62a5\u6bcf\u65e5\u7b7e\u5230" + bean.toString());
        RetrofitHelper.INSTANCE.service().requestDaySign(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> logSuccessDataAlt("\u4e0a\u62a5\u6bcf\u65e5\u7b7e\u5230", callback, tldcHttpResult),
                        throwable -> logErrorQuietly("\u4e0a\u62a5\u6bcf\u65e5\u7b7e\u5230", callback, throwable)
                );
    }

    private static void logExceptionDeliverF(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    private static void logSuccessObjectF(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "--\u6210\u529f\u7ed3\u679c= " + result);
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    @SuppressLint("CheckResult")
    public static Disposable getDailyChatUpList(Object mParamsData, CallbackAdapter callback) {
        TLDCTest bean = new TLDCTest(AppUtils.getUserIdCached());
        DebugLog.flowError("\u83b7\u53d6\u6bcf\u65e5\u7f18\u5206" + bean.toString());
        // Unlike most requests here, this one has no retry and returns its Disposable, so the
        // caller can cancel it and sees the first error directly.
        return RetrofitHelper.INSTANCE.service().getchatuplist(bean)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tldcHttpResult -> notifyResultWithTag(callback, "\u83b7\u53d6\u6bcf\u65e5\u7f18\u5206", mParamsData, tldcHttpResult),
                        throwable -> notifyErrorWithTag(callback, "\u83b7\u53d6\u6bcf\u65e5\u7f18\u5206", mParamsData, throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void requestBannerList(long id, Object paramsData, CallbackAdapter callback) {
        TLDCBannerRequest bean = new TLDCBannerRequest(id, "com.laiyue.hu");
        // As in uploadDaySign, a non-positive getA() returns without a request and without calling
        // back.
        if (bean.getA() <= 0) {
            return;
        }
        DebugLog.info("\u83b7\u53d6\u6a2a\u5e45\u5c55\u793a\u4fe1\u606f" + bean.toString());
        RetrofitHelper.INSTANCE.service().getBannerList(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> reportSuccessCallback("\u83b7\u53d6\u6a2a\u5e45\u5c55\u793a\u4fe1\u606f", callback, tldcHttpResult),
                        throwable -> reportFailureLogged(callback, "\u83b7\u53d6\u6a2a\u5e45\u5c55\u793a\u4fe1\u606f", throwable)
                );
    }

    private static void logSuccessResultG(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.info(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * A null result does nothing: no dispatch, no event and no toast. Otherwise dispatch comes
     * first, then the bean is posted. The toast shows only when isShowToast is false.
     */
    private static void handleFamilyExit(CallbackAdapter mIBaseResult, TLDCFamilyExitRequest bean, boolean isShowToast, TLDCHttpResult2 result) throws java.lang.Exception {
        if (result != null) {
            HttpResultHelper.dispatchResult(result, mIBaseResult, "", null);
            EventBus.c().l(bean);
            if (!isShowToast) {
                AppUtil.showToast(result.getMsg());
            }
        }

    }

    private static void logExceptionDeliverG(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * Unlike the other log helpers, this one routes through handleResult with the activity rather
     * than dispatchResult.
     */
    private static void logAndDeliverActivityResult(String logStr, Activity activity, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.infoTagged(logStr, "--\u63a5\u53e3\u7ed3\u679c--" + result);
        ResultDispatcher.handleResult(activity, result, mIBaseResult, logStr, null, null);
    }

    @SuppressLint("CheckResult")
    public static void requestDynamicDetail(TLDCDynamicDetailRequest bean, CallbackAdapter callback) {
        // A non-positive getA() returns silently. The callback receives nothing, so no success or
        // error handler fires.
        if (bean.getA() <= 0) {
            return;
        }
        DebugLog.flowError("\u52a8\u6001\u8be6\u60c5\u53c2\u6570\u8bf7\u6c42\uff1a" + bean.toString());
        RetrofitHelper.INSTANCE.service().dynamicDetailRequest(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> onReturnResult("\u52a8\u6001\u8be6\u60c5", callback, tldcHttpResult),
                        throwable -> notifyErrorQuiet(callback, "\u52a8\u6001\u8be6\u60c5", throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void requestBannerListDefault(CallbackAdapter callback) {
        TLDCBannerRequest bean = new TLDCBannerRequest(AppUtils.getUserIdCached(), "com.laiyue.hu");
        // Same silent return as requestBannerList when getA() is not positive.
        if (bean.getA() <= 0) {
            return;
        }
        DebugLog.info("\u83b7\u53d6banner\u5217\u8868" + bean.toString());
        RetrofitHelper.INSTANCE.service().getBannerList(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> reportSuccessWithCodeMsg("\u83b7\u53d6banner\u5217\u8868", callback, tldcHttpResult),
                        throwable -> reportFailureQuiet(callback, "\u83b7\u53d6banner\u5217\u8868", throwable)
                );
    }

    private static void logExceptionDeliverH(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    private static void logSuccessDataH(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    @SuppressLint("CheckResult")
    public static void requestGiftList(long userId, Object mParamsData, int type, long familyId, CallbackAdapter callback) {
        // When familyId is non-zero, the family gift list is requested and userId is ignored. Only
        // familyId 0 uses userId.
        Observable observable;
        if (familyId != 0) {
            boolean isTaFamily = false;
            Activity activity = com.blankj.utilcode.util.a_2.b();
            // isTaFamily becomes true only when the current activity's local class name contains
            // one of the two room names. A null activity leaves it false.
            if (activity != null && (activity.getLocalClassName().contains("FamilyLantaRenActivity") || activity.getLocalClassName().contains("AuctionLantaRenActivity"))) {
                isTaFamily = true;
            }
            TLDCGiftFamilyRequest bean = new TLDCGiftFamilyRequest(AppConfig.INSTANCE.getMUserId2(), familyId, isTaFamily);
            observable = RetrofitHelper.INSTANCE.service().requestFamilyGiftListWithTab(bean).compose(SchedulerUtils.INSTANCE.ioToMain());
        } else {
            TLDCRequestUserInfo bean = new TLDCRequestUserInfo(AppConfig.INSTANCE.getMUserId2(), userId);
            observable = RetrofitHelper.INSTANCE.service().requestGiftListWithTab(bean).compose(SchedulerUtils.INSTANCE.ioToMain());
        }
        // retryWhen sits after the scheduler compose, so each retry resubscribes to the whole
        // request, including its thread switch. Only errors that outlast RetryWithDelay reach
        // reportErrorWithIndex.
        observable
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> reportResultWithIndex("\u83b7\u53d6\u793c\u7269\u4fe1\u606f", callback, mParamsData, type, tldcHttpResult),
                        throwable -> reportErrorWithIndex("\u83b7\u53d6\u793c\u7269\u4fe1\u606f", callback, mParamsData, type, throwable)
                );
    }

}
