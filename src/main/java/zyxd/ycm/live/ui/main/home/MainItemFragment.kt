/*
 * Shows a paged list of online users for one `type`, with a head item at adapter position 0 that
 * carries the top banner and a rotating TV-wall message. initViews first fills the list from the
 * KvStore cache, then requestOnlineUsers fetches pages. onUserListLoaded replaces the list on page
 * 1 (mixing in banners) or appends users whose ids are not already shown, then writes the response
 * back to the cache. The field canRefresh blocks a new refresh while a request is in flight, and
 * lastLoadTime plus AppConstants.refreshLockFlag decide whether a pull, resume or refresh() call
 * goes to the network. TLCFTimeEvent ticks count down the current TV-wall item and pull the next
 * one from tvWallQueue.
 */
package zyxd.ycm.live.ui.main.home

import app.home.AccostHelper
import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.Subscribe
import app.chat2.ChatUiHelper
import collection.ListUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCFilterData
import com.jaltavel.baselibrary.bean.TLDCMainItemBanner
import com.jaltavel.baselibrary.bean.TLDCMainItemHead
import com.jaltavel.baselibrary.bean.TLDCOnlineUserInfo
import com.jaltavel.baselibrary.bean.TLDCRequestOnlineUserBean
import com.jaltavel.baselibrary.bean.TLDCRespondOnlineUserList
import com.jaltavel.baselibrary.bean.TLDCTvResInfo
import com.jaltavel.baselibrary.bean.TLDCTvResInfoItem
import com.jaltavel.baselibrary.event.TLCFTimeEvent
import com.jaltavel.baselibrary.widget.WhiteClassicsFooter
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.ChannelConfig2
import app.media.DebugLog
import app.media.GsonHelper
import app.media.KvStore
import app.media.PeriodicCounter
import app.media.PermissionHelper
import pe.ItemDivider
import event.HomeMenuEvent
import app.common.AsyncExecutor
import app.common.ViewUtils
import app.common.setVisible
import app.common.visible
import app.menu.MainHomeAdapter
import kotlinx.android.synthetic.main.laiyuecom_fragment_main_list.*
import app.helper.LayoutManagers
import listener.PreloadListener
import org.greenrobot.eventbus.ThreadMode
import app.request.ApiRequests
import app.request.CallbackAdapter
import io.reactivex.disposables.Disposable
import theme.ThemeUtil
import theme.UiStyle
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.PersonaHomePageData
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.view.HeartLikeView
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.MyLocationManager
import zyxd.ycm.live.utils.ScrollStateListener
import zyxd.ycm.live.utils.SoundPoolUtils
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue

/**
 * Implements HeartLikeView.PlayListener so that onFinish can start the heart animation on another
 * random visible row.
 */
class MainItemFragment : BaseSimpleFragment(), HeartLikeView.PlayListener {

    /**
     * Sent with every request, given to the adapter and made part of the cache key; type 1 loads
     * on first view, and type 2 always needs location permission.
     */
    private var type = 1

    private var shouldRefresh = true

    private var spanCount = 0

    private var backgroundColor = 0

    /**
     * Read once when the fragment is built; together with ThemeUtil.isNewLayout it turns off both
     * the inline and the top banners.
     */
    private val isAppAudit = AppInit.getInstance().checkAppAudit()

    /**
     * False from the moment loadUserList sends a request until it succeeds or fails; refresh()
     * does nothing while it is false.
     */
    private var canRefresh = true

    /**
     * Last page number received; a pull refresh that skips the network puts the recycler's page
     * back to this value.
     */
    private var currentPage = 1

    /**
     * Filled by loadTvWallInfo and emptied one item at a time by showNextTvWallItem.
     */
    private var tvWallQueue = LinkedBlockingQueue<TLDCTvResInfoItem>()

    /**
     * Null means no message is on display, which is what lets loadTvWallInfo start the rotation.
     */
    private var currentTvWallItem: TLDCTvResInfoItem? = null

