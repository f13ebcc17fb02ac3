/*
 * Creates an Alipay order on the server, runs the Alipay SDK payment, and reports the outcome. One
 * start method calls saveOrderInfo and the other calls saveGiftOrder, both with charge type 15.
 * Each sends its response to handleOrder, which pays on a worker thread and hands the SDK result
 * back to the main thread. A success reports the payment and notifies the single registered
 * DeleteCallback. Any other status shows a toast and asks the server to cancel the order, which
 * posts PayFailEvent. The static retryCount and payCallback are shared by every order that is in
 * progress.
 */
package app.home;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.jaltavel.baselibrary.bean.TLDCOrderResponds;
import com.jaltavel.baselibrary.event.PaySuccess;
import com.jaltavel.baselibrary.track.TrackAgent;

import java.util.Map;

import app.callback.DeleteCallback;

import event.PayFailEvent;

import app.media.ActivityHolder;
import app.media.ToastUtil;
import app.media.DebugLog;

import org.greenrobot.eventbus.EventBus;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.PayResult;

public class PayManager {

    /**
     * Incremented on each order request and checked in the failure handlers; it is shared by both
     * request paths, so overlapping orders change the same counter.
     */
    private static int retryCount = 0;
    /**
     * At most one callback is held; it is notified only on success and cleared after any non-empty
     * payment result.
     */
    private static DeleteCallback payCallback;

    /**
     * 启动支付流程 (延迟版)
     */
    protected static void startOrderWithDelay(Activity activity, int orderType, long delay) {
        // The counter is reset before the first request, so a fresh order does not inherit the
        // counter from an earlier one.
        resetRetryCount();
        requestOrder(activity, CacheData.INSTANCE.getMUserId(), orderType, 15, delay);
    }

    protected static void startOrder(Activity activity, int orderType) {
        resetRetryCount();
        // Same as the delayed path but without the delay argument, and it calls saveGiftOrder
        // instead of saveOrderInfo.
        requestOrderWithoutTime(activity, CacheData.INSTANCE.getMUserId(), orderType, 15);
    }

