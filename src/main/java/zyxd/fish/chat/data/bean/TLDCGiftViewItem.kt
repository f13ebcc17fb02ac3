/*
 * Sortable gift view item whose giftType defaults to 2 and whose timestamp defaults to its
 * creation time.
 */
package zyxd.fish.chat.data.bean

data class TLDCGiftViewItem(val url: String, val giftType: Int = 2, val timestamp: Long = System.currentTimeMillis()) : Comparable<TLDCGiftViewItem> {

    override fun compareTo(other: TLDCGiftViewItem): Int {
        // 首先比较 giftType
        return if (giftType != other.giftType) {
            // Types 3 and 2 give -1, so type 3 sorts first; equal types put the older timestamp
            // first.
            other.giftType - giftType // 降序排序
        } else {
            // 如果 giftType 相同，则比较 timestamp
            timestamp.compareTo(other.timestamp)
        }
    }
}
