/*
 * Title row for a multi-item list; itemType is always 2.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 秀场提醒-标题
 */
data class ShowReservationTitle(
    val title: String
) : MultiItemEntity {
    override val itemType: Int
        get() = 2
}
