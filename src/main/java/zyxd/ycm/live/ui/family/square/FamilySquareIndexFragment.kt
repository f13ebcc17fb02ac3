/*
 * Builds a family square screen: a tabbed ViewPager of square pages (plus an optional chat-room
 * page), a banner panel, and a card panel filled from a family-home request. initViews builds the
 * tabs and loads banners, and onResume reloads the card on every resume. Clicks and child-page
 * callbacks go through the lazily created FamilyJoinManager, whose shared result callback either
 * pushes a family id to the square pages or refreshes the current page and the card.
 * currentPosition, kept by the pager listener, decides which page refreshData reaches. EventBus
 * events switch the pager item or, for the current user, push the cached family id after one
 * second.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.im.FamilyPagerAdapter
import app.chat.im.UserIdListCallback
import app.common.AsyncExecutor
import ext.FragmentViewUtils
import app.common.ViewUtils
import app.media.ActivityUtils
import app.media.FamilyCache
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.support.FamilyJoinManager
import app.ui.login.HomeTabStyle
import app.util.RemarkNameCache
import app.util.Refreshable
import theme.ThemeUtil
import theme.UiStyle
import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCBannerBean
import com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import com.jaltavel.baselibrary.view.tab.XTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.TLDCWelcomeTipsEvent
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.family.search.FamilySearchActivity

class FamilySquareIndexFragment : BaseSimpleFragment(), UserIdListCallback, FamilySquareFragment.MembersCallback {
    /**
     * Created on first use, so activity is read at that moment; every request it makes reports to
     * the callback from createRequestCallback.
     */
    private val presenter by lazy { FamilyJoinManager(activity, this, createRequestCallback()) }
    /**
     * Order matches both the tab titles and the pager positions; setupTabs clears and refills it.
     */
    private val fragments = ArrayList<Fragment>()

    override fun attachLayoutRes(): Int = layoutRes()

    /**
     * Starts at 0, matching the currentItem set in setupTabs.
     */
    private var currentPosition = 0

    companion object {
        fun layoutRes(): Int {
            return when {
                // Checked in order, so if both theme checks are true, the ui14 layout wins.
                ThemeUtil.isUi14() -> R.layout.laiyuecom_fragment_index_family_square_bdxy
                ThemeUtil.isUi8() -> R.layout.laiyuecom_fragment_index_family_square_ay
                else -> R.layout.laiyuecom_fragment_index_family_square
            }
        }
    }

    override fun initViews(view: View) {
        // Lookups are null-safe, so a layout variant without these views just gets no click
        // handler.
        view.findViewById<View>(R.id.searchFamilyTv)?.setOnClickListener { startActivity(Intent(requireContext(), FamilySearchActivity::class.java)) }
        // Taps on create are throttled to one per 1000 ms.
        view.findViewById<View>(R.id.createFamilyTv)?.setOnClickListener { refreshIfNotThrottled() }
        // setupTabs uses requireView, so it runs here, once the view exists.
        setupTabs()
        loadBanners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the card reflects the latest family-home data.
        loadFamilyHome()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToChatRoomIndexEvent(event: GoToFamilySquareIndexEvent) {
        // secondIndex is used as a raw page position; with the chat-room tab present, position 1
        // is the chat room, not 新秀.
        requireView().findViewById<ViewPager>(LiveR.id.mViewPager).currentItem = event.secondIndex
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: TLDCWelcomeTipsEvent) {
        if (RemarkNameCache.isCurrentUser(event.userId)) {
            // Waits 1000 ms, then pushes the cached entrance family id to the square pages; the
            // task is registered through addDisposable.
            addDisposable(AsyncExecutor.runDelayed(1000) {
                val familyId: Long = FamilyCache.getFamilyGroupEntrance().familyId
                dispatchFamilyId(familyId)
            })
        }
    }

    private fun setupTabs() {
        fragments.clear()

        val titles = mutableListOf<String>()
        // The tab type is fixed per tab while positions shift. Without the chat room, positions
        // 0..3 hold types 0,1,2,3. With it, the order is 0,4,1,2,3.
        addSquareTab(0, "推荐", titles)
        if (FamilyCache.isLantaRenEntrance()) {
            addChatRoomTab(4, "聊天室", titles)
        }
        addSquareTab(1, "新秀", titles)
        addSquareTab(2, "日榜", titles)
        addSquareTab(3, "周榜", titles)

        val adapter = FamilyPagerAdapter(childFragmentManager, fragments)
        val viewPager = requireView().findViewById<ViewPager>(LiveR.id.mViewPager)
        viewPager.adapter = adapter

        // The limit equals the page count, so every page stays created and dispatchFamilyId and
        // refresh reach live fragments.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The stored position is what getCurrentPageCallback uses. Only square pages get
                // onPageShown; the chat-room page does not.
                currentPosition = position
                (fragments.getOrNull(position) as? FamilySquareFragment)?.onPageShown()
            }
        })
        viewPager.currentItem = 0

        val tabLayout = FragmentViewUtils.findView<XTabLayout>(this, R.id.mXTabLayout)
        // At most one theme branch applies; if none matches, the tab layout keeps its defaults.
        if (ThemeUtil.isUi14()) {
            // ui14 gives the selected tab no background (0) and the unselected tab a drawable,
            // while axy below does the reverse.
            setTabStyle(
                tabLayout,
                0,
                R.drawable.laiyuecom_bg_main_tab_unselected_ui12
            )
        } else if (ThemeUtil.isAxy()) {
            tabLayout?.apply {
                setIndicatorStyle(1)
                setIndicatorHeight(0f)
                setTextSize(14f)
                setTextScale(1f)
                setTextSelectColor(ViewUtils.getColor(R.color.main_color))
            }
            setTabStyle(
                tabLayout,
                R.drawable.laiyuecom_bg_main_tab_unselected_uiaxy,
                0
            )
        } else if (ThemeUtil.isDarkIndicatorStyle()) {
            tabLayout?.setIndicatorColor(ViewUtils.getColor(R.color.color_282828))
            tabLayout?.setIndicatorMarginBottom(-0.8f)
            tabLayout?.setTextSize(15f)
            tabLayout?.setTextScale(1.1f)
            tabLayout?.setTextSelectColor(ViewUtils.getColor(R.color.color_282828))
        } else if (ThemeUtil.isStyle(UiStyle.UI_SPYL, UiStyle.UI_FJJY)) {
            HomeTabStyle.applyTabLayoutStyle(tabLayout)
        }
        // titles was filled alongside fragments, so each title lines up with its page.
        tabLayout?.setupWithViewPager(viewPager, titles)
    }

    private fun setTabStyle(
        mXTabLayout: XTabLayout?,
        selected: Int,
        unselected: Int
    ) {
        // Resource 0 clears the title view's background, which is how one state gets no
        // background.
        mXTabLayout?.tabBackgroundListener = XTabLayout.TabBackgroundListener { isSelected, _, title, _, _ ->
            val textView = title?.findViewById<TextView>(R.id.tv_tab_title)
            if (isSelected) {
                textView?.setBackgroundResource(selected)
            } else {
                textView?.setBackgroundResource(unselected)
            }
        }
    }

    private fun addChatRoomTab(tabType: Int, title: String, titles: MutableList<String>) {
        fragments.add(FamilyChatRoomFragment.create(tabType))
        titles.add(title)
    }

    private fun addSquareTab(tabType: Int, title: String, titles: MutableList<String>) {
        fragments.add(FamilySquareFragment.create(tabType, this))
        titles.add(title)
    }

    /**
     * Called by square pages through MembersCallback.
     */
    override fun loadMembers(familyId: Long) {
        presenter.joinFamilyGroup(familyId)
    }

    /**
     * Refreshes only the visible page, and only if it implements Refreshable, then reloads the
     * card.
     */
    fun refreshData() {
        getCurrentPageCallback()?.refresh()
        loadFamilyHome()
    }

    fun showDialogIfNeeded() {
        // Skipped for members, and while tips are already showing, so dialogs don't stack.
        if (!FamilyCache.isFamilyMember() && !presenter.isTipsShowing()) {
            presenter.loadFamilyTips(1, 2)
        }
    }

    fun refreshIfNotThrottled() {
        if (ActivityUtils.isClickAllowed(1000)) {
            presenter.createFamily()
        }
    }

    private fun createRequestCallback(): CallbackAdapter {
        return object : CallbackAdapter() {
            override fun onSuccess(o: Any, msg: String, code: Int, version: Int) {
                super.onSuccess(o, msg, code, version)
                // Results with any other code are ignored.
                if (code == 0) {
                    try {
                        // Example: [123] dispatches 123, while [] or [0] fall to refreshData. A
                        // non-list result throws, is caught below, and neither path runs.
                        val popLong = (o as List<Long>).getOrNull(0)
                        if (popLong != null && popLong != 0L) {
                            dispatchFamilyId(popLong)
                        } else {
                            refreshData()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun getCurrentPageCallback(): Refreshable? {
        // Null when the position is out of range or the page is not Refreshable, e.g. the
        // chat-room page.
        return fragments.getOrNull(currentPosition) as? Refreshable
    }

    override fun onIdsReceived(list: List<Long>) {
        // The join request is sent only if the permission check runs the lambda.
        presenter.checkJoinPermission(0) {
            presenter.sendJoinRequest(list)
        }
    }

    private fun loadFamilyHome() {
        val params = HashMap<String, Any>()
        params["userId"] = CacheData.mUserId
        addDisposable(ApiRequests.getFamilyGroup(params, object : CallbackAdapter() {
            override fun onSuccess(o: Any?, msg: String?, code: Int, version: Int) {
                super.onSuccess(o, msg, code, version)
                // A null or unexpected result hides the card and passes null to setData.
                val data = o as? TLDCFamilyHomeResponse
                // The view can be gone when the response arrives; then nothing is updated.
                val cardView = view?.findViewById<FamilySquareCardPanel>(LiveR.id.mCardPanel)
                ViewUtils.setVisible(cardView, data != null)
                cardView?.setData(data)
            }

            // On failure the card is left as it was.
            override fun onFail(msg: String?, error: Int, version: Int) {
                super.onFail(msg, error, version)
            }
        }))
    }

    private fun dispatchFamilyId(popLong: Long) {
        // Only square pages get the id; the chat-room page is skipped.
        fragments.forEach { (it as? FamilySquareFragment)?.updateFamilyId(popLong) }
    }

    private fun loadBanners() =
        BannerInitData.getInstance().getBannerInfo(BannerLocation.FAMILY_SQUARE) {
            // Reads the fragment's view when the callback fires, which may be null by then.
            updateBanner(view, it)
        }

    private fun updateBanner(view: View?, its: List<TLDCBannerBean>?) {
        val panel = view?.findViewById<BannerPanel>(R.id.familyBanner)
        // Hidden for a null or empty list; the list is still handed to the panel.
        ViewUtils.setVisible(panel, !its.isNullOrEmpty())
        panel?.setBanners(its)
    }

}
