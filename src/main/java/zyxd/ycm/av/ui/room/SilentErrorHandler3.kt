package zyxd.ycm.av.ui.room

/**
 * 创建静默错误处理器
 */
private val silentErrorHandler: (Exception) -> Unit = { _ ->
    // 静默处理错误，不显示给用户
}
