package app.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;

import app.chat2.ChatUiHelper;
import app.helper.BitmapUtils;
import app.media.AppConfig;
import app.media.ActivityHolder;
import app.media.AppStatus;
import app.media.DebugLog;
import com.jaltavel.baselibrary.bean.TLDCBindInvite;
import com.jaltavel.baselibrary.bean.TLDCFamilyBlackReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCGetGiftRequest;
import com.jaltavel.baselibrary.bean.TLDCHeart;
import com.jaltavel.baselibrary.bean.TLDCHomeMenuReq;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCHttpResult2;
import com.jaltavel.baselibrary.bean.TLDCMediaListRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaInfoProgressRequest;
import com.jaltavel.baselibrary.bean.TLDCPublishDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPushNoticeRequest;
import com.jaltavel.baselibrary.bean.TLDCRefreshHello;
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo;
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCUploadPersonImage;
import com.jaltavel.baselibrary.bean.TLDCUploadVideoCoverRequest;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.bean.TLDCUserIdReq;
import com.jaltavel.baselibrary.bean.TLDCVoiceOptReq;
import com.jaltavel.baselibrary.bean.TLDCVoiceReq;
import com.jaltavel.baselibrary.bean.TLDCWritePaperReq;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import java.util.List;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

public class ApiRequests {

    /**
     * 用户心跳请求
     */
    @SuppressLint("CheckResult")
    public static void sendHeartbeat(long uid, Object msg, CallbackAdapter callback) {
        // This is checked before the request is built, so each heartbeat carries the chat-screen
        // state as it was at the moment of sending.
        boolean isChatInRoom = ChatUiHelper.hasFamilyChatActivity();
        // The version string is a fixed literal and is sent unchanged on every beat. The config
        // flag is read at the moment of each call, so it follows whatever state AppStatus holds
        // then.
        TLDCHeart request = new TLDCHeart(uid, 0L, 0, "", "4.1.0", AppStatus.hasLoadedConfig, isChatInRoom);
        // RetryWithDelay decides when a failed call is resubscribed. The error consumer runs only
        // once it stops retrying, so the callback sees at most one final outcome.
        RetrofitHelper.INSTANCE.service().userHeart(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        hr -> onHeartbeatResult(callback, "获取心跳信息", msg, hr),
                        e -> onHeartbeatError(callback, "获取心跳信息", msg, e)
                );
    }

    /**
     * A success is passed with a null throwable, and an error (below) with a null result. Exactly
     * one of the two is non-null for each call.
     */
    private static void onHeartbeatResult(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

    private static void onHeartbeatError(CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, msg);
    }

    @SuppressLint("CheckResult")
    public static void uploadImage(Activity activity, TLDCUploadPersonImage request, int where, Object msg, CallbackAdapter callback) {
        RetrofitHelper.INSTANCE.service().uploadImg(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        hr -> onUploadImageResult(activity, callback, "上传图片", msg, hr),
                        e -> onUploadImageError(activity, callback, "上传图片", msg, e)
                );
    }

    /**
     * The upload goes through handleResult with the activity, not dispatchResult, so its outcome
     * is handled against that screen.
     */
    private static void onUploadImageResult(Activity activity, CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.handleResult(activity, hr, callback, title,null, msg);
    }

