/*
 * Handles a room-create submission. It shows a loading dialog, sends the data through the
 * activity's view model and observes the result, whose observer hides the dialog.
 */
package zyxd.ycm.av.ui.room

import com.jaltavel.baselibrary.bean.RoomCreateData

import app.auction2.RoomCreateCallback as RoomCreateListener

class RoomCreateCallback(private val activity: FamilyLantaRenActivity) : RoomCreateListener {
    override fun onRoomCreate(roomCreateData: RoomCreateData) {
        activity.showLoadingDialog()
        (activity.viewModel2 as FamilyLantaRenViewModel).createRoom(activity, activity.roomId, roomCreateData)
            .observe(activity, RoomCreateResultCallback(activity))
    }
}
