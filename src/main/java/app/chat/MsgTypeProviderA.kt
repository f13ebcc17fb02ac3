/*
 * Reuses CustomTipsHolder as is, reporting view type 38 to the adapter.
 */
package app.chat

/**
 * 自定义的消息
 */
class MsgTypeProviderA : CustomTipsHolder() {
    /**
     * 类型用来做区分
     * 用来确立唯一性
     */
    private val viewType:Int = 38
    
    override val itemViewType: Int
        get() = viewType
}
