/*
 * Hosts the conversation list screen: it builds a RecyclerView inside a pull-to-refresh layout,
 * hands loading, paging and list changes to a ConversationDataHelper, and reacts to EventBus
 * events delivered on the main thread. initViews binds the refresh callbacks, entrance views and a
 * scroll listener that applies pending list changes once scrolling stops. onResume refreshes the
 * push banner, family entrance and data, and onDestroyView stops the send queue and loader,
 * dismisses dialogs and releases the helper. A shared periodic counter drives the timed checks in
 * onTimeEvent. The popup and call handlers act only in instances whose tabType is 1, and several
 * refresh handlers act only while this instance's chatType is current; props are queued and shown
 * one dialog at a time.
 */
package zyxd.ycm.live.ui.fragment

import app.request.TopicSquareRequest
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AsyncExecutor
import ext.FragmentViewUtils
import app.common.ViewUtils
import com.laiyue.hu.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.tencent.imsdk.conversation.ConversationDataHelper
import com.tencent.imsdk.conversation.ConversationFraAdapter
import com.tencent.imsdk.conversation.ConversationLoader
import com.tencent.imsdk.conversation.IMAgentManager
import com.tencent.imsdk.conversation.IMConversation
import com.tencent.imsdk.v2.MessageUtils
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TLDCAppResLoad
import com.jaltavel.baselibrary.bean.TLDCCommonProp
import com.jaltavel.baselibrary.bean.TLDCCommonPropBody
import com.jaltavel.baselibrary.bean.TLDCCompleteInfoBar
import com.jaltavel.baselibrary.bean.TLDCFamilyExitRequest
import com.jaltavel.baselibrary.bean.TLDCFloatingScreen
import com.jaltavel.baselibrary.bean.TLDCGetMedal
import com.jaltavel.baselibrary.bean.TLDCGetMedalBean
import com.jaltavel.baselibrary.bean.TLDCGlobalPopupWindowMessage
import com.jaltavel.baselibrary.bean.TLDCIntimacyWarmUpMessage
import com.jaltavel.baselibrary.bean.TLDCLevCharmLevUpgrade
import com.jaltavel.baselibrary.bean.TLDCPushButtonRequest
import com.jaltavel.baselibrary.bean.TLDCTaskInfoRequest
import com.jaltavel.baselibrary.bean.TLDCTaskInfoResponds
import com.jaltavel.baselibrary.bean.TLDCTaskRedPacket
import com.jaltavel.baselibrary.bean.TLDCVideoMatchBean
import com.jaltavel.baselibrary.bean.TLDCVideoMatchCancel
import com.jaltavel.baselibrary.callback.CallbackLong
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.event.TLCFTimeEvent
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.chat.im.UserIdListCallback
import app.chat.message.MessageSendQueue
import app.chat2.ChatUiHelper
import app.chat2.KeyboardUtils
import app.conversation.ConversationViewModel
import app.dialog.IntimacyUpDialog
import app.dialog.LevelUpDialog
import app.dialog.MedalSuccessDialog
import app.dialog.PropDialog
import app.helper.LayoutManagers
import app.home.ChatEntranceView
import app.home.ImHeartbeatSync
import app.home.PayDispatcher
import app.home.VipCenterManager
import app.media.AnalyticsHelper
import app.media.AppConfig
import app.media.AppConstants
import app.media.ActivityUtils
import app.media.ClickThrottle
import app.media.DebugLog
import app.media.FamilyCache
import app.media.PeriodicCounter
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.support.FamilyJoinManager
import support.FloatingScreenManager
import app.support.VideoMatchCallDialog
import app.view.HelloView
import app.media.ConnectivityHelper
import preload.GiftResourcePreloader
import events.ConversationLoadMoreEvent
import events.ConversationNotifyEvent
import events.ConversationReloadEvent
import events.ConversationRefreshEvent
import events.FamilyUpdateEvent
import event.HomeMenuEvent
import events.PinEvent
import events.UnreadEvent
import events.UnreadStateEvent
import events.VisiterRefreshEvent
import theme.ThemeUtil
import theme.UiStyle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.LinkedBlockingQueue
import zyxd.fish.chat.data.bean.TLDCDeleteConversation
import zyxd.fish.chat.data.bean.TLDCMsgSendCloakingEvent
import zyxd.fish.chat.data.bean.TLDCMsgSendDealErrorEvent
import zyxd.fish.chat.data.bean.TLDCSystemMessageUpdateEvent
import zyxd.fish.chat.data.bean.TLDCWelcomeTipsEvent
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.ui.activity.DynamicNotifyActivity
import zyxd.ycm.live.ui.activity.VisiterActivity
import zyxd.ycm.live.ui.activity.CallRecordsActivity
import zyxd.ycm.live.ui.main.chat.ChatMessageFragment
import zyxd.ycm.live.ui.view.OpenPushView
import zyxd.ycm.live.ui.view.TaskRewardDialog
import zyxd.ycm.live.ui.view.UserInfoProgressView
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.SettingUtil

