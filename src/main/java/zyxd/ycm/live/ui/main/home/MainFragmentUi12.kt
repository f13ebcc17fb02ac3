/*
 * Builds a home screen of tabs over a pager that cannot be swiped. Base-class callbacks pass in
 * tab data, which rebuilds the pages. They also pass in menu data, which may append a voice page,
 * plus filter changes and an info bar; each goes to the page fragments that need it. A periodic
 * counter drives timed refreshes in onTimeTick; initViews registers it and onDestroyView
 * unregisters it. Selecting a page switches which header buttons are visible and pauses the voice
 * page when moving to home or video, while EventBus handlers react to quick-match cancel and home
 * menu events.
 */
package zyxd.ycm.live.ui.main.home

import app.chat.im.FamilyPagerAdapter
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jaltavel.baselibrary.bean.TLDCCompleteInfoBar
import com.jaltavel.baselibrary.bean.TLDCFilterData
import com.jaltavel.baselibrary.bean.TLDCHomeMenuRes
import com.jaltavel.baselibrary.bean.TLDCHomeTabObjectList
import com.jaltavel.baselibrary.event.CancelQuickMatchEvent
import com.jaltavel.baselibrary.event.TLCFTimeEvent
import com.jaltavel.baselibrary.view.round.RoundTextView
import com.jaltavel.baselibrary.view.tab.XTabLayout
import com.jaltavel.baselibrary.widget.CustomViewPager
import event.HomeMenuEvent
import app.common.ViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.login.HomeTabStyle
import app.ui.login.LoginStyleResolver
import theme.ThemeUtil
import theme.UiStyle
import app.media.ActivityUtils
import app.media.PeriodicCounter
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.ui.main.BaseMainFragment
import zyxd.ycm.live.ui.main.video.VideoDetailsFragment
import zyxd.ycm.live.ui.voicedating.VoiceDatingFragment
import zyxd.ycm.live.utils.DialogUtil
import zyxd.ycm.live.utils.HomeInit

class MainFragmentUi12 : BaseMainFragment() {

