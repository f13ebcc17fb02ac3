/*
 * Plays a muted, looping video through a local caching proxy. playVideo maps the URL to a proxy
 * URL and starts the view. When the player is prepared, setupPlayer configures it and attaches
 * three listeners: VideoInfoListener to swap out the cover, a touch handler that reports the
 * playback position, and a size-change handler that keeps the caller's size. The proxy is built
 * once and reused by later calls.
 */
package app.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavel.baselibrary.callback.TLCFMyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.media.ActivityHolder;
import app.media.DebugLog;
import app.media.ShortNameGenerator;
import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Singleton that plays videos through one shared HttpProxyCacheServer, built on first use.
 */
public class VideoPlayerManager {

    /**
     * Created by the first getProxy call that has a usable context, then kept for the singleton's
     * lifetime.
     */
    private HttpProxyCacheServer proxyCache;
    private static VideoPlayerManager instance;

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                instance = new VideoPlayerManager();
            }
        }
        return instance;
    }

    private VideoPlayerManager() {
    }

    /**
     * Returning true reports the error as handled; the view's player is stopped and freed.
     */
    private static boolean onVideoError(FixedTextureVideoView videoView, MediaPlayer player1, int what, int extra) {
        DebugLog.info("视频播放地址3：");
        videoView.stopPlayback();
        return true;
    }

    /**
     * Only ACTION_UP reports the current position, in milliseconds, together with the original
     * URL. Returning true for every action consumes all touch events on the view. Exceptions from
     * a player in a bad state are caught.
     */
    private static boolean onVideoTouch(MediaPlayer player, TLCFMyVideoCallback callback, FixedTextureVideoView videoView, String url, View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (player != null) {
                    try {
                        DebugLog.info("视频播放地址5：");
                        int currentPosition = player.getCurrentPosition();
                        if (callback != null) {
                            callback.onCallback(videoView, url, currentPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * The new video width and height (x, y) are ignored; the view is forced back to the caller's
     * size. Playback is paused around the resize and then restarted.
     */
    private static void onVideoSizeChanged(int screenWidth, int screenHeight, FixedTextureVideoView videoView, MediaPlayer player1, int x, int y) {
        player1.pause();
        DebugLog.info("视频播放地址6：" + screenWidth + "  " + screenHeight);
        videoView.setFixedSize(screenWidth, screenHeight);
        videoView.invalidate();
        player1.start();
    }

    /**
     * Volume 0 on both channels mutes playback. If start fails, the error is printed but the
     * listeners are still attached.
     */
    private void setupPlayer(FixedTextureVideoView videoView, FrameLayout myVideoCover, TLCFMyVideoCallback callback, String url, int screenWidth, int screenHeight, MediaPlayer player) {
        try {
            player.setLooping(true);
            player.start();
            DebugLog.info("视频播放地址3：");
            player.setVolume(0.0f, 0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.setOnInfoListener(new VideoInfoListener(this, videoView, myVideoCover));
        videoView.setOnTouchListener((view, event) -> onVideoTouch(player, callback, videoView, url, view, event));
        player.setOnVideoSizeChangedListener((player1, x, y) -> onVideoSizeChanged(screenWidth, screenHeight, videoView, player1, x, y));
    }

    private HttpProxyCacheServer buildProxy(Application application) {
        if (proxyCache == null) {
            // 1024 * 1024 * 1024 = 1073741824 bytes, which is 1 GiB and still fits in an int.
            proxyCache = new HttpProxyCacheServer.Builder(application)
                    .maxCacheSize(1024 * 1024 * 1024)
                    .fileNameGenerator(new ShortNameGenerator())
                    .build();
        }
        return proxyCache;
    }

    public synchronized HttpProxyCacheServer getProxy(Context context) {
        synchronized (VideoPlayerManager.class) {
            // A null context falls back to the Application from ActivityHolder. If that is also
            // null, no proxy is returned and playVideo stops.
            if (context == null) {
                context = ActivityHolder.getApplication();
            }
            if (context == null) {
                return null;
            }
            return buildProxy((Application) context.getApplicationContext());
        }
    }

    // 播放视频
    @SuppressLint("ClickableViewAccessibility")
    public void playVideo(Context context, FixedTextureVideoView videoView, String videoUrl, TLCFMyVideoCallback callback, int screenWidth, int screenHeight, FrameLayout myVideoCover) {
        if (videoView == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        HttpProxyCacheServer proxy = getProxy(context);
        if (proxy == null) return;
        // The proxy URL points at the local caching server instead of the remote host, so repeat
        // plays can be served from the cache.
        String proxyUrl = proxy.getProxyUrl(videoUrl);
        try {
            DebugLog.info("视频播放地址1：" + videoUrl);
            DebugLog.info("视频播放地址2" + proxyUrl);
            videoView.setVideoPath(proxyUrl);
            videoView.requestFocus();
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnErrorListener((player1, what, extra) -> onVideoError(videoView, player1, what, extra));
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setupPlayer runs when the player is prepared and receives that MediaPlayer, along with
        // the original URL for the touch callback.
        videoView.setOnPreparedListener(player -> setupPlayer(videoView, myVideoCover, callback, videoUrl, screenWidth, screenHeight, player));
    }
}
