package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * Cursor is nullable but has no default, so always pass it explicitly.
 */
@ImplicitAnnotation
data class GiftHistoryDayPageReq(
    val statDate: String,
    val pageSize: Int,
    val cursor: String?  // 游标
)
