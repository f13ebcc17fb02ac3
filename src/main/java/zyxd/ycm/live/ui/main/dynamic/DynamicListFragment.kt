/*
 * Shows a paged feed of posts ("dynamics") in an IRecyclerView, either the main square, the user's
 * own posts, or a typed list chosen by listType and subType. On the main square the first page can
 * be led by a topic square item and a head item. initViews wires the list, then draws any cached
 * copy from KvStore and starts the network load. On the main square's first page, loadTopicSquare
 * fetches topics before requestDynamicList. Page 1 rebuilds dataList, and later pages append only
 * rows whose id is new. EventBus handlers patch like and comment counts in place.
 */
package zyxd.ycm.live.ui.main.dynamic

import app.request.TopicSquareRequest
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AsyncExecutor
import app.common.ViewUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavel.baselibrary.bean.TLDCDynamicItemEmpty
import com.jaltavel.baselibrary.bean.TLDCDynamicItemHead
import com.jaltavel.baselibrary.bean.TLDCDynamicMineRequest
import com.jaltavel.baselibrary.bean.TLDCLikeDynamicRequest
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespond
import com.jaltavel.baselibrary.bean.TLDCPersonaDynamicRespondList
import com.jaltavel.baselibrary.bean.TLDCTopicSquareList
import com.jaltavel.baselibrary.event.TLCFLikeEvent
import com.jaltavel.baselibrary.widget.IRecyclerView
import app.helper.LayoutManagers
import org.greenrobot.eventbus.Subscribe
import lk.DynamicCommentCountEvent
import event.DynamicLikeChangedEvent
import theme.ThemeUtil
import theme.UiStyle
import listener.PreloadListener
import app.media.AppConfig
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.GsonHelper
import app.media.KvStore
import app.media.Logger
import app.media.SvgaHelper
import org.greenrobot.eventbus.ThreadMode
import decoration.SpaceItemDecoration
import pe.ItemDivider
import app.chat2.ChatUiHelper
import app.garravan.MultiItemVideoAdapter
import io.reactivex.disposables.Disposable
import collection.ListUtils
import app.request.ApiRequests
import app.request.CallbackAdapter
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SoundPoolUtils
import app.home.AccostHelper

/**
 * Which feed is shown depends on isSelf and listType, which are set only through newInstance
 * before the view is built.
 */
class DynamicListFragment : BaseMainFragment() {
    /**
     * Last page number the server returned (list.b); a skipped refresh hands it back to the
     * recycler view.
     */
    private var currentPage = 1
    private var isSelf = false
    /**
     * False while a list request is in flight and true once it succeeds or fails; cached data and
     * refreshLoadingDelayed both check it.
     */
    private var loadFinished = false
    /**
     * Set by any TLCFLikeEvent and consumed in onResume, where it triggers one reload of the
     * user's own list.
     */
    private var likeChanged = false
    private var refreshDisposable: Disposable? = null
    /**
     * Time of the latest list request; shouldAutoRefresh measures its two-minute gap from here and
     * also moves it forward.
     */
    private var lastLoadTime = 0L
    /**
     * Working list for page 1 and the cache, handed to adapter.setList; later pages go to the
     * adapter through appendUniqueData without touching it.
     */
    private val dataList = ArrayList<MultiItemEntity>()
    private var listType = 0
    private var subType = 0
    /**
     * The adapter is built on first access with the flag listType != 0, so listType must be set
     * before then, as newInstance does.
     */
    private val adapterLazy = lazy {
        DynamicAdapter(listType != 0)
    }
    private val adapter by adapterLazy

    fun getDynamicAdapter(): DynamicAdapter = adapter

