/*
 * Both outcomes carry requestType, so one implementer can tell which request finished.
 */
package com.jaltavel.baselibrary.callback;

public interface RequestCallback {

    void onSuccess(Object responseInfo, String msg, int code, int requestType);

    void onFail(String msg, int failCode,int requestType);
}
