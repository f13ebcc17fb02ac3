/*
 * Shows and edits a family group's settings, and lets the user leave or dissolve the family.
 * initViews fills the screen from cached settings first, onResume fetches fresh ones with
 * loadData, and initData shows or hides each menu row from the permission flags in the response.
 * Switch rows are flipped in the UI before updateSettings sends one changed key with the user and
 * group ids, and they are flipped back if the request fails; the cache is saved only on success. A
 * cover change runs showCoverEditor, pickImage, uploadCover, updateSettings and onIconUpdated in
 * that order. Dissolve and exit share createRequestCallback, which resets local family state when
 * the server returns code 0.
 */
package zyxd.ycm.live.ui.family.set

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.chat2.ActivityRouter
import app.helper.DialogManager
import app.media.AppConfig
import app.media.ActivityUtils
import app.media.ConnectivityHelper
import app.media.DrawableHelper
import app.media.FamilyCache
import app.media.EmptyCancelListener
import app.media.PermissionHelper
import app.request.ApiRequests
import app.request.CallbackAdapter

import com.blankj.utilcode.util.LogUtils

import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLDCFamilyDelRequest
import com.jaltavel.baselibrary.bean.TLDCFamilyExitRequest
import com.jaltavel.baselibrary.bean.TLDCFamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.TLDCUserIdReq
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack

import app.common.AsyncExecutor
import app.media.ImageLoader
import app.media.ToastHelper
import app.common.ViewUtils


import dialog.DialogHelper3

import ui.dialog.CommonDialog

import upload.ImageUploadCallback


import zyxd.ycm.live.R
import zyxd.ycm.live.ui.family.dress.FamilyDressActivity
import zyxd.ycm.live.ui.family.member.FamilyMemberActivity
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.UploadUtils
import com.luck.picture.lib.entity.LocalMedia

class FamilySetActivity : BaseSimpleActivity() {

    /**
     * Read from the "key_group_id" intent extra in initViews, with 0 if the extra is absent. It
     * goes into every settings request, the report URL and the extras for the dress, audit,
     * blacklist and member pages.
     */
    private var familyGroupId: Long = 0
    /**
     * Starts as the cached settings and is replaced when loadData succeeds. While it is null,
     * initData draws nothing and openContentPage fetches data instead of navigating.
     */
    private var groupSetResponse: TLDCFamilyGroupSetResponse? = null
    /**
     * Points at the image inside the overlay that showCoverEditor adds to the picture viewer. It
     * stays null until that overlay is inflated, and uploadSuccess loads the new cover into it.
     */
    private var coverView: ImageView? = null
    /**
     * The confirm button of the current dissolve dialog. The countdown writes its label and alpha,
     * and onDissolveConfirmed reads that alpha as the unlock flag.
     */
    private var dialogSureView: TextView? = null
    private var dissolveDialog: Dialog? = null
    /**
     * The edit button that pickImage hid before an upload, kept so uploadFail can show it again.
     */
    private var editCoverButton: View? = null

