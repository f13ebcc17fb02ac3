package com.jaltavel.baselibrary.utils.http;

import com.jaltavel.baselibrary.callback.RequestCallback;

import app.media.DebugLog;

/**
 * A RequestCallback for callers that only handle success; a failure is logged.
 */
public abstract class SimpleRequestCallback implements RequestCallback {

    @Override
    public void onFail(String msg, int failCode, int requestType) {
        DebugLog.info("请求失败:" + failCode + " msg:" + msg);
    }
}
