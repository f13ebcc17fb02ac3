/*
 * Inflates the subclass's view binding in initPre and hands its root to the base class as the
 * layout, so binding is readable only after initPre. It also runs onFirstResume once, on the first
 * onResume.
 */
package zyxd.ycm.basic.core

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.base.BaseSimpleActivity

abstract class BaseVBActivity<VB : ViewBinding> : BaseSimpleActivity() {

    protected lateinit var binding: VB
    /**
     * The flag lives on the instance, so a recreated activity runs onFirstResume again.
     */
    private var resumed = false
    override fun initPre() {
        super.initPre()
        binding = createViewBinding()
    }

    override val layoutResView: View
        get() = binding.root

    abstract fun createViewBinding(): VB

    open fun onFirstResume() {

    }

    override fun onResume() {
        super.onResume()
        if (!resumed) {
            resumed = true
            onFirstResume()
        }
    }
}
