/*
 * Turns navigation requests into activity launches, in-app events and network calls. Most paths
 * build an Intent whose class name is a package prefix from AvatarBackgroundRes plus a relative
 * path, then start it from whichever activity is on top of the stack. The central entry is
 * dispatchAction, which maps an integer type code to one of the open methods here, to an EventBus
 * or ChatCallbackHub post, or to a request whose callback opens the screen. launchPageUrl,
 * handleTipsHref and dispatchSimpleAction all feed into it. The object keeps no state of its own:
 * it reads AppConfig, AppConstants, FamilyCache and KvStore, and relies on ActivityUtils for the
 * top activity and the list of live activities. Many methods do nothing when the top activity is
 * missing or is not the type they need, and several refuse to start while AppConstants.isInCall is
 * set.
 */
package app.chat2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import app.common.ImCacheHelper
import app.common.StringUtils
import app.media.ToastHelper
import app.chat.im.ChatCallbackHub
import app.util.RemarkNameCache
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.DynamicSendData
import com.jaltavel.baselibrary.bean.TLDCCryptolaliaDetailData
import com.jaltavel.baselibrary.bean.TLDCFamilyHomeResponse
import com.jaltavel.baselibrary.bean.TLDCFamilyIMPageInfo
import com.jaltavel.baselibrary.bean.TLDCFamilySimpleInfo
import com.jaltavel.baselibrary.bean.TLDCLaunchPersonHomeEvent
import com.jaltavel.baselibrary.bean.TLDCRoomCreateRsp
import com.jaltavel.baselibrary.bean.TLDCSimpleUserInfo
import com.jaltavel.baselibrary.bean.TLDCTipsHrefListBean
import com.jaltavel.baselibrary.bean.TLDCTopicDetail
import com.jaltavel.baselibrary.bean.TLDCTopicSquareData
import com.jaltavel.baselibrary.bean.TLDCUserSecretPaperReq
import com.jaltavel.baselibrary.callback.CallbackInt
import com.jaltavel.baselibrary.event.ChatSweetSpace
import com.jaltavel.baselibrary.event.FamilyUserInfoEvent
import com.jaltavel.baselibrary.event.GoToChatIndexEvent
import com.jaltavel.baselibrary.event.GoToFamilySquareIndexEvent
import com.jaltavel.baselibrary.event.GoToHomeIndexEvent
import com.jaltavel.baselibrary.event.UserInfoCallClick
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.utils.http.XRequestBack
import org.greenrobot.eventbus.EventBus
import theme.ThemeUtil
import app.media.AnalyticsHelper
import app.media.AppConfig
import app.media.AppConstants
import app.media.ActivityUtils as AppUtils
import app.media.AvatarBackgroundRes
import app.media.FamilyCache
import app.media.KvStore
import app.media.PermissionHelper
import app.media.ToastUtil
import app.media.UiHelper
import app.im.service.PageLauncher
import app.im.service.ServiceLocator
import zyxd.fish.chat.data.bean.TLDCCryptolaliaBuyStarClickEvent
import zyxd.fish.chat.data.bean.TLDCGfitSendEvent
import zyxd.fish.chat.data.bean.TLDCMedalInviteData
import zyxd.fish.chat.ui.system.SystemActivity

/**
 * Serves as the PageLauncher implementation through ServiceLocator; every PageLauncher request
 * ends in dispatchAction.
 */
object ActivityRouter : PageLauncher {

    /**
     * Kotlin runs an object's init block once, when the object is first accessed, so this
     * registration happens only after some code has touched ActivityRouter.
     */
    init {
        ServiceLocator.registerService<PageLauncher>(PageLauncher::class.java, this)
    }

    /**
     * Forwards every argument unchanged to dispatchAction, with viewType left at its default of
     * false, so type-0 web pages opened this way never get the alternate view flag.
     */
    override fun launchPageUrl(
        type: Int,
        url: String?,
        anchorId: String?,
        source: Int?,
        idText: String,
        extra: String?,
        longValue: Long
    ) {
        dispatchAction(type, url, anchorId, source, idText, extra, longValue)
    }

