package message

import app.media.GsonHelper
import com.tencent.imsdk.v2.V2TIMMessage
import zyxd.fish.chat.data.bean.TLCFCallBean
import zyxd.fish.chat.data.bean.TLCFMsgLocalBean
import zyxd.fish.chat.data.bean.TLCFTipsBean

/**
 * Reads the payloads the app puts into IM messages: the custom element's data (the JSON the
 * sender built, as UTF-8 bytes) and the local bean kept in the message's localCustomData.
 */
object Base64Decoder {

    /** The custom element's JSON, or "" for a message without custom data. */
    @JvmStatic
    fun getCustomData(message: V2TIMMessage?): String {
        val data = message?.customElem?.data ?: return ""
        return String(data, Charsets.UTF_8)
    }

    /** The custom JSON, or null when the message carries none. */
    @JvmStatic
    fun decode(message: V2TIMMessage?): String? = getCustomData(message).ifEmpty { null }

    @JvmStatic
    fun getPayload(message: V2TIMMessage?): String? = decode(message)

    @JvmStatic
    fun getMessageData(message: V2TIMMessage?): String? = decode(message)

    /** What the message says: its custom JSON, or else its text. */
    @JvmStatic
    fun getContent(message: V2TIMMessage?): String =
        getCustomData(message).ifEmpty { message?.textElem?.text.orEmpty() }

    /** The local bean in localCustomData, or null when there is none or it does not parse. */
    @JvmStatic
    fun getLocalMsgBean(message: V2TIMMessage?): TLCFMsgLocalBean? {
        val local = message?.localCustomData
        if (local.isNullOrEmpty() || !local.trimStart().startsWith("{")) return null
        return runCatching { GsonHelper.fromJson3(local, TLCFMsgLocalBean::class.java) }.getOrNull()
    }

    /** A local bean sent as the custom payload itself (local tips inserted into the conversation). */
    @JvmStatic
    fun getLocalMsgBeanFallback(message: V2TIMMessage?): TLCFMsgLocalBean? {
        val content = getCustomData(message)
        if (!content.contains("\"msgType\"")) return null
        return runCatching { GsonHelper.fromJson3(content, TLCFMsgLocalBean::class.java) }.getOrNull()
    }

    @JvmStatic
    fun decodeLocalBean(message: V2TIMMessage?): TLCFMsgLocalBean? =
        getLocalMsgBean(message) ?: getLocalMsgBeanFallback(message)

    /** Like decodeLocalBean, with an empty bean when there is none. */
    @JvmStatic
    fun getLocalBean(message: V2TIMMessage?): TLCFMsgLocalBean = decodeLocalBean(message) ?: TLCFMsgLocalBean()

    /** A call record: only payloads that carry "calledType". */
    @JvmStatic
    fun parseCallBean(content: String?): TLCFCallBean? {
        if (content.isNullOrEmpty() || !content.contains("\"calledType\"")) return null
        return runCatching { GsonHelper.fromJson3(content, TLCFCallBean::class.java) }.getOrNull()
    }

    @JvmStatic
    fun parseTipsBean(content: String?): TLCFTipsBean? {
        if (content.isNullOrEmpty()) return null
        return runCatching { GsonHelper.fromJson3(content, TLCFTipsBean::class.java) }.getOrNull()
    }

    @JvmStatic
    fun decodeTipsBean(message: V2TIMMessage?): TLCFTipsBean? = parseTipsBean(decode(message))
}

/** The tips bean of a custom tips message (guard invitations and the like). */
fun parseTips(message: V2TIMMessage?): TLCFTipsBean? = Base64Decoder.decodeTipsBean(message)

/** The row type of a message, as MessageTypeHelper classifies it. */
fun getCustomMessageType(message: V2TIMMessage?): Int = MessageTypeHelper.getMessageType(message)
