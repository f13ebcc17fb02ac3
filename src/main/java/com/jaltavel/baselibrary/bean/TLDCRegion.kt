package com.jaltavel.baselibrary.bean

data class TLDCRegion(
    var id: Long = 0L,
    var name: String = "",
    var children: List<Any> = emptyList()
)
