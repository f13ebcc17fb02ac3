/*
 * Renders item type 48 with CustomTipsHolder's inherited behavior unchanged.
 */
package app.chat

class ReservedTypeHolder : CustomTipsHolder() {
    override val itemViewType: Int = 48
}
