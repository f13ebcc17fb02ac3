/*
 * Runs the flow for joining a family group: a pre-check request decides whether to show an apply
 * dialog, join at once, or pass the server's code to handleError, and a join request then reports
 * its result. checkJoinPermission's callback runs the caller's lambda on code 0, and
 * joinFamilyGroup passes a lambda that opens the apply dialog. The join dialog, the delayed
 * keyboard task and the tips dialog are held in fields so that dismiss handling, later callbacks
 * and isTipsShowing can reach them. handleError turns codes into toasts, a bad-behaviour notice,
 * auth prompts or a list of other families from loadFamilyTips. A successful join opens the family
 * chat directly when a chat group id was given, and otherwise fetches the family home first.
 */
package app.support

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.chat.im.UserIdListCallback
import app.chat2.ChatUiHelper
import app.dialog.FamilyApplyDialog
import app.helper.DialogManager
import app.media.FamilyCache
import app.media.ToastUtil
import app.request.ApiRequests
import app.request.CallbackAdapter
import app.common.AsyncExecutor
import app.common.StringUtils
import app.common.ViewUtils
import app.common.onTextChange
import com.laiyue.hu.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyAddRequest
import com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse
import com.jaltavel.baselibrary.bean.TLDCFamilySquareTipsResponse
import com.jaltavel.baselibrary.bean.TLDCUserIdReq
import java.util.Locale
import ui.dialog.CommonDialog
import ui.dialog.DialogAction
import ui.dialog.DialogBuilder
import ui.prompt.MessageDialog
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.FamilyCreateActivity
import zyxd.ycm.live.utils.AppLaunchHelper
import zyxd.ycm.live.utils.AppUtil
import com.blankj.utilcode.util.KeyboardUtils
import io.reactivex.disposables.Disposable

/**
 * activity may be null, and every dialog step checks it before showing. listener is handed to
 * FamilyApplyDialog. callback receives each join result, with sourceType passed in the statusCode
 * position.
 */
