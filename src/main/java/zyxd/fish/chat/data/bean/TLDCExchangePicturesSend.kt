package zyxd.fish.chat.data.bean

// 发送图片
data class TLDCExchangePicturesSend(val path: String /*图片路径*/)
