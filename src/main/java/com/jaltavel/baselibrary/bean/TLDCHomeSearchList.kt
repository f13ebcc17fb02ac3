package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Field a holds the parsed items, and all keys are single-letter SerializedName names.
 */
data class TLDCHomeSearchList(
    @SerializedName("a")
    val a: List<TLDCHomeSearchItem>,
    @SerializedName("b")
    val b: Int,
    @SerializedName("c")
    val c: Int
) {
    /** The users found (a). */
    val items get() = a

    /** How many pages the search has (b). */
    val pageSize get() = b
}
