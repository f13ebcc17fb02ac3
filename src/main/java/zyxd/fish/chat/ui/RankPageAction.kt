/*
 * Function object that forwards each invocation to the activity's onRankPageClick.
 */
package zyxd.fish.chat.ui

internal class RankPageAction(
    private val activity: FamilyChatActivity
) : () -> Unit {

    override fun invoke() {
        activity.onRankPageClick()
    }
}
