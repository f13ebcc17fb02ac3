/*
 * Shows a profile page's media carousel in which every item is a URL string. When hasHeader is
 * set, the item at position 0 is the video: it plays muted and looping over its cover image, while
 * the remaining items are still pictures. Tapping a picture opens an image viewer on the list
 * without the video entry. Tapping the video opens a separate video page built from the profile
 * response. Playback runs in stages: setupVideo points the view at a caching proxy URL, the
 * prepared callback starts the player and installs the info, touch and size listeners, and the
 * info callback hides the cover once frames render.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.laiyue.hu.R;
import com.jaltavel.baselibrary.bean.TLDCPersonaRespond;
import com.jaltavel.baselibrary.bean.TLDCVideoPageData;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import java.util.ArrayList;
import java.util.List;

import app.chat3.PersonaHomeHelper;
import app.chat3.VideoPageManager;
import app.helper.VideoPlayerManager;
import app.media.ActivityHolder;
import app.media.AppConfig;
import app.media.ActivityUtils;
import app.media.CallbackHandler;
import app.media.DebugLog;
import app.media.ImageLoader;
import com.danikula.videocache.HttpProxyCacheServer;
import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.ui.view.MyImageView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.XSystemUtil;

public class PersonaBannerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Set from the constructor's hasVideo flag, and decides whether position 0 is bound through
     * bindHeaderItem.
     */
    private boolean hasHeader;
    private int startPosition;
    /**
     * personaState and personaData may both be null, and every use in this class checks for null
     * first.
     */
    private PersonaHomeHelper personaState;
    private TLDCPersonaRespond personaData;

    public PersonaBannerAdapter(int layoutResId, List<String> data, boolean hasVideo, int position, PersonaHomeHelper personaHomeHelper, TLDCPersonaRespond respond) {
        super(layoutResId, data);
        startPosition = position;
        hasHeader = hasVideo;
        DebugLog.info("个人主页：PersonaBannerAdapter");
        personaState = personaHomeHelper;
        personaData = respond;
    }

    /**
     * Binds a still picture. The resolved path from getUrlPath is what gets loaded. The video view
     * and pause icon are hidden so that a reused header row does not show them.
     */
    private void bindVideoItem(BaseViewHolder holder, String url, boolean includesVideo) {
        // The unresolved string is kept because onPicClick finds the item's position by matching
        // it against the adapter's data, which holds the raw strings.
        String content = url;
        url = AppUtil.getUrlPath(ActivityHolder.getApplication(), url);
        MyImageView picView = holder.getView(R.id.personaBannerPic);
        picView.setVisibility(View.VISIBLE);
        ImageLoader.loadUrlCircleBoy(picView, url);

        ImageView videoPause = holder.getView(R.id.personaBannerVideoPause);
        videoPause.setVisibility(View.GONE);

        FixedTextureVideoView videoView = holder.getView(R.id.personaBannerVideo);
        videoView.setVisibility(View.GONE);
        picView.setOnClickListener(v -> onPicClick(content, includesVideo, v));
    }

    // 首项显示封面并播放视频
    private void bindHeaderItem(BaseViewHolder holder, String url) {
        String picUrl = url;
        MyImageView picView = holder.getView(R.id.personaBannerPic);
        picView.setVisibility(View.VISIBLE);
        ImageLoader.loadUrlCircleBoy(picView, picUrl);
        ImageView videoPause = holder.getView(R.id.personaBannerVideoPause);
        FixedTextureVideoView videoView = holder.getView(R.id.personaBannerVideo);

        if (personaState != null) personaState.nextAnimRunning = Boolean.TRUE;
        // The same string serves as both the cover image and the video source handed to
        // setupVideo.
        setupVideo(ActivityHolder.getApplication(), videoView, picUrl, videoPause, picView);
    }

    private void onPicClick(String url, boolean includesVideo, View view) {
        if (personaState != null) personaState.nextAnimRunning = Boolean.TRUE;
        // The data is copied so that removing the video entry does not change the adapter's own
        // list. For example, with data [video, a, b], tapping b gives position 2; after the
        // removal the list is [a, b] and the position is 1, which still points at b.
        List<String> imagePicList = new ArrayList<>(getData());
        int pos = getItemPosition(url);
        if (includesVideo) {
            imagePicList.remove(0);
            pos = pos - 1;
        }
        if (personaData != null && personaState != null) {
            ActivityUtils.showPreviewOrImages(imagePicList, pos, personaData.getB(), personaState.getCurrentUserId(), personaData.getImgData(), new CallbackHandler(9));
        } else {
            ActivityUtils.showImages(imagePicList, pos);
        }
    }

    // 视频开始渲染后隐藏封面和暂停图标
    private static boolean onVideoInfo(ImageView imageView, MyImageView pic, MediaPlayer player, int info, int extra) {
        // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START. Other info codes change nothing, but
        // returning true still reports them as handled.
        if (info == 3) {
            imageView.setVisibility(View.GONE);
            pic.setVisibility(View.GONE);
        }
        return true;
    }

    private boolean onVideoTouch(FixedTextureVideoView videoView, Context context, View v, MotionEvent event) {
        // Only a finger-up opens the video page. Because the method returns true for every event,
        // the video view consumes all of its touches.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            FragmentActivity activity = ActivityHolder.getFragmentActivity();
            if (activity == null) {
                return true;
            }

            videoView.getCurrentPosition();
            PersonaHomePageData.getInstance().setClickVideo(true);
            if (personaData == null) {
                return true;
            }

            String status = personaData.getF();
            // The status counts as online only when it equals the literal text "在线". A null or
            // empty status counts as offline.
            boolean isOnline = !TextUtils.isEmpty(status) && status.equals("在线");
            // The user id falls back to 0 when personaState is missing.
            long myId = personaState != null ? personaState.getCurrentUserId() : 0;
            boolean isSameUser = personaData.getCallGiveGold() >= personaData.getM() && AppConfig.INSTANCE.getMUserId2() != myId;
            String coverResolved = ActivityUtils.resolveUrl(personaData.getVideoCoverThumb());
            TLDCVideoPageData videoData = new TLDCVideoPageData(myId, personaData.getL(), personaData.getA(), personaData.getVideoCover(), coverResolved, personaData.getM(), isSameUser, personaData.getZ() > 0, isOnline, personaData.getVideoData());
            VideoPageManager.getInstance().openVideoPage(activity, videoData);
            AppUtil.trackEvent(context, "click_VideoCover_InHP");
        }
        return true;
    }

    private static void onVideoSizeChanged(FixedTextureVideoView videoView, MediaPlayer player, int width, int height) {
        // The player pauses, the view is re-fixed to full screen width by 375dp (the same box
        // setupVideo uses), and playback resumes. This way a size reported by the player never
        // changes the view's box.
        player.pause();
        videoView.setFixedSize(XSystemUtil.getWidthPx(ActivityHolder.getApplication()), ActivityUtils.dpToPx(375f));
        videoView.invalidate();
        player.start();
    }

    private void startVideoPlayback(ImageView imageView, MyImageView pic, FixedTextureVideoView videoView, Context context, MediaPlayer player) {
        // Any exception from looping, starting or muting is printed and swallowed. The listeners
        // below are installed either way.
        try {
            player.setLooping(true);
            player.start();
            player.setVolume(0, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        player.setOnInfoListener((p, what, extra) -> onVideoInfo(imageView, pic, p, what, extra));
        videoView.setOnTouchListener((v, event) -> onVideoTouch(videoView, context, v, event));
        player.setOnVideoSizeChangedListener((p, width, height) -> onVideoSizeChanged(videoView, p, width, height));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupVideo(final Context context, final FixedTextureVideoView videoView, String urls, final ImageView ivPlay, final MyImageView ivVideoPic) {
        if (videoView == null || TextUtils.isEmpty(urls)) return;
        // URLs that do not contain "url" are first resolved through DataUtil.getPicPath.
        if (!urls.contains("url")) {
            urls = DataUtil.getPicPath(context, urls);
        }

        HttpProxyCacheServer proxyCache = VideoPlayerManager.getInstance().getProxy(context);
        if (proxyCache == null) {
            return;
        }
        // The view plays the local address that the cache server serves for this URL, not the
        // remote URL itself.
        final String proxyUrl = proxyCache.getProxyUrl(urls);
        videoView.setFixedSize(XSystemUtil.getWidthPx(ActivityHolder.getApplication()), ActivityUtils.dpToPx(375f));
        videoView.setVideoPath(proxyUrl);
        videoView.requestFocus();
        videoView.setVisibility(View.VISIBLE);

        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        videoView.setOnErrorListener((p, what, extra) -> onVideoError(videoView, p, what, extra));
        videoView.setOnPreparedListener(player -> startVideoPlayback(ivPlay, ivVideoPic, videoView, context, player));
    }

    @Override
    protected void convert(BaseViewHolder holder, String model) {
        // getItemPosition returns the first equal item. If a later item duplicates the header URL,
        // it reports 0 and is also bound as the video header.
        DebugLog.info("个人主页：convert:" + getItemPosition(model) + " " + model);
        if (hasHeader) {
            if (getItemPosition(model) == 0) {
                bindHeaderItem(holder, model);
            } else {
                bindVideoItem(holder, model, true);
            }
        } else {
            bindVideoItem(holder, model, false);
        }
    }

    private static boolean onVideoError(FixedTextureVideoView videoView, MediaPlayer player, int info, int extra) {
        videoView.stopPlayback();
        return true;
    }
}
