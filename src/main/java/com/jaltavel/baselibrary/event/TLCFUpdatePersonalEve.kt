/*
 * Event with a mutable update type and a force flag that defaults to false.
 */
package com.jaltavel.baselibrary.event

class TLCFUpdatePersonalEve(
    var updateType: Int,
    var force: Boolean = false
)
