package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * The list is nullable, so callers handle a null list as well as an empty one.
 */
@ImplicitAnnotation
data class TLDCFamilySquareResponseData(
    val list: List<TLDCFamilySquareResponse>?
)
