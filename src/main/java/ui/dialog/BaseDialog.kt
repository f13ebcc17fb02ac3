/*
 * Base dialog using a full-screen theme that puts subclass content inside a shared container
 * layout and places its window each time it is shown. onCreate calls onPreCreate, installs the
 * container, and adds either createCustomView() or the getLayoutId() layout. It then applies
 * outside-touch cancelling and calls onViewCreated. show() sets gravity to bottom, top or center
 * from the subclass hooks, sizes the window with getContentWidth and getContentHeight, and makes
 * the window background and status bar transparent.
 */
package ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.jaltavel.baselibrary.R

abstract class BaseDialog(activity: Activity, themeResId: Int = R.style.FullScreenDialogTheme) : Dialog(activity, themeResId) {
    var inflatedView: View? = null
        private set

    open fun isCancelableByOutside(): Boolean = false
    open fun getLayoutId(): Int = 0
    open fun createCustomView(): View? = null
    open fun getContentHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    open fun getContentWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    open fun onPreCreate() {}
    open fun onViewCreated() {}
    open fun isBottomSheet(): Boolean = false
    open fun isTopAligned(): Boolean = false
    open fun isDimBackground(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPreCreate()
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val inflater = LayoutInflater.from(context)

        setContentView(R.layout.laiyuecom_base_dialog)
        val container = findViewById<FrameLayout>(R.id.contentParent)
        // A non-null custom view is used and inflatedView stays null. Otherwise the layout is
        // inflated with attachToRoot true, so inflatedView holds the container itself, not the
        // layout's own root view.
        createCustomView()?.run { container.addView(this) }
            ?: run { inflatedView = inflater.inflate(getLayoutId(), container, true) }

        setCanceledOnTouchOutside(isCancelableByOutside())
        onViewCreated()
    }

    override fun show() {
        val ctx = context
        // Showing is skipped when the hosting Activity is destroyed or finishing, so no window is
        // added to it.
        if (ctx is Activity && (ctx.isDestroyed || ctx.isFinishing)) return
        super.show()

        val lp = window?.attributes

        // The bottom-sheet check comes first, so a bottom sheet wins when both isBottomSheet and
        // isTopAligned return true.
        when {
            isBottomSheet() -> {
                lp?.gravity = Gravity.BOTTOM
                window?.setWindowAnimations(R.style.dialog_from_bottom_anim)
            }

            isTopAligned() -> {
                lp?.gravity = Gravity.TOP
            }

            else -> {
                lp?.gravity = Gravity.CENTER
            }
        }

        // This runs on every show, so size, gravity and dim amount are applied again each time; if
        // there is no window, nothing is configured.
        window?.run {
            val width = getContentWidth()
            val height = getContentHeight()
            setLayout(width, height)
            decorView.setPadding(0, 0, 0, 0)
            attributes = lp
            if (isDimBackground()) {
                attributes.dimAmount = 0.0f  // No darkening
            } else {
                attributes.dimAmount = 0.4f  // Default dimming
            }
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            statusBarColor = Color.TRANSPARENT
        }
    }
}
