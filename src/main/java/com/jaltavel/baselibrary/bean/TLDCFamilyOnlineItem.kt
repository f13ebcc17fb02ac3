package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * Only userId is non-null; userName and userIcon may be absent.
 */
@ImplicitAnnotation
data class TLDCFamilyOnlineItem(
    val userId: Long,
    val userName: String?,
    val userIcon: String?
)
