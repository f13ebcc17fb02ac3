package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a page's content while it loads, is empty or failed; tapping the empty or error state
 * calls the placeholder listener (a retry) and shows loading again.
 */
class PlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context)
    private val messageView = TextView(context)
    private var listener: (() -> Unit)? = null
    private var customView: View? = null

    init {
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER_HORIZONTAL
        box.addView(progressBar)
        messageView.gravity = Gravity.CENTER
        box.addView(messageView)
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        setOnClickListener {
            // Only the empty and error states retry; a tap while loading does nothing.
            if (progressBar.visibility != View.VISIBLE) {
                showLoading(false)
                listener?.invoke()
            }
        }
    }

    fun setOnPlaceholderListener(listener: (() -> Unit)?) {
        this.listener = listener
    }

    /** With an opaque background the content below is hidden while loading. */
    @JvmOverloads
    fun showLoading(opaque: Boolean = false) {
        clearCustomView()
        setBackgroundColor(if (opaque) Color.WHITE else Color.TRANSPARENT)
        progressBar.visibility = View.VISIBLE
        messageView.visibility = View.GONE
        visibility = View.VISIBLE
    }

    /** Shows the page's own loading view (a skeleton picture …) in place of the spinner. */
    fun showLoading(loadingView: View) {
        showLoading(true)
        progressBar.visibility = View.GONE
        customView = loadingView
        addView(loadingView)
    }

    fun showEmpty() {
        clearCustomView()
        progressBar.visibility = View.GONE
        messageView.text = ""
        messageView.visibility = View.GONE
        visibility = View.VISIBLE
    }

    /** With an opaque background the content below stays hidden behind the message. */
    @JvmOverloads
    fun showError(message: String? = null, opaque: Boolean = false) {
        clearCustomView()
        setBackgroundColor(if (opaque) Color.WHITE else Color.TRANSPARENT)
        progressBar.visibility = View.GONE
        messageView.text = message
        messageView.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /** Shows the content again. */
    fun hide() {
        visibility = View.GONE
    }

    private fun clearCustomView() {
        customView?.let { removeView(it) }
        customView = null
    }

    /** Shows the content again (same as hide). */
    fun showContent() = hide()
}
