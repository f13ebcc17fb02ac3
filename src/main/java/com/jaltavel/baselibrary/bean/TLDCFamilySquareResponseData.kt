/*
 * Wraps a list of square entries that may be null.
 */
package com.jaltavel.baselibrary.bean

data class TLDCFamilySquareResponseData(
    val list: List<TLDCFamilySquareResponse>?
)
