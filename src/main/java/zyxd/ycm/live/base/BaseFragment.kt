package zyxd.ycm.live.base

import android.view.View
import com.jaltavel.baselibrary.base.BaseSimpleFragment

/**
 * Base of the fragments that build their views in initView and load their data in lazyLoad, which
 * runs once per view, on the first resume, so a page in a pager loads only when it is first shown.
 */
abstract class BaseFragment : BaseSimpleFragment() {

    private var loaded = false

    abstract fun initView()

    abstract fun lazyLoad()

    override fun initViews(view: View) {
        loaded = false
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            lazyLoad()
        }
    }
}
