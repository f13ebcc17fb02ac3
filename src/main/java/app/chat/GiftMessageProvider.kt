/*
 * Gives the inherited CustomTipsHolder row behavior the item view type 31.
 */
package app.chat

class GiftMessageProvider : CustomTipsHolder() {

    private val viewType = 31

    override val itemViewType: Int
        get() = viewType
}
