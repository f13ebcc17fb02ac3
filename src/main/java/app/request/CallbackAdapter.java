/*
 * Adapts the library's RequestCallback to one of three callback shapes, chosen by which
 * constructor is used, and each constructor sets exactly one target. onSuccess and onFail forward
 * to the first non-null target. Subclasses override both methods, call super, then add their own
 * handling. With the no-argument constructor no target is set, so the base methods only log
 * (onFail) or do nothing.
 */
package app.request;

import com.jaltavel.baselibrary.callback.RequestCallback;
import com.jaltavel.baselibrary.utils.http.CallbackIntString;
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt;
import com.jaltavel.baselibrary.utils.http.CallbackStringIntInt;

import app.media.Logger;

import app.home.ForbidDialogManager;

/**
 * 请求接口回调方法
 *
 */
public class CallbackAdapter implements RequestCallback {
    private CallbackObjectStrIntInt callbackObjStrIntInt;
    private CallbackIntString callbackStrInt;
    private CallbackStringIntInt callbackStrIntInt;
    /**
     * 请求失败回调
     *
     * @param msg String
     * @param code int
     */
    @Override
    public void onFail(String msg, int code,int request) {
        Logger.info("当前登录返回信息:" + code + " msg:" + msg);
        // Codes 2 and 7 show the forbid alert and are not forwarded; for example, onFail("x", 7,
        // 1) reaches no callback even if one was set.
        if(code==2||code==7){
            ForbidDialogManager.getInstance().showAlert(msg, code);
        }else if (callbackStrInt != null) {
            callbackStrInt.onCallback(code, msg);
        }else if (callbackStrIntInt != null) {
            callbackStrIntInt.onCallback(msg, code, request);
        } else if (callbackObjStrIntInt != null) {
            // A failure passes null in place of the response object.
            callbackObjStrIntInt.onCallback(null, msg, code,request);
        }
    }

    /**
     * 请求成功回调
     *
     * @param responseInfo Object
     * @param msg String
     * @param code int
     */
    @Override
    public void onSuccess(Object responseInfo, String msg, int code,int requestType) {
        // Success has no special code branch, so every success reaches whichever target was set.
        if (callbackStrInt != null) {
            callbackStrInt.onCallback(code, msg);
        }else if (callbackStrIntInt != null) {
            callbackStrIntInt.onCallback(msg, code,requestType);
        } else if (callbackObjStrIntInt != null) {
            callbackObjStrIntInt.onCallback(responseInfo, msg, code,requestType);
        }
    }
    public CallbackAdapter(){}
    public CallbackAdapter(CallbackIntString callbackIntString){
        this.callbackStrInt=callbackIntString;
    }
    public CallbackAdapter(CallbackStringIntInt callbackStrIntInt){
        this.callbackStrIntInt=callbackStrIntInt;
    }

    public CallbackAdapter(CallbackObjectStrIntInt callbackObjectStrIntInt){
        this.callbackObjStrIntInt=callbackObjectStrIntInt;
    }

}
