/*
 * Shows a paged list of prop records fetched with ApiRequests.fetchPropLog inside an IRecyclerView
 * with pull-to-refresh and load-more. initViews wires refresh, load-more and placeholder retry to
 * loadData, and onResume calls refresh() and then loadData. loadData reads the recycler's current
 * page and then either replaces the adapter's rows on page 1 or appends them.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.widget.IRecyclerView
import app.common.ViewUtils
import zyxd.ycm.live.R
import zyxd.ycm.live.data.PropListBean
import zyxd.ycm.live.data.PropListResponse
import zyxd.ycm.live.utils.AppUtil

class PropListActivity : BaseSimpleActivity() {
    /**
     * Held as a field so that loadData's callbacks replace or append rows in the same adapter the
     * recycler shows.
     */
    private val mAdapter: PropListAdapter = PropListAdapter()

    inner class PropListAdapter : BaseQuickAdapter<PropListBean, BaseViewHolder>(
        com.laiyue.hu.R.layout.laiyuecom_holder_item_prop_list) {
        override fun convert(holder: BaseViewHolder, item: PropListBean) {
            holder.setText(com.laiyue.hu.R.id.prpoTitleTv, item.changeTypeDesc)
            holder.setText(com.laiyue.hu.R.id.propUserTv, "对方ID：${item.tagUserId}")
            // Hides the partner ID row when tagUserId is zero or negative. For example, 0 hides it
            // and 15 shows "对方ID：15".
            holder.setGone(com.laiyue.hu.R.id.propUserTv, item.tagUserId <= 0)
            holder.setText(com.laiyue.hu.R.id.propTimeTv, item.createTimeStr)
            holder.setText(com.laiyue.hu.R.id.propNameTv, item.propNameDesc)
            // Entries containing "+" use a different text color
            if(item.propNameDesc.contains("+")) {
                holder.setTextColor(com.laiyue.hu.R.id.propNameTv, getColor(com.laiyue.hu.R.color.msg_num_bg))
            }else {
                // Both branches set a color because row holders are reused, so a single branch
                // would leave a stale color on recycled rows.
                holder.setTextColor(com.laiyue.hu.R.id.propNameTv, getColor(com.laiyue.hu.R.color.main_color2))
            }
        }
    }

    override fun initViews() {
        AppUtil.initBackView(this, "道具记录", 0, false, null)
        ViewUtils.adjustStatusBar(findViewById(R.id.stateBar))
        findViewById<IRecyclerView>(R.id.mIRecyclerView).setOnLoadMoreListener {
            loadData()
        }

        findViewById<IRecyclerView>(R.id.mIRecyclerView).setOnRefreshListener {
            // refresh() runs before loadData, so loadData reads the page value set after the
            // refresh.
            findViewById<IRecyclerView>(R.id.mIRecyclerView).refresh()
            loadData()
        }
        findViewById<IRecyclerView>(R.id.mIRecyclerView).placeholderView?.setOnPlaceholderListener {
            loadData()
        }
        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showLoading()
        findViewById<IRecyclerView>(R.id.mIRecyclerView).startLoading()
        findViewById<IRecyclerView>(R.id.mIRecyclerView).setAdapter(mAdapter)
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the activity resumes, so the list is fetched again after returning
        // from another screen.
        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.refresh()
        loadData()
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_prop_list
    }

    private fun loadData() {
        // Falls back to page 1 when the view or its page is null. The value is captured once, so
        // onSuccess checks the page this request asked for.
        val page = findViewById<IRecyclerView>(R.id.mIRecyclerView)?.page?:1
        ApiRequests.fetchPropLog(page, object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, vipLevel: Int) {
                super.onFail(msg, code, vipLevel)
                // Only a failing first page shows the error placeholder. A failing later page
                // leaves the rows already loaded visible.
                if(findViewById<IRecyclerView>(R.id.mIRecyclerView).page == 1) {
                    findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showError(msg)
                }
            }
            @SuppressLint("InflateParams")
            override fun onSuccess(data: Any?, msg: String?, code: Int, vipLevel: Int) {
                super.onSuccess(data, msg, code, vipLevel)
                val response = data as PropListResponse
                // Page 1 with 20 items replaces the list. Page 2 then appends its items, giving
                // 40.
                if(page == 1) {
                    mAdapter.setList(response.data)
                }else {
                    mAdapter.addData(response.data)
                }
                // Ends the refresh or load-more indicator whether the result is empty or not.
                findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishLoad()
                if(mAdapter.data.isEmpty()) {
                    findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showEmpty()
                }else {
                    // The count check keeps the footer to a single instance across later pages.
                    if(mAdapter.footerLayoutCount == 0) {
                        val footer = layoutInflater.inflate(com.laiyue.hu.R.layout.laiyuecom_footer_poop_list, null)
                        mAdapter.addFooterView(footer)
                    }
                    findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.hide()
                }
            }
        })
    }
}
