package zyxd.fish.chat.data.bean

import annotations.ImplicitAnnotation

/**
 * body is nullable, so a prop message may carry no body.
 */
@ImplicitAnnotation
data class TLDCCustomGiveProp(
    val body: TLDCCustomGivePropBody?
)
