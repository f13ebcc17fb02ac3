/*
 * Shows a paged feed of video cards in a RecyclerView and plays one card's video at a time.
 * loadData requests page pageIndex with the fragment as the ListCallback. onSuccess then either
 * replaces the list with a shuffled page 1 or appends only entries whose userId is not yet shown,
 * and advances pageIndex. The theme picks one of two modes: a snapping single column that plays
 * the first fully visible card through ScrollStateHandler callbacks, or a two-column grid that
 * plays a randomly chosen fully visible card when scrolling stops. Playback is released on pause
 * and view destruction, and EventBus events sync like state and react to home menu taps.
 */
package zyxd.ycm.live.ui.main.video

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.home.VideoCallDialer
import app.callback.ListCallback
import app.chat2.ChatUiHelper
import com.laiyue.hu.R
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean
import com.jaltavel.baselibrary.event.TLCFLikeEvent
import com.jaltavel.baselibrary.utils.http.XRequestBack
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.jaltavel.baselibrary.widget.PlaceholderView
import decoration.GridSpacingDecoration
import decoration.SpaceItemDecoration
import event.HomeMenuEvent
import event.ImageEngine
import app.common.AsyncExecutor
import ext.FragmentViewUtils
import app.common.ViewUtils
import theme.ThemeUtil
import theme.UiStyle
import app.helper.LayoutManagers
import java.util.Random
import listener.PreloadListener
import app.request.ApiRequests
import app.request.CallbackAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.media.ActivityUtils
import app.media.AnimationCallback
import app.media.AppConfig
import app.media.AppConstants
import app.media.ChannelConfig2
import app.media.ConnectivityHelper
import app.media.CoroutineUtils
import app.media.DebugLog
import app.media.DrawableHelper
import app.media.LikeRequester
import app.media.SvgaHelper
import app.media.ToastUtil
import app.garravan.ScrollStateHandler
import app.garravan.GarraVanCache
import app.garravan.VideoPreviewAdapter
import app.garravan.VideoShowAdapter
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

/**
 * When autoPlayEnabled is false, loadData never issues a request and only shows the empty
 * placeholder. Playback is then limited to the cases the videoPlayMode check allows.
 */
class VideoIndexFragment(private val autoPlayEnabled: Boolean = true, private val isSingleMode: Boolean = true) : BaseMainFragment(), ListCallback<TLDCGarraVanBean>, ScrollStateHandler.Callback2 {
    /**
     * Holds the next page to request. It is reset to 1 on pull-to-refresh and incremented after
     * each successful load, so after page 1 arrives it is 2.
     */
    private var pageIndex = 1
    /**
     * Built on first access with the value autoPlay has at that moment. initViews is the first to
     * touch it, so enableAutoPlay must run before initViews for the adapter to receive true.
     */
    private val adapter by lazy { VideoShowAdapter(autoPlay) }

    /**
     * Holds the wall-clock millis of the last request, which refreshOnHomeClick uses to skip
     * refreshes within two minutes.
     */
    private var lastRefreshTime = 0L
    /**
     * Single-column paging mode means ThemeUtil.isSingleColumn() is true and this is false. It
     * stays false until enableAutoPlay is called.
     */
    private var autoPlay = false

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_video_index
    override fun getRefreshLayout(): SmartRefreshLayout? =
        view?.findViewById<SmartRefreshLayout>(LiveR.id.smart_refresh)

    /**
     * Only created for the UI_BDXY and UI_LXYH styles when autoPlay is false. Otherwise it stays
     * null, and the single-column scroll branch does nothing through the safe call.
     */
    private var autoPlayHelper: ScrollStateHandler? = null

