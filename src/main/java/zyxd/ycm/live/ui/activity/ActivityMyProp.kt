/*
 * Shows the user's props in two tabs, each a MyPropFragment built with index 0 or 1 and labelled
 * 未过期 and 已过期. The top bar's right action opens PropListActivity, and any other action from that
 * bar closes the screen.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.im.FamilyPagerAdapter
import app.callback.BackCallback
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.view.tab.XTabLayout
import zyxd.ycm.live.R
import zyxd.ycm.live.ui.fragment.MyPropFragment
import zyxd.ycm.live.utils.AppUtil

/**
 * 我的道具
 */
class ActivityMyProp : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_my_prop
    }

    override fun initViews() {
        AppUtil.initStateBarHeight(this)
        AppUtil.initBackView(this, "我的道具", 0, true, "道具记录") {
            // Only the right-hand action opens the record list; the back button and every other
            // action finish the activity.
            if (it == BackCallback.TOP_VIEW_RIGHT_ICON) {
                startActivity(Intent(this, PropListActivity::class.java))
            } else finish()
        }
        initViewPager()
    }

    private fun initViewPager() {
        val list = ArrayList<Fragment>()
        for (i in 0..1) {
            list.add(MyPropFragment.newInstance(i))
        }
        val adapter = FamilyPagerAdapter(supportFragmentManager, list)
        findViewById<ViewPager>(R.id.mPropViewPager).adapter = adapter
        // A limit equal to the page count keeps both tab fragments alive while the user switches
        // between them.
        findViewById<ViewPager>(R.id.mPropViewPager).offscreenPageLimit = list.size
        findViewById<XTabLayout>(R.id.mPropXTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mPropViewPager), listOf("未过期", "已过期"))
    }
}
