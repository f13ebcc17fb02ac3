package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * Any of the three lists may be null, so check before iterating.
 */
@ImplicitAnnotation
data class BeautyConfigBean (
    val beautyList: MutableList<TLDCBeautyData>?,
    val beautyMakeupList: MutableList<TLDCBeautyData>?,
    val beautyFilterList: MutableList<TLDCBeautyData>?
)
