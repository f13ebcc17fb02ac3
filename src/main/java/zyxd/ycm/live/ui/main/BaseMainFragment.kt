package zyxd.ycm.live.ui.main

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.chat.im.FamilyPagerAdapter
import app.chat2.ActivityRouter
import app.common.ViewUtils
import app.media.AppConfig
import app.media.StatusBarUtils
import app.home2.HomeMenuAdapter
import app.request.ApiRequests
import app.request.CallbackAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCCompleteInfoBar
import com.jaltavel.baselibrary.bean.TLDCFilterData
import com.jaltavel.baselibrary.bean.TLDCHomeMenuReq
import com.jaltavel.baselibrary.bean.TLDCHomeMenuRes
import com.jaltavel.baselibrary.bean.TLDCHomeTabObjectList
import com.jaltavel.baselibrary.bean.TLDCSiftInfo
import com.jaltavel.baselibrary.bean.TLDCUserId
import com.jaltavel.baselibrary.event.TLCFTimeEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.HomeTopIndexData
import zyxd.ycm.live.ui.activity.ActivityAccostAide
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.ui.activity.DynamicActivity
import zyxd.ycm.live.ui.activity.VipMemberCenterActivity
import zyxd.ycm.live.ui.cryptolalia.CryptolaliaActivity
import zyxd.ycm.live.ui.main.home.MainItemFragment
import zyxd.ycm.live.ui.main.video.VideoActivity
import zyxd.ycm.live.ui.onlyone.OnlyOneActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

/**
 * Base of the main tab pages (home, video, dynamics). It holds the pager pages and titles, the
 * menu adapters, and loads the home tabs, the menu and the info bar; the loaded data reaches
 * the on*Loaded hooks. Pages with their own list override loadData. It also holds the home
 * header (filter, accost notices, quick hello), the age filter and the menu clicks.
 */
abstract class BaseMainFragment : BaseSimpleFragment(), OnItemClickListener {

    val pages = ArrayList<Fragment>()
    val titles = ArrayList<String>()
    var pagerAdapter: FamilyPagerAdapter? = null

    /** Ticks (seconds) between two refreshData calls. */
    open val refreshInterval: Int = 30

    /** The menu entries that open a topic page. */
    val topicAdapter = HomeMenuAdapter()
    private val menuAdapter = HomeMenuAdapter()

    fun menuAdapter(): HomeMenuAdapter = menuAdapter

    /** The menu shown as the header of the video feed. */
    private val headerMenuAdapter by lazy { app.menu.HomeMenuAdapter(false).also { it.setOnItemClickListener(this) } }

    fun headerAdapter(): app.menu.HomeMenuAdapter = headerMenuAdapter

    @get:JvmName("refreshLayoutView")
    val refreshLayout: SmartRefreshLayout? get() = getRefreshLayout()

    /** The age options of the home filter, from the home tab data. */
    private var siftList: List<TLDCSiftInfo> = emptyList()
    private var filterData = TLDCFilterData()
    private var filterIndex = -1
    private var topBarEnabled = true

    /** Index of the page shown in mViewPager, 0 when there is no pager. */
    fun currentIndex(): Int = view?.findViewById<ViewPager>(R.id.mViewPager)?.currentItem ?: 0

    override fun initViews(view: View) {
        getRefreshLayout()?.setOnRefreshListener { refreshData() }
        menuAdapter.setOnItemClickListener(this)
        topicAdapter.setOnItemClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // A topic list on screen without entries yet gets the menu loaded.
        if (topicAdapter.data.isEmpty() && topicAdapter.hasObservers()) loadMenuList()
    }

    open fun loadData() {
        HomeTopIndexData.getInstance().getHomeTab { onHomeTabLoaded(it) }
        loadMenuList()
        loadInfoBar()
    }

