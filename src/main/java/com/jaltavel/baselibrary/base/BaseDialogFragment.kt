package com.jaltavel.baselibrary.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Dialog fragment whose window is set up from a few hooks: theme, animations, gravity, height and
 * window style (1 = a full-width sheet at the bottom). initPre runs before getLayoutView.
 */
abstract class BaseDialogFragment : DialogFragment() {

    interface OnDismissListener {
        fun onDismiss()
    }

    private var dismissListener: OnDismissListener? = null

    fun setDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    open fun initPre() {}

    abstract fun getLayoutView(): View

    open fun onViewCreated(view: View) {}

    open fun getThemeRes(): Int = 0

    open fun getAnimations(): Int = 0

    open fun getWindowStyle(): Int = 0

    open fun getGravity(): Int = if (getWindowStyle() == 1) Gravity.BOTTOM else Gravity.CENTER

    open fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getThemeRes() != 0) setStyle(STYLE_NO_TITLE, getThemeRes())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initPre()
        return getLayoutView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(getGravity())
        // Dialogs pinned to an edge span the whole width; centred ones keep their own size.
        val width = if (getGravity() == Gravity.CENTER) WindowManager.LayoutParams.WRAP_CONTENT else WindowManager.LayoutParams.MATCH_PARENT
        window.setLayout(width, getDialogHeight())
        if (getAnimations() != 0) window.setWindowAnimations(getAnimations())
    }

    @JvmOverloads
    fun showDialog(manager: FragmentManager, tag: String = javaClass.simpleName) {
        if (!isAdded && !manager.isStateSaved) show(manager, tag)
    }

    fun dismissDialog() {
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }
}
