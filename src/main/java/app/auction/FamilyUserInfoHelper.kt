/*
 * Shows a target user's profile or a bottom sheet of moderation actions in a family chat or a
 * voice room, then carries out the chosen action. The caller sets roomId or familyId first, and a
 * nonzero roomId switches every request into room mode. loadUserInfo fetches the user's info, then
 * either opens FamilyUserInfoDialog with a gift panel or builds a list of option labels and shows
 * it. A tapped label goes first to updateFamilyRole and then to handleOption. These send role
 * requests, ChatCallbackHub events or reports, or open confirm dialogs. Results return to the host
 * activity only when it implements IMRequestBack2 or CallbackObjectStrIntInt.
 */
package app.auction

import ui.dialog.CommonDialog
import app.chat.FamilyDialogOptAdapter
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.AsyncExecutor
import app.common.StringUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TLCFDialogBean
import com.jaltavel.baselibrary.bean.TLDCFamilyBlackReq
import com.jaltavel.baselibrary.bean.TLDCFamilyUserInfo
import com.jaltavel.baselibrary.bean.TLDCGift
import com.jaltavel.baselibrary.bean.TLDCGiftBackpacker
import com.jaltavel.baselibrary.bean.TLDCGiftMsg
import com.jaltavel.baselibrary.bean.TLDCGiftVip
import com.jaltavel.baselibrary.bean.TLDCGiftWithTab
import com.jaltavel.baselibrary.bean.TLDCRoomUserOptReq
import com.jaltavel.baselibrary.bean.VoiceOptBean
import com.jaltavel.baselibrary.callback.IMRequestBack2
import com.jaltavel.baselibrary.event.OutChat
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import app.chat.dialog.FamilyUserInfoDialog
import app.chat.im.ChatCallbackHub
import app.chat2.ActivityRouter
import app.util.RemarkNameCache
import app.helper.LayoutManagers
import org.greenrobot.eventbus.EventBus
import confirm.ConfirmDialogManager
import dialog.DialogHelper3
import report.ReportHelper
import app.media.AppConfig
import app.media.FamilyCache
import app.media.ToastUtil
import app.media.UiHelper
import zyxd.fish.chat.R

/**
 * 用户资料及操作弹窗
 */
class FamilyUserInfoHelper(val activity: BaseSimpleActivity) {

    /**
     * Both ids start at 0. hasRoomId treats a roomId of 0 as family mode, and it decides which id
     * and mode flag go to the requests.
     */
    private var familyId = 0L
    private var roomId = 0L
    /**
     * loadUserInfo replaces this with a new instance for each user other than the current one.
     * syncFamilyState, cancelLoading and updateRoomUser therefore act on whichever instance was
     * created most recently.
     */
    private var loadingDialog: FamilyUserInfoDialog = FamilyUserInfoDialog(activity)

    // 礼物面板
    private var giftTab: TLDCGiftWithTab? = null

    // 举报内容. 为空时跳转到举报页面，不为空时调后台举报
    private var reportContent: String? = null

    // 麦位操作信息
    private var voiceOptBean: VoiceOptBean? = null

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    fun setFamilyId(familyId: Long) {
        this.familyId = familyId
    }

    fun setReportContent(content: String?) {
        reportContent = content
    }

    fun syncFamilyState() {
        // Force-show is true only when this helper's familyId differs from the id of the cached
        // family group entrance.
        loadingDialog.setForceShow(familyId != FamilyCache.getFamilyGroupEntrance().familyId)
    }

    fun cancelLoading() {
        loadingDialog.toggleFollow()
    }

    fun updateRoomUser(event: Int, tagUserId: Long) {
        loadingDialog.onFollowUpdated(event, tagUserId)
    }

    private fun getVoiceOptBean(): VoiceOptBean? {
        return voiceOptBean
    }

    /**
     * A roomId of 0 is read as no room, so a real room id of 0 could not be told apart from family
     * mode.
     */
    fun hasRoomId(): Boolean {
        return roomId != 0L
    }

