package com.jaltavel.baselibrary.bean

data class TLDCTopUserData(
    var nickname: String = "",
    var avatar: String = "",
    var rank: Int = 0
)
