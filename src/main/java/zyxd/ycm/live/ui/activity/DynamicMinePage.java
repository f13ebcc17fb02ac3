/*
 * Shows the signed-in user's own posts as a paged, pull-to-refresh list and plays inline videos
 * for items that are at least half on screen. request() loads a page through PersonaDynamicLoader,
 * and initDynamic merges it into dataList, which the lazily created MomentsAdapter reads directly.
 * currentPage and totalPage are shared between that callback and the refresh listeners and drive
 * paging. When scrolling stops, the scroll listener measures each visible item and starts or stops
 * video through playMyVideo and closeVideo, tracking the playing row in playPosition. Returning
 * from SendActivity shows an upload banner whose progress a timer animates. initView must build
 * the RecyclerView before the refresh layout, because the scroll listener is attached to it there.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.laiyue.hu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.TLDCBannerList;
import com.jaltavel.baselibrary.bean.TLDCHelloCfgList;
import com.jaltavel.baselibrary.bean.TLDCImSig;
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList;
import com.jaltavel.baselibrary.bean.TLDCQuickAccostUserResult;
import com.jaltavel.baselibrary.bean.TLDCRefreshHello;
import com.jaltavel.baselibrary.callback.RequestCallback;
import com.jaltavel.baselibrary.callback.TLCFMyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.helper.VideoPlayerManager;

import app.adapter.MomentsAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.callback.DeleteCallback;
import app.callback.DynamicView;

import app.media.ActivityHolder;
import app.media.AppConstants;
import app.media.DebugLog;
import app.media.ActivityUtils;

import app.view.BannerView;

import app.chat3.VideoPageManager;

import app.request.PersonaDynamicLoader;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.HomePresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.XRefreshFooter;

/**
 * 我的动态
 */
public class DynamicMinePage extends BaseActivity implements DynamicView, BannerView {
    /**
     * Page count reported by the last loaded page; load-more stops once currentPage exceeds it.
     */
    private int totalPage = 0;
    /**
     * Set by playMyVideo and cleared at the start of each idle scroll pass, so within one pass it
     * marks that a video has already been started.
     */
    private boolean isPlayVideo;
    private HomePresenter homePresenter;
    /**
     * When true, the next onResume reloads from the first page and clears the flag, so the reload
     * happens once.
     */
    private boolean update;
    private LinearLayout bg;
    private RecyclerView recyclerView;
    private MomentsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private boolean refresh;
    /**
     * Next page to request, not the page last shown: initDynamic stores the server's page number
     * plus one.
     */
    private int currentPage = 1;
    /**
     * The adapter is built over this same list, so every add, clear or remove here must be
     * followed by a notify call on the adapter.
     */
    private final List<TLDCPersonaDynamicRespond> dataList = new ArrayList<>();

    /**
     * Adapter position of the row whose inline video was last started, or -1 when none is.
     */
    private int playPosition = -1;
    private LinearLayout dynamic_top;
    private ImageView dynamic_upload_img;
    private TextView dynamic_upload_text, dynamic_upload_text2;
    private ProgressBar dynamic_nine_probar;
    private ImageView dynamic_upload_close;
    /**
     * True while the upload banner's progress may advance and the first timer finish has not yet
     * been handled; the first finish sets it false.
     */
    boolean sendpd = true;
    /**
     * Progress value raised by one on each timer tick while sendpd is true.
     */
    int time = 0;
    /**
     * The views are held through weak references so this activity does not keep a recycled row's
     * views reachable; each must be checked for null after get().
     */
    private WeakReference<FixedTextureVideoView> videoRef;
    private WeakReference<FrameLayout> videoBgContainerRef;

    /**
     * 关闭视频播放
     */
    private void closeVideo() {
        // Stops and hides the playing view, then shows its cover container again; both references
        // are cleared and nulled so a second call does nothing.
        if (videoRef != null) {
            FixedTextureVideoView videoView = videoRef.get();
            if (videoView != null) {
                isPlayVideo = false;
                videoView.pause();
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
            }
            videoRef.clear();
            videoRef = null;
        }
        if (videoBgContainerRef != null) {
            FrameLayout layout = videoBgContainerRef.get();
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            videoBgContainerRef.clear();
            videoBgContainerRef = null;
        }
    }

