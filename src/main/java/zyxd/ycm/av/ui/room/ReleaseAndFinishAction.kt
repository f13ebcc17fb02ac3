/*
 * Acts as a no-argument action that releases the room activity and then finishes it.
 */
package zyxd.ycm.av.ui.room

class ReleaseAndFinishAction(private val activity: FamilyLantaRenActivity) : () -> Unit {

    override fun invoke() {
        activity.release()
        activity.finish()
    }
}
