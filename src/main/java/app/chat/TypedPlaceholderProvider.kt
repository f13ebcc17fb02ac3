/*
 * Renders as QaMsgProvider does, but under item view type 56.
 */
package app.chat

class TypedPlaceholderProvider : QaMsgProvider() {
    private val itemType = 56
    override val itemViewType: Int
        get() = itemType
}
