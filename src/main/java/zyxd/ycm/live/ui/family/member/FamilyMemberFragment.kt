/*
 * Shows a family's members in a list and turns a tap into one of three actions, chosen by the host
 * activity's mode: return a mention, toggle a selection, or open the user's profile. loadMembers
 * sends one request for up to 999 members per page, and MemberListCallback fills the adapter from
 * the reply. selectedUserIds holds the ids of checked rows. collectSelectedIds rebuilds it after
 * each toggle, syncSelection puts those checks back onto freshly loaded rows, and clearSelection
 * empties both the ids and the row flags. The listener hears about every selection change and
 * every successful load.
 */
package zyxd.ycm.live.ui.family.member

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberAll
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberRequest
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberUser
import com.jaltavel.baselibrary.bean.TLDCFamilyMentionInfo
import com.jaltavel.baselibrary.widget.IRecyclerView
import family.adapter.FamilyMemberAdapter
import app.media.AppConfig
import app.media.ToastUtil
import app.request.ApiRequests
import app.util.RemarkNameCache
import zyxd.ycm.live.R
import zyxd.ycm.live.utils.MFGT

/**
 * 家族成员列表 Fragment
 */
class FamilyMemberFragment : BaseSimpleFragment() {

    /**
     * Gift flag, type, family id and role go in the arguments, which the system hands back to the
     * fragment it recreates; the listener is a field, so the host hands it to a restored fragment
     * again. The lazy adapter reads mRole once.
     */
    companion object {
        fun newInstance(
            fromGift: Boolean,
            type: Int,
            fid: Long,
            mRole: Int,
            listener: SelectionListener
        ): Fragment {
            val fragment = FamilyMemberFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("fromGift", fromGift)
                putInt("type", type)
                putLong("fid", fid)
                putInt("mRole", mRole)
            }
            fragment.listener = listener
            return fragment
        }

        /**
         * These two wrappers let MemberListCallback reach the private clearSelection and
         * syncSelection.
         */
        fun resetSelection(fragment: FamilyMemberFragment) {
            fragment.clearSelection()
        }

