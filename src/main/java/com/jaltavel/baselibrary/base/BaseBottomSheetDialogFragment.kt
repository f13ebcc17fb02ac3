package com.jaltavel.baselibrary.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that inflates getLayoutId and calls initView once the view exists. The sheet is
 * fullHeight tall and opens at peekHeight.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    abstract fun getLayoutId(): Int

    /**
     * Subclasses set up their views here; the view is already attached to the fragment.
     */
    open fun initView() {}

    open val peekHeight: Int get() = BottomSheetBehavior.PEEK_HEIGHT_AUTO

    open val fullHeight: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onStart() {
        super.onStart()
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.setBackgroundColor(Color.TRANSPARENT)
        sheet.layoutParams = sheet.layoutParams.apply { height = fullHeight }
        BottomSheetBehavior.from(sheet).peekHeight = peekHeight
    }

    fun showDialog(manager: FragmentManager) {
        if (!isAdded && !manager.isStateSaved) show(manager, javaClass.simpleName)
    }
}
