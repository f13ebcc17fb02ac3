package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.common.ViewUtils
import app.common.singleClick
import zyxd.ycm.live.data.PushNoticeResponse

/**
 * The bar asking to turn push on: the notice text and one button per option. A picked option is
 * handed to onSelect and the bar closes; no notice (or an empty one) hides the bar.
 */
class OpenPushView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val contentTv = TextView(context)
    private val buttonRow = LinearLayout(context)

    init {
        orientation = VERTICAL
        addView(contentTv)
        buttonRow.gravity = Gravity.END
        addView(buttonRow)
        ViewUtils.hide(this)
    }

    fun showPushNotice(data: PushNoticeResponse?, onSelect: (String) -> Unit) {
        val content = data?.content
        if (content.isNullOrEmpty()) {
            ViewUtils.hide(this)
            return
        }
        contentTv.text = content
        buttonRow.removeAllViews()
        data.buttonList?.forEach { item ->
            val button = TextView(context)
            button.text = item
            button.setPadding(ViewUtils.dp(12), ViewUtils.dp(6), ViewUtils.dp(12), ViewUtils.dp(6))
            button.singleClick {
                ViewUtils.hide(this)
                onSelect(item)
            }
            buttonRow.addView(button)
        }
        ViewUtils.show(this)
    }
}
