package com.jaltavel.baselibrary.bean

import json.JsonName

// 用户关系请求类
data class TLDCAccostRequest(
    @JsonName(name = "a") val a: Long,  // 搭讪另一个用户
    @JsonName(name = "b") val b: Long,  // 被搭讪的另一个用户
    @JsonName(name = "c") val c: Long   // 想要的关系枚举对应的code
)
