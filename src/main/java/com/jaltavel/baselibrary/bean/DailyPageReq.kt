/*
 * Takes a required pageSize and an optional cursor that defaults to null.
 */
package com.jaltavel.baselibrary.bean

data class DailyPageReq(
    val pageSize: Int,
    val cursor: String? = null
)
