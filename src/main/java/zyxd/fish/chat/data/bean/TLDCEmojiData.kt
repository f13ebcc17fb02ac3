/*
 * Wraps a mutable list of strings that holders can change in place.
 */
package zyxd.fish.chat.data.bean

data class TLDCEmojiData(val data: MutableList<String>)
