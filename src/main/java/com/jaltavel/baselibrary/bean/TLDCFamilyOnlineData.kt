package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * Holds refreshTime and the online users; the list is declared non-nullable.
 */
@ImplicitAnnotation
data class TLDCFamilyOnlineData(
    val refreshTime: Int,
    val onlineUserInfoList: List<TLDCFamilyOnlineItem>
)