    companion object {
        /**
         * The defaults listType 0 and subType 0 select the main square, or the user's own feed
         * when isSelf is true.
         */
        fun newInstance(isSelf: Boolean, listType: Int = 0, subType: Int = 0): Fragment {
            val fragment = DynamicListFragment()
            fragment.isSelf = isSelf
            fragment.listType = listType
            fragment.subType = subType
            return fragment
        }
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_fragment_recycler_list
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // The top bar is enabled only when the fragment shows other users' posts.
        setTopBarEnabled(!isSelf)
        val iRecyclerView = requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView)
        // Load-more uses the same loadData path as preloading; the page to fetch is whatever
        // finishLoad last stored on the view.
        iRecyclerView.setOnLoadMoreListener {
            loadData()
        }
        // The own list and typed lists always reload from page 1. The main square reloads only
        // when shouldAutoRefresh allows it. Otherwise the indicator is closed without any request.
        iRecyclerView.setOnRefreshListener {
            if (isSelf) {
                resetAndReload()
                return@setOnRefreshListener
            }
            if (shouldAutoRefresh()) {
                resetAndReload()
                return@setOnRefreshListener
            }
            // currentPage, the last page received, is put back on the view in place of the page
            // the refresh would have used.
            iRecyclerView.setPage(currentPage)
            adapter.release()
            iRecyclerView.finishRefresh()
        }
        iRecyclerView.placeholderView?.showLoading()
        val divider = ViewUtils.getColor(com.laiyue.hu.R.color.color_F8F8F8)
        // Divider colour and size depend on the app channel. FJCL, for example, gets a 1dp line
        // with 68dp as the third argument, and unknown channels get colour 0 with 8dp.
        val itemDivider = when (app.home.AppConfig.channel) {
            UiStyle.UI_FJSL, UiStyle.UI_FJJY -> {
                ItemDivider(divider, ViewUtils.dp(6))
            }
            UiStyle.UI_FJCL -> {
                ItemDivider(divider, ViewUtils.dp(1), ViewUtils.dp(68))
            }
            UiStyle.UI_TCCL, UiStyle.UI_LXLLA -> {
                ItemDivider(divider, ViewUtils.dp(8))
            }
            else -> ItemDivider(0, ViewUtils.dp(8))
        }
        // No divider below the topic square item
        itemDivider.setSkipChecker { position -> adapter.getItemOrNull(position) is TLDCTopicSquareList }
        iRecyclerView.setItemDivider(itemDivider)
        // Tapping the error or empty placeholder retries from page 1.
        iRecyclerView.placeholderView?.setOnPlaceholderListener { resetAndReload() }
        iRecyclerView.setupLayout()
        iRecyclerView.setAdapter(adapter)
        // Dragging pauses video, and when scrolling settles the first fully visible video row is
        // played.
        iRecyclerView.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> adapter.pauseVideo()
                    RecyclerView.SCROLL_STATE_IDLE -> autoPlayFirstVisible()
                }
            }
        })
        // Each row leaving the window is passed to detachVideo, so playback is not left bound to a
        // recycled view.
        iRecyclerView.recyclerView?.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                adapter.detachVideo(view)
            }
        })
        // The adapter asks for the next page before the end is reached, through the same loadData
        // path as load-more.
        adapter.setPreloadListener(object : PreloadListener {
            override fun onPreload() {
                loadData()
            }
        })
        adapter.addChildClickViewIds(
            com.laiyue.hu.R.id.avatarIv,
            com.laiyue.hu.R.id.likeView,
            com.laiyue.hu.R.id.likeTv,
            com.laiyue.hu.R.id.giftTv
        )
        // The safe cast means clicks on topic, head or empty rows do nothing.
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val dynamic = baseQuickAdapter.getItem(position) as? TLDCPersonaDynamicRespond ?: return@setOnItemChildClickListener
            when (view.id) {
                com.laiyue.hu.R.id.avatarIv -> {
                    MFGT.gotoUserInfoActivity(activity, dynamic.p)
                }
                com.laiyue.hu.R.id.likeView -> {
                    // When the accost flag is set, an accost is sent with arguments 1 and 4. A
                    // result of 1 clears the flag, redraws the row and vibrates. Without the flag,
                    // a chat with the author opens.
                    if (dynamic.accost) {
                        accostHelper.sendAccost(activity, dynamic.p, 1, 4) { result ->
                            AppConstants.accostInProgress = false
                            if (result == 1) {
                                dynamic.accost = false
                                refreshItem(position)
                                SoundPoolUtils.getInstance(activity, false, true)
                                    .startVibratorWave()
                            }
                        }
                    } else {
                        ChatUiHelper.openSingleChat(dynamic.p, dynamic.c)
                    }
                }
                com.laiyue.hu.R.id.likeTv -> {
                    likeDynamic(dynamic, position)
                }
                com.laiyue.hu.R.id.giftTv -> {
                    ChatUiHelper.openSingleChat(dynamic.p, dynamic.c, showGiftDialog = true)
                }
            }
        }
        // Only dynamic rows open the detail screen.
        adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            baseQuickAdapter.getItem(position).takeIf { it is TLDCPersonaDynamicRespond }
                ?.let { AppLaunchHelper.toDynamicDetailActivity(activity, it as TLDCPersonaDynamicRespond) }
        }
        // The order matters: loadFinished is still false here, so the cached list can draw until
        // the network response arrives.
        addTopicHeader()
        loadCachedData()
        loadData()
    }

    /**
     * The header is added only to the main square under the two ThemeUtil conditions. The
     * headerLayoutCount check stops a second header when the view is rebuilt.
     */
    @SuppressLint("InflateParams")
    private fun addTopicHeader() {
        if (isSelf || listType != 0) {
            return
        }
        if (adapter.headerLayoutCount != 0) {
            return
        }
        if (ThemeUtil.isLargeFont() || ThemeUtil.hasTopicHeaderWithoutSquare()) {
            val headerView = LayoutInflater.from(context)
                .inflate(com.laiyue.hu.R.layout.laiyuecom_layout_topic_recycler_list, null)
            val recyclerView = headerView.findViewById<RecyclerView>(com.laiyue.hu.R.id.topicRecyclerView)
            recyclerView.layoutManager = LayoutManagers.createLayoutManager(recyclerView.context)
            recyclerView.addItemDecoration(SpaceItemDecoration(ViewUtils.dp(10), ViewUtils.dp(16), 0))
            recyclerView.adapter = topicAdapter
            adapter.addHeaderView(headerView)
        }
    }

    /**
     * True only for other users' lists in the four listed styles; page 1 and the cache then place
     * adapter.getHeadItem after the topic square.
     */
    private fun canShowTopics(): Boolean {
        return !isSelf && ThemeUtil.isStyle(
            UiStyle.UI_AXY,
            UiStyle.UI_BDXY,
            UiStyle.UI_LXYH,
            UiStyle.UI_MEIAI
        )
    }

    /**
     * Resetting the view's page makes loadData see the first page, so it rebuilds dataList.
     */
    private fun resetAndReload() {
        view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.resetPage()
        loadData()
    }

    /**
     * A non-empty topic list is cached for the next launch. Either way the post list is requested,
     * with the topics on success and without them on failure, so a topic error never blocks the
     * feed.
     */
    private fun loadTopicSquare() {
        addDisposable(TopicSquareRequest.requestTopicList(0, object : CallbackAdapter() {
            override fun onSuccess(data: Any?, data2: String?, flag: Int, code: Int) {
                super.onSuccess(data, data2, flag, code)
                (data as? TLDCTopicSquareList)?.let { list ->
                    if (list.a?.isNotEmpty() == true) {
                        KvStore.putString(
                            "key_cache_dynamic_topic_list",
                            GsonHelper.toJsonMaybeNulls(list)
                        )
                    }
                }
                requestDynamicList(data as? TLDCTopicSquareList)
            }

            override fun onFail(msg: String?, data2: Int, flag: Int) {
                super.onFail(msg, data2, flag)
                requestDynamicList(null)
            }
        }))
    }

    /**
     * Returns silently if the view is gone. Later pages, header-only themes and hidden squares
     * request posts directly. A first page clears dataList first; for the main square (not own,
     * listType 0) it goes through loadTopicSquare.
     */
    override fun loadData() {
        val recyclerView = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView) ?: return
        if (!recyclerView.isFirstPage() || ThemeUtil.hasTopicHeaderWithoutSquare() || ThemeUtil.isTopicSquareHidden()) {
            requestDynamicList(null)
        } else {
            dataList.clear()
            if (isSelf || listType != 0) {
                requestDynamicList(null)
            } else {
                loadTopicSquare()
            }
        }
    }

    private fun requestDynamicList(topicList: TLDCTopicSquareList?) {
        lastLoadTime = System.currentTimeMillis()
        // Request type: 2 for a typed list, 1 for own dynamics, 0 for the square
        val listType = if (this.listType != 0) {
            2
        } else if (isSelf) {
            1
        } else {
            0
        }
        // Marks the request as pending until one of the callbacks below runs.
        loadFinished = false
        // The page comes from the view, and the request carries both the derived type and the raw
        // listType and subType.
        val page = requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView).page
        addDisposable(
            ApiRequests.fetchDynamicPlaza(
                TLDCDynamicMineRequest(
                    ActivityUtils.getUserIdCached(),
                    page,
                    listType,
                    this.listType,
                    subType
                ),
                object : CallbackAdapter() {
                    // The error placeholder appears only when page 1 fails, so rows already shown
                    // stay after a failed load-more. The ten-second timer is cancelled and the
                    // indicator stopped.
                    override fun onFail(msg: String?, data2: Int, flag: Int) {
                        super.onFail(msg, data2, flag)
                        loadFinished = true
                        if (requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView).page == 1) {
                            view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
                                ?.placeholderView
                                ?.showError(msg)
                        }
                        refreshDisposable?.dispose()
                        view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
                            ?.finishRefresh()
                    }

                    override fun onSuccess(data: Any?, data2: String?, flag: Int, code: Int) {
                        super.onSuccess(data, data2, flag, code)
                        // list.b is the page returned and list.c the last page. For b=2, c=3, more
                        // pages remain and the next is 3; for b=3, c=3, loading ends.
                        loadFinished = true
                        (data as? TLDCPersonaDynamicRespondList)?.let { list ->
                            if (list.b == 1) {
                                dataList.clear()
                                topicList?.let { dataList.add(it) }
                                if (canShowTopics()) {
                                    dataList.add(adapter.getHeadItem())
                                }
                            }
                            AppConstants.dynamicListState = list.d
                            list.a?.let {
                                // Other users' posts pass through ListUtils.reorder; own posts
                                // keep server order.
                                if (!isSelf) {
                                    dataList.addAll(ListUtils.reorder(it))
                                } else {
                                    dataList.addAll(it)
                                }
                            }
                            // For others' lists with no posts on page 1, a TLDCDynamicItemEmpty
                            // row is added, so adapter.data is not empty and the placeholder is
                            // hidden instead of shown.
                            if (list.b == 1) {
                                adapter.setRefreshedPosition(0)
                                adapter.setList(dataList)
                                if (!isSelf && list.a.isNullOrEmpty()) {
                                    adapter.addData(TLDCDynamicItemEmpty())
                                }
                            } else {
                                // Pages after the first are appended without rows already present.
                                list.a?.let { appendUniqueData(it) }
                            }
                            refreshDisposable?.dispose()
                            currentPage = list.b
                            view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
                                ?.finishLoad(
                                    list.b < list.c,
                                    list.b + 1
                                )
                            // The empty placeholder appears only when the adapter holds nothing,
                            // such as an own list with no posts.
                            if (adapter.data.isEmpty()) {
                                view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
                                    ?.placeholderView
                                    ?.showEmpty(0, "喜欢的人还没有发动态哦")
                            } else {
                                view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
                                    ?.placeholderView?.hide()
                            }
                            // Only listType 0 is cached, keyed by isSelf and user id so own and
                            // square caches stay apart. Each non-empty page received replaces the
                            // stored copy.
                            list.a?.takeIf { it.isNotEmpty() && this@DynamicListFragment.listType == 0 }?.let {
                                KvStore.putString("key_cache_dynamic_list${isSelf}${AppConfig.mUserId2}", GsonHelper.toJsonMaybeNulls(list))
                            }
                        }
                    }
                })
        )
    }

    /**
     * position is an index into adapter.data; headers are added to get the adapter position, so
     * with one header, index 2 becomes 3.
     */
    private fun refreshItem(position: Int) {
        val headerCount = adapter.headerLayoutCount
        adapter.notifyItemChanged(position + headerCount)
    }

    /**
     * Sends type 2 when already liked and 1 otherwise. On success the flag flips and the count
     * moves by one, so h "5" with n false becomes "6" with n true. A failure leaves the row
     * unchanged.
     */
    private fun likeDynamic(dynamic: TLDCPersonaDynamicRespond, position: Int) {
        val type = if (dynamic.n) 2 else 1
        ApiRequests.sendLikeDynamic(TLDCLikeDynamicRequest(ActivityUtils.getUserIdCached(), dynamic.a, type),
            object : CallbackAdapter() {
                override fun onSuccess(data: Any?, data2: String?, flag: Int, code: Int) {
                    super.onSuccess(data, data2, flag, code)
                    dynamic.n = !dynamic.n
                    val likeCount = ActivityUtils.parseIntOrZero(dynamic.h)
                    if (likeCount != -1) {
                        dynamic.h = if (dynamic.n) (likeCount + 1).toString() else (likeCount - 1).toString()
                        refreshItem(position)
                    }
                }
                override fun onFail(message: String?, data2: Int, flag: Int) {
                    super.onFail(message, data2, flag)
                }
            })
    }

    // Shows the cached topics and dynamics until the network result arrives
    private fun loadCachedData() {
        // runCatching wraps only the scheduling, and the early return skips typed lists. Parsing
        // happens on AsyncExecutor, and only the final step runs on the main thread.
        runCatching {
            if (listType != 0) {
                return
            }
            AsyncExecutor.execute {
                val cachedList = ArrayList<MultiItemEntity>()
                // Cached topics are used only for others' lists when the square is visible, and go
                // first.
                if (!isSelf && !ThemeUtil.isTopicSquareHidden()) {
                    val topicListJson = KvStore.getString("key_cache_dynamic_topic_list")
                    if (topicListJson.isNotEmpty()) {
                        val topicList = GsonHelper.fromJson3(topicListJson, TLDCTopicSquareList::class.java)
                        topicList.a?.takeIf { it.isNotEmpty() }?.let { cachedList.add(0, topicList) }
                    }
                }
                // The head item follows the topic, matching the order onSuccess builds on page 1.
                if (canShowTopics()) {
                    cachedList.add(adapter.getHeadItem())
                }
                val dynamicListJson = KvStore.getString("key_cache_dynamic_list${isSelf}${AppConfig.mUserId2}")
                // Nothing is drawn unless cached posts exist, even when cached topics do.
                if (dynamicListJson.isNotEmpty()) {
                    val dynamicList = GsonHelper.fromJson3(dynamicListJson, TLDCPersonaDynamicRespondList::class.java)
                    dynamicList.a?.let { cachedList.addAll(it) }
                    AsyncExecutor.runOnMain {
                        // If the network has already answered, the cached copy is dropped so it
                        // cannot overwrite fresh rows.
                        if (loadFinished) {
                            return@runOnMain
                        }
                        dataList.clear()
                        dataList.addAll(cachedList)
                        adapter.setList(dataList)
                        // The next page is set to 1, so the following request still asks for the
                        // first page.
                        view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
                            ?.finishLoad(
                                dynamicList.b < dynamicList.c,
                                1
                            )

                        view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
                            ?.placeholderView?.hide()
                    }
                }
            }
        }
    }

    /**
     * Maps the first fully visible layout position to a data index by removing headers: with one
     * header, position 3 reads data[2]. Only rows with type 3 play. The row already playing is
     * resumed; otherwise the first entry of d is joined to mOssPath2 and played at the size from
     * getVideoSize.
     */
    private fun autoPlayFirstVisible() {
        val layoutManager = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
            ?.recyclerView?.layoutManager as? LinearLayoutManager ?: return
        val firstCompletelyVisibleItemPosition =
            layoutManager.findFirstCompletelyVisibleItemPosition()
        val headerCount = adapter.headerLayoutCount
        (ListUtils.getOrNull(adapter.data, firstCompletelyVisibleItemPosition - headerCount) as? MultiItemEntity)
            ?.takeIf { it is TLDCPersonaDynamicRespond }?.let { multiItemEntity ->
                val respond = multiItemEntity as TLDCPersonaDynamicRespond
                // Type 3 is a video dynamic
                if (respond.b == 3) {
                    if (adapter.getPlayingPosition() == firstCompletelyVisibleItemPosition) {
                        adapter.resumeVideo()
                        return
                    }
                    val url = "${AppConfig.mOssPath2}${respond.d?.let { ListUtils.getOrNull(it, 0) }}"
                    layoutManager.findViewByPosition(firstCompletelyVisibleItemPosition)
                        ?.let { itemView ->
                            adapter.getVideoSize(respond).let {
                                adapter.playVideo(
                                    url,
                                    itemView.findViewById<FrameLayout>(com.laiyue.hu.R.id.contentLayout),
                                    itemView.findViewById<ImageView>(com.laiyue.hu.R.id.playIv),
                                    firstCompletelyVisibleItemPosition,
                                    false,
                                    true,
                                    false,
                                    it[0],
                                    it[1]
                                )
                            }
                        }
                }
            }
    }

    /**
     * Typed lists always refresh. Other lists refresh only when autoRefreshFlag is 1: always if
     * empty, otherwise once two minutes have passed since lastLoadTime. With the last load at t, a
     * call at t+90s says no, and one at t+130s says yes and moves the time.
     */
    private fun shouldAutoRefresh(): Boolean {
        if (listType != 0) {
            return true
        }
        if (AppConstants.autoRefreshFlag != 1) {
            return false
        }
        // Only head items are ignored, so a list holding just a topic square or empty row counts
        // as filled.
        val dynamicList = adapter.data.filter {
            !(it is TLDCDynamicItemHead)
        }
        if (dynamicList.isEmpty()) {
            return true
        }
        // Refresh a filled list at most every two minutes
        var canRefresh = false
        if (System.currentTimeMillis() - lastLoadTime >= 120000) {
            lastLoadTime = System.currentTimeMillis()
            canRefresh = true
        }
        return canRefresh
    }

    /**
     * Each incoming post is compared by id a against every current adapter row. With ids {1,2,3}
     * shown and {3,4} arriving, only 4 is added. The input list is copied, so the caller's list is
     * unchanged. Any exception is printed and that page is dropped.
     */
    private fun appendUniqueData(newData: List<TLDCPersonaDynamicRespond>) {
        try {
            val newDataCopy = ArrayList(newData)
            val duplicateList = ArrayList<TLDCPersonaDynamicRespond>()
            adapter.data.forEach { oldItem ->
                newDataCopy.forEach { newItem ->
                    if (oldItem is TLDCPersonaDynamicRespond && oldItem.a == newItem.a) {
                        duplicateList.add(newItem)
                    }
                }
            }
            Logger.error(">>>>>>移除${duplicateList.size}条重复数据")
            newDataCopy.removeAll(
                ListUtils.toSet(
                    duplicateList
                )
            )
            adapter.addData(newDataCopy)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * With slight true the auto-refresh rule is skipped, though the other two checks still apply.
     * It does nothing while a request is pending, and loadFinished is false until the first
     * response.
     */
    fun refreshLoadingDelayed(slight: Boolean) {
        // When rows are already shown, the reload runs only if ActivityUtils.canRunAction17(300) allows
        // it.
        if (adapter.data.isNotEmpty() && !ActivityUtils.canRunAction17(300)) {
            return
        }
        if (!loadFinished) {
            return
        }
        if (!slight && !shouldAutoRefresh()) {
            return
        }
        resetAndReload()
        view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.showRefreshing()
        // Any earlier timer is cancelled so only one ten-second cutoff is pending.
        refreshDisposable?.dispose()
        // Stop the refresh indicator if no response arrives within ten seconds
        refreshDisposable = AsyncExecutor.runDelayed(10000L) {
            view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishRefresh()
        }
    }

    /**
     * Only records the change; the reload waits for onResume and happens only for the own list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLikeEventChange(event: TLCFLikeEvent) {
        likeChanged = true
    }

    /**
     * Copies the new like state to the first row with that id and redraws it; later matches are
     * not visited.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicLike(event: DynamicLikeChangedEvent) {
        adapter.data.forEachIndexed { index, item ->
            if (item is TLDCPersonaDynamicRespond && item.a == event.dynamicId) {
                item.n = event.isLiked
                item.h = event.likeCount
                refreshItem(index)
                return
            }
        }
    }

    /**
     * Same lookup as onDynamicLike, but updates the comment count j.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicCommentEvent(event: DynamicCommentCountEvent) {
        adapter.data.forEachIndexed { index, item ->
            if (item is TLDCPersonaDynamicRespond && item.a == event.dynamicId) {
                item.j = event.commentCount
                refreshItem(index)
                return
            }
        }
    }

    /**
     * Cancels the pending refresh cutoff so it does not run against a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        refreshDisposable?.dispose()
        SvgaHelper.clearCurrent()
    }

    /**
     * Title and status bars are updated unless the compact style is active. The own list reloads
     * once after a like event.
     */
    override fun onResume() {
        super.onResume()
        if (!ThemeUtil.isCompactStyle()) {
            if (!isSelf) {
                updateTitleBar()
            }
            updateStatusBar()
        }
        if (isSelf && likeChanged) {
            likeChanged = false
            resetAndReload()
        }
    }

    /**
     * Although declared last, it is initialised at construction, before initViews can use it.
     */
    private val accostHelper = AccostHelper()
}
