/*
 * A ViewFlipper that counts showNext calls and stops auto-flipping once maxFlips full passes over
 * its children are done.
 */
package zyxd.ycm.live.ui.onlyone

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

class SinglePlayViewFlipper(context: Context, attrs: AttributeSet?) :
    ViewFlipper(context, attrs) {

    private var flipCount = 0
    /**
     * Example: three children and maxFlips 1 stop after two flips.
     */
    private var maxFlips = 1

    override fun showNext() {
        super.showNext()
        flipCount++
        // 每轮翻到最后一个子视图计一轮，满 maxFlips 轮后停止
        if (flipCount >= maxFlips * (childCount - 1)) {
            stopFlipping() // 停止动画
        }
    }

    fun setMaxFlips(maxFlips: Int) {
        this.maxFlips = maxFlips
    }
}
