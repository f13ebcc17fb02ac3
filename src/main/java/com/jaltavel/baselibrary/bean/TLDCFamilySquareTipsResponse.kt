package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * Unlike TLDCFamilySquareResponseData, list here is non-null; only text may be null.
 */
@ImplicitAnnotation
data class TLDCFamilySquareTipsResponse(
    val text: String?,
    val list: List<TLDCFamilySquareResponse>
)
