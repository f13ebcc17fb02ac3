package zyxd.ycm.live.ui.family.square

import android.content.Intent
import android.view.View
import app.chat2.ChatUiHelper
import app.family.ui.FamilySquareAdapter
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.util.Refreshable
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCFamilyListRequest
import com.jaltavel.baselibrary.bean.TLDCFamilySquareResponseData
import com.jaltavel.baselibrary.widget.IRecyclerView
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity

/**
 * One tab of the family square (0 recommended, 1 newcomers, 2 daily ranking, 3 weekly ranking):
 * the families page by page; a family opens its home, its button joins it or enters its chat.
 */
class FamilySquareFragment : BaseSimpleFragment(), Refreshable {

    /** Joins a family for the square (the host knows how joining goes). */
    interface MembersCallback {
        fun loadMembers(familyId: Long)
    }

    companion object {
        fun create(tabType: Int, callback: MembersCallback): FamilySquareFragment {
            val fragment = FamilySquareFragment()
            fragment.tabType = tabType
            fragment.callback = callback
            return fragment
        }

        private const val PAGE = 20
    }

    private var tabType = 0
    private var callback: MembersCallback? = null
    private var loaded = false
    private val adapter by lazy { FamilySquareAdapter(tabType) }

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_fragment_recycler_list

    private fun list(): IRecyclerView? = view?.findViewById(R.id.mIRecyclerView)

    override fun initViews(view: View) {
        val list = list() ?: return
        list.setOnRefreshListener { refreshList() }
        list.setOnLoadMoreListener { loadPage() }
        list.placeholderView?.setOnPlaceholderListener { refreshList() }
        list.setup()
        list.setAdapter(adapter)
        adapter.addChildClickViewIds(com.laiyue.hu.R.id.joinTv)
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // 0 can join, 2 is already a member; other states (applied, full) do nothing.
            when (item.applyButtonStatus) {
                0 -> callback?.loadMembers(item.id)
                2 -> ChatUiHelper.openFamilyChat(item.id, item.tx_group_id)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            startActivity(Intent(requireContext(), FamilyHomeActivity::class.java)
                .putExtra("key_group_id", item.id)
                .putExtra("key_group_id_txt", item.tx_group_id))
        }
        if (tabType == 0) onPageShown()
    }

    /** The first time a tab shows it loads; later it keeps its list until refreshed. */
    fun onPageShown() {
        if (loaded || view == null) return
        loaded = true
        refreshList()
    }

    override fun refreshList() {
        list()?.resetPage()
        loadPage()
    }

    /** The family just joined shows as joined. */
    fun updateFamilyId(familyId: Long) {
        adapter.data.forEachIndexed { i, item ->
            if (item.id == familyId) {
                item.applyButtonStatus = 2
                adapter.notifyItemChanged(i)
            }
        }
    }

    private fun loadPage() {
        val page = list()?.page ?: 1
        addDisposable(ApiRequests.listFamilyGroups(TLDCFamilyListRequest(CacheData.mUserId, page, PAGE, "", tabType), object : CallbackAdapter() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                list()?.finishLoad(false)
                if (adapter.data.isEmpty()) list()?.placeholderView?.showError(msg)
            }

            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                val families = (obj as? TLDCFamilySquareResponseData)?.list.orEmpty()
                if (page <= 1) adapter.setList(families) else adapter.addData(families)
                list()?.finishLoad(families.size >= PAGE, page + 1)
                if (adapter.data.isEmpty()) list()?.placeholderView?.showEmpty() else list()?.placeholderView?.hide()
            }
        }))
    }
}
