package zyxd.ycm.live.ui.view.btm_nav_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.listener.VoiceSeatListener

/**
 * The bottom navigation of the main page. Items are keyed by nav key; their order on screen is the
 * order of the map. Selecting another item reports onSeatRemoved(key), tapping the selected one
 * again reports onSeatUpdated(key).
 */
class BtmNavView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val items = LinkedHashMap<Int, BtmNavItemView>()
    private var selectedKey = -1
    private var listener: VoiceSeatListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setItems(items: Map<Int, BtmNavItemView>, selectedKey: Int) {
        removeAllViews()
        this.items.clear()
        this.items.putAll(items)
        for ((key, item) in items) {
            item.setOnClickListener { setSelect(key) }
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        this.selectedKey = selectedKey
        refreshItems()
    }

    fun setBtmNavViewListener(listener: VoiceSeatListener) {
        this.listener = listener
    }

    /** Selects the item of [key], as a tap on it does. */
    fun setSelect(key: Int) {
        if (!items.containsKey(key)) return
        if (key == selectedKey) {
            listener?.onSeatUpdated(key)
            return
        }
        selectedKey = key
        refreshItems()
        listener?.onSeatRemoved(key)
    }

    fun setUnreadCount(key: Int, count: Int) {
        items[key]?.setUnreadCount(count)
    }

    /** Shows the dot of the item at [position] on screen. */
    fun showDot(position: Int) {
        (getChildAt(position) as? BtmNavItemView)?.setDotVisible(true)
    }

    fun hideDot(position: Int) {
        (getChildAt(position) as? BtmNavItemView)?.setDotVisible(false)
    }

    private fun refreshItems() {
        val inverted = items[selectedKey]?.largeIcon == true
        for ((key, item) in items) item.setChecked(key == selectedKey, inverted)
    }
}
