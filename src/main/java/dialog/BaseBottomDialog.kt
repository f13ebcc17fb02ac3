package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import zyxd.ycm.av.R

/**
 * A dialog that slides up from the bottom with a view-binding content. Subclasses inflate the
 * binding in createBinding and set it up in onCreate(); isFullScreen makes it cover the whole
 * window height instead of wrapping its content.
 */
abstract class BaseBottomDialog<VB : ViewBinding>(context: Context) : Dialog(context, R.style.theme_dialog2) {

    val binding: VB by lazy { createBinding() }

    abstract fun createBinding(): VB

    open fun onCreate() {}

    open fun isCancelable(): Boolean = true

    open fun isFullScreen(): Boolean = false

    open fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(isCancelable())
        setCanceledOnTouchOutside(isCancelable())
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.dialog_from_bottom_anim)
            it.setLayout(
                getDialogWidth(),
                if (isFullScreen()) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A full-screen sheet draws its own dimmed top area, which closes it when tapped.
            if (isFullScreen()) it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        onCreate()
    }
}
