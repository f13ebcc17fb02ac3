/*
 * Starts a payment by sending a type code to one of two managers: 15 goes to PayManager and 11
 * goes to WxPayManager. The caller's callback is registered on the chosen manager before the
 * payment begins. Any other code does nothing. It also clears both managers' state and callbacks
 * and checks for a pending H5 result when the page resumes.
 */
package app.home;

import android.app.Activity;

import app.callback.DeleteCallback;

import app.media.DebugLog;

public class PayDispatcher {

    // 清除支付状态和回调
    public static void clearPayState() {
        // Resets both managers and removes both callbacks, so later results cannot reach a screen
        // that is already gone.
        WxPayManager.resetPayState();
        PayManager.resetRetryCount();

        PayManager.setPayCallback(null);
        WxPayManager.setPayCallback(null);
    }


    // 页面恢复时检查 h5 支付结果
    public static void onResume() {
        DebugLog.flowError("请求h5支付 onResume");
        H5PayHelper.checkPayResult();
    }


    public static void startPayWithDelay(Activity act,
                                         int payInfoType,
                                         int type,
                                         long id,
                                         DeleteCallback callback) {

        // A null activity returns before any callback is registered.
        if (act == null) return;

        // A type other than 15 or 11 falls through without registering a callback or starting
        // anything.
        switch (type) {
            case 15:
                PayManager.setPayCallback(callback);
                PayManager.startOrderWithDelay(act, payInfoType, id);
                break;

            case 11:
                WxPayManager.setPayCallback(callback);
                WxPayManager.startWxPay(act, payInfoType, id);
                break;
        }
    }


    public static void startPayNoDelay(Activity act,
                                       int payInfoType,
                                       int type,
                                       DeleteCallback callback) {


        if (act == null) return;

        switch (type) {
            case 15:
                PayManager.setPayCallback(callback);
                PayManager.startOrder(act, payInfoType);
                break;

            case 11:
                WxPayManager.setPayCallback(callback);
                // This path always passes 0 as the product id.
                WxPayManager.startWxPayLegacy(act, payInfoType, 0L);
                break;
        }
    }


    public static void resetPayCounter() {
        // Clears only H5PayHelper's check counter; the other managers are not touched.
        H5PayHelper.resetCheckCount();
    }

    public static void startPayDefault(Activity act,
                                       int payInfoType,
                                       int type,
                                       DeleteCallback callback) {

        // Same routing as startPayWithDelay, with the id fixed at 0.
        startPayWithDelay(act, payInfoType, type, 0L, callback);
    }
}
