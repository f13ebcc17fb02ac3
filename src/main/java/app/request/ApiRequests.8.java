package app.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import app.helper.AntiCheatManager;
import app.media.ActivityHolder;
import app.media.AppConfig;
import app.sync.ConversationSyncManager;
import com.jaltavel.baselibrary.bean.TLDCFamilyAddRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyApplyListRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyAuditRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyBlackReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyCreateRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyDelRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyExitRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyListRequest;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCHttpResult2;
import com.jaltavel.baselibrary.bean.TLDCInteractReq;
import com.jaltavel.baselibrary.bean.TLDCLikeReq;
import com.jaltavel.baselibrary.bean.TLDCLoginRequest;
import com.jaltavel.baselibrary.bean.TLDCOrderId;
import com.jaltavel.baselibrary.bean.TLDCPublishVoiceReq;
import com.jaltavel.baselibrary.bean.TLDCRefreshHello;
import com.jaltavel.baselibrary.bean.TLDCRequestUserInfo;
import com.jaltavel.baselibrary.bean.TLDCRequestVideoUpdate;
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq;
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCTipsReq;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportReq;
import com.jaltavel.baselibrary.bean.TLDCUserIdReq;
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperReq;
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperTipsReq;
import com.jaltavel.baselibrary.bean.TLDCVoiceOptReq;
import com.jaltavel.baselibrary.bean.TLDCVoiceReq;
import com.jaltavel.baselibrary.bean.TLDCWishListRequest;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;
import java.util.HashMap;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;

/**
 * Static wrappers over the Retrofit service. Each call either goes through observeResult or chains
 * subscribeOn(og.a_2.b()), observeOn(sf.a_2.a()) and subscribe with its own success and error
 * handler, and returns what subscribe returns.
 */
public class ApiRequests {

    public static tf.b_2 cancelOrder(String orderId, CallbackAdapter callback) {
        // The same label goes to both the success and the error handler, so both outcomes of one
        // order cancel report under one tag.
        return RetrofitHelper.INSTANCE.service().commonUseCancel(new TLDCOrderId(orderId)).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(response -> onSuccessLog("取消订单", callback, response), error -> onAssistantError("取消订单", callback, error));
    }

