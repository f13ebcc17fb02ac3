package com.jaltavel.baselibrary.bean

/**
 * 家族 ID 请求参数
 */
data class TLDCFamilyRequest(
    val familyId: Long
)
