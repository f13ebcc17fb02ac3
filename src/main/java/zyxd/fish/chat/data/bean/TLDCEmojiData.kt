package zyxd.fish.chat.data.bean

import annotations.ImplicitAnnotation

/**
 * The list is mutable, so equality follows its current contents.
 */
@ImplicitAnnotation
data class TLDCEmojiData(val data: MutableList<String>)
