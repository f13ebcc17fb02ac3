package com.jaltavel.baselibrary.event

/**
 * @Description:断开连接，关闭语聊房中，被禁掉
 */
data class LiveFinishEvent(val roomId: Long)
