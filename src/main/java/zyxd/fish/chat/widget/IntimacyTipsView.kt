/*
 * Inflates an intimacy tips layout that starts hidden, and on detach from the window disposes any
 * held subscription and hides itself again.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.common.hide
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R

class IntimacyTipsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var disposable: Disposable? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.laiyuecom_layout_intimacy_tips, this, true)

        hide()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
        hide()
    }
}
