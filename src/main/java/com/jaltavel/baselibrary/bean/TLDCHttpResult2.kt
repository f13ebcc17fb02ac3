package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Same shape as TLDCHttpResult, but msg and msgCode may be null.
 */
data class TLDCHttpResult2<T>(
    @JsonName(name = "data")
    var data: T,

    @JsonName(name = "code")
    var code: Int,

    @JsonName(name = "msg")
    var msg: String?,

    @JsonName(name = "tipsMsg")
    var tipsMsg: String?,

    @JsonName(name = "msgCode")
    var msgCode: Int?,

    ) {
    /**
     * Only code 0 counts as success. Check it before relying on data.
     */
    fun isSuccess() = code == 0
}