    /**
     * The five room operations take the same request type and differ only in endpoint. Their
     * outcome handling is whatever observeResult does.
     */
    public static tf.b_2 muteRoomUser(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().roomMuteUser(req), callback);
    }

    public static tf.b_2 unmuteRoomUser(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().roomUnMuteUser(req), callback);
    }

    public static tf.b_2 kickRoomUser(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().roomKickUser(req), callback);
    }

    public static tf.b_2 removeRoomAdmin(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().roomRemoveAdmin(req), callback);
    }

    public static tf.b_2 setRoomAdmin(TLDCRoomUserOptReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().roomSetAdmin(req), callback);
    }

    public static tf.b_2 updateVideoCover2(TLDCRequestVideoUpdate req, CallbackIntString callback) {
        // Both video cover calls report to a CallbackIntString as a (code, message) pair, not to a
        // CallbackAdapter.
        return RetrofitHelper.INSTANCE.service().updateVideoCover(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> notifyCallbackSuccessAlt(callback, result), error -> notifyCallbackErrorAlt(callback, error));
    }

    public static tf.b_2 deleteVideoCover(TLDCRequestUserInfo req, CallbackIntString callback) {
        // The request carries only user info, so nothing here names which cover to delete.
        return RetrofitHelper.INSTANCE.service().delVideoCover(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> notifyCallbackSuccess(callback, result), error -> notifyCallbackError(callback, error));
    }

    /**
     * A null result drops silently and the callback is never called. Otherwise the server's code
     * and message are forwarded unchanged.
     */
    private static void notifyCallbackSuccess(CallbackIntString callback, TLDCRefreshHello result) throws Exception {
        if (result != null) {
            callback.onCallback(result.getCode(), result.getMsg());
        }
    }

    /**
     * Failures are reported with code -1 and the throwable's message, which may be null. A null
     * error means no callback at all.
     */
    private static void notifyCallbackError(CallbackIntString callback, Throwable error) throws Exception {
        if (error != null) {
            callback.onCallback(-1, error.getMessage());
        }
    }

    private static void notifyCallbackSuccessAlt(CallbackIntString callback, TLDCRefreshHello result) throws Exception {
        if (result != null) {
            callback.onCallback(result.getCode(), result.getMsg());
        }
    }

    private static void notifyCallbackErrorAlt(CallbackIntString callback, Throwable error) throws Exception {
        if (error != null) {
            callback.onCallback(-1, error.getMessage());
        }
    }

    /**
     * Despite the name, this only hands the activity to ConversationSyncManager.syncActivity.
     * Nothing here finishes it.
     */
    private static void closeActivity(Activity activity) {
        ConversationSyncManager.getInstance().syncActivity(activity);
    }

    private static void closeActivityAlt(Activity activity) {
        ConversationSyncManager.getInstance().syncActivity(activity);
    }

    public static tf.b_2 sendLiveInvite2(TLDCSendInviteRequest req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().sendLiveInvite(req), callback);
    }

    public static tf.b_2 getVoiceConfig2(CallbackAdapter callback) {
        // The request is built from the user id in AppConfig at call time. A call made before that
        // id is set sends whatever value it holds then.
        return observeResult(RetrofitHelper.INSTANCE.service().getVoiceConfig(new TLDCUserIdReq(AppConfig.INSTANCE.getMUserId2())), callback);
    }

    public static tf.b_2 setVoiceSign2(TLDCVoiceOptReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().setVoiceSign(req), callback);
    }

    public static tf.b_2 publishVoice2(TLDCPublishVoiceReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().publishVoice(req), callback);
    }

    public static tf.b_2 getSelfVoice2(TLDCVoiceReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().getSelfVoice(req), callback);
    }

    public static tf.b_2 interact2(TLDCInteractReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().interact(req), callback);
    }

    public static tf.b_2 likeVoice(TLDCLikeReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().dataVoiceLike(req), callback);
    }

    public static tf.b_2 getUserReport2(TLDCUserCoReportReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().getUserReport(req), callback);
    }

    public static tf.b_2 newLogin(TLDCLoginRequest req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().newlogin(req), callback);
    }

    /**
     * Nothing is returned, so the caller gets no handle on this work. The lint check for an unused
     * result is suppressed for that reason.
     */
    @SuppressLint("CheckResult")
    public static void listenForUpdates(long delayMs, Object unused, CallbackAdapter callback) {
        // delayMs and the callback reach syncUserStartApp only once getToken delivers a token. The
        // second parameter is never read.
        AntiCheatManager.getInstance().getToken(token -> syncUserStartApp(delayMs, callback, token), "YOUR_BUSINESS_ID");
    }

    public static tf.b_2 createFamilyPre(TLDCUserIdReq req, CallbackAdapter callback) {
        // Unlike the room calls, the family calls below skip observeResult. Each one names its own
        // success and error handler, so a change to one endpoint's handling does not reach the
        // others.
        return RetrofitHelper.INSTANCE.service().familyCreatePre(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> forwardResultIfNotNullSilent(callback, result), error -> handleErrorToastQuiet(callback, error));
    }

    public static tf.b_2 addFamilyPre(HashMap<String, Object> params, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyAddPre(params).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> notifyEmptyResultQuad(callback, result), error -> handleNullErrorAlert(callback, error));
    }

    public static tf.b_2 createFamily(TLDCFamilyCreateRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyCreate(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> forwardResultIfNotNull(callback, result), error -> handleErrorToast(callback, error));
    }

    public static tf.b_2 exitFamily(TLDCFamilyExitRequest req, boolean forceExit, CallbackAdapter callback) {
        // req and forceExit are not sent to the server beyond req itself. forceExit is seen only
        // by handleFamilyExit once a result arrives.
        return RetrofitHelper.INSTANCE.service().familyExit(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> handleFamilyExit(callback, req, forceExit, result), error -> notifyErrorWithMessage(callback, error));
    }

    public static tf.b_2 getFamilyGroup(HashMap<String, Object> params, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupGet(params).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> forwardResultNonEmpty(callback, result), error -> notifyErrorToast(callback, error));
    }

    public static tf.b_2 listFamilyApply(TLDCFamilyApplyListRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyApplyList(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> notifyEmptyResultFive(callback, result), error -> handleNullErrorPopup(callback, error));
    }

    public static tf.b_2 auditFamilyApply(TLDCFamilyAuditRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyAuditApply(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> notifyEmptyResultTris(callback, result), error -> onToastError2(callback, error));
    }

    public static tf.b_2 listFamilyGroups(TLDCFamilyListRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupList(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> forwardResultOnSuccess(callback, result), error -> showCallbackErrorToast(callback, error));
    }

    public static tf.b_2 updateFamilyGroupSet(HashMap<String, Object> params, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupSetUpdate(params).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> forwardResultWhenPresentQ(callback, result), error -> showAlbumErrorToast(callback, error));
    }

    public static tf.b_2 deleteFamily(TLDCFamilyDelRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyDel(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> handleToastResult(callback, result), error -> notifyErrorIfPresent(callback, error));
    }

    public static tf.b_2 listFamilyGroupAdd(int pageSize, CallbackAdapter callback) {
        // The current user id from AppConfig is sent together with the caller's pageSize.
        return RetrofitHelper.INSTANCE.service().familyGroupAddList(new TLDCTipsReq(AppConfig.INSTANCE.getMUserId2(), pageSize)).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> forwardResultIfPresent(callback, result), error -> onErrorToast(callback, error));
    }

    public static tf.b_2 addFamilyGroup(TLDCFamilyAddRequest req, CallbackAdapter callback) {
        return RetrofitHelper.INSTANCE.service().familyGroupAdd(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> forwardResult2WhenPresent(callback, result), error -> notifyErrorQuiet(callback, error));
    }

    public static tf.b_2 forbidFamilyMember(TLDCFamilyBlackReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().familyForbid(req), callback);
    }

    public static tf.b_2 getStarConfig2(CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().getStarConfig(new TLDCUserIdReq(AppConfig.INSTANCE.getMUserId2())), callback);
    }

    public static tf.b_2 getUserSecretPaper2(CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().getUserSecretPaper(new TLDCUserIdReq(AppConfig.INSTANCE.getMUserId2())), callback);
    }

    public static tf.b_2 getSecretPaperMain(CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().secretPaperMain(new TLDCUserIdReq(AppConfig.INSTANCE.getMUserId2())), callback);
    }

    public static tf.b_2 deletePaper2(TLDCUserSecretPaperReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().deletePaper(req), callback);
    }

    public static tf.b_2 getSecretPaperTips(TLDCUserSecretPaperTipsReq req, CallbackAdapter callback) {
        return observeResult(RetrofitHelper.INSTANCE.service().secretPaperGetTips(req), callback);
    }

    public static tf.b_2 getIntimacyMedal(TLDCWishListRequest req, CallbackAdapter callback) {
        // The same label goes to both handlers. On success a null result is dropped without
        // calling back.
        return RetrofitHelper.INSTANCE.service().intimacyMedal(req).subscribeOn(og.a_2.b()).observeOn(sf.a_2.a()).subscribe(result -> notifyIntimacyResult(callback, "纪念墙数据", result), error -> showErrorToast(callback, "纪念墙数据", error));
    }

    /**
     * Passes the activity through so dispatchWithActivity can act on it. The error slot is null
     * because this is the success path.
     */
    private static void showActivityResult(Activity activity, CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, result, callback, logInfo, null, data);
    }

    /**
     * The error-path helpers all pass a null result, so every dispatch carries either a result or
     * an error, never both.
     */
    private static void showActivityError(Activity activity, CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, null, callback, logInfo, error, null);
    }

    private static void showActivityErrorAlt(Activity activity, CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, null, callback, logInfo, error, null);
    }

    private static void showActivityErrorQuiet(Activity activity, CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, null, callback, logInfo, error, null);
    }

    private static void showActivityErrorPlain(Activity activity, CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, null, callback, logInfo, error, null);
    }

    private static void showActivityErrorWithPayload(Activity activity, CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, null, callback, logInfo, error, data);
    }

    private static void showActivityErrorWithPayload2(Activity activity, CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithActivity(activity, null, callback, logInfo, error, data);
    }

    /**
     * Argument order for dispatch is result, callback, label, error, data. The success helpers
     * fill result and leave error null.
     */
    private static void notifyResultTagged(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatch(result, callback, logInfo, null, data);
    }

    private static void notifyResultTaggedAlt(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatch(result, callback, logInfo, null, data);
    }

    private static void notifyResultTaggedBis(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatch(result, callback, logInfo, null, data);
    }

    private static void notifyResultTaggedTris(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatch(result, callback, logInfo, null, data);
    }

    private static void notifyErrorQuietAlt(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorQuietBis(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorQuietTris(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorQuietCount(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorSilent(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorSilentAlt(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorSilentCount(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorNoPayload(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorNoPayloadAlt(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorPlain(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorPlainB(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorPlainC(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorPlainD(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorPlainE(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorPlainF(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorPlain2(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, null);
    }

    private static void notifyErrorWithPayloadPlain(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, data);
    }

    private static void notifyErrorWithPayloadPlainB(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, data);
    }

    private static void notifyErrorWithPayloadPlainC(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, data);
    }

    private static void notifyErrorWithPayloadQuiet(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, data);
    }

    private static void notifyErrorWithPayloadAlt(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, data);
    }

    private static void notifyErrorWithPayloadLogged(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, data);
    }

    private static void notifyResultWithTag(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatch(result, callback, logInfo, null, data);
    }

    private static void notifyErrorWithTag(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, data);
    }

    private static void notifyErrorWithPayload(CallbackAdapter callback, String logInfo, Object data, Throwable error) throws Exception {
        ResultDispatcher.dispatch(null, callback, logInfo, error, data);
    }

    private static void notifyResultWithPayloadAlt(CallbackAdapter callback, String logInfo, Object data, TLDCHttpResult result) throws Exception {
        ResultDispatcher.dispatch(result, callback, logInfo, null, data);
    }

    /**
     * Same as the other error paths, plus an int code forwarded to dispatchWithCode.
     */
    private static void notifyErrorWithCode(CallbackAdapter callback, String logInfo, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithCode(null, callback, logInfo, error, null, code);
    }

    private static void notifyErrorCode(CallbackAdapter callback, String logInfo, Object data, int code, Throwable error) throws Exception {
        ResultDispatcher.dispatchWithCode(null, callback, logInfo, error, data, code);
    }

    /**
     * This dispatches with an empty label. A null result returns without calling back, so the
     * caller never hears of that response.
     */
    private static void notifyEmptyResult(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    private static void notifyEmptyResultAlt(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    private static void notifyEmptyResultBis(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    /**
     * Same as the empty-label helpers, except that the caller's label is kept.
     */
    private static void notifyIntimacyResult(CallbackAdapter callback, String logInfo, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, logInfo, null, null);
        }
    }

    private static void notifyEmptyResultFive(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    private static void notifyEmptyResultQuad(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    private static void notifyEmptyResultTris(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            ResultDispatcher.dispatch(result, callback, "", null, null);
        }
    }

    /**
     * No-op consumers for calls whose result or failure needs no handling. They declare throws
     * Exception like the other handlers so they can serve as subscribe lambdas without wrapping.
     */
    private static void ignoreResult(TLDCHttpResult ignored) throws Exception {
    }

    private static void ignoreError(Throwable ignored) throws Exception {
    }

    private static void ignoreError2(Throwable ignored) throws Exception {
    }

    /**
     * Sends the label and error message concatenated, with code -1 and 0. A null message appends
     * the text "null", for example "label" becomes "labelnull". A null error throws here.
     */
    private static void reportFailure(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        callback.onFail(logInfo + error.getMessage(), -1, 0);
    }

    private static void reportFailureQuiet(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        callback.onFail(logInfo + error.getMessage(), -1, 0);
    }

    private static void reportFailureLogged(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        callback.onFail(logInfo + error.getMessage(), -1, 0);
    }

    private static void failWithMessage2(CallbackAdapter callback, String logInfo, Throwable error) throws Exception {
        callback.onFail(logInfo + error.getMessage(), -1, 0);
    }

    private static void ignoreResult2(TLDCHttpResult2 ignored) throws Exception {
    }

    /**
     * Shows the throwable's message as a toast. That message may be null.
     */
    private static void showToastError(Throwable error) throws Exception {
        AppUtil.showToast(error.getMessage());
    }

    // Delivers the result on the main thread.
    private static void postResultEvent(String logInfo, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        // The result is handled after this method returns, not during the call, so the caller must
        // not rely on the callback having run.
        ActivityHolder.mainHandler.post(new ResultRunnable(logInfo, result, callback));
    }
}
