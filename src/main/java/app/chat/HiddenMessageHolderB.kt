/*
 * Shared tip row bound under view type 30.
 */
package app.chat

class HiddenMessageHolderB : CustomTipsHolder() {
    override val itemViewType: Int
        get() = viewType

    private val viewType: Int = 30
}
