/*
 * Wraps the app's server calls. Each public method builds a request bean, mostly around the
 * current user id, calls one RetrofitHelper service method and sends the answer or failure through
 * a private handler to a callback the caller supplies. The handlers differ in which log channel
 * they write to, whether they go through ResultDispatcher, HttpResultHelper or the callback
 * directly, whether they echo an extra object or an int index, and whether they toast or open a
 * dialog first. Some requests return early when an id is not positive. Static flags commentPending
 * and likeInProgress block repeated comments and likes until an answer, an error or a 3-second
 * timeout clears them.
 */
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
import app.sync.ConversationSyncManager;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Observable;
import java.util.List;
import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.rx.SchedulerProvider;
import app.home.VipCenterManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;
import com.jaltavel.baselibrary.bean.TLDCAddBlack;
import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCCallFeeRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicFamilyRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicMineRequest;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCIntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCIntimacyRequest;
import com.jaltavel.baselibrary.bean.TLDCOpenGuardRequest;
import com.jaltavel.baselibrary.bean.TLDCOrderRequest;
import com.jaltavel.baselibrary.bean.TLDCPageRequest;
import com.jaltavel.baselibrary.bean.TLDCPageRequest2;
import com.jaltavel.baselibrary.bean.TLDCRelationRequest;
import com.jaltavel.baselibrary.bean.TLDCSetFriendRemark;
import com.jaltavel.baselibrary.bean.TLDCUserIdReq;
import com.jaltavel.baselibrary.bean.TLDCVideoComeReportRequest;
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean;
import com.jaltavel.baselibrary.callback.CallbackInt;
import app.callback.ListCallback;
import app.media.AppConstants;
import zyxd.ycm.live.mvp.bean.User;
import app.common.ViewUtils;
import app.media.ToastUtil;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.jaltavel.baselibrary.bean.TLDCAliSdkRequest;
import com.jaltavel.baselibrary.bean.TLDCAppInitRequest;
import com.jaltavel.baselibrary.bean.TLDCFindPicOrVideo;
import com.jaltavel.baselibrary.bean.TLDCGold;
import com.jaltavel.baselibrary.bean.TLDCImQuestionRequest;
import com.jaltavel.baselibrary.bean.TLDCLiveAct;
import com.jaltavel.baselibrary.bean.TLDCLongLongRequest;
import com.jaltavel.baselibrary.bean.TLDCLoveNotPassRequest;
import com.jaltavel.baselibrary.bean.TLDCLoveStoryEnterInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest;
import com.jaltavel.baselibrary.bean.TLDCRequestOnlineUserBean;
import com.jaltavel.baselibrary.bean.TLDCResetAccountRequest;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpUser2;
import com.jaltavel.baselibrary.bean.TLDCStartAppReq;
import com.jaltavel.baselibrary.bean.TLDCUserInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCUserStartApp;
import com.jaltavel.baselibrary.track.TrackAgent;
import zyxd.ycm.live.data.CacheData;
import android.os.Build;
import com.jaltavel.baselibrary.bean.TLDCCancelFollow;
import com.jaltavel.baselibrary.bean.TLDCDynamicCommentRequest;
import com.jaltavel.baselibrary.bean.TLDCFollowResult;
import com.jaltavel.baselibrary.bean.TLDCMyPropBean;
import com.jaltavel.baselibrary.bean.TLDCMyPropBeanInfo;
import com.jaltavel.baselibrary.bean.TLDCQuickAccostRequest;
import com.jaltavel.baselibrary.bean.TLDCRandomNameRequest;
import com.jaltavel.baselibrary.bean.TLDCRechargeData;
import com.jaltavel.baselibrary.bean.TLDCReportRequest;
import com.jaltavel.baselibrary.bean.TLDCVersionCheck;
import com.jaltavel.baselibrary.bean.TLDCWishListRequest;
import com.jaltavel.baselibrary.bean.TLDCCommentDeleteReq;
import com.jaltavel.baselibrary.bean.TLDCDelHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicNotifyReq;
import com.jaltavel.baselibrary.bean.TLDCPerfectNew;
import com.jaltavel.baselibrary.bean.TLDCPhoneCodeRequest;
import com.jaltavel.baselibrary.bean.TLDCRequestDataOne;
import com.jaltavel.baselibrary.bean.TLDCSendChatUpHttpResultV2;
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest;
import java.util.HashMap;
import app.media.Logger;
import app.home.AppState;
import app.media.AppConfig2;
import app.media.KvStore;
import com.jaltavel.baselibrary.bean.TLDCAccostRequest;
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCHelloCfgReq;
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCModifySelfIntroductionReq;
import com.jaltavel.baselibrary.bean.TLDCModifyUserInfo;
import com.jaltavel.baselibrary.bean.TLDCMyDressEditRequest;
import com.jaltavel.baselibrary.bean.TLDCMyInfo;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCRespondOnlineUserList;
import com.jaltavel.baselibrary.bean.TLDCTrueWordRequest;
import com.jaltavel.baselibrary.bean.TLDCUserInfo;
import com.jaltavel.baselibrary.bean.TLDCVideoConfig;
import android.graphics.BitmapFactory;
import app.chat2.ChatUiHelper;
import app.helper.BitmapUtils;
import app.media.AvatarBackgroundRes;
import com.jaltavel.baselibrary.bean.TLDCBindInvite;
import com.jaltavel.baselibrary.bean.TLDCFamilyBlackReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCGetGiftRequest;
import com.jaltavel.baselibrary.bean.TLDCHeart;
import com.jaltavel.baselibrary.bean.TLDCHomeMenuReq;
import com.jaltavel.baselibrary.bean.TLDCMediaListRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaInfoProgressRequest;
import com.jaltavel.baselibrary.bean.TLDCPublishDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPushNoticeRequest;
import com.jaltavel.baselibrary.bean.TLDCRefreshHello;
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq;
import com.jaltavel.baselibrary.bean.TLDCUploadVideoCoverRequest;
import com.jaltavel.baselibrary.bean.TLDCVoiceOptReq;
import com.jaltavel.baselibrary.bean.TLDCVoiceReq;
import com.jaltavel.baselibrary.bean.TLDCWritePaperReq;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;
import app.helper.AntiCheatManager;
import com.jaltavel.baselibrary.bean.TLDCFamilyAddRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyApplyListRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyAuditRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyDelRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyListRequest;
import com.jaltavel.baselibrary.bean.TLDCInteractReq;
import com.jaltavel.baselibrary.bean.TLDCLikeReq;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCOrderId;
import com.jaltavel.baselibrary.bean.TLDCPublishVoiceReq;
import com.jaltavel.baselibrary.bean.TLDCRequestVideoUpdate;
import com.jaltavel.baselibrary.bean.TLDCTipsReq;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportReq;
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperReq;
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperTipsReq;
import io.reactivex.schedulers.Schedulers;

/**
 * Request methods that send API calls and route their results through the shared callback helpers:
 * the app's network requests for account, home, accost, comment, report and the rest. Each one
 * builds a request bean, sends it through RetrofitHelper and either goes through observeResult or
 * chains subscribeOn(Schedulers.io()), observeOn(AndroidSchedulers.mainThread()) and subscribe with
 * its own success and error handler (a private helper that logs and forwards to the caller's
 * callback), returning what subscribe returns.
 */
public class ApiRequests {

    /**
     * Page size sent by fetchGarraVanList, loadUserPropList and getUserPropList. It is public,
     * static and not final, so a write from anywhere changes all three requests. fetchPropLog
     * sends a literal 20 instead, and listFamilyGroupAdd's own pageSize parameter hides this field
     * inside that method.
     */
    public static int pageSize = 20;
    private static boolean isRequesting;
    private static boolean isRequested;

