/*
 * Adapts RequestCallback events to one of three callback shapes, chosen by which constructor was
 * used, and forwards the code and message plus the index and data where that shape takes them.
 * Failures with code 2 or 7 are logged and then dropped.
 */
package com.jaltavel.baselibrary.utils.http;

import com.jaltavel.baselibrary.callback.RequestCallback;

import app.media.DebugLog;

/**
 * 网络请求返回
 */
public class XRequestBack implements RequestCallback {
    /**
     * Each constructor sets at most one of these and the no-argument one sets none, so with that
     * one every event reaches no callback.
     */
    private CallbackIntString callbackStrInt;
    private CallbackStringIntInt callbackStrIntInt;
    private CallbackObjectStrIntInt callbackObjStrIntInt;

    public XRequestBack() {
    }

    @Override
    public void onFail(String msg, int code, int index) {
        DebugLog.info("当前登录返回信息:" + code + " msg:" + msg);
        // 错误码 2、7 不回调
        if (code == 2 || code == 7) {
            // The return comes after the log line, so these codes still appear in the log.
            return;
        }

        if (this.callbackStrInt != null) {
            this.callbackStrInt.onCallback(code, msg);
            return;
        }
        if (this.callbackStrIntInt != null) {
            this.callbackStrIntInt.onCallback(msg, code, index);
            return;
        }
        if (this.callbackObjStrIntInt != null) {
            // A failure carries no payload, so this shape receives null data.
            this.callbackObjStrIntInt.onCallback(null, msg, code, index);
            return;
        }

    }

    @Override
    public void onSuccess(Object data, String msg, int code, int index) {
        // Only the object shape gets data; the other two shapes drop it.
        if (this.callbackStrInt != null) {
            this.callbackStrInt.onCallback(code, msg);
            return;
        }
        if (this.callbackStrIntInt != null) {
            this.callbackStrIntInt.onCallback(msg, code, index);
            return;
        }
        if (this.callbackObjStrIntInt != null) {
            this.callbackObjStrIntInt.onCallback(data, msg, code, index);
            return;
        }
    }

    public XRequestBack(CallbackIntString callbackStrInt) {
        this.callbackStrInt = callbackStrInt;
    }

    public XRequestBack(CallbackStringIntInt callbackStrIntInt) {
        this.callbackStrIntInt = callbackStrIntInt;
    }

    public XRequestBack(CallbackObjectStrIntInt callbackObjStrIntInt) {
        this.callbackObjStrIntInt = callbackObjStrIntInt;
    }


}