/**
 * One instance serves one chatType and tabType pair. chatType is compared with
 * ChatMessageFragment's current chat type to decide whether this instance is the visible page, and
 * tabType 1 enables the popup, call and family handlers.
 */
class ConversationFragment(
    private val chatType: Int = 0,
    private val tabType: Int = 1
) : BaseSimpleFragment(), HelloView, UserIdListCallback, View.OnClickListener {

    private val tag = "ConversationFragment"

    // ------------------------------------------------------------------
    // Delegate collaborators
    // ------------------------------------------------------------------
    private val dataHelper: ConversationDataHelper =
        ConversationDataHelper(this, chatType, tabType)

    /**
     * Draws the entrance views, push start button, banners and money info; initViews, onResume and
     * onTaskRedPacket call into it with the current root view.
     */
    private val viewHelper: ChatEntranceView =
        ChatEntranceView()

    // ------------------------------------------------------------------
    // RecyclerView / Adapter
    // ------------------------------------------------------------------
    private val adapter: ConversationFraAdapter by lazy {
        // Created lazily on first access and given the host activity at that moment, which is null
        // if the fragment is not attached yet.
        ConversationFraAdapter(activity, 1)
    }

    fun getConversationAdapter(): ConversationFraAdapter = adapter

    /**
     * True while the list is dragging or settling, that is, in any scroll state other than idle.
     */
    var isScrolling: Boolean = false
    /**
     * True when the first visible position was 0 at the last scroll-state change, and false when
     * the layout manager is not linear.
     */
    private var atTop: Boolean = true

    // ------------------------------------------------------------------
    // ViewModel
    // ------------------------------------------------------------------
    val viewModel: ConversationViewModel by lazy {
        // ViewModelProvider(this) scopes the view model to this fragment instance, so it outlives
        // a single view and keeps its data across view rebuilds.
        ViewModelProvider(this)[ConversationViewModel::class.java]
    }
    /**
     * Attached to this fragment in initViews and used by the red-packet dialog to claim a task.
     */
    private val dailyRewardPresenter = DailyRewardPresenter()

    // ------------------------------------------------------------------
    // Timers / counters
    // ------------------------------------------------------------------
    private val timerTicker = ImHeartbeatSync()
    /**
     * Counts the reloads made by checkEmptyState. It only ever increases, and values 0 through 5
     * pass the check, so at most six reloads happen per fragment instance.
     */
    private var retryCount = 0
    /**
     * Limits the family-entrance and stranger-guide checks in onTimeEvent to the first two ticks
     * that qualify.
     */
    private var familyCheckCount = 0

    // ------------------------------------------------------------------
    // Dialogs
    // ------------------------------------------------------------------
    private var redPacketDialog: TaskRewardDialog? = null
    /**
     * Kept so that a warm-up message arriving while a dialog is showing is dropped; the dismiss
     * listener clears it.
     */
    private var intimacyWarmUpDialog: IntimacyUpDialog? = null
    /**
     * The prop dialog on screen. While it is non-null and showing, queued props wait.
     */
    private var commonPropDialog: PropDialog? = null
    /**
     * Replaced on each level-up message after the previous dialog is dismissed.
     */
    private var levUpgradeDialog: LevelUpDialog? = null

    // ------------------------------------------------------------------
    // Props / family requests
    // ------------------------------------------------------------------
    private val commonPropQueue: LinkedBlockingQueue<TLDCCommonPropBody> =
        LinkedBlockingQueue()

    /**
     * Shows floating-screen message bodies and is cleared in onDestroyView.
     */
    private val floatingScreenManager: FloatingScreenManager = FloatingScreenManager()

    // ------------------------------------------------------------------
    // Internal state
    // ------------------------------------------------------------------
    private var scrollOffset: Long = 0L
    /**
     * Receives the running scroll offset on every onScrolled call; set to null in onDestroyView.
     */
    private var scrollCallback: CallbackLong? = null

    // ------------------------------------------------------------------
    // Layout + init
    // ------------------------------------------------------------------

    override fun attachLayoutRes(): Int {
        // The first matching theme check wins, so a theme for which both isUi14 and isFjcl are
        // true gets the bdxy layout, and any theme that matches no check gets the default layout.
        return when {
            ThemeUtil.isUi14() || ThemeUtil.isStyle(UiStyle.UI_MEIAI) ->
                R.layout.laiyuecom_fragment_conversation_bdxy
            ThemeUtil.isFjcl() ->
                R.layout.laiyuecom_fragment_conversation_fjcl
            ThemeUtil.isPurpleTheme() ->
                R.layout.laiyuecom_fragment_conversation_fjznya
            ThemeUtil.isLeleStyle() || ThemeUtil.isFjclLike() ->
                R.layout.laiyuecom_fragment_conversation_lele
            else ->
                R.layout.laiyuecom_fragment_conversation
        }
    }

    override fun initViews(view: View) {
        dailyRewardPresenter.attachView(this)

        // Registers the key whose count onTimeEvent reads back with getCount to space out its
        // periodic checks.
        PeriodicCounter.startTimer()
        PeriodicCounter.register("event_key_conversation_refresh")

        // Pull-down resets dataHelper and loads the first page again, while pull-up asks for the
        // next page without resetting.
        FragmentViewUtils.bindRefreshListeners(this,
            { reloadData() },
            { dataHelper.loadDataPage() }
        )

        loadChatResources()

        viewHelper.showEntranceForUi(view)
        viewHelper.bindStartPush(view)
        viewHelper.loadBanners(view)

        // Only these three entrance views get this fragment as their click listener, and onClick
        // routes them to their screens.
        ViewUtils.bindEntranceView(FragmentViewUtils.find<View>(this, R.id.dynamicMsgView), this)
        ViewUtils.bindEntranceView(FragmentViewUtils.find<View>(this, R.id.callMsgView), this)
        ViewUtils.bindEntranceView(FragmentViewUtils.find<View>(this, R.id.strangerMsgView), this)

        val recyclerView = requireView().findViewById<RecyclerView>(zyxd.ycm.live.R.id.mRecyclerView)
        val itemAnimator = DefaultItemAnimator()
        // A change duration of 0 removes the crossfade that DefaultItemAnimator plays on item
        // changes, so frequently updated rows redraw in place.
        itemAnimator.setChangeDuration(0)
        recyclerView.setItemAnimator(itemAnimator)

        val linearLayoutManager = LayoutManagers.createLinearLayoutManager(recyclerView.context)
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.setAdapter(adapter)
        // Global flag that is set while the list view exists and cleared in onDestroyView.
        AppConstants.conversationListVisible = true

        requireView().findViewById<RecyclerView>(zyxd.ycm.live.R.id.mRecyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager = recyclerView.layoutManager
                    val lm = if (layoutManager is LinearLayoutManager) layoutManager else null
                    atTop = lm != null && lm.findFirstVisibleItemPosition() == 0
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                    // Pending additions and updates are applied once scrolling stops
                    if (!isScrolling) {
                        dataHelper.executeConversationAdd(false)
                        dataHelper.executeConversationUpdate(false)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy is positive when the content moves down, so the offset is a running sum:
                    // scrolling down 120 px and then up 40 px reports 80.
                    scrollOffset += dy
                    scrollCallback?.onBack(scrollOffset)
                }
            })

        // Only the instance matching the current chat type loads here; other instances skip this
        // first load.
        if (isCurrentPage) {
            reloadData()
            // Cached conversations are loaded as well, and dataHelper is notified once they
            // arrive.
            ConversationAppHelper.loadCacheData { dataHelper.doNotifyDataChanged() }
        }
    }

    override fun onClick(v: View?) {
        // Both the dynamic entrance and the dynamic message view open the same notification
        // screen; a null view or any other id does nothing.
        if (v?.id == R.id.dynamicMsgView || v?.id == R.id.messageDynamicView) {
            v.let { activity?.startActivity(Intent(activity, DynamicNotifyActivity::class.java)) }
        } else if (v?.id == R.id.callListIcon || v?.id == R.id.callMsgView) {
            v.let { activity?.startActivity(Intent(activity, CallRecordsActivity::class.java)) }
        } else if (v?.id == R.id.strangerMsgView) {
            v.let { activity?.startActivity(Intent(activity, VisiterActivity::class.java)) }
        }
    }

    override fun onResume() {
        super.onResume()
        observePushNotice()
        requestFamilyEntrance(false)
        // Resumes the outgoing message queue, which onDestroyView clears.
        MessageSendQueue.resumeSending(true)
        AsyncExecutor.runDelayed(200) {
            // After 200 ms the pause flag is cleared only if tab 4 is current; onPause sets it
            // again.
            if (AppConstants.currentTab == 4) {
                AppConstants.isPaused = false
            }
        }
        if (isCurrentPage) {
            notifyDataChanged()
        }
        activity?.let { AppUtil.updateOnlineNotifyGirl(it, false) }
        viewHelper.loadUserMoneyInfo(view, adapter)
    }

    override fun onPause() {
        super.onPause()
        AppConstants.isPaused = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppConstants.conversationListVisible = false
        // Drops queued sends and stops the loader, then dismisses the red-packet and prop dialogs
        // and clears their references so that later events create new ones.
        MessageSendQueue.clearQueue()
        ConversationLoader.getInstance().onDestroy()
        floatingScreenManager.getClear()
        redPacketDialog?.dismiss()
        redPacketDialog = null
        scrollCallback = null
        commonPropDialog?.dismiss()
        commonPropDialog = null
        dataHelper.release()
    }

    // ------------------------------------------------------------------
    // Push notice
    // ------------------------------------------------------------------

    private fun observePushNotice() {
        // Minimal mode skips both the header refresh and the push banner.
        if (ThemeUtil.isMinimalMode()) return
        refreshHeaderInfo()
        // When the cached push switch is on, only the header is refreshed and no banner is
        // requested.
        if (FamilyCache.isPushSwitch()) return
        activity?.let { safeActivity ->
            val notificationsEnabled = NotificationManagerCompat.from(safeActivity).areNotificationsEnabled()
            val overlayPermissionGranted = Settings.canDrawOverlays(safeActivity)
            // Both permission states are passed to the view model, which decides what notice to
            // return; the result is observed with this fragment as lifecycle owner.
            viewModel.loadPushNotice(notificationsEnabled, overlayPermissionGranted).observe(this) { data ->
                val openPushView = FragmentViewUtils.find<OpenPushView>(this, R.id.mOpenPushView)
                // Picking an item sends it to the server, and the completion callback runs
                // observePushNotice again so the banner reflects the new choice.
                openPushView?.showPushNotice(data) { selectedItem ->
                    TopicSquareRequest.requestPushButton(
                        TLDCPushButtonRequest(AppConfig.mUserId2, selectedItem)
                    ) { observePushNotice() }
                }
            }
        }
    }

    /**
     * Prefers the app's top activity and falls back to this fragment's host, so dialogs can open
     * over whatever screen is in front. The value is null only when both are null.
     */
    private val safeActivity get() = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: activity

    // ------------------------------------------------------------------
    // Header
    // ------------------------------------------------------------------

    private fun refreshHeaderInfo() {
        // Shows the cached visitor count at once, then requests the profile-completion bar.
        // Responses of any other type are ignored.
        updateLookMeCount(CacheData.whoLookMeNum)
        addDisposable(ApiRequests.loadPerfectInfoBar(object : CallbackAdapter() {
            override fun onSuccess(data: Any, msg: String, code: Int, index: Int) {
                super.onSuccess(data, msg, code, index)
                if (data is TLDCCompleteInfoBar) {
                    val userInfoPercent = FragmentViewUtils.find<UserInfoProgressView>(this@ConversationFragment, R.id.completeUserInfoView)
                    userInfoPercent?.setCompleteInfo(data)
                }
            }
        }))
    }

    // ------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------

    private fun resetAndLoad() {
        // Both loaders reset dataHelper first. resetAndLoad then calls loadData and is used by
        // checkEmptyState, while reloadData calls loadDataPage and serves pull-down and reload
        // events.
        dataHelper.reset()
        dataHelper.loadData()
    }

    private fun reloadData() {
        dataHelper.reset()
        dataHelper.loadDataPage()
    }

    fun finishRefresh() {
        // The refresh layout is updated through AsyncExecutor.runOnMain, and which call follows depends
        // on whether dataHelper reports loading as finished.
        AsyncExecutor.runOnMain {
            // The pull-down refresh always ends here; the footer is then either marked as having
            // no more data or reset for another load-more.
            getRefreshLayout()?.finishRefresh()
            if (dataHelper.loadFinish) {
                getRefreshLayout()?.finishLoadMoreWithNoMoreData()
            } else {
                getRefreshLayout()?.finishLoadMore()
            }
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout? {
        // Null before the view exists and after it is destroyed, so callers use safe calls.
        return view?.findViewById(zyxd.ycm.live.R.id.smart_refresh)
    }

    fun setScrollCallback(callback: CallbackLong) {
        scrollCallback = callback
    }

    private fun checkEmptyState() {
        // The list counts as empty when it holds no rows beyond the header rows. For example, with
        // headViewCount 2 and two items it is empty and triggers a reload.
        if (adapter.getData().size <= dataHelper.headViewCount) {
            if (retryCount <= 5) {
                resetAndLoad()
                retryCount++
            }
        }
    }

    private fun checkShowFamilyConversationEntrance() {
        dataHelper.checkShowFamily()
    }

    private fun checkShowStrangerGuide() {
        dataHelper.checkShowActivity()
    }

    // ------------------------------------------------------------------
    // EventBus handlers
    // ------------------------------------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteConversationEvent(event: TLDCDeleteConversation) {
        // Matches by c2c user id compared as a string. Only the first match is deleted, and
        // nothing happens when no cached conversation has that id.
        val deleteConversation = ConversationAppHelper.getConversationData().find {
            it.c2cUserID == event.userId.toString()
        }
        deleteConversation?.let {
            val conversation = deleteConversation
            // The row is removed from the list only inside the deletion callback, after the IM
            // side has deleted the conversation.
            MessageUtils.deleteConversation(mutableListOf(it.conversationKey)) {
                removeConversation(conversation)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationSetTopEvent(event: PinEvent) {
        // Scans the adapter rows and pins the first row whose user id matches; null rows never
        // match.
        for (model: IMConversation? in adapter.getData()) {
            if (model?.c2cUserID == event.userId.toString()) {
                IMAgentManager.setPinned(model)
                break
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationNotifyDataChanged(event: ConversationNotifyEvent) {
        dataHelper.notifyDataChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPinnedEvent(event: UnreadEvent) {
        // Action 0 reloads at once, 1 removes the given conversation and 2 reloads after 300 ms.
        // Any other value is ignored.
        when (event.action) {
            0 -> reloadData()
            1 -> removeConversation(event.conversation)
            2 -> AsyncExecutor.runDelayed(300) { reloadData() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationDeleteSuccess(deleteList: List<IMConversation>) {
        dataHelper.removeItem(deleteList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadAllEvent(event: ConversationRefreshEvent) {
        // Passes true to loadDataPage, which the load-more handler leaves out.
        dataHelper.loadDataPage(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationLoadMoreEvent(event: ConversationLoadMoreEvent) {
        dataHelper.loadDataPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationReLoadEvent(event: ConversationReloadEvent) {
        reloadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntoChat(check: OutChat) {
        if (tabType != 1) return
        // Clears the pay state and reloads the service conversation for every OutChat event on the
        // tabType 1 instance.
        PayDispatcher.clearPayState()
        dataHelper.loadServiceData(mutableListOf(AppConstants.serviceDataKey))
        // Only a non-zero groupId sends a family exit request, with the visitor flag from the
        // event and no callback.
        if (check.groupId != 0L) {
            ApiRequests.exitFamily(
                TLDCFamilyExitRequest(CacheData.mUserId, check.userId, check.groupId),
                check.isVisitor, null
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkConversationList(check: UnreadStateEvent) {
        if (!isCurrentPage) return
        // The event's needsRefresh flag chooses between scroll-to-top and header refresh, and
        // force adds the family and clear-message steps.
        refreshConversations(check.needsRefresh, check.force)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(event: HomeMenuEvent) {
        if (!isCurrentPage) return
        // Reacts only to menu 3, always taking the forced refresh path, then requests family tips.
        if (event.menuId != 3) return
        refreshConversations(event.refresh, true)
        requestPresenter.loadFamilyTips(1, 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelcomeTipsEvent(event: TLDCWelcomeTipsEvent) {
        if (tabType != 1) return
        // Passes true so the family chat may open if the conditions in requestFamilyEntrance hold.
        requestFamilyEntrance(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgSendCloakingEvent(event: TLDCMsgSendCloakingEvent) {
        if (tabType != 1) return
        // Uses the top activity so the dialog appears over whichever screen is in front.
        VipCenterManager().showCancelHideDialog(safeActivity, event.v)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemMessageUpdate(event: TLDCSystemMessageUpdateEvent) {
        // The header rows are refreshed for every system message, and only a message carrying
        // sysMsg also starts an in-app push.
        refreshAdapter()
        if (event.sysMsg != null) {
            dataHelper.startShowPushInApp(event.sysMsg)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoMatchBeanDialog(event: TLDCVideoMatchBean) {
        if (tabType != 1) return
        videoMatchManager.showIncomingCall(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoMatchCancel(event: TLDCVideoMatchCancel) {
        if (tabType != 1) return
        videoMatchManager.dismissCurrentInvite()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeEvent(event: TLCFTimeEvent) {
        if (!isCurrentPage) return
        if (tabType != 1) return
        val count = PeriodicCounter.getCount("event_key_conversation_refresh")
        // Count 0 is skipped because 0 is divisible by every step and would fire all checks at
        // once.
        if (count == 0) return
        // Runs every 30th tick and only when the network is online. Count 30 also satisfies the
        // 3-step branch below, so both run on that tick.
        if (count % 30 == 0 && ConnectivityHelper.isNetworkOnline()) {
            dataHelper.checkConversationRefresh()
        }
        // Every 3rd tick checks for an empty list. The family and stranger checks run only on the
        // first two such ticks, for example counts 3 and 6.
        if (count % 3 == 0) {
            checkEmptyState()
            if (familyCheckCount < 2) {
                familyCheckCount++
                checkShowFamilyConversationEntrance()
                checkShowStrangerGuide()
            }
        }
        // The heartbeat check sees every non-zero count.
        timerTicker.checkHeartbeat(count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFloatingScreen(message: TLDCFloatingScreen) {
        if (tabType != 1) return
        floatingScreenManager.showFloatingScreen(message.getBody())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(InterruptedException::class)
    fun onCommonProp(message: TLDCCommonProp) {
        if (tabType != 1) return
        // The queue is created with its default capacity, which is unbounded, so put does not
        // wait. If three props arrive together, the first is shown and each dismissal pulls the
        // next one 300 ms later.
        commonPropQueue.put(message.getBody())
        showCommonPropDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateFamilyEvent(event: FamilyUpdateEvent) {
        dataHelper.findFamilyItemUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetMedalBean(message: TLDCGetMedalBean) {
        if (tabType != 1) return
        // Messages without a body are ignored.
        message.body?.let { showMedalDialog(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGlobalPopupWindowMessage(event: TLDCGlobalPopupWindowMessage) {
        if (tabType != 1) return
        safeActivity?.let { currentActivity ->
            KeyboardUtils.hideKeyboard(currentActivity)
            // A new dialog is made for every popup message and is not kept in a field.
            val gaSwitch = TaskRewardDialog()
            gaSwitch.showGlobalPopup(currentActivity, event.getBody())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimacyWarmUpMessage(message: TLDCIntimacyWarmUpMessage) {
        if (tabType != 1) return
        safeActivity?.let { currentActivity ->
            KeyboardUtils.hideKeyboard(currentActivity)
            // A second warm-up message that arrives while one is showing is dropped, not queued.
            if (intimacyWarmUpDialog?.isShowing() == true) return
            intimacyWarmUpDialog = IntimacyUpDialog(currentActivity)
            intimacyWarmUpDialog?.setData(message.getBody())?.show()
            intimacyWarmUpDialog?.setOnDismissListener { _ -> intimacyWarmUpDialog = null }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskRedPacket(event: TLDCTaskRedPacket) {
        if (tabType != 1) return
        // Banners reload for every red-packet message, even when the dialog below is skipped.
        viewHelper.loadBanners(view)
        safeActivity?.let { currentActivity ->
            val taskRedPacketBody = event.getBody()
            KeyboardUtils.hideKeyboard(currentActivity)
            // An open red-packet dialog blocks new ones until its dismiss listener clears the
            // field.
            if (redPacketDialog?.isDialogShowing() == true) return
            redPacketDialog = TaskRewardDialog()
            redPacketDialog?.showTaskReward(currentActivity, taskRedPacketBody.getType(), taskRedPacketBody.getTitle()) { _ ->
                if (!ActivityUtils.canRunAction1(5000)) return@showTaskReward
                dailyRewardPresenter.claimTask(
                    currentActivity,
                    TLDCTaskInfoRequest(CacheData.mUserId, taskRedPacketBody.getType())
                )
            }
            redPacketDialog?.getDialog()?.setOnDismissListener { _ -> redPacketDialog = null }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLevCharmLevUpgrade(message: TLDCLevCharmLevUpgrade) {
        if (tabType != 1) return
        safeActivity?.let { currentActivity ->
            levUpgradeDialog?.dismiss()
            levUpgradeDialog = LevelUpDialog(currentActivity)
            levUpgradeDialog?.setBody(message.body)?.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgSendDealErrorEvent(event: TLDCMsgSendDealErrorEvent) {
        if (tabType != 1) return
        // Error handling runs on the top activity, with 0 passed as the second argument.
        SettingUtil.dealWithError(event.code, 0, safeActivity, event.msg)
    }

    override fun sendTaskRewardSuccess(taskInfoResponds: TLDCTaskInfoResponds) {
        DebugLog.errorTagged(tag, "领取成功 $taskInfoResponds")
        KeyboardUtils.hideKeyboard(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPkgInfoSuccess(event: VisiterRefreshEvent) {
        if (tabType != 1) return
        refreshAdapter()
    }

    private fun removeConversation(conversation: IMConversation?) {
        // A null conversation gives an empty list, and removeItem is still called with it.
        val temp = mutableListOf<IMConversation?>()
        if (conversation != null) temp.add(conversation)
        dataHelper.removeItem(temp)
    }

    private fun refreshConversations(refreshTop: Boolean, force: Boolean) {
        // Rapid repeats return before any work is done.
        if (ClickThrottle.isRapidClick()) return
        observePushNotice()
        // Clears the pause flag that onPause set.
        AppConstants.isPaused = false
        // refreshTop jumps to the top and starts a pull-down refresh; otherwise the current sort
        // type is tracked and only the header rows are refreshed.
        if (refreshTop) {
            scrollToTopAndRefresh()
        } else {
            val filtrateTpe = ConversationAppHelper.filtrateTpe
            val analyticsParams = AnalyticsHelper.getUserParams()
            analyticsParams["filtrateTpe"] = filtrateTpe
            AnalyticsHelper.trackEventWithMap("HOMEPAGE_NEWS_TAB", analyticsParams)
            refreshAdapter()
        }
        if (force) {
            requestFamilyEntrance(false)
            // The clear-message counter is reset to 0 after the toast, so the toast shows once for
            // each non-zero value.
            if (ConversationAppHelper.isClearMessage() > 0) {
                ConversationAppHelper.setClearMessage(0)
                ToastUtil.showMessage("已清除无效消息")
            }
        }
        // dataHelper is notified whichever branch ran.
        notifyDataChanged()
    }

    private val isCurrentPage: Boolean
        get() = ChatMessageFragment.getCurrentChatType() == chatType

    fun notifyDataChanged() {
        dataHelper.notifyDataChanged()
    }

    fun refreshAdapter() {
        try {
            // Refreshes the header rows plus the first row after them: with headViewCount 2,
            // positions 0 to 2 are updated.
            if (dataHelper.headViewCount > 0) {
                adapter.notifyItemRangeChanged(0, dataHelper.headViewCount + 1)
            }
            val data = adapter.getData()
            // Keeps only rows with a fixedType, and when no row has one the stranger-guide check
            // runs.
            val realData = data.filter { conversation -> conversation?.fixedType != null }
            if (realData.isEmpty()) {
                checkShowStrangerGuide()
            }
        } catch (e: Exception) {
            // Any exception from the adapter or its data is printed and swallowed, so the event
            // handlers that call this keep running.
            e.printStackTrace()
        }
    }

    /** Tracks the sort click, refreshes the list and tells the user the new sort order. */
    fun onSortTypeChanged() {
        val filtrateTpe = ConversationAppHelper.filtrateTpe
        val analyticsParams = AnalyticsHelper.getUserParams()
        analyticsParams["filtrateTpe"] = filtrateTpe
        AnalyticsHelper.trackEventWithMap("click_Sort", analyticsParams)
        dataHelper.notifyDataChanged()
        // Values outside 1 to 5 show no toast.
        when (filtrateTpe) {
            1 -> ToastUtil.showMessage("消息已按聊天时间排序")
            2 -> ToastUtil.showMessage("消息已按亲密度排序")
            3 -> ToastUtil.showMessage("已优先显示在线用户")
            4 -> ToastUtil.showMessage("已优先展示待我回复消息")
            5 -> ToastUtil.showMessage("已优先展示待对方回复消息")
        }
    }

    private fun showMedalDialog(medal: TLDCGetMedal) {
        if (tabType != 1) return
        safeActivity?.let { MedalSuccessDialog(it, medal).show() }
    }

    private fun showCommonPropDialog() {
        // The size is checked before take because take waits on an empty queue, and this runs on
        // the main thread.
        if (commonPropQueue.size <= 0) return
        // Only one prop dialog shows at a time, and queued bodies wait for its dismissal.
        if (commonPropDialog != null && commonPropDialog?.isShowing() == true) return
        commonPropQueue.take()?.let { body ->
            safeActivity?.let { currentActivity ->
                KeyboardUtils.hideKeyboard(currentActivity)
                commonPropDialog = PropDialog(currentActivity)
                commonPropDialog?.let {
                    // The dialog is registered with the page through BusinessHelper, and the
                    // dismiss listener unregisters it.
                    BusinessHelper.addPageDialog(it, currentActivity)
                }
                commonPropDialog?.setBody(body)?.show()
                commonPropDialog?.setOnDismissListener { _ ->
                    BusinessHelper.removeDialog(commonPropDialog, currentActivity)
                    commonPropDialog = null
                    // Shows the next queued prop once this one is closed
                    AsyncExecutor.runDelayed(300) { showCommonPropDialog() }
                }
            }
        }
    }

    private fun updateLookMeCount(count: Int) {
        val messageLookMeCount = FragmentViewUtils.find<RoundTextView>(this, R.id.messageLookMeCountTv)
        // Hidden when the count is 0 or less; the text is set either way.
        ViewUtils.setVisible(messageLookMeCount, count > 0)
        ViewUtils.setText(messageLookMeCount, count)
    }

    /**
     * Shows incoming video-match invitations and dismisses the current one on cancel; only the
     * tabType 1 handlers use it.
     */
    private val videoMatchManager: VideoMatchCallDialog = VideoMatchCallDialog()

    /**
     * hasFamily is read before fetchSwitchImTab, so the callback uses the value from the time of
     * the call. The family chat opens only when mayOpenChat is true, it has not been shown yet, and the user
     * has no family group. onResume passes false and the welcome-tips event passes true.
     */
    private fun requestFamilyEntrance(mayOpenChat: Boolean) {
        val hasFamily = FamilyCache.getFamilyGroupEntrance().haveFamilyGroup
        viewModel.switchMessageTab {
            if (!AppConstants.familyChatShown && mayOpenChat) {
                if (!hasFamily) {
                    FamilyCache.getFamilyGroupEntrance().apply {
                        ChatUiHelper.openFamilyChat(familyId, txGroupId)
                    }
                }
            }
        }
    }

    fun scrollToTopAndRefresh() {
        // The offset is a running sum of scroll deltas, so it is zeroed together with the jump to
        // position 0.
        scrollOffset = 0L
        view?.findViewById<RecyclerView>(zyxd.ycm.live.R.id.mRecyclerView)?.scrollToPosition(0)
        // autoRefresh runs the refresh layout's pull-down refresh as if the user had pulled.
        getRefreshLayout()?.autoRefresh()
    }

    // ------------------------------------------------------------------
    // Resource / family helpers
    // ------------------------------------------------------------------

    private val requestPresenter: FamilyJoinManager by lazy {
        // Created on first use, either by the home-menu family tips request or by a received id
        // list.
        FamilyJoinManager(activity, this)
    }

    /** Checks the join permission first, then sends the join request for the given ids. */
    override fun onIdsReceived(list: List<Long>) {
        requestPresenter.checkJoinPermission(0L) {
            requestPresenter.sendJoinRequest(list)
        }
    }

    private fun loadChatResources() {
        addDisposable(ApiRequests.downloadAppResources(object : CallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, index: Int) {
                super.onSuccess(data, msg, code, index)
                val tldcAppResLoad = data as? TLDCAppResLoad ?: return
                // The whole resource result is saved to FamilyCache before the URLs are gathered.
                FamilyCache.saveAppRes(tldcAppResLoad)
                val weeklyResources = ArrayList<String?>()
                // Both url and url1 of each chat resource are collected when present. Broadcast
                // URLs are added as they are, and filterNotNull drops nulls before preloading, so
                // two chat resources with both URLs and one broadcast give five URLs.
                tldcAppResLoad.chatResourceList?.forEach { res ->
                    res.url?.let { weeklyResources.add(it) }
                    res.url1?.let { weeklyResources.add(it) }
                }
                tldcAppResLoad.broadcastResources?.forEach { res ->
                    weeklyResources.add(res.url)
                }
                GiftResourcePreloader.preload(weeklyResources.filterNotNull())
            }
        }))
    }

}