    /**
     * The steps run in order: layout manager and decoration, then the adapter, scroll and click
     * handlers, the optional header, and finally the first page request.
     */
    override fun initViews(view: View) {
        super.initViews(view)

        ViewUtils.adjustStatusBar(requireView().findViewById<View>(LiveR.id.stateBar))

        // The "more videos" button is only shown in single-column paging mode and opens
        // VideoActivity.
        if (ThemeUtil.isSingleColumn()) {
            if (!autoPlay) {
                ViewUtils.show(requireView().findViewById<View>(LiveR.id.moreVideo) as RoundTextView?)
                (requireView().findViewById<View>(LiveR.id.moreVideo) as RoundTextView?)?.setOnClickListener {
                    activity?.let { activity -> activity.startActivity(Intent(activity, VideoActivity::class.java)) }
                }
            }
        }

        // The first lambda handles pull-to-refresh: it resets to page 1 so onSuccess replaces the
        // list. The second handles load-more and continues from the current pageIndex.
        FragmentViewUtils.bindRefreshListeners(this, {
            pageIndex = 1
            loadData()
        }, { loadData() })
        val mRecyclerView = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(LiveR.id.mRecyclerView)
        // In single-column paging mode, PagerSnapHelper snaps one card per fling on a vertical
        // list. Every other mode uses a two-span grid.
        mRecyclerView.layoutManager = if (ThemeUtil.isSingleColumn() && !autoPlay) {
            PagerSnapHelper().attachToRecyclerView(requireView().findViewById(LiveR.id.mRecyclerView))
            LayoutManagers.vertical(mRecyclerView.context)
        } else {
            LayoutManagers.grid(mRecyclerView.context, 2)
        }
        // UI_MY only pads 11dp on each side. UI_BDXY and UI_LXYH use grid spacing in autoPlay, and
        // otherwise create the ScrollStateHandler with zero padding. All other styles use grid
        // spacing.
        when (ChannelConfig2.uiStyle) {
            UiStyle.UI_MY -> mRecyclerView.setPadding(ViewUtils.dp(11), 0, ViewUtils.dp(11), 0)
            UiStyle.UI_BDXY, UiStyle.UI_LXYH -> {
                if (autoPlay) {
                    mRecyclerView.addItemDecoration(GridSpacingDecoration(2, ViewUtils.dp(8), ViewUtils.dp(5), ViewUtils.dp(16)))
                } else {
                    autoPlayHelper = ScrollStateHandler(this)
                    mRecyclerView.setPadding(0, 0, 0, 0)
                }
            }

            else -> {
                mRecyclerView.addItemDecoration(GridSpacingDecoration(2, ViewUtils.dp(8), ViewUtils.dp(5), ViewUtils.dp(16)))
            }
        }
        mRecyclerView.adapter = adapter


        // In single-column paging mode, scroll states go to autoPlayHelper, which calls back
        // onScrollStopped and the other handlers. In grid mode, dragging pauses the video and
        // going idle either resumes it or picks another card.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (ThemeUtil.isSingleColumn() && !autoPlay) {
                    //单列模式
                    autoPlayHelper?.onScrollStateChanged(recyclerView, newState)
                } else {
                    //双列模式
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            // 滚动停止
                            val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                            val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                            val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                            val playPosition = adapter.getPlayingPosition()
                            // The video keeps playing if its card is still fully visible. For
                            // example, with visible range 2..5, a video playing at 3 resumes,
                            // while one at 7 makes playVisibleVideo pick a new card.
                            if (playPosition in firstVisibleItemPosition..lastVisibleItemPosition) {
                                adapter.resumeVideo()
                            } else {
                                playVisibleVideo()
                            }
                        }

