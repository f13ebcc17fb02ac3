/*
 * Holds a refresh time and a list of online user items.
 */
package com.jaltavel.baselibrary.bean

data class TLDCFamilyOnlineData(
    val refreshTime: Int,
    val onlineUserInfoList: List<TLDCFamilyOnlineItem>
)