class FamilyJoinManager(
    val activity: Activity?,
    val listener: UserIdListCallback? = null,
    val callback: CallbackAdapter? = null
) {
    /**
     * Holds the current apply dialog, so showJoinDialog can refuse to open a second one while it
     * is showing, and a join that succeeds with code 0 can dismiss it.
     */
    private var joinDialog: CommonDialog? = null
    /**
     * Set only by joinFamilyGroup and forwarded to callback. It keeps the last value set, or 0 if
     * joinFamilyGroup was never called.
     */
    private var sourceType = 0
    /**
     * Holds the delayed keyboard-focus task scheduled when the join dialog shows, so that
     * dismissing the dialog can cancel it.
     */
    private var pendingTask: Disposable? = null
    /**
     * Holds the latest dialog listing other families to join; isTipsShowing reads it.
     */
    private var tipsDialog: FamilyApplyDialog? = null

    companion object {
        @JvmStatic
        private fun onJoinDialogDismiss(
            manager: FamilyJoinManager,
            baseActivity: BaseSimpleActivity?,
            applyEt: EditText?,
            dialog: DialogInterface
        ) {
            // Disposing cancels the keyboard task if the dialog closes within its 100 ms delay, so
            // the keyboard is not opened for a closed dialog. The dialog is then unregistered and
            // the input is disabled and unfocused.
            manager.pendingTask?.dispose()
            baseActivity?.removeDialog(manager.joinDialog)
            applyEt?.isEnabled = false
            KeyboardUtils.hideSoftInput(baseActivity)
            applyEt?.clearFocus()
        }

        @JvmStatic
        private fun onJoinClick(
            applyEt: EditText?,
            manager: FamilyJoinManager,
            familyGroupId: Long,
            view: View
        ) {
            val text = applyEt?.text.toString()
            // An empty input falls back to the hint text as the apply message
            val applyText = if (StringUtils.isEmpty(text)) {
                applyEt?.hint.toString()
            } else {
                text
            }
            // Sends a one-id join request. The dialog stays open until JoinResultCallback sees
            // code 0, so a failed request leaves the text in place for a retry.
            manager.requestJoin(familyGroupId, applyText)
        }

        @JvmStatic
        private fun onCloseClick(manager: FamilyJoinManager, view: View) {
            // Only dismisses the dialog; the dismiss listener set in showJoinDialog does the
            // cleanup.
            DialogManager.getInstance().dismissSafely(manager.joinDialog)
        }

        @JvmStatic
        private fun onBadBehaviorConfirm(manager: FamilyJoinManager, which: Int) {
            // Confirming the bad-behaviour notice finishes the host activity whatever which is.
            manager.activity?.finish()
        }

        @JvmStatic
        private fun handleAuthConfirm(type: Int, manager: FamilyJoinManager, action: DialogAction) {
            // Only CONFIRM acts; cancelling does nothing. Code 102 opens the real-person flow, and
            // any other code, which from handleError means 103, opens the real-name flow.
            if (action == DialogAction.CONFIRM) {
                if (type == 102) {
                    AppLaunchHelper.launchRealAuth(manager.activity)
                } else {
                    AppLaunchHelper.launchRealNameAuth(manager.activity)
                }
            }
        }

        /**
         * The returned handle is stored in pendingTask so that onJoinDialogDismiss can cancel it.
         */
        @JvmStatic
        private fun onShowJoinDialog(
            manager: FamilyJoinManager,
            baseActivity: BaseSimpleActivity?,
            applyEt: EditText?,
            dialog: DialogInterface
        ) {
            // Focus the input and open the keyboard shortly after the dialog appears
            manager.pendingTask =
                AsyncExecutor.runDelayed(100L, KeyboardFocusTask(baseActivity, applyEt))
        }
    }

    /**
     * Shows the soft keyboard and then focuses the input, as a named Function0 for
     * AsyncExecutor.runDelayed.
     */
    private class KeyboardFocusTask(
        private val baseActivity: BaseSimpleActivity?,
        private val applyEt: EditText?
    ) : Function0<Unit> {
        override fun invoke() {
            KeyboardUtils.showSoftInput(baseActivity)
            applyEt?.requestFocus()
        }
    }

    /**
     * On each text change it rewrites one shared StringBuilder to "length/100", so 12 typed
     * characters show "12/100" and null text shows "0/100". The 100 is only displayed here, not
     * enforced.
     */
    private class InputCounter(
        private val sb: StringBuilder,
        private val tvInputCount: android.widget.TextView?
    ) : Function1<CharSequence?, Unit> {

        override fun invoke(s: CharSequence?) {
            updateCount(s)
        }

        private fun updateCount(s: CharSequence?) {
            val length = s?.length ?: 0
            sb.clear()
            sb.append(length)
            sb.append("/100")
            ViewUtils.setText(tvInputCount, sb)
        }
    }

    private fun showJoinDialog(familyGroupId: Long, showTips: Boolean) {
        val currentDialog = joinDialog
        // A dialog that is still showing blocks a second one. A dismissed dialog is replaced by a
        // newly built one.
        if (currentDialog != null && currentDialog.isShowing) {
            return
        }
        // Null for activities not derived from BaseSimpleActivity; then the dialog is not
        // registered and the keyboard calls receive null.
        val baseActivity = if (activity is BaseSimpleActivity) activity else null
        if (!AppUtil.isActivityRunning(activity)) {
            return
        }
        // Not cancelable, so back or an outside touch does not close it; only the close icon or a
        // successful join does.
        joinDialog =
            CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog2).setLayout(R.layout.laiyuecom_dialog_family_join).setCancelable(false)
                .setFullWidth().build()
        // With showTips, the title and hint text are replaced by a prompt saying one must join
        // before speaking.
        if (showTips) {
            joinDialog?.setText(R.id.titleTv, "温馨提示")
            joinDialog?.setText(R.id.hintTv, "加入家族才能发言哦")
        }
        val applyEt = joinDialog?.getView<EditText>(R.id.applyTextEt)
        joinDialog?.setOnShowListener { dialog ->
            onShowJoinDialog(this, baseActivity, applyEt, dialog)
        }
        // The hint includes the user's nick and is also the apply message sent when the input is
        // left empty, as onJoinClick shows.
        applyEt?.hint = "我是${CacheData.mNick}，希望能够加入你们的家族"
        val tvInputCount = joinDialog?.getView<android.widget.TextView>(R.id.inputCountTv)
        val sb = StringBuilder()
        applyEt?.let { it.onTextChange(InputCounter(sb, tvInputCount)) }
        joinDialog?.setOnDismissListener { dialog ->
            onJoinDialogDismiss(this, baseActivity, applyEt, dialog)
        }
        joinDialog?.setOnClickListener(R.id.closeIv) { view ->
            onCloseClick(this, view)
        }
        joinDialog?.setOnClickListener(R.id.okTv) { view ->
            onJoinClick(applyEt, this, familyGroupId, view)
        }
        // The running check is repeated after building and registering the dialog, so show() is
        // reached only if the activity is still running at that point.
        baseActivity?.addDialog(joinDialog)
        if (!AppUtil.isActivityRunning(activity)) {
            return
        }
        joinDialog?.show()
    }

    fun createFamily() {
        // The pre-check decides if the user may create a family: code 0 opens
        // FamilyCreateActivity, and any other code or failure goes to handleError.
        ApiRequests.createFamilyPre(TLDCUserIdReq(CacheData.mUserId), object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, statusCode: Int) {
                super.onSuccess(obj, msg, code, statusCode)
                if (code != 0) {
                    handleError(msg, code)
                } else {
                    activity?.startActivity(
                        Intent(
                            activity, FamilyCreateActivity::class.java
                        )
                    )
                }
            }

            override fun onFail(msg: String?, code: Int, statusCode: Int) {
                super.onFail(msg, code, statusCode)
                handleError(msg, code)
            }
        })
    }

    fun handleError(msg: String?, code: Int) {
        // Callers pass both server codes and failure codes here, so a failure code that matches a
        // case below gets the same handling.
        when (code) {
            1 -> {
                val text = msg.orEmpty()
                // A "family full" message on code 1 shows a level-2 list of other families instead
                // of a toast. If that list is empty or fails to load, nothing is shown.
                if (text.contains("成员已满")) {
                    loadFamilyTips(
                        type = 0,
                        level = 2,
                        message = "这个家族已经满员了，去看看下面的家族吧~",
                        showErrorToast = false
                    )
                } else {
                    ToastUtil.showMessage(msg)
                }
            }

            101 -> {
                // The notice finishes the activity when confirmed.
                showBadBehaviorDialog(msg)
            }

            104 -> {
                // Shows other families with the server message. If the list is empty or the
                // request fails, the message is shown as a toast instead.
                loadFamilyTips(
                    type = 0,
                    level = 2,
                    message = msg,
                    showErrorToast = true
                )
            }

            102,
            103 -> {
                // The title picks the auth type from the code, and the code is passed on so that
                // handleAuthConfirm launches the matching flow.
                val title = if (code == 102) "真人认证" else "实名认证"
                val builder = DialogBuilder()
                builder.setActionListener { action ->
                    handleAuthConfirm(code, this, action)
                }
                builder.setCancelable(true)
                // Returns from handleError without showing anything if the activity is no longer
                // running.
                if (!AppUtil.isActivityRunning(activity)) {
                    return
                }
                builder.show(
                    R.layout.laiyuecom_dialog_style_10_layout, "温馨提示", msg, title, ""
                )
            }

            else -> {
                // All other codes show the raw message as a toast.
                ToastUtil.showMessage(msg)
            }
        }
    }

    fun joinFamilyGroup(familyGroupId: Long, type: Int = 0, showTips: Boolean = false) {
        // Recorded before the pre-check so that the join result callback can report where the join
        // started.
        sourceType = type
        checkJoinPermission(familyGroupId) {
            showJoinDialog(familyGroupId, showTips)
        }
    }

    /**
     * Skips the pre-check and the dialog and sends an empty apply message. The non-null txGroupId
     * makes a successful join open the chat directly.
     */
    fun joinSingleFamily(familyGroupId: Long, txGroupId: String?) {
        sendJoinRequest(mutableListOf(familyGroupId), "", txGroupId)
    }

    fun checkJoinPermission(familyGroupId: Long, success: () -> Unit) {
        val map = HashMap<String, Any>()
        map["userId"] = CacheData.mUserId
        // The id is sent only when it is non-zero, so 0 means the check runs for the user without
        // a family.
        if (familyGroupId != 0L) {
            map["family_group_id"] = familyGroupId
        }
        ApiRequests.addFamilyPre(map, FamilyGroupCallback(success, this, familyGroupId))
    }

    /**
     * Code 1000 is handled the same way on success and failure: an immediate join with an empty
     * apply message.
     */
    private class FamilyGroupCallback(
        private val success: () -> Unit,
        private val manager: FamilyJoinManager,
        private val familyGroupId: Long
    ) : CallbackAdapter() {
        override fun onSuccess(obj: Any?, msg: String?, code: Int, statusCode: Int) {
            super.onSuccess(obj, msg, code, statusCode)
            when (code) {
                0 -> {
                    success()
                }

                // Code 1000: join right away with an empty apply message
                1000 -> {
                    manager.requestJoin(familyGroupId, "")
                }

                else -> {
                    manager.handleError(msg, code)
                }
            }
        }

        override fun onFail(msg: String?, code: Int, statusCode: Int) {
            super.onFail(msg, code, statusCode)
            if (code == 1000) {
                manager.requestJoin(familyGroupId, "")
            } else {
                manager.handleError(msg, code)
            }
        }
    }

    private fun requestJoin(familyGroupId: Long, applyText: String) {
        val list = mutableListOf(familyGroupId)
        sendJoinRequest(list, applyText)
    }

    fun sendJoinRequest(
        familyGroupIdList: List<Long>,
        applyText: String = "",
        txGroupId: String? = null
    ) {
        // An empty list sends nothing and calls no callback.
        if (familyGroupIdList.isEmpty()) {
            return
        }
        // The final flag is true exactly when a chat group id was given.
        val request = TLDCFamilyAddRequest(CacheData.mUserId, familyGroupIdList, applyText, txGroupId != null)
        ApiRequests.addFamilyGroup(request, JoinResultCallback(txGroupId, familyGroupIdList, this))
    }

    private class JoinResultCallback(
        private val txGroupId: String?,
        private val familyGroupIdList: List<Long>,
        private val manager: FamilyJoinManager
    ) : CallbackAdapter() {
        override fun onSuccess(obj: Any?, msg: String?, code: Int, statusCode: Int) {
            super.onSuccess(obj, msg, code, statusCode)
            if (code == 0) {
                if (txGroupId != null) {
                    // The list cannot be empty here, because sendJoinRequest returns early when it
                    // is, so this is the joined family's id.
                    val familyId = familyGroupIdList.getOrNull(0) ?: 0L
                    ChatUiHelper.openFamilyChat(familyId, txGroupId)
                } else {
                    // Without a chat group id, the joined family is looked up first;
                    // FamilyHomeCallback caches it and opens its chat.
                    manager.fetchFamilyHome()
                    if (StringUtils.isNotEmpty(msg)) {
                        // A server message is shown unless it is "success" in any case. For
                        // example, "SUCCESS" or an empty message shows the default text.
                        if (msg?.lowercase(Locale.ROOT) != "success") {
                            ToastUtil.showMessage(msg)
                        } else {
                            ToastUtil.showMessage("成功加入家族")
                        }
                    } else {
                        ToastUtil.showMessage("成功加入家族")
                    }
                }
            }
            val callback = manager.callback
            if (callback != null) {
                // The outer callback gets the id list as obj and sourceType as statusCode for
                // every code, before errors are handled or the dialog is dismissed.
                callback.onSuccess(familyGroupIdList, msg, code, manager.sourceType)
            }
            if (code != 0) {
                manager.handleError(msg, code)
            } else {
                // The dismiss runs the dialog's cleanup listener, which cancels the keyboard task
                // and hides the keyboard.
                DialogManager.getInstance().dismissSafely(manager.joinDialog)
            }
        }

        override fun onFail(msg: String?, code: Int, statusCode: Int) {
            super.onFail(msg, code, statusCode)
            val callback = manager.callback
            if (callback != null) {
                callback.onFail(msg, code, manager.sourceType)
            }
            manager.handleError(msg, code)
            // Dismisses only when the failure carries code 0; any other failure leaves the dialog
            // open.
            if (code == 0) {
                DialogManager.getInstance().dismissSafely(manager.joinDialog)
            }
        }
    }

    /**
     * Reloads a family's info and caches it as the family entrance. Without force, a family that
     * is already the cached entrance is not reloaded.
     */
    fun refreshFamilyInfo(familyId: Long, force: Boolean = false) {
        // With a cached entrance id of 5, refreshFamilyInfo(5) returns at once, while
        // refreshFamilyInfo(5, true) reloads it.
        if (!force && FamilyCache.getFamilyGroupEntrance().familyId == familyId) return
        val map = HashMap<String, Any>()
        map["userId"] = CacheData.mUserId
        map["family_group_id"] = familyId
        ApiRequests.getFamilyGroup(map, object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, statusCode: Int) {
                super.onSuccess(obj, msg, code, statusCode)
                // A missing or differently typed response leaves the cache untouched. On success
                // the id stored is the one from the response.
                val response = obj as? TLDCFamilyHomeResponse ?: return
                val entrance = FamilyCache.getFamilyGroupEntrance()
                entrance.familyId = response.id
                FamilyCache.saveFamilyGroupEntrance(entrance)
            }
        })
    }

    private fun fetchFamilyHome() {
        val map = HashMap<String, Any>()
        map["userId"] = CacheData.mUserId
        // No family_group_id is sent, so the request is for the user without a family id.
        ApiRequests.getFamilyGroup(map, FamilyHomeCallback())
    }

    private class FamilyHomeCallback : CallbackAdapter() {
        override fun onSuccess(obj: Any?, msg: String?, code: Int, statusCode: Int) {
            super.onSuccess(obj, msg, code, statusCode)
            try {
                val response = obj as? TLDCFamilyHomeResponse ?: return
                // An id of 0 or less means no family, so nothing is cached or opened.
                if (response.getId() > 0) {
                    val entrance = FamilyCache.getFamilyGroupEntrance()
                    entrance.familyId = response.getId()
                    FamilyCache.saveFamilyGroupEntrance(entrance)
                    val txGroupId = response.getTx_group_id()
                    ChatUiHelper.openFamilyChat(response.getId(), txGroupId)
                }
            } catch (e: Exception) {
                // Errors from caching or opening the chat are printed, not thrown to the request
                // layer.
                e.printStackTrace()
            }
        }
    }

    fun loadFamilyTips(type: Int, level: Int, message: String? = null, showErrorToast: Boolean = false) {
        val baseActivity = if (activity is BaseSimpleActivity) activity else null
        // level selects which families the server lists, while type is only passed to
        // FamilyApplyDialog.
        ApiRequests.listFamilyGroupAdd(level, object : CallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, statusCode: Int) {
                super.onSuccess(obj, msg, code, statusCode)
                val response = obj as? TLDCFamilySquareTipsResponse ?: return
                // With no activity there is nothing to host the dialog, so the response is
                // dropped.
                if (activity == null) {
                    return
                }
                // An empty list opens no dialog; a toast appears only when showErrorToast is set,
                // using message or the default level text.
                if (response.list.isEmpty()) {
                    if (showErrorToast) {
                        ToastUtil.showMessage(message ?: "你的财富/魅力等级不符合要求，去看看其他家族吧~")
                    }
                    return
                }
                // The message passed in takes the place of the server's text, through
                // StringUtils.orDefault.
                tipsDialog = FamilyApplyDialog(activity, type, StringUtils.orDefault(message, "${response.text}"), response.list, listener)
                baseActivity?.addDialog(tipsDialog)
                if (!AppUtil.isActivityRunning(activity)) {
                    return
                }
                tipsDialog?.show()
            }

            // Failure mirrors the empty-list case: the same toast when showErrorToast is set, and
            // no dialog.
            override fun onFail(msg: String?, code: Int, statusCode: Int) {
                if (showErrorToast) {
                    ToastUtil.showMessage(message ?: "你的财富/魅力等级不符合要求，去看看其他家族吧~")
                }
            }
        }
        )
    }

    fun isTipsShowing(): Boolean {
        // False when no tips dialog was ever created.
        return tipsDialog?.isShowing == true
    }

    private fun showBadBehaviorDialog(message: String?) {
        // When the activity is not running, the notice is skipped silently.
        if (!AppUtil.isActivityRunning(activity)) {
            return
        }
        MessageDialog().show(activity, "温馨提示", StringUtils.orDefault(message, "你的账号存在不友善行为，不可创建家族"), "我知道了"
        ) { which ->
            onBadBehaviorConfirm(this, which)
        }
    }
}