    /**
     * The lock flag wins even over an empty list; otherwise a list holding only the head always
     * refreshes, and a filled one refreshes only after two minutes.
     */
    private fun shouldRefreshData(): Boolean {
        // 标记不为0时不刷新
        if (AppConstants.refreshLockFlag != 0) return false
        // 如果当前数据为空，必然需要刷新
        if (isListEmpty()) return true
        // 检查时间间隔
        val currentTime = System.currentTimeMillis()
        // Two minutes in milliseconds: loaded at t=0, a check at 119000 ms gives false and one at
        // 120000 ms gives true; applyFilter sets lastLoadTime to 0 so the next check passes.
        val needRefresh = currentTime - lastLoadTime >= 2 * 60 * 1000
        return needRefresh
    }

    // 重试次数
    private var retryCount = 0

    // 已加载项目计数
    private var loadedCount = 0

    /* 查询在线用户 */
    private fun requestOnlineUsers() {
        // Page number to ask for, reset by resetPage and moved on by finishLoadMore.
        val pageNum = mIRecyclerView.page
        // The request carries the cached user id, the type, the page and the age filter list with
        // its on/off flag.
        ApiRequests.getOnlineUserList(
            TLDCRequestOnlineUserBean(ActivityUtils.getUserIdCached(), type, pageNum, ageFilterList, ageFilterActive),
            1,
            object : CallbackAdapter() {
                override fun onFail(msg: String?, code: Int, flag: Int) {
                    super.onFail(msg, code, flag)
                    // showError2 also sets canRefresh back to true and stops the refresh
                    // indicator.
                    showError2(msg)
                }

                override fun onSuccess(obj: Any, msg: String, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    // Cleared before the response is handled, so a retry started from
                    // onUserListLoaded is not blocked.
                    canRefresh = true
                    // Disposes the 10-second fallback timer started by scheduleAutoRefresh.
                    cancelRefresh()
                    (obj as? TLDCRespondOnlineUserList).let {
                        onUserListLoaded(it)
                    }
                }
            }
        )
    }

    /* 重置父Fragment筛选条件 */
    private fun resetParentFilter() {
        // Only these two parent types are handled; under any other parent nothing happens.
        when (val parent = parentFragment) {
            is MainFragment -> {
                parent.resetFilter()
            }

            is MainSubIndexFragment -> {
                parent.resetFilter()
            }
        }
    }

    /* 打开父Fragment筛选弹窗 */
    private fun openParentFilter() {
        when (val parent = parentFragment) {
            is MainFragment -> {
                parent.openFilter()
            }

            is MainSubIndexFragment -> {
                parent.openFilter()
            }
        }
    }

    /* 更新“没有更多”底部状态视图 */
    private fun updateNoMoreFooter(hasNext: Boolean) {
        // Shown only when a filter is active, at least one user row exists besides the head, and
        // the server reports no further page.
        val shouldShowNoMore = isFilterActive() && !isListEmpty() && !hasNext
        if (shouldShowNoMore) {
            // Inflated once and kept, so later calls reuse the same view and click listener.
            if (noMoreView == null) {
                val inflater = LayoutInflater.from(activity)
                noMoreView = inflater.inflate(
                    R.layout.laiyuecom_holder_item_filter_no_more,
                    mIRecyclerView?.recyclerView,
                    false
                )
                noMoreView?.setOnClickListener { openParentFilter() }
            }
            mIRecyclerView?.addFooterView(noMoreView!!)
            // 有“没有更多”视图时隐藏默认 footer 点点
            (mIRecyclerView?.refreshFooterNullable as? WhiteClassicsFooter)?.setVisible(false)
        } else {
            noMoreView?.let { mIRecyclerView?.removeFooterView(it) }
            // 移除“没有更多”视图时恢复显示默认 footer 点点
            (mIRecyclerView?.refreshFooterNullable as? WhiteClassicsFooter)?.setVisible(true)
        }
    }


