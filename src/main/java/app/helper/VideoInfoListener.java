package app.helper;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.media.DebugLog;

/**
 * Once MediaPlayer reports the first rendered video frame, shows the video view and hides the
 * cover layout. Until then the cover stays visible. Every info event, of any kind, returns true.
 */
class VideoInfoListener implements MediaPlayer.OnInfoListener {

    final VideoPlayerManager owner;

    final FixedTextureVideoView view;

    final FrameLayout layout;

    @Override
    public boolean onInfo(MediaPlayer player, int info, int param) {
        DebugLog.info("视频播放地址4：");
        if (info == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            view.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }
        return true;
    }

    VideoInfoListener(VideoPlayerManager owner, FixedTextureVideoView view, FrameLayout layout) {
        this.owner = owner;
        this.view = view;
        this.layout = layout;
    }
}
