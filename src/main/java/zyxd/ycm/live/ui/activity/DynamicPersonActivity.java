/*
 * Shows a paged list of another user's posts, with the user id and nickname taken from the
 * launching Intent. Each page comes from PersonaDynamicLoader2 and is merged into dataList, which
 * the adapter renders directly. Pull-to-refresh restarts at page 1, and load-more asks for the
 * next page until the server's page count is passed. When scrolling stops, the first visible row
 * with an inline video inside the on-screen window starts playing, and rows that leave the window
 * are stopped. Tapping a video opens a separate video page, and like actions go through
 * HomePresenter.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import app.adapter.PersonaDynamicAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.callback.DynamicView;

import app.media.ActivityHolder;
import app.media.ActivityUtils;
import app.media.DebugLog;

import app.view.BannerView;

import app.chat3.VideoPageManager;

import app.request.PersonaDynamicLoader2;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.HomePresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.XRefreshFooter;

public class DynamicPersonActivity extends BaseActivity implements DynamicView, BannerView {
    private RecyclerView recyclerView;
    /**
     * Total number of pages, read from the response's C field; it stays 0 until the first page
     * arrives.
     */
    private int totalPage = 0;
    /**
     * Holds the next page to request. After a non-empty response it becomes the returned page plus
     * one. For example, if page 2 of 3 comes back it becomes 3, so load-more is still allowed (3
     * <= 3); after page 3 it becomes 4 and the footer shows no more.
     */
    private int currentPage = 1;
    private PersonaDynamicAdapter adapter;
    /**
     * The same list instance is passed to the adapter, so it must be changed in place
     * (clear/addAll) and followed by notifyDataSetChanged, never reassigned.
     */
    private List<TLDCPersonaDynamicRespond> dataList = new ArrayList<>();
    private HomePresenter homePresenter;
    private long userId;
    private SmartRefreshLayout refreshLayout;

    /**
     * True once inline playback has been started; each idle-scroll pass resets it and then sets it
     * again for the row it settles on.
     */
    private boolean isPlayVideo;
    /**
     * Weak references so the activity does not keep recycled row views alive; closeVideo clears
     * both.
     */
    private WeakReference<FixedTextureVideoView> videoRef;
    private WeakReference<FrameLayout> videoBgContainerRef;
    /**
     * Adapter position of the row currently playing inline, or -1 when none is.
     */
    private int playPosition = -1;

    @Override
    protected int attachLayoutRes() {
        return R.layout.laiyuecom_persona_dynamic_layout;
    }

    @Override
    public void start() {

    }

    @Override
    public void initView() {
        // initTitle must run before request because it fills userId from the Intent, and
        // initRecycleView must run before initRefreshLayout because the scroll listener is added
        // to recyclerView.
        initTitle();
        initRecycleView();
        initRefreshLayout();
        request();
        // The presenter is only used by onUpdate, so creating it after the first request is sent
        // does not delay loading.
        homePresenter = new HomePresenter();
        homePresenter.attachView(this);
    }

    /**
     * 标题
     */
    private void initTitle() {
        Intent intent = getIntent();
        String nickName = "";
        if (intent != null) {
            // Without the extra, userId stays 0 and that value is sent as the target user.
            userId = intent.getLongExtra("userId", 0);
            nickName = intent.getStringExtra("nickName");
        }
        // A null or empty nickname shows a loading placeholder instead of "<name>的动态".
        String title = TextUtils.isEmpty(nickName) ? "加载中..." : nickName + "的动态";
        AppUtil.initBackView(this, title, 0, true, view -> finish());
    }

    /**
     * 刷新控件初始化
     */
    private void initRefreshLayout() {

        // Guard so the listeners and footer are installed only once.
        if (refreshLayout != null) return;

        // The same footer is captured by both listeners so they can switch its no-more state.
        XRefreshFooter footer = new XRefreshFooter(this);
        footer.setNoMore(false);

        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        // 下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to page 1 makes initDynamic clear dataList when the response arrives
            // instead of appending to it.
            currentPage = 1;
            request();
            footer.setNoMore(false);
            // The refresh spinner closes after a fixed 1000 ms, not when the response arrives.
            refreshLayout.finishRefresh(1000);
        });

        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(500);
            DebugLog.info("当前下拉的页码数:" + currentPage + " 总页码：" + totalPage);
            // currentPage already points at the next page, so equality with totalPage still means
            // the last page is left to fetch.
            if (currentPage <= totalPage) {
                footer.setNoMore(false);
                request();
            } else {
                footer.setNoMore(true);
                DebugLog.info("首页数据 没有更多了");
            }
        });

        scrollListener();
        footer.setNoMore(false);
        refreshLayout.setRefreshFooter(footer);
    }

    /**
     * 列表初始化
     */
    private void initRecycleView() {

        if (recyclerView != null) return;

        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityHolder.getFragmentActivity(), RecyclerView.VERTICAL, false));
    }

    /**
     * 请求动态分页数据
     */
    private void request() {
        // Sends the viewer's id, the target userId and currentPage. A failure is only logged, so
        // the list and page counters stay as they were.
        PersonaDynamicLoader2.getInstance().loadDynamics(CacheData.INSTANCE.getMUserId(),
                userId, currentPage, new RequestCallback() {
                    @Override
                    public void onFail(String msg, int code, int flag) {
                        DebugLog.info("动态数据:" + msg);
                    }

                    @Override
                    public void onSuccess(Object result, String msg, int code, int flag) {
                        // The result is cast directly, so the loader must deliver a
                        // TLDCPersonaDynamicRespondList on success.
                        DynamicPersonActivity.this.initDynamic((TLDCPersonaDynamicRespondList) result);
                    }
                });
    }

    private void initDynamic(TLDCPersonaDynamicRespondList personaDynamicRespond) {

        // C is the page count, B is the page just returned, and A is its items.
        totalPage = personaDynamicRespond.getC();
        currentPage = personaDynamicRespond.getB();
        List<TLDCPersonaDynamicRespond> list = personaDynamicRespond.getA();
        // An empty page shows the empty-state view only when nothing has been loaded yet.
        // currentPage stays at the server's page number and is not advanced.
        if (list.size() == 0) {
            if (dataList.size() == 0) {
                ((ImageView)findViewById(R.id.nullIcon)).setImageResource(R.mipmap.laiyuecom_lib_icon_null_home_empty);
                ((TextView)findViewById(R.id.nullTip)).setText(getString(R.string.dynamic_other_null));
                findViewById(R.id.nullLl).setVisibility(View.VISIBLE);
                findViewById(R.id.nullBtn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.nullLl).setVisibility(View.GONE);
            }

        } else {
            // Page 1 replaces the whole list, which is how a pull-to-refresh discards old items.
            if (currentPage == 1) {
                dataList.clear();
            }
            currentPage++;
            dataList.addAll(list);

            // The adapter is created on the first non-empty page and bound to dataList; later
            // pages only notify it.
            if (adapter == null) {
                adapter = new PersonaDynamicAdapter(
                        dataList,
                        userId,
                        CacheData.INSTANCE.getMOssPath(),
                        this.getVideoCallback(),
                        this,
                        this
                );
                recyclerView.setAdapter(adapter);
            }
            adapter.notifyDataSetChanged();

        }
    }

    private TLCFMyVideoCallback getVideoCallback() {
        // Used both as the adapter's tap handler and as the callback given to VideoPlayerManager;
        // either way it ends in playVideo.
        return (fixedTextureVideoView, coverAddr, position) -> playVideo(fixedTextureVideoView, coverAddr, position);
    }

    /**
     * 播放视频
     */
    @SuppressLint("ClickableViewAccessibility")
    private void playVideo(FixedTextureVideoView fixedTextureVideoView, String coverAddr, int position) {
        // 埋点
        AppUtil.trackEvent(ActivityHolder.getApplication(), "click_ViewV_InUserMomentsList");

        // Opens the full video page for the given cover address; the inline view and position
        // passed in are not used.
        VideoPageManager.getInstance().openVideoPageByPath(ActivityHolder.getFragmentActivity(), coverAddr);
    }

    @Override
    public void onUpdate(Long dynamicId, String coverAddress, int type) {
        // The like request is built from the signed-in user's id, the cover address and the type,
        // then sent through the presenter.
        TLDCLikeDynamicRequest request = new TLDCLikeDynamicRequest(
                CacheData.INSTANCE.getMUserId(),
                coverAddress,
                type
        );
        this.homePresenter.likeDynamic(request);
    }

    // 获取动态图片
    private String getPicUrl(String url) {
        // 拼接地址
        String rul = TextUtils.isEmpty(CacheData.INSTANCE.getMOssPath()) ?
                DataUtil.getSourceDomain(ActivityHolder.getApplication()) + url :
                CacheData.INSTANCE.getMOssPath() + url;
        DebugLog.info("加载的图片哈哈哈:" + rul);
        return rul;
    }

    // 播放动态
    private void playMyVideo(View item, FixedTextureVideoView frameLayout, TLDCPersonaDynamicRespond myPersonaDynamicItem, int w, int h) {
        // Stopping any current video first keeps at most one inline video playing.
        closeVideo();

        isPlayVideo = true;
        // The row's background container is optional; when present it is remembered so closeVideo
        // can show it again.
        FrameLayout videoBgContainer = item.findViewById(R.id.dynamicPersonVideoBgContainer);
        if (videoBgContainer != null) {
            videoBgContainerRef = new WeakReference<>(videoBgContainer);
        }
        this.videoRef = new WeakReference<>(frameLayout);
        // Without a proxy from VideoPlayerManager the method returns before playback starts, but
        // the references and isPlayVideo set above remain.
        if (VideoPlayerManager.getInstance().getProxy(this) == null) {
            return;
        }
        // The first entry of the item's D list is treated as the video path, so that list must be
        // non-empty.
        String url = myPersonaDynamicItem.getD().get(0);
        String proxyUrl = getPicUrl(url);
        DebugLog.info("可见的第一个视图:" + proxyUrl);
        VideoPlayerManager.getInstance().playVideo(this, frameLayout, proxyUrl, getVideoCallback(), w, h, videoBgContainer);
    }

    /**
     * 关闭播放
     */
    private void closeVideo() {
        // Pauses, stops and hides the inline video, makes its background container visible again,
        // and drops both references. With no references set it does nothing.
        if (this.videoRef != null) {
            FixedTextureVideoView video = this.videoRef.get();
            if (video != null) {

                isPlayVideo = false;

                video.pause();
                video.stopPlayback();
                video.setVisibility(View.GONE);


            }
            this.videoRef.clear();
            this.videoRef = null;
        }

        if (videoBgContainerRef != null) {
            FrameLayout bgContainer = this.videoBgContainerRef.get();
            if (bgContainer != null) bgContainer.setVisibility(View.VISIBLE);
            videoBgContainerRef.clear();
            videoBgContainerRef = null;
        }
    }

    // 视频播放逻辑
    private void scrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Playback is decided only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滑动停止后处理播放
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {

                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                        int min = linearLayoutManager.findFirstVisibleItemPosition();
                        int max = linearLayoutManager.findLastVisibleItemPosition();

                        DebugLog.info("视频状态 min:" + min + " max:" + max);
                        // Cleared so the checks below reflect only this pass; it becomes true
                        // again if a row starts or keeps playing.
                        isPlayVideo = false;
                        boolean isCurrentShow = false;
                        // Walks the visible positions min..max while assuming the layout manager's
                        // child i is the row at position min + i.
                        for (int i = 0; i <= max - min; i++) {

                            int position = i + min;

                            ViewGroup child = (ViewGroup) linearLayoutManager.getChildAt(i);
                            if (child == null) {
                                DebugLog.info("视频状态 当前视图等于1 nuLL" + position);
                            } else {

                                // Rows without an inline video view are skipped and do not count
                                // toward isCurrentShow.
                                FixedTextureVideoView frameLayout = child.findViewById(R.id.dynamicPersonVideoIv);
                                if (frameLayout == null) {
                                    DebugLog.info("视频状态 当前视图等于2 nuLL" + position);
                                } else {


                                    // A row counts as on screen while its top, measured below the
                                    // top bar, lies between minus half its height and the visible
                                    // height minus half its height. For example, with a 600 px
                                    // row, a 2000 px screen and a 200 px top bar, the window is
                                    // -300..1500, so a top at 1600 is out.
                                    int minTop = -(child.getMeasuredHeight() / 2);

                                    int[] itemLoc = new int[2];
                                    child.getLocationOnScreen(itemLoc);
                                    int curTop = itemLoc[1] - AppUtil.getTopHeight(DynamicPersonActivity.this);
                                    int maxTop = ActivityUtils.getScreenHeight(DynamicPersonActivity.this) -
                                            AppUtil.getTopHeight(DynamicPersonActivity.this) -
                                            child.getMeasuredHeight() / 2;

                                    DebugLog.info("视频状态位置：" + curTop + " 最大位置：" + maxTop + " 高：");
                                    if (!(curTop >= minTop && curTop <= maxTop)) {


                                        // Only the row that is actually playing is closed; every
                                        // out-of-window row is still told by the adapter to stop.
                                        if (playPosition == position) {
                                            playPosition = -1;
                                            isPlayVideo = false;
                                            closeVideo();
                                        }

                                        // 停止播放
                                        adapter.stopVideoAt(position);
                                        // Set even for rows outside the window, so the final close
                                        // below runs only when no visible row has a video view.
                                        isCurrentShow = true;
                                        continue;
                                    }

                                    isCurrentShow = true;
                                    // 已经在当前的位置播放
                                    if (adapter.isPlayingAt(position)) {
                                        DebugLog.info("视频状态 第一项视频正在播放");
                                        return;
                                    }
                                    // 正在播放的位置为当前
                                    if (position == playPosition) {
                                        isPlayVideo = true;
                                        frameLayout.setVisibility(View.VISIBLE);
                                        DebugLog.info("视频状态：视频正在播放");

                                        adapter.setPlayingPosition(playPosition);
                                        return;
                                    }
                                    // 正在播放视频的地方
                                    if (isPlayVideo) {
                                        DebugLog.info("视频状态：视频已经加载播放");
                                        adapter.setPlayingPosition(playPosition);
                                        return;
                                    }

                                    // Bounds check because the visible positions can run past
                                    // dataList.
                                    if (dataList != null && position < dataList.size()) {
                                        TLDCPersonaDynamicRespond item = dataList.get(position);
                                        if (item != null) {
                                            playPosition = position;
                                            DebugLog.info("视频状态：加载播放新视频");
                                            adapter.setPlayingPosition(playPosition);
                                            // The adapter supplies the width and height handed to
                                            // the player.
                                            playMyVideo(child, frameLayout, item, adapter.getItemSize()[0], adapter.getItemSize()[1]);
                                        }
                                    }

                                }
                            }
                        }

                        // No visible row had a video view, so any inline playback is stopped.
                        if (!isCurrentShow) {
                            playPosition = -1;
                            isPlayVideo = false;
                            closeVideo();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Loading and error callbacks have empty bodies, so presenter errors leave the screen
     * unchanged.
     */
    @Override
    public void showError(int code, int subCode, String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void uploadHeartFail() {

    }

    /**
     * These result handlers have empty bodies; results delivered to them are dropped.
     */
    public void getHelloCfgSuccess(TLDCHelloCfgList helloCfgSuccess) {
    }

    public void getrefreshHelloSuccess(TLDCRefreshHello refreshHello) {
    }

    public void followSuccess() {

    }

    public void getImSigSuccess(TLDCImSig imSig) {

    }

    @Override
    public void getbannerListSuccess(TLDCBannerList bannerData, int position) {

    }

    public void getQuickAccostUserSuccess(TLDCQuickAccostUserResult accostUserResult) {

    }

    public void getVideoEffectCfgSuccess(TLDCHelloCfgList refreshHello) {

    }

    public void getHelloCfgV2Success(TLDCHelloCfgList helloCfgV2WraData) {

    }

    public void getdynamicPlazaSuccess(TLDCPersonaDynamicRespondList personaDynamicData) {

    }

    public void getrefreshVideoEffectSuccess(TLDCRefreshHello refreshVideoEffect) {

    }
}
