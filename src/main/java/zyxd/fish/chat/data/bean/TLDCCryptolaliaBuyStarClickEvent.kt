package zyxd.fish.chat.data.bean

// 点击了购买星星入口
class TLDCCryptolaliaBuyStarClickEvent(val isClick: Boolean = false)
