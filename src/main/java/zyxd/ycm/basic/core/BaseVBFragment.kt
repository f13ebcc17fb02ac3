package zyxd.ycm.basic.core

import android.view.View
import androidx.viewbinding.ViewBinding
import com.jaltavel.baselibrary.base.BaseSimpleFragment

abstract class BaseVBFragment<VB : ViewBinding> : BaseSimpleFragment() {

    protected lateinit var mViewBinding: VB

    override fun initViewPre() {
        super.initViewPre()
        mViewBinding = createViewBinding()
    }

    abstract fun createViewBinding(): VB

    /**
     * mViewBinding is set in initViewPre, so this must not be called before it or the lateinit read
     * throws.
     */
    override fun getLayoutResView(): View {
        return mViewBinding.root
    }
}
