/*
 * Shows a system tip announcing a warming bag, with the trailing words made a tappable link.
 * Binding parses the message's custom data into a TLCFSendBadBean, and a tap, after throttling,
 * calls openEnvelope with the current activity. That sends request 45 through ChatCallbackHub. On
 * code 0 it converts the reply, saves the message's custom info through ChatUiHelper and asks the
 * chat page to refresh. Code 5 fires event 10, and other codes show the returned message as a
 * toast.
 */
package app.chat

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.chat.im.ChatCallbackHub
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCImQuestionRequest
import com.jaltavel.baselibrary.callback.IMRequestBack2
import app.chat2.ChatUiHelper
import app.common.ViewUtils
import message.Base64Decoder
import theme.ThemeUtil
import app.media.ActivityUtils
import app.media.ClickThrottle
import app.media.GsonHelper
import app.media.ToastUtil
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFSendBadBean
import zyxd.fish.chat.data.bean.TLCFSendQuestionBean

class WarmingTipProvider : BaseItemProvider<TLCFMsgBean>() {

    private val viewType = 47
    private val layoutId2 = R.layout.laiyuecom_holder_item_message_warming

    /** 打开升温锦囊 */
    private fun openEnvelope(
        activity: Activity?,
        bean: TLCFMsgBean,
        bagBean: TLCFSendBadBean?
    ) {
        val msg = bean.imMessage
        if (activity != null) {
            // A bag whose message info is already flagged as clicked is not reopened, and the user
            // is told it is open.
            if (bean.msgCustomInfoBean.isClick) {
                ToastUtil.showMessage("锦囊已打开")
                return
            }
            if (bagBean == null) {
                return
            }
            val myId = ActivityUtils.getUserIdCached()
            val toId = ActivityUtils.toLongSafe(msg.userID)
            // The request goes from the cached own user id to the message's userID, passes the
            // bag's fields through and replaces a null b with an empty string.
            val openParam =
                TLDCImQuestionRequest(
                    myId,
                    toId,
                    bagBean.c,
                    bagBean.b ?: "",
                    "",
                    bagBean.d
                )
            ChatCallbackHub.sendWithDataAndCallback(
                45,
                openParam,
                object : IMRequestBack2 {
                    override fun onBack(data: Any?, message: String?, code: Int, type: Int) {
                        (activity as? com.jaltavel.baselibrary.base.BaseSimpleActivity)?.hideLoadingDialog()
                        when (code) {
                            0 -> {
                                handleOpenResult(msg, data)
                            }
                            5 -> {
                                ChatCallbackHub.sendEvent(10)
                            }
                            else -> {
                                ToastUtil.showMessage(message)
                            }
                        }
                    }
                })
        }
    }


    private fun handleOpenResult(msg: V2TIMMessage, o: Any?) {

        val data = try {
            // The untyped reply is serialized and parsed back into a TLCFSendQuestionBean; a parse
            // failure or null result ends quietly without saving.
            Gson().fromJson(Gson().toJson(o), TLCFSendQuestionBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        if (data == null) {
            return
        }

        // Saving happens before the page refresh is requested.
        ChatUiHelper.saveCustomInfo(msg)
        ActivityUtils.postChatPageRefresh()
    }

    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val msgText = Base64Decoder.getCustomData(item.imMessage)
        // Empty custom data returns before any text or link is set on the row.
        if (TextUtils.isEmpty(msgText)) {
            return
        }

        try {
            // Any parse or binding failure is caught below and only printed.
            val data = GsonHelper.fromJson3(msgText, TLCFSendBadBean::class.java)
            val strTmp = "恭喜你们获得一个升温锦囊，打开锦囊"
            val builder = SpannableStringBuilder(strTmp)
            val clickSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 点击锦囊
                    if (ClickThrottle.isRapidClick()) {
                        return
                    }
                    val activity: Activity? = ActivityUtils.getCurrentActivity()
                    openEnvelope(activity, item, data)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // The link is drawn in a fixed blue and underlined in both themes.
                    ds.color = Color.parseColor("#0BB6FF")
                    ds.isUnderlineText = true
                }
            }
            // Indices 13 to 17 cover the last four characters of the 17-character text, the
            // open-the-bag words, so the range must move if the text changes.
            builder.setSpan(clickSpan, 13, 17, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            helper.getView<TextView>(R.id.warmingTv).apply {
                text = builder
                // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                movementMethod = LinkMovementMethod.getInstance()
                // 根据主题切换 文字和背景 颜色
                if (ThemeUtil.isDarkMode()) {
                    setTextColor(ViewUtils.getColor(R.color.color_C7C7CC))
                    ChatUiHelper.getRoundDelegate(this)?.setBackgroundColor(ViewUtils.getColor(R.color.translucent_black_60))
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override val itemViewType: Int
        get() = viewType

    override val layoutId: Int
        get() = layoutId2
}
