/*
 * Picks the online-family list item layout, circle or rectangle, from the current theme style.
 */
package chatui

import theme.ThemeUtil
import zyxd.fish.chat.R

/**
 * 获取列表项布局资源ID
 */
fun getItemLayoutRes(): Int {
    return if (ThemeUtil.isCircleStyle()) {
        R.layout.laiyuecom_item_chat_family_online_circle
    } else {
        R.layout.laiyuecom_item_chat_family_online_rect
    }
}
