/*
 * Acts as a no-argument function that hands the room's message view to the activity's input
 * helper.
 */
package zyxd.ycm.av.ui.room

import app.binding.FamilyLantaRenBinding

class ApplyInputAction(
    private val activity: FamilyLantaRenActivity,
    private val binding: FamilyLantaRenBinding,
) : () -> Unit {

    override fun invoke() {
        activity.inputHelper.addViews(binding.roomMessageView)
    }
}
