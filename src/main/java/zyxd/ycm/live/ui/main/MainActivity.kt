/*
 * Runs the app's main screen after login: a ViewPager of tab fragments paired with a bottom
 * navigation bar, plus startup requests, EventBus handlers and recovery of pending chats and
 * calls. onCreate inflates the layout and calls initViews. initViews runs init for analytics, log
 * upload, location and remote config, builds fragments and btmNavItems together in setupTabs, and
 * then binds both to the pager and the nav bar. The activity registers itself as the nav bar's
 * listener, and onSeatRemoved and onSeatUpdated turn a nav key into a pager position and post
 * HomeMenuEvent. Remote config callbacks rerun refreshBottomNav to show or hide one nav child.
 */
package zyxd.ycm.live.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView

import androidx.fragment.app.Fragment

import app.chat.im.FamilyPagerAdapter
import event.TrackEventEnum
import app.auction.EntryAnimationQueue as SourceHolder
import app.common.AsyncExecutor
import app.common.ViewUtils
import cryptolalia.CryptolaliaBuyHelper
import ui.dialog.SvgaLoadingDialog
import event.HomeMenuEvent
import event.UnreadCountEvent
import app.helper.SoftKeyboardManager
import app.home.AppInitHelper
import app.home.ChatEventDispatcher
import app.home.FloatVideoWindow
import app.home.HomeDialogHelper
import app.home.ImInitHelper
import app.home.ScreenBannerScroller
import app.home.SplashAdManager
import app.listener.VoiceSeatListener
import logging.AppLogHelper
import app.media.AnalyticsHelper
import app.media.AppConfig
import app.media.AppConfig2
import app.media.AppConstants
import app.media.ActivityUtils as AppUtils
import app.media.BeautyConfigCache
import app.media.FamilyCache
import app.media.Logger
import app.media.PermissionRequestHelper
import app.media.SvgaHelper
import push.OfflineMessageParser
import app.register.RegisterFormState as RegisterDefaults
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.request.LocationReporter
import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper
import app.ui.login.HomeTabStyle
import theme.ThemeUtil
import theme.UiStyle
import kotlin.system.exitProcess
import kotlinx.android.synthetic.main.laiyuecom_main_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.mars.xlog.Log
import com.jaltavel.baselibrary.bean.BeautyConfigBean
import com.jaltavel.baselibrary.bean.TLDCFamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.TLDCHtmlInfo
import com.jaltavel.baselibrary.bean.TLDCLogReportEvent
import com.jaltavel.baselibrary.bean.TLDCRestartAppEvent
import com.jaltavel.baselibrary.bean.TLDCUserIdReq
import com.jaltavel.baselibrary.event.DismissDialogEvent
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent
import com.jaltavel.baselibrary.event.OnResumeEvent
import com.jaltavel.baselibrary.event.TLCFChatPageEventRes
import com.jaltavel.baselibrary.event.TLCFPageEvent
import com.jaltavel.baselibrary.event.TLCFPageEventType
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.SimpleRequestCallback
import com.jaltavel.baselibrary.utils.http.XRequestBack
import com.laiyue.hu.R
import zyxd.fish.chat.data.bean.TLDCCryptolaliaBuyStarClickEvent
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FindPresenter
import zyxd.ycm.live.ui.activity.ActivityCall
import zyxd.ycm.live.ui.activity.AnswerActivity
import zyxd.ycm.live.ui.main.chat.ChatFragment
import zyxd.ycm.live.ui.main.dynamic.DynamicFragment
import zyxd.ycm.live.ui.main.dynamic.FindListIndexFragment
import zyxd.ycm.live.ui.main.dynamic.SquareFragment
import zyxd.ycm.live.ui.main.home.MainFragment
import zyxd.ycm.live.ui.main.home.MainFragmentUi12
import zyxd.ycm.live.ui.main.mine.MineFragment
import zyxd.ycm.live.ui.main.video.EntertainmentFragment
import zyxd.ycm.live.ui.main.video.FindFragment
import zyxd.ycm.live.ui.main.video.VideoIndexFragment
import zyxd.ycm.live.ui.view.btm_nav_view.BtmNavItemView
import zyxd.ycm.live.utils.AppInit
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.LogReportHelper
import zyxd.ycm.live.utils.StatisticActivityLifecycleCallback
import zyxd.ycm.live.utils.TaskInit
import zyxd.ycm.live.utils.XUtils

/**
 * 主页 Activity，包含底部导航与多个 Tab Fragment
 */
