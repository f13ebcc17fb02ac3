package com.jaltavel.baselibrary.bean

data class RoomCreateData(
    var roomLocalPath: RoomLocalPath? = null,
    var roomName: String = "",
    var roomType: RoomType? = null,
    var notifyFamily: String = "",
    var roomAvatar: String = "",
    var roomNotification: String = "",
    var l: Long = 0L,
    var title: String = "",
    var p2: String = "",
    var p3: String = "",
    var p4: Boolean = false,
    var coverUrl: String = ""
) {
    class RoomLocalPath
    data class RoomType(
        var type: Int = 0
    )
}
