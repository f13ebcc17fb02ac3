/*
 * Immutable event holding one success flag; as a data class, it compares by value.
 */
package com.jaltavel.baselibrary.event

data class EventChangeNet(
    val isSuccess: Boolean
)
