/*
 * Gson-mapped home tab with single-letter keys; only c stays reassignable after parsing.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class TLDCHomeTabObject(
    @SerializedName("a")
    val a: Int,
    @SerializedName("b")
    val b: String,
    @SerializedName("c")
    var c: Int,
    @SerializedName("d")
    val d: Boolean
)
