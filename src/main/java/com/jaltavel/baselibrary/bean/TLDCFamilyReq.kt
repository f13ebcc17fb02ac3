package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * roomId 可不传默认为 0
 */
@ImplicitAnnotation
data class TLDCFamilyReq(
    val userId: Long,
    val family_group_id: Long,
    val roomId: Long = 0L,
)
