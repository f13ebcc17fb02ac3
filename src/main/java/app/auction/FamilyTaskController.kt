/*
 * Drives a family task bottom sheet for the host activity. show() fetches the task list, builds
 * the dialog with the internal listener attached and displays it once data arrives. Clicks in the
 * dialog come back through that listener and end in one of four outcomes: a dismiss, a completion
 * toast, a sign-in or chat-panel action, or a reward claim. A successful claim re-fetches tasks
 * through refreshTask(), which pushes fresh data into the dialog if it is still open. taskDialog
 * and keepOpen are shared state that show() sets and the listener reads, so show() must run before
 * any click can arrive.
 */
package app.auction

import app.chat.im.ChatPanelListener
import app.media.AppConfig
import app.media.ToastUtil
import com.jaltavel.baselibrary.base.BaseBottomSheetDialogFragment
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyChallengeTasks
import com.jaltavel.baselibrary.bean.TLDCFamilyTask
import com.jaltavel.baselibrary.bean.TLDCFamilyTaskInfo
import com.jaltavel.baselibrary.bean.TLDCUserIdReq
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import zyxd.fish.chat.dialog.TLCFFamilyTaskBottomDialog

class FamilyTaskController(val activity: BaseSimpleActivity){

    interface TaskListener {

        /**
         * 点击每日任务按钮
         */
        fun onTaskClick(familyId: Long, familyTask: TLDCFamilyTask)

        /**
         * 点击挑战赛任务的按钮
         */
        fun onChallengeTask(familyId: Long, familyChallengeTasks: TLDCFamilyChallengeTasks)

        /**
         * 领取奖励（任务领取、或　挑战赛任务领取）
         */
        fun onReward(familyId: Long, taskId: Int)
    }

    /**
     * Status 0 closes the dialog and then falls through to the keepOpen branch. Status 1 shows a
     * tip and stops. Any other status also reaches the keepOpen branch, and handleTaskClick then
     * ignores it because it only acts on status 0.
     */
    private val listener = object : TaskListener {
        override fun onTaskClick(familyId: Long, familyTask: TLDCFamilyTask) {
            when (familyTask.status) {
                0 -> {
                    // 未完成任务
                    dismissDialog()
                }

                1 -> {
                    // 已完成任务
                    showCompletedTip(familyTask)

                    return
                }
            }

            // With keepOpen false, the click goes to onFamilyApplyClick, but only when the
            // activity implements ChatPanelListener; otherwise nothing happens.
            if (keepOpen) {
                handleTaskClick(familyTask)
            } else {
                if (activity is ChatPanelListener) {
                    activity.onFamilyApplyClick()
                }
            }
        }

        override fun onChallengeTask(familyId: Long, familyChallengeTasks: TLDCFamilyChallengeTasks) {
            // Status 1 claims the reward straight from the list. Statuses other than 0 and 1 are
            // ignored.
            when (familyChallengeTasks.status) {
                0 -> {
                    // 未完成任务
                    dismissDialog()
                }

                1 -> onReward(familyId, familyChallengeTasks.taskId)
            }
        }

        override fun onReward(familyId: Long, taskId: Int) {
            // A zero familyId or taskId means the row is not a claimable task, so no request is
            // sent.
            if (familyId == 0L || taskId == 0) {
                return
            }

            receiveReward(familyId, taskId)
        }
    }

