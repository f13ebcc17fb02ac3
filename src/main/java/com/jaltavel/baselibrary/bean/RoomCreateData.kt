package com.jaltavel.baselibrary.bean

/**
 * What the create-room pages collect before the room is created: name, local picture path,
 * avatar and cover URLs, whether the family is notified, and the room type.
 */
data class RoomCreateData(
    var roomId: Long = 0L,
    var roomName: String? = null,
    var roomLocalPath: String? = null,
    var roomAvatar: String? = null,
    var roomNotification: Boolean = false,
    var roomCover: String? = null,
    var roomType: TLDCRoomTypeEnum = TLDCRoomTypeEnum.FULL_SCREEN_CHAT
) {
    val notifyFamily: Boolean get() = roomNotification
}