    /**
     * 家族成员/群聊成员
     */
    fun buildFamilyOptions(
        info: TLDCFamilyUserInfo?
    ): MutableList<String> {
        // The labels are matched by exact text in handleOption, so any wording change must be made
        // in both places. The order of the adds is the order shown in the sheet.
        val optList = ArrayList<String>()
        if (info != null) {
            // 副族长
            if (info.canChangeViceFamilyHead) {
                // Role 2 is read as already being vice head, so the label offers revocation; role
                // 3 plays the same part for elder below.
                if (info.tagUserFamilyRole == 2) {
                    optList.add("撤销副族长")
                } else {
                    optList.add("设置为副族长")
                }
            }
            // 长老
            if (info.canChangeFamilyElder) {
                if (info.tagUserFamilyRole == 3) {
                    optList.add("撤销长老")
                } else {
                    optList.add("设置为长老")
                }
            }
            // 禁言
            if (info.canBanSpeak) {
                if (info.isBanSpeak) {
                    optList.add("取消禁言")
                } else {
                    optList.add("禁言(禁止上麦)")
                }
            }

            // Profile and report are always offered once info is present, whatever permissions it
            // carries.
            optList.add("查看资料")
            optList.add("举报")

            // 添加到家族拉黑
            if (info.canBlack) {
                if (info.familyBlack) {
                    optList.add("取消家族拉黑")
                } else {
                    optList.add("家族拉黑")
                }
            }
            // 添加到自己黑名单
            if (info.isBlack) {
                optList.add("取消拉黑")
            } else {
                optList.add("拉黑")
            }
        }
        // 移除家族
        if (info != null) {
            if (info.canDeleteMember) {
                optList.add("移出家族")
            }
        }
        return optList
    }

    /**
     * 房间成员
     */
    fun buildRoomOptions(
        info: TLDCFamilyUserInfo?
    ): MutableList<String> {
        val optList = ArrayList<String>()
        // 是不是群主
        val hasForbidden = if (getVoiceOptBean() == null) false else getVoiceOptBean()!!.isOwner
        // 是不是管理员
        val isAdmin = if (getVoiceOptBean() == null) false else getVoiceOptBean()!!.isManager
        if (info != null) {
            // 禁言
            val isMute = info.isMuted
            // 房间黑名单
            val isBan = info.isBanned
            optList.add("查看Ta的主页")
            if (hasForbidden) {
                // ---------设置管理员
                if (info.isVoiceLiveAdmin) {
                    optList.add("撤销群房间管理员")
                } else {
                    optList.add("设为房间管理员")
                }
            }

            // A manager may moderate only targets who are neither admin nor owner. For example, a
            // manager viewing another admin gets no mute, room blacklist or kick entries, while an
            // owner gets them for anyone.
            var showAdmin = false
            // 管理员添加禁言和黑名单功能
            if (isAdmin && !info.isVoiceLiveAdmin && !info.isVoiceLiveOwner) {
                showAdmin = true
            }

            // 群主或者管理员可显示
            if (hasForbidden || showAdmin) {
                if (isMute) {
                    optList.add("取消禁言")
                } else {
                    optList.add("禁言1小时")
                }
                if (isBan) {
                    optList.add("取消房间黑名单")
                } else {
                    optList.add("加入房间黑名单")
                }
            }
            // 自己的黑名单
            if (info.isBlack) {
                optList.add("取消拉黑")
            } else {
                optList.add("拉黑")
            }
            // Report sits after the personal blacklist entry, and kick is always last when
            // present.
            optList.add("举报")

            // 群主或管理员可踢出房间
            if (hasForbidden || showAdmin) {
                optList.add("踢出房间")
            }
        }
        return optList
    }

    private fun onCancelClick(dialog: CommonDialog, view: View) {
        activity.removeDialog(dialog)
        dialog.dismiss()
    }

    /**
     * Every tapped label passes through both calls in this order. updateFamilyRole ignores labels
     * that are not role labels, and handleOption has an empty branch for role labels, so each
     * action runs once. The dismiss then fires the listener that removes the dialog from the
     * activity.
     */
    private fun onUserOptClick(
        adapter: FamilyDialogOptAdapter,
        userId: Long,
        tagInfo: TLDCFamilyUserInfo,
        dialog: CommonDialog,
        pos: Int
    ) {
        val opt = adapter.getItem(pos)
        updateFamilyRole(opt, userId, tagInfo.tagUserFamilyRole)
        handleOption(opt, userId, tagInfo)
        dialog.dismiss()
    }

