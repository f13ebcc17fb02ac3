package app.chat.message

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 消息构建
 */
object MessageBuilder {

    /**
     * 以 json 字符串创建自定义消息
     */
    fun createCustomMessage(data: String): V2TIMMessage =
        V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray())

    /**
     * 创建文本消息
     */
    fun createTextMessage(text: String): V2TIMMessage =
        V2TIMManager.getMessageManager().createTextMessage(text)
}