    // The dissolve confirm button only becomes usable after this 30 s countdown ends
    private val dissolveCountdown = object : CountDownTimer(30000L, 1000L) {
        // Full opacity is the exact value onDissolveConfirmed checks, so this is the only place
        // that unlocks the confirm button.
        override fun onFinish() {
            ViewUtils.setText(dialogSureView, "\u786e\u8ba4\u89e3\u6563")
            val view = dialogSureView
            if (view != null) {
                view.alpha = 1f
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds are rounded up, so the label never shows 0. For example, 29,400 ms
            // gives 29 + 1 = 30, and 999 ms gives 0 + 1 = 1.
            ViewUtils.setText(dialogSureView, "\u786e\u8ba4\u89e3\u6563" + (millisUntilFinished / 1000L + 1L) + "s")
        }
    }

    /**
     * Base map shared by all settings updates. Callers add exactly one setting key, and
     * updateSettings uses that key to decide which cached field to change.
     */
    private fun buildRequestParams(): HashMap<String, Any?> {
        return hashMapOf(
            "userId" to AppConfig.mUserId2,
            "family_group_id" to familyGroupId
        )
    }

    @SuppressLint("InflateParams")
    private fun showCoverEditor() {
        if (groupSetResponse != null) {
            // Opens the viewer on the current icon alone, at index 0.
            ActivityUtils.showImages(listOf(groupSetResponse!!.icon), 0)
            // The 500 ms delay gives the viewer time to become the top activity. If the top
            // activity is then anything else, such as when the user already left, no overlay is
            // added.
            AsyncExecutor.runDelayed(500L) {
                val currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
                val className = currentActivity?.localClassName
                if (currentActivity == null || className == null || !className.contains("PictureSelectorTransparentActivity")) {
                    return@runDelayed
                }
                val root = DrawableHelper.getContentView(currentActivity)
                // The layout is inflated with no parent and then attached to the viewer's content
                // view, so it draws over the picture being viewed.
                val coverLayout = layoutInflater.inflate(com.laiyue.hu.R.layout.laiyuecom_layout_edit_cover, null)
                coverView = coverLayout.findViewById(com.laiyue.hu.R.id.familyAvatarIv)
                coverLayout.findViewById<View>(com.laiyue.hu.R.id.editCoverTv)?.setOnClickListener {
                    pickImage(it)
                }
                // Starts transparent and fades in over 500 ms, the same length as the delay above.
                coverLayout.alpha = 0f
                ViewUtils.animateAlpha(coverLayout, 1f, 500L)
                root?.addView(coverLayout)
            }
        }
    }

    private fun dissolveFamily() {
        val userId = AppConfig.mUserId2
        // Shares createRequestCallback with exitFamily, so a success with code 0 runs the same
        // local cleanup and navigation.
        ApiRequests.deleteFamily(TLDCFamilyDelRequest(userId, familyGroupId), createRequestCallback())
    }

    private fun exitFamily() {
        val userId = AppConfig.mUserId2
        // The current user id fills both of the first two request fields. The false flag is passed
        // to ApiRequests.exitFamily as given.
        ApiRequests.exitFamily(TLDCFamilyExitRequest(userId, userId, familyGroupId), false, createRequestCallback())
    }

    /**
     * Sends one changed setting to the server. For switches, callers have already flipped the
     * view, so view is the switch to flip back on failure; the icon path passes null, which makes
     * that rollback do nothing. The cached settings object is changed here but is written back
     * with saveFamilyGroupSet only on success.
     */
    private fun updateSettings(params: HashMap<String, Any?>, view: ImageView?) {
        val cachedSet = FamilyCache.getFamilyGroupSet()
        if (params.containsKey("icon")) {
            cachedSet.icon = params["icon"].toString()
        }
        val hasVisitorSpeak = params.containsKey("canVisitorSpeak")
        if (hasVisitorSpeak) {
            // The cached flag is set to true only when the sent value is 0. For example, sending 1
            // stores false.
            cachedSet.canVisitorSpeak = ActivityUtils.toIntSafe(params["canVisitorSpeak"].toString()) == 0
        }
        if (params.containsKey("isOpenVisit")) {
            // The cached flag is set to true only when the sent value is 1, which matches initData
            // selecting the switch from isOpenVisit.
            cachedSet.isOpenVisit = ActivityUtils.toIntSafe(params["isOpenVisit"].toString()) == 1
        }
        addDisposable(ApiRequests.updateFamilyGroupSet(params, object : CallbackAdapter() {
            override fun onFail(message: String?, code: Int, statusCode: Int) {
                super.onFail(message, code, statusCode)
                hideLoadingDialog()
                ToastHelper.show(this@FamilySetActivity, message)
                // Both outcomes call onIconUpdated, so the picture viewer is closed after an icon
                // update whether or not it succeeded.
                onIconUpdated(params)
                // Undoes the optimistic flip the caller made, so the switch again shows the
                // server's state.
                toggleSelected(view)
            }

            override fun onSuccess(data: Any?, message: String?, code: Int, statusCode: Int) {
                super.onSuccess(data, message, code, statusCode)
                // The cache is written only here, so a failed request leaves the saved settings as
                // they were.
                FamilyCache.saveFamilyGroupSet(cachedSet)
                ToastHelper.show(this@FamilySetActivity, "\u64cd\u4f5c\u6210\u529f")
                hideLoadingDialog()
                onIconUpdated(params)
            }
        }))
    }

    /**
     * Runs only for icon updates. After 1 s, it closes the picture viewer if the viewer is still
     * the top activity, which also removes the cover overlay added to it.
     */
    private fun onIconUpdated(params: HashMap<String, Any?>) {
        if (params.containsKey("icon")) {
            AsyncExecutor.runDelayed(1000L) {
                val currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
                val className = currentActivity?.localClassName
                if (currentActivity == null || className == null || !className.contains("PictureSelectorTransparentActivity")) {
                    return@runDelayed
                }
                currentActivity.finish()
            }
        }
    }

    /**
     * type tells FamilySetContentActivity which text to edit. The callers pair 0 with the name, 1
     * with the publicity text and 2 with the notice, matching the approval status each of them
     * checks first.
     */
    private fun openContentPage(type: Int) {
        if (groupSetResponse == null) {
            // With no settings loaded yet, the tap only starts a fetch, and the user has to tap
            // again once the data arrives.
            loadData()
            return
        }
        val bundle = Bundle()
        bundle.putInt("key_type", type)
        startActivity(Intent(this, FamilySetContentActivity::class.java).putExtras(bundle))
    }

    private fun pickImage(view: View) {
        // Only the first item of the result list is used.
        ActivityUtils.getPictureSelectorWithFlag(this, true)
            .setSelectionMode(1)
            .forResult(object : EmptyCancelListener<LocalMedia>() {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // Checked before anything else, so with no network the edit button stays
                    // visible and nothing is uploaded.
                    if (!ConnectivityHelper.isNetworkOnline()) {
                        ToastHelper.show(this@FamilySetActivity, "\u7f51\u7edc\u5f02\u5e38\uff01")
                        return
                    }
                    if (result != null) {
                        val media = result.getOrNull(0) ?: return
                        ViewUtils.hide(view)
                        // The hidden button is kept so uploadFail can restore it. A success leaves
                        // it hidden while the overlay shows the new cover.
                        editCoverButton = view
                        uploadCover(media.compressPath)
                    }
                }
            })
    }

