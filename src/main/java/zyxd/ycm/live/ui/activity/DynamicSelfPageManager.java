/*
 * Shows the current user's dynamics in a RecyclerView and auto-plays, muted and looping, the video
 * of one visible video dynamic. loadData connects a DynamicSelfPageData to an adapter over a local
 * copy of its list and shows an empty-state view when that list is empty. playVideo adds a scroll
 * listener: when scrolling stops it picks an on-screen video item, caches that item's views and
 * URL in fields, and starts playback. Any scroll movement stops playback through stopCacheVideo
 * and clears those fields. recycleRes releases the adapter, the video and the page data.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.adapter.DynamicTabAdapter;

import app.helper.VideoPlayerManager;

import app.media.ActivityHolder;
import app.media.AppContext;
import app.media.ActivityUtils;
import app.media.DebugLog;
import app.media.ImageLoader;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.utils.AppUtil;

public class DynamicSelfPageManager {
    private final String TAG = "DynamicSelfPageManager_";
    private DynamicTabAdapter adapter;
    /**
     * The list the adapter shows. Each page-data callback refills it from the page data's list.
     */
    private List<TLDCPersonaDynamicRespond> dataList = new ArrayList<>();

    private String videoUrl = "";
    private ImageView playPageIv = null;// 当前正在播放的封面图
    private ImageView playPlayIcon = null; //当前正在播放的播放按钮
    private FixedTextureVideoView playVideo = null; //当前正在播放的视频View
    private int videoPageH;//当前播放的视频的封面的高度
    /**
     * Player handed over by the prepared listener, kept so stopCacheVideo can reset it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Logs which of the four cached playback values is missing. It runs only when the logger is
     * ready.
     */
    private void checkTest() {
        if (playVideo == null) {
            DebugLog.flowError(TAG + "当前视频滑出状态,playVideo == null");
        }
        if (playPageIv == null) {
            DebugLog.flowError(TAG + "当前视频滑出状态,playPageIv == null");
        }
        if (playPlayIcon == null) {
            DebugLog.flowError(TAG + "当前视频滑出状态,playPlayIcon == null");
        }
        if (TextUtils.isEmpty(videoUrl)) {
            DebugLog.flowError(TAG + "当前视频滑出状态,videoUrl == null");
        }
    }

    /**
     * Shows nullLl with the send_dynamic_null tip and a hidden button when the list is empty, and
     * hides nullLl otherwise.
     */
    private void showNullView(Activity activity) {
        if (activity == null) {
            return;
        }
        View nullLl = activity.findViewById(R.id.nullLl);
        if (dataList.size() <= 0) {
            nullLl.setVisibility(View.VISIBLE);
            TextView tip = activity.findViewById(R.id.nullTip);
            View btn = activity.findViewById(R.id.nullBtn);
            btn.setVisibility(View.GONE);
            tip.setText(ActivityUtils.getStringRes(R.string.send_dynamic_null));
        } else {
            nullLl.setVisibility(View.GONE);
        }
    }

    /**
     * Plays through the caching proxy from VideoPlayerManager; without a proxy nothing starts and
     * the cover stays. On a playback error the cover comes back and the video view is hidden and
     * stopped.
     */
    private void startPlayVideo(FixedTextureVideoView playVideo, ImageView playPageIv, ImageView playPlayIcon, String videoUrl) {
        HttpProxyCacheServer proxy = VideoPlayerManager.getInstance().getProxy(AppContext.Companion.getApplicationDelegate());
        if (proxy == null) {
            return;
        }
        try {
            playVideo.setVideoPath(proxy.getProxyUrl(videoUrl));
            playVideo.setOnErrorListener((mediaPlayer, what, extra) -> {
                playPageIv.setVisibility(View.VISIBLE);
                playVideo.setVisibility(View.GONE);
                playVideo.stopPlayback();
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once prepared, the player loops with volume 0 on both channels.
        playVideo.setOnPreparedListener(mediaPlayer -> {
            try {
                this.mediaPlayer = mediaPlayer;
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.start();
                DebugLog.flowError(TAG + "可播放的视频封面 播放:" + videoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the video size is known, the view is fixed to the cover's width and height so
            // the video takes the cover's place. Then the cover and play icon are hidden and the
            // video view is shown.
            mediaPlayer.setOnVideoSizeChangedListener((mediaPlayer1, w, h) -> {
                mediaPlayer1.pause();
                this.mediaPlayer = mediaPlayer1;
                DebugLog.flowError(TAG + "可播放的视频封面 播放:" + w + "_" + h + "_image:" + playPageIv.getWidth() + "_" + playPageIv.getHeight());
                playVideo.setFixedSize(playPageIv.getWidth(), playPageIv.getHeight());
                playVideo.invalidate();
                mediaPlayer1.start();
                playPageIv.setVisibility(View.GONE);
                playPlayIcon.setVisibility(View.GONE);
                playVideo.setVisibility(View.VISIBLE);
                // Re-applies the swap after 500 ms, but only if the same view is still cached. If
                // a scroll has run stopCacheVideo meanwhile, this.playVideo is null or another
                // view, and the restored cover is left alone.
                ActivityHolder.mainHandler.postDelayed(() -> {
                    if (this.playVideo != playVideo) {
                        return;
                    }
                    playPageIv.setVisibility(View.GONE);
                    playPlayIcon.setVisibility(View.GONE);
                    playVideo.setVisibility(View.VISIBLE);
                }, 500);
            });
        });
    }

    /**
     * If any cached value is missing, only the fields are cleared. Both callers pass the cached
     * fields themselves, so the field check also covers the parameters.
     */
    private void stopCacheVideo(FixedTextureVideoView playVideo, ImageView playPageIv, ImageView playPlayIcon) {
        if (this.playVideo == null || this.playPageIv == null || this.playPlayIcon == null || TextUtils.isEmpty(videoUrl)) {
            this.playVideo = null;
            this.playPageIv = null;
            this.playPlayIcon = null;
            this.videoUrl = "";
            return;
        }
        if (playVideo.isPlaying()) {
            playVideo.pause();
            playVideo.setVideoPath("http://");//清除缓存数据
            DebugLog.info(TAG + "当前滚动的用户 视频1/2已滑出底部，不播放视频封面_停止");
        }
        // Runs whether or not the video was playing, so a prepared but paused view is stopped too.
        playVideo.stopPlayback();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource("");
                mediaPlayer = null;
                DebugLog.flowError(TAG + "当前视频滑出状态 回收");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        // Puts the cover and play icon back in place of the video view before the cache is
        // cleared.
        playPageIv.setVisibility(View.VISIBLE);
        playPlayIcon.setVisibility(View.VISIBLE);
        playVideo.setVisibility(View.GONE);
        this.playVideo = null;
        this.playPageIv = null;
        this.playPlayIcon = null;
        this.videoUrl = "";
    }

    /**
     * Records the playback candidate. A later call in the same scan replaces it, so the last
     * qualifying item wins.
     */
    public void cacheVideoInfo(FixedTextureVideoView playVideo, ImageView playPageIv, ImageView playPlayIcon, String videoUrl) {
        this.playVideo = playVideo;
        this.playPageIv = playPageIv;
        this.playPlayIcon = playPlayIcon;
        this.videoUrl = videoUrl;
    }

    /**
     * The callback is installed only while the page data has none (recycleRes clears it), and a
     * refresh is always started. The adapter is created on the first delivery and then reused. It
     * holds this manager's dataList, so clearing and refilling that list before
     * notifyDataSetChanged updates the screen.
     */
    public void loadData(Activity activity, RecyclerView recyclerView, long userId, DynamicSelfPageData pageData) {
        if (pageData.getCallback() == null) {
            pageData.setCallback((data, hasMOre) -> {
                dataList.clear();
                if (data != null && data.size() > 0) {
                    dataList.addAll(data);
                }
                if (adapter == null) {
                    adapter = new DynamicTabAdapter(activity, null, recyclerView, dataList, 3);
                    adapter.setSelfPageData(pageData);
                    if (recyclerView != null) {
                        DebugLog.flowError("当前动态用户数据大小,initAdapter");
                        recyclerView.setAdapter(adapter);
                    }
                }
                DebugLog.flowError("当前动态用户数据大小,刷新：" + dataList.size() + "_" + Thread.currentThread().getName());
                adapter.notifyDataSetChanged();
                showNullView(activity);
            });
        }
        pageData.getRefresh(userId);
    }

    /**
     * Opens SendActivity with request code 100, which comes back to the activity's
     * onActivityResult.
     */
    public void publishDynamic(DynamicSelfActivity activity) {
        View viewById = activity.findViewById(R.id.dynamicSelfPublishIv);
        viewById.setOnClickListener(v -> {
            AppUtil.trackEvent(activity, "click_SendMoments_InMyMomentsList");
            activity.startActivityForResult(new Intent(activity, SendActivity.class), 100);
        });
    }

    /**
     * Stops the video while its cached views are still set, then resets the page data. That also
     * drops its callback, so the next loadData binds a new adapter.
     */
    public void recycleRes(DynamicSelfPageData pageData) {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        dataList.clear();
        stopCacheVideo(playVideo, playPageIv, playPlayIcon);
        videoPageH = 0;
        mediaPlayer = null;

        if (pageData != null) {
            pageData.recycleRes();
        }
    }

    public void playVideo(SmartRefreshLayout srf, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a scroll that has come to rest triggers the scan for a video to play.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (dataList.size() == 0) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                // The cast assumes the list uses a LinearLayoutManager.
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                int childCount = llm.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ViewGroup viewGroup = (ViewGroup) llm.getChildAt(i);
                    if (viewGroup == null) {
                        DebugLog.flowError(TAG + "当前滚动的用户 viewGroup == null");
                    } else {
                        // Each row tags its dynamicTabViewParent view with the dynamic it shows;
                        // rows without a tag are skipped.
                        ViewGroup child = viewGroup.findViewById(R.id.dynamicTabViewParent);
                        if (child != null) {
                            Object tag = child.getTag();
                            if (tag == null) {
                                continue;
                            }
                            if (tag instanceof TLDCPersonaDynamicRespond) {
                                TLDCPersonaDynamicRespond data = (TLDCPersonaDynamicRespond) tag;
                                DebugLog.flowError(TAG + "当前视频滑出状态,名称：" + data.getL());
                                LinearLayout videoContainer = child.findViewById(R.id.dynamicTabVideoContainer);
                                for (int j = 0; j < videoContainer.getChildCount(); j++) {
                                    LinearLayout videoItem = (LinearLayout) videoContainer.getChildAt(j);
                                    ImageView playPageIv = videoItem.findViewById(R.id.dynamicTabVideoPage);
                                    // Every cover is made visible before its item is judged.
                                    playPageIv.setVisibility(View.VISIBLE);
                                    ImageView playPlayIcon = videoItem.findViewById(R.id.dynamicTabVideoPlayIcon);
                                    FixedTextureVideoView playVideo = videoItem.findViewById(R.id.dynamicTabVideoView);
                                    List<String> resources = data.getD();
                                    // Only type 3 with at least one resource counts as a video,
                                    // and the first resource serves as both the cover image and
                                    // the video URL.
                                    if (data.getB() != 3 || resources == null || resources.size() == 0) {
                                        DebugLog.flowError(TAG + "当前视频滑出状态 非视频动态:" + "_" + data.getB());
                                    } else {
                                        if (videoItem.getVisibility() == View.VISIBLE) {
                                            ImageLoader.loadUrlCircle(playPageIv, ActivityUtils.resolveUrl(resources.get(0)));
                                            // The height comes from the cover first, then the
                                            // container, then the video view. If all three are
                                            // zero, the item cannot be placed and is skipped.
                                            videoPageH = playPageIv.getMeasuredHeight();
                                            if (videoPageH == 0) {
                                                videoPageH = videoContainer.getMeasuredHeight();
                                                if (videoPageH == 0) {
                                                    videoPageH = playVideo.getMeasuredHeight();
                                                }
                                            }
                                            if (videoPageH == 0) {
                                                DebugLog.flowError(TAG + "当前视频滑出状态 videoPageH == 0");
                                            } else {
                                                int[] location = new int[2];
                                                //获取当前张在窗体中的位置
                                                playPageIv.getLocationOnScreen(location);
                                                int y = location[1];
                                                //状态栏高度
                                                int statusBarHeight = ActivityUtils.getStatusBarHeight();
                                                //toolbar高度
                                                int toolbarHeight = ActivityUtils.dpToPx(54);
                                                //按钮
                                                int btnHeight = ActivityUtils.dpToPx(54);
                                                //获取手机的分辨率高度
                                                int screenHeight = ActivityUtils.getScreenHeight(AppContext.Companion.getContextDelegate());
                                                //动态视频封面的一般的高度
                                                int half = videoPageH / 2;
                                                //视频封面滑出顶部的位置
                                                int modify = -half + statusBarHeight + toolbarHeight;
                                                //视频封面滑出底部的位置
                                                int bottomOut = screenHeight + statusBarHeight - btnHeight - half;
                                                DebugLog.flowError(TAG + "当前视频滑出状态，当前坐标：" + y + "_顶部滑出坐标：" + modify + "_底部滑出坐标：" + bottomOut + "_可见状态：" + videoItem.getVisibility());
                                                // The item qualifies when the cover's top y lies
                                                // strictly between the top and bottom limits. For
                                                // example, videoPageH 400, status bar 60, 54 dp at
                                                // 162 px and screen height 2400 give modify =
                                                // -200+60+162 = 22 and bottomOut = 2400+60-162-200 =
                                                // 2098. So y 500 qualifies and y 10 does not.
                                                if (y > modify && y < bottomOut) {
                                                    videoUrl = ActivityUtils.resolveUrl(resources.get(0));
                                                    cacheVideoInfo(playVideo, playPageIv, playPlayIcon, videoUrl);
                                                    DebugLog.flowError(TAG + "当前视频滑出状态,该用户符合播放状态：" + data.getL());
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                if (DebugLog.isLoggerReady()) {
                    checkTest();
                }
                // Playback starts only when the scan cached a full candidate. onScrolled cleared
                // the fields during the scroll, so an earlier candidate is not restarted.
                if (playVideo != null && playPageIv != null && playPlayIcon != null && !TextUtils.isEmpty(videoUrl)) {
                    DebugLog.flowError(TAG + "当前视频滑出状态,开始播放视频:" + videoUrl);
                    startPlayVideo(playVideo, playPageIv, playPlayIcon, videoUrl);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step stops the current video and clears the candidate, so playback
                // resumes only after the next idle scan.
                stopCacheVideo(playVideo, playPageIv, playPlayIcon);
            }
        });
    }
}
