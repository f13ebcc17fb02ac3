package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * Cursor defaults to null when omitted, while pageSize has no default.
 */
@ImplicitAnnotation
data class DailyPageReq(
    val pageSize: Int,
    val cursor: String? = null
)
