/*
 * Searches users by id or nickname as the user types, with a one-second delay, and shows paged
 * results. Each text change cancels the pending search runnable and, for non-blank text, posts it
 * again, so only the last edit within a second sends a request. The runnable resets the page to 1
 * and asks the presenter; its success callback replaces the list on page 1 and appends on later
 * pages. Scrolling to the end requests the next page while pages remain, and clearing the text
 * empties the list and shows the input hint.
 */
package zyxd.ycm.live.ui.activity

import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.ViewUtils

import app.adapter.SearchResultAdapter
import app.ui.login.HomeTabStyle
import app.view.SearchView

import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCHomeSearch
import com.jaltavel.baselibrary.bean.TLDCHomeSearchItem
import com.jaltavel.baselibrary.bean.TLDCHomeSearchList

import kotlinx.android.synthetic.main.laiyuecom_activity_search.*

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.SearchPresenter
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.WeakHandler

/**
 * 搜索好友
 */
class SearchActivity : BaseSimpleActivity(), SearchView, WeakHandler.IHandler {
    /**
     * Used only to delay and cancel the search runnable; messages are never handled.
     */
    private val mHandler = WeakHandler(this)
    /**
     * Page 1 is requested for every new search; load-more raises it by one per request while it
     * stays below totalPage.
     */
    private var currentPage = 1
    /**
     * Overwritten from every search response, so the load-more bound follows the latest result.
     */
    private var totalPage = 1
    /**
     * The adapter holds this same list, so each change to it is followed by notifyDataSetChanged.
     */
    private val searchUsers: MutableList<TLDCHomeSearchItem> = mutableListOf()
    private val mAdapter: SearchResultAdapter by lazy {
        SearchResultAdapter(searchUsers)
    }
    private val mPresenter: SearchPresenter by lazy {
        SearchPresenter()
    }

    override fun initViews() {
        ViewUtils.setStatusBarPadding(stateBar)
        topIv.setImageResource(HomeTabStyle().topBackgroundRes())
        // Attached before any request so that search results reach this activity's callbacks.
        mPresenter.attachView(this)
        backIv.setOnClickListener {
            finish()
        }
        iv_clear_search.setOnClickListener {
            et_search_content.text.clear()
        }
        et_search_content.addTextChangedListener(mEditListener)
        smart_refresh.setOnLoadMoreListener { refreshLayout ->
            refreshLayout.finishLoadMore(500)
            // With totalPage 3 and currentPage 2, page 3 is requested with whatever text the field
            // holds now; at page 3 nothing is sent and the spinner just stops after 500 ms.
            if (currentPage < totalPage) {
                currentPage++
                mPresenter.requestSearchUser(TLDCHomeSearch(CacheData.mUserId, et_search_content.text.toString(), currentPage))
            }
        }
        rcl_search_user.apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }
        // The position indexes searchUsers, the list the adapter shows, so the tapped row's id
        // opens that user's profile.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            MFGT.gotoUserInfoActivity(this@SearchActivity, searchUsers[position].id)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_activity_search
    }

    override fun handleMsg(msg: Message) {

    }

    override fun getSearchUserListSuccess(searchList: TLDCHomeSearchList) {
        totalPage = searchList.pageSize
        // Page 1 replaces old results; for page 2 and later the new items are appended after them.
        if (currentPage == 1) searchUsers.clear()
        searchUsers.addAll(searchList.items)
        if (searchUsers.size > 0) {
            layout_default_view.visibility = View.GONE
            rcl_search_user.visibility = View.VISIBLE
        } else {
            // A search that yields no users at all shows this hint in place of the list.
            tv_hint.text = getString(R.string.no_user_about_info_go_hot_see)
            layout_default_view.visibility = View.VISIBLE
            rcl_search_user.visibility = View.GONE
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(errorMsg: Int, code: Int, errorMessage: String) {

    }

    private val mEditListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Typing "ab" and then "abc" half a second later cancels the first search, so only
            // "abc" is sent.
            mHandler.removeCallbacks(mStartVideoRunnable)
            // Empty text sends no request, and the pending search was already cancelled above.
            if (TextUtils.isEmpty(s?.toString())) {
                iv_clear_search.visibility = View.GONE
                searchUsers.clear()
                mAdapter.notifyDataSetChanged()
                layout_default_view.visibility = View.VISIBLE
                rcl_search_user.visibility = View.GONE
                tv_hint.text = getString(R.string.input_user_id_or_nick_to_search)
            } else {
                val searchStr = s.toString()
                // A search is scheduled for an id or a nickname of any length; text of blanks only
                // neither shows the clear button nor searches.
                if (searchStr.isNotBlank()) {
                    iv_clear_search.visibility = View.VISIBLE
                    mHandler.postDelayed(mStartVideoRunnable, 1000L)
                }
            }
        }

        override fun afterTextChanged(s: Editable?) {

        }
    }
    private val mStartVideoRunnable = Runnable {
        Log.i("请求列表", "search")
        // Reset so that the response replaces the list rather than appending to older results.
        currentPage = 1
        mPresenter.requestSearchUser(TLDCHomeSearch(CacheData.mUserId, et_search_content.text.toString(), currentPage))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached so that text changes after destruction no longer reach this activity.
        et_search_content.removeTextChangedListener(mEditListener)
    }
}