    /**
     * 准备支付环境并执行
     */
    private static void prepareAndPay(Activity activity, TLDCOrderResponds orderResponds) {
        // Field C holds the signed order string passed to payV2; without it the method returns
        // with no toast and no callback.
        Object order = orderResponds.getC();
        if (order == null) return;

        // The flag is stored in CacheData because onPaySuccess reads it later, after the pay
        // thread returns.
        boolean uploadRecharge = orderResponds.getE(); // 是否进行付费上报
        CacheData.INSTANCE.setUploadRecharge(uploadRecharge);
        DebugLog.flowError("是否进行付费上报：" + uploadRecharge);
        // PayTask.payV2 blocks until the Alipay flow returns, so it runs off the main thread; the
        // result (toasts, the cancel report) is handled back on the main thread. The second
        // argument asks the SDK to show its loading view.
        new Thread(() -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(order.toString(), true);
            activity.runOnUiThread(() -> handlePayResult(result, orderResponds));
        }).start();
    }

    /**
     * 处理支付结果
     */
    private static void handlePayResult(Map<String, String> result, TLDCOrderResponds orderResponds) {
        // A null or empty SDK result does nothing at all, and payCallback is kept for the next
        // result.
        if (result != null && result.size() > 0) {
            PayResult payResult = new PayResult(result);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // Success is reported before the toast and callback, and the callback is cleared
                // right after onUpdate(1) so it cannot fire twice.
                onPaySuccess(orderResponds);
                ToastUtil.showMessage("支付成功");
                if (payCallback != null) {
                    payCallback.onUpdate(1);
                    payCallback = null;
                }
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtil.showMessage("订单处理中");
            } else if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtil.showMessage("支付失败");
            } else if (TextUtils.equals(resultStatus, "5000")) {
                ToastUtil.showMessage("请勿重复支付");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtil.showMessage("支付取消");
            } else if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtil.showMessage("网络异常");
            } else if (TextUtils.equals(resultStatus, "6004")) {
                ToastUtil.showMessage("网络延迟，稍后查询");
            } else {
                ToastUtil.showMessage("支付异常");
            }

            // Every status other than 9000, including 8000, sends the order id from field B to the
            // cancel request.
            if (!TextUtils.equals(resultStatus, "9000")) {
                if (orderResponds != null) {
                    reportOrderStatus(String.valueOf(orderResponds.getB()));
                }
            }
            // Clearing here means a callback registered for this order is dropped after a failure
            // and never hears of it.
            payCallback = null;
            DebugLog.flowError("支付宝订单状态：" + resultInfo + " code:" + resultStatus);
        }
    }

    /**
     * 订单网络请求 (延迟版)
     */
    private static void requestOrder(Activity activity, long userId, int orderType, int chargeType, long delay) {
        // The counter counts this request, including each retry made through retryOrder.
        retryCount++;
        ApiRequests.saveOrderInfo(userId, orderType, chargeType, delay, null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int state, int errCode) {
                super.onFail(msg, state, errCode);
                // When the counter exceeds 5 the server's message is shown and the request stops;
                // otherwise a new request is posted on the main handler after 1000 ms.
                if (retryCount > 5) {
                    ToastUtil.showMessage(msg);
                    return;
                }
                ActivityHolder.mainHandler.postDelayed(() -> {
                    retryOrder(activity, userId, orderType, chargeType, delay);
                }, 1000);
            }

            @Override
            public void onSuccess(Object data, String msg, int state, int errCode) {
                super.onSuccess(data, msg, state, errCode);
                // The response is cast to TLDCOrderResponds and goes straight to payment.
                handleOrder(activity, (TLDCOrderResponds) data);
            }
        });
    }

    /**
     * 订单网络请求 (无延迟版)
     */
    private static void requestOrderWithoutTime(Activity activity, long userId, int orderType, int chargeType) {
        retryCount++;
        // The gift order endpoint takes no delay argument; its failure and success handling
        // matches requestOrder.
        ApiRequests.saveGiftOrder(userId, orderType, chargeType, null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int state, int errCode) {
                super.onFail(msg, state, errCode);
                if (retryCount > 5) {
                    ToastUtil.showMessage(msg);
                    return;
                }
                ActivityHolder.mainHandler.postDelayed(() -> {
                    retryOrderWithoutTime(activity, userId, orderType, chargeType);
                }, 1000);
            }

            @Override
            public void onSuccess(Object data, String msg, int state, int errCode) {
                super.onSuccess(data, msg, state, errCode);
                handleOrder(activity, (TLDCOrderResponds) data);
            }
        });
    }

    /**
     * 付费成功事件上报
     */

    private static void reportPaySuccess(TLDCOrderResponds responds) {
        if (responds != null) {
            // Field D is the amount; field A is passed as the id for TrackAgent, tagged alipay in
            // CNY, and then a PaySuccess event is posted.
            float price = responds.getD();
            TrackAgent.setPayment(AppUtil.toString(responds.getA()), "alipay", "CNY", price);
            EventBus.getDefault().post(new PaySuccess());
        }
    }

    /**
     * 付费成功事件上报
     */
    private static void onPaySuccess(TLDCOrderResponds responds) {
        // On the channel AppConfig checks, a success is reported only if the order response asked
        // for it; on all other channels it is always reported.
        if (AppConfig.isToutiaoChannel()) {
            if (CacheData.INSTANCE.getUploadRecharge()) {
                reportPaySuccess(responds);
            }
        } else {
            reportPaySuccess(responds);
        }
    }

    static int getRetryCount() {
        return retryCount;
    }

    /**
     * Package-visible entry that starts payment for an order response; it runs the same path as
     * the request callbacks.
     */
    static void handleOrder(Activity activity, TLDCOrderResponds orderResponds) {
        prepareAndPay(activity, orderResponds);
    }

    static void retryOrder(Activity activity, long userId, int orderType, int chargeType, long delay) {
        requestOrder(activity, userId, orderType, chargeType, delay);
    }

    static void retryOrderWithoutTime(Activity activity, long userId, int orderType, int chargeType) {
        requestOrderWithoutTime(activity, userId, orderType, chargeType);
    }

    private static void reportOrderStatus(String orderId) {
        // On a successful cancel, PayFailEvent carries the order id; if the cancel fails, no event
        // is posted.
        ApiRequests.cancelOrder(orderId, new CallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int state, int errCode) {
                super.onSuccess(data, msg, state, errCode);
                EventBus.getDefault().post(new PayFailEvent(orderId));
            }
        });
    }

    protected static void resetRetryCount() {
        // Sets the counter to 10, the value each new order starts from.
        retryCount = 10;
    }

    protected static void setPayCallback(DeleteCallback callback) {
        // Replaces any earlier callback; only the one set last can be notified.
        payCallback = callback;
    }
}
