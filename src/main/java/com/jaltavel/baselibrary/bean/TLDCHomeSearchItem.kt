package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Each field is read from the single-letter JSON key named in SerializedName.
 */
data class TLDCHomeSearchItem(
    @SerializedName("a")
    val a: Long,
    @SerializedName("b")
    val b: String,
    @SerializedName("c")
    val c: String,
    @SerializedName("d")
    val d: Int,
    @SerializedName("e")
    val e: Int
) {
    /** The user id (a). */
    val id get() = a
}