    fun loadInfoBar() {
        addDisposable(ApiRequests.loadPerfectInfoBar(object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                if (data is TLDCCompleteInfoBar) onInfoBarLoaded(data)
            }
        }))
    }

    open fun refreshData() {
        loadData()
    }

    fun loadMenuList() {
        addDisposable(ApiRequests.fetchHomeBanner(TLDCHomeMenuReq(AppConfig.mUserId2), object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                // The call is typed Object, so the entries arrive as JSON maps: they are read through Gson.
                val gson = Gson()
                val list = gson.fromJson(gson.toJson(data ?: return), Array<TLDCHomeMenuRes>::class.java)?.toList() ?: return
                setMenuList(list)
                onHomeMenuLoaded(list)
            }
        }))
    }

    open fun setMenuList(list: List<TLDCHomeMenuRes>) {
        menuAdapter.setList(list)
        topicAdapter.setList(list.filter { it.configType in TOPIC_TYPES })
        headerMenuAdapter.setList(list)
    }

    /** Reloads the menu shown by headerAdapter. */
    fun refreshHeaderData() {
        loadMenuList()
    }

    /** Binds the header menu again, so its texts and colours follow the current state. */
    fun refreshHeaderList() {
        headerMenuAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) as? TLDCHomeMenuRes ?: return
        openMenu(item.configType)
    }

    /** Opens the page of a menu entry (see TLDCHomeMenuRes for the types). */
    fun openMenu(configType: Int) {
        val activity = activity ?: return
        val page: Class<*>? = when (configType) {
            1 -> VideoActivity::class.java
            3 -> CryptolaliaActivity::class.java
            5 -> VipMemberCenterActivity::class.java
            6 -> DailyRewardActivity::class.java
            8, 1001 -> DynamicActivity::class.java
            9 -> OnlyOneActivity::class.java
            else -> null
        }
        when {
            page != null -> startActivity(Intent(activity, page))
            configType == 4 -> ActivityRouter.openVoiceDatingMode()
            configType == 7 -> AppUtil.startCustomerWeb(activity)
        }
    }

    /** Wires the header controls that the page's layout has (filter, accost notices, invite, search). */
    fun setupHeader() {
        view?.findViewById<View>(R.id.filtrateTv)?.setOnClickListener { openFilter() }
        view?.findViewById<View>(R.id.noticeCountView)?.setOnClickListener { openAccostAide() }
        view?.findViewById<View>(R.id.onKeyCallIv)?.setOnClickListener { openAccostAide() }
        view?.findViewById<View>(R.id.loadMoreTv)?.setOnClickListener { openMenu(1) }
        view?.findViewById<View>(R.id.homeMenuLayout3)?.setOnClickListener { MFGT.gotoInvitePage(activity) }
        view?.findViewById<View>(R.id.homeSearchIv)?.setOnClickListener { MFGT.gotoSearchActivity(activity) }
    }

    /** Shows the state of the header controls: the filter and the invite entry. */
    fun updateHeader() {
        view?.findViewById<View>(R.id.filtrateTv)?.isSelected = filterData.isFilter
        ViewUtils.setVisible(view?.findViewById(R.id.homeMenuLayout3), CacheData.inviteTag)
    }

    /** Adapts the title bar to the status bar (no-op when the top bar is off). */
    fun updateTitleBar() {
        if (!topBarEnabled) return
        StatusBarUtils.applyStatusBarHeight(view?.findViewById(R.id.stateBar))
    }

    fun updateStatusBar() {
        if (topBarEnabled) StatusBarUtils.setDarkMode(activity, true)
    }

    fun setTopBarEnabled(enabled: Boolean) {
        topBarEnabled = enabled
        ViewUtils.setVisible(view?.findViewById(R.id.stateBar), enabled)
    }

    /** Skin details of the page: the filter entry shows only when the server offers filters. */
    fun initCustomUi() {
        ViewUtils.setVisible(view?.findViewById(R.id.filtrateTv), HomeTopIndexData.getInstance().showScreenAge())
        updateTitleBar()
        updateStatusBar()
    }

    fun onPageResume() {
        updateTitleBar()
        updateStatusBar()
    }

    /** Keeps the filter options of the home tab data. */
    fun applyHomeTabData(list: TLDCHomeTabObjectList?) {
        siftList = list?.b ?: emptyList()
        updateHeader()
    }

    fun currentFilter(): TLDCFilterData = filterData

    /** Shows the filter of the page being looked at. */
    fun applyFilter(filter: TLDCFilterData) {
        filterData = filter
        updateHeader()
    }

    fun openFilter() {
        val context = context ?: return
        if (siftList.isEmpty()) {
            HomeTopIndexData.getInstance().getHomeTab {
                applyHomeTabData(it)
                if (siftList.isNotEmpty()) openFilter()
            }
            return
        }
        val labels = siftList.map { it.a ?: "" }.toTypedArray()
        AlertDialog.Builder(context)
            .setTitle("筛选")
            .setSingleChoiceItems(labels, filterIndex) { dialog, which ->
                filterIndex = which
                val ages = siftList[which].b?.filterNotNull().orEmpty()
                val data = TLDCFilterData()
                data.isFilter = !(ages.isEmpty() || ages == listOf(0))
                setFilter(data, if (ages.isEmpty()) listOf(0) else ages)
                dialog.dismiss()
            }
            .setNegativeButton("重置条件") { _, _ -> resetFilter() }
            .show()
    }

    fun resetFilter() {
        filterIndex = -1
        setFilter(TLDCFilterData(), listOf(0))
    }

    private fun setFilter(data: TLDCFilterData, ages: List<Int>) {
        applyFilter(data)
        onFilterChanged(data, ages)
    }

    /** A new filter was picked; by default every home list page of this fragment gets it. */
    open fun onFilterChanged(filterData: TLDCFilterData, ageList: List<Int?>) {
        val ages = ageList.filterNotNull()
        pages.filterIsInstance<MainItemFragment>().forEach { it.applyFilter(filterData, ages) }
    }

    /** A tap on the profile bar of a page: the profile editor opens. */
    fun onFragmentTap() {
        MFGT.gotoEditActivity(activity, false)
    }

    /** The pager moved to [position]: the header follows the page. */
    fun onPageShown(position: Int) {
        if (position == 0) updateHeader()
        updateTitleBar()
    }

    /** Stops waiting for a quick match. */
    fun cancelQuickMatch() {
        addDisposable(ApiRequests.rejectQuickMatch2(TLDCUserId(AppConfig.mUserId2)))
    }

    private fun openAccostAide() {
        val activity = activity ?: return
        CacheData.accost_num = 0
        updateNoticeViews()
        startActivity(Intent(activity, ActivityAccostAide::class.java))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TLCFTimeEvent) {
        if (isResumed) onTimeTick(event)
    }

    open fun onTimeTick(event: TLCFTimeEvent) {}

    open fun onHomeTabLoaded(list: TLDCHomeTabObjectList?) {}

    open fun onHomeMenuLoaded(list: List<TLDCHomeMenuRes>) {}

    open fun onInfoBarLoaded(infoBar: TLDCCompleteInfoBar) {}

    open fun updateNoticeViews() {}

    open fun releaseResources() {
        pages.clear()
        titles.clear()
        pagerAdapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    companion object {
        /** Menu types that open a topic-like page. */
        private val TOPIC_TYPES = setOf(9, 3, 4, 8, 10)
    }
}
