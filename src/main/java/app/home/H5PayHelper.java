/*
 * Places an order for a browser (H5) payment, opens the returned payment URL in an external
 * browser, and, once the user comes back, checks the order state and reports a confirmed payment.
 * startPay resets the static retry counter and browser flag, then requestPay calls saveOrderInfo
 * and retries once a second after each failure. A successful order goes through onPayResponse to
 * handleOrderResponse, which stores the amount and order id and opens the browser. checkPayResult,
 * run when the page resumes, consumes the browser flag once and queries the stored order. All
 * state is held in static fields, so only one H5 payment is tracked at a time.
 */
package app.home;

import app.request.TopicSquareRequest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.TLDCOrderResponds;
import com.jaltavel.baselibrary.bean.TLDCOrderStateRespond;
import com.jaltavel.baselibrary.track.TrackAgent;

import app.media.ActivityHolder;
import app.media.DebugLog;
import app.media.ToastUtil;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

public class H5PayHelper {

    /**
     * Changed only through resetCheckCount and incrementCheckCount and read through getCheckCount.
     */
    private static int checkCount;
    /**
     * Set true only after startActivity returns without throwing. checkPayResult clears it, so
     * each browser launch leads to at most one order query.
     */
    private static boolean browserOpened;
    /**
     * Amount and id of the last order whose URL was opened. checkPayResult does not clear them;
     * the next successful order replaces them.
     */
    private static float payAmount;
    private static String orderId;

    // 从浏览器支付返回后查询订单结果
    public static void checkPayResult() {
        DebugLog.flowError("请求h5支付 checkResult:" + browserOpened);

        if (!browserOpened) return;

        // The flag is cleared before the query, so later resumes do nothing until another browser
        // launch sets it again.
        browserOpened = false;
        DebugLog.flowError("请求h5支付 checkResult:" + payAmount + " " + orderId);

        // Both values must be usable: an amount of 0 or an empty order id skips the query.
        if (payAmount > 0 && !TextUtils.isEmpty(orderId)) {
            queryOrderState(payAmount, orderId);
        }
    }

    // 查询订单状态，支付成功后上报付费
    public static void queryOrderState(float amount, String orderId) {
        DebugLog.flowError("请求h5支付:" + amount + " orderId:" + orderId);

        if (TextUtils.isEmpty(orderId)) return;

        TopicSquareRequest.requestOrderState(orderId, null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int what) {
                super.onFail(msg, code, what);
                DebugLog.flowError("请求h5支付 订单支付异常：" + msg + " code:" + code);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int what) {
                super.onSuccess(data, msg, code, what);

                TLDCOrderStateRespond respond = (TLDCOrderStateRespond) data;
                DebugLog.flowError("请求h5支付 订单支付成功：" + respond.toString());

                // Payment is reported only when getB() is true; a false state is logged and then
                // dropped.
                if (respond.getB()) {
                    trackPayment(amount, orderId);
                }
            }
        });
    }

    protected static void startPay(Activity activity, int payInfoType, long productId) {
        // Each new payment starts with a fresh retry budget and with no pending browser check left
        // from an earlier attempt.
        retryCount = 0;
        browserOpened = false;
        requestPay(activity, CacheData.INSTANCE.getMUserId(), payInfoType, productId);
    }

    // 打开浏览器进行支付
    private static void openBrowser(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url);
            // If no activity can handle the URL, startActivity throws, the flag stays false, and
            // the later resume check does nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            browserOpened = true;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.flowError("请求h5支付,starBrow");
        }
    }

    // 下单成功，记录订单信息并跳转支付页
    private static void handleOrderResponse(Activity activity, TLDCOrderResponds orderBean, int payInfoType) {
        // With no URL the method returns before the report flag is cached.
        if (orderBean.getC() == null) return;

        // The report flag is cached whenever a URL is present, even when the URL turns out not to
        // be a String.
        boolean isReport = orderBean.getE();
        CacheData.INSTANCE.setUploadRecharge(isReport);

        DebugLog.flowError("是否进行付费上报：" + isReport);

        try {
            Object url = orderBean.getC();
            // Only a String URL opens the browser. Any other type skips storing the amount and id
            // without any message.
            if (url instanceof String) {
                String mwebUrl = url.toString();

                payAmount = orderBean.getD();
                orderId = AppUtil.toString(orderBean.getB());

                openBrowser(activity, mwebUrl);

                DebugLog.flowError("请求h5支付：");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.flowError("请求h5支付,异常：");
        }
    }

    // 下单，失败时每秒重试，超过 5 次提示错误
    private static void requestPay(Activity activity, long userId, int payInfoType, long productId) {
        // The counter is increased before each request. Trace: requests 1 to 5 fail and each is
        // retried; the 6th fails with retryCount 6, which is greater than 5, so the message is
        // shown and no further retry is made. That gives six attempts in all.
        retryCount++;

        ApiRequests.saveOrderInfo(userId, payInfoType, 16, productId, null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int what) {
                super.onFail(msg, code, what);
                DebugLog.flowError("请求h5支付：失败：" + msg);

                if (getRetryCount() > 5) {
                    ToastUtil.showMessage(msg);
                } else {
                    // The retry runs on the main handler 1000 ms later, using the same activity
                    // and order arguments.
                    ActivityHolder.mainHandler.postDelayed(() -> retry(activity, userId, payInfoType, productId), 1000);
                }
            }

            @Override
            public void onSuccess(Object r, String msg, int code, int what) {
                super.onSuccess(r, msg, code, what);

                DebugLog.flowError("请求h5支付：成功：" + r.toString());

                // The response is cast directly to TLDCOrderResponds, so any other response type
                // throws here.
                onPayResponse(activity, (TLDCOrderResponds) r, payInfoType);
            }

            private static void retry(Activity activity, long userId, int payInfoType, long productId) {
                retryPay(activity, userId, payInfoType, productId);
            }
        });
    }

    /**
     * Counts order requests since the last startPay. It is read by the failure callback to decide
     * whether to retry.
     */
    private static int retryCount;

    static int getRetryCount() {
        return retryCount;
    }

    static void onPayResponse(Activity activity, TLDCOrderResponds orderBean, int payInfoType) {
        handleOrderResponse(activity, orderBean, payInfoType);
    }

    static void retryPay(Activity activity, long userId, int payInfoType, long productId) {
        requestPay(activity, userId, payInfoType, productId);
    }

    static void trackPayment(float amount, String orderId) {
        reportPayment(amount, orderId);
    }

    protected static int getCheckCount() {
        return checkCount;
    }

    protected static void resetCheckCount() {
        checkCount = 0;
    }

    protected static void incrementCheckCount() {
        checkCount++;
    }

    private static void reportPayment(float amount, String orderId) {
        // Every payment is reported with the fixed channel "weixinpay" and the currency "CNY",
        // whatever the order was.
        TrackAgent.setPayment(orderId, "weixinpay", "CNY", amount);
    }

}