    // 设置或撤销副族长、长老
    private fun updateFamilyRole(
        opt: String,
        userId: Long,
        role: Int
    ) {
        // The request field is picked by substring: labels containing 副族长 map to the vice-head
        // field, and labels containing 长老 map to the elder field.
        var type = ""
        if (opt.contains("副族长")) {
            type = "isViceFamilyHead"
        } else if (opt.contains("长老")) {
            type = "isFamilyElder"
        }
        if (StringUtils.isEmpty(type)) {
            return
        }
        val params = HashMap<String, Any>()
        params["userId"] = AppConfig.mUserId2
        params["tagUserId"] = userId
        // The open flag is worked out from the current role, not from the label. For example, role
        // 2 with "撤销副族长" gives 0, and role 3 with "设置为副族长" gives 1, granting the vice-head role.
        var open = 0
        if (type == "isViceFamilyHead") {
            open = if (role != 2) 1 else 0
        } else if (type == "isFamilyElder") {
            open = if (role != 3) 1 else 0
        }
        params[type] = open

        // When the activity is not a CallbackObjectStrIntInt, null is passed as the callback.
        RequestManagerNew.familyUpdateRole(params, asCallbackTarget())
    }

    private fun handleOption(opt: String, userId: Long, tagInfo: TLDCFamilyUserInfo?) {
        // Only exact label matches act; any other string falls through with no effect.
        when (opt) {
            "设置为副族长", "撤销副族长", "设置为长老", "撤销长老" -> {}
            "查看Ta的主页", "查看资料" ->
                if (RemarkNameCache.isCurrentUser(userId)) {
                    ActivityRouter.openPersonaHomeOwn(userId)
                } else {
                    ActivityRouter.openPersonaHome(userId)
                }
            "禁言(禁止上麦)" -> {
                showMuteDialog(userId, tagInfo)
            }
            "取消禁言" -> {
                // With no voiceOptBean the unmute is treated as a family action and sent as event
                // 74. Otherwise it goes to the room as request 78. In both, flag 1 means remove,
                // matching the 0/1 pairs used for blacklists below.
                if (getVoiceOptBean() == null) {
                    val muteFamilyReq =
                        TLDCFamilyBlackReq(AppConfig.mUserId2, userId, familyId, 1)
                    ChatCallbackHub.sendEvent(74, muteFamilyReq)
                } else {
                    val muteRoomReq = TLDCRoomUserOptReq(roomId, userId, 1)
                    ChatCallbackHub.sendWithDataAndCallback(78, muteRoomReq, asImCallback())
                }
            }
            "家族拉黑" -> {
                // Code 75 with flag 0 adds the family blacklist entry, and the 取消家族拉黑 branch sends
                // flag 1 to remove it.
                val blackFamilyReq = TLDCFamilyBlackReq(AppConfig.mUserId2, userId, familyId, 0)
                ChatCallbackHub.sendEvent(75, blackFamilyReq)
            }
            "取消家族拉黑" -> {
                val blackFamilyReq = TLDCFamilyBlackReq(AppConfig.mUserId2, userId, familyId, 1)
                ChatCallbackHub.sendEvent(75, blackFamilyReq)
            }
            "拉黑" -> {
                // Code 68 with false adds the user to the personal blacklist, and true removes
                // them; the id is sent as a string.
                ChatCallbackHub.sendEvent(68, false, userId.toString())
            }
            "取消拉黑" -> {
                ChatCallbackHub.sendEvent(68, true, userId.toString())
            }
            // 加入IM黑名单
            "加入房间黑名单" -> {
                // Room requests use flag 0 to apply and 1 to undo. Codes 77, 78 and 80 cover
                // blacklist, mute and admin here, and 79 covers kick below.
                val blackRoomReq = TLDCRoomUserOptReq(roomId, userId, 0)
                ChatCallbackHub.sendWithDataAndCallback(77, blackRoomReq, asImCallback())
            }
            // 取消IM黑名单
            "取消房间黑名单" -> {
                val blackRoomReq = TLDCRoomUserOptReq(roomId, userId, 1)
                ChatCallbackHub.sendWithDataAndCallback(77, blackRoomReq, asImCallback())
            }
            "撤销群房间管理员" -> {
                val blackRoomReq = TLDCRoomUserOptReq(roomId, userId, 1)
                ChatCallbackHub.sendWithDataAndCallback(80, blackRoomReq, asImCallback())
            }
            "设为房间管理员" -> {
                val blackRoomReq = TLDCRoomUserOptReq(roomId, userId, 0)
                ChatCallbackHub.sendWithDataAndCallback(80, blackRoomReq, asImCallback())
            }
            "禁言1小时" -> {
                val blackRoomReq = TLDCRoomUserOptReq(roomId, userId, 0)
                ChatCallbackHub.sendWithDataAndCallback(78, blackRoomReq, asImCallback())
            }
            "举报" -> {
                // Preset report content is submitted directly. Without it, the user is taken to
                // choose a reason.
                if (StringUtils.isNotEmpty(reportContent)) {
                    ReportHelper.report(userId, reportContent, 101)
                } else {
                    ReportHelper.chooseReason(activity, userId, 101, 13)
                }
            }
            "移出家族" -> {
                showRemoveFamilyDialog(userId, tagInfo)
            }
            "踢出房间" -> {
                showKickRoomDialog(userId, tagInfo)
            }
        }
    }

