package com.jaltavel.baselibrary.bean

data class TLDCUserHelloContentVoV3(
    var c: String = "",
    var d: Boolean = false,
    var b: Int = 0,
    var f: String = "",
    var a: Long = 0,
    var e: Boolean = false
)
