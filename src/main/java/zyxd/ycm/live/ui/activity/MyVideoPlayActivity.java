/*
 * Plays the URL from the "path" extra through the proxy from VideoPlayerManager, resuming at the
 * "position" extra, which defaults to 0 ms. Playback starts only after the seek finishes, and a
 * tap on the view finishes the activity.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.VideoView;

import com.danikula.videocache.HttpProxyCacheServer;
import app.helper.VideoPlayerManager;

import com.laiyue.hu.R;

import zyxd.ycm.live.base.BaseActivity;

/**
 * 循环播放经代理缓存的视频文件，点击关闭
 */
public class MyVideoPlayActivity extends BaseActivity {
    @Override
    public void initView() {
        Intent intent = getIntent();
        String videoUrl = intent.getStringExtra("path");
        int oldProgress = intent.getIntExtra("position", 0);

        HttpProxyCacheServer proxy = VideoPlayerManager.getInstance().getProxy(this);
        // Without a proxy no path is set, so the view stays empty.
        if (proxy == null) {
            return;
        }
        String path = proxy.getProxyUrl(videoUrl);
        VideoView videoPlayer = findViewById(R.id.videoPagePlayer);
        videoPlayer.setVideoPath(path);
        // The seek runs first, and looping, start and half volume wait for seek completion, so
        // playback begins at oldProgress rather than at 0.
        videoPlayer.setOnPreparedListener(mp -> {
            mp.seekTo(oldProgress);
            mp.setOnSeekCompleteListener(mp1 -> {
                mp.setLooping(true);
                videoPlayer.start();
                mp.setVolume(0.5f, 0.5f);
            });
        });

        videoPlayer.setOnClickListener(v -> finish());
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_video_page_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }
}
