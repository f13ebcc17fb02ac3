/*
 * Wraps the app's server endpoints as one-call helpers, each building a request body, sending it
 * through XRetrofitHelper.INSTANCE.service() and routing the single response back to the caller.
 * The current user id comes from one of two sources: AppConfig.INSTANCE.getMUserId2() in some
 * methods and ActivityUtils.getUserIdCached() in others. Threading is set either by the shared
 * ioToMain transformer followed by retryWhen(new RetryWithDelay()), or by explicit
 * subscribeOn(Schedulers.io()) and observeOn(mainThread) with no retry. Outcomes go out in one of
 * several shapes: XRequestManagerBack.callback, direct XRequestBack onSuccess/onFail calls,
 * CallbackObjectStrIntInt or CallbackIntString, or XRequestBack2 for paired requests. postData,
 * zipPostData and chainRequest are the shared paths that many thin endpoint wrappers delegate to.
 * A few responses also write flags back into AppConfig.
 */
package com.jaltavel.baselibrary.utils.http;

import android.annotation.SuppressLint;
import android.util.Pair;

import app.media.AppConfig;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ToastUtil;

import com.blankj.utilcode.util.LogUtils;
import com.jaltavel.baselibrary.bean.TLDCActivationReportReq;
import com.jaltavel.baselibrary.bean.TLDCAuctionRelationLog;
import com.jaltavel.baselibrary.bean.TLDCCollectRequest;
import com.jaltavel.baselibrary.bean.TLDCDataLikeRequest;
import com.jaltavel.baselibrary.bean.TLDCEmoteSearchReq;
import com.jaltavel.baselibrary.bean.TLDCEventReportReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyMsgFactoryReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyReq;
import com.jaltavel.baselibrary.bean.TLDCFamilyTaskInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCFamilyTaskRewardRequest;
import com.jaltavel.baselibrary.bean.TLDCForceRecallRequest;
import com.jaltavel.baselibrary.bean.TLDCGetRedRequest;
import com.jaltavel.baselibrary.bean.TLDCGiftFamilyRequest;
import com.jaltavel.baselibrary.bean.TLDCGiftRequest;
import com.jaltavel.baselibrary.bean.TLDCGivePropFamilyRequest;
import com.jaltavel.baselibrary.bean.TLDCGivePropRequest;
import com.jaltavel.baselibrary.bean.TLDCHttpResult;
import com.jaltavel.baselibrary.bean.TLDCHttpResult2;
import com.jaltavel.baselibrary.bean.TLDCLongLongRequest;
import com.jaltavel.baselibrary.bean.TLDCMessageYiDunData;
import com.jaltavel.baselibrary.bean.TLDCMicSeatInfo;
import com.jaltavel.baselibrary.bean.TLDCMoreFunctionRequest;
import com.jaltavel.baselibrary.bean.TLDCPictureStatusReq;
import com.jaltavel.baselibrary.bean.TLDCPointUpload;
import com.jaltavel.baselibrary.bean.TLDCQuickTipsRequest;
import com.jaltavel.baselibrary.bean.TLDCRandomNameRequest;
import com.jaltavel.baselibrary.bean.TLDCRecallPinMessageRequest;
import com.jaltavel.baselibrary.bean.TLDCRedDotRequest;
import com.jaltavel.baselibrary.bean.TLDCRedIdList;
import com.jaltavel.baselibrary.bean.TLDCReportBugRequest;
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp;
import com.jaltavel.baselibrary.bean.TLDCRoomFinishRep;
import com.jaltavel.baselibrary.bean.TLDCRoomIdReq;
import com.jaltavel.baselibrary.bean.TLDCRoomMicInviteReq;
import com.jaltavel.baselibrary.bean.TLDCRoomMicLockReq;
import com.jaltavel.baselibrary.bean.TLDCRoomMicMuteReq;
import com.jaltavel.baselibrary.bean.TLDCRoomMicReq;
import com.jaltavel.baselibrary.bean.TLDCSendGift;
import com.jaltavel.baselibrary.bean.TLDCSendGiftFamily;
import com.jaltavel.baselibrary.bean.TLDCSendImMessageRequestYIDUN;
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest;
import com.jaltavel.baselibrary.bean.TLDCSendRedRequest;
import com.jaltavel.baselibrary.bean.TLDCSetFriendRemark;
import com.jaltavel.baselibrary.bean.TLDCSystemMessageReq;
import com.jaltavel.baselibrary.bean.TLDCTargetUserIdReq;
import com.jaltavel.baselibrary.bean.TLDCTest;
import com.jaltavel.baselibrary.bean.TLDCTopicId;
import com.jaltavel.baselibrary.bean.TLDCUserCoReportReq;
import com.jaltavel.baselibrary.bean.TLDCUserId;
import com.jaltavel.baselibrary.bean.TLDCUserIdReq;
import com.jaltavel.baselibrary.bean.TLDCUserInfoRequest;
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperReq;
import com.jaltavel.baselibrary.bean.TLDCWishAddRequest;
import com.jaltavel.baselibrary.bean.TLDCWishDeleteRequest;
import com.jaltavel.baselibrary.bean.TLDCWishListRequest;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.utils.http.api.ApiServiceNew;
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay;
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * All methods are static and hold no state. Each builds one request body, sends it through
 * XRetrofitHelper.INSTANCE.service(), and hands the outcome to a callback. Methods that suppress
 * CheckResult drop the value returned by subscribe, so the caller cannot cancel them and their
 * callbacks run even after the caller is gone. Methods returning Disposable hand back that value instead.
 */
public class RequestManagerNew {

    /**
     * Only the current user id, wrapped in TLDCTest, goes to the server. data and transmissionMode
     * do not shape the request; they are handed back unchanged to XRequestManagerBack.callback
     * with the outcome. retryWhen sits after compose, so each retry resubscribes the whole
     * composed chain. The error lambda runs only once the RetryWithDelay handler stops
     * resubscribing. In RxJava 2, an exception thrown inside the success lambda, for example by
     * the callback, is sent to the error lambda. The callback can therefore be reached a second
     * time with that throwable.
     */
    @SuppressLint("CheckResult")
    public static void requestServerTime(Object data, int transmissionMode, XRequestBack requestBack) {
        DebugLog.flowError("获取服务器时间" + "_");
        XRetrofitHelper.INSTANCE.service().requestServerTime(new TLDCTest(AppConfig.INSTANCE.getMUserId2())).compose(SchedulerUtils.INSTANCE.ioToMain()).retryWhen(new RetryWithDelay())
                .subscribe(response -> {
                    DebugLog.flowError("获取服务器时间" + "结果：" + response.toString());
                    XRequestManagerBack.callback(response, requestBack, "获取服务器时间", null, data, transmissionMode);
                }, throwable -> {
                    DebugLog.flowError("获取服务器时间" + "结果：" + throwable.getMessage());
                    XRequestManagerBack.callback(null, requestBack, "获取服务器时间", throwable, data, transmissionMode);
                });
    }

