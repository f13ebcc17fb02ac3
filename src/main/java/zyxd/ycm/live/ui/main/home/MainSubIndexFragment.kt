package zyxd.ycm.live.ui.main.home

import android.view.View
import android.widget.TextView
import app.chat.im.FamilyPagerAdapter
import app.common.ViewUtils
import com.jaltavel.baselibrary.bean.TLDCCompleteInfoBar
import com.jaltavel.baselibrary.bean.TLDCFilterData
import com.jaltavel.baselibrary.bean.TLDCHomeTabObjectList
import com.jaltavel.baselibrary.view.tab.XTabLayout
import com.jaltavel.baselibrary.widget.CustomViewPager
import com.laiyue.hu.R
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.ui.main.BaseMainFragment

/**
 * The home index: one MainItemFragment list per home tab of the server (recommend, local,
 * newcomer…), the profile bar, and the age filter of these lists.
 */
open class MainSubIndexFragment : BaseMainFragment() {

    private var clickListener: (() -> Unit)? = null

    companion object {
        fun newInstance(): MainSubIndexFragment = MainSubIndexFragment()
    }

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_main_sub_index

    override fun initViews(view: View) {
        super.initViews(view)
        view.findViewById<View>(R.id.completeInfoTv)?.setOnClickListener { clickListener?.invoke() }
        loadData()
    }

    /** Only the tabs: the page holding this one loads the menu and the profile bar. */
    override fun loadData() {
        HomeTopIndexData.getInstance().getHomeTab { onHomeTabLoaded(it) }
    }

    override fun onHomeTabLoaded(list: TLDCHomeTabObjectList?) {
        // The tab data can arrive on a worker thread.
        view?.post {
            applyHomeTabData(list)
            setupPages(list)
        }
    }

    private fun setupPages(list: TLDCHomeTabObjectList?) {
        val root = view ?: return
        if (pages.isNotEmpty()) return
        val tabs = list?.a.orEmpty()
        if (tabs.isEmpty()) {
            pages.add(MainItemFragment.createInstance(HomeTopIndexData.TAB_ID_RECOMMEND))
            titles.add("推荐")
        }
        for (tab in tabs) {
            pages.add(MainItemFragment.createInstance(tab.a))
            titles.add(tab.b)
        }
        val viewPager = root.findViewById<CustomViewPager>(R.id.mViewPager)
        pagerAdapter = FamilyPagerAdapter(childFragmentManager, pages, titles)
        viewPager.adapter = pagerAdapter
        viewPager.setCanScroll(true)
        viewPager.offscreenPageLimit = pages.size
        root.findViewById<XTabLayout>(R.id.mXTabLayout)?.setupWithViewPager(viewPager, titles)
        // The tab the server marks with c == 1 opens first.
        val selected = tabs.indexOfFirst { it.c == 1 }
        if (selected > 0) viewPager.currentItem = selected
    }

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    /** Refreshes the list on screen; see MainItemFragment.refresh. */
    fun refresh(force: Boolean) {
        (pages.getOrNull(currentIndex()) as? MainItemFragment)?.refresh(force)
    }

    /** Gives the filter to every list of the index. */
    fun updateFilter(filterData: TLDCFilterData, ageList: List<Int?>) {
        applyFilter(filterData)
        super.onFilterChanged(filterData, ageList)
    }

    /** A filter picked from this index also shows on the page around it. */
    override fun onFilterChanged(filterData: TLDCFilterData, ageList: List<Int?>) {
        updateFilter(filterData, ageList)
        (parentFragment as? BaseMainFragment)?.applyFilter(filterData)
    }

    /** The bar asking to complete the profile; a tap goes to the click listener. */
    fun showCompleteInfoBar(infoBar: TLDCCompleteInfoBar) {
        val barTv = view?.findViewById<TextView>(R.id.completeInfoTv) ?: return
        ViewUtils.setText(barTv, infoBar.filter)
        ViewUtils.setVisible(barTv, !infoBar.filter.isNullOrEmpty())
    }
}
