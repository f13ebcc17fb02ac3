/*
 * Runs a WeChat recharge. It picks native SDK payment or H5 payment from a failure count, requests
 * a prepay order from the server with retries, and turns the order's parameters into a PayReq sent
 * through WxApiHelper. The outcome is then handled in onPayResult. All state is static (the
 * current order, an attempt counter and a one-shot callback), so only one payment flow is tracked
 * at a time. Callers set the callback before starting, and each start resets the order and the
 * counter.
 */
package app.home;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.jaltavel.baselibrary.bean.TLDCOrderResponds;
import com.jaltavel.baselibrary.bean.TLDCWxPayInfo;
import com.jaltavel.baselibrary.event.PaySuccess;
import com.jaltavel.baselibrary.track.TrackAgent;

import org.greenrobot.eventbus.EventBus;

import app.callback.DeleteCallback;

import event.PayFailEvent;

import app.media.ActivityHolder;
import app.media.ToastUtil;
import app.media.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.request.CallbackAdapter;
import app.request.ApiRequests;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public class WxPayManager {
    /**
     * The order of the payment in progress. It is read on success for payment tracking, and on
     * failure to cancel that order.
     */
    private static TLDCOrderResponds orderResponds;
    private static int payFailCount; // 下单请求次数
    /**
     * Receives 1 only on a successful result and is cleared after any result, so it must be set
     * again for each payment.
     */
    private static DeleteCallback payCallback;

    // 解析微信支付相关参数
    private static TLDCWxPayInfo parsePayInfo(String payContent) {
        // Turns text of the form {key=value, key=value} into JSON and then into TLDCWxPayInfo. For
        // example, "{partnerid=123, prepayid=wx1}" becomes {"partnerid":"123","prepayid":"wx1"}.
        // Null or empty input returns null.
        if (TextUtils.isEmpty(payContent)) {
            return null;
        }

        String cleanContent = payContent.replace("{", "").replace("}", "");
        String[] keyValue = cleanContent.split(",");
        JSONObject json = new JSONObject();

        if (keyValue.length <= 0) {
            return null;
        }

        try {
            for (String s : keyValue) {
                String[] s1 = s.split("=");
                // Pieces that do not split into exactly two parts are skipped, including a value
                // that itself contains '='; that field stays unset after Gson mapping.
                if (s1.length == 2) {
                    json.put(s1[0].trim(), s1[1].trim());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        TLDCWxPayInfo wxPayInfo;
        try {
            String jsonText = json.toString();
            // Any Gson failure yields null, which makes launchWxPay drop the payment without a
            // message.
            wxPayInfo = new Gson().fromJson(jsonText, TLDCWxPayInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return wxPayInfo;
    }

    /**
     * 微信支付发起
     */
    protected static void startWxPay(Activity activity, int walletOperateType, long recharge1) {
        // Resetting first clears the attempt counter and any order from an earlier payment. The
        // retry limit then counts from zero, and a later failure cannot cancel the older order.
        resetPayState();
        int checkFailTimes = H5PayHelper.getCheckCount();
        int retryLimit = WeChatPayPoller.getRetryTimes(); // 失败多少次启用h5

        DebugLog.flowError("微信支付失败次数：" + checkFailTimes + " 失败多少次启用h5：" + retryLimit);

        // A retry limit of -1 turns the H5 switch off. With a limit of 3, three earlier failed or
        // cancelled native payments send this one to H5, while two keep it native. onPayResult
        // raises the count.
        if (retryLimit != -1 && checkFailTimes >= retryLimit) {
            DebugLog.flowError("微信支付 h5");
            H5PayHelper.startPay(activity, walletOperateType, recharge1);
        } else {
            DebugLog.flowError("微信支付 原生");
            // Passes 11 as appType together with the amount. The legacy variant below requests a
            // gift order with no amount.
            requestPrepayOrder(activity, CacheData.INSTANCE.getMUserId(), walletOperateType, 11, recharge1);
        }
    }

    /**
     * Routes the same way as startWxPay, but the native path goes through saveGiftOrder.
     */
    protected static void startWxPayLegacy(Activity activity, int walletOperateType, long rechargePrice) {
        resetPayState();
        int checkFailTimes = H5PayHelper.getCheckCount();
        int retryLimit = WeChatPayPoller.getRetryTimes(); // 失败多少次启用h5

        DebugLog.flowError("微信支付失败次数：" + checkFailTimes + " 失败多少次启用h5：" + retryLimit);

        if (retryLimit != -1 && checkFailTimes >= retryLimit) {
            DebugLog.flowError("微信支付 h5");
            H5PayHelper.startPay(activity, walletOperateType, rechargePrice);
        } else {
            DebugLog.flowError("微信支付 原生");
            requestPrepayOrderLegacy(activity, CacheData.INSTANCE.getMUserId(), walletOperateType, 11);
        }
    }

    // 0 成功，-2 取消，-1 异常，其余为失败
    public static void onPayResult(int payStatus) {
        // Status 0 shows a success toast, reports the payment and notifies the callback. Every
        // other status adds to the count that drives the H5 switch.
        switch (payStatus) {
            case 0:
                ToastUtil.showMessage("充值成功");
                uploadRechargeIfNeeded();

                if (payCallback != null) {
                    payCallback.onUpdate(1);
                }
                break;
            case -2:
                H5PayHelper.incrementCheckCount();
                ToastUtil.showMessage("充值取消");
                break;
            case -1:
                H5PayHelper.incrementCheckCount();
                ToastUtil.showMessage("充值异常");
                break;
            default:
                H5PayHelper.incrementCheckCount();
                ToastUtil.showMessage("充值失败");
                break;
        }

        // On any non-zero status the stored order id goes to ApiRequests.cancelOrder, through
        // reportOrderSuccess.
        if (payStatus != 0) {
            // 支付失败，将支付订单id上传服务器
            if (orderResponds != null) {
                reportOrderSuccess(String.valueOf(orderResponds.getB()));
            }
        }

        // Cleared after every result, so a repeated result cannot notify the same caller twice.
        payCallback = null;
        DebugLog.flowError("微信支付 回调：" + payStatus);
    }

    static void resetPayState() {
        payFailCount = 0;
        orderResponds = null;
    }

    /**
     * 发起预支付订单
     */
    private static void requestPrepayOrder(Activity activityRef, long userId, int walletOperateType, int appType, long recharge1) {
        // The counter counts every attempt, including the first, so it reads 1 when the first
        // request fails.
        payFailCount++;

        ApiRequests.saveOrderInfo(userId, walletOperateType, appType, recharge1, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object responds, String msg, int code, int requestType) {
                super.onSuccess(responds, msg, code, requestType);

                // The response is cast straight to TLDCOrderResponds and kept for onPayResult and
                // payment tracking.
                orderResponds = (TLDCOrderResponds) responds;
                DebugLog.flowError("微信支付订单成功");

                // 是否进行付费上报
                boolean isUpload = getOrderResponds().getE();
                // Stored in CacheData so uploadRechargeIfNeeded can read it once the result
                // arrives.
                CacheData.INSTANCE.setUploadRecharge(isUpload);
                DebugLog.flowError("是否进行付费上报：" + isUpload);

                DebugLog.flowError("是否进行付费上报：" + getOrderResponds().toString());
                launchWxPayByOrder(activityRef, getOrderResponds());
            }

            @Override
            public void onFail(String err, int code, int requestType) {
                super.onFail(err, code, requestType);

                // Gives up after six requests: the sixth failure sees a count of 6, which is above
                // 5, and shows the server message. Earlier failures retry after 1000 ms on the
                // main handler.
                if (getPayFailCount() > 5) {
                    ToastUtil.showMessage(err);
                    return;
                }

                ActivityHolder.mainHandler.postDelayed(() -> retryRequestPrepay(activityRef, userId, walletOperateType, appType, recharge1), 1000);
            }
        });
    }

    private static void requestPrepayOrderLegacy(Activity activityRef, long userId, int walletOperateType, int appType) {
        payFailCount++;

        ApiRequests.saveGiftOrder(userId, walletOperateType, appType, null, new CallbackAdapter() {
            @Override
            public void onSuccess(Object responds, String msg, int code, int requestType) {
                super.onSuccess(responds, msg, code, requestType);

                orderResponds = (TLDCOrderResponds) responds;
                DebugLog.flowError("微信支付 订单成功：");

                // 是否进行付费上报
                boolean isUpload = getOrderResponds().getE();
                CacheData.INSTANCE.setUploadRecharge(isUpload);
                DebugLog.flowError("是否进行付费上报：" + isUpload);
                launchWxPayByOrder(activityRef, getOrderResponds());
            }

            @Override
            public void onFail(String err, int code, int requestType) {
                super.onFail(err, code, requestType);

                // Keeps the same limit of six requests as the other order path.
                if (getPayFailCount() > 5) {
                    ToastUtil.showMessage(err);
                    return;
                }

                ActivityHolder.mainHandler.postDelayed(() -> retryRequestPrepayLegacy(activityRef, userId, walletOperateType, appType), 1000);
            }
        });
    }

    // 支付上报
    private static void reportPaymentTrack() {
        // Sends the order's getA value as text, with the getD amount in CNY, to TrackAgent, then
        // posts PaySuccess on EventBus. Does nothing when no order is stored.
        if (orderResponds != null) {
            float real = orderResponds.getD();
            TrackAgent.setPayment(AppUtil.toString(orderResponds.getA()), "weixinpay", "CNY", real);
            EventBus.getDefault().post(new PaySuccess());
        }
    }

    // 微信客户端调用
    private static void launchWxPay(Activity activityRef, TLDCOrderResponds responds) {
        // The order's getC value is turned into text and parsed. If that yields null, the method
        // returns and no payment is sent.
        TLDCWxPayInfo wxPayInfo = parsePayInfo(responds.getC().toString());
        if (wxPayInfo == null) {
            return;
        } else {
            DebugLog.flowError("微信支付 调起");
        }

        PayReq pr = new PayReq();
        pr.appId = AppConfig.getTestInfo();
        pr.partnerId = wxPayInfo.getPartnerid();
        pr.prepayId = wxPayInfo.getPrepayid();
        pr.nonceStr = wxPayInfo.getNoncestr();
        pr.timeStamp = wxPayInfo.getTimestamp();
        pr.sign = wxPayInfo.getSign();
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments; the
        // other fields come from the server's parameters.
        pr.packageValue = "Sign=WXPay";
        // Sending through WxApiHelper registers the SDK handle first if it does not exist yet.
        WxApiHelper.sendPayReq(activityRef, pr);
    }

    private static void uploadRechargeIfNeeded() {
        // On this channel the report depends on the flag saved from the order response; on every
        // other channel the payment is always reported.
        if (AppConfig.isToutiaoChannel()) {
            if (CacheData.INSTANCE.getUploadRecharge()) {
                reportPaymentTrack();
            }
        } else {
            reportPaymentTrack();
        }
    }

    static TLDCOrderResponds getOrderResponds() {
        return orderResponds;
    }

    static int getPayFailCount() {
        return payFailCount;
    }

    static void setOrderResponds(TLDCOrderResponds js) {
        orderResponds = js;
    }

    static void retryRequestPrepay(Activity activityRef, long userId, int walletOperateType, int appType, long recharge1) {
        requestPrepayOrder(activityRef, userId, walletOperateType, appType, recharge1);
    }

    static void retryRequestPrepayLegacy(Activity activityRef, long userId, int walletOperateType, int appType) {
        requestPrepayOrderLegacy(activityRef, userId, walletOperateType, appType);
    }

    static void launchWxPayByOrder(Activity activityRef, TLDCOrderResponds responds) {
        launchWxPay(activityRef, responds);
    }

    /**
     * Asks the server to cancel the order, and posts PayFailEvent with its id only after that
     * request succeeds. A failed cancel posts nothing.
     */
    private static void reportOrderSuccess(String orderId) {
        ApiRequests.cancelOrder(orderId, new CallbackAdapter() {
            @Override
            public void onSuccess(Object responds, String msg, int code, int requestType) {
                super.onSuccess(responds, msg, code, requestType);
                EventBus.getDefault().post(new PayFailEvent(orderId));
            }
        });
    }

    /**
     * Must be called before the payment starts, since onPayResult uses the callback once and then
     * clears it.
     */
    protected static void setPayCallback(DeleteCallback callback) {
        payCallback = callback;
    }
}
