/*
 * Carries a room's new topic text and optional topic cover.
 */
package com.jaltavel.baselibrary.bean

data class RoomInfoUpdateReq(
    val roomId: Long,
    val topicText: String,
    val topicCover: String?
)
