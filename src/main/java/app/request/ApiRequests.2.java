package app.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import com.jaltavel.baselibrary.bean.TLDCAddBlack;
import com.jaltavel.baselibrary.bean.TLDCAddHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCCallFeeRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicFamilyRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicMineRequest;
import com.jaltavel.baselibrary.bean.TLDCEditUserDetailRequest;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCHttpResult2;
import com.jaltavel.baselibrary.bean.TLDCIntimacyInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCIntimacyRequest;
import com.jaltavel.baselibrary.bean.TLDCOpenGuardRequest;
import com.jaltavel.baselibrary.bean.TLDCOrderRequest;
import com.jaltavel.baselibrary.bean.TLDCPageRequest;
import com.jaltavel.baselibrary.bean.TLDCPageRequest2;
import com.jaltavel.baselibrary.bean.TLDCRelationRequest;
import com.jaltavel.baselibrary.bean.TLDCSetFriendRemark;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.bean.TLDCUserIdReq;
import com.jaltavel.baselibrary.bean.TLDCVideoComeReportRequest;
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import java.util.List;

import app.callback.ListCallback;

import app.conversation.ConversationSyncManager;
import app.media.AppConfig;
import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.AppUtils;
import app.media.DebugLog;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.bean.User;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

public class ApiRequests {
	/*分页大小*/
	public static int pageSize = 20;

