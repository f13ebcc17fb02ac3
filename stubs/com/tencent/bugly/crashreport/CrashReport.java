// Stand-in for Bugly (its native crash library is not usable here): crashes are logged to android.util.Log, not reported to a server.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String sUserId;

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;
        private String appPackageName;
        private String deviceModel;

        public UserStrategy(Context context) {
            appPackageName = context.getPackageName();
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public UserStrategy setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public UserStrategy setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        @Override
        public String toString() {
            return appPackageName + " " + appVersion + " (" + appChannel + ", " + deviceModel + ")";
        }
    }

    /** Uncaught exceptions are logged with the strategy and user, then passed to the previous handler. */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "crash in " + strategy + ", user " + sUserId, error);
            if (previous != null) previous.uncaughtException(thread, error);
        });
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }
}
