/*
 * Starts a video page activity by class name, passing a video URL and optional page data as intent
 * extras. playFromIntent later reads that URL back from an intent, resolves it, and plays it in
 * the activity's video view through a local caching proxy. The single instance builds one
 * HttpProxyCacheServer on first use, capped at 1 GB and naming files with ShortNameGenerator, and
 * reuses it for each later playback. Playback is driven by a listener chain: once the player is
 * prepared it seeks to 0, and the seek-complete callback starts looping at half volume. Tapping
 * the video view stops playback and finishes the activity.
 */
package app.chat3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCVideoPageData;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.danikula.videocache.HttpProxyCacheServer;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.Logger;
import app.media.ScreenUtils;
import app.media.ShortNameGenerator;

/**
 * Singleton that launches the video page and plays its stream through one shared HttpProxyCacheServer.
 */
public class VideoPageManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VideoPageManager instance;

    /**
     * Built by createCache on first use and reused after that, so all playbacks share one proxy
     * and its disk cache.
     */
    private HttpProxyCacheServer cache;

    public static VideoPageManager getInstance() {
        if (instance == null) {
            synchronized (VideoPageManager.class) {
                instance = new VideoPageManager();
            }
        }
        return instance;
    }

    private VideoPageManager() {
    }

    /**
     * The URL comes from the page data itself, so the started page receives both the URL and the
     * data object.
     */
    public void openVideoPage(Activity activity, TLDCVideoPageData videoPagePath) {
        launchVideoPage(activity, videoPagePath, videoPagePath.getVideoPath());
    }

    /**
     * Only the URL is available here, so the page-data extra is null.
     */
    public void openVideoPageByPath(Activity activity, String videoPagePath) {
        launchVideoPage(activity, null, videoPagePath);
    }

    /**
     * Returns only when the URL is empty and the data is also null; either one on its own is
     * enough to launch.
     */
    private void launchVideoPage(Activity activity, TLDCVideoPageData videoPageData, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl) && videoPageData == null) {
            return;
        }

        // A finishing or destroyed activity launches nothing, and the caller is not told.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                Intent intent = new Intent();
                // The target is set by a class-name string; if it cannot be resolved,
                // startActivity throws and the catch prints and drops the error.
                intent.setClassName(activity, "zyxd.ycm.live.ui.activity.VideoPageActivity");
                // playFromIntent reads "videoPagePath" back; "key_video_page" is only written
                // here.
                intent.putExtra("videoPagePath", videoUrl);
                intent.putExtra("key_video_page", videoPageData);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playFromIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }

        String videoPath = intent.getStringExtra("videoPagePath");

        // The raw extra is mapped to the address that is actually streamed, and the result is
        // logged before the empty check.
        String videoStream = ActivityUtils.resolveUrl(videoPath);
        Logger.flowError("视频播放信息：path:" + videoStream);
        if (!TextUtils.isEmpty(videoStream) && videoStream != null) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // Looked up by id in the given activity, so a layout without this view makes the
                // method return without playing.
                FixedTextureVideoView videoView = activity.findViewById(R.id.videoPageVideoView);
                if (videoView == null) {
                    return;
                }

                // Passing the activity lets getProxyCache use its application context.
                HttpProxyCacheServer cache = getProxyCache(activity);
                if (cache != null) {
                    String proxyUrl = cache.getProxyUrl(videoStream);
                    // isCached is only logged; the proxy URL is used whether or not the file is
                    // cached.
                    boolean isCached = cache.isCached(videoStream);

                    // The proxy URL is always used. It points at the cached file once cached;
                    // otherwise the proxy streams the video and fills the cache.


                    videoView.setVideoPath(proxyUrl);
                    Logger.flowError("视频播放信息：videoPath:" + proxyUrl);
                    Logger.flowError("视频播放信息：videoPath:" + isCached);

                    bindBackButton(activity, videoView);

                    // Errors are only logged with their what and extra codes, and the handler
                    // returns false.
                    videoView.setOnErrorListener((mediaPlayer, what, extra) -> onVideoError(mediaPlayer, what, extra));

                    int screenHeight = ScreenUtils.getScreenHeight(activity);
                    // The height is the screen height plus 80 dp in pixels. For example, a 2340 px
                    // screen at density 3 gives 2340 + 240 = 2580, so the view is taller than the
                    // screen.
                    videoView.setFixedSize(ScreenUtils.getScreenWidth(activity), screenHeight + AutoSizeUtils.dp2px(activity, 80));


                    // Preparation starts the seek-then-play chain in onVideoPrepared and
                    // startPlayback.
                    videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(videoView, mediaPlayer));
                }
            }
        }
    }

    private static boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger.flowError("视频播放信息：错误" + what + "_" + extra + "_");
        return false;
    }

    /**
     * Playback is not started here; it waits for the seek-complete listener, so it begins only
     * after the player is at position 0.
     */
    private static void onVideoPrepared(FixedTextureVideoView videoView, MediaPlayer mediaPlayer) {
        Logger.flowError("视频播放信息：Prepare");
        mediaPlayer.seekTo(0);
        mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        mediaPlayer.setOnSeekCompleteListener(player -> VideoPageManager.startPlayback(videoView, player));
    }

    private static void startPlayback(FixedTextureVideoView videoView, MediaPlayer mediaPlayer) {
        Logger.flowError("视频播放信息：Complete");
        // Looping is set before start, and the volume is set to half on both channels after it.
        mediaPlayer.setLooping(true);
        videoView.setFocusable(true);
        videoView.start();
        mediaPlayer.setVolume(0.5f, 0.5f);
    }

    public void bindBackButton(Activity activity, FixedTextureVideoView videoView) {
        // The listener goes on the video view found by the same id as in playFromIntent, so a tap
        // anywhere on the video acts as back.
        activity.findViewById(R.id.videoPageVideoView).setOnClickListener(view -> onBackClick(videoView, activity, view));
    }

    /**
     * Stops playback before finishing the page; any exception is printed and ignored.
     */
    private static void onBackClick(FixedTextureVideoView videoView, Activity activity, View view) {
        try {
            videoView.stopPlayback();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the proxy only once; later calls return the same server whatever application is
     * passed. 1024 * 1024 * 1024 bytes is 1 GiB.
     */
    private HttpProxyCacheServer createCache(Application application) {
        if (cache == null) {
            cache = new HttpProxyCacheServer.Builder(application)
                    .maxCacheSize(1024 * 1024 * 1024) // 缓存大小 1GB
                    .fileNameGenerator(new ShortNameGenerator()) // 使用自定义的文件名生成器
                    .build();
        }
        return cache;
    }

    public HttpProxyCacheServer getProxyCache(Context context) {
        // A null context falls back to the holder's application; the method returns null only when
        // neither is available.
        if (context == null) {
            context = ActivityHolder.getApplication();
        }
        if (context != null) {
            return createCache((Application) context.getApplicationContext());
        }
        return null;
    }
}
