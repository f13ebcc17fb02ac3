/*
 * Pairs a relation id with its display name.
 */
package com.jaltavel.baselibrary.bean

data class TLDCAuctionRelationList(
    val id: Long, // 关系id
    val name: String // 关系名称（如“表兄弟”）
)
