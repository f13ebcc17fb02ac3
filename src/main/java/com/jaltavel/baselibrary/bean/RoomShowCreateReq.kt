/*
 * Fields for creating a show; each has a default, so any subset may be set.
 */
package com.jaltavel.baselibrary.bean

data class RoomShowCreateReq(
    val showName: String? = null,
    val roomType: TLDCRoomTypeEnum = TLDCRoomTypeEnum.FULL_SCREEN_CHAT,
    val roomAvatar: String? = null,
    val showDescription: String? = null,
    val showStartTime: String? = null,
    val showEndTime: String? = null
)