    /**
     * The sex and user id are read from AppConfig once, when the method is called, and frozen into
     * the request body. Later changes in AppConfig do not alter a request already in flight,
     * including its retries. Unlike requestServerTime, this uses the five-argument callback form
     * with null data and no transmissionMode.
     */
    @SuppressLint("CheckResult")
    public static void getRandomNickName(XRequestBack requestBack) {
        final int sex = AppConfig.INSTANCE.getMSex2();
        TLDCRandomNameRequest randomNameRequest = new TLDCRandomNameRequest(AppConfig.INSTANCE.getMUserId2(), sex);
        DebugLog.flowError("随机获取昵称" + randomNameRequest.toString());
        XRetrofitHelper.INSTANCE.service().randomNickName(randomNameRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    DebugLog.flowError("随机获取昵称" + "--成功结果= " + result.getData());
                    XRequestManagerBack.callback(result, requestBack, "随机获取昵称", null, null);
                }, throwable -> {
                    DebugLog.info("随机获取昵称" + "--异常= " + throwable.getMessage());
                    XRequestManagerBack.callback(null, requestBack, "随机获取昵称", throwable, null);
                });

    }

    /**
     * 获取用户基本信息
     */
    @SuppressLint("CheckResult")
    public static void getChatPageBaseInfo(TLDCQuickTipsRequest impageInfoRequest, Object data, int transmissionMode, XRequestBack requestBack) {
        // The request body is supplied by the caller, and only its toString goes to the log. data
        // and transmissionMode are returned with the outcome.
        DebugLog.flowError("用户基本信息" + impageInfoRequest.toString());
        XRetrofitHelper.INSTANCE.service().getImpageinfo(impageInfoRequest).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    DebugLog.flowError("发起获取页面请求消息 成功");
                    LogUtils.e("用户基本信息xx：" + result.toString());
                    // The callback runs before the cheat switch is written, so code inside the
                    // callback that reads AppConfig still sees the previous switch value. If the
                    // callback throws, RxJava routes that exception to the error lambda and the
                    // switch is not updated at all.
                    XRequestManagerBack.callback(result, requestBack, "用户基本信息", null, data, transmissionMode);
                    // The switch changes only for code 0 with non-null data. A non-zero code, or
                    // code 0 with null data, leaves the stored value as it was.
                    if (result.getCode() == 0 && result.getData() != null) {
                        DebugLog.info("用户基本信息xx2：" + result.getData().getV1());
                        AppConfig.INSTANCE.setCheckCheatSwitch(result.getData().getV1());
                    }
                }, throwable -> {
                    DebugLog.flowError("发起获取页面请求消息 失败");
                    XRequestManagerBack.callback(null, requestBack, "用户基本信息", throwable, data, transmissionMode);
                });

    }

    /**
     * 获取家族在线人数
     */
    public static Disposable getFamilyOnlineUser(long familyId, XRequestBack requestBack) {
        // Both values are boxed as Long under the keys "familyId" and "userId". The server
        // receives the map as given, and HashMap iteration order affects only the logged text.
        Map<String, Long> params = new HashMap<>();
        params.put("familyId", familyId);
        params.put("userId", AppConfig.INSTANCE.getMUserId2());
        DebugLog.flowError("获取家族在线人数" + params);
        // This chain has no retryWhen: one network failure goes straight to the error lambda. The
        // returned Disposable is the caller's way to stop the callback. The success path passes
        // null as data, but the error path passes the boxed Integer 0. A callback that inspects
        // data sees different values in the two branches.
        return XRetrofitHelper.INSTANCE.service().getFamilyOnlineUser(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "获取家族在线人数", null, null, 0);
                    }
                }, t -> {
                    XRequestManagerBack.callback(null, requestBack, "获取家族在线人数", t, 0, 0);
                });

    }

    /**
     * 上报用户点位
     *
     * @param upload 上传点位信息实体
     */
    @SuppressLint("CheckResult")
    public static void uploadPoint(TLDCPointUpload upload, int transmissionMode, XRequestBack requestBack) {
        // The caller's TLDCPointUpload is sent as built. transmissionMode is echoed back, and data
        // is null on both paths.
        DebugLog.flowError("上报后端点位--旧" + upload.toString());
        XRetrofitHelper.INSTANCE.service().uploadPoint(upload).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    DebugLog.flowError("上报后端点位--旧" + "上报后端点位：成功= " + result.toString());
                    XRequestManagerBack.callback(result, requestBack, "上报后端点位--旧", null, null, transmissionMode);
                }, throwable -> {
                    DebugLog.flowError("上报后端点位--旧" + "抛异常= " + throwable.getMessage());
                    XRequestManagerBack.callback(null, requestBack, "上报后端点位--旧", throwable, null, transmissionMode);
                });
    }

    /**
     * Follows the same flow as uploadPoint. It differs only in the body type (TLDCEventReportReq),
     * the uploadPoint2 endpoint and the log label, so either report method can be chosen without
     * changing how results arrive.
     */
    @SuppressLint("CheckResult")
    public static void uploadPoint2(TLDCEventReportReq upload, int transmissionMode, XRequestBack requestBack) {
        DebugLog.flowError("上报后端点位--new" + upload.toString());
        XRetrofitHelper.INSTANCE.service().uploadPoint2(upload).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    DebugLog.flowError("上报后端点位--new" + "上报后端点位：成功= " + result.toString());
                    XRequestManagerBack.callback(result, requestBack, "上报后端点位--new", null, null, transmissionMode);
                }, throwable -> {
                    DebugLog.flowError("上报后端点位--new" + "抛异常= " + throwable.getMessage());
                    XRequestManagerBack.callback(null, requestBack, "上报后端点位--new", throwable, null, transmissionMode);
                });
    }

    /**
     * 获取话题
     */
    @SuppressLint("CheckResult")
    public static void getTopic(int topicId, XRequestBack requestBack) {
        // The int id is wrapped in TLDCTopicId. The five-argument callback form is used with null
        // data on both paths.
        TLDCTopicId topic = new TLDCTopicId(topicId);
        DebugLog.flowError("获取话题" + topic);
        XRetrofitHelper.INSTANCE.service().getTopic(topic)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    XRequestManagerBack.callback(result, requestBack, "获取话题", null, null);
                }, throwable -> {
                    XRequestManagerBack.callback(null, requestBack, "获取话题", throwable, null);
                });

    }

    /**
     * 获取动图
     */
    @SuppressLint("CheckResult")
    public static Disposable getEmoJiGif(XRequestBack requestBack, boolean lastTime, int requestCode) {
        // The search body uses an empty keyword, requestCode as the page argument and a fixed size
        // of 20. When lastTime is true, collectList is called with only the cached user id, so
        // requestCode has no effect on that branch. There is no retryWhen, so a failure reaches
        // the callback after a single attempt.
        final TLDCEmoteSearchReq feedBackRequest = new TLDCEmoteSearchReq(ActivityUtils.getUserIdCached()
                , "", requestCode, 20);
        DebugLog.flowError("动图_" + feedBackRequest);
        // The ternary picks one of two endpoints. Both results then share the same schedulers and
        // callback label "动图_", so the caller cannot tell from the label which endpoint answered.
        return (lastTime ? XRetrofitHelper.INSTANCE.service().collectList(new TLDCUserIdReq(ActivityUtils.getUserIdCached())) : XRetrofitHelper.INSTANCE.service().getemoteHotImg(feedBackRequest))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    DebugLog.flowError("动图_" + result.toString());
                    XRequestManagerBack.callback(result, requestBack, "动图_", null, null, 0);
                }, throwable -> {
                    DebugLog.flowError("动图_ " + "失败");
                    XRequestManagerBack.callback(null, requestBack, "动图_", throwable, null, 0);
                });
    }

    /**
     * 闪萌
     */
    @SuppressLint("CheckResult")
    public static void getemoteSearch(String keyword, int requestCode, XRequestBack requestBack) {
        // The page size depends on requestCode: for example, requestCode 0 asks for 10 items, and
        // requestCode 1 or 5 asks for 20. A negative requestCode also gets 10, because only values
        // above zero select 20. The keyword is passed through unchanged, including an empty
        // string.
        final TLDCEmoteSearchReq feedBackRequest = new TLDCEmoteSearchReq(ActivityUtils.getUserIdCached()
                , keyword, requestCode, requestCode > 0 ? 20 : 10);
        DebugLog.flowError("闪萌_" + feedBackRequest.toString());
        XRetrofitHelper.INSTANCE.service().getemoteSearch(feedBackRequest)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    DebugLog.flowError("闪萌_" + result.toString());
                    XRequestManagerBack.callback(result, requestBack, "闪萌_", null, null, 0);
                }, throwable -> {
                    DebugLog.flowError("发起获取页面请求消息 失败");
                    XRequestManagerBack.callback(null, requestBack, "闪萌_", throwable, null, 0);
                });

    }


    /**
     * 上报礼物信息
     */
    @SuppressLint("CheckResult")
    public static void reportGift(TLDCSendGift request, TLDCSendGiftFamily requestFamily, Object data, int transmissionMode, XRequestBack requestBack) {
        // Worked choices: if requestFamily is non-null and transmissionMode is 0, the request goes
        // to sendGiftFamily; if transmissionMode is 1 or any other non-zero value, it goes to
        // sendGiftLantaRen. If requestFamily is null, sendGift(request) is used whatever
        // transmissionMode holds, and request is then the body that must be filled in. The
        // wildcard type lets the three endpoints, whose payload types may differ, share one chain.
        Observable<? extends TLDCHttpResult> requestObservable;
        if (requestFamily != null) {
            if (transmissionMode == 0) {
                requestObservable = XRetrofitHelper.INSTANCE.service().sendGiftFamily(requestFamily);
            } else {
                requestObservable = XRetrofitHelper.INSTANCE.service().sendGiftLantaRen(requestFamily);
            }
        } else {
            requestObservable = XRetrofitHelper.INSTANCE.service().sendGift(request);
        }
        requestObservable.compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    DebugLog.flowError("上报礼物状态：成功");
                    DebugLog.flowError("上报礼物信息" + "--new" + result.toString());
                    // data and transmissionMode go back unchanged on both branches, so the caller
                    // can match the outcome to the gift it sent.
                    XRequestManagerBack.callback(result, requestBack, "上报礼物信息" + "--new", null, data, transmissionMode);
                }, throwable -> {
                    XRequestManagerBack.callback(null, requestBack, "上报礼物信息" + "--new", throwable, data, transmissionMode);
                });

    }

    @SuppressLint("CheckResult")
    public static void sendImMessageV2ByYiDun(TLDCSendImMessageRequestYIDUN request, boolean isFamily, Callback back) {
        DebugLog.flowError("上报易盾信息_" + request.toString());
        // compose is applied inside each branch and retryWhen once afterwards, so both endpoints
        // get identical threading and retry behaviour.
        Observable<TLDCHttpResult<TLDCMessageYiDunData>> requestObservable;
        if (isFamily) {
            requestObservable = XRetrofitHelper.INSTANCE.service().sendImMessageV2ByYiDunFamily(request).compose(SchedulerUtils.INSTANCE.ioToMain());
        } else {
            requestObservable = XRetrofitHelper.INSTANCE.service().sendImMessageV2ByYiDun(request).compose(SchedulerUtils.INSTANCE.ioToMain());
        }
        requestObservable.retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    DebugLog.flowError("上报易盾信息_" + "成功:" + result);
                    DebugLog.printError("易盾获取耗时 上报服务器返回成功：" + result);
                    // The method returns without notifying anyone when the result is null or its
                    // code is non-zero. back is called only for code 0 with non-null data, and it
                    // runs before setYdTokenSwitch. Code inside back therefore still reads the
                    // previous token switch value.
                    if (result == null || result.getCode() != 0) return;
                    if (result.getData() != null) {
                        if (back != null) {
                            back.callback();
                        }
                        AppConfig.INSTANCE.setYdTokenSwitch(result.getData().getA());
                    }
                }, throwable -> {
                    // A failure is only logged. back is never called, so a caller waiting on it
                    // gets no signal.
                    DebugLog.flowError("上报易盾信息_" + "_失败" + throwable.getMessage());
                });
    }

    /**
     * 请求礼物列表
     */
    @SuppressLint("CheckResult")
    public static Disposable requestGiftListNew(int transmissionMode, long roomId, XRequestBack requestBack) {
        // The body pairs the AppConfig user id with roomId. The method both suppresses CheckResult
        // and returns the Disposable, so the caller can cancel it. transmissionMode is echoed to
        // the callback on both paths, and data is null.
        TLDCGiftRequest request = new TLDCGiftRequest(AppConfig.INSTANCE.getMUserId2(), roomId);
        return XRetrofitHelper.INSTANCE.service().giftList(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(model -> {
                    DebugLog.flowError("获取礼物信息" + "结果：" + model.toString());
                    XRequestManagerBack.callback(model, requestBack, "获取礼物信息", null, null, transmissionMode);
                }, throwable -> {
                    DebugLog.flowError("获取礼物信息" + "结果：" + throwable.getMessage());
                    XRequestManagerBack.callback(null, requestBack, "获取礼物信息", throwable, null, transmissionMode);
                });
    }

    /**
     * callback must be non-null. A null result is reported as (null, null, 0, 0), and the last
     * argument is always 0. A thrown error is reported as (null, null, -1, 0).
     */
    public static Disposable giveProp(TLDCGivePropRequest giveRequest, CallbackObjectStrIntInt callback) {
        // There is no retryWhen, so a single network failure gives code -1 at once. If onCallback
        // throws in the success lambda, RxJava sends that exception to the error lambda.
        // onCallback then runs a second time, with (null, null, -1, 0).
        return XRetrofitHelper.INSTANCE.service().giveProp(giveRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        callback.onCallback(result.getData(), result.getMsg(), result.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, t -> {
                    callback.onCallback(null, null, -1, 0);
                });
    }

    public static Disposable givePropFamily(TLDCGivePropFamilyRequest giveRequest, int requestMode, CallbackObjectStrIntInt callback) {
        // The TLDCHttpResult2 wildcard lets the family and chat-room endpoints share one chain
        // even if their payload types differ.
        Observable<? extends TLDCHttpResult2> apiService;
        // requestMode 0 selects the family endpoint, and any other value selects the chat-room
        // endpoint. Callback handling matches giveProp, including the -1 code on a thrown error.
        if (requestMode == 0) {
            apiService = XRetrofitHelper.INSTANCE.service().givePropFamily(giveRequest);
        } else {
            apiService = XRetrofitHelper.INSTANCE.service().givePropChatRoom(giveRequest);
        }
        return apiService
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        callback.onCallback(result.getData(), result.getMsg(), result.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, t -> {
                    callback.onCallback(null, null, -1, 0);
                });
    }

    /**
     * 请求带tab的礼物列表
     */
    @SuppressLint("CheckResult")
    public static void requestGiftListWithTab(int transmissionMode, long id, boolean closeCacheFirst, XRequestBack requestBack) {
        // closeCacheFirst travels inside the request body next to the user id and id; this method
        // does no caching of its own. The callback label and log text are the same as in
        // requestGiftListNew, so only transmissionMode or the caller's own state tells the two
        // outcomes apart.
        ApiServiceNew api = XRetrofitHelper.INSTANCE.service();
        TLDCGiftFamilyRequest request = new TLDCGiftFamilyRequest(AppConfig.INSTANCE.getMUserId2(), id, closeCacheFirst);
        api.requestFamilyGiftListWithTab(request).compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(model -> {
                    DebugLog.flowError("获取礼物信息" + "结果：" + model.toString());
                    XRequestManagerBack.callback(model, requestBack, "获取礼物信息", null, null, transmissionMode);
                }, throwable -> {
                    DebugLog.flowError("获取礼物信息" + "结果：" + throwable.getMessage());
                    XRequestManagerBack.callback(null, requestBack, "获取礼物信息", throwable, null, transmissionMode);
                });
    }

    /**
     * 用户背包信息数据
     */
    @SuppressLint("CheckResult")
    public static void requestPkgInfo(Object data, XRequestBack requestBack) {
        // A user id of 0 or below, for example before login, makes the method return at once. No
        // request is sent and requestBack is never called, so a caller that waits for a callback
        // must handle that case itself.
        final long mUserId = AppConfig.INSTANCE.getMUserId2();
        if (mUserId <= 0) {
            return;
        }
        final TLDCUserId requestOld = new TLDCUserId(mUserId);
        DebugLog.flowError("获取用户背包信息" + requestOld.toString());
        XRetrofitHelper.INSTANCE.service().getUserPackage(requestOld)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    // data is handed back unchanged through the five-argument callback form, on
                    // both success and failure.
                    XRequestManagerBack.callback(result, requestBack, "获取用户背包信息", null, data);
                }, throwable -> {
                    XRequestManagerBack.callback(null, requestBack, "获取用户背包信息", throwable, data);
                });
    }

    @SuppressLint("CheckResult")
    public static void reportBug(String desc, String phone) {
        // With userId 42 and phone "123", the value sent becomes "userId:42,123". With userId 0,
        // phone goes out unchanged. The method takes no callback: success and failure are only
        // logged.
        final long userId = AppConfig.INSTANCE.getMUserId2();
        // 已登录时在内容前附上用户 id
        if (userId > 0) {
            phone = "userId:" + userId + "," + phone;
        }
        final TLDCReportBugRequest upload = new TLDCReportBugRequest(
                desc, phone
        );
        DebugLog.flowError("添加备注昵称" + upload);
        XRetrofitHelper.INSTANCE.service().reportBug(upload)
                .compose(SchedulerUtils.INSTANCE.ioToMain())
                .retryWhen(new RetryWithDelay())
                .subscribe(result -> {
                    DebugLog.info("添加备注昵称" + "--成功结果= " + result.getData());
                }, throwable -> {
                    DebugLog.info("添加备注昵称" + "--异常= " + throwable.getMessage());
                });
    }


    /**
     * 获取亲密度
     *
     * @param oppositeId long 对方id
     */
    @SuppressLint("CheckResult")
    public static Disposable getIntimacy(long oppositeId, CallbackObjectStrIntInt callback) {
        // Callback rules match giveProp for results. A thrown error is swallowed and callback is not called.
        TLDCLongLongRequest request = new TLDCLongLongRequest(ActivityUtils.getUserIdCached(), oppositeId);
        // The body pairs ActivityUtils' cached user id with oppositeId. The fourth callback
        // argument is 0 on every path that calls it.
        DebugLog.flowError("获取亲密度" + request);
        return XRetrofitHelper.INSTANCE.service().getIntimacy(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        callback.onCallback(result.getData(), result.getMsg(), result.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, t -> {
                });
    }

    /**
     * 视频秀
     */
    @SuppressLint("CheckResult")
    public static void requestVideoShow(long targetUserId, XRequestBack requestBack) {
        // Uses the five-argument callback form with null data. The schedulers are set explicitly
        // and there is no retryWhen, even though the method suppresses CheckResult and returns
        // nothing, so the request cannot be cancelled and is tried once.
        TLDCLongLongRequest request = new TLDCLongLongRequest(ActivityUtils.getUserIdCached(), targetUserId);
        DebugLog.printError("视频秀的视频地址：" + request);
        XRetrofitHelper.INSTANCE.service().videoShow(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    DebugLog.printError("视频秀的视频地址,结果：" + result);
                    XRequestManagerBack.callback(result, requestBack, "视频秀", null, null);
                }, throwable -> {
                    DebugLog.printError("视频秀的视频地址：error");
                    XRequestManagerBack.callback(null, requestBack, "视频秀", throwable, null);
                });
    }


    /**
     * 进入房间
     */
    public static Disposable enterRoom(long oppositeId, XRequestBack requestBack) {
        // oppositeId is wrapped in TLDCRoomIdReq and handled entirely by postData. exitRoom and
        // destroyRoom follow the same pattern with their own endpoints.
        return postData(XRetrofitHelper.INSTANCE.service().enterRoom(new TLDCRoomIdReq(oppositeId)), requestBack);
    }


    /**
     * 离开房间
     */
    public static Disposable exitRoom(long oppositeId, XRequestBack requestBack) {
        // Same room-id wrapping as enterRoom; only the endpoint differs.
        return postData(XRetrofitHelper.INSTANCE.service().exitRoom(new TLDCRoomIdReq(oppositeId)), requestBack);
    }

    /**
     * 销毁房间
     */
    public static Disposable destroyRoom(long oppositeId, XRequestBack requestBack) {
        // Same room-id wrapping as enterRoom, sent to the destroyRoom endpoint.
        return postData(XRetrofitHelper.INSTANCE.service().destroyRoom(new TLDCRoomIdReq(oppositeId)), requestBack);
    }

    /**
     * 家族签到
     */
    public static Disposable familySign(TLDCUserIdReq body, XRequestBack requestBack) {
        // Behaves like postData, but adds log lines and the "家族签到" label instead of the empty
        // label postData passes.
        return XRetrofitHelper.INSTANCE.service().familySign(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        DebugLog.flowError("家族签到");
                        XRequestManagerBack.callback(result, requestBack, "家族签到", null, null);
                    }
                }, t -> {
                    if (t != null) {
                        DebugLog.flowError("家族签到 失败");
                        XRequestManagerBack.callback(null, requestBack, "家族签到", t, null);
                    }
                });
    }

    /**
     * 家族加入
     */
    public static Disposable familyJoin(TLDCFamilyReq body) {
        // No callback object is supplied, so the returned Disposable is the caller's only handle
        // on this request.
        return postData(XRetrofitHelper.INSTANCE.service().familyJoin(body), null);
    }

    /**
     * 家族信息
     */
    public static Disposable familyGroupGet(HashMap<String, Object> body, XRequestBack requestBack) {
        // The body map is sent as the caller built it. On failure the callback runs first and a
        // toast of the throwable's message follows. On success no toast appears.
        return XRetrofitHelper.INSTANCE.service().familyGroupGet(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "", null, null);
                    }
                }, t -> {
                    if (t != null) {
                        XRequestManagerBack.callback(null, requestBack, "", t, null);
                        ToastUtil.showMessage(t.getMessage());
                    }
                });
    }

    /**
     * Shared path for the thin endpoint wrappers. It subscribes on the io scheduler, delivers on
     * the main thread and does not retry. Both branches pass an empty label and null data through
     * the five-argument callback form. familyJoin and heartbeat pass null for requestBack, so
     * their outcome is observed only through the returned Disposable. The generic T leaves the
     * payload type to the endpoint's declared result.
     */
    public static <T> Disposable postData(Observable<TLDCHttpResult<T>> requestObservable, XRequestBack requestBack) {
        return requestObservable
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "", null, null);
                    }
                }, t -> {
                    if (t != null) {
                        XRequestManagerBack.callback(null, requestBack, "", t, null);
                    }
                });
    }

    /**
     * Combines two independent requests into one XRequestBack2 outcome. zip emits a Pair only
     * after each source has produced a result, and an error from either source goes straight to
     * onFail. onSuccess needs both results non-null and both codes 0. Example: codes (0, 0) give
     * onSuccess(first data, second data), while codes (0, 3) or (5, 0) both give onFail with the
     * same fixed message "结果为空". The server's message is therefore not passed on. The second
     * request is not fed the first one's data; use chainRequest when that is needed.
     */
    public static <A, B> Disposable zipPostData(Observable<TLDCHttpResult<A>> firstObservable
            , Observable<TLDCHttpResult<B>> secondObservable, XRequestBack2<A, B> requestBack) {
        return Observable.zip(firstObservable, secondObservable,
                        (tldcHttpResult, tldcHttpResult2) ->
                                new Pair<>(tldcHttpResult, tldcHttpResult2))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.first != null && response.second != null && response.first.getCode() == 0 && response.second.getCode() == 0) {
                        requestBack.onSuccess(response.first.getData(), response.second.getData());
                    } else {
                        requestBack.onFail(new Throwable("结果为空"));
                    }
                }, requestBack::onFail);
    }

    /**
     * Runs o1, then builds the second request from o1's data and reports both payloads. If o1's
     * result is null or its code is non-zero, the chain fails with o1's message, or "请求失败" when
     * the result is null, and function is never called. The function parameter is
     * java.util.function.Function, not the RxJava type.
     */
    public static <T, R> Disposable chainRequest(Observable<TLDCHttpResult<T>> o1,
                                          Function<T, Observable<TLDCHttpResult<R>>> function, XRequestBack2<T, R> requestBack) {
        return o1.subscribeOn(Schedulers.io())//请求切换至子线程
                .flatMap((data) -> {
                    if (data != null && data.getCode() == 0) {
                        T o = data.getData();
                        return function.apply(o).map(result2 -> new Pair<>(o, result2));
                    } else return Observable.error(new Throwable(data != null ? data.getMsg() : "请求失败"));
                })
                .observeOn(AndroidSchedulers.mainThread())//切换回主线程执行回调
                .subscribe(data -> {
                    T one = data.first;
                    TLDCHttpResult<R> two=data.second;
                    // The second result is checked after the switch to the main thread. Example:
                    // first code 0 with data A, then second code 0 with data B, gives onSuccess(A,
                    // B). A second code of 2 with msg M gives onFail(new Throwable(M)), and A is
                    // lost.
                    if (two != null && two.getCode() == 0) {
                        R _two = two.getData();
                        requestBack.onSuccess(one, _two);
                    } else {
                        requestBack.onFail(new Throwable(two != null ? two.getMsg() : "请求失败"));
                    }
                }, throwable -> {
                    requestBack.onFail(throwable);
                });
    }

    /**
     * 亲密度打卡
     */
    public static Disposable intimacySign(long oppositeId, CallbackIntString callback) {
        // The body pairs the cached user id with oppositeId. callback is reached only for code 0,
        // and then always with (0, msg) followed by a fixed success toast. A non-zero code shows
        // the server message as a toast without calling callback. A thrown error only shows its
        // message, so callback must be non-null, but the caller hears nothing on failure.
        TLDCLongLongRequest request = new TLDCLongLongRequest(ActivityUtils.getUserIdCached(), oppositeId);
        DebugLog.flowError("打卡想你" + request);
        return XRetrofitHelper.INSTANCE.service().intimacySign(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        if (result.getCode() == 0) {
                            callback.onCallback(0, result.getMsg());
                            ToastUtil.showMessage("打卡成功");
                        } else {
                            ToastUtil.showMessage(result.getMsg());
                        }
                    }
                }, t -> {
                    if (t != null) {
                        ToastUtil.showMessage(t.getMessage());
                    }
                });
    }

    /**
     * 打开红包
     */
    public static Disposable familyGetRed(TLDCGetRedRequest request, XRequestBack requestBack) {
        // Follows the same outcome pattern as getFamilyOnlineUser: null data and code 0 on
        // success; the boxed Integer 0 as data, with the throwable, on failure. The caller's
        // TLDCGetRedRequest is sent unchanged and not retried.
        DebugLog.flowError("打开红包" + request);
        return XRetrofitHelper.INSTANCE.service().familyGetRed(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "打开红包", null, null, 0);
                    }
                }, t -> {
                    XRequestManagerBack.callback(null, requestBack, "打开红包", t, 0, 0);
                });
    }

    /**
     * 发送红包
     */
    public static Disposable familySendRed(TLDCSendRedRequest request, XRequestBack requestBack) {
        // Same outcome pattern as familyGetRed, sending the caller's TLDCSendRedRequest to the
        // familySendRed endpoint.
        DebugLog.flowError("发送红包" + request);
        return XRetrofitHelper.INSTANCE.service().familySendRed(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "发送红包", null, null, 0);
                    }
                }, t -> {
                    XRequestManagerBack.callback(null, requestBack, "发送红包", t, 0, 0);
                });
    }

    /**
     * The parameter order differs from the constructor order. The method takes familyId before
     * type, while TLDCUserInfoRequest receives self id, target, then type, then familyId. Keep
     * this order when adding arguments. Outcome handling matches familyGetRed, including the boxed
     * 0 as data on failure.
     */
    public static Disposable familyUserInfo(long targetUserId, long familyId, int type, XRequestBack requestBack) {
        TLDCUserInfoRequest request = new TLDCUserInfoRequest(ActivityUtils.getUserIdCached(), targetUserId, type, familyId);
        DebugLog.flowError("打卡想你" + request);
        return XRetrofitHelper.INSTANCE.service().familyUserInfo(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "打卡想你", null, null, 0);
                    }
                }, t -> {
                    XRequestManagerBack.callback(null, requestBack, "打卡想你", t, 0, 0);
                });
    }

    /**
     * 修改角色
     */
    public static Disposable familyUpdateRole(HashMap<String, Object> body, CallbackObjectStrIntInt requestBack) {
        // requestBack may be null here, unlike in giveProp. For any non-null result a toast shows
        // the server message, on success and failure alike. A thrown error gives requestBack
        // (null, null, -1, 0), then a toast of the throwable's message.
        return XRetrofitHelper.INSTANCE.service().familyUpdateRole(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        if (requestBack != null) {
                            requestBack.onCallback(result.getData(), result.getMsg(), result.getCode(), 0);
                        }
                        ToastUtil.showMessage(result.getMsg());
                    }
                }, t -> {
                    if (requestBack != null) {
                        requestBack.onCallback(null, null, -1, 0);
                    }
                    if (t != null) {
                        ToastUtil.showMessage(t.getMessage());
                    }
                });
    }

    /**
     * 获取家族信息
     */
    public static Disposable familyImPageInfo(long familyId, XRequestBack requestBack) {
        // Reuses the two-long body shape that getIntimacy fills with self and opposite ids, here
        // carrying self and familyId. Outcome handling matches familyGetRed.
        TLDCLongLongRequest request = new TLDCLongLongRequest(ActivityUtils.getUserIdCached(), familyId);
        DebugLog.flowError("获取家族信息" + request);
        return XRetrofitHelper.INSTANCE.service().familyImPageInfo(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "获取家族信息", null, null, 0);
                    }
                }, t -> {
                    XRequestManagerBack.callback(null, requestBack, "获取家族信息", t, 0, 0);
                });
    }

    /**
     * 获取家族配置信息
     */
    public static Disposable familyImPageConfig(long familyId, XRequestBack requestBack) {
        // Builds a TLDCGiftRequest, the same body requestGiftListNew fills with a room id, here
        // with familyId in the second position and the cached user id first.
        TLDCGiftRequest request = new TLDCGiftRequest(ActivityUtils.getUserIdCached(), familyId);
        DebugLog.flowError("获取家族配置信息" + request);
        return XRetrofitHelper.INSTANCE.service().familyImPageConfig(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "获取家族配置信息", null, null, 0);
                    }
                }, t -> {
                    XRequestManagerBack.callback(null, requestBack, "获取家族配置信息", t, 0, 0);
                });
    }

    /**
     * 获取红包列表信息
     */
    public static Disposable getFamilyRedListInfo(TLDCRedIdList redIdList, XRequestBack requestBack) {
        DebugLog.flowError("获取红包列表信息");
        // Unlike the neighbouring methods, the success branch has no null check on result before
        // calling back, and both branches use the five-argument callback form with null data.
        return XRetrofitHelper.INSTANCE.service().getFamilyRedListInfo(redIdList)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    DebugLog.flowError("获取红包列表信息");
                    XRequestManagerBack.callback(result, requestBack, "获取红包列表信息", null, null);
                }, t -> {
                    DebugLog.flowError("获取红包列表信息 失败");
                    XRequestManagerBack.callback(null, requestBack, "获取红包列表信息", t, null);
                });
    }

    /**
     * 家族任务列表
     */
    @SuppressLint("CheckResult")
    public static Disposable getFamilyTask(long familyId, int transmissionMode, XRequestBack requestBack) {
        // familyId is sent as text: 1024 becomes "1024". transmissionMode is echoed back on both
        // paths. Although CheckResult is suppressed, the Disposable is returned.
        DebugLog.flowError("家族任务列表");
        return XRetrofitHelper.INSTANCE.service()
                .getFamilyTaskInfo(new TLDCFamilyTaskInfoRequest(AppConfig.INSTANCE.getMUserId2(), String.valueOf(familyId)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    DebugLog.flowError("获取家族任务列表成功");
                    XRequestManagerBack.callback(result, requestBack, "家族任务列表", null, null, transmissionMode);
                }, t -> {
                    DebugLog.flowError("发起获取页面请求消息 失败");
                    XRequestManagerBack.callback(null, requestBack, "家族任务列表", t, null, transmissionMode);
                });
    }

    /**
     * 挑战任务领取
     */
    public static Disposable getFamilyTaskReward(long familyId, int taskId, XRequestBack requestBack) {
        // familyId is turned into a string the same way as in getFamilyTask, and taskId is sent as
        // an int. The five-argument callback form is used with null data.
        DebugLog.flowError("挑战任务领取");
        return XRetrofitHelper.INSTANCE.service()
                .getFamilyTaskReward(new TLDCFamilyTaskRewardRequest(AppConfig.INSTANCE.getMUserId2(), String.valueOf(familyId), taskId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    DebugLog.flowError("挑战任务领取成功");
                    XRequestManagerBack.callback(result, requestBack, "挑战任务领取", null, null);
                }, t -> {
                    DebugLog.flowError("发起获取页面请求消息 失败");
                    XRequestManagerBack.callback(null, requestBack, "挑战任务领取", t, null);
                });
    }

    /**
     * 家族历史红包
     */
    public static Disposable familyHistoryRedList(TLDCFamilyReq request, XRequestBack requestBack) {
        // Behaves like postData, with the "家族历史红包" label in place of an empty one.
        return XRetrofitHelper.INSTANCE.service().familyHistoryRedList(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "家族历史红包", null, null);
                    }
                }, t -> {
                    if (t != null) {
                        XRequestManagerBack.callback(null, requestBack, "家族历史红包", t, null);
                    }
                });
    }

    /**
     * 家族消息强制撤回
     */
    public static Disposable familyMessageForceRecall(TLDCForceRecallRequest request, XRequestBack requestBack) {
        // Calls XRequestBack's own methods directly instead of XRequestManagerBack.callback, so
        // requestBack must be non-null. Code 0 gives onSuccess(null, msg, 0, 0). Any other code
        // gives onFail(msg, code, 0). A thrown error gives onFail with the fixed text "操作失败" and
        // code -1. A null result calls neither method.
        return XRetrofitHelper.INSTANCE.service().forceRecall(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data != null) {
                        if (data.getCode() == 0) {
                            requestBack.onSuccess(null, data.getMsg(), data.getCode(), 0);
                        } else {
                            requestBack.onFail(data.getMsg(), data.getCode(), 0);
                        }
                    }
                }, throwable -> {
                    requestBack.onFail("操作失败", -1, 0);
                });
    }

    /**
     * 家族发消息工厂
     */
    public static Disposable familyMsgFactory(String desc) {
        // Takes no callback. The only visible effect is a toast of the server message for any
        // result, success or not, or of the throwable's message on failure.
        TLDCFamilyMsgFactoryReq request = new TLDCFamilyMsgFactoryReq(AppConfig.INSTANCE.getMUserId2(), desc);
        return XRetrofitHelper.INSTANCE.service().familyMsgFactory(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data != null) {
                        ToastUtil.showMessage(data.getMsg());
                    }
                }, throwable -> {
                    if (throwable != null) {
                        ToastUtil.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * 撤回置顶消息
     */
    public static Disposable familyPinedMessageForceRecall(TLDCRecallPinMessageRequest request, XRequestBack requestBack) {
        // Same contract as familyMessageForceRecall: requestBack required, a null payload on
        // success, and -1 with fixed text on a thrown error.
        return XRetrofitHelper.INSTANCE.service().recallPinMessage(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data != null) {
                        if (data.getCode() == 0) {
                            requestBack.onSuccess(null, data.getMsg(), data.getCode(), 0);
                        } else {
                            requestBack.onFail(data.getMsg(), data.getCode(), 0);
                        }
                    }
                }, throwable -> {
                    requestBack.onFail("操作失败", -1, 0);
                });
    }

    /**
     * 更多功能配置
     */
    public static Disposable onMoreFunction(TLDCMoreFunctionRequest request, XRequestBack requestBack) {
        // Passes the caller's TLDCMoreFunctionRequest straight to postData; onRoomMoreFunction is
        // the same for the room-page endpoint.
        return postData(XRetrofitHelper.INSTANCE.service().moreFunctionConfig(request), requestBack);
    }

    /**
     * 房间页更多功能配置
     */
    public static Disposable onRoomMoreFunction(TLDCMoreFunctionRequest data, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().roomMoreFunctionConfig(data), requestBack);
    }

    /**
     * The endpoint takes no request body. Outcome handling is postData's.
     */
    public static Disposable getTencentConfig(XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().getTencentConfig(), requestBack);
    }

    /**
     * Thin postData wrapper; the caller builds the whole request.
     */
    public static Disposable getPictureMsgStatus(TLDCPictureStatusReq request, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().getPictureMsgStatus(request), requestBack);
    }

    public static Disposable getOneUserSecretPaper(TLDCUserSecretPaperReq request, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().getOneUserSecretPaper(request), requestBack);
    }

    /**
     * 个性测试邀请人后上报后端
     */
    public static Disposable personalityTestInvite(TLDCUserCoReportReq request, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().personalityTestInvite(request), requestBack);
    }

    /**
     * 激活上报
     */
    public static Disposable activationReport(TLDCActivationReportReq request, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().activationReport(request), requestBack);
    }

    /**
     * Thin postData wrapper for the system-message log endpoint.
     */
    public static Disposable userSystemMessageLog(TLDCSystemMessageReq request, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().userSystemMessageLog(request), requestBack);
    }

    /**
     * 房间同步
     */
    public static Disposable roomSync(long roomId,XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().roomSync(new TLDCRoomIdReq(roomId)), requestBack);
    }

    /**
     * 房间同步
     */
    public static Disposable roomSync(TLDCRoomIdReq request, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().roomSync(request), requestBack);
    }

    /**
     * 下麦
     */
    public static Disposable micRoomMicOff(TLDCRoomIdReq request, XRequestBack requestBack) {
        // Sends only the room id; no seat index is passed, unlike micRoomMicKickOff.
        return postData(XRetrofitHelper.INSTANCE.service().micRoomMicOff(request), requestBack);
    }

    /**
     * 下麦并且刷新房间信息
     */
    public static Disposable micRoomMicOffAndRefresh(TLDCRoomIdReq roomIdReq, XRequestBack2<TLDCMicSeatInfo , TLDCRoomCreateRsp> requestBack) {
        // One ApiServiceNew instance builds both requests from the same TLDCRoomIdReq. zipPostData
        // then reports the seat result and the synced room together, or one onFail if either
        // request fails or returns a non-zero code.
        final ApiServiceNew api = XRetrofitHelper.INSTANCE.service();
        return zipPostData(api.micRoomMicOff(roomIdReq) ,
                api.roomSync(roomIdReq) , requestBack);
    }

    /**
     * 上麦
     */
    public static Disposable micRoomTak(TLDCRoomMicReq req, XRequestBack requestBack) {
        // The caller's TLDCRoomMicReq carries whatever seat data the server needs; postData
        // handles the outcome.
        return postData(XRetrofitHelper.INSTANCE.service().micRoomTak(req), requestBack);
    }

    /**
     * 上麦并且刷新房间信息
     */
    public static Disposable micRoomTakAndRefresh(TLDCRoomMicReq req,TLDCRoomIdReq roomIdReq, XRequestBack2<TLDCMicSeatInfo , TLDCRoomCreateRsp> requestBack) {
        // Pairs taking a seat with a room sync, in the same way as micRoomMicOffAndRefresh. Here
        // the seat request and the room id come in as separate objects.
        final ApiServiceNew api = XRetrofitHelper.INSTANCE.service();
        return zipPostData(api.micRoomTak(req) ,
                api.roomSync(roomIdReq) , requestBack);
    }


    /**
     * 踢人下麦
     */
    public static Disposable micRoomMicKickOff(long roomId,int seq,XRequestBack requestBack) {
        // Builds the request from roomId and the seat number seq, in that order.
        return postData(XRetrofitHelper.INSTANCE.service().micRoomMicKickOff(new TLDCRoomMicReq(roomId,seq)), requestBack);
    }


    /**
     * 接受邀请
     */
    public static Disposable micRoomAcceptInvite(TLDCRoomMicReq request, XRequestBack requestBack) {
        // Thin postData wrapper that accepts a mic invite with the caller's TLDCRoomMicReq.
        return postData(XRetrofitHelper.INSTANCE.service().micRoomAcceptInvite(request), requestBack);
    }

    /**
     * Thin postData wrapper for moving to another seat.
     */
    public static Disposable micRoomJump(TLDCRoomMicReq request, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().micRoomJump(request), requestBack);
    }


    /**
     * 并且刷新房间信息
     */
    public static Disposable micRoomJumpAndRefresh(TLDCRoomMicReq req,TLDCRoomIdReq roomIdReq, XRequestBack2<TLDCMicSeatInfo , TLDCRoomCreateRsp> requestBack) {
        // Pairs a seat jump with a room sync through zipPostData; either failure gives one onFail.
        final ApiServiceNew api = XRetrofitHelper.INSTANCE.service();
        return zipPostData(api.micRoomJump(req) ,
                api.roomSync(roomIdReq) , requestBack);
    }

    /**
     * 邀请上麦
     */
    public static Disposable micRoomInvite(TLDCRoomMicInviteReq request, XRequestBack requestBack) {
        // Thin postData wrapper; micRoomHostInvite below differs only in its endpoint.
        return postData(XRetrofitHelper.INSTANCE.service().micRoomInvite(request), requestBack);
    }

    /**
     * 房主邀请上麦
     */
    public static Disposable micRoomHostInvite(TLDCRoomMicInviteReq request, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().micRoomHostInvite(request), requestBack);
    }

    /**
     * 麦位锁定
     */
    public static Disposable micRoomMicLock(TLDCRoomMicLockReq request, XRequestBack requestBack) {
        // Thin postData wrapper; the lock state is whatever the caller put in TLDCRoomMicLockReq.
        return postData(XRetrofitHelper.INSTANCE.service().micRoomMicLock(request), requestBack);
    }

    /**
     * 麦位静音
     */
    public static Disposable micRoomMicMute(TLDCRoomMicMuteReq request, XRequestBack requestBack) {
        // Thin postData wrapper for seat muting; micMute and micUnMute below take only a room id.
        return postData(XRetrofitHelper.INSTANCE.service().micRoomMicMute(request), requestBack);
    }

    public static Disposable micMute(TLDCRoomIdReq request, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().micMute(request), requestBack);
    }

    public static Disposable micUnMute(TLDCRoomIdReq request, XRequestBack requestBack) {
        return postData(XRetrofitHelper.INSTANCE.service().micUnMute(request), requestBack);
    }

    /**
     * 下麦并退出房间
     */
    public static Disposable offMicAndExitRoom(TLDCRoomIdReq request, XRequestBack2<TLDCMicSeatInfo , TLDCRoomFinishRep> requestBack) {
        // The same TLDCRoomIdReq feeds both the mic-off and exitRoom requests. onSuccess receives
        // seat info and a TLDCRoomFinishRep, not a synced room.
        final ApiServiceNew api = XRetrofitHelper.INSTANCE.service();
        return zipPostData(api.micRoomMicOff(request) ,
                api.exitRoom(request) , requestBack);
    }


    /**
     * 心跳
     */
    public static Disposable heartbeat(long roomId) {
        // No callback is passed to postData, so a failed heartbeat is never reported to the
        // caller. The returned Disposable is the only handle, for example to stop a pending call.
        return postData(XRetrofitHelper.INSTANCE.service().heartbeat(new TLDCRoomIdReq(roomId)), null);
    }

    /**
     * 获取拍卖关系
     */
    public static Disposable queryAuctionRelation(TLDCTargetUserIdReq targetUserId, XRequestBack requestBack) {
        // Uses the direct XRequestBack contract of familyMessageForceRecall, except that onSuccess
        // receives the server's data instead of null.
        return XRetrofitHelper.INSTANCE.service().queryAuctionRelationMain(targetUserId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        if (result.getCode() == 0) {
                            requestBack.onSuccess(result.getData(), result.getMsg(), result.getCode(), 0);
                        } else {
                            requestBack.onFail(result.getMsg(), result.getCode(), 0);
                        }
                    }
                }, throwable -> {
                    requestBack.onFail("操作失败", -1, 0);
                });
    }

    /**
     * 佩戴拍卖关系
     */
    public static Disposable wearAuctionRelation(TLDCAuctionRelationLog body, XRequestBack requestBack) {
        // On code 0 a fixed toast is shown and onSuccess receives that same fixed text instead of
        // the server message. Other codes pass the server message to onFail. A thrown error gives
        // the fixed failure text with -1.
        return XRetrofitHelper.INSTANCE.service().wearRelationship(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        if (result.getCode() == 0) {
                            ToastUtil.showMessage("佩戴成功");
                            requestBack.onSuccess(null, "佩戴成功", result.getCode(), 0);
                        } else {
                            requestBack.onFail(result.getMsg(), result.getCode(), 0);
                        }
                    }
                }, throwable -> {
                    requestBack.onFail("操作失败", -1, 0);
                });
    }

    /**
     * 取消佩戴拍卖关系
     */
    public static Disposable unWearAuctionRelation(TLDCAuctionRelationLog body, XRequestBack requestBack) {
        // Mirrors wearAuctionRelation with the unwear endpoint and its own fixed toast and success
        // text.
        return XRetrofitHelper.INSTANCE.service().unWearRelationship(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        if (result.getCode() == 0) {
                            ToastUtil.showMessage("取消佩戴成功");
                            requestBack.onSuccess(null, "取消佩戴成功", result.getCode(), 0);
                        } else {
                            requestBack.onFail(result.getMsg(), result.getCode(), 0);
                        }
                    }
                }, throwable -> {
                    requestBack.onFail("操作失败", -1, 0);
                });
    }

    /**
     * 请求点赞
     */
    public static Disposable requestLike(TLDCDataLikeRequest request, XRequestBack requestBack) {
        // Behaves like postData, but logs and uses the "点赞" label.
        return XRetrofitHelper.INSTANCE.service().dataLike(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        DebugLog.flowError("点赞成功");
                        XRequestManagerBack.callback(result, requestBack, "点赞", null, null);
                    }
                }, t -> {
                    if (t != null) {
                        DebugLog.flowError("点赞失败");
                        XRequestManagerBack.callback(null, requestBack, "点赞", t, null);
                    }
                });
    }

    /**
     * 发家族邀请
     */
    public static Disposable sendFamilyInvite(TLDCSendInviteRequest request, XRequestBack requestBack) {
        // Matches familyGroupGet: an empty label, and on failure the callback followed by a toast
        // of the throwable's message.
        return XRetrofitHelper.INSTANCE.service().sendFamilyInvite(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "", null, null);
                    }
                }, t -> {
                    if (t != null) {
                        XRequestManagerBack.callback(null, requestBack, "", t, null);
                        ToastUtil.showMessage(t.getMessage());
                    }
                });
    }

    /**
     * Same outcome handling as sendFamilyInvite for the group-setting endpoint.
     */
    public static Disposable familyGroupSetting(TLDCUserIdReq request, XRequestBack requestBack) {
        return XRetrofitHelper.INSTANCE.service().familyGroupSetting(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        XRequestManagerBack.callback(result, requestBack, "", null, null);
                    }
                }, t -> {
                    if (t != null) {
                        XRequestManagerBack.callback(null, requestBack, "", t, null);
                        ToastUtil.showMessage(t.getMessage());
                    }
                });
    }

    /**
     * 发送未接来电系统消息
     */
    public static Disposable sendMissedCallSysMsg(long friendId, String mark, CallbackIntString callback) {
        // The body reuses TLDCSetFriendRemark with the cached user id, friendId and mark. For any
        // non-null result, callback gets (code, msg) and then a toast shows msg. A thrown error
        // only toasts, so callback is required but is never told of the failure.
        TLDCSetFriendRemark body = new TLDCSetFriendRemark( ActivityUtils.getUserIdCached(),friendId, mark);
        return XRetrofitHelper.INSTANCE.service().sendMissedCallSysMsg(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        callback.onCallback(result.getCode(), result.getMsg());
                        ToastUtil.showMessage(result.getMsg());
                    }
                }, t -> {
                    if (t != null) {
                        ToastUtil.showMessage(t.getMessage());
                    }
                });
    }

    /**
     * Same contract as giveProp for results. callback is required and is never called when the request errors.
     */
    public static Disposable wishGiftGet(CallbackObjectStrIntInt callback) {
        return XRetrofitHelper.INSTANCE.service().wishGiftGet()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        callback.onCallback(result.getData(), result.getMsg(), result.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, t -> {

                });
    }

    /**
     * Follows wishGiftGet's contract: wishId is wrapped in TLDCWishDeleteRequest, callback is
     * required, and errors are dropped without a call.
     */
    public static Disposable wishGiftDelete(String wishId, CallbackObjectStrIntInt callback) {
        return XRetrofitHelper.INSTANCE.service().wishGiftDelete(new TLDCWishDeleteRequest(wishId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        callback.onCallback(result.getData(), result.getMsg(), result.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, t -> {

                });
    }

    /**
     * Same contract as wishGiftGet, sending the caller's TLDCWishAddRequest unchanged.
     */
    public static Disposable wishGiftAdd(TLDCWishAddRequest addRequest, CallbackObjectStrIntInt callback) {
        return XRetrofitHelper.INSTANCE.service().wishGiftAdd(addRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        callback.onCallback(result.getData(), result.getMsg(), result.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, t -> {

                });
    }

    /**
     * Same contract as wishGiftGet for the wish-list endpoint.
     */
    public static Disposable wishListGet(TLDCWishListRequest getListRequest, CallbackObjectStrIntInt callback) {
        return XRetrofitHelper.INSTANCE.service().wishListGet(getListRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        callback.onCallback(result.getData(), result.getMsg(), result.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, t -> {

                });
    }

    /**
     * cancel selects the endpoint: true sends the request to collectDelete, false to
     * collectGifFace, with the same body either way. Callback rules match wishGiftGet, including
     * silence on errors.
     */
    public static Disposable collectGifFace(String id, boolean cancel, CallbackObjectStrIntInt callback) {
        TLDCCollectRequest request = new TLDCCollectRequest(ActivityUtils.getUserIdCached(), id);
        DebugLog.flowError("收藏动态表情" + request);
        Observable<? extends TLDCHttpResult2> observable;
        if (cancel) {
            observable = XRetrofitHelper.INSTANCE.service().collectDelete(request);
        } else {
            observable = XRetrofitHelper.INSTANCE.service().collectGifFace(request);
        }
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        callback.onCallback(result.getData(), result.getMsg(), result.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, t -> {

                });
    }

    public static Disposable cleanUserPackageRedDot(long userId, long redDotType, Long redDotId, CallbackObjectStrIntInt callback) {
        // redDotId is boxed and may be null; it is placed into the request unchanged. Errors are
        // swallowed.
        return XRetrofitHelper.INSTANCE.service().cleanUserPackageRedDot(new TLDCRedDotRequest(userId, redDotType, redDotId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        callback.onCallback(result.getData(), result.getMsg(), result.getCode(), 0);
                    } else {
                        callback.onCallback(null, null, 0, 0);
                    }
                }, t -> {

                });
    }

    /**
     * Fire and forget: both handlers are empty. The error consumer is still required, because
     * subscribing without one would send failures to RxJava's global error handler. The params map
     * is sent as given.
     */
    public static Disposable trackEventAndToServer(HashMap<String, Object> params) {
        return XRetrofitHelper.INSTANCE.service().trackEvent(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, t -> {
                });
    }
}
