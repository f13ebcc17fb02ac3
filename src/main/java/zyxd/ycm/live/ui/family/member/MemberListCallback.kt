/*
 * Turns one member-list reply into the rows of FamilyMemberFragment's adapter. Rows are built in a
 * fixed order: an optional "all" row for mentions, then head, vice-head, elder and member
 * sections, each with a title row on the first page, then visitor and plain result rows without
 * titles. The fragment's selection is then applied, rows replace or extend the list, and the
 * placeholder and load state are updated. Last, the callback may clear the selection and always
 * notifies the listener.
 */
package zyxd.ycm.live.ui.family.member

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberAll
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberResponse
import com.jaltavel.baselibrary.bean.TLDCFamilyMemberTitle
import com.jaltavel.baselibrary.widget.IRecyclerView
import app.media.AppConfig
import app.request.CallbackAdapter
import zyxd.ycm.live.R

/**
 * 成员列表加载回调
 */
class MemberListCallback(
    private val activity: FamilyMemberActivity?,
    private val fragment: FamilyMemberFragment,
    private val page: Int,
    private val isSelected: Boolean
) : CallbackAdapter() {

    override fun onFail(msg: String, code: Int, subCode: Int) {
        super.onFail(msg, code, subCode)
        // A failed request puts the error text in the placeholder and reports that there is no
        // more to load.
        fragment.view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
            ?.placeholderView?.showError(msg)
        fragment.view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishLoad(false)
    }

    override fun onSuccess(obj: Any?, msg: String, code: Int, subCode: Int) {
        super.onSuccess(obj, msg, code, subCode)
        // Any other result returns early, leaving the loading placeholder on screen.
        val response = obj as? TLDCFamilyMemberResponse ?: return

        val users = ArrayList<MultiItemEntity>()
        // Privilege comes from the global AppConfig.mRole, not the fragment's own mRole.
        val isPrivilege = AppConfig.mRole.let { it == 1 || it == 2 }

        // @ 模式开头加入 @全体
        if (activity != null && activity.isMentionMode()
            && fragment.type == 0 && isPrivilege
        ) {
            users.add(TLDCFamilyMemberAll())
        }

        // Each non-empty list overwrites temp, so it ends as the size of the last one added. For
        // example, 3 heads and 25 members give 25.
        var temp = 0

        if (!response.familyHead.isNullOrEmpty()) {
            // Titles are added only on page 1, so appended pages don't repeat section headers.
            if (page == 1) users.add(TLDCFamilyMemberTitle("族长"))
            response.familyHead?.let {
                temp = it.size
                users.addAll(it)
            }
        }

        if (!response.viceFamilyHead.isNullOrEmpty()) {
            if (page == 1) users.add(TLDCFamilyMemberTitle("副族长"))
            response.viceFamilyHead?.let {
                temp = it.size
                users.addAll(it)
            }
        }

        if (!response.familyElder.isNullOrEmpty()) {
            if (page == 1) users.add(TLDCFamilyMemberTitle("长老"))
            response.familyElder?.let {
                temp = it.size
                users.addAll(it)
            }
        }

        val memberTitle = "成员"

        if (!response.familyNormalMemberList.isNullOrEmpty()) {
            if (page == 1) users.add(TLDCFamilyMemberTitle(memberTitle))
            response.familyNormalMemberList?.let {
                temp = it.size
                users.addAll(it)
            }
        }

        // Visitor and plain result rows get no title row.
        if (!response.familyVisitorResultList.isNullOrEmpty()) {
            response.familyVisitorResultList?.let {
                temp = it.size
                users.addAll(it)
            }
        }

        if (!response.resultList.isNullOrEmpty()) {
            response.resultList?.let {
                temp = it.size
                users.addAll(it)
            }
        }

        // Checks are set before the rows reach the adapter.
        FamilyMemberFragment.applySelectionFrom(fragment, users)

        // A page of 1 or less replaces the whole list; later pages are appended.
        if (page <= 1) {
            fragment.adapter.setList(users)
        } else {
            fragment.adapter.addData(users)
        }

        // This checks all adapter data, not just this page. For type 1 lists whose fragment role
        // isn't 2, the message names visitors instead of members.
        if (fragment.adapter.data.isEmpty()) {
            val emptyMsg = "家族里目前没有${if (fragment.mRole != 2 && fragment.type == 1) "游客" else memberTitle}哦~"
            fragment.view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
                ?.placeholderView?.showEmpty(0, emptyMsg)
        } else {
            fragment.view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
                ?.placeholderView?.hide()
        }

        fragment.view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)
            ?.finishLoad(temp >= 20)

        // This runs after syncSelection, so with isSelected every row ends up unchecked.
        if (isSelected) {
            FamilyMemberFragment.resetSelection(fragment)
        }

        fragment.listener?.onSelectionChanged()
    }
}
