package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Covers a page's content while it loads, is empty or failed; where the page set a placeholder
 * listener (a retry), tapping the empty or error state calls it and shows loading again.
 */
class PlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context)
    private val messageView = TextView(context)
    private val imageView = ImageView(context)
    private val actionView = TextView(context)
    private val secondActionView = TextView(context)
    private var customView: View? = null

    /** When false, tapping the empty or error state does not retry. */
    var isRetryEnabled = true

    init {
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER_HORIZONTAL
        box.addView(progressBar)
        imageView.visibility = View.GONE
        box.addView(imageView)
        messageView.gravity = Gravity.CENTER
        box.addView(messageView)
        actionView.visibility = View.GONE
        box.addView(actionView)
        secondActionView.visibility = View.GONE
        box.addView(secondActionView)
        addView(box, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Only a page that set a retry takes taps; otherwise touches reach the content below. */
    fun setOnPlaceholderListener(listener: (() -> Unit)?) {
        setOnClickListener(listener?.let { retry ->
            OnClickListener {
                // Only the empty and error states retry; a tap while loading does nothing.
                if (isRetryEnabled && progressBar.visibility != View.VISIBLE && customView == null) {
                    showLoading(false)
                    retry()
                }
            }
        })
        isClickable = listener != null
    }

    /** With an opaque background the content below is hidden while loading. */
    @JvmOverloads
    fun showLoading(opaque: Boolean = false) {
        clearCustomView()
        imageView.visibility = View.GONE
        actionView.visibility = View.GONE
        secondActionView.visibility = View.GONE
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

    /** The plain empty state: a word that nothing is there. */
    fun showEmpty() {
        clearCustomView()
        imageView.visibility = View.GONE
        actionView.visibility = View.GONE
        secondActionView.visibility = View.GONE
        progressBar.visibility = View.GONE
        messageView.text = "暂无数据"
        messageView.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /**
     * The empty state with a picture and a text; a non-empty actionText shows a link that runs action,
     * a non-empty secondActionText a second one that runs secondAction.
     */
    @JvmOverloads
    fun showEmpty(imageRes: Int, text: String? = null, actionText: String? = null, action: (() -> Unit)? = null,
                  secondActionText: String? = null, secondAction: (() -> Unit)? = null) {
        showEmpty()
        imageView.setImageResource(imageRes)
        imageView.visibility = if (imageRes != 0) View.VISIBLE else View.GONE
        messageView.text = text
        messageView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        actionView.text = actionText
        actionView.visibility = if (actionText.isNullOrEmpty()) View.GONE else View.VISIBLE
        actionView.setOnClickListener { action?.invoke() }
        secondActionView.text = secondActionText
        secondActionView.visibility = if (secondActionText.isNullOrEmpty()) View.GONE else View.VISIBLE
        secondActionView.setOnClickListener { secondAction?.invoke() }
    }

    /** With an opaque background the content below stays hidden behind the message. */
    @JvmOverloads
    fun showError(message: String? = null, opaque: Boolean = false) {
        clearCustomView()
        imageView.visibility = View.GONE
        actionView.visibility = View.GONE
        secondActionView.visibility = View.GONE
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
