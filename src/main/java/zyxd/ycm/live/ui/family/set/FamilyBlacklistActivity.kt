/*
 * Shows the non-paged blacklist of the group from the "key_group_id" extra, loaded through
 * FamilyBlacklistViewModel, and lets the user tap a row's button to send addFamilyBlack2 for that
 * user. Each load observes the result of loadBlacklist and replaces the adapter data on success.
 * Failures go through showError, which also sets the error placeholder. onLoadingFinished picks
 * the empty or content placeholder from the adapter data, and a request answered with code 0
 * triggers a reload.
 */
package zyxd.ycm.live.ui.family.set

import app.media.ToastHelper
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.chat2.ActivityRouter
import app.helper.LayoutManagers
import app.media.AppConfig
import com.jaltavel.baselibrary.bean.TLDCFamilyBlackReq
import com.jaltavel.baselibrary.widget.IRecyclerView
import adapters.FamilyBlacklistAdapter
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.BusinessHelper

class FamilyBlacklistActivity : BaseVMActivity<FamilyBlacklistViewModel>() {
    private var groupId = 0L
    private val adapter = FamilyBlacklistAdapter()

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_recycler_list
    }

    /**
     * Besides the base handling, this puts the error text in the placeholder and ends the refresh
     * with no further pages.
     */
    override fun showError(error: String?) {
        super.showError(error)
        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showError(error)
        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishLoading(false)
    }

    override fun getViewModelClass(): Class<FamilyBlacklistViewModel> {
        return FamilyBlacklistViewModel::class.java
    }

    override fun initViews() {
        super.initViews()
        BusinessHelper.initBackView(this, "家族拉黑列表")

        groupId = intent.getLongExtra("key_group_id", 0)

        findViewById<IRecyclerView>(R.id.mIRecyclerView).apply {
            // The whole list comes in one request, which is why finishLoading is always given
            // false.
            setIsEnableLoadMore(false)
            setLayoutManager(LayoutManagers.createFlow(context))
            placeholderView?.setOnPlaceholderListener {
                loadData()
            }
            setOnRefreshListener {
                loadData()
            }
            initList()
            setAdapter(this@FamilyBlacklistActivity.adapter)
        }

        // Paired with onLoadingFinished, which later replaces the loading state with a
        // placeholder.
        showLoading()

        adapter.addChildClickViewIds(com.laiyue.hu.R.id.blacklistTv)
        // The row's userId is passed on, and the request also carries the current groupId.
        adapter.setOnItemChildClickListener { _, _, position ->
            blacklistUser(adapter.getItem(position).userId)
        }

        adapter.setOnItemClickListener { _, _, position ->
            ActivityRouter.dispatchAction(12, userId = adapter.getItem(position).userId.toString())
        }

        loadData()
    }

    /**
     * The placeholder is chosen from the adapter's contents after the base class reports that
     * loading has ended.
     */
    override fun onLoadingFinished() {
        super.onLoadingFinished()
        findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishLoading(false)
        if (adapter.data.isEmpty()) {
            findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showEmpty()
        } else {
            findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showContent()
        }
    }

    private fun loadData() {
        // A successful result replaces the whole list, and any other result shows its msg through
        // showError.
        viewModel.loadBlacklist(groupId).observe(this) {
            if (it.isSuccess()) {
                adapter.setList(it.data)
            } else {
                showError(it.msg)
            }
        }
    }

    private fun blacklistUser(mUserId: Long) {
        ApiRequests.addFamilyBlack2(
            TLDCFamilyBlackReq(
                AppConfig.mUserId2,
                mUserId,
                groupId,
                1
            ),
            object : CallbackAdapter() {
                override fun onSuccess(data: Any?, desc: String?, code: Int, flag: Int) {
                    super.onSuccess(data, desc, code, flag)
                    ToastHelper.show(desc)
                    // The desc toast appears for every success callback, but only code 0 reloads
                    // the list.
                    if (code == 0) {
                        loadData()
                    }
                }

                override fun onFail(errorMsg: String?, code: Int, flag: Int) {
                    super.onFail(errorMsg, code, flag)
                    ToastHelper.show(errorMsg)
                }
            }
        )
    }

}
