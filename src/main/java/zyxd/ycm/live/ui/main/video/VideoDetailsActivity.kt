/*
 * Shows a vertical, one-item-per-page feed of user videos with like, favour, chat, call and
 * profile actions on each row. Items first come from GarraVanCache and are paged from
 * ApiRequests.fetchGarraVanList. When a user id is passed in, they are replaced by that user's
 * single video. setVideoList scrolls to the saved position and then starts the visible item after
 * a short delay. After each scroll comes to rest, ScrollStateHandler calls onScrollStopped, which
 * starts playback again. Like changes are posted as TLCFLikeEvent, and onLikeEventChange applies
 * them to the matching item in the list.
 */
package zyxd.ycm.live.ui.main.video

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import app.common.AsyncExecutor
import app.media.ToastHelper
import app.common.otherwise
import app.common.yes

import com.laiyue.hu.R
import com.opensource.svgaplayer.SVGAImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCGarraVanBean
import com.jaltavel.baselibrary.event.TLCFLikeEvent
import com.jaltavel.baselibrary.utils.http.XRequestBack

import app.helper.LayoutManagers

import app.callback.ListCallback

import app.media.AppConfig
import app.media.ActivityUtils
import app.media.DebugLog
import app.media.DrawableHelper
import app.media.KvStore
import app.media.LikeRequester
import app.media.StatusBarUtils
import app.media.ToastUtil

import app.home.VideoCallDialer

import app.chat2.ChatUiHelper

import app.garravan.PreferenceDetailAdapter
import app.garravan.ScrollStateHandler
import app.garravan.GarraVanCache

import app.request.ApiRequests
import app.request.CallbackAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.util.Collections

import kotlinx.android.synthetic.main.laiyuecom_activity_video_preference_details.*

import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

/**
 * 优先标签详情视频的详情
 */
class VideoDetailsActivity : BaseSimpleActivity(), ListCallback<TLDCGarraVanBean>, ScrollStateHandler.Callback2 {
    /**
     * Receives every scroll state change from the RecyclerView listener and calls back into the
     * Callback2 methods at the bottom of this class.
     */
    private val scrollHelper = ScrollStateHandler(this)
    /**
     * Page most recently requested. It is raised before a load-more request and lowered again when
     * that page is empty or fails, so paging never skips a page.
     */
    private var currentPage = 1
    private var firstPage = 1
    /**
     * Row index that setVideoList scrolls to. It starts from the intent and is reset to 0 on
     * refresh and when a single user's video arrives.
     */
    private var position = 0
    private var userId = 0L

    override fun attachLayoutRes() = R.layout.laiyuecom_activity_video_preference_details
    /**
     * Starts at 0, so the first refresh on the first page always goes to the network, because the
     * elapsed seconds are far above 180.
     */
    private var lastLoadTime = 0L

