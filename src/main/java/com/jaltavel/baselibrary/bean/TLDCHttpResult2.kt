/*
 * Has the same response shape as TLDCHttpResult, except that msg and msgCode may be null.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class TLDCHttpResult2<T>(
    @SerializedName("data")
    var data: T,

    @SerializedName("code")
    var code: Int,

    @SerializedName("msg")
    var msg: String?,

    @SerializedName("tipsMsg")
    var tipsMsg: String?,

    @SerializedName("msgCode")
    var msgCode: Int?,

    ) {
    /**
     * Success depends on code being 0, whatever msg or msgCode hold.
     */
    fun isSuccess() = code == 0
}
