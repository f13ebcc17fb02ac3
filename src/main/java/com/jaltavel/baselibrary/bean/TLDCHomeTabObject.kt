package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Field c is the only var, so it can change after parsing.
 */
data class TLDCHomeTabObject(
    @JsonName("a")
    val a: Int,
    @JsonName("b")
    val b: String,
    @JsonName("c")
    var c: Int,
    @JsonName("d")
    val d: Boolean
)
