package app.chat.message

import app.chat.im.ImCallback
import app.media.GsonHelper
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.data.bean.TLCFMsgBean
import zyxd.fish.chat.data.bean.TLCFMsgLocalBean
import zyxd.fish.chat.data.bean.TLDCSendMessageBean

/**
 * 消息发送基类，MessageSender2 为其实现
 */
abstract class MessageSender {

    /**
     * 创建自定义消息并插入本地会话
     */
    abstract fun sendMessageAsync(customStr: String?, userID: String, someOneUse: Int, isOwn: Boolean, callback: ImCallback?)

    /**
     * 发送单聊消息
     */
    fun sendMessage(message: V2TIMMessage?, userId: String?, callback: ImCallback?) {
        MessageSender2.sendMessage3(message, userId, null, callback)
    }

    /**
     * 发送本地文本提示消息，msgType 记入本地数据
     */
    fun sendTextMessage(text: String?, userId: String?, msgType: Int, isOwn: Boolean, callback: ImCallback?) {
        if (text.isNullOrEmpty() || userId.isNullOrEmpty()) return
        val localBean = TLCFMsgLocalBean()
        localBean.msgType = msgType
        localBean.extra = text
        localBean.timeStamp = System.currentTimeMillis()
        val message = MessageBuilder.createTextMessage(text)
        message.localCustomData = GsonHelper.toJsonMaybeNulls(localBean)
        com.tencent.imsdk.v2.MessageUtils.getMessage(message)?.isMessageSender = isOwn
        MessageSender2.insertC2CMessage(message, userId, callback)
    }

    /**
     * 消息工厂
     */
    object factory {
        fun createMessage(text: String?, isFamily: Boolean): TLCFMsgBean? {
            if (text.isNullOrEmpty()) return null
            return TLCFMsgBean.createMsg(MessageBuilder.createTextMessage(text), isFamily)
        }
    }

    companion object {
        fun createCustomMessage(data: String): V2TIMMessage = MessageBuilder.createCustomMessage(data)

        fun createTextMessage2(text: String?): TLCFMsgBean? = factory.createMessage(text, false)

        /**
         * 进入发送队列
         */
        fun send(bean: TLDCSendMessageBean) = MessageSendQueue.enqueue(bean)
    }
}
