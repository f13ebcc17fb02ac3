/*
 * Shows an intimacy-level tip row (view type 43) whose text is the extra field of a bean decoded
 * from the IM message.
 */
package app.chat

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import message.Base64Decoder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

class IntimacyLevelProvider : BaseItemProvider<TLCFMsgBean>() {

    private val viewType = 43
    private val layoutId2 = R.layout.laiyuecom_holder_item_intimacy_level

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        // The decoded bean's extra string is set directly as the tip text.
        val levelBean = Base64Decoder.getLocalBean(item.imMessage)

        helper.setText(
            R.id.chatTipsIntimacyLvTv,
            levelBean.extra
        )
    }

    override val itemViewType: Int
        get() = viewType

    override val layoutId: Int
        get() = layoutId2
}
