package com.jaltavel.baselibrary.bean

import json.JsonName

/**
 * Field a holds the parsed items, and all keys are single-letter JsonName names.
 */
data class TLDCHomeSearchList(
    @JsonName("a")
    val a: List<TLDCHomeSearchItem>,
    @JsonName("b")
    val b: Int,
    @JsonName("c")
    val c: Int
) {
    /** The users found (a). */
    val items get() = a

    /** How many pages the search has (b). */
    val pageSize get() = b
}