    /**
     * The layout comes from another package's R class, while every view id below comes from this
     * app's R.
     */
    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_fragment_main_ui12
    }

    override fun initViews(view: View) {
        super.initViews(view)

        // onTimeTick reads the count under this same key and onDestroyView unregisters it, so all
        // three string literals must match.
        PeriodicCounter.register("key_time_home_data_online")

        setupHeader()
        initCustomUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        PeriodicCounter.unregister("key_time_home_data_online")
    }

    override fun releaseResources() {

    }

    override fun onResume() {
        super.onResume()

        updateTitleBar()
        updateNoticeViews()
        // homeMenuLayout3 is shown or hidden from CacheData.inviteTag again on each resume.
        ViewUtils.setVisible(requireView().findViewById<FrameLayout>(R.id.homeMenuLayout3), CacheData.inviteTag)
        updateHeader()
        loadData()
    }

    override fun onTimeTick(event: TLCFTimeEvent) {
        val count = PeriodicCounter.getCount("key_time_home_data_online")

        // Count 0 is excluded, so the first tick never refreshes; with refreshInterval 30,
        // refreshData runs at counts 30, 60, 90 and so on.
        if (count != 0 && count % refreshInterval == 0) {
            refreshData()
        }

        // This check has no zero guard, so count 0 also refreshes the visible home page, then
        // every 360 counts; other page types are ignored by the cast.
        if (count % 360 == 0) {
            val cf = pages.getOrNull(currentIndex()) as? MainSubIndexFragment
            cf?.refresh(true)
        }
    }

    override fun onFilterChanged(filterData: TLDCFilterData, ageList: List<Int?>) {
        // Every MainSubIndexFragment in pages gets the new filter, not only the visible one.
        for (fragment in pages) {
            if (fragment is MainSubIndexFragment) {
                fragment.updateFilter(filterData, ageList)
            }
        }
    }

    override fun onHomeMenuLoaded(list: List<TLDCHomeMenuRes>) {
        addVoiceDatingTab(list)
    }

    override fun onHomeTabLoaded(list: TLDCHomeTabObjectList?) {
        applyHomeTabData(list)

        // 数据加载完成后初始化 ViewPager
        setupPages()
    }

    override fun onInfoBarLoaded(infoBar: TLDCCompleteInfoBar) {
        // Only the first MainSubIndexFragment gets the bar; if pages is still empty, nothing is
        // shown.
        val fragment = pages.firstOrNull { it is MainSubIndexFragment } as? MainSubIndexFragment
        fragment?.showCompleteInfoBar(infoBar)
    }

    override fun updateNoticeViews() {
        val accostNum = CacheData.accost_num
        view?.findViewById<RoundTextView>(R.id.noticeCountTv)?.let { ViewUtils.setText(it, accostNum) }
        // The badge is hidden when the count is zero or below.
        view?.findViewById<RoundTextView>(R.id.noticeCountTv)?.let { ViewUtils.setVisible(it, accostNum > 0) }

        // Gender code 0 is treated as female; both views below also require the home page to be
        // the one showing.
        val isFemale = ActivityUtils.getGenderCode() == 0
        // 判断当前额页面是否是首页
        val isIndexPage = pages.getOrNull(currentIndex()) is MainSubIndexFragment

        view?.findViewById<ImageView>(R.id.onKeyCallIv)?.let {
            ViewUtils.setVisible(it, HomeInit.getInstance().showQuickHello() && isFemale && isIndexPage)
        }
        view?.findViewById<FrameLayout>(R.id.noticeCountView)?.let {
            ViewUtils.setVisible(it, HomeInit.getInstance().showOnlineNotify() && isFemale && isIndexPage)
        }
    }

    private fun setupPages() {
        // Both lists are cleared and filled together so titles[i] names pages[i], which
        // onPageSelected and the tab layout rely on by position.
        pages.clear()
        titles.clear()

        MainSubIndexFragment.newInstance().also { fragment ->
            fragment.setClickListener { onFragmentTap() }
            pages.add(fragment)
            titles.add("首页")
        }

        // The video tab exists only when the login style feature flag is on, so pages holds one or
        // two entries here.
        if (LoginStyleResolver.isFeatureEnabled) {
            titles.add("视频约会")
            pages.add(VideoDetailsFragment.newInstance())
        }

        // Any exception during adapter or tab setup is printed and swallowed, which can leave
        // pages filled while pagerAdapter stays unset.
        try {
            val adapter = FamilyPagerAdapter(
                childFragmentManager,
                pages,
                titles
            )
            pagerAdapter = adapter
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).setAdapter(pagerAdapter)
            // Swiping is turned off, so page changes come only from the tab layout.
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).setCanScroll(false)
            // The offscreen limit equals the page count, so every page is kept alive once created.
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).setOffscreenPageLimit(pages.size)
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout)
                .setupWithViewPager(
                    requireView().findViewById<CustomViewPager>(R.id.mViewPager),
                    titles
                )
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setCheckedIcon(HomeTabStyle().videoIconChecked())
            // On each selection change, the callback redraws the badge image for the tab at that
            // index.
            requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setTabStyle { selected, index, _, _, _ ->
                requireView().findViewById<XTabLayout>(R.id.mXTabLayout)
                    .updateTabBadge(index, selected, com.laiyue.hu.R.mipmap.laiyuecom_ui12_home_right_badge)
            }
            // The listener is attached only after this call, so this first selection does not run
            // the page-switch logic below.
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).setCurrentItem(0)
            requireView().findViewById<CustomViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    onPageShown(position)

                    val pageFragment = pages.getOrNull(position)
                    // The voice page is found by type because addVoiceDatingTab appends it later
                    // at a position not known here.
                    val voiceDatingFragment = pages.firstOrNull { it is VoiceDatingFragment } as? VoiceDatingFragment
                    if (pageFragment is MainSubIndexFragment) {
                        showHomeControls()

                        // Coming back to home reapplies that page's own filter to the header
                        // before a non-forced refresh.
                        applyFilter(pageFragment.currentFilter())

                        pageFragment.refresh(false)
                        voiceDatingFragment?.pauseVoice()
                    } else if (pageFragment is VideoDetailsFragment) {
                        showVideoControls()

                        voiceDatingFragment?.pauseVoice()
                    } else if (pageFragment is VoiceDatingFragment) {
                        // Selecting the voice page only switches controls; its audio is paused
                        // only when leaving it for home or video.
                        showVoiceControls()
                    }

                    // The notice views depend on which page is showing, so they are updated after
                    // every switch.
                    updateNoticeViews()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showHomeControls() {
        // Under the UI_SPYL style, the filter button stays hidden even when age screening is
        // enabled.
        val isSpyl = ThemeUtil.isStyle(UiStyle.UI_SPYL)
        // requireView throws if the view is gone, unlike the null-safe lookups just below.
        ViewUtils.setVisible(
            requireView().findViewById<RoundTextView>(R.id.filtrateTv),
            HomeTopIndexData.getInstance().showScreenAge() && !isSpyl
        )
        view?.findViewById<RoundTextView>(R.id.loadMoreTv)?.let { ViewUtils.hide(it) }
        view?.findViewById<RoundTextView>(R.id.rankTv)?.let { ViewUtils.hide(it) }
    }

    fun showVideoControls() {
        view?.findViewById<RoundTextView>(R.id.loadMoreTv)?.let { ViewUtils.show(it) }
        view?.findViewById<RoundTextView>(R.id.filtrateTv)?.let { ViewUtils.hide(it) }
        view?.findViewById<RoundTextView>(R.id.rankTv)?.let { ViewUtils.hide(it) }

        // Each switch to the video page also calls DialogUtil.showVideoDating with the host
        // activity.
        DialogUtil.showVideoDating(activity)
    }

    fun showVoiceControls() {
        view?.findViewById<RoundTextView>(R.id.rankTv)?.let { ViewUtils.show(it) }
        view?.findViewById<RoundTextView>(R.id.loadMoreTv)?.let { ViewUtils.hide(it) }
        view?.findViewById<RoundTextView>(R.id.filtrateTv)?.let { ViewUtils.hide(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelQuickMatchEvent(event: CancelQuickMatchEvent) {
        cancelQuickMatch()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        // Only menu events of type 0 are handled; all others return here.
        if (event.type != 0) return

        updateHeader()

        val fragment = pages.getOrNull(currentIndex()) as? MainSubIndexFragment
        fragment?.refresh(event.refresh)

        updateTitleBar()
    }

    private fun addVoiceDatingTab(list: List<TLDCHomeMenuRes>) {
        try {
            // If pages were never built (no tab data yet, or setup failed), the voice tab is not
            // added.
            val adapter = pagerAdapter ?: return
            val titleList: ArrayList<String> = ArrayList()
            val fragmentList: ArrayList<Fragment> = ArrayList()
            for (item in list) {
                // Only configType 4 yields a page; a list with types 1 and 4 gives exactly one
                // voice tab.
                when (item.configType) {
                    // 声恋陪伴
                    4 -> {
                        titleList.add("声恋陪伴")
                        fragmentList.add(VoiceDatingFragment.newInstance(false, null))
                    }
                }
            }
            // The check on titles stops repeated menu loads from adding a second voice tab.
            if (!titleList.isEmpty() && !fragmentList.isEmpty() && !titles.contains("声恋陪伴")) {
                adapter.addFragments(fragmentList, titleList)
                // The offscreen limit and tab setup are redone so the appended page stays alive
                // and gets its own tab.
                requireView().findViewById<CustomViewPager>(R.id.mViewPager).setOffscreenPageLimit(pages.size)
                requireView().findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(requireView().findViewById<CustomViewPager>(R.id.mViewPager), titles)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
