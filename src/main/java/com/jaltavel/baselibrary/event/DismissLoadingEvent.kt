package com.jaltavel.baselibrary.event

/**
 * @Description:主动关闭按键转圈
 */
data class DismissLoadingEvent(val type: Int)
