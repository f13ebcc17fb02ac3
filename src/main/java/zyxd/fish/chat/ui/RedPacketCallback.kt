/*
 * Acts on the red packet info list returned for one message bean and uuid.
 */
package zyxd.fish.chat.ui

import message.Base64Decoder
import com.jaltavel.baselibrary.bean.TLDCGetRedResponse
import com.jaltavel.baselibrary.bean.TLDCRedPacketInfo
import app.media.ToastHelper
import app.media.GsonHelper
import zyxd.fish.chat.data.bean.TLCFMsgBean

internal class RedPacketCallback(
    private val bean: TLCFMsgBean,
    private val activity: FamilyChatActivity,
    private val uuid: String
) : (MutableList<TLDCRedPacketInfo>) -> Unit {

    override fun invoke(p1: MutableList<TLDCRedPacketInfo>) {
        onRedPacketInfo(p1)
    }

    /**
     * When the first packet exists and has status 0, decodes the message into its content, then
     * opens the adapter's red packet dialog. Any other case shows a toast instead.
     */
    fun onRedPacketInfo(list: MutableList<TLDCRedPacketInfo>) {
        // An empty list yields null here, so the else branch shows a toast with a null message.
        val redPacketInfo = list.getOrNull(0)
        if (redPacketInfo != null && redPacketInfo.status == 0) {
            // The message is Base64-decoded and parsed as TLDCGetRedResponse, whose content
            // becomes the dialog text.
            val decodeBase64 = Base64Decoder.decode(bean.imMessage)
            val temp = GsonHelper.fromJson3(decodeBase64, TLDCGetRedResponse::class.java)
            val customInfo = bean.msgCustomInfoBean
            // The nickname comes from the bean's custom info, while the face URL comes from the
            // message itself.
            activity.redPacketAdapter.showDialog(
                uuid,
                bean,
                customInfo.nickName,
                bean.imMessage.faceUrl,
                temp.content
            )
        } else {
            ToastHelper.showToast(activity, redPacketInfo?.msg)
        }
    }
}
