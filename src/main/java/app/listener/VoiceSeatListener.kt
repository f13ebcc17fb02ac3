package app.listener

/**
 * 麦位监听接口
 */
interface VoiceSeatListener {
    // 麦位更新
    fun onSeatUpdated(seat: Int)

    // 麦位移除
    fun onSeatRemoved(seat: Int)
}
