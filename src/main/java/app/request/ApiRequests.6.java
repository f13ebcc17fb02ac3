package app.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import app.callback.ListCallback;
import app.media.AppConfig2;
import app.media.ActivityHolder;
import app.media.KvStore;
import app.media.Logger;
import app.media.ToastUtil;
import app.media.UserSession;
import com.jaltavel.baselibrary.bean.TLDCAccostRequest;
import com.jaltavel.baselibrary.bean.TLDCDynamicMineRequest;
import com.jaltavel.baselibrary.bean.TLDCEditHelloContentRequest;
import com.jaltavel.baselibrary.bean.TLDCH5menuResult;
import com.jaltavel.baselibrary.bean.TLDCHelloCfgReq;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCHttpResult2;
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCLongLongRequest;
import com.jaltavel.baselibrary.bean.TLDCModifySelfIntroductionReq;
import com.jaltavel.baselibrary.bean.TLDCModifyUserInfo;
import com.jaltavel.baselibrary.bean.TLDCMyDressEditRequest;
import com.jaltavel.baselibrary.bean.TLDCMyInfo;
import com.jaltavel.baselibrary.bean.TLDCMyPropBeanInfo;
import com.jaltavel.baselibrary.bean.TLDCPageRequest2;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaRequest;
import com.jaltavel.baselibrary.bean.TLDCRespondOnlineUserList;
import com.jaltavel.baselibrary.bean.TLDCTrueWordRequest;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.bean.TLDCUserInfo;
import com.jaltavel.baselibrary.bean.TLDCVideoConfig;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;
import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SettingUtil;

// Builds and sends the app's network requests and routes their results, errors and logging.
public class ApiRequests {

    /**
     * Public and mutable; the value in effect at call time is what each request carries.
     */
    public static int pageSize = 20;
    //点赞请求是否进行中
    private static boolean likeInProgress = false;

    /**
     * The value returned by subscribe is discarded, so the caller cannot cancel this request, and
     * callbacks can run after the screen that started it is gone.
     */
    @SuppressLint("CheckResult")
    public static void sendLikeDynamic(TLDCLikeDynamicRequest likeDynamic, CallbackAdapter callback) {
        // A call made while a like is pending is dropped silently, and its callback is never
        // called.
        if (likeInProgress) {
            return;
        }
        // Only three paths clear this flag: a result, an error, or the timeout after 3 * 1000 =
        // 3000 ms.
        likeInProgress = true;
        // The same Runnable instance goes to both result handlers, so removeCallbacks can cancel
        // exactly this timeout; a fresh lambda would not match and the toast would still fire.
        Runnable runnable = ApiRequests::onLikeTimeout;//防连点，加个超时控制，等结果
        ActivityHolder.mainHandler.postDelayed(runnable, 3 * 1000);
        Logger.flowError("动态点赞参数请求：" + likeDynamic.toString());
        // The error handler runs only once the retryWhen stage stops resubscribing, so retries
        // happen before the caller hears of a failure.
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
        TLDCPersonaRequest personaRequest = new TLDCPersonaRequest(UserSession.INSTANCE.getMUserId2(), userId);
        // When getA() is zero or negative, nothing is sent and the callback is never called.
        if (personaRequest.getA() <= 0) return;
        Logger.info("获取用户信息请求:" + personaRequest.toString());
        RetrofitHelper.INSTANCE.service().getUserData(personaRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> onRequestResult("获取用户信息", callback, result),
                        throwable -> onRequestError("获取用户信息", callback, throwable)
                );
    }

    /**
     * The tag is used for logging and dispatch, and the extra is passed through unchanged to the
     * dispatcher.
     */
    private static void onSwitchConfigResult(String tag, CallbackAdapter callback, Object extra, TLDCHttpResult result) throws Exception {
        TLDCHttpResult tLDCHttpResult = (TLDCHttpResult) result;
        Logger.info(tag + "--" + ("成功结果= " + tLDCHttpResult.getData()));
        ResultDispatcher.dispatchResult(tLDCHttpResult, callback, tag, null, extra);
    }