        fun applySelectionFrom(fragment: FamilyMemberFragment, data: List<MultiItemEntity>) {
            fragment.syncSelection(data)
        }
    }

    /**
     * Called after a row is toggled and after every successful load, so the host can reread the
     * selection.
     */
    interface SelectionListener {
        fun onSelectionChanged()
    }

    /**
     * With no arguments these fall back to false, 0, 0L and 0.
     */
    private val fromGift: Boolean get() = arguments?.getBoolean("fromGift") ?: false
    internal val type: Int get() = arguments?.getInt("type") ?: 0
    private val fid: Long get() = arguments?.getLong("fid") ?: 0
    internal val mRole: Int get() = arguments?.getInt("mRole") ?: 0
    internal var listener: SelectionListener? = null
    /**
     * Lets checks survive a reload, because syncSelection reads this list when new rows arrive.
     */
    private val selectedUserIds = ArrayList<Long>()

    internal val adapter: FamilyMemberAdapter by lazy {
        FamilyMemberAdapter(mRole)
    }

    val recyclerAdapter: FamilyMemberAdapter get() = adapter

    /**
     * This is null when the host is another activity, so long-press does nothing there.
     */
    private val familyActivity: FamilyMemberActivity?
        get() = activity as? FamilyMemberActivity

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_fragment_recycler_list

    override fun initViews(view: View) {
        val recyclerView = requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView)

        // Paging gestures are off, since the request asks for 999 rows per page.
        recyclerView.setIsEnableLoadMore(false)
        recyclerView.setIsEnableRefresh(false)

        // The loading state stays until the callback shows an error, shows the empty message or
        // hides it. Tapping the placeholder retries from the first page.
        recyclerView.placeholderView?.showLoading()
        recyclerView.placeholderView?.setOnPlaceholderListener {
            refreshList()
        }
        recyclerView.setup()
        recyclerView.adapter = adapter
        adapter.showDetails = fromGift

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            when (item) {
                is TLDCFamilyMemberUser -> {
                    val act = activity as? FamilyMemberActivity
                    // Mention mode is checked first, so it wins over gift and edit selection.
                    if (act != null && act.isMentionMode()) {
                        // @ 模式
                        if (item.userId == AppConfig.mUserId) {
                            ToastUtil.showMessage("不能@自己")
                        } else {
                            returnMention(TLDCFamilyMentionInfo(item.userId.toString(), item.name))
                        }
                    } else if (act != null && act.isGiftPage() || adapter.editMode) {
                        // 选择模式（送礼 / 成员管理）
                        if (!RemarkNameCache.isCurrentUser(item.userId)) {
                            item.isSelect = !item.isSelect
                            adapter.notifyItemChanged(position)
                            // The id list is rebuilt before the listener is told, so the listener
                            // sees the new selection.
                            collectSelectedIds()
                            listener?.onSelectionChanged()
                        }
                    } else {
                        // 浏览模式 → 用户详情
                        MFGT.gotoUserInfoActivity(activity, item.userId)
                    }
                }
                is TLDCFamilyMemberAll -> {
                    // The "all" row returns this fixed id instead of a user id.
                    returnMention(TLDCFamilyMentionInfo("__kImSDK_MesssageAtALL__", "所有人"))
                }
            }
        }

        // Role 2 gets no long-press. Returning true consumes the gesture.
        if (mRole != 2) {
            adapter.setOnItemLongClickListener { _, _, position ->
                val item = adapter.getItem(position)
                if (item is TLDCFamilyMemberUser && !RemarkNameCache.isCurrentUser(item.userId)) {
                    familyActivity?.showMemberInfo(item.userId)
                }
                true
            }
        }

        loadMembers()
    }

    private fun loadMembers(isSelected: Boolean = false) {
        val recyclerView = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
        // Uses the recycler's current page, or 1 when the view is gone. The callback keeps the
        // activity and page as they are at request time.
        val page = recyclerView?.page ?: 1
        val act = activity as? FamilyMemberActivity

        addDisposable(
            ApiRequests.getFamilyMembers(
                TLDCFamilyMemberRequest(AppConfig.mUserId, fid, page, 999, type = type),
                type,
                mRole == 2,
                MemberListCallback(act, this, page, isSelected)
            )
        )
    }

    /**
     * Sends the mention back under result code 273 and finishes the host. It does nothing if the
     * host is not FamilyMemberActivity.
     */
    private fun returnMention(mention: TLDCFamilyMentionInfo) {
        val act = activity as? FamilyMemberActivity ?: return
        val data = Intent()
        data.putExtra("key_bundle_data_mention", mention)
        act.setResult(273, data)
        act.finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun clearSelection() {
        selectedUserIds.clear()
        for (item in adapter.data) {
            if (item is TLDCFamilyMemberUser) {
                item.isSelect = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * A row is checked if its id is among the activity's getFamilyUsers or in selectedUserIds. For
     * example, prior [5] and selected [8] check rows 5 and 8 and uncheck the rest. The callback
     * runs this before the rows reach the adapter, so no notify is needed.
     */
    private fun syncSelection(data: List<MultiItemEntity>) {
        val act = activity as? FamilyMemberActivity
        val priorIds = act?.getFamilyUsers() ?: emptyList()
        for (item in data) {
            if (item is TLDCFamilyMemberUser) {
                item.isSelect = priorIds.any { it.userId == item.userId }
                        || selectedUserIds.contains(item.userId)
            }
        }
    }

    /**
     * Goes back to the first page before loading. isSelected = true makes the callback clear every
     * check after the reload.
     */
    fun refreshList(isSelected: Boolean = false) {
        val recyclerView = view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
        recyclerView?.resetPage()
        loadMembers(isSelected)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectMode(editMode: Boolean) {
        // A type 1 list never enters edit mode.
        if (type != 1) {
            adapter.editMode = editMode
            adapter.notifyDataSetChanged()
        }
    }

    fun collectSelectedIds() {
        selectedUserIds.clear()
        for (item in adapter.data.filter { it is TLDCFamilyMemberUser && it.isSelect }) {
            if (item is TLDCFamilyMemberUser) {
                selectedUserIds.add(item.userId)
            }
        }
    }
}
