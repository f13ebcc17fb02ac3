/*
 * Binds fate angel tips messages: convert decodes the message payload into a TLCFFateAngelBean
 * body, picks the sender texts and links for the user's own message or the receiver ones
 * otherwise, then sets up to two bottom buttons before handing the text to customTipsContent. The
 * button row is hidden when the body has no buttons or the item's msgCustomInfoBean is already
 * marked clicked. Both button handlers accept at most one click per 1000 ms through
 * ActivityUtils.isClickAllowed. A first button with page 101 marks and persists the clicked state
 * and posts a TLDCWelcomeClickEvent; every other page is passed to ActivityRouter.dispatchAction.
 */
package app.chat

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.media.ActivityUtils
import app.media.DrawableHelper
import app.media.GsonHelper
import message.Base64Decoder
import app.util.RemarkNameCache
import app.common.StringUtils
import app.common.ViewUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.TLDCFamilyMentionInfo
import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFFateAngelBean
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgCustomInfoBean
import zyxd.fish.chat.data.bean.TLDCWelcomeClickEvent
import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper

/**
 * 缘分天使提示信息
 */
open class FateAngelTipsProvider(private val align: Boolean = false) : BaseMessageProvider(null) {

    companion object {

        /**
         * Button types 1 to 7 map to tip icons; any other type returns 0, which is passed to
         * DrawableHelper.setDrawable unchanged.
         */
        fun getIconRes(type: Int): Int {
            return when (type) {
                1 -> R.mipmap.laiyuecom_chat_ic_tips_icon_1
                2 -> R.mipmap.laiyuecom_chat_ic_tips_icon_2
                3 -> R.mipmap.laiyuecom_chat_ic_tips_icon_3
                4 -> R.mipmap.laiyuecom_chat_ic_tips_icon_4
                5 -> R.mipmap.laiyuecom_chat_ic_tips_icon_5
                6 -> R.mipmap.laiyuecom_chat_ic_tips_icon_6
                7 -> R.mipmap.laiyuecom_chat_ic_tips_icon_7
                else -> 0
            }
        }
    }

    /**
     * Adapter view type 49 separates these rows from the other providers' types.
     */
    override val itemViewType: Int
        get() = 49

    override val layoutId: Int
        get() = R.layout.laiyuecom_holder_item_custom_tips_white

    /**
     * Handler for the first button: page 101 hides the row and records the click, while other
     * pages only route.
     */
    private fun onButtonClick(
        button: TLCFFateAngelBean.TLDCBottomButtonList,
        finalTipsButtonLayout: View,
        info: TLCFMsgCustomInfoBean,
        mes: TLCFMsgBean,
        bodyBean: TLCFFateAngelBean.BodyBean,
        it: View
    ) {
        if (ActivityUtils.isClickAllowed(1000)) {
            if (button.page == 101) {
                //代表是发起方，隐藏红娘信息
                ViewUtils.hide(finalTipsButtonLayout)
                // Setting isClick, storing info back on the message and saving it through
                // ChatUiHelper keeps the row hidden on later binds, because convert hides it
                // whenever info.isClick is true.
                info.setClick(true)
                //保存状态
                mes.msgCustomInfoBean = info
                ChatUiHelper.saveCustomInfo(mes.imMessage, info)
                // The saved state stays even when there is no first sender link; in that case no
                // event is posted.
                val senderTipsHrefList = bodyBean.senderTipsHrefList ?: return
                val item = senderTipsHrefList.getOrNull(0) ?: return
                val mentionInfo = TLDCFamilyMentionInfo(item.userId, StringUtils.orDefault(item.userName, item.userId))
                EventBus.getDefault().post(TLDCWelcomeClickEvent(mentionInfo))
            } else {
                ActivityRouter.dispatchAction(button.page)
            }
        }
    }

