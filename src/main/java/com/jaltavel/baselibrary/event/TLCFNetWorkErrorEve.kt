/*
 * Event carrying a mutable error code and message; it compares by identity, not value.
 */
package com.jaltavel.baselibrary.event

class TLCFNetWorkErrorEve(
    var code: Int,
    var errorMsg: String
)
