/*
 * Tip row bound under view type 32.
 */
package app.chat

class GuardianInviteTipsHolder : CustomTipsHolder() {
    override val itemViewType: Int
        get() = viewType

    private val viewType: Int = 32
}