    private static void onUploadImageError(Activity activity, CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, title, e, msg);
    }

    @SuppressLint("CheckResult")
    public static void publishDynamicImage(long uid, String showDynamicInfo, String path, Object msg,
                                           List<Long> ops, int anonymou, String topicCode, int topicId, List<Long> remindList, CallbackAdapter callback) {
        TLDCPublishDynamicRequest p = new TLDCPublishDynamicRequest(uid, 2, showDynamicInfo, path,
                "", "", 0, 0, ops, anonymou, topicCode, topicId, remindList);
        // The path string may hold several object keys joined by ';'. Trailing empty parts are
        // dropped, so "a.jpg;" still counts as one image, while "a.jpg;b.jpg" gives two. A null
        // path throws here, before any request is built.
        String[] s = path.split("\\;");
        // Width and height are measured only for a single image. With several images, the request
        // keeps the zero values passed to the constructor. An empty path still splits into one
        // empty element, so the size lookup then uses the base path alone.
        if (s.length == 1) {
            String url = AppConfig.INSTANCE.getMOssPath2() + s[0];
            // This lookup runs before the request is sent, on the calling thread. If it returns
            // null, the image is published without a size.
            BitmapFactory.Options options = BitmapUtils.getRemoteImageSize(url);
            if (options != null) {
                p.setG(options.outWidth);
                p.setH(options.outHeight);
            }
        }
        // Only the first key is logged, even when several images are published.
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

    private static void onPublishImageResult(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

    private static void onPublishImageError(CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, msg);
    }

    @SuppressLint("CheckResult")
    public static void recallLogout(Activity activity, TLDCTest request, CallbackAdapter callback) {
        // With no activity, nothing is sent and the callback is never invoked. Callers waiting on
        // it get no answer.
        if (activity == null) {
            return;
        }
        DebugLog.infoTagged("撤回注销：", "请求参数：" + request);
        RetrofitHelper.INSTANCE.service().recalledLogout(request)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        hr -> handleActivityResult(activity, callback, "撤回注销：", hr),
                        e -> handleDialogError(activity, callback, "撤回注销：", e)
                );
    }

    /**
     * Unlike the heartbeat and upload calls, this has no retry, so a failure reaches the error
     * consumer at once. The value from subscribe is returned so the caller can cancel the call.
     */
    public static tf.b_2 signFamily(TLDCUserIdReq tldcRequestUserInfo, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familySign(tldcRequestUserInfo)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(s -> forwardResult2OnPresent(callback, s),
                        e -> notifyErrorWhenPresent(callback, e));
    }

    /**
     * A null result is dropped without calling back. TLDCHttpResult2 goes through
     * HttpResultHelper, not ResultDispatcher, and no title is passed.
     */
    private static void forwardResult2OnPresent(CallbackAdapter callback, TLDCHttpResult2 s) throws Exception {
        if (s != null) {
            HttpResultHelper.dispatchResult(s, callback, "", null);
        }
    }

    private static void notifyErrorWhenPresent(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            HttpResultHelper.dispatchResult(null, callback, "", e);
        }
    }

    public static tf.b_2 fetchGift(long myUserID, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().getGift(new TLDCGetGiftRequest(myUserID))
                .subscribeOn(og.a_2.b()).observeOn(sf.a_2.a())
                .subscribe(tldcHttpResult -> notifyEmptyResultBis(callback, tldcHttpResult),
                        e -> handleNullErrorNotify(callback, e));
    }

    public static tf.b_2 uploadVideoCover(TLDCUploadVideoCoverRequest request, CallbackIntString callback) {
        return RetrofitHelper.INSTANCE.service().uploadVideoCover(request)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(tldcHttpResult -> onVideoCoverUploaded(callback, tldcHttpResult),
                        e -> onVideoCoverUploadError(callback, e));
    }

    /**
     * The server's code and message are passed through unchanged. A null result produces no
     * callback.
     */
    private static void onVideoCoverUploaded(CallbackIntString callback, TLDCRefreshHello tldcHttpResult) throws Exception {
        if (tldcHttpResult != null) {
            callback.onCallback(tldcHttpResult.getCode(), tldcHttpResult.getMsg());
        }
    }

    /**
     * Failures are reported as code -1 with the exception text. A server reply carrying -1 would
     * look the same to the callback.
     */
    private static void onVideoCoverUploadError(CallbackIntString callback, Throwable e) throws Exception {
        if (e != null) {
            callback.onCallback(-1, e.getMessage());
        }
    }

    public static tf.b_2 useVideoCover(TLDCRequestUserInfo request, CallbackIntString callback) {
        return RetrofitHelper.INSTANCE.service().useVideoCover(request)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(tldcHttpResult -> onVideoCoverUsed(callback, tldcHttpResult),
                        e -> onVideoCoverUseError(callback, e));
    }

    /**
     * Same contract as onVideoCoverUploaded: the server's code and message pass through, and null
     * is ignored.
     */
    private static void onVideoCoverUsed(CallbackIntString callback, TLDCRefreshHello tldcHttpResult) throws Exception {
        if (tldcHttpResult != null) {
            callback.onCallback(tldcHttpResult.getCode(), tldcHttpResult.getMsg());
        }
    }

    /**
     * Errors become -1 plus the exception message, as with the cover upload.
     */
    private static void onVideoCoverUseError(CallbackIntString callback, Throwable e) throws Exception {
        if (e != null) {
            callback.onCallback(-1, e.getMessage());
        }
    }

    public static tf.b_2 sendPushNotice(TLDCPushNoticeRequest request, CallBackObj objCallback) {
        return RetrofitHelper.INSTANCE.service().pushNotice(request)
                .subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(s -> onDataResult(objCallback, s),
                        e -> onErrorCallback(objCallback, e));
    }

    /**
     * Only the data part reaches the callback. Code and message are not passed on.
     */
    private static void onDataResult(CallBackObj objCallback, TLDCHttpResult2 s) throws Exception {
        if (s != null) {
            objCallback.onBack(s.getData());
        }
    }

    /**
     * Failure is signalled as onBack(null), so a success whose data is null cannot be told apart
     * from an error.
     */
    private static void onErrorCallback(CallBackObj objCallback, Throwable e) throws Exception {
        if (e != null) {
            objCallback.onBack(null);
        }
    }

    public static tf.b_2 writePaper2(TLDCWritePaperReq request, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().writePaper(request), callback);
    }

    public static tf.b_2 downloadAppResources(CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().appResLoad()
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a()).
                subscribe(
                        hr -> logSuccessResultG("APP资源下载", callback, hr),
                        e -> logExceptionDeliverH("APP资源下载", callback, e));
    }


    public static tf.b_2 fetchHomeBanner(TLDCHomeMenuReq request, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().getHomeBanner(request), callback);
    }

    /**
     * Always reports -1. The throwable is not inspected.
     */
    private static void onCallbackError(CallbackInt callbackInt, Throwable e) throws Exception {
        callbackInt.onBack(-1);
    }

    public static tf.b_2 buyStar2(CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().buyStar(new TLDCUserIdReq(AppConfig.INSTANCE.getMUserId2())), callback);
    }

    public static tf.b_2 bindInvite2(String shareId, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().bindInvite(new TLDCBindInvite(AppConfig.INSTANCE.getMUserId2(), shareId))
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(hr -> logSuccessResult2("注册后绑定邀请关系", callback, hr),
                        e -> logErrorOnly("注册后绑定邀请关系", callback, e));
    }

    public static tf.b_2 removeRoomBlacklist(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().removeRoomBlackList(req), callback);
    }

    public static tf.b_2 addRoomBlacklist(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().addRoomBlackList(req), callback);
    }

    public static tf.b_2 addFamilyBlack2(TLDCFamilyBlackReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().addFamilyBlack(req), callback);
    }

    public static tf.b_2 fetchFamilyInviteList(TLDCFamilyInviteRequest request, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupInviteList(request)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(tldcHttpResult -> onFamilyInviteListResult(callback, tldcHttpResult),
                        e -> handleNullErrorToast(callback, e));
    }

    public static tf.b_2 fetchPersonaInfoProgress(TLDCPersonaInfoProgressRequest request, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().getPersonaInfoProgress(request), callback);
    }

    public static tf.b_2 fetchAllVoice(TLDCVoiceReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().getAllVoice(req), callback);
    }

    public static tf.b_2 deleteVoice(TLDCVoiceOptReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().voiceDelete(req), callback);
    }

    public static tf.b_2 fetchUserMediaList(TLDCMediaListRequest request, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().userMediaList(request)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(tldcHttpResult -> notifyEmptyResultAlt(callback, "用户勋章列表", tldcHttpResult),
                        e -> showErrorToastWithTag(callback, "用户勋章列表", e));
    }

    /**
     * A null result is dropped, so the callback is not called at all in that case.
     */
    private static void notifyEmptyResultAlt(CallbackAdapter callback, String title, TLDCHttpResult tldcHttpResult) throws Exception {
        if (tldcHttpResult != null) {
            ResultDispatcher.dispatchResult(tldcHttpResult, callback, title, null, null);
        }
    }

    /**
     * Left empty on purpose: the reply is not used.
     */
    private static void ignoreResult(TLDCHttpResult2 tldcHttpResult2) throws Exception {
    }

    /**
     * Left empty on purpose, so a failed call is swallowed instead of raising
     * OnErrorNotImplementedException.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * This is fire-and-forget: the result and any error are both discarded. The error consumer
     * must stay, because an RxJava subscribe without one sends failures to the global error
     * handler.
     */
    public static tf.b_2 rejectQuickMatch2(TLDCUserId tldcUserId) {
        return RetrofitHelper.INSTANCE.service().rejectQuickMatch(tldcUserId)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(s -> ignoreResult(s), e -> ignoreError(e));
    }

    /**
     * hr is used before any null check, so it must be non-null here. A non-zero code shows an
     * error toast on the current top activity. The result is still dispatched afterwards, so the
     * callback sees failures as well as successes.
     */
    private static void logResultAndToastError(String title, CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        DebugLog.flowError(title + "返回结果：" + hr.toString());
        if (hr.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(hr.getCode(), ActivityHolder.getTopActivity(), hr.getMsg());
        }
        ResultDispatcher.dispatchResult(hr, callback, title, null, null);
    }

    /**
     * The index is passed through so a caller running several requests can tell which one failed.
     */
    private static void logIndexedFailure(String title, CallbackAdapter callback, int index, Throwable e) throws Exception {
        DebugLog.flowError(title + "返回结果：失败=");
        ResultDispatcher.dispatchResultWithIndex(null, callback, title, e, null, index);
    }

    /**
     * hr must be non-null, since toString is called before dispatch. The index and msg go back
     * with the result.
     */
    private static void logIndexedResult(String title, CallbackAdapter callback, Object msg, int index, TLDCHttpResult hr) throws Exception {
        DebugLog.flowError(title + "结果：" + hr.toString());
        ResultDispatcher.dispatchResultWithIndex(hr, callback, title, null, msg, index);
    }

    /**
     * Dispatch happens before the toast, so the callback has run by the time the message shows. A
     * null throwable does nothing.
     */
    private static void dispatchErrorAndToast(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            ResultDispatcher.dispatchResult(null, callback, "", e, null);
            AppUtil.showToast(e.getMessage());
        }
    }

    private static void logSuccessResult(String title, CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        DebugLog.flowError(title + "--成功结果= " + hr);
        ResultDispatcher.dispatchResult(hr, callback, title, null, null);
    }

    /**
     * Same flow as logResultAndToastError: log, toast on a non-zero code, then always dispatch. hr
     * must not be null.
     */
    private static void logCheckedResult(String title, CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        DebugLog.flowError(title + "返回结果：" + hr.toString());
        if (hr.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(hr.getCode(), ActivityHolder.getTopActivity(), hr.getMsg());
        }
        ResultDispatcher.dispatchResult(hr, callback, title, null, null);
    }

    /**
     * A throwable without a message logs the literal text "null".
     */
    private static void logIndexedError(String title, CallbackAdapter callback, Object msg, int index, Throwable e) throws Exception {
        DebugLog.flowError(title + "结果：" + e.getMessage());
        ResultDispatcher.dispatchResultWithIndex(null, callback, title, e, msg, index);
    }

    /**
     * A null result is ignored, and the callback is not called.
     */
    private static void forwardResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    private static void forwardTaggedError(CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, null);
    }

    private static void deliverResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    private static void deliverTaggedError(CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, null);
    }

    /**
     * Logs only. No callback is told about the error.
     */
    private static void logErrorMessage(String title, Throwable e) throws Exception {
        DebugLog.flowError(title + "结果：" + e.getMessage());
    }

    private static void forwardResultWithObject(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

    /**
     * A TLDCHttpResult2 error goes through HttpResultHelper. A null throwable is ignored.
     */
    private static void forwardResult2Error(CallbackAdapter callback, Throwable e) throws Exception {
        if (e != null) {
            HttpResultHelper.dispatchResult(null, callback, "", e);
        }
    }

    private static void deliverResultWithObject(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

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

    /**
     * Errors for screen-bound calls go through handleResult with the activity, matching the upload
     * path.
     */
    private static void reportActivityError(Activity activity, CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, title, e, null);
    }

    private static void deliverResult2IfPresent(CallbackAdapter callback, TLDCHttpResult2 hr) throws Exception {
        if (hr != null) {
            HttpResultHelper.dispatchResult(hr, callback, "", null);
        }
    }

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
     * Only shows a toast. No callback is told about the error.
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

    private static void deliverActivityError(Activity activity, CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.handleResult(activity, null, callback, title, e, null);
    }

    private static void routeResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    /**
     * The title and message are joined with no separator. A throwable without a message yields the
     * literal text "null" after the title. The -1 and 0 arguments are fixed for every failure.
     */
    private static void failWithMessage(CallbackAdapter callback, String title, Throwable e) throws Exception {
        callback.onFail(title + e.getMessage(), -1, 0);
    }

    private static void routeResultWithObject(CallbackAdapter callback, String title, Object msg, TLDCHttpResult hr) throws Exception {
        ResultDispatcher.dispatchResult(hr, callback, title, null, msg);
    }

    private static void forwardIndexedError(CallbackAdapter callback, String title, int index, Throwable e) throws Exception {
        ResultDispatcher.dispatchResultWithIndex(null, callback, title, e, null, index);
    }

    private static void routeErrorWithObject(CallbackAdapter callback, String title, Object msg, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, msg);
    }

    private static void emitResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    /**
     * Unlike the other Result2 error relays, the throwable is passed on without a null check,
     * together with its title.
     */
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

    private static void forwardIndexedErrorWithObject(CallbackAdapter callback, String title, Object msg, int index, Throwable e) throws Exception {
        ResultDispatcher.dispatchResultWithIndex(null, callback, title, e, msg, index);
    }

    private static void reportResultIfPresent(CallbackAdapter callback, TLDCHttpResult hr) throws Exception {
        if (hr != null) {
            ResultDispatcher.dispatchResult(hr, callback, "", null, null);
        }
    }

    private static void passTaggedError(CallbackAdapter callback, String title, Throwable e) throws Exception {
        ResultDispatcher.dispatchResult(null, callback, title, e, null);
    }

}
