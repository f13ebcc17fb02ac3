package com.jaltavel.baselibrary.event

import com.jaltavel.baselibrary.bean.TLDCFamilyGiftUser

/**
 * @Description: 家族语聊房成员的礼物记录
 */
data class FamilyGiftUserEvent(val list: List<TLDCFamilyGiftUser>)
