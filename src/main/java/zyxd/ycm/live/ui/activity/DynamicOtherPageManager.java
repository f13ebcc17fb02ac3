/*
 * Manages the list of another user's dynamic posts and the single muted video preview that plays
 * inside it. loadData registers one callback on the DynamicOtherPageData object, then asks it for
 * data; each callback refills dataList, creates the adapter on its first run, refreshes the list,
 * wires the greeting and chat buttons, and ends refresh or load-more. playVideo attaches a scroll
 * listener that calls stopCacheVideo on every scroll movement. When scrolling settles, it scans
 * the attached rows, stores a video row whose cover lies inside a screen band through
 * cacheVideoInfo, and plays it with startPlayVideo. The four play* and videoUrl fields plus
 * mediaPlayer are the state these steps share, and recycleRes clears all of it.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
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
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.event.TLCFUpdatePersonalEve;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.helper.VideoPlayerManager;

import org.greenrobot.eventbus.EventBus;

import app.adapter.DynamicTabAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import event.DynamicLikeChangedEvent;

import com.danikula.videocache.HttpProxyCacheServer;

import app.media.AppConfig;
import app.media.ImageLoader;
import app.media.DrawableHelper;
import app.media.ActivityHolder;
import app.media.AppContext;
import app.media.AppConstants;
import app.media.DebugLog;
import app.media.ActivityUtils;

import app.home.AccostHelper;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.SoundPoolUtils;

/**
 * 他人动态主页管理者
 */
public class DynamicOtherPageManager {

    private final String TAG = "DynamicOtherPageManager_";
    /**
     * Filled only by the loadData callback; the adapter, the greeting and chat buttons, and the
     * idle scroll scan all read entries from it, and the buttons always use entry 0.
     */
    private List<TLDCPersonaDynamicRespond> dataList = new ArrayList<>();
    /**
     * Built on the first loadData callback and set back to null by recycleRes, so the next
     * callback builds a new one.
     */
    private DynamicTabAdapter adapter;
    // 当前播放的视频，只有一个，滑出后清空数据
    private String videoUrl = "";
    /**
     * These three views and videoUrl are set together by cacheVideoInfo; stopCacheVideo and
     * startPlayVideo act only when all four are present.
     */
    private ImageView playPageIv = null;
    private ImageView playPlayIcon = null;
    private FixedTextureVideoView playVideo = null;
    /**
     * Measured height of the last video cover checked by the idle scan; it only feeds the band
     * calculation.
     */
    private int videoPageH;

    /**
     * Player captured in the prepared and size-changed callbacks, so that stopCacheVideo can reset
     * it later.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Logs each of the four play fields that is empty; it is only called when
     * DebugLog.isLoggerReady() is true.
     */
    private void checkTest() {
        if (playVideo == null) {
            DebugLog.debugInfo(TAG + "当前视频滑出状态,playVideo == null");
        }
        if (playPageIv == null) {
            DebugLog.debugInfo(TAG + "当前视频滑出状态,playPageIv == null");
        }
        if (playPlayIcon == null) {
            DebugLog.debugInfo(TAG + "当前视频滑出状态,playPlayIcon == null");
        }
        if (TextUtils.isEmpty(videoUrl)) {
            DebugLog.debugInfo(TAG + "当前视频滑出状态,videoUrl == null");
        }
    }

