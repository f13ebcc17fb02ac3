package com.jaltavel.baselibrary.bean

data class TLDCMoreFunctionConfig(
    var cacheKey: String = "",
    var type: Int = 0,
    var jumpType: Int = 0,
    var url: String = "",
    var toast: String = "",
    var new: Boolean = false,
    var id: Int = 0,
    var isEffect: Boolean = false,
    var isHidden: Boolean = false,
    var isUse: Boolean = false,
    var link: String = "",
    var name: String = "",
    var sort: Int = 0,
    var extra: String = "",
    var show: Boolean? = null
) {
    val use: Boolean
        get() = isUse

    /** The entry's icon image is sent as its link. */
    val icon: String
        get() = link
}
