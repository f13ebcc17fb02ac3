package app.chat

/**
 * 自定义提示消息
 */
class MsgTypeProviderB : CustomTipsHolder() {
    /**
     * 类型用来做区分
     * 用来确立唯一性
     */
    private val viewType:Int = 42
    
    /**
     * Get the viewType
     */
    override val itemViewType: Int
        get() = viewType
}