    /**
     * Builds a full media URL by prefixing the relative path with the OSS path when one is cached,
     * otherwise with the source domain read from the application.
     */
    private String getPicUrl(String url) {
        String source;
        //cos图片域名
        if (TextUtils.isEmpty(CacheData.INSTANCE.getMOssPath())) {
            //原图片域名
            source = DataUtil.getSourceDomain(ActivityHolder.getApplication()) + url;
        } else {
            //cos图片域名
            source = CacheData.INSTANCE.getMOssPath() + url;
        }
        DebugLog.info("加载的图片哈哈哈:" + source);
        return source;
    }

    /**
     * Server paging is taken as authoritative: a response for page 1 replaces the list, any other
     * page is appended. Example with totalPage 3: page 1 sets currentPage to 2, page 2 sets it to
     * 3, and page 3 sets it to 4, which is greater than 3, so load-more then shows no more.
     */
    private void initDynamic(TLDCPersonaDynamicRespondList tems) {
        totalPage = tems.getTotalPage();
        currentPage = tems.getPage();
        final List<TLDCPersonaDynamicRespond> items = tems.getItems();
        // The response's picture list is stored in a shared static, so other screens reading it
        // see the most recently loaded page.
        AppConstants.dynamicList = tems.getPicList();
        if (currentPage == 1) {
            dataList.clear();
        }
        currentPage += 1;
        dataList.addAll(items);
        DebugLog.info("媒体信息，个数：" + items.size() + "  allSize:" + dataList.size());
        // The empty view is shown only when the merged list has no items, not merely when this
        // page was empty.
        if (dataList.size() <= 0) {
            bg.setVisibility(View.VISIBLE);
        } else {
            bg.setVisibility(View.GONE);
        }
        //动态数据
        if (adapter == null) {
            //动静态数据加载
            CacheData instance = CacheData.INSTANCE;
            // The adapter is created only once and keeps a reference to dataList, so later pages
            // reach it only through notifyDataSetChanged.
            adapter = new MomentsAdapter(dataList, instance.getMOssPath(), instance.getMUserId(), msgCallback(), getVideoCallback(), this, this);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private void initRecycleView() {
        // Returns early so repeated calls do not replace the view or its layout manager.
        if (recyclerView != null) {
            return;
        }
        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityHolder.getFragmentActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initRefreshLayout() {
        // Guarded like initRecycleView so listeners and the footer are attached only once.
        if (refreshLayout != null) {
            return;
        }
        // 设置自定义的Footer
        XRefreshFooter refreshFooter = new XRefreshFooter(this);
        refreshFooter.setNoMore(false);
        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        // Pull-down restarts paging at page 1; the spinner is closed after a fixed 1000 ms,
        // whether or not the request has returned.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            refresh = true;
            request();
            refreshLayout.finishRefresh(1000);
        });
        // The load-more spinner is closed after 500 ms in every case; the footer's no-more state
        // is set from the page comparison below.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(500);
            refresh = false;
            //下拉触发
            DebugLog.info("当前下拉的页码数:" + currentPage + " 总页码：" + totalPage);
            if (currentPage <= totalPage) {
                request();
                refreshFooter.setNoMore(false);
            } else {
                refreshFooter.setNoMore(true);
                DebugLog.info("首页数据 没有更多了");
            }
        });
        //添加滑动监听
        scrollListener();
        refreshFooter.setNoMore(false);
        refreshLayout.setRefreshFooter(refreshFooter);
    }

    /**
     * Any earlier inline video is closed first so a single tracked view plays. The first entry of
     * getImages() is used as the video path, so it must not be empty. If the player has no cache
     * proxy the method returns without playing, although isPlayVideo and the references are
     * already set.
     */
    private void playMyVideo(View bg, FixedTextureVideoView ivVideo, TLDCPersonaDynamicRespond video, int videoWidth, int videoHeight) {
        closeVideo();
        isPlayVideo = true;
        FrameLayout container = bg.findViewById(R.id.dynamicMineVideoBgContainer);
        if (container != null) {
            videoBgContainerRef = new WeakReference<>(container);
        }
        videoRef = new WeakReference<>(ivVideo);
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        if (manager.getProxy(this) == null) {//缓存代理
            return;
        }
        String url = getPicUrl(video.getImages().get(0));
        DebugLog.info("可见的第一个视图:" + url);
        // The container is passed to the player together with the adapter's video size; it may be
        // null when the row has no cover container.
        VideoPlayerManager.getInstance().playVideo(this, ivVideo, url, getVideoCallback(), videoWidth, videoHeight, container);
    }

    /**
     * Invoked from the adapter through getVideoCallback when a video is tapped; it records a
     * tracking event and opens the full video page for the given path instead of playing inline.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void playVideo(FixedTextureVideoView videoView, String url, int position) {
        DebugLog.info("视频链接：" + url);
        AppUtil.trackEvent(ActivityHolder.getApplication(), "click_ViewV_InMyMomentsList");
        DebugLog.flowError("播放动态视频");
        VideoPageManager.getInstance().openVideoPageByPath(ActivityHolder.getFragmentActivity(), url);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_dynamic_mine_layout;
    }

    @Override
    public void initView() {
        homePresenter = new HomePresenter();
        homePresenter.attachView(this);
        initTitle();
        //初始化RecycleView
        initRecycleView();
        //初始化下拉刷新框架
        initRefreshLayout();
        //点击进入发布动态界面
        initPublicDynamic();
        dynamic_nine_probar = findViewById(R.id.dynamic_nine_probar);
        dynamic_upload_text = findViewById(R.id.dynamic_upload_text);
        dynamic_upload_text2 = findViewById(R.id.dynamic_upload_text2);
        dynamic_upload_img = findViewById(R.id.dynamic_upload_img);
        dynamic_upload_close = findViewById(R.id.dynamic_upload_close);
        dynamic_top = findViewById(R.id.dynamic_top);
        //发送网络请求
        request();
        dynamic_upload_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamic_top.setVisibility(View.GONE);
            }
        });
        bg = findViewById(R.id.nullView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            if (data != null) {
                sendpd = true;
                dynamic_top.setVisibility(View.VISIBLE);
                time = 0;
                dynamic_upload_img.setImageResource(R.mipmap.laiyuecom_app_ic_upload_ic);
                dynamic_upload_text.setTextColor(Color.parseColor("#999999"));
                dynamic_upload_text.setText("正在发布中");
                dynamic_nine_probar.setProgress(0);
                // Runs 500 ms with 5 ms ticks, so the bar climbs by one per tick to at most about
                // 100 before onFinish runs.
                new CountDownTimer(500, 5) {
                    @Override
                    public void onFinish() {
                        // Extra sendtype 2 selects the awaiting-review message; any other value,
                        // including a missing extra read as 0, selects the published message.
                        if (data.getIntExtra("sendtype", 0) == 2) {
                            if (sendpd) {
                                sendpd = false;
                                dynamic_upload_img.setImageResource(R.mipmap.laiyuecom_app_ic_upload_success_ic);
                                dynamic_upload_text.setTextColor(Color.parseColor("#FF6A6A"));
                                dynamic_upload_text.setText("上传成功,等待审核");
                                dynamic_nine_probar.setProgress(100);
                                // Inside the anonymous timer this calls CountDownTimer.start(),
                                // not the activity's start(), so the timer runs again. Because
                                // sendpd is now false, the second run leaves the bar at 100 and
                                // its onFinish takes the else branch and hides the banner, about
                                // 500 ms after the success text appears.
                                start();
                            } else {
                                dynamic_top.setVisibility(View.GONE);
                            }
                        } else {
                            if (sendpd) {
                                sendpd = false;
                                dynamic_upload_img.setImageResource(R.mipmap.laiyuecom_app_ic_upload_success);
                                dynamic_upload_text.setTextColor(Color.parseColor("#999999"));
                                dynamic_upload_text.setText("发布成功");
                                dynamic_nine_probar.setProgress(100);
                                start();
                            } else {
                                dynamic_top.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.e("dynaaa", millisUntilFinished + "");
                        if (sendpd) {
                            time++;
                            dynamic_nine_probar.setProgress(time);
                        }

                    }
                }.start();
            }
        } else if (resultCode == 102) {
            // Failure state: the bar is filled, and the retry label and close button are shown so
            // the user can dismiss the banner.
            dynamic_top.setVisibility(View.VISIBLE);
            dynamic_upload_img.setImageResource(R.mipmap.laiyuecom_app_ic_upload_err);
            dynamic_upload_text.setText("发布失败");
            dynamic_upload_text2.setText("重发");
            dynamic_upload_text2.setVisibility(View.VISIBLE);
            dynamic_upload_close.setVisibility(View.VISIBLE);
            dynamic_nine_probar.setProgress(100);
        }
    }

    /**
     * Callbacks required by the base activity and view interfaces that this page leaves empty, so
     * they take no action.
     */
    @Override
    public void initData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int errorCode, int subCode, String errorMsg) {

    }

    @Override
    public void start() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset to page 1 so initDynamic treats the response as a fresh list and clears the old
        // items.
        if (update) {
            update = false;
            currentPage = 1;
            request();
        }
    }

    /**
     * Presenter result callbacks for home-screen features; this page takes no action on any of
     * them.
     */
    public void getrefreshHelloSuccess(TLDCRefreshHello responseMsg) {

    }

    @Override
    public void getbannerListSuccess(TLDCBannerList tldcBannerList, int module) {

    }

    public void getQuickAccostUserSuccess(TLDCQuickAccostUserResult quickAccostUserResult) {

    }

    public void getImSigSuccess(TLDCImSig imSigData) {

    }

    public void getVideoEffectCfgSuccess(TLDCHelloCfgList responseMsg) {

    }

    public void getrefreshVideoEffectSuccess(TLDCRefreshHello responseMsg) {

    }

    public void getHelloCfgV2Success(TLDCHelloCfgList cfgList) {

    }

    public void getHelloCfgSuccess(TLDCHelloCfgList cfgList) {

    }

    public void followSuccess() {

    }

    public void getdynamicPlazaSuccess(TLDCPersonaDynamicRespondList list) {

    }

    @Override
    public void uploadHeartFail() {

    }

    /**
     * 视频播放
     */
    private TLCFMyVideoCallback getVideoCallback() {
        // Adapter tap callback that forwards the view, URL and position to playVideo.
        return (view, iv, newInt) -> playVideo(view, iv, newInt);
    }

    /**
     * 进入发送动态页面
     */
    private void initPublicDynamic() {
        findViewById(R.id.createDynamic).setOnClickListener(v -> {
            // Opens the send screen with request code 100; its result comes back through
            // onActivityResult.
            startActivityForResult(new Intent(DynamicMinePage.this, SendActivity.class), 100);
        });
    }

    /**
     * 初始化顶部视图
     */
    private void initTitle() {
        AppUtil.initBackView(this, "我的动态", 0, true, v -> finish());
    }

    /**
     * 删除动态回调
     */
    private DeleteCallback msgCallback() {
        // Removes the deleted row and scrolls to the row above it. Example: deleting index 3 from
        // 5 items leaves 4, and since 4 is greater than 2 the list scrolls to index 2. An
        // out-of-range index removes nothing, but the empty view is still checked.
        DeleteCallback msgCallback = deletePosition -> {
            if (dataList != null) {
                if (dataList.size() > deletePosition) {
                    dataList.remove(deletePosition);
                    adapter.notifyDataSetChanged();
                    if (dataList.size() > deletePosition - 1) {
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(deletePosition - 1);
                        }
                    }
                }
                if (dataList.size() <= 0) {
                    bg.setVisibility(View.VISIBLE);
                }
            }
        };
        return msgCallback;
    }


    /**
     * 务端获取动态：
     */
    private void request() {
        // Requests the page held in currentPage for the cached user id; on success initDynamic
        // updates the page counters, and on failure only a log line is written, so the list stays
        // unchanged.
        PersonaDynamicLoader.getInstance().loadDynamic(CacheData.INSTANCE.getMUserId(), currentPage, new RequestCallback() {
            @Override
            public void onFail(String msg, int source, int code) {
                DebugLog.info("动态数据:" + msg);
            }

            @Override
            public void onSuccess(Object o, String msg, int source, int code) {
                TLDCPersonaDynamicRespondList workDynamicResult = (TLDCPersonaDynamicRespondList) o;
                initDynamic(workDynamicResult);
            }
        });
    }


    /**
     * 列表框滑动监听
     */
    private void scrollListener() {
        // Work happens only when scrolling becomes idle, so video is started or stopped once per
        // fling rather than on every frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // top starts one below the first visible position and is raised once per loop
                    // pass, so it is the adapter position of child i.
                    int top = firstVisibleItemPosition - 1;
                    boolean haveVideo = false;
                    // Cleared before the scan so the first qualifying row in this pass may start a
                    // video.
                    isPlayVideo = false;
                    for (int i = 0; i <= lastVisibleItemPosition - firstVisibleItemPosition; i++) {
                        top = (top + 1);
                        ViewGroup item = (ViewGroup) linearLayoutManager.getChildAt(i);
                        if (item == null) {
                            continue;
                        }
                        FixedTextureVideoView videoView = item.findViewById(R.id.dynamicMineVideoIv);
                        if (videoView == null) {
                            continue;
                        }
                        haveVideo = true;
                        //内容阀值
                        int topValue = -item.getMeasuredHeight() / 2;
                        int[] location = new int[2];
                        item.getLocationOnScreen(location);
                        int screenY = location[1] - AppUtil.getTopHeight(DynamicMinePage.this);
                        int bottomValue = ActivityUtils.getScreenHeight(DynamicMinePage.this) - AppUtil.getTopHeight(DynamicMinePage.this) - item.getMeasuredHeight() / 2;
                        boolean state_b;
                        if (screenY >= topValue && screenY <= bottomValue) {
                            state_b = false;
                        } else {
                            state_b = true;
                        }
                        // Off screen: if this row was the playing one, the tracked video is
                        // closed, and the adapter releases the row's player either way.
                        if (state_b) {
                            if (playPosition == top) {
                                playPosition = -1;
                                isPlayVideo = false;
                                //关闭视频
                                closeVideo();
                            }
                            adapter.releaseVideo(top);
                        } else {
                            //第一个视频正在播放
                            if (adapter.isPlayingAt(top)) {
                                DebugLog.info("视频状态 第一项视频正在播放");
                                return;
                            } else if (top == playPosition) {
                                isPlayVideo = true;
                                videoView.setVisibility(View.VISIBLE);
                                DebugLog.info("视频状态：视频正在播放");
                                adapter.setPlayingPosition(playPosition);
                                return;
                            }
                            // A video was already started earlier in this pass, so later visible
                            // rows do not start a second one.
                            if (isPlayVideo) {
                                DebugLog.info("视频状态：视频已经加载播放");
                                adapter.setPlayingPosition(playPosition);
                                return;
                            }
                            if (dataList != null) {
                                // Bounds check, because the RecyclerView may show rows that
                                // dataList no longer holds after a refresh or delete.
                                if (top < dataList.size()) {
                                    TLDCPersonaDynamicRespond video = dataList.get(top);
                                    if (video != null) {
                                        playPosition = top;
                                        DebugLog.info("视频状态：加载播放新视频");
                                        adapter.setPlayingPosition(playPosition);
                                        playMyVideo(item, videoView, video, adapter.getVideoSize()[0], adapter.getVideoSize()[1]);
                                    }
                                }
                            }
                        }
                    }
                    // No visible row holds a video view, so any tracked playback is stopped and
                    // the position reset.
                    if (!haveVideo) {
                        playPosition = -1;
                        isPlayVideo = false;
                        closeVideo();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    public void onUpdate(Long dId, String uId, int praise) {
        homePresenter.likeDynamic(new TLDCLikeDynamicRequest((CacheData.INSTANCE.getMUserId()), uId, praise));
    }
}
