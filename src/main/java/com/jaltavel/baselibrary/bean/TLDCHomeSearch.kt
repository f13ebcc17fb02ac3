package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Each field is read from the single-letter JSON key named in JsonName.
 */
data class TLDCHomeSearch(
    @JsonName("a")
    val a: Long,
    @JsonName("b")
    val b: String,
    @JsonName("c")
    val c: Int
)
