package com.jaltavel.baselibrary.bean

import annotations.ImplicitAnnotation

/**
 * liveConfig may be null, so callers must handle its absence.
 */
@ImplicitAnnotation
data class LiveConfigRsp(
    val liveConfig: LiveConfig?
)
