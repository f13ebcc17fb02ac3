/*
 * Reuses CallMessageHolder's rendering under item view type 5.
 */
package app.chat

class ProviderType5 : CallMessageHolder() {
    private val itemType = 5
    override val itemViewType: Int
        get() = itemType
}
