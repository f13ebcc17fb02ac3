/*
 * Lets the user pick one person, either from a paged list of invite candidates or from a nickname
 * search, and sends that person a family invite, then opens a single chat. Two IRecyclerViews
 * share the screen, each backed by its own FamilyInviteAdapter, and the search bar decides which
 * one is visible. Both lists page by reading their view's page counter and send a
 * TLDCFamilyInviteRequest of 20 items to FamilyInviteViewModel. The LiveData observers set up in
 * initData then fill the adapters, using the same page counter to choose between replacing and
 * appending. A click on a row of either list goes to sendInvite, and the InviteSent event finishes
 * the screen.
 */
package zyxd.ycm.live.ui.family.share

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.common.AsyncExecutor
import app.common.ViewUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyInvite
import com.jaltavel.baselibrary.bean.TLDCFamilyInviteRequest
import com.jaltavel.baselibrary.bean.TLDCFamilySimpleInfo
import com.jaltavel.baselibrary.bean.TLDCSendInviteRequest
import com.jaltavel.baselibrary.widget.IRecyclerView
import app.adapter.FamilyInviteAdapter
import app.callback.BackCallback
import app.home.UploadProgressHelper
import app.media.ToastUtil
import app.chat2.ChatUiHelper
import viewmodel.FamilyInviteViewModel
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import java.util.ArrayList
import app.common.onTextChange

/**
 * 选择好友活动 - 用于分享家族
 * 功能说明：
 * 1. 展示好友列表
 * 2. 支持搜索好友
 * 3. 选择好友后发送分享家族消息
 */
class FamilyShareSelectActivity : BaseSimpleActivity() {

    /**
     * Stays null when the extra is missing or of another type; sendInvite then uses the
     * shareType 0 branch.
     */
    private var familyInfo: TLDCFamilySimpleInfo? = null
    /**
     * Group id sent with every invite. It comes from the key_group_id extra unless familyInfo is
     * present, in which case familyInfo's id overrides it; it stays 0 if neither supplies one.
     */
    private var groupId: Long = 0L

    // 主列表数据
    private val inviteList = mutableListOf<TLDCFamilyInvite>()