    @SuppressLint("CheckResult")
    public static tf.b_2 getPersonaDynamic(TLDCPersonaDynamicRequest persona, CallbackAdapter callback) {
        // Returns null instead of a subscription when getA() is zero or negative, so callers must
        // check before disposing.
        if (persona.getA() <= 0) return null;
        Logger.flowError("用户动态参数请求：" + persona.toString());
        // This chain has no retryWhen, so the first failure goes straight to the error handler.
        return RetrofitHelper.INSTANCE.service().requestPersonaDynamic(persona)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(
                        result -> logPersonaResult("用户动态", callback, result),
                        throwable -> notifyErrorQuietBis(callback, "用户动态", throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void getUserPropList(int page, ListCallback<TLDCMyPropBeanInfo> callback) {
        // The page size comes from the shared static pageSize, so changing it affects every later
        // list request.
        TLDCPageRequest2 request = new TLDCPageRequest2(UserSession.INSTANCE.getMUserId2(), page, pageSize);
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
     * The request keeps running after the timeout, so a late result still reaches onLikeResult and
     * is dispatched; its removeCallbacks then has nothing to cancel.
     */
    private static void onLikeTimeout() {
        likeInProgress = false;
        ToastUtil.showMessageWithIcon("点赞超时", ToastUtil.errorIcon);
    }

    private static void logResult(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void logSuccess(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--" + ("成功结果= " + result.getData()));
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void logErrorWithObject(String tag, CallbackAdapter callback, Object extra, Throwable error) throws Exception {
        Logger.info(tag + "--" + ("异常= " + error.getMessage()));
        ResultDispatcher.dispatchResult(null, callback, tag, error, extra);
    }

    /**
     * Both the result and any error are handed to ignore handlers, so the caller learns nothing;
     * only the returned subscription lets it cancel.
     */
    public static tf.b_2 sendMissedCallMsg(TLDCLongLongRequest missCall) {
        return RetrofitHelper.INSTANCE.service().sendMissedCallSysMsg(missCall)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(
                        result -> ignoreResult2(result),
                        throwable -> ignoreError2(throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void getMyDynamic(TLDCDynamicMineRequest dynamicMine, CallbackAdapter callback) {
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
     * The flag is cleared and the timeout cancelled before anything that can throw, so a failing
     * toast or callback cannot leave likes blocked.
     */
    private static void onLikeResult(Runnable runnable, String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        likeInProgress = false;
        ActivityHolder.mainHandler.removeCallbacks(runnable);
        // The server message is shown on every result, whatever its code.
        AppUtil.showToast(result.getMsg());
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void logErrorResult(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        Logger.info(tag + "--" + ("异常= " + error.getMessage()));
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void logSuccessWithData(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--" + ("成功结果= " + result.getData()));
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    @SuppressLint("CheckResult")
    public static void sendAccost(Activity activity, TLDCAccostRequest accost, CallbackAdapter callback) {
        // No logging or id check happens before this request, and results go to handlers that take
        // the Activity.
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
        RetrofitHelper.INSTANCE.service().geteditHelloContent(helloContent)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleResultToast("自定义招呼编辑_", callback, result),
                        throwable -> notifyErrorSilentThird(callback, "自定义招呼编辑_", throwable)
                );
    }

    private static void onLikeError(Runnable runnable, CallbackAdapter callback, String tag, Throwable error) throws Exception {
        likeInProgress = false;
        ActivityHolder.mainHandler.removeCallbacks(runnable);
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    private static void logResultDetail(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * The page number and the extra are handed back with the result so the caller can match it to
     * the page it asked for.
     */
    private static void onPageResult(String tag, CallbackAdapter callback, Object extra, int page, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "结果：" + result.toString());
        ResultDispatcher.dispatchPagedResult(result, callback, tag, null, extra, page);
    }

    private static void logErrorMessage(String tag, CallbackAdapter callback, Throwable error) throws Exception {
        Logger.info(tag + "--" + ("异常= " + error.getMessage()));
        ResultDispatcher.dispatchResult(null, callback, tag, error, null);
    }

    @SuppressLint("CheckResult")
    public static void sendTrueWord2(TLDCTrueWordRequest trueWord, Object extra, int page, CallbackAdapter callback) {
        Logger.info("真心话" + trueWord.toString());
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
        // The current session user id is sent as the owner; no id check is made before sending.
        TLDCMyDressEditRequest dressEdit = new TLDCMyDressEditRequest(UserSession.INSTANCE.getMUserId2(), propType, showFlag);
        Logger.flowError("编辑我的装扮_" + dressEdit.toString());
        RetrofitHelper.INSTANCE.service().editMyDressShow(dressEdit)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleResultMessage("编辑我的装扮", callback, extra, page, result),
                        throwable -> handleErrorWithCodeObj("编辑我的装扮", callback, extra, page, throwable)
                );
    }

    /**
     * Scheduling and handling are left to observeResult; the returned subscription is the caller's
     * to dispose.
     */
    public static tf.b_2 getUserAuthInfo2(CallbackAdapter callback) {
        TLDCH5menuResult menuResult = new TLDCH5menuResult(UserSession.INSTANCE.getMUserId2());
        return observeResult(RetrofitHelper.INSTANCE.service().getUserAuthInfo(menuResult), callback);
    }

    private static void logPersonaResult(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * A null error does nothing, and the callback is not called.
     */
    private static void showErrorToast(CallbackAdapter callback, String tag, Throwable error) throws Exception {
        if (error != null) {
            // The callback is notified before the toast, so the toast still appears after the
            // callback has run.
            ResultDispatcher.dispatchResult(null, callback, tag, error, null);
            AppUtil.showToast(error.getMessage());
        }
    }

    private static void onPageError(String tag, CallbackAdapter callback, Object extra, int page, Throwable error) throws Exception {
        Logger.flowError(tag + "结果：" + error.getMessage());
        ResultDispatcher.dispatchPagedResult(null, callback, tag, null, extra, page);
    }

    private static void logRequestResult(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.info(tag + ("请求结果= " + result));
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    public static tf.b_2 modifySelfIntroduction2(String signature, String voiceUrl, boolean isSet, CallbackAdapter callback) {
        TLDCModifySelfIntroductionReq req = new TLDCModifySelfIntroductionReq(UserSession.INSTANCE.getMUserId2(), signature, voiceUrl, isSet);
        // The request object is built first, and a non-positive getA() then returns null with
        // nothing sent.
        if (req.getA() <= 0) return null;
        Logger.flowError("修改个人介绍" + req);
        return RetrofitHelper.INSTANCE.service().modifySelfIntroduction(req)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(
                        result -> handleResultData("修改个人介绍", callback, result),
                        throwable -> handleErrorLogOnly("修改个人介绍", callback, throwable)
                );
    }

    //设置视频通话价格
    @SuppressLint("CheckResult")
    public static void setVideoConfig2(Activity activity, TLDCVideoConfig videoConfig, CallbackAdapter callback) {
        Logger.infoTagged("设置价格：", "请求参数：" + videoConfig);
        // The Activity is passed to both handlers, so they run against it even if it has finished
        // by the time the response arrives.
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
        // Unlike the id-checked requests, this one is sent even when the session id is not
        // positive.
        TLDCH5menuResult menuResult = new TLDCH5menuResult(UserSession.INSTANCE.getMUserId2());
        Logger.info("认证信息" + menuResult.toString());
        RetrofitHelper.INSTANCE.service().getcertifiInfo(menuResult)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> reportSuccessCode("认证信息", callback, result),
                        throwable -> reportFailure(callback, "认证信息", throwable)
                );
    }

    /**
     * startTime must come from System.currentTimeMillis(); for example a start of 1000 and an end
     * of 2200 logs 1200 ms.
     */
    private static void logElapsedResult(long startTime, CallbackAdapter callback, String tag, Object extra, TLDCHttpResult result) throws Exception {
        Logger.info("请求耗时0：" + (System.currentTimeMillis() - startTime));
        ResultDispatcher.dispatchResult(result, callback, tag, null, extra);
    }

    /**
     * The callback always receives 0, whatever code the result carries.
     */
    private static void toastAndCallback(CallbackInt callbackInt, TLDCHttpResult2 result) throws Exception {
        AppUtil.showToast(result.getMsg());
        callbackInt.onBack(0);
    }

    /**
     * A null result is tolerated and still dispatched, so the callback must handle null.
     */
    private static void onOnlineUserListResult(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        if (result != null) {
            TLDCRespondOnlineUserList data = (TLDCRespondOnlineUserList) result.getData();
            Logger.flowError(tag + result);
            // Logged only when the data is present and getH() is non-empty.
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
        RetrofitHelper.INSTANCE.service().modifyUserInfo(modify)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleActivityRewardResult("编辑用户信息", activity, callback, result),
                        throwable -> showActivityErrorQuiet(activity, callback, "编辑用户信息", throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void runAsync(CallbackAdapter callback) {
        new Thread(() -> {
            checkVersion2(callback);
        }).start();
    }

    private static void logDynamicResult(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    /**
     * Code 0 counts as success; any other code shows an error toast before the callback is
     * notified.
     */
    private static void handleResultError(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "返回结果：" + result.toString());
        if (result.getCode() != 0) {
            SettingUtil.INSTANCE.dealWithErrorReqToast(result.getCode(), com.blankj.utilcode.util.a_2.b(), result.getMsg());
        }
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    //获取我的装扮
    @SuppressLint("CheckResult")
    public static void requestMyDress(Object extra, int page, CallbackAdapter callback) {
        TLDCMyInfo myInfo = new TLDCMyInfo(UserSession.INSTANCE.getMUserId2());
        Logger.flowError("获取我的装扮_" + myInfo.toString());
        RetrofitHelper.INSTANCE.service().requestMyDressShow(myInfo)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(
                        result -> handleResultWithCode("获取我的装扮", callback, extra, page, result),
                        throwable -> handleErrorWithLogging("获取我的装扮", callback, extra, page, throwable)
                );
    }

    public static tf.b_2 switchConfig2(Object extra, CallbackAdapter callback) {
        TLDCUserId id = new TLDCUserId(UserSession.INSTANCE.getMUserId2());
        // A non-positive getA() returns null and skips the request, so the extra is never
        // delivered.
        if (id.getA() <= 0) return null;
        Logger.flowError("功能入口开关配置" + id.toString());
        return RetrofitHelper.INSTANCE.service().switchConfig(id)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(
                        result -> onSwitchConfigResult("功能入口开关配置", callback, extra, result),
                        throwable -> logErrorWithObject("功能入口开关配置", callback, extra, throwable)
                );
    }

    private static void logSuccessResult3(String tag, CallbackAdapter callback, TLDCHttpResult result) throws Exception {
        Logger.info(tag + "--" + ("成功结果= " + result.getData()));
        ResultDispatcher.dispatchResult(result, callback, tag, null, null);
    }

    private static void onUserInfoResult(String tag, CallbackAdapter callback, Object extra, int page, TLDCHttpResult result) throws Exception {
        Logger.flowError(tag + "结果：" + result.toString());
        // Values are stored only for code 0 with non-null data, and before dispatch, so the
        // callback already sees the updated store and young-mode setting.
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
    public static tf.b_2 getHelloContentList(int pageSize2, int sex, CallbackAdapter callback) {
        // The session id is checked before the request is built; a non-positive id returns null
        // and sends nothing.
        if (UserSession.INSTANCE.getMUserId2() <= 0) return null;
        TLDCHelloCfgReq req = new TLDCHelloCfgReq(UserSession.INSTANCE.getMUserId2(), sex);
        Logger.flowError("自定义招呼列表(审核过的)请求_new_参数请求：" + req);
        return RetrofitHelper.INSTANCE.service().myHelloContentCfg(req)
                .subscribeOn(og.a_2.b())
                .observeOn(sf.a_2.a())
                .subscribe(
                        result -> handleResultWithIndex("自定义招呼列表(审核过的)请求_new_", callback, pageSize2, result),
                        throwable -> onErrorWithCode("自定义招呼列表(审核过的)请求_new_", callback, pageSize2, throwable)
                );
    }
}
