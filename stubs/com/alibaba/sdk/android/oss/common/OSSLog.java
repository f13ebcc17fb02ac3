// Stand-in for the Aliyun OSS SDK (not served here): the SDK's log, written to android.util.Log.
package com.alibaba.sdk.android.oss.common;

import android.util.Log;

public class OSSLog {
    public static void logInfo(String msg) {
        Log.i("OSS-Android-SDK", msg);
    }
}
