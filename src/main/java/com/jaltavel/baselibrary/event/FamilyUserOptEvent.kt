package com.jaltavel.baselibrary.event

import com.jaltavel.baselibrary.bean.TLDCMicUserInfo

/**
 * @Description:跳转家族下麦上麦
 */
data class FamilyUserOptEvent(val info: TLDCMicUserInfo?)