    /**
     * Success helpers pass a null throwable and a null payload to the dispatcher. They differ only
     * in what they log.
     */
    private static void logSuccessResultFull(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        DebugLog.info(tag + "--成功结果= " + result);
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }
	private static void logSuccessData(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag+ "--成功结果= "+result.getData());
		ResultDispatcher.dispatchResult(result, callback, tag, null, null);
	}
	private static void logSuccessDataAlt(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag+ "--成功结果= "+result.getData());
		ResultDispatcher.dispatchResult(result, callback, tag, null, null);
	}
    /*获取飘屏展示信息*/
    private static void notifySplashSuccess(CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        // This calls onSuccess directly instead of going through ResultDispatcher, so no
        // dispatcher-side error handling applies. The last argument is always 0, and result is not
        // null-checked.
        DebugLog.info("获取飘屏展示信息:" + result.getCode() + " " + result.toString());
        callback.onSuccess(result.getData(), result.getMsg(),
                result.getCode(), 0);
    }

	private static void onActivityOpenSuccess(Activity activity, CallbackAdapter callback, String s, TLDCHttpResult result) throws Exception {
		// Sync runs before the result is dispatched, so the callback sees the conversation state
		// after the sync was requested.
		ConversationSyncManager.getInstance().sync();
		ResultDispatcher.handleResult(activity, result, callback, s, null, null);
		DebugLog.infoTagged(s, "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
	}

	private static void onActivityActionSuccess(Activity activity, CallbackAdapter callback, String s, TLDCHttpResult result) throws Exception {
		ConversationSyncManager.getInstance().sync();
		ResultDispatcher.handleResult(activity, result, callback, s, null, null);
		DebugLog.infoTagged(s, "成功结果：" + result + "--code= " + result.getCode() + "--msg= " + result.getMsg());
	}

	private static void onActivityOpenError(Activity activity, CallbackAdapter callback, String s, Throwable throwable) throws Exception {
		// The error path also syncs before dispatching, so a failed request still triggers a
		// conversation sync.
		ConversationSyncManager.getInstance().sync();
		ResultDispatcher.handleResult(activity, null, callback, s, throwable, null);
		DebugLog.infoTagged(s, "异常结果：" + throwable.getMessage());
	}
	/*获取房间信息*/
	@SuppressLint("CheckResult")
	public static void fetchCallRoomInfo(CallbackAdapter callback) {
		// callTargetId is read once when the request is built, so a later change does not affect a
		// request already in flight.
		TLDCCallFeeRequest req = new TLDCCallFeeRequest(AppUtils.getUserIdCached(), AppConstants.callTargetId);
		DebugLog.info("获取房间信息：" + req.toString());
		RetrofitHelper.INSTANCE.service().getCallFee(req)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> reportResultLog("获取房间信息：", callback, result),
						throwable -> notifyErrorNoPayloadAlt(callback, "获取房间信息：", throwable));
	}

	/**
	 * getMessage() may return null, which string concatenation logs as "null"; the throwable
	 * itself still reaches the dispatcher.
	 */
	private static void handleCallRoomError(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}

	/**
	 * obj and index are passed to the dispatcher unchanged alongside the result, on both the
	 * success and the error path.
	 */
	private static void handleIndexedSuccess(String tag, CallbackAdapter callback, Object obj, int index, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag + "结果：" + result.toString());
		ResultDispatcher.dispatchPagedResult(result, callback, tag, null, obj, index);
	}

	/**
	 * The error path dispatches a null result with the same obj and index as the success path.
	 */
	private static void handleIndexedError(String tag, CallbackAdapter callback, Object obj, int index, Throwable throwable) throws Exception {
		DebugLog.flowError(tag + "结果：" + throwable.getMessage());
		ResultDispatcher.dispatchPagedResult(null, callback, tag, throwable, obj, index);
	}

	/**
	 * obj is handed through with the result, so callers get back the object they passed in.
	 */
	private static void handleDataSuccess(String tag, CallbackAdapter callback, Object obj, TLDCHttpResult result) throws Exception {
		DebugLog.info(tag + "--成功结果= " + result.getData());
		ResultDispatcher.dispatchResult(result, callback, tag, null, obj);
	}

	/**
	 * On failure the result is null and obj is still passed through.
	 */
	private static void handleDataError(String tag, CallbackAdapter callback, Object obj, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, obj);
	}
    /*保存礼物订单*/
	@SuppressLint("CheckResult")
	public static void saveGiftOrder(long userId, int giftId, int num, Object obj, CallbackAdapter callback) {
		// The gift count is part of the log tag, so num = 3 gives "获取订单信息gift:3". The same tag
		// reaches the callback.
		String tag = "获取订单信息gift:" + num;
		// The last order field is always 0L here; only userId, giftId and num vary per call.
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
	public static tf.b_2 fetchPropLog(int p, CallbackAdapter callback) {
		// Page size is the literal 20, not pageSize, so changing pageSize leaves this request
		// unchanged.
		return RetrofitHelper.INSTANCE.service().userPropLog(new TLDCPageRequest2(AppConfig.INSTANCE.getMUserId2(), p, 20))
				.subscribeOn(og.a_2.b())
				.observeOn(sf.a_2.a())
				.subscribe(result -> onSuccessResult("道具流水", callback, result),
						throwable -> onErrorLog("道具流水", callback, throwable));
	}

	//--------------家族动态-----------------------
	@SuppressLint("CheckResult")
	public static tf.b_2 fetchFamilyStories(TLDCDynamicFamilyRequest content, CallbackAdapter callback) {
		// If either id is zero or negative, this returns null without sending a request, and the
		// callback is never called. Callers must accept a null return.
		if (content.getFamilyId() <= 0 || content.getUserId() <= 0) {
			return null;
		}
		DebugLog.flowError("家族动态：参数请求：" + content.toString());
		return RetrofitHelper.INSTANCE.service().familyGroupStoryList(content)
				.subscribeOn(og.a_2.b())
				.observeOn(sf.a_2.a())
				.subscribe(result -> logResult("家族动态：", callback, result),
						throwable -> notifyErrorSilentAlt(callback, "家族动态：", throwable));
	}

	private static void logFamilyStorySuccess(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag + "--成功结果= " + result.getData());
		ResultDispatcher.dispatchResult(result, callback, tag, null, null);
	}

	private static void notifyCodeWithToast(CallbackInt callbackInt, TLDCHttpResult2 result) throws Exception {
		// A null result skips both the callback and the toast. For non-null results the callback
		// runs before the toast, whatever the code.
		if (result != null) {
			callbackInt.onBack(result.getCode());
			AppUtil.showToast(result.getMsg());
		}
	}

	/*仅在返回码为0时回调*/
	private static void notifyCodeOnSuccess(CallbackInt callbackInt, TLDCHttpResult2 result) throws Exception {
		// A null result or any non-zero code is dropped without a callback or a toast. Callers
		// only ever see 0 and cannot tell a failure from a missing reply.
		if (result != null && result.getCode() == 0) {
			callbackInt.onBack(result.getCode());
		}
	}

	/**
	 * Dispatches the failure with a null result and payload, and shows no toast.
	 */
	private static void logErrorSilently(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}
	//-------------添加用户到黑名单--------------
	/*加入黑名单*/
	@SuppressLint("CheckResult")
	public static void addToBlacklist(Activity activity, long userId, long targetId, Object obj, CallbackAdapter callback) {
		TLDCAddBlack addBlack = new TLDCAddBlack(
				userId,
				targetId
		);
		RetrofitHelper.INSTANCE.service().addBlackList(addBlack).compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())  /*重试机制*/
				.subscribe(result -> showActivityResult(activity, callback, "加入黑名单", obj, result),
						throwable -> showActivityErrorWithPayload2(activity, callback, "加入黑名单", obj, throwable));
	}
	//------------开通守护------------------------------
	/*开通守护*/
	@SuppressLint("CheckResult")
	public static void openGuard2(Activity act, long userId, long targetId, int day, CallbackAdapter callback) {
		// day is passed through as given. This method does no range check on it.
		TLDCOpenGuardRequest openGuardReq2 = new TLDCOpenGuardRequest(userId, targetId, day);
		DebugLog.infoTagged("开通守护", "--开通天数--" + day + "--请求参数--" + openGuardReq2);
		RetrofitHelper.INSTANCE.service().openGuard(openGuardReq2).compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> onActivityInterfaceResult("开通守护", act, callback, result),
						throwable -> showActivityErrorAlt(act, callback, "开通守护", throwable));
	}

	//----------------动态广场----------------------
    /*动态广场*/
	@SuppressLint("CheckResult")
	public static tf.b_2 fetchDynamicPlaza(TLDCDynamicMineRequest request, CallbackAdapter callback) {
		// If getA() is zero or negative, this returns null before any request, so the callback
		// never fires. Callers must handle the null.
		if (request.getA() <= 0) {
			return null;
		}
		DebugLog.flowError("动态广场：参数请求：" + request.toString());
		return RetrofitHelper.INSTANCE.service().getdynamicPlaza(request)
				.subscribeOn(og.a_2.b())
				.observeOn(sf.a_2.a())
				.subscribe(result -> logResultDetail("动态广场：", callback, result),
						throwable -> notifyErrorQuietAlt(callback, "动态广场：", throwable));
	}

	/*上报来电*/
	public static tf.b_2 reportIncomingVideoCall(long callerId, int callType, CallbackAdapter callback) {
		TLDCVideoComeReportRequest t = new TLDCVideoComeReportRequest(
				AppConfig.INSTANCE.getMUserId2(),
				callerId,
				callType
		);
		// Returns null without reporting anything to the callback when getA() is zero or negative.
		// Nothing is logged on this path either.
		if (t.getA() <= 0)
			return null;
		DebugLog.info("来电上报啊_" + t);

		return RetrofitHelper.INSTANCE.service().videoComeReport(t)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> onPlainSuccess("来电上报啊", callback, result),
						throwable -> onPlainError("来电上报啊", callback, throwable));
	}

	private static void logErrorResult(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}

	private static void logErrorMessage(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}

	private static void logErrorAndDeliver(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}

	private static void logErrorAndNotify(String tag, CallbackAdapter callback, Throwable throwable) throws Exception {
		DebugLog.info(tag + "--异常= " + throwable.getMessage());
		ResultDispatcher.dispatchResult(null, callback, tag, throwable, null);
	}

	/**
	 * The result's data is logged before dispatch; a null result throws at getData() before the
	 * callback runs.
	 */
	private static void handleResultWithError(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag + "--成功结果= " + result.getData());
		ResultDispatcher.dispatchResult(result, callback, tag, null, null);
		// dealWithError runs only for a non-zero code, and only after the callback has already
		// received the result through dispatchResult. A zero code skips it entirely.
		if (result.getCode()!=0){
		    SettingUtil.INSTANCE.dealWithError(result.getCode(),result.getMsgCode(),ActivityHolder.getFragmentActivity(),result.getMsg());
        }
	}

	private static void handleReturnedResult(String tag, Activity activity, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
		DebugLog.flowError(tag + "返回结果：" + result.toString());
		ResultDispatcher.handleResult(activity, result, callback, tag, null, null);
	}

	private static void notifyErrorWithToast(CallbackAdapter callback, Throwable throwable) throws Exception {
		// A null throwable means nothing is dispatched and no toast is shown.
		if (throwable != null) {
			// The tag is an empty string here, so dispatcher log lines for this path carry no
			// request name.
			ResultDispatcher.dispatchResult(null, callback, "", throwable, null);
			AppUtil.showToast(throwable.getMessage());
		}
	}

	private static void deliverErrorWithToast(CallbackAdapter callback, Throwable throwable) throws Exception {
		if (throwable != null) {
			ResultDispatcher.dispatchResult(null, callback, "", throwable, null);
			AppUtil.showToast(throwable.getMessage());
		}
	}

    /*获取Im签名信息*/
    @SuppressLint("CheckResult")
    public static void fetchImSignature(final long userId, final Object obj, CallbackAdapter callback) {
        // Only the user id goes into the request body.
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
        // The current user id comes from AppConfig at call time, not from a parameter.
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
			// A list of exactly 200 ids is still sent; 201 or more returns here with no callback.
			// A null list throws at size() before this point.
			return;
		}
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
		// The start time is taken before subscribing, so the elapsed time handed on includes every
		// retry made by RetryWithDelay.
		final long t = System.currentTimeMillis();
		RetrofitHelper.INSTANCE.service().getEditDetailInfo(request)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> logElapsedTime(t, callback, "获取用户编辑信息", obj, result),
						throwable -> notifyErrorWithPayloadQuiet(callback,"获取用户编辑信息", obj, throwable));
	}

	/*获取优惠视频列表*/
	@SuppressLint("CheckResult")
	public static tf.b_2 fetchGarraVanList(int page, ListCallback<TLDCGarraVanBean> listCallback) {
		// The page number is passed through as given; the page size comes from pageSize at call
		// time.
		TLDCPageRequest request = new TLDCPageRequest(page, pageSize, AppConfig.INSTANCE.getMUserId2());
		DebugLog.info("获取优惠视频列表_" + request);
		return RetrofitHelper.INSTANCE.service().videoPre(request)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> onListSuccess("获取优惠视频列表", listCallback, result),
						throwable -> onFailError("获取优惠视频列表", listCallback, throwable));
	}

	/**
	 * Uses the same log tag as fetchGarraVanList, so log lines from the two calls look
	 * alike.
	 */
	@SuppressLint("CheckResult")
	public static tf.b_2 fetchGarraVan(long userId, CallbackAdapter callback) {
		// The user id comes from the caller, not from AppConfig.
		TLDCUserIdReq req = new TLDCUserIdReq(userId);
		DebugLog.info("获取优惠视频列表_" + req);
		return RetrofitHelper.INSTANCE.service().videoPreGet(req)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> reportSuccessResult("获取优惠视频列表", callback, result),
						throwable -> reportErrorResult("获取优惠视频列表", callback, throwable));
	}

	/*获取VIP信息*/
	public static tf.b_2 fetchVipInfo(CallbackAdapter callback) {
		TLDCUserId id = new TLDCUserId(AppConfig.INSTANCE.getMUserId2());
		// A non-positive getA() ends the call here with a null return and no callback.
		if (id.getA() <= 0) {
			return null;
		}
		return RetrofitHelper.INSTANCE.service().vipGet(id)
				.subscribeOn(og.a_2.b())
				.observeOn(sf.a_2.a())
				.subscribe(result -> reportSuccessData("获取VIP信息", callback, result),
						throwable -> reportErrorMessage("获取VIP信息", callback, throwable));
	}

	/*自定义招呼保存*/
	@SuppressLint("CheckResult")
	public static void saveHelloContent(TLDCAddHelloContentRequest request, CallbackAdapter callback) {
		DebugLog.flowError("自定义招呼保存_参数请求：" + request);
		RetrofitHelper.INSTANCE.service().getaddHelloContent(request)
				.compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())
				.subscribe(result -> handleResult("自定义招呼保存_", callback, result),
						throwable -> notifyErrorPlainF(callback, "自定义招呼保存_", throwable));
	}

	/*设置备注昵称*/
	@SuppressLint("CheckResult")
	public static void setFriendRemark(long id, String remark, CallbackAdapter callback) {
		TLDCSetFriendRemark openVipReq = new TLDCSetFriendRemark(AppConfig.INSTANCE.getMUserId2(), id, remark);
		// Returns silently on a non-positive getA(), so the callback is never told the remark was
		// not sent.
		if (openVipReq.getA() <= 0) return;
		DebugLog.flowError("添加备注昵称" + openVipReq);
		RetrofitHelper.INSTANCE.service().addRemarkName(openVipReq).compose(SchedulerUtils.INSTANCE.ioToMain())
				.retryWhen(new RetryWithDelay())  /*重试机制*/
				.subscribe(result -> logSuccessResult("添加备注昵称", callback, result),
						throwable -> logFailureAndDeliver("添加备注昵称", callback, throwable));
	}

	/*获取好友信息*/
	public static tf.b_2 fetchRelationList(int type, int page, CallbackAdapter callback) {
		DebugLog.flowError("获取好友信息" + "_");
		// The user id is read through AppUtils.getUserIdCached() here, while most other requests
		// in this class read AppConfig.
		TLDCRelationRequest request = new TLDCRelationRequest(AppUtils.getUserIdCached(), type, page);
		return RetrofitHelper.INSTANCE.service().getRelationList(request)
				.subscribeOn(og.a_2.b())
				.observeOn(sf.a_2.a())
				.subscribe(result -> handleResultCode("获取好友信息", callback, result),
						throwable -> handleErrorCode("获取好友信息", callback, throwable));
	}
}
