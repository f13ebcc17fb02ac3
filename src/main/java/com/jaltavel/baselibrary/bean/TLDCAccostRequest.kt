package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

// 用户关系请求类
data class TLDCAccostRequest(
    @SerializedName("a") val a: Long,  // 搭讪另一个用户
    @SerializedName("b") val b: Long,  // 被搭讪的另一个用户
    @SerializedName("c") val c: Long   // 想要的关系枚举对应的code
)