    /**
     * Streams url through the caching proxy into videoView, muted and looping, and swaps the cover
     * image for the video only after the player reports a video size.
     */
    private void startPlayVideo(
            FixedTextureVideoView videoView,
            ImageView pageImage,
            ImageView playIcon, String url) {

        HttpProxyCacheServer proxyServer = VideoPlayerManager
                .getInstance()
                .getProxy(AppContext.Companion.getApplicationDelegate());
        // With no proxy nothing is set on the view, so the cover and play icon stay as they are.
        if (proxyServer == null) {
            return;
        }
        try {
            videoView.setVideoPath(proxyServer.getProxyUrl(url));

            // On a playback error the cover is shown again and the video view hidden. Returning
            // true marks the error as handled, so the player's completion callback does not fire.
            videoView.setOnErrorListener((mp1, what, extra) -> {
                pageImage.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                videoView.stopPlayback();
                return true;
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Volume 0 on both channels keeps the preview silent, and looping keeps it running until
        // stopCacheVideo resets it.
        videoView.setOnPreparedListener(mp -> {
            try {
                this.mediaPlayer = mp;
                mp.setLooping(true);
                mp.setVolume(0f, 0f);
                mp.start();
                DebugLog.debugInfo(TAG + "可播放的视频封面 播放:" + url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The size callback pauses, resizes the texture to the cover image's current width and
            // height, and restarts, so the video fills the same box as the cover.
            mp.setOnVideoSizeChangedListener((mpSize, width, height) -> {
                mpSize.pause();
                mediaPlayer = mpSize;
                DebugLog.debugInfo(TAG + "可播放的视频封面 播放:" + width + "_" + height
                        + "_image:" + pageImage.getWidth() + "_" + pageImage.getHeight());
                videoView.setFixedSize(pageImage.getWidth(), pageImage.getHeight());

                videoView.invalidate();
                mpSize.start();

                pageImage.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                // The same visibility is applied again 500 ms later while this video is still
                // the current one.
                ActivityHolder.mainHandler.postDelayed(() -> {
                    // Skips the second pass once a scroll has cleared or replaced playVideo, so a
                    // stale callback cannot hide the cover of a row that is no longer playing.
                    if (playVideo != videoView) {
                        return;
                    }
                    pageImage.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                }, 500);
            });
        });
    }

    // 回收缓存视频资源
    private void stopCacheVideo(FixedTextureVideoView videoView,
                                ImageView pageImage,
                                ImageView playIcon) {

        // If any piece of the cached state is missing, it only clears the rest and touches no
        // views. For example, after a first scroll has already reset everything, later onScrolled
        // calls do nothing.
        if (playVideo == null || playPageIv == null || playPlayIcon == null
                || TextUtils.isEmpty(videoUrl)) {
            playVideo = null;
            playPageIv = null;
            playPlayIcon = null;
            videoUrl = "";
            return;
        }

        // Pausing and swapping the path happen only while playback is running; stopPlayback runs
        // in every case.
        if (videoView.isPlaying()) {
            videoView.pause();
            videoView.setVideoPath("http://");
            DebugLog.info(TAG + "当前滚动的用户 视频1/2已滑出底部，不播放视频封面_停止");
        }
        videoView.stopPlayback();

        // Any IOException or IllegalStateException from this reset is printed, and mediaPlayer
        // then keeps its old value.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource("");
                mediaPlayer = null;
                DebugLog.debugInfo(TAG + "当前视频滑出状态 回收");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException stateE) {
                stateE.printStackTrace();
            }
        }
        // Restores the still state: cover and play icon visible, video view gone. This is the
        // reverse of what the size-changed callback does.
        pageImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        playVideo = null;
        playPageIv = null;
        playPlayIcon = null;
        videoUrl = "";
    }

    // 更新打招呼数量
    private void updateAccostCount(Activity activity) {

        if (activity == null) {
            return;
        }

        View strikeLl = activity.findViewById(R.id.personaStrikeLl);
        TextView strikeNum = activity.findViewById(R.id.personaStrikeNum);
        if (strikeLl == null || strikeNum == null) {
            return;
        }

        // The strike layout shows only for a positive count. For example, a count of 3 shows "x3",
        // while a count of 0 hides the layout but still sets its text to "x0".
        boolean isDrawable = AppConstants.accostCount > 0;
        DrawableHelper.INSTANCE.setVisible(strikeLl, isDrawable);
        strikeNum.setText("x" + AppConstants.accostCount);
    }

    /**
     * Records the row chosen to play next; the idle scan calls it and startPlayVideo reads the
     * result.
     */
    public void cacheVideoInfo(FixedTextureVideoView videoView,
                               ImageView pageImage,
                               ImageView playIcon,
                               String url) {

        playVideo = videoView;
        playPageIv = pageImage;
        playPlayIcon = playIcon;

        videoUrl = url;
    }

    /**
     * The callback is registered only when the data object has none, so it keeps the activity,
     * refreshLayout and recyclerView from the first call. Every call still requests a refresh for
     * uid.
     */
    public void loadData(Activity activity, SmartRefreshLayout refreshLayout,
                         RecyclerView recyclerView, long uid,
                         DynamicOtherPageData dynamicTabData) {
        if (dynamicTabData.getCallback() == null) {
            dynamicTabData.setCallback((respondList, hasData) -> {
                // Each response replaces the whole list; a null or empty response leaves dataList
                // empty.
                dataList.clear();
                if (respondList != null && respondList.size() > 0) {
                    dataList.addAll(respondList);
                }

                if (adapter == null) {
                    adapter = new DynamicTabAdapter(activity, null,
                            recyclerView, dataList, 4);
                    // With a null recyclerView the adapter is still built but never attached.
                    if (recyclerView != null) {
                        DebugLog.debugInfo("当前动态用户数据大小,initAdapter");
                        recyclerView.setAdapter(adapter);
                    }
                }
                DebugLog.debugInfo("当前动态用户数据大小,刷新：" +
                        dataList.size() + "_" + Thread.currentThread().getName());
                adapter.notifyDataSetChanged();

                sendHelloView(activity);

                updateAccostCount(activity);

                // Only a response for page 1 or lower ends the pull-to-refresh; load-more is ended
                // in either branch.
                if (dynamicTabData.getCurrentPage() <= 1) {
                    refreshLayout.finishRefresh();
                }
                // When hasData is false the footer switches to its no-more-data state, which stops
                // further load-more requests.
                if (hasData) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            });
        }
        dynamicTabData.getRefresh(uid, true);
    }

    // 相册资源回收
    public void recycleRes(DynamicOtherPageData dynamicTabData) {
        // release runs only on an existing adapter; setting it to null lets the next loadData
        // callback create a fresh one.
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        dataList.clear();
        // Passes the current play fields, so any running preview is stopped and its cover restored
        // before the list is emptied.
        stopCacheVideo(playVideo, playPageIv, playPlayIcon);
        videoPageH = 0;
        mediaPlayer = null;
        // A null data object is allowed, and only this manager's state is reset then.
        if (dynamicTabData != null) {
            dynamicTabData.recycleRes();
        }
    }

    // 打招呼Layout View
    public void sendHelloView(Activity activity) {
        // With no posts there is no user to greet or chat with, so the buttons are left unbound.
        if (activity == null || dataList.size() == 0) {
            return;
        }

        ImageView paiIv = activity.findViewById(R.id.dynamicOtherPaiImg);
        SVGAImageView paiDaSVGa = activity.findViewById(R.id.dynamicOtherDaSvg);
        TextView daTxt = activity.findViewById(R.id.dynamicOtherDaTxt);

        // A value of 0 selects the pai mode with its static image. Any other value selects the
        // SVGA mode. Both modes bind the same dynamicOtherDaBtn, so each call replaces the earlier
        // click listener.
        int mSex = AppConfig.INSTANCE.getMSex2();
        if (mSex == 0) {
            paiIv.setVisibility(View.VISIBLE);
            paiDaSVGa.setVisibility(View.GONE);
            daTxt.setText(ActivityUtils.getStringRes(R.string.personal_btn_pai));
            paiClick(activity);
        } else {
            paiIv.setVisibility(View.GONE);
            paiDaSVGa.setVisibility(View.VISIBLE);
            daTxt.setText(ActivityUtils.getStringRes(R.string.personal_btn_dasan));
            daSanClick(activity);
        }

        activity.findViewById(R.id.dynamicOtherChatBtn)
                .setOnClickListener(v -> {
                    // Clicks are ignored while ActivityUtils.canRunAction18(1000) returns false.
                    if (!ActivityUtils.canRunAction18(1000)) {
                        return;
                    }
                    if (dataList.isEmpty()) {
                        return;
                    }
                    DebugLog.info(TAG + "他人动态跳转聊天页");
                    // The chat target is taken from the first post's getP, getL and getK.
                    AppUtil.startChatActivity(dataList.get(0).getP(),
                            dataList.get(0).getL(),
                            dataList.get(0).getK());
                });
    }

    // 更新动态点赞数量/喜欢状态
    public void updateLikeStatus(DynamicLikeChangedEvent event) {
        // Any exception thrown while updating is printed and ignored, including one thrown when no
        // adapter exists yet.
        try {
            List<TLDCPersonaDynamicRespond> respondList = adapter.getDataList();
            if (respondList != null) {
                for (int i = 0; i < respondList.size(); i++) {
                    TLDCPersonaDynamicRespond respond = respondList.get(i);
                    String dynamicId = respond.getA();
                    if (!TextUtils.isEmpty(dynamicId)) {
                        // Only the first post whose non-empty getA matches the event id is
                        // changed: setH gets the like count and setN the liked flag, and only that
                        // row is redrawn.
                        if (dynamicId.equals(event.getDynamicId())) {
                            boolean status = event.isLiked();
                            String count = event.getLikeCount();
                            respond.setH(count);
                            respond.setN(status);
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 大三发起
    private void daSanClick(Activity activity) {
        // Sends an accost to the first post's getP. The callback clears AppConstants.daSanSending,
        // refreshes the strike count, and posts TLCFUpdatePersonalEve(0, false) on the default
        // EventBus.
        if (activity == null) {
            return;
        }
        activity.findViewById(R.id.dynamicOtherDaBtn)
                .setOnClickListener(v -> {
                    if (dataList.isEmpty()) {
                        return;
                    }
                    new AccostHelper().sendAccost(activity, dataList.get(0).getP(),
                            1, 4, ok -> {
                                AppConstants.daSanSending = false;
                                updateAccostCount(activity);
                                // 通知 个人Fragment大三按钮 状态
                                EventBus.getDefault().post(new TLCFUpdatePersonalEve(0, false));
                            });
                });
    }

    // 打招呼发起
    private void paiClick(Activity activity) {
        // Same send as daSanClick, but the callback clears AppConstants.paiSending and starts a
        // vibration wave only when ok == 1; the count is refreshed in every case.
        if (activity == null) {
            return;
        }
        activity.findViewById(R.id.dynamicOtherDaBtn)
                .setOnClickListener(v -> {
                    if (dataList.isEmpty()) {
                        return;
                    }
                    new AccostHelper().sendAccost(activity, dataList.get(0).getP(),
                            1, 4, ok -> {
                                AppConstants.paiSending = false;
                                if (ok == 1) {
                                    SoundPoolUtils.getInstance(activity, false, true)
                                            .startVibratorWave();
                                }
                                updateAccostCount(activity);
                            });
                });
    }

    /**
     * Attaches the listener that drives video previews; calling it again adds another listener
     * rather than replacing the first.
     */
    public void playVideo(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // 滚动停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // An idle state with no posts leaves the play fields as onScrolled last
                        // set them, which after any scroll means empty.
                        if (dataList.size() == 0) {
                            return;
                        }
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                        if (layoutManager == null) {
                            return;
                        }
                        // The cast requires the list to use a LinearLayoutManager; getChildCount
                        // covers only the rows currently attached.
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int count = linearLayoutManager.getChildCount();

                        for (int i = 0; i < count; i++) {
                            ViewGroup viewGroup = (ViewGroup) linearLayoutManager.getChildAt(i);
                            if (viewGroup == null) {
                                DebugLog.debugInfo(TAG + "当前滚动的用户 viewGroup == null");
                            } else {
                                //  获取项父项
                                viewGroup =
                                        viewGroup.findViewById(R.id.dynamicTabViewParent);
                                // Rows without the parent view, a tag, or a
                                // TLDCPersonaDynamicRespond tag are skipped.
                                if (viewGroup == null) {
                                    continue;
                                }
                                // 获取当前项tag
                                Object object = viewGroup.getTag();
                                if (object == null) {
                                    continue;
                                }
                                if (object instanceof TLDCPersonaDynamicRespond) {
                                    TLDCPersonaDynamicRespond dataRespond
                                            = (TLDCPersonaDynamicRespond) object;
                                    DebugLog.debugInfo(TAG + "当前视频滑出状态,名称："
                                            + dataRespond.getL());

                                    LinearLayout childLinearLayout =
                                            viewGroup.findViewById(R.id.dynamicTabVideoContainer);
                                    // 固定 播放器个数
                                    int childLinearLayoutCount = childLinearLayout.getChildCount();
                                    for (int j = 0; j < childLinearLayoutCount; j++) {
                                        LinearLayout childLinearChild
                                                = (LinearLayout) childLinearLayout.getChildAt(j);
                                        ImageView pageImage
                                                = childLinearChild.findViewById(R.id.dynamicTabVideoPage);
                                        // Every video slot gets its cover shown first, even slots
                                        // that are then skipped.
                                        pageImage.setVisibility(View.VISIBLE);
                                        ImageView videoPlayIcon
                                                = childLinearChild.findViewById(R.id.dynamicTabVideoPlayIcon);
                                        FixedTextureVideoView childVideoView
                                                = childLinearChild.findViewById(R.id.dynamicTabVideoView);

                                        List<String> urlList = dataRespond.getD();
                                        // 是否可使用合法播放器
                                        boolean isValidPlayer =
                                                dataRespond.getB() == 3
                                                        && !(urlList == null || urlList.size() == 0);

                                        // Only posts whose getB() is 3 and whose getD() list is
                                        // not empty count as video; all other slots are skipped.
                                        if (!isValidPlayer) {
                                            DebugLog.debugInfo(TAG + "当前视频滑出状态 非视频动态:_" +
                                                    dataRespond.getB());
                                            continue;
                                        }
                                        // 播放器可见，只开 一个
                                        if (childLinearChild.getVisibility() == View.VISIBLE) {
                                            // Only visible slots are considered. The cover is
                                            // loaded from the first url in getD().
                                            ImageLoader.loadUrlCircle(pageImage,
                                                    ActivityUtils.resolveUrl(urlList.get(0)));

                                            // The height falls back from the cover to the
                                            // container to the video view. If all three are 0, the
                                            // slot is skipped because the band cannot be placed.
                                            videoPageH = pageImage.getMeasuredHeight();
                                            if (videoPageH == 0) {
                                                videoPageH = childLinearLayout.getMeasuredHeight();
                                                if (videoPageH == 0) {
                                                    videoPageH = childVideoView.getMeasuredHeight();
                                                }
                                            }
                                            if (videoPageH == 0) {
                                                DebugLog.debugInfo(TAG + "当前视频滑出状态 videoPageH == 0");
                                                continue;
                                            }

                                            // 获取当前坐标
                                            int[] videoImageLocation = new int[2];
                                            // currentY is the cover's top edge in screen
                                            // coordinates.
                                            pageImage.getLocationOnScreen(videoImageLocation);
                                            int currentY = videoImageLocation[1];
                                            // item判断播放条件：完全滑出顶部&&底部不算在内
                                            // 视频滑出顶部部分
                                            // 状态栏高度
                                            int statusBarHeight = ActivityUtils.getStatusBarHeight();
                                            // TitleBar高度
                                            int titleBarHeight = ActivityUtils.dpToPx(54);
                                            // TabBar高度
                                            int tabBarHeight = ActivityUtils.dpToPx(54);
                                            // 屏幕高度
                                            int screenHeight = ActivityUtils.getScreenHeight(AppContext.Companion.getContextDelegate());
                                            // A cover counts as on screen when its top lies
                                            // strictly between these bounds, each shifted up by
                                            // half the video height. For example, with a status
                                            // bar of 60, dpToPx(54) of 162, a height of 600 and a
                                            // screen of 2400: topMoveY = 60 + 162 - 300 = -78 and
                                            // bottomMoveY = 60 + 2400 - 162 - 300 = 1998. A top at
                                            // y = 500 qualifies.
                                            int topMoveY = statusBarHeight +
                                                    titleBarHeight - videoPageH / 2;
                                            int bottomMoveY = statusBarHeight +
                                                    screenHeight - tabBarHeight - videoPageH / 2;
                                            DebugLog.debugInfo(TAG + "当前视频滑出状态，" +
                                                    "当前坐标：" + currentY
                                                    + "_顶部滑出坐标：" + topMoveY
                                                    + "_底部滑出坐标：" + bottomMoveY
                                                    + "_可见状态：" + childLinearChild.getVisibility());
                                            if (currentY > topMoveY &&
                                                    currentY < bottomMoveY) {
                                                // Each qualifying slot overwrites the previous one,
                                                // so the last match in row and slot order is the one
                                                // played.
                                                videoUrl = ActivityUtils.resolveUrl(urlList.get(0));
                                                cacheVideoInfo(childVideoView, pageImage, videoPlayIcon, videoUrl);
                                                DebugLog.debugInfo(TAG + "当前视频滑出状态,该用户符合播放状态：" + dataRespond.getL());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // After the scan, if nothing qualified, the fields stay empty from the
                        // last scroll and playback is not started.
                        if (DebugLog.isLoggerReady()) {
                            checkTest();
                        }

                        if (playVideo == null || playPageIv == null
                                || playPlayIcon == null || TextUtils.isEmpty(videoUrl)) {
                            break;
                        }
                        DebugLog.debugInfo(TAG + "当前视频滑出状态,开始播放视频:" + videoUrl);
                        // Starting here runs only after the full scan, so at most one video plays
                        // per idle state.
                        startPlayVideo(playVideo, playPageIv, playPlayIcon, videoUrl);
                        break;
                    // 滚动时
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    // Dragging and settling do nothing here; the stop happens in onScrolled
                    // instead.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Called for every scroll movement, so any movement tears down the preview and
                // clears the fields before the next idle scan chooses again.
                super.onScrolled(recyclerView, dx, dy);
                // 停止缓存视频
                stopCacheVideo(playVideo, playPageIv, playPlayIcon);
            }
        });
    }
}
