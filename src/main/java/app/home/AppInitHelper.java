/*
 * A lazily created singleton that runs one startup request for the cached user id and retries it
 * when it fails. init clears the failure counter, logs the source, resets phase and stage to 1,
 * then sends the request; the failure callback calls requestInit again until the counter passes 3.
 * Phase and stage are plain fields that outside code reads and writes through the accessors.
 */
package app.home;

import app.media.DebugLog;

import app.request.ApiRequests;
import app.request.CallbackAdapter;

import zyxd.ycm.live.data.CacheData;

public class AppInitHelper {

    private int phase = 1;
    private int stage = 1;
    private int failCount;

    private AppInitHelper() {
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AppInitHelper instance;

    public static AppInitHelper getInstance() {
        if (instance == null) {
            synchronized (AppInitHelper.class) {
                if (instance == null) {
                    instance = new AppInitHelper();
                }
            }
        }
        return instance;
    }

    private void startInit(String source) {
        DebugLog.flowError("应用启动初始化 " + source);
        setPhase(1);
        setStage(1);
    }

    private void requestInit() {
        long uid = CacheData.INSTANCE.getMUserId();
        // A user id of 0 sends nothing, and so no callback or retry happens either.
        if (uid == 0) return;

        ApiRequests.listenForUpdates(uid, null, new CallbackAdapter() {
            @Override
            public void onFail(String msg, int errno, int code) {
                DebugLog.flowError("应用启动初始化失败：" + AppInitHelper.this.failCount);
                AppInitHelper.this.failCount++;
                // The counter is raised before the check, so from 0 the first three failures each
                // retry and the fourth stops. That makes four attempts at most.
                if (AppInitHelper.this.failCount > 3) return;

                DebugLog.flowError("应用启动初始化失败重试：" + AppInitHelper.this.failCount);
                requestInit();
            }

            @Override
            public void onSuccess(Object data, String msg, int request, int code) {
                super.onSuccess(data, msg, request, code);
                DebugLog.flowError("应用启动初始化成功");
            }
        });
    }

    public synchronized void init(String source) {
        synchronized (AppInitHelper.class) {
            // Resetting here gives each init call a fresh retry budget, even if an earlier chain
            // is still running.
            failCount = 0;
            startInit(source);
            requestInit();
        }
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
