/*
 * Shows a swipeable stack of video cards loaded page by page and auto-plays the top card's video
 * in one reused texture view. Each fetched page is appended to videoList and mirrored into
 * GarraVanCache.items, the list the detail screen is opened against. A swipe releases the player
 * and preloads when few cards remain, and a new top card re-arms playback. schedulePlay queues
 * startPlayback after 500 ms, and releasePlayer cancels that queued task, so a new schedule
 * replaces any pending start. Visibility, resume state and menu events pause or reschedule
 * playback.
 */
package zyxd.ycm.live.ui.main.video

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.request.ApiRequests
import app.home.VideoCallDialer
import app.callback.ListCallback
import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean
import com.jaltavel.baselibrary.view.stack_layout.StackLayout
import com.jaltavel.baselibrary.widget.FixedTextureVideoView
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.StatusBarUtils
import app.media.VideoPlayerHelper
import event.HomeMenuEvent
import app.common.ViewUtils
import app.media.ToastHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import display.ScreenUtil2
import app.garravan.GarraVanCache
import app.garravan.VideoStackAdapter

class VideoDetailsFragment : BaseSimpleFragment() {
    private var cardAdapter: VideoStackAdapter? = null
    private var videoView: FixedTextureVideoView? = null
    private var videoContainer: FrameLayout? = null
    private var playIcon: ImageView? = null
    private var videoStarted: Boolean = false

    /**
     * Kept so releasePlayer can remove it from mainHandler before it fires.
     */
    private var pendingPlayTask: Runnable? = null
    /**
     * startPlayback compares its path with the list head and gives up on a mismatch.
     */
    private var currentVideo: TLDCGarraVanBean? = null
    private var videoList = ArrayList<TLDCGarraVanBean>()

