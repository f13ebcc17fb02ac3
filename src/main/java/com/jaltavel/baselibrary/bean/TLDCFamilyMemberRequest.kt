package com.jaltavel.baselibrary.bean

data class TLDCFamilyMemberRequest(
    var a: Long = 0L,
    var b: Long = 0L,
    var c: Int = 0,
    var d: Int = 0,
    var type: Int = 0
)
