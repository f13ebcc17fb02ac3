/*
 * Renders a tip message row with one action button and handles its taps. convert decodes and
 * parses the message into a TLCFTipsMsgBean and lets buttonType choose the button's label and
 * icon. A type 1 tap fetches the server time through ChatCallbackHub. It then either sends code 14
 * with the peer's user id or, if the device clock is 30 or more seconds off, offers the system
 * date settings; other types post a TLDCGfitSendEvent.
 */
package app.chat

import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.chat.im.ChatCallbackHub
import message.Base64Decoder
import je.RemindDialog
import org.greenrobot.eventbus.EventBus
import app.media.ActivityHolder
import app.media.ActivityUtils
import app.media.DrawableHelper
import app.media.GsonHelper
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.TLDCServerTimeRes
import com.jaltavel.baselibrary.callback.IMRequestBack2
import kotlin.math.abs
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFTipsMsgBean
import zyxd.fish.chat.data.bean.TLDCGfitSendEvent

/**
 * 用途：聊天视频或者送礼物
 */
class CallTipProvider :BaseItemProvider<TLCFMsgBean>(){
    companion object{
        /**
         * 弹窗提示用户打开「时间设置页」开启自动时间
         */
        private fun showTimeErrorDialog(providerA: CallTipProvider) {
            providerA.showTimeSettingsDialog()
        }
        private fun onCallButtonClick(bodyBean: TLCFTipsMsgBean.BodyBean, holder: CallTipProvider, imMessage: V2TIMMessage, view: View) {
            ActivityUtils.setClickableDelayed(view, 800)

            if (bodyBean.buttonType == 1) {
                // 请求服务端时间，比对本机时间是否匹配
                holder.checkServerTime(imMessage.userID)
            } else {
                EventBus.getDefault()
                    .post(TLDCGfitSendEvent(0))
            }
        }
    }

    /**
     * 类型用来做区分
     * 用来确立唯一性
     */
    private val viewType: Int = 51
    
    /**
     * 布局
     */
    override val layoutId: Int = R.layout.laiyuecom_holder_item_call_gift_tips
    
    /**
     * Runs on every bind, so label, icon and listener are rewritten for the new item. The early
     * returns below leave them as an earlier bind set them.
     */
    override fun convert(helper: BaseViewHolder, item: TLCFMsgBean) {
        val imMessage: V2TIMMessage = item.imMessage
        //需要手动将elem解析一层
        val data = Base64Decoder.decode(imMessage)

        if (TextUtils.isEmpty(data)) return

        // A parse failure is printed and ends the bind; the try only yields the body, which may
        // itself be null.
        val bodyBean: TLCFTipsMsgBean.BodyBean? = try {
            val tipsBean: TLCFTipsMsgBean = GsonHelper.fromJson3(data, TLCFTipsMsgBean::class.java)
            tipsBean.body
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        if (bodyBean == null) return
        helper.setText(R.id.chat_tip_text,bodyBean.tip)

        val tv = helper.getView<TextView>(R.id.callButton)
        // Type 1 gets a label, the video icon and 10 px padding, but only when the drawable
        // resolves; the other branch clears icon and padding.
        if (bodyBean.buttonType == 1) {
            tv.text = "\u62e8\u6253\u89c6\u9891"
            val drawable = ActivityUtils.getDrawableById(R.mipmap.laiyuecom_lib_chat_icon_video)
            if (drawable != null) {
                DrawableHelper.setDrawable(tv, drawable)
                tv.compoundDrawablePadding = 10
            }
        } else {
            tv.text = "\u8d60\u9001\u793c\u7269"
            DrawableHelper.setDrawable(tv, null)
            tv.compoundDrawablePadding = 0
        }
        // The lambda captures this bind's bodyBean and imMessage, and replacing it each bind keeps
        // a recycled row from acting on its old message.
        tv.setOnClickListener { view -> onCallButtonClick(bodyBean, this@CallTipProvider, imMessage, view) }
    }
    /**
     * Get the viewType
     */
    override val itemViewType: Int
        get() = viewType

    /**
     * Shows nothing when the activity from ActivityHolder is already destroyed; the dialog's
     * button runs openDateSettings.
     */
    private fun showTimeSettingsDialog() {
        val activity: FragmentActivity = ActivityHolder.getFragmentActivity()
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return
        }
        
        // 构造弹窗
        val tipDialog = RemindDialog()
        tipDialog.show(
            activity,
            "\u901a\u8bdd\u63d0\u9192",
            "\u7531\u4e8e\u60a8\u5f53\u524d\u624b\u673a\u65f6\u95f4\u4e0d\u662f\u6b63\u786e\u7684\u5317\u4eac\u65f6\u95f4\uff0c\u6682\u65f6\u65e0\u6cd5\u62e8\u6253\u89c6\u9891\u3002\u8bf7\u6253\u5f00\u201c\u81ea\u52a8\u8bbe\u7f6e\u65f6\u95f4\u201d\u5f00\u5173\u540e\u518d\u8bd5",
            "\u53bb\u8bbe\u7f6e"
        ) { which -> openDateSettings(this@CallTipProvider, which) }
    }

    private fun checkServerTime(userId: String?) {
        val callback: IMRequestBack2 = object : IMRequestBack2 {
            override fun onBack(data: Any?, message: String?, code: Int, type: Int) {
                if (data !is TLDCServerTimeRes) return

                val serverTime: Long = data.component1()
                // A non-positive server time skips the check and goes straight to code 14. The
                // value is compared with currentTimeMillis, so it is read as milliseconds.
                if (serverTime > 0) {
                    // The difference is truncated to whole seconds before abs: a device 45,500 ms
                    // ahead gives 45 and shows the dialog, while 29,999 ms behind gives 29 and
                    // proceeds.
                    val diffSeconds: Long = abs((System.currentTimeMillis() - serverTime) / 1000)
                    if (diffSeconds >= 30) { // 用户篡改手机时间
                        showTimeErrorDialog(this@CallTipProvider)
                        return
                    }
                }
                ChatCallbackHub.sendMessage(14, userId)
            }
        }

        ChatCallbackHub.sendWithCallback(
            43,
            callback
        )
    }

    /**
     * 打开手机系统的“日期和时间设置”页面
     */
    private fun openDateSettings(providerA: CallTipProvider, which: Int) {
        // Any exception from startActivity, such as no app handling the intent, is printed and the
        // tap has no effect.
        try {
            // 打开日期设置界面
            providerA.context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
