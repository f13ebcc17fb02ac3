package com.jaltavel.baselibrary.bean

data class RoomCreateReq(
    var roomType: String = "",
    var notifyFamily: Boolean = false,
    var roomName: String = "",
    var roomAvatar: String = ""
)