    private fun showMuteDialog(userId: Long, tagInfo: TLDCFamilyUserInfo?) {
        val optBean = TLCFDialogBean()
        optBean.layoutId = R.layout.laiyuecom_dialog_style_7_layout
        optBean.confirmId = R.id.dialogSure
        optBean.confirmDesc = "确认禁言"
        optBean.cancelId = R.id.dialogCancel
        optBean.cancelDesc = "取消"
        optBean.contentId = R.id.dialogContent
        // The hour count shown comes from the server's forbidTime, while the request itself
        // carries no duration.
        optBean.contentDesc = "确认将${tagInfo?.tagUserName}禁言${tagInfo?.forbidTime}小时"
        ConfirmDialogManager.getInstance().showDialog(
            activity, optBean
        ) {
            // This dialog's callback value 2 is taken as confirmation, and any other value does
            // nothing.
            if (it == 2) {
                val muteFamilyReq =
                    TLDCFamilyBlackReq(AppConfig.mUserId2, userId, familyId, 0)
                // The family mute uses code 74 with flag 0 and passes an IM callback, whereas the
                // unmute branch sends 74 as a plain event.
                ChatCallbackHub.sendWithDataAndCallback(74, muteFamilyReq, asImCallback())
            }
        }
    }

    private fun showKickRoomDialog(userId: Long, tagInfo: TLDCFamilyUserInfo?) {
        DialogHelper3.getInstance().showConfirmDialog(
            activity, "确认将${tagInfo?.tagUserName}踢出房间？", "(踢出房间后24小时内不可再次进入)", "取消", "确认踢出房间"
        ) {
            // DialogHelper3 reports confirmation as 1.
            if (it == 1) {
                val kickRoomReq = TLDCRoomUserOptReq(roomId, userId, 0)
                ChatCallbackHub.sendWithDataAndCallback(79, kickRoomReq, asImCallback())
            }
        }
    }

    private fun showRemoveFamilyDialog(userId: Long, tagInfo: TLDCFamilyUserInfo?) {
        DialogHelper3.getInstance().showConfirmDialog(
            activity,
            "确认将${tagInfo?.tagUserName}其移出家族",
            "他的家族总贡献为${tagInfo?.totalScore}威望值",
            "取消", "确认"
        ) {
            if (it == 1) {
                // 发送离开家族通知
                EventBus.getDefault().post(OutChat(userId, familyId, false))
                AsyncExecutor.runDelayed(500L) {
                    asCallbackTarget()?.onCallback("", "success", 0, 0)
                }
            }
        }
    }

