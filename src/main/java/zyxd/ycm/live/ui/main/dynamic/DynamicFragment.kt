package zyxd.ycm.live.ui.main.dynamic

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.im.FamilyPagerAdapter
import app.chat2.ActivityRouter
import app.media.StatusBarUtils
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.view.tab.XTabLayout
import com.laiyue.hu.R
import zyxd.ycm.live.ui.activity.SendActivity
import zyxd.ycm.live.ui.fragment.DynamicEnergyFragment

/**
 * The moments tab: the moments square and the positive-energy page, with the entries to the
 * interaction notices and to publishing a moment.
 */
open class DynamicFragment : BaseSimpleFragment() {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_dynamic_index

    /** Titles and pages, in tab order. */
    open fun createPages(): List<Pair<String, Fragment>> = listOf(
        "广场" to DynamicListFragment.newInstance(false),
        "正能量" to DynamicEnergyFragment.newInstance(0)
    )

    override fun initViews(view: View) {
        StatusBarUtils.applyStatusBarHeight(view.findViewById(R.id.stateBar))
        view.findViewById<View>(R.id.dynamicNotifyIv).setOnClickListener { ActivityRouter.openDynamicNotify() }
        view.findViewById<View>(R.id.dynamicSendIv).setOnClickListener {
            activity?.let { startActivityForResult(Intent(it, SendActivity::class.java), 100) }
        }
        // The pages are kept by the fragment, so a new view reuses them.
        if (fragments.isEmpty()) {
            for ((title, page) in createPages()) {
                titles.add(title)
                fragments.add(page)
            }
        }
        val viewPager = view.findViewById<ViewPager>(R.id.mViewPager)
        viewPager.adapter = FamilyPagerAdapter(childFragmentManager, fragments, titles)
        viewPager.offscreenPageLimit = fragments.size
        view.findViewById<XTabLayout>(R.id.mXTabLayout)?.setupWithViewPager(viewPager, titles)
    }

    /** SendActivity answers 101 once a moment is published: the square reloads to show it. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 101) {
            (fragments.firstOrNull() as? DynamicListFragment)?.refreshLoadingDelayed(true)
        }
    }
}
