/*
 * Wraps a JSON response whose payload of type T sits under data, next to a status code and
 * messages.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class TLDCHttpResult<T>(
    @SerializedName("data")
    var data: T,

    @SerializedName("code")
    var code: Int,

    @SerializedName("msg")
    var msg: String,

    @SerializedName("tipsMsg")
    var tipsMsg: String?,

    @SerializedName("msgCode")
    var msgCode: Int,

    ) {
    /**
     * Only code 0 counts as success, and msgCode is not checked.
     */
    fun isSuccess() = code == 0
}
