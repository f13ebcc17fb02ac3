/*
 * Shows a bottom-sheet dialog with a chat partner's intimacy data: temperature value, level, how
 * much is left to the next level, a horizontal award list with a progress bar under it, and a task
 * list. bind stores the bean and a status. If the views already exist, bind re-runs onViewCreated
 * to redraw them; otherwise onViewCreated fills them when the dialog is first created.
 * onViewCreated wires the click handlers and then fills every view from intimacyBean, sizing the
 * progress bar from getTotalSteps and getCompletedSteps. showGuidanceIfNeeded opens the dialog and
 * may open a one-time guidance dialog that calls back into headView.
 */
package app.chat.dialog

import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.chat.SweetSpaceAwardAdapter
import app.chat.SweetSpaceTaskAdapter
import app.chat.im.ChatCallbackHub
import app.chat2.ActivityRouter
import app.chat2.ChatUiHelper
import app.helper.LayoutManagers
import app.media.AnalyticsHelper
import app.media.AppConfig
import app.media.ImageLoader
import app.common.None
import app.common.Some
import app.common.StringUtils
import app.common.ViewUtils
import com.jaltavel.baselibrary.bean.TLDCIntimacyBean
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import kotlin.math.roundToInt
import ui.dialog.BaseDialog
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.SweetSpaceHeadView
import app.ext.toLoadNoAnim

