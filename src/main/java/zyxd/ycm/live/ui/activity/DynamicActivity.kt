package zyxd.ycm.live.ui.activity

import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import zyxd.ycm.live.ui.main.dynamic.DynamicFragment

/**
 * 动态
 */
class DynamicActivity : BaseSimpleActivity() {

    private var dynamicFragment: DynamicFragment? = null

    override fun attachLayoutRes(): Int {
        return R.layout.laiyuecom_activity_dynamic
    }

    override fun initViews() {

        // Each initViews call creates a new DynamicFragment, which replaces the held reference.
        dynamicFragment = DynamicFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_dynamic_fragment_container, dynamicFragment!!).commitAllowingStateLoss()
    }

}
