/*
 * Room member operation on targetUserId, chosen by optType; tagUserIdList optional.
 */
package com.jaltavel.baselibrary.bean

data class RoomUserOptReq(
    val roomId: Long,
    val targetUserId: Long,
    val optType: Int,//授权操作，0:取消管理员，1：授权管理员，2：禁言解除，3：禁言，4：移出房间
    val tagUserIdList: List<Long>? = null
)
