package com.jaltavel.baselibrary.bean

import java.io.Serializable

/**
 * 家族名称和家族 ID
 */
data class TLDCFamilySimpleInfo(
    val id: Long,
    val tx_group_id: String,
    val name: String,
    val icon: String,
    val publicize: String? = null,
    val shareType: Int = 0,
) : Serializable
