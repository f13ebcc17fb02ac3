package com.jaltavel.baselibrary.bean

/**
 * roomGroupId defaults to empty text but still accepts null.
 */
data class RoomInfo(
    val jumpPage: Int,// 0-房间外加入 1-邀请唤起 2-猜到你喜欢 3-房间列表 4-@个人主页 5-派对页进入 6-分享跳转 7-首页直播 8-推荐 9-卡片推荐
    val roomId: Long,
    val roomGroupId: String? = ""
)
