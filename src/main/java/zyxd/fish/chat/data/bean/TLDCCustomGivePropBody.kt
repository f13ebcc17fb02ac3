package zyxd.fish.chat.data.bean

import annotations.ImplicitAnnotation

/**
 * All four fields are non-null; titleNumText holds text, not a number.
 */
@ImplicitAnnotation
data class TLDCCustomGivePropBody(
    val icon: String,
    val title: String,
    val subTitle: String,
    val titleNumText: String
)