    /**
     * 家族成员列表
     * @param type 1 访客列表
     */
    public static Disposable getFamilyMembers(TLDCFamilyMemberRequest req, int type, boolean isSendGift, CallbackAdapter callback) {
        // The nested ternary chooses one endpoint, and isSendGift takes priority over type. For
        // example, type 1 with isSendGift true still calls getSendGiftFamilyMember. Type 1 alone
        // gives the visitor list, and any other type gives the member list. A result is dispatched
        // with an empty tag. An error is dispatched, then its message is shown as a toast.
        return (isSendGift ? RetrofitHelper.INSTANCE.service().getSendGiftFamilyMember(req)
                : type == 1 ? RetrofitHelper.INSTANCE.service().familyMemberVisitorList(req)
                : RetrofitHelper.INSTANCE.service().familyMemberList(req))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tldcHttpResult -> deliverResultIfPresent(callback, tldcHttpResult),
                        throwable -> showSecondErrorToast(callback, throwable)
                );
    }

    /**
     * Writes the data to the info log and the whole result to the flowError log, then passes the
     * result to ResultDispatcher.dispatchResult with no throwable and no extra object. Used by
     * setFriendRemark.
     */
    private static void logSuccessResult(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.info(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        DebugLog.flowError(logStr + "--\u6210\u529f\u7ed3\u679c= " + result);
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * Error path of getLoveStoryEnterInfo2. It logs only the throwable's message and passes a null
     * result with the throwable, so the dispatcher receives the failure with the same tag as the
     * success path.
     */
    private static void logExceptionResult(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * Closes the ConversationSyncManager loading dialog before anything else. A non-zero code goes
     * to SettingUtil's error toast. Code 0 with data casts the data to TLDCHelloData and opens
     * VipCenterManager's cancel-hide dialog when getA() is non-empty. The result and paramsData
     * are dispatched in every case, including a null result.
     */
    private static void dismissLoadingAndHandleHello(CallbackAdapter mIBaseResult, String logStr, Object paramsData, TLDCHttpResult result) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        if (result != null) {
            if (result.getCode() != 0) {
                SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getFragmentActivity(), result.getMsg());
            } else {
                if (result.getData() != null) {
                    TLDCHelloData helloData = (TLDCHelloData) result.getData();
                    if (!TextUtils.isEmpty(helloData.getA())) {
                        VipCenterManager sdManager = new VipCenterManager();
                        sdManager.showCancelHideDialog(ActivityHolder.getFragmentActivity(), helloData.getA());
                    }
                }
            }
        }
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, paramsData);
    }

    /**
     * The Disposable is dropped, so callers cannot cancel the upload. retryWhen(new
     * RetryWithDelay()) may resubscribe after a failure, which sends the upload again.
     * notifyErrorPlain2 sees the error only when RetryWithDelay ends the retries with an error.
     */
    @SuppressLint("CheckResult")
    public static void uploadPersonImage(TLDCUploadPersonImage bean, CallbackAdapter callback) {
        DebugLog.flowError("\u4e0a\u4f20\u56fe\u7247_" + bean);
        RetrofitHelper.INSTANCE.service().uploadImg(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> logUploadResult("\u4e0a\u4f20\u56fe\u7247", callback, tldcHttpResult),
                        throwable -> notifyErrorPlain2(callback, "\u4e0a\u4f20\u56fe\u7247", throwable)
                );
    }

    /**
     * Error handler of setFriendRemark. It logs the message and dispatches a null result with the
     * throwable under the caller's tag.
     */
    private static void logFailureAndDeliver(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * Does nothing for a null throwable. Otherwise it dispatches with an empty tag before showing
     * the message as a toast, so the callback has run by the time the toast appears. Used by
     * createFamily.
     */
    private static void handleErrorToast(CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, mIBaseResult, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    /**
     * Success handler of getLoveStoryNotPassInfo2. It logs the data to the info log and the whole
     * result to flowError, then dispatches with no extra object.
     */
    private static void logSuccessObject(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.info(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        DebugLog.flowError(logStr + "--\u6210\u529f\u7ed3\u679c= " + result);
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * Package-visible success handler shared by many requests, among them
     * requestFirstPayGiftStatus, requestDynamicDetail, fetchPropLog, fetchVipInfo, cancelOrder and
     * bindInvite2. It writes the data to both log channels and dispatches without an extra object.
     */
    static void logSuccessData(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.info(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        DebugLog.flowError(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * Shared error path for saveOrderInfo and requestPhoneCode. It closes the loading dialog first
     * so the dialog does not outlive a failed request, then dispatches the throwable.
     * requestPhoneCode passes null as paramsData.
     */
    private static void dismissLoadingAndFail(CallbackAdapter mIBaseResult, String logStr, Object paramsData, Throwable throwable) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, paramsData);
    }

    /**
     * type travels as the paged index on both paths, and mParamsData as the extra object.
     * handleGiftUploadResult may show a toast or a dialog before it dispatches, while the error
     * path only dispatches. The Disposable is dropped.
     */
    @SuppressLint("CheckResult")
    public static void sendGift2(TLDCSendGift bean, Object mParamsData, int type, CallbackAdapter callback) {
        DebugLog.flowError("\u4e0a\u62a5\u793c\u7269\u4fe1\u606f" + bean.toString());
        RetrofitHelper.INSTANCE.service().sendGift(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> handleGiftUploadResult("\u4e0a\u62a5\u793c\u7269\u4fe1\u606f", callback, mParamsData, type, tldcHttpResult),
                        throwable -> forwardIndexedErrorWithObject(callback, "\u4e0a\u62a5\u793c\u7269\u4fe1\u606f", mParamsData, type, throwable)
                );
    }

    /**
     * The request carries the current user id, the fixed value 1 and the caller's list.
     * mParamsData is not sent and only comes back to the callback on success and on failure.
     */
    @SuppressLint("CheckResult")
    public static void removeIntimacyFriends(List<String> list, Object mParamsData, CallbackAdapter callback) {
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

    /**
     * Sends only the current user id from AppConfig. The answer goes through logSuccessData and
     * the error through logErrorAndDeliver, with the same tag on both.
     */
    @SuppressLint("CheckResult")
    public static void requestFirstPayGiftStatus(CallbackAdapter callback) {
        TLDCUserId bean = new TLDCUserId(AppConfig.INSTANCE.getMUserId2());
        DebugLog.flowError("\u9996\u5145\u5927\u793c\u5305\u72b6\u6001" + bean.toString());
        RetrofitHelper.INSTANCE.service().firstPayGiftCheck(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> logSuccessData("\u9996\u5145\u5927\u793c\u5305\u72b6\u6001", callback, tldcHttpResult),
                        throwable -> logErrorAndDeliver("\u9996\u5145\u5927\u793c\u5305\u72b6\u6001", callback, throwable)
                );
    }

    /**
     * Logs the elapsed time since currentTimeMillis alongside the result. For example, a start of
     * 1000 ms and a response handled at 1350 ms log 350. The elapsed time includes any retries
     * RetryWithDelay made, because the start is taken before subscribe.
     */
    private static void logTimedResult(String logStr, long currentTimeMillis, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "\u8fd4\u56de\u7ed3\u679c\uff1a" + result.toString() + "\u8c03\u7528\u63a5\u53e3\u65f6\u95f4\u5dee= " + (System.currentTimeMillis() - currentTimeMillis));
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * Error handler of getLoveStoryNotPassInfo2. It logs the message and dispatches a null result
     * with the throwable.
     */
    private static void logExceptionDeliver(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * Package-visible error handler, used here by loadPerfectInfoBar. It writes only the message
     * to the info log.
     */
    static void logExceptionAndDeliver(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * Success path paired with dismissLoadingAndFail. saveOrderInfo shows the dialog through
     * closeActivityAlt, and this dismisses it before the callback runs.
     */
    private static void dismissLoadingAndDeliver(CallbackAdapter mIBaseResult, String logStr, Object paramsData, TLDCHttpResult result) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, paramsData);
    }

    /**
     * type is passed as the paged index to both handlers. handleLiveActResult can show an error
     * toast, hand codes 9 and 10 to SettingUtil, or open a cancel-hide dialog before dispatching.
     * reportFailure only logs and dispatches.
     */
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

    /**
     * TopicSquareRequest.subscribeWithCallback does the whole subscription, and its Disposable is
     * discarded here, so the upload cannot be cancelled.
     */
    @SuppressLint("CheckResult")
    public static void uploadLocation2(TLDCMapLocationReq locationReq, CallbackAdapter callback) {
        DebugLog.flowError("\u4e0a\u4f20\u5730\u7406\u4f4d\u7f6e\u4fe1\u606f" + locationReq.toString());
        TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().uploadLocation(locationReq), callback);
    }

    /**
     * The activity parameter is not used. type reaches the paged dispatch as its index on both
     * paths, which lets the caller tell which follow button the answer belongs to.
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
     * Same steps as handleErrorToast: it dispatches with an empty tag, then shows a toast, and
     * does nothing for a null throwable. Used by createFamilyPre.
     */
    private static void handleErrorToastQuiet(CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, mIBaseResult, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    /**
     * Writes the data only to the info log, not to flowError, then dispatches. Used by
     * loadPerfectInfoBar.
     */
    private static void logSuccessDataDeliver(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.info(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * Calls onSuccess directly with the whole result object, not its data, and passes the code as
     * both int arguments, so a non-zero code also arrives through onSuccess. The callback must not
     * be null here.
     */
    static void deliverSuccessResult(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "\u7ed3\u679c\uff1a" + result.toString());
        mIBaseResult.onSuccess(result, result.getMsg(), result.getCode(), result.getCode());
    }

    /**
     * Same steps as dismissLoadingAndFail: it closes the dialog first, then dispatches the
     * throwable with paramsData.
     */
    private static void dismissLoadingAndFailWithObject(CallbackAdapter mIBaseResult, String logStr, Object paramsData, Throwable throwable) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, paramsData);
    }

    /**
     * Pages through the call record list with the current user id and currentPage.
     * TopicSquareRequest.subscribeWithCallback builds the subscription and its Disposable is
     * returned for cancelling.
     */
    public static Disposable getCallRecordList2(int currentPage, CallbackAdapter callback) {
        long userId = AppConfig.INSTANCE.getMUserId2();
        TLDCHomeFollow bean = new TLDCHomeFollow(userId, currentPage);
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getCallRecordList(bean), callback);
    }

    /**
     * handleResultWithError dispatches before it calls SettingUtil.dealWithError for a non-zero
     * code, so the callback runs before the error UI is shown.
     */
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

    /**
     * waitForActivity shows the loading dialog on the activity it supplies through closeActivity.
     * Both handlers dismiss it. The activity parameter is the one handed to
     * ResultDispatcher.handleResult, which need not be the one the dialog was opened on.
     */
    @SuppressLint("CheckResult")
    public static void requestQuickAccostMen(Activity activity, TLDCTest bean, CallbackAdapter callback) {
        ActivityHolder.waitForActivity(topActivity -> closeActivity(topActivity));
        RetrofitHelper.INSTANCE.service().getQuickAccostUserMan(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> onActivityResultSuccess(activity, callback, "\u4e0a\u7ebf\u901a\u77e5\u63a8\u8350\u5217\u8868--\u7537\u53f7\uff1a", tldcHttpResult),
                        throwable -> onActivityError(activity, callback, "\u4e0a\u7ebf\u901a\u77e5\u63a8\u8350\u5217\u8868--\u7537\u53f7\uff1a", throwable)
                );
    }

    /**
     * Writes only to the flowError log, then dispatches. Success handler of initApp.
     */
    private static void logSuccessResultE(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * Used by deleteFamily. For a non-null result, the server message is shown as a toast before
     * HttpResultHelper dispatches it, for every code including errors.
     */
    private static void handleToastResult(CallbackAdapter mIBaseResult, TLDCHttpResult2 result) throws Exception {
        if (result != null) {
            AppUtil.showToast(result.getMsg());
            HttpResultHelper.dispatchResult(result, mIBaseResult, "", null);
        }
    }

    /**
     * Logs the error message and dispatches the throwable with no extra object.
     */
    private static void logExceptionDeliverE(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * Logs the whole result with an underscore separator, then dispatches. Success handler of
     * uploadPersonImage.
     */
    private static void logUploadResult(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "_" + result);
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * Sends the current user id and the target id. paramsData and type are not sent; they come
     * back to the callback as the extra object and the paged index.
     */
    @SuppressLint("CheckResult")
    public static void requestIntimacy2(long id, Object paramsData, int type, CallbackAdapter callback) {
        TLDCRequestUserInfo bean = new TLDCRequestUserInfo(AppConfig.INSTANCE.getMUserId2(), id);
        DebugLog.flowError("\u83b7\u53d6\u4eb2\u5bc6\u5ea6_" + bean.toString());
        RetrofitHelper.INSTANCE.service().requestIntimacy(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> onIntimacyGraphResult("\u83b7\u53d6\u4eb2\u5bc6\u5ea6", callback, paramsData, type, tldcHttpResult),
                        throwable -> onIntimacyGraphError("\u83b7\u53d6\u4eb2\u5bc6\u5ea6", callback, paramsData, type, throwable)
                );
    }

    /**
     * When getA() of the built bean is not positive, it returns with no request and no callback,
     * so a caller waiting on the callback hears nothing.
     */
    @SuppressLint("CheckResult")
    public static void uploadDaySign(CallbackAdapter callback) {
        TLDCH5menuResult bean = new TLDCH5menuResult(AppConfig.INSTANCE.getMUserId2());
        if (bean.getA() <= 0) {
            return;
        }
        DebugLog.flowError("\u4e0a\u62a5\u6bcf\u65e5\u7b7e\u5230" + bean.toString());
        RetrofitHelper.INSTANCE.service().requestDaySign(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> logSuccessDataAlt("\u4e0a\u62a5\u6bcf\u65e5\u7b7e\u5230", callback, tldcHttpResult),
                        throwable -> logErrorAndDeliver("\u4e0a\u62a5\u6bcf\u65e5\u7b7e\u5230", callback, throwable)
                );
    }

    /**
     * Error handler of initApp. It logs the message and dispatches the throwable.
     */
    private static void logExceptionDeliverF(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * Logs the whole result to flowError, then dispatches with no extra object.
     */
    private static void logSuccessObjectF(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "--\u6210\u529f\u7ed3\u679c= " + result);
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * 今日缘分列表，type 1 为自动弹出时的列表
     */
    public static Disposable requestDailyMatchList(int type, Object mParamsData, CallbackAdapter callback) {
        // type goes into TLDCRequestDataOne next to the cached user id; 1 marks the automatic
        // pop-up list. mParamsData is only echoed back. Both handlers run on the Android main
        // thread because of observeOn(AndroidSchedulers.mainThread()).
        TLDCRequestDataOne bean = new TLDCRequestDataOne(ActivityUtils.getUserIdCached(), type);
        DebugLog.flowError("\u83b7\u53d6\u6bcf\u65e5\u7f18\u5206" + bean.toString());
        return RetrofitHelper.INSTANCE.service().getDailyMatchList(bean)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tldcHttpResult -> notifyResultWithTag(callback, "\u83b7\u53d6\u6bcf\u65e5\u7f18\u5206", mParamsData, tldcHttpResult),
                        throwable -> notifyErrorWithTag(callback, "\u83b7\u53d6\u6bcf\u65e5\u7f18\u5206", mParamsData, throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static Disposable getDailyChatUpList(Object mParamsData, CallbackAdapter callback) {
        TLDCTest bean = new TLDCTest(ActivityUtils.getUserIdCached());
        DebugLog.flowError("\u83b7\u53d6\u6bcf\u65e5\u7f18\u5206" + bean.toString());
        return RetrofitHelper.INSTANCE.service().getchatuplist(bean)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tldcHttpResult -> notifyResultWithTag(callback, "\u83b7\u53d6\u6bcf\u65e5\u7f18\u5206", mParamsData, tldcHttpResult),
                        throwable -> notifyErrorWithTag(callback, "\u83b7\u53d6\u6bcf\u65e5\u7f18\u5206", mParamsData, throwable)
                );
    }

    /**
     * Returns without a request or a callback when getA() of the built bean is not positive. The
     * success handler calls onSuccess for every code, so a non-zero code is not reported as a
     * failure. The error handler calls onFail with the tag and message joined and code -1.
     */
    @SuppressLint("CheckResult")
    public static void requestBannerList(long id, Object paramsData, CallbackAdapter callback) {
        TLDCBannerRequest bean = new TLDCBannerRequest(id, "com.laiyue.hu");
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

    /**
     * Success handler of downloadAppResources. It writes the data only to the info log.
     */
    private static void logSuccessResultG(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.info(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * Dispatches first, then posts the request bean on the default EventBus so subscribers to
     * TLDCFamilyExitRequest learn of the exit, and shows the server message only when isShowToast
     * is false. exitFamily passes forceExit there, so exitFamily(req, true, cb) shows no toast.
     */
    private static void handleFamilyExit(CallbackAdapter mIBaseResult, TLDCFamilyExitRequest bean, boolean isShowToast, TLDCHttpResult2 result) throws java.lang.Exception {
        if (result != null) {
            HttpResultHelper.dispatchResult(result, mIBaseResult, "", null);
            EventBus.getDefault().post(bean);
            if (!isShowToast) {
                AppUtil.showToast(result.getMsg());
            }
        }

    }

    /**
     * Logs the error message and dispatches the throwable with no extra object.
     */
    private static void logExceptionDeliverG(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * Success handler of rejectGuard2. It logs through infoTagged with the tag as the log tag,
     * then passes the activity to ResultDispatcher.handleResult.
     */
    private static void logAndDeliverActivityResult(String logStr, Activity activity, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.infoTagged(logStr, "--\u63a5\u53e3\u7ed3\u679c--" + result);
        ResultDispatcher.handleResult(activity, result, mIBaseResult, logStr, null, null);
    }

    /**
     * Returns with no request and no callback when the bean's getA() is not positive. The answer
     * and the error use the same tag.
     */
    @SuppressLint("CheckResult")
    public static void requestDynamicDetail(TLDCDynamicDetailRequest bean, CallbackAdapter callback) {
        if (bean.getA() <= 0) {
            return;
        }
        DebugLog.flowError("\u52a8\u6001\u8be6\u60c5\u53c2\u6570\u8bf7\u6c42\uff1a" + bean.toString());
        RetrofitHelper.INSTANCE.service().dynamicDetailRequest(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> logSuccessData("\u52a8\u6001\u8be6\u60c5", callback, tldcHttpResult),
                        throwable -> notifyErrorPlain2(callback, "\u52a8\u6001\u8be6\u60c5", throwable)
                );
    }

    /**
     * Same endpoint and guard as requestBannerList, but it uses the cached user id.
     * logCheckedResult shows SettingUtil's error toast against ActivityHolder.getTopActivity() for
     * a non-zero code before dispatching. The error handler calls onFail with the tag and message
     * joined and code -1.
     */
    @SuppressLint("CheckResult")
    public static void requestBannerListDefault(CallbackAdapter callback) {
        TLDCBannerRequest bean = new TLDCBannerRequest(ActivityUtils.getUserIdCached(), "com.laiyue.hu");
        if (bean.getA() <= 0) {
            return;
        }
        DebugLog.info("\u83b7\u53d6banner\u5217\u8868" + bean.toString());
        RetrofitHelper.INSTANCE.service().getBannerList(bean)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> logCheckedResult("\u83b7\u53d6banner\u5217\u8868", callback, tldcHttpResult),
                        throwable -> reportFailureQuiet(callback, "\u83b7\u53d6banner\u5217\u8868", throwable)
                );
    }

    /**
     * Error handler of downloadAppResources.
     */
    private static void logExceptionDeliverH(String logStr, CallbackAdapter mIBaseResult, Throwable throwable) throws Exception {
        DebugLog.info(logStr + "--\u5f02\u5e38= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, mIBaseResult, logStr, throwable, null);
    }

    /**
     * Writes the data only to the flowError log, then dispatches.
     */
    private static void logSuccessDataH(String logStr, CallbackAdapter mIBaseResult, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(logStr + "--\u6210\u529f\u7ed3\u679c= " + result.getData());
        ResultDispatcher.dispatchResult(result, mIBaseResult, logStr, null, null);
    }

    /**
     * A non-zero familyId selects the family gift list, and 0 selects the personal list for
     * userId. Both are composed with ioToMain before retryWhen, and both hand type to the paged
     * dispatch as its index.
     */
    @SuppressLint("CheckResult")
    public static void requestGiftList(long userId, Object mParamsData, int type, long familyId, CallbackAdapter callback) {
        Observable<TLDCHttpResult<com.jaltavel.baselibrary.bean.TLDCGiftWithTab>> observable;
        if (familyId != 0) {
            // isTaFamily is true only when the top activity's local class name contains either of
            // the two activity names below. For example, familyId 5 with neither on top sends
            // false.
            boolean isTaFamily = false;
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
            if (activity != null && (activity.getLocalClassName().contains("FamilyLantaRenActivity") || activity.getLocalClassName().contains("AuctionLantaRenActivity"))) {
                isTaFamily = true;
            }
            TLDCGiftFamilyRequest bean = new TLDCGiftFamilyRequest(AppConfig.INSTANCE.getMUserId2(), familyId, isTaFamily);
            observable = RetrofitHelper.INSTANCE.service().requestFamilyGiftListWithTab(bean).compose(SchedulerUtils.INSTANCE.ioToMain());
        } else {
            TLDCRequestUserInfo bean = new TLDCRequestUserInfo(AppConfig.INSTANCE.getMUserId2(), userId);
            observable = RetrofitHelper.INSTANCE.service().requestGiftListWithTab(bean).compose(SchedulerUtils.INSTANCE.ioToMain());
        }
        observable
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> reportPagedResult("\u83b7\u53d6\u793c\u7269\u4fe1\u606f", callback, mParamsData, type, tldcHttpResult),
                        throwable -> reportPagedError("\u83b7\u53d6\u793c\u7269\u4fe1\u606f", callback, mParamsData, type, throwable)
                );
    }

    /**
     * Logs the whole result to the info log, then dispatches with no extra object.
     */
    private static void logSuccessResultFull(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }
	/**
	 * Success handler of uploadDaySign. It writes the data only to flowError.
	 */
	private static void logSuccessDataAlt(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag+ "--成功结果= "+result.getData());
		ResultDispatcher.dispatchResult(result, callback, tag, null, null);
	}
    /*获取飘屏展示信息*/
    private static void notifySplashSuccess(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        // Calls onSuccess with the data for every code, so a non-zero code reaches the success
        // path. The fourth argument is fixed at 0.
        DebugLog.info("获取飘屏展示信息:" + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(),
                result.getCode(), 0);
    }

	/**
	 * Closes the loading dialog, then lets ResultDispatcher.handleResult use the activity, and
	 * logs last. The callback has therefore run before the log line is written. Success handler of
	 * applyLogoutAccount.
	 */
	private static void onActivityOpenSuccess(Activity activity, CallbackAdapter callback, String tag, TLDCHttpResult result) throws Exception {
		ConversationSyncManager.getInstance().dismiss();
		ResultDispatcher.handleResult(activity, result, callback, tag, null, null);
		DebugLog.infoTagged(tag, "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
	}

	/**
	 * Same steps as onActivityOpenSuccess: dismiss, handleResult, then log. Success handler of
	 * recallLogout.
	 */
	private static void onActivityActionSuccess(Activity activity, CallbackAdapter callback, String tag, TLDCHttpResult result) throws Exception {
		ConversationSyncManager.getInstance().dismiss();
		ResultDispatcher.handleResult(activity, result, callback, tag, null, null);
		DebugLog.infoTagged(tag, "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
	}

	/**
	 * Error counterpart for applyLogoutAccount. It dismisses the dialog before passing the
	 * throwable, so the dialog does not stay up after a failure.
	 */
	private static void onActivityOpenError(Activity activity, CallbackAdapter callback, String tag, Throwable throwable) throws Exception {
		ConversationSyncManager.getInstance().dismiss();
		ResultDispatcher.handleResult(activity, null, callback, tag, throwable, null);
		DebugLog.infoTagged(tag, "异常结果：" + throwable.getMessage());
	}
	/*获取房间信息*/
	@SuppressLint("CheckResult")
	public static void fetchCallRoomInfo(CallbackAdapter callback) {
		// AppConstants.callTargetId is a static read at call time, so the target is whatever was
		// stored last, not a parameter of this call.
		TLDCCallFeeRequest req = new TLDCCallFeeRequest(ActivityUtils.getUserIdCached(), AppConstants.callTargetId);
		DebugLog.info("获取房间信息：" + req.toString());
		RetrofitHelper.INSTANCE.service().getCallFee(req)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> logSuccessData("获取房间信息：", callback, result),
						throwable -> notifyErrorNoPayloadAlt(callback, "获取房间信息：", throwable));
	}

	/**
	 * Error handler of randomNickNameFromSelf. It logs the message and dispatches the throwable.
	 */
	private static void handleCallRoomError(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}

	/**
	 * Paged success path: the extra object and the index travel back with the result.
	 */
	private static void handleIndexedSuccess(String tag, CallbackAdapter callback, Object obj, int index, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag + "结果：" + result.toString());
		ResultDispatcher.dispatchPagedResult(result, callback, tag, null, obj, index);
	}

	/**
	 * Paged error path: it logs the message and dispatches a null result with the throwable, the
	 * extra object and the index.
	 */
	private static void handleIndexedError(String tag, CallbackAdapter callback, Object obj, int index, Throwable throwable) throws Exception {
		DebugLog.flowError(tag + "结果：" + throwable.getMessage());
		ResultDispatcher.dispatchPagedResult(null, callback, tag, throwable, obj, index);
	}

	/**
	 * Success handler of removeIntimacyFriends. It logs the data and dispatches with the caller's
	 * extra object.
	 */
	private static void handleDataSuccess(String tag, CallbackAdapter callback, Object obj, TLDCHttpResult result) throws Exception {
		DebugLog.info(tag + "--成功结果= " + result.getData());
		ResultDispatcher.dispatchResult(result, callback, tag, null, obj);
	}

	/**
	 * Error handler of removeIntimacyFriends. It passes the same extra object as the success path.
	 */
	private static void handleDataError(String tag, CallbackAdapter callback, Object obj, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, obj);
	}
    /*保存礼物订单*/
	@SuppressLint("CheckResult")
	public static void saveGiftOrder(long userId, int giftId, int num, Object obj, CallbackAdapter callback) {
		// The tag ends with the count, so num 3 produces a tag ending in ":3". That lets log lines
		// of different quantities be told apart. The last order field is fixed at 0L.
		String tag = "获取订单信息gift:" + num;
		TLDCOrderRequest request = new TLDCOrderRequest(userId, giftId, num, 0L);
		DebugLog.flowError(tag + ":" + request.toString());
		RetrofitHelper.INSTANCE.service().saveOrderGift(request)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> reportOkWithObject(tag, callback, obj, result),
						throwable -> reportFailWithObject(tag, callback, obj, throwable));
	}
	/**
	 * 道具流水
	 */
	public static Disposable fetchPropLog(int p, CallbackAdapter callback) {
		// Requests page p with a fixed size of 20, not the pageSize field. Handlers run on the
		// Android main thread.
		return RetrofitHelper.INSTANCE.service().userPropLog(new TLDCPageRequest2(AppConfig.INSTANCE.getMUserId2(), p, 20))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> logSuccessData("道具流水", callback, result),
						throwable -> onErrorLog("道具流水", callback, throwable));
	}

	//--------------家族动态-----------------------
	@SuppressLint("CheckResult")
	public static Disposable fetchFamilyStories(TLDCDynamicFamilyRequest content, CallbackAdapter callback) {
		// Returns null without a callback when the family id or the user id is not positive, so
		// callers must check the Disposable for null before disposing it.
		if (content.getFamilyId() <= 0 || content.getUserId() <= 0) {
			return null;
		}
		DebugLog.flowError("家族动态：参数请求：" + content.toString());
		return RetrofitHelper.INSTANCE.service().familyGroupStoryList(content)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> logResult("家族动态：", callback, result),
						throwable -> notifyErrorSilentAlt(callback, "家族动态：", throwable));
	}

	/**
	 * Success handler of requestRandomNickName. It writes the data to flowError and dispatches.
	 */
	private static void logFamilyStorySuccess(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag + "--成功结果= " + result.getData());
		ResultDispatcher.dispatchResult(result, callback, tag, null, null);
	}

	/**
	 * For a non-null result, it passes the code to onBack and then shows the server message,
	 * whatever the code.
	 */
	private static void notifyCodeWithToast(CallbackInt callbackInt, TLDCHttpResult2 result) throws Exception {
		if (result != null) {
			callbackInt.onBack(result.getCode());
			AppUtil.showToast(result.getMsg());
		}
	}

	/*仅在返回码为0时回调*/
	private static void notifyCodeOnSuccess(CallbackInt callbackInt, TLDCHttpResult2 result) throws Exception {
		// Forwards only code 0. Any other code, or a null result, leaves the callback silent.
		if (result != null && result.getCode() == 0) {
			callbackInt.onBack(result.getCode());
		}
	}

	/**
	 * Success handler of backgroundWaitQuickMatch2. Only code 0 reaches onBack, so callers hear 0
	 * or nothing from this path.
	 */
	private static void notifyIfSuccess(CallbackInt callbackInt, TLDCHttpResult result) throws Exception {
		if (result != null && result.getCode() == 0) {
			callbackInt.onBack(result.getCode());
		}
	}

	/**
	 * Error handler of requestUserHomeInfo. It logs the message and dispatches the throwable.
	 */
	private static void logErrorSilently(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}
	//-------------添加用户到黑名单--------------
	/*加入黑名单*/
	@SuppressLint("CheckResult")
	public static void addToBlacklist(Activity activity, long userId, long targetId, Object obj, CallbackAdapter callback) {
		// Both ids are passed in explicitly rather than read from AppConfig. obj comes back with
		// the result or the error through ResultDispatcher.handleResult together with the
		// activity.
		TLDCAddBlack addBlack = new TLDCAddBlack(
				userId,
				targetId
		);
		RetrofitHelper.INSTANCE.service().addBlackList(addBlack).compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())  /*重试机制*/
				.subscribe(result -> showActivityResult(activity, callback, "加入黑名单", obj, result),
						throwable -> showActivityErrorWithPayload2(activity, callback, "加入黑名单", obj, throwable));
	}
	/*移出黑名单*/
	@SuppressLint("CheckResult")
	public static void removeRelationRecord(Activity activity, long userId, long targetId, Object obj, CallbackAdapter callback) {
		// Builds the same TLDCAddBlack bean as addToBlacklist but sends it to removeBlackList. The
		// handlers and the echoed obj are the same.
		TLDCAddBlack removeBlack = new TLDCAddBlack(
				userId,
				targetId
		);
		RetrofitHelper.INSTANCE.service().removeBlackList(removeBlack).compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> showActivityResult(activity, callback, "移出黑名单", obj, result),
						throwable -> showActivityErrorWithPayload2(activity, callback, "移出黑名单", obj, throwable));
	}
	//------------开通守护------------------------------
	/*开通守护*/
	@SuppressLint("CheckResult")
	public static void openGuard(Activity act, long userId, long targetId, int day, CallbackAdapter callback) {
		// day is sent as the number of days and is also logged with the request. Both handlers
		// pass the activity to ResultDispatcher.handleResult.
		TLDCOpenGuardRequest openGuardReq = new TLDCOpenGuardRequest(userId, targetId, day);
		DebugLog.infoTagged("开通守护", "--开通天数--" + day + "--请求参数--" + openGuardReq);
		RetrofitHelper.INSTANCE.service().openGuard(openGuardReq).compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> onActivityInterfaceResult("开通守护", act, callback, result),
						throwable -> showActivityErrorAlt(act, callback, "开通守护", throwable));
	}

	//----------------动态广场----------------------
    /*动态广场*/
	@SuppressLint("CheckResult")
	public static Disposable fetchDynamicPlaza(TLDCDynamicMineRequest request, CallbackAdapter callback) {
		// Returns null without a callback when the request's getA() is not positive. Callers must
		// expect a null Disposable.
		if (request.getA() <= 0) {
			return null;
		}
		DebugLog.flowError("动态广场：参数请求：" + request.toString());
		return RetrofitHelper.INSTANCE.service().getdynamicPlaza(request)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> logResultDetail("动态广场：", callback, result),
						throwable -> notifyErrorQuietAlt(callback, "动态广场：", throwable));
	}

	/*上报来电*/
	public static Disposable reportIncomingVideoCall(long callerId, int callType, CallbackAdapter callback) {
		// Returns null with no request when getA() of the built bean is not positive. The returned
		// Disposable is the only way to cancel, because retryWhen may resend after a failure.
		TLDCVideoComeReportRequest t = new TLDCVideoComeReportRequest(
				AppConfig.INSTANCE.getMUserId2(),
				callerId,
				callType
		);
		if (t.getA() <= 0)
			return null;
		DebugLog.info("来电上报啊_" + t);

		return RetrofitHelper.INSTANCE.service().videoComeReport(t)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> logSuccessData("来电上报啊", callback, result),
						throwable -> logErrorAndDeliver("来电上报啊", callback, throwable));
	}

	/**
	 * Error handler of requestRandomNickName.
	 */
	private static void logErrorResult(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}

	/**
	 * Package-visible error handler that logs the message and dispatches the throwable. Another
	 * logErrorMessage further down takes only a tag and a throwable and only logs.
	 */
	static void logErrorMessage(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}

	/**
	 * Most-used error handler here. It logs to the info channel and dispatches a null result with
	 * the throwable and no extra object.
	 */
	private static void logErrorAndDeliver(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}

	/**
	 * Error handler of uploadLoveStory. It logs the message and dispatches.
	 */
	private static void logErrorAndNotify(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}

	/**
	 * Dispatches before the error UI, so the callback runs even when SettingUtil.dealWithError
	 * then shows something for a non-zero code. That call also receives getMsgCode() and the
	 * fragment activity from ActivityHolder.
	 */
	private static void handleResultWithError(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag + "--成功结果= " + result.getData());
		ResultDispatcher.dispatchResult(result, callback, tag, null, null);
		if (result.getCode()!=0){
		    SettingUtil.INSTANCE.dealWithError(result.getCode(),result.getMsgCode(),ActivityHolder.getFragmentActivity(),result.getMsg());
        }
	}

	/**
	 * Logs the whole result to flowError and passes the activity to ResultDispatcher.handleResult.
	 * Success handler of requestReportInfo.
	 */
	private static void handleReturnedResult(String tag, Activity activity, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag + "返回结果：" + result.toString());
		ResultDispatcher.handleResult(activity, result, callback, tag, null, null);
	}

	/**
	 * For a non-null throwable, it dispatches with an empty tag, then shows the message as a
	 * toast.
	 */
	private static void notifyErrorWithToast(CallbackAdapter callback, Throwable throwable) throws Exception {
		if (throwable != null) {
			ResultDispatcher.dispatchResult(null, callback, "", throwable, null);
			AppUtil.showToast(throwable.getMessage());
		}
	}

	/**
	 * Identical steps to notifyErrorWithToast.
	 */
	private static void deliverErrorWithToast(CallbackAdapter callback, Throwable throwable) throws Exception {
		if (throwable != null) {
			ResultDispatcher.dispatchResult(null, callback, "", throwable, null);
			AppUtil.showToast(throwable.getMessage());
		}
	}

    /*获取Im签名信息*/
    @SuppressLint("CheckResult")
    public static void fetchImSignature(final long userId, final Object obj, CallbackAdapter callback) {
        // Builds a User from userId alone. obj is echoed back on both paths, so the caller can
        // match the signature to its request.
        User user = new User(userId);
        RetrofitHelper.INSTANCE.service().getImSig(user)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> notifyResultTagged(callback,"获取Im签名信息", obj, result),
                        throwable -> notifyErrorWithPayloadAlt(callback, "获取Im签名信息",obj, throwable));
    }
	//-------------------获取用户亲密度-------------------
	/*获取用户亲密度信息*/
    @SuppressLint("CheckResult")
    public static void fetchIntimacy(long aId, Object aObj, CallbackAdapter callback) {
        // Sends the current user id and aId. aObj is only returned to the callback with the result
        // or the error.
        long userId = AppConfig.INSTANCE.getMUserId2();
        TLDCIntimacyRequest t = new TLDCIntimacyRequest(userId, aId);
        DebugLog.flowError("获取用户亲密度信息" + t.toString());
        RetrofitHelper.INSTANCE.service().getIntimacy(t)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
				.subscribe(result -> notifyResultWithPayloadAlt(callback,"获取用户亲密度信息", aObj, result),
						throwable -> notifyErrorWithPayloadLogged(callback, "获取用户亲密度信息", aObj, throwable));
	}

	/*获取用户亲密等级*/
	@SuppressLint("CheckResult")
	public static void fetchIntimacyLevels(List<String> userIds, Object obj, int index, CallbackAdapter callback) {
		/*超过200个用户时不请求*/
		if (userIds.size() > 200) {
			// A list of more than 200 ids returns here with no request and no callback. Exactly
			// 200 is still sent, and 201 is dropped silently.
			return;
		}
		// The list is sent with the current user id. obj and index come back through the paged
		// dispatch.
		TLDCIntimacyInfoRequest request = new TLDCIntimacyInfoRequest(AppConfig.INSTANCE.getMUserId2(), userIds);
		DebugLog.flowError("获取用户亲密等级_" + request.toString());
		RetrofitHelper.INSTANCE.service().requestIntimacyInfoListV2(request)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> onPageResult("获取用户亲密等级", callback, obj, index, result),
						throwable -> onPageError("获取用户亲密等级", callback, obj, index, throwable));
	}

	/*获取用户编辑信息*/
	@SuppressLint("CheckResult")
	public static void fetchEditUserDetail(TLDCEditUserDetailRequest request, Object obj, CallbackAdapter callback) {
		// The timestamp is taken before subscribe, so the elapsed time that logElapsedResult logs
		// includes any retries. obj is echoed on both paths.
		final long t = System.currentTimeMillis();
		RetrofitHelper.INSTANCE.service().getEditDetailInfo(request)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> logElapsedResult(t, callback, "获取用户编辑信息", obj, result),
						throwable -> notifyErrorWithPayloadQuiet(callback,"获取用户编辑信息", obj, throwable));
	}

	/*获取优惠视频列表*/
	@SuppressLint("CheckResult")
	public static Disposable fetchGarraVanList(int page, ListCallback<TLDCGarraVanBean> listCallback) {
		// Sends page with the shared pageSize field. onListResult casts the data straight to List
		// for the ListCallback. An error calls onFail with only the throwable's message.
		TLDCPageRequest request = new TLDCPageRequest(page, pageSize, AppConfig.INSTANCE.getMUserId2());
		DebugLog.info("获取优惠视频列表_" + request);
		return RetrofitHelper.INSTANCE.service().videoPre(request)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> onListResult("获取优惠视频列表", listCallback, result),
						throwable -> handleMyPropsError("获取优惠视频列表", listCallback, throwable));
	}

	/**
	 * Uses the same log tag as fetchGarraVanList, so log lines from the two calls look
	 * alike.
	 */
	@SuppressLint("CheckResult")
	public static Disposable fetchGarraVan(long userId, CallbackAdapter callback) {
		// Unlike the list call, the user id comes from the caller and not from AppConfig.
		TLDCUserIdReq req = new TLDCUserIdReq(userId);
		DebugLog.info("获取优惠视频列表_" + req);
		return RetrofitHelper.INSTANCE.service().videoPreGet(req)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> logSuccessData("获取优惠视频列表", callback, result),
						throwable -> logErrorAndDeliver("获取优惠视频列表", callback, throwable));
	}

	/*获取VIP信息*/
	public static Disposable fetchVipInfo(CallbackAdapter callback) {
		// Returns null with no request when getA() of the built bean is not positive. Handlers run
		// on the Android main thread.
		TLDCUserId id = new TLDCUserId(AppConfig.INSTANCE.getMUserId2());
		if (id.getA() <= 0) {
			return null;
		}
		return RetrofitHelper.INSTANCE.service().vipGet(id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> logSuccessData("获取VIP信息", callback, result),
						throwable -> logErrorAndDeliver("获取VIP信息", callback, throwable));
	}

	/*自定义招呼保存*/
	@SuppressLint("CheckResult")
	public static void saveHelloContent(TLDCAddHelloContentRequest request, CallbackAdapter callback) {
		// handleResultError shows SettingUtil's error toast against the utilcode top activity for
		// a non-zero code, then dispatches.
		DebugLog.flowError("自定义招呼保存_参数请求：" + request);
		RetrofitHelper.INSTANCE.service().getaddHelloContent(request)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> handleResultError("自定义招呼保存_", callback, result),
						throwable -> notifyErrorPlainF(callback, "自定义招呼保存_", throwable));
	}

	/*设置备注昵称*/
	@SuppressLint("CheckResult")
	public static void setFriendRemark(long id, String remark, CallbackAdapter callback) {
		// Returns with no request and no callback when getA() of the built bean is not positive.
		// remark is sent as given.
		TLDCSetFriendRemark openVipReq = new TLDCSetFriendRemark(AppConfig.INSTANCE.getMUserId2(), id, remark);
		if (openVipReq.getA() <= 0) return;
		DebugLog.flowError("添加备注昵称" + openVipReq);
		RetrofitHelper.INSTANCE.service().addRemarkName(openVipReq).compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())  /*重试机制*/
				.subscribe(result -> logSuccessResult("添加备注昵称", callback, result),
						throwable -> logFailureAndDeliver("添加备注昵称", callback, throwable));
	}

	/*获取好友信息*/
	public static Disposable fetchRelationList(int type, int page, CallbackAdapter callback) {
		DebugLog.flowError("获取好友信息" + "_");
		// The user id is read through ActivityUtils.getUserIdCached() here, while most other requests
		// in this class read AppConfig.
		TLDCRelationRequest request = new TLDCRelationRequest(ActivityUtils.getUserIdCached(), type, page);
		// handleResultError may show SettingUtil's error toast before dispatching the list result.
		return RetrofitHelper.INSTANCE.service().getRelationList(request)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> handleResultError("获取好友信息", callback, result),
						throwable -> logErrorAndDeliver("获取好友信息", callback, throwable));
	}
    /**
     * True while a commitComment2 request is outstanding. The result handler, the error handler or
     * the 3-second timeout clears it, whichever runs first. A commitComment2 call made while it is
     * true returns without sending or calling back.
     */
    private static boolean commentPending;

    /**
     * The page number is part of the tag, so pageNum 3 gives a tag ending in "3_". Every log and
     * dispatch line for that page carries that tag.
     */
    @SuppressLint("CheckResult")
    public static Disposable getOnlineUserList(TLDCRequestOnlineUserBean req, int pageNum, CallbackAdapter back) {
        String m = "获取在线用户" + pageNum + "_";
        DebugLog.flowError(m + ":" + req.toString());
        return RetrofitHelper.INSTANCE.service().onlineUserList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    onOnlineUserListResult(m, back, result);
                }, throwable -> notifyErrorQuietCount(back, m, throwable));
    }

    /**
     * 处理包含错误码提示的分页结果
     */
    private static void handleResultWithToast(Activity activity, CallbackAdapter callback, String logTag, int extra, TLDCHttpResult result) throws Exception {
        // SettingUtil.dealWithErrorReqToast runs for any non-null result, code 0 included, so what
        // happens on 0 is up to SettingUtil. The dispatch passes extra as the paged index with a
        // null extra object.
        if (result != null)
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), activity, result.getMsg());
        // 提取公共分页回调调用
        ResultDispatcher.dispatchPagedResult(result, callback, logTag, null, null, extra);
    }

    /**
     * 处理错误结果并关闭弹窗
     */
    private static void handleDialogError(Activity activity, CallbackAdapter callback, String logTag, Throwable throwable) throws Exception {
        // Closes the dialog, passes the throwable with the activity, then logs. The callback runs
        // before the log line. Error handler of recallLogout.
        ConversationSyncManager.getInstance().dismiss();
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
    /**
     * 获取用户信息（封装 getUserInfo API请求）：userId 为对方用户，extra 随请求发送，flag 随结果回调
     */
    @SuppressLint("CheckResult")
    public static Disposable requestUserInfo(long userId, Object tag, int flag, long extra, CallbackAdapter callBack) {
        // The third field is fixed at 0 and extra goes last. flag is not sent; it comes back as
        // the paged index.
        TLDCUserInfoRequest req = new TLDCUserInfoRequest(AppConfig.INSTANCE.getMUserId2(), userId, 0, extra);
        // Returns null with no callback, so the caller must handle a null Disposable as a request
        // that was never sent.
        if (req.getA() <= 0) {
            return null;
        }
        DebugLog.flowError("获取用户信息" + "_" + req.toString());
        return RetrofitHelper.INSTANCE.service()
                .getUserInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> reportPagedResult("获取用户信息", callBack, tag, flag, result),
                        error -> reportPagedError("获取用户信息", callBack, tag, flag, error));
    }

    /**
     * onUserInfoResult stores the first-login time, the review flag and the teen setting from a
     * code-0 answer before dispatching, so these values refresh whenever this runs.
     */
    @SuppressLint("CheckResult")
    public static Disposable getMyUserInfo(Object tag, int extra, CallbackAdapter callBack) {
        // 构造请求参数（A、C 为当前用户ID，B、D 为 0）
        TLDCUserInfoRequest req = new TLDCUserInfoRequest(
                AppConfig.INSTANCE.getMUserId2(),
                (long) 0,
                AppConfig.INSTANCE.getMUserId2(),
                (long) 0
        );
        if (req.getA() <= 0) {
            return null;
        }
        DebugLog.flowError("获取我的个人信息" + "_" + req.toString());
        return RetrofitHelper.INSTANCE.service()
                .getUserInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onUserInfoResult("获取我的个人信息", callBack, tag, extra, result),
                        error -> reportPagedError("获取我的个人信息", callBack, tag, extra, error));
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
        // The request is a TLDCBannerRequest built by the caller, logged with infoTagged. Both
        // handlers close the loading dialog before passing the activity on.
        DebugLog.infoTagged("周通话结算详情：", "请求参数：" + request);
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
        // Returns with no request and no callback when the request's getA() is not positive.
        // startTime is taken after this guard.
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
                        error -> notifyErrorPlain2(callBack, "阿里云实名认证：", error));
    }

    /**
     * 显示回调错误信息的公共方法
     */
    private static void showCallbackErrorToast(CallbackAdapter callBack, Throwable throwable) throws Exception {
        // For a non-null throwable, it dispatches with an empty tag, then shows a toast. Used by
        // listFamilyGroups.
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
        // result is read without a null check here, and getData() is cast to TLDCUserStartApp.
        // This code only ever sets the report-log flag to true; a false or null answer leaves it
        // as it was.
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
        // The dialog shown through closeActivityAlt is dismissed by dismissLoadingAndDeliver or
        // dismissLoadingAndFail. If waitForActivity supplies its activity after the answer, the
        // dismiss comes first.
        ActivityHolder.waitForActivity(activity -> closeActivityAlt(activity));
        // 构造请求参数（注意：参数对应关系为 A=userId, B=gUserId, C=dataId, D=type）
        TLDCOrderRequest req = new TLDCOrderRequest(userId, gUserId, dataId, type);
        DebugLog.flowError("获取订单信息--请求参数= " + req.toString());
        RetrofitHelper.INSTANCE.service()
                .saveOrders(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> dismissLoadingAndDeliver(callBack, "获取订单信息", attached, result),
                        throwable -> dismissLoadingAndFail(callBack, "获取订单信息", attached, throwable));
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
        // The request carries the current user id and two fixed strings. The Disposable is
        // dropped.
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
    public static Disposable getH5Url(Activity context, long userId, CallbackAdapter callBack) {
        // A non-positive userId returns null before any request is built. Handlers run on the
        // Android main thread and pass context to ResultDispatcher.handleResult.
        if (userId <= 0) {
            return null;
        }
        // 构造请求参数
        TLDCUserId reqInfo = new TLDCUserId(userId);
        DebugLog.infoTagged("获取H5链接", "--请求参数--" + reqInfo);
        return RetrofitHelper.INSTANCE.service()
                .getHtmlUrl(reqInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onActivityInterfaceResult("获取H5链接", context, callBack, result),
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
        // Writes the whole result to the info log, then dispatches. Success handler of
        // checkVersion.
        DebugLog.info(headerStr + "请求结果= " + result);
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
        // Logs the result to flowError, then dispatches with object and number as the extra object
        // and the paged index. Success handler of loadUserRemarkNames.
        DebugLog.flowError(headerStr + "结果：" + result.toString());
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
        // Returns with no request and no callback when getA() of the built request is not
        // positive.
        if (req.getA() <= 0) {
            return;
        }
        DebugLog.flowError("获取个人主页信息" + req.toString());

        RetrofitHelper.INSTANCE.service()
                .getPersonaHome(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> handleResultError("获取个人主页信息", callBack, result),
                        throwable -> logErrorAndDeliver("获取个人主页信息", callBack, throwable));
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

        // The request has 1 as its third field. callBack is the extra object and extraCallBack the
        // real callback, as the parameter list shows.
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
        // Same steps as the other toast error handlers, for a non-null throwable. Used by
        // updateFamilyGroupSet.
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
        String imei = DeviceConfig.getImei(ViewUtils.getContext());
        // 构造请求实体，传入用户ID、IMEI、统计标识等
        TLDCStartAppReq req = new TLDCStartAppReq(userId, imei, adid, com.blankj.utilcode.util.DeviceUtils.getAndroidID(), logTag);
        // Each value is read at call time. The last argument is the string named logTag, which
        // listenForUpdates fills with the AntiCheatManager token. The Disposable is dropped.
        RetrofitHelper.INSTANCE.service()
                .getSyncUserStartApp(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleStartAppResult("应用启动初始化", callBack, result),
                        throwable -> notifyErrorPlain2(callBack, "应用启动初始化", throwable)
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
        // A non-zero code shows the server message. Code 0 with data casts it to TLDCGold and
        // opens the cancel-hide dialog when getK() is non-empty. The paged dispatch follows on
        // every path, so the callback runs after the toast or dialog.
        DebugLog.info("上报礼物状态：成功");
        DebugLog.flowError(headerStr + result.toString());
        if (result.getCode() != 0) {
            ToastUtil.showMessage(result.getMsg());
        } else {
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
        // Error handler of loadUserRemarkNames. It passes the extra object and number back with
        // the throwable.
        DebugLog.flowError(headerStr + "结果：" + throwable.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callBack, headerStr, throwable, object, number);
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
        // A non-positive user id returns with no request and no callback. The check is made before
        // the bean is built.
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
        // Both handlers dismiss the loading dialog and pass the activity to
        // ResultDispatcher.handleResult. The Disposable is dropped.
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
        TLDCLoveStoryEnterInfoRequest req = new TLDCLoveStoryEnterInfoRequest(ActivityUtils.getUserIdCached(), 1, 2);
        // Returns with no request when getA() of the built request is not positive. The request
        // carries the cached user id and the fixed values 1 and 2.
        if (req.getA() <= 0) {
            return;
        }
        DebugLog.flowError("爱情入口数据--成功结果= " + req);
        DebugLog.flowError("爱情入口数据" + req.toString());

        RetrofitHelper.INSTANCE.service()
                .getLoveStoryEnterInfo(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> logSuccessData("爱情入口数据", callBack, result),
                        throwable -> logExceptionResult("爱情入口数据", callBack, throwable));
    }

    /**
     * Runs on ActivityHolder.mainHandler 3000 ms after commitComment2, unless a handler removed it
     * first. It clears the flag so a new comment can be sent. It does not cancel the request, so a
     * late answer is still dispatched.
     */
    private static void onCommentTimeout() {
        commentPending = false;
        ToastUtil.showMessage("评论超时");
    }

    /**
     * Only code 0 with non-null data and a non-null callback reaches onSuccess, with 0 as the last
     * argument. A non-zero code calls onFail with the message and code, and nothing is called for
     * a null result or callback. For example, code 0 with null data calls neither method. The
     * dialog is dismissed first in every case.
     */
    private static void handleResultCallback(String tag, CallbackAdapter callBack, TLDCHttpResult result) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        DebugLog.flowError(tag + "_" + result);
        if (result == null || result.getCode() != 0 || callBack == null) {
            if (result != null && callBack != null) {
                callBack.onFail(result.getMsg(), result.getCode(), 0);
            }
        } else {
            Object data = result.getData();
            String msg = result.getMsg();
            int code = result.getCode();
            DebugLog.flowError(tag + "_" + data + "_" + msg + "_" + code);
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
        // page is not sent; it returns as the paged index together with tag.
        DebugLog.info("问答信息" + req.toString());
        RetrofitHelper.INSTANCE.service()
                .requestQuestion(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> reportPagedResult("问答信息", callBack, tag, page, result),
                        throwable -> reportPagedError("问答信息", callBack, tag, page, throwable));
    }

    /**
     * callbackInt gets 0 for an answer with code 0, nothing for any other code, and -1 for an
     * error. Handlers run on the Android main thread.
     */
    public static Disposable backgroundWaitQuickMatch2(TLDCLongLongRequest longLongRequest, CallbackInt callbackInt) {

        return RetrofitHelper.INSTANCE.service()
                .backgroundWaitQuickMatch(longLongRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
        // The request holds the current user id and messageId. The tag ends with an underscore on
        // both paths.
        DebugLog.flowError("获取未通过投稿信息_" + request);

        RetrofitHelper.INSTANCE.service()
                .getLoveStoryNotPassInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> logSuccessObject("获取未通过投稿信息_", callBack, result),
                        throwable -> logExceptionDeliver("获取未通过投稿信息_", callBack, throwable));
    }

    /**
     * Clears the flag and removes this call's timeout runnable before anything else. A non-zero
     * code gets SettingUtil's error toast, and the dispatch follows.
     */
    private static void handleResultRemoveCallback(String tag, Runnable mTimeoutRunnable, CallbackAdapter callBack, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(tag + "返回结果：" + result.toString());
        //取消超时检测
        commentPending = false;
        ActivityHolder.mainHandler.removeCallbacks(mTimeoutRunnable);
        if (result.getCode() != 0) {
            // 错误码提示
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getFragmentActivity(), result.getMsg());
        }

        ResultDispatcher.dispatchResult(result, callBack, tag, null, null);
    }

    /**
     * 显示错误信息的公共方法
     */
    private static void showSecondErrorToast(CallbackAdapter callBack, Throwable throwable) throws Exception {
        // For a non-null throwable, it dispatches with an empty tag, then shows the message. Error
        // handler of getFamilyMembers.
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
                // Codes 9 and 10 go to SettingUtil.dealError with the utilcode top activity rather
                // than ActivityHolder's activity. Any other non-zero code shows the message only
                // when it is non-empty.
                if (result.getCode() == 9 || result.getCode() == 10) {
                    DebugLog.printError(headerStr + "成功:" + "error");
                    SettingUtil.INSTANCE.dealError(result.getCode(), com.blankj.utilcode.util.ActivityUtils.getTopActivity(), result.getMsg());
                } else {
                    if (!TextUtils.isEmpty(result.getMsg())) {
                        ToastUtil.showMessage(result.getMsg());
                    }
                }
            } else {
                if (result.getData() != null) {
                    // The cast assumes sendImMessageV2 returns TLDCLiveAct data. A non-empty
                    // getV() opens VipCenterManager's cancel-hide dialog on the fragment activity.
                    TLDCLiveAct liveAct = (TLDCLiveAct) result.getData();
                    if (liveAct.getK() > 0) {
                        TextUtils.isEmpty(liveAct.getL());
                    }
                    if (!TextUtils.isEmpty(liveAct.getV())) {
                        new VipCenterManager().showCancelHideDialog(ActivityHolder.getFragmentActivity(), liveAct.getV());
                    }
                }
            }
        }
        ResultDispatcher.dispatchPagedResult(result, callBack, headerStr, null, object, number);
    }

    /**
     * 显示错误信息的公共方法
     */
    private static void showThirdErrorToast(CallbackAdapter callBack, Throwable throwable) throws Exception {
        // For a non-null throwable, it dispatches with an empty tag, then shows a toast. Error
        // handler of robQuickMatchOrder.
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
        // Unlike the other toast error handlers, this one passes the caller's tag to the
        // dispatcher. Used by fetchUserMediaList.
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
        // data is not sent; it comes back as the extra object. Both handlers dismiss a loading
        // dialog the caller must have shown.
        DebugLog.flowError("男号缘分搭讪-发送消息（批量）" + sendChatUpUser2.toString());
        RetrofitHelper.INSTANCE.service()
                .quickAccostToUserByMan(sendChatUpUser2)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onAccostResult(extraCallBack, "男号缘分搭讪-发送消息（批量）", data, result),
                        throwable -> onAccostError(extraCallBack, "男号缘分搭讪-发送消息（批量）", data, throwable));
    }

    /** The accost's answer closes the loading dialog its caller opened, as the shared result and error handlers do. */
    private static void onAccostResult(CallbackAdapter callback, String title, Object data, TLDCHttpResult hr) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        forwardResultWithObject(callback, title, data, hr);
    }

    /**
     * Error counterpart of onAccostResult. It dismisses before forwarding, so the dialog closes
     * whether the accost succeeds or fails.
     */
    private static void onAccostError(CallbackAdapter callback, String title, Object data, Throwable e) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        forwardErrorWithObject(callback, title, data, e);
    }

    // ==========================================
    // 个人资料与账号
    // ==========================================

    /**
     * 获取完善资料信息栏
     */
    public static Disposable loadPerfectInfoBar(CallbackAdapter callback) {
        // Returns null without a request when getA() of the built bean is not positive. Handlers
        // run on the Android main thread after the SchedulerProvider io scheduler.
        String TAG = "获取完善资料";
        AppConfig config = AppConfig.INSTANCE;
        long userId = config.getMUserId2();
        
        TLDCUserId request = new TLDCUserId(userId);
        
        if (request.getA() <= 0) return null;

        return RetrofitHelper.INSTANCE.service().getPerfectInfoBar(request)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(AndroidSchedulers.mainThread())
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
        // The request packs fixed channel, version and package strings with the current user id,
        // Build.MODEL, Build.VERSION.RELEASE and a fixed default version, in the constructor's
        // order. The success handler logs the result and dispatches it.
        String TAG = "版本信息校验：";
        
        AppConfig config = AppConfig.INSTANCE;
        long userId = config.getMUserId2();


        String packageName = "com.laiyue.hu";
        String channel = "uil_layhui_xiaomi";
        String appVersionName = "4.1.0";
        String deviceModel = Build.MODEL;
        String androidOsVersion = Build.VERSION.RELEASE;
        String defaultAppVersion = "4.0.0";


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
        RetrofitHelper.INSTANCE.service().versionCheck(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        tldcHttpResult -> handleRequestResult(TAG, callback, tldcHttpResult),
                        throwable -> notifyErrorPlain2(callback, TAG, throwable)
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

        int targetSex = sex;
        // A sex of -1 is sent as 1. Any other value, 0 included, is sent unchanged.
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
        // The sex comes from AppConfig rather than from a parameter. A value of -1 is sent
        // unchanged here, unlike in requestRandomNickName.
        int sex = config.getMSex2();
        long userId = config.getMUserId2();

        TLDCRandomNameRequest request = new TLDCRandomNameRequest(userId, sex);
        DebugLog.flowError(TAG + request.toString());
        
        RetrofitHelper.INSTANCE.service().randomNickName(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logSuccessData(TAG, callback, result),
                        throwable -> handleCallRoomError(TAG, callback, throwable)
                );
    }

    /**
     * 获取充值信息
     */
    @SuppressLint("CheckResult")
    public static void requestRechargeInfo(long userId, Object obj, int i, CallbackAdapter callback) {
        String TAG = "获取充值信息";

        // Only userId and i go into the request. obj is never sent and is only handed back to the
        // callback with the result or the error.
        TLDCRechargeData data = new TLDCRechargeData(userId, i);

        // The Disposable is dropped. forwardResultWithObject and forwardErrorWithObject only
        // dispatch, with no logging.
        RetrofitHelper.INSTANCE.service().getRechargeInfo(data)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> forwardResultWithObject(callback, TAG, obj, result),
                        throwable -> forwardErrorWithObject(callback, TAG, obj, throwable)
                );
    }

    /**
     * 获取服务器时间
     */
    @SuppressLint("CheckResult")
    public static void requestServerTime(Object obj, int index, CallbackAdapter callback) {
        String TAG = "获取服务器时间";
        DebugLog.flowError(TAG + "_");

        // obj and index are not part of the request. Only the current user id is sent, and obj and
        // index are echoed back to the callback.
        RetrofitHelper.INSTANCE.service().requestServerTime(new TLDCTest(AppConfig.INSTANCE.getMUserId2()))
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> reportPagedResult(TAG, callback, obj, index, result),
                        throwable -> reportPagedError(TAG, callback, obj, index, throwable)
                );
    }

    // ==========================================
    // 首页标签与用户主页
    // ==========================================

    /**
     * 获取首页标签
     */
    @SuppressLint("CheckResult")
    public static void requestHomeTabs(long userId, Object obj, CallbackAdapter callback) {
        String TAG = "获取首页标签";
       
        // Uses the userId passed in, not AppConfig's. obj is echoed back on both paths.
        TLDCUserId request = new TLDCUserId(userId);
        
        RetrofitHelper.INSTANCE.service().getHomeTableList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> forwardResultWithObject(callback, TAG, obj, result),
                        throwable -> forwardErrorWithObject(callback, TAG, obj, throwable)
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
        
        TLDCWishListRequest request = new TLDCWishListRequest(selfId, userId);
        
        // The guard checks getUserId() of the built request. When it is not positive, the method
        // returns with no request and no callback.
        if (request.getUserId() <= 0) {
           return;
        }

        RetrofitHelper.INSTANCE.service().getUserInfoBase(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logSuccessData(TAG, callback, result),
                        throwable -> logErrorSilently(TAG, callback, throwable)
                );
    }

    /**
     * 取消关注
     */
    @SuppressLint("CheckResult")
    public static void cancelFollow(Activity activity, TLDCCancelFollow follow, int index, CallbackAdapter callback) {
        String TAG = "取消关注";

        // index rides back as the paged index on both paths. handleResultWithToast runs
        // SettingUtil's toast check for any result, code 0 included, before dispatching.
        RetrofitHelper.INSTANCE.service().cancelFollow(follow)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleResultWithToast(activity, callback, TAG, index, result),
                        throwable -> forwardIndexedError(callback, TAG, index, throwable)
                );
    }

    /**
     * 拒绝守护
     */
    @SuppressLint("CheckResult")
    public static void rejectGuard2(Activity activity, long userId, long friendId, CallbackAdapter callback) {
        String TAG = "拒绝守护";
        
        
        // Both ids come from the caller. The answer is handled with the activity through
        // logAndDeliverActivityResult.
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
                        throwable -> deliverActivityError(activity, callback, TAG, throwable)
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
        
        // This id comes from ActivityUtils.getUserIdCached(), while most other requests here read
        // AppConfig.INSTANCE.getMUserId2().
        TLDCTest request = new TLDCTest(ActivityUtils.getUserIdCached());
        
        // Returns with no request and no callback when the request's getA() is not positive.
        if (request.getA() <= 0) return;

        DebugLog.flowError(TAG + "--成功结果= " + request);
        DebugLog.flowError(TAG + request.toString());

        RetrofitHelper.INSTANCE.service().getQuickAccostUser(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logSuccessData(TAG, callback, result),
                        throwable -> logErrorAndDeliver(TAG, callback, throwable)
                );

    }

    /**
     * 男号获取每日缘分列表
     */
    @SuppressLint("CheckResult")
    public static void requestQuickAccostUsersMan(int i, Object obj, CallbackAdapter callback) {
        // The tag includes i, so for i = 1 every log line and dispatch carries the suffix 1. obj
        // is echoed back.
        String TAG = "男号获取每日缘分列表--是不是弹框--" + i;
        TLDCQuickAccostRequest request = new TLDCQuickAccostRequest(ActivityUtils.getUserIdCached(), i);
        DebugLog.flowError(TAG + request.toString());

        RetrofitHelper.INSTANCE.service().getQuickAccostUserManV2(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> forwardResultWithObject(callback, TAG, obj, result),
                        throwable -> forwardErrorWithObject(callback, TAG, obj, throwable)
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
        // A repeat call while a comment is outstanding returns here with no request and no
        // callback. For example, a commit at 0 ms and another at 500 ms send only once.
        if (commentPending) return;
        commentPending = true;

        // 3 秒后执行的延迟任务，请求返回时移除
        Runnable timeoutTask = () -> onCommentTimeout();
        // The timeout clears the flag 3000 ms later if no answer or error arrives first. The
        // result and error handlers remove this exact runnable with removeCallbacks.
        ActivityHolder.mainHandler.postDelayed(timeoutTask, 3000);
        
        DebugLog.flowError(TAG + "参数请求：" + params.toString());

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
        // targetId and reportType are sent with the current user id. Errors go to
        // deliverActivityError, which only calls handleResult with the activity.
        String TAG = "获取举报信息：";
        
        AppConfig config = AppConfig.INSTANCE;
        long userId = config.getMUserId2();
        
        TLDCReportRequest request = new TLDCReportRequest(userId, targetId, reportType);
        DebugLog.flowError(TAG + "参数请求：" + request.toString());

        RetrofitHelper.INSTANCE.service().getReportInfo(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleReturnedResult(TAG, activity, callback, result),
                        throwable -> deliverActivityError(activity, callback, TAG, throwable)
                );
    }


    // ==========================================
    // 辅助方法 (解析与转发)
    // ==========================================

    private static void onIntimacyGraphError(String tag, CallbackAdapter callback, Object obj, int index, Throwable e) throws Exception {
        // Writes a fixed marker line with printError before the usual flowError line, then
        // dispatches the throwable with obj and index. Error handler of requestIntimacy2.
        DebugLog.printError("点击亲密度图标6");
        DebugLog.flowError(tag + "结果：" + e.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, e, obj, index);
    }

    /**
     * Success counterpart of onIntimacyGraphError. It writes its own marker line before
     * dispatching the result.
     */
    private static void onIntimacyGraphResult(String tag, CallbackAdapter callback, Object obj, int index, TLDCHttpResult result) throws Exception {
        DebugLog.printError("点击亲密度图标5");
        DebugLog.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, obj, index);
    }

    /**
     * Clears commentPending and removes the timeout before dispatching, so a failed commit lets
     * the next one through at once, without the timeout message.
     */
    private static void onCommentError(Runnable runnable, CallbackAdapter callback, String TAG, Throwable throwable) throws Exception {
        commentPending = false;
        ActivityHolder.mainHandler.removeCallbacks(runnable);
        ResultDispatcher.dispatchResult(null, callback, TAG, throwable, null);
    }

    /**
     * Success handler of sendHuaweiAuthor. It runs for every answer, whatever the code, and
     * dispatches it with the caller's extra object.
     */
    private static void onHuaweiAuthFailed(CallbackAdapter callback, String TAG, Object obj, TLDCHttpResult result) throws Exception {
        DebugLog.flowError("h华为授权失败:" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, obj);
    }

    /**
     * Error handler of fetchPropLog.
     */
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

    /**
     * Logs the whole result to the info log and dispatches.
     */
    private static void logSuccessAndDeliver(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(TAG + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * Writes a fixed end marker with printError, matching the start marker uploadBaseInfo writes.
     * No request here uses this helper.
     */
    private static void logSuccessWithMarker(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.printError("我是神明 Number2 end");
        DebugLog.info(TAG + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    private static void logFamilyError(String TAG, CallbackAdapter callback, Throwable throwable) throws Exception {
         DebugLog.info(TAG+"--异常= " + throwable.getMessage());
         ResultDispatcher.dispatchResult(null, callback, TAG, throwable, null);
    }

    /**
     * Calls onSuccess with the data for any code, with 0 as the fourth argument, so a non-zero
     * code is never reported as a failure. Success handler of loadTvNotify.
     */
    private static void onTvWallInfoResult(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info("获取电视墙展示信息:" + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    /**
     * A non-zero code goes to SettingUtil.dealError. Code 0 with TLDCHelloData whose getA() is
     * non-empty opens the cancel-hide dialog. The paged dispatch always follows.
     */
    private static void onHelloResult(CallbackAdapter callback, String TAG, Object obj, int index, TLDCHttpResult result) throws Exception {
        if (result != null) {
            if (result.getCode() != 0) {
                SettingUtil.INSTANCE.dealError(result.getCode(), ActivityHolder.getFragmentActivity(), result.getMsg());
            } else if (result.getData() != null && !TextUtils.isEmpty(((TLDCHelloData) result.getData()).getA())) {
                new VipCenterManager().showCancelHideDialog(ActivityHolder.getFragmentActivity(), ((TLDCHelloData) result.getData()).getA());
            }
        }
        ResultDispatcher.dispatchPagedResult(result, callback, TAG, null, obj, index);
    }

    /**
     * dealWithErrorReqToast is called for every code, 0 included. Code 0 with data casts it to
     * TLDCFollowResult and opens the cancel-hide dialog when getC() is non-empty. The dispatch
     * passes index with a null extra object.
     */
    private static void onFollowResult(String TAG, CallbackAdapter callback, int index, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(TAG + "返回结果= " + result.toString());
        SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getFragmentActivity(), result.getMsg());
        if (result.getCode() == 0 && result.getData() != null) {
            TLDCFollowResult data = (TLDCFollowResult) result.getData();
            if (data.getA() > 0) {
                TextUtils.isEmpty(data.getB());
            }
            if (!TextUtils.isEmpty(data.getC())) {
                new VipCenterManager().showCancelHideDialog(ActivityHolder.getFragmentActivity(), data.getC());
            }
        }
        ResultDispatcher.dispatchPagedResult(result, callback, TAG, null, null, index);
    }

    /**
     * Shows a toast for any non-zero code except 2 and 7. For example, code 5 shows one, and code
     * 7 shows none. The dispatch follows either way.
     */
    private static void logResultToastOnFailure(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(TAG + "请求结果= " + result);
        if (result != null && result.getCode() != 0 && result.getCode() != 2 && result.getCode() != 7) {
            ToastUtil.showMessage(result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * For a non-null throwable, it dispatches with an empty tag, then shows a toast. Used by
     * listFamilyGroupAdd.
     */
    private static void onErrorToast(CallbackAdapter callback, Throwable throwable) throws Exception {
        if (throwable != null) {
            ResultDispatcher.dispatchResult(null, callback, "", throwable, null);
            AppUtil.showToast(throwable.getMessage());
        }
    }

    /**
     * onSuccess gets the list only when both the TLDCMyPropBean and its getA() list are non-null.
     * Either being null calls onFail with the same fixed message.
     */
    private static void onMyPropsResult(String TAG, ListCallback callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(TAG + "--成功结果= " + result.getData());
        TLDCMyPropBean data = (TLDCMyPropBean) result.getData();
        if (data != null) {
            List<TLDCMyPropBeanInfo> props = data.getA();
            if (props != null) {
                callback.onSuccess(props);
            } else {
                callback.onFail("没有数据");
            }
        } else {
            callback.onFail("没有数据");
        }
    }

    /**
     * Calls onFail with only the throwable's message; the tag goes only to the log. Used by
     * fetchGarraVanList.
     */
    private static void handleMyPropsError(String TAG, ListCallback callback, Throwable throwable) throws Exception {
        DebugLog.info(TAG + "--异常= " + throwable.getMessage());
        callback.onFail(throwable.getMessage());
    }

    /**
     * The unchecked cast to List passes the data through as is. Null data reaches onSuccess as
     * null.
     */
    private static void onListResult(String TAG, ListCallback callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(TAG + "--成功结果= " + result.getData());
        callback.onSuccess((List) result.getData());
    }

    /**
     * Error handler of loadUserPropList. onFail gets the throwable's message.
     */
    private static void onListError(String TAG, ListCallback callback, Throwable throwable) throws Exception {
        DebugLog.info(TAG + "--异常= " + throwable.getMessage());
        callback.onFail(throwable.getMessage());
    }

    /**
     * A non-zero code gets SettingUtil's error toast on the fragment activity before the dispatch.
     * Success handler of deleteHelloContent.
     */
    private static void logReportSuccess(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(TAG + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), ActivityHolder.getFragmentActivity(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    private static void logReportError(String TAG, CallbackAdapter callback, Throwable throwable) throws Exception {
        DebugLog.info(TAG + "请求结果异常= " + throwable.getMessage());
        ResultDispatcher.dispatchResult(null, callback, TAG, throwable, null);
    }

    /**
     * Logs the result to flowError, then dispatches with no extra object.
     */
    private static void logReturnedResult(String TAG, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.flowError(TAG + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, TAG, null, null);
    }

    /**
     * Logs only a fixed failure suffix, not the message, then dispatches the throwable with obj
     * and index. Error handler of sendImMessage.
     */
    private static void reportFailure(String TAG, CallbackAdapter callback, Object obj, int index, Throwable throwable) throws Exception {
        DebugLog.flowError(TAG + "_失败");
        ResultDispatcher.dispatchPagedResult(null, callback, TAG, throwable, obj, index);
    }

    private static void checkVersion2(CallbackAdapter callback) {
        // Same fields as checkVersion but with the cached user id. It is reached only from
        // runAsync's new thread, which is why the answer is posted through postResultEvent.
        TLDCVersionCheck verCheck = new TLDCVersionCheck(
                "uil_layhui_xiaomi",
                "4.1.0",
                ActivityUtils.getUserIdCached(),
                "com.laiyue.hu",
                Build.MODEL,
                Build.VERSION.RELEASE,
                "4.0.0");
        Logger.flowError("版本校验" + verCheck.toString());
        RetrofitHelper.INSTANCE.service()
                .versionCheck(verCheck)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> postResultEvent("版本校验", callback, result),
                        error -> onVersionCheckError("版本校验", callback, error));
    }

    @SuppressLint("CheckResult")
    public static void notifyDynamicInteract(TLDCDynamicNotifyReq requestInfo,
            CallbackAdapter callback) {
        // Logs the request to flowError through Logger rather than DebugLog.
        // reportDealWithErrorResult may show an error toast before dispatching.
        Logger.flowError("互动通知列表：" + "参数请求：" + requestInfo.toString());
        RetrofitHelper.INSTANCE.service()
                .dynamicInteractNotify(requestInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> reportDealWithErrorResult("互动通知列表：", callback, result),
                        error -> notifyErrorNoPayload(callback, "互动通知列表：", error));
    }

    /**
     * The log string is built once and written to flowError. A non-zero code gets SettingUtil's
     * error toast before the dispatch.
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
     * Success handler of sendTrueWord2. It passes payload and flag back through the paged
     * dispatch.
     */
    private static void reportResultWithObject(String tag, CallbackAdapter callback, Object payload,
            int flag, TLDCHttpResult result)
            throws Exception {
        Logger.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, payload, flag);
    }

    /**
     * Error handler of sendTrueWord2, carrying the same payload and flag as the success path.
     */
    private static void reportErrorWithIndexAndObject(String tag, CallbackAdapter callback,
            Object payload, int flag, Throwable error)
            throws Exception {
        Logger.flowError(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, error, payload, flag);
    }

    @SuppressLint("CheckResult")
    public static void sendHuaweiAuthor(int from, Object extra, CallbackAdapter callback) {
        // 标记开启时授权类型固定为1
        if (AppState.isOppoChannel()) {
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
     * All onActivity* handlers that call ConversationSyncManager.dismiss() do so first, on both the
     * success and the error path. Whatever show() began is ended before the callback runs,
     * whichever way the request ends.
     */
    private static void onActivityResultSuccess(Activity context,
            CallbackAdapter callback, String tag, TLDCHttpResult result)
            throws Exception {
        // Used by requestQuickAccostMen, whose loading dialog closeActivity opened.
        ConversationSyncManager.getInstance().dismiss();
        ResultDispatcher.handleResult(context, result, callback, tag, null, null);
    }

    /**
     * Error handler of requestQuickAccostMen.
     */
    private static void onActivityError(Activity context, CallbackAdapter callback,
            String tag, Throwable error) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        ResultDispatcher.handleResult(context, null, callback, tag, error, null);
    }

    /**
     * Logs after handleResult, so the callback has already run when the success line is written.
     */
    private static void onActivityResultLogged(Activity context,
            CallbackAdapter callback, String tag, TLDCHttpResult result)
            throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        ResultDispatcher.handleResult(context, result, callback, tag, null, null);
        Logger.infoTagged(tag,
                "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
    }

    /**
     * Error handler of setVideoConfig2. It dismisses, passes the throwable with the activity, then
     * logs.
     */
    private static void onActivityErrorWithLog(Activity context,
            CallbackAdapter callback, String tag, Throwable error)
            throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        ResultDispatcher.handleResult(context, null, callback, tag, error, null);
        Logger.infoTagged(tag, "异常结果：" + error.getMessage());
    }

    /**
     * The toast shows any non-empty server message, for success and error codes alike, after the
     * callback has run. Success handler of setVideoConfig2.
     */
    private static void onActivityResultToast(Activity context,
            CallbackAdapter callback, String tag, TLDCHttpResult result)
            throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        ResultDispatcher.handleResult(context, result, callback, tag, null, null);
        if (!TextUtils.isEmpty(result.getMsg())) {
            ToastUtil.showMessage(result.getMsg());
        }
        Logger.infoTagged(tag,
                "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
    }

    /**
     * Logs only a fixed "fail" suffix, then dispatches the throwable with payload. Error handler
     * of saveGiftOrder.
     */
    private static void reportFailWithObject(String tag, CallbackAdapter callback, Object payload,
            Throwable error) throws Exception {
        Logger.flowError(tag + "fail");
        ResultDispatcher.dispatchResult(null, callback, tag, error, payload);
    }

    /**
     * Logs only a fixed "ok" suffix, then dispatches the result with payload. Success handler of
     * saveGiftOrder.
     */
    private static void reportOkWithObject(String tag, CallbackAdapter callback, Object payload,
            TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "ok");
        ResultDispatcher.dispatchResult(result, callback, tag, null, payload);
    }

    /**
     * Calls onSuccess with the data for every code, with 0 as the last argument. Success handler
     * of requestBannerList.
     */
    private static void reportSuccessCallback(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    /**
     * Logs the message and dispatches the throwable with no extra object.
     */
    private static void reportErrorCallback(String tag, CallbackAdapter callback, Throwable error)
            throws Exception {
        Logger.info(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    @SuppressLint("CheckResult")
    public static void deleteComment2(TLDCCommentDeleteReq commentVoteRequest,
            CallbackAdapter callback) {
        Logger.flowError("删除评论：" + "参数请求：" + commentVoteRequest.toString());
        // The Disposable is dropped. The answer is only logged and dispatched; no error toast is
        // shown.
        RetrofitHelper.INSTANCE.service()
                .deleteComment(commentVoteRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> reportRequestResult("删除评论：", callback, result),
                        error -> notifyErrorSilent(callback, "删除评论：", error));
    }

    /**
     * Logs the result to flowError and dispatches.
     */
    private static void reportRequestResult(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    @SuppressLint("CheckResult")
    public static void uploadBaseInfo(TLDCPerfectNew userInfo, CallbackAdapter callback) {
        // The start marker printed here pairs with the end marker in logSuccessWithMarker. This
        // request's own success handler is logSuccessData, which does not print it.
        Logger.printError("我是神明 Number2 start");
        Logger.flowError("上传用户资料，一步注册--" + userInfo.toString());
        RetrofitHelper.INSTANCE.service()
                .completeBaseInfo(userInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logSuccessData("上传用户资料，一步注册--", callback, result),
                        error -> logErrorAndDeliver("上传用户资料，一步注册--", callback, error));
    }

    @SuppressLint("CheckResult")
    public static void sendAutoHello(TLDCSendChatUpHttpResultV2 sendChatUpHttpResultV2,
            Object extra, int flag, CallbackAdapter callback) {
        Logger.flowError("发送自动打招呼信息" + sendChatUpHttpResultV2.toString());
        // flag is not sent; it returns as the paged index. The error path uses notifyErrorCode,
        // which also passes extra and flag.
        RetrofitHelper.INSTANCE.service()
                .sendAutoHelloInfo(sendChatUpHttpResultV2)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> reportPagedResult("发送自动打招呼信息", callback, extra, flag,
                        result),
                        error -> notifyErrorCode(callback, "发送自动打招呼信息", extra, flag, error));
    }

    @SuppressLint("CheckResult")
    public static void deleteHelloContent(TLDCDelHelloContentRequest req,
            CallbackAdapter callback) {
        Logger.flowError("自定义招呼删除_参数请求：" + req);
        // logReportSuccess shows SettingUtil's error toast for a non-zero code before dispatching.
        RetrofitHelper.INSTANCE.service()
                .getdelHelloContent(req)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logReportSuccess("自定义招呼删除_", callback, result),
                        error -> notifyErrorPlain(callback, "自定义招呼删除_", error));
    }

    @SuppressLint("CheckResult")
    public static void loadUserRemarkNames(List<String> userIds, Object extra, int flag,
            CallbackAdapter callback) {
        // Unlike fetchIntimacyLevels, there is no 200-id limit, so the whole list is sent.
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
        // Shows the loading dialog before the request. handleResultCallback and
        // dismissLoadingAndFail both dismiss it, so it closes however the request ends.
        ConversationSyncManager.getInstance().show(ActivityHolder.getFragmentActivity());
        Logger.flowError("获取验证码_" + info);
        RetrofitHelper.INSTANCE.service()
                .getTelCode(info)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleResultCallback("获取验证码", callback, result),
                        error -> dismissLoadingAndFail(callback, "获取验证码", null, error));
    }

    @SuppressLint("CheckResult")
    public static void loadPersonaHome(long userId, Object extra, CallbackAdapter callback) {
        long mUserId = AppConfig.INSTANCE.getMUserId2();
        Logger.flowError("个人主页请求的用户ID= " + userId + "我的id= " + mUserId);
        // There is no id guard here, unlike getPersonaHome2, so a request goes out even when the
        // current user id is not positive.
        TLDCPersonaRequest request = new TLDCPersonaRequest(mUserId, userId);
        Logger.flowError("获取用户信息" + request.toString());
        RetrofitHelper.INSTANCE.service()
                .getPersonaHome(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> forwardResultWithObject(callback, "获取用户信息", extra, result),
                        error -> forwardErrorWithObject(callback, "获取用户信息", extra, error));
    }

    /**
     * The returns inside the if make the final onFail run only when propBean is null. A non-null
     * bean with a null list fails inside the branch with the same message.
     */
    private static void deliverPropList(String tag, ListCallback listCallback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--成功结果= " + result.getData());

        TLDCMyPropBean propBean = (TLDCMyPropBean) result.getData();

        if (propBean != null) {
            List<TLDCMyPropBeanInfo> propInfos = propBean.getA();
            if (propInfos != null) {
                listCallback.onSuccess(propInfos);
                return;
            } else {
                listCallback.onFail("没有数据");
                return;
            }
        }
        listCallback.onFail("没有数据");

    }

    /**
     * Error handler of getUserPropList. It calls onFail with the throwable's message.
     */
    private static void reportPropListError(String tag, ListCallback listCallback,
            Throwable error) throws Exception {
        Logger.info(tag + "--异常= " + error.getMessage());
        listCallback.onFail(error.getMessage());
    }

    @SuppressLint("CheckResult")
    public static void loadBarrageNotify(Activity activity, long userId, Object extra,
            CallbackAdapter callback) {
        // activity and extra are not used. The answer reaches notifySplashSuccess, which calls
        // onSuccess for any code. Errors call onFail with the tag and message joined and code -1.
        TLDCUserId request = new TLDCUserId(userId);
        Logger.info("获取飘屏展示信息:" + request.toString());
        RetrofitHelper.INSTANCE.service()
                .getBarrageNotifyContent(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> notifySplashSuccess(callback, result),
                        error -> failWithMessage(callback, "获取飘屏展示信息", error));
    }

    public static Disposable loadTvNotify(CallbackAdapter callback) {
        long userId = AppConfig.INSTANCE.getMUserId2();
        // A non-positive user id returns null before any request is built.
        if (userId <= 0L) {
            return null;
        }
        TLDCUserId userIdRequest = new TLDCUserId(userId);
        Logger.info("获取电视墙展示信息:" + userIdRequest.toString());
        return RetrofitHelper.INSTANCE.service()
                .getTVNotifyContent(userIdRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onTvWallInfoResult(callback, result),
                        error -> failWithMessage2(callback, "获取电视墙展示信息", error));
    }

    public static Disposable deleteVisitor() {
        // Result and error are both ignored, so the caller learns nothing of the outcome. The
        // returned Disposable can still cancel the request.
        return RetrofitHelper.INSTANCE.service()
                .delVisitor(new TLDCUserId(AppConfig.INSTANCE.getMUserId2()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> ignoreResult(result),
                        error -> ignoreError2(error));
    }

    /**
     * A non-null result with a non-zero code goes to SettingUtil.dealError with the given context
     * before handleResult runs. Used by sendAccost.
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

    public static Disposable getSecretPaper2(HashMap<String, Object> map,
            CallbackAdapter callback) {
        // Writes the current user id into the caller's map under "userId", replacing any value
        // already there. The caller's map keeps this entry after the call.
        map.put("userId", AppConfig.INSTANCE.getMUserId2());
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getSecretPaper(map), callback);
    }

    private static void onActivityInterfaceResult(String tag, Activity context,
            CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        // Logs through infoTagged, then passes the activity to ResultDispatcher.handleResult. Used
        // by openGuard, getH5Url and modifyUserInfo2.
        Logger.infoTagged(tag, "--接口结果--" + result);
        ResultDispatcher.handleResult(context, result, callback, tag, null, null);
    }

    static void onActivityResultWithObject(String tag, Activity context,
            CallbackAdapter callback, Object extra, TLDCHttpResult result)
            throws Exception {
        // Package-visible. It logs the code and result, then passes extra to handleResult with the
        // activity.
        Logger.info(tag + result.getCode() + " " + result.toString());
        ResultDispatcher.handleResult(context, result, callback, tag, null, extra);
    }

    @SuppressLint("CheckResult")
    public static void loadUserPropList(int currentPage, ListCallback<TLDCMyPropBeanInfo> listCallback) {

        // Same tag and page size as getUserPropList, but calls getUserCommonPropList.
        // onMyPropsResult turns a missing list into onFail.
        TLDCPageRequest2 pageRequest = new TLDCPageRequest2(AppConfig.INSTANCE.getMUserId2(), currentPage, pageSize);
        Logger.info("获取用户道具列表_" + pageRequest);
        RetrofitHelper.INSTANCE.service()
                .getUserCommonPropList(pageRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> onMyPropsResult("获取用户道具列表", listCallback,
                        result),
                        error -> onListError("获取用户道具列表", listCallback, error));
    }

    /**
     * Logs the data to the info log, then dispatches with no extra object.
     */
    private static void dispatchDataResult(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void forwardDataResult(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--成功结果= " + result.getData());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    public static Disposable robQuickMatchOrder(TLDCLongLongRequest request, CallbackAdapter callback) {
        // Returns the Disposable for cancelling. A result is dispatched with an empty tag. An
        // error is dispatched, then its message is shown.
        return RetrofitHelper.INSTANCE.service()
                .robQuickMatchOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> deliverResultIfPresent(callback, result),
                        error -> showThirdErrorToast(callback, error));
    }

    /**
     * Calls onSuccess directly with the data for any code, with 0 as the last argument.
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
     * Shared paged success handler for requestGiftList, requestUserInfo, requestQuestion2,
     * requestServerTime, sendAutoHello, editMyDress, requestMyDress and getHelloContentList. It
     * returns payload and flag with the result.
     */
    private static void reportPagedResult(String tag, CallbackAdapter callback, Object payload,
            int flag, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, payload, flag);
    }

    private static void passResultToCallback(String tag, CallbackAdapter callback,
            TLDCHttpResult result) throws Exception {
        Logger.info(tag + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
    }

    /**
     * Error handler of checkVersion2. The error is dispatched directly, while the success path is
     * posted through postResultEvent.
     */
    private static void onVersionCheckError(String tag, CallbackAdapter callback, Throwable error)
            throws Exception {
        Logger.info(tag + "--异常= " + error.getMessage());
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Paged error counterpart of reportPagedResult. It logs the message and passes payload and
     * flag back with the throwable.
     */
    private static void reportPagedError(String tag, CallbackAdapter callback, Object payload,
            int flag, Throwable error) throws Exception {
        Logger.flowError(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, error, payload, flag);
    }

    public static Disposable sendFamilyInvite(TLDCSendInviteRequest request, CallbackAdapter callback) {
        // Returns the Disposable. A result is dispatched with an empty tag. An error is
        // dispatched, then its message is shown.
        return RetrofitHelper.INSTANCE.service()
                .sendFamilyInvite(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> deliverResultIfPresent(callback, result),
                        error -> dispatchErrorAndToast(callback, error));
    }

    /**
     * Logs the result to both the info and flowError channels, then dispatches. Success handler of
     * getUserData2.
     */
    static void logRequestResult(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.info(tag + ("请求结果= " + result));
        Logger.flowError(tag + "请求结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Error handler of getWeekCallDetail. It dismisses the dialog, passes the throwable with the
     * activity, then logs.
     */
    private static void onActivityErrorLogged(Activity context, CallbackAdapter callback,
            String tag, Throwable error) throws Exception {
        ConversationSyncManager.getInstance().dismiss();
        ResultDispatcher.handleResult(context, null, callback, tag, error, null);
        Logger.infoTagged(tag, "异常结果：" + error.getMessage());
    }
    //点赞请求是否进行中
    private static boolean likeInProgress = false;

    @SuppressLint("CheckResult")
    public static void sendLikeDynamic(TLDCLikeDynamicRequest likeDynamic, CallbackAdapter callback) {
        // A second like while one is outstanding returns here with no request and no callback,
        // until the result, the error or onLikeTimeout clears the flag.
        if (likeInProgress) {
            return;
        }
        likeInProgress = true;
        Runnable runnable = ApiRequests::onLikeTimeout;//防连点，加个超时控制，等结果
        // The 3 * 1000 ms timeout clears the flag if nothing else does. onLikeResult and
        // onLikeError remove this runnable by reference.
        ActivityHolder.mainHandler.postDelayed(runnable, 3 * 1000);
        Logger.flowError("动态点赞参数请求：" + likeDynamic.toString());
        RetrofitHelper.INSTANCE.service().getlikeDynamic(likeDynamic)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> onLikeResult(runnable, "动态点赞", callback, result),
                        throwable -> onLikeError(runnable, callback, "动态点赞", throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void getUserData2(long userId, CallbackAdapter callback) {
        TLDCPersonaRequest personaRequest = new TLDCPersonaRequest(AppConfig.INSTANCE.getMUserId2(), userId);
        // Returns with no request and no callback when getA() of the built request is not
        // positive.
        if (personaRequest.getA() <= 0) return;
        Logger.info("获取用户信息请求:" + personaRequest.toString());
        RetrofitHelper.INSTANCE.service().getUserData(personaRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logRequestResult("获取用户信息", callback, result),
                        throwable -> logRequestError("获取用户信息", callback, throwable)
                );
    }

    private static void onSwitchConfigResult(String tag, CallbackAdapter callback, Object extra, TLDCHttpResult result) throws Exception {
        // Dispatches the result with extra, so switchConfig2's caller gets its object back.
        TLDCHttpResult tLDCHttpResult = (TLDCHttpResult) result;
        Logger.info(tag + "--" + ("成功结果= " + tLDCHttpResult.getData()));
        ResultDispatcher.dispatchResult(tLDCHttpResult, callback, tag, null, extra);
    }

    @SuppressLint("CheckResult")
    public static Disposable getPersonaDynamic(TLDCPersonaDynamicRequest persona, CallbackAdapter callback) {
        // Returns null with no request when getA() of the request is not positive.
        if (persona.getA() <= 0) return null;
        Logger.flowError("用户动态参数请求：" + persona.toString());
        return RetrofitHelper.INSTANCE.service().requestPersonaDynamic(persona)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> logPersonaResult("用户动态", callback, result),
                        throwable -> notifyErrorQuietBis(callback, "用户动态", throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void getUserPropList(int page, ListCallback<TLDCMyPropBeanInfo> callback) {
        // Same tag and request as loadUserPropList, but calls getUserExpiredGiftList.
        // deliverPropList turns a missing list into onFail.
        TLDCPageRequest2 request = new TLDCPageRequest2(AppConfig.INSTANCE.getMUserId2(), page, pageSize);
        Logger.info("获取用户道具列表_" + request);
        RetrofitHelper.INSTANCE.service().getUserExpiredGiftList(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> deliverPropList("获取用户道具列表", callback, result),
                        throwable -> reportPropListError("获取用户道具列表", callback, throwable)
                );
    }

    /**
     * Clears the flag so the next like can go out, and shows a message with the error icon. The
     * pending request is not cancelled.
     */
    private static void onLikeTimeout() {
        likeInProgress = false;
        ToastUtil.showMessageWithIcon("点赞超时", ToastUtil.errorIcon);
    }

    /**
     * Success handler of fetchFamilyStories. It logs the result to flowError and dispatches.
     */
    private static void logResult(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Package-visible. It logs the data to the info log and dispatches with no extra object.
     */
    static void logSuccess(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--" + ("成功结果= " + result.getData()));
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Error handler of switchConfig2. It passes extra back with the throwable.
     */
    private static void logErrorWithObject(String tag, CallbackAdapter callback, Object extra, Throwable error) throws Exception {
        Logger.info(tag + "--" + ("异常= " + error.getMessage()));
        ResultDispatcher.dispatchResult(null, callback, tag, error, extra);
    }

    public static Disposable sendMissedCallMsg(TLDCLongLongRequest missCall) {
        // Result and error are both ignored. The Disposable is returned only so the caller can
        // cancel.
        return RetrofitHelper.INSTANCE.service().sendMissedCallSysMsg(missCall)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> ignoreResult2(result),
                        throwable -> ignoreError2(throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void getMyDynamic(TLDCDynamicMineRequest dynamicMine, CallbackAdapter callback) {
        // Returns with no request and no callback when the request's getA() is not positive.
        if (dynamicMine.getA() <= 0) return;
        Logger.flowError("我的动态参数请求：" + dynamicMine.toString());
        RetrofitHelper.INSTANCE.service().requestDynamicMine(dynamicMine)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logDynamicResult("我的动态", callback, result),
                        throwable -> notifyErrorSilentCount(callback, "我的动态", throwable)
                );
    }

    /**
     * Clears the flag and removes the timeout before anything else, then shows the server message
     * for every code before dispatching.
     */
    private static void onLikeResult(Runnable runnable, String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        likeInProgress = false;
        ActivityHolder.mainHandler.removeCallbacks(runnable);
        AppUtil.showToast(result.getMsg());
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    static void logSuccessWithData(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--" + ("成功结果= " + result.getData()));
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    @SuppressLint("CheckResult")
    public static void sendAccost(Activity activity, TLDCAccostRequest accost, CallbackAdapter callback) {
        // The request goes to the interact endpoint. onActivityResultDealError sends a non-zero
        // code to SettingUtil.dealError before handleResult.
        RetrofitHelper.INSTANCE.service().interact(accost)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> onActivityResultDealError(activity, callback, "搭讪或拍一拍", result),
                        throwable -> showActivityError(activity, callback, "搭讪或拍一拍", throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void editHelloContent(TLDCEditHelloContentRequest helloContent, CallbackAdapter callback) {
        Logger.flowError("自定义招呼编辑_参数请求：" + helloContent);
        // logResultToastOnFailure toasts any non-zero code except 2 and 7 before dispatching.
        RetrofitHelper.INSTANCE.service().geteditHelloContent(helloContent)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logResultToastOnFailure("自定义招呼编辑_", callback, result),
                        throwable -> notifyErrorPlain2(callback, "自定义招呼编辑_", throwable)
                );
    }

    /**
     * Clears the flag and removes the timeout like onLikeResult, but shows no toast; only the
     * dispatcher hears of the failure.
     */
    private static void onLikeError(Runnable runnable, CallbackAdapter callback, String tag, Throwable error) throws Exception {
        likeInProgress = false;
        ActivityHolder.mainHandler.removeCallbacks(runnable);
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    /**
     * Success handler of fetchDynamicPlaza. It logs the result and dispatches.
     */
    private static void logResultDetail(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Success handler of fetchIntimacyLevels. It carries extra and page back with the result.
     */
    private static void onPageResult(String tag, CallbackAdapter callback, Object extra, int page, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, extra, page);
    }

    @SuppressLint("CheckResult")
    public static void sendTrueWord2(TLDCTrueWordRequest trueWord, Object extra, int page, CallbackAdapter callback) {
        Logger.info("真心话" + trueWord.toString());
        // extra and page are not sent; the handlers return them.
        RetrofitHelper.INSTANCE.service().sendTrueWord(trueWord)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> reportResultWithObject("真心话", callback, extra, page, result),
                        throwable -> reportErrorWithIndexAndObject("真心话", callback, extra, page, throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void editMyDress(String propType, String showFlag, Object extra, int page, CallbackAdapter callback) {
        // propType and showFlag are sent as strings with the current user id. extra and page come
        // back through the paged dispatch.
        TLDCMyDressEditRequest dressEdit = new TLDCMyDressEditRequest(AppConfig.INSTANCE.getMUserId2(), propType, showFlag);
        Logger.flowError("编辑我的装扮_" + dressEdit.toString());
        RetrofitHelper.INSTANCE.service().editMyDressShow(dressEdit)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> reportPagedResult("编辑我的装扮", callback, extra, page, result),
                        throwable -> reportPagedError("编辑我的装扮", callback, extra, page, throwable)
                );
    }

    public static Disposable getUserAuthInfo2(CallbackAdapter callback) {
        TLDCH5menuResult menuResult = new TLDCH5menuResult(AppConfig.INSTANCE.getMUserId2());
        // Builds a TLDCH5menuResult from the current user id with no guard. The Disposable from
        // subscribeWithCallback is returned.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getUserAuthInfo(menuResult), callback);
    }

    /**
     * Success handler of getPersonaDynamic.
     */
    private static void logPersonaResult(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * For a non-null error, it dispatches with the caller's tag, then shows the message. Used by
     * getIntimacyMedal.
     */
    private static void showErrorToast(CallbackAdapter callback, String tag, Throwable error) throws Exception {
        if (error != null) {
            ResultDispatcher.dispatchResult(null, callback, tag, error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    /**
     * Error counterpart of onPageResult, keeping extra and page.
     */
    private static void onPageError(String tag, CallbackAdapter callback, Object extra, int page, Throwable error) throws Exception {
        Logger.flowError(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, error, extra, page);
    }

    public static Disposable modifySelfIntroduction2(String signature, String voiceUrl, boolean isSet, CallbackAdapter callback) {
        // Returns null with no request when getA() of the built request is not positive. isSet and
        // voiceUrl are sent as given.
        TLDCModifySelfIntroductionReq req = new TLDCModifySelfIntroductionReq(AppConfig.INSTANCE.getMUserId2(), signature, voiceUrl, isSet);
        if (req.getA() <= 0) return null;
        Logger.flowError("修改个人介绍" + req);
        return RetrofitHelper.INSTANCE.service().modifySelfIntroduction(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> handleResultError("修改个人介绍", callback, result),
                        throwable -> logErrorAndDeliver("修改个人介绍", callback, throwable)
                );
    }

    //设置视频通话价格
    @SuppressLint("CheckResult")
    public static void setVideoConfig2(Activity activity, TLDCVideoConfig videoConfig, CallbackAdapter callback) {
        Logger.infoTagged("设置价格：", "请求参数：" + videoConfig);
        // onActivityResultToast shows any non-empty message, success included, after handleResult
        // runs.
        RetrofitHelper.INSTANCE.service().setVideoConfig(videoConfig)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> onActivityResultToast(activity, callback, "设置价格：", result),
                        throwable -> onActivityErrorWithLog(activity, callback, "设置价格：", throwable)
                );
    }
    //获取真人认证信息

    @SuppressLint("CheckResult")
    public static void getCertifyInfo(CallbackAdapter callback) {
        TLDCH5menuResult menuResult = new TLDCH5menuResult(AppConfig.INSTANCE.getMUserId2());
        Logger.info("认证信息" + menuResult.toString());
        // The error path calls onFail with the tag and message joined and code -1, without going
        // through ResultDispatcher.
        RetrofitHelper.INSTANCE.service().getcertifiInfo(menuResult)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> logCheckedResult("认证信息", callback, result),
                        throwable -> reportFailure(callback, "认证信息", throwable)
                );
    }

    private static void logElapsedResult(long startTime, CallbackAdapter callback, String tag, Object extra, TLDCHttpResult result) throws Exception {
        // Logs the milliseconds since startTime; for example, a start of 5000 and an end of 5420
        // log 420. Then it dispatches with extra.
        Logger.info("请求耗时0：" + (System.currentTimeMillis() - startTime));
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    private static void toastAndCallback(CallbackInt callbackInt, TLDCHttpResult2 result) throws Exception {
        // Shows the server message and then always passes 0, whatever the code in the result.
        AppUtil.showToast(result.getMsg());
        callbackInt.onBack(0);
    }

    private static void onOnlineUserListResult(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            // The cast assumes onlineUserList returns TLDCRespondOnlineUserList data. A non-empty
            // getH() is only logged. The dispatch runs even for a null result.
            TLDCRespondOnlineUserList data = (TLDCRespondOnlineUserList) result.getData();
            Logger.flowError(tag + result);
            if (data != null && !TextUtils.isEmpty(data.getH())) {
                Logger.flowError("requestFloatPermission requestLineUser:" + data.getH());
            }
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }
    //编辑自己信息

    @SuppressLint("CheckResult")
    public static void modifyUserInfo2(Activity activity, TLDCModifyUserInfo modify, CallbackAdapter callback) {
        Logger.info("编辑用户信息请求信息:" + modify.toString());
        // Both handlers pass the activity to ResultDispatcher.handleResult. The Disposable is
        // dropped.
        RetrofitHelper.INSTANCE.service().modifyUserInfo(modify)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> onActivityInterfaceResult("编辑用户信息", activity, callback, result),
                        throwable -> showActivityErrorQuiet(activity, callback, "编辑用户信息", throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void runAsync(CallbackAdapter callback) {
        // A plain thread only builds the request and subscribes. The answer reaches the callback
        // through postResultEvent's main-handler post.
        new Thread(() -> {
            checkVersion2(callback);
        }).start();
    }

    /**
     * Success handler of getMyDynamic.
     */
    private static void logDynamicResult(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Package-visible. A non-zero code gets SettingUtil's error toast against the utilcode top
     * activity before the dispatch.
     */
    static void handleResultError(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), com.blankj.utilcode.util.ActivityUtils.getTopActivity(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    //获取我的装扮
    @SuppressLint("CheckResult")
    public static void requestMyDress(Object extra, int page, CallbackAdapter callback) {
        // extra and page are not sent; they come back through reportPagedResult or
        // reportPagedError.
        TLDCMyInfo myInfo = new TLDCMyInfo(AppConfig.INSTANCE.getMUserId2());
        Logger.flowError("获取我的装扮_" + myInfo.toString());
        RetrofitHelper.INSTANCE.service().requestMyDressShow(myInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> reportPagedResult("获取我的装扮", callback, extra, page, result),
                        throwable -> reportPagedError("获取我的装扮", callback, extra, page, throwable)
                );
    }

    public static Disposable switchConfig2(Object extra, CallbackAdapter callback) {
        TLDCUserId id = new TLDCUserId(AppConfig.INSTANCE.getMUserId2());
        // Returns null with no request when getA() of the built bean is not positive.
        if (id.getA() <= 0) return null;
        Logger.flowError("功能入口开关配置" + id.toString());
        return RetrofitHelper.INSTANCE.service().switchConfig(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onSwitchConfigResult("功能入口开关配置", callback, extra, result),
                        throwable -> logErrorWithObject("功能入口开关配置", callback, extra, throwable)
                );
    }

    /**
     * Package-visible. It logs the data and dispatches with no extra object.
     */
    static void logSuccessResult3(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--" + ("成功结果= " + result.getData()));
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onUserInfoResult(String tag, CallbackAdapter callback, Object extra, int page, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "结果：" + result.toString());
        // Only a code-0 answer with non-null TLDCUserInfo updates KvStore's first-login time and
        // review flag and AppConfig2's teen setting. Any other answer leaves the stored values
        // untouched. The paged dispatch always follows.
        if (result.getCode() == 0) {
            TLDCUserInfo userInfo = (TLDCUserInfo) result.getData();
            if (userInfo != null) {
                KvStore.INSTANCE.putLong("key_first_login_time", userInfo.getM1());
                KvStore.INSTANCE.putBool("key_is_review_user", userInfo.isReviewUser());
                AppConfig2.INSTANCE.setYoungSetting(userInfo.getTeenModel());
            }
        }
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, extra, page);
    }

    // 如需自定义招呼 走这个
    @SuppressLint("CheckResult")
    public static Disposable getHelloContentList(int pageSize2, int sex, CallbackAdapter callback) {
        // Returns null when the current user id is not positive. pageSize2 is not sent; it returns
        // as the paged index with a null extra object.
        if (AppConfig.INSTANCE.getMUserId2() <= 0) return null;
        TLDCHelloCfgReq req = new TLDCHelloCfgReq(AppConfig.INSTANCE.getMUserId2(), sex);
        Logger.flowError("自定义招呼列表(审核过的)请求_new_参数请求：" + req);
        return RetrofitHelper.INSTANCE.service().myHelloContentCfg(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> reportPagedResult("自定义招呼列表(审核过的)请求_new_", callback, null, pageSize2, result),
                        throwable -> logIndexedFailure("自定义招呼列表(审核过的)请求_new_", callback, pageSize2, throwable)
                );
    }

    /**
     * 用户心跳请求
     */
    @SuppressLint("CheckResult")
    public static void sendHeartbeat(long uid, Object msg, CallbackAdapter callback) {
        boolean isChatInRoom = ChatUiHelper.hasFamilyChatActivity();
        // The last two fields are read at call time: whether AvatarBackgroundRes has loaded its
        // config and whether ChatUiHelper reports a family chat activity. Each heartbeat reports
        // the state at that moment. The other fields are fixed.
        TLDCHeart request = new TLDCHeart(uid, 0L, 0, "", "4.1.0", AvatarBackgroundRes.hasLoadedConfig, isChatInRoom);
        RetrofitHelper.INSTANCE.service().userHeart(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        hr -> onHeartbeatResult(callback, "获取心跳信息", msg, hr),
                        e -> onHeartbeatError(callback, "获取心跳信息", msg, e)
                );
    }

    /**
     * Dispatches every heartbeat answer with the caller's msg as the extra object.
     */
    private static void onHeartbeatResult(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

    /**
     * Error counterpart of onHeartbeatResult, keeping msg.
     */
    private static void onHeartbeatError(CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, msg);
    }

    @SuppressLint("CheckResult")
    public static void uploadImage(Activity activity, TLDCUploadPersonImage request, int where, Object msg, CallbackAdapter callback) {
        // The where parameter is not sent. Both handlers pass activity and msg to
        // ResultDispatcher.handleResult.
        RetrofitHelper.INSTANCE.service().uploadImg(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        hr -> onUploadImageResult(activity, callback, "上传图片", msg, hr),
                        e -> onUploadImageError(activity, callback, "上传图片", msg, e)
                );
    }

    /**
     * Passes the activity and msg with the result.
     */
    private static void onUploadImageResult(Activity activity, CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.handleResult(activity, hr, callback, title,null, msg);
    }

    /**
     * Passes the activity and msg with the throwable.
     */
    private static void onUploadImageError(Activity activity, CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, title, e, msg);
    }

    @SuppressLint("CheckResult")
    public static void publishDynamicImage(long uid, String showDynamicInfo, String path, Object msg,
                                           List<Long> ops, int anonymou, String topicCode, int topicId, List<Long> remindList, CallbackAdapter callback) {
        // Builds the request with the fixed value 2 and empty strings and zeros for the fields not
        // supplied, plus the caller's options, anonymity flag, topic and remind list.
        TLDCPublishDynamicRequest p = new TLDCPublishDynamicRequest(uid, 2, showDynamicInfo, path,
                "", "", 0, 0, ops, anonymou, topicCode, topicId, remindList);
        // The regex "\\;" splits on a literal semicolon. For example, "a.jpg;b.jpg" gives two
        // parts, and "a.jpg" gives one.
        String[] s = path.split("\\;");
        // Only a single-image path gets its width and height. BitmapUtils.getRemoteImageSize
        // fetches them from the OSS prefix plus the path before the request is sent, on the
        // caller's thread. With two or more parts, G and H are not set here.
        if (s.length == 1) {
            String url = AppConfig.INSTANCE.getMOssPath2() + s[0];
            BitmapFactory.Options options = BitmapUtils.getRemoteImageSize(url);
            if (options != null) {
                p.setG(options.outWidth);
                p.setH(options.outHeight);
            }
        }
        // Logs the first part even when there are several. An empty path splits to one empty part,
        // so the prefix is logged alone.
        DebugLog.flowError("动态图片上传  " + AppConfig.INSTANCE.getMOssPath2() + s[0]);
        DebugLog.flowError("上传动态图片信息 " + p.toString());
        RetrofitHelper.INSTANCE.service().sendDynamicImg(p)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        hr -> onPublishImageResult(callback, "上传动态图片信息 ", msg, hr),
                        e -> onPublishImageError(callback, "上传动态图片信息 ", msg, e)
                );
    }

    /**
     * Dispatches the answer with msg.
     */
    private static void onPublishImageResult(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

    /**
     * Dispatches the throwable with msg.
     */
    private static void onPublishImageError(CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, msg);
    }

    @SuppressLint("CheckResult")
    public static void recallLogout(Activity activity, TLDCTest request, CallbackAdapter callback) {
        // A null activity returns with no request and no callback.
        if (activity == null) {
            return;
        }
        DebugLog.infoTagged("撤回注销：", "请求参数：" + request);
        RetrofitHelper.INSTANCE.service().recalledLogout(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        hr -> onActivityActionSuccess(activity, callback, "撤回注销：", hr),
                        e -> handleDialogError(activity, callback, "撤回注销：", e)
                );
    }

    public static Disposable signFamily(TLDCUserIdReq tldcRequestUserInfo, CallbackAdapter callback) {
        // The answer goes through HttpResultHelper because familySign returns the TLDCHttpResult2
        // type. Both handlers use an empty tag.
        return RetrofitHelper.INSTANCE.service().familySign(tldcRequestUserInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> forwardResult2OnPresent(callback, s),
                        e -> notifyErrorWhenPresent(callback, e));
    }

    /**
     * Dispatches a non-null TLDCHttpResult2 with an empty tag.
     */
    private static void forwardResult2OnPresent(CallbackAdapter callback, TLDCHttpResult2 s) throws Exception {
        if (s != null) {
            HttpResultHelper.dispatchResult(s, callback, "", null);
        }
    }

    /**
     * Dispatches a non-null throwable through HttpResultHelper with an empty tag.
     */
    private static void notifyErrorWhenPresent(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            HttpResultHelper.dispatchResult(null, callback, "", e);
        }
    }

    public static Disposable fetchGift(long myUserID, CallbackAdapter callback) {
        // Uses the given myUserID rather than AppConfig's. An error is dispatched and then shown
        // as a toast.
        return RetrofitHelper.INSTANCE.service().getGift(new TLDCGetGiftRequest(myUserID))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tldcHttpResult -> notifyEmptyResultBis(callback, tldcHttpResult),
                        e -> dispatchErrorAndToast(callback, e));
    }

    public static Disposable uploadVideoCover(TLDCUploadVideoCoverRequest request, CallbackIntString callback) {
        // The callback gets the server code and message, or -1 and the throwable's message on
        // error.
        return RetrofitHelper.INSTANCE.service().uploadVideoCover(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tldcHttpResult -> onVideoCoverUploaded(callback, tldcHttpResult),
                        e -> onVideoCoverUploadError(callback, e));
    }

    /**
     * Forwards the code and message of a non-null answer.
     */
    private static void onVideoCoverUploaded(CallbackIntString callback, TLDCRefreshHello tldcHttpResult) throws Exception {
        if (tldcHttpResult != null) {
            callback.onCallback(tldcHttpResult.getCode(), tldcHttpResult.getMsg());
        }
    }

    /**
     * A non-null error reaches the callback as code -1 with its message.
     */
    private static void onVideoCoverUploadError(CallbackIntString callback, Throwable e) throws Exception {
        if (e != null) {
            callback.onCallback(-1, e.getMessage());
        }
    }

    public static Disposable useVideoCover(TLDCRequestUserInfo request, CallbackIntString callback) {
        // Same handling as uploadVideoCover: code and message, or -1 with the error message.
        return RetrofitHelper.INSTANCE.service().useVideoCover(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tldcHttpResult -> onVideoCoverUsed(callback, tldcHttpResult),
                        e -> onVideoCoverUseError(callback, e));
    }

    /**
     * Forwards the code and message of a non-null answer.
     */
    private static void onVideoCoverUsed(CallbackIntString callback, TLDCRefreshHello tldcHttpResult) throws Exception {
        if (tldcHttpResult != null) {
            callback.onCallback(tldcHttpResult.getCode(), tldcHttpResult.getMsg());
        }
    }

    /**
     * A non-null error reaches the callback as code -1 with its message.
     */
    private static void onVideoCoverUseError(CallbackIntString callback, Throwable e) throws Exception {
        if (e != null) {
            callback.onCallback(-1, e.getMessage());
        }
    }

    public static Disposable sendPushNotice(TLDCPushNoticeRequest request, CallBackObj objCallback) {
        // The callback gets the data of a non-null answer, or null after an error, so a null from
        // onBack can mean either a failure or an answer with null data.
        return RetrofitHelper.INSTANCE.service().pushNotice(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> onDataResult(objCallback, s),
                        e -> onErrorCallback(objCallback, e));
    }

    /**
     * Passes only getData() to onBack. The code and message are not forwarded.
     */
    private static void onDataResult(CallBackObj objCallback, TLDCHttpResult2 s) throws Exception {
        if (s != null) {
            objCallback.onBack(s.getData());
        }
    }

    /**
     * Reports any non-null error as onBack(null).
     */
    private static void onErrorCallback(CallBackObj objCallback, Throwable e) throws Exception {
        if (e != null) {
            objCallback.onBack(null);
        }
    }

    public static Disposable writePaper2(TLDCWritePaperReq request, CallbackAdapter callback) {
        // The whole subscription is done by TopicSquareRequest.subscribeWithCallback, and its
        // Disposable is returned.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().writePaper(request), callback);
    }

    public static Disposable downloadAppResources(CallbackAdapter callback) {
        // The request takes no parameters. Handlers run on the Android main thread and log to the
        // info channel.
        return RetrofitHelper.INSTANCE.service().appResLoad()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(
                        hr -> logSuccessResultG("APP资源下载", callback, hr),
                        e -> logExceptionDeliverH("APP资源下载", callback, e));
    }


    /**
     * The whole subscription is delegated to TopicSquareRequest.subscribeWithCallback.
     */
    public static Disposable fetchHomeBanner(TLDCHomeMenuReq request, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getHomeBanner(request), callback);
    }

    /**
     * Ignores the throwable and passes -1. Error handler of backgroundWaitQuickMatch2.
     */
    private static void onCallbackError(CallbackInt callbackInt, Throwable e) throws Exception {
        callbackInt.onBack(-1);
    }

    public static Disposable buyStar2(CallbackAdapter callback) {
        // Sends only the current user id through subscribeWithCallback.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().buyStar(new TLDCUserIdReq(AppConfig.INSTANCE.getMUserId2())), callback);
    }

    public static Disposable bindInvite2(String shareId, CallbackAdapter callback) {
        // Binds shareId to the current user id. The answer and the error use the same tag.
        return RetrofitHelper.INSTANCE.service().bindInvite(new TLDCBindInvite(AppConfig.INSTANCE.getMUserId2(), shareId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hr -> logSuccessData("注册后绑定邀请关系", callback, hr),
                        e -> logErrorAndDeliver("注册后绑定邀请关系", callback, e));
    }

    /**
     * Room list operations share TLDCRoomUserOptReq and go through subscribeWithCallback.
     */
    public static Disposable removeRoomBlacklist(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().removeRoomBlackList(req), callback);
    }

    public static Disposable addRoomBlacklist(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().addRoomBlackList(req), callback);
    }

    public static Disposable addFamilyBlack2(TLDCFamilyBlackReq req, CallbackAdapter callback) {
        // Adds to the family blacklist with the caller's request. forbidFamilyMember sends the
        // same request type to another endpoint.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().addFamilyBlack(req), callback);
    }

    public static Disposable fetchFamilyInviteList(TLDCFamilyInviteRequest request, CallbackAdapter callback) {
        // A result is dispatched with an empty tag. An error is dispatched, then shown as a toast.
        return RetrofitHelper.INSTANCE.service().familyGroupInviteList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tldcHttpResult -> deliverResultIfPresent(callback, tldcHttpResult),
                        e -> dispatchErrorAndToast(callback, e));
    }

    /**
     * The caller builds the request; the subscription is delegated.
     */
    public static Disposable fetchPersonaInfoProgress(TLDCPersonaInfoProgressRequest request, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getPersonaInfoProgress(request), callback);
    }

    public static Disposable fetchAllVoice(TLDCVoiceReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getAllVoice(req), callback);
    }

    /**
     * Same delegation as the other voice calls.
     */
    public static Disposable deleteVoice(TLDCVoiceOptReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().voiceDelete(req), callback);
    }

    public static Disposable fetchUserMediaList(TLDCMediaListRequest request, CallbackAdapter callback) {
        // Errors go to showErrorToastWithTag, which keeps the tag in the dispatch, unlike the
        // empty-tag toast handlers.
        return RetrofitHelper.INSTANCE.service().userMediaList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tldcHttpResult -> notifyEmptyResultAlt(callback, "用户勋章列表", tldcHttpResult),
                        e -> showErrorToastWithTag(callback, "用户勋章列表", e));
    }

    /**
     * Dispatches a non-null answer with the caller's tag.
     */
    private static void notifyEmptyResultAlt(CallbackAdapter callback, String title, TLDCHttpResult tldcHttpResult) throws Exception {
        if (tldcHttpResult != null) {
            ResultDispatcher.dispatchResult(tldcHttpResult, callback, title, null, null);
        }
    }

    /**
     * Deliberately empty result handler. It keeps subscribe from using the default of no action.
     */
    private static void ignoreResult(Object result) throws Exception {
    }

    /**
     * Empty error handler. Giving one keeps RxJava from routing the error to its global error
     * handler.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }

    public static Disposable rejectQuickMatch2(TLDCUserId tldcUserId) {
        // Result and error are both ignored. The returned Disposable is the caller's only handle.
        return RetrofitHelper.INSTANCE.service().rejectQuickMatch(tldcUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> ignoreResult(s), e -> ignoreError(e));
    }

    /**
     * A non-zero code gets SettingUtil's error toast against ActivityHolder.getTopActivity()
     * before the dispatch.
     */
    private static void logResultAndToastError(String title, CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        DebugLog.flowError(title + "返回结果：" + hr.toString());
        if (hr.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(hr.getCode(), ActivityHolder.getTopActivity(), hr.getMsg());
        }
        ResultDispatcher.dispatchResult(hr, callback, title, null, null);
    }

    /**
     * Error handler of getHelloContentList. It logs a fixed failure text and passes index with a
     * null extra object.
     */
    private static void logIndexedFailure(String title, CallbackAdapter callback, int index, Throwable e) throws Exception {
        DebugLog.flowError(title + "返回结果：失败=");
        ResultDispatcher.dispatchPagedResult(null, callback, title, e, null, index);
    }

    /**
     * Paged success path with msg and index.
     */
    private static void logIndexedResult(String title, CallbackAdapter callback, Object msg, int index, TLDCHttpResult hr) throws Exception {
        DebugLog.flowError(title + "结果：" + hr.toString());
        ResultDispatcher.dispatchPagedResult(hr, callback, title, null, msg, index);
    }

    /**
     * Error handler of several family calls. For a non-null throwable, it dispatches with an empty
     * tag, then shows the message.
     */
    private static void dispatchErrorAndToast(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    /**
     * Same steps as logResultAndToastError: a toast for a non-zero code, then the dispatch. Used
     * by requestBannerListDefault and getCertifyInfo.
     */
    private static void logCheckedResult(String title, CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        DebugLog.flowError(title + "返回结果：" + hr.toString());
        if (hr.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(hr.getCode(), ActivityHolder.getTopActivity(), hr.getMsg());
        }
        ResultDispatcher.dispatchResult(hr, callback, title, null, null);
    }

    private static void logIndexedError(String title, CallbackAdapter callback, Object msg, int index, Throwable e) throws Exception {
        DebugLog.flowError(title + "结果：" + e.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, title, e, msg, index);
    }

    /**
     * Used by listFamilyGroupAdd. It dispatches a non-null result with an empty tag.
     */
    private static void forwardResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    private static void forwardTaggedError(CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, null);
    }

    /**
     * Used by getFamilyMembers, robQuickMatchOrder, sendFamilyInvite and several family calls. It
     * dispatches a non-null result with an empty tag.
     */
    private static void deliverResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    private static void deliverTaggedError(CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, null);
    }

    /**
     * Package-visible. It only writes the message to flowError and does not reach any callback.
     */
    static void logErrorMessage(String title, Throwable e) throws Exception {
        DebugLog.flowError(title + "结果：" + e.getMessage());
    }

    /**
     * Dispatches the result with msg and no logging. Used by requestRechargeInfo, requestHomeTabs,
     * requestQuickAccostUsersMan, loadPersonaHome and onAccostResult.
     */
    private static void forwardResultWithObject(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

    private static void forwardResult2Error(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            HttpResultHelper.dispatchResult(null, callback, "", e);
        }
    }

    private static void deliverResultWithObject(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

    /**
     * Error counterpart of forwardResultWithObject, keeping msg.
     */
    private static void forwardErrorWithObject(CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, msg);
    }

    private static void relayTaggedError(CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, null);
    }

    private static void deliverErrorWithObject(CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, msg);
    }

    private static void deliverResult2Error(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            HttpResultHelper.dispatchResult(null, callback, "", e);
        }
    }

    private static void passResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    private static void reportActivityError(Activity activity, CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, title, e, null);
    }

    /**
     * Used by updateFamilyGroupSet, whose endpoint returns TLDCHttpResult2, so it goes through
     * HttpResultHelper.
     */
    private static void deliverResult2IfPresent(CallbackAdapter callback, TLDCHttpResult2 hr) throws Exception {
        if (hr != null) {
            HttpResultHelper.dispatchResult(hr, callback, "", null);
        }
    }

    /**
     * Used by deleteFamily and addFamilyGroup. A non-null throwable is dispatched with an empty
     * tag and no toast.
     */
    private static void forwardErrorIfPresent(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
        }
    }

    private static void relayResult2Error(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            HttpResultHelper.dispatchResult(null, callback, "", e);
        }
    }

    private static void relayResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    /**
     * Shows the message of a non-null throwable without telling any callback.
     */
    private static void toastErrorMessage(Throwable e) throws Exception {
        if (e != null) {
            AppUtil.showToast(e.getMessage());
        }
    }

    private static void relayResultWithObject(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

    private static void relayErrorWithObject(CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, msg);
    }

    private static void sendResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    /**
     * Error handler of rejectGuard2 and requestReportInfo. It passes the activity with the
     * throwable.
     */
    private static void deliverActivityError(Activity activity, CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, title, e, null);
    }

    private static void routeResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    /**
     * Calls onFail with the tag and message joined, for example "X" and "timeout" giving
     * "Xtimeout", with code -1 and 0.
     */
    private static void failWithMessage(CallbackAdapter callback, String title, Throwable e) throws Exception {
        callback.onFail(title + e.getMessage(), -1, 0);
    }

    private static void routeResultWithObject(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

    /**
     * Error handler of cancelFollow. It passes index with a null extra object.
     */
    private static void forwardIndexedError(CallbackAdapter callback, String title, int index, Throwable e) throws Exception {
        ResultDispatcher.dispatchPagedResult(null, callback, title, e, null, index);
    }

    private static void routeErrorWithObject(CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, msg);
    }

    private static void emitResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    private static void forwardTaggedResult2Error(CallbackAdapter callback, String title, Throwable e) throws Exception {
        HttpResultHelper.dispatchResult(null, callback, title, e);
    }

    private static void routeTaggedError(CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, null);
    }

    private static void notifyResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    /**
     * Error handler of sendGift2. It keeps msg and index.
     */
    private static void forwardIndexedErrorWithObject(CallbackAdapter callback, String title, Object msg, int index, Throwable e) throws Exception {
        ResultDispatcher.dispatchPagedResult(null, callback, title, e, msg, index);
    }

    private static void reportResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    private static void passTaggedError(CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, null);
    }

    public static Disposable cancelOrder(String orderId, CallbackAdapter callback) {
        // Handlers run on the Android main thread. The order id is wrapped in TLDCOrderId.
        return RetrofitHelper.INSTANCE.service().commonUseCancel(new TLDCOrderId(orderId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> logSuccessData("取消订单", callback, response), error -> logErrorAndDeliver("取消订单", callback, error));
    }

    public static Disposable muteRoomUser(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        // Room moderation calls share TLDCRoomUserOptReq and delegate to subscribeWithCallback.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().roomMuteUser(req), callback);
    }

    public static Disposable unmuteRoomUser(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().roomUnMuteUser(req), callback);
    }

    public static Disposable kickRoomUser(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().roomKickUser(req), callback);
    }

    public static Disposable removeRoomAdmin(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().roomRemoveAdmin(req), callback);
    }

    public static Disposable setRoomAdmin(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().roomSetAdmin(req), callback);
    }

    public static Disposable updateVideoCover2(TLDCRequestVideoUpdate req, CallbackIntString callback) {
        // The callback gets the code and message, or -1 and the error message.
        return RetrofitHelper.INSTANCE.service().updateVideoCover(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> notifyCallbackSuccessAlt(callback, result), error -> notifyCallbackErrorAlt(callback, error));
    }

    public static Disposable deleteVideoCover(TLDCRequestUserInfo req, CallbackIntString callback) {
        // Same reporting as updateVideoCover2, against delVideoCover.
        return RetrofitHelper.INSTANCE.service().delVideoCover(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> notifyCallbackSuccess(callback, result), error -> notifyCallbackError(callback, error));
    }

    /**
     * Forwards the code and message of a non-null answer. Used by deleteVideoCover.
     */
    private static void notifyCallbackSuccess(CallbackIntString callback, TLDCRefreshHello result) throws Exception {
        if (result != null) {
            callback.onCallback(result.getCode(), result.getMsg());
        }
    }

    /**
     * A non-null error becomes code -1 with its message.
     */
    private static void notifyCallbackError(CallbackIntString callback, Throwable error) throws Exception {
        if (error != null) {
            callback.onCallback(-1, error.getMessage());
        }
    }

    /**
     * Same steps as notifyCallbackSuccess. Used by updateVideoCover2.
     */
    private static void notifyCallbackSuccessAlt(CallbackIntString callback, TLDCRefreshHello result) throws Exception {
        if (result != null) {
            callback.onCallback(result.getCode(), result.getMsg());
        }
    }

    /**
     * A non-null error becomes code -1 with its message.
     */
    private static void notifyCallbackErrorAlt(CallbackIntString callback, Throwable error) throws Exception {
        if (error != null) {
            callback.onCallback(-1, error.getMessage());
        }
    }

    /**
     * Despite the name, this only shows the loading dialog over the activity (ConversationSyncManager.show).
     * Nothing here finishes it.
     */
    private static void closeActivity(Activity activity) {
        ConversationSyncManager.getInstance().show(activity);
    }

    /**
     * Same as closeActivity. saveOrderInfo uses it, and its handlers dismiss the dialog.
     */
    private static void closeActivityAlt(Activity activity) {
        ConversationSyncManager.getInstance().show(activity);
    }

    public static Disposable sendLiveInvite2(TLDCSendInviteRequest req, CallbackAdapter callback) {
        // The subscription is delegated; the Disposable is returned.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().sendLiveInvite(req), callback);
    }

    public static Disposable getVoiceConfig2(CallbackAdapter callback) {
        // Sends only the current user id.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getVoiceConfig(new TLDCUserIdReq(AppConfig.INSTANCE.getMUserId2())), callback);
    }

    public static Disposable setVoiceSign2(TLDCVoiceOptReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().setVoiceSign(req), callback);
    }

    public static Disposable publishVoice2(TLDCPublishVoiceReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().publishVoice(req), callback);
    }

    public static Disposable getSelfVoice2(TLDCVoiceReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getSelfVoice(req), callback);
    }

    public static Disposable interact2(TLDCInteractReq req, CallbackAdapter callback) {
        // Same interact endpoint as sendAccost, but with a TLDCInteractReq and the delegated
        // subscription.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().interact(req), callback);
    }

    public static Disposable likeVoice(TLDCLikeReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().dataVoiceLike(req), callback);
    }

    public static Disposable getUserReport2(TLDCUserCoReportReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getUserReport(req), callback);
    }

    public static Disposable newLogin(TLDCLoginRequest req, CallbackAdapter callback) {
        // Login goes through subscribeWithCallback like the other short calls.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().newlogin(req), callback);
    }

    @SuppressLint("CheckResult")
    public static void listenForUpdates(long delayMs, Object unused, CallbackAdapter callback) {
        // Nothing is sent until AntiCheatManager calls back with a token. Then syncUserStartApp
        // runs with delayMs as its user id argument and the token as its last argument. If the
        // token callback never runs, neither does the request.
        AntiCheatManager.getInstance().getToken(token -> syncUserStartApp(delayMs, callback, token), "YOUR_BUSINESS_ID");
    }

    public static Disposable createFamilyPre(TLDCUserIdReq req, CallbackAdapter callback) {
        // Errors use handleErrorToastQuiet: a dispatch with an empty tag, then a toast.
        return RetrofitHelper.INSTANCE.service().familyCreatePre(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> deliverResultIfPresent(callback, result), error -> handleErrorToastQuiet(callback, error));
    }

    public static Disposable addFamilyPre(HashMap<String, Object> params, CallbackAdapter callback) {
        // The caller's map is sent unchanged. A result goes through notifyEmptyResultQuad.
        return RetrofitHelper.INSTANCE.service().familyAddPre(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> notifyEmptyResultQuad(callback, result), error -> dispatchErrorAndToast(callback, error));
    }

    public static Disposable createFamily(TLDCFamilyCreateRequest req, CallbackAdapter callback) {
        // Same handling as createFamilyPre, with handleErrorToast on error.
        return RetrofitHelper.INSTANCE.service().familyCreate(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> deliverResultIfPresent(callback, result), error -> handleErrorToast(callback, error));
    }

    public static Disposable exitFamily(TLDCFamilyExitRequest req, boolean forceExit, CallbackAdapter callback) {
        // forceExit is not sent; handleFamilyExit uses it to decide whether to show the server
        // message.
        return RetrofitHelper.INSTANCE.service().familyExit(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> handleFamilyExit(callback, req, forceExit, result), error -> dispatchErrorAndToast(callback, error));
    }

    public static Disposable getFamilyGroup(HashMap<String, Object> params, CallbackAdapter callback) {
        // The map is sent as given, with no user id added.
        return RetrofitHelper.INSTANCE.service().familyGroupGet(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> deliverResultIfPresent(callback, result), error -> dispatchErrorAndToast(callback, error));
    }

    public static Disposable listFamilyApply(TLDCFamilyApplyListRequest req, CallbackAdapter callback) {
        // A result is dispatched with an empty tag. An error is dispatched and shown as a toast.
        return RetrofitHelper.INSTANCE.service().familyApplyList(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> notifyEmptyResultFive(callback, result), error -> dispatchErrorAndToast(callback, error));
    }

    public static Disposable auditFamilyApply(TLDCFamilyAuditRequest req, CallbackAdapter callback) {
        // Same reporting as listFamilyApply.
        return RetrofitHelper.INSTANCE.service().familyAuditApply(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> notifyEmptyResultTris(callback, result), error -> dispatchErrorAndToast(callback, error));
    }

    public static Disposable listFamilyGroups(TLDCFamilyListRequest req, CallbackAdapter callback) {
        // Errors use showCallbackErrorToast: a dispatch, then a toast.
        return RetrofitHelper.INSTANCE.service().familyGroupList(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> deliverResultIfPresent(callback, result), error -> showCallbackErrorToast(callback, error));
    }

    public static Disposable updateFamilyGroupSet(HashMap<String, Object> params, CallbackAdapter callback) {
        // The answer is a TLDCHttpResult2, dispatched through HttpResultHelper.
        return RetrofitHelper.INSTANCE.service().familyGroupSetUpdate(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> deliverResult2IfPresent(callback, result), error -> showAlbumErrorToast(callback, error));
    }

    public static Disposable deleteFamily(TLDCFamilyDelRequest req, CallbackAdapter callback) {
        // handleToastResult shows the server message for any non-null answer before dispatching.
        // Errors are dispatched without a toast.
        return RetrofitHelper.INSTANCE.service().familyDel(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> handleToastResult(callback, result), error -> forwardErrorIfPresent(callback, error));
    }

    public static Disposable listFamilyGroupAdd(int pageSize, CallbackAdapter callback) {
        // The pageSize parameter hides the static field, so the value passed in is sent.
        return RetrofitHelper.INSTANCE.service().familyGroupAddList(new TLDCTipsReq(AppConfig.INSTANCE.getMUserId2(), pageSize)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> forwardResultIfPresent(callback, result), error -> onErrorToast(callback, error));
    }

    public static Disposable addFamilyGroup(TLDCFamilyAddRequest req, CallbackAdapter callback) {
        // Errors are dispatched without a toast.
        return RetrofitHelper.INSTANCE.service().familyGroupAdd(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> deliverResultIfPresent(callback, result), error -> forwardErrorIfPresent(callback, error));
    }

    public static Disposable forbidFamilyMember(TLDCFamilyBlackReq req, CallbackAdapter callback) {
        // Same request type as addFamilyBlack2, sent to familyForbid.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().familyForbid(req), callback);
    }

    public static Disposable getStarConfig2(CallbackAdapter callback) {
        // Sends only the current user id.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getStarConfig(new TLDCUserIdReq(AppConfig.INSTANCE.getMUserId2())), callback);
    }

    public static Disposable getUserSecretPaper2(CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().getUserSecretPaper(new TLDCUserIdReq(AppConfig.INSTANCE.getMUserId2())), callback);
    }

    public static Disposable getSecretPaperMain(CallbackAdapter callback) {
        // Sends only the current user id.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().secretPaperMain(new TLDCUserIdReq(AppConfig.INSTANCE.getMUserId2())), callback);
    }

    public static Disposable deletePaper2(TLDCUserSecretPaperReq req, CallbackAdapter callback) {
        // The caller builds the request; the subscription is delegated.
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().deletePaper(req), callback);
    }

    public static Disposable getSecretPaperTips(TLDCUserSecretPaperTipsReq req, CallbackAdapter callback) {
        return TopicSquareRequest.subscribeWithCallback(RetrofitHelper.INSTANCE.service().secretPaperGetTips(req), callback);
    }

    public static Disposable getIntimacyMedal(TLDCWishListRequest req, CallbackAdapter callback) {
        // A result is dispatched with the tag. An error is dispatched with the tag, then shown as
        // a toast.
        return RetrofitHelper.INSTANCE.service().intimacyMedal(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> notifyIntimacyResult(callback, "纪念墙数据", result), error -> showErrorToast(callback, "纪念墙数据", error));
    }

    /**
     * Passes data with the result to handleResult. Used by addToBlacklist and
     * removeRelationRecord.
     */
    private static void showActivityResult(Activity activity, CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.handleResult(activity, result, callback, logInfo, null, data);
    }

    /**
     * Error handler of sendAccost. It passes the throwable with no extra object.
     */
    private static void showActivityError(Activity activity, CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, logInfo, error, null);
    }

    private static void showActivityErrorAlt(Activity activity, CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, logInfo, error, null);
    }

    private static void showActivityErrorQuiet(Activity activity, CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, logInfo, error, null);
    }

    private static void showActivityErrorPlain(Activity activity, CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, logInfo, error, null);
    }

    /**
     * Package-visible variant that passes data with the throwable.
     */
    static void showActivityErrorWithPayload(Activity activity, CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, logInfo, error, data);
    }

    /**
     * Error handler of both blacklist calls. It keeps their obj.
     */
    private static void showActivityErrorWithPayload2(Activity activity, CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, logInfo, error, data);
    }

    /**
     * Used by fetchImSignature. It dispatches with data and no logging.
     */
    private static void notifyResultTagged(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, logInfo, null, data);
    }

    static void notifyResultTaggedAlt(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, logInfo, null, data);
    }

    /**
     * Used by getUserPackage2.
     */
    private static void notifyResultTaggedBis(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, logInfo, null, data);
    }

    /**
     * Used by getAlbumImages.
     */
    private static void notifyResultTaggedTris(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, logInfo, null, data);
    }

    /**
     * Error handler of fetchDynamicPlaza. It dispatches with no log line.
     */
    private static void notifyErrorQuietAlt(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    private static void notifyErrorQuietBis(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    static void notifyErrorQuietTris(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    /**
     * Error handler of getOnlineUserList. It keeps the page-numbered tag.
     */
    private static void notifyErrorQuietCount(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    private static void notifyErrorSilent(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    /**
     * Error handler of fetchFamilyStories.
     */
    private static void notifyErrorSilentAlt(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    /**
     * Error handler of getMyDynamic.
     */
    private static void notifyErrorSilentCount(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    /**
     * Error handler of notifyDynamicInteract.
     */
    private static void notifyErrorNoPayload(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    /**
     * Error handler of fetchCallRoomInfo.
     */
    private static void notifyErrorNoPayloadAlt(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    /**
     * Error handler of deleteHelloContent.
     */
    private static void notifyErrorPlain(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    /**
     * Error handler of getUserPackage2. It carries no extra object, while the success path passes
     * tag.
     */
    private static void notifyErrorPlainB(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    static void notifyErrorPlainC(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    static void notifyErrorPlainD(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    static void notifyErrorPlainE(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    /**
     * Error handler of saveHelloContent.
     */
    private static void notifyErrorPlainF(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    /**
     * Error handler of several calls, among them uploadPersonImage, requestDynamicDetail,
     * checkVersion, editHelloContent and syncUserStartApp.
     */
    private static void notifyErrorPlain2(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, null);
    }

    static void notifyErrorWithPayloadPlain(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, data);
    }

    private static void notifyErrorWithPayloadPlainB(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, data);
    }

    /**
     * Error handler of getAlbumImages. It keeps its extra object.
     */
    private static void notifyErrorWithPayloadPlainC(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, data);
    }

    /**
     * Error handler of fetchEditUserDetail. It keeps obj.
     */
    private static void notifyErrorWithPayloadQuiet(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, data);
    }

    /**
     * Error handler of fetchImSignature.
     */
    private static void notifyErrorWithPayloadAlt(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, data);
    }

    /**
     * Error handler of fetchIntimacy.
     */
    private static void notifyErrorWithPayloadLogged(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, data);
    }

    /**
     * Success handler of requestDailyMatchList and getDailyChatUpList.
     */
    private static void notifyResultWithTag(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, logInfo, null, data);
    }

    /**
     * Error handler of requestDailyMatchList and getDailyChatUpList. It keeps mParamsData.
     */
    private static void notifyErrorWithTag(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, data);
    }

    /**
     * Error handler of sendHuaweiAuthor. It keeps extra.
     */
    private static void notifyErrorWithPayload(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, logInfo, error, data);
    }

    /**
     * Success handler of fetchIntimacy.
     */
    private static void notifyResultWithPayloadAlt(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatchResult(result, callback, logInfo, null, data);
    }

    /**
     * Same as the other error paths, plus an int code forwarded to dispatchPagedResult.
     */
    private static void notifyErrorWithCode(CallbackAdapter callback, String logInfo, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchPagedResult(null, callback, logInfo, error, null, code);
    }

    /**
     * Error handler of sendAutoHello. It keeps extra as the object and code as the paged index.
     */
    private static void notifyErrorCode(CallbackAdapter callback, String logInfo, Object data, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchPagedResult(null, callback, logInfo, error, data, code);
    }

    private static void notifyEmptyResult(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Used by fetchGift. It dispatches a non-null result with an empty tag.
     */
    private static void notifyEmptyResultBis(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Used by getIntimacyMedal. It keeps the tag.
     */
    private static void notifyIntimacyResult(CallbackAdapter callback, String logInfo, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, logInfo, null, null);
        }
    }

    /**
     * Used by listFamilyApply.
     */
    private static void notifyEmptyResultFive(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Used by addFamilyPre.
     */
    private static void notifyEmptyResultQuad(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Used by auditFamilyApply.
     */
    private static void notifyEmptyResultTris(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatchResult(result, callback, "", null, null);
        }
    }

    /**
     * Empty error handler for deleteVisitor and sendMissedCallMsg.
     */
    private static void ignoreError2(Throwable ignored) throws Exception {
    }

    /**
     * Error handler of getCertifyInfo. It calls onFail with the tag and message joined and code
     * -1.
     */
    private static void reportFailure(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        callback.onFail(logInfo + error.getMessage(), -1, 0);
    }

    /**
     * Error handler of requestBannerListDefault.
     */
    private static void reportFailureQuiet(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        callback.onFail(logInfo + error.getMessage(), -1, 0);
    }

    /**
     * Error handler of requestBannerList.
     */
    private static void reportFailureLogged(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        callback.onFail(logInfo + error.getMessage(), -1, 0);
    }

    /**
     * Error handler of loadTvNotify.
     */
    private static void failWithMessage2(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        callback.onFail(logInfo + error.getMessage(), -1, 0);
    }

    /**
     * Empty result handler for sendMissedCallMsg.
     */
    private static void ignoreResult2(TLDCHttpResult2 ignored) throws Exception {
    }

    /**
     * Package-visible. It shows the error's message without reaching any callback.
     */
    static void showToastError(Throwable error) throws Exception {
        AppUtil.showToast(error.getMessage());
    }

    // Delivers the result on the main thread.
    private static void postResultEvent(String logInfo, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        // The ResultRunnable carries the tag, the result and the callback, so the callback runs
        // when the main Looper reaches the post rather than inside this handler. Used by
        // checkVersion2.
        ActivityHolder.mainHandler.post(new ResultRunnable(logInfo, result, callback));
    }
}
