package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * msg and msgCode are non-null here. TLDCHttpResult2 is the variant where they may be null.
 */
data class TLDCHttpResult<T>(
    @JsonName(name = "data")
    var data: T,

    @JsonName(name = "code")
    var code: Int,

    @JsonName(name = "msg")
    var msg: String,

    @JsonName(name = "tipsMsg")
    var tipsMsg: String?,

    @JsonName(name = "msgCode")
    var msgCode: Int,

    ) {
    /**
     * Only code 0 counts as success. Any other value, negative included, is a failure.
     */
    fun isSuccess() = code == 0
}
