package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * 家族 ID 请求参数
 */
@ImplicitAnnotation
data class TLDCFamilyRequest(
    val familyId: Long
)
