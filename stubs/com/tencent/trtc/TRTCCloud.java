// Stand-in for Tencent TRTC (not served here): a device stand-in with no camera, microphone or media server;
// calls succeed without media and the listener hears the room events the app waits for.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TRTCCloudListener listener;
    private TXCloudVideoView previewView;
    private final java.util.Map<String, TXCloudVideoView> remoteViews = new java.util.HashMap<>();
    private boolean inRoom;
    private boolean localAudio;
    private boolean localAudioMuted;
    private int role = TRTCCloudDef.TRTCRoleAnchor;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCCloud();
        return sInstance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Entering succeeds at once; onEnterRoom reports the (zero) time it took. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        inRoom = true;
        mainHandler.post(() -> {
            if (listener != null) listener.onEnterRoom(0);
        });
    }

    /** onExitRoom reason 0: the user left. */
    public void exitRoom() {
        if (!inRoom) return;
        inRoom = false;
        mainHandler.post(() -> {
            if (listener != null) listener.onExitRoom(0);
        });
    }

    /** No microphone: these only record what the app asked for. */
    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void switchRole(int role) {
        this.role = role;
    }

    /** There is no media server to carry the command, so it is accepted only while in a room. */
    public boolean sendCustomCmdMsg(int cmdID, byte[] data, boolean reliable, boolean ordered) {
        return inRoom && data != null;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        previewView = view;
    }

    /** No stream arrives here: the view is only remembered for the user until it is stopped. */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId, int streamType) {
        TXCloudVideoView view = remoteViews.remove(userId);
        if (view != null) view.removeVideoView();
    }

    public void stopAllRemoteView() {
        for (TXCloudVideoView view : remoteViews.values()) view.removeVideoView();
        remoteViews.clear();
    }

    public void stopLocalPreview() {
        if (previewView != null) previewView.removeVideoView();
        previewView = null;
    }

    /** There is no camera: the listener gets a plain grey frame. */
    public void snapshotVideo(String userId, int streamType, TRTCCloudListener.TRTCSnapshotListener listener) {
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(480, 640, android.graphics.Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF9E9E9E);
        mainHandler.post(() -> listener.onSnapshotComplete(frame));
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }
}
