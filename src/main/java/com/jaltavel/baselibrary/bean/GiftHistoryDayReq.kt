package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * statDate is a required, non-null string, and its format is not checked here.
 */
@ImplicitAnnotation
data class GiftHistoryDayReq(
    val statDate: String  // 查询时间
)
