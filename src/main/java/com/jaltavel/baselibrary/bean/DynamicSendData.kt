package com.jaltavel.baselibrary.bean

/**
 * Only topicId is non-nullable; content, topic text and images may be null.
 */
data class DynamicSendData(
    val content: String?, //动态的内容
    val topicId: Int, //话题id
    val topicContent: String?, //话题文本
    val imageList: MutableList<String>?  //动态图集
)
