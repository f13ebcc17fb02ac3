/*
 * Location-upload callback that adds log lines on top of the base adapter; it is built with no
 * target, so the super calls only log.
 */
package app.request;

import app.media.Logger;

/**
 * 上传地理位置信息回调
 */
class LocationCallback extends CallbackAdapter {
    final LocationReporter reporter;

    @Override
    public void onFail(String msg, int code,int request) {
        // The super call still shows the forbid alert for codes 2 and 7.
        super.onFail(msg, code,request);
        Logger.flowError("MyLocationManager_上传地理位置信息 失败：" + code + "_" + msg);
    }

    @Override
    public void onSuccess(Object result, String msg, int code,int request) {
        super.onSuccess(result, msg, code,request);
        Logger.flowError("MyLocationManager_上传地理位置信息 成功");
    }

    LocationCallback(LocationReporter reporter) {
        this.reporter = reporter;
    }
}
