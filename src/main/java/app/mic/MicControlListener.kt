package app.mic

//麦位控制接口
interface MicControlListener {
    //设置麦克风静音状态
    fun setMicMuted(muted: Boolean)

    //获取麦位序号
    fun getMicIndex(): Int
}
