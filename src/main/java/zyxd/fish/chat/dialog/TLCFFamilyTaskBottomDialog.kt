/*
 * Shows a bottom sheet with a family's prestige rankings, a contribution card with a milestone
 * progress bar and top-three avatars, a weekly challenge list and a family task list, all drawn
 * from one TLDCFamilyTaskInfo. A caller passes data through setData before the view is built, or
 * later through refreshData. Both run the same four bind methods over the stored taskInfo. Clicks
 * on tasks and challenges go to the TaskListener set through setListener. Clicks on rules and
 * rankings are sent through ChatCallbackHub. The started flag lets callers ask whether the sheet
 * has reached onStart.
 */
package zyxd.fish.chat.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jaltavel.baselibrary.base.BaseBottomSheetDialogFragment
import com.jaltavel.baselibrary.bean.TLDCFamilyChallengeTasks
import com.jaltavel.baselibrary.bean.TLDCFamilyTask
import com.jaltavel.baselibrary.bean.TLDCFamilyTaskInfo
import com.jaltavel.baselibrary.bean.TLDCTopUserData
import com.jaltavel.baselibrary.view.AvatarOverlayLayout
import com.jaltavel.baselibrary.view.round.RoundConstraintLayout
import com.jaltavel.baselibrary.view.round.RoundRelativeLayout
import app.chat.FamilyChallengeAdapter
import app.chat.FamilyTaskAdapter
import app.chat.dialog.FamilyContributionDialog
import app.common.gone
import app.common.singleClick
import app.common.visible
import app.common.setVisible
import app.chat.im.ChatCallbackHub
import app.auction.FamilyTaskController
import display.ScreenUtil2
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.ContributionAvatarView
import zyxd.fish.chat.widget.TreasureLayout

class TLCFFamilyTaskBottomDialog : BaseBottomSheetDialogFragment() {

    companion object

    /**
     * Used as the family key in the listener callbacks and in the reward dialog; stays 0 until
     * setData is called.
     */
    private var familyId: Long = 0
    /**
     * Gates the treasure click; when false, a toast is shown instead of the reward dialog.
     */
    private var isFamilyMember = false
    /**
     * Null until onActivityCreated, so a treasure click before then does nothing because of the
     * safe calls.
     */
    private var rewardDialog: FamilyContributionDialog? = null
    /**
     * Single source for every bind method; when it is null, each bind is a no-op.
     */
    private var taskInfo: TLDCFamilyTaskInfo? = null

    /**
     * The adapters are lazy fields of the fragment, not the view, so refreshData can push lists
     * into them even when no view exists.
     */
    private val challengeAdapter by lazy { FamilyChallengeAdapter() }
    private val taskAdapter by lazy { FamilyTaskAdapter() }


    override fun getLayoutId(): Int = R.layout.laiyuecom_dialog_family_task