    fun reset() {
        // Clearing the cached tab makes the next profile load fetch gifts again.
        this.giftTab = null
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    fun loadUserInfo(
        userId: Long,
        optBean: VoiceOptBean? = null,
        from: Int = 0,
        giftMsg: TLDCGiftMsg? = null,
        guid: Long = 0L
    ) {
        // The bean is stored before the self-check so that buildRoomOptions always sees the latest
        // call's value, even when the dialog is skipped.
        this.voiceOptBean = optBean
        // Tapping your own user shows nothing.
        if (RemarkNameCache.isCurrentUser(userId)) {
            return
        }
        loadingDialog = FamilyUserInfoDialog(activity)
        // The request is added to the activity's disposables. In room mode it sends roomId with
        // flag 1; otherwise it sends familyId with flag 0.
        activity.addDisposable(
            RequestManagerNew.familyUserInfo(
                userId, if (hasRoomId()) roomId else familyId,
                if (hasRoomId()) 1 else 0,
                object : XRequestBack() {
                    override fun onFail(msg: String?, type: Int, error: Int) {
                        super.onFail(msg, type, error)
                        ToastUtil.showMessage(msg)
                    }

                    override fun onSuccess(`object`: Any?, msg: String?, type: Int, code: Int) {
                        super.onSuccess(`object`, msg, type, code)
                        var tagInfo: TLDCFamilyUserInfo? = null
                        if (`object` is TLDCFamilyUserInfo) {
                            tagInfo = `object`
                        }
                        // A response of any other type is dropped silently.
                        tagInfo ?: return
                        // This stops a dialog from being shown on an activity that is closing.
                        if (activity.isFinishing || activity.isDestroyed) return
                        // from 1 opens the profile dialog with gifts, from 2 builds room options,
                        // and any other value builds family options.
                        if (from == 1) {
                            loadingDialog.bindUserInfo(
                                userId, if (hasRoomId()) roomId else familyId, tagInfo,
                                hasRoomId()
                            )
                            loadingDialog.show()

                            // A cached tab is reused after its selections are cleared, so a gift
                            // chosen for a previous user is not preselected.
                            if (giftTab != null) {
                                Log.d("FamilyUserInfoHelper", "loadUserInfo: giftData not null")
                                clearGiftSelection()
                                loadingDialog.showGift(giftTab!!, giftMsg, guid)
                            } else {
                                Log.d("FamilyUserInfoHelper", "loadUserInfo: giftData is null start loading")
                                requestGiftTab(giftMsg, guid)
                            }
                            return
                        }
                        val optList = if (from == 2) {
                            buildRoomOptions(tagInfo)
                        } else {
                            buildFamilyOptions(tagInfo)
                        }
                        showOptionsDialog(userId, tagInfo, optList)
                    }
                })
        )
    }

    /**
     * The fetched tab is cached even if the activity has gone, but it is only shown when the
     * profile dialog is open at that moment.
     */
    fun requestGiftTab(giftMsg: TLDCGiftMsg?, guid: Long) {
        RequestManagerNew.requestGiftListWithTab(
            0, familyId, hasRoomId(),
            object : XRequestBack() {
                override fun onSuccess(`object`: Any?, msg: String?, type: Int, code: Int) {
                    super.onSuccess(`object`, msg, type, code)
                    val obj = `object`
                    if (obj !is TLDCGiftWithTab) {
                        return
                    }
                    giftTab = obj
                    if (activity.isFinishing || activity.isDestroyed) return
                    if (loadingDialog.isShowing) {
                        loadingDialog.showGift(obj, giftMsg, guid)
                    }
                }

                override fun onFail(msg: String?, type: Int, error: Int) {
                    super.onFail(msg, type, error)
                }
            })
    }

    private fun clearGiftSelection() {
        // The method walks every tier's parsed gifts and clears select on the three known gift
        // types; any other type is left as it is.
        val tab = giftTab ?: return
        val giftsTieList = tab.list ?: return
        giftsTieList.forEach {
            val gifts = it.parseGiftList()
            gifts.forEach { gift ->
                if (gift is TLDCGift) {
                    gift.select = false
                } else if (gift is TLDCGiftVip) {
                    gift.select = false
                } else if (gift is TLDCGiftBackpacker) {
                    gift.select = false
                }
            }
        }
    }

    fun showOptionsDialog(userId: Long, tagInfo: TLDCFamilyUserInfo?, optList: List<String>) {
        // With no user info there is nothing to show.
        tagInfo ?: return
        val dialog = CommonDialog.CommonDialogBuilder(activity, R.style.theme_dialog2)
            .setView(R.layout.laiyuecom_dialog_family_user_opt).cancelTouchOutside(true).fullWidth().fromBottom()
            .cancelable(true).build()

        dialog.setViewClickListener(R.id.cancelTv) { view -> onCancelClick(dialog, view) }

        val recyclerView = dialog.getView<RecyclerView>(R.id.optListView)
        val adapter = FamilyDialogOptAdapter()
        recyclerView.layoutManager = LayoutManagers.linear(activity)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            onUserOptClick(adapter, userId, tagInfo, dialog, position)
        }
        // Both the cancel button and an option tap end in dismiss, so this listener keeps the
        // activity's dialog list in step.
        dialog.setOnDismissListener { activity.removeDialog(dialog) }
        adapter.setList(optList)

        // The dialog is registered before the liveness check, so when the activity is not alive it
        // is added but never shown.
        activity.addDialog(dialog)
        if (UiHelper.isActivityAlive(activity)) {
            dialog.show()
        }
    }

    private fun asImCallback(): IMRequestBack2? {
        // The host activity acts as the IM result receiver only when it implements the interface;
        // otherwise the requests get null.
        return if (activity is IMRequestBack2) {
            activity
        } else {
            null
        }
    }

    private fun asCallbackTarget(): CallbackObjectStrIntInt? {
        return if (activity is CallbackObjectStrIntInt) {
            activity
        } else {
            null
        }
    }
}
