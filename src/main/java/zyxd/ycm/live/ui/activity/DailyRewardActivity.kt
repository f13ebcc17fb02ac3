/*
 * Shows a rewards page with a sign-in entry, a banner and three task lists (newbie, intimacy and
 * daily) whose on-screen order comes from the cached task response held by TaskSignHelper. At
 * start, setTaskInfoList points the three list fields at the cached response's lists, and the
 * lazily built adapters then wrap those same list objects. Every onResume, and every successful
 * claim, calls refreshDailyTaskData, which reloads the response, refills the lists in place and
 * notifies the adapters. Tapping a task either claims its reward through DailyRewardPresenter,
 * whose success returns to sendTaskRewardSuccess, or routes to another screen by the task's jump
 * code.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewext.setTextColor
import app.viewext.setViewBackgroundResource
import app.util.dp2px
import app.common.visible
import com.laiyue.hu.R as AppR
import com.jaltavel.baselibrary.bean.TLDCRefreshHello2
import com.jaltavel.baselibrary.bean.TLDCTaskInfo
import com.jaltavel.baselibrary.bean.TLDCTaskInfoRequest
import com.jaltavel.baselibrary.bean.TLDCTaskInfoResponds
import com.jaltavel.baselibrary.view.round.RoundTextView
import decoration.SpaceItemDecoration
import app.home.TaskSignHelper
import app.home.LoginVerifyRouter
import app.home.UserInfoRequester
import app.chat2.ActivityRouter
import app.media.DebugLog
import app.media.ActivityUtils
import app.callback.ScrollCallback
import app.callback.BackCallback
import app.view.TaskView
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.BannerInitData
import zyxd.ycm.live.data.BannerLocation
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.DailyRewardPresenter
import zyxd.ycm.live.ui.view.BannerPanel
import zyxd.ycm.live.ui.view.TaskRewardDialog
import zyxd.ycm.live.ui.voicedating.VoiceRecordActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.SettingUtil
import app.adapter.TaskRewardAdapter
import app.adapter.RewardTaskAdapter

class DailyRewardActivity : BaseActivity(), TaskView {
    /**
     * Backing list for the daily task adapter; it is replaced by reference in setTaskInfoList and
     * afterwards only cleared and refilled, so the adapter and the field keep pointing at one
     * object.
     */
    private var outSingleTaskInfoList = mutableListOf<TLDCTaskInfo>()
    private var realTaskInfoList = mutableListOf<TLDCTaskInfo>()
    private var intimacyTaskInfoList = mutableListOf<TLDCTaskInfo>()

    private val TAG = "每日奖励："

    /**
     * Created on first use; initData attaches this activity as its view before any claim request
     * can be sent.
     */
    private val mPresenter: DailyRewardPresenter by lazy { DailyRewardPresenter() }
    /**
     * The lazy adapter captures whatever list the field holds when it is first touched, so
     * setTaskInfoList must reassign the fields before any adapter is accessed, or later refills
     * would go to a list the adapter no longer shows.
     */
    private val rewardTaskAdapter by lazy { TaskRewardAdapter(outSingleTaskInfoList) }
    private val rewardTaskRealAdapter by lazy { RewardTaskAdapter(realTaskInfoList) }
    private val rewardTaskIntimacyAdapter by lazy { TaskRewardAdapter(intimacyTaskInfoList) }

    override fun attachLayoutRes() = AppR.layout.laiyuecom_activity_daily_reward2

    /**
     * Fills the list fields from the cached response only; when nothing is cached yet, the lists
     * stay empty and the optional sections start hidden until the first refresh.
     */
    override fun initData() {
        mPresenter.attachView(this)
        setTaskInfoList(0)
    }

    override fun initView() {
        initBackView()
        initBannerView()
        initDailyTaskView()
    }

    /**
     * After the default back handling, this may start the answer screen, the call screen or both,
     * depending on the CacheData flags, and only when iswindow is false.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (CacheData.isanswer && !CacheData.iswindow) {
            val intent = Intent(this@DailyRewardActivity, AnswerActivity::class.java)
            this@DailyRewardActivity.startActivity(intent)
        }
        if (CacheData.iscall && !CacheData.iswindow) {
            val intent = Intent(this@DailyRewardActivity, ActivityCall::class.java)
            this.startActivity(intent)
        }
    }

    /**
     * 沉浸式状态栏
     */
    private fun initBackView() {
        // Lets the content draw under the status bar while keeping a stable inset, which gives the
        // page its immersive look.
        findViewById<FrameLayout>(R.id.root).systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        findViewById<TextView>(AppR.id.topViewTitle).apply {
            val params = layoutParams as RelativeLayout.LayoutParams
            params.width = dp2px(150)
            params.height = dp2px(32)
            layoutParams = params
            setBackgroundResource(AppR.mipmap.laiyuecom_bg_common_daily_reward_title)
        }
        val brightStatus = false
        // The title-bar back action repeats the onBackPressed flag checks and then finishes the
        // page itself.
        AppUtil.initBackView(this, "", null, 0, brightStatus, object : ScrollCallback {
            override fun callback(backCallback: BackCallback) {
                if (CacheData.isanswer && !CacheData.iswindow) {
                    val intent = Intent(this@DailyRewardActivity, AnswerActivity::class.java)
                    this@DailyRewardActivity.startActivity(intent)
                }
                if (CacheData.iscall && !CacheData.iswindow) {
                    val intent = Intent(this@DailyRewardActivity, ActivityCall::class.java)
                    this@DailyRewardActivity.startActivity(intent)
                }
                finish()
            }
        })
    }

    /**
     * 初始化 每日任务和签到信息
     */
    private fun initDailyTaskView() {
        // 新手任务
        initRealTaskView()
        // 亲密任务
        initIntimacyTaskView()
        // 每日任务
        initOutSingleTaskView()
    }

    /**
     * 亲密任务
     */
    private fun initIntimacyTaskView() {
        DebugLog.infoTagged(TAG, "初始化亲密任务 adapter")
        // Visibility and adapter wiring are decided only here. If the list is empty at this point,
        // the section stays hidden and its RecyclerView gets no adapter until a later refresh
        // fills the list.
        if (intimacyTaskInfoList.isEmpty()) {
            findViewById<View>(R.id.llIntimacyContent).visibility = View.GONE
            return
        } else {
            findViewById<View>(R.id.llIntimacyContent).visibility = View.VISIBLE
        }

        // This setup runs at most once per RecyclerView, because refreshDailyTaskData calls this
        // method again only while the adapter is still null, so the decoration is not added twice.
        findViewById<RecyclerView>(R.id.rvIntimacyInTask).apply {
            adapter = rewardTaskIntimacyAdapter;isNestedScrollingEnabled = false
            addItemDecoration(SpaceItemDecoration(0, AppUtil.dip2px(context, 10.toFloat())))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // A task whose g is 1 has a reward waiting and is claimed by its id a; any other g opens
        // the task's target screen using jump code j and link k.
        rewardTaskIntimacyAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                AppR.id.rewardTaskDoTv -> {
                    // getOrNull skips taps whose position no longer exists in the list, for
                    // example after a refresh has shrunk it.
                    val rewardTaskInfo = intimacyTaskInfoList.getOrNull(position) ?: return@setOnItemChildClickListener
                    DebugLog.flowError("${TAG}亲密任务：点击事件data= ${adapter.data}--pos= ${position}--数据= $rewardTaskInfo")
                    if (rewardTaskInfo.g == 1) {  // 领取状态
                        DebugLog.infoTagged(TAG, "亲密任务：领奖励状态j= ${rewardTaskInfo.j}任务ID= ${rewardTaskInfo.a}")
                        receiveTaskReward(rewardTaskInfo.a)
                    } else {
                        // 跳转
                        DebugLog.infoTagged(TAG, "亲密任务：点击跳转状态j= ${rewardTaskInfo.j}--跳转链接= ${rewardTaskInfo.k}")
                        toCompleteTaskJump(rewardTaskInfo.j, rewardTaskInfo.k)
                    }
                }
                AppR.id.reward_task_title -> {
                    val rewardTaskInfo = intimacyTaskInfoList.getOrNull(position) ?: return@setOnItemChildClickListener
                    // The explanation dialog appears only when the task has a non-empty label; the
                    // dialog uses b as its body text and the label as its content.
                    if (!rewardTaskInfo.label.isNullOrEmpty()) {
                        DialogHelper().openCommonDialog(this, "任务说明", rewardTaskInfo.b, rewardTaskInfo.label ?: "", null, "好的", null)
                    }
                }
            }
        }
    }

    /**
     * Unlike the other two sections, the daily list is always wired here, even when it is empty,
     * so its adapter never needs the late wiring used in refreshDailyTaskData.
     */
    private fun initOutSingleTaskView() {
        DebugLog.infoTagged(TAG, "初始化每日任务 adapter")
        // The sign item is set up first; it sits next to the daily list in this setup and is
        // rebuilt on its own later by refreshDailyTaskData(true).
        initSignItemView()
        findViewById<RecyclerView>(R.id.rvCheckInTask).apply {
            adapter = rewardTaskAdapter; isNestedScrollingEnabled = false
            addItemDecoration(SpaceItemDecoration(0, AppUtil.dip2px(context, 10.toFloat())))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        rewardTaskAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                AppR.id.rewardTaskDoTv -> {
                    // The position comes straight from the adapter and indexes the same list
                    // object the adapter displays.
                    val dailyTaskInfo = outSingleTaskInfoList[position]
                    DebugLog.flowError("${TAG}每日任务：点击事件data= ${adapter.data}--pos= ${position}--数据= $dailyTaskInfo")
                    if (dailyTaskInfo?.g == 1) {  // 领取状态
                        DebugLog.infoTagged(TAG, "新手任务：领奖励状态j= ${dailyTaskInfo?.j}任务ID= ${dailyTaskInfo?.a}")
                        receiveTaskReward(dailyTaskInfo.a)
                    } else { // 跳转
                        DebugLog.infoTagged(TAG, "每日任务：点击跳转状态j= ${dailyTaskInfo.j}--跳转链接= ${dailyTaskInfo.k}")
                        toCompleteTaskJump(dailyTaskInfo.j, dailyTaskInfo.k)
                    }
                }
                AppR.id.reward_task_title -> {
                    val dailyTaskInfo = outSingleTaskInfoList[position]
                    if (!dailyTaskInfo.label.isNullOrEmpty()) {
                        DialogHelper().openCommonDialog(this, "任务说明", dailyTaskInfo.b, dailyTaskInfo.label ?: "", null, "好的", null)
                    }
                }
            }
        }
    }

    /**
     *  新手任务
     */
    private fun initRealTaskView() {
        DebugLog.infoTagged(TAG, "初始化新手任务 adapter")
        // Same rule as the intimacy section: an empty list hides the container and leaves the
        // RecyclerView without an adapter until a refresh brings tasks.
        if (realTaskInfoList.isEmpty()) {
            findViewById<View>(R.id.llDailyContainer1).visibility = View.GONE
            return
        }else{
            findViewById<View>(R.id.llDailyContainer1).visibility = View.VISIBLE
        }
        findViewById<RecyclerView>(R.id.rvCheckInRealTask).apply {
            adapter = rewardTaskRealAdapter; isNestedScrollingEnabled = false
            addItemDecoration(SpaceItemDecoration(0, AppUtil.dip2px(context, 10.toFloat())))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        }
        // The click rules match the intimacy list: g equal to 1 claims the reward by id a, and any
        // other value jumps using j and k.
        rewardTaskRealAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                AppR.id.rewardTaskDoTv -> {
                    val realTaskInfo = realTaskInfoList[position]
                    DebugLog.flowError("${TAG}新手任务：点击事件data= ${adapter.data}--pos= ${position}--数据= $realTaskInfo")
                    if (realTaskInfo.g == 1) {  // 领取状态
                        DebugLog.infoTagged(TAG, "新手任务：领奖励状态j= ${realTaskInfo.j}任务ID= ${realTaskInfo.a}")
                        receiveTaskReward(realTaskInfo.a)
                    } else {
                        // 跳转
                        DebugLog.infoTagged(TAG, "新手任务：点击跳转状态j= ${realTaskInfo.j}--跳转链接= ${realTaskInfo.k}")
                        toCompleteTaskJump(realTaskInfo.j, realTaskInfo.k)
                    }
                }

                AppR.id.reward_task_title -> {
                    val realTaskInfo = realTaskInfoList[position]
                    if (!realTaskInfo.label.isNullOrEmpty()) {
                        DialogHelper().openCommonDialog(this, "任务说明", realTaskInfo.b, realTaskInfo.label ?: "", null, "好的", null)
                    }
                }
            }
        }
    }

    /**
     * 签到入口
     */
    private fun initSignItemView() {
        // When sign-in is not available, the whole sign row is hidden and none of its text or
        // click handling is set.
        if (!TaskSignHelper.isSignInAvailable()) {
            findViewById<View>(R.id.llRewardSignItem).visibility = View.GONE
            return
        }
        DebugLog.infoTagged(TAG, "显示签到入口")
        findViewById<View>(R.id.llRewardSignItem).visibility = View.VISIBLE
        // Gold text and sign count both come from the b part of the cached response; when no
        // response is cached, the count falls back to 0.
        findViewById<TextView>(R.id.daily_sign_gold).text = TaskSignHelper.getCachedTaskResponds()?.b?.e
        findViewById<TextView>(R.id.dailySignTitle).apply {
            val format = String.format(getString(AppR.string.daily_sign_title_num), TaskSignHelper.getCachedTaskResponds()?.b?.c ?: 0)
            // The formatted string is parsed as HTML, so markup in the resource string, such as a
            // highlighted number, is rendered rather than shown as text.
            text = Html.fromHtml(format, Html.FROM_HTML_MODE_LEGACY)
        }
        //签到按钮
        if (!TaskSignHelper.isTodaySigned()) {
            DebugLog.infoTagged(TAG, "签到：去签到 ${TaskSignHelper.isTodaySigned()}")
            // Unsigned state: active background and colour, label from the response (or the
            // default sign-in string) and full opacity.
            findViewById<RoundTextView>(R.id.tvTaskSign).apply {
                setViewBackgroundResource(AppR.drawable.laiyuecom_reward_btn_get_gold_bg)
                delegate.bgColor = getColor(AppR.color.color_daily_reward_bt)
                text = TaskSignHelper.getCachedTaskResponds()?.b?.f ?: ActivityUtils.getStringRes(AppR.string.daily_sign_in)
                setTextColor(this@DailyRewardActivity.resources.getColor(AppR.color.white))
                alpha = 1f
            }
        } else {
            DebugLog.infoTagged(TAG, "签到：明天再来 ${TaskSignHelper.isTodaySigned()}")
            // Signed state: finished background and colour, a fixed finished label and half
            // opacity, so the button looks disabled; the row still stays clickable.
            findViewById<RoundTextView>(R.id.tvTaskSign).apply {
                setViewBackgroundResource(AppR.drawable.laiyuecom_reward_btn_finish_bg)
                delegate.bgColor = getColor(AppR.color.color_daily_reward_bt_finish)
                text = ActivityUtils.getStringRes(AppR.string.daily_reward_finish)
                setTextColor(this@DailyRewardActivity.resources.getColor(AppR.color.white))
                alpha = 0.5F
            }
        }
        // After the sign dialog closes, the callback reloads task data and rebuilds this sign item.
        findViewById<LinearLayout>(R.id.llRewardSignItem).setOnClickListener { TaskSignHelper.showTaskDialog(this) { refreshDailyTaskData(true) } }
    }

    /**
     * 广告位数据
     */
    private fun initBannerView() {
        // The callback may run after the layout has changed, so both lookups are null-safe; an
        // empty or null banner list hides the panel.
        BannerInitData.getInstance().getBannerInfo(BannerLocation.TASK_PAGE_TOP) { list ->
            findViewById<BannerPanel>(R.id.rewardBanner)?.apply { visible = !list.isNullOrEmpty() }

            findViewById<BannerPanel>(R.id.rewardBanner)?.setBannerData(list, 2)
        }
    }

    /**
     * 跳转链接
     */
    private fun toCompleteTaskJump(jumpCode: Int, link: String?) {
        DebugLog.flowError("${TAG}去完成任务跳转状态j= ${jumpCode}-链接k= ${link}")
        // Maps the server's jump code to a destination: codes 12 and 15 both open video
        // verification, only code 9 uses the link, and a code with no branch does nothing.
        when (jumpCode) {
            1 -> jumpToHomePage()
            2 -> jumpToDynamicPage()
            3 -> jumpToChatPage()
            4 -> {
                MFGT.gotoVideoCoverAt(this)
            }
            5 -> jumpToUploadVoicePage()
            6 -> jumpToUpPublishNewsPage()
            7 -> jumpToEditPersonInfoPage()
            8 -> {
                jumpToBindPhonePage()
            }
            9 -> jumpToH5ActivityPage(link)
            10 -> jumpToSoundSignPage()
            11 -> jumpToAlbumOwnPage()
            12 -> jumpToVideoSurePage()

            15 -> jumpToVideoSurePage()
        }
    }

    /**
     * 领取奖励
     */
    private fun receiveTaskReward(taskId: Int) {
        DebugLog.infoTagged(TAG, "领取奖励：请求领取接口")
        // The request carries the current user id; the result arrives through
        // sendTaskRewardSuccess, or through showError when it fails.
        mPresenter.claimTask(this, TLDCTaskInfoRequest(CacheData.mUserId, taskId))
    }

    /**
     * 刷新每日任务和签到数据
     * @param isRefreshItem true：同时刷新签到item
     */
    private fun refreshDailyTaskData(isRefreshItem: Boolean) {
        DebugLog.infoTagged(TAG, "领取成功刷新-${CacheData.mUserId}")
        // Only a callback value of 1 updates the page; any other value leaves the lists, the order
        // and the sign item unchanged.
        TaskSignHelper.loadTaskInfo { it ->
            DebugLog.infoTagged(TAG, "领取成功刷新2-${CacheData.mUserId}-回调-$it")
            if (it == 1) {
                if (isRefreshItem) {
                    DebugLog.infoTagged(TAG, "刷新签到 Item 数据")
                    initSignItemView()
                }
                val data = TaskSignHelper.getCachedTaskResponds()
                // Relies on the cache holding a response once the load reports 1; the section
                // order is re-applied on every successful refresh.
                updateUILayout(findViewById(R.id.llContainer), data!!.n)
                DebugLog.infoTagged(TAG, "任务数据刷新---$data")
                if (data.c != null) {
                    // clear plus addAll keeps the same list object the adapter was built with,
                    // which is why notifyDataSetChanged is enough to redraw it.
                    outSingleTaskInfoList.clear()
                    outSingleTaskInfoList.addAll(data.c.b)
                    rewardTaskAdapter.notifyDataSetChanged()
                }
                if (data.e != null) {
                    realTaskInfoList.clear()
                    realTaskInfoList.addAll(data.e.b)
                    rewardTaskRealAdapter.notifyDataSetChanged()
                    // A null adapter means the section was empty at start and never wired; calling
                    // init now shows and wires it, for example when the page opened with no newbie
                    // tasks and this refresh brings three. If the list is still empty, init hides
                    // it again and a later refresh retries.
                    if (findViewById<RecyclerView>(R.id.rvCheckInRealTask).adapter == null) initRealTaskView()
                }

                if (data.m != null) {
                    intimacyTaskInfoList.clear()
                    intimacyTaskInfoList.addAll(data.m.b)
                    rewardTaskIntimacyAdapter.notifyDataSetChanged()
                    // Same late wiring as the newbie section, for intimacy tasks that arrive only
                    // after the page has opened.
                    if (findViewById<RecyclerView>(R.id.rvIntimacyInTask).adapter == null) initIntimacyTaskView()
                }
            }
        }
    }

    /**
     * 页面赋值
     */
    private fun setTaskInfoList(statue: Int) {
        // Only status 0 is handled, and nothing happens when no response is cached.
        val data = TaskSignHelper.getCachedTaskResponds() ?: return
        when (statue) {
            0 -> {
                updateUILayout(findViewById(R.id.llContainer), data.n)
                if (data.c != null) {
                    // Assigns the response's own list rather than a copy, so the adapters built
                    // afterwards share it.
                    outSingleTaskInfoList = data.c.b
                }
                if (data.e != null) {
                    realTaskInfoList = data.e.b
                }
                if (data.m != null) {
                    intimacyTaskInfoList = data.m.b
                }
            }
        }
    }

    /**
     * 调整item位置
     */
    private fun updateUILayout(layout: LinearLayout, layoutList: MutableList<String?>?) {
        // A null or empty order list keeps the XML order, because no views are removed or
        // re-added.
        if (layoutList.isNullOrEmpty()) {
            return
        }
        // The keys match the response fields that feed each section (b sign, m intimacy, e newbie,
        // c daily); each mapped view is cast to LinearLayout when it is placed.
        val layoutMap = mapOf(
                "b" to layout.findViewById<View>(AppR.id.llRewardSignItem),// 签到layout
                "m" to layout.findViewById<View>(AppR.id.llIntimacyContent),// 亲密任务layout
                "e" to layout.findViewById<View>(AppR.id.llDailyContainer1),// 新手任务layout
                "c" to layout.findViewById<View>(AppR.id.llDailyContainer2),   // 每日任务layout
        )
        // The banner must be found before removeAllViews, since it can no longer be looked up
        // inside the container once it has been detached.
        val rewardBanner = layout.findViewById<BannerPanel>(AppR.id.rewardBanner)
        // Rebuilds the container from the list alone: a section whose key is missing from the list
        // is left out of the container, and an unknown key adds nothing.
        layout.removeAllViews()
        for (i in layoutList.indices) {
            val rlItem = layoutMap[layoutList[i]] as LinearLayout?
            rlItem?.let { layout.addView(it) }
            // The banner always goes right after the first entry. For example, ["e","b","c"] gives
            // newbie, banner, sign, daily; if the first key is unknown, the banner comes first.
            if (i == 0) {
                layout.addView(rewardBanner)
            }
        }
    }

    /**
     * 跳转自定义招呼
     */
    private fun jumpToUploadVoicePage() {
        DebugLog.infoTagged(TAG, "跳转自定义招呼页")
        MFGT.gotoEditHelloAt(this)
    }

    /**
     * 跳转我的动态页面
     */
    private fun jumpToUpPublishNewsPage() {
        DebugLog.infoTagged(TAG, "跳转我的动态页面")
        ActivityUtils.startActivityFinish(this, DynamicSelfActivity::class.java, false)
    }

    /**
     * 跳转编辑资料页面
     */
    private fun jumpToEditPersonInfoPage() {
        DebugLog.infoTagged(TAG, "跳转编辑资料页面")
        // The cached user info is dropped and a tracking event is sent before the profile editor
        // opens.
        UserInfoRequester.getInstance().clearCache()
        AppUtil.trackEvent(this, "click_FinishBT_InCompleteMaterial")
        MFGT.gotoEditActivity(this, false)
    }

    /**
     * 跳转绑定手机页面
     */
    private fun jumpToBindPhonePage() {
        DebugLog.infoTagged(TAG, "跳转绑定手机页面")
        AppUtil.trackEvent(this, "click_FinishBT_InBindPhone")
        // The bind-phone task goes through the login-verify router with mode 1 and this page's
        // name as the source.
        LoginVerifyRouter.checkLoginVerifyStateWithExtras(this, 1, false, false, "DailyRewardActivity")
    }

    /**
     * 跳转首页
     */
    private fun jumpToHomePage() {
        DebugLog.infoTagged(TAG, "跳转首页")
        // The home, chat and dynamic tasks all route through ActivityRouter, each with its own
        // page id.
        ActivityRouter.launchPageUrl(17)
    }

    /**
     * 跳转聊天页
     */
    private fun jumpToChatPage() {
        DebugLog.infoTagged(TAG, "跳转聊天页")
        ActivityRouter.launchPageUrl(18)
    }

    /**
     * 跳转动态页
     */
    private fun jumpToDynamicPage() {
        DebugLog.infoTagged(TAG, "跳转动态页")
        ActivityRouter.launchPageUrl(10)
    }

    // 声音签名
    private fun jumpToSoundSignPage() {
        ActivityUtils.startActivityFinish(this, VoiceRecordActivity::class.java, false)
    }

    // 我的相册
    private fun jumpToAlbumOwnPage() {
        ActivityUtils.startActivityFinish(this, AlbumOwnActivity::class.java, false)
    }

    /**
     * 跳转视频认证
     */
    private fun jumpToVideoSurePage() {
        // The video-verification task goes through the login-verify router with mode 4.
        LoginVerifyRouter.checkLoginVerifyState(this, 4, false)
    }

    private fun jumpToRealManPage() {
        LoginVerifyRouter.checkLoginVerifyStateWithExtras(this, 4, false, false, "DailyRewardActivity")
    }

    private fun jumpToConversationPage() {
    }

    /**
     * 跳转H5活动页面
     */
    private fun jumpToH5ActivityPage(linkUrl: String?) {
        DebugLog.infoTagged(TAG, "跳转H5活动页面url= ${linkUrl}")
        // The H5 task opens an in-app web page for the task's link under a fixed title; a null
        // link is passed through unchanged.
        AppUtil.jumpToMyWebPage(this, linkUrl, "每日奖励活动", false)
    }

    /**
     * 跳转我的主页
     */
    private fun jumpToPersonalHomePage() {
        MFGT.gotoUserInfoActivity(this, 0L)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    /**
     * Request failures from the presenter are handed to SettingUtil together with the error and
     * request codes, so it can decide how to report them.
     */
    override fun showError(errorCode: Int, requestCode: Int, errorMsg: String) {
        SettingUtil.dealWithError(errorCode, requestCode, this, errorMsg)
    }

    override fun start() {
    }

    override fun uploadUserAuthDataSuccess(requestCode: Int, src: String, data: TLDCRefreshHello2) {
    }

    override fun setContactDetailsSuccess(requestCode: Int, src: String) {
    }

    /**
     * A coin dialog appears only when the response has a b part; the refresh runs either way.
     */
    override fun sendTaskRewardSuccess(data: TLDCTaskInfoResponds) {
        DebugLog.infoTagged(TAG, "领取成功 $data")
        data.b?.let {
            TaskRewardDialog().showCoinReward(this, it.b, it.c)
        }
        // Passes false so the sign row is left as it is while the task lists and section order are
        // reloaded.
        refreshDailyTaskData(false)
    }

    /**
     * Reloads everything, the sign row included, each time the page comes back into view, for
     * example after the user finishes a task on another screen or closes the sign dialog.
     */
    override fun onResume() {
        super.onResume()
        refreshDailyTaskData(true)
    }



}
