package com.jaltavel.baselibrary.event

/**
 * @Description:域名可用状态
 */
data class EventDomainState(val isUseful: Boolean)
