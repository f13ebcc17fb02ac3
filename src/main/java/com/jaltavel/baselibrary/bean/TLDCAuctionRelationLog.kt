package com.jaltavel.baselibrary.bean

/**
 * 关系流水对象
 */
data class TLDCAuctionRelationLog(
    val relationshipId: Long // 关系ID
)
