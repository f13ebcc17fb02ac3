/*
 * Hosts a single DynamicFragment in fl_dynamic_fragment_container and keeps a reference to it.
 */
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

        // Each initViews call reuses a restored DynamicFragment, or creates a new one and holds its reference.
        val restored = supportFragmentManager.findFragmentById(R.id.fl_dynamic_fragment_container) as? DynamicFragment
        // After the activity is recreated, the fragment manager has already restored the fragment.
        // Adding another would stack a second copy in the container.
        if (restored != null) {
            dynamicFragment = restored
            return
        }
        dynamicFragment = DynamicFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_dynamic_fragment_container, dynamicFragment!!).commitAllowingStateLoss()
    }

}