    // ViewModel (通过 lazy 委托获取)
    private val viewModel by lazy {
        // Created on first access, which happens in initData; ViewModelProvider(this) scopes it to
        // this activity.
        ViewModelProvider(this)[FamilyInviteViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        familyInfo = intent.getSerializableExtra("key_family_info") as? TLDCFamilySimpleInfo
        groupId = intent.getLongExtra("key_group_id", 0L)
        // familyInfo takes precedence over the separate group id extra. If familyInfo is present
        // but its id is null, groupId becomes 0, not the extra's value.
        if (familyInfo != null) {
            groupId = familyInfo?.id ?: 0L
        }
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_family_share_select
    }

    /**
     * Views and adapters are wired before initData, so the observers and the first loadData find
     * both lists ready. showMainLayout runs first so the screen opens with the search UI hidden.
     */
    override fun initViews() {
        //初始化自定义布局 搜索框
        setupSearchViews()
        showMainLayout()
        // 初始化 RecyclerView
        setupRecyclerView()
        setupSearchRecyclerView()

        // 初始化数据
        initData()
    }

    // ==================== 适配器 ====================

    private val searchAdapter by lazy {
        // Starts empty and is filled only by searchResult, so a search never touches the main
        // list's rows.
        FamilyInviteAdapter(mutableListOf())
    }

    private val adapter by lazy {
        FamilyInviteAdapter(inviteList)
    }

    // ==================== RecyclerView ====================

    private fun setupRecyclerView() {
        // Pull-to-refresh and the placeholder retry restart from the first page, while load-more
        // keeps the view's current page, which loadData reads.
        findViewById<IRecyclerView>(R.id.recyclerView)?.apply {
            // 设置加载更多
            setOnLoadMoreListener {
                loadData()
            }
            // 设置刷新
            setOnRefreshListener {
                loadDataFromStart()
            }
            // The loading placeholder stays until the first inviteResult hides it or replaces it
            // with an empty or error state.
            placeholderView?.showLoading()
            // 设置占位视图
            placeholderView?.setOnPlaceholderListener {
                loadDataFromStart()
            }

            initialize()
            setAdapter(this@FamilyShareSelectActivity.adapter)

            // A tap sends the invite for that row's userId at once, with no confirmation step.
            this@FamilyShareSelectActivity.adapter.setOnItemClickListener { _, _, position ->
                val item = this@FamilyShareSelectActivity.adapter.getItem(position)
                sendInvite(item.userId)
            }
        }
    }

    private fun setupSearchRecyclerView() {
        // Unlike the main list, refresh and retry here do not reset the page. Only the search
        // button and the keyboard search action call resetPage before searchData.
        findViewById<IRecyclerView>(R.id.searchListView)?.apply {
            // 设置加载更多
            setOnLoadMoreListener {
                searchData()
            }

            // 设置刷新
            setOnRefreshListener {
                searchData()
            }

            // 设置占位视图
            placeholderView?.setOnPlaceholderListener {
                searchData()
            }

            initialize()
            setAdapter(searchAdapter)

            searchAdapter.setOnItemClickListener { _, _, position ->
                val item = searchAdapter.getItem(position)
                sendInvite(item.userId)
            }
        }
    }

    /**
     * 初始化自定义搜索布局
     */
    private fun setupSearchViews() {
        val topView = LayoutInflater.from(this).inflate(com.laiyue.hu.R.layout.laiyuecom_view_search_layout, null)
        BusinessHelper.initBackView(this, "邀请好友", topView) { backCallback ->
            when (backCallback) {
                BackCallback.TOP_VIEW_BACK -> onBackPressed()
                // The right icon opens search only when it is not already visible, so repeated
                // taps don't reset the search page or re-show the keyboard.
                BackCallback.TOP_VIEW_RIGHT_ICON -> {
                    findViewById<LinearLayout>(R.id.search_layout).apply {
                        if (visibility != View.VISIBLE) {
                            showSearchLayout()
                        }
                    }
                }

                else -> {}
            }
        }

        // 搜索按钮点击
        findViewById<TextView>(R.id.searchTv)?.apply {
            // Taps go through SingleClickListener, which drops taps within 800 ms of the previous
            // one and otherwise resets the search page and searches.
            setOnClickListener(SingleClickListener(this, 800, this@FamilyShareSelectActivity))
        }

        // 清除搜索文字按钮
        findViewById<ImageView>(R.id.clearSearchIv)?.setOnClickListener {
            // Clearing the text also hides this button through the text-change listener below; the
            // search results stay on screen.
            findViewById<EditText>(R.id.nameInputEt)?.setText("")
        }

        // 搜索输入变化监听
        findViewById<EditText>(R.id.nameInputEt)?.let { editText ->
            editText.onTextChange { s ->
                ViewUtils.setVisible(findViewById<ImageView>(R.id.clearSearchIv), !s.isNullOrEmpty())
            }
            // 键盘搜索按钮监听
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Resetting to the first page makes the observer replace the search list
                    // instead of appending to it.
                    val recyclerView = findViewById<IRecyclerView>(R.id.searchListView)
                    recyclerView?.resetPage()
                    searchData()
                }
                // Returning true consumes every editor action, not only IME_ACTION_SEARCH.
                true
            }
        }
    }

    /**
     * 显示搜索布局
     */
    private fun showSearchLayout() {
        // Swaps the main list and tips for the search bar and search list; showMainLayout reverses
        // each of these steps.
        findViewById<RelativeLayout>(R.id.topViewRight)?.let { ViewUtils.hide(it) }
        ViewUtils.hide(findViewById<IRecyclerView>(R.id.recyclerView))
        ViewUtils.show(findViewById<IRecyclerView>(R.id.searchListView))
        ViewUtils.hide(findViewById<TextView>(R.id.top_tips))
        ViewUtils.show(findViewById<LinearLayout>(R.id.search_layout))
        // 初始化搜索列表
        findViewById<IRecyclerView>(R.id.searchListView)?.resetPage()
        findViewById<IRecyclerView>(R.id.searchListView)?.placeholderView?.hide()
        //弹出键盘
        findViewById<EditText>(R.id.nameInputEt)?.postDelayed({
            findViewById<EditText>(R.id.nameInputEt)?.let {
                KeyboardUtils.showSoftInput(it)
            }
        }, 300)
    }

    /**
     * 显示主列表布局
     */
    private fun showMainLayout() {
        findViewById<RelativeLayout>(R.id.topViewRight)?.let { ViewUtils.show(it) }
        ViewUtils.show(findViewById<IRecyclerView>(R.id.recyclerView))
        ViewUtils.show(findViewById<TextView>(R.id.top_tips))
        // 隐藏搜索布局
        ViewUtils.hide(findViewById<LinearLayout>(R.id.search_layout))
        // The search adapter's rows are kept; only the input field is cleared.
        ViewUtils.hide(findViewById<IRecyclerView>(R.id.searchListView))
        // 清空搜索框
        findViewById<EditText>(R.id.nameInputEt)?.setText("")

        KeyboardUtils.hideSoftInput(this)
    }

    override fun onBackPressed() {
        // 如果搜索布局显示，返回主列表
        if (findViewById<LinearLayout>(R.id.search_layout).visibility == View.VISIBLE) {
            showMainLayout()
        } else {
            super.onBackPressed()
        }
    }

    // ==================== 数据加载 ====================

    private fun initData() {
        // 观察加载状态
        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) showLoadingDialog() else hideLoadingDialog()
        }

        // 观察列表结果
        viewModel.inviteResult.observe(this) { result ->
            val recyclerView = findViewById<IRecyclerView>(R.id.recyclerView)
            // Page 1 or lower, or a missing view, marks the result as a first page: it replaces
            // the adapter data, and later pages are appended.
            val isRefresh = (recyclerView?.page ?: 1) <= 1

            when (result) {
                is FamilyInviteViewModel.ListState.Success -> {
                    findViewById<TextView>(R.id.top_tips)?.let {
                        // The tip shows the intimacy value from the result payload, or 0 when the
                        // payload is null.
                        it.text = String.format(getString(com.laiyue.hu.R.string.family_share_temper_limit), result.value()?.intimacy ?: 0)
                    }
                    val list = result.value()?.list
                    // A null or empty list leaves the adapter unchanged, so on a refresh the old
                    // rows stay. The placeholder then reflects whatever the adapter still holds.
                    if (!list.isNullOrEmpty()) {
                        if (isRefresh) adapter.setList(list) else adapter.addData(list)
                    }
                    if (adapter.data.isEmpty()) {
                        recyclerView?.placeholderView?.showEmpty()
                    } else {
                        recyclerView?.placeholderView?.hide()
                    }
                    // Load-more stays enabled only when a full page came back. For example, 20
                    // rows keep it on, while 13 rows end paging.
                    recyclerView?.finishLoading((list?.size ?: 0) >= 20)
                }

                is FamilyInviteViewModel.ListState.Error -> {
                    findViewById<TextView>(R.id.top_tips)?.let {
                        it.text = String.format(getString(com.laiyue.hu.R.string.family_share_temper_limit), result.value()?.intimacy ?: 0)
                    }
                    recyclerView?.apply {
                        placeholderView?.showEmpty()
                        finishLoading(false)
                    }
                }

                is FamilyInviteViewModel.ListState.Empty -> {
                    // This branch leaves the tip text as it was and turns off load-more.
                    recyclerView?.apply {
                        placeholderView?.showError()
                        finishLoading(false)
                    }
                }
            }
        }

        // 观察搜索结果
        viewModel.searchResult.observe(this) { result ->
            val recyclerView = findViewById<IRecyclerView>(R.id.searchListView)
            // Same first-page rule as the main list, but using the search list's page counter.
            val isRefresh = (recyclerView?.page ?: 1) <= 1

            when (result) {
                is FamilyInviteViewModel.ListState.Success -> {
                    val list = result.value()?.list
                    if (!list.isNullOrEmpty()) {
                        if (isRefresh) searchAdapter.setList(list) else searchAdapter.addData(list)
                    }
                    if (searchAdapter.data.isEmpty()) {
                        recyclerView?.placeholderView?.showEmpty()
                    } else {
                        recyclerView?.placeholderView?.hide()
                    }
                    recyclerView?.finishLoading((list?.size ?: 0) >= 20)
                }

                is FamilyInviteViewModel.ListState.Error -> {
                    recyclerView?.apply {
                        // Unlike the main list, a first-page search that fails or comes back empty
                        // clears the previous results.
                        if (isRefresh) searchAdapter.setList(emptyList())
                        placeholderView?.showEmpty()
                        finishLoading(false)
                    }
                }

                is FamilyInviteViewModel.ListState.Empty -> {
                    recyclerView?.apply {
                        if (isRefresh) searchAdapter.setList(emptyList())
                        placeholderView?.showError()
                        finishLoading(false)
                    }
                }
            }
            // Runs after every search result, whatever its state, so the keyboard closes on
            // failures too.
            KeyboardUtils.hideSoftInput(this@FamilyShareSelectActivity)
            // 搜索完成后关闭键盘
            findViewById<EditText>(R.id.nameInputEt)?.clearFocus()
        }

        // 观察事件
        viewModel.events.observe(this) { event ->
            when (event) {
                is FamilyInviteViewModel.Event.InviteSent -> {
                    // Shows a progress overlay and, after 500 ms, opens a single chat with the
                    // event's value, hides the overlay and finishes this screen.
                    UploadProgressHelper.showProcessing(this@FamilyShareSelectActivity)
                    AsyncExecutor.runDelayed(500L) {
                        ChatUiHelper.openSingleChat(event.value(), null)
                        UploadProgressHelper.hideLoading(this@FamilyShareSelectActivity)
                        this@FamilyShareSelectActivity.finish()
                    }
                }

                is FamilyInviteViewModel.Event.Toast -> {
                    ToastUtil.showMessage(event.message)
                }
            }
        }

        // 初始加载
        loadData()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Uses the list view's current page, or 1 when the view is missing. The fixed size of 20
        // matches the observer's >= 20 check for more pages.
        val page = findViewById<IRecyclerView>(R.id.recyclerView)?.page ?: 1
        val request = TLDCFamilyInviteRequest(
            userId = CacheData.mUserId,
            pageSize = 20,
            pageNum = page
        )
        viewModel.loadInvites(request)
    }

    /**
     * 从头加载
     */
    private fun loadDataFromStart() {
        // Resetting first makes the request ask for the first page and makes the observer treat
        // the result as a refresh.
        findViewById<IRecyclerView>(R.id.recyclerView)?.resetPage()
        loadData()
    }

    /**
     * 搜索好友
     */
    internal fun searchData() {
        // With an empty field, no request is sent; the refresh or load-more spinner simply stops
        // and the list keeps its rows.
        if (findViewById<EditText>(R.id.nameInputEt).text.isNotEmpty()) {
            val userId = CacheData.mUserId
            // Here the fallback page is 0 when the view is missing.
            val page = findViewById<IRecyclerView>(R.id.searchListView)?.page ?: 0
            val nickname: Editable = findViewById<EditText>(R.id.nameInputEt).text
            val request = TLDCFamilyInviteRequest(
                userId = userId,
                pageSize = 20,
                pageNum = page,
                nickname = nickname.trim().toString(),
            )
            viewModel.searchInvites(request)
        } else {
            findViewById<IRecyclerView>(R.id.searchListView)?.finishLoading()
        }
    }

    /**
     * 发送邀请
     */
    private fun sendInvite(userId: Long) {
        // shareType 0, also taken when familyInfo is null, puts the user in operatorUserIds. Any
        // other value puts it in rejectMemberIds.
        if ((familyInfo?.shareType ?: 0) == 0) {
            // The chosen user goes in as a one-element list.
            val request = TLDCSendInviteRequest(
                sendUserId = CacheData.mUserId,
                groupId = groupId,
                operatorUserIds = ArrayList<Long?>().apply { add(userId) },
                rejectMemberIds = null,
            )
            // The share type passed along is the same value that chose this branch, so it is 0
            // whenever familyInfo is null.
            viewModel.sendInvite(request, familyInfo?.shareType ?: 0)
        } else {
            val request = TLDCSendInviteRequest(
                sendUserId = CacheData.mUserId,
                groupId = groupId,
                operatorUserIds = null,
                rejectMemberIds = ArrayList<Long?>().apply { add(userId) },
            )
            viewModel.sendInvite(request, familyInfo?.shareType ?: 0)
        }
    }
}
