/*
 * Holds one user's id with a nullable name and icon.
 */
package com.jaltavel.baselibrary.bean

data class TLDCFamilyOnlineItem(
    val userId: Long,
    val userName: String?,
    val userIcon: String?
)
