package zyxd.fish.chat.ui

internal class IncrementRetry(
    private val activity: FamilyChatActivity,
    private val i: Int
) : () -> Unit {

    override fun invoke() {
        // Opens the packet after index i, so i = 2 opens index 3.
        activity.openRedPacketAtIndex(i + 1)
    }
}
