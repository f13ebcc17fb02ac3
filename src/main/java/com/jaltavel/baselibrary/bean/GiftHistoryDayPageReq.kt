/*
 * Unlike DailyPageReq, cursor has no default here and must be passed explicitly.
 */
package com.jaltavel.baselibrary.bean

data class GiftHistoryDayPageReq(
    val statDate: String,
    val pageSize: Int,
    val cursor: String?  // 游标
)
