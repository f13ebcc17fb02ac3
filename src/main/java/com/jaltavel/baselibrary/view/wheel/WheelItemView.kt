package com.jaltavel.baselibrary.view.wheel

import android.content.Context
import android.util.AttributeSet
import adapter.WheelAdapter
import com.jaltavel.baselibrary.view.widget.WheelView

/**
 * A wheel over any items, each shown by its toString(); reports the index the wheel settles on.
 */
class WheelItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WheelView<Any>(context, attrs) {

    private var items: List<Any> = emptyList()

    var selectedIndex: Int = 0
        private set

    init {
        setWheelAdapter(WheelAdapter(context))
        setOnWheelItemSelectedListener { position, _ -> selectedIndex = position }
    }

    fun setItems(items: Array<out Any>) {
        this.items = items.toList()
        resetWheelData(this.items)
    }

    fun setSelectedIndex(index: Int) = setSelection(index)

    fun selectIndex(index: Int, smooth: Boolean) = if (smooth) smoothScrollToPositionFromTop(index, 0) else setSelection(index)

    fun setOnSelectedListener(listener: (Int) -> Unit) {
        setOnWheelItemSelectedListener { position, _ ->
            selectedIndex = position
            listener(position)
        }
    }
}
