/*
 * Reuses CallMessageHolder's rendering, registered under item view type 6.
 */
package app.chat

class ProviderType6 : CallMessageHolder() {
    private val itemType = 6
    override val itemViewType: Int
        get() = itemType
}
