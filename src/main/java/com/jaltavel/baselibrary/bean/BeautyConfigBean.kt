/*
 * Groups three nullable mutable lists of TLDCBeautyData; any of the lists may be absent.
 */
package com.jaltavel.baselibrary.bean

data class BeautyConfigBean (
    val beautyList: MutableList<TLDCBeautyData>?,
    val beautyMakeupList: MutableList<TLDCBeautyData>?,
    val beautyFilterList: MutableList<TLDCBeautyData>?
)