    /**
     * The second button only routes, so its click is not recorded and the row stays visible.
     */
    private fun onSimpleButtonClick(button: TLCFFateAngelBean.TLDCBottomButtonList, it: View) {
        if (ActivityUtils.isClickAllowed(1000)) {
            ActivityRouter.dispatchAction(button.page)
        }
    }

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val message = item.imMessage
        loadTime(
            helper.getViewOrNull(R.id.chatTimeTv),
            helper.absoluteAdapterPosition,
            message,
            item.isVoice
        )

        val sourceText: String?
        val tipsTextHrefList: List<TLDCTipsHrefListBean>?

        val json = Base64Decoder.getPayload(message)
        // With no payload, or when parsing throws or yields no body, binding stops after the time
        // label.
        if (json.isNullOrEmpty()) {
            return
        }
        val body: TLCFFateAngelBean.BodyBean?
        try {
            body = GsonHelper.fromJson3(json, TLCFFateAngelBean::class.java).body
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        if (body == null) {
            return
        }
        // Own messages show senderTips and senderTipsHrefList; other messages show the receiver
        // pair.
        if (item.imMessage.isSelf) {
            sourceText = body.senderTips
            tipsTextHrefList = body.senderTipsHrefList
        } else {
            sourceText = body.receiverTips
            tipsTextHrefList = body.receiverTipsHrefList
        }
        val tipsButtonLayout: View = helper.getView(R.id.tipsButtonLayout)
        val info = item.msgCustomInfoBean
        val hasHandler = info.isClick
        val bottomButtonList = body.bottomButtonList
        // Example: with one button and isClick false the row shows; with isClick true it hides
        // whatever the list holds.
        val hideButton = bottomButtonList.isNullOrEmpty() || hasHandler //是否隐藏底部按钮
        helper.setGone(R.id.tipsButtonLayout, hideButton)
        //设置按钮
        val button1 = bottomButtonList?.getOrNull(0)
        val button2 = bottomButtonList?.getOrNull(1)
        val tipsTButton1 = helper.getView<TextView>(R.id.tipsButton1)
        val tipsTButton2 = helper.getView<TextView>(R.id.tipsButton2)
        val buLayout1: View = helper.getView(R.id.tipsButLayout1)
        val buLayout2: View = helper.getView(R.id.tipsButLayout2)
        ViewUtils.setVisible(buLayout1, button1 != null)
        ViewUtils.setVisible(buLayout2, button2 != null)
        if (button1 != null) {
            val page = button1.page
            //第一个按钮 是查看成功按钮 这说明是自己登陆，可看
            if (page == 101) {
                val toUid = body.senderTipsHrefList?.getOrNull(0)?.userId
                if (RemarkNameCache.isCurrentUser(ActivityUtils.toLongSafe(toUid))) {
                    ViewUtils.hide(tipsButtonLayout)
                }
            }
            ViewUtils.setTextOrGone(tipsTButton1, button1.content)
            tipsTButton1.setOnClickListener { onButtonClick(button1, tipsButtonLayout, info, item, body, it) }
            // Types outside 1 to 7 give 0 from getIconRes.
            DrawableHelper.setDrawable(tipsTButton1, getIconRes(button1.type))
        }
        if (button2 != null) {
            ViewUtils.setTextOrGone(tipsTButton2, button2.content)
            tipsTButton2.setOnClickListener { onSimpleButtonClick(button2, it) }
            DrawableHelper.setDrawable(tipsTButton2, getIconRes(button2.type))
        }
        // The buttons are already bound, so an empty tip text still leaves them in place.
        if (sourceText.isNullOrEmpty()) {
            return
        }
        val ll = helper.getView<LinearLayout>(R.id.contentLayout)
        customTipsContent(
            helper.getView(R.id.tipsTv),
            tipsTextHrefList,
            sourceText,
            true,
            ll,
            align
        )
        // With align set, the content layout's parent LinearLayout is moved to start gravity; a
        // parent of any other type is left as is.
        if (align) {
            val parent = ll.parent as? LinearLayout
            parent?.gravity = Gravity.START
        }
    }

}
