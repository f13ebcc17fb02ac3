/*
 * Sends one-to-one custom IM messages whose payload is the UTF-8 bytes of a string. It also builds
 * call payload strings by serializing a TLCFCallModel with Gson. Both senders only log the result,
 * so callers never learn whether a send succeeded or failed.
 */
package zyxd.ycm.live.utils

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import app.media.DebugLog
import zyxd.fish.chat.data.bean.TLCFCallModel

object ImUtils {

    fun loginIm(userId: String, sig: String, avatar: String, nick: String) {
    }

    /**
     * 向別人发送消息
     */
    fun sendC2CMsg2(msgContent: String, userId: String) {
        // Does nothing, with no log, when either the receiver or the content is empty.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(msgContent)) {
            DebugLog.debugInfo("ImUtils_sendC2CMsg2_chat消息_msgContent参数_" + msgContent)
            val createTextMessageP2P =
                V2TIMManager.getMessageManager().createCustomMessage(msgContent.toByteArray())
            // The fifth argument is the SDK's online-only flag; it is true here and false in
            // sendC2CMsg3, and that is the other difference between the two senders.
            V2TIMManager.getMessageManager().sendMessage(
                createTextMessageP2P,
                userId,
                "",
                0,
                true,
                null,
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onSuccess(message: V2TIMMessage?) {
                        Log.e("imyutt", message?.msgID + "  1111111")
                    }

                    override fun onError(code: Int, desc: String?) {
                        Log.e("imyutt", "2222222222222")
                    }

                    override fun onProgress(progress: Int) {
                    }
                })
        }
    }

    /**
     * 主动发送指令
     */
    fun sendC2CMsg3(msgContent: String, userId: String) {
        // Unlike sendC2CMsg2, this sends with no check for empty content or an empty receiver.
        DebugLog.debugInfo("ImUtils_sendC2CMsg3_chat消息_msgContent参数_" + msgContent)
        val createTextMessageP2P =
            V2TIMManager.getMessageManager().createCustomMessage(msgContent.toByteArray())
        V2TIMManager.getMessageManager().sendMessage(
            createTextMessageP2P,
            userId,
            "",
            0,
            false,
            null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage?) {
                    Log.e("imyutt", message?.msgID + "  1111111")
                }

                override fun onError(code: Int, desc: String?) {
                    Log.e("imyutt", "2222222222222")
                }

                override fun onProgress(progress: Int) {
                }
            })
    }

    /**
     * 获取呼叫消息的model
     */
    fun getMsgCallModel2(
        requestUser: String,
        businessID: String,
        action: Int
    ): String {
        // Only the requester, business ID and action are set; every other TLCFCallModel field
        // keeps its default in the JSON that Gson writes.
        val MsgDataC2CXBean = TLCFCallModel()
        MsgDataC2CXBean.requestUser = requestUser
        MsgDataC2CXBean.businessID = businessID
        MsgDataC2CXBean.action = action
        return Gson().toJson(
            MsgDataC2CXBean
        )
    }


}