class MainActivity : BasePage(), VoiceSeatListener {

    companion object

    /**
     * Handles chat-page events and web dialog dismissal; its pending request is disposed in
     * onDestroy.
     */
    private val eventHandler = ChatEventDispatcher()
    /**
     * Location reporting is started in init and stopped in onDestroy, so it lives as long as this
     * page.
     */
    val startupManager = LocationReporter()
    private val logReportHelper by lazy { LogReportHelper(this) }
    /**
     * Lazy, so the helper is only created when the first buy-click event arrives.
     */
    private val cryptoliaHelper by lazy { CryptolaliaBuyHelper(this) }

    /**
     * Time of the last handled back press, used to ignore presses that come within 500 ms of it.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Nav child visibility seen by the previous refreshBottomNav call; it starts false, so a
     * visible child on the first call counts as a change.
     */
    private var bottomNavVisible = false

    private val navConfig = HomeTabStyle()
    /**
     * Pager pages in display order. Each add*Tab call appends one page here and one entry to
     * btmNavItems, so page i belongs to the i-th key inserted.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * LinkedHashMap from nav key (0 home, 1 dynamic, 2 find, 3 chat, 4 mine) to its nav item;
     * insertion order matches pager order.
     */
    private val btmNavItems = linkedMapOf<Int, BtmNavItemView>()

    /**
     * Maps a nav key to its pager position by scanning keys in insertion order. For UI_MY the
     * order is 0,2,1,3,4, so key 1 gives 2; otherwise key 1 gives 1. An unknown key falls back to
     * 0, the home page.
     */
    private fun findNavPosition(navIndex: Int): Int {
        btmNavItems.keys.forEachIndexed { index, key ->
            if (key == navIndex) return index
        }
        return 0
    }

    private fun notifyNavSelected(navIndex: Int, fromSeat: Boolean) {
        EventBus.getDefault().post(HomeMenuEvent(navIndex, fromSeat))
        // Switching to the dynamic or chat key reloads the screen banner in non-resume mode.
        if (navIndex == 1 || navIndex == 3) updateScreenScroll(false)
        // 新排版兼容
        if (ThemeUtil.isNewLayout()) {
            // With the five tabs, 5 - 2 = 3, the position addChatTab always fills because
            // setupTabs adds chat just before mine. The dot shows only while key 3 is selected.
            val discoverPosition = fragments.size - 2
            if (navIndex == 3) {
                btmNavLayout?.showDot(discoverPosition)
            } else {
                btmNavLayout?.hideDot(discoverPosition)
            }
        }
    }

    /**
     * 添加聊天 Tab
     */
    private fun addChatTab() {
        // The page and its nav item must be added in the same call, or pager positions and nav
        // keys drift apart.
        fragments.add(ChatFragment())
        btmNavItems[3] = BtmNavItemView(
            this,
            3, navConfig.messageLabel(),
            checkedIcon = navConfig.chatIconChecked(),
            uncheckedIcon = navConfig.chatIconUnchecked(),
            invertedIcon = navConfig.chatIconInverted(),
            selectedTextColor = navConfig.selectedTextColor(),
            unselectedTextColor = navConfig.unselectedTextColor(),
        )
    }

    /**
     * 添加动态 Tab
     */
    private fun addDynamicTab() {
        // New layout is checked first, so it wins over the large-text and grouped-menu styles.
        val fragment = when {
            ThemeUtil.isNewLayout() -> SquareFragment()
            ThemeUtil.isLargeTextStyle() || ThemeUtil.isGroupedMenuSkin() -> FindListIndexFragment()
            else -> DynamicFragment()
        }
        fragments.add(fragment)
        btmNavItems[1] = BtmNavItemView(
            this,
            1,  navConfig.discoverLabel(),
            checkedIcon = navConfig.dynamicIconChecked(),
            uncheckedIcon = navConfig.dynamicIconUnchecked(),
            invertedIcon = navConfig.dynamicIconInverted(),
            selectedTextColor = navConfig.selectedTextColor(),
            unselectedTextColor = navConfig.unselectedTextColor(),
        )
    }

