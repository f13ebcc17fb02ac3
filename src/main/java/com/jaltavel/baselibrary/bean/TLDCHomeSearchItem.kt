package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Each field is read from the single-letter JSON key named in JsonName.
 */
data class TLDCHomeSearchItem(
    @JsonName("a")
    val a: Long,
    @JsonName("b")
    val b: String,
    @JsonName("c")
    val c: String,
    @JsonName("d")
    val d: Int,
    @JsonName("e")
    val e: Int
) {
    /** The user id (a). */
    val id get() = a
}
