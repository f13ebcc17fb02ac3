/*
 * Logs the process heap limits and device memory figures through DebugLog, taking them from the
 * ActivityManager system service. A lazily created singleton provides the one shared instance.
 */
package app.home;

import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import app.media.DebugLog;

public class MemoryInfoHelper {
    private static volatile MemoryInfoHelper instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance. The second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static MemoryInfoHelper getInstance() {
        if (instance == null) {
            synchronized (MemoryInfoHelper.class) {
                if (instance == null) {
                    instance = new MemoryInfoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 输出当前内存信息
     */
    public void logMemoryInfo(Context appCtx) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        int appSpace = ((ActivityManager) appCtx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int largerSpace = ((ActivityManager) appCtx.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass();
        ((ActivityManager) appCtx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

        DebugLog.flowError("CacheSpaceManager_当前可用最大内存：" + appSpace + "_largerSpace:" + largerSpace);
        // totalMem and availMem are in bytes, so dividing by 1024*1024 gives whole megabytes; for
        // example, 4294967296 bytes logs as 4096. The memory class values above are already in
        // megabytes.
        DebugLog.flowError("CacheSpaceManager_当前可用最大内存 memoryInfo：" + memoryInfo.totalMem / (1024 * 1024) + "_:" + memoryInfo.availMem / (1024 * 1024) + "_" + memoryInfo.lowMemory);

        new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {

            }

            @Override
            public void onLowMemory() {

            }
        };
    }

    private MemoryInfoHelper() {
    }
}
