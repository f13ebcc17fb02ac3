/*
 * Renders give-VIP and invitation card messages (item type 61) inside the shared message layout.
 * It binds the timestamp and shapes the bubble by sender. It then fills the title, HTML subtitle,
 * bottom button and icon from giveVip.body, and attaches a GiveVipClickListener to the card. The
 * divider line's visibility follows the button's final visibility.
 */
package app.chat

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.view.round.RoundLinearLayout
import app.common.ViewUtils
import app.common.StringUtils
import app.media.ImageLoader
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean

class GiveVipHolder : BaseMessageProvider() {
    override val itemViewType = 61

    override fun convert(helper: BaseViewHolder, data: TLCFMsgBean) {
        val v2TIMMessage = data.imMessage
        //背景布局
        val messageLayout = createMessageLayout(helper)
        messageLayout.setMessage(data)
        messageLayout.setContentLayout(R.layout.laiyuecom_holder_item_card_vip)
        //时间描述
        val timeBeautifyTv = messageLayout.findChildView<TextView>(R.id.chatTimeTv)
        loadTime(timeBeautifyTv, helper.absoluteAdapterPosition, v2TIMMessage)

        // 背景布局
        val rootLayout = messageLayout.findChildView<RoundLinearLayout>(R.id.rootLayout)
        // Own messages get a square right corner and a 12dp left radius; others get the mirror
        // image.
        if (v2TIMMessage.isSelf) {
            rootLayout?.delegate?.setRightRadius(0)
            rootLayout?.delegate?.setLeftRadius(ViewUtils.dp(12))
        } else {
            rootLayout?.delegate?.setLeftRadius(0)
            rootLayout?.delegate?.setRightRadius(ViewUtils.dp(12))
        }
        // 数据
        val bodyBean = data.giveVip?.body ?: return

        //标题
        val titleTv = messageLayout.findChildView<TextView>(R.id.titleTv)
        ViewUtils.setText(titleTv, bodyBean.title)
        ViewUtils.show(titleTv)

        //副标题
        val contentTv = messageLayout.findChildView<TextView>(R.id.contentTv)
        // A non-empty subtitle is rendered as HTML; an empty one is set as plain text.
        bodyBean.subTitle.let {
            if (StringUtils.isNotEmpty(it)) {
                contentTv?.text = Html.fromHtml(it)
            } else {
                ViewUtils.setText(contentTv, it)
            }
        }

        //底部
        val line = messageLayout.findChildView<View>(R.id.line)
        ViewUtils.show(line)

        val lookTv = messageLayout.findChildView<TextView>(R.id.lookTv)
        val buttonText = bodyBean.bottomButtonText

        // Non-empty button text is parsed as HTML; empty text falls back to "去查看".
        if (StringUtils.isNotEmpty(buttonText)) {
            lookTv?.text = Html.fromHtml(buttonText)
        } else {
            ViewUtils.setText(lookTv, StringUtils.orDefault(buttonText, "去查看"))
        }
        ViewUtils.show(lookTv)

        // isShowBottom 0 always hides the button, 1 hides it on own messages, and 2 hides it on
        // others' messages; any other value keeps it shown.
        when (bodyBean.isShowBottom) {
            0 -> ViewUtils.hide(lookTv)
            1 -> when (v2TIMMessage.isSelf) {
                true -> ViewUtils.hide(lookTv)
                else -> null
            }

            2 -> when (v2TIMMessage.isSelf) {
                false -> ViewUtils.hide(lookTv)
                else -> null
            }
        }

        //如果没有显示具体文本，进行隐藏
        val ableShow = lookTv?.visibility == View.VISIBLE
        ViewUtils.setVisible(line, ableShow)

        // 设置点击事件
        rootLayout?.setOnClickListener(
            GiveVipClickListener(v2TIMMessage, bodyBean)
        )

        //顶部图标
        val imageIv = messageLayout.findChildView<ImageView>(R.id.imageIv)
        // 家族邀请使用家族图标作为占位图
        val isFamilyLogo = bodyBean.title.contains("邀请你加入家族")
        if (isFamilyLogo) {
            ImageLoader.loadUrlWithPlaceholder(imageIv, bodyBean.icon, R.mipmap.laiyuecom_app_ic_family_logo)
        } else {
            ImageLoader.loadUrl(imageIv, bodyBean.icon)
        }
    }
}
