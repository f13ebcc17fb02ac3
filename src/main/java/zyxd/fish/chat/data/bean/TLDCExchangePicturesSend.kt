package zyxd.fish.chat.data.bean

import annotations.ImplicitAnnotation

// 发送图片
@ImplicitAnnotation
data class TLDCExchangePicturesSend(val path: String /*图片路径*/)
