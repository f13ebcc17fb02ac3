package zyxd.ycm.live.ui.family.set

import app.media.ToastHelper
import app.chat2.ActivityRouter
import app.helper.LayoutManagers
import com.jaltavel.baselibrary.widget.IRecyclerView
import adapters.FamilyBlacklistAdapter
import zyxd.ycm.basic.viewmodel.BaseVMActivity
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.BusinessHelper

/** The ban list of a voice room (key_room_id), in the family blacklist's page and rows. */
class FamilyLiveBlacklistActivity : BaseVMActivity<FamilyBlacklistViewModel>() {
    private var roomId = 0L
    private val adapter = FamilyBlacklistAdapter()

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_recycler_list
    }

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
        BusinessHelper.initBackView(this, "房间黑名单")

        roomId = intent.getLongExtra("key_room_id", 0)

        findViewById<IRecyclerView>(R.id.mIRecyclerView).apply {
            setIsEnableLoadMore(false)
            setLayoutManager(LayoutManagers.createFlow(context))
            placeholderView?.setOnPlaceholderListener {
                loadData()
            }
            setOnRefreshListener {
                loadData()
            }
            initList()
            setAdapter(this@FamilyLiveBlacklistActivity.adapter)
        }

        showLoading()

        adapter.addChildClickViewIds(com.laiyue.hu.R.id.blacklistTv)
        adapter.setOnItemChildClickListener { _, _, position ->
            unban(adapter.getItem(position).userId)
        }

        adapter.setOnItemClickListener { _, _, position ->
            ActivityRouter.dispatchAction(12, userId = adapter.getItem(position).userId.toString())
        }

        loadData()
    }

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
        viewModel.loadRoomBlacklist(roomId).observe(this) {
            if (it.isSuccess()) {
                adapter.setList(it.data.users)
            } else {
                showError(it.msg)
            }
        }
    }

    private fun unban(userId: Long) {
        viewModel.unban(roomId, userId).observe(this) {
            ToastHelper.show(it.msg)
            if (it.isSuccess()) {
                loadData()
            }
        }
    }
}
