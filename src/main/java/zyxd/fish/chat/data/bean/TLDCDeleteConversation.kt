package zyxd.fish.chat.data.bean

import annotations.ImplicitAnnotation

// 删除
@ImplicitAnnotation
data class TLDCDeleteConversation(val userId: Long /*会话id*/)
