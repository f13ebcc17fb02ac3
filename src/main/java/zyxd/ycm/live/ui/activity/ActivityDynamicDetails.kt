/*
 * Shows one user's dynamics as a swipeable pager with one page per image or video. Dynamics come
 * from BusinessHelper.dynamicList, from the dynamic passed in the intent, or from paged
 * getPersonaDynamic requests. mDataList holds only the latest batch, and mFragmentList grows as
 * batches are turned into pages. Each page selection pauses the previous page, plays the new one,
 * and refreshes the caption, time, counter and like and comment labels. showPosition decides which
 * dynamic the like and comment buttons act on. Item fragments report single taps, which toggle
 * fullscreen, and double taps, which only ever like.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.home.AccostHelper
import app.chat.im.FamilyPagerAdapter
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList
import com.jaltavel.baselibrary.callback.CallbackClick
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.media.AppConfig
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.DrawableHelper
import app.media.StatusBarUtils
import event.CloseHomeEvent2
import event.DynamicLikeChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.common.StringUtils
import app.media.TimeUtils
import app.common.ViewUtils
import app.request.ApiRequests
import app.request.CallbackAdapter
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.fragment.DynamicDetailsItemFragment
import zyxd.ycm.live.ui.view.MyViewpager
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.showToast

/**
 * 动态详情页
 */
class ActivityDynamicDetails : BaseSimpleActivity(), CallbackClick {

    private var userId = 0L //用户id
    /**
     * Starts as the image index from the intent, and initData may shift it onto the passed
     * dynamic's pages.
     */
    private var position = 0 //初始显示的页面索引
    private var needLoadMore = false //是否需要加载更多数据
    private var currentPage = 1 //当前页数
    /**
     * Stays 0 until a page-selected callback arrives, so the first page is the target of likes
     * until then.
     */
    private var showPosition = 0 //页面滑动最后一次显示的页面索引
    private var showFullscreen = false //是否显示全屏模式

    private var hasMore = false //服务端是否还有更多数据
    private var dataLoading = false //接口数据是否在请求之中

    /**
     * One fragment per image, so every index here counts image pages, not dynamics.
     */
    private val mFragmentList = arrayListOf<Fragment>()
    /**
     * Cleared before each response is added, so it holds only the batch being turned into
     * fragments.
     */
    private val mDataList = arrayListOf<TLDCPersonaDynamicRespond>()
    private var mAdapter: FamilyPagerAdapter? = null

    /**
     * Gives null when showPosition is past the end of the list or that page is not an item
     * fragment, and the like and comment actions then do nothing.
     */
    private fun getPersonaDynamicRespond(): TLDCPersonaDynamicRespond? {
        val mDynamicDetailsItemFragment = mFragmentList.getOrNull(showPosition) as? DynamicDetailsItemFragment
        return if (mDynamicDetailsItemFragment == null) null else mDynamicDetailsItemFragment.dynamicInfo
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_dynamic_details
    }

    override fun initViews() {
        StatusBarUtils.applyStatusBarHeight(findViewById<View>(R.id.stateBar))
        intent?.run {
            userId = getLongExtra("key_user_id", 0)
            position = getIntExtra("key_position", 0)
            needLoadMore = getBooleanExtra("key_dynamic_next", false)
        }

        // The accost button is hidden when the viewed user is the logged-in user.
        ViewUtils.goneIf(findViewById<LinearLayout>(R.id.accostView), AppConfig.mUserId == userId)
        findViewById<View>(R.id.accostView).setOnClickListener { toAccost() }

        findViewById<TextView>(R.id.likeTv).setOnClickListener {
            toLike()
        }

        findViewById<TextView>(R.id.commentTv).setOnClickListener {
            AppLaunchHelper.toDynamicDetailActivity(this, getPersonaDynamicRespond(), true)
        }

        // When AppConfig.mSex2 is 0, the accost button shows handTv in place of the animation and
        // accostTv.
        if (AppConfig.mSex2 == 0) {
            ViewUtils.hide(findViewById<SVGAImageView>(R.id.personaDanSvg))
            ViewUtils.hide(findViewById<TextView>(R.id.accostTv))
            ViewUtils.show(findViewById<TextView>(R.id.handTv))
        }
        findViewById<ImageView>(R.id.backIv).setOnClickListener { finish() }

        updateAccostCount()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mFragmentList.clear()
    }

