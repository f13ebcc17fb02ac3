package com.jaltavel.baselibrary.event

/**
 * @Description:跳转首页二级页面
 */
class GoToHomeIndexEvent(val index: Int = 0)
