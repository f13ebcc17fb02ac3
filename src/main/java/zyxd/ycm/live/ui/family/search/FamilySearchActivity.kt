/*
 * Runs a family search screen: the user types a keyword, and the activity requests matching
 * families one page at a time and shows them in a paged list. Search starts from the keyboard
 * search action, the search text view or the placeholder retry. Each starts with startSearch,
 * which resets paging before loadData sends the request, and load-more calls loadData directly for
 * later pages. SearchResultCallback puts the reply into the shared adapter and switches the
 * placeholder between empty, error and hidden. The join button goes through a FamilyJoinManager,
 * and its success callback re-runs the current search so the list reflects the new join state.
 */
package zyxd.ycm.live.ui.family.search

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.common.AsyncExecutor
import app.common.StringUtils
import app.media.ToastHelper
import app.common.ViewUtils
import app.chat.im.UserIdListCallback
import com.blankj.utilcode.util.KeyboardUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyListRequest
import com.jaltavel.baselibrary.bean.TLDCFamilySquareResponseData
import com.jaltavel.baselibrary.widget.IRecyclerView
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.family.ui.FamilySquareAdapter
import app.support.FamilyJoinManager
import pe.ItemDivider
import app.chat2.ChatUiHelper
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.ui.login.HomeTabStyle
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity
import app.common.onTextChange

/**
 * Implements UserIdListCallback so a list of ids delivered to this activity is passed straight to
 * the join manager.
 */
class FamilySearchActivity : BaseSimpleActivity(), UserIdListCallback {

    private val adapter = FamilySquareAdapter(0)
    /**
     * The manager is created on first access of helper, not at construction, so its callback comes
     * from createRequestCallback only when a join is first needed.
     */
    private val helperLazy = lazy {
        FamilyJoinManager(this, this, createRequestCallback())
    }
    /**
     * Supplies the background image resource set on topIv in initViews.
     */
    private val topImageSource = HomeTabStyle()

    private val helper: FamilyJoinManager
        get() = helperLazy.value

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_activity_family_search

