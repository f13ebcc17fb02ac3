/*
 * Wraps a single required statDate string with no other fields.
 */
package com.jaltavel.baselibrary.bean

data class GiftHistoryDayReq(
    val statDate: String  // 查询时间
)