                        RecyclerView.SCROLL_STATE_SETTLING -> {
                            // 惯性滚动
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // 触摸滚动
                            adapter.pauseVideo()
                        }
                    }
                }
            }
        })

        // When the adapter signals a preload, the next page is fetched using the current
        // pageIndex.
        adapter.setPreloadListener(object : PreloadListener {
            override fun onPreload() {
                // 进行数据加载
                loadData()
            }
        })
        adapter.addChildClickViewIds(
            R.id.callUserIv,
            R.id.popularityLayout,
            R.id.minCallUserIv,
            R.id.avatarIv,
            R.id.favourTv,
            R.id.chatTv,
            R.id.likeTv,
            R.id.callLayout
        )
        // The bean is looked up by the clicked position before the branch on which child view was
        // tapped.
        adapter.setOnItemChildClickListener { _, view, position ->
            val beanFromAdapter = adapter.getItem(position)
            when (view.id) {
                R.id.callUserIv, R.id.minCallUserIv, R.id.callLayout -> {
                    // canRunAction12(2000) throttles dialing. The call is only placed when the
                    // current activity is an AppCompatActivity.
                    if (ActivityUtils.canRunAction12(2000)) {
                        val item = (adapter.getItem(position))
                        val videoCallDialer = VideoCallDialer()
                        val currentActivity = ActivityUtils.getCurrentActivity()
                        if (currentActivity is AppCompatActivity) videoCallDialer.callVideo(currentActivity, item.userId)
                    }
                }

                R.id.popularityLayout -> openVideoDetails(position)
                R.id.chatTv -> { //私信
                    // When AppConfig.mSex2 is 0, chat, profile, favour and like each show a toast
                    // and return from the listener without acting.
                    if (AppConfig.mSex2 == 0) {
                        ToastUtil.showMessage("暂不支持私信同性")
                        return@setOnItemChildClickListener
                    }
                    ChatUiHelper.openSingleChat(beanFromAdapter.userId, beanFromAdapter.icon)
                }

                R.id.avatarIv -> { //头像
                    if (AppConfig.mSex2 == 0) {
                        ToastUtil.showMessage("暂不支持查看同性")
                        return@setOnItemChildClickListener
                    }
                    MFGT.gotoUserInfoActivity(requireActivity(), beanFromAdapter.userId)
                }

                R.id.favourTv -> {//点赞
                    if (AppConfig.mSex2 == 0) {
                        ToastUtil.showMessage("暂不支持点赞同性")
                        return@setOnItemChildClickListener
                    }
                    // canClick(1000) debounces repeated taps before the favour request is sent.
                    if (ActivityUtils.canClick(1000)) {
                        favourVideo(beanFromAdapter, position)
                    }
                }

                R.id.likeTv -> {//喜欢

                    if (AppConfig.mSex2 == 0) {
                        ToastUtil.showMessage("暂不支持喜欢同性")
                        return@setOnItemChildClickListener
                    }
                    if (ActivityUtils.canClick(1000)) {
                        likeVideo(beanFromAdapter, position)
                    }
                }

            }
        }

        // A tap on the card itself opens the same details screen as the popularity badge.
        adapter.setOnItemClickListener { adapter, view, position ->
            openVideoDetails(position) //整个卡片
        }
        addHeaderView()

        loadData()
    }

    /**
     * Shows the empty placeholder when the adapter holds no items and hides it otherwise. It runs
     * after every success or failure.
     */
    private fun refreshEmptyState(){
        if (adapter.data.isEmpty()) {
            view?.findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.showEmpty(0, "暂时还没有视频哦")
        } else view?.findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.hide()
    }


    /**
     * Drops incoming beans whose userId already exists in the adapter, then appends the rest. For
     * example, with shown users {A, B} and a page [B, C], only C is added. Duplicates inside the
     * new page itself are all kept. Any exception is printed and swallowed, leaving the list
     * unchanged if it occurs before addData.
     */
    private fun appendNewVideos(items: List<TLDCGarraVanBean>) {
        try {
            val list: ArrayList<TLDCGarraVanBean> = ArrayList<TLDCGarraVanBean>(items)
            val tempBeans: ArrayList<TLDCGarraVanBean> = ArrayList()
            for (cacheBean in adapter.data) {
                for (newBean in list) {
                    if (cacheBean.userId == newBean.userId) { //已经存在这个数据了
                        tempBeans.add(newBean)
                    }
                }
            }

            list.removeAll(tempBeans.toSet())

            adapter.addData(list)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Page 1 means the request came from a refresh, so the refresh indicator is closed; otherwise
     * the load-more indicator is. onSuccess calls this before pageIndex++ so it matches the page
     * that was requested.
     */
    private fun finishRefreshing(){
        if (pageIndex == 1) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    /**
     * Returns the attached item view at this layout position. It returns null when the card is off
     * screen or the layout manager is not a LinearLayoutManager.
     */
    private fun getItemViewAt(position: Int): View? {

        val mRecyclerView = requireView().findViewById<RecyclerView>(LiveR.id.mRecyclerView)
        val layoutManager = mRecyclerView?.layoutManager
        return if (layoutManager is LinearLayoutManager) {
            (layoutManager as LinearLayoutManager).findViewByPosition(position)
        } else {
            null
        }
    }


    /**
     * Stops the current player and resets the adapter's last loaded position before swapping in
     * the new list. Playback starts 150 ms later so the new items have been laid out when visible
     * positions are read.
     */
    private fun replaceVideos(items: List<TLDCGarraVanBean>) {
        adapter.release()
        adapter.setLastLoadedPosition(0)
        adapter.setList(items)
        AsyncExecutor.runDelayed(150) {
            playVisibleVideo()
        }
    }

    /**
     * The header only exists when ThemeUtil.hasVideoHeader() is true. Once added, layout positions
     * are offset from data indexes by headerLayoutCount.
     */
    @SuppressLint("InflateParams")
    private fun addHeaderView() {
        if (ThemeUtil.hasVideoHeader()) {
            val headView = layoutInflater.inflate(R.layout.laiyuecom_head_include_find_video, null)
            val videoTitleTv = headView.findViewById<TextView>(R.id.videoTitleTv)
            val headListView = headView.findViewById<RecyclerView>(R.id.headListView)
            ViewUtils.setBold(arrayOf(videoTitleTv))
            adapter.addHeaderView(headView)
            headListView.layoutManager = LayoutManagers.horizontal(context)
            headListView.adapter = headerAdapter()
            headListView.addItemDecoration(SpaceItemDecoration(ViewUtils.dp(10), 0, 0))
        }
    }


    /**
     * Counts consecutive re-draws that landed on the card already playing. It is reset to 0 once a
     * different card is chosen.
     */
    private var currentPlayPosition = 0//随机到正在播放的位置时已重试的次数
    /**
     * In grid mode, playback is allowed when videoPlayMode is 1 with a header or 2 without one. If
     * that check fails, playback still goes ahead when both autoPlay and autoPlayEnabled are true.
     */
    private fun playVisibleVideo() {
        if (ThemeUtil.isSingleColumn() && !autoPlay) {
            playFirstVisibleVideo()
            return
        }

            val allow = if (ThemeUtil.hasVideoHeader()){
                AppConstants.videoPlayMode == 1
            } else AppConstants.videoPlayMode == 2
            if (!allow && (!autoPlay || !autoPlayEnabled)) {
                return
            }
        val mRecyclerView1 = view?.findViewById<androidx.recyclerview.widget.RecyclerView>(LiveR.id.mRecyclerView)
        if (mRecyclerView1 != null) {
            val layoutManager = mRecyclerView1.layoutManager as LinearLayoutManager
            val firstPosition: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastPosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()
            //在完全可见的item中随机选一个播放
            val playPosition: Int = randomPosition(firstPosition, lastPosition)
            // This is a separate draw over the same range, picking the card for the popularity
            // badge, which may differ from the card being played.
            val maxPosition = randomPosition(firstPosition, lastPosition)
            val videoPosition = playPosition
            DebugLog.error("=======>playVideo:${videoPosition}")
            if (videoPosition < 0) {
                return
            }
            // This re-draws when the pick equals the playing card. For example, with range 3..5
            // and position 4 playing, drawing 4 recurses, up to five times. After that, position 4
            // is played again and the counter resets.
            if (adapter.getPlayingPosition() == videoPosition && adapter.data.size > 1 && currentPlayPosition < 5) {
                currentPlayPosition++
                playVisibleVideo()
                return
            }
            currentPlayPosition = 0
            // The view is found by layout position, but playVideo receives the data index. With
            // one header, layout position 3 becomes index 2. The trailing lambda picks another
            // visible card whenever the adapter invokes it.
            this.getItemViewAt(playPosition)?.let { view ->
                val headerLayoutCount: Int = adapter.headerLayoutCount
                adapter.playVideo(
                    view.findViewById(R.id.videoLayout),
                    null,
                    videoPosition - headerLayoutCount,
                    false,
                    true,
                    false,
                ) {
                    playVisibleVideo()
                }
                // With stroke-tag or dynamic themes, the call icon is hidden while the SVGA
                // animation steps and shown again when it finishes. The SVGA view is then handed
                // to the adapter.
                if (ThemeUtil.isStrokeTagStyle() || ThemeUtil.isDynamicTheme()) {
                    val svgaView = view.findViewById<SVGAImageView>(R.id.svgaView)
                    val iv = view.findViewById<ImageView>(R.id.callUserIv)

                    svgaView?.callback = object : AnimationCallback() {
                        override fun onFinished() {
                            super.onFinished()
                            iv?.let { ViewUtils.show(it) }
                        }

                        override fun onStep(frame: Int, percentage: Double) {
                            iv?.let { ViewUtils.hide(it) }
                        }
                    }
                    adapter.setSvgaView(svgaView)
                }
            }
            // If the badge card is off screen, getItemViewAt returns null and showPopularityBadge
            // receives null.
            val popularityLayout = this.getItemViewAt(maxPosition)?.findViewById<View>(R.id.popularityLayout)
            adapter.showPopularityBadge(popularityLayout)
        }
    }

    //play第一个可视的item
    private fun playFirstVisibleVideo() {
        // The allow check uses videoPlayMode 1 when there is a header or the layout is single
        // column. If the first fully visible card is already playing it just resumes. Otherwise
        // the card is prepared, and the play callback only runs when the fragment is visible,
        // resumed and videoPlayMode is 1.
        val allow = if (ThemeUtil.hasVideoHeader() || ThemeUtil.isSingleColumn()) {
            AppConstants.videoPlayMode == 1
        } else AppConstants.videoPlayMode == 2
        if (!allow && (!autoPlay || !autoPlayEnabled)) {
            return
        }
        val mRecyclerView1 = view?.findViewById<androidx.recyclerview.widget.RecyclerView>(LiveR.id.mRecyclerView) ?: return
        val layoutManager = mRecyclerView1.layoutManager as LinearLayoutManager
        val firstCompletelyVisiblePosition: Int = layoutManager.findFirstCompletelyVisibleItemPosition()
        if (adapter.getPlayingPosition() == firstCompletelyVisiblePosition) { //当前播放的是当前位置，继续播放就好
            adapter.resumeVideo()
        } else {
            DebugLog.error("=======>playVideo:${firstCompletelyVisiblePosition}")
            this.getItemViewAt(firstCompletelyVisiblePosition)?.let { view ->
                adapter.prepareVideo(
                    view.findViewById<FrameLayout>(R.id.videoLayout), view.findViewById(R.id.playIv), firstCompletelyVisiblePosition, false, false, clickable = false
                ) { _, play ->
                    if (this.userVisibleHint && isResumed && AppConstants.videoPlayMode == 1) {
                        play()
                    }
                }
            }
        }
    }

    /**
     * Both bounds are inclusive: start 2 and end 5 give 2 + nextInt(4), so 2..5. This requires end
     * >= start, because nextInt throws for a bound of zero or less.
     */
    private fun randomPosition(start: Int, end: Int): Int {
        return start + Random().nextInt(end - start + 1)
    }


    /**
     * Releases the player and clears the shared SVGA state so nothing keeps playing into a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter.release()
        SvgaHelper.clearCurrent()
    }

    /**
     * Releases playback whenever the fragment leaves the foreground. onResume only restarts it in
     * single-column paging mode.
     */
    override fun onPause() {
        super.onPause()
        adapter.release()
    }

    override fun onResume() {
        super.onResume()
        // When a header is shown, its data and list are reloaded on every resume.
        if (ThemeUtil.hasVideoHeader()) {
            refreshHeaderData()
            refreshHeaderList()
        }

        if (ThemeUtil.isSingleColumn() && !autoPlay) {
            playFirstVisibleVideo()
        }
    }


    /**
     * When autoPlayEnabled is false, the indicator is closed and the placeholder shown without any
     * request. Otherwise the start time is stamped and the request runs on an IO coroutine, with
     * its disposable registered through addDisposable.
     */
    override fun loadData() {
        if (!autoPlayEnabled) {
            finishRefreshing()
            requireView().findViewById<PlaceholderView>(LiveR.id.mPlaceholderView).showEmpty()
            return
        }
        lastRefreshTime = System.currentTimeMillis()
        CoroutineUtils.launchIo {
            addDisposable(ApiRequests.fetchGarraVanList(pageIndex, this@VideoIndexFragment))
        }
    }

    /**
     * Failure leaves pageIndex unchanged, so the next load retries the same page.
     */
    override fun onFail(line: String) {
        finishRefreshing()
        refreshEmptyState()
    }

    /**
     * This error path ends the same way as onFail.
     */
    override fun showError(line: String?) {
        finishRefreshing()
        refreshEmptyState()
    }

    /**
     * Results are applied on the main thread. Page 1 is shuffled and replaces the list, and later
     * pages are appended without duplicate users. Only then is pageIndex advanced.
     */
    override fun onSuccess(list: List<TLDCGarraVanBean>) {
        CoroutineUtils.launchMain {
            finishRefreshing()
            if (pageIndex == 1) {
                replaceVideos(list.shuffled())
            } else {
                appendNewVideos(list)
            }
            refreshEmptyState()
            pageIndex++
        }
    }

    /**
     * Copies the current list into the shared GarraVanCache, clearing it first, before opening
     * details. key_page is the last loaded page (pageIndex - 1) and key_position is the adapter
     * position as given. With no network only a toast is shown.
     */
    private fun openVideoDetails(position: Int) {
        if (ConnectivityHelper.checkNetworkConnected(context)) {
            GarraVanCache.items.clear()
            GarraVanCache.items.addAll(adapter.data)

            val bundle = Bundle()
            bundle.putInt("key_page", pageIndex - 1)
            bundle.putInt("key_position", position)
            activity?.let { it.startActivity(Intent(it, VideoDetailsActivity::class.java).putExtras(bundle)) }
        } else FragmentViewUtils.showToast(this, "网络异常，请检查网络配置")
    }

    /**
     * ScrollStateHandler reports stop, drag and settle for single-column mode. Only stop triggers
     * playback, and the other two are no-ops.
     */
    override fun onScrollStopped(recyclerView: RecyclerView, newState: Int) {
        playFirstVisibleVideo()
    }


    override fun onScrollDragged(recyclerView: RecyclerView, newState: Int) {

    }

    override fun onScrollSettling(recyclerView: RecyclerView, newState: Int) {

    }

    /**
     * 修改点赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: TLCFLikeEvent) {
        // Updates followStatus on the first bean with the event's userId and refreshes its row,
        // offset by the header count. The return exits onLikeEventChange itself, because
        // forEachIndexed is inline.
        adapter.data.forEachIndexed { index, bean ->
            if (bean.userId == event.userId) {
                bean.followStatus = event.like
                //刷新
                val headerLayoutCount = adapter.headerLayoutCount
                adapter.notifyItemChanged(index + headerLayoutCount)
                return
            }
        }
    }

    // -----------------------------------------------------------------------------------------------
    // 两个按钮点击事件
    // -----------------------------------------------------------------------------------------------
    private fun updateLikeIcon(position: Int, like: Boolean) { //刷新喜欢icon
        // If the card is off screen, likeIv is null and is passed to the helper as such.
        val likeIv = this.getItemViewAt(position)?.findViewById<TextView>(R.id.likeTv)
        DrawableHelper.setDrawable(likeIv, if (like) R.mipmap.laiyuecom_app_ic_video_liked else R.mipmap.laiyuecom_app_ic_video_like, 1)
    }

    /**
     * Sends the bean's current isLike to userLike. On success the bean is updated, the icon
     * redrawn, and a TLCFLikeEvent with 1 or 0 posted. That event also reaches this fragment's
     * onLikeEventChange.
     */
    private fun likeVideo(bean: TLDCGarraVanBean, position: Int) {
        (activity)?.let {
            BusinessHelper.userLike(it, bean.isLike, bean.userId, object : CallbackAdapter() {
                override fun onSuccess(data: Any?, line: String?, count: Int, line2: Int) {
                    bean.updateStatus()
                    updateLikeIcon(position, bean.isLike)
                    EventBus.getDefault().post(TLCFLikeEvent(if (bean.isLike) 1 else 0, bean.userId))
                }
            })
        }
    }

    /**
     * The item views are captured before the request, so the success path updates whichever views
     * were bound at that position when the tap happened.
     */
    private fun favourVideo(bean: TLDCGarraVanBean, position: Int) {
        val itemView = this.getItemViewAt(position)
        val likeSvga = itemView?.findViewById<SVGAImageView>(R.id.like_svg)
        val favourTv = itemView?.findViewById<TextView>(R.id.favourTv)
        LikeRequester.requestLike(AppConfig.mUserId2, bean.userId, 5, bean.videoId.toString(), object : XRequestBack() {
            // UI updates are skipped if the activity is gone or finishing. The text shows "点赞"
            // when the like count is 0 and the number otherwise, and the selected state is the
            // inverse of canLike.
            override fun onSuccess(data: Any?, line: String?, code: Int, line2: Int) {
                super.onSuccess(data, line, code, line2)
                ToastUtil.showMessage("点赞成功")
                val activity = activity
                if (activity != null) {
                    if (activity.isDestroyed) return
                    if (activity.isFinishing) return
                    bean.updateFavor()
                    favourTv?.let { tv ->
                        tv.isSelected = !bean.canLike
                        tv.text = if (bean.like == 0) "点赞" else bean.like.toString()
                    }
                    ViewUtils.show(likeSvga)
                    ActivityUtils.loadSvgaFromAssets(likeSvga, "shipinxiu.svga")
                }
            }

            override fun onFail(line: String?, code: Int, line2: Int) {
                super.onFail(line, code, line2)
            }
        })
    }

    /**
     * 首页菜单点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // This fragment's tab index is 0 under the age-tag style and 2 otherwise. A tap on another
        // tab pauses video in single-column paging mode, and a tap on this tab refreshes.
        val tab = if (ThemeUtil.isAgeTagStyle()) 0 else 2
        if (event.tab != tab) {
            if (ThemeUtil.isSingleColumn() && !autoPlay) {
                adapter.pauseVideo()
            }
        } else refreshOnHomeClick(event.force)
    }

    /**
     * A non-forced tap within two minutes only picks a video. For example, 90 s after the last
     * request it plays, while after 150 s it stamps the time, scrolls to the top and
     * auto-refreshes, which reloads from page 1.
     */
    private fun refreshOnHomeClick(force: Boolean) {
        if (!force) {
            //上次刷新时间小于2分钟不刷新
            if (System.currentTimeMillis() - lastRefreshTime < 120 * 1000L) {
                playVisibleVideo()
                return
            }
            lastRefreshTime = System.currentTimeMillis()
        }
        val mRecyclerView = view?.findViewById<RecyclerView>(LiveR.id.mRecyclerView)
        mRecyclerView?.scrollToPosition(0)
        refreshLayout?.autoRefresh()
    }

    /**
     * Layout, decoration and adapter choices read autoPlay during initViews, so a later call only
     * affects the checks made at runtime.
     */
    fun enableAutoPlay() {
        autoPlay = true
    }

    /**
     * 视频点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClickEvent(event: ImageEngine) {
        throw NullPointerException()
    }
}
