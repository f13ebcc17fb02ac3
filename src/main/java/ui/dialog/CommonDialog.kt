package ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.jaltavel.baselibrary.R

/**
 * A dialog showing one layout. Its texts and click listeners are set by view id, on the builder
 * before it is built or on the dialog afterwards.
 */
class CommonDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    @Suppress("UNCHECKED_CAST")
    fun <T : View?> getView(id: Int): T = findViewById<View>(id) as T

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T? = findViewById<View>(id) as T?

    fun setText(id: Int, text: CharSequence?) {
        findView<TextView>(id)?.text = text
    }

    fun setClickListener(id: Int, listener: View.OnClickListener?) {
        findView<View>(id)?.setOnClickListener(listener)
    }

    fun setOnClickListener(id: Int, listener: View.OnClickListener?) = setClickListener(id, listener)
    fun setOnClick(id: Int, listener: View.OnClickListener?) = setClickListener(id, listener)
    fun setViewClickListener(id: Int, listener: View.OnClickListener?) = setClickListener(id, listener)
    fun bindClick(id: Int, listener: View.OnClickListener?) = setClickListener(id, listener)

    open class CommonDialogBuilder @JvmOverloads constructor(
        private val context: Context?,
        private val themeResId: Int = R.style.theme_dialog
    ) {
        private var layoutId = 0
        private var cancelable = true
        private var cancelOnTouchOutside: Boolean? = null
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var gravity = Gravity.CENTER
        private var animation = 0
        private var dim: Boolean? = null
        private var statusBarHeight = 0
        private val texts = LinkedHashMap<Int, CharSequence?>()
        private val clicks = LinkedHashMap<Int, View.OnClickListener?>()

        fun setLayout(layoutId: Int) = apply { this.layoutId = layoutId }
        fun setLayoutRes(layoutId: Int) = setLayout(layoutId)
        fun setLayoutId(layoutId: Int) = setLayout(layoutId)
        fun setContentLayout(layoutId: Int) = setLayout(layoutId)
        fun setContentView(layoutId: Int) = setLayout(layoutId)
        fun setView(layoutId: Int) = setLayout(layoutId)
        fun layout(layoutId: Int) = setLayout(layoutId)

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)

        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { cancelOnTouchOutside = cancel }
        fun setCancelOnTouchOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)
        fun cancelTouchOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)
        fun canceledOnTouchOutside(cancel: Boolean) = setCanceledOnTouchOutside(cancel)

        @JvmOverloads
        fun setFullWidth(fullWidth: Boolean = true) = apply {
            width = if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        fun fullWidth() = setFullWidth(true)
        fun matchWidth() = setFullWidth(true)
        fun widthMatchParent() = setFullWidth(true)

        /** Covers the whole window. */
        fun fullScreen() = apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        /** Sits at the bottom edge. */
        fun setFromBottom() = apply { gravity = Gravity.BOTTOM }
        fun fromBottom(bottom: Boolean = true) = if (bottom) setFromBottom() else centered()
        fun alignBottom() = setFromBottom()
        fun gravityBottom() = setFromBottom()
        fun setBottomGravity() = setFromBottom()

        /** A full-width sheet sliding up from the bottom. */
        fun setBottomSheet() = setFromBottom().fullWidth().withAnimation()

        fun centered() = apply { gravity = Gravity.CENTER }
        fun setGravityCenter() = centered()

        /** Slides in from the bottom and out again. */
        fun withAnimation() = apply { animation = R.style.dialog_from_bottom_anim }
        fun addDefaultAnimation() = withAnimation()

        fun setDimEnabled(dim: Boolean) = apply { this.dim = dim }

        /** Leaves what is behind undimmed. */
        fun transparent() = setDimEnabled(false)

        /** Centred and dimmed, the look of most prompts. */
        fun applyDefaultStyle() = centered().setDimEnabled(true)
        fun applyDefaults() = applyDefaultStyle()

        /** Keeps the dialog below the status bar, which is height px tall. */
        fun statusBarHeight(height: Int) = apply { statusBarHeight = height }

        fun setText(id: Int, text: CharSequence?) = apply { texts[id] = text }

        fun setOnClickListener(id: Int, listener: View.OnClickListener?) = apply { clicks[id] = listener }
        fun setOnClick(id: Int, listener: View.OnClickListener?) = setOnClickListener(id, listener)
        fun onClick(id: Int, listener: View.OnClickListener?) = setOnClickListener(id, listener)
        fun setClickListener(id: Int, listener: View.OnClickListener?) = setOnClickListener(id, listener)
        fun setViewClickListener(id: Int, listener: View.OnClickListener?) = setOnClickListener(id, listener)

        fun build(): CommonDialog {
            val dialog = CommonDialog(requireNotNull(context), themeResId)
            dialog.setContentView(layoutId)
            dialog.setCancelable(cancelable)
            // Unless set, a tap outside cancels exactly when back does.
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside ?: cancelable)
            texts.forEach { (id, text) -> dialog.setText(id, text) }
            clicks.forEach { (id, listener) -> dialog.setClickListener(id, listener) }
            dialog.window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                decorView.setPadding(0, 0, 0, 0)
                var windowHeight = height
                if (statusBarHeight > 0 && height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    windowHeight = context.resources.displayMetrics.heightPixels - statusBarHeight
                    setGravity(Gravity.BOTTOM)
                } else {
                    setGravity(gravity)
                }
                setLayout(width, windowHeight)
                if (animation != 0) setWindowAnimations(animation)
                when (dim) {
                    true -> addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    false -> clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                    null -> Unit
                }
            }
            return dialog
        }

        fun create() = build()

        fun show(): CommonDialog = build().also { it.show() }
    }

    class Builder @JvmOverloads constructor(context: Context?, themeResId: Int = R.style.theme_dialog) :
        CommonDialogBuilder(context, themeResId)
}
