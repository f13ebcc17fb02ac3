package com.jaltavel.baselibrary.event

/**
 * @Description:当前的呼叫什么时候连接上了
 */
data class CallConnectingEvent(val isConnection: Boolean)