    override fun onSingleClick() {
        if (showFullscreen) {
            findViewById<LinearLayout>(R.id.bottomLayout)?.animate()?.translationY(0F)?.start()
            findViewById<FrameLayout>(R.id.topLayout)?.animate()?.translationY(0F)?.start()
        } else {
            // Hiding moves the bottom bar 150dp down and the top bar up by the status bar height
            // plus its own height, so both bars leave the screen.
            val translationY = ViewUtils.dpFloat(150F)
            val translationYUp = (StatusBarUtils.getStatusBarHeight() + (findViewById<FrameLayout>(R.id.topLayout)?.height ?: 0)).toFloat()
            findViewById<LinearLayout>(R.id.bottomLayout)?.animate()?.translationY(translationY)?.start()
            findViewById<FrameLayout>(R.id.topLayout)?.animate()?.translationY(-translationYUp)?.start()
        }
        showFullscreen = !showFullscreen
    }

    override fun onDoubleClick() {
        toLike(false)
    }

    private fun initData() {
        val mPersonaDynamicRespond = intent?.getParcelableExtra<TLDCPersonaDynamicRespond>("key_bundle_data") as? TLDCPersonaDynamicRespond
        val dynamicList = BusinessHelper.dynamicList
        // A shared list takes priority over the intent's dynamic; the single dynamic is used only
        // when the shared list is empty.
        if (dynamicList.isNotEmpty()) {
            mDataList.addAll(dynamicList)
            initFragmentList()
            mPersonaDynamicRespond?.run {
                // Example: the list holds A with 3 images and B with 2, and B comes in with index
                // 1; findIndex gives 3, so the pager opens on page 4, B's second image.
                if (dynamicList.size > 1) {
                    // The intent index is the image's index within the passed dynamic, so it is
                    // offset by the fragment index of that dynamic's first page. findIndex gives 0
                    // when no page holds it, which leaves the intent index unchanged.
                    position += findIndex(this)
                }
            }
            initView()
        } else {
            mPersonaDynamicRespond?.run {
                mDataList.add(this)
                initFragmentList()
                initView()
            } ?: run {
                findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showLoading(true)
                loadData()
            }
        }
        // The passed list is taken to cover page 1, so the counter moves to 2 before the request
        // for the next batch.
        if (needLoadMore) {
            currentPage++
            loadData()
        }
    }

    /**
     * Returns the index of the first fragment whose dynamic id matches, or 0 if none does.
     */
    private fun findIndex(data: TLDCPersonaDynamicRespond): Int {
        mFragmentList.forEachIndexed p@{ i, fragment ->
            if (fragment !is DynamicDetailsItemFragment) return@p
            // The passed dynamic is a copy that came through the intent, so the match is by its
            // id; the first image page of the matching dynamic is chosen.
            if (fragment.dynamicInfo?.a == data.a) {
                return i
            }
        }
        return 0
    }

    /**
     * 初始化页面数据
     */
    private fun initFragmentList() {
        for (p in mDataList) {
            // A dynamic without an image list adds no pages.
            val imageUrls = p.d ?: continue
            for (imageUrl in imageUrls) {
                // A page the system recreated already holds the pages it restored (the pager's
                // adapter tags them by position); those are the ones shown, so they are kept.
                val restored = supportFragmentManager.findFragmentByTag("android:switcher:${R.id.mViewPager}:${mFragmentList.size}") as? DynamicDetailsItemFragment
                mFragmentList.add((restored ?: DynamicDetailsItemFragment.newInstance(imageUrl, p)).also {
                    // Registering the activity routes the page's single and double taps to
                    // onSingleClick and onDoubleClick.
                    it.setClickCallback(this)
                })
            }
        }
    }

    /**
     * 初始化ViewPager
     */
    private fun initView() {
        initViewPager()
        findViewById<MyViewpager>(R.id.mViewPager)?.apply {
            currentItem = position
        }
        // Setting currentItem to 0 on a pager already at 0 is no change, so no page-selected
        // callback comes, and the first page is refreshed here by hand.
        if (position == 0) {
            updatePageStatus(0)
        }
    }

