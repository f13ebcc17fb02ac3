package zyxd.fish.chat.data.bean

// 表情收藏事件
class TLDCGifCollectEvent(val id: String, val isRemove: Boolean)
