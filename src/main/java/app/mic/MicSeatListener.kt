package app.mic

import zyxd.fish.chat.widget.av.MicSeatView

//用于监听麦位操作的回调接口
interface MicSeatListener {
    //此麦位是否可用
    fun isSeatEnabled(seatView: MicSeatView): Boolean

    //麦位被选中时的回调
    fun onSeatSelected(seatView: MicSeatView)
}