    private var lastLoadTime: Long = 0

    /* 定时刷新相关 */
    private var refreshDisposable: Disposable? = null
    /**
     * Stops any earlier timer, then after 10 seconds forces finishRefresh, so the indicator ends
     * even if no response arrives.
     */
    private fun scheduleAutoRefresh() {
        // 重置之前的定时任务
        cancelRefresh()
        refreshDisposable = AsyncExecutor.runDelayed(10 * 1000L) {
            mIRecyclerView?.finishRefresh()
        }
    }

    /* 位置权限检查 */
    private fun needLocationPermission(): Boolean {
        // Needed on channels where isGoodWeather holds, or always for type 2, and only while
        // permission is still missing.
        val checkPermission = (ChannelConfig2.isGoodWeather() || type == 2) &&
                !MyLocationManager.getInstance().hasPermission()
        return checkPermission
    }

    /* 加载小喇叭（TV墙）信息 */
    private fun loadTvWallInfo() {
        // With the wall hidden, no request is made and the queue is never filled.
        if (ThemeUtil.isTvWallHidden()) return
        addDisposable(ApiRequests.loadTvNotify(object : CallbackAdapter() {
            override fun onSuccess(obj: Any, msg: String, code: Int, flag: Int) {
                val tvWallInfo = obj as? TLDCTvResInfo
                // Each response replaces the queue contents instead of appending to them.
                tvWallQueue.clear()
                tvWallInfo?.a?.let {
                    for (value in it) {
                        tvWallQueue.put(value)
                    }
                }
                // If an item is still counting down, the new queue waits until onTimeEvent brings
                // it to zero.
                if (currentTvWallItem == null) showNextTvWallItem()
            }
        }))
    }

    private var firstLoad = true

    // 小喇叭顯示控制方法
    @Throws(InterruptedException::class)
    private fun showNextTvWallItem() {
        // take() blocks on an empty queue, so the emptiness check must come first; this runs on
        // the main thread.
        if (!tvWallQueue.isEmpty()) {
            currentTvWallItem = tvWallQueue.take()
            currentTvWallItem?.let {
                // A ttl of zero or below falls back to 5 seconds: ttl 0 shows 5s, ttl 12 shows
                // 12s.
                val showProgress = if (it.ttl <= 0) {
                    5
                } else {
                    it.ttl
                }
                updateTvWallHead()
                currentTvWallItem?.showProgress = showProgress
            }
        } else {
            // With no item, the head shows no message and the next loadTvWallInfo can restart the
            // rotation.
            currentTvWallItem = null
            updateTvWallHead()
        }
    }

    /* 首次刷新数据 */
    private fun loadFirstTime() {
        // firstLoad is never set back to true, so only the first call reloads.
        if (firstLoad) {
            firstLoad = false
            resetAndReload()
        }
    }

    /* 重置并刷新列表 */
    private fun resetAndReload() {
        // Page reset comes first so the request asks for page one, and the timer is armed before
        // the request goes out.
        mIRecyclerView?.resetPage()
        scheduleAutoRefresh()
        loadUserList()
    }

