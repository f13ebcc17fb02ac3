/*
 * Registers a tips holder under adapter view type 18, nothing else.
 */
package app.chat

class EmptyMessageProvider() : CustomTipsHolder() {
    private val viewType = 18

    override val itemViewType: Int
        get() = viewType
}