    private val adapter = PreferenceDetailAdapter()

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(stateBar)
        //第一页
        firstPage = intent.getIntExtra("key_page", 1)
        position = intent.getIntExtra("key_position", 0)
        userId = intent.getLongExtra("key_user_id", 0)
        currentPage = firstPage
        // The first lambda is the refresh handler and restarts at firstPage from the top. The
        // second is the load-more handler.
        ToastHelper.initRefresh(this,{
            currentPage = firstPage
            position = 0
            loadData()
        },{
            //加载更多
            currentPage++
            loadData()
        })
        // The pull-to-refresh gesture is disabled, so the refresh lambda above does not fire from
        // pulling down. Load-more stays on unless loadUserVideo turns it off.
        getRefreshLayout()?.setEnableRefresh(false)
        //设置经典样式的Header
        getRefreshLayout()?.setRefreshHeader(ClassicsHeader(this))
        backIv.setOnClickListener {
            finish()
        }
        //推动型rv设置
        PagerSnapHelper().apply {
            attachToRecyclerView(mRecyclerView)
        }
        mRecyclerView.layoutManager = LayoutManagers.createLinear(mRecyclerView.context)
        //设置adapter
        mRecyclerView.adapter = adapter
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollHelper.onScrollStateChanged(recyclerView, newState)
            }
        })
        //4.添加需要监听的子view
        adapter.addChildClickViewIds(
            R.id.avatarIv,
            R.id.favourTv,
            R.id.chatTv,
            R.id.likeTv,
            R.id.callLayout
        )
        //5.事件监听
        adapter.setOnItemChildClickListener { baseadapter, view, position ->
            val item = adapter.getItem(position) //拿到这一项的实体类，方便刷新
            // Here position is the lambda's row index and shadows the position field, which it
            // does not change.
            when (view.id) {
                R.id.avatarIv -> {
                    // Each action except calling first checks AppConfig.mSex2. When it is 0, the
                    // action shows a message and stops.
                    if (AppConfig.mSex2 == 0) {
                        ToastUtil.showMessage("暂不支持查看同性")
                        return@setOnItemChildClickListener
                    }
                    MFGT.gotoUserInfoActivity(
                        this,
                        item.getUserId()
                    )
                }
                R.id.callLayout -> {
                    callUser(item.getUserId())
                }
                R.id.chatTv -> {
                    if (AppConfig.mSex2 == 0) {
                        ToastUtil.showMessage("暂不支持私信同性")
                        return@setOnItemChildClickListener
                    }
                    ChatUiHelper.openSingleChat(
                        item.getUserId(),
                        item.getIcon()
                    )
                }
                R.id.favourTv -> {//视频点赞
                    if (AppConfig.mSex2 == 0) {
                        ToastUtil.showMessage("暂不支持点赞同性")
                        return@setOnItemChildClickListener
                    }
                    if (ActivityUtils.canRunAction16(1000)) {
                        favourVideo(item, position)

                    }
                }
                R.id.likeTv -> {
                    if (AppConfig.mSex2 == 0) {
                        ToastUtil.showMessage("暂不支持喜欢同性")
                        return@setOnItemChildClickListener
                    }
                    if (ActivityUtils.canRunAction16(1000)) {
                        likeVideo(item, position)
                    }
                }
            }
        }
        soundIv.setOnClickListener {
            //切换声音开关
            adapter.toggleVideoSound()
            updateSoundIcon()
        }
        // Shows the cached list right away. loadUserVideo may replace it later, when its request
        // returns.
        setVideoList(GarraVanCache.items)
        updateSoundIcon()
        loadUserVideo()
    }

    private fun updateSoundIcon() {
        val isOpen = KvStore.getBool("key_preference_video_sound")
        soundIv?.setImageResource(if (isOpen) R.mipmap.laiyuecom_app_ic_music else R.mipmap.laiyuecom_app_ic_music_off)
    }

    private fun loadUserVideo() {
        // A userId of 0 or less means none was passed, and the cached list from
        // GarraVanCache stays.
        if (userId <= 0) {
            // Returning here keeps the cached list and leaves load-more enabled.
            return
        }
        // A single user's video is not paged, so load-more is turned off before that video is
        // fetched.
        getRefreshLayout()?.setEnableLoadMore(false)
        ApiRequests.fetchGarraVan(
            userId,
            object : CallbackAdapter() {
                override fun onSuccess(
                    t: Any?,
                    requesCode: String?,
                    tag: Int,
                    page: Int
                ) {
                    super.onSuccess(t, requesCode, tag, page)
                    val bean = t as? TLDCGarraVanBean
                    if (bean != null) {
                        position = 0
                        setVideoList(
                            mutableListOf(
                                bean
                            )
                        )
                    }
                }
            }
        )
    }


    private fun setVideoList(list: List<TLDCGarraVanBean>) {
        adapter.release()
        adapter.setList(list)
        // The delay gives the RecyclerView time to lay out the rows after this scroll. playVideo
        // looks rows up by adapter position and finds no view before layout.
        mRecyclerView?.scrollToPosition(position)
        AsyncExecutor.runDelayed(150) { playVideo() }
    }

    private fun loadData() {
        // Only a refresh on the first page can reuse data. Example: the last network load was 100
        // s ago, 100 ≤ 180, so the current rows are shuffled in place and shown again from row 0
        // without a request.
        if (currentPage == firstPage) {
            //超过3分钟从网络拉取
            val delay = (System.currentTimeMillis() - lastLoadTime) / 1000
            if (delay > 180) {
                lastLoadTime = System.currentTimeMillis()
                addDisposable(ApiRequests.fetchGarraVanList(currentPage, this))
            } else {
                Collections.shuffle(this.adapter.data)
                finishLoading()
                setVideoList(this.adapter.data)
            }
        } else {
            addDisposable(ApiRequests.fetchGarraVanList(currentPage, this))
        }
    }

    override fun onSuccess(list: List<TLDCGarraVanBean>) {
        finishLoading()
        if (currentPage == firstPage) {
            // A first-page result replaces the whole list. Later pages are appended.
            setVideoList(list)
            return
        }
        adapter.addData(list)
        if (list.isEmpty()) {
            // An empty page moves the counter back. Example: page 3 comes back empty, currentPage
            // returns to 2, and the next load-more asks for page 3 again.
            currentPage--
        }
    }

    override fun onFail(msg: String) {
        // finishLoading must run before the counter moves. If page 2 failed and the counter
        // dropped to 1 first, finishRefresh would run and the load-more indicator would keep
        // spinning.
        finishLoading()
        if (currentPage > firstPage) {
            currentPage--
        }
    }

    private fun finishLoading() {
        // Chooses the indicator to close from the current page alone, so it has to run while
        // currentPage still names the page that was requested.
        if (currentPage == firstPage) {
            getRefreshLayout()?.finishRefresh()
        } else {
            getRefreshLayout()?.finishLoadMore()
        }
    }

    private fun playVideo() {
        mRecyclerView?.apply {
            val layoutManager = layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            // Returns when the visible row is already the one playing, so a scroll that settles on
            // the same row does not restart its video.
            if (this@VideoDetailsActivity.adapter.getPlayingPosition() == firstVisiblePosition) {
                return
            }
            DebugLog.error("=======>playVideo:" + firstVisiblePosition)
            val view = layoutManager.findViewByPosition(firstVisiblePosition)
            // If no row is completely visible, the position is RecyclerView.NO_POSITION,
            // findViewByPosition returns null and nothing plays.
            if (view != null) {
                // The last argument is the negation of the stored sound flag, which is the same
                // flag updateSoundIcon uses to pick the icon.
                val sound = KvStore.getBool("key_preference_video_sound")
                this@VideoDetailsActivity.adapter.playVideo(
                    view.findViewById(R.id.videoLayout),
                    view.findViewById(R.id.playIv),
                    firstVisiblePosition,
                    true,
                    !sound
                )
            }
        }


    }

    private fun findViewAtPosition(position: Int): View? {
        // Returns null for rows that are not laid out, such as rows scrolled off screen, so
        // callers treat a missing view as a row to skip.
        val layoutManager = mRecyclerView.layoutManager as? LinearLayoutManager
        return layoutManager?.findViewByPosition(position)
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.release()
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return smart_refresh
    }

    /**
     * A nested class, not an inner one, so it is given the activity explicitly to refresh the icon
     * after the request succeeds.
     */
    class LikeCallback(
        private val bean: TLDCGarraVanBean,
        private val activity: VideoDetailsActivity,
        private val index: Int
    ) : CallbackAdapter() {
        override fun onSuccess(t: Any?, requesCode: String?, tag: Int, page: Int) {
            // Updates the bean first, so the icon and the posted event both carry the new isLike
            // value.
            bean.updateStatus()
            activity.refreshLikeIcon(index, bean.isLike)
            // Posts 1 for liked and 0 for not liked, with the user id, so other screens and
            // onLikeEventChange can match the change by user.
            EventBus.getDefault().post(
                TLCFLikeEvent(
                    if (bean.isLike) 1 else 0,
                    bean.getUserId()
                )
            )
        }
    }

    private fun likeVideo(bean: TLDCGarraVanBean, index: Int) {
        //喜欢
        BusinessHelper.userLike(this,bean.isLike,bean.getUserId(),LikeCallback(bean, this, index))
    }

    /**
     * 刷新喜欢图标
     */
    private fun refreshLikeIcon(position: Int, like: Boolean) {
        DrawableHelper.setDrawable(
            findViewAtPosition(position)?.findViewById(R.id.likeTv),
            like.yes { R.mipmap.laiyuecom_app_ic_video_liked }.otherwise { R.mipmap.laiyuecom_app_ic_video_like },
            1
        )
    }

    /**
     * 视频通话
     */
    private fun callUser(userId: Long) {
        // canRunAction12 with 2000 gates the call, so a repeated tap within that window does not
        // dial again.
        if (ActivityUtils.canRunAction12(2000)) {
            VideoCallDialer().callVideo(this, userId)
        }
    }

    private fun favourVideo(item: TLDCGarraVanBean, position: Int) {
        // The row's views are captured before the request. If the row has left the screen they are
        // null, and the safe calls below skip the visual update.
        val view = findViewAtPosition(position)
        val like = view?.findViewById<SVGAImageView>(R.id.like_svg)
        val tv = view?.findViewById<TextView>(R.id.favourTv)
        LikeRequester.requestLike(
            AppConfig.mUserId2,
            item.getUserId(), 5, item.getVideoId().toString(),
            object : XRequestBack() {


                override fun onSuccess(
                    t: Any?,
                    requesCode: String?,
                    tag: Int,
                    page: Int
                ) {
                    super.onSuccess(t, requesCode, tag, page)
                        // The toast shows even when the activity is closing. Only the view and
                        // model updates are guarded.
                        ToastUtil.showMessage("点赞成功")
                        if (!isDestroyed && !isFinishing) {
                            item.updateFavor()
                            tv?.isSelected = !item.canLike
                            // A count of 0 shows the label text instead of the number.
                            tv?.text = if (item.getLike() == 0) "点赞" else item.getLike().toString()
                            like?.visibility = View.VISIBLE
                            ActivityUtils.loadSvgaFromAssets(like, "shipinxiu.svga")
                        }

                }


            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: TLCFLikeEvent) {
        // The return leaves onLikeEventChange itself, so only the first row with a matching user
        // id is updated, even if that user appears in several rows.
        adapter.data.forEachIndexed { index, bean ->
            if (bean.getUserId() == event.getUserId()) {
                bean.setFollowStatus(event.getLike())
                refreshLikeIcon(index, bean.isLike)
                return
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing and resuming follow the activity lifecycle, so the playing video stops while the
        // screen is in the background.
        adapter.pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        adapter.resumeVideo()
    }

    /**
     * Dragging and settling are left empty, so playback changes only once a scroll comes to rest.
     */
    override fun onScrollDragged(recyclerView: RecyclerView, newState: Int) {
    }

    override fun onScrollSettling(recyclerView: RecyclerView, newState: Int) {
    }

    override fun onScrollStopped(recyclerView: RecyclerView, newState: Int) {

        // After the snap settles, starts the video of the row that is now fully visible.
        playVideo()
    }
}