    /**
     * Lookups use requireView, so this must run after the view is created; the four binds at the
     * end draw whatever setData stored beforehand.
     */
    override fun initView() {
        super.initView()
        val rule: LinearLayout? = view?.findViewById(R.id.rule)
        rule?.singleClick {
            // With no taskInfo yet, the rule click is ignored.
            taskInfo?.let {
                ChatCallbackHub.sendEvent(51, 3, it.ruleH5Url)
            }
        }
        // 宝箱点击事件
        requireView().findViewById<TreasureLayout>(R.id.treasureView).setOnTreasureClickListener { v ->
            when (v?.id) {
                R.id.rf_treasure -> {
                    // A non-member is stopped here, so the reward dialog is never opened for them.
                    if (!isFamilyMember) {
                        ToastUtils.showShort("您不是家族成员，无法查看威望奖励")
                        return@setOnTreasureClickListener
                    }

                    // The dialog is shown first and then given the family id and the challenge
                    // milestones.
                    rewardDialog?.show()
                    rewardDialog?.setData(familyId, taskInfo?.familyChallengeTasks)
                }
                else -> {
                }
            }
        }

        // 配置家族任务列表
        val taskRv: RecyclerView = requireView().findViewById(R.id.rv_family_task)
        taskRv.layoutManager = LinearLayoutManager(taskRv.context)
        taskRv.adapter = taskAdapter
        // The item-child listener below fires only for view ids registered here.
        taskAdapter.addChildClickViewIds(R.id.btn_goto)
        taskAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_goto -> {
                    // The item at the clicked position is cast to TLDCFamilyTask, which assumes
                    // the adapter holds only family tasks, as bindFamilyTasks sets.
                    val task = taskAdapter.data[position] as TLDCFamilyTask
                    listener?.onTaskClick(familyId, task)
                }
            }
        }

        // 配置威望挑战列表
        val challengeRv: RecyclerView = requireView().findViewById(R.id.rv_family_challenge)
        challengeRv.layoutManager = LinearLayoutManager(challengeRv.context)
        challengeRv.adapter = challengeAdapter
        challengeAdapter.addChildClickViewIds(R.id.btn)
        challengeAdapter.setOnItemChildClickListener { _, view, position ->
            val item = challengeAdapter.data[position] as TLDCFamilyChallengeTasks
            when (view.id) {
                R.id.btn -> {
                    listener?.onChallengeTask(familyId, item)
                }
            }
        }


        updateRankViews()
        bindContribution()
        bindChallengeTask()
        bindFamilyTasks()
    }

    /**
     * This only stores the values and redraws nothing, so it must come before the view is built;
     * after that, use refreshData.
     */
    fun setData(
        taskInfo: TLDCFamilyTaskInfo,
        familyId: Long,
        isFamilyMember: Boolean
    ) {
        this.familyId = familyId
        this.taskInfo = taskInfo
        this.isFamilyMember = isFamilyMember
    }

    /**
     * Replaces the data and reruns the same binds as initView; familyId and isFamilyMember keep
     * their earlier values.
     */
    fun refreshData(taskInfo: TLDCFamilyTaskInfo) {
        this.taskInfo = taskInfo
        updateRankViews()
        bindContribution()
        bindChallengeTask()
        bindFamilyTasks()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rewardDialog = FamilyContributionDialog(requireActivity(), listener)
    }

    /**
     * Peek and full height are both 80% of the screen, so the sheet opens at its full size; on a
     * 2000 px screen that is 1600.
     */
    override val peekHeight: Int
        get() = (ScreenUtil2.getScreenHeight() * 0.8F).toInt()

    override val fullHeight: Int
        get() = (ScreenUtil2.getScreenHeight() * 0.8F).toInt()


    // 绑定贡献榜
    @SuppressLint("SetTextI18n")
    private fun bindContribution() {
        taskInfo?.let { info ->
            if (info.familyChallengeTask != 0) {
                view?.findViewById<RoundConstraintLayout>(R.id.family_contribution_cl)?.gone()
                return
            }

            // 宝箱部分
            view?.findViewById<RoundConstraintLayout>(R.id.family_contribution_cl)?.visible()
            // A null or empty milestone list hides the treasure bar, so the `!!` below runs only
            // on a non-empty list.
            if (info.familyChallengeTasks.isNullOrEmpty()) {
                view?.findViewById<TreasureLayout>(R.id.treasureView)?.gone()
            } else {
                view?.findViewById<TreasureLayout>(R.id.treasureView)?.visible()
                // 设置进度
                view?.findViewById<TreasureLayout>(R.id.treasureView)?.setProgress(info.familyChallengeTasks!!)
                // 设置里程碑配置
                view?.findViewById<TreasureLayout>(R.id.treasureView)?.setMilestone(info.familyChallengeTasks!!)
            }

            // 排行榜部分
            if (info.topUserList.isNullOrEmpty()) {
                // With no ranked users, three placeholder entries with empty avatars and ranks 1
                // to 3 fill the overlay.
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)?.visible()
                // Old avatars are cleared first, so repeated binds do not stack duplicate views.
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                    ?.removeAllViews()
                val mockData = ArrayList<TLDCTopUserData>(3)
                for (i in 1..3) {
                    mockData.add(TLDCTopUserData(nickname = "占位用户$i", avatar = "", rank = i))
                }
                // Avatars are added from index 2 down to 0, so the rank-1 entry is the last child
                // added.
                for (i in minOf(2, mockData.lastIndex) downTo 0) {
                    val item = mockData[i]
                    val myAvatar = ContributionAvatarView(requireContext())
                    myAvatar.bind(item)
                    view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                        ?.addView(myAvatar)
                }
            } else {
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)?.visible()
                view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                    ?.removeAllViews()
                // Sorted by rank ascending. If there are more than three users, only the first
                // three are drawn by the loop below.
                val topUserList =
                    info.topUserList!!.sortedWith(compareBy { it.rank })
                        .toMutableList()
                // Placeholder ranks continue from the highest real rank. For ranks [1, 5],
                // lastRank is 5 and one placeholder gets rank 6.
                val lastRank = topUserList.lastOrNull()?.rank ?: 0

                // Negative when there are more than three users, so nothing is padded.
                val needAdd = 3 - topUserList.size
                if (needAdd > 0) {
                    for (i in 0 until needAdd) {
                        val item = TLDCTopUserData(
                            nickname = "占位用户" + (lastRank + i + 1),
                            avatar = "",
                            rank = lastRank + i + 1
                        )
                        topUserList.add(item)
                    }
                }
                for (i in minOf(2, topUserList.lastIndex) downTo 0) {
                    val item = topUserList[i]
                    val myAvatar = ContributionAvatarView(requireContext())
                    myAvatar.bind(item)
                    view?.findViewById<AvatarOverlayLayout>(R.id.avatar_overlay_layout)
                        ?.addView(myAvatar)
                }
            }
            // The click reads taskInfo when tapped, not when bound, so it sends the latest
            // familyPersonRank after refreshData.
            view?.findViewById<RoundRelativeLayout>(R.id.contribution_rl)?.singleClick {
                ChatCallbackHub.sendEvent(52, 3, taskInfo?.familyPersonRank)
            }

        }
    }

    // 绑定挑战任务
    @SuppressLint("SetTextI18n")
    private fun bindChallengeTask() {
        taskInfo?.let { info ->
            val challengeTask = info.familyChallengeTaskWeek
            view?.findViewById<RoundConstraintLayout>(R.id.family_challenge_cl)
                ?.setVisible(challengeTask != null)
            // When there is no challenge, the card is hidden but the adapter keeps its old list.
            if (challengeTask != null) {
                challengeAdapter.setList(mutableListOf(challengeTask))
            }
        }
    }

    // 绑定家族任务
    @SuppressLint("SetTextI18n")
    private fun bindFamilyTasks() {
        taskInfo?.let { info ->
            val familyTasks = info.familyTasks
            // A null task list leaves the previous list in place instead of clearing it.
            if (familyTasks != null) {
                taskAdapter.setList(familyTasks)
            }
        }
    }

    // 家族排行榜及点击事件
    @SuppressLint("SetTextI18n")
    private fun updateRankViews() {
        // Each of the three rank rows uses the same layout ids, so every lookup goes through the
        // row's own container first.
        taskInfo?.let { info ->
            view?.findViewById<TextView>(R.id.tv_prestige_value)?.text =
                info.familyScoreDay.toString()

            //日威望
            view?.findViewById<View>(R.id.daily_rank_layout)?.setOnClickListener {
                // All three rows send the same familyRank value with a different type suffix: 1
                // for daily, 2 for weekly and 0 for overall.
                ChatCallbackHub.sendEvent(51, 3, "${info.familyRank}" + "&type=1")
            }
            view?.findViewById<View>(R.id.daily_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "日威望排行"
            // A rank of 0 or less shows the unranked text, above 99 shows "99+" and otherwise
            // shows the number in R.string.family_rank. For example, 150 becomes "99+" and 7
            // becomes "7".
            view?.findViewById<View>(R.id.daily_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text =
                if (info.familyRankDay <= 0) "未上榜" else if (info.familyRankDay > 99) String.format(
                    getString(R.string.family_rank),
                    "99+"
                ) else String.format(getString(R.string.family_rank), info.familyRankDay.toString())

            //周威望排行
            view?.findViewById<View>(R.id.weekly_rank_layout)?.setOnClickListener {
                ChatCallbackHub.sendEvent(51, 3, "${info.familyRank}" + "&type=2")
            }
            view?.findViewById<View>(R.id.weekly_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "周威望排行"
            view?.findViewById<View>(R.id.weekly_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text =
                if (info.familyRankWeek <= 0) "未上榜" else if (info.familyRankWeek > 99) String.format(
                    getString(R.string.family_rank),
                    "99+"
                ) else String.format(getString(R.string.family_rank), info.familyRankWeek.toString())

            //总威望排行
            view?.findViewById<View>(R.id.overall_rank_layout)?.setOnClickListener {
                ChatCallbackHub.sendEvent(51, 3, "${info.familyRank}" + "&type=0")
            }
            view?.findViewById<View>(R.id.overall_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_title)?.text = "总威望排行"
            view?.findViewById<View>(R.id.overall_rank_layout)
                ?.findViewById<TextView>(R.id.tv_prestige_rank_value)?.text =
                if (info.familyRankTotal <= 0) "未上榜" else if (info.familyRankTotal > 99) String.format(
                    getString(R.string.family_rank),
                    "99+"
                ) else String.format(
                    getString(R.string.family_rank),
                    info.familyRankTotal.toString()
                )
        }
    }


    /**
     * Receives task and challenge button clicks, and is also handed to the reward dialog when that
     * dialog is created.
     */
    private var listener: FamilyTaskController.TaskListener? = null
    fun setListener(listener: FamilyTaskController.TaskListener?) {
        this.listener = listener
    }


    /**
     * Set to true in onStart and reset only in onDestroy, so it stays true while the sheet is
     * stopped but not destroyed.
     */
    private var started = false
    fun isStarted(): Boolean {
        return started
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onDestroy() {
        super.onDestroy()
        started = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