    /**
     * 添加首页 Tab
     */
    private fun addHomeTab() {
        // The HXL and SPYL styles use the alternate home fragment; every other style uses
        // MainFragment.
        val mainFragment =
            if (ThemeUtil.isStyle(UiStyle.UI_HXL, UiStyle.UI_SPYL)) MainFragmentUi12() else MainFragment()
        fragments.add(mainFragment)
        btmNavItems[0] = BtmNavItemView(
            this,
            0, navConfig.tabTitle(),
            checkedIcon = navConfig.homeIconChecked(),
            uncheckedIcon = navConfig.homeIconUnchecked(),
            invertedIcon = navConfig.homeIconInverted(),
            selectedTextColor = navConfig.selectedTextColor(),
            unselectedTextColor = navConfig.unselectedTextColor(),
        )
    }

    /**
     * 配置底部导航 Tab
     */
    private fun setupTabs() {
        // Home is always added first, so position 0 is key 0, which is where findNavPosition falls
        // back.
        addHomeTab()
        // For these three styles the find tab comes before dynamic, which swaps the positions of
        // keys 1 and 2. That is why callers convert keys with findNavPosition instead of using
        // them as positions.
        if (ThemeUtil.isStyle(UiStyle.UI_MY, UiStyle.UI_LXYH, UiStyle.UI_BDXY)) {
            addFindTab()
            addDynamicTab()
        } else {
            addDynamicTab()
            addFindTab()
        }
        addChatTab()
        addMineTab()
    }

    /**
     * 添加"我的" Tab
     */
    private fun addMineTab() {
        fragments.add(MineFragment())
        btmNavItems[4] = BtmNavItemView(
            this,
            4, navConfig.mineLabel(),
            checkedIcon = navConfig.mineIconChecked(),
            uncheckedIcon = navConfig.mineIconUnchecked(),
            invertedIcon = navConfig.mineIconInverted(),
            selectedTextColor = navConfig.selectedTextColor(),
            unselectedTextColor = navConfig.unselectedTextColor(),
        )
    }

    /**
     * 添加"发现"Tab
     */
    private fun addFindTab() {
        val isVideoPrimary = ThemeUtil.isVideoPrimary()
        fragments.add(
            when {
                // Style check comes first, so UI_SPYL gets FindFragment even if it also reports
                // the new layout.
                ThemeUtil.isStyle(UiStyle.UI_MY, UiStyle.UI_FJSL, UiStyle.UI_SPYL) -> FindFragment()
                // Inside this branch isNewLayout() is true, so the second argument is always
                // false.
                ThemeUtil.isNewLayout() -> VideoIndexFragment(!isVideoPrimary, !ThemeUtil.isNewLayout())
                else -> EntertainmentFragment()
            }
        )
        btmNavItems[2] = BtmNavItemView(
            this,
            2, navConfig.entertainmentLabel(),
            checkedIcon = navConfig.videoIconChecked(),
            uncheckedIcon = navConfig.videoIconUnchecked(),
            invertedIcon = navConfig.videoIconInverted(),
            largeIcon = ThemeUtil.isNewLayout(),
            selectedTextColor = navConfig.selectedTextColor(),
            unselectedTextColor = navConfig.unselectedTextColor(),
        )
    }

    /**
     * 刷新动态背景栏
     */
    private fun updateScreenScroll(fromResume: Boolean) {
        // Returns quietly when the current layout has no screenScroll view.
        val scrollView = findViewById<HorizontalScrollView>(R.id.screenScroll) ?: return
        if (fromResume) {
            // currentNavIndex holds the position written by onSeatRemoved. The banner is only
            // reloaded on resume when that position belongs to nav key 1 or 3.
            val navIndex = AppConstants.currentNavIndex
            // currentNavIndex stores a position, so it is compared with the positions of keys 1
            // and 3. In the default order that means positions 1 and 3, and under UI_MY positions
            // 2 and 3.
            if (navIndex == findNavPosition(1) || navIndex == findNavPosition(3)) {
                ScreenBannerScroller.loadBanner(this, scrollView, true)
            }
        } else {
            ScreenBannerScroller.loadBanner(this, scrollView, false)
        }
    }

    /**
     * Sets the logged-in flags before starting tasks and location, and requests remote config
     * last.
     */
    private fun init() {
        BusinessHelper.appChatBubbleResDownload()
        CacheData.activityQiXiShow = false

        AnalyticsHelper.signInProfile()
        val loadHomePageMap = HashMap<String, Any>()
        loadHomePageMap["loginType"] =
            AnalyticsHelper.getLoginTypeName(CacheData.loginType)
        loadHomePageMap["gender"] = RegisterDefaults.gender
        // Home-page load event carries login type name and registered gender.
        AnalyticsHelper.uploadEventWithProps(TrackEventEnum.Load_HomePage, loadHomePageMap)

        // Startup upload uses day 0 and true; onLogReport instead passes the requested day and
        // false.
        logReportHelper.loadLogFileUpload(0, true)

        AppConfig.installFirst = false
        SoftKeyboardManager.measureScreenHeight(this)
        CacheData.isLogin = true
        AppConfig2.isLogonHome = true
        AppUtils.initTitleBarHeight(this)
        TaskInit().run { init() }
        startupManager.startLocation()
        // 拉取并保存远程配置信息
        loadRemoteConfig()
    }

