package com.jaltavel.baselibrary.event

/**
 * @Description:跳转消息首页二级页面
 */
class GoToChatIndexEvent(val index: Int = 0)
