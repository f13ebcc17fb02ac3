package zyxd.fish.chat.data.bean

import marker.ImplicitAnnotation

// 删除
@ImplicitAnnotation
data class TLDCDeleteConversation(val userId: Long /*会话id*/)
