/*
 * Shared tip row bound under view type 55.
 */
package app.chat

class HiddenMessageHolderC : CustomTipsHolder() {
    override val itemViewType: Int
        get() = viewType

    private val viewType: Int = 55
}
