/*
 * Binds the daily-reward tip row, item view type 52. The message is passed through Base64Decoder,
 * parsed as TLCFTipsMsgBean, and its body's tip is shown. The first button opens
 * DailyRewardActivity by name from the current activity, and the second posts event 10 through
 * ChatCallbackHub.
 */
package app.chat

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.chat.im.ChatCallbackHub
import app.media.ActivityUtils
import app.media.GsonHelper
import message.Base64Decoder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFTipsMsgBean

/**
 * 消息页，领取金币提示
 */
class DailyRewardTipProvider : BaseItemProvider<TLCFMsgBean>() {

    private val itemType = 52

    private val layoutRes = R.layout.laiyuecom_holder_item_gold_no_tips
    override val itemViewType: Int
        get() = itemType

    override val layoutId: Int
        get() = layoutRes

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val base64Text = Base64Decoder.decode(item.imMessage)
        val bean: TLCFTipsMsgBean
        // On a parse failure, or on a null body below, binding stops before any view is touched,
        // so a recycled row keeps the text and listeners from its previous message.
        try {
            bean = GsonHelper.fromJson3(base64Text, TLCFTipsMsgBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val mData = bean.body ?: return
        helper.setText(R.id.chat_tip_text, mData.tip)
        helper.getView<View>(R.id.chat_tip_btn).setOnClickListener { v ->
            onDailyRewardClick(v)
        }
        helper.getView<View>(R.id.chat_tip_btn2).setOnClickListener { v ->
            onSecondaryButtonClick(v)
        }
    }

    private fun onSecondaryButtonClick(v: View?) {
        ChatCallbackHub.sendEvent(10)
    }

    private fun onDailyRewardClick(v: View?) {//每日领取奖励
        ActivityUtils.startActivityByName(
            ActivityUtils.getCurrentActivity(),
            null,
            "DailyRewardActivity"
        )
    }


}
