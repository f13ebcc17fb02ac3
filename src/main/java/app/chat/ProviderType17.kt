/*
 * Keeps all CustomTipsHolder behaviour but answers for item view type 17.
 */
package app.chat

class ProviderType17 : CustomTipsHolder() {
    private val itemType = 17
    override val itemViewType: Int
        get() = itemType
}
