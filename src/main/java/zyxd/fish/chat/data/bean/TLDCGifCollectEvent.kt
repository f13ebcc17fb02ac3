package zyxd.fish.chat.data.bean

import annotations.ImplicitAnnotation

// 表情收藏事件
@ImplicitAnnotation
class TLDCGifCollectEvent(val id: String, val isRemove: Boolean)