    /* 处理在线用户列表数据加载完成后的刷新逻辑 */
    private fun onUserListLoaded(userList: TLDCRespondOnlineUserList?) {
        if (userList != null) {
            // c is the page just returned and d the page count; page 1 means the whole list is
            // replaced.
            val isRefreshing = userList.c == 1
            if (isRefreshing) {
                val adList: ArrayList<MultiItemEntity> = ArrayList<MultiItemEntity>()
                // Users are copied into a MultiItemEntity list so banner items can sit between
                // them.
                userList.a?.let { ListUtils.copyList(it)?.let { v -> adList.addAll(v) } }
                insertBanners(adList)
                adapter.setLastRefreshPosition(0)
                adapter.setItemsWithHead(adList)
                mIRecyclerView?.notifyDataReset()
                // The top banner is set after the reset because it lives on the new head item at
                // position 0.
                loadBanner()
            } else if (userList.a != null) {
                // Later pages are appended after dropping users whose id `a` is already in the
                // adapter.
                addNonDuplicateUsers(ListUtils.copyList(userList.a!!))
            }
            currentPage = userList.c

            // For c=2, d=5 more pages remain and page 3 is next; for c=3, d=3 loading stops and
            // the no-more footer may show.
            val hasNext = userList.c < userList.d
            mIRecyclerView?.finishLoadMore(hasNext, userList.c + 1)

            updateNoMoreFooter(hasNext)

            // 处理空状态
            if (isListEmpty()) {
                mIRecyclerView?.placeholderView?.let { placeholderView ->
                    if (isFilterActive()) {
                        placeholderView.showEmpty(
                            0,
                            text = "抱歉，没能找到您想要的人呢，适当放宽条件",
                            actionText = "去设置筛选条件",
                            action = { openParentFilter() },
                            secondActionText = "重置条件",
                            secondAction = { resetParentFilter() }
                        )
                    } else {
                        placeholderView.showEmpty()
                    }
                }
            } else {
                mIRecyclerView?.placeholderView?.hide()
            }

            // Only a page that has users is cached, and each one overwrites the key, so the cache
            // holds the most recent such page whatever its number.
            userList.a?.let {
                if (it.isNotEmpty()) {
                    KvStore.putString(
                        "key_cache_home_user_list" + type + CacheData.mUserId,
                        GsonHelper.toJsonMaybeNulls(userList)
                    )
                }
            }

            // Counts users received since the load-more listener last reset it; refresh and
            // preload paths keep adding to it.
            loadedCount += userList.a?.size ?: 0

            // Keeps fetching until about 20 users arrive, with at most 3 extra requests: with 6
            // per page, counts go 6, 12, 18, 24 and retries 1, 2, 3, then it stops.
            if (hasNext && loadedCount < 20 && retryCount < 3) {
                retryCount++
                loadUserList()
            }
        }
    }

    // region === 去重处理逻辑 ===