    /**
     * The dialog opens with its confirm button dimmed to 0.3 and starts the shared countdown, so
     * confirming is ignored until onFinish restores full opacity.
     */
    private fun showDissolveDialog() {
        dissolveDialog = CommonDialog.CommonDialogBuilder(this)
            .setLayout(com.laiyue.hu.R.layout.laiyuecom_dialog_family_dissolve)
            .setText(com.laiyue.hu.R.id.titleTv, "\u662f\u5426\u89e3\u6563\u5bb6\u65cf")
            .setText(com.laiyue.hu.R.id.contentTv, "\u89e3\u6563\u5bb6\u65cf\u5c06\u4e0d\u53ef\u6062\u590d\uff01\u786e\u5b9a\u89e3\u6563\u5bb6\u65cf\u5417\uff1f")
            .setCancelable(true)
            .setOnClick(com.laiyue.hu.R.id.dialogCancel) { view -> onDissolveCancelled(view) }
            .setOnClick(com.laiyue.hu.R.id.dialogSure) { view -> onDissolveConfirmed(view) }
            .show()
        // The button is looked up after show(), because the dialog's views are only reachable once
        // it has been built.
        dialogSureView = dissolveDialog?.findViewById(com.laiyue.hu.R.id.dialogSure)
        dialogSureView?.alpha = 0.3f
        dissolveCountdown.start()
        addDialog(dissolveDialog)
    }

    /**
     * An alpha of exactly 1.0 is the unlock signal. Taps during the countdown do nothing and leave
     * the dialog open.
     */
    private fun onDissolveConfirmed(view: View) {
        if (dialogSureView?.alpha == 1.0f) {
            DialogManager.getInstance().dismissSafely(dissolveDialog)
            dissolveFamily()
        }
    }

