/*
 * Shows a horizontal row of quick greeting phrases and passes a tapped phrase and its position to
 * the ChatPanelListener set through setOnIChatHandle. startExpand reveals the row by growing its
 * height from 1 pixel to 32dp over 200ms, calling back on each frame. The listener is dropped on
 * detach and must be set again after reattaching.
 */
package zyxd.fish.chat.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.view.round.RoundTextView
import decoration.SpaceItemDecoration
import app.common.dp
import app.common.ViewUtils
import app.ext.setTextSafe
import app.common.getColor
import app.common.show
import app.chat2.ChatUiHelper
import app.chat.im.ChatPanelListener
import app.helper.LayoutManagers
import theme.isDarkCurThemeAndWithDiySkin
import app.media.ClickThrottle
import zyxd.fish.chat.R

class QuickHelloLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var chatHandle: ChatPanelListener? = null
    private var animating: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_quick_hello, this, true)
    }

    private val quickHelloAdapter = QuickHelloAdapter()

    fun setHelloList(helloList: List<String>?) {
        if (helloList == null) {
            return
        }

        findViewById<RecyclerView?>(R.id.mRecyclerView)?.apply {
            layoutManager = LayoutManagers.horizontal(context)
            // setHelloList can run more than once, so the spacing decoration is added only the
            // first time, which keeps the gaps from doubling.
            if (itemDecorationCount == 0) addItemDecoration(SpaceItemDecoration(dp(10)))
            adapter = quickHelloAdapter
        }

        // addData appends, so each call adds to the phrases already shown; each call also replaces
        // the click listener.
        quickHelloAdapter.addData(helloList)
        quickHelloAdapter.setOnItemClickListener { adapter, view, position ->
            if (ClickThrottle.isRapidClick()) {
                return@setOnItemClickListener
            }
            val item = quickHelloAdapter.getItem(position)

            chatHandle?.onQuickHelloClick(item, position)
        }
    }

    fun startExpand(onAnimationChange: () -> Unit) {
        // While the flag is set a second call does nothing, so two animators never compete over
        // the height.
        if (animating) return
        animating = true
        show()
        // Needs existing layoutParams, so the view must already sit in a parent.
        val layoutParams = layoutParams

        //动画
        val valueAnimator = ValueAnimator.ofFloat(1f, ViewUtils.dpFloat(32f))
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener { valueAnimator ->
            layoutParams.height = (valueAnimator.animatedValue as Float).toInt()
            this@QuickHelloLayout.layoutParams = layoutParams

            // Called after each height change so the caller can react to the growing row.
            onAnimationChange()
        }
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        chatHandle = null
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        chatHandle = oIChatHandle
    }



    inner class QuickHelloAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.laiyuecom_holder_item_quick_hello) {

        override fun convert(holder: BaseViewHolder, item: String) {
            val helloTv = holder.getView<RoundTextView>(R.id.helloTv)
            val dp30 = dp(30)
            // Each holder gets a 30dp radius on all four corners.
            helloTv.delegate.setCornerRadius(dp30, dp30, dp30, dp30)
            helloTv.setTextSafe(item)

            // Only a dark theme with a custom skin overrides the text and background colours from
            // the layout.
            if (isDarkCurThemeAndWithDiySkin) {
                helloTv.setTextColor(Color.WHITE)
                ChatUiHelper.getRoundDelegate(helloTv)?.setBackgroundColor(getColor(R.color.translucent_black_60))
            }
        }
    }
}
