package app.chat

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import app.chat.im.GiftMessageListener
import zyxd.fish.chat.data.bean.TLCFMsgBean

class ChatMessageMultiAdapter2(listener: GiftMessageListener) : BaseProviderMultiAdapter<TLCFMsgBean>() {
    /**
     * Each provider's itemViewType is the key that getItemType returns.
     */
    init {
        //常规消息
        addItemProvider(TextMessageHolder())
        //空消息
        addItemProvider(EmptyMessageHolder())
        //聊天消息
        addItemProvider(TextMessageHolder2(listener))
        //语音消息
        addItemProvider(SystemVoiceTipsProvider())
        //红包消息
        addItemProvider(RedPacketMessageProvider(listener))
        //新送礼物消息
        addItemProvider(GiftMessageProvider2(listener))
        //命运天使
        addItemProvider(FateAngelTipsProvider(true))
    }

    /**
     * A missing position or message, and any type no provider here renders, map to 0, so
     * EmptyMessageHolder renders it.
     */
    override fun getItemType(data: List<TLCFMsgBean>, position: Int): Int {
        val t = data.getOrNull(position)
        val msg = t?.imMessage
        val type = msg?.localCustomInt ?: 0
        return if (getItemProvider(type) != null) {
            type
        } else {
            0
        }
    }
}
