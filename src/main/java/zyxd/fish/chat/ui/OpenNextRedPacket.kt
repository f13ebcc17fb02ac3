package zyxd.fish.chat.ui

internal class OpenNextRedPacket(
    private val activity: FamilyChatActivity,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        // Opens the packet after index, so index = 2 opens index 3.
        activity.openRedPacketAtIndex(index + 1)
    }
}
