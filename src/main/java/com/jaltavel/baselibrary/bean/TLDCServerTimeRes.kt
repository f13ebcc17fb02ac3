package com.jaltavel.baselibrary.bean

/**
 * The server's current time, a.
 */
data class TLDCServerTimeRes(
    val a: Long
)
