/*
 * Wraps a nullable TLDCAuctionStartBody, which may be absent.
 */
package com.jaltavel.baselibrary.bean

data class TLDCAuctionStart(
    val body: TLDCAuctionStartBody?,
)
