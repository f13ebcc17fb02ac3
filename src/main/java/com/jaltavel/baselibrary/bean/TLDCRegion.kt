package com.jaltavel.baselibrary.bean

/**
 * A province in the region picker, with its cities.
 */
data class TLDCRegion(
    var id: Long = 0L,
    var name: String = "",
    var children: List<TLDCChildRegion> = emptyList()
) {
    /** The text the picker shows. */
    val label: String get() = name

    override fun toString(): String = label
}