    override fun initViews() {
        inputHelper.addViews(findViewById(R.id.searchFamilyEt), findViewById(R.id.clearSearchIv))
        ViewUtils.adjustStatusBar(findViewById(R.id.stateBar))
        findViewById<ImageView?>(R.id.backIv)?.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        findViewById<ImageView>(R.id.topIv).setImageResource(topImageSource.topBackgroundRes())
        setupRecyclerView()
        // Returns true for every editor action, so all actions are consumed, but only
        // IME_ACTION_SEARCH starts a search.
        findViewById<EditText>(R.id.searchFamilyEt).setOnEditorActionListener { _, actionId: Int, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startSearch()
            }
            true
        }
        findViewById<EditText>(R.id.searchFamilyEt).onTextChange { text ->
            ViewUtils.setVisible(findViewById<ImageView>(R.id.clearSearchIv), !text.isNullOrEmpty())
        }
        findViewById<ImageView?>(R.id.clearSearchIv)?.setOnClickListener {
            findViewById<EditText?>(R.id.searchFamilyEt)?.setText("")
        }
        findViewById<TextView?>(R.id.searchFamilyTv)?.setOnClickListener {
            startSearch()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Waits 500 ms after the window attaches before opening the keyboard on the search field.
        findViewById<EditText?>(R.id.searchFamilyEt)?.postDelayed(
            {
                KeyboardUtils.showSoftInput(
                    findViewById<EditText>(R.id.searchFamilyEt)
                )
            },
            500
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftInput(this@FamilySearchActivity)
    }

    private fun setupRecyclerView() {
        findViewById<IRecyclerView>(R.id.searchFamilyListView).apply {
            setIsEnableRefresh(false)
            // Load-more skips startSearch, so the page counter is not reset and loadData requests
            // the list view's current page.
            setOnLoadMoreListener {
                this@FamilySearchActivity.loadData()
            }
            setItemDivider(
                ItemDivider(
                    ViewUtils.getColor(com.laiyue.hu.R.color.color_E6E6EB),
                    1,
                    ViewUtils.dp(16),
                    ViewUtils.dp(16)
                )
            )
            // The placeholder's retry runs a full search, which starts again from the first page.
            placeholderView?.setOnPlaceholderListener {
                this@FamilySearchActivity.startSearch()
            }
            initialize()
            setAdapter(this@FamilySearchActivity.adapter)
        }
        // Only joinTv inside a row reports child clicks; taps elsewhere in the row go to
        // handleItemClick.
        adapter.addChildClickViewIds(com.laiyue.hu.R.id.joinTv)
        adapter.setOnItemChildClickListener { _, _, position ->
            handleItemChildClick(position)
        }
        adapter.setOnItemClickListener { _, _, position ->
            handleItemClick(position)
        }
    }

    private fun handleItemClick(position: Int) {
        val item = adapter.getItem(position)
        // Passes the family's numeric id and tx_group_id to FamilyHomeActivity under these extra
        // keys.
        val bundle = Bundle().apply {
            putLong("key_group_id", item.id)
            putString("key_group_id_txt", item.tx_group_id)
        }
        startActivity(
            Intent(
                this,
                FamilyHomeActivity::class.java
            ).putExtras(bundle)
        )
    }

    private fun handleItemChildClick(position: Int) {
        val item = adapter.getItem(position)
        // Status 0 sends a join request and status 2 opens the family chat; any other status
        // leaves the tap without effect.
        when (item.applyButtonStatus) {
            0 -> {
                helper.joinFamilyGroup(item.id)
            }

            2 -> {
                ChatUiHelper.openFamilyChat(item.id, item.tx_group_id)
            }
        }
    }

    private fun startSearch() {
        val keyword = findViewById<EditText?>(R.id.searchFamilyEt)?.text.toString()
        // An empty keyword shows a toast and stops before any paging reset or request.
        if (StringUtils.isEmpty(keyword)) {
            ToastHelper.show(this, "请输入家族名称/ID搜索")
            return
        }
        // Resetting the page makes the following request load the first page, and the callback
        // then replaces the list instead of appending.
        findViewById<IRecyclerView?>(R.id.searchFamilyListView)?.resetPage()
        loadData()
    }

    private fun loadData() {
        val keyword = findViewById<EditText?>(R.id.searchFamilyEt)?.text.toString()
        // Falls back to page 1 when the list view cannot be found.
        val page = findViewById<IRecyclerView?>(R.id.searchFamilyListView)?.page ?: 1
        // With no list view or an empty keyword, no request is sent; endLoading is called so the
        // list leaves its loading state.
        if (findViewById<IRecyclerView?>(R.id.searchFamilyListView) == null || StringUtils.isEmpty(
                keyword
            )
        ) {
            findViewById<IRecyclerView?>(R.id.searchFamilyListView)
                ?.endLoading(true, page)
            return
        }
        KeyboardUtils.hideSoftInput(this@FamilySearchActivity)
        findViewById<PlaceholderView?>(R.id.mPlaceholderView)?.showLoading()
        // Asks for 20 items of the given page; the page is also handed to the callback so the
        // reply is applied to the page that was requested.
        addDisposable(
            ApiRequests.listFamilyGroups(
                TLDCFamilyListRequest(
                    CacheData.mUserId,
                    page,
                    20,
                    keyword
                ),
                SearchResultCallback(page, this@FamilySearchActivity)
            )
        )
    }

    override fun onIdsReceived(ids: List<Long>) {
        helper.sendJoinRequest(ids)
    }

    private fun createRequestCallback(): CallbackAdapter = object : CallbackAdapter() {
        override fun onSuccess(responseInfo: Any, msg: String, code: Int, requestType: Int) {
            super.onSuccess(responseInfo, msg, code, requestType)
            // Repeat the current search when the result code is 0
            if (code == 0) {
                startSearch()
            }
        }
    }

    /**
     * Runs later through AsyncExecutor and looks up the list view again when invoked, so nothing
     * happens if the view is gone by then.
     */
    private class SearchErrorAction(
        private val activity: FamilySearchActivity,
        private val msg: String?
    ) : () -> Unit {
        override fun invoke() {
            activity.findViewById<IRecyclerView?>(R.id.searchFamilyListView)
                ?.placeholderView
                ?.showError(msg)
        }
    }

    private class SearchResultCallback(
        private val page: Int,
        private val activity: FamilySearchActivity
    ) : CallbackAdapter() {
        /**
         * Acts only when responseInfo is a TLDCFamilySquareResponseData; any other reply leaves
         * the list and the placeholder unchanged.
         */
        override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
            super.onSuccess(responseInfo, msg, code, requestType)
            (responseInfo as? TLDCFamilySquareResponseData)?.let { data ->
                val list = data.list
                // Page 1 replaces the adapter contents, even with a null list, while later pages
                // append only a non-null list.
                if (page == 1) {
                    activity.adapter.setList(list)
                } else {
                    list?.let { activity.adapter.addData(it) }
                }
                // Reports whether the page came back full: 20 items gives true and 7 gives false,
                // which matches the page size of 20 sent in loadData.
                activity.findViewById<IRecyclerView?>(R.id.searchFamilyListView)?.finishLoad(
                    (list?.size ?: 0) >= 20
                )
                // Checks the adapter's whole data, not just this page, so an empty later page
                // still hides the placeholder when earlier results remain.
                if (activity.adapter.data.isEmpty()) {
                    activity.findViewById<IRecyclerView?>(R.id.searchFamilyListView)?.placeholderView?.showEmpty()
                    return
                }
                activity.findViewById<IRecyclerView?>(R.id.searchFamilyListView)
                    ?.placeholderView
                    ?.hide()
            }
        }

        override fun onFail(msg: String?, failCode: Int, requestType: Int) {
            super.onFail(msg, failCode, requestType)
            val searchFamilyListView =
                activity.findViewById<IRecyclerView?>(R.id.searchFamilyListView)
            // The error placeholder appears only when the first page fails with nothing shown,
            // after a 500 ms delay; a failed later page keeps the rows already loaded.
            if (searchFamilyListView != null && searchFamilyListView.page == 1 && activity.adapter.data.isEmpty()) {
                AsyncExecutor.runDelayed(
                    500,
                    SearchErrorAction(activity, msg)
                )
            }
            // Loading is ended on every failure, including first-page failures.
            activity.findViewById<IRecyclerView?>(R.id.searchFamilyListView)?.endLoading(true, page)
        }
    }
}
