/*
 * Creates the dialog's view binding in initPre and returns its root as the layout view. Both
 * binding and viewBinding can therefore be read only after initPre.
 */
package zyxd.ycm.basic.core

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.base.BaseDialogFragment

abstract class BaseVBDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    protected lateinit var binding: VB

    /** The same binding, under the name the room dialogs read. */
    protected val viewBinding: VB get() = binding

    override fun initPre() {
        binding = createViewBinding()
    }

    override fun getLayoutView(): View {
        return binding.root
    }

    abstract fun createViewBinding(): VB
}
