/*
 * Shows the user's owned or expired props, as the type argument picks, in a list with
 * pull-to-refresh and load-more. initViews wires the list and the refresh callbacks, then calls
 * requestPage, which sends one of two requests with the fragment itself as the ListCallback. Every
 * answer stops both refresh animations. A success goes through showList, which replaces or appends
 * according to pageIndex. Each path ends in updateEmptyView, which switches between the
 * placeholder and the list.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MyPropAdapter
import app.callback.ListCallback
import decoration.SpaceItemDecoration
import ext.FragmentViewUtils
import app.common.ViewUtils
import app.helper.LayoutManagers
import app.request.ApiRequests
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCMyPropBeanInfo
import com.jaltavel.baselibrary.widget.PlaceholderView
import zyxd.ycm.live.R

/**
 * 我的道具列表
 */
class MyPropFragment : BaseSimpleFragment(), ListCallback<TLDCMyPropBeanInfo> {

    /**
     * 0 selects the owned-props request in requestPage; any other value selects the expired list
     * and its footer note. Kept in the arguments, so the fragment the system recreates keeps it.
     */
    private val type: Int get() = arguments?.getInt("type") ?: 0

    private val adapter = MyPropAdapter()

    /**
     * Page the next request asks for. Refresh sets it back to 1, and showList raises it only after
     * a page arrives, so a failed load-more retries the same page.
     */
    private var pageIndex = 1

    private val propMap = mutableMapOf<String, TLDCMyPropBeanInfo>()

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_recycler_view
    }

    /** Null once the view is gone, as when a page answers after the screen was left. */
    override fun getRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
    }

    /**
     * Decides from the adapter's data, not from the last answer, so an empty later page or a
     * failure keeps the list shown when earlier pages exist.
     */
    private fun updateEmptyView() {
        val mPlaceholderView = view?.findViewById<PlaceholderView>(R.id.mPlaceholderView)
        if (adapter.data.isEmpty()) {
            mPlaceholderView?.showEmpty(
                com.laiyue.hu.R.mipmap.laiyuecom_lib_icon_null_common, "暂无道具哦~"
            )
        } else {
            //过期列表添加脚部提示语
            if (type == 1 && adapter.footerLayoutCount == 0) {
                // The footerLayoutCount check adds the expired-list note only once, even though
                // this method runs after every answer.
                val footView = layoutInflater.inflate(com.laiyue.hu.R.layout.laiyuecom_footer_poop_list, null)
                footView.findViewById<TextView>(com.laiyue.hu.R.id.footerTv).text = "只展示过期60天内的道具"
                adapter.addFooterView(footView)
            }
            mPlaceholderView?.hide()
        }
    }

    override fun initViews(view: View) {
        this.view?.findViewById<LinearLayout>(R.id.topLayoutRoot)?.let {
            ViewUtils.hide(it)
        }
        adapter.setType(type)
        // The refresh and load-more gestures go to onRefreshAction and onLoadMoreAction, and both
        // of them end in requestPage.
        FragmentViewUtils.initRefreshLayout(this, this::onRefreshAction, this::onLoadMoreAction)
        val mRecyclerView = this.view?.findViewById<RecyclerView>(R.id.mRecyclerView)

        mRecyclerView?.apply {
            layoutManager = LayoutManagers.linear(context)
            adapter = this@MyPropFragment.adapter
            val space15 = ViewUtils.dp(15)
            val space6 = ViewUtils.dp(6)
            addItemDecoration(SpaceItemDecoration(space15, space15, space6, space6))
        }

        requestPage()

    }

    private fun requestPage() {
        if (type == 0) {//已拥有的道具
            ApiRequests.loadUserPropList(pageIndex, this)
        } else {//已过期的道具
            ApiRequests.getUserPropList(pageIndex, this)
        }
    }

    private fun onRefreshAction(refreshLayout: RefreshLayout) {
        pageIndex = 1
        requestPage()
    }

    private fun onLoadMoreAction(refreshLayout: RefreshLayout) {
        requestPage()
    }

    override fun onSuccess(data: List<TLDCMyPropBeanInfo>) {
        finishRefreshing()
        // An empty page marks the end, so load-more stops offering further pages.
        getRefreshLayout()?.setNoMoreData(data.isEmpty())
        showList(data)
    }

    override fun onFail(msg: String) {
        finishRefreshing()
        // Only this exact message marks the end. Any other failure leaves load-more enabled and
        // pageIndex unchanged.
        getRefreshLayout()?.setNoMoreData(
            TextUtils.equals(
                msg, "没有数据"
            )
        )
        updateEmptyView()
    }

    /**
     * Example: the first answer goes in with setList and pageIndex becomes 2. A load-more then
     * asks for page 2, appends it with addData and moves the index to 3. An empty page still
     * advances the index.
     */
    private fun showList(data: List<TLDCMyPropBeanInfo>) {
        if (pageIndex == 1) {
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }
        updateEmptyView()
        pageIndex++
    }

    override fun showError(errorMsg: String?) {
        finishRefreshing()
        updateEmptyView()
    }

    /**
     * Stops both indicators, since the same answer can follow either a refresh or a load-more.
     */
    private fun finishRefreshing() {
        getRefreshLayout()?.finishRefresh()
        getRefreshLayout()?.finishLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Puts type in the arguments, where the type getter reads it back.
         */
        fun newInstance(type: Int): MyPropFragment {
            val fragment = MyPropFragment()
            fragment.arguments = Bundle().apply { putInt("type", type) }
            return fragment
        }

    }

}
