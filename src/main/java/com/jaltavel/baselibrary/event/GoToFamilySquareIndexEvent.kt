package com.jaltavel.baselibrary.event

/**
 * @Description:跳转家族广场二级页面
 */
class GoToFamilySquareIndexEvent(
    val index: Int = 0,
    val secondIndex: Int = 0
)
