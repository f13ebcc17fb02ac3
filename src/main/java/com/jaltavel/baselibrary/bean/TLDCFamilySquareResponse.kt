/*
 * Holds one family entry with scores, level, optional medals and room id; only applyButtonStatus
 * is mutable, and roomId defaults to 0.
 */
package com.jaltavel.baselibrary.bean

data class TLDCFamilySquareResponse(
    val id: Long,
    val tx_group_id: String,
    val name: String,
    val icon: String,
    val publicize: String,
    val familyHeadIcon: String,
    val userId: Long,
    val memberCount: Int,
    val dayScore: Int,
    val weekScore: Int,
    val lev: Int,
    val medalList: List<TLDCMedalListItem>?,
    var applyButtonStatus: Int,
    val familyStatus: Int,
    val roomId: Long? = 0L

)
