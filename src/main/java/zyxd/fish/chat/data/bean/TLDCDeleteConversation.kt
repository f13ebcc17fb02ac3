package zyxd.fish.chat.data.bean

// 删除
data class TLDCDeleteConversation(val userId: Long /*会话id*/)