    /**
     * startPage marks the first page; currentPage is the next page to request and advances only
     * after a non-empty page.
     */
    private var startPage = 1
    private var currentPage = 1
    private var hasMore = true
    private var isLoading = false
    private var playingIndex = -1
    /**
     * Copied from the card size in initViews and passed to the player and the texture view.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    private val videoPlayer = VideoPlayerHelper()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_video_detail

    override fun initViews(view: View) {
        //卡片宽高
        cardAdapter = activity?.let { VideoStackAdapter(it, videoList) }
        cardAdapter?.apply {
            // Card is the screen width minus 34dp, e.g. 1080 px at density 3 gives 1080 - 102 =
            // 978 px; the height also loses 147dp plus the status and navigation bars.
            itemWidth = ScreenUtil2.getScreenWidth() - ViewUtils.dp(34)
            itemHeight = ScreenUtil2.getScreenHeight() - ViewUtils.dp(147) - StatusBarUtils.getStatusBarHeight() - ScreenUtil2.getNavigationBarHeight(activity)

            videoWidth = itemWidth
            // Video is 2dp shorter than the card.
            videoHeight = itemHeight - ViewUtils.dp(2)
        }

        cardAdapter?.itemClickListener = (
            object : VideoStackAdapter.OnItemClickListener2 {
                override fun onItemClick(tab: View, position: Int) {
                    val p = cardAdapter?.getItem(position)

                    if (p != null) {
                        when (tab.id) {
                            R.id.callLayout -> {
                                openProfile(p.getUserId())
                            }

                            R.id.videoLayout -> {
                                // Position within GarraVanCache.items, falling back to 0 when the
                                // item is not there.
                                var p = GarraVanCache.items.indexOf(p)
                                if (p < 0) p = 0
                                openDetail(p)
                            }
                        }
                    }
                }
            }
        )

        requireView().findViewById<StackLayout>(zyxd.ycm.live.R.id.videoStackLayout).adapter = cardAdapter
        requireView().findViewById<StackLayout>(zyxd.ycm.live.R.id.videoStackLayout).setOnSwipeListener(object : StackLayout.OnSwipeListener {
            // num is treated as the number of cards left in the stack.
            override fun onSwiped(tab: View?, position: Int, direction: Boolean, num: Int) {
                releasePlayer()
                //视频播放
                currentVideo = videoList.getOrNull(0)
                // Preloads once 5 or fewer cards remain; loadVideos ignores calls while a request
                // is running.
                if (num <= 5) {
                    //预加载更多
                    if (hasMore) {
                        loadVideos()
                    }
                }
                // Empty message only when no cards are left and the last fetch returned nothing.
                if (num <= 0 && !hasMore) {
                    this@VideoDetailsFragment.view?.findViewById<PlaceholderView>(zyxd.ycm.live.R.id.mPlaceholderView)?.showEmpty(0, "暂无更多视频")

                }
            }

            override fun onTopViewChanged(tab: View?) {
                //滑动完成
                if (tab != null) {
                    // The new top card's views become the target that startPlayback attaches the
                    // video to.
                    videoContainer = tab.findViewById(R.id.videoLayout)
                    playIcon = tab.findViewById(R.id.playIv)
                }
                schedulePlay()
            }
        })

        loadVideos()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Menu index 0 resumes playback if this fragment is visible; any other index pauses it.
        when (event.getIndex()) {
            0 -> if (userVisibleHint) {
                schedulePlay()
            }
            else -> pausePlayback()
        }
    }

    private fun openProfile(userId: Long) {
        // Dials only when ActivityUtils.canRunAction12(2000) returns true.
        if (ActivityUtils.canRunAction12(2000)) {
            val dialer = VideoCallDialer()
            dialer.callVideo(activity, userId)
        }
    }

    private fun openDetail(position: Int) {

        if (ConnectivityHelper.checkNetworkConnected(context)) {
            val bundle = Bundle().apply {
                // currentPage has already moved past the last fetched page, so this is that page,
                // e.g. after pages 1 and 2 it is 3 - 1 = 2.
                putInt("key_page", currentPage - 1)
                putInt("key_position", position)
            }
            activity?.startActivity(Intent(activity, VideoDetailsActivity::class.java).putExtras(bundle))
        } else {
            ToastHelper.show("网络异常，请检查网络配置")
        }
    }

    private fun loadVideos() {
        // Cleared on success, on failure and in onDestroyView, so a failed request does not block
        // later loads.
        if (isLoading) return
        isLoading = true
        addDisposable(ApiRequests.fetchGarraVanList(currentPage, object : ListCallback<TLDCGarraVanBean> {
            override fun onSuccess(list: List<TLDCGarraVanBean>) {
                isLoading = false
                handleVideoPage(list)
            }

            override fun onFail(msg: String) {
                isLoading = false
                view?.findViewById<PlaceholderView>(zyxd.ycm.live.R.id.mPlaceholderView)?.showError()
            }
        }))
    }

    private fun handleVideoPage(list: List<TLDCGarraVanBean>?) {
        // An empty first page shows the empty view; any empty page sets hasMore false, which stops
        // preloading.
        if (list.isNullOrEmpty()) {
            if (currentPage == startPage) {
                view?.findViewById<PlaceholderView>(zyxd.ycm.live.R.id.mPlaceholderView)?.showEmpty()
            }
            hasMore = false
        } else {
            view?.findViewById<PlaceholderView>(zyxd.ycm.live.R.id.mPlaceholderView)?.hide()
            videoList.addAll(list)
            cardAdapter?.notifyDataSetChanged()
            // On the first page the cache is cleared before this page is appended, so it matches
            // videoList.
            if (currentPage == startPage) {
                currentVideo = videoList.getOrNull(0)
                GarraVanCache.items.clear()
                schedulePlay()
            }

            GarraVanCache.items.addAll(list)

            currentPage++
            hasMore = true
        }
    }

    private fun schedulePlay() {
        // Releasing first cancels any earlier queued start, so only the newest request runs.
        if (videoList.isNotEmpty() && userVisibleHint) {
            releasePlayer()
            pendingPlayTask = Runnable { startPlayback() }
            mainHandler.postDelayed(pendingPlayTask!!, 500)
        } else if (videoList.isEmpty()) {
            view?.findViewById<PlaceholderView>(zyxd.ycm.live.R.id.mPlaceholderView)?.showEmpty()
        }
    }

    private fun startPlayback() {
        val video = videoList.getOrNull(0)
        playingIndex = 0
        // Nothing plays until onTopViewChanged has supplied the card's container and play icon.
        val container = videoContainer ?: return
        if (playIcon == null || video == null) return

        // Skips a start whose target changed while it waited in the handler.
        if (!TextUtils.equals(video.getPath(), currentVideo?.getPath())) return

        // One view is created lazily and reused; a reused view is detached by clearing its
        // previous parent.
        if (videoView == null) {
            videoView = FixedTextureVideoView(context)
            videoView?.apply {
                ViewUtils.setRoundCorner(this, 20F)
                setFixedSize(videoWidth, videoHeight)
            }
        } else {
            (videoView?.parent as? ViewGroup)?.removeAllViews()
        }

        // Loops only while the fragment is visible, resumed and AppConstants.pauseFlag is 0.
        videoPlayer.startVideoWithCallback(
            context, videoView, video.getPath(),
            true, false, true, videoWidth, videoHeight,
            onFinish = { _, play -> if (userVisibleHint && isResumed && AppConstants.pauseFlag == 0) play() }
        )

        container.addView(videoView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        videoStarted = true

    }

    private fun pausePlayback() {
        // Pausing shows the play icon, while releasePlayer hides it.
        playIcon?.let { ViewUtils.show(it) }
        videoView?.pause()
        videoStarted = false
    }

    private fun releasePlayer() {
        playIcon?.let { ViewUtils.hide(it) }
        playingIndex = -1

        videoPlayer.releaseVideo(videoView)
        // Cancels a start that has not run yet so it cannot attach to a released view.
        pendingPlayTask?.let { mainHandler.removeCallbacks(it) }
        pendingPlayTask = null

    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            schedulePlay()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Pauses whenever the fragment is not both visible and resumed; pausePlayback tolerates
        // missing views.
        if (isVisibleToUser && isResumed) {
            schedulePlay()
        } else {
            pausePlayback()
        }
    }

    companion object {
        fun newInstance(): Fragment = VideoDetailsFragment()
    }

    override fun onDestroyView() {
        // Released before the references are dropped so releaseVideo still receives the view.
        releasePlayer()
        videoView = null
        videoContainer = null
        playIcon = null
        isLoading = false
        super.onDestroyView()
    }
}