    /**
     * Sends a sign-in request for AppConfig.mUserId2 behind a loading dialog. Either outcome shows
     * the server's message as a toast.
     */
    private fun signIn() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        activity.showLoadingDialog()
        activity.addDisposable(RequestManagerNew.familySign(
            TLDCUserIdReq(AppConfig.mUserId2),
            object : XRequestBack() {
                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    // If the activity is finishing or destroyed, the callback returns early: the
                    // loading dialog is not hidden and no toast is shown.
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    activity.hideLoadingDialog()
                    ToastUtil.showMessage(msg)
                }

                override fun onFail(errMsg: String?, code: Int, extra: Int) {
                    super.onFail(errMsg, code, extra)
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    activity.hideLoadingDialog()
                    ToastUtil.showMessage(errMsg)
                }
            }))
    }

    private fun showCompletedTip(familyTask: TLDCFamilyTask) {
        if (familyTask.status != 1) {
            return
        }
        // Task ids 1 and 5 both count as sign-in and share one toast. Ids 2, 3, 4, 6 and 7 show
        // "已完成" plus the task title, for example "已完成送礼". Any other id shows nothing.
        when (familyTask.taskId) {
            1L -> {
                ToastUtil.showMessage("今日已签到")
            }

            2L, 3L, 4L, 6L, 7L -> {
                ToastUtil.showMessage("已完成" + familyTask.title)
            }

            5L -> {
                ToastUtil.showMessage("今日已签到")
            }
        }
    }

    private fun handleTaskClick(familyTask: TLDCFamilyTask) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (familyTask.status != 0) {
            return
        }
        // Only unfinished tasks get here. Chat actions run only if the activity implements
        // ChatPanelListener. Ids 3 and 7 both open the gift panel with -1, and id 2 or an unknown
        // id does nothing.
        when (familyTask.taskId) {
            1L -> {
                // 签到
                signIn()
            }

            2L -> {
                // 不处理
            }

            3L -> {
                // 互动送礼
                if (activity is ChatPanelListener) {
                    activity.onGiftClick(-1)
                }
            }

            4L -> {
                // 互动发红包
                if (activity is ChatPanelListener) {
                    activity.onRedPacketClick()
                }
            }

            5L -> {
                // 签到
                signIn()
            }

            6L -> {
                // 互动更多
                if (activity is ChatPanelListener) {
                    activity.onMoreClick()
                }
            }

            7L -> {
                if (activity is ChatPanelListener) {
                    activity.onGiftClick(-1)
                }
            }
        }
    }

    /**
     * Set by show() and cleared by dismissDialog(). refreshTask updates the dialog only while this
     * is non-null.
     */
    private var taskDialog: TLCFFamilyTaskBottomDialog? = null
    private var keepOpen = false

    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws after the activity has
     * saved its state. Clearing the field stops later refreshes from touching the closed dialog.
     */
    fun dismissDialog() {
        taskDialog?.dismissAllowingStateLoss()
        taskDialog = null
    }

    /**
     * After a successful claim, the task list is fetched again with a no-op callback, so the only
     * visible effect is the dialog refresh. A failure shows the server error after a fixed prefix.
     */
    fun receiveReward(familyId: Long, taskId: Int) {
        activity.addDisposable(RequestManagerNew.getFamilyTaskReward(
            familyId,
            taskId,
            object : XRequestBack() {
                override fun onSuccess(data: Any, msg: String, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    data.toString()
                    refreshTask(familyId, FamilyTaskEmptyBack())
                }

                override fun onFail(errMsg: String?, code: Int, extra: Int) {
                    super.onFail(errMsg, code, extra)
                    ToastUtil.showMessage("领取奖励失败：${errMsg}")
                }
            }))
    }

    fun show(keepOpen: Boolean, familyId: Long) {
        if (familyId == 0L) {
            return
        }
        // keepOpen is stored before the duplicate check, so a repeat call while the dialog is
        // already showing still changes how the listener handles clicks.
        this.keepOpen = keepOpen
        if (activity.supportFragmentManager.findFragmentByTag("FamilyTaskBottomDialog") != null) {
            return
        }
        activity.showLoadingDialog()
        // The dialog is built before the request so the listener is attached by the time data
        // arrives.
        taskDialog = TLCFFamilyTaskBottomDialog().apply {
            setListener(listener)
        }
        activity.addDisposable(RequestManagerNew.getFamilyTask(
            familyId,
            0,
            object : XRequestBack() {
                override fun onSuccess(data: Any, msg: String, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    // The loading dialog is hidden before the liveness check. Any failure, such as
                    // data not being a TLDCFamilyTaskInfo or the show itself throwing, is silently
                    // swallowed.
                    try {
                        activity?.hideLoadingDialog()
                        if (activity.isFinishing || activity.isDestroyed) {
                            return
                        }
                        taskDialog?.setData(data as TLDCFamilyTaskInfo, familyId, keepOpen)
                        (taskDialog as BaseBottomSheetDialogFragment?)?.showDialog(activity.supportFragmentManager)
                    } catch (e: Exception) {

                    }
                }

                override fun onFail(errMsg: String?, code: Int, extra: Int) {
                    super.onFail(errMsg, code, extra)
                    activity?.hideLoadingDialog()
                }
            }))
    }

    fun refreshTask(familyId: Long, back: XRequestBack) {
        if (familyId == 0L) {
            return
        }
        activity.addDisposable(RequestManagerNew.getFamilyTask(
            familyId,
            0,
            object : XRequestBack() {
                override fun onSuccess(data: Any, msg: String, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    taskDialog?.let {
                        // The dialog is refreshed only while the activity is alive and the dialog
                        // reports that it has started.
                        if (activity.isFinishing || activity.isDestroyed || !it.isStarted()) {
                            return@let
                        }
                        it.refreshData(data as TLDCFamilyTaskInfo)
                    }
                    // The caller's callback runs whether or not the dialog was refreshed.
                    back.onSuccess(data, msg, code, extra)
                }


                override fun onFail(errMsg: String?, code: Int, extra: Int) {
                    super.onFail(errMsg, code, extra)
                    back.onFail(errMsg, code, extra)
                }
            }))
    }
}
