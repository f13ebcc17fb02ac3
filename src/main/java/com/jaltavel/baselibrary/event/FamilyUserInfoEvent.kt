package com.jaltavel.baselibrary.event

/**
 * @Description:跳转家族个人主页
 */
data class FamilyUserInfoEvent(
    val userId: Long,
    val seatIndex: Int = 0
)
