package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Each field is read from the single-letter JSON key named in SerializedName.
 */
data class TLDCHomeSearch(
    @SerializedName("a")
    val a: Long,
    @SerializedName("b")
    val b: String,
    @SerializedName("c")
    val c: Int
)
