package zyxd.ycm.live.ui.main.chat

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.im.FamilyPagerAdapter
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.view.tab.XTabLayout
import zyxd.ycm.live.R

/**
 * 亲密关系: the intimate, friends, I-like and likes-me lists as tabs, one IntimateItemFragment each.
 */
class IntimateFragment : BaseSimpleFragment() {

    companion object {
        fun newInstance(index: Int): IntimateFragment {
            val frag = IntimateFragment()
            frag.startIndex = index
            return frag
        }
    }

    private var startIndex = 0

    override fun attachLayoutRes(): Int = com.laiyue.hu.R.layout.laiyuecom_fragment_intimate

    override fun initViews(view: View) {
        val pages = arrayListOf<Fragment>(
            IntimateItemFragment.newInstance(5),
            IntimateItemFragment.newInstance(1),
            IntimateItemFragment.newInstance(2),
            IntimateItemFragment.newInstance(3)
        )
        val titles = arrayListOf("亲密", "好友", "我喜欢的", "喜欢我的")
        val pager = view.findViewById<ViewPager>(R.id.mIntimateViewPager)
        pager.adapter = FamilyPagerAdapter(childFragmentManager, pages)
        pager.offscreenPageLimit = pages.size
        view.findViewById<XTabLayout>(R.id.mIntimateXTabLayout).setViewPager(pager, titles)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                (pages[position] as? IntimateItemFragment)?.refresh()
            }
        })
        pager.currentItem = startIndex.coerceIn(0, pages.size - 1)
    }
}