    /**
     * Runs on a nav selection. It moves the pager to the key's position and saves that position
     * for updateScreenScroll on resume. Under UI_MEIAI the root turns white for the dynamic key
     * and takes the tab bar color otherwise.
     */
    override fun onSeatRemoved(navIndex: Int) {
        val position = findNavPosition(navIndex)
        mViewPager?.setCurrentItem(position)
        AppConstants.navInitialized = true
        AppConstants.currentNavIndex = position
        notifyNavSelected(navIndex, false)
        refreshBottomNav()
        if (ThemeUtil.isStyle(UiStyle.UI_MEIAI)) {
            if (navIndex == 1) {
                mainRootLayout?.setBackgroundColor(Color.WHITE)
            } else {
                mainRootLayout?.setBackgroundColor(navConfig.tabBarColor())
            }
        }
    }
    /**
     * At most one dialog is tracked; showLoadingDialog dismisses the old one before replacing it.
     */
    private var loadingDialog: SvgaLoadingDialog? = null

    /**
     * Errors from dismissing are printed and swallowed, so callers need not check dialog state.
     */
    fun hideLoadingDialog() {
        try {
            loadingDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * init and setupTabs must run before the adapter is built, because the adapter and the nav bar
     * read the filled fragments and btmNavItems.
     */
    fun initViews() {
        init()
        setupTabs()
        val adapter = FamilyPagerAdapter(supportFragmentManager, fragments)
        // The limit equals the page count, so every tab fragment stays alive while the user
        // switches tabs.
        mViewPager.offscreenPageLimit = fragments.size
        mViewPager.adapter = adapter
        btmNavLayout.setItems(btmNavItems, 0)
        btmNavLayout.setBtmNavViewListener(this)
        btmNavLayout?.setBackgroundColor(navConfig.pageBackgroundColor())
        topIv?.setImageResource(navConfig.topBackgroundRes())
        mainRootLayout?.setBackgroundColor(navConfig.tabBarColor())
        SplashAdManager.getInstance().addListener(this)

        // Posts finish events for the login page and the phone page.
        val finishEvent = TLCFPageEvent()
        finishEvent.eventType = TLCFPageEventType.FINISH_LOGIN_PAGE
        EventBus.getDefault().post(finishEvent)
        val finishPhoneEvent = TLCFPageEvent()
        finishPhoneEvent.eventType = TLCFPageEventType.FINISH_PHONE_PAGE
        EventBus.getDefault().post(finishPhoneEvent)

        // First visibility pass for the config-dependent nav child, using cached flags before the
        // remote config returns.
        refreshBottomNav()
        AppInitHelper.getInstance().init("main");
    }

    /**
     * Does not call super, so Back never simply finishes this page. A press within 500 ms of the
     * last handled one does nothing. Otherwise the choice is passed to retentionUser, whose
     * callback closes the log appender, flushes logs, recycles IM and ends the process.
     */
    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        if (now - lastBackPressTime > 500) {
            lastBackPressTime = now

            XUtils.retentionUser(this) { _: Int ->
                Log.appenderClose()
                AppLogHelper.flushLogs()
                IMAgent.recycle()
                exitProcess(0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.laiyuecom_main_activity)
        initViews()
    }

    /**
     * Releases what init and eventHandler started and clears the current SVGA playback.
     */
    override fun onDestroy() {
        super.onDestroy()
        eventHandler.disposeRequest()
        startupManager.stopLocation()
        SvgaHelper.clearCurrent()
    }

    /**
     * Every resume re-shows home dialogs and the floating video window and refreshes the banner.
     */
    override fun onResume() {
        super.onResume()
        HomeDialogHelper.showHomeDialog(this)
        FloatVideoWindow.restoreFloatView(this)

        updateScreenScroll(true)

        // When the intent came from a notification, the chat screen is opened from it.
        if (AppUtils.checkFromNotify(intent)) {
            AppUtil.startChatActivity(intent)
        }
        // Releasing the queued source and the IM login run on the background executor, off the
        // main thread.
        AsyncExecutor.execute {
            SourceHolder.releaseSource()
            ImInitHelper.loginIm()
        }
        // Pending offline message first, then an interrupted call screen.
        checkOfflineMessage()
        restoreCallScreen(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResumeEvent(event: OnResumeEvent) {
        PermissionRequestHelper.removePermissionView()

        // 距离切回前台不足 1 秒，视为从后台切回前台
        val backToForeground = (System.currentTimeMillis() - StatisticActivityLifecycleCallback.toForegroundTime) < 1000
        // Waits 500 ms, then acts on whatever activity is on top by then. The task is passed to
        // addDisposable.
        val disposable = AsyncExecutor.runDelayed(500) {
            val activity = ActivityUtils.getTopActivity()
            AppUtil.restartAnswerActivity(activity)//重启通话界面
            val localClassName = activity.localClassName
            // Routes back to LantaRen only after a return from background and only if LantaRen is
            // not already on top.
            if (!localClassName.contains("LantaRenActivity") && backToForeground) {
                ActivityRouter.returnToLantaRen()
            }
        }
        addDisposable(disposable)
    }

    /**
     * The dialog is attached to the top activity, which need not be this page; any earlier dialog
     * is dismissed first.
     */
    fun showLoadingDialog() {
        try {
            val activity = ActivityUtils.getTopActivity()
            loadingDialog?.dismiss()
            loadingDialog = SvgaLoadingDialog(activity)
            loadingDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCryptolaliaBuyErrorEvent(event: TLDCCryptolaliaBuyStarClickEvent) {
        cryptoliaHelper.handleBuyClick(event.isClick)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        eventHandler.dismissWebDialog()
    }

    /**
     * 切换tab事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToHomeIndexEvent(event: GoToHomeIndexEvent) {
        // Index is handed straight to the nav layout's setSelect.
        btmNavLayout?.setSelect(event.index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogReport(reportEvent: TLDCLogReportEvent) {
        logReportHelper.loadLogFileUpload(reportEvent.getDay(), false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestartAppEvent(event: TLDCRestartAppEvent) {
        AppUtil.restartApp2(this)
    }

    /**
     * Does not call super, so nothing is written to outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * 未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTotalUnreadCountEvent(unreadCountEvent: UnreadCountEvent) {
        // The unread total goes on nav key 3, the chat item, converted to Int.
        btmNavLayout?.setUnreadCount(3, unreadCountEvent.unreadCount().toInt())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveChatPageEvent(res: TLCFChatPageEventRes) {
        eventHandler.handleChatPageEvent(res)
    }

    /**
     * Reports the selection with fromSeat set to true but, unlike onSeatRemoved, does not move the
     * pager.
     */
    override fun onSeatUpdated(navIndex: Int) {
        notifyNavSelected(navIndex, true)
    }

    /**
     * b is the audit flag; the child shown or hidden sits at HomeTabStyle.tabMode(). In highlight
     * UI it is shown during audit and otherwise follows showFamily. Elsewhere it shows only
     * outside audit when home video or family is on; for example, b=false, homeVideoShow=false and
     * showFamily=true make it visible.
     */
    private fun refreshBottomNav() {
        val b = AppInit.getInstance().checkAppAudit()
        val childAt = btmNavLayout?.getChildAt(HomeTabStyle.tabMode())
        if (HomeTabStyle.isHighlightUi()) {
            if (b) {
                ViewUtils.show(childAt)
            } else {
                ViewUtils.setVisible(childAt, CacheData.showFamily)
            }
        } else {
            val homeVideoShow = FamilyCache.isHomeVideoShow()
            val hasVisible =
                !b && (homeVideoShow || CacheData.showFamily);
            ViewUtils.setVisible(childAt, hasVisible)
        }
        val currentVisible = childAt?.visibility == View.VISIBLE
        // AppInit.init runs again only when the child's visibility changed since the last call.
        if (currentVisible != bottomNavVisible) {
            AppInit.getInstance().init()
        }
        bottomNavVisible = currentVisible
    }

    /**
     * Sends independent requests whose results land in shared caches. The home-config and switch
     * callbacks both rerun refreshBottomNav, so the nav adjusts to whichever returns.
     */
    private fun loadRemoteConfig() {
        // 首页配置
        HomeInit.getInstance().updateHomeConfig(object : SimpleRequestCallback() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                refreshBottomNav()
            }
        })

        // 公会群设置信息
        val requestFamilyGroup = RequestManagerNew
            .familyGroupSetting(TLDCUserIdReq(CacheData.mUserId),
                object : XRequestBack() {
                    override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                        super.onSuccess(obj, msg, code, flag)
                        FamilyCache
                            .saveFamilyGroupSet(obj as? TLDCFamilyGroupSetResponse)
                    }
                })
        // The family group request is passed to addDisposable; the home-config and beauty requests
        // are not.
        addDisposable(requestFamilyGroup)

        // 开关配置（家族、各入口、我的页菜单）和认证入口；取到后按新开关再排一次底部 tab
        HomeInit.getInstance().init {
            refreshBottomNav()
            // After the switches arrive, any EntertainmentFragment page also refreshes its pages.
            fragments.filterIsInstance<EntertainmentFragment>().forEach { it.refreshPages() }
        }

        // 服务端给的各 H5 页地址：举报页、两个隐私清单、社区公约、收益页、优质女神特权页
        addDisposable(ApiRequests.getH5Url(this, CacheData.mUserId, object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(obj, msg, code, flag)
                // A result that is not TLDCHtmlInfo leaves every stored URL unchanged.
                val info = obj as? TLDCHtmlInfo ?: return
                AppConfig.reportUrl = info.reportUrl.orEmpty()
                AppConfig.communityConvention = info.communityConvention.orEmpty()
                AppConfig.incomeUrl = info.incomeUrl
                AppConfig.qualityGoddessUrl = info.superUserV2
                CacheData.personalInfoOfProctolUrl = info.personalInfoOfProctol.orEmpty()
                CacheData.infoSharingOfProctolUrl = info.infoSharingOfProctol.orEmpty()
                // Help-center URL gets the user's sex appended as a query parameter.
                CacheData.serviceUrl = info.helpCenter + "&sex=" + CacheData.mSex
            }
        }))

        // 美颜配置
        if (AppConfig.cache_beauty) {
            FindPresenter().getBeautyConfig(this, object : CallbackAdapter() {
                override fun onSuccess(obj: Any?, msg: String?, code: Int, flag: Int) {
                    super.onSuccess(obj, msg, code, flag)
                    BeautyConfigCache.saveConfig(obj as? BeautyConfigBean)
                }
            })
        }
    }

    /**
     * Uses the message stored in BusinessHelper.messageBean if there is one, otherwise one parsed
     * from the intent. A non-empty href list wins: its first href is opened after 200 ms and the
     * method returns. Otherwise a non-call message opens a single chat with the sender after 200
     * ms. Call messages do neither.
     */
    private fun checkOfflineMessage() {
        try {
            val message = BusinessHelper.messageBean ?: OfflineMessageParser.parse(intent)
            if (message != null) {
                message.contentHrefList?.let { hrefList ->
                    if (hrefList.isNotEmpty()){
                        AsyncExecutor.runDelayed(200) {
                            ActivityRouter.handleTipsHref(message.contentHrefList!![0])
                            // Clearing the stored message stops the next resume from handling it
                            // again.
                            BusinessHelper.messageBean = null//清空
                        }
                        return
                    }
                }
                if (!message.isCall) {
                    AsyncExecutor.runDelayed(200) {
                        ChatUiHelper.openSingleChat(AppUtils.toLongSafe(message.sender), message.faceUrl)
                        BusinessHelper.messageBean = null//清空
                    }
                }
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /**
     * 通话进行中时，按记录的类型重新打开通话界面
     */
    private fun restoreCallScreen(activity: Activity) {
        // Acts only while IM reports a call and the call screen is not already shown. Type 2
        // reopens AnswerActivity and type 1 reopens ActivityCall. The type is reset to 0 before
        // launching, so later resumes do not relaunch it. Any other type does nothing.
        if (IMAgent.isCalling) {
            if (!AppConstants.callScreenShown) {
                Logger.flowError("MainActivity_校验重启通话界面 type：${AppConstants.callScreenType}")
                if (AppConstants.callScreenType == 2) {
                    AppConstants.callScreenType = 0
                    Logger.flowError("MainActivity_校验重启通话界面 answer")
                    activity.startActivity(Intent(activity, AnswerActivity::class.java))
                } else if (AppConstants.callScreenType == 1) {
                    AppConstants.callScreenType = 0
                    Logger.flowError("MainActivity_校验重启通话界面 call")
                    activity.startActivity(Intent(activity, ActivityCall::class.java))
                }
            }
        }
    }
}
