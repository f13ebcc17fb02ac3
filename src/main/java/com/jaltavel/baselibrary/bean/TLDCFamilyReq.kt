package com.jaltavel.baselibrary.bean

/**
 * roomId 可不传默认为 0
 */
data class TLDCFamilyReq(
    val userId: Long,
    val family_group_id: Long,
    val roomId: Long = 0L,
)
