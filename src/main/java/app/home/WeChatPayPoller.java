/*
 * Requests recharge info for the cached user, retries failures 1 s apart, and records the retry
 * count the server returns. requestWeChatPay resets retryTimes to -1 and attempts to 0, and each
 * requestPayInfo call adds one attempt. On success the value of getE() is stored and the data is
 * passed to the callback. The counters are static, so calling requestWeChatPay again resets the
 * counts of any chain still in flight.
 */
package app.home;

import com.jaltavel.baselibrary.bean.TLDCRechargeInfo;
import com.jaltavel.baselibrary.callback.CallBackObj;

import app.media.ActivityHolder;
import app.media.DebugLog;

import app.request.CallbackAdapter;
import app.request.ApiRequests;

import zyxd.ycm.live.data.CacheData;

/**
 * 微信支付轮询工具类
 */
public class WeChatPayPoller {

    /**
     * 初始的重试次数，-1 表示尚未获取到服务端返回的次数
     */
    private static int retryTimes = -1;
    private static int attempts = 0;

    /**
     * 请求支付信息并进行重试
     *
     * @param callback 回调结果
     * @param id       请求参数
     */
    public static void requestWeChatPay(final CallBackObj callback, final int id) {
        // 重置重试相关变量
        retryTimes = -1;
        attempts = 0;
        requestPayInfo(callback, CacheData.INSTANCE.getMUserId(), id);
    }

    private static void requestPayInfo(final CallBackObj callback, final long userId, final int id) {
        attempts++;
        ApiRequests.requestRechargeInfo(userId, null, id, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int time) {
                super.onSuccess(data, msg, code, time);
                // 成功返回服务端定义的重试次数
                TLDCRechargeInfo rechargeInfo = (TLDCRechargeInfo) data;
                DebugLog.flowError("微信支付 重试次数：" + rechargeInfo.getE());
                setRetryTimes(rechargeInfo.getE());
                if (callback != null) {
                    callback.onBack(data);
                }
            }

            @Override
            public void onFail(String msg, int code, int time) {
                super.onFail(msg, code, time);
                // Attempts 1 to 5 schedule another request. The sixth failure returns null, so at
                // most six requests are made. exhaustAttempts sets attempts to 10, so the next
                // failure ends the chain at once.
                if (getAttempts() > 5) {
                    // 失败超过5次, 返回null, 不再重试
                    if (callback != null) {
                        callback.onBack(null);
                    }
                } else {
                    // The retry is posted on the main handler after 1000 ms, and the same userId
                    // and id are passed along.
                    ActivityHolder.mainHandler.postDelayed(() -> retryRequest(callback, userId, id), 1000);
                }
            }
        });
    }

    static int getAttempts() {
        return attempts;
    }

    static void setRetryTimes(int value) {
        retryTimes = value;
    }

    static void retryRequest(CallBackObj callback, long userId, int id) {
        requestPayInfo(callback, userId, id);
    }

    public static void exhaustAttempts() {
        attempts = 10;
    }

    public static int getRetryTimes() {
        return retryTimes;
    }
}
