/*
 * ChatGuardHolder binding registered under view type 29.
 */
package app.chat

class HiddenMessageHolderA : ChatGuardHolder() {
    private val viewType = 29
    override val itemViewType: Int
        get() = viewType
}