    /**
     * Needs a FragmentActivity on top; otherwise the intent is dropped. The path is appended to
     * liveUiPackage, so "voicedating.VoiceRecordActivity" becomes liveUiPackage followed by that
     * text, and a fully qualified name would be prefixed a second time.
     */
    fun startActivityByPath(path: String, intent: Intent) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        intent.setClassName(activity, AvatarBackgroundRes.liveUiPackage + path)
        ActivityUtils.startActivity(intent)
    }

    fun openMainActivity() {
        // Only a BaseSimpleActivity on top can launch. FLAG_ACTIVITY_REORDER_TO_FRONT moves an
        // already running MainActivity forward instead of creating a second copy.
        val activity = ActivityUtils.getTopActivity() as? BaseSimpleActivity ?: return
        val intent = Intent().apply {
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "main.MainActivity")
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        ActivityUtils.startActivity(intent)
    }

    /**
     * A null activity is a no-op. The type goes through as myWebType to MyWebPageTwo, which is
     * resolved under liveWebPackage rather than liveUiPackage.
     */
    fun openMyWebPage(activity: FragmentActivity?, type: Int) {
        activity ?: return
        val intent = Intent().apply {
            putExtra("myWebType", type)
            setClassName(activity, AvatarBackgroundRes.liveWebPackage + "MyWebPageTwo")
        }
        ActivityUtils.startActivity(intent)
    }

    fun openVoiceDatingWithUser(targetUserInfo: TLDCSimpleUserInfo) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val intent = Intent().apply {
            // key_is_me is true only when the target's id equals AppConfig.mUserId2, the id this
            // router also sends as the caller's own user id in requests.
            putExtra("key_is_me", targetUserInfo.userId == AppConfig.mUserId2)
            putExtra("key_target_user", targetUserInfo)
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "voicedating.VoiceDatingActivity")
        }
        ActivityUtils.startActivity(intent)
    }

    fun handleTipsHref(bean: TLDCTipsHrefListBean?) {
        bean ?: return
        // Picks the id passed to dispatchAction as idText. A nonzero commonLongId wins; otherwise
        // bean.id is parsed, and if the parse gives 0 the raw id is kept. Example: commonLongId 0
        // and id "42" give "42"; commonLongId 7 gives "7" whatever id holds.
        val commonLongValue: Any?
        if (bean.commonLongId != 0L) {
            commonLongValue = bean.commonLongId
        } else {
            val id = AppUtils.toLongSafe(bean.id)
            commonLongValue = if (id != 0L) id else bean.id
        }
        // Field mapping: page becomes the type code, userId is turned into text that
        // dispatchAction parses back, secondPage becomes index and param becomes content;
        // longValue and viewType keep their defaults.
        dispatchAction(bean.page, bean.url, bean.userId.toString(), bean.secondPage, commonLongValue.toString(), bean.param)
    }

    fun openPersonaHome(userId: Long) {
        // The event is posted before the top activity is checked, so listeners receive it even
        // when nothing is launched.
        EventBus.getDefault().post(TLDCLaunchPersonHomeEvent())
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val intent = Intent().apply {
            putExtra("userId", userId)
        }
        AppUtils.startActivityByName(activity, intent, "PersonaHomeActivity")
    }

    fun openPersonaHomeOwn(userId: Long) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val intent = Intent().apply {
            // A userId of 0 stands for the caller's own profile and is replaced by
            // AppConfig.mUserId2 before launch.
            if (userId == 0L) {
                putExtra("userId", AppConfig.mUserId2)
            } else {
                putExtra("userId", userId)
            }
        }
        AppUtils.startActivityByName(activity, intent, "PersonaHomePage3Own")
    }

    fun openSendDynamic(activity: Activity, data: DynamicSendData?) {
        val intent = Intent()
        // With no data an empty SendActivity opens; otherwise it gets the same extras that
        // openSendDynamicFromJson fills in.
        if (data == null) {
            AppUtils.startActivityByName(activity, intent, "SendActivity")
            return
        }
        try {
            intent.putExtra("topic_id", data.topicId)
            intent.putExtra("topic_content", data.topicContent ?: "")
            intent.putExtra("key_content", data.content ?: "")
            // Images are joined with ';', so ["a.jpg","b.jpg"] becomes "a.jpg;b.jpg"; a null list
            // leaves key_image null.
            intent.putExtra("key_image", data.imageList?.let { it.joinToString(";") })
            AppUtils.startActivityByName(activity, intent, "SendActivity")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openSendDynamicFromJson(activity: Activity, data: String?) {
        // Null or empty JSON opens nothing, unlike openSendDynamic, which opens an empty editor
        // for null data.
        if (data.isNullOrEmpty()) {
            return
        }
        try {
            // A parse failure or a launch exception is caught and printed, and no editor opens.
            val bean = GsonUtils.fromJson(data, DynamicSendData::class.java)
            val intent = Intent().apply {
                putExtra("topic_id", bean.topicId)
                putExtra("topic_content", bean.topicContent ?: "")
                putExtra("key_content", bean.content ?: "")
                putExtra("key_image", bean.imageList?.let { it.joinToString(";") })
            }
            AppUtils.startActivityByName(activity, intent, "SendActivity")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startVideoDating(activity: FragmentActivity, state: Int) {
        // Only state 1 from the permission callback launches; any other state does nothing. The
        // in-call check runs here, after the permission result arrives, so it reflects the call
        // state at that moment.
        when (state) {
            1 -> {
                if (AppConstants.isInCall) {
                    ToastUtil.showMessage("正在通话中，请稍后重试")
                } else {
                    val intent = Intent().apply {
                        setClassName(activity, AvatarBackgroundRes.liveUiPackage + "dating.VideoDatingActivity")
                    }
                    ActivityUtils.startActivity(intent)
                }
            }
        }
    }

    fun openVideoDating() {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        // CAMERA and RECORD_AUDIO are requested together through PermissionHelper; the lambda
        // hands the resulting state to startVideoDating.
        PermissionHelper.requestPermissionsIfNeeded(activity, { state ->
            startVideoDating(activity, state)
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    fun openVoiceDatingMode(isMe: Boolean? = false) {
        val activity = ActivityUtils.getTopActivity() ?: return
        // Unlike openVoiceDatingWithUser, no key_target_user extra is set, and the top activity
        // may be of any type.
        val intent = Intent().apply {
            putExtra("key_is_me", isMe)
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "voicedating.VoiceDatingActivity")
        }
        ActivityUtils.startActivity(intent)
    }

    fun openFamilyGroup(familyId: String?) {
        // A null id, or one that parses to 0, stops here before any request or loading dialog.
        val id = familyId?.toLong() ?: 0L
        if (id == 0L) return
        val activity = ActivityUtils.getTopActivity()
        val params = HashMap<String, Any>().apply {
            put("userId", AppConfig.mUserId2)
            put("family_group_id", id)
        }
        (activity as? BaseSimpleActivity)?.showLoadingDialog()
        RequestManagerNew.familyGroupGet(params, object : XRequestBack() {
            override fun onFail(msg: String?, code: Int, requestType: Int) {
                super.onFail(msg, code, requestType)
                (activity as? BaseSimpleActivity)?.hideLoadingDialog()
            }

            override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                super.onSuccess(responseInfo, msg, code, requestType)
                (activity as? BaseSimpleActivity)?.hideLoadingDialog()
                // Name, icon and publicize pass through StringUtils.orDefault before being packed.
                // The result is delivered as ChatCallbackHub event 83 rather than by opening a
                // screen here.
                val group = responseInfo as? TLDCFamilyHomeResponse ?: return
                val data = TLDCFamilySimpleInfo(
                    group.id,
                    group.tx_group_id,
                    StringUtils.orDefault(group.name),
                    StringUtils.orDefault(group.icon),
                    StringUtils.orDefault(group.publicize)
                )
                ChatCallbackHub.sendEvent(83, data)
            }
        })
    }

    /**
     * Finishes every activity except the main and call screens; stops as soon as an
     * activity's name contains one of the entries of [list].
     */
    fun finishOtherActivities(list: List<String?>?) {
        val activities = ActivityUtils.getActivityList() ?: return
        activities.forEach {
            val className = it.localClassName

            // These three screens are skipped before the list is consulted, so this method never
            // finishes them.
            if (className.contains("MainActivity") || className.contains("AnswerActivity") || className.contains("ActivityCall")) {
                return@forEach
            }

            list?.forEach { name ->
                if (name != null && className.contains(name)) {
                    // This return leaves finishOtherActivities itself, not just the inner lambda,
                    // so the matched activity and every activity after it in the list stay open.
                    return
                }
            }
            it.finish()
        }
    }

    /**
     * A null name is wrapped in a one-element list whose null entry is ignored. With the default
     * argument, therefore, every activity except the main and call screens is finished;
     * dispatchAction calls it this way before switching home tabs.
     */
    fun finishActivitiesMatching(className: String? = null) {
        finishOtherActivities(mutableListOf(className))
    }

    fun openTagWebPage(tagUserId: String = "") {
        val activity = ActivityUtils.getTopActivity() ?: return
        // The URL is built from AppConfig.intimateSpace and tagUserId; an empty tagUserId is still
        // passed to buildWebUrl.
        val targetUrl = AppUtils.buildWebUrl(AppConfig.intimateSpace, tagUserId)
        AppUtils.openWebPage(activity, targetUrl, "", false, false)
    }

    fun openFamilyVoiceCreate(activity: BaseSimpleActivity?, familyName: String, familyIcon: String) {
        activity ?: return
        val intent = Intent().apply {
            putExtra("key_family_name", familyName)
            putExtra("key_family_icon", familyIcon)
            // Resolved under avUiPackage and started through the activity's own
            // startNewActivityLaunch, not through ActivityUtils.
            setClassName(activity, AvatarBackgroundRes.avUiPackage + "create.FamilyVoiceCreateActivity")
        }
        activity.startNewActivityLaunch(intent)
    }

    fun requestSecretPaper(targetUserId: Long) {
        // The first open CryptolaliaDetailsActivity is finished before the request is sent, so on
        // success the freshly opened detail screen takes its place.
        ActivityUtils.getActivityList().firstOrNull { (it.localClassName).contains("CryptolaliaDetailsActivity") }?.finish()

        RequestManagerNew.getOneUserSecretPaper(
            TLDCUserSecretPaperReq(AppConfig.mUserId2, targetUserId),
            object : XRequestBack() {
                override fun onFail(msg: String?, code: Int, requestType: Int) {
                    super.onFail(msg, code, requestType)
                    ToastUtil.showMessage(msg)
                    // Error code 107 also posts TLDCCryptolaliaBuyStarClickEvent after the toast;
                    // other codes only show the message.
                    if (code == 107) {
                        EventBus.getDefault().post(TLDCCryptolaliaBuyStarClickEvent())
                    }
                }

                override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                    super.onSuccess(responseInfo, msg, code, requestType)
                    // A response of any other type is ignored and nothing opens.
                    val data = responseInfo as? TLDCCryptolaliaDetailData ?: return
                    openCryptolaliaDetail(data)
                }
            }
        )
    }

    fun openCryptolaliaDetail(data: TLDCCryptolaliaDetailData?) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val bundle = Bundle().apply {
            // data may be null; it is stored as a Serializable under key_bundle_data inside a
            // Bundle.
            putSerializable("key_bundle_data", data)
        }
        val intent = Intent().apply {
            putExtras(bundle)
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "cryptolalia.CryptolaliaDetailsActivity")
        }
        ActivityUtils.startActivity(intent)
    }

    fun openCryptolaliaList() {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val intent = Intent().apply {
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "cryptolalia.CryptolaliaMyListActivity")
        }
        ActivityUtils.startActivity(intent)
    }

    fun openDynamicNotify() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val intent = Intent().apply {
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "activity.DynamicNotifyActivity")
        }
        ActivityUtils.startActivity(intent)
    }

    fun openExchangePictures(isWriteOrRead: Boolean, isMe: Boolean) {
        // The call check comes before the activity check, so the toast appears even when no
        // BaseSimpleActivity is on top.
        if (AppConstants.isInCall) {
            ToastUtil.showMessage("正在通话中，请稍后重试")
            return
        }
        val activity = ActivityUtils.getTopActivity() as? BaseSimpleActivity ?: return
        val intent = Intent().apply {
            putExtra("key_state", isWriteOrRead)
            putExtra("key_is_me", isMe)
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "exchangepic.ExchangePicturesActivity")
        }
        activity.startNewActivityLaunch(intent)
    }

    fun openExchangePicturesDetail(
        id: String?,
        isMe: Boolean,
        path: String,
        state: Int,
        imageUrl: String?,
        isHasExchange: Boolean
    ) {
        // path travels as key_image and imageUrl as key_avatar. startActivityByPath needs a
        // FragmentActivity on top.
        val intent = Intent().apply {
            putExtra("key_id", id)
            putExtra("key_is_me", isMe)
            putExtra("key_state", state)
            putExtra("key_image", path)
            putExtra("key_avatar", imageUrl)
            putExtra("key_is_has_exchange", isHasExchange)
        }
        startActivityByPath("exchangepic.ExchangePicturesDetailActivity", intent)
    }

    fun openFamilyAudit(groupId: Long) {
        // A zero group id counts as absent and opens nothing.
        if (groupId == 0L) return
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val intent = Intent().apply {
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "family.set.FamilyAuditActivity")
            putExtra("key_group_id", groupId)
        }
        ActivityUtils.startActivity(intent)
    }

    fun enterFamilyChat(familyId: Long?, groupId: String?) {
        // A null or zero family id returns before any request is made.
        val id = familyId ?: 0L
        if (id == 0L) return
        RequestManagerNew.familyImPageInfo(id, object : XRequestBack() {
            override fun onFail(msg: String?, code: Int, requestType: Int) {
                super.onFail(msg, code, requestType)
                ToastUtil.showMessage(msg)
            }

            override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                super.onSuccess(responseInfo, msg, code, requestType)
                val bean = responseInfo as? TLDCFamilyIMPageInfo ?: return
                // Only a visitable page opens the chat. The first existing FamilyChatActivity is
                // finished so the new one replaces it, and a null groupId falls back to the
                // txGroupId of FamilyCache's group entrance.
                if (bean.canVisit()) {
                    ActivityUtils.getActivityList().firstOrNull { (it.localClassName).contains("FamilyChatActivity") }?.finish()
                    ChatUiHelper.openFamilyChat(familyId ?: 0L, groupId ?: FamilyCache.getFamilyGroupEntrance().txGroupId)
                } else {
                    ToastUtil.showMessage("该聊天室非公开，请先加入家族")
                }
            }
        })
    }

    fun openFamilyHome(familyId: Long, groupId: String? = null) {
        if (familyId == 0L) {
            return
        }
        // Finished before the top activity is looked up, so the new launch replaces the first
        // existing FamilyHomeActivity. The numeric familyId goes as key_group_id and the text
        // groupId as key_group_id_txt.
        ActivityUtils.getActivityList().firstOrNull { (it.localClassName).contains("FamilyHomeActivity") }?.finish()
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val intent = Intent().apply {
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "family.home.FamilyHomeActivity")
            putExtra("key_group_id", familyId)
            putExtra("key_group_id_txt", groupId)
        }
        ActivityUtils.startActivity(intent)
    }

    fun openFamilyBlacklist(activity: FragmentActivity?, roomId: Long) {
        activity ?: return
        // Opens only when AppUtils.canRunAction18(1000) returns true; otherwise the call is
        // ignored without feedback.
        if (AppUtils.canRunAction18(1000)) {
            val intent = Intent().apply {
                putExtra("key_room_id", roomId)
                setClassName(activity, AvatarBackgroundRes.liveUiPackage + "family.set.FamilyLiveBlacklistActivity")
            }
            ActivityUtils.startActivity(intent)
        }
    }

    fun openFamilySet(groupId: Long) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        // The group id travels in a Bundle under key_group_id, the same key that other family
        // screens here receive directly on the intent.
        val bundle = Bundle().apply {
            putLong("key_group_id", groupId)
        }
        val intent = Intent().apply {
            putExtras(bundle)
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "family.set.FamilySetActivity")
        }
        ActivityUtils.startActivity(intent)
    }

    fun openFamilySquare(position: Int = 0) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val intent = Intent().apply {
            // Any activity type on top works here; position defaults to 0 and arrives as
            // key_position.
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "family.square.FamilySquareActivity")
            putExtra("key_position", position)
        }
        ActivityUtils.startActivity(intent)
    }

    fun enterRoom(roomId: Long, callback: CallbackInt? = null) {
        // While in a call, neither the request nor the callback runs, so the caller receives no
        // code.
        if (AppConstants.isInCall) {
            ToastUtil.showMessage("正在通话中，请稍后重试")
            return
        }
        if (AppUtils.canRunAction18(1000)) {
            RequestManagerNew.enterRoom(roomId, object : XRequestBack() {
                override fun onFail(msg: String?, code: Int, requestType: Int) {
                    super.onFail(msg, code, requestType)
                    ToastUtil.showMessage(msg)
                    callback?.onBack(code)
                }

                override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                    super.onSuccess(responseInfo, msg, code, requestType)
                    // The callback gets the code on both success and failure before any routing,
                    // including when responseInfo is null.
                    callback?.onBack(code)
                    val rsp = responseInfo ?: return
                    val info = rsp as? TLDCRoomCreateRsp
                    val type = info?.roomInfo?.roomType
                    // Room type "family_chat_4" diverts to enterFamilyChat with the room's family
                    // id and a null group id, so the cached group entrance id is used.
                    if (type == "family_chat_4") {
                        enterFamilyChat(info?.roomInfo?.familyId, null)
                        return
                    }
                    // useAuctionVoice is false for every other room type, including a response
                    // that is not a TLDCRoomCreateRsp. ImCacheHelper.select then chooses between
                    // the two room activity names, and the request's roomId is passed as
                    // key_room_id.
                    val useAuctionVoice = info?.roomInfo?.roomType == "paipai_chat_10"
                    val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
                    val intent = Intent().apply {
                        putExtra("key_room_id", roomId)
                        setClassName(activity, AvatarBackgroundRes.avUiPackage + "room.${ImCacheHelper.select(useAuctionVoice, "AuctionLantaRenActivity", "FamilyLantaRenActivity")}")
                    }
                    ActivityUtils.startActivity(intent)
                }
            })
        }
    }

    fun openLantaRen(activity: FragmentActivity?, data: TLDCRoomCreateRsp?, shouldFinish: Boolean = false, isAuctionVoice: Boolean = false) {
        if (AppConstants.isInCall) {
            ToastUtil.showMessage("正在通话中，请稍后重试")
            return
        }
        if (AppUtils.canRunAction18(1000)) {
            activity ?: return
            val intent = Intent().apply {
                // Room info is attached only when present. The class name comes from
                // ImCacheHelper.select on isAuctionVoice, choosing from the same pair of names
                // that enterRoom uses.
                data?.let { putExtra("key_room_info", it) }
                setClassName(activity, AvatarBackgroundRes.avUiPackage + "room." + ImCacheHelper.select(isAuctionVoice, "AuctionLantaRenActivity", "FamilyLantaRenActivity"))
            }
            ActivityUtils.startActivity(intent)
            // The launching activity is finished after the new one starts, and only when
            // shouldFinish is set.
            if (shouldFinish) {
                activity.finish()
            }
        }
    }

    @JvmStatic
    fun openVoiceRecord(checkDef: Boolean = true) {
        // checkDef defaults to true and is passed through as an extra; startActivityByPath needs a
        // FragmentActivity on top.
        val intent = Intent().apply {
            putExtra("checkDef", checkDef)
        }
        startActivityByPath("voicedating.VoiceRecordActivity", intent)
    }

    @JvmStatic
    fun openSubmitShow() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val intent = Intent().apply {
            setClassName(activity, AvatarBackgroundRes.liveUiPackage + "family.square.show.ShowSubmitActivity")
        }
        ActivityUtils.startActivity(intent)
    }

    @JvmStatic
    fun returnToLantaRen() {
        // Looks for a running room screen of either kind; if none is found, nothing happens.
        val activity = ActivityUtils.getActivityList().firstOrNull { (it.localClassName).contains("AuctionLantaRenActivity") || (it.localClassName).contains("FamilyLantaRenActivity") }
        val className = activity?.localClassName ?: return
        val lastActiveTime = KvStore.getLong("key_family_voice_active_time")
        // A stored active time of 0 or less also stops the return, even when a room screen exists.
        if (lastActiveTime <= 0) return
        val intent = Intent().apply {
            // The found class name is reused with the top activity as context;
            // FLAG_ACTIVITY_REORDER_TO_FRONT brings the running instance forward instead of
            // creating a new one.
            setClassName(ActivityUtils.getTopActivity(), className)
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        ActivityUtils.startActivity(intent)
    }

    @JvmStatic
    fun dispatchSimpleAction(type: Int, url: String?) {
        // Passes empty strings for userId, idText and content and 0 for index; longValue and
        // viewType keep their defaults.
        dispatchAction(type, url, "", 0, "", "")
    }

    @JvmStatic
    fun openSystemMessages() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val bundle = Bundle().apply {
            // key_type 1 distinguishes this launch from openSystemActivity, which starts
            // SystemActivity with an empty bundle.
            putInt("key_type", 1)
        }
        activity.startActivity(Intent(activity, SystemActivity::class.java).putExtras(bundle))
    }

    @JvmStatic
    fun openSystemActivity() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val bundle = Bundle()
        activity.startActivity(Intent(activity, SystemActivity::class.java).putExtras(bundle))
    }

    /**
     * Routes a page-jump type code to the matching screen or action.
     */
    @JvmStatic
    fun dispatchAction(
        type: Int,
        url: String? = null,
        userId: String? = null,
        index: Int? = 0,
        idText: String? = "",
        content: String? = null,
        longValue: Long = 0,
        viewType: Boolean = false
    ) {
        // The whole dispatch is wrapped, so an exception in any branch is printed and swallowed
        // instead of reaching the caller.
        try {
            // Every call records the type code in an analytics event, including codes that have no
            // branch below.
            AnalyticsHelper.getUserParams().apply {
                put("type", type)
                AnalyticsHelper.trackEventWithMap("click_Avatar_DialogBoxBT_InPrivateChat", this)
            }
            // userId and idText are parsed once here. Branches use userIdValue for people and
            // idValue for stories, rooms, families and similar ids.
            val userIdValue = AppUtils.toLongSafe(userId)
            val activity = ActivityUtils.getTopActivity()
            val idValue = AppUtils.toLongSafe(idText)
            // Codes without a branch (16, 54 to 99, 101, 111, and anything above 119) fall through
            // and do nothing beyond the analytics event.
            when (type) {
                0 -> {
                    // An empty url ends the dispatch here. content and viewType are handed on to
                    // openWebPage.
                    if (StringUtils.isEmpty(url)) return
                    AppUtils.openWebPage(
                        activity,
                        url,
                        content,
                        false,
                        viewType
                    )
                }

                // Codes 1, 2, 15, 34, 48 and 108 only forward an event id, plus a value for 15 and
                // 48, to ChatCallbackHub; the screen work happens in whatever handles that id.
                1 -> ChatCallbackHub.sendEvent(58)
                2 -> ChatCallbackHub.sendEvent(59)
                3 -> {
                    AppUtils.umengCountEvent(activity, "click_wsxc_Triangle")
                    AppUtils.startActivityByName(
                        activity,
                        null,
                        "EditMyInfoActivity"
                    )
                }

                4 -> {
                    AppUtils.startActivityByName(
                        activity,
                        null,
                        "ActivityVideoCover"
                    )
                }

                5 -> openVoiceRecord()
                6 -> {
                    // A nonempty url overwrites AppConfig.incomeUrl before MyInComeActivity opens;
                    // an empty one leaves the previous value in place.
                    if (!TextUtils.isEmpty(url)) {
                        AppConfig.incomeUrl = StringUtils.orDefault(url)
                    }
                    AppUtils.startActivityByName(activity, null, "MyInComeActivity")
                }

                7 -> {
                    AppUtils.umengCountEvent(activity, "click_Triangle_Triangle")
                    AppUtils.startActivityByName(
                        activity,
                        null,
                        "FateAngelSetActivity"
                    )
                }

                8 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "VerifyCentreActivity"
                )

                9 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "RechargeActivity"
                )

                10 -> {
                    // Codes 10, 17, 18, 19 and 42 first finish every activity except the main and
                    // call screens, then post GoToHomeIndexEvent with 1, 0, 3, 4 and 2
                    // respectively.
                    finishActivitiesMatching()
                    EventBus.getDefault().post(GoToHomeIndexEvent(1))
                }

                11 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "EditHelloActivity"
                )

                12 -> {
                    // Codes 12 and 14 differ: 12 picks the own-home page only when RemarkNameCache
                    // reports the id as the current user, while 14 always opens the own-home page,
                    // where an id of 0 becomes AppConfig.mUserId2.
                    if (RemarkNameCache.isCurrentUser(userIdValue)) {
                        openPersonaHomeOwn(userIdValue)
                    } else {
                        openPersonaHome(userIdValue)
                    }
                }

                13 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "DailyRewardActivity"
                )

                14 -> openPersonaHomeOwn(userIdValue)
                15 -> ChatCallbackHub.sendEvent(56, index)
                17 -> {
                    finishActivitiesMatching()
                    EventBus.getDefault().post(GoToHomeIndexEvent(0))
                }

                18 -> {
                    finishActivitiesMatching()
                    EventBus.getDefault().post(GoToHomeIndexEvent(3))
                    // index selects the chat tab; null becomes 0.
                    EventBus.getDefault().post(GoToChatIndexEvent(index ?: 0))
                }

                19 -> {
                    finishActivitiesMatching()
                    EventBus.getDefault().post(GoToHomeIndexEvent(4))
                }

                // idText is parsed as an Int for the topic request. On success the paired counts
                // are summed, so 10 dynamics plus 5 from the second field give 15, and
                // TopicDetailsActivity opens with the packed topic. Failure gets only the base
                // callback behaviour.
                20 -> RequestManagerNew.getTopic(
                    AppUtils.parseIntOrZeroSafe(idText),
                    object : XRequestBack() {
                        override fun onSuccess(responseInfo: Any?, msg: String?, code: Int, requestType: Int) {
                            super.onSuccess(responseInfo, msg, code, requestType)
                            val topicDetail = responseInfo as? TLDCTopicDetail ?: return
                            val data = TLDCTopicSquareData(
                                topicDetail.id,
                                topicDetail.title,
                                topicDetail.desc,
                                AppUtils.resolveUrlPath(topicDetail.imgUrl),
                                topicDetail.dynamicCount + topicDetail.dynamicCountWoman,
                                topicDetail.userNumWoman + topicDetail.userNum,
                                AppUtils.resolveUrlPath(topicDetail.iconUrl),
                                0
                            )
                            val intent = Intent().apply {
                                putExtra("topic_data", data)
                            }
                            AppUtils.startActivityByName(
                                activity,
                                intent,
                                "TopicDetailsActivity"
                            )
                        }
                    })

                21 -> openSendDynamicFromJson(activity, content)
                22 -> {
                    val intent = Intent().apply {
                        // The dynamic id stays as text, while the author id is the parsed Long.
                        putExtra("dynamicId", idText)
                        putExtra("dynamicUserId", userIdValue)
                    }
                    AppUtils.startActivityByName(activity, intent, "DynamicDetailActivity")
                }

                23 -> {
                    val intent = Intent().apply {
                        setClassName(
                            activity,
                            AvatarBackgroundRes.liveUiPackage + "main.video.VideoDetailsActivity"
                        )
                        // The video owner is the userId when it parses to a nonzero value,
                        // otherwise the id parsed from idText.
                        if (userIdValue != 0L) {
                            putExtra("key_user_id", userIdValue)
                        } else {
                            putExtra("key_user_id", idValue)
                        }
                    }
                    // Started directly on the top activity rather than through ActivityUtils.
                    activity.startActivity(intent)
                }

                24 -> openSystemActivity()
                25 -> ChatUiHelper.openSingleChat(userIdValue)
                26 -> {
                    // Uses url when it is nonempty, otherwise AppConfig.inviteUrl, and sends the
                    // result as message 51.
                    val finalUrl = ImCacheHelper.select(
                        StringUtils.isNotEmpty(url),
                        url,
                        AppConfig.inviteUrl
                    )
                    ChatCallbackHub.sendMessage(
                        51,
                        finalUrl
                    )
                }

                27 -> {
                    val intent = Intent().apply {
                        setClassName(
                            activity,
                            AvatarBackgroundRes.liveUiPackage + "vip.VipActivity"
                        )
                    }
                    ActivityUtils.startActivity(intent)
                }

                28 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "DynamicSelfActivity"
                )

                29 -> {
                    val intent = Intent().apply {
                        // index is 1-based here: 1 gives tab 0, 3 gives tab 2, and null gives 0.
                        putExtra("key_tab_index", index?.minus(1) ?: 0)
                    }
                    AppUtils.startActivityByName(activity, intent, "MyDressShowActivity")
                }

                30 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "ActivityMyProp"
                )

                31 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "SettingActivity"
                )

                32 -> {
                    val goddessUrl = AppConfig.qualityGoddessUrl
                    // Nothing opens when AppConfig.qualityGoddessUrl is empty.
                    if (!TextUtils.isEmpty(goddessUrl)) {
                        val intent = Intent().apply {
                            putExtra("myWebUrl", goddessUrl)
                        }
                        AppUtils.startActivityByName(
                            activity,
                            intent,
                            "MyWebViewNoScreenshots"
                        )
                    }
                }

                33 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "ActivityVideoCover"
                )

                34 -> ChatCallbackHub.sendEvent(57)
                35 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "AlbumOwnActivity"
                )

                36 -> EventBus.getDefault().post(UserInfoCallClick())
                37 -> {
                    // Converts index to a 0-based gift position: 0, 1 and null all give 0, and 4
                    // gives 3.
                    val giftPosition = if (index == 0) 0 else (index ?: 1) - 1
                    EventBus.getDefault().post(TLDCGfitSendEvent(giftPosition))
                }

                38 -> ChatUiHelper.openSingleChat(userIdValue)
                39 -> UiHelper.openAppSettings(activity)
                // Opens the system overlay-permission screen for this package with request code
                // 122; the result returns to the top activity's onActivityResult.
                40 -> activity.startActivityForResult(
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.packageName)
                    ),
                    122
                )

                41 -> {
                    val intent = Intent().apply {
                        setClassName(
                            activity,
                            AvatarBackgroundRes.liveUiPackage + "vip.VipActivity"
                        )
                        // Opens the same VipActivity as code 27, but with key_vip_index 0.
                        putExtra("key_vip_index", 0)
                    }
                    ActivityUtils.startActivity(intent)
                }

                42 -> {
                    finishActivitiesMatching()
                    EventBus.getDefault().post(GoToHomeIndexEvent(2))
                    AnalyticsHelper.trackEvent("click_SpecifyMessage1_link")
                }

                43 -> {
                    val intent = Intent().apply {
                        setClassName(
                            activity,
                            AvatarBackgroundRes.liveUiPackage + "story.StoryLoveEditActivity"
                        )
                        putExtra("key_story_id", idValue)
                    }
                    ActivityUtils.startActivity(intent)
                }

                44 -> {
                    // Packs userId, index (null as 0) and idText parsed as an Int into the payload
                    // for event 63.
                    val data = TLDCMedalInviteData(
                        userIdValue,
                        index ?: 0,
                        AppUtils.parseIntOrZeroSafe(idText)
                    )
                    ChatCallbackHub.sendEvent(
                        63,
                        data
                    )
                }

                45 -> {
                    val intent = Intent().apply {
                        putExtra("key_user_id", userIdValue)
                        setClassName(
                            activity,
                            AvatarBackgroundRes.liveUiPackage + "memorial.MemorialWallActivity"
                        )
                    }
                    ActivityUtils.startActivity(intent)
                }

                46 -> EventBus.getDefault().post(ChatSweetSpace())
                47 -> openVideoDating()
                48 -> ChatCallbackHub.sendEvent(64, idValue)
                49 -> AppUtils.startActivityByName(activity, null, "HelpActivity")
                50 -> openVoiceDatingMode(false)
                51 -> openVoiceDatingMode(true)
                52 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "ReportCentreActivity"
                )

                53 -> AppUtils.startActivityByName(
                    activity,
                    null,
                    "VisualSettingActivity"
                )

                100 -> {
                    // A null content ends the dispatch without a request.
                    if (content == null) return
                    // Sent only when AppUtils.canRunAction1(1000) returns true. Kotlin's
                    // toByteArray uses UTF-8, and Base64.DEFAULT inserts line breaks, which are
                    // removed so the request carries a single-line string.
                    if (AppUtils.canRunAction1(1000)) {
                        val bytes = content.toByteArray()
                        val base64Content = Base64.encodeToString(bytes, Base64.DEFAULT)
                        RequestManagerNew.familyMsgFactory(base64Content.replace("\n", ""))
                    }
                }

                102 -> {
                    val intent = Intent().apply {
                        setClassName(activity, AvatarBackgroundRes.liveUiPackage + "family.share.FamilyShareSelectActivity")
                        // The group id is parsed again from idText, giving the same value as
                        // idValue.
                        putExtra("key_group_id", AppUtils.toLongSafe(idText))
                    }
                    ActivityUtils.startActivity(intent)
                }
                103 -> EventBus.getDefault().post(FamilyUserInfoEvent(userIdValue))
                104 -> {
                    // For this code and for 115 and 116, the family id arrives in index, widened
                    // to Long, and the group id arrives in idText.
                    val familyId = index?.toLong() ?: 0L
                    enterFamilyChat(familyId, idText)
                }
                105 -> {
                    val isVideo = FamilyCache.isHomeVideoShow()
                    val isReview = FamilyCache.isReviewUser()

                    // The family square opens inside the home screen only when video home is
                    // shown, the user is not a review user and the theme is not locked; the home
                    // tab is 1 when ThemeUtil.isMale() is true and 2 otherwise. In every other
                    // case the stack is cleared and the standalone FamilySquareActivity opens at
                    // index.
                    if (isVideo && !isReview && !ThemeUtil.isLocked()) {
                        finishActivitiesMatching()
                        EventBus.getDefault().post(GoToHomeIndexEvent(if (ThemeUtil.isMale()) 1 else 2))
                        EventBus.getDefault().post(GoToFamilySquareIndexEvent(0, index ?: 0))
                    } else {
                        finishActivitiesMatching()
                        openFamilySquare(index ?: 0)
                    }
                }
                106 -> {
                    openFamilyHome(idValue)
                }
                107 -> openFamilyAudit(idValue)
                108 -> {
                    ChatCallbackHub.sendEvent(71)
                }
                109 -> requestSecretPaper(idValue)
                110 -> openCryptolaliaList()
                // 112 also forwards idValue as the third argument to openSingleChat; 114 enters
                // the room with no callback.
                112 -> ChatUiHelper.openSingleChat(userIdValue, null, idValue)
                113 -> openSystemMessages()
                114 -> enterRoom(idValue)

                // 115 and 116 differ in the boolean flag and in 116 also passing the user id;
                // longValue is forwarded to both.
                115 -> ChatUiHelper.openFamilyChat(index?.toLong() ?: 0L, idText, true, longValue)
                116 -> ChatUiHelper.openFamilyChat(index?.toLong() ?: 0L, idText, false, longValue, userIdValue)

                117 -> {
                    // Only a BaseSimpleActivity on top can show the tip, with content as its
                    // message.
                    val context = ActivityUtils.getTopActivity() as? BaseSimpleActivity ?: return
                    ToastHelper.showTipDialog(context, message = content)
                }
                118 -> {
                    val isVideo = FamilyCache.isHomeVideoShow()
                    val isReview = FamilyCache.isReviewUser()

                    // Follows code 105 but skips the theme-lock check. index goes first in
                    // GoToFamilySquareIndexEvent with 1 second, and the fallback always opens
                    // square position 1.
                    if (isVideo && !isReview) {
                        finishActivitiesMatching()
                        EventBus.getDefault().post(GoToHomeIndexEvent(if (ThemeUtil.isMale()) 1 else 2))
                        EventBus.getDefault().post(GoToFamilySquareIndexEvent(index ?: 0, 1))
                    } else {
                        finishActivitiesMatching()
                        openFamilySquare(1)
                    }
                }

                // content carries the family id as text and is handed to openFamilyGroup for
                // parsing.
                119 -> openFamilyGroup(content)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
