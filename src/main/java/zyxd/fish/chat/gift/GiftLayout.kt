package zyxd.fish.chat.gift

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltavel.baselibrary.bean.TLDCGiftBackpacker
import giftlist.GiftItemAdapter

/**
 * One page of the gift panel: a grid of gifts, backpack props or VIP offers of one tab.
 */
@SuppressLint("ViewConstructor")
class GiftLayout<T : Any>(context: Context) : RecyclerView(context) {

    private val giftAdapter = GiftItemAdapter<T>()
    private var backpack = false

    /** The selected item, or null while the page is empty. */
    val selectedDataSend: T?
        get() = giftAdapter.selectedItem

    /** True while some backpack prop of the page still shows its red dot. */
    val unreadStatus: Boolean
        get() = giftAdapter.data.any { it is TLDCGiftBackpacker && it.isShowRedDot }

    init {
        layoutManager = GridLayoutManager(context, 4)
        adapter = giftAdapter
    }

    /**
     * Shows the items. The one with selectGiftId is selected and true returned; without it the
     * earlier selection stays, or the first item is selected.
     */
    fun initData(list: List<T>, isBackpack: Boolean, selectGiftId: Long, lightStyle: Boolean): Boolean {
        backpack = isBackpack
        giftAdapter.lightStyle = lightStyle
        giftAdapter.setList(list)
        val index = if (selectGiftId > 0L) list.indexOfFirst { GiftItemAdapter.idOf(it) == selectGiftId } else -1
        if (index >= 0 || giftAdapter.selectedItem == null) {
            giftAdapter.select(maxOf(index, 0))
        }
        return index >= 0
    }

    fun setOnGiftClick(listener: GiftItemAdapter.OnGiftClickListener) {
        giftAdapter.onGiftClickListener = listener
    }

    fun isBackpack(): Boolean = backpack

    fun hasData(): Boolean = giftAdapter.data.isNotEmpty()

    /** Clears the red dot of the backpack prop keyed by id. */
    fun clearRedDot(id: Long) {
        giftAdapter.data.forEachIndexed { index, item ->
            if (item is TLDCGiftBackpacker && GiftItemAdapter.idOf(item) == id) {
                item.isShowRedDot = false
                giftAdapter.notifyItemChanged(index)
            }
        }
    }

    /** Takes num from the count of the backpack prop keyed by id; a prop used up leaves the page. */
    fun reduceGiftNum(id: Long, num: Int) {
        val index = giftAdapter.data.indexOfFirst { it is TLDCGiftBackpacker && GiftItemAdapter.idOf(it) == id }
        val item = giftAdapter.data.getOrNull(index) as? TLDCGiftBackpacker ?: return
        item.count -= num
        if (item.count > 0) {
            giftAdapter.notifyItemChanged(index)
        } else {
            giftAdapter.removeAt(index)
            giftAdapter.select(0)
        }
    }
}