    private fun onDissolveCancelled(view: View) {
        DialogManager.getInstance().dismissSafely(dissolveDialog)
    }

    /**
     * Flips the selected state and redraws the switch. A null view is ignored.
     */
    private fun toggleSelected(view: ImageView?) {
        view?.let {
            it.isSelected = !it.isSelected
            refreshSwitchImage(it)
        }
    }

    /**
     * The switch image is driven only by isSelected: selected shows the open image, and unselected
     * shows the close image.
     */
    private fun refreshSwitchImage(view: ImageView?) {
        if (view == null) {
            return
        }
        if (view.isSelected) {
            view.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_ic_setting_open)
        } else {
            view.setImageResource(com.laiyue.hu.R.mipmap.laiyuecom_av_app_ic_setting_close)
        }
    }

    /**
     * Returns at once while there are no settings. Each menu row and its divider line share one
     * visibility flag, so a hidden row leaves no stray separator.
     */
    private fun initData() {
        val response = groupSetResponse ?: return
        // The familySetFrame row is shown only when AppConfig.mRole is 1. createRequestCallback
        // resets the role to 0 after a successful exit or dissolve.
        val isHost = AppConfig.mRole == 1
        ViewUtils.setVisible(findViewById(R.id.familySetFrame), isHost)

        val entrance = FamilyCache.getFamilyGroupEntrance()
        // The blacklist row's visibility comes from the cached entrance data, not from the
        // settings response.
        ViewUtils.setVisible(findViewById(R.id.lineView12), entrance.isCanBlack)
        ViewUtils.setVisible(findViewById(R.id.familySetMenu12), entrance.isCanBlack)

        ViewUtils.setVisible(findViewById(R.id.familySetMenu1), response.canAuditApply)
        ViewUtils.setVisible(findViewById(R.id.lineView1), response.canAuditApply)

        val applyNumView = findViewById<TextView>(R.id.applyNumTv)
        ViewUtils.setText(applyNumView, response.applyNum)
        // The apply count badge is hidden when the count is 0 or less.
        ViewUtils.setVisible(applyNumView, response.applyNum > 0)

        ViewUtils.setVisible(findViewById(R.id.familySetMenu2), response.canChangeFamilyName)
        ViewUtils.setVisible(findViewById(R.id.lineView2), response.canChangeFamilyName)
        ViewUtils.setVisible(findViewById(R.id.familySetMenu3), response.canChangeFamilyPublicize)
        ViewUtils.setVisible(findViewById(R.id.lineView3), response.canChangeFamilyPublicize)
        ViewUtils.setVisible(findViewById(R.id.familySetMenu4), response.canChangeFamilyIcon)
        ViewUtils.setVisible(findViewById(R.id.lineView4), response.canChangeFamilyIcon)
        ViewUtils.setVisible(findViewById(R.id.familySetMenu5), response.canChangeFamilyNotice)
        ViewUtils.setVisible(findViewById(R.id.lineView5), response.canChangeFamilyNotice)
        ViewUtils.setVisible(findViewById(R.id.familySetMenu6), response.canChangeApplyRequire)
        ViewUtils.setVisible(findViewById(R.id.lineView6), response.canChangeApplyRequire)

        ViewUtils.setVisible(findViewById(R.id.familySetMenu7Layout), response.canOpenFamily)
        val openVisitView = findViewById<ImageView>(R.id.familySetMenu7)
        // The switch is selected exactly when isOpenVisit is true.
        openVisitView?.isSelected = response.isOpenVisit
        refreshSwitchImage(findViewById(R.id.familySetMenu7))

        ViewUtils.setVisible(findViewById(R.id.familySetMenu8Layout), response.canBanSpeak)
        val visitorSpeakView = findViewById<ImageView>(R.id.familySetMenu8)
        // This switch is inverted: it is selected when canVisitorSpeak is false.
        visitorSpeakView?.isSelected = !response.canVisitorSpeak
        refreshSwitchImage(findViewById(R.id.familySetMenu8))

        // The same view is both the dissolve and the exit entry. Its label decides which action
        // the click handler in initViews takes.
        if (response.canDissolveFamily) {
            ViewUtils.show(findViewById(R.id.familySetMenu11))
            ViewUtils.setText(findViewById(R.id.familySetMenu11), "\u89e3\u6563\u5bb6\u65cf")
        } else {
            ViewUtils.setText(findViewById(R.id.familySetMenu11), "\u9000\u51fa\u5bb6\u65cf")
        }

        findViewById<TextView>(R.id.familySetMenu10)?.setOnClickListener {
            // The family id and type=3 are appended to the report URL. For example, a group id of
            // 42 gives "<familyReportUrl>&b=42&type=3". 101 is passed as the last argument.
            MFGT.gotoReportWebView(
                this@FamilySetActivity,
                "${response.familyReportUrl}&b=$familyGroupId&type=3",
                "\u4e3e\u62a5",
                101
            )
        }

        // Each editable text row shows the approval state of its most recent change.
        showAuditStatus(findViewById(R.id.auditStatusTv2), response.lastNameApproveStatus)
        showAuditStatus(findViewById(R.id.auditStatusTv3), response.lastPublicizeApproveStatus)
        showAuditStatus(findViewById(R.id.auditStatusTv4), response.lastIconApproveStatus)
        showAuditStatus(findViewById(R.id.auditStatusTv5), response.lastNoticeApproveStatus)

        val noDisturbView = findViewById<ImageView>(R.id.familySetMenu9)
        // The no-disturb switch reads a local cache flag rather than the server response.
        noDisturbView?.isSelected = FamilyCache.isFamilyNoDisturbing()
        refreshSwitchImage(findViewById(R.id.familySetMenu9))
    }

    /**
     * Computes the new value from the switch state before flipping it. A selected switch sends 1,
     * and an unselected one sends 0. Then it flips the switch and sends the update.
     */
    private fun toggleVisitorSpeak() {
        val params = buildRequestParams()
        val view = findViewById<ImageView>(R.id.familySetMenu8)
        params["canVisitorSpeak"] = if (view?.isSelected == true) 0 else 1
        toggleSelected(view)
        updateSettings(params, view)
    }

    private fun uploadCover(path: String?) {
        if (path == null) {
            return
        }
        // A millisecond timestamp is used as the file name, so separate uploads get different
        // names unless two start in the same millisecond.
        val fileName = System.currentTimeMillis().toString() + ".png"
        showLoadingDialog()
        UploadUtils.upload("client/album/img/", fileName, path, 1, object : ImageUploadCallback {
            override fun uploadFail(message: String) {
                ToastHelper.show(this@FamilySetActivity, "\u4e0a\u4f20\u5931\u8d25\uff1a$message")
                // Hiding the dialog and showing the button are posted to the main thread, since
                // these callbacks are handed to AsyncExecutor.runOnMain before touching views.
                AsyncExecutor.runOnMain {
                    hideLoadingDialog()
                    ViewUtils.show(editCoverButton)
                }
            }

            override fun uploadProgress(current: Long, total: Long) {}

            override fun uploadSuccess(url: String, index: Int) {
                AsyncExecutor.runOnMain {
                    hideLoadingDialog()
                    // The returned name is turned into a storage path and then resolved to a full
                    // URL. For example, user 7 and "a.png" give "client/album/img/7_a.png" before
                    // resolution.
                    val fullUrl = ActivityUtils.resolveUrl(getFileUrl(url))
                    ViewUtils.show(coverView)
                    ImageLoader.loadUrl(coverView, fullUrl)
                    val params = buildRequestParams()
                    params["icon"] = fullUrl
                    // A null view is passed because no switch has to be rolled back for an icon
                    // change.
                    updateSettings(params, null)
                }
            }
        }, this, AppConfig.mUserId2)
    }

    /**
     * Status 0 shows an orange label, 1 clears the text, and 2 shows a label in the msg_num_bg
     * color. Any other value leaves the view unchanged.
     */
    private fun showAuditStatus(view: TextView?, status: Int) {
        when (status) {
            0 -> {
                ViewUtils.setText(view, "\u5ba1\u6838\u4e2d")
                view?.setTextColor(getColor(com.laiyue.hu.R.color.color_FF9500))
            }
            1 -> {
                ViewUtils.setText(view, "")
            }
            2 -> {
                ViewUtils.setText(view, "\u5ba1\u6838\u4e0d\u901a\u8fc7")
                view?.setTextColor(getColor(com.laiyue.hu.R.color.msg_num_bg))
            }
        }
    }

    /**
     * Runs on every onResume, so the page is refreshed after returning from any sub-page.
     */
    private fun loadData() {
        showLoadingDialog()
        addDisposable(RequestManagerNew.familyGroupSetting(
            TLDCUserIdReq(AppConfig.mUserId2),
            object : XRequestBack() {
                override fun onFail(message: String?, code: Int, flag: Int) {
                    super.onFail(message, code, flag)
                    hideLoadingDialog()
                    ToastHelper.show(this@FamilySetActivity, message)
                }

                override fun onSuccess(data: Any?, message: String?, code: Int, flag: Int) {
                    super.onSuccess(data, message, code, flag)
                    // If the data is not a settings response, the previous groupSetResponse stays,
                    // and initData redraws from it.
                    val response = data as? TLDCFamilyGroupSetResponse
                    if (response != null) {
                        groupSetResponse = response
                        FamilyCache.saveFamilyGroupSet(response)
                    }
                    initData()
                    hideLoadingDialog()
                }
            }
        ))
    }

    override fun initViews() {
        // 0 is used when the extra is missing, and it is sent as the group id in that case.
        familyGroupId = intent.getLongExtra("key_group_id", 0L)
        BusinessHelper.initBackView(this, "\u5bb6\u65cf\u8bbe\u7f6e")
        // Cached settings let the screen draw before the network call from onResume returns.
        groupSetResponse = FamilyCache.getFamilyGroupSet()
        initData()

        findViewById<RelativeLayout>(R.id.familySetFrame)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", familyGroupId)
            startActivity(Intent(this, FamilyDressActivity::class.java).putExtras(bundle))
        }
        findViewById<RelativeLayout>(R.id.familySetMenu1)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", familyGroupId)
            startActivity(Intent(this, FamilyAuditActivity::class.java).putExtras(bundle))
        }
        findViewById<RelativeLayout>(R.id.familySetMenu2)?.setOnClickListener {
            // Status 0 is the same value showAuditStatus draws as pending, so editing is blocked
            // while a name change awaits approval.
            if (groupSetResponse != null && groupSetResponse!!.lastNameApproveStatus == 0) {
                ToastHelper.show(this, "\u5bb6\u65cf\u540d\u79f0\u5ba1\u6838\u4e2d...")
            } else {
                openContentPage(0)
            }
        }
        findViewById<RelativeLayout>(R.id.familySetMenu3)?.setOnClickListener {
            if (groupSetResponse != null && groupSetResponse!!.lastPublicizeApproveStatus == 0) {
                ToastHelper.show(this, "\u5bb6\u65cf\u5ba3\u8a00\u5ba1\u6838\u4e2d...")
            } else {
                openContentPage(1)
            }
        }
        findViewById<RelativeLayout>(R.id.familySetMenu4)?.setOnClickListener {
            if (groupSetResponse != null && groupSetResponse!!.lastIconApproveStatus == 0) {
                ToastHelper.show(this, "\u5bb6\u65cf\u5c01\u9762\u5ba1\u6838\u4e2d...")
            } else {
                // The cover editor opens only when the permission helper reports 1.
                PermissionHelper.requestPermissions(this, CallbackInt { result ->
                    if (result == 1) {
                        showCoverEditor()
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
            }
        }
        findViewById<RelativeLayout>(R.id.familySetMenu5)?.setOnClickListener {
            if (groupSetResponse != null && groupSetResponse!!.lastNoticeApproveStatus == 0) {
                ToastHelper.show(this, "\u5bb6\u65cf\u516c\u544a\u5ba1\u6838\u4e2d...")
            } else {
                openContentPage(2)
            }
        }
        findViewById<TextView>(R.id.familySetMenu6)?.setOnClickListener {
            startActivity(Intent(this, FamilySetJoinActivity::class.java))
        }
        findViewById<ImageView>(R.id.familySetMenu7)?.setOnClickListener {
            // Both branches go through showConfirmDialog, so the switch flips only after the user
            // confirms.
            if (findViewById<ImageView>(R.id.familySetMenu7).isSelected) {
                showConfirmDialog("\u662f\u5426\u53d6\u6d88\u516c\u5f00", "\u53d6\u6d88\u516c\u5f00\u540e\uff0c\u6e38\u5ba2\u5c06\u65e0\u6cd5\u8fdb\u5165\u5bb6\u65cf\u804a\u5929\u5ba4\uff0c\u662f\u5426\u7ee7\u7eed\uff1f", "\u53d6\u6d88\u516c\u5f00")
            } else {
                showConfirmDialog("\u662f\u5426\u516c\u5f00\u5bb6\u65cf", "\u516c\u5f00\u5bb6\u65cf\u540e\uff0c\u975e\u5bb6\u65cf\u6210\u5458\u4e5f\u53ef\u4ee5\u8fdb\u5165\u5bb6\u65cf\u804a\u5929\u5ba4\uff0c\u5e76\u4e14\u53ef\u4ee5\u62a2\u7ea2\u5305\uff0c\u662f\u5426\u786e\u8ba4\u516c\u5f00\u5bb6\u65cf?", "\u73b0\u5728\u516c\u5f00")
            }
        }
        findViewById<ImageView>(R.id.familySetMenu8)?.setOnClickListener {
            // A selected switch is flipped back without asking. Moving to the
            // unselected-to-selected state needs the confirmation dialog first.
            if (findViewById<ImageView>(R.id.familySetMenu8).isSelected) {
                toggleVisitorSpeak()
            } else {
                DialogHelper3.getInstance().showDialog(
                    this,
                    "\u662f\u5426\u7981\u6b62\u6e38\u5ba2\u53d1\u8a00",
                    "\u6240\u6709\u6e38\u5ba2\u7981\u6b62\u53d1\u9001\u6d88\u606f\uff0c\u53c2\u4e0e\u7ea2\u5305\u3001\u9001\u793c\u7b49\u3002\u662f\u5426\u786e\u8ba4\u7981\u6b62\u6e38\u5ba2\u53d1\u8a00\uff1f",
                    "\u6211\u518d\u60f3\u60f3",
                    "\u786e\u8ba4\u7981\u6b62",
                    CallbackInt { result ->
                        if (result == 1) {
                            toggleVisitorSpeak()
                        }
                    }
                )
            }
        }
        findViewById<ImageView>(R.id.familySetMenu9)?.setOnClickListener {
            toggleSelected(findViewById(R.id.familySetMenu9))
            // No-disturb is stored only locally with FamilyCache. No settings request is made.
            FamilyCache.setFamilyNoDisturbing(findViewById<ImageView>(R.id.familySetMenu9).isSelected)
        }
        findViewById<TextView>(R.id.familySetMenu11)?.setOnClickListener {
            // The label checked for is the first two characters of the text initData sets when
            // canDissolveFamily is false, so that label leads to the exit confirmation and any
            // other label opens the dissolve dialog.
            if (findViewById<TextView>(R.id.familySetMenu11).text.toString().contains("\u9000\u51fa")) {
                DialogHelper3.getInstance().showDialog(
                    this,
                    "\u6e29\u99a8\u63d0\u793a",
                    "\u771f\u7684\u8981\u9000\u51fa\u5bb6\u65cf\u5417",
                    "\u6211\u518d\u60f3\u60f3",
                    "\u786e\u8ba4\u9000\u51fa",
                    CallbackInt { result ->
                        if (result == 1) {
                            exitFamily()
                        }
                    }
                )
            } else {
                showDissolveDialog()
            }
        }
        findViewById<TextView>(R.id.familySetMenu12)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("key_group_id", familyGroupId)
            startActivity(Intent(this, FamilyBlacklistActivity::class.java).putExtras(bundle))
        }

        // Debounced click: repeats within 800 ms are ignored
        val menu13 = findViewById<TextView>(R.id.familySetMenu13)
        menu13?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val currentTime = System.currentTimeMillis()
                // The last accepted time is stored per view and updated only when a click is
                // accepted. For example, clicks at t, t+500 and t+900 ms open the page at t and
                // t+900, because 500 ≤ 800. A Checkable view skips the time check.
                if (currentTime - ViewUtils.getLastClickTime(menu13) > 800L || view is Checkable) {
                    ViewUtils.setLastClickTime(menu13, currentTime)
                    try {
                        val bundle = Bundle()
                        bundle.putLong("key_group_id", familyGroupId)
                        startActivity(Intent(this@FamilySetActivity, FamilyMemberActivity::class.java).putExtras(bundle))
                    } catch (e: Throwable) {
                        // A failure to start the members page is passed to LogUtils.e instead of
                        // crashing.
                        LogUtils.e("singleClick", e, false)
                    }
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown so it does not keep updating dialogSureView after the window is
        // detached.
        dissolveCountdown.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The fetched data overwrites groupSetResponse and the cache, so changes made on sub-pages
        // appear when the user comes back.
        loadData()
    }

    /**
     * Shared by exit and dissolve. The server message is always shown. Only code 0 resets the
     * role, no-disturb flag and notice count, and then opens the main activity.
     */
    private fun createRequestCallback(): CallbackAdapter {
        return object : CallbackAdapter() {
            override fun onFail(message: String, code: Int, statusCode: Int) {
                super.onFail(message, code, statusCode)
                ToastHelper.show(this@FamilySetActivity, message)
            }

            override fun onSuccess(data: Any, message: String, code: Int, statusCode: Int) {
                super.onSuccess(data, message, code, statusCode)
                ToastHelper.show(this@FamilySetActivity, message)
                // A response with any other code leaves the user on this screen with local state
                // unchanged.
                if (code == 0) {
                    AppConfig.mRole = 0
                    ConversationAppHelper.loadLastFamilyMessage = false
                    val cache = FamilyCache
                    cache.setFamilyNoDisturbing(false)
                    cache.clearNoticeCount()
                    ActivityRouter.openMainActivity()
                }
            }
        }
    }

    /**
     * All three labels are supplied by the two visit-mode branches in initViews, while the cancel
     * text is fixed. The result goes to onVisitModeSelected.
     */
    private fun showConfirmDialog(title: String, content: String, confirmText: String) {
        DialogHelper3.getInstance().showDialog(
            this,
            title,
            content,
            "\u6211\u518d\u60f3\u60f3",
            confirmText,
            CallbackInt { result ->
                onVisitModeSelected(result)
            }
        )
    }

    /**
     * This path flips the switch first and then reads it, so the new state decides the value. A
     * selected switch sends 1 and an unselected one sends 0. Any result other than 1 changes
     * nothing.
     */
    private fun onVisitModeSelected(result: Int) {
        if (result == 1) {
            toggleSelected(findViewById(R.id.familySetMenu7))
            val params = buildRequestParams()
            val view = findViewById<ImageView>(R.id.familySetMenu7)
            params["isOpenVisit"] = if (view?.isSelected == true) 1 else 0
            updateSettings(params, view)
        }
    }

    /**
     * Builds the storage path from the upload folder, the user id and the returned name, joined by
     * an underscore.
     */
    private fun getFileUrl(url: String?): String {
        return "client/album/img/" + AppConfig.mUserId2 + "_" + url
    }

    override fun attachLayoutRes(): Int {
        return com.laiyue.hu.R.layout.laiyuecom_activity_family_set
    }
}