    private fun addNonDuplicateUsers(newUsers: List<TLDCOnlineUserInfo>) {
        // Any exception is printed and that page is dropped.
        try {
            // Ids of the user rows already shown; head and banner rows are skipped by
            // filterIsInstance.
            val existingUserIds = ListUtils.toSet(
                mutableListOf<Any>().apply {
                    addAll(adapter.data.filterIsInstance<TLDCOnlineUserInfo>().map { it.a })
                }
            )
            // Compares only against rows already in the adapter, not within newUsers itself.
            val filteredUsers = newUsers.filter { newUser ->
                newUser.a !in existingUserIds
            }
            val duplicateCount = newUsers.size - filteredUsers.size
            DebugLog.error(">>>>>>移除${duplicateCount}条重复数据")
            adapter.addData(filteredUsers)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // endregion

    /* 插入banner数据 */
    private fun insertBanners(adList: ArrayList<MultiItemEntity>) {
        // Same audit and layout rule as loadBanner.
        if (isAppAudit && ThemeUtil.isNewLayout()) {
            return
        }
        if (adList.isEmpty()) return
        // adList is rewritten inside the callback, so the banner reaches the list only if the
        // callback has run before onUserListLoaded hands adList to the adapter.
        BannerInitData.getInstance()
            .getBannerInfo(BannerLocation.HOME_INSERT) { existBanners ->
                if (existBanners == null || existBanners.isEmpty()) return@getBannerInfo
                val newAdList = mutableListOf<MultiItemEntity>()
                for ((index, value) in adList.withIndex()) {
                    newAdList.add(value)
                    // At most one banner, after the 8th user: 20 users become 21 items with the
                    // banner at index 8; with exactly 8 users the break keeps the banner off the
                    // end.
                    if (index + 1 == 8) { // 8个人插入一个
                        if (index + 1 >= (adList.size)) { // 如果滑过了头
                            break
                        }
                        val bannerEntity = TLDCMainItemBanner()
                        bannerEntity.setBannerList(existBanners)
                        newAdList.add(bannerEntity)
                    }
                }
                adList.clear()
                adList.addAll(newAdList)
            }
    }

    /* 加载banner数据 */
    private fun loadBanner() {
        if (isAppAudit && ThemeUtil.isNewLayout()) {
            return
        }
        // Only applied when position 0 holds the head item.
        BannerInitData.getInstance().getBannerInfo(BannerLocation.HOME_TOP) { existBanners ->
            val item = adapter.getItemOrNull(0)
            if (item is TLDCMainItemHead) {
                item.setBannerList(existBanners)
                adapter.notifyItemChanged(0)
            }
        }
    }

    /* 刷新头部的小喇叭数据 */
    private fun updateTvWallHead() {
        // Nothing happens if position 0 is not the head item.
        val item = adapter.getItemOrNull(0)
        if (item is TLDCMainItemHead) {
            item.setCurrentTvWallData(currentTvWallItem)
            adapter.notifyItemChanged(0)
            adapter.refreshTvWall()
        }
    }

    /* 本地缓存数据加载 */
    private fun loadCachedUsers() {
        // A parse failure is printed and the list stays as it was.
        try {
            // 读取缓存
            val value = KvStore.getString(
                "key_cache_home_user_list" + type + CacheData.mUserId
            )
            // With no cache, nothing changes and the loading placeholder set in initViews stays
            // up.
            if (value.isNotEmpty()) {
                val cacheList = GsonHelper.fromJson3<TLDCRespondOnlineUserList>(
                    value, TLDCRespondOnlineUserList::class.java
                )
                loadBanner()
                adapter.setItemsWithHead(cacheList.a?.let { ListUtils.copyList(it) })
                mIRecyclerView?.notifyDataReset()
                // Tells the layout whether more pages remained when the cache was written.
                mIRecyclerView?.finishRefresh(cacheList.c < cacheList.d)
                mIRecyclerView?.placeholderView?.hide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var lastHeartIndex = -1

    /* 加载用户数据列表 */
    private fun loadUserList() {
        // Without the required permission, the adapter is emptied (head included) and the
        // placeholder asks for location access instead of loading.
        if (needLocationPermission()) {
            cancelRefresh()
            adapter.setList(arrayListOf())
            // The indicator is closed 300 ms later rather than at once.
            AsyncExecutor.runDelayed(300L) {
                mIRecyclerView?.finishRefresh()
            }
            mIRecyclerView?.placeholderView?.let {
                it.showEmpty(
                    R.mipmap.laiyuecom_lib_icon_null_home_location,
                    "由于你当前没有授予地理位置权限，无法为你推荐附近的人，附近的用户也无法与你聊天",
                    "立即开启定位",
                    {
                        // Only a result of 1 forces a refresh and starts location in MainActivity.
                        PermissionHelper.requestPermissions(activity, { isOk ->
                            if (isOk == 1) {
                                refresh(true)
                                (activity as? MainActivity)?.startupManager?.startLocation()
                            }
                        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    }
                )
            }
            return
        }
        // Set before the request is sent, so a failed request also resets the two-minute window.
        lastLoadTime = System.currentTimeMillis()
        if (mIRecyclerView == null) return
        canRefresh = false
        requestOnlineUsers()
    }

    /* 处理加载错误结果 */
    private fun showError2(msg: String?) {
        canRefresh = true
        // The error placeholder shows only on the first page with no users; otherwise existing
        // rows stay visible.
        if (mIRecyclerView?.page == 1 && isListEmpty()) {
            mIRecyclerView?.placeholderView?.let {
                it.showError(msg)
            }
        }
        cancelRefresh()
        mIRecyclerView?.finishRefresh()
    }

    private fun cancelRefresh() {
        refreshDisposable?.dispose()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(InterruptedException::class)
    fun onTimeEvent(timeEvent: TLCFTimeEvent) {
        // Each event lowers the countdown by one, never below zero.
        currentTvWallItem?.let {
            if (it.showProgress > 0) {
                it.showProgress--
            }
            val show = "${it.showProgress}s"
            val lastItem = mIRecyclerView?.layoutManager as? LinearLayoutManager
            // Writes the countdown straight into the head row's TextView if position 0 is laid
            // out, without going through the adapter.
            lastItem?.findViewByPosition(0)?.findViewById<TextView>(R.id.homeFraUserTvWallTime).apply {
                    this.visible()
                    this?.text = show
                }
            // Starting at 5, the fifth event shows "0s" and moves to the next queued item.
            if (it.showProgress <= 0) {
                showNextTvWallItem()
            }
        }
        // Reloads the wall whenever PeriodicCounter's count for this key is a multiple of 60.
        if (PeriodicCounter.getCount("key_time_dynamic_tv_wall") % 60 == 0) {
            loadTvWallInfo()
        }
    }

    /* 筛选相关 */
    private var filterData = TLDCFilterData()
    /**
     * Sent with every request; left empty when the age filter is off.
     */
    private val ageFilterList = arrayListOf<Int>()
    private var ageFilterActive = false

    /**
     * With user rows present, calls are throttled by canRunAction17(300); the local canRefresh
     * shadows the field checked on the next line. Unless forced, shouldRefreshData must also pass.
     */
    fun refresh(force: Boolean) {
        // 条目太少(包含banner)刷新频率放宽
        val canRefresh = if (isListEmpty()) {
            true
        } else {
            ActivityUtils.canRunAction17(300)
        }
        if (canRefresh) {
            if (!this.canRefresh) return
            if (!force && !shouldRefreshData()) return
            resetAndReload()
            mIRecyclerView?.showRefreshing()
        }
    }

    /* 应用外部传入的筛选条件并刷新 */
    fun applyFilter(data: TLDCFilterData, ages: List<Int>) {
        filterData = data
        ageFilterList.clear()
        // A single 0 means no age limit: [0] gives an inactive filter with an empty list, [18, 25]
        // an active one.
        ageFilterActive = !(ages.size == 1 && ages[0] == 0)
        if (ageFilterActive) {
            ageFilterList.addAll(ages)
        }
        // Zeroing lastLoadTime makes the refresh listener run by autoRefresh go to the network
        // instead of reusing rows.
        lastLoadTime = 0L
        mIRecyclerView?.autoRefresh()
    }

    fun getFirstVisiblePosition(): Int {
        val lastItem = mIRecyclerView.layoutManager as? LinearLayoutManager
        // Falls back to 0 when the layout manager is not a LinearLayoutManager.
        val pos = lastItem?.findFirstCompletelyVisibleItemPosition() ?: 0
        return pos
    }

    companion object {
        fun createInstance(
            type: Int,
            shouldRefresh: Boolean = true,
            spanCount: Int = 0,
            backgroundColor: Int = 0
        ): Fragment {
            return MainItemFragment().apply {
                this.type = type
                this.shouldRefresh = shouldRefresh
                this.backgroundColor = backgroundColor
                // UI_FJCL uses two columns for type 1 and otherwise the given count on white;
                // UI_FJZNYA uses two columns only on Huawei and otherwise keeps 0; UI_FJMNYL
                // always uses two; other styles take the argument.
                when {
                    ThemeUtil.isStyle(UiStyle.UI_FJCL) -> {
                        if (type == 1) {
                            this.spanCount = 2
                        } else {
                            this.spanCount = spanCount
                            this.backgroundColor = ViewUtils.getColor(R.color.white)
                        }
                    }

                    ThemeUtil.isStyle(UiStyle.UI_FJZNYA) -> {
                        if (ChannelConfig2.isHuawei()) {
                            this.spanCount = 2
                            this.backgroundColor = ViewUtils.getColor(R.color.color_F8F8F8)
                        }
                    }

                    ThemeUtil.isStyle(UiStyle.UI_FJMNYL) -> {
                        this.spanCount = 2
                    }

                    else -> {
                        this.spanCount = spanCount
                    }
                }
            }
        }
    }

    /**
     * Lazy so that createInstance has set type before the adapter is built.
     */
    private val adapter: MainHomeAdapter by lazy { MainHomeAdapter(type, this) }
    private var noMoreView: View? = null

    private var scrollStateListener: ScrollStateListener? = null

    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_fragment_main_list
    }

    override fun initViews(container: View) {
        val recycler = mIRecyclerView

        if (backgroundColor != 0) {
            recycler.setBackgroundColor(backgroundColor)
        }
        // A user-driven load more starts a fresh retry budget for onUserListLoaded.
        recycler.setOnLoadMoreListener {
            retryCount = 0
            loadedCount = 0
            loadUserList()
        }
        // Within two minutes of the last load, no request is sent: the page is restored and the
        // existing rows are shown again without the head.
        recycler.setOnRefreshListener {
            if (shouldRefreshData()) {
                resetAndReload()
            } else {
                recycler.page = currentPage
                adapter.reloadWithoutHead()
                recycler.notifyDataReset()
                recycler.finishRefresh()
            }
        }
        if (spanCount > 0) {
            val layoutManager = LayoutManagers.createGrid(recycler.context, spanCount)
            recycler.layoutManager = layoutManager
            // viewType 1 takes one column and every other type the full row; with two columns,
            // users sit two per row while the head and banners span both.
            adapter.setGridSpanSizeLookup { _, viewType, _ ->
                if (viewType == 1) 1 else spanCount
            }
            val margin = ViewUtils.dp(11)
            recycler.recyclerView?.setPadding(margin, 0, margin, 0)
        }
        if (ThemeUtil.isStyle(UiStyle.UI_AXY, UiStyle.UI_LELE)) {
            // 分开样式
            val divider = ViewUtils.dp(12)
            recycler.setItemDivider(ItemDivider(0, divider))
        } else if (ThemeUtil.isStyle(UiStyle.UI_FJJY, UiStyle.UI_MEIAI)) {
            // 分开样式
            val divider = ViewUtils.dp(10)
            recycler.setItemDivider(ItemDivider(0, divider))
        }
        recycler.placeholderView?.showLoading(true)
        recycler.setRefreshFooter(WhiteClassicsFooter(recycler.context))
        recycler.setupRefreshLayout()
        // shouldRefresh is passed on as the adapter's banner switch.
        adapter.setBannerEnabled(shouldRefresh)
        recycler.setWrapperAdapter(adapter)

        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if ((ThemeUtil.hasHeartLike() || ThemeUtil.hasHeartLikeGrid()) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        showRandomHeartLike()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val lastItem = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    // 刷新按钮
                    val itemLastIndex =
                        lastItem.findFirstVisibleItemPosition()

                    // The refresh button shows only past row 20 while scrolling toward the top (dy
                    // below 0).
                    homeClickRefresh.setVisible(itemLastIndex > 20 && dy < 0)

                    // 通知状态监听器
                    val firstItem = lastItem.findFirstCompletelyVisibleItemPosition()
                    // Reports whether the first row is fully visible, for example so a listener
                    // can tell if the list is at its top.
                    val isAtTop = firstItem == 0
                    scrollStateListener?.onFirstItemVisibilityChanged(isAtTop)
                }
            })

        // 为占位视图设置重试点击监听器
        recycler.placeholderView?.setOnPlaceholderListener {
            resetAndReload()
        }

        // 为刷新按钮添加点击事件，点击时触发 IRecyclerView 的刷新动作
        homeClickRefresh?.setOnClickListener(RefreshClickListener(recycler))


        // 插入固定首条以占位
        adapter.addData(0, adapter.getHeadItem())

        // 设置分页加载监听器
        adapter.setPreloadListener(object : PreloadListener {
            // Preload reuses loadUserList without resetting retryCount or loadedCount.
            override fun onPreload() {
                loadUserList()
            }
        })

        adapter.addChildClickViewIds(R.id.likeView)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            if (view.id == R.id.likeView && item is TLDCOnlineUserInfo) {
                // accost true means the user can still be greeted; a result of 1 clears it so the
                // next click opens the chat.
                if (item.accost == true) {
                    accostHelper.sendAccost(
                        activity, item.a, 1, type
                    ) { rst: Int ->
                        AppConstants.isAccosting = false
                        if (rst == 1) {
                            item.accost = false
                            // Adds headerLayoutCount because the recycler's positions include
                            // header views.
                            mIRecyclerView?.notifyItemChanged(position + adapter.headerLayoutCount)
                            SoundPoolUtils.getInstance(activity, false, true).startVibratorWave()
                        }
                    }
                } else {
                    ChatUiHelper.openSingleChat(item.a, item.c)
                }
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item is TLDCOnlineUserInfo) {
                (PersonaHomePageData.getInstance()).cacheOnlineUserInfo(item)
                MFGT.gotoUserInfoActivity(activity, item.a)
            }
        }
        // Order: cached rows first, then the network load for type 1 only, then the TV wall.
        loadCachedUsers()
        if (type == 1) {
            loadFirstTime()
        }
        loadTvWallInfo()
    }

    override fun onResume() {
        super.onResume()
        // The head alone makes data non-empty, so this also runs with no users; refresh(false)
        // checks the time window again.
        if (adapter.data.isNotEmpty()) {
            if (shouldRefreshData()) {
                refresh(false)
            }
        }
    }

    fun setScrollStateListener(listener: ScrollStateListener) {
        this.scrollStateListener = listener
    }

    private var heartLikeView: HeartLikeView? = null
    private fun showRandomHeartLike() {
        try {
            // At most one pick per 300 ms throttle window.
            if (!ActivityUtils.canRunAction1(300)) return
            val helpManager = mIRecyclerView?.layoutManager as? LinearLayoutManager ?: return
            val firstItem = helpManager.findFirstCompletelyVisibleItemPosition()
            val lastItem = helpManager.findLastCompletelyVisibleItemPosition()
            // Picks a position between the first and last fully visible rows, inclusive: with 2
            // and 5, one of 2 to 5.
            lastHeartIndex = Random().nextInt(lastItem - firstItem + 1) + firstItem
            val itemView = helpManager.findViewByPosition(lastHeartIndex)
            val dataItem = adapter.getItem(lastHeartIndex)
            // Users already greeted are not animated.
            if (dataItem is TLDCOnlineUserInfo && !dataItem.accost) {
                return
            }
            val likeView: HeartLikeView? = itemView?.findViewById(R.id.likeView)
            // Stops the previous view first so only one heart animates at a time.
            heartLikeView?.stopAnim()
            heartLikeView = likeView
            likeView?.startAnim()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When an animation ends, another random row is chosen.
     */
    override fun onFinish() {
        showRandomHeartLike()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(homeMenuEvent: HomeMenuEvent) {
        // Tab 0 reloads the TV wall one second after the click.
        if (homeMenuEvent.tabIndex() == 0) {
            AsyncExecutor.runDelayed(1000L) {
                loadTvWallInfo()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the 10-second timer so it cannot call finishRefresh after the view is gone.
        cancelRefresh()
    }

    private val accostHelper = AccostHelper()

    fun isFilterActive(): Boolean {
        return filterData.isFilter()
    }

    private fun isListEmpty(): Boolean {
        // The head item counts as one row, so a size of 1 or less means no users.
        return adapter.data.size <= 1
    }
}
