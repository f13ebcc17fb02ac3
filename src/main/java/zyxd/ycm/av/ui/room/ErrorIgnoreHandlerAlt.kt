package zyxd.ycm.av.ui.room

/**
 * 共享的错误忽略处理器
 */
private val ErrorIgnoreHandlerAlt = { _: Exception -> }
