/*
 * Wraps one nullable LiveConfig, so callers must handle its absence.
 */
package com.jaltavel.baselibrary.bean

data class LiveConfigRsp(
    val liveConfig: LiveConfig?
)
