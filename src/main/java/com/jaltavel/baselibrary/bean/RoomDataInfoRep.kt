/*
 * Call earnings and durations for this and last week, plus optional per-day gift details.
 */
package com.jaltavel.baselibrary.bean

data class RoomDataInfoRep(
    val thisWeekGiftCoins: String,//本周通话收益
    val thisWeekDuration: Long,//本周通话时长
    val lastWeekGiftCoins: String,//上周通话收益
    val lastWeekDuration: Long,//上周通话时长
    val giftHistoryDayDTOList: List<RoomDataInfoDayRep>?//每日礼物详情
)
