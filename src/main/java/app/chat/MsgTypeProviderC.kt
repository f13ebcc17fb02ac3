package app.chat

/**
 * All rendering comes from CustomTipsHolder; only view type 40 differs.
 */
class MsgTypeProviderC : CustomTipsHolder() {
    /**
     * 类型用来做区分
     * 用来确立唯一性
     */
    private val viewType:Int = 40
    
    /**
     * Get the viewType
     */
    override val itemViewType: Int
        get() = viewType
}
