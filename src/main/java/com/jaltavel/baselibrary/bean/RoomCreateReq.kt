package com.jaltavel.baselibrary.bean

data class RoomCreateReq(
    var roomType: Int = 0,
    var notifyFamily: String = "",
    var roomName: String = "",
    var roomAvatar: String = ""
)
