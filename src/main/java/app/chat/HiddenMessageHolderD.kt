/*
 * Shared tip row bound under view type 39.
 */
package app.chat

class HiddenMessageHolderD : CustomTipsHolder() {
    override val itemViewType: Int
        get() = viewType

    private val viewType: Int = 39
}