class IntimacyDialog(
    private val activity: AppCompatActivity
) : BaseDialog(activity) {
    /**
     * Passed with event 62 from the memorial wall button and to sendMissedCallSysMsg, so
     * setTargetUserId should run before the user can tap those.
     */
    private var targetUserId: Long = 0
    private var intimacyBean: TLDCIntimacyBean? = null
    private var headView: SweetSpaceHeadView? = null
    private var spaceListener: OnSpaceListener? = null
    /**
     * Handed to the head view on the next redraw; bind resets it to 0 right after a redraw it
     * triggers itself.
     */
    private var sweetSpaceStatus = 0
    /**
     * Set on the first onViewCreated; from then on bind redraws at once instead of waiting.
     */
    private var initialized = false
    private val levelAdapter = SweetSpaceAwardAdapter()
    private val taskAdapter = SweetSpaceTaskAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Analytics event recorded each time the dialog is created.
        AnalyticsHelper.trackEvent("click_Intimate_InMsgPage")
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Set before any view work so a bind arriving later redraws immediately.
        initialized = true
        val intimacyIcon = findViewById<ImageView>(R.id.intimacyIconIv)
        val intimacyTopLayout = findViewById<View>(R.id.intimacyTopLayout)
        val sweetSpaceView = findViewById<View>(R.id.sweetSpaceOnView)
        val lockView = findViewById<View>(R.id.lockLayout)
        val bgOff = findViewById<View>(R.id.backgroundOff)
        val bgOn = findViewById<View>(R.id.backgroundOn)
        // Kept in headView so the guidance dialog's callback can call openSpace on it.
        val head = findViewById<SweetSpaceHeadView>(R.id.headView).also { headView = it}
        val intimacyValue = findViewById<TextView>(R.id.intimacyValueTv)
        val intimacyLvUp = findViewById<TextView>(R.id.intimacyLvUpTv)
        val intimacyLv = findViewById<TextView>(R.id.intimacyLvTv)
        val nsvScrollView = findViewById<NestedScrollView>(R.id.mScrollView)
        val hsvScrollView = findViewById<HorizontalScrollView>(R.id.mHorizontalScrollView)
        // 添加纪念墙按钮
        val wallIv: View? = findViewById(R.id.memorialWallIv)
        wallIv?.setOnClickListener {
            ChatCallbackHub.sendEvent(62, getTargetUserId())
        }
        // The wall button is visible only when AppConfig.wallSpace is on.
        ViewUtils.setVisible(wallIv, AppConfig.wallSpace)
        val rlvAwardList = findViewById<RecyclerView>(R.id.awardList)
        val rlvTaskList = findViewById<RecyclerView>(R.id.sweetTaskList)
        val awardProgressBar = findViewById<ProgressBar>(R.id.awardProgressBar)
        findViewById<View>(R.id.backIv)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.topLayout)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.backIv2)?.setOnClickListener { dismiss() }
        sweetSpaceView?.setOnClickListener { dismiss() }
        // The lock area and both rule icons send the same event 52 with the bean's h5Url, which is
        // null while no bean is bound.
        findViewById<View>(R.id.lockLayout).setOnClickListener {
            ChatCallbackHub.sendEvent(52, 1, intimacyBean?.h5Url)
        }
        findViewById<View>(R.id.spaceRuleIv).setOnClickListener { view2: View? ->
            ChatCallbackHub.sendEvent(52, 1, intimacyBean?.h5Url)
        }
        findViewById<View>(R.id.spaceRuleIv2).setOnClickListener { view2: View? ->
            ChatCallbackHub.sendEvent(52, 1, intimacyBean?.h5Url)
        }
        // Nested scrolling is off so the award row scrolls inside the horizontal scroll view
        // instead of on its own.
        rlvAwardList.layoutManager = LayoutManagers.horizontal(context)
        rlvAwardList.isNestedScrollingEnabled = false
        rlvAwardList.adapter = levelAdapter

        rlvTaskList.layoutManager = LayoutManagers.createLayoutManager(context)
        rlvTaskList.adapter = taskAdapter
        taskAdapter.addChildClickViewIds(R.id.taskButtonTv)
        // Only taps on taskButtonTv are handled. Status 0 acts on jumpType, status 2 sends a
        // request, and any other status does nothing.
        taskAdapter.setOnItemChildClickListener { _, view, position ->
            val item = taskAdapter.getItem(position)
            if (view.id == R.id.taskButtonTv) {
                if (item.status == 0) {
                when (item.jumpType) {
                    1 -> {
                        // jumpType 1 scrolls the outer scroll view back to the top and leaves the
                        // dialog open.
                        nsvScrollView?.fullScroll(View.FOCUS_UP)
                    }
                    2 -> {
                        dismiss()
                    }
                    3 -> {
                        // jumpType 3 dismisses before dispatching action 37, so the dialog is gone
                        // before that action runs.
                        dismiss()
                        ActivityRouter.dispatchAction(37)
                    }
                }
                } else if (item.status == 2) {
                    // The callback ignores its code and message. It marks the item as status 1 and
                    // refreshes only that row, so the button changes once the callback fires.
                    RequestManagerNew.sendMissedCallSysMsg(getTargetUserId(), item.id.toString()) { _: Int, _: String? ->
                        item.status = 1
                            taskAdapter.notifyItemChanged(position)
                    }
                }
            }
        }
        // Nothing below runs while no bean is bound; on the first create this is the case until
        // bind supplies one.
        intimacyBean?.let {
            // Level 4 or above counts as the top state: bgOn and sweetSpaceView are shown and the
            // off background, lock and top layout are hidden. Below 4 it is the other way round.
            val isMaxLv = it.intimacyLevel >= 4
            head?.setData(it, sweetSpaceStatus)
            head?.setOnSpaceListener(spaceListener)
            ViewUtils.setVisible(bgOn, isMaxLv)
            ViewUtils.setVisible(bgOff, !isMaxLv)
            ViewUtils.setVisible(lockView, !isMaxLv)
            ViewUtils.setVisible(intimacyTopLayout, !isMaxLv)
            ViewUtils.setVisible(sweetSpaceView, isMaxLv)
            // Below level 4 the task list is dimmed to 0.3 alpha; at level 4 or above it is set
            // back to full opacity, which undoes an earlier dim on redraw.
            val b = when {
                !isMaxLv -> {
                    rlvTaskList.alpha = 0.3f
                    Some(Unit)
                }
                else -> {
                    None
                }
            }
            when (b) {
                is Some -> {}
                else -> {
                    rlvTaskList.alpha = 1f
                }
            }
            if (null != intimacyValue) {
                ViewUtils.setText(intimacyValue, "${it.intimacy}℃")
            }
            if (null != intimacyLv) {
                ViewUtils.setText(intimacyLv, "亲密等级Lv.${it.intimacyLevel}")
            }
            // A nextIntimacy of 0 is shown as full level. Any other value, say 120, gives
            // "差120℃升级" with "120℃" highlighted in main_color2.
            if (it.nextIntimacy == 0L) {
                if (null != intimacyLvUp) {
                    ViewUtils.setText(intimacyLvUp, "满级达成")
                }
            } else {
                val nextStr = "" + it.nextIntimacy + "℃"
                val text = "差" + nextStr + "升级"
                val spanText = StringUtils.highlight(text, arrayOf(nextStr), null, R.color.main_color2, true)
                if (null != intimacyLvUp) {
                    ViewUtils.setText(intimacyLvUp, spanText)
                }
            }
            levelAdapter.setCurrentLevel(it.intimacyLevel)
            levelAdapter.setList(it.intimacyConfigList)
            taskAdapter.setList(it.taskList)
            // Example: award configs with 0, 3 and 1 equities, current level on the second.
            // Completed steps are 1+3-1 = 3, so finishedNum is 300.
            val finishedLevel = getCompletedSteps()
            val finishedNum = finishedLevel * 100
            // 进度
            val progress = ChatUiHelper.getIntimacyProgress(intimacyBean)
            // The progress value divided by 10 and rounded picks the icon, so 47 becomes icon
            // level 5. The second argument says whether the level is full.
            val level = (progress / 10).roundToInt()
            intimacyIcon.toLoadNoAnim(
                ChatUiHelper.getIntimacyLevelIcon(level, it.nextIntimacy == 0L)
            )
            // 等级
            val maxValue = getTotalSteps()
            // The bar uses 100 units per step. With 1+3+1 = 5 steps, total is 4, so max is 400 and
            // progress is 300 plus the current progress.
            awardProgressBar?.max = maxValue * 100
            awardProgressBar?.progress = (finishedNum + progress).toInt()

            // 设置进度条宽度
            val layoutWidth = ViewUtils.dp(85)
            // The width is changed only when the bar's layout params are RelativeLayout params;
            // the cast gives null otherwise.
            val layoutParams = awardProgressBar?.layoutParams as? RelativeLayout.LayoutParams
            // Each step is 85dp wide, so 4 steps give a bar 340dp wide.
            val totalWidth = maxValue * layoutWidth
            layoutParams?.width = totalWidth
            awardProgressBar?.layoutParams = layoutParams
            // 滚动到对应等级位置
            // 计算当前等级的滚动位置
            val targetScrollX = layoutWidth * finishedLevel
            hsvScrollView?.smoothScrollTo(targetScrollX, 0)
        }
    }

    /**
     * 获取已完成的进度步数
     */
    private fun getCompletedSteps(): Int {
        // Counts steps the same way as getTotalSteps: a config with fewer than 2 equities counts
        // as one step, otherwise as one step per equity.
        val data = intimacyBean ?: return 0
        val configList = data.intimacyConfigList
        if (configList.isNullOrEmpty()) {
            return 0
        }
        var completed = 0
        for (config in configList) {
            val equityCount = config.levelEquityList?.size ?: 0
            if (equityCount < 2) {
                completed++
            } else {
                completed += equityCount
            }
            // Stops at the first config whose level equals the current level and returns the
            // running count minus one. If no config matches, the result is 0.
            if (config.level == data.intimacyLevel) {
                return completed - 1
            }
        }
        return 0
    }

    /**
     * 获取总进度步数
     */
    private fun getTotalSteps(): Int {
        // Returns total minus one, so a single config with 3 equities gives 2; an empty or null
        // list gives -1.
        val data = intimacyBean ?: return 0
        val configList = data.intimacyConfigList
        var total = 0
        if (configList != null) {
            for (config in configList) {
                val equityCount = config.levelEquityList?.size ?: 0
                if (equityCount < 2) {
                    total++
                } else {
                    total += equityCount
                }
            }
        }
        return total - 1
    }

    fun showGuidanceIfNeeded() {
        // The dialog itself is shown only when a bean is bound with a level above 0.
        if (intimacyBean != null && intimacyBean!!.getIntimacyLevel() > 0) {
            show()
        }
        // The guidance check is separate from the show above; it needs bean status 1 and a user
        // whose status is 0.
        if (intimacyBean != null && intimacyBean!!.status == 1) {
            val isOpen = (intimacyBean != null) && (intimacyBean!!.getUser() != null) && (intimacyBean!!.getUser()!!.status == 0)
            if (isOpen) {
                // AppConfig.guidanceDialog is set before showing, so the guidance dialog appears
                // at most once while that flag stays true.
                if (!AppConfig.guidanceDialog) {
                    AppConfig.guidanceDialog = true
                    val guidance = SweetSpaceGuidanceDialog(activity, intimacyBean)
                    guidance.setSpaceListener { v1: View? ->
                        guidance.dismiss()
                        // The guidance button closes the guidance and asks headView to open the
                        // space; headView is null until onViewCreated has run.
                        headView?.openSpace()
                    }
                    guidance.show()
                }
            }
        }
    }
    /**
     * The listener is passed to the head view only during a redraw, so setting it after the last
     * redraw has no effect until the next bind.
     */
    fun setSpaceListener(listener: OnSpaceListener) {
        this.spaceListener = listener
    }
    override fun getLayoutId(): Int {
        return R.layout.laiyuecom_dialog_sweet_space
    }

    override fun isCancelableByOutside(): Boolean {
        return true
    }

    override fun isBottomSheet(): Boolean {
        return true
    }

    interface OnSpaceListener {
        fun onSpaceAction()
    }

    fun getTargetUserId(): Long {
        return targetUserId
    }
    /**
     * Used by the wall button and the task request when they fire, so the current value is read at
     * click time.
     */
    fun setTargetUserId(targetUserId: Long) {
        this.targetUserId = targetUserId
    }
    fun bind(data: TLDCIntimacyBean?, status: Int) {
        this.sweetSpaceStatus = status
        this.intimacyBean = data
        // When the views already exist, onViewCreated is called again to redraw with the new bean
        // and status, and also re-registers the click handlers.
        val b = when {
            initialized -> {
                onViewCreated()
                Some(Unit)
            }
            else -> None
        }
        when (b) {
            is Some -> {}
            else -> Unit
        }
        // The status only lasts for this bind's redraw. If the views were not created yet, it is
        // kept for the later onViewCreated.
        if (initialized) {
            sweetSpaceStatus = 0
        }
    }
}
