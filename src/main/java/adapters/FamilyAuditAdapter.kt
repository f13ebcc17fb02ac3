package adapters

import android.widget.ImageView
import app.media.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCFamilyApplyListData
import com.laiyue.hu.R

/**
 * Requests to join the family: check box (waiting ones only), avatar, name, words and either the
 * accept button or what became of the request.
 */
class FamilyAuditAdapter : BaseQuickAdapter<TLDCFamilyApplyListData, BaseViewHolder>(R.layout.laiyuecom_holder_item_family_audit) {

    fun getSelectIconRes(selected: Boolean): Int =
        if (selected) R.mipmap.laiyuecom_app_conversation_manager_icon_check else R.mipmap.laiyuecom_app_conversation_manager_icon_un_check

    override fun convert(holder: BaseViewHolder, item: TLDCFamilyApplyListData) {
        val waiting = item.status == 0
        holder.setImageResource(R.id.userSelectIv, getSelectIconRes(item.isSelect && waiting))
        holder.setVisible(R.id.userSelectIv, waiting)
        ImageLoader.loadUrlCircle(holder.getView<ImageView>(R.id.avatarIv), item.avatar)
        holder.setText(R.id.nicknameTv, item.nickname)
        holder.setText(R.id.contentTv, item.content)
        holder.setText(R.id.acceptTv, when (item.status) {
            0 -> "同意"
            1 -> "已同意"
            2 -> "已忽略"
            else -> "已过期"
        })
    }
}
