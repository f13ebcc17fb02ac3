/*
 * Shows a family contribution challenge dialog: a tier layout of reward boxes with score targets
 * and gold rewards, plus a claim button whose look and action follow the selected task's status.
 * Callers construct it with an activity and an optional listener, then call setData. setData
 * stores the family ID and task list, asks TaskSelector for a selected task and index, inflates
 * the matching tier layout into the container, and styles the button. The selected index decides
 * which task fills the large central card and which tasks fill the smaller side slots. The claim
 * button's listener reads the stored selected task and family ID only when tapped, so those fields
 * are the state shared between setData and the click.
 */
package app.chat.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.auction.FamilyTaskController
import app.chat2.TaskSelector
import app.media.DrawableHelper
import app.media.ToastUtil
import com.jaltavel.baselibrary.bean.TLDCFamilyChallengeTasks
import com.jaltavel.baselibrary.view.round.RoundConstraintLayout
import com.jaltavel.baselibrary.view.round.RoundFrameLayout
import com.jaltavel.baselibrary.view.round.RoundTextView
import app.common.getColor
import app.common.hide
import app.common.setVisible
import app.common.show
import ui.dialog.BaseDialog
import zyxd.fish.chat.R

/**
 * 家族贡献度挑战弹窗
 */
class FamilyContributionDialog(
    private val mActivity: Activity,
    private val mListener: FamilyTaskController.TaskListener?
) : BaseDialog(mActivity) {

    /**
     * Family ID handed to the listener's onReward when a claim is made; it stays 0 until setData
     * runs.
     */
    private var mFamilyId: Long = 0
    /**
     * Task list from the last setData call. Each task's position decides which view slot it fills.
     * When it is null, no task views are bound.
     */
    private var mTasks: List<TLDCFamilyChallengeTasks>? = null
    /**
     * Index from TaskSelector.selectIndex. It serves as the tier that picks the inflated layout
     * and the task shown in the central card.
     */
    private var mSelectedIndex = 0
    /**
     * Task whose status drives the claim button. The claimable button's listener reads it again at
     * click time.
     */
    private var mSelectedTask: TLDCFamilyChallengeTasks? = null

    override fun getLayoutId(): Int = R.layout.laiyuecom_dialog_family_contribution

    override fun isBottomSheet() = false

    /**
     * Tapping the background or the close icon dismisses the dialog. The empty listener makes the
     * content view clickable, so its taps are consumed there instead of reaching an enclosing
     * clickable view.
     */
    override fun onViewCreated() {
        // 点击内容区域不关闭
        findViewById<RoundConstraintLayout>(R.id.content)?.setOnClickListener {
            // do nothing
        }

        // 点击空白区域关闭
        findViewById<LinearLayout>(R.id.rootLayout)?.setOnClickListener {
            dismiss()
        }

        // 点击关闭按钮
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 设置数据
     * @param familyId 家族ID
     * @param tasks 任务列表
     */
    fun setData(familyId: Long, tasks: List<TLDCFamilyChallengeTasks>?) {
        mFamilyId = familyId
        mTasks = tasks

        // 选择目标任务
        mSelectedTask = TaskSelector.selectTask(tasks)
        // The selected task and the index come from two separate TaskSelector calls on the same
        // tasks argument. The index chooses the layout, while the task chooses the button state.
        mSelectedIndex = TaskSelector.selectIndex(tasks)
        // 更新UI
        showLevelView(mSelectedIndex)

        // 设置按钮状态
        val mSelectedTask = mSelectedTask
        // The local copy of the field lets the compiler smart-cast it to non-null in the else
        // branch. Status codes map as 0 to unavailable, 1 and 4 to claimable, 2 to claimed, and 3
        // to unclaimable. Any other code, or a missing task, falls back to unavailable.
        val claimState = if (mSelectedTask == null) {
            ClaimState.Unavailable
        } else {
            when (mSelectedTask.status) {
                0 -> ClaimState.Unavailable
                1 -> ClaimState.Claimable
                2 -> ClaimState.Claimed
                3 -> ClaimState.Unclaimable
                4 -> ClaimState.Claimable
                else -> ClaimState.Unavailable
            }
        }

        // Each state has its own styling method; the state is passed along only for its text.
        when (claimState) {
            ClaimState.Unavailable ->
                showDisabledButton(claimState)

            ClaimState.Unclaimable ->
                showUnclaimableButton(claimState)

            ClaimState.Claimable ->
                showClaimableButton(claimState)

            ClaimState.Claimed ->
                showClaimedButton(claimState)

        }
    }

    /**
     * 显示自定义等级视图
     */
    private fun showLevelView(level: Int) {
        // Replaces the container's content with the tier layout for level and fills it from
        // mTasks. Values outside 0 to 2 inflate the level-one layout. The second when has no else
        // branch, so no task data is bound for those values.
        val inflater = LayoutInflater.from(context)
        val layoutResId: Int
        val view: View

        when (level) {
            2 -> layoutResId = R.layout.laiyuecom_contribution_view_level_three
            1 -> layoutResId = R.layout.laiyuecom_contribution_view_level_two
            0 -> layoutResId = R.layout.laiyuecom_contribution_view_level_one
            else -> layoutResId = R.layout.laiyuecom_contribution_view_level_one
        }

        // Inflated with no parent, so the layout's root params are not applied.
        // FrameLayout.addView then gives the view the container's default params.
        view = inflater.inflate(layoutResId, null)

        // 移除顶部容器旧视图，添加当前布局
        findViewById<FrameLayout>(R.id.rv_contribution)?.removeAllViews()
        findViewById<FrameLayout>(R.id.rv_contribution)?.addView(view)

        // 绘制动态视图
        when (level) {
            2 -> {
                //第三档
                mTasks?.forEachIndexed { index, task ->
                    if (index == level) {
                        // The task whose position equals the tier fills the central card, and
                        // every other task goes to a side slot. For example, at level 2 with three
                        // tasks, index 2 fills the card while indices 0 and 1 go to bindLevelItem.
                        bindTreasure(view, task, level)
                        bindPrestige(view, task, level)
                        bindStatusTag(view, task, level)
                    } else {
                        bindLevelItem(view, index, task, level)
                    }
                }

                // 选中任务在列表中时设置背景色
                val selTask = mSelectedTask
                // indexOf compares by equality and gives -1 when the task is absent or mTasks is
                // null. Only a task that is found tints the received view inside the container.
                if (selTask != null && (mTasks?.indexOf(selTask) ?: -1) != -1) {
                    findViewById<FrameLayout>(R.id.rv_contribution)
                        ?.findViewById<RoundConstraintLayout>(R.id.received)
                        ?.delegate?.setSolidColor(getColor(R.color.color_FFF8D6))
                }
            }
            // Same steps as the level 2 branch, applied to the level-two layout; here index 1
            // fills the card.
            1 -> {
                //第二档
                mTasks?.forEachIndexed { index, task ->
                    if (index == level) {
                        bindTreasure(view, task, level)
                        bindPrestige(view, task, level)
                        bindStatusTag(view, task, level)
                    } else {
                        bindLevelItem(view, index, task, level)
                    }
                }

                // 选中任务在列表中时设置背景色
                val selTask = mSelectedTask
                if (selTask != null && (mTasks?.indexOf(selTask) ?: -1) != -1) {
                    findViewById<FrameLayout>(R.id.rv_contribution)
                        ?.findViewById<RoundConstraintLayout>(R.id.received)
                        ?.delegate?.setSolidColor(getColor(R.color.color_FFF8D6))
                }
            }
            // Same steps again for the level-one layout, with index 0 in the central card.
            0 -> {
                //第一档
                mTasks?.forEachIndexed { index, task ->
                    if (index == level) {
                        bindTreasure(view, task, level)
                        bindPrestige(view, task, level)
                        bindStatusTag(view, task, level)
                    } else {
                        bindLevelItem(view, index, task, level)
                    }
                }

                // 选中任务在列表中时设置背景色
                val selTask = mSelectedTask
                if (selTask != null && (mTasks?.indexOf(selTask) ?: -1) != -1) {
                    findViewById<FrameLayout>(R.id.rv_contribution)
                        ?.findViewById<RoundConstraintLayout>(R.id.received)
                        ?.delegate?.setSolidColor(getColor(R.color.color_FFF8D6))
                }
            }
        }
    }

    /**
     * 绑定其他任务
     */
    private fun bindLevelItem(root: View, index: Int, task: TLDCFamilyChallengeTasks, level: Int) {
        // Picks side-slot views by tier and task position. At level 2, index 0 goes to the level1
        // views and other indices to level2. At level 1, index 0 goes to level1 and others to
        // level3. At level 0, index 1 goes to level2 and others to level3. So for a three-task
        // list, the slot suffix matches index plus one.
        when (level) {
            2 -> {
                if (index == 0) {
                    val tvPrestigeTitle = root.findViewById<TextView>(R.id.tv_prestige_level1)
                    val tvPrestigeRight = root.findViewById<TextView>(R.id.tv_prestige_more_level1)
                    val tvReward = root.findViewById<TextView>(R.id.tv_reward_level1)

                    // The title is the one-based position, so index 0 shows 1级.
                    tvPrestigeTitle.text = "${index + 1}级"
                    // The limit score is formatted into the parenthesis string resource, while the
                    // gold award is shown as a bare number.
                    tvPrestigeRight.text = String.format(context.getString(R.string.family_contribute_prestige_parenthesis),task.limitScore.toString())
                    tvReward.text = task.goldAward.toString()
                } else {
                    val tvPrestigeTitle = root.findViewById<TextView>(R.id.tv_prestige_level2)
                    val tvPrestigeRight = root.findViewById<TextView>(R.id.tv_prestige_more_level2)
                    val tvReward = root.findViewById<TextView>(R.id.tv_reward_level2)

                    tvPrestigeTitle.text = "${index + 1}级"
                    tvPrestigeRight.text = String.format(context.getString(R.string.family_contribute_prestige_parenthesis),task.limitScore.toString())
                    tvReward.text = task.goldAward.toString()
                }
            }
            1 -> {
                if (index == 0) {
                    val tvPrestigeTitle = root.findViewById<TextView>(R.id.tv_prestige_level1)
                    val tvPrestigeRight = root.findViewById<TextView>(R.id.tv_prestige_more_level1)
                    val tvReward = root.findViewById<TextView>(R.id.tv_reward_level1)

                    // 设置数据
                    tvPrestigeTitle.text = "${index + 1}级"
                    tvPrestigeRight.text = String.format(context.getString(R.string.family_contribute_prestige_parenthesis),task.limitScore.toString())
                    tvReward.text = task.goldAward.toString()
                } else {
                    val tvPrestigeTitle = root.findViewById<TextView>(R.id.tv_prestige_level3)
                    val tvPrestigeRight = root.findViewById<TextView>(R.id.tv_prestige_more_level3)
                    val tvReward = root.findViewById<TextView>(R.id.tv_reward_level3)

                    // 设置数据
                    tvPrestigeTitle.text = "${index + 1}级"
                    tvPrestigeRight.text = String.format(context.getString(R.string.family_contribute_prestige_parenthesis),task.limitScore.toString())
                    tvReward.text = task.goldAward.toString()
                }
            }
            0 -> {
                if (index == 1) {
                    val tvPrestigeTitle = root.findViewById<TextView>(R.id.tv_prestige_level2)
                    val tvPrestigeRight = root.findViewById<TextView>(R.id.tv_prestige_more_level2)
                    val tvReward = root.findViewById<TextView>(R.id.tv_reward_level2)

                    tvPrestigeTitle.text = "${index + 1}级"
                    tvPrestigeRight.text = String.format(context.getString(R.string.family_contribute_prestige_parenthesis),task.limitScore.toString())
                    tvReward.text = task.goldAward.toString()
                } else {
                    val tvPrestigeTitle = root.findViewById<TextView>(R.id.tv_prestige_level3)
                    val tvPrestigeRight = root.findViewById<TextView>(R.id.tv_prestige_more_level3)
                    val tvReward = root.findViewById<TextView>(R.id.tv_reward_level3)

                    tvPrestigeTitle.text = "${index + 1}级"
                    tvPrestigeRight.text = String.format(context.getString(R.string.family_contribute_prestige_parenthesis),task.limitScore.toString())
                    tvReward.text = task.goldAward.toString()
                }
            }
        }
    }

    /**
     * Two-color gradient for a reached box, chosen by tier. Any level other than 0 or 1 uses the
     * tier-2 colors.
     */
    private fun getLevelGradient(level: Int): IntArray =
        when (level) {
            0 -> intArrayOf(getColor(R.color.color_FFAE95), getColor(R.color.color_FFDAC9))
            1 -> intArrayOf(getColor(R.color.color_FFF8D6), getColor(R.color.color_FFAC86))
            2 -> intArrayOf(getColor(R.color.color_FDFFB6), getColor(R.color.color_FFA696))
            else -> intArrayOf(getColor(R.color.color_FDFFB6), getColor(R.color.color_FFA696))
        }

    /**
     * 绑定宝箱
     */
    private fun bindTreasure(root: View, task: TLDCFamilyChallengeTasks, level: Int) {
        val ivLight = root.findViewById<ImageView>(R.id.iv_light)
        val frameTreasure = root.findViewById<RoundFrameLayout>(R.id.rf_treasure)

        // A box counts as reached once the completed score meets or passes the limit, for example
        // 100 of 100. bindStatusTag uses the same test.
        if (task.completeScore >= task.limitScore) {
            // 已达成状态
            ivLight.setVisible(true)
            // Reached boxes show the light image and take the tier gradient; other boxes get a
            // flat grey fill.
            frameTreasure.delegate.setGradientColors(getLevelGradient(level))
        } else {
            ivLight.setVisible(false)
            frameTreasure.delegate.setSolidColor(getColor(R.color.color_E8E8E8))
        }
    }

    /**
     * 绑定目标声望
     */
    private fun bindPrestige(
        root: View,
        task: TLDCFamilyChallengeTasks,
        level: Int
    ) {
        val tvPrestigeTitle = root.findViewById<TextView>(R.id.tv_prestige_title)
        val tvPrestigeRight = root.findViewById<TextView>(R.id.tv_prestige)
        val tvPrestigeMore = root.findViewById<TextView>(R.id.tv_prestige_more)
        val tvReward = root.findViewById<TextView>(R.id.tv_reward)

        // 设置数据
        tvPrestigeTitle.text = "${level+1}级贡献宝箱"
        // The card title uses level plus one, so tier 0 reads 1级贡献宝箱, and the limit fills the
        // prestige string resource.
        tvPrestigeRight.text = String.format(context.getString(R.string.family_contribute_prestige),task.limitScore.toString())
        // The remaining-score line appears only while the limit is above the completed score. For
        // a limit of 500 with 320 completed it shows 180, and it is hidden once the target is met.
        if (task.limitScore > task.completeScore) {
            tvPrestigeMore.show()
            tvPrestigeMore.text = String.format(context.getString(R.string.family_contribute_prestige_more),(task.limitScore - task.completeScore).toString())
        } else {
            tvPrestigeMore.hide()
        }
        tvReward.text = task.goldAward.toString()
    }

    /**
     * 绘制状态
     * 未达成
     * 已达成
     */
    private fun bindStatusTag(root: View, task: TLDCFamilyChallengeTasks, level: Int) {
        val textView = root.findViewById<RoundTextView>(R.id.tv_tag)
        // Tag text, colors and check icon switch on the same reached test as the treasure box.
        if (task.completeScore >= task.limitScore) {
            textView.text = "已达成"
            textView.setTextColor(getColor(R.color.color_FD4072))
            // The check icon is set through DrawableHelper with a position argument of 0. The
            // not-reached branch passes null to remove it.
            DrawableHelper.setDrawable(textView, ContextCompat.getDrawable(context, R.mipmap.laiyuecom_base_ic_check), 0)
            textView.delegate.setSolidColor(getColor(R.color.color_FFE2D6))
        } else {
            textView.text = "未达成"
            textView.setTextColor(getColor(R.color.color_898989))
            DrawableHelper.setDrawable(textView, null, 0)
            textView.delegate.setSolidColor(getColor(R.color.color_E8E8E8))
        }
    }

    /**
     * 设置不可以领取内容
     */
    private fun showDisabledButton(state: ClaimState) {
        // Used for the Unavailable state. Its grey styling matches showUnclaimableButton, so the
        // two differ only in the state text.
        findViewById<TextView>(R.id.tv_claim)?.text = state.text
        findViewById<TextView>(R.id.tv_claim)?.setTextColor(getColor(R.color.color_666666))

        findViewById<RoundFrameLayout>(R.id.rf_claim)?.delegate?.let { delegate ->
            delegate.setSolidColor(getColor(R.color.color_F2F2F7))
        }
        // The button is marked not clickable, and no listener is attached in this path.
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.isClickable = false
    }

    /**
     * 不可以领取内容
     */
    private fun showUnclaimableButton(state: ClaimState) {
        findViewById<TextView>(R.id.tv_claim)?.text = state.text
        findViewById<TextView>(R.id.tv_claim)?.setTextColor(getColor(R.color.color_666666))

        findViewById<RoundFrameLayout>(R.id.rf_claim)?.delegate?.let { delegate ->
            delegate.setSolidColor(getColor(R.color.color_F2F2F7))
        }
        // Same grey, non-clickable styling as the disabled button, reached only for status 3.
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.isClickable = false
    }

    /**
     * 可以领取内容
     */
    private fun showClaimableButton(state: ClaimState) {
        // Statuses 1 and 4 both reach this styling, so the button looks active in either case. The
        // listener tells the two apart at tap time.
        findViewById<TextView>(R.id.tv_claim)?.text = state.text
        findViewById<TextView>(R.id.tv_claim)?.setTextColor(getColor(R.color.white))

        findViewById<RoundFrameLayout>(R.id.rf_claim)?.delegate?.let { delegate ->
            delegate.setGradientColors(intArrayOf(getColor(R.color.color_FD954D),getColor(R.color.color_FD3876)))
        }
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.isClickable = true
        // The listener reads mSelectedTask when tapped, not when it is attached, so it follows the
        // latest setData call.
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.setOnClickListener {
            if (mSelectedTask?.status == 1) {
                // 领取状态
                mListener?.onReward(mFamilyId, mSelectedTask?.taskId ?: 0)
                dismiss()
            } else if(mSelectedTask?.status == 4) {
                // Status 4 keeps the dialog open and only shows a message.
                ToastUtil.showMessage("昨日在家族里最少有1贡献度才能领取哦~")
            }
        }
    }

    /**
     * 已领取内容
     */
    private fun showClaimedButton(state: ClaimState) {
        // The claimed state reuses the claimable gradient and white text.
        findViewById<TextView>(R.id.tv_claim)?.text = state.text
        findViewById<TextView>(R.id.tv_claim)?.setTextColor(getColor(R.color.white))

        findViewById<RoundFrameLayout>(R.id.rf_claim)?.delegate?.let { delegate ->
            delegate.setGradientColors(intArrayOf(getColor(R.color.color_FD954D),getColor(R.color.color_FD3876)))
        }
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.isClickable = false
        // The button is made non-clickable and dimmed to 40 percent alpha, which sets it apart
        // from the claimable look.
        findViewById<RoundFrameLayout>(R.id.rf_claim)?.alpha = 0.4f
    }
}