    private fun initViewPager() {
        mAdapter = FamilyPagerAdapter(supportFragmentManager, mFragmentList)
        findViewById<MyViewpager>(R.id.mViewPager).adapter = mAdapter
        findViewById<MyViewpager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // This runs before showPosition is reassigned, so the pause inside it hits the
                // page being left.
                updatePageStatus(position)
                showPosition = position
                // Loads ahead when the index falls in the back half of a block of 20 pages.
                // Example: index 12 gives 12 % 20 = 12 and loads; index 25 gives 5 and does not.
                if (hasMore && position % 20 >= 10 && !dataLoading) loadData()
            }
        })
    }

    private fun loadData() {
        // Blocks the pager from starting another request until this one fails or succeeds.
        dataLoading = true
        // Sends the logged-in user's id, the viewed user's id and the page counter.
        addDisposable(ApiRequests.getPersonaDynamic(TLDCPersonaDynamicRequest(ActivityUtils.getUserIdCached(), userId, currentPage),
            object : CallbackAdapter() {
                override fun onFail(msg: String?, tag: Int, failCode: Int) {
                    super.onFail(msg, tag, failCode)
                    dataLoading = false
                    showToast(this@ActivityDynamicDetails, msg)
                }

                override fun onSuccess(result: Any?, tag: String?, resultCode: Int, requestCode: Int) {
                    super.onSuccess(result, tag, resultCode, requestCode)
                    dataLoading = false
                    // The counter moves forward only on success, so a failed page is asked for
                    // again on the next load.
                    currentPage++
                    disposeData(result as TLDCPersonaDynamicRespondList)
                }
            }))
    }

    private fun disposeData(res: TLDCPersonaDynamicRespondList) {
        mDataList.clear()
        res.a?.run {
            // Dynamics without media are dropped before any pages are built.
            mDataList.addAll(filter { datum -> datum.hasMedia() })
        }
        // A response with b equal to 1 starts over, replacing every page and resetting the pager;
        // any later page is appended and the adapter is notified.
        if (res.b == 1) {
            mFragmentList.clear()
        }
        initFragmentList()
        if (res.b == 1) {
            initView()
        } else {
            mAdapter?.notifyDataSetChanged()
        }
        // More pages are fetched only while b stays below c.
        hasMore = res.b < res.c
        if (mFragmentList.isEmpty()) {
            findViewById<PlaceholderView>(R.id.mPlaceholderView)?.showEmpty()
        } else {
            findViewById<PlaceholderView>(R.id.mPlaceholderView)?.hide()
        }
    }

    /**
     * 搭讪
     */
    private fun toAccost() {
        AccostHelper().sendAccost(this, userId, 2, 4) {
            // A callback result of 1 refreshes the accost counter shown on the button.
            if (it == 1) {
                updateAccostCount()
            }
        }
    }

    /**
     * 点赞
     */
    private fun toLike(isLike: Boolean = true) {
        getPersonaDynamicRespond()?.let {
            when {
                // A double tap on a dynamic that is already liked does nothing, so double taps
                // never unlike.
                !isLike && it.n -> {
                    return
                }
                else -> {
                    // Sends 2 when the dynamic is already liked and 1 when it is not, so the
                    // request toggles the current state.
                    val result = if (it.n) 2 else 1
                    ApiRequests.sendLikeDynamic(TLDCLikeDynamicRequest(ActivityUtils.getUserIdCached(), it.a, result), object : CallbackAdapter() {
                        override fun onFail(msg: String, tag: Int, failCode: Int) {
                            super.onFail(msg, tag, failCode)
                            showToast(this@ActivityDynamicDetails, msg)
                        }

                        override fun onSuccess(result: Any, tag: String, resultCode: Int, requestCode: Int) {
                            super.onSuccess(result, tag, resultCode, requestCode)
                            it.n = !it.n
                            val likeCount = it.h
                            // Counts that contain w or W are left as text; other counts move by
                            // one, e.g. 9 becomes 10 on like and back to 9 on unlike.
                            if (!(likeCount.contains("w") || likeCount.contains("W"))) {
                                var likes = ActivityUtils.toIntSafe(likeCount)
                                if (it.n) {
                                    it.h = (++likes).toString()
                                } else {
                                    it.h = (--likes).toString()
                                }
                            }
                            updateLikeStatus(it)
                            // Other screens get the dynamic's id, new like state and count so they
                            // can match this change.
                            EventBus.getDefault().post(DynamicLikeChangedEvent(it.a, it.n, it.h))
                        }
                    })
                }
            }
        }
    }

    /**
     * 更新搭讪数量
     */
    private fun updateAccostCount() {
        val accostCount = AppConstants.accostCount
        // The x-count badge is hidden when the count is 0 or less, or on the logged-in user's own
        // dynamics.
        val isShow = accostCount > 0 && AppConfig.mUserId != userId
        ViewUtils.setVisible(findViewById<FrameLayout>(R.id.personaStrikeLl), isShow)
        val count = "x$accostCount"
        findViewById<TextView>(R.id.personaStrikeNum)?.text = count
    }

    /**
     * 更新页面状态
     */
    private fun updatePageStatus(position: Int) {
        (mFragmentList.getOrNull(showPosition) as? DynamicDetailsItemFragment)?.pauseVideo()
        val fragment = mFragmentList.getOrNull(position) as? DynamicDetailsItemFragment
        fragment?.playVideo()
        updatePageStatus(fragment?.dynamicInfo, StringUtils.orDefault(fragment?.filePath))
    }

    /**
     * 更新页面状态
     */
    private fun updatePageStatus(data: TLDCPersonaDynamicRespond?, imageUrl: String) {
        data?.run {
            val content = StringUtils.orDefault(c, a2.orEmpty())
            findViewById<TextView>(R.id.contentTv)?.text = content
            ViewUtils.setVisible(findViewById<TextView>(R.id.contentTv), StringUtils.isNotEmpty(content))
            ViewUtils.setVisible(findViewById<View>(R.id.bottomLine), StringUtils.isNotEmpty(content))
            findViewById<TextView>(R.id.timeTv)?.text = StringUtils.orDefault(o, TimeUtils.formatTime(ActivityUtils.toLongSafe(a5)))
            // Page counter from the image's place in its dynamic, e.g. the second of three images
            // shows 2/3; an image not in the list shows 0 followed by the total.
            d?.indexOf(imageUrl)?.let {
                val current = it + 1
                val total = "$current/${d?.size}"
                findViewById<TextView>(R.id.pageCountTv)?.text = total
            }
            // The counter is hidden when the dynamic's b is 3 or when it has one image or fewer.
            ViewUtils.setVisible(findViewById<TextView>(R.id.pageCountTv), b != 3 && (d?.size ?: 0) > 1)
            updateLikeStatus(data)
        }
    }

    private fun updateLikeStatus(data: TLDCPersonaDynamicRespond?) {
        data ?: return
        // A liked dynamic gets the liked icon in FF6F6F; anything else gets the plain icon in
        // white.
        data.takeIf {
            it.n
        }?.apply {
            DrawableHelper.setDrawable(findViewById<TextView>(R.id.likeTv), com.laiyue.hu.R.mipmap.laiyuecom_app_ic_dynamic_liked, 1)
            findViewById<TextView>(R.id.likeTv).setTextColor(getColor(com.laiyue.hu.R.color.color_FF6F6F))
        } ?: run {
            DrawableHelper.setDrawable(findViewById<TextView>(R.id.likeTv), com.laiyue.hu.R.mipmap.laiyuecom_app_ic_dynamic_like, 1)
            findViewById<TextView>(R.id.likeTv).setTextColor(getColor(com.laiyue.hu.R.color.white))
        }
        // A numeric like count of 0 or less shows the word 赞 in place of the number; counts with w
        // or W are always shown as given.
        if (!(data.h.contains("w") || data.h.contains("W")) && ActivityUtils.toIntSafe(data.h) <= 0) findViewById<TextView>(R.id.likeTv)?.text = "赞"
        else findViewById<TextView>(R.id.likeTv)?.text = data.h
        // A comment count of 0 or less shows the word 评论 in its place.
        if (data.j <= 0) findViewById<TextView>(R.id.commentTv)?.text = "评论"
        else findViewById<TextView>(R.id.commentTv)?.text = "${data.j}"
    }

    override fun barForegroundColorIsBlack(): Boolean {
        return false
    }

    /**
     * Delivered on the main thread, so finishing the activity is done where the UI runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeHomeByNotify(e: CloseHomeEvent2) { //关闭页面
        finish()
    }
}
