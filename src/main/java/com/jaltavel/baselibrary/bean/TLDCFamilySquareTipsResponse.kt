/*
 * Pairs a nullable text with a non-null list of square entries.
 */
package com.jaltavel.baselibrary.bean

data class TLDCFamilySquareTipsResponse(
    val text: String?,
    val list: List<TLDCFamilySquareResponse>
)
