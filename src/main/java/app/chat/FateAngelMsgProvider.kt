/*
 * Binds one chat row for a fate-angel message, using the layout and view type overridden here and
 * helpers inherited from FateAngelTipsProvider. Avatar and time are bound first on every call.
 * Text, tips, diamond count and, for body type 1, an image then come from item.fateAngelBean.body.
 */
package app.chat

import android.text.TextUtils
import android.widget.TextView
import app.chat2.ChatUiHelper
import app.media.ImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

/**
 * 命运守护天使消息 Provider
 */
class FateAngelMsgProvider : FateAngelTipsProvider() {

    override val layoutId: Int
        get() = R.layout.laiyuecom_holder_item_fate_angel

    /**
     * The multi-type adapter routes rows to this provider by this value, so it has to stay
     * distinct from the other providers' types, such as 53 and 59.
     */
    override val itemViewType: Int
        get() = 45

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val imMessage = item.imMessage

        // 设置头像
        ChatUiHelper.bindAvatarView(
            helper.getView(R.id.chatAvatarIv),
            helper.getView(R.id.chatCoverIv),
            helper.getView(R.id.chatCoverSvga),
            imMessage,
            imMessage.userID,
            item.msgCustomInfoBean
        )

        // 绑定时间
        loadTime(helper.getViewOrNull(R.id.chatTimeTv), helper.absoluteAdapterPosition, imMessage)

        // 绑定守护天使数据
        val fateAngelBean = item.fateAngelBean ?: return
        // A null bean or body ends binding here, after only avatar and time are set, so the text,
        // tips and image views keep whatever a previously bound message left in them.
        val body = fateAngelBean.body ?: return

        val contentTextView = helper.getViewOrNull<TextView>(R.id.chatTextTv)
        setBubbleBackground(contentTextView, item)
        helper.setText(R.id.chatTextTv, body.textContent)

        // 设置内容布局可见性
        helper.setGone(R.id.itemContentLayout, body.type != 1)

        // 绑定提示文本
        val tips = body.tips
        // Empty tips skip only the tips text; the diamond count and the icon below are still bound.
        if (!TextUtils.isEmpty(tips)) {
            // customTipsContent is inherited; it receives the tips view, the tips string and
            // body.tipsHrefList.
            customTipsContent(helper.getView(R.id.tipsTv), body.tipsHrefList, tips, false, null, false)
        }

        // 绑定钻石数量
        ChatUiHelper.bindIncomeAndRefund(
            item,
            helper.getViewOrNull(R.id.chatDiamondCountTv)
        )

        val customInfo = item.msgCustomInfoBean

        // 绑定图片（仅 type 为 1 时显示）
        if (body.type == 1) {
            // msgCustomInfoBean.isOutTime chooses the image: false loads body.icon, true loads
            // body.ttlIcon; any type other than 1 leaves fateAngelIv unloaded.
            if (!customInfo.isOutTime) {
                ImageLoader.loadUrl(helper.getView(R.id.fateAngelIv), body.icon)
            } else {
                ImageLoader.loadUrl(helper.getView(R.id.fateAngelIv), body.ttlIcon)
            }
        }
    }
}
