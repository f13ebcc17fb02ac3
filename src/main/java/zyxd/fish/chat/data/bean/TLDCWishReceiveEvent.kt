package zyxd.fish.chat.data.bean

data class TLDCWishReceiveEvent(
    var userId: Long = 0L
)
