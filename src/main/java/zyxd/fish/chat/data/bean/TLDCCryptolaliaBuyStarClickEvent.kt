package zyxd.fish.chat.data.bean

import annotations.ImplicitAnnotation

// 点击了购买星星入口
@ImplicitAnnotation
class TLDCCryptolaliaBuyStarClickEvent(val isClick: Boolean = false)
