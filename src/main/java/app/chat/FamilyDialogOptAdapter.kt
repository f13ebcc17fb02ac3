/*
 * Lists option labels with every "lr" removed, coloring destructive ones msg_num_bg and all others
 * main_color2.
 */
package app.chat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.common.ViewUtils
import zyxd.fish.chat.R

class FamilyDialogOptAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_family_dialog_opt) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.optTv, item.replace("lr", ""))
        // The color test uses the raw item, so "lr撤回" shows as "撤回" but does not equal "撤回" and
        // gets main_color2.
        if (item.contains("移除") || item == "撤回" || item.contains("踢出")) {
            helper.setTextColor(R.id.optTv, ViewUtils.getColor(R.color.msg_num_bg))
        } else {
            helper.setTextColor(R.id.optTv, ViewUtils.getColor(R.color.main_color2))
        }
    }
}
