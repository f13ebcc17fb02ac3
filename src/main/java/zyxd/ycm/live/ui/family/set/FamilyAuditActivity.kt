/*
 * Shows a paged list of applications to join the group whose id arrives in the "key_group_id"
 * extra, and lets the user accept or ignore pending ones (status 0) one at a time or in bulk.
 * loadData asks the server for the page the list view currently holds. A page-1 response replaces
 * the adapter data and any later page is appended. Audits go through sendAuditRequest, and on
 * success the new status is written into the matching rows locally instead of reloading. Selection
 * lives in each item's isSelect flag, so updateSelectState must run after any change to flags or
 * statuses to keep the select-all icon in step.
 */
package zyxd.ycm.live.ui.family.set

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.media.ToastHelper
import app.common.visible
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.chat2.ActivityRouter
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyApplyListData
import com.jaltavel.baselibrary.bean.TLDCFamilyApplyListRequest
import com.jaltavel.baselibrary.bean.TLDCFamilyAuditRequest
import com.jaltavel.baselibrary.bean.TLDCListResponse
import com.jaltavel.baselibrary.widget.IRecyclerView
import adapters.FamilyAuditAdapter
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class FamilyAuditActivity : BaseSimpleActivity() {
    /**
     * The adapter's data is the only record of both the rows and their selection state.
     */
    private val adapter = FamilyAuditAdapter()
    /**
     * Stays 0 when the extra is missing, and is sent as-is in both list and audit requests.
     */
    private var groupId = 0L

    override fun attachLayoutRes() = com.laiyue.hu.R.layout.laiyuecom_activity_family_audit

    override fun initViews() {
        BusinessHelper.initBackView(this, "申请审核")

        groupId = intent.getLongExtra("key_group_id", 0)

        findViewById<IRecyclerView>(R.id.mListView)?.apply {
            // loadData reads the page number from the list view, so paging state lives there
            // rather than in this activity.
            setOnLoadMoreListener {
                loadData()
            }
            setOnRefreshListener {
                refreshList()
            }
            // The loading placeholder stays until the first response switches it to content, empty
            // or error.
            placeholderView?.showLoading()
            placeholderView?.setOnPlaceholderListener {
                refreshList()
            }
            initList()
            setAdapter(this@FamilyAuditActivity.adapter)
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            ActivityRouter.dispatchAction(12, userId = item.userId.toString())
        }

        // Only views registered here trigger the child-click listener below.
        adapter.addChildClickViewIds(
            com.laiyue.hu.R.id.userSelectIv,
            com.laiyue.hu.R.id.acceptTv
        )

        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            if (view.id == com.laiyue.hu.R.id.userSelectIv) {
                // Any row can be toggled, but only status-0 rows count toward the selection total
                // and bulk audits.
                item.isSelect = !item.isSelect
                updateSelectState()
                adapter.notifyItemChanged(position)
            } else if (view.id == com.laiyue.hu.R.id.acceptTv){
                // Only a pending row is accepted, and status 3 shows a toast. Other statuses do
                // nothing.
                if (item.status == 0) {
                    // A single accept ignores isSelect and sends just this row's applyId.
                    sendAuditRequest(mutableListOf(item.applyId), 1)
                } else if (item.status == 3) {
                    ToastHelper.show("申请已过期，或已加入其他家族")
                }
            }

        }

        // Audit status sent for the selected applies: 2 = ignore, 1 = accept
        findViewById<TextView>(R.id.ignoreTv)?.setOnClickListener {
            auditSelected(2)
        }
        findViewById<TextView>(R.id.acceptTv)?.setOnClickListener {
            auditSelected(1)
        }
        findViewById<LinearLayout>(R.id.selectLayout)?.setOnClickListener {
            toggleSelectAll()
        }
        loadData()
    }

    private fun refreshList() {
        // The page is reset before loading so that the page-1 response replaces the list through
        // setList.
        findViewById<IRecyclerView>(R.id.mListView)?.resetPage()
        loadData()
    }

    // Deselects everything when all pending applies are already selected, otherwise selects everything
    private fun toggleSelectAll() {
        // Example: with 3 pending rows all selected, every flag is cleared, but with 2 of 3
        // selected every flag is set. With no pending rows the counts are 0 and 0, so flags are
        // cleared.
        val selectItems = adapter.data.filter {
            it.isSelect && it.status == 0
        }

        val canSelectItems = adapter.data.filter {
            it.status == 0
        }

        if (selectItems.size == canSelectItems.size) {
            adapter.data.forEach {
                it.isSelect = false
            }
        } else {
            adapter.data.forEach {
                it.isSelect = true
            }
        }

        updateSelectState()
        // The whole range is refreshed because any row's flag may have changed.
        adapter.notifyItemRangeChanged(0, adapter.data.size)
    }

    private fun auditSelected(status: Int) {
        // Rows already audited keep isSelect true but drop out here because their status is no
        // longer 0.
        val selectItems = adapter.data.filter {
            it.isSelect && it.status == 0
        }
        val list = selectItems.map {
            it.applyId
        }

        if (list.isEmpty()) {
            ToastHelper.show("您还没有选择用户哦")
            return
        }

        sendAuditRequest(list, status)
    }

    private fun sendAuditRequest(list: List<Long>, status: Int) {
        if (list.isEmpty()) {
            return
        }
        addDisposable(
            ApiRequests.auditFamilyApply(
                TLDCFamilyAuditRequest(
                    CacheData.mUserId,
                    groupId,
                    list,
                    status
                ),
                object : CallbackAdapter() {
                    override fun onSuccess(data: Any?, desc: String?, code: Int, flag: Int) {
                        super.onSuccess(data, desc, code, flag)

                        // Patching rows locally keeps the current pages and scroll position
                        // instead of refetching.
                        applyStatusToItems(list, status)

                        ToastHelper.show(desc)
                    }

                    override fun onFail(errorMsg: String?, code: Int, flag: Int) {
                        super.onFail(errorMsg, code, flag)
                        ToastHelper.show(errorMsg)
                    }
                }
            )
        )
    }

    /**
     * Example: for applys [5, 7] and rows with ids 5, 6 and 7, rows 5 and 7 receive the status and
     * row 6 is untouched.
     */
    private fun applyStatusToItems(applys: List<Long>, status: Int) {
        for (apply in adapter.data) {
            for (id in applys) {
                if (apply.applyId == id) {
                    apply.status = status
                }
            }
        }
        adapter.notifyItemRangeChanged(0, adapter.data.size)
        // The status change moves rows out of the pending count. For example, after accepting 2
        // selected rows out of 3 pending, 1 pending row is left with 0 selected, so the icon turns
        // unchecked.
        updateSelectState()
    }

    // The select-all icon is checked only when every pending apply is selected
    private fun updateSelectState() {
        val selectItems = adapter.data.filter {
            it.isSelect && it.status == 0
        }

        val canSelectItems = adapter.data.filter {
            it.status == 0
        }

        // The non-empty check stops 0 == 0 from showing the icon checked when no pending rows
        // exist.
        val isAll = selectItems.size == canSelectItems.size && selectItems.isNotEmpty()

        val resId = adapter.getSelectIconRes(isAll)
        findViewById<ImageView>(R.id.selectIv)?.setImageResource(resId)
    }

    private fun loadData() {
        // Nothing is requested if the list view is absent.
        val listView = findViewById<IRecyclerView>(R.id.mListView) ?: return
        val page = listView.page
        addDisposable(
            ApiRequests.listFamilyApply(
                TLDCFamilyApplyListRequest(
                    CacheData.mUserId,
                    groupId,
                    page
                ),
                object : CallbackAdapter() {
                    override fun onSuccess(data: Any?, desc: String?, code: Int, flag: Int) {
                        super.onSuccess(data, desc, code, flag)
                        // If data is not a TLDCListResponse, the cast gives null, the list stays
                        // as it was, and loading finishes as if no more pages exist.
                        val response = (data as? TLDCListResponse<TLDCFamilyApplyListData>)
                        if (response != null) {
                            findViewById<LinearLayout>(R.id.bottomLayout).visible()
                            // The server's pageNum, not the requested page, decides between
                            // replacing and appending.
                            if (response.pageNum == 1) {
                                adapter.setList(response.list)
                            } else {
                                response.list?.let {
                                    adapter.addData(it)
                                }
                            }
                        }
                        findViewById<IRecyclerView>(R.id.mListView)?.finishLoading(
                            (response?.list?.size ?: 0) >= 20
                        )
                        // The placeholder reflects the adapter after the merge, not just this
                        // response.
                        if (adapter.data.isEmpty()) {
                            findViewById<IRecyclerView>(R.id.mListView)?.placeholderView?.showEmpty()
                        } else {
                            findViewById<IRecyclerView>(R.id.mListView)?.placeholderView?.showContent()
                        }
                        // Newly loaded rows may be pending and unselected, so the icon is
                        // recomputed.
                        updateSelectState()
                    }

                    override fun onFail(errorMsg: String?, code: Int, flag: Int) {
                        super.onFail(errorMsg, code, flag)
                        // The error placeholder appears only when there are no rows to show, and
                        // existing rows stay visible otherwise.
                        if (adapter.data.isEmpty()) {
                            findViewById<IRecyclerView>(R.id.mListView)?.placeholderView?.showError(errorMsg)
                        }
                        findViewById<IRecyclerView>(R.id.mListView)?.finishError()
                    }
                }
            )
        )
    }

}
