/*
 * Fallback provider for item type 0, showing an empty-message layout.
 */
package app.chat

import zyxd.fish.chat.R

class EmptyMessageHolder : BaseMessageProvider() {
    override val layoutId: Int = R.layout.laiyuecom_holder_item_message_empty

    override val itemViewType: Int = 0
}
