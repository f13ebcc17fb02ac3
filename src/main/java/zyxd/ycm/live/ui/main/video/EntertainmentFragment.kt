package zyxd.ycm.live.ui.main.video

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.im.FamilyPagerAdapter
import app.media.FamilyCache
import app.media.StatusBarUtils
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import com.jaltavel.baselibrary.view.tab.XTabLayout
import com.laiyue.hu.R
import event.HomeMenuEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.square.FamilySquareIndexFragment

/**
 * The entertainment tab: the family chat-room square (when families are shown) and the video
 * feed (when home videos are shown). GoToFamilySquareIndexEvent picks the page.
 */
open class EntertainmentFragment : BaseSimpleFragment() {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun attachLayoutRes(): Int = R.layout.laiyuecom_fragment_entertainment

    /** Titles and pages, in tab order; the video feed when nothing else is enabled. */
    open fun createPages(): List<Pair<String, Fragment>> {
        val list = ArrayList<Pair<String, Fragment>>()
        if (CacheData.showFamily) list.add("聊天室" to FamilySquareIndexFragment())
        if (FamilyCache.isHomeVideoShow() || list.isEmpty()) list.add("视频" to VideoIndexFragment())
        return list
    }

    override fun initViews(view: View) {
        StatusBarUtils.applyStatusBarHeight(view.findViewById(R.id.stateBar))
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

    /** Builds the pages again when the switches that choose them (the switch config) changed after start. */
    fun refreshPages() {
        val pages = createPages()
        if (view == null || pages.map { it.first } == titles) return
        childFragmentManager.beginTransaction().apply { childFragmentManager.fragments.forEach { remove(it) } }
            .commitNowAllowingStateLoss()
        fragments.clear()
        titles.clear()
        initViews(requireView())
    }

    /** The tab (nav key 2) tapped again while shown: the chat-room square loads again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        if (event.index == 2 && event.refresh) fragments.filterIsInstance<FamilySquareIndexFragment>().forEach { it.refreshData() }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToFamilySquareIndexEvent(event: GoToFamilySquareIndexEvent) {
        val index = fragments.indexOfFirst { it is FamilySquareIndexFragment }
        if (index >= 0) view?.findViewById<ViewPager>(R.id.mViewPager)?.currentItem = index + event.index
    }
}
